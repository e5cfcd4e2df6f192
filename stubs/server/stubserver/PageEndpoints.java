// Part of the backend stand-in (see BackendServer), not the real server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.GeneralSecurityException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * The web pages the app opens, as plain stand-ins: the paths of "pages" in data.json (the addresses written in
 * the app, /oappHtml/views/..., and those of foreignUrls). Each page says what it is, shows the parameters it was
 * opened with, and offers the bridge calls of the app's screen that opens it ("bridges": close(), phone(tel),
 * pushToScanView() of AndroidFunction; returnTo(), which the app calls on the page).
 * A sign page ("sign": "0" meeting, "1" level-2 training) is opened with a scanned code's meetingTheme and
 * qruserID (the organiser) and the app's userId (the attendee's job number as getAESCode encrypts it) and place:
 * it keeps the sign-in in stored("meetingSignIns") as {organiser, userId, type, meetingName, time, place}, which
 * CommonEndpoints.meetingQuery lists; an unknown organiser or a code that is no user's is refused on the page.
 */
public class PageEndpoints {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private static final Map<String, String> BRIDGES = Map.of(
            "close", "<button onclick=\"AndroidFunction.close()\">关闭</button>",
            "phone", "<input id=\"tel\" placeholder=\"电话号码\">"
                    + "<button onclick=\"AndroidFunction.phone(document.getElementById('tel').value)\">拨打</button>",
            "pushToScanView", "<button onclick=\"AndroidFunction.pushToScanView()\">扫码签到</button>",
            "returnTo", "<script>function returnTo() { AndroidFunction.close(); }</script>");

    /** The page at path (HTML), null when data.json has none. */
    public static String page(Data data, String path, String rawQuery) throws Exception {
        JsonObject pages = data.section("pages");
        if (pages == null || !pages.has(path)) {
            return null;
        }
        JsonObject page = pages.getAsJsonObject(path);
        JsonObject params = Call.parseParams(rawQuery, new byte[0]);
        String title = esc(Data.text(page, "title"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
        if (page.has("sign")) {
            html.append("<p>").append(esc(sign(data, Data.text(page, "sign"), params))).append("</p>");
        }
        html.append("<table>");
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            html.append("<tr><td>").append(esc(e.getKey())).append("</td><td>").append(esc(e.getValue().getAsString()))
                    .append("</td></tr>");
        }
        html.append("</table>");
        for (JsonElement bridge : page.getAsJsonArray("bridges")) {
            html.append(BRIDGES.get(bridge.getAsString()));
        }
        return html.append("</body></html>").toString();
    }

    /** Keeps the sign-in of the userId code's user to qruserID's meeting of this type; the text the page shows. */
    private static String sign(Data data, String type, JsonObject params) throws Exception {
        JsonObject organiser = data.user(Data.text(params, "qruserID"));
        JsonObject attendee;
        try {
            String key = Data.text(Common2Endpoints.state(data), "aesKey");
            attendee = data.user(Common2Endpoints.decrypt(key, Data.text(params, "userId")));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            attendee = null;
        }
        if (organiser == null) {
            return "签到失败：组织者不存在";
        }
        if (attendee == null) {
            return "签到失败：签到人不存在";
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("organiser", Data.text(organiser, "userId"));
        rec.addProperty("userId", Data.text(attendee, "userId"));
        rec.addProperty("type", type);
        rec.addProperty("meetingName", Data.text(params, "meetingTheme"));
        rec.addProperty("time", LocalDateTime.of(data.today(), LocalTime.now()).format(STAMP));
        rec.addProperty("place", Data.text(params, "place"));
        data.stored("meetingSignIns").add(rec);
        return "签到成功：" + Data.text(attendee, "userName") + " 已签到 " + Data.text(params, "meetingTheme");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
