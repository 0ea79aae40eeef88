/*
 * Keeps an in-memory copy of users, posts, comments, collections, notifications, tokens and
 * images, loaded once from the seed.json resource with every quoted "/images/ path prefixed by
 * base, and answers each request as a Reply of status and JSON body. Handlers take the request's
 * parameter map and find the caller from its access_token, which is valid for 7200 seconds after
 * issue. They change the shared maps in place and build fresh output JSON for that caller. One
 * counter, seq, counting up from 1001, supplies ids for new users, posts, comments and
 * notifications and the names of stored images.
 */
package com.ixratia.next.stub.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixratia.next.stub.api.ApiServer.Reply;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The stand-in's state and the answers computed from it. Records are kept in their seed.json form
 * (references by id, id lists as List of Long); the JSON sent out is built per request for the
 * user of the asking token. A vote weighs 2 from an editor, 1 from anyone else.
 */
class ApiState {

    private static final int PAGE_SIZE = 20;
    private static final long TOKEN_SECONDS = 7200;

    private final String base;
    private final SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private final Map<Long, JSONObject> users = new LinkedHashMap<>();
    private final Map<Long, JSONObject> posts = new LinkedHashMap<>();
    /** Every comment and reply by id; each carries "post" and, for a reply, "parent". */
    private final Map<Long, JSONObject> comments = new HashMap<>();
    private final Map<Long, JSONObject> collections = new LinkedHashMap<>();
    private final List<JSONObject> notifications = new ArrayList<>();
    /** access token -> [user id or null for anonymous, expiry millis] */
    private final Map<String, Object[]> tokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private long seq = 1000;

    ApiState(String base) {
        this.base = base;
        iso.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String text;
        try (InputStream in = ApiState.class.getResourceAsStream("seed.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JSONObject seed = JSON.parseObject(text.replace("\"/images/", "\"" + base + "/images/"));
        for (JSONObject u : objects(seed.getJSONArray("users"))) users.put(u.getLong("id"), u);
        for (JSONObject p : objects(seed.getJSONArray("posts"))) {
            p.put("published", true);
            longs(p, "voters");
            for (JSONObject c : objects(p.getJSONArray("comments"))) {
                seedComment(c, p.getLong("id"), null);
                for (JSONObject r : objects(c.getJSONArray("children"))) seedComment(r, p.getLong("id"), c.getLong("id"));
            }
            posts.put(p.getLong("id"), p);
        }
        for (JSONObject c : objects(seed.getJSONArray("collections"))) {
            longs(c, "notes");
            longs(c, "favorites");
            collections.put(c.getLong("id"), c);
        }
        notifications.addAll(objects(seed.getJSONArray("notifications")));
    }

    private void seedComment(JSONObject c, long post, Long parent) {
        c.put("post", post);
        if (parent != null) c.put("parent", parent);
        if (c.getJSONArray("children") == null) c.put("children", new JSONArray());
        longs(c, "voters");
        comments.put(c.getLong("id"), c);
    }

