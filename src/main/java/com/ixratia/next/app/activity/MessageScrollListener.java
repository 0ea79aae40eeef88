/*
 * Requests the next page of messages whenever the scroll state changes while the end of the list
 * is on screen.
 */
package com.ixratia.next.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class MessageScrollListener extends RecyclerView.OnScrollListener {

    final MessageActivity activity;

    MessageScrollListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
        int childCount = manager.getItemCount();
        // The visible child count plus the first visible position gives one past the last visible
        // row. Example: with 10 items, first visible 4 and 6 children, the value is 10, which
        // triggers a load.
        int lastIndex = manager.getChildCount() + manager.findFirstVisibleItemPosition();

        if (lastIndex >= childCount) {
            activity.loadMessages();
        }
    }
}
