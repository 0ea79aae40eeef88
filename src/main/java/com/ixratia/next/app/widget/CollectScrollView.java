/*
 * A RelativeLayout that inflates a card with a feature image, name, counts line and collect
 * button, fills them from a Collection in bindData, and hands all touch handling to a
 * ViewDragHelper. The collect button ignores rapid repeat taps and asks for login when no user is
 * signed in. Otherwise it passes the bound Collection to the registered listener. computeScroll
 * keeps a settling drag animation advancing frame by frame.
 */
package com.ixratia.next.app.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.model.Collection;
import com.ixratia.next.app.utils.ClickUtils;
import com.ixratia.next.app.utils.ImageOptions;
import com.ixratia.next.app.utils.MessageUtils;
import com.ixratia.next.app.account.LoginManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 详情页滑动页面
 */
public class CollectScrollView extends RelativeLayout {
    ViewDragHelper dragHelper;

    public CollectScrollView(Context context) {
        this(context, null);
    }

    public CollectScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        // The field is static, so each constructor call sets one value that all instances share.
        scrollThreshold = 150;
    }

    Collection item;

    public void bindData(Collection collect) {
        if (collect == null)
            return;
        this.item = collect;
        nameText.setText(collect.getName());
        infoText.setText(getContext().getString(R.string.collect_info, collect.getNotes_count(), collect.getFavorite_count()));
        ImageLoader.getInstance().displayImage(collect.getFeature_image(), featureImage, ImageOptions.collectOpt(getContext()));
    }

    public void updateCollectButton() {
        // Reads item without a null check, so bindData must have been called with a non-null
        // Collection first.
        String text = item.isFavorite() ? "已收藏" : "收藏";
        collectButton.setText(text);
        collectButton.setVisibility(View.VISIBLE);
        infoText.setText(getContext().getString(R.string.collect_info, item.getNotes_count(), item.getFavorite_count()));
    }



    static double scrollThreshold;
    boolean slidingOff;

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_collect_scroll, this, true);
        featureImage = (ImageView) findViewById(R.id.iv_tv);
        infoText = (TextView) findViewById(R.id.collect_info);
        nameText = (TextView) findViewById(R.id.name);
        collectButton = (TextView) findViewById(R.id.collect_button);
        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastDoubleClick()) {
                    if (!LoginManager.newInstance().isLogin()) {
                        MessageUtils.showMessage(getContext(), "您还未登录，请先登录");
                        // The cast requires this view to be created with a KrBaseActivity as its
                        // context.
                        LoginManager.showLogin((KrBaseActivity) getContext());
                    } else {
                        // With no listener set, a tap from a signed-in user does nothing.
                        if (listener != null) {
                            listener.onCollectClick(item);
                        }
                    }
                }
            }
        });
        // Must exist before any touch event arrives, since the touch and scroll overrides use it
        // without a check.
        dragHelper = ViewDragHelper.create(this, 1f, new ScrollDragCallback(this));
    }

    ImageView featureImage;
    private TextView infoText;
    private TextView nameText;
    private TextView collectButton;

    @Override
    public void computeScroll() {
        // Each frame advances the drag helper's settle animation and schedules another frame until
        // it reports completion.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    // scroll方法实现部分
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the drag helper decide when to take a gesture away from the child views.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true claims the whole gesture once it reaches this view, so later move and up
        // events also go to the drag helper.
        return true;
    }

    OnCollectClickListener listener;

    public void setButtonListener(OnCollectClickListener listener) {
        this.listener = listener;
    }


    public interface OnCollectClickListener {
        void onCollectClick(Collection collection);
    }
}
