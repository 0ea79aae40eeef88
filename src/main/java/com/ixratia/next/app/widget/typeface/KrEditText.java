/*
 * EditText that replaces any typeface request with one of two FontManager fonts, chosen only by
 * the style argument.
 */
package com.ixratia.next.app.widget.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixratia.next.app.utils.FontManager;

public class KrEditText extends EditText {

    public KrEditText(Context context) {
        super(context);
    }

    public KrEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KrEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // Only a style equal to BOLD gets getThk. NORMAL, ITALIC and BOLD_ITALIC all get getTxh,
        // and tf is never read.
        if (style == Typeface.BOLD) {
            super.setTypeface(FontManager.getInstance().getThk());
        } else {
            super.setTypeface(FontManager.getInstance().getTxh());
        }
    }
}
