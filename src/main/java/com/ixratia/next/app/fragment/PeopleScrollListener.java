/*
 * Requests the next page of a user's posts when a scroll state change finds the list scrolled to
 * its end and no request is running.
 */
package com.ixratia.next.app.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 用户列表滑动加载更多
 */
class PeopleScrollListener extends RecyclerView.OnScrollListener {
    final PeopleListFragment fragment;

    final LinearLayoutManager layoutManager;

    PeopleScrollListener(PeopleListFragment fragment, LinearLayoutManager linearLayoutManager) {
        this.fragment = fragment;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        //在滚动状态改变时做出判断
        int total = layoutManager.getItemCount();//获得所有项目数量
        // This is one past the last visible index: with 20 items, first visible 14 and 6 children
        // it is 20, so 20 >= 20 loads more.
        int lastPosition = layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition();//最后一项的位置
        if (lastPosition >= total && !fragment.loading) {
            fragment.getNextList();
        }
    }
}
