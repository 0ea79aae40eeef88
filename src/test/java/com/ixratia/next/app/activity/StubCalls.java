/*
 * Sends raw HTTP requests to the test server, bypassing the app's own client, so a test can act as
 * another user before the app looks. send returns the status code, a space, then the body; token
 * builds on it to fetch an access token.
 */
package com.ixratia.next.app.activity;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sets up or reads the API stand-in's state the way another user or device would, over HTTP. */
public final class StubCalls {

    /** Sends a request (form after '?' for GET) and answers the status, then the body. */
    public static String send(String base, String method, String path, String form) throws Exception {
        boolean get = method.equals("GET");
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path + (get ? "?" + form : ""))
                .openConnection();
        conn.setRequestMethod(method);
        // Forms for methods other than GET go in the request body, written as UTF-8.
        if (!get) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = conn.getResponseCode();
        // Error bodies come from getErrorStream, which can be null; that gives just the status and
        // a space.
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        return status + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A user's access token through the password grant. */
    public static String token(String base, String email, String password) throws Exception {
        String answer = send(base, "POST", "/api/oauth/token",
                "grant_type=password&username=" + email + "&password=" + password);
        // substring(4) drops a three-digit status and its space, so "200 {...}" leaves "{...}" for
        // the JSON parser.
        return JSON.parseObject(answer.substring(4)).getString("access_token");
    }
}
