/*
 * Supplies a fixed list of fragments, given at construction, to a view pager: each page position
 * maps to the fragment at that index, and the page count is the list size.
 */
package com.ixratia.next.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentListAdapter(FragmentManager fm, Fragment... fragments) {
		super(fm);
		// A null varargs array leaves the list empty, so the pager shows no pages.
		if (fragments != null) {
			int size = fragments.length;
			for (int i = 0; i < size; i++) {
				this.fragments.add(fragments[i]);
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
