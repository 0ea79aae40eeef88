/*
 * Decides whether an exception message describes a timeout, using a case-insensitive substring
 * match.
 */
package com.ixratia.next.app.http;

public class HttpHelper {

    /**
     * 是否为超时异常的信息 ("connect timed out", "Read timed out", "timeout")
     */
    public static boolean isTimeOut(String message) {
        if (message == null) {
            return false;
        }
        // Lowercasing lets "Read timed out" match "timed out". A null message has already returned
        // false above.
        String lower = message.toLowerCase();
        return lower.contains("timed out") || lower.contains("timeout");
    }
}
