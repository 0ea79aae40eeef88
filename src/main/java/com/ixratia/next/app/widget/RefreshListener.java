/*
 * Turns a swipe-to-refresh gesture into loadData(true) on the owning CollectsRecycleView. This is
 * the refresh counterpart of the scroll listener's loadData(false).
 */
package com.ixratia.next.app.widget;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CollectsRecycleView recycleView;

    RefreshListener(CollectsRecycleView view) {
        super();
        recycleView = view;
    }

    @Override
    public void onRefresh() {
        recycleView.loadData(true);
    }
}
