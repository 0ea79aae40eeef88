/*
 * Shows the header's floating vote label while its animation runs and hides it again when the
 * animation ends. The label is reached through the header view held by the vote callback that
 * created this listener.
 */
package com.ixratia.next.app.widget;

import android.view.View;
import android.view.animation.Animation;

class HeaderAnimationListener implements Animation.AnimationListener {

    final HeaderVoteCallback owner;

    HeaderAnimationListener(HeaderVoteCallback callback) {
        super();
        owner = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
		owner.headerView.likeAnimView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAnimationEnd(Animation animation) {
		owner.headerView.likeAnimView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
