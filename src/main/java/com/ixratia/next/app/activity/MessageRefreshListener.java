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

    }
}
