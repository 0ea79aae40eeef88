package com.ixratia.next.app.fragment;

import android.widget.AbsListView;

/**
 * Loads further collection search pages when scrolling reaches the bottom of the list.
 */
class CollectScrollListener implements AbsListView.OnScrollListener {
    final CollectSearchFragment fragment;

    CollectScrollListener(CollectSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on every scroll state change. The loading flag stops repeated events from stacking
     * requests.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load the next page once the last item is visible and no request is pending
        if (view.getLastVisiblePosition() == view.getCount() - 1 && !fragment.loading) {
            fragment.refreshList(fragment.keyword);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }
}
