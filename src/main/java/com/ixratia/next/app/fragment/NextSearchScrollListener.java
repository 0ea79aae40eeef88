/*
 * Starts the next page of the article search when a scroll state change finds the last row visible
 * and no request is in flight.
 */
package com.ixratia.next.app.fragment;

import android.widget.AbsListView;

/**
 * Next搜索滑动加载更多
 */
class NextSearchScrollListener implements AbsListView.OnScrollListener {
    final NextSearchFragment fragment;

    NextSearchScrollListener(NextSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        //listview实现了滚动监听后的必要步骤
        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !fragment.loading) {
            fragment.refreshList(fragment.keyword);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
