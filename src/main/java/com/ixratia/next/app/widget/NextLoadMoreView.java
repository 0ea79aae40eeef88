/*
 * Footer for a list, with a load-more text and a loading image. Tapping the text runs a 300 ms
 * linear animation that shrinks the text's width down to 30dp. Two listener objects receive this
 * view and the text's layout params; one acts on each frame and the other on the animation's
 * events. finishLoad returns to the idle state: it stops the loading animation, hides the image
 * and shows the text again.
 */
package com.ixratia.next.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.listener.LoadListener;
import com.ixratia.next.app.utils.ViewUtils;

public class NextLoadMoreView extends RelativeLayout {
    TextView loadMoreView;
    ImageView loadingImage;
    LoadListener loadMoreListener;
    private static final String TAG = "OK, NEXT";

    public NextLoadMoreView(Context context) {
        this(context, null);
    }

    public NextLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.footer_next_listview, this, true);
        setPadding(0, ViewUtils.dip2px(20), 0, ViewUtils.dip2px(20));
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadMoreView= (TextView) findViewById(R.id.load_more);
        loadingImage= (ImageView) findViewById(R.id.load_more_anmi);
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The width is read before the animation starts, so the end listener gets the full
                // text width rather than the shrunk one.
                float textW = loadMoreView.getWidth();
                float imageW = ViewUtils.dip2px(30);
                // Both listeners get this same params object, so a change made through one is seen
                // by the other.
                final RelativeLayout.LayoutParams ivLayoutParams = (LayoutParams) loadMoreView.getLayoutParams();
                ValueAnimator animator = ValueAnimator.ofFloat(loadMoreView.getWidth(), imageW);
                animator.setDuration(300);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new WidthUpdateListener(NextLoadMoreView.this, ivLayoutParams));
                animator.addListener(new LoadMoreAnimatorListener(NextLoadMoreView.this, ivLayoutParams, textW));
                animator.start();
            }
        });
    }

    /**
     * The loading image's drawable must be an AnimationDrawable, or the cast below throws.
     */
    public void finishLoad(){
        ((AnimationDrawable) loadingImage.getDrawable()).stop();
        loadingImage.clearAnimation();
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        loadingImage.setVisibility(View.INVISIBLE);
        loadMoreView.setVisibility(View.VISIBLE);
    }

    /**
     * The listener is only stored here; this class never calls it.
     */
    public void setmLoadMoreListener(LoadListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
