/*
 * Runs HTTP requests on one background worker thread and hands each result to a ResponseHandler on
 * the Android main thread. doGet, doPost and doDelete shape the URL or body, execute queues a
 * task, request performs the HttpURLConnection exchange, and deliverSuccess or deliverFaile posts
 * the outcome through mainHandler. The singleton's executor and mainHandler are created lazily by
 * initialize. execute calls initialize every time, so callers need no separate setup step.
 */
package com.ixratia.next.app.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：后台线程执行，主线程回调
 */
public class HttpManager {

    /**
     * In milliseconds, and used for both the connect timeout and the read timeout.
     */
    private static final int TIME_OUT = 15 * 1000;
    /**
     * Used to encode request bodies, to build the Content-Type header and to decode responses.
     */
    private static final String CHARSET = "UTF-8";

    private static HttpManager instance;

    private ExecutorService executor;
    private Handler mainHandler;

    private HttpManager() {
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first callers all get the
     * same instance.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public synchronized void initialize() {
        if (executor == null) {
            // One request at a time, so answers come back in the order they were asked.
            executor = Executors.newSingleThreadExecutor();
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Null or empty params leave the URL unchanged. GET always sends no body.
     */
    public void doGet(String url, String params, ResponseHandler<String> handler) {
        execute("GET", withQuery(url, params), null, handler);
    }

    public void doPost(String url, String params, ResponseHandler<String> handler) {
        // Null params still produce a body, just an empty one, so a POST always writes a form body
        // and sets Content-Type.
        execute("POST", url, params == null ? "" : params, handler);
    }

    public void doDelete(String url, String params, ResponseHandler<String> handler) {
        execute("DELETE", withQuery(url, params), null, handler);
    }

    /**
     * For example, "…/posts?page=2" with "q=a" becomes "…/posts?page=2&q=a", and a URL without '?'
     * gets "?q=a". params are appended as given, so they must already be URL-encoded.
     */
    private static String withQuery(String url, String params) {
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    private void execute(final String method, final String url, final String body,
                         final ResponseHandler<String> handler) {
        // Guarantees that executor and mainHandler exist before the task runs and before any
        // deliver method touches mainHandler.
        initialize();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request(method, url, body, handler);
            }
        });
    }

    private void request(String method, String url, String body, ResponseHandler<String> handler) {
        // If the failure happens before a response code arrives, status stays 0 and response stays
        // null, which is the no-answer case of onFaile.
        int status = 0;
        String response = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept", "application/json");
            // Only POST passes a non-null body. GET and DELETE skip the output step entirely.
            if (body != null) {
                byte[] data = body.getBytes(CHARSET);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                // The length is counted in encoded bytes, not chars. For example, "q=名" is 3 chars
                // but 5 UTF-8 bytes, and writing a different count than declared fails the
                // request.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            // Sends the request if it has not been sent yet, then blocks until the status line
            // arrives.
            status = conn.getResponseCode();
            boolean success = status >= 200 && status < 300;
            // Non-2xx bodies come from getErrorStream, which may return null; readBody then
            // returns null.
            response = readBody(success ? conn.getInputStream() : conn.getErrorStream());
            if (success) {
                deliverSuccess(handler, status, response);
            } else {
                // The error text comes from the status and reason phrase, for example "HTTP 404
                // Not Found".
                deliverFaile(handler, status, response,
                        new IOException("HTTP " + status + " " + conn.getResponseMessage()));
            }
        } catch (Exception e) {
            // Every exception lands here. status keeps the code if it was already read, so a read
            // error after a 500 reports 500 with a null body.
            deliverFaile(handler, status, response, e);
        } finally {
            if (conn != null) {
                // Runs on every path, including failures, so the connection is always released.
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream into memory in 4096-byte chunks and decodes it as UTF-8, whatever
     * charset the response declares.
     */
    private static String readBody(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(CHARSET);
        } finally {
            // Closes the stream even when reading throws; the exception still propagates to
            // request.
            in.close();
        }
    }

    private void deliverSuccess(final ResponseHandler<String> handler, final int status, final String body) {
        // With a null handler the request still runs, but nobody hears the result.
        if (handler == null) {
            return;
        }
        // Posting to the main looper means onSuccess always runs on the UI thread, never on the
        // worker.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(status, body);
            }
        });
    }

    private void deliverFaile(final ResponseHandler<String> handler, final int status, final String body,
                              Throwable error) {
        if (handler == null) {
            return;
        }
        // Ensures getMessage is non-null. An exception without a message is wrapped in an
        // IOException whose message is its toString, such as its class name.
        final Throwable e = error.getMessage() != null ? error : new IOException(error.toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onFaile(status, body, e);
            }
        });
    }
}
