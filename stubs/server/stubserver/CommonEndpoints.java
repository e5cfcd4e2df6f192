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
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

/**
 * Common services I: attendance (quotas and absences of a month), the avatar and personal records, trainings
 * in a date range, yearly grades, meeting sign-ins of a day and their export, QR content export, and pay
 * (one month's payslip, a range of months). All need a live session and answer for the session's user,
 * except codeGenerate, which the app posts without one.
 *
 * Data: stubserver/common.json (see its _comment), loaded once per {@link Data} into memo("common");
 * exports and generated codes are kept in stored("codeExport"), stored("meetingExport"), stored("codeGenerate").
 */
public class CommonEndpoints {

    public static final String RESOURCE = "stubserver/common.json";
    /** The first month the systems hold records for (the app refuses earlier months too). */
    static final YearMonth FIRST = YearMonth.of(2015, 7);

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter YYYYMM = DateTimeFormatter.ofPattern("yyyyMM");
    private static final DateTimeFormatter YYYYMMDD = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public static void install(Map<String, Endpoint> routes) {
        routes.put("userInfo/getWorkCheckList", CommonEndpoints::getWorkCheckList);
        routes.put("memacct/getUserIcon", CommonEndpoints::getUserIcon);
        routes.put("userInfo/getUserInfo", CommonEndpoints::getUserInfo);
        routes.put("userInfo/getTrain", CommonEndpoints::getTrain);
        routes.put("userInfo/getPerformanc", CommonEndpoints::getPerformanc);
        routes.put("userInfo/codeExport", CommonEndpoints::codeExport);
        routes.put("userInfo/codeGenerate", CommonEndpoints::codeGenerate);
        routes.put("userInfo/meetingQuery", CommonEndpoints::meetingQuery);
        routes.put("userInfo/meetingExport", CommonEndpoints::meetingExport);
        routes.put("wage/getSalaryWithMonth", CommonEndpoints::getSalaryWithMonth);
        routes.put("wage/getSalaryList", CommonEndpoints::getSalaryList);
    }

    // ---- the data ----

