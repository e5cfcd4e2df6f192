// Part of the backend stand-in (see BackendServer), not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/**
 * Start and account endpoints: version check, system images, login/logout and the session, password
 * expiry, activation by job number or SMS, password and phone changes.
 */
public class AuthEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void install(Map<String, Endpoint> routes) {
        routes.put("upgrade/checkVersion", AuthEndpoints::checkVersion);
        routes.put("memacct/getSystemImgs", AuthEndpoints::getSystemImgs);
        routes.put("memacct/login", AuthEndpoints::login);
        routes.put("memacct/verifyAccount", AuthEndpoints::login);
        routes.put("memacct/checkPassword", AuthEndpoints::checkPassword);
        routes.put("memacct/sendPlatformInfo", AuthEndpoints::sendPlatformInfo);
        routes.put("memacct/logout", AuthEndpoints::logout);
        routes.put("userInfo/getUserMobile", AuthEndpoints::getUserMobile);
        routes.put("userInfo/updateUserMobile", AuthEndpoints::updateUserMobile);
        routes.put("memacct/setEmployeeManual", call -> mark(call, "manualAgreed"));
        routes.put("memacct/setGesturePassword", call -> mark(call, "gestureSet"));
        routes.put("memacct/setAccount", call -> mark(call, "activated"));
        routes.put("memacct/checkAccount", AuthEndpoints::checkAccount);
        routes.put("memacct/getVerification", AuthEndpoints::getVerification);
        routes.put("memacct/compareVerification", AuthEndpoints::compareVerification);
        routes.put("memacct/setPassword", AuthEndpoints::setPassword);
        routes.put("memacct/resetPassword", AuthEndpoints::resetPassword);
    }

    /** version sent older than appVersion.version: {version, flag (1 = older than minVersion, forced), url, remark}; else "". */
    static Object checkVersion(Call call) throws Fail {
        String sent = call.str("version");
        JsonObject newest = call.data().section("appVersion");
        if (sent == null || !sent.matches("\\d+(\\.\\d+)*")) {
            throw new Fail(Fail.REFUSED, "版本号错误");
        }
        if (compareVersions(sent, Data.text(newest, "version")) >= 0) {
            return null;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("version", Data.text(newest, "version"));
        bean.addProperty("flag", compareVersions(sent, Data.text(newest, "minVersion")) < 0 ? 1 : 0);
        bean.addProperty("url", call.link(Data.text(newest, "apk")));
        bean.addProperty("remark", Data.text(newest, "remark"));
        return bean;
    }

    /** Compares dotted versions part by part, numerically; missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /** SystemImagesBean{imgVer, imgLogin, imgBG[{imgURL}], imgBanner[{imgURL}]} with links to this server. */
    static Object getSystemImgs(Call call) {
        JsonObject imgs = call.data().section("systemImages");
        JsonObject bean = new JsonObject();
        bean.addProperty("imgVer", Data.text(imgs, "imgVer"));
        bean.addProperty("imgLogin", call.link(Data.text(imgs, "imgLogin")));
        bean.add("imgBG", imgUrls(call, imgs.getAsJsonArray("imgBG")));
        bean.add("imgBanner", imgUrls(call, imgs.getAsJsonArray("imgBanner")));
        return bean;
    }

    private static JsonArray imgUrls(Call call, JsonArray paths) {
        JsonArray out = new JsonArray();
        for (JsonElement p : paths) {
            JsonObject o = new JsonObject();
            o.addProperty("imgURL", call.link(p.getAsString()));
            out.add(o);
        }
        return out;
    }

    /**
     * login and verifyAccount: userAccount (job number, any case) and userPassword must match a user, else 202.
     * Opens a session: LoginBean{userInfo{userId, userName, lgParam{session, seq}, userDept, userPost}}.
     */
    static Object login(Call call) throws Fail {
        JsonObject user = call.data().user(call.str("userAccount"));
        if (user == null || !Data.text(user, "password").equals(call.str("userPassword"))) {
            throw new Fail(Fail.WRONG_ACCOUNT, "用户名或密码错误");
        }
        String userId = Data.text(user, "userId");
        JsonObject lgParam = new JsonObject();
        lgParam.addProperty("session", call.data().openSession(userId));
        lgParam.addProperty("seq", 0);
        JsonObject info = new JsonObject();
        info.addProperty("userId", userId);
        info.addProperty("userName", Data.text(user, "userName"));
        info.add("lgParam", lgParam);
        info.addProperty("userDept", Data.text(user, "userDept"));
        info.addProperty("userPost", Data.text(user, "userPost"));
        JsonObject bean = new JsonObject();
        bean.add("userInfo", info);
        return bean;
    }

    /**
     * {residue}: days left before the password expires (passwordPolicy.validDays after the user's
     * passwordChanged date, 0 when past), or "-1" while more than passwordPolicy.warnDays are left.
     * Users in data.json give passwordAgeDays (days since the change, counted from today) so the data
     * does not age; a password set through the app stores passwordChanged.
     */
    static Object checkPassword(Call call) throws Fail {
        JsonObject user = call.user();
        JsonObject policy = call.data().section("passwordPolicy");
        LocalDate changed = user.has("passwordChanged") ? LocalDate.parse(Data.text(user, "passwordChanged"))
                : call.data().today().minusDays(user.get("passwordAgeDays").getAsLong());
        long left = policy.get("validDays").getAsLong() - ChronoUnit.DAYS.between(changed, call.data().today());
        JsonObject bean = new JsonObject();
        bean.addProperty("residue", left > policy.get("warnDays").getAsLong() ? "-1" : String.valueOf(Math.max(0, left)));
        return bean;
    }

    /** Keeps the device's osInfo in stored("platformInfo"). */
    static Object sendPlatformInfo(Call call) throws Fail {
        JsonObject record = new JsonObject();
        record.addProperty("userId", call.userId());
        record.add("osInfo", call.obj("osInfo"));
        record.addProperty("time", java.time.LocalDateTime.now().toString());
        call.data().stored("platformInfo").add(record);
        return null;
    }

    /** Ends the session named in lgParam. */
    static Object logout(Call call) {
        call.data().endSession(call.session());
        return null;
    }

    /** OldPhoneNumInfo{mobilePhone} of the user named by userId (no session needed). */
    static Object getUserMobile(Call call) throws Fail {
        JsonObject bean = new JsonObject();
        bean.addProperty("mobilePhone", Data.text(call.namedUser(), "mobilePhone"));
        return bean;
    }

    /** Stores mobile as the session user's phone. */
    static Object updateUserMobile(Call call) throws Fail {
        JsonObject user = call.user();
        String mobile = call.str("mobile", "").trim();
        if (mobile.isEmpty()) {
            throw new Fail(Fail.REFUSED, "手机号不能为空");
        }
        user.addProperty("mobilePhone", mobile);
        return null;
    }

    /** setEmployeeManual / setGesturePassword / setAccount: sets the flag on the session user. */
    static Object mark(Call call, String flag) throws Fail {
        call.user().addProperty(flag, true);
        return null;
    }

    /** CheckAccountBean{state}: "1" activated, "0" not yet. */
    static Object checkAccount(Call call) throws Fail {
        JsonObject user = call.namedUser();
        JsonObject bean = new JsonObject();
        bean.addProperty("state", user.has("activated") && user.get("activated").getAsBoolean() ? "1" : "0");
        return bean;
    }

    /**
     * data = the phone number on record: makes a 6-digit code, kept in memo("smsCode") and printed where a
     * real server would send an SMS.
     */
    static Object getVerification(Call call) throws Fail {
        JsonObject user = call.namedUser();
        String phone = Data.text(user, "mobilePhone");
        if (phone.isEmpty() || !phone.equals(call.str("data", "").trim())) {
            throw new Fail(Fail.REFUSED, "手机号与登记的不一致");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String userId = Data.text(user, "userId");
        call.data().memo("smsCode").addProperty(userId, code);
        call.data().memo("smsVerified").remove(userId);
        System.out.println("[stubserver] SMS to " + phone + ": " + code);
        call.setMessage("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
        return null;
    }

    /** data = the SMS code: must be the last code made for the user; then setPassword is allowed once. */
    static Object compareVerification(Call call) throws Fail {
        String userId = Data.text(call.namedUser(), "userId");
        JsonObject codes = call.data().memo("smsCode");
        if (!codes.has(userId) || !codes.get(userId).getAsString().equals(call.str("data", "").trim())) {
            throw new Fail(Fail.REFUSED, "验证码错误");
        }
        codes.remove(userId);
        call.data().memo("smsVerified").addProperty(userId, true);
        return null;
    }

    /** New password for the user named by userId, after compareVerification. */
    static Object setPassword(Call call) throws Fail {
        JsonObject user = call.namedUser();
        String userId = Data.text(user, "userId");
        if (!call.data().memo("smsVerified").has(userId)) {
            throw new Fail(Fail.REFUSED, "请先完成短信验证");
        }
        storePassword(call, user);
        call.data().memo("smsVerified").remove(userId);
        return null;
    }

    /** New password for the session user. */
    static Object resetPassword(Call call) throws Fail {
        storePassword(call, call.user());
        return null;
    }

    private static void storePassword(Call call, JsonObject user) throws Fail {
        String password = call.str("password", "");
        if (password.isEmpty()) {
            throw new Fail(Fail.REFUSED, "密码不能为空");
        }
        user.addProperty("password", password);
        user.addProperty("passwordChanged", call.data().today().toString());
    }
}
