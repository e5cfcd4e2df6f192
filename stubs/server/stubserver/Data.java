// Part of the backend stand-in (see BackendServer), not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's data: stubserver/data.json from the class path, read into a Gson tree that endpoints may
 * change in memory (a new password, a new phone...), plus the state a server keeps: sessions, stored
 * records and short-lived values. Nothing is written back to the file.
 *
 * Sections of data.json: users, areas (tree), brands (tree), systemImages, appVersion, passwordPolicy,
 * businessHelp; later areas add their own sections and read them with {@link #section} / {@link #list}.
 */
public class Data {

    public static final String RESOURCE = "stubserver/data.json";

    private final JsonObject root;
    /** session id -> userId */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, JsonArray> stored = new ConcurrentHashMap<String, JsonArray>();
    private final Map<String, JsonObject> memos = new ConcurrentHashMap<String, JsonObject>();
    private final SecureRandom random = new SecureRandom();

    public Data(JsonObject root) {
        this.root = root;
    }

    /** Loads stubserver/data.json from the class path. */
    public static Data load() throws IOException {
        InputStream in = Data.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IOException(RESOURCE + " is not on the class path");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Data(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    public JsonObject root() {
        return root;
    }

    /** A top-level object of data.json (null when absent). */
    public JsonObject section(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** A top-level array of data.json (empty when absent). */
    public JsonArray list(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public LocalDate today() {
        return LocalDate.now();
    }

    // ---- users and sessions ----

    /** The user whose userId (job number) equals account, ignoring case; null when none. */
    public JsonObject user(String account) {
        if (account == null) {
            return null;
        }
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (account.trim().equalsIgnoreCase(text(u, "userId"))) {
                return u;
            }
        }
        return null;
    }

    /** Opens a session for the user and returns its id. */
    public String openSession(String userId) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder id = new StringBuilder();
        for (byte x : b) {
            id.append(String.format("%02x", x));
        }
        sessions.put(id.toString(), userId);
        return id.toString();
    }

    /** The user of a live session; null when the session is unknown or ended. */
    public JsonObject sessionUser(String session) {
        if (session == null) {
            return null;
        }
        String userId = sessions.get(session);
        return userId == null ? null : user(userId);
    }

    public void endSession(String session) {
        if (session != null) {
            sessions.remove(session);
        }
    }

    // ---- stored changes ----

    /** A list of records the server keeps for kind (e.g. "platformInfo"), in arrival order. */
    public JsonArray stored(String kind) {
        return stored.computeIfAbsent(kind, k -> new JsonArray());
    }

    /** A keyed scratch object for kind (e.g. "smsCode": userId -> code). */
    public JsonObject memo(String kind) {
        return memos.computeIfAbsent(kind, k -> new JsonObject());
    }

    // ---- trees (areas, brands): nodes {code, name, children[...]} ----

    /** The area node with this code, or null. */
    public JsonObject area(String code) {
        return find(section("areas"), code);
    }

    /** The brand/series node with this code, or null. */
    public JsonObject brand(String code) {
        return find(section("brands"), code);
    }

    /** The node with this code in the tree under node (node itself included), or null. */
    public static JsonObject find(JsonObject node, String code) {
        if (node == null || code == null) {
            return null;
        }
        if (code.equals(text(node, "code"))) {
            return node;
        }
        for (JsonElement c : children(node)) {
            JsonObject hit = find(c.getAsJsonObject(), code);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** The code of the parent of the node with this code in the tree under node; "" for the root, null if absent. */
    public static String parentCode(JsonObject node, String code) {
        if (node == null || code == null) {
            return null;
        }
        if (code.equals(text(node, "code"))) {
            return "";
        }
        for (JsonElement c : children(node)) {
            JsonObject child = c.getAsJsonObject();
            if (code.equals(text(child, "code"))) {
                return text(node, "code");
            }
            String p = parentCode(child, code);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    public static JsonArray children(JsonObject node) {
        JsonElement e = node.get("children");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A member as text; "" when absent or null. */
    public static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
