/*
 * A TextView used as a like toggle. Its checked state picks the text colour, the background and a
 * top drawable. The not-liked look comes from three resource ids that callers can replace through
 * the setm setters. Each setter also redraws at once, and later setChecked(false) calls reuse the
 * new ids. As a touch listener, it dims whichever view it is attached to while that view is
 * pressed.
 */
package com.ixratia.next.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Checkable;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.utils.ViewUtils;

public class NextTextView extends TextView implements Checkable, OnTouchListener {
  /**
   * Starts true so that the constructors' setChecked(false) sees a change and applies the
   * not-liked look; starting false would skip that styling.
   */
  private boolean checked = true;
  private int noLikeBackground;
  private int noLikeColor;
  private int arrowDrawable;

  public NextTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initResources();
    setChecked(false);
  }

  public NextTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initResources();
    setChecked(false);
  }

  public NextTextView(Context context) {
    // Delegates to the two-argument constructor, so it gets the same setup.
    this(context, null);
  }

  private void initResources() {
    noLikeBackground = R.drawable.next_item_no_like;
    noLikeColor = R.color.next_no_liked;
    arrowDrawable=R.drawable.arrow;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // setAlpha exists only from Honeycomb on, so older versions get no press feedback.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
          view.setAlpha(0.6f);
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          view.setAlpha(1.0f);
          break;
      }
    }
    // Returns false so the touch still reaches the view's normal click handling.
    return false;
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void toggle() {

  }

  @Override
  public void setChecked(boolean checked) {
    // Setting the state the view already has does nothing, so the resources are not reloaded.
    if (this.checked != checked) {
      this.checked = checked;
      Drawable d = null;//将文字部分换成箭头
      if (this.checked) {
        setTextColor(getContext().getResources().getColor(R.color.green));
        setBackgroundResource(R.drawable.next_item_liked);
        d = getContext().getResources().getDrawable(R.drawable.shape_blue);
      }else {
        setTextColor(getContext().getResources().getColor(noLikeColor));
        setBackgroundResource(noLikeBackground);
        d = getContext().getResources().getDrawable(arrowDrawable);
      }
      // Both states use a 15 by 9 dp top drawable. The bounds must be set because
      // setCompoundDrawables uses them as given.
      d.setBounds(0, 0, ViewUtils.dip2px(15), ViewUtils.dip2px(9));
      setCompoundDrawables(null, d, null, null);
      setCompoundDrawablePadding(ViewUtils.dip2px(1));
    }
  }
  /**
   * Takes a drawable resource id. It is applied at once, whatever the checked state.
   */
  public void setmBG(int background){
    this.noLikeBackground=background;
    setBackgroundResource(background);
  }

  public void setmColor(int color){
    // Takes a colour resource id. It is resolved here, and again on each switch to not-liked.
    this.noLikeColor=color;
    setTextColor(getContext().getResources().getColor(color));
  }
  public void setmArrow(int drawid){
    this.arrowDrawable=drawid;
    Drawable draw=getContext().getResources().getDrawable(drawid);
    draw.setBounds(0, 0, ViewUtils.dip2px(15), ViewUtils.dip2px(9));
    setCompoundDrawables(null, draw, null, null);
    setCompoundDrawablePadding(ViewUtils.dip2px(1));
  }

}
