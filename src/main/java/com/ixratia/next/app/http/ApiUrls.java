/*
 * Holds one process-wide API base address and prefixes request paths with it. The address is read
 * once from the next.api.base system property, falling back to DEFAULT_BASE_URL, and setBaseUrl
 * can replace it later.
 */
package com.ixratia.next.app.http;

public class ApiUrls {

    public static final String DEFAULT_BASE_URL = "https://app.example";

    /**
     * Set when the class loads. Any later setBaseUrl call changes it for every caller after that
     * point.
     */
    private static String baseUrl = trimSlash(System.getProperty("next.api.base", DEFAULT_BASE_URL));

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 设置接口地址，如 http://127.0.0.1:8080
     */
    public static void setBaseUrl(String url) {
        baseUrl = trimSlash(url);
    }

    private static String trimSlash(String url) {
        // Removes at most one trailing slash, so "…/api//" becomes "…/api/". A null url throws
        // NullPointerException, so setBaseUrl needs a non-null value.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * 接口地址 + String.format(path, args)
     */
    public static String getRequestUrl(String path, Object... args) {
        // path is a format pattern, so a literal percent sign must be written as %%. For example,
        // path "/posts/%d" with 7 gives the base followed by "/posts/7".
        return baseUrl + String.format(path, args);
    }
}
