/*
 * Keeps the tab highlight in step with the pager: whenever a page becomes selected, by swiping or
 * by a tab click, the tab at the same position is coloured. Positions outside 0 to 2 leave the
 * colour unchanged, and the two scroll callbacks do nothing.
 */
package com.ixratia.next.app.fragment;

import android.support.v4.view.ViewPager;

import com.ixratia.next.app.widget.TypeView;

class TabPageListener implements ViewPager.OnPageChangeListener {
    final CollectTabsFragment fragment;
    final TypeView typeView;

    TabPageListener(CollectTabsFragment fragment, TypeView typeView) {
        this.fragment = fragment;
        this.typeView = typeView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                typeView.setViewColor(0);
                break;
            case 1:
                typeView.setViewColor(1);
                break;
            case 2:
                typeView.setViewColor(2);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
