/*
 * Shows three text tabs in a horizontal row and reports which one was tapped. The constructors
 * inflate the layout into this view. onFinishInflate finds the three text views and registers this
 * view as their click listener. onClick maps each tab's id to position 0, 1 or 2, forwards it to
 * the ItemClickListener and then highlights that tab. setViewColor can also be called directly to
 * highlight a position without a tap.
 */
package com.ixratia.next.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.listener.ItemClickListener;

public class TypeView extends LinearLayout implements View.OnClickListener {
    private TextView newsView;
    private TextView featuresView;
    private TextView charactersView;
    /**
     * Must be set through setClickListener before any tab is tapped, because onClick calls it
     * without a null check and would throw NullPointerException.
     */
    private ItemClickListener clickListener;

    public TypeView(Context context) {
        // Every constructor ends in the three-argument one, so initView runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    public TypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view makes the layout's contents part of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_type,this,true);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when this view is itself inflated from XML. If the view is
        // created in code, these fields stay null and setViewColor would throw.
        newsView = (TextView) findViewById(R.id.group_news);
        featuresView = (TextView) findViewById(R.id.group_fetaures);
        charactersView = (TextView)findViewById(R.id.group_characters);
        newsView.setOnClickListener(this);
        featuresView.setOnClickListener(this);
        charactersView.setOnClickListener(this);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_news:
                // The positions passed here must match the cases in setViewColor, or the reported
                // tab and the highlighted tab would differ.
                clickListener.onClickListener(v, 0);
                setViewColor(0);
                break;
            case R.id.group_fetaures:
                clickListener.onClickListener(v, 1);
                setViewColor(1);
                break;
            case R.id.group_characters:
                clickListener.onClickListener(v, 2);
                setViewColor(2);
                break;
            default:break;
        }
    }

    /**
     * Colors the chosen tab green and resets the other two to black. A position outside 0 to 2
     * leaves every color as it is.
     */
    public void setViewColor(int position) {
        switch (position) {
            case 0:
                newsView.setTextColor(getContext().getResources().getColor(R.color.green));
                featuresView.setTextColor(getContext().getResources().getColor(R.color.black));
                charactersView.setTextColor(getContext().getResources().getColor(R.color.black));
                break;
            case 1:
                featuresView.setTextColor(getContext().getResources().getColor(R.color.green));
                newsView.setTextColor(getContext().getResources().getColor(R.color.black));
                charactersView.setTextColor(getContext().getResources().getColor(R.color.black));
                break;
            case 2:
                charactersView.setTextColor(getContext().getResources().getColor(R.color.green));
                newsView.setTextColor(getContext().getResources().getColor(R.color.black));
                featuresView.setTextColor(getContext().getResources().getColor(R.color.black));
        }
    }
}