    /** common.json's profiles, read once per Data. */
    static synchronized JsonObject profiles(Data data) throws IOException {
        JsonObject st = data.memo("common");
        if (!st.has("profiles")) {
            InputStream in = CommonEndpoints.class.getClassLoader().getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IOException(RESOURCE + " is not on the class path");
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                st.add("profiles", JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("profiles"));
            }
        }
        return st.getAsJsonObject("profiles");
    }

    /** The profile of the session's user (an empty one when common.json has none). */
    private static JsonObject profile(Call call) throws Exception {
        String userId = call.userId();
        JsonObject p = profiles(call.data()).getAsJsonObject(userId);
        return p == null ? new JsonObject() : p;
    }

    private static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static int num(JsonObject o, String name, int dflt) {
        return o.has(name) ? o.get(name).getAsInt() : dflt;
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A "yyyyMM" param as a month; Fail 201 when absent, malformed or before 201507. */
    private static YearMonth month(Call call, String name) throws Fail {
        YearMonth m;
        try {
            m = YearMonth.parse(call.str(name, "").trim(), YYYYMM);
        } catch (RuntimeException e) {
            throw new Fail(Fail.REFUSED, "月份格式错误: " + name);
        }
        if (m.isBefore(FIRST)) {
            throw new Fail(Fail.REFUSED, "只能查询2015年07月以后的记录");
        }
        return m;
    }

    /** A "yyyyMMdd" (or "yyyy-MM-dd") param as a date; Fail 201 when malformed. */
    private static LocalDate date(Call call, String name) throws Fail {
        String s = call.str(name, "").trim();
        try {
            return s.contains("-") ? LocalDate.parse(s, DAY) : LocalDate.parse(s, YYYYMMDD);
        } catch (RuntimeException e) {
            throw new Fail(Fail.REFUSED, "日期格式错误: " + name);
        }
    }

    // ---- attendance ----

    /** The first day of an absence: day 'day' (cut to the month's length) of the month monthsAgo before today's. */
    private static LocalDate absenceStart(JsonObject a, LocalDate today) {
        YearMonth m = YearMonth.from(today).minusMonths(num(a, "monthsAgo", 0));
        return m.atDay(Math.min(num(a, "day", 1), m.lengthOfMonth()));
    }

    private static LocalDate absenceEnd(JsonObject a, LocalDate today) {
        return absenceStart(a, today).plusDays(num(a, "days", 1) - 1);
    }

    /** Working days (Monday to Friday) of an absence; a part day (hours given) counts hours / 8. */
    private static double workDays(JsonObject a, LocalDate today) {
        if (a.has("hours")) {
            return a.get("hours").getAsDouble() / 8;
        }
        int n = 0;
        for (LocalDate d = absenceStart(a, today); !d.isAfter(absenceEnd(a, today)); d = d.plusDays(1)) {
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                n++;
            }
        }
        return n;
    }

    private static double hours(JsonObject a, LocalDate today) {
        return a.has("hours") ? a.get("hours").getAsDouble() : workDays(a, today) * 8;
    }

    /**
     * AttendenceInfo{updTime, etDeList, etJlList} of the month yearmonth: every leave quota of that year with
     * what was taken from January up to the end of the month, and the absences that begin in the month.
     */
    static Object getWorkCheckList(Call call) throws Exception {
        JsonObject p = profile(call);
        YearMonth m = month(call, "yearmonth");
        LocalDate today = call.data().today();
        LocalDate yearStart = m.atDay(1).withDayOfYear(1);
        LocalDate monthEnd = m.atEndOfMonth();
        JsonArray quotas = new JsonArray();
        for (JsonElement e : arr(p, "quotas")) {
            JsonObject q = e.getAsJsonObject();
            boolean inHours = "小时".equals(Data.text(q, "unit"));
            double used = 0;
            for (JsonElement x : arr(p, "absences")) {
                JsonObject a = x.getAsJsonObject();
                LocalDate start = absenceStart(a, today);
                if (Data.text(a, "type").equals(Data.text(q, "type")) && !start.isBefore(yearStart) && !start.isAfter(monthEnd)) {
                    used += inHours ? hours(a, today) : workDays(a, today);
                }
            }
            double total = q.get("perYear").getAsDouble();
            JsonObject row = new JsonObject();
            row.addProperty("ktartText", Data.text(q, "type"));
            row.addProperty("anzhl", money(total));
            row.addProperty("kverb", money(used));
            row.addProperty("qqde_left", money(total - used));
            row.addProperty("deend", m.getYear() + "-12-31");
            row.addProperty("ktartText2", Data.text(q, "unit"));
            quotas.add(row);
        }
        JsonArray records = new JsonArray();
        for (JsonElement x : arr(p, "absences")) {
            JsonObject a = x.getAsJsonObject();
            LocalDate start = absenceStart(a, today);
            if (YearMonth.from(start).equals(m)) {
                JsonObject row = new JsonObject();
                row.addProperty("atext", Data.text(a, "type"));
                row.addProperty("begda", start.format(DAY));
                row.addProperty("endda", absenceEnd(a, today).format(DAY));
                row.addProperty("stdaz", money(hours(a, today)));
                row.addProperty("abwtg", money(workDays(a, today)));
                row.addProperty("kaltg", String.valueOf(num(a, "days", 1)));
                records.add(row);
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("updTime", now());
        bean.add("etDeList", quotas);
        bean.add("etJlList", records);
        return bean;
    }

    // ---- personal information ----

    /** UserIconBean{iconURL}: the user's avatar on this server; no iconURL for a user without one. */
    static Object getUserIcon(Call call) throws Exception {
        JsonObject p = profile(call);
        JsonObject bean = new JsonObject();
        if (p.has("icon")) {
            bean.addProperty("iconURL", call.link(Data.text(p, "icon")));
        }
        return bean;
    }

    /**
     * PersonalInformation{list, educationList, familyList}: the basic rows (name, job number, department and
     * post from the user, then the profile's rows), the education and the family records.
     */
    static Object getUserInfo(Call call) throws Exception {
        JsonObject user = call.user();
        JsonObject p = profile(call);
        JsonArray basic = new JsonArray();
        basic.add(pair("姓名", Data.text(user, "userName")));
        basic.add(pair("工号", Data.text(user, "userId")));
        basic.add(pair("部门", Data.text(user, "userDept")));
        basic.add(pair("职务", Data.text(user, "userPost")));
        basic.addAll(arr(p, "basic"));
        JsonObject bean = new JsonObject();
        bean.add("list", basic);
        bean.add("educationList", arr(p, "education"));
        bean.add("familyList", arr(p, "family"));
        return bean;
    }

    private static JsonObject pair(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    // ---- trainings and grades ----

    /**
     * TrainInfo{updTime, goalTime, array}: the trainings that begin from startDate to endDate (yyyyMMdd), newest
     * first; goalTime is the user's yearly goal in hours, "-1" when none. A start after the end is refused;
     * no training in the range answers no data.
     */
    static Object getTrain(Call call) throws Exception {
        JsonObject p = profile(call);
        LocalDate from = date(call, "startDate");
        LocalDate to = date(call, "endDate");
        if (from.isAfter(to)) {
            throw new Fail(Fail.REFUSED, "开始日期不能晚于结束日期");
        }
        LocalDate today = call.data().today();
        JsonArray rows = new JsonArray();
        for (JsonElement e : arr(p, "trainings")) {
            JsonObject t = e.getAsJsonObject();
            LocalDate begin = today.minusDays(num(t, "daysAgo", 0));
            if (begin.isBefore(from) || begin.isAfter(to)) {
                continue;
            }
            boolean pass = t.has("pass") && t.get("pass").getAsBoolean();
            JsonObject row = new JsonObject();
            row.addProperty("trainCourseName", Data.text(t, "course"));
            row.addProperty("trainCourseTime", Data.text(t, "hours"));
            row.addProperty("beginTime", begin.format(DAY));
            row.addProperty("endTime", begin.plusDays(num(t, "days", 1) - 1).format(DAY));
            row.addProperty("trackTeacher", Data.text(t, "trackTeacher"));
            row.addProperty("isPass", pass ? "Y" : "N");
            row.addProperty("lostMarkText", pass ? "" : Data.text(t, "lostMark"));
            row.addProperty("cost", Data.text(t, "cost"));
            row.addProperty("checkStatusText", Data.text(t, "checkStatus"));
            int at = 0;
            while (at < rows.size() && rows.get(at).getAsJsonObject().get("beginTime").getAsString().compareTo(begin.format(DAY)) >= 0) {
                at++;
            }
            insert(rows, at, row);
        }
        if (rows.size() == 0) {
            call.setMessage("该时间段没有培训记录");
            return null;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("updTime", now());
        bean.addProperty("goalTime", p.has("trainingGoalHours") ? Data.text(p, "trainingGoalHours") : "-1");
        bean.add("array", rows);
        return bean;
    }

    private static void insert(JsonArray a, int at, JsonElement e) {
        a.add(e);
        for (int i = a.size() - 1; i > at; i--) {
            a.set(i, a.get(i - 1));
        }
        a.set(at, e);
    }

    static final String[] GRADE_TEXT = {"优秀", "良好", "称职", "基本称职", "不称职"};

    /** MeritInfo{updTime, array[{years, gradeText, grade "1".."5"}]}: the yearly grades, newest first. */
    static Object getPerformanc(Call call) throws Exception {
        JsonObject p = profile(call);
        JsonArray rows = new JsonArray();
        JsonArray grades = arr(p, "grades");
        for (int i = grades.size() - 1; i >= 0; i--) {
            JsonObject g = grades.get(i).getAsJsonObject();
            int grade = g.get("grade").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("years", Data.text(g, "year"));
            row.addProperty("gradeText", GRADE_TEXT[grade - 1]);
            row.addProperty("grade", String.valueOf(grade));
            rows.add(row);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("updTime", now());
        bean.add("array", rows);
        return bean;
    }

    // ---- meeting QR codes ----

    /** Keeps the QR content {userId, content, type, time}; empty content is refused. */
    static Object codeExport(Call call) throws Fail {
        String userId = call.userId();
        String content = call.str("content", "").trim();
        if (content.isEmpty()) {
            throw new Fail(Fail.REFUSED, "二维码内容为空");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", userId);
        rec.addProperty("content", content);
        rec.addProperty("type", call.str("type", "0"));
        rec.addProperty("time", now());
        call.data().stored("codeExport").add(rec);
        call.setMessage("二维码内容已导出");
        return null;
    }

    /** Keeps a generated training code {qruserID, meetingTheme, time}; the app sends no session with it. */
    static Object codeGenerate(Call call) throws Fail {
        JsonObject user = call.data().user(call.str("qruserID"));
        if (user == null) {
            throw new Fail(Fail.REFUSED, "用户不存在");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("qruserID", Data.text(user, "userId"));
        rec.addProperty("meetingTheme", call.str("meetingTheme", ""));
        rec.addProperty("time", now());
        call.data().stored("codeGenerate").add(rec);
        return null;
    }

    /**
     * The sign-ins {userId, name, meetingName, time} of the user's meetings of this type held on day, then those
     * its sign pages kept that day (PageEndpoints, stored("meetingSignIns")).
     */
    private static JsonArray signIns(Call call, LocalDate day, String type) throws Exception {
        JsonObject p = profile(call);
        LocalDate today = call.data().today();
        JsonArray rows = new JsonArray();
        for (JsonElement e : arr(p, "meetings")) {
            JsonObject m = e.getAsJsonObject();
            if (!type.equals(Data.text(m, "type")) || !today.minusDays(num(m, "daysAgo", 0)).equals(day)) {
                continue;
            }
            for (JsonElement x : arr(m, "attendees")) {
                JsonObject a = x.getAsJsonObject();
                JsonObject known = call.data().user(Data.text(a, "userId"));
                JsonObject row = new JsonObject();
                row.addProperty("userId", Data.text(a, "userId"));
                row.addProperty("name", known != null ? Data.text(known, "userName") : Data.text(a, "name"));
                row.addProperty("meetingName", Data.text(m, "theme"));
                row.addProperty("time", day.format(DAY) + " " + Data.text(m, "time"));
                rows.add(row);
            }
        }
        for (JsonElement e : call.data().stored("meetingSignIns")) {
            JsonObject s = e.getAsJsonObject();
            if (Data.text(s, "organiser").equals(call.userId()) && type.equals(Data.text(s, "type"))
                    && Data.text(s, "time").startsWith(day.format(DAY))) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", Data.text(s, "userId"));
                row.addProperty("name", Data.text(call.data().user(Data.text(s, "userId")), "userName"));
                row.addProperty("meetingName", Data.text(s, "meetingName"));
                row.addProperty("time", Data.text(s, "time"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** MeetingQueryBean{array}: the sign-ins of the day time (yyyy-MM-dd) for type "0" meetings or "1" level-2 trainings; none answers no data. */
    static Object meetingQuery(Call call) throws Exception {
        JsonArray rows = signIns(call, date(call, "time"), call.str("type", "0"));
        if (rows.size() == 0) {
            return null;
        }
        JsonObject bean = new JsonObject();
        bean.add("array", rows);
        return bean;
    }

    /** Keeps the export of the day's sign-ins {userId, time, type, count}; a day without sign-ins is refused. */
    static Object meetingExport(Call call) throws Exception {
        String type = call.str("type", "0");
        LocalDate day = date(call, "time");
        JsonArray rows = signIns(call, day, type);
        if (rows.size() == 0) {
            throw new Fail(Fail.REFUSED, "该日期没有可导出的签到记录");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", call.userId());
        rec.addProperty("time", day.format(DAY));
        rec.addProperty("type", type);
        rec.addProperty("count", rows.size());
        call.data().stored("meetingExport").add(rec);
        call.setMessage("已导出" + rows.size() + "条签到记录");
        return null;
    }

    // ---- pay ----

    /** One month's pay of a user: earnings, deductions, tax, bonus. */
    private static final class Pay {
        JsonArray earnings = new JsonArray();
        JsonArray deductions = new JsonArray();
        double gross;
        double deducted;
        double bonus;
        double bonusTax;
        double leaveDays;

        double net() {
            return round2(gross - deducted);
        }

        double netBonus() {
            return round2(bonus - bonusTax);
        }
    }

    /** Monthly income tax on the taxable amount (progressive rates with quick deductions). */
    static double tax(double taxable) {
        double[][] brackets = {{80000, 0.45, 15160}, {55000, 0.35, 7160}, {35000, 0.30, 4410}, {25000, 0.25, 2660},
                {12000, 0.20, 1410}, {3000, 0.10, 210}, {0, 0.03, 0}};
        for (double[] b : brackets) {
            if (taxable > b[0]) {
                return round2(taxable * b[1] - b[2]);
            }
        }
        return 0;
    }

    /** The salary data of the user; Fail 201 when the user has none or the month is before hiring or still to come. */
    private static JsonObject salary(Call call, JsonObject p, YearMonth m) throws Fail {
        JsonObject s = p.getAsJsonObject("salary");
        if (s == null || m.isBefore(YearMonth.parse(Data.text(s, "hired"), YYYYMM))) {
            throw new Fail(Fail.REFUSED, m.format(YYYYMM) + "没有工资记录");
        }
        if (m.isAfter(YearMonth.from(call.data().today()))) {
            throw new Fail(Fail.REFUSED, m.format(YYYYMM) + "的工资尚未发放");
        }
        return s;
    }

    private static boolean paid(Call call, JsonObject p, YearMonth m) {
        try {
            salary(call, p, m);
            return true;
        } catch (Fail f) {
            return false;
        }
    }

    /** The pay of month m: earnings; insurance on the gross; unpaid leave (事假) by working days; tax on the rest. */
    private static Pay pay(Call call, JsonObject p, YearMonth m) throws Fail {
        JsonObject s = salary(call, p, m);
        LocalDate today = call.data().today();
        Pay pay = new Pay();
        for (JsonElement e : arr(s, "earnings")) {
            JsonObject x = e.getAsJsonObject();
            pay.gross += x.get("value").getAsDouble();
            pay.earnings.add(pair(Data.text(x, "name"), money(x.get("value").getAsDouble())));
        }
        double insured = 0;
        for (JsonElement e : arr(s, "insurance")) {
            JsonObject x = e.getAsJsonObject();
            double v = round2(pay.gross * x.get("rate").getAsDouble());
            insured += v;
            pay.deductions.add(pair(Data.text(x, "name"), money(v)));
        }
        for (JsonElement e : arr(p, "absences")) {
            JsonObject a = e.getAsJsonObject();
            if ("事假".equals(Data.text(a, "type")) && YearMonth.from(absenceStart(a, today)).equals(m)) {
                pay.leaveDays += workDays(a, today);
            }
        }
        double leave = round2(pay.gross / 21.75 * pay.leaveDays);
        if (leave > 0) {
            pay.deductions.add(pair("事假扣款", money(leave)));
        }
        double incomeTax = tax(pay.gross - insured - leave - 5000);
        pay.deductions.add(pair("个人所得税", money(incomeTax)));
        pay.deducted = round2(insured + leave + incomeTax);
        JsonObject bonus = s.getAsJsonObject("bonus");
        String key = String.valueOf(m.getMonthValue());
        pay.bonus = bonus != null && bonus.has(key) ? bonus.get(key).getAsDouble() : 0;
        pay.bonusTax = tax(pay.bonus);
        return pay;
    }

    /** One Detailed group: {list:[{name:title}, rows...]}. */
    private static JsonObject section(String title, JsonArray rows) {
        JsonArray list = new JsonArray();
        JsonObject head = new JsonObject();
        head.addProperty("name", title);
        list.add(head);
        list.addAll(rows);
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    private static JsonObject group(String name, String huashu, JsonObject... sections) {
        JsonArray detailed = new JsonArray();
        for (JsonObject s : sections) {
            detailed.add(s);
        }
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("huashu", huashu);
        g.add("detailed", detailed);
        return g;
    }

    private static JsonArray rows(JsonObject... pairs) {
        JsonArray a = new JsonArray();
        for (JsonObject p : pairs) {
            a.add(p);
        }
        return a;
    }

    /**
     * SalaryInfoBean{array}: the payslip of yearmonth as three groups, "0" salary (earnings, deductions,
     * statistics), "1" bonus (bonus, its tax, statistics) and "2" total.
     */
    static Object getSalaryWithMonth(Call call) throws Exception {
        JsonObject p = profile(call);
        YearMonth m = month(call, "yearmonth");
        Pay pay = pay(call, p, m);
        String period = m.getYear() + "年" + String.format("%02d", m.getMonthValue()) + "月";
        JsonArray array = new JsonArray();
        array.add(group("0", period + "工资，事假" + money(pay.leaveDays) + "天",
                section("应发明细", pay.earnings),
                section("扣款明细", pay.deductions),
                section("工资统计", rows(pair("应发工资", money(pay.gross)), pair("扣款合计", money(pay.deducted)),
                        pair("实发工资", money(pay.net()))))));
        array.add(group("1", pay.bonus > 0 ? period + "发放绩效奖金" : period + "无奖金发放",
                section("奖金明细", rows(pair("绩效奖金", money(pay.bonus)))),
                section("扣款明细", rows(pair("奖金个税", money(pay.bonusTax)))),
                section("奖金统计", rows(pair("应发奖金", money(pay.bonus)), pair("实发奖金", money(pay.netBonus()))))));
        array.add(group("2", "",
                section("合计", rows(pair("应发工资", money(pay.gross)), pair("实发工资", money(pay.net())),
                        pair("应发奖金", money(pay.bonus)), pair("实发奖金", money(pay.netBonus())),
                        pair("实发合计", money(pay.net() + pay.netBonus()))))));
        JsonObject bean = new JsonObject();
        bean.add("array", array);
        return bean;
    }

    /**
     * SalaryInquiryInfo{updTime, array[{name, yfSalary, sfSalary, yfBonus, sfBonus}]}: one row per paid month
     * from startYearmonth to endYearmonth, then the total row "合计". A start after the end, a span of more than
     * 12 months or a range without pay is refused.
     */
    static Object getSalaryList(Call call) throws Exception {
        JsonObject p = profile(call);
        YearMonth from = month(call, "startYearmonth");
        YearMonth to = month(call, "endYearmonth");
        if (from.isAfter(to)) {
            throw new Fail(Fail.REFUSED, "开始月份不能晚于结束月份");
        }
        if (from.plusMonths(12).isBefore(to.plusMonths(1))) {
            throw new Fail(Fail.REFUSED, "查询区间不能超过12个月");
        }
        JsonArray array = new JsonArray();
        double yf = 0, sf = 0, yb = 0, sb = 0;
        for (YearMonth m = from; !m.isAfter(to); m = m.plusMonths(1)) {
            if (!paid(call, p, m)) {
                continue;
            }
            Pay pay = pay(call, p, m);
            array.add(inquiry(m.getYear() + "年" + String.format("%02d", m.getMonthValue()) + "月",
                    pay.gross, pay.net(), pay.bonus, pay.netBonus()));
            yf += pay.gross;
            sf += pay.net();
            yb += pay.bonus;
            sb += pay.netBonus();
        }
        if (array.size() == 0) {
            throw new Fail(Fail.REFUSED, "所选期间没有工资记录");
        }
        array.add(inquiry("合计", yf, sf, yb, sb));
        JsonObject bean = new JsonObject();
        bean.addProperty("updTime", now());
        bean.add("array", array);
        return bean;
    }

    private static JsonObject inquiry(String name, double yf, double sf, double yb, double sb) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("yfSalary", money(yf));
        row.addProperty("sfSalary", money(sf));
        row.addProperty("yfBonus", money(yb));
        row.addProperty("sfBonus", money(sb));
        return row;
    }
}
