/*
 * Supplies the current time as epoch-millisecond text and turns a past timestamp into a relative
 * Chinese label.
 */
package com.ixratia.next.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String nowTime(){
        return System.currentTimeMillis()+"";
    }

    /**
     * Under a minute ago (or ahead): "刚刚"; under an hour: "N分钟前"; under a day: "N小时前";
     * older: the date, "yyyy-MM-dd".
     */
    public static String formatShowTime(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            // Division truncates, so a time 90 minutes ago (5,400,000 ms) shows as 1小时前 and one
            // 150 seconds ago as 2分钟前.
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
