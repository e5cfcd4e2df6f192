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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Patrol (巡检): the inspection report by brand, region, area manager and place, its radar chart, visit
 * plans, the places and their tasks, the on-site check (answers, photos, one-key OK, verify), rectification,
 * confirmation with signatures, mail export, and the now-sales (试驾车) checks.
 *
 * Data: stubserver/patrol.json (see its _comment), loaded once per {@link Data} into memo("patrol"), where the
 * server also keeps what changes: one record per place and task (answers, photos, submitted, signatures,
 * rectification), and the plans.
 *
 * Task ids: an aftersale task is one quarter, "T2026Q4"; a sale task is one month, "S202612". The task of one
 * place is "T2026Q4-SH001" (what the task list of a place gives, and what the check screens send alone).
 * A task is current (taskState "1") while today is in its period, history ("0") after it.
 */
public class PatrolEndpoints {

    public static final String RESOURCE = "stubserver/patrol.json";
    private static final String PAGE = "/files/patrol-answer.html";

    public static void install(Map<String, Endpoint> routes) {
        routes.put("patrol/aftersale/patrolTaskList", PatrolEndpoints::patrolTaskList);
        routes.put("patrol/sale/getTrialDrivingTaskList", PatrolEndpoints::trialDrivingTaskList);
        routes.put("patrol/aftersale/patrolReport", PatrolEndpoints::patrolReport);
        routes.put("patrol/aftersale/patrolReportRadar", PatrolEndpoints::patrolReportRadar);
        routes.put("patrol/aftersale/getPatrolScheduleList", PatrolEndpoints::getPatrolScheduleList);
        routes.put("patrol/aftersale/patrolScheduleList", PatrolEndpoints::patrolScheduleList);
        routes.put("patrol/aftersale/addPatrolSchedule", PatrolEndpoints::addPatrolSchedule);
        routes.put("patrol/aftersale/delPatrolSchedule", PatrolEndpoints::delPatrolSchedule);
        routes.put("patrol/aftersale/patrolPlaceList", PatrolEndpoints::patrolPlaceList);
        routes.put("patrol/aftersale/rePatrol", PatrolEndpoints::rePatrol);
        routes.put("patrol/aftersale/patrolItemList", PatrolEndpoints::patrolItemList);
        routes.put("patrol/aftersale/patrolOneKeyOK", PatrolEndpoints::patrolOneKeyOK);
        routes.put("patrol/aftersale/patrolItemsVerify", PatrolEndpoints::patrolItemsVerify);
        routes.put("patrol/aftersale/patrolDetail", PatrolEndpoints::patrolDetail);
        routes.put("patrol/aftersale/patrolWebMailExp", PatrolEndpoints::patrolWebMailExp);
        routes.put("patrol/aftersale/unqualifiedList", PatrolEndpoints::unqualifiedList);
        routes.put("patrol/aftersale/getRectifyPic", PatrolEndpoints::getRectifyPic);
        routes.put("patrol/aftersale/uploadRectifyPic", PatrolEndpoints::uploadRectifyPic);
        routes.put("patrol/aftersale/confirmRectify", PatrolEndpoints::confirmRectify);
        routes.put("patrol/aftersale/uploadPatrolPic", PatrolEndpoints::uploadPatrolPic);
        routes.put("patrol/sale/uploadTrialDrivingPatrolPic", PatrolEndpoints::uploadPatrolPic);
        routes.put("patrol/aftersale/patrolSubmit", PatrolEndpoints::patrolSubmit);
        routes.put("patrol/aftersale/patrolMailExp", PatrolEndpoints::patrolMailExp);
        // what the answer pages (stubserver/files/patrol-answer.html) call; they carry no session
        routes.put("patrol/page/questions", PatrolEndpoints::pageQuestions);
        routes.put("patrol/page/answer", PatrolEndpoints::pageAnswer);
    }

    // ---- the data and the state ----

