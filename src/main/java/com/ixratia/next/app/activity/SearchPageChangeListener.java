/*
 * Keeps the search tab RadioGroup in step with the ViewPager. Selecting page 0, 1 or 2 checks the
 * matching tab, and scroll events are ignored.
 */
package com.ixratia.next.app.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.ixratia.next.app.R;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {

	final SearchActivity activity;
	final RadioGroup group;

	SearchPageChangeListener(SearchActivity activity, RadioGroup group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A page index outside 0 to 2 leaves the checked tab unchanged.
		switch (position) {
		case 0:
			group.check(R.id.group_nexts);
			break;
		case 1:
			group.check(R.id.group_collect);
			break;
		case 2:
			group.check(R.id.group_people);
			break;
		}
	}

}
