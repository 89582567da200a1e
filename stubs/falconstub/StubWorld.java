/*
 * Stand-in for the social network's servers, part 1 of 2: the state they would hold.
 * The real servers can't be reached from this machine, so FalconStubServer answers the app's API
 * calls from this in-memory world, loaded from a JSON data file (stub-data.json next to this file)
 * and changed by the app's follow/unfollow/block calls and by apply()/advance() between refreshes.
 * Times in the file are "hours ago", taken relative to the moment the file is loaded.
 */
package falconstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubWorld {

    public static final class User {
        public long pk;
        public String username;
        public String fullName;
        public boolean isPrivate;
        public boolean isVerified;
        public String biography = "";
    }

    public static final class Comment {
        public String pk;
        public long userPk;
        public String text;
        public long createdAt;
    }

    public static final class Post {
        public long pk;
        public long ownerPk;
        public String code;
        public long takenAt;
        public final List<Long> likers = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();

        /** The "<media pk>_<owner pk>" id the API uses for a media. */
        public String id() {
            return pk + "_" + ownerPk;
        }
    }

    public static final class Story {
        public long pk;
        public long ownerPk;
        public long takenAt;
        /** Seconds of video for a video story, else 0 (a picture). */
        public int videoSeconds;
        public final List<Long> viewers = new ArrayList<>();

        public String id() {
            return pk + "_" + ownerPk;
        }

        public long expiringAt() {
            return takenAt + 24 * 3600;
        }
    }

    /** The signed-in account of the data file (the login page's default user). */
    public final long account;
    public final long nowAtLoad = System.currentTimeMillis() / 1000;
    public final Map<Long, User> users = new LinkedHashMap<>();
    /** "a follows b" as {a, b}, oldest first; lists are served newest first. */
    private final List<long[]> follows = new ArrayList<>();
    private final Set<String> blocks = new LinkedHashSet<>();
    private final Set<String> requests = new LinkedHashSet<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Story> stories = new ArrayList<>();
    private final List<JsonArray> changes = new ArrayList<>();
    private int nextChange = 0;

    public StubWorld(Path dataFile) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        account = root.get("account").getAsLong();
        for (JsonElement e : root.getAsJsonArray("users")) {
            addUser(e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("follows").entrySet()) {
            for (JsonElement to : e.getValue().getAsJsonArray()) {
                follows.add(new long[]{Long.parseLong(e.getKey()), to.getAsLong()});
            }
        }
        if (root.has("blocks")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("blocks").entrySet()) {
                for (JsonElement to : e.getValue().getAsJsonArray()) {
                    blocks.add(e.getKey() + ">" + to.getAsLong());
                }
            }
        }
        for (JsonElement e : root.getAsJsonArray("posts")) {
            addPost(e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("stories")) {
            addStory(e.getAsJsonObject());
        }
        if (root.has("changes")) {
            for (JsonElement e : root.getAsJsonArray("changes")) {
                changes.add(e.getAsJsonArray());
            }
        }
    }

    private long ago(JsonObject o) {
        return nowAtLoad - (long) (o.get("hours_ago").getAsDouble() * 3600);
    }

    private static String str(JsonObject o, String key, String dflt) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : dflt;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private void addUser(JsonObject o) {
        User u = new User();
        u.pk = o.get("pk").getAsLong();
        u.username = o.get("username").getAsString();
        u.fullName = str(o, "full_name", "");
        u.isPrivate = bool(o, "is_private");
        u.isVerified = bool(o, "is_verified");
        u.biography = str(o, "biography", "");
        users.put(u.pk, u);
    }

    private void addPost(JsonObject o) {
        Post p = new Post();
        p.pk = o.get("pk").getAsLong();
        p.ownerPk = o.get("user").getAsLong();
        p.code = str(o, "code", "P" + p.pk);
        p.takenAt = ago(o);
        if (o.has("likers")) {
            for (JsonElement l : o.getAsJsonArray("likers")) {
                p.likers.add(l.getAsLong());
            }
        }
        if (o.has("comments")) {
            for (JsonElement c : o.getAsJsonArray("comments")) {
                JsonObject co = c.getAsJsonObject();
                Comment cm = new Comment();
                cm.pk = co.get("pk").getAsString();
                cm.userPk = co.get("user").getAsLong();
                cm.text = co.get("text").getAsString();
                cm.createdAt = ago(co);
                p.comments.add(cm);
            }
        }
        posts.add(p);
    }

    private void addStory(JsonObject o) {
        Story s = new Story();
        s.pk = o.get("pk").getAsLong();
        s.ownerPk = o.get("user").getAsLong();
        s.takenAt = ago(o);
        s.videoSeconds = o.has("video_seconds") ? o.get("video_seconds").getAsInt() : 0;
        if (o.has("viewers")) {
            for (JsonElement v : o.getAsJsonArray("viewers")) {
                s.viewers.add(v.getAsLong());
            }
        }
        stories.add(s);
    }

    // ---- queries ----

    public synchronized boolean isFollowing(long from, long to) {
        for (long[] f : follows) {
            if (f[0] == from && f[1] == to) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isBlocking(long from, long to) {
        return blocks.contains(from + ">" + to);
    }

    public synchronized boolean isRequested(long from, long to) {
        return requests.contains(from + ">" + to);
    }

    /** Followers of pk, newest first. */
    public synchronized List<User> followers(long pk) {
        List<User> out = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i)[1] == pk && users.containsKey(follows.get(i)[0])) {
                out.add(users.get(follows.get(i)[0]));
            }
        }
        return out;
    }

    /** Accounts pk follows, newest first. */
    public synchronized List<User> following(long pk) {
        List<User> out = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i)[0] == pk && users.containsKey(follows.get(i)[1])) {
                out.add(users.get(follows.get(i)[1]));
            }
        }
        return out;
    }

    /** Posts of pk, newest first. */
    public synchronized List<Post> postsOf(long pk) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts) {
            if (p.ownerPk == pk) {
                out.add(p);
            }
        }
        out.sort((a, b) -> Long.compare(b.takenAt, a.takenAt));
        return out;
    }

    public synchronized Post post(String mediaId) {
        String pk = mediaId.contains("_") ? mediaId.substring(0, mediaId.indexOf('_')) : mediaId;
        for (Post p : posts) {
            if (String.valueOf(p.pk).equals(pk)) {
                return p;
            }
        }
        return null;
    }

    public synchronized Story story(String storyPk) {
        String pk = storyPk.contains("_") ? storyPk.substring(0, storyPk.indexOf('_')) : storyPk;
        for (Story s : stories) {
            if (String.valueOf(s.pk).equals(pk)) {
                return s;
            }
        }
        return null;
    }

    /** Stories of pk younger than a day, oldest first (the order a reel plays). */
    public synchronized List<Story> activeStories(long pk) {
        long now = System.currentTimeMillis() / 1000;
        List<Story> out = new ArrayList<>();
        for (Story s : stories) {
            if (s.ownerPk == pk && s.expiringAt() > now) {
                out.add(s);
            }
        }
        out.sort((a, b) -> Long.compare(a.takenAt, b.takenAt));
        return out;
    }

    /** All stories of pk, newest first (the archive). */
    public synchronized List<Story> allStories(long pk) {
        List<Story> out = new ArrayList<>();
        for (Story s : stories) {
            if (s.ownerPk == pk) {
                out.add(s);
            }
        }
        out.sort((a, b) -> Long.compare(b.takenAt, a.takenAt));
        return out;
    }

    public synchronized List<User> search(String query, int count) {
        String q = query.toLowerCase();
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (out.size() < count && (u.username.toLowerCase().contains(q) || u.fullName.toLowerCase().contains(q))) {
                out.add(u);
            }
        }
        return out;
    }

    // ---- changes ----

    /** One account follows another (a request if the target is private and not yet followed). */
    public synchronized void follow(long from, long to, boolean asRequest) {
        if (isFollowing(from, to) || isBlocking(to, from) || isBlocking(from, to)) {
            return;
        }
        if (asRequest) {
            requests.add(from + ">" + to);
        } else {
            follows.add(new long[]{from, to});
        }
    }

    public synchronized void unfollow(long from, long to) {
        follows.removeIf(f -> f[0] == from && f[1] == to);
        requests.remove(from + ">" + to);
    }

    /** Blocking also ends the follows both ways, as on the real network. */
    public synchronized void block(long from, long to) {
        blocks.add(from + ">" + to);
        unfollow(from, to);
        unfollow(to, from);
    }

    public synchronized void unblock(long from, long to) {
        blocks.remove(from + ">" + to);
    }

    /** Convenience for tests: follower stops following owner, so the next refresh finds an unfollower. */
    public void removeFollower(long ownerPk, long followerPk) {
        unfollow(followerPk, ownerPk);
    }

    public void addFollower(long ownerPk, long followerPk) {
        follow(followerPk, ownerPk, false);
    }

    /**
     * Applies one change: {"op": follow|unfollow|block|unblock, "from", "to"},
     * {"op": like|unlike, "user", "post"}, {"op": comment, "user", "post", "text"},
     * {"op": view_story, "user", "story"}, {"op": add_user, ...user fields},
     * {"op": add_post|add_story, ...the data file's post/story fields}.
     */
    public synchronized void apply(JsonObject op) {
        String kind = op.get("op").getAsString();
        switch (kind) {
            case "follow": follow(op.get("from").getAsLong(), op.get("to").getAsLong(), false); break;
            case "unfollow": unfollow(op.get("from").getAsLong(), op.get("to").getAsLong()); break;
            case "block": block(op.get("from").getAsLong(), op.get("to").getAsLong()); break;
            case "unblock": unblock(op.get("from").getAsLong(), op.get("to").getAsLong()); break;
            case "like": {
                Post p = post(op.get("post").getAsString());
                long u = op.get("user").getAsLong();
                if (p != null && !p.likers.contains(u)) {
                    p.likers.add(0, u);
                }
                break;
            }
            case "unlike": {
                Post p = post(op.get("post").getAsString());
                if (p != null) {
                    p.likers.remove(Long.valueOf(op.get("user").getAsLong()));
                }
                break;
            }
            case "comment": {
                Post p = post(op.get("post").getAsString());
                if (p != null) {
                    Comment c = new Comment();
                    c.userPk = op.get("user").getAsLong();
                    c.text = op.get("text").getAsString();
                    c.createdAt = System.currentTimeMillis() / 1000;
                    c.pk = String.valueOf(18000000000000000L + c.createdAt * 10 + p.comments.size());
                    p.comments.add(0, c);
                }
                break;
            }
            case "view_story": {
                Story s = story(op.get("story").getAsString());
                long u = op.get("user").getAsLong();
                if (s != null && !s.viewers.contains(u)) {
                    s.viewers.add(0, u);
                }
                break;
            }
            case "add_user": addUser(op); break;
            case "add_post": addPost(op); break;
            case "add_story": addStory(op); break;
            default: throw new IllegalArgumentException("unknown op " + kind);
        }
    }

    /** Applies the next step of the data file's "changes"; false when none is left. */
    public synchronized boolean advance() {
        if (nextChange >= changes.size()) {
            return false;
        }
        for (JsonElement op : changes.get(nextChange++)) {
            apply(op.getAsJsonObject());
        }
        return true;
    }

    public synchronized int remainingChanges() {
        return changes.size() - nextChange;
    }
}
