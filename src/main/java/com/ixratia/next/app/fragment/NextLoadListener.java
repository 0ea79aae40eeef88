/*
 * Bridges the load-more hooks to the home fragment: the start signal asks the fragment to load
 * more, and the finish signal does nothing.
 */
package com.ixratia.next.app.fragment;

import com.ixratia.next.app.listener.LoadListener;

/**
 * Next首页加载更多回调接口
 */
class NextLoadListener implements LoadListener {

    final NextFragment fragment;

    NextLoadListener(NextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void startLoadListener() {
        fragment.loadMore();
    }

    @Override
    public void finishLoadListener() {

    }
}