    /** The patrol state of this server: {tree (patrol.json), records{}, plans[], pics{}, next}. */
    static synchronized JsonObject state(Data data) throws IOException {
        JsonObject st = data.memo("patrol");
        if (!st.has("tree")) {
            InputStream in = PatrolEndpoints.class.getClassLoader().getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IOException(RESOURCE + " is not on the class path");
            }
            JsonObject tree;
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                tree = JsonParser.parseReader(r).getAsJsonObject();
            }
            st.add("tree", tree);
            st.add("records", new JsonObject());
            st.add("plans", new JsonArray());
            st.add("pics", new JsonObject());
            st.addProperty("next", 1);
            seed(data, st);
        }
        return st;
    }

    private static void seed(Data data, JsonObject st) {
        JsonObject tree = st.getAsJsonObject("tree");
        LocalDate today = data.today();
        for (JsonElement e : tree.getAsJsonArray("seeds")) {
            JsonObject s = e.getAsJsonObject();
            boolean sale = s.has("sale");
            String task = sale ? saleTaskId(today, s.get("sale").getAsInt()) : taskId(today, s.get("task").getAsInt());
            JsonObject rec = record(st, task + "-" + s.get("node").getAsString());
            List<String> failed = strings(s.getAsJsonArray("failed"));
            List<String> answered = s.has("answered") ? strings(s.getAsJsonArray("answered")) : questionIds(classes(tree, sale));
            for (String q : answered) {
                rec.getAsJsonObject("answers").addProperty(q, failed.contains(q) ? "0" : "1");
            }
            boolean submitted = !s.has("submitted") || s.get("submitted").getAsBoolean();
            rec.addProperty("submitted", submitted);
            if (submitted) {
                LocalDate end = sale ? monthStart(today, s.get("sale").getAsInt()).plusDays(9)
                        : quarterStart(today, s.get("task").getAsInt()).plusDays(20);
                rec.addProperty("submitTime", (end.isAfter(today) ? today : end) + " 10:00");
            }
            rec.addProperty("reformed", s.has("reformed") && s.get("reformed").getAsBoolean());
        }
        for (JsonElement e : tree.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject plan = new JsonObject();
            plan.addProperty("planId", "P" + nextId(st));
            plan.addProperty("owner", p.get("owner").getAsString());
            plan.addProperty("checkNodeId", p.get("node").getAsString());
            plan.addProperty("planDate", today.plusDays(p.get("day").getAsInt()).toString());
            st.getAsJsonArray("plans").add(plan);
        }
    }

    private static int nextId(JsonObject st) {
        int n = st.get("next").getAsInt();
        st.addProperty("next", n + 1);
        return n;
    }

    /** The record of one place's task, made empty on first use. */
    static JsonObject record(JsonObject st, String placeTaskId) {
        JsonObject records = st.getAsJsonObject("records");
        if (!records.has(placeTaskId)) {
            JsonObject rec = new JsonObject();
            rec.add("answers", new JsonObject());
            rec.add("photos", new JsonObject());
            rec.addProperty("submitted", false);
            rec.addProperty("revising", false);
            rec.addProperty("reformed", false);
            rec.add("signatures", new JsonArray());
            rec.add("rectifyPics", new JsonArray());
            records.add(placeTaskId, rec);
        }
        return records.getAsJsonObject(placeTaskId);
    }

    /** A record if one was made, else null (no answers yet). */
    static JsonObject existing(JsonObject st, String placeTaskId) {
        JsonElement e = st.getAsJsonObject("records").get(placeTaskId);
        return e == null ? null : e.getAsJsonObject();
    }

    static JsonArray classes(JsonObject tree, boolean sale) {
        return tree.getAsJsonArray(sale ? "saleClasses" : "classes");
    }

    static List<String> questionIds(JsonArray classes) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement c : classes) {
            for (JsonElement q : c.getAsJsonObject().getAsJsonArray("questions")) {
                ids.add(Data.text(q.getAsJsonObject(), "id"));
            }
        }
        return ids;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<String>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    // ---- periods ----

    static LocalDate quarterStart(LocalDate today, int offset) {
        LocalDate q = LocalDate.of(today.getYear(), (today.getMonthValue() - 1) / 3 * 3 + 1, 1);
        return q.plusMonths(3L * offset);
    }

    static String taskId(LocalDate today, int offset) {
        LocalDate s = quarterStart(today, offset);
        return "T" + s.getYear() + "Q" + ((s.getMonthValue() - 1) / 3 + 1);
    }

    static LocalDate monthStart(LocalDate today, int offset) {
        return today.withDayOfMonth(1).plusMonths(offset);
    }

    static String saleTaskId(LocalDate today, int offset) {
        return "S" + monthStart(today, offset).format(DateTimeFormatter.ofPattern("yyyyMM"));
    }

    /** A task id ("T2026Q4" or "S202612") as {taskId, title, start, end, sale}; null when malformed. */
    static JsonObject task(String id) {
        LocalDate start;
        LocalDate end;
        String title;
        boolean sale;
        if (id != null && id.matches("T\\d{4}Q[1-4]")) {
            start = LocalDate.of(Integer.parseInt(id.substring(1, 5)), (id.charAt(6) - '1') * 3 + 1, 1);
            end = start.plusMonths(3).minusDays(1);
            title = start.getYear() + "年第" + "一二三四".charAt(id.charAt(6) - '1') + "季度售后巡检";
            sale = false;
        } else if (id != null && id.matches("S\\d{4}(0[1-9]|1[0-2])")) {
            start = LocalDate.of(Integer.parseInt(id.substring(1, 5)), Integer.parseInt(id.substring(5, 7)), 1);
            end = start.plusMonths(1).minusDays(1);
            title = start.getYear() + "年" + start.getMonthValue() + "月试驾车检查";
            sale = true;
        } else {
            return null;
        }
        JsonObject t = new JsonObject();
        t.addProperty("taskId", id);
        t.addProperty("title", title);
        t.addProperty("start", start.toString());
        t.addProperty("end", end.toString());
        t.addProperty("sale", sale);
        return t;
    }

    /** The tasks on offer, newest first: the quarters (or months) listed in patrol.json that have begun. */
    static List<JsonObject> tasks(Data data, JsonObject tree, boolean sale) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : tree.getAsJsonArray(sale ? "saleTasks" : "tasks")) {
            int offset = e.getAsInt();
            out.add(task(sale ? saleTaskId(data.today(), offset) : taskId(data.today(), offset)));
        }
        return out;
    }

    static boolean current(Data data, JsonObject task) {
        return !data.today().isAfter(LocalDate.parse(Data.text(task, "end")));
    }

    /** The place of a place task ("T2026Q4-SH001"), with its task, as {task, place, id}; Fail when unknown. */
    static JsonObject placeTask(Call call, JsonObject st, String id) throws Fail {
        int dash = id == null ? -1 : id.indexOf('-');
        JsonObject task = dash < 0 ? null : task(id.substring(0, dash));
        if (task == null) {
            throw new Fail(Fail.REFUSED, "任务不存在");
        }
        boolean sale = task.get("sale").getAsBoolean();
        JsonObject place = place(st.getAsJsonObject("tree"), id.substring(dash + 1), sale);
        if (place == null || !offered(call, st, task)) {
            throw new Fail(Fail.REFUSED, "任务不存在");
        }
        JsonObject pt = new JsonObject();
        pt.add("task", task);
        pt.add("place", place);
        pt.addProperty("id", id);
        return pt;
    }

    private static boolean offered(Call call, JsonObject st, JsonObject task) {
        boolean sale = task.get("sale").getAsBoolean();
        for (JsonObject t : tasks(call.data(), st.getAsJsonObject("tree"), sale)) {
            if (Data.text(t, "taskId").equals(Data.text(task, "taskId"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject place(JsonObject tree, String node, boolean sale) {
        for (JsonElement e : tree.getAsJsonArray(sale ? "salePlaces" : "places")) {
            if (Data.text(e.getAsJsonObject(), "checkNodeId").equals(node)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject manager(JsonObject tree, String code) {
        for (JsonElement e : tree.getAsJsonArray("managers")) {
            if (Data.text(e.getAsJsonObject(), "code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The region (大区) code of an aftersale place: its manager's area. */
    static String region(JsonObject tree, JsonObject place) {
        return Data.text(manager(tree, Data.text(place, "manager")), "area");
    }

    /** The places of this kind the session user may see: all under area QG, else those of the user's region. */
    static List<JsonObject> visiblePlaces(Call call, JsonObject tree, boolean sale) throws Fail {
        JsonObject user = call.user();
        String area = user.has("authority") ? Data.text(user.getAsJsonObject("authority"), "areaCode") : "";
        if (area.isEmpty()) {
            throw new Fail(Fail.REFUSED, "没有巡检权限");
        }
        String root = Data.text(call.data().section("areas"), "code");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : tree.getAsJsonArray(sale ? "salePlaces" : "places")) {
            JsonObject p = e.getAsJsonObject();
            String r = sale ? Data.text(p, "area") : region(tree, p);
            if (area.equals(root) || area.equals(r)) {
                out.add(p);
            }
        }
        return out;
    }

    // ---- figures of a record ----

    static int answered(JsonObject rec) {
        return rec == null ? 0 : rec.getAsJsonObject("answers").size();
    }

    static int passed(JsonObject rec) {
        int n = 0;
        if (rec != null) {
            for (Map.Entry<String, JsonElement> a : rec.getAsJsonObject("answers").entrySet()) {
                if ("1".equals(a.getValue().getAsString())) {
                    n++;
                }
            }
        }
        return n;
    }

    static boolean submitted(JsonObject rec) {
        return rec != null && rec.get("submitted").getAsBoolean();
    }

    /** Submitted and not reopened by rePatrol. */
    static boolean closed(JsonObject rec) {
        return submitted(rec) && !rec.get("revising").getAsBoolean();
    }

    static String percent(double value) {
        String s = String.format(Locale.ROOT, "%.1f", value);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /** Pass rate of the answered questions (0-100). */
    static double passRate(JsonObject rec) {
        int a = answered(rec);
        return a == 0 ? 0 : 100.0 * passed(rec) / a;
    }

    // ---- task lists ----

    /**
     * patrolTaskList {date: yyyy, checkNodeId}: InspectionTasksInfo of that year, newest first. With no
     * checkNodeId the tasks themselves (progress = share of visible places submitted); with one, the tasks of
     * that place ("T2026Q4-SH001"; progress = share of questions answered). No task: data "" (the screens
     * read get(0) whenever data parses).
     */
    static Object patrolTaskList(Call call) throws Exception {
        return taskList(call, false);
    }

    /** getTrialDrivingTaskList {date, checkNodeId}: the now-sales tasks of a showroom, each with its answer page. */
    static Object trialDrivingTaskList(Call call) throws Exception {
        return taskList(call, true);
    }

    private static Object taskList(Call call, boolean sale) throws Exception {
        JsonObject st = state(call.data());
        JsonObject tree = st.getAsJsonObject("tree");
        String year = call.str("date", "");
        String node = call.str("checkNodeId", "");
        if (!year.matches("\\d{4}")) {
            throw new Fail(Fail.REFUSED, "参数错误: date");
        }
        List<JsonObject> places = visiblePlaces(call, tree, sale);
        JsonObject place = null;
        if (!node.isEmpty()) {
            for (JsonObject p : places) {
                if (Data.text(p, "checkNodeId").equals(node)) {
                    place = p;
                }
            }
            if (place == null) {
                throw new Fail(Fail.REFUSED, "网点不存在");
            }
        } else if (sale) {
            throw new Fail(Fail.REFUSED, "参数错误: checkNodeId");
        }
        int total = questionIds(classes(tree, sale)).size();
        JsonArray array = new JsonArray();
        for (JsonObject t : tasks(call.data(), tree, sale)) {
            if (!Data.text(t, "start").startsWith(year)) {
                continue;
            }
            JsonObject row = new JsonObject();
            String id = Data.text(t, "taskId");
            row.addProperty("title", Data.text(t, "title"));
            row.addProperty("taskState", current(call.data(), t) ? "1" : "0");
            row.addProperty("startTime", Data.text(t, "start"));
            row.addProperty("endTime", Data.text(t, "end"));
            if (place == null) {
                int done = 0;
                double rate = 0;
                for (JsonObject p : places) {
                    JsonObject rec = existing(st, id + "-" + Data.text(p, "checkNodeId"));
                    if (submitted(rec)) {
                        done++;
                        rate += passRate(rec);
                    }
                }
                row.addProperty("taskId", id);
                row.addProperty("isSubmit", !places.isEmpty() && done == places.size() ? "1" : "0");
                row.addProperty("url", "");
                row.addProperty("checkProgress", String.valueOf(places.isEmpty() ? 0 : 100 * done / places.size()));
                row.addProperty("percentOfPass", percent(done == 0 ? 0 : rate / done));
            } else {
                String pid = id + "-" + node;
                JsonObject rec = existing(st, pid);
                row.addProperty("taskId", pid);
                row.addProperty("isSubmit", closed(rec) ? "1" : "0");
                row.addProperty("url", sale ? page(call, pid, "", "") : "");
                row.addProperty("checkProgress", String.valueOf(100 * answered(rec) / total));
                row.addProperty("percentOfPass", percent(passRate(rec)));
            }
            array.add(row);
        }
        if (array.size() == 0) {
            return null;
        }
        JsonObject bean = new JsonObject();
        bean.add("array", array);
        return bean;
    }

    /** A link to the answer page of a place task: one class, the failed items ("fail") or the search ("search"). */
    static String page(Call call, String placeTaskId, String category, String mode) {
        StringBuilder url = new StringBuilder(PAGE).append("?taskId=").append(enc(placeTaskId));
        if (!category.isEmpty()) {
            url.append("&category=").append(enc(category));
        }
        if (!mode.isEmpty()) {
            url.append("&mode=").append(mode);
        }
        return call.link(url.toString());
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---- the report ----

    /** One report row: a name, a code and the places it sums. */
    private static final class Group {
        final String name;
        final String code;
        final List<JsonObject> places = new ArrayList<JsonObject>();

        Group(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

    /** The brand a request narrows to: null for none (empty, absent or the root brand). */
    static String brandFilter(Call call, String code) throws Fail {
        if (code == null || code.isEmpty() || code.equals(Data.text(call.data().section("brands"), "code"))) {
            return null;
        }
        if (call.data().brand(code) == null) {
            throw new Fail(Fail.REFUSED, "品牌不存在: " + code);
        }
        return code;
    }

    /**
     * The rows of a report level. tableType 1: the root brand (all) and each brand; 2 (manager = brand): the
     * regions; 3 (manager = region): its area managers; 4 (manager = area manager): the manager's places.
     * Levels 3 and 4 narrow to brandCode when one is sent.
     */
    static List<Group> groups(Call call, JsonObject tree, String tableType, String manager, String brandCode) throws Fail {
        List<JsonObject> places = visiblePlaces(call, tree, false);
        List<Group> out = new ArrayList<Group>();
        JsonObject brands = call.data().section("brands");
        if ("1".equals(tableType)) {
            Group all = new Group(Data.text(brands, "name"), Data.text(brands, "code"));
            all.places.addAll(places);
            out.add(all);
            for (JsonElement b : Data.children(brands)) {
                Group g = new Group(Data.text(b.getAsJsonObject(), "name"), Data.text(b.getAsJsonObject(), "code"));
                for (JsonObject p : places) {
                    if (g.code.equals(Data.text(p, "brand"))) {
                        g.places.add(p);
                    }
                }
                out.add(g);
            }
            return out;
        }
        String brand;
        if ("2".equals(tableType)) {
            brand = brandFilter(call, manager);
            for (JsonElement r : Data.children(call.data().section("areas"))) {
                JsonObject region = r.getAsJsonObject();
                Group g = new Group(Data.text(region, "name"), Data.text(region, "code"));
                for (JsonObject p : places) {
                    if (g.code.equals(region(tree, p))) {
                        g.places.add(p);
                    }
                }
                out.add(g);
            }
        } else if ("3".equals(tableType)) {
            brand = brandFilter(call, brandCode);
            JsonObject region = call.data().area(manager);
            if (region == null || !Data.text(call.data().section("areas"), "code").equals(Data.parentCode(call.data().section("areas"), manager))) {
                throw new Fail(Fail.REFUSED, "大区不存在: " + manager);
            }
            for (JsonElement m : tree.getAsJsonArray("managers")) {
                JsonObject mo = m.getAsJsonObject();
                if (!manager.equals(Data.text(mo, "area"))) {
                    continue;
                }
                Group g = new Group(Data.text(mo, "name"), Data.text(mo, "code"));
                for (JsonObject p : places) {
                    if (g.code.equals(Data.text(p, "manager"))) {
                        g.places.add(p);
                    }
                }
                out.add(g);
            }
        } else if ("4".equals(tableType)) {
            brand = brandFilter(call, brandCode);
            if (manager(tree, manager) == null) {
                throw new Fail(Fail.REFUSED, "区域经理不存在: " + manager);
            }
            for (JsonObject p : places) {
                if (manager.equals(Data.text(p, "manager"))) {
                    Group g = new Group(Data.text(p, "networkName"), Data.text(p, "checkNodeId"));
                    g.places.add(p);
                    out.add(g);
                }
            }
        } else {
            throw new Fail(Fail.REFUSED, "参数错误: tableType");
        }
        if (brand != null) {
            for (Group g : out) {
                g.places.removeIf(p -> !brand.equals(Data.text(p, "brand")));
            }
            if ("4".equals(tableType)) {
                out.removeIf(g -> g.places.isEmpty());
            }
        }
        return out;
    }

    /** The task before (by quarters) a task id "T2026Q4", or null. */
    static String earlierTask(String taskId, int quarters) {
        JsonObject t = task(taskId);
        LocalDate start = LocalDate.parse(Data.text(t, "start")).minusMonths(3L * quarters);
        return "T" + start.getYear() + "Q" + ((start.getMonthValue() - 1) / 3 + 1);
    }

    /** Average pass rate of the submitted records of places of one type ("0" 4S, "1" 3S); null when none. */
    static Double average(JsonObject st, String taskId, List<JsonObject> places, String type, int[] count) {
        double sum = 0;
        int n = 0;
        for (JsonObject p : places) {
            if (!type.equals(Data.text(p, "type"))) {
                continue;
            }
            JsonObject rec = existing(st, taskId + "-" + Data.text(p, "checkNodeId"));
            if (submitted(rec)) {
                sum += passRate(rec);
                n++;
            }
        }
        if (count != null) {
            count[0] = n;
        }
        return n == 0 ? null : sum / n;
    }

    static JsonObject reportTask(Call call, JsonObject st) throws Fail {
        JsonObject task = task(call.str("taskId"));
        if (task == null || task.get("sale").getAsBoolean() || !offered(call, st, task)) {
            throw new Fail(Fail.REFUSED, "任务不存在");
        }
        return task;
    }

    /**
     * patrolReport {taskId, manager, tableType, brandCode}: InspectionReportInfo, one row per group. 4S figures
     * (type 0): patrolNetwork places submitted, averageCoincidence their mean pass rate, lastMonth the rate of the
     * task before ("-" without data), lastYear the rate a year before; the same for 3S (type 1) in
     * patrolNetworkTre, averageCoincidenceTre, lastMonthTre. waitReform / alreadyReform: submitted places with
     * failed items not yet / already rectified.
     */
    static Object patrolReport(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject tree = st.getAsJsonObject("tree");
        String taskId = Data.text(reportTask(call, st), "taskId");
        String tableType = call.str("tableType", "");
        String before = earlierTask(taskId, 1);
        String yearBefore = earlierTask(taskId, 4);
        JsonArray array = new JsonArray();
        for (Group g : groups(call, tree, tableType, call.str("manager", ""), call.str("brandCode"))) {
            JsonObject row = new JsonObject();
            if ("1".equals(tableType)) {
                row.addProperty("checkbrand", g.name);
                row.addProperty("checkbrandCode", g.code);
            } else {
                row.addProperty("checkarea", g.name);
                row.addProperty("checkareaCode", g.code);
            }
            int[] n4 = new int[1];
            int[] n3 = new int[1];
            Double rate4 = average(st, taskId, g.places, "0", n4);
            Double rate3 = average(st, taskId, g.places, "1", n3);
            row.addProperty("patrolNetwork", String.valueOf(n4[0]));
            row.addProperty("averageCoincidence", percent(rate4 == null ? 0 : rate4));
            row.addProperty("patrolNetworkTre", String.valueOf(n3[0]));
            row.addProperty("averageCoincidenceTre", percent(rate3 == null ? 0 : rate3));
            row.addProperty("lastMonth", orDash(average(st, before, g.places, "0", null)));
            row.addProperty("lastMonthTre", orDash(average(st, before, g.places, "1", null)));
            row.addProperty("lastYear", orDash(average(st, yearBefore, g.places, "0", null)));
            int wait = 0;
            int done = 0;
            for (JsonObject p : g.places) {
                JsonObject rec = existing(st, taskId + "-" + Data.text(p, "checkNodeId"));
                if (submitted(rec) && passed(rec) < answered(rec)) {
                    if (rec.get("reformed").getAsBoolean()) {
                        done++;
                    } else {
                        wait++;
                    }
                }
            }
            row.addProperty("waitReform", String.valueOf(wait));
            row.addProperty("alreadyReform", String.valueOf(done));
            array.add(row);
        }
        JsonObject bean = new JsonObject();
        bean.add("array", array);
        return bean;
    }

    private static String orDash(Double v) {
        return v == null ? "-" : percent(v);
    }

    /**
     * patrolReportRadar {taskId, manager (the row's code), tableType (the row's level), brandCode, flag}:
     * RadarMapDataInfo, one series per level from the whole down to the row (whole, brand, region, area manager,
     * place), each the pass rate per check class of the submitted places of the series; flag "0" 4S, "1" 3S.
     */
    static Object patrolReportRadar(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject tree = st.getAsJsonObject("tree");
        String taskId = Data.text(reportTask(call, st), "taskId");
        String flag = call.str("flag", "0");
        if (!flag.equals("0") && !flag.equals("1")) {
            throw new Fail(Fail.REFUSED, "参数错误: flag");
        }
        String tableType = call.str("tableType", "");
        String code = call.str("manager", "");
        String brand = "1".equals(tableType) ? brandFilter(call, code) : brandFilter(call, call.str("brandCode"));
        List<JsonObject> places = visiblePlaces(call, tree, false);
        JsonObject brands = call.data().section("brands");
        List<Group> series = new ArrayList<Group>();
        Group all = new Group(Data.text(brands, "name"), Data.text(brands, "code"));
        all.places.addAll(places);
        series.add(all);
        if (brand != null) {
            series.add(narrow(series, Data.text(call.data().brand(brand), "name"), brand, p -> brand.equals(Data.text(p, "brand"))));
        }
        String region = null;
        String mgr = null;
        if ("2".equals(tableType)) {
            region = code;
        } else if ("3".equals(tableType)) {
            mgr = code;
        } else if ("4".equals(tableType)) {
            JsonObject place = place(tree, code, false);
            if (place == null) {
                throw new Fail(Fail.REFUSED, "网点不存在: " + code);
            }
            mgr = Data.text(place, "manager");
        } else if (!"1".equals(tableType)) {
            throw new Fail(Fail.REFUSED, "参数错误: tableType");
        }
        if (mgr != null) {
            JsonObject m = manager(tree, mgr);
            if (m == null) {
                throw new Fail(Fail.REFUSED, "区域经理不存在: " + mgr);
            }
            region = Data.text(m, "area");
        }
        if (region != null) {
            JsonObject r = call.data().area(region);
            if (r == null) {
                throw new Fail(Fail.REFUSED, "大区不存在: " + region);
            }
            final String rc = region;
            series.add(narrow(series, Data.text(r, "name"), rc, p -> rc.equals(region(tree, p))));
        }
        if (mgr != null) {
            final String mc = mgr;
            series.add(narrow(series, Data.text(manager(tree, mc), "name"), mc, p -> mc.equals(Data.text(p, "manager"))));
        }
        if ("4".equals(tableType)) {
            series.add(narrow(series, Data.text(place(tree, code, false), "networkName"), code, p -> code.equals(Data.text(p, "checkNodeId"))));
        }
        JsonArray array = new JsonArray();
        for (Group g : series) {
            JsonArray values = new JsonArray();
            for (JsonElement c : classes(tree, false)) {
                JsonObject cls = c.getAsJsonObject();
                int answered = 0;
                int passed = 0;
                for (JsonObject p : g.places) {
                    JsonObject rec = existing(st, taskId + "-" + Data.text(p, "checkNodeId"));
                    if (!flag.equals(Data.text(p, "type")) || !submitted(rec)) {
                        continue;
                    }
                    for (String q : questionIds(single(cls))) {
                        JsonElement a = rec.getAsJsonObject("answers").get(q);
                        if (a != null) {
                            answered++;
                            passed += "1".equals(a.getAsString()) ? 1 : 0;
                        }
                    }
                }
                JsonObject v = new JsonObject();
                v.addProperty("className", Data.text(cls, "name"));
                v.addProperty("averageCoincidence", percent(answered == 0 ? 0 : 100.0 * passed / answered));
                values.add(v);
            }
            JsonObject s = new JsonObject();
            s.addProperty("title", g.name);
            s.add("array", values);
            array.add(s);
        }
        JsonObject bean = new JsonObject();
        bean.add("array", array);
        return bean;
    }

    private static Group narrow(List<Group> series, String name, String code, java.util.function.Predicate<JsonObject> keep) {
        Group g = new Group(name, code);
        for (JsonObject p : series.get(series.size() - 1).places) {
            if (keep.test(p)) {
                g.places.add(p);
            }
        }
        return g;
    }

    private static JsonArray single(JsonObject cls) {
        JsonArray a = new JsonArray();
        a.add(cls);
        return a;
    }

    // ---- plans ----

    private static String month(Call call) throws Fail {
        String date = call.str("date", "");
        if (!date.matches("\\d{4}-\\d{2}")) {
            throw new Fail(Fail.REFUSED, "参数错误: date");
        }
        return date;
    }

    /**
     * getPatrolScheduleList {date: yyyy-MM, managerId}: InspectionPlanBean, the plans of that month on the
     * area manager's places: checkTaskName (task and place), planDate, actualDate (when that place's task was
     * submitted, else "").
     */
    static Object getPatrolScheduleList(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject tree = st.getAsJsonObject("tree");
        call.user();
        String date = month(call);
        String managerId = call.str("managerId", "");
        if (manager(tree, managerId) == null) {
            throw new Fail(Fail.REFUSED, "区域经理不存在");
        }
        JsonArray array = new JsonArray();
        for (JsonObject plan : sortedPlans(st, date)) {
            JsonObject place = place(tree, Data.text(plan, "checkNodeId"), false);
            if (!managerId.equals(Data.text(place, "manager"))) {
                continue;
            }
            String taskId = taskId(LocalDate.parse(Data.text(plan, "planDate")), 0);
            JsonObject rec = existing(st, taskId + "-" + Data.text(place, "checkNodeId"));
            JsonObject row = new JsonObject();
            row.addProperty("checkTaskName", Data.text(task(taskId), "title") + " " + Data.text(place, "networkName"));
            row.addProperty("planDate", Data.text(plan, "planDate"));
            row.addProperty("actualDate", submitted(rec) && rec.has("submitTime")
                    ? Data.text(rec, "submitTime").substring(0, 10) : "");
            array.add(row);
        }
        JsonObject bean = new JsonObject();
        bean.add("array", array);
        return bean;
    }

    private static List<JsonObject> sortedPlans(JsonObject st, String month) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : st.getAsJsonArray("plans")) {
            if (Data.text(e.getAsJsonObject(), "planDate").startsWith(month)) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> Data.text(a, "planDate").compareTo(Data.text(b, "planDate")));
        return out;
    }

    /** InspectionPlanInfo{array[{planId, networkName, planDate}]}: the session user's plans of one month. */
    static JsonObject ownPlans(Call call, JsonObject st, String month) throws Fail {
        String userId = call.userId();
        JsonArray array = new JsonArray();
        for (JsonObject plan : sortedPlans(st, month)) {
            if (!userId.equals(Data.text(plan, "owner"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("planId", Data.text(plan, "planId"));
            row.addProperty("networkName", Data.text(place(st.getAsJsonObject("tree"), Data.text(plan, "checkNodeId"), false), "networkName"));
            row.addProperty("planDate", Data.text(plan, "planDate"));
            array.add(row);
        }
        JsonObject bean = new JsonObject();
        bean.add("array", array);
        return bean;
    }

    /** patrolScheduleList {date: yyyy-MM}: the session user's plans of that month. */
    static Object patrolScheduleList(Call call) throws Exception {
        JsonObject st = state(call.data());
        return ownPlans(call, st, month(call));
    }

    /**
     * addPatrolSchedule {date: the month shown, checkNodeId, planDate: yyyy-MM-dd, planId: "" for a new plan,
     * else the plan to change}: stores the plan and answers the user's plans of the month shown.
     */
    static Object addPatrolSchedule(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject tree = st.getAsJsonObject("tree");
        String date = month(call);
        String node = call.str("checkNodeId", "");
        boolean visible = false;
        for (JsonObject p : visiblePlaces(call, tree, false)) {
            visible |= Data.text(p, "checkNodeId").equals(node);
        }
        if (!visible) {
            throw new Fail(Fail.REFUSED, "网点不存在");
        }
        LocalDate planDate;
        try {
            planDate = LocalDate.parse(call.str("planDate", ""));
        } catch (RuntimeException e) {
            throw new Fail(Fail.REFUSED, "参数错误: planDate");
        }
        if (planDate.isBefore(call.data().today())) {
            throw new Fail(Fail.REFUSED, "计划日期不能早于今天");
        }
        String planId = call.str("planId", "");
        JsonObject plan = null;
        if (planId.isEmpty()) {
            plan = new JsonObject();
            plan.addProperty("planId", "P" + nextId(st));
            plan.addProperty("owner", call.userId());
            st.getAsJsonArray("plans").add(plan);
            call.setMessage("计划已新增");
        } else {
            for (JsonElement e : st.getAsJsonArray("plans")) {
                JsonObject p = e.getAsJsonObject();
                if (planId.equals(Data.text(p, "planId")) && call.userId().equals(Data.text(p, "owner"))) {
                    plan = p;
                }
            }
            if (plan == null) {
                throw new Fail(Fail.REFUSED, "计划不存在");
            }
            call.setMessage("计划已修改");
        }
        plan.addProperty("checkNodeId", node);
        plan.addProperty("planDate", planDate.toString());
        return ownPlans(call, st, date);
    }

    /** delPatrolSchedule {planId}: removes one of the session user's plans. */
    static Object delPatrolSchedule(Call call) throws Exception {
        JsonObject st = state(call.data());
        String userId = call.userId();
        JsonArray plans = st.getAsJsonArray("plans");
        for (int i = 0; i < plans.size(); i++) {
            JsonObject p = plans.get(i).getAsJsonObject();
            if (Data.text(p, "planId").equals(call.str("planId")) && userId.equals(Data.text(p, "owner"))) {
                plans.remove(i);
                call.setMessage("计划已删除");
                return null;
            }
        }
        throw new Fail(Fail.REFUSED, "计划不存在");
    }

    // ---- places ----

    /**
     * patrolPlaceList {type}: BranchesInfo{array[{networkName, checkNodeId, state, type}]}: type "2" the
     * now-sales showrooms, else the aftersale places; state of this period's task: "0" not begun, "2" begun,
     * "1" submitted.
     */
    static Object patrolPlaceList(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject tree = st.getAsJsonObject("tree");
        boolean sale = "2".equals(call.str("type", ""));
        String taskId = sale ? saleTaskId(call.data().today(), 0) : taskId(call.data().today(), 0);
        JsonArray array = new JsonArray();
        for (JsonObject p : visiblePlaces(call, tree, sale)) {
            JsonObject rec = existing(st, taskId + "-" + Data.text(p, "checkNodeId"));
            JsonObject row = new JsonObject();
            row.addProperty("networkName", Data.text(p, "networkName"));
            row.addProperty("checkNodeId", Data.text(p, "checkNodeId"));
            row.addProperty("state", closed(rec) ? "1" : answered(rec) > 0 ? "2" : "0");
            row.addProperty("type", sale ? "2" : Data.text(p, "type"));
            array.add(row);
        }
        if (array.size() == 0) {
            return null;
        }
        JsonObject bean = new JsonObject();
        bean.add("array", array);
        return bean;
    }

    // ---- the check of one place ----

    /** The place task named by taskId (and, when sent, checkNodeId must be its place). */
    static JsonObject checked(Call call, JsonObject st) throws Fail {
        call.user();
        JsonObject pt = placeTask(call, st, call.str("taskId"));
        String node = call.str("checkNodeId");
        if (node != null && !node.equals(Data.text(pt.getAsJsonObject("place"), "checkNodeId"))) {
            throw new Fail(Fail.REFUSED, "任务与网点不符");
        }
        return pt;
    }

    private static void editable(Call call, JsonObject rec, JsonObject pt) throws Fail {
        if (closed(rec)) {
            throw new Fail(Fail.REFUSED, "检核已提交，不能修改");
        }
        if (!current(call.data(), pt.getAsJsonObject("task"))) {
            throw new Fail(Fail.REFUSED, "任务已结束");
        }
    }

    /** rePatrol {taskId}: reopens a submitted check of the current period for a second round. */
    static Object rePatrol(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        JsonObject rec = existing(st, Data.text(pt, "id"));
        if (!submitted(rec)) {
            throw new Fail(Fail.REFUSED, "检核尚未提交");
        }
        if (!current(call.data(), pt.getAsJsonObject("task"))) {
            throw new Fail(Fail.REFUSED, "任务已结束");
        }
        rec.addProperty("revising", true);
        call.setMessage("已开始重新检核");
        return null;
    }

    /**
     * patrolItemList {checkNodeId, taskId, reviseState}: SiteCheckInfo{nUrl (failed items page), url (search
     * page), isSubmit, isReform, array[{checkName, checkCategoryId, url (answer page), percentOfPass,
     * checkProgress, count}]}.
     */
    static Object patrolItemList(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        return siteCheck(call, st, pt);
    }

    static JsonObject siteCheck(Call call, JsonObject st, JsonObject pt) {
        String id = Data.text(pt, "id");
        boolean sale = pt.getAsJsonObject("task").get("sale").getAsBoolean();
        JsonObject rec = record(st, id);
        JsonObject answers = rec.getAsJsonObject("answers");
        JsonArray array = new JsonArray();
        for (JsonElement c : classes(st.getAsJsonObject("tree"), sale)) {
            JsonObject cls = c.getAsJsonObject();
            List<String> qs = questionIds(single(cls));
            int answered = 0;
            int passed = 0;
            for (String q : qs) {
                if (answers.has(q)) {
                    answered++;
                    passed += "1".equals(answers.get(q).getAsString()) ? 1 : 0;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("checkName", Data.text(cls, "name"));
            row.addProperty("checkCategoryId", Data.text(cls, "id"));
            row.addProperty("url", page(call, id, Data.text(cls, "id"), ""));
            row.addProperty("percentOfPass", percent(answered == 0 ? 0 : 100.0 * passed / answered));
            row.addProperty("checkProgress", String.valueOf(100 * answered / qs.size()));
            row.addProperty("count", String.valueOf(qs.size()));
            array.add(row);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("nUrl", page(call, id, "", "fail"));
        bean.addProperty("url", page(call, id, "", "search"));
        bean.addProperty("isSubmit", closed(rec) ? "1" : "0");
        bean.addProperty("isReform", rec.get("reformed").getAsBoolean() ? "1" : "0");
        bean.add("array", array);
        return bean;
    }

    /** The ids in a param sent as a JSON array (nested, or as JSON text). */
    static List<String> idList(Call call, String name) {
        JsonElement e = call.params().get(name);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException bad) {
                return new ArrayList<String>();
            }
        }
        return e != null && e.isJsonArray() ? strings(e.getAsJsonArray()) : new ArrayList<String>();
    }

    /** patrolOneKeyOK {taskId, checkNodeId, array[checkCategoryId]}: every unanswered question of those classes passes. */
    static Object patrolOneKeyOK(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        JsonObject rec = record(st, Data.text(pt, "id"));
        editable(call, rec, pt);
        List<String> picked = idList(call, "array");
        if (picked.isEmpty()) {
            throw new Fail(Fail.REFUSED, "请选择检核项");
        }
        boolean sale = pt.getAsJsonObject("task").get("sale").getAsBoolean();
        int n = 0;
        for (JsonElement c : classes(st.getAsJsonObject("tree"), sale)) {
            JsonObject cls = c.getAsJsonObject();
            if (!picked.contains(Data.text(cls, "id"))) {
                continue;
            }
            for (String q : questionIds(single(cls))) {
                if (!rec.getAsJsonObject("answers").has(q)) {
                    rec.getAsJsonObject("answers").addProperty(q, "1");
                    n++;
                }
            }
        }
        call.setMessage("已确认" + n + "项");
        return siteCheck(call, st, pt);
    }

    /** patrolItemsVerify {taskId, checkNodeId}: ItemCheckInfo{state}: "1" when every question is answered, else "0" and what is left. */
    static Object patrolItemsVerify(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        JsonObject rec = record(st, Data.text(pt, "id"));
        boolean sale = pt.getAsJsonObject("task").get("sale").getAsBoolean();
        StringBuilder left = new StringBuilder();
        for (JsonElement c : classes(st.getAsJsonObject("tree"), sale)) {
            int open = 0;
            for (String q : questionIds(single(c.getAsJsonObject()))) {
                open += rec.getAsJsonObject("answers").has(q) ? 0 : 1;
            }
            if (open > 0) {
                left.append(left.length() == 0 ? "" : "、").append(Data.text(c.getAsJsonObject(), "name")).append(open).append("项");
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("state", left.length() == 0 ? "1" : "0");
        call.setMessage(left.length() == 0 ? "检核项已全部完成" : "尚有未检核项：" + left);
        return bean;
    }

    /**
     * patrolDetail {taskId, checkNodeId, reviseState}: ResultsDetailsInfo{networkName, checkName (the
     * inspector), time, score (points of the passed questions), coincidenceRate, isSubmit, array[{picUrl}] (the
     * signatures on record)}.
     */
    static Object patrolDetail(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        JsonObject rec = record(st, Data.text(pt, "id"));
        boolean sale = pt.getAsJsonObject("task").get("sale").getAsBoolean();
        int score = 0;
        for (JsonElement c : classes(st.getAsJsonObject("tree"), sale)) {
            for (JsonElement q : c.getAsJsonObject().getAsJsonArray("questions")) {
                JsonElement a = rec.getAsJsonObject("answers").get(Data.text(q.getAsJsonObject(), "id"));
                if (a != null && "1".equals(a.getAsString())) {
                    score += q.getAsJsonObject().get("points").getAsInt();
                }
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("networkName", Data.text(pt.getAsJsonObject("place"), "networkName"));
        bean.addProperty("checkName", Data.text(call.user(), "userName"));
        bean.addProperty("time", rec.has("submitTime") ? Data.text(rec, "submitTime")
                : LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        bean.addProperty("score", String.valueOf(score));
        bean.addProperty("coincidenceRate", percent(passRate(rec)));
        bean.addProperty("isSubmit", closed(rec) ? "1" : "0");
        JsonArray pics = new JsonArray();
        for (JsonElement s : rec.getAsJsonArray("signatures")) {
            JsonObject o = new JsonObject();
            o.addProperty("picUrl", s.getAsString());
            pics.add(o);
        }
        bean.add("array", pics);
        return bean;
    }

    private static void mail(Call call, JsonObject pt, String kind) throws Fail {
        JsonObject m = new JsonObject();
        m.addProperty("to", call.userId());
        m.addProperty("kind", kind);
        m.addProperty("taskId", Data.text(pt, "id"));
        m.addProperty("time", LocalDateTime.now().toString());
        call.data().stored("patrolMail").add(m);
        call.setMessage(kind + "已发送至" + Data.text(call.user(), "userName") + "的邮箱");
    }

    /** patrolWebMailExp {checkNodeId, taskId, type}: mails the answers given so far (needs at least one). */
    static Object patrolWebMailExp(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        if (answered(existing(st, Data.text(pt, "id"))) == 0) {
            throw new Fail(Fail.REFUSED, "尚未答题");
        }
        mail(call, pt, "在线答题结果");
        return null;
    }

    /** unqualifiedList {taskId, checkNodeId, reviseState}: UnqualifiedItemInfo{url} of the failed items page. */
    static Object unqualifiedList(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        JsonObject rec = existing(st, Data.text(pt, "id"));
        int failed = answered(rec) - passed(rec);
        call.setMessage(failed == 0 ? "没有不合格项" : "不合格项" + failed + "项");
        JsonObject bean = new JsonObject();
        bean.addProperty("url", page(call, Data.text(pt, "id"), "", "fail"));
        return bean;
    }

    /** getRectifyPic {taskId}: RectifyPicInfo{array[{picUrl}]} of the rectification photos; "" when none. */
    static Object getRectifyPic(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        JsonObject rec = existing(st, Data.text(pt, "id"));
        if (rec == null || rec.getAsJsonArray("rectifyPics").size() == 0) {
            return null;
        }
        JsonArray array = new JsonArray();
        for (JsonElement s : rec.getAsJsonArray("rectifyPics")) {
            JsonObject o = new JsonObject();
            o.addProperty("picUrl", s.getAsString());
            array.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("array", array);
        return bean;
    }

    /** Keeps a Base64 picture (pic) and returns its link; Fail when pic is not a picture. */
    static String storePic(Call call, JsonObject st, String kind) throws Fail {
        String pic = call.str("pic", "");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(pic);
        } catch (IllegalArgumentException e) {
            throw new Fail(Fail.REFUSED, "图片格式错误");
        }
        if (bytes.length == 0) {
            throw new Fail(Fail.REFUSED, "图片不能为空");
        }
        String name = kind + "-" + nextId(st) + ".jpg";
        st.getAsJsonObject("pics").addProperty(name, Base64.getEncoder().encodeToString(bytes));
        // signatures are downloaded over HTTPS (CheckToConfirmActivity), the other pictures over HTTP
        return "signature".equals(kind) ? call.tlsLink("/files/patrol/" + name) : call.link("/files/patrol/" + name);
    }

    private static JsonObject picBean(String url) {
        JsonObject bean = new JsonObject();
        bean.addProperty("picUrl", url);
        return bean;
    }

    /** uploadRectifyPic {taskId, pic}: a rectification photo of a submitted check with failed items. */
    static Object uploadRectifyPic(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        JsonObject rec = existing(st, Data.text(pt, "id"));
        if (!submitted(rec) || passed(rec) == answered(rec)) {
            throw new Fail(Fail.REFUSED, "没有需要整改的项目");
        }
        String url = storePic(call, st, "rectify");
        rec.getAsJsonArray("rectifyPics").add(url);
        return picBean(url);
    }

    /** confirmRectify {taskId}: ItemCheckInfo{state "1"} once rectification photos are on record. */
    static Object confirmRectify(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        JsonObject rec = existing(st, Data.text(pt, "id"));
        if (!submitted(rec)) {
            throw new Fail(Fail.REFUSED, "检核尚未提交");
        }
        if (rec.get("reformed").getAsBoolean()) {
            throw new Fail(Fail.REFUSED, "已确认整改");
        }
        if (passed(rec) < answered(rec) && rec.getAsJsonArray("rectifyPics").size() == 0) {
            throw new Fail(Fail.REFUSED, "请先上传整改照片");
        }
        rec.addProperty("reformed", true);
        call.setMessage("已确认整改");
        JsonObject bean = new JsonObject();
        bean.addProperty("state", "1");
        return bean;
    }

    /**
     * uploadPatrolPic / uploadTrialDrivingPatrolPic {taskId, pic (Base64), questionId, index}: the photo of one
     * question at one slot; UploadPatrolPicInfo{picUrl}.
     */
    static Object uploadPatrolPic(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        boolean sale = pt.getAsJsonObject("task").get("sale").getAsBoolean();
        if (sale != call.path().contains("/sale/")) {
            throw new Fail(Fail.REFUSED, "任务不存在");
        }
        JsonObject rec = record(st, Data.text(pt, "id"));
        editable(call, rec, pt);
        String question = call.str("questionId", "");
        if (!questionIds(classes(st.getAsJsonObject("tree"), sale)).contains(question)) {
            throw new Fail(Fail.REFUSED, "题目不存在");
        }
        int index = (int) call.num("index");
        if (index < 0 || index > 8) {
            throw new Fail(Fail.REFUSED, "参数错误: index");
        }
        String url = storePic(call, st, "patrol");
        JsonObject photos = rec.getAsJsonObject("photos");
        if (!photos.has(question)) {
            photos.add(question, new JsonObject());
        }
        photos.getAsJsonObject(question).addProperty(String.valueOf(index), url);
        return picBean(url);
    }

    /**
     * patrolSubmit {taskId, checkNodeId, picUrlList[Base64 signatures], type, reviseState}: type "0" submits the
     * check (every question answered, at least one signature, once; a reopened check may be submitted again);
     * type "1" re-signs a submitted check. Either way the signatures sent replace those on record (3 at most).
     * ItemCheckInfo{state "1"}.
     */
    static Object patrolSubmit(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        JsonObject rec = record(st, Data.text(pt, "id"));
        boolean sale = pt.getAsJsonObject("task").get("sale").getAsBoolean();
        List<String> sigs = idList(call, "picUrlList");
        String type = call.str("type", "");
        if ("0".equals(type)) {
            if (closed(rec)) {
                throw new Fail(Fail.REFUSED, "该检核已提交，请勿重复提交");
            }
            if (!current(call.data(), pt.getAsJsonObject("task"))) {
                throw new Fail(Fail.REFUSED, "任务已结束");
            }
            if (answered(rec) < questionIds(classes(st.getAsJsonObject("tree"), sale)).size()) {
                throw new Fail(Fail.REFUSED, "尚有未检核项，不能提交");
            }
            if (sigs.isEmpty()) {
                throw new Fail(Fail.REFUSED, "请先签名");
            }
        } else if ("1".equals(type)) {
            if (!submitted(rec)) {
                throw new Fail(Fail.REFUSED, "检核尚未提交");
            }
            if (sigs.isEmpty()) {
                throw new Fail(Fail.REFUSED, "请先签名");
            }
        } else {
            throw new Fail(Fail.REFUSED, "参数错误: type");
        }
        if (sigs.size() > 3) {
            throw new Fail(Fail.REFUSED, "签名最多3个");
        }
        rec.add("signatures", new JsonArray());
        for (String s : sigs) {
            call.params().addProperty("pic", s);
            rec.getAsJsonArray("signatures").add(storePic(call, st, "signature"));
        }
        if ("0".equals(type)) {
            rec.addProperty("submitted", true);
            rec.addProperty("revising", false);
            rec.addProperty("submitTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            call.setMessage("提交成功");
        } else {
            call.setMessage("补签成功");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("state", "1");
        return bean;
    }

    /** patrolMailExp {taskId, checkNodeId, type, reviseState}: mails the result of a submitted check. */
    static Object patrolMailExp(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = checked(call, st);
        if (!submitted(existing(st, Data.text(pt, "id")))) {
            throw new Fail(Fail.REFUSED, "检核尚未提交");
        }
        mail(call, pt, "检核结果");
        JsonObject bean = new JsonObject();
        bean.addProperty("state", "1");
        return bean;
    }

    // ---- what the answer pages call ----

    /** The place task of a page request (no session: the page carries only its taskId). */
    private static JsonObject pageTask(Call call, JsonObject st) throws Fail {
        String id = call.str("taskId");
        int dash = id == null ? -1 : id.indexOf('-');
        JsonObject task = dash < 0 ? null : task(id.substring(0, dash));
        if (task == null || place(st.getAsJsonObject("tree"), id.substring(dash + 1), task.get("sale").getAsBoolean()) == null
                || !offered(call, st, task)) {
            throw new Fail(Fail.REFUSED, "任务不存在");
        }
        JsonObject pt = new JsonObject();
        pt.add("task", task);
        pt.addProperty("id", id);
        return pt;
    }

    /**
     * page/questions {taskId, category, mode}: {title, closed, questions[{id, cls, text, answer, photos{index:
     * url}}]}: one class, the failed questions (mode "fail") or all (mode "search").
     */
    static Object pageQuestions(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = pageTask(call, st);
        boolean sale = pt.getAsJsonObject("task").get("sale").getAsBoolean();
        JsonObject rec = record(st, Data.text(pt, "id"));
        String category = call.str("category", "");
        boolean failOnly = "fail".equals(call.str("mode", ""));
        JsonArray out = new JsonArray();
        for (JsonElement c : classes(st.getAsJsonObject("tree"), sale)) {
            JsonObject cls = c.getAsJsonObject();
            if (!category.isEmpty() && !category.equals(Data.text(cls, "id"))) {
                continue;
            }
            for (JsonElement q : cls.getAsJsonArray("questions")) {
                String id = Data.text(q.getAsJsonObject(), "id");
                JsonElement a = rec.getAsJsonObject("answers").get(id);
                if (failOnly && (a == null || !"0".equals(a.getAsString()))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("cls", Data.text(cls, "name"));
                o.addProperty("text", Data.text(q.getAsJsonObject(), "text"));
                o.addProperty("answer", a == null ? "" : a.getAsString());
                JsonElement photos = rec.getAsJsonObject("photos").get(id);
                o.add("photos", photos == null ? new JsonObject() : photos);
                out.add(o);
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("title", Data.text(pt.getAsJsonObject("task"), "title"));
        bean.addProperty("closed", closed(rec));
        bean.add("questions", out);
        return bean;
    }

    /** page/answer {taskId, questionId, answer "1" pass / "0" fail}: records one answer of an open check. */
    static Object pageAnswer(Call call) throws Exception {
        JsonObject st = state(call.data());
        JsonObject pt = pageTask(call, st);
        boolean sale = pt.getAsJsonObject("task").get("sale").getAsBoolean();
        JsonObject rec = record(st, Data.text(pt, "id"));
        editable(call, rec, pt);
        String q = call.str("questionId", "");
        String answer = call.str("answer", "");
        if (!questionIds(classes(st.getAsJsonObject("tree"), sale)).contains(q)) {
            throw new Fail(Fail.REFUSED, "题目不存在");
        }
        if (!answer.equals("0") && !answer.equals("1")) {
            throw new Fail(Fail.REFUSED, "参数错误: answer");
        }
        rec.getAsJsonObject("answers").addProperty(q, answer);
        return null;
    }

    /** A stored picture's bytes by the name in its link ("patrol-12.jpg"), or null. */
    public static byte[] picture(Data data, String name) throws IOException {
        JsonElement e = state(data).getAsJsonObject("pics").get(name);
        return e == null ? null : Base64.getDecoder().decode(e.getAsString());
    }
}
