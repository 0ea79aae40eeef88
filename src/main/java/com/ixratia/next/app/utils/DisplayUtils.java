/*
 * Converts dp to pixels by the screen's density factor; for example, 16dp at density 2.0 gives
 * 32px.
 */
package com.ixratia.next.app.utils;

import android.content.Context;

public class DisplayUtils {

    public static float dpConverToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
