/*
 * Finishes the load-more button's collapse animation. The label is blanked when the animation
 * starts. When it ends, the button is hidden, its text and width are restored, the loading image's
 * frame animation starts, and the owner's load listener is told to begin loading.
 */
package com.ixratia.next.app.widget;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class LoadMoreAnimatorListener implements Animator.AnimatorListener {

    final NextLoadMoreView owner;
    final android.widget.RelativeLayout.LayoutParams params;
    final float width;

    LoadMoreAnimatorListener(NextLoadMoreView view, android.widget.RelativeLayout.LayoutParams layoutParams, float width) {
        super();
        owner = view;
        params = layoutParams;
        this.width = width;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.loadMoreView.setText("");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.loadMoreView.setVisibility(View.INVISIBLE);
        owner.loadMoreView.setText("OK, NEXT");
        // The saved width is written back into the LayoutParams that WidthUpdateListener shrank,
        // so the button has its full width the next time it is shown.
        params.width = (int) width;
        owner.loadMoreView.setLayoutParams(params);
        owner.loadingImage.setVisibility(View.VISIBLE);
        ((AnimationDrawable) owner.loadingImage.getDrawable()).start();
        owner.loadMoreListener.startLoadListener();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
