/*
 * Turns on NextFragment's refresh spinner only while no data has been loaded. onCreateView posts
 * it with a delay.
 */
package com.ixratia.next.app.fragment;

class RefreshRunnable implements Runnable {
    final NextFragment fragment;

    RefreshRunnable(NextFragment nextFragment) {
        this.fragment = nextFragment;
    }

    @Override
    public void run() {
        if (fragment.data == null) {
            fragment.refreshLayout.setRefreshing(true);
        }
    }
}
