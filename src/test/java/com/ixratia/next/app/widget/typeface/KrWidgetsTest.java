/*
 * Checks that the app's text widgets swap in the app's own fonts: bold style maps to FontManager's
 * thk typeface and any other style to txh, for a text view, a button and an edit text alike.
 */
package com.ixratia.next.app.widget.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.utils.FontManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class KrWidgetsTest extends AppTestBase {

    @Test
    public void boldTakesTheHeavyFontOthersTheLight() {
        FontManager fonts = FontManager.getInstance();
        assertNotNull(fonts.getThk());
        assertNotNull(fonts.getTxh());
        // Both typefaces must exist and differ; otherwise the assertSame checks below could pass
        // with one font for both styles.
        assertNotSame(fonts.getThk(), fonts.getTxh());
        Context context = RuntimeEnvironment.getApplication();
        for (TextView view : new TextView[]{new KrTextView(context), new KrButton(context), new KrEditText(context)}) {
            view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            assertSame(fonts.getThk(), view.getTypeface());
            view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            assertSame(fonts.getTxh(), view.getTypeface());
        }
    }
}