    // ---- helpers

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) for (Object o : array) if (o instanceof JSONObject) list.add((JSONObject) o);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<Long> ids(JSONObject o, String key) {
        return (List<Long>) o.get(key);
    }

    private static void longs(JSONObject o, String key) {
        List<Long> list = new ArrayList<>();
        JSONArray array = o.getJSONArray(key);
        if (array != null) for (Object v : array) list.add(((Number) v).longValue());
        o.put(key, list);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static Reply ok(Object body) {
        return new Reply(200, body);
    }

    static Reply error(int status, String message) {
        return new Reply(status, obj("message", message));
    }

    private static Reply login() {
        return error(401, "请先登录");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String now() {
        return iso.format(new Date());
    }

    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
        } catch (NumberFormatException ignored) {
        }
        int from = (page - 1) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    /** The user id of the request's access_token, or null for an anonymous, unknown or expired one. */
    private Long viewer(Map<String, String> p) {
        Object[] t = tokens.get(p.get("access_token"));
        return t == null || (Long) t[1] < System.currentTimeMillis() ? null : (Long) t[0];
    }

    private JSONObject userByEmail(String email) {
        for (JSONObject u : users.values()) if (u.getString("email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private JSONObject userByOpenid(String openid) {
        for (JSONObject u : users.values()) if (!blank(openid) && openid.equals(u.getString("openid"))) return u;
        return null;
    }

    private List<JSONObject> published(Predicate<JSONObject> filter) {
        return posts.values().stream().filter(p -> p.getBooleanValue("published") && filter.test(p))
                .sorted(Comparator.comparing((JSONObject p) -> p.getString("published_at")).reversed())
                .collect(Collectors.toList());
    }

    private JSONObject publishedPost(long id) {
        JSONObject p = posts.get(id);
        return p != null && p.getBooleanValue("published") ? p : null;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword == null ? "" : keyword.trim().toLowerCase());
    }

    private byte[] decodeImage(String data) {
        if (blank(data)) return null;
        if (data.startsWith("data:")) data = data.substring(data.indexOf(',') + 1);
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(data.replace(' ', '+'));
            return ImageIO.read(new ByteArrayInputStream(bytes)) == null ? null : bytes;
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    private String storeImage(String prefix, byte[] bytes) {
        String name = prefix + "-" + (++seq) + (bytes[0] == (byte) 0xFF ? ".jpg" : ".png");
        images.put(name, bytes);
        return base + "/images/" + name;
    }

    /** An uploaded image, or a solid-colour placeholder PNG for any other *.png name. */
    byte[] image(String name) {
        byte[] bytes = images.get(name);
        if (bytes != null || !name.matches("[\\w.-]+\\.png")) return bytes;
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[120 * 120];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        img.setRGB(0, 0, 120, 120, pixels, 0, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }

    // ---- JSON sent out

    private JSONObject userJson(JSONObject u) {
        long id = u.getLongValue("id");
        String avatar = u.getString("avatar") != null ? u.getString("avatar") : base + "/images/avatar-" + id + ".png";
        return obj("id", id, "name", u.getString("name"), "tagline", u.getString("tagline"),
                "organization", u.getString("organization"), "job_title", u.getString("job_title"),
                "avatar", obj("mini", avatar, "small", avatar, "large", avatar),
                "voted_posts_count", published(p -> ids(p, "voters").contains(id)).size(),
                "contributed_posts_count", published(p -> p.getLongValue("contributor") == id).size(),
                "favorite_collections_count", collections.values().stream().filter(c -> ids(c, "favorites").contains(id)).count());
    }

    private List<JSONObject> usersJson(List<Long> ids) {
        return ids.stream().map(users::get).map(this::userJson).collect(Collectors.toList());
    }

    private int score(JSONObject post) {
        return ids(post, "voters").stream().mapToInt(v -> users.get(v).getBooleanValue("editor") ? 2 : 1).sum();
    }

    private JSONObject articleJson(JSONObject p, Long viewer, boolean detail) {
        List<JSONObject> top = objects(p.getJSONArray("comments"));
        JSONObject a = obj("id", p.getLong("id"), "title", p.getString("title"), "summary", p.getString("summary"),
                "score", score(p), "votes_count", ids(p, "voters").size(), "voted", ids(p, "voters").contains(viewer),
                "comments_count", top.size() + top.stream().mapToInt(c -> c.getJSONArray("children").size()).sum(),
                "published_at", p.getString("published_at"), "original_url", p.getString("original_url"),
                "contributor", userJson(users.get(p.getLong("contributor"))), "marks", p.getJSONObject("marks"),
                "voters", usersJson(ids(p, "voters")));
        if (detail) a.put("comments", top.stream().map(c -> commentJson(c, viewer)).collect(Collectors.toList()));
        return a;
    }

    private List<JSONObject> articlesJson(List<JSONObject> list, Long viewer) {
        return list.stream().map(p -> articleJson(p, viewer, false)).collect(Collectors.toList());
    }

    private JSONObject commentJson(JSONObject c, Long viewer) {
        return obj("id", c.getLong("id"), "user", userJson(users.get(c.getLong("user"))), "content", c.getJSONArray("content"),
                "votes_count", ids(c, "voters").size(), "voted", ids(c, "voters").contains(viewer),
                "repliable", !c.containsKey("parent"), "created_at", c.getString("created_at"),
                "children", objects(c.getJSONArray("children")).stream().map(r -> commentJson(r, viewer)).collect(Collectors.toList()));
    }

    private JSONObject collectionJson(JSONObject c, Long viewer) {
        return obj("id", c.getLong("id"), "name", c.getString("name"), "description", c.getString("description"),
                "feature_image", base + "/images/collection-" + c.getLong("id") + ".png", "notes_count", ids(c, "notes").size(),
                "favorite_count", ids(c, "favorites").size(), "favorite", ids(c, "favorites").contains(viewer),
                "locked", c.getBooleanValue("locked"), "category", c.getString("category"));
    }

    private static JSONObject notificationJson(JSONObject n) {
        return obj("id", n.getLong("id"), "event", n.getString("event"), "created_at", n.getString("created_at"),
                "read_at", n.getString("read_at"), "message", n.getJSONArray("message"));
    }

    private void notify(Long to, long actor, String event, String verb, JSONObject post) {
        if (to == null || to == actor) return;
        JSONArray message = new JSONArray();
        message.add(obj("type", "link", "content", users.get(actor).getString("name"), "reference_type", "user", "reference_id", String.valueOf(actor)));
        message.add(obj("type", "text", "content", verb));
        message.add(obj("type", "link", "content", post.getString("title"), "reference_type", "note", "reference_id", String.valueOf(post.getLong("id"))));
        notifications.add(obj("id", ++seq, "user", to, "event", event, "created_at", now(), "read_at", null, "message", message));
    }

    // ---- tokens and accounts

    private JSONObject issue(Long user) {
        String access = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, new Object[]{user, System.currentTimeMillis() + TOKEN_SECONDS * 1000});
        JSONObject t = obj("access_token", access, "token_type", "bearer", "expires_in", TOKEN_SECONDS);
        if (user != null) {
            String refresh = UUID.randomUUID().toString().replace("-", "");
            refreshTokens.put(refresh, user);
            t.put("refresh_token", refresh);
        }
        t.put("scope", user == null ? "public" : "public write");
        t.put("created_at", System.currentTimeMillis() / 1000);
        return t;
    }

    Reply token(Map<String, String> p) {
        String grant = p.getOrDefault("grant_type", "");
        switch (grant) {
            case "client_credentials":
                return ok(issue(null));
            case "password":
                JSONObject u = blank(p.get("username")) ? null : userByEmail(p.get("username"));
                if (u == null || !u.getString("password").equals(p.get("password"))) return error(401, "邮箱或密码错误");
                return ok(issue(u.getLong("id")));
            case "refresh_token":
                Long user = refreshTokens.remove(p.getOrDefault("refresh_token", ""));
                return user == null ? error(401, "refresh_token 无效") : ok(issue(user));
            case "wechat":
                JSONObject w = userByOpenid(p.get("openid"));
                return w == null ? error(401, "该微信尚未绑定账号") : ok(issue(w.getLong("id")));
            default:
                return error(400, "unsupported grant_type " + grant);
        }
    }

    Reply revoke(Map<String, String> p) {
        tokens.remove(p.get("access_token"));
        return ok(issue(null));
    }

    Reply register(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(422, "邮箱格式不正确");
        if (userByEmail(email) != null) return error(422, "该邮箱已被注册");
        if (blank(p.get("password"))) return error(422, "密码不能为空");
        if (userByOpenid(p.get("openid")) != null) return error(422, "该微信已绑定其他账号");
        JSONObject u = obj("id", ++seq, "email", email, "password", p.get("password"), "name", email.substring(0, email.indexOf('@')),
                "tagline", "", "organization", "", "job_title", "", "confirmed", false);
        if (!blank(p.get("openid"))) u.put("openid", p.get("openid"));
        users.put(u.getLong("id"), u);
        return new Reply(201, userJson(u));
    }

    Reply resetPassword(Map<String, String> p) {
        return userByEmail(p.getOrDefault("email", "")) == null ? error(404, "该邮箱未注册") : ok(obj());
    }

    Reply findByAuthorization(Map<String, String> p) {
        JSONObject u = userByOpenid(p.get("openid"));
        return u == null ? error(404, "该微信尚未绑定账号") : ok(userJson(u));
    }

    Reply me(Map<String, String> p) {
        Long me = viewer(p);
        return me == null ? login() : ok(userJson(users.get(me)));
    }

    Reply updateMe(Map<String, String> p) {
        Long me = viewer(p);
        if (me == null) return login();
        if (p.containsKey("name") && blank(p.get("name"))) return error(422, "名字不能为空");
        byte[] avatar = decodeImage(p.get("avatar"));
        if (!blank(p.get("avatar")) && avatar == null) return error(422, "头像图片无效");
        JSONObject u = users.get(me);
        for (String key : new String[]{"name", "tagline", "organization", "job_title"}) {
            if (p.containsKey(key)) u.put(key, p.get(key).trim());
        }
        if (avatar != null) u.put("avatar", storeImage("avatar-" + me, avatar));
        return new Reply(204, null);
    }

    Reply user(long id) {
        JSONObject u = users.get(id);
        return u == null ? error(404, "用户不存在") : ok(userJson(u));
    }

    Reply userPosts(long id, String kind, Map<String, String> p) {
        if (!users.containsKey(id)) return error(404, "用户不存在");
        List<JSONObject> list = published("voted".equals(kind) ? q -> ids(q, "voters").contains(id) : q -> q.getLongValue("contributor") == id);
        return ok(articlesJson(page(list, p), viewer(p)));
    }

    Reply userFavorites(long id, Map<String, String> p) {
        if (!users.containsKey(id)) return error(404, "用户不存在");
        Long viewer = viewer(p);
        if (viewer == null) return error(403, "请先登录");
        List<JSONObject> list = collections.values().stream().filter(c -> ids(c, "favorites").contains(id)).collect(Collectors.toList());
        return ok(page(list, p).stream().map(c -> collectionJson(c, viewer)).collect(Collectors.toList()));
    }

    Reply searchUsers(Map<String, String> p) {
        List<JSONObject> list = users.values().stream().filter(u -> contains(u.getString("name"), p.get("keyword"))).collect(Collectors.toList());
        return ok(page(list, p).stream().map(this::userJson).collect(Collectors.toList()));
    }

    // ---- posts and comments

    /** The ArticleList of a day ("yyyy-MM-dd"), or of the newest day with posts when date is null. */
    Reply day(String date, Map<String, String> p) {
        TreeSet<String> days = published(q -> true).stream().map(q -> q.getString("published_at").substring(0, 10))
                .collect(Collectors.toCollection(TreeSet::new));
        String day = date != null ? date : days.isEmpty() ? now().substring(0, 10) : days.last();
        List<JSONObject> list = published(q -> q.getString("published_at").startsWith(day));
        list.sort(Comparator.comparingInt(this::score).reversed());
        return ok(obj("date", day, "previous", days.lower(day), "data", articlesJson(list, viewer(p))));
    }

    Reply post(long id, Map<String, String> p) {
        JSONObject post = publishedPost(id);
        return post == null ? error(404, "产品不存在") : ok(articleJson(post, viewer(p), true));
    }

    Reply vote(long id, boolean on, Map<String, String> p) {
        JSONObject post = publishedPost(id);
        if (post == null) return error(404, "产品不存在");
        Long me = viewer(p);
        if (me == null) return login();
        List<Long> voters = ids(post, "voters");
        if (on) {
            if (!users.get(me).getBooleanValue("confirmed")) {
                return new Reply(406, obj("kind", "unconfirmed", "message", "请先验证你的邮箱"));
            }
            if (voters.contains(me)) return new Reply(406, obj("kind", "voted", "message", "你已经赞过了"));
            voters.add(0, me);
            notify(post.getLong("contributor"), me, "vote", " 赞了 ", post);
        } else {
            voters.remove(me);
        }
        return new Reply(on ? 201 : 200, obj("score", score(post), "votes_count", voters.size()));
    }

    Reply voters(long id) {
        JSONObject post = publishedPost(id);
        return post == null ? error(404, "产品不存在") : ok(usersJson(ids(post, "voters")));
    }

    Reply searchPosts(Map<String, String> p) {
        String k = p.get("keyword");
        List<JSONObject> list = published(q -> contains(q.getString("title"), k) || contains(q.getString("summary"), k));
        return ok(articlesJson(page(list, p), viewer(p)));
    }

    Reply submit(Map<String, String> p) {
        Long me = viewer(p);
        if (me == null) return login();
        String url = p.getOrDefault("url", "").trim();
        if (blank(p.get("name")) || url.isEmpty()) return error(422, "请填写产品名称和链接");
        String key = url.toLowerCase().replaceAll("/+$", "");
        for (JSONObject q : posts.values()) {
            if (q.getString("original_url").toLowerCase().replaceAll("/+$", "").equals(key)) return error(406, "该产品已经有人提交过了");
        }
        boolean editor = users.get(me).getBooleanValue("editor");
        JSONObject post = obj("id", ++seq, "title", p.get("name").trim(), "summary", p.getOrDefault("description", "").trim(),
                "original_url", url, "published_at", now(), "contributor", me, "marks", obj(), "voters", new ArrayList<Long>(),
                "comments", new JSONArray(), "published", editor);
        posts.put(post.getLong("id"), post);
        if (!editor) return new Reply(202, obj());
        try {
            JSONObject c = collections.get(Long.parseLong(p.getOrDefault("collection_id", "").trim()));
            if (c != null && !c.getBooleanValue("locked")) ids(c, "notes").add(0, post.getLong("id"));
        } catch (NumberFormatException ignored) {
        }
        return new Reply(201, obj("id", post.getLong("id")));
    }

    Reply comment(long id, Map<String, String> p) {
        JSONObject post = publishedPost(id);
        if (post == null) return error(404, "产品不存在");
        Long me = viewer(p);
        if (me == null) return login();
        JSONArray content = null;
        try {
            content = JSON.parseArray(p.get("content"));
        } catch (RuntimeException ignored) {
        }
        if (content == null || content.isEmpty()) return error(422, "评论内容不能为空");
        JSONObject parent = null;
        if (!blank(p.get("parent_id"))) {
            parent = p.get("parent_id").trim().matches("\\d+") ? comments.get(Long.parseLong(p.get("parent_id").trim())) : null;
            if (parent == null || parent.getLongValue("post") != id) return error(422, "无法回复该评论");
            // A reply to a reply joins the thread of its top-level comment.
            if (parent.containsKey("parent")) parent = comments.get(parent.getLong("parent"));
        }
        JSONObject c = obj("id", ++seq, "user", me, "created_at", now(), "voters", new ArrayList<Long>(), "content", content,
                "post", id, "children", new JSONArray());
        if (parent != null) {
            c.put("parent", parent.getLong("id"));
            parent.getJSONArray("children").add(c);
        } else {
            post.getJSONArray("comments").add(c);
        }
        comments.put(c.getLong("id"), c);
        Long owner = post.getLong("contributor");
        notify(owner, me, parent == null ? "comment" : "reply", parent == null ? " 评论了 " : " 回复了 ", post);
        if (parent != null && !parent.getLong("user").equals(owner)) notify(parent.getLong("user"), me, "reply", " 回复了 ", post);
        return new Reply(201, commentJson(c, me));
    }

    Reply voteComment(long postId, long id, boolean on, Map<String, String> p) {
        JSONObject c = comments.get(id);
        if (c == null || c.getLongValue("post") != postId || publishedPost(postId) == null) return error(404, "评论不存在");
        Long me = viewer(p);
        if (me == null) return login();
        List<Long> voters = ids(c, "voters");
        voters.remove(me);
        if (on) voters.add(0, me);
        return new Reply(on ? 201 : 200, obj("votes_count", voters.size()));
    }

    Reply upload(Map<String, String> p) {
        if (viewer(p) == null) return login();
        byte[] bytes = decodeImage(p.get("image"));
        return bytes == null ? error(422, "图片无效") : new Reply(201, obj("url", storeImage("upload", bytes)));
    }

    // ---- collections

    /** mode: "all" newest first, "hot" by favorite_count, "category" of that category. */
    Reply collections(String mode, String category, Map<String, String> p) {
        Long viewer = viewer(p);
        List<JSONObject> list = collections.values().stream()
                .filter(c -> !"category".equals(mode) || c.getString("category").equals(category))
                .sorted(Comparator.comparingLong((JSONObject c) -> c.getLongValue("id")).reversed())
                .collect(Collectors.toList());
        if ("hot".equals(mode)) list.sort(Comparator.comparingInt((JSONObject c) -> ids(c, "favorites").size()).reversed());
        return ok(page(list, p).stream().map(c -> collectionJson(c, viewer)).collect(Collectors.toList()));
    }

    Reply searchCollections(Map<String, String> p) {
        Long viewer = viewer(p);
        List<JSONObject> list = collections.values().stream().filter(c -> contains(c.getString("name"), p.get("keyword")))
                .collect(Collectors.toList());
        return ok(page(list, p).stream().map(c -> collectionJson(c, viewer)).collect(Collectors.toList()));
    }

    Reply collection(long id, Map<String, String> p) {
        JSONObject c = collections.get(id);
        if (c == null) return error(404, "专辑不存在");
        Long viewer = viewer(p);
        List<JSONObject> notes = ids(c, "notes").stream().map(this::publishedPost).filter(q -> q != null).collect(Collectors.toList());
        return ok(obj("favorite", ids(c, "favorites").contains(viewer), "favorite_count", ids(c, "favorites").size(),
                "locked", c.getBooleanValue("locked"), "notes", articlesJson(notes, viewer)));
    }

    Reply favorite(long id, boolean on, Map<String, String> p) {
        JSONObject c = collections.get(id);
        if (c == null) return error(404, "专辑不存在");
        Long me = viewer(p);
        if (me == null) return login();
        List<Long> favorites = ids(c, "favorites");
        favorites.remove(me);
        if (on) favorites.add(me);
        return ok(obj("favorite", on, "favorite_count", favorites.size()));
    }

    // ---- notifications

    Reply notifications(Map<String, String> p) {
        Long me = viewer(p);
        if (me == null) return login();
        List<JSONObject> list = notifications.stream().filter(n -> me.equals(n.getLong("user")))
                .sorted(Comparator.comparing((JSONObject n) -> n.getString("created_at")).thenComparing(n -> n.getLong("id")).reversed())
                .collect(Collectors.toList());
        return ok(page(list, p).stream().map(ApiState::notificationJson).collect(Collectors.toList()));
    }

    Reply read(long id, Map<String, String> p) {
        Long me = viewer(p);
        if (me == null) return login();
        for (JSONObject n : notifications) {
            if (n.getLongValue("id") == id && me.equals(n.getLong("user"))) {
                if (n.getString("read_at") == null) n.put("read_at", now());
                return ok(notificationJson(n));
            }
        }
        return error(404, "通知不存在");
    }
}
