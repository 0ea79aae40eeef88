package com.ixratia.next.stub.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's REST server, for runs and tests (contract: shared/api.md). It listens
 * on 127.0.0.1, keeps its state in memory seeded from seed.json beside it, and computes every
 * answer from that state and the request. Run: java ... ApiServer [port] (0 or none = any free
 * port); in-process: ApiServer server = ApiServer.start(0); server.baseUrl(); server.stop().
 */
public class ApiServer {

    private final HttpServer http;
    private final ApiState state;

    private ApiServer(HttpServer http) {
        this.http = http;
        this.state = new ApiState(baseUrl());
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in listening on " + server.baseUrl());
    }

    /** Status and JSON body (null for none) of one answer. */
    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/images/")) {
                byte[] bytes = state.image(path.substring("/images/".length()));
                if (bytes == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, bytes.length > 1 && bytes[0] == (byte) 0xFF ? "image/jpeg" : "image/png", bytes);
                }
                return;
            }
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Reply reply;
            synchronized (state) {
                reply = route(ex.getRequestMethod(), path, params);
            }
            if (reply.body == null) {
                ex.sendResponseHeaders(reply.status, -1);
                ex.close();
            } else {
                String json = JSON.toJSONString(reply.body, SerializerFeature.DisableCircularReferenceDetect,
                        SerializerFeature.WriteMapNullValue);
                send(ex, reply.status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", "{\"message\":\"server error\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Matcher m;

    private boolean is(String method, String want, String path, String regex) {
        if (!method.equals(want)) return false;
        m = Pattern.compile(regex).matcher(path);
        return m.matches();
    }

    private long id(int group) {
        return Long.parseLong(m.group(group));
    }

    private Reply route(String method, String path, Map<String, String> p) {
        ApiState s = state;
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        if (is(method, "POST", path, "/api/oauth/token")) return s.token(p);
        if (is(method, "POST", path, "/api/oauth/revoke")) return s.revoke(p);
        // users
        if (is(method, "POST", path, "/api/v1/users")) return s.register(p);
        if (is(method, "POST", path, "/api/v1/users/send_reset_password_instructions")) return s.resetPassword(p);
        if (is(method, "GET", path, "/api/v1/users/find_by_authorization")) return s.findByAuthorization(p);
        if (is(method, "GET", path, "/api/v1/users/me")) return s.me(p);
        if (is(method, "POST", path, "/api/v1/users/me")) return s.updateMe(p);
        if (is(method, "GET", path, "/api/v1/users/search")) return s.searchUsers(p);
        if (is(method, "GET", path, "/api/v1/users/(\\d+)")) return s.user(id(1));
        if (is(method, "GET", path, "/api/v1/users/(\\d+)/posts/(voted|contributed)")) return s.userPosts(id(1), m.group(2), p);
        if (is(method, "GET", path, "/api/v1/users/(\\d+)/posts/collections/favorites")) return s.userFavorites(id(1), p);
        // collections
        if (is(method, "GET", path, "/api/v1/posts/collections(/hot|/category/([^/]+))?")) {
            return s.collections(m.group(1) == null ? "all" : m.group(2) == null ? "hot" : "category", m.group(2), p);
        }
        if (is(method, "GET", path, "/api/v1/posts/collections/search")) return s.searchCollections(p);
        if (is(method, "GET", path, "/api/v1/posts/collections/(\\d+)")) return s.collection(id(1), p);
        if (is(method, "POST", path, "/api/v1/posts/collections/(\\d+)/favorite")) return s.favorite(id(1), true, p);
        if (is(method, "DELETE", path, "/api/v1/posts/collections/(\\d+)/unfavorite")) return s.favorite(id(1), false, p);
        // posts
        if (is(method, "GET", path, "/api/v1/posts/latest")) return s.day(null, p);
        if (is(method, "GET", path, "/api/v1/posts/(\\d{4})/(\\d{1,2})/(\\d{1,2})")) {
            return s.day(String.format("%04d-%02d-%02d", id(1), id(2), id(3)), p);
        }
        if (is(method, "GET", path, "/api/v1/posts/search")) return s.searchPosts(p);
        if (is(method, "POST", path, "/api/v1/posts")) return s.submit(p);
        if (is(method, "GET", path, "/api/v1/posts/(\\d+)")) return s.post(id(1), p);
        if (is(method, "POST", path, "/api/v1/posts/(\\d+)/vote")) return s.vote(id(1), true, p);
        if (is(method, "DELETE", path, "/api/v1/posts/(\\d+)/unvote")) return s.vote(id(1), false, p);
        if (is(method, "GET", path, "/api/v1/posts/(\\d+)/voters")) return s.voters(id(1));
        if (is(method, "POST", path, "/api/v1/posts/(\\d+)/comments")) return s.comment(id(1), p);
        if (is(method, "POST", path, "/api/v1/posts/(\\d+)/comments/(\\d+)/vote")) return s.voteComment(id(1), id(2), true, p);
        if (is(method, "DELETE", path, "/api/v1/posts/(\\d+)/comments/(\\d+)/unvote")) return s.voteComment(id(1), id(2), false, p);
        // images, notifications
        if (is(method, "POST", path, "/api/v1/images")) return s.upload(p);
        if (is(method, "GET", path, "/api/v1/notifications")) return s.notifications(p);
        if (is(method, "POST", path, "/api/v1/notifications/(\\d+)/read")) return s.read(id(1), p);
        return ApiState.error(404, "Not found");
    }
}
