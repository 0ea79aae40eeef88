/*
 * Maps tab positions 0, 1 and 2 to the all, hot and characters lists, and this mapping must match
 * the page order given to the pager adapter in CollectTabsFragment.
 */
package com.ixratia.next.app.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixratia.next.app.listener.ItemClickListener;
import com.ixratia.next.app.widget.CollectsRecycleView;

class TabClickListener implements ItemClickListener {
    final CollectTabsFragment fragment;
    final ViewPager pager;
    final CollectsRecycleView allView;
    final CollectsRecycleView hotView;
    final CollectsRecycleView charactersView;

    TabClickListener(CollectTabsFragment fragment, ViewPager pager, CollectsRecycleView allView, CollectsRecycleView hotView, CollectsRecycleView charactersView) {
        this.fragment = fragment;
        this.pager = pager;
        this.allView = allView;
        this.hotView = hotView;
        this.charactersView = charactersView;
    }

    // Clicking the current tab scrolls it to the top, another tab switches pages
    @Override
    public void onClickListener(View view, int position) {
        // Positions outside 0 to 2 match no case and do nothing.
        switch (position) {
            case 0:
                if (pager.getCurrentItem() == 0) {
                    allView.scrollToTop();
                } else {
                    // Changing the page here fires TabPageListener.onPageSelected, which recolours
                    // the tab strip.
                    pager.setCurrentItem(0);
                }
                break;
            case 1:
                if (1 == pager.getCurrentItem()) {
                    hotView.scrollToTop();
                } else {
                    pager.setCurrentItem(1);
                }
                break;
            case 2:
                if (2 == pager.getCurrentItem()) {
                    charactersView.scrollToTop();
                } else {
                    pager.setCurrentItem(2);
                }
                break;
        }
    }
}
