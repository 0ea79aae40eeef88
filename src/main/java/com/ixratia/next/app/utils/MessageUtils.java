/*
 * Shows short messages as custom toasts from any thread. showMessage posts a ToastRunnable to the
 * main looper, and that runnable cancels the toast kept in the shared toast field, builds a new
 * one with createToast and stores it. Only one toast is visible at a time because they all share
 * that field.
 */
package com.ixratia.next.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.next.app.R;

/**
 * Toast wrapper
 */
public class MessageUtils {

    static Toast toast;

    public static void showMessage(Context context, String message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message, int duration) {
        // A null context drops the message silently.
        if (context != null) {
            showToast(context, message, duration);
        }
    }
    private static Snackbar snackbar;

    /**
     * Dismisses the previous snackbar first so that only one is shown at a time.
     */
    private static void showSnackbar(View view, String message, int duration) {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
        snackbar = Snackbar.make(view, message, duration);
        snackbar.show();
    }

    private static void showToast(Context context, String message, int duration) {
        mainHandler.post(new ToastRunnable(context, message, duration));
    }
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("ShowToast")
    static Toast createToast(Context context, String message, int duration) {
        TextView tv = new TextView(context);
        // The padding values 16 and 6 go through DisplayUtils.dpConverToPx; the text size 15 is in
        // scaled pixels, the unit setTextSize(float) uses.
        int xPadding = (int) DisplayUtils.dpConverToPx(context, 16);
        int yPadding = (int) DisplayUtils.dpConverToPx(context, 6);
        tv.setPadding(xPadding, yPadding, xPadding, yPadding);
        tv.setTextSize(15);
        tv.setBackgroundColor(context.getResources().getColor(R.color.B_black_transparent_99));
        tv.setTextColor(context.getResources().getColor(R.color.white));
        tv.setText(message);

        Toast toast = new Toast(context);
        toast.setView(tv);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duration);
        return toast;
    }
}
