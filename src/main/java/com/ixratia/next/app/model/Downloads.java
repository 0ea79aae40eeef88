/*
 * Serializable set of optional download entries, exposed as public fields rather than through
 * getters. Any entry may be null, and each Download holds a single url string.
 */
package com.ixratia.next.app.model;

import java.io.Serializable;

/**
 * 产品的下载地址 (marks)
 */
public class Downloads implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read directly, so check the entry for null before reading its url.
     */
    public Download official;
    public Download android;
    public Download mac;
    public Download ios;
    public Download discount;
    public Download rip;

    public static class Download implements Serializable {

        private static final long serialVersionUID = 1L;

        public String url;
    }
}
