// Part of the backend stand-in (see BackendServer), not the real server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The web-page services (pages of other servers shown in the app): the encrypted job number those pages take,
 * the online-training permission, the BPM approval check, and the records of followed links and WeChat shares.
 * The page addresses themselves come from memacct/getForeignUrl (SettingsEndpoints, foreignUrls in data.json).
 * Data: stubserver/common2.json, loaded once per {@link Data} into memo("common2"); the followed links are kept
 * in stored("clickTitle"), the shares in stored("wxShare").
 */
public class Common2Endpoints {

    public static final String RESOURCE = "stubserver/common2.json";

    public static void install(Map<String, Endpoint> routes) {
        routes.put("memacct/getAESCode", Common2Endpoints::getAESCode);
        routes.put("memacct/getOnlineTrainPermission", Common2Endpoints::getOnlineTrainPermission);
        routes.put("memacct/clickTitle", Common2Endpoints::clickTitle);
        routes.put("memacct/sendWxShareMessage", Common2Endpoints::sendWxShareMessage);
        routes.put("finance/travelApproval", Common2Endpoints::travelApproval);
    }

    /** The data of common2.json as this server holds it (endpoints and tests may change it in memory). */
    public static synchronized JsonObject state(Data data) throws IOException {
        JsonObject st = data.memo("common2");
        if (!st.has("aesKey")) {
            InputStream in = Common2Endpoints.class.getClassLoader().getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IOException(RESOURCE + " is not on the class path");
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                    st.add(e.getKey(), e.getValue());
                }
            }
        }
        return st;
    }

    /**
     * GetAESBean{code}: the userId param (a job number, or for the calendar the login password) encrypted with
     * AES (ECB, PKCS5) under aesKey, as upper-case hex; needs a live session.
     */
    static Object getAESCode(Call call) throws Exception {
        call.user();
        String text = call.str("userId", "");
        if (text.isEmpty()) {
            throw new Fail(Fail.REFUSED, "参数错误: userId");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("code", encrypt(Data.text(state(call.data()), "aesKey"), text));
        return bean;
    }

    public static String encrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** The text that {@link #encrypt} gave this hex for. */
    public static String decrypt(String key, String hex) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8);
    }

    /** OnlineTrainPermissionInfo{type}: onlineTrain[the session user], "0" (no online training) when not listed. */
    static Object getOnlineTrainPermission(Call call) throws Exception {
        String userId = call.userId();
        JsonObject perms = state(call.data()).getAsJsonObject("onlineTrain");
        JsonObject bean = new JsonObject();
        bean.addProperty("type", perms != null && perms.has(userId) ? Data.text(perms, userId) : "0");
        return bean;
    }

    /**
     * A followed link {jobNumber, shareTime, type, title, newsurl} is kept in stored("clickTitle"); the reply is
     * {data: the thumbnail of the article at newsurl (query ignored), "" for other pages}. No session is sent.
     */
    static Object clickTitle(Call call) throws Exception {
        String newsurl = call.str("newsurl", "");
        if (newsurl.isEmpty()) {
            throw new Fail(Fail.REFUSED, "参数错误: newsurl");
        }
        JsonObject record = new JsonObject();
        for (String name : new String[] {"jobNumber", "shareTime", "type", "title", "newsurl"}) {
            record.addProperty(name, call.str(name));
        }
        record.addProperty("time", java.time.LocalDateTime.now().toString());
        call.data().stored("clickTitle").add(record);

        String page = newsurl.split("[?#]")[0];
        String thumbnail = "";
        for (JsonElement e : state(call.data()).getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (page.equals(Data.text(a, "url"))) {
                thumbnail = call.link(Data.text(a, "thumbnail"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("data", thumbnail);
        return reply;
    }

    /**
     * A WeChat share {jobNumber, shareTime, type 1 moments | 2 friend, title} is kept in stored("wxShare");
     * Fail 201 for an unknown job number or another type. No session is sent.
     */
    static Object sendWxShareMessage(Call call) throws Fail {
        JsonObject user = call.data().user(call.str("jobNumber"));
        if (user == null) {
            throw new Fail(Fail.REFUSED, "用户不存在");
        }
        String type = call.str("type", "");
        if (!type.equals("1") && !type.equals("2")) {
            throw new Fail(Fail.REFUSED, "参数错误: type");
        }
        JsonObject record = new JsonObject();
        record.addProperty("jobNumber", Data.text(user, "userId"));
        record.addProperty("shareTime", call.str("shareTime"));
        record.addProperty("type", type);
        record.addProperty("title", call.str("title"));
        call.data().stored("wxShare").add(record);
        call.setMessage("分享成功");
        return null;
    }

    /** Whether the session user may open the BPM approval system (one of approvalRoles); Fail 201 otherwise. */
    static Object travelApproval(Call call) throws Exception {
        JsonObject user = call.user();
        for (JsonElement role : state(call.data()).getAsJsonArray("approvalRoles")) {
            if (user.getAsJsonArray("roles").contains(role)) {
                return null;
            }
        }
        throw new Fail(Fail.REFUSED, "没有审批权限");
    }
}
