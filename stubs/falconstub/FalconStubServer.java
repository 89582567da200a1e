/*
 * Stand-in for the social network's servers, part 2 of 2: a small local HTTP server.
 * The real private API, web API, login page and image hosts can't be had on this machine, so this
 * server answers on the loopback address the routes the app's FalconApi (under <base>api/) and WebApi (under
 * <base>web/) name, with the JSON shapes the app's retro.falconapi models read, from a StubWorld
 * loaded from stub-data.json. It also serves the login page (<base>accounts/login/) that sets the
 * session and csrftoken cookies, plain generated images (and silent WAV for video stories) under
 * <base>media/, and a few /_stub/ routes to change the data between refreshes. Start:
 * FalconStubServer.start(port, dataFile) in a test, or its main(args) = [port (default 8080,
 * 0 = any)] [data file]; the app reads the printed URL
 * through the system property falcon.baseUrl (or its falcon_base_url string).
 */
package falconstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class FalconStubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final long DAY = 24 * 3600;

    private final HttpServer server;
    private final ExecutorService executor;
    private final StubWorld world;
    private final String url;
    /** Accounts whose session the server no longer accepts (login_required until they sign in again). */
    private final Set<Long> revoked = ConcurrentHashMap.newKeySet();
    private final List<Fault> faults = new ArrayList<>();
    public int listPageSize = 20;
    public int feedPageSize = 6;
    public int commentPageSize = 10;
    public boolean log = false;

    private static final class Fault {
        String pathPart;
        int status;
        String message;
        int times;
    }

    private FalconStubServer(int port, StubWorld world) throws IOException {
        this.world = world;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "falconstub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** Starts on the loopback address at port (0 = any free port) with the given data file. */
    public static FalconStubServer start(int port, Path dataFile) throws IOException {
        FalconStubServer s = new FalconStubServer(port, new StubWorld(dataFile));
        s.server.start();
        return s;
    }

    /** Starts with stub-data.json: system property falconstub.data, else stubs/falconstub/ under the working folder. */
    public static FalconStubServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    public static Path defaultDataFile() {
        String prop = System.getProperty("falconstub.data");
        if (prop != null) {
            return Paths.get(prop);
        }
        Path p = Paths.get(System.getProperty("user.dir"), "stubs", "falconstub", "stub-data.json");
        return Files.exists(p) ? p : Paths.get("stub-data.json");
    }

    /** The base URL, ending with "/": what the app's falcon.baseUrl setting takes. */
    public String getUrl() {
        return url;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public StubWorld world() {
        return world;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The server answers login_required for this account until it signs in again. */
    public void revokeSession(long pk) {
        revoked.add(pk);
    }

    /** The next `times` requests whose path contains pathPart fail with this status and message. */
    public synchronized void failNext(String pathPart, int status, String message, int times) {
        Fault f = new Fault();
        f.pathPart = pathPart;
        f.status = status;
        f.message = message;
        f.times = times;
        faults.add(f);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
        FalconStubServer s = start(port, data);
        s.log = true;
        System.out.println("falconstub (stand-in for the social network's servers) on " + s.getUrl());
        System.out.println("data " + data.toAbsolutePath() + ", account " + s.world.account
                + " (" + s.world.users.get(s.world.account).username + "); login page " + s.getUrl() + "accounts/login/");
    }

    // ---------------------------------------------------------------- sessions and cookies

    private static String sessionToken(long pk) {
        // The token depends only on the account id, so every login and every server restart yields
        // the same cookie, and only revokeSession ends a session; a real login issues a new
        // session each time.
        long h = pk * 0x9E3779B97F4A7C15L;
        return pk + "%3A" + Long.toHexString(h ^ (h >>> 29));
    }

    private static String csrfToken(long pk) {
        return "csrf" + Long.toHexString(pk * 0xC2B2AE3D27D4EB4FL).toUpperCase();
    }

    private static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> out = new HashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    out.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        return out;
    }

    /** The signed-in account of the request, or 0 when there is no valid session cookie. */
    private long sessionPk(HttpExchange ex) {
        String token = cookies(ex).get("sessionid");
        if (token == null) {
            return 0;
        }
        String decoded = token.replace("%3A", ":");
        try {
            long pk = Long.parseLong(decoded.substring(0, decoded.indexOf(':')));
            return sessionToken(pk).equals(token.replace(":", "%3A")) && !revoked.contains(pk) && world.users.containsKey(pk) ? pk : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static Map<String, String> params(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void json(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        return o;
    }

    /** The error body the app's ErrorParser reads: message and status "fail". */
    private static void fail(HttpExchange ex, int status, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("status", "fail");
        json(ex, status, o);
    }

    private static void html(HttpExchange ex, int status, String title, String bodyHtml) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body style=\"font-family:sans-serif;max-width:360px;margin:40px auto\">"
                + bodyHtml + "</body></html>";
        send(ex, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static final Pattern USER_LIST = Pattern.compile("/api/v1/friendships/(\\d+)/(followers|following)/");
    private static final Pattern USER_INFO = Pattern.compile("/api/v1/users/(\\d+)/info/");
    private static final Pattern USER_STORY = Pattern.compile("/api/v1/feed/user/(\\d+)/story/?");
    private static final Pattern USER_FEED = Pattern.compile("/api/v1/feed/user/(\\d+)/");
    private static final Pattern MEDIA = Pattern.compile("/api/v1/media/([^/]+)/(info|comments|likers|list_reel_media_viewer)/");
    private static final Pattern FRIENDSHIP = Pattern.compile("/api/v1/friendships/(show|create|destroy|block|unblock)/(\\d+)/");

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (log) {
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            if (path.startsWith("/api/") || path.startsWith("/web/")) {
                Fault f = takeFault(path);
                if (f != null) {
                    fail(ex, f.status, f.message);
                } else {
                    api(ex, path, params(ex.getRequestURI().getRawQuery()));
                }
            } else if (path.startsWith("/accounts/login")) {
                login(ex);
            } else if (path.equals("/")) {
                long me = sessionPk(ex);
                html(ex, 200, "Home", me == 0 ? "<p>Not signed in. <a href=\"/accounts/login/\">Log in</a></p>"
                        : "<p>Signed in as @" + esc(world.users.get(me).username) + ".</p>");
            } else if (path.startsWith("/media/v/")) {
                StubWorld.Story s = world.story(path.substring("/media/v/".length()));
                send(ex, 200, "audio/wav", wav(s == null ? 1 : s.videoSeconds));
            } else if (path.startsWith("/media/")) {
                send(ex, 200, "image/png", png(160, 160, path.hashCode()));
            } else if (path.startsWith("/_stub/")) {
                admin(ex, path);
            } else {
                fail(ex, 404, "Page not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            fail(ex, 500, "stub error: " + e);
        } finally {
            ex.close();
        }
    }

    private synchronized Fault takeFault(String path) {
        for (Fault f : faults) {
            if (f.times > 0 && path.contains(f.pathPart)) {
                f.times--;
                return f;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- login page

    private void login(HttpExchange ex) throws IOException {
        String error = "";
        if (ex.getRequestMethod().equals("POST")) {
            Map<String, String> form = params(body(ex));
            StubWorld.User user = null;
            for (StubWorld.User u : world.users.values()) {
                if (u.username.equalsIgnoreCase(form.getOrDefault("username", "").trim())) {
                    user = u;
                }
            }
            if (user == null) {
                error = "The username you entered doesn't belong to an account.";
            } else if (form.getOrDefault("password", "").isEmpty()) {
                error = "Please enter your password.";
            } else {
                revoked.remove(user.pk);
                String attrs = "; Path=/; Max-Age=31536000";
                ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + sessionToken(user.pk) + attrs + "; HttpOnly");
                ex.getResponseHeaders().add("Set-Cookie", "csrftoken=" + csrfToken(user.pk) + attrs);
                ex.getResponseHeaders().add("Set-Cookie", "ds_user_id=" + user.pk + attrs);
                ex.getResponseHeaders().set("Location", url);
                send(ex, 302, "text/html; charset=utf-8", new byte[0]);
                return;
            }
        } else {
            ex.getResponseHeaders().add("Set-Cookie", "csrftoken=" + csrfToken(0) + "; Path=/; Max-Age=31536000");
        }
        String suggested = world.users.get(world.account).username;
        html(ex, 200, "Login", "<h2>Log in</h2>"
                + (error.isEmpty() ? "" : "<p id=\"error\" style=\"color:#c00\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"/accounts/login/\">"
                + "<p><input name=\"username\" placeholder=\"Username\" value=\"" + esc(suggested) + "\"></p>"
                + "<p><input name=\"password\" type=\"password\" placeholder=\"Password\" value=\"stub\"></p>"
                + "<p><button type=\"submit\">Log in</button></p></form>");
    }

    // ---------------------------------------------------------------- admin (changes between refreshes)

    private void admin(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        JsonObject o = ok();
        switch (path) {
            case "/_stub/advance":
                o.addProperty("applied", world.advance());
                o.addProperty("remaining", world.remainingChanges());
                break;
            case "/_stub/apply": {
                JsonElement e = JsonParser.parseString(body(ex));
                for (JsonElement op : e.isJsonArray() ? e.getAsJsonArray() : single(e)) {
                    world.apply(op.getAsJsonObject());
                }
                break;
            }
            case "/_stub/revoke":
                revokeSession(Long.parseLong(q.get("pk")));
                break;
            case "/_stub/fail":
                failNext(q.get("path"), Integer.parseInt(q.getOrDefault("status", "429")),
                        q.getOrDefault("message", "Please wait a few minutes before you try again."),
                        Integer.parseInt(q.getOrDefault("times", "1")));
                break;
            default:
                fail(ex, 404, "Page not found");
                return;
        }
        json(ex, 200, o);
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    // ---------------------------------------------------------------- the APIs

    /** Why `me` may not see t's lists, posts or stories (null when it may): blocked, or private and not followed. */
    private String denied(HttpExchange ex, long me, StubWorld.User t) throws IOException {
        if (world.isBlocking(t.pk, me)) {
            fail(ex, 404, "User not found");
            return "blocked";
        }
        if (t.isPrivate && t.pk != me && !world.isFollowing(me, t.pk)) {
            fail(ex, 400, "Not authorized to view user");
            return "private";
        }
        return null;
    }

    private StubWorld.User user(HttpExchange ex, String pk) throws IOException {
        StubWorld.User u = world.users.get(Long.parseLong(pk));
        if (u == null) {
            fail(ex, 404, "User not found");
        }
        return u;
    }

    private void api(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        long me = sessionPk(ex);
        Matcher m;
        // User info is the one call that also answers without a session (the app's anonymous client).
        if ((m = USER_INFO.matcher(path)).matches()) {
            StubWorld.User u = user(ex, m.group(1));
            if (u == null) {
                return;
            }
            if (me != 0 && world.isBlocking(u.pk, me)) {
                fail(ex, 404, "User not found");
                return;
            }
            JsonObject o = ok();
            o.add("user", fullUser(u));
            json(ex, 200, o);
            return;
        }
        if (me == 0) {
            JsonObject o = new JsonObject();
            o.addProperty("message", "login_required");
            o.addProperty("logout_reason", 2);
            o.addProperty("status", "fail");
            json(ex, 403, o);
            return;
        }
        if (path.equals("/web/query")) {
            webFollowers(ex, me, q);
        } else if ((m = USER_LIST.matcher(path)).matches()) {
            StubWorld.User u = user(ex, m.group(1));
            if (u == null || denied(ex, me, u) != null) {
                return;
            }
            List<StubWorld.User> all = m.group(2).equals("followers") ? world.followers(u.pk) : world.following(u.pk);
            int from = offset(q.get("max_id"));
            int to = Math.min(all.size(), from + listPageSize);
            JsonObject o = ok();
            o.add("users", users(all.subList(Math.min(from, to), to)));
            o.addProperty("big_list", all.size() > listPageSize);
            o.addProperty("page_size", listPageSize);
            o.addProperty("next_max_id", to < all.size() ? String.valueOf(to) : null);
            o.addProperty("more_available", to < all.size());
            json(ex, 200, o);
        } else if ((m = USER_STORY.matcher(path)).matches()) {
            StubWorld.User u = user(ex, m.group(1));
            if (u == null || denied(ex, me, u) != null) {
                return;
            }
            JsonObject o = ok();
            o.add("reel", reel(me, u, world.activeStories(u.pk)));
            o.add("broadcast", JsonNull.INSTANCE);
            json(ex, 200, o);
        } else if ((m = USER_FEED.matcher(path)).matches()) {
            StubWorld.User u = user(ex, m.group(1));
            if (u == null || denied(ex, me, u) != null) {
                return;
            }
            List<StubWorld.Post> all = world.postsOf(u.pk);
            int from = offset(q.get("max_id"));
            int to = Math.min(all.size(), from + feedPageSize);
            JsonArray items = new JsonArray();
            for (StubWorld.Post p : all.subList(Math.min(from, to), to)) {
                items.add(postItem(p));
            }
            JsonObject o = ok();
            o.add("items", items);
            o.addProperty("num_results", items.size());
            o.addProperty("more_available", to < all.size());
            o.addProperty("next_max_id", to < all.size() ? String.valueOf(to) : null);
            json(ex, 200, o);
        } else if ((m = MEDIA.matcher(path)).matches()) {
            media(ex, me, m.group(1), m.group(2), q);
        } else if ((m = FRIENDSHIP.matcher(path)).matches()) {
            friendship(ex, me, m.group(1), m.group(2));
        } else if (path.equals("/api/v1/users/search/")) {
            int count = Integer.parseInt(q.getOrDefault("count", "30"));
            List<StubWorld.User> found = world.search(q.getOrDefault("query", ""), count);
            JsonObject o = ok();
            o.add("users", users(found));
            o.addProperty("num_results", found.size());
            o.addProperty("has_more", false);
            json(ex, 200, o);
        } else if (path.equals("/api/v1/accounts/current_user/")) {
            JsonObject o = ok();
            o.add("user", fullUser(world.users.get(me)));
            json(ex, 200, o);
        } else if (path.equals("/api/v1/archive/reel/day_shells/")) {
            archive(ex, me);
        } else if (path.equals("/api/v1/feed/reels_tray/") && ex.getRequestMethod().equals("POST")) {
            tray(ex, me);
        } else if (path.equals("/api/v1/feed/reels_media/") && ex.getRequestMethod().equals("POST")) {
            reelsMedia(ex, me, params(body(ex)).getOrDefault("user_ids", "[]"));
        } else {
            fail(ex, 404, "Page not found");
        }
    }

    /** The private API's cursor is the offset into the list, as a string. */
    private static int offset(String maxId) {
        try {
            return maxId == null || maxId.isEmpty() ? 0 : Math.max(0, Integer.parseInt(maxId));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void webFollowers(HttpExchange ex, long me, Map<String, String> q) throws IOException {
        // Any non-empty query_hash is accepted here, whereas the real web endpoint answers only
        // the hashes of queries it knows.
        if (q.getOrDefault("query_hash", "").isEmpty()) {
            fail(ex, 400, "invalid query_hash");
            return;
        }
        StubWorld.User u = user(ex, q.getOrDefault("id", "0"));
        if (u == null || denied(ex, me, u) != null) {
            return;
        }
        List<StubWorld.User> all = world.followers(u.pk);
        int from = 0;
        try {
            String after = new String(Base64.getDecoder().decode(q.getOrDefault("after", "")), StandardCharsets.UTF_8);
            from = after.startsWith("offset:") ? Integer.parseInt(after.substring(7)) : 0;
        } catch (RuntimeException ignored) {
            // an unreadable cursor starts again from the top
        }
        int first = Integer.parseInt(q.getOrDefault("first", "50"));
        int to = Math.min(all.size(), from + first);
        JsonArray edges = new JsonArray();
        for (StubWorld.User f : all.subList(Math.min(from, to), to)) {
            JsonObject node = new JsonObject();
            node.addProperty("id", String.valueOf(f.pk));
            node.addProperty("username", f.username);
            node.addProperty("full_name", f.fullName);
            node.addProperty("profile_pic_url", picUrl(f));
            node.addProperty("is_private", f.isPrivate);
            node.addProperty("is_verified", f.isVerified);
            JsonObject edge = new JsonObject();
            edge.add("node", node);
            edges.add(edge);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("has_next_page", to < all.size());
        pageInfo.addProperty("end_cursor", to < all.size()
                ? Base64.getEncoder().encodeToString(("offset:" + to).getBytes(StandardCharsets.UTF_8)) : "");
        JsonObject edgeFollowedBy = new JsonObject();
        edgeFollowedBy.addProperty("count", all.size());
        edgeFollowedBy.add("page_info", pageInfo);
        edgeFollowedBy.add("edges", edges);
        JsonObject user = new JsonObject();
        user.add("edge_followed_by", edgeFollowedBy);
        JsonObject data = new JsonObject();
        data.add("user", user);
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("status", "ok");
        json(ex, 200, o);
    }

    private void media(HttpExchange ex, long me, String mediaId, String what, Map<String, String> q) throws IOException {
        if (what.equals("list_reel_media_viewer")) {
            StubWorld.Story s = world.story(mediaId);
            if (s == null) {
                fail(ex, 404, "Media not found or unavailable");
                return;
            }
            if (s.ownerPk != me) {
                fail(ex, 400, "Not authorized to view viewers");
                return;
            }
            List<StubWorld.User> viewers = usersOf(s.viewers);
            int from = offset(q.get("max_id"));
            int to = Math.min(viewers.size(), from + listPageSize);
            JsonObject o = ok();
            o.add("users", users(viewers.subList(Math.min(from, to), to)));
            o.addProperty("next_max_id", to < viewers.size() ? String.valueOf(to) : "");
            o.addProperty("user_count", viewers.size());
            o.addProperty("total_viewer_count", viewers.size());
            o.add("updated_media", storyItem(me, s));
            json(ex, 200, o);
            return;
        }
        StubWorld.Post p = world.post(mediaId);
        if (p == null) {
            fail(ex, 404, "Media not found or unavailable");
            return;
        }
        StubWorld.User owner = world.users.get(p.ownerPk);
        if (owner != null && denied(ex, me, owner) != null) {
            return;
        }
        JsonObject o = ok();
        switch (what) {
            case "info": {
                JsonArray items = new JsonArray();
                items.add(postItem(p));
                o.add("items", items);
                o.addProperty("num_results", 1);
                o.addProperty("more_available", false);
                break;
            }
            case "likers":
                o.add("users", users(usersOf(p.likers)));
                o.addProperty("user_count", p.likers.size());
                break;
            default: { // comments, newest first
                List<StubWorld.Comment> all = new ArrayList<>(p.comments);
                all.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
                int from = offset(q.get("max_id"));
                int to = Math.min(all.size(), from + commentPageSize);
                JsonArray comments = new JsonArray();
                for (StubWorld.Comment c : all.subList(Math.min(from, to), to)) {
                    JsonObject co = new JsonObject();
                    co.addProperty("pk", c.pk);
                    co.addProperty("user_id", c.userPk);
                    co.addProperty("text", c.text);
                    co.addProperty("created_at", c.createdAt);
                    StubWorld.User cu = world.users.get(c.userPk);
                    co.add("user", cu == null ? JsonNull.INSTANCE : shortUser(cu));
                    comments.add(co);
                }
                o.add("comments", comments);
                o.addProperty("comment_count", all.size());
                // Comments are never reported as disabled here, whereas on the real service an
                // owner can turn them off.
                o.addProperty("comments_disabled", false);
                o.addProperty("has_more_comments", to < all.size());
                o.addProperty("next_max_id", to < all.size() ? String.valueOf(to) : null);
                o.add("next_min_id", JsonNull.INSTANCE);
            }
        }
        json(ex, 200, o);
    }

    private void friendship(HttpExchange ex, long me, String action, String targetPk) throws IOException {
        StubWorld.User t = user(ex, targetPk);
        if (t == null) {
            return;
        }
        switch (action) {
            case "create":
                if (world.isBlocking(t.pk, me)) {
                    fail(ex, 404, "User not found");
                    return;
                }
                world.follow(me, t.pk, t.isPrivate && !world.isFollowing(me, t.pk));
                break;
            case "destroy":
                world.unfollow(me, t.pk);
                break;
            case "block":
                world.block(me, t.pk);
                break;
            case "unblock":
                world.unblock(me, t.pk);
                break;
            default: // show
                break;
        }
        JsonObject status = friendshipStatus(me, t);
        JsonObject o = action.equals("create") || action.equals("destroy") ? ok() : status;
        if (o != status) {
            status.remove("status");
            o.add("friendship_status", status);
        }
        json(ex, 200, o);
    }

    private JsonObject friendshipStatus(long me, StubWorld.User t) {
        JsonObject o = ok();
        o.addProperty("following", world.isFollowing(me, t.pk));
        o.addProperty("followed_by", world.isFollowing(t.pk, me));
        o.addProperty("blocking", world.isBlocking(me, t.pk));
        // muting, is_bestie and is_restricted are always false here, while the real service
        // reports each of them from the account's actual settings.
        o.addProperty("muting", false);
        o.addProperty("is_private", t.isPrivate);
        o.addProperty("incoming_request", world.isRequested(t.pk, me));
        o.addProperty("outgoing_request", world.isRequested(me, t.pk));
        o.addProperty("is_bestie", false);
        o.addProperty("is_restricted", false);
        return o;
    }

    /** The own archive: one day shell per UTC day holding own stories, newest day first. */
    private void archive(HttpExchange ex, long me) throws IOException {
        Map<Long, Integer> days = new LinkedHashMap<>();
        for (StubWorld.Story s : world.allStories(me)) {
            days.merge(s.takenAt - s.takenAt % DAY, 1, Integer::sum);
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<Long, Integer> d : days.entrySet()) {
            JsonObject shell = new JsonObject();
            shell.addProperty("id", "archiveDay:" + d.getKey());
            shell.addProperty("media_count", d.getValue());
            shell.addProperty("timestamp", d.getKey());
            items.add(shell);
        }
        JsonObject o = ok();
        o.add("items", items);
        o.addProperty("num_results", items.size());
        o.addProperty("more_available", false);
        json(ex, 200, o);
    }

    /** user_ids comes as a bracketed list, quoted or not: ["archiveDay:1", "123"]. */
    private void reelsMedia(HttpExchange ex, long me, String userIds) throws IOException {
        JsonObject reels = new JsonObject();
        for (String raw : userIds.replace("[", "").replace("]", "").split(",")) {
            String id = raw.trim().replace("\"", "");
            if (id.isEmpty()) {
                continue;
            }
            List<StubWorld.Story> stories = new ArrayList<>();
            StubWorld.User owner;
            if (id.startsWith("archiveDay:")) {
                long day = Long.parseLong(id.substring("archiveDay:".length()));
                owner = world.users.get(me);
                for (StubWorld.Story s : world.allStories(me)) {
                    if (s.takenAt - s.takenAt % DAY == day) {
                        stories.add(0, s);
                    }
                }
            } else {
                owner = world.users.get(Long.parseLong(id));
                if (owner == null || world.isBlocking(owner.pk, me)
                        || owner.isPrivate && owner.pk != me && !world.isFollowing(me, owner.pk)) {
                    continue;
                }
                stories = world.activeStories(owner.pk);
            }
            JsonObject reel = reel(me, owner, stories);
            reel.addProperty("id", id);
            reels.add(id, reel);
        }
        JsonObject o = ok();
        o.add("reels", reels);
        json(ex, 200, o);
    }

    /** Own reel first, then followed accounts with live stories; items only for the first two entries. */
    private void tray(HttpExchange ex, long me) throws IOException {
        List<StubWorld.User> owners = new ArrayList<>();
        owners.add(world.users.get(me));
        owners.addAll(world.following(me));
        JsonArray tray = new JsonArray();
        for (StubWorld.User u : owners) {
            List<StubWorld.Story> stories = world.activeStories(u.pk);
            if (stories.isEmpty() || world.isBlocking(u.pk, me)) {
                continue;
            }
            JsonObject entry = new JsonObject();
            JsonArray mediaIds = new JsonArray();
            JsonArray items = new JsonArray();
            for (StubWorld.Story s : stories) {
                mediaIds.add(String.valueOf(s.pk));
                items.add(storyItem(me, s));
            }
            entry.addProperty("id", u.pk);
            entry.add("user", shortUser(u));
            entry.add("media_ids", mediaIds);
            entry.addProperty("ranked_position", tray.size() + 1);
            // Reels are always reported as unseen (seen 0) here and in reel, whereas the real
            // service records which reels the account has already watched.
            entry.addProperty("seen", 0);
            entry.addProperty("latest_reel_media", stories.get(stories.size() - 1).takenAt);
            entry.addProperty("expiring_at", stories.get(stories.size() - 1).expiringAt());
            entry.addProperty("media_count", stories.size());
            entry.add("items", tray.size() < 2 ? items : JsonNull.INSTANCE);
            tray.add(entry);
        }
        JsonObject o = ok();
        o.add("tray", tray);
        json(ex, 200, o);
    }

    // ---------------------------------------------------------------- JSON shapes of the models

    private String picUrl(StubWorld.User u) {
        return url + "media/u/" + u.pk + ".png";
    }

    private List<StubWorld.User> usersOf(List<Long> pks) {
        List<StubWorld.User> out = new ArrayList<>();
        for (Long pk : pks) {
            StubWorld.User u = world.users.get(pk);
            if (u != null) {
                out.add(u);
            }
        }
        return out;
    }

    private JsonArray users(List<StubWorld.User> list) {
        JsonArray a = new JsonArray();
        for (StubWorld.User u : list) {
            a.add(shortUser(u));
        }
        return a;
    }

    /** FalconUserShortOutput. */
    private JsonObject shortUser(StubWorld.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("pk", u.pk);
        o.addProperty("username", u.username);
        o.addProperty("full_name", u.fullName);
        o.addProperty("is_private", u.isPrivate);
        o.addProperty("profile_pic_url", picUrl(u));
        o.addProperty("profile_pic_id", u.pk + "_pic");
        o.addProperty("is_verified", u.isVerified);
        return o;
    }

    /** FalconUserFullOutput: the counts always match the lists the server pages. */
    private JsonObject fullUser(StubWorld.User u) {
        JsonObject o = shortUser(u);
        o.addProperty("follower_count", world.followers(u.pk).size());
        o.addProperty("following_count", world.following(u.pk).size());
        o.addProperty("media_count", world.postsOf(u.pk).size());
        o.addProperty("biography", u.biography);
        o.addProperty("external_url", "");
        JsonObject hd = new JsonObject();
        hd.addProperty("url", url + "media/u/" + u.pk + "_hd.png");
        hd.addProperty("width", 320);
        hd.addProperty("height", 320);
        o.add("hd_profile_pic_url_info", hd);
        return o;
    }

    private JsonObject imageVersions(String base, int width, int height) {
        JsonArray candidates = new JsonArray();
        for (int scale : new int[]{1, 4}) {
            JsonObject c = new JsonObject();
            c.addProperty("width", width / scale);
            c.addProperty("height", height / scale);
            c.addProperty("url", base + "_" + width / scale + ".png");
            candidates.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("candidates", candidates);
        return o;
    }

    /** FalconItemOutput (a post). */
    private JsonObject postItem(StubWorld.Post p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id());
        o.addProperty("pk", p.pk);
        o.addProperty("code", p.code);
        o.addProperty("taken_at", p.takenAt);
        o.addProperty("like_count", p.likers.size());
        o.addProperty("comment_count", p.comments.size());
        // Every post is reported as a single image here, with none of the video or carousel posts
        // the real service also has.
        o.addProperty("media_type", 1);
        StubWorld.User owner = world.users.get(p.ownerPk);
        o.add("user", owner == null ? JsonNull.INSTANCE : shortUser(owner));
        o.add("image_versions2", imageVersions(url + "media/p/" + p.pk, 1080, 1080));
        return o;
    }

    /** UserStoryFeedOutput.Item; viewer counts only on the account's own stories. */
    private JsonObject storyItem(long me, StubWorld.Story s) {
        JsonObject o = new JsonObject();
        o.addProperty("taken_at", s.takenAt);
        o.addProperty("pk", String.valueOf(s.pk));
        o.addProperty("id", s.id());
        o.addProperty("device_timestamp", s.takenAt * 1000);
        o.addProperty("media_type", s.videoSeconds > 0 ? 2 : 1);
        o.addProperty("code", "S" + Long.toString(s.pk, 36));
        o.addProperty("client_cache_key", Base64.getEncoder().encodeToString(s.id().getBytes(StandardCharsets.UTF_8)));
        o.addProperty("filter_type", 0);
        o.add("image_versions2", imageVersions(url + "media/s/" + s.pk, 1080, 1920));
        o.addProperty("original_width", 1080);
        o.addProperty("original_height", 1920);
        StubWorld.User owner = world.users.get(s.ownerPk);
        JsonObject user = shortUser(owner);
        user.addProperty("has_anonymous_profile_picture", false);
        user.addProperty("is_unpublished", false);
        user.addProperty("is_favorite", false);
        o.add("user", user);
        o.addProperty("caption_is_edited", false);
        o.addProperty("caption_position", 0);
        o.addProperty("is_reel_media", true);
        o.addProperty("photo_of_you", false);
        o.add("caption", JsonNull.INSTANCE);
        o.addProperty("can_viewer_save", true);
        o.addProperty("organic_tracking_token", "");
        o.addProperty("expiring_at", s.expiringAt());
        o.addProperty("can_reshare", true);
        o.addProperty("can_reply", true);
        o.addProperty("is_pride_media", false);
        o.add("reel_mentions", new JsonArray());
        if (s.videoSeconds > 0) {
            JsonObject video = new JsonObject();
            video.addProperty("type", 101);
            video.addProperty("width", 720);
            video.addProperty("height", 1280);
            video.addProperty("url", url + "media/v/" + s.pk);
            video.addProperty("id", s.pk + "v");
            JsonArray versions = new JsonArray();
            versions.add(video);
            o.add("video_versions", versions);
        } else {
            o.add("video_versions", JsonNull.INSTANCE);
        }
        o.addProperty("supports_reel_reactions", false);
        o.addProperty("show_one_tap_fb_share_tooltip", false);
        o.addProperty("has_shared_to_fb", 0);
        o.addProperty("has_audio", s.videoSeconds > 0);
        o.addProperty("video_duration", s.videoSeconds);
        if (s.ownerPk == me) {
            o.addProperty("viewer_count", s.viewers.size());
            o.addProperty("total_viewer_count", s.viewers.size());
            o.add("viewers", users(usersOf(s.viewers.subList(0, Math.min(3, s.viewers.size())))));
        } else {
            o.add("viewer_count", JsonNull.INSTANCE);
            o.add("total_viewer_count", JsonNull.INSTANCE);
            o.add("viewers", JsonNull.INSTANCE);
        }
        o.add("viewer_cursor", JsonNull.INSTANCE);
        return o;
    }

    /** UserStoryFeedOutput.Reel (an empty item list when the user has no live story). */
    private JsonObject reel(long me, StubWorld.User u, List<StubWorld.Story> stories) {
        JsonArray items = new JsonArray();
        for (StubWorld.Story s : stories) {
            items.add(storyItem(me, s));
        }
        long latest = stories.isEmpty() ? 0 : stories.get(stories.size() - 1).takenAt;
        JsonObject status = friendshipStatus(me, u);
        status.remove("status");
        JsonObject user = shortUser(u);
        user.add("friendship_status", status);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(u.pk));
        o.addProperty("latest_reel_media", latest);
        o.addProperty("expiring_at", latest == 0 ? 0 : latest + DAY);
        o.addProperty("seen", 0);
        o.addProperty("can_reply", true);
        o.addProperty("can_reshare", true);
        o.addProperty("reel_type", "user_reel");
        o.add("user", user);
        o.add("items", items);
        o.addProperty("prefetch_count", 0);
        o.addProperty("has_besties_media", false);
        o.addProperty("media_count", items.size());
        o.addProperty("has_pride_media", false);
        return o;
    }

    // ---------------------------------------------------------------- images

    /** A video story's media: seconds of silence as 8 kHz mono 16-bit PCM in a WAV file (no encoder here). */
    static byte[] wav(int seconds) {
        int data = 8000 * 2 * Math.max(1, seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return b.array();
    }

    /** A plain PNG (diagonal stripes of one colour) so image loads have something to show. */
    static byte[] png(int w, int h, int seed) {
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        int light = rgb | 0x303030;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = ((x + y) / 16) % 2 == 0 ? rgb : light;
                raw.write(c >> 16 & 0xFF);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
