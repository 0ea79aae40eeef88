/*
 * Refetches the latest articles on pull-to-refresh only while NextFragment has no request of its
 * own running, so repeated pulls do not send duplicate requests.
 */
package com.ixratia.next.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NextFragment fragment;

    RefreshListener(NextFragment nextFragment) {
        this.fragment = nextFragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loading) {
            fragment.loadLatest();
        }
    }
}
