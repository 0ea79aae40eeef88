package com.ixratia.next.app.utils;

public class TimeUtils {
    public static String nowTime(){
        return System.currentTimeMillis()+"";
    }
}
