/*
 * Asks a CollectsRecycleView for more data whenever the scroll state changes while the last item
 * is on screen.
 */
package com.ixratia.next.app.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class RecycleScrollListener extends RecyclerView.OnScrollListener {

    final CollectsRecycleView recycleView;

    RecycleScrollListener(CollectsRecycleView view) {
        super();
        recycleView= view;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The cast requires a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        int childCount = layoutManager.getChildCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // The end is on screen when the first visible position plus the attached child count
        // reaches the item count. For example, 15 + 5 >= 20. The check runs on every state change,
        // so the same end can trigger loadData(false) more than once.
        if (firstVisibleItem + childCount >= totalItemCount) {
            recycleView.loadData(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
