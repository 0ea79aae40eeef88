/*
 * Lets a CollectScrollView's drag helper move its child only upward, and on release either snap it
 * back or slide it off the top. The slidingOff flag set on release is read later, when dragging
 * goes idle. At that point a finished slide-off removes the scroll view from its parent, clears
 * its feature image and posts a StateHelper on the default EventBus.
 */
package com.ixratia.next.app.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import com.ixratia.next.app.state.StateHelper;

class ScrollDragCallback extends ViewDragHelper.Callback {
    final CollectScrollView scrollView;

    ScrollDragCallback(CollectScrollView view) {
        super();
        scrollView = view;
    }

    @Override
    public boolean tryCaptureView(View view, int pointerId) {
        // Any child can be captured by any pointer.
        return true;
    }

    @Override
    public int clampViewPositionHorizontal(View view, int left, int dx) {
        // Returning 0 pins the child horizontally.
        return 0;
    }

    @Override
    public int clampViewPositionVertical(View view, int top, int dy) {
        // Positive tops are clamped to 0, so the child can move up (for example to -120) but never
        // below its resting place.
        if (top > 0)
            return 0;
        else
            return top;
    }

    // Snap back when released within the threshold, otherwise slide the view off the top
    @Override
    public void onViewReleased(View view, float xvel, float yvel) {
        if (Math.abs(view.getY()) <= CollectScrollView.scrollThreshold) {
            scrollView.dragHelper.smoothSlideViewTo(view, view.getLeft(), 0);
            scrollView.slidingOff = false;
        } else {
            scrollView.dragHelper.smoothSlideViewTo(view, view.getLeft(), -view.getHeight());
            scrollView.slidingOff = true;
        }
        scrollView.postInvalidate();
    }

    // Once the slide-off has settled, detach the view and notify subscribers
    @Override
    public void onViewDragStateChanged(int state) {
        // The parent check stops a later idle state, after removal, from removing the view or
        // posting the event a second time.
        if (state == ViewDragHelper.STATE_IDLE && scrollView.getParent() != null && scrollView.slidingOff) {
            ((ViewGroup) scrollView.getParent()).removeView(scrollView);
            scrollView.featureImage.setImageBitmap(null);
            EventBus.getDefault().post(new StateHelper());
        }
    }

}
