// Part of the backend stand-in (see BackendServer), not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Settings and notices: the page addresses of the modules opened in a web view (foreignUrls in data.json)
 * and the suggestion feedback, kept in stored("feedback").
 */
public class SettingsEndpoints {

    public static void install(Map<String, Endpoint> routes) {
        routes.put("memacct/getForeignUrl", SettingsEndpoints::getForeignUrl);
        routes.put("memacct/feedbackMessage", SettingsEndpoints::feedbackMessage);
    }

    /**
     * OSInfo{url}: the address of foreignUrls[moduleId], "{userId}" in it replaced by the session user's job
     * number (pages the app adds "&..." params to carry the user); Fail 201 for a module without a page.
     */
    static Object getForeignUrl(Call call) throws Fail {
        String userId = call.userId();
        JsonObject urls = call.data().section("foreignUrls");
        String moduleId = call.str("moduleId", "");
        if (urls == null || !urls.has(moduleId)) {
            throw new Fail(Fail.REFUSED, "没有这个模块: " + moduleId);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("url", call.link(urls.get(moduleId).getAsString().replace("{userId}", userId)));
        return bean;
    }

    /** Keeps the session user's message {userId, message, time}; an empty message is refused. */
    static Object feedbackMessage(Call call) throws Fail {
        String userId = call.userId();
        String message = call.str("message", "").trim();
        if (message.isEmpty()) {
            throw new Fail(Fail.REFUSED, "意见不能为空");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("message", message);
        record.addProperty("time", java.time.LocalDateTime.now().toString());
        call.data().stored("feedback").add(record);
        return null;
    }
}
