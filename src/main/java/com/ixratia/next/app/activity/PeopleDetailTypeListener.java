/*
 * Turns a tab choice from the type view into a page change on the pager.
 */
package com.ixratia.next.app.activity;

import android.support.v4.view.ViewPager;

import com.ixratia.next.app.widget.PeopleDetailTypeView;

class PeopleDetailTypeListener implements PeopleDetailTypeView.TypeListener{
	
	final PeopleDetailActivity activity;
	final ViewPager pager;
	
	PeopleDetailTypeListener(PeopleDetailActivity activity, ViewPager pager){
		this.activity = activity;
		this.pager = pager;
	}
	
	@Override
	public void selectType(int type) {
		// Types 0, 1 and 2 go to the page of the same index; any other value leaves the pager
		// where it is.
		switch(type){
			case 0:
				pager.setCurrentItem(0);
				break;
			case 1:
				pager.setCurrentItem(1);
				break;
			case 2:
				pager.setCurrentItem(2);
				break;
		}
	}
}
