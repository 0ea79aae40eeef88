/*
 * The reverse of the page listener: checking a tab moves the ViewPager to page 0, 1 or 2, so tab
 * and page stay matched.
 */
package com.ixratia.next.app.activity;

import android.widget.RadioGroup;

import com.ixratia.next.app.R;

class SearchTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final SearchActivity activity;

	SearchTabCheckListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// An unknown id leaves the page where it is.
		switch (id) {
		case R.id.group_nexts:
			activity.viewPager.setCurrentItem(0);
			break;
		case R.id.group_collect:
			activity.viewPager.setCurrentItem(1);
			break;
		case R.id.group_people:
			activity.viewPager.setCurrentItem(2);
			break;
		}
	}

}
