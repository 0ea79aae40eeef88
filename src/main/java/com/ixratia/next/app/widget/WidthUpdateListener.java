package com.ixratia.next.app.widget;

import android.animation.ValueAnimator;

/**
 * Applies each animated frame as the next button's width.
 */
class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NextLoadMoreView owner;
    final android.widget.RelativeLayout.LayoutParams params;

    WidthUpdateListener(NextLoadMoreView listener, android.widget.RelativeLayout.LayoutParams layoutparams) {
        super();
        owner = listener;
        params = layoutparams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is a Float width in pixels. It is truncated, so 120.7 becomes 120.
        float scale = ((Float) animation.getAnimatedValue()).floatValue();
        params.width = (int) scale;
        // Setting the params again is what makes the new width take effect.
        owner.loadMoreView.setLayoutParams(params);
    }
}
