/*
 * Button whose font always comes from FontManager instead of the requested typeface:
 * setTypeface(Typeface, int) ignores its typeface argument and uses only the style to choose
 * between two fonts.
 */
package com.ixratia.next.app.widget.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixratia.next.app.utils.FontManager;

public class KrButton extends Button {

    public KrButton(Context context) {
        super(context);
    }

    public KrButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KrButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // The match is exact, so BOLD_ITALIC (3) is not BOLD (1) and gets the regular font.
        if (style == Typeface.BOLD) {
            super.setTypeface(FontManager.getInstance().getThk());
        } else {
            super.setTypeface(FontManager.getInstance().getTxh());
        }
    }
}
