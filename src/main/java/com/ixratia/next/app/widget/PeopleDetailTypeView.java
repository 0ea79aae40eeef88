/*
 * Tab strip with three sections, like, publish and collect, numbered 0, 1 and 2. A tap on a
 * section colours its count and hint green and the other two sections in the plain text colour. It
 * then stores the index in selectedType and reports it to the TypeListener. setCount fills the
 * three counts and selects the like tab, and checkOne selects a tab by index. Both go through
 * performClick, so they follow the same path as a user tap. The child views are looked up in
 * onFinishInflate, so this view must come from an XML layout before any method that uses them
 * runs.
 */
package com.ixratia.next.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixratia.next.app.R;

/**
 * 人个中心点击布局选项
 */
public class PeopleDetailTypeView extends FrameLayout implements OnClickListener {
    /**
     * -1 means no tab is selected yet; otherwise 0 is like, 1 is publish and 2 is collect.
     */
    public int selectedType = -1;

    private int selectedColor ;
    private int unselectedColor ;

    private View publishLayout;
    private View likeLayout;
    private View collectLayout;
    private TextView likeCountView;
    private TextView likeHintView;
    private TextView collectCountView;
    private TextView collectHintView;
    private TextView publishCountView;
    private TextView publishHintView;

    TypeListener typeListener;

    public PeopleDetailTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PeopleDetailTypeView(Context context) {
        this(context, null);
    }

    public PeopleDetailTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_people_detail_type, this, true);
        // Both colours are resolved once here and reused for every tab switch.
        selectedColor = context.getResources().getColor(R.color.green);
        unselectedColor = context.getResources().getColor(R.color.draw_text_color);
    }

    /**
     * onFinishInflate runs only when this view is inflated from XML; if the view is created in
     * code, the child fields stay null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        publishLayout = findViewById(R.id.publish_layout);
        likeLayout = findViewById(R.id.like_layout);
        collectLayout = findViewById(R.id.collect_layout);

        likeCountView = (TextView) findViewById(R.id.like_count);
        likeHintView = (TextView) findViewById(R.id.like_hint);
        collectCountView = (TextView) findViewById(R.id.collect_count);
        collectHintView = (TextView) findViewById(R.id.collect_hint);
        publishCountView = (TextView) findViewById(R.id.publish_count);
        publishHintView = (TextView) findViewById(R.id.publish_hint);

        publishLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps change neither the colours nor selectedType, so the listener
        // has to be set before setCount or checkOne is called.
        if(typeListener != null){
            switch (view.getId()){
                case R.id.like_layout:
                    // Tapping the tab that is already selected returns early, so the listener is
                    // not called again.
                    if(selectedType != 0){
                        likeCountView.setTextColor(selectedColor);
                        likeHintView.setTextColor(selectedColor);
                        collectCountView.setTextColor(unselectedColor);
                        collectHintView.setTextColor(unselectedColor);
                        publishCountView.setTextColor(unselectedColor);
                        publishHintView.setTextColor(unselectedColor);
                        selectedType = 0;
                    }else
                        return;
                    break;

                case R.id.publish_layout:
                    if(selectedType != 1){
                        likeCountView.setTextColor(unselectedColor);
                        likeHintView.setTextColor(unselectedColor);
                        collectCountView.setTextColor(unselectedColor);
                        collectHintView.setTextColor(unselectedColor);
                        publishCountView.setTextColor(selectedColor);
                        publishHintView.setTextColor(selectedColor);
                        selectedType = 1;
                    }else
                        return;
                    break;

                case R.id.collect_layout:
                    if(selectedType != 2){
                        likeCountView.setTextColor(unselectedColor);
                        likeHintView.setTextColor(unselectedColor);
                        collectCountView.setTextColor(selectedColor);
                        collectHintView.setTextColor(selectedColor);
                        publishCountView.setTextColor(unselectedColor);
                        publishHintView.setTextColor(unselectedColor);
                        selectedType = 2;
                    }else
                        return;
                    break;
                // An id other than the three sections keeps selectedType and still reports it to
                // the listener.
                default:
                    break;
            }

            typeListener.selectType(selectedType);
        }
    }

    /**
     * 设置数量
     */
    public void setCount(int...counts){
        // Needs at least three values, in the order like, publish, collect. Fewer values throw an
        // index error, and extra values are ignored.
        likeCountView.setText(String.valueOf(counts[0]));
        publishCountView.setText(String.valueOf(counts[1]));
        collectCountView.setText(String.valueOf(counts[2]));
        // Selects the like tab. If it is already selected, the click returns early and the
        // listener gets no new call.
        likeLayout.performClick();
    }

    /**
     * 选择一栏
     */
    public void checkOne(int type){
        // Values other than 0, 1 and 2 do nothing.
        switch (type){
            case 0:
                likeLayout.performClick();
                break;
            case 1:
                publishLayout.performClick();
                break;
            case 2:
                collectLayout.performClick();
                break;
        }
    }

    public interface TypeListener{
        public void selectType(int type);
    }

    public void setTypeListener(TypeListener typeListener) {
        this.typeListener = typeListener;
    }
}
