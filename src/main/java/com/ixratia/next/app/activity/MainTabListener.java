/*
 * Keeps the ViewPager in step with the two tabs and scrolls the first page's NextFragment to the
 * top when its tab is tapped again. onTabSelected clears userSelecting, and onTabReselected acts
 * only while the flag is set and then sets it back. As a result, the first reselect callback after
 * any selection is ignored.
 */
package com.ixratia.next.app.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.ixratia.next.app.fragment.NextFragment;

/**
 * Tab选中事件侦听
 *
 */
class MainTabListener implements TabLayout.OnTabSelectedListener {

    final MainActivity activity;

    final ViewPager pager;

    final MainActivity.PageAdapter adapter;

    /**
     * 标识是否为用户操作
     */
    private boolean userSelecting;

    MainTabListener(MainActivity activity, ViewPager pager, MainActivity.PageAdapter adapter) {
        this.activity = activity;
        this.pager = pager;
        this.adapter = adapter;
        userSelecting = true;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        userSelecting = false;

        switch (tab.getPosition()) {
            case 0:
                // Skips setCurrentItem when the pager is already on that page; positions other
                // than 0 and 1 are ignored.
                if (pager.getCurrentItem() != 0) {
                    pager.setCurrentItem(0);
                }
                break;
            case 1:
                if (pager.getCurrentItem() != 1) {
                    pager.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (userSelecting) {
            switch (tab.getPosition()) {
                case 0:
                    // The cast requires adapter item 0 to be a NextFragment.
                    NextFragment fragment = (NextFragment) adapter.getItem(0);
                    fragment.scrollToTop();
                    break;
            }
        }

        userSelecting = true;
    }
}
