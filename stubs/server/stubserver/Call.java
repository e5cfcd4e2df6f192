// Part of the backend stand-in (see BackendServer), not the real server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * One request as an {@link Endpoint} sees it: the params, the data, the session's user and the raw path.
 * Params come from a JSON body (what the app's JsonFormRequest posts) or from a form-encoded body or query
 * string; lgParam and osInfo may be nested objects or JSON text, {@link #obj} takes both.
 */
public class Call {

    private final String path;
    private final JsonObject params;
    private final Data data;
    private final String baseUrl;
    private final String tlsBaseUrl;
    private String message = "成功";

    public Call(String path, JsonObject params, Data data, String baseUrl, String tlsBaseUrl) {
        this.path = path;
        this.params = params;
        this.data = data;
        this.baseUrl = baseUrl;
        this.tlsBaseUrl = tlsBaseUrl;
    }

    /** The raw request path, e.g. "/oapp/memacct/login". */
    public String path() {
        return path;
    }

    public JsonObject params() {
        return params;
    }

    public Data data() {
        return data;
    }

    /** A param as text; null when absent or JSON null. An object or array gives its JSON text. */
    public String str(String name) {
        JsonElement e = params.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String str(String name, String dflt) {
        String s = str(name);
        return s == null ? dflt : s;
    }

    /** A param as a number (sent as a JSON number or as text); Fail 201 when absent or not a number. */
    public double num(String name) throws Fail {
        String s = str(name);
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(Fail.REFUSED, "参数错误: " + name);
        }
    }

    /** A param that is a JSON object, sent nested or as JSON text; null when absent or not an object. */
    public JsonObject obj(String name) {
        JsonElement e = params.get(name);
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException bad) {
                return null;
            }
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** lgParam.session, or null. */
    public String session() {
        JsonObject lg = obj("lgParam");
        if (lg == null || !lg.has("session") || lg.get("session").isJsonNull()) {
            return null;
        }
        return lg.get("session").getAsString();
    }

    /** The user of the live session named in lgParam; Fail 203 (what the app handles as "not logged in") without one. */
    public JsonObject user() throws Fail {
        JsonObject u = data.sessionUser(session());
        if (u == null) {
            throw new Fail(Fail.NO_SESSION, "登录已失效，请重新登录");
        }
        return u;
    }

    /** The session user's userId (needs a live session, as {@link #user}). */
    public String userId() throws Fail {
        return Data.text(user(), "userId");
    }

    /** The user named by the userId param (no session needed); Fail 201 when there is none. */
    public JsonObject namedUser() throws Fail {
        JsonObject u = data.user(str("userId"));
        if (u == null) {
            throw new Fail(Fail.REFUSED, "用户不存在");
        }
        return u;
    }

    /** A link for the app: data paths starting with "/" are served by this server. */
    public String link(String pathOrUrl) {
        if (pathOrUrl != null && pathOrUrl.startsWith("/")) {
            return baseUrl + pathOrUrl;
        }
        return pathOrUrl;
    }

    /** A link to this server's TLS port, for what the app downloads over HTTPS (see BackendServer). */
    public String tlsLink(String path) {
        return tlsBaseUrl + path;
    }

    /** responseMsg of a success reply (default "成功"). */
    public void setMessage(String message) {
        this.message = message;
    }

    public String message() {
        return message;
    }

    /**
     * Reads the params: a body that is a JSON object is taken as it is; otherwise the body and the query
     * string are form-decoded, each value a string.
     */
    static JsonObject parseParams(String rawQuery, byte[] body) {
        JsonObject params = new JsonObject();
        addForm(params, rawQuery);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (java.util.Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        } else {
            addForm(params, text);
        }
        return params;
    }

    private static void addForm(JsonObject params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.add(key, new JsonPrimitive(value));
        }
    }
}
