/*
 * Gives callers info, debug, warning and error methods with String or Object tags and an optional
 * extra argument, none of which output anything; any message text is still built by the caller
 * before each call.
 */
package com.ixratia.next.app.utils;

/**
 * log print wrapper; all methods are no-ops
 */
public class Logger {


    public static void i(Object tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void d(Object tag, String msg, String extra) {
    }

    public static void i(Object tag, String msg, String extra) {
    }

    public static void d(Object tag, String msg) {
    }

    public static void d(Object object, int msg) {
    }

    public static void w(Object tag, String msg, String extra) {
    }

    public static void w(Object tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(Object tag, String msg, String extra) {
    }

    public static void e(Object tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }
}
