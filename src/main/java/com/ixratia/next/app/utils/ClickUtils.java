/*
 * Small UI helpers: a time-based double-click guard kept in one static field, a connectivity
 * check, comment time formatting through TimeUtils, and sharing text through the system chooser.
 */
package com.ixratia.next.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixratia.next.app.R;

import java.util.Date;

public class ClickUtils {

    /**
     * Time of the last accepted click, shared by every caller in the process. It starts at 0, so
     * the first click is accepted.
     */
    private static long lastClickTime;

    /**
     * True for a second click within 800 ms of the last accepted one.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected click leaves lastClickTime unchanged, so the window counts from the last
        // accepted click. With taps at 0, 500 and 1000 ms, the middle one is rejected and the
        // third accepted. A gap of 0 ms, or a negative gap from a clock set back, is accepted and
        // resets the time.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If getSystemService gives null, the result is false, the same as with no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A comment's time, shown like every other time in the app.
     */
    public static String formatToComment(Date date) {
        return TimeUtils.formatShowTime(date.getTime());
    }

    /**
     * Shares title, description and url as text through Android's share sheet. The image is not
     * attached, since only its remote url is known.
     */
    public static void toShare(Activity activity, String title, String url, String imageUrl, String description) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(description)) {
            text.append(description).append('\n');
        }
        text.append(url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
    }
}
