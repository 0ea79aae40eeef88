/*
 * Keeps the activity's type tabs in step with the pager by checking the tab at the selected page
 * index; scroll callbacks are ignored.
 */
package com.ixratia.next.app.activity;

import android.support.v4.view.ViewPager;

class PeopleDetailPageListener implements ViewPager.OnPageChangeListener{
	final PeopleDetailActivity activity;
	
	PeopleDetailPageListener(PeopleDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		activity.typeView.checkOne(position);
	}
}
