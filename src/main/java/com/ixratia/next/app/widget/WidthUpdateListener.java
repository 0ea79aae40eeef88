/*
 * Applies each animation frame's value to the load-more button's width, reusing one LayoutParams
 * object that LoadMoreAnimatorListener restores afterwards.
 */
package com.ixratia.next.app.widget;

import android.animation.ValueAnimator;

class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NextLoadMoreView owner;
    final android.widget.RelativeLayout.LayoutParams params;

    WidthUpdateListener(NextLoadMoreView view, android.widget.RelativeLayout.LayoutParams layoutParams) {
        super();
        owner = view;
        params = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, and the int cast truncates them, so 240.7
        // becomes 240.
        float width = (Float) animation.getAnimatedValue();
        params.width = (int) width;
        owner.loadMoreView.setLayoutParams(params);
    }
}
