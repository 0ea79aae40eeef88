package com.ixratia.next.app.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh listener; the spinner is stopped by MessageLoadCallback.
 */
class MessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MessageActivity activity;

    MessageRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A load already running stops the spinner itself; otherwise the list restarts at page 1.
        if (!activity.loading) {
            activity.page = 1;
            activity.adapter.clear();
            activity.loadMessages();
        }
    }
}
