/*
 * TextView that, like the button and edit-text variants, swaps any typeface request for one of two
 * FontManager fonts. Every constructor routes through an empty init hook, and setText only
 * forwards to the parent.
 */
package com.ixratia.next.app.widget.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixratia.next.app.utils.FontManager;

public class KrTextView extends TextView {

    public KrTextView(Context context) {
        super(context);
        init(context);
    }

    public KrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KrTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public void setTypeface(Typeface tf, int style) {

        // Only an exact BOLD style gets getThk. Every other style, BOLD_ITALIC included, gets
        // getTxh, and the passed typeface is dropped.
        if (style == Typeface.BOLD) {
            super.setTypeface(FontManager.getInstance().getThk());
        } else {
            super.setTypeface(FontManager.getInstance().getTxh());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
