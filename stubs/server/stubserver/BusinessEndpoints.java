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
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The business reports: cue analysis, new orders, billing and delivery data, net-dot orders, dealer (point) and
 * internal stock, W+2 and after-sales. All need a live session and a user with business authority; the user's
 * authority (authority.brandCode, authority.areaCode) limits the networks and series counted, and rows with
 * nothing left are dropped.
 *
 * Figures are computed, not stored: the seed is stubserver/business.json (or a "business" section of data.json),
 * a table of base daily volumes per network (area leaf) and series (brand leaf) with day, season and year
 * patterns and a fixed hash per (network, series, metric, day), so the same request gives the same answer and
 * every day from seed.firstDay to today has figures; other dates give an empty array.
 *
 * Common params: date (yyyyMMdd, also yyyy-MM-dd), area (area code; "" = the whole tree, QG), brand (brand or
 * series code; "DPCA" = all brands), type:
 *   1 rows per area under area (the area itself when it is a network), all for brand;
 *   2 rows per brand or series under brand (the series itself when it is one), all for area; under "DPCA" the
 *     brands are followed by a total row with brandCode "DPCA";
 *   3 daily trend (trendDays days up to date, row date "yyyy-MM-dd"), 4 monthly trend (trendMonths months up to
 *     date's month, "yyyy-MM"; the last month runs to date), 5 weekly trend (trendWeeks ISO weeks, date = the
 *     week number, e.g. "50"), each of area x brand.
 * Every row carries brand, brandCode, area, areaCode (what it counts) and date. Replies are {updTime, array}.
 * Percentages are numbers without "%" (yoy/mom are text, "-" when there is nothing to compare with), except
 * W+2's rates, which are text with "%".
 */
public class BusinessEndpoints {

    private static final String SEED = "stubserver/business.json";
    private static volatile JsonObject fileSeed;

    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    public static void install(Map<String, Endpoint> routes) {
        routes.put("business/getCule", call -> report(call, (m, row, ps, w) -> sales(m, row, ps, w, m.daily("cule"))));
        routes.put("business/getOrderQuery", call -> report(call, BusinessEndpoints::orders));
        routes.put("business/getInvoice", call -> report(call, deliveries(call, "invoice")));
        routes.put("business/getDelivery", call -> report(call, deliveries(call, "delivery")));
        routes.put("business/getOrderPlaceQuery", call -> report(call, dotOrders(call)));
        routes.put("business/getPointInventory", call -> report(call, stock("point", "1".equals(call.str("dataType")))));
        routes.put("business/getInventory", call -> report(call, stock("internal", false)));
        routes.put("business/getWPlus2Datas", BusinessEndpoints::w2);
        routes.put("business/getAfterSaleAmounts", call -> afterSale(call, "saleCancel"));
        routes.put("business/getAfterSaleValues", call -> afterSale(call, "saleValue"));
    }

    // ---- the request: user scope, date, area, brand ----

    /** One counted network x series with its base volume. */
    static final class Pair {
        final String network;
        final String series;
        final double volume;
        final long key;

        Pair(String network, String series, double volume) {
            this.network = network;
            this.series = series;
            this.volume = volume;
            this.key = mix(mix(network.hashCode()) ^ series.hashCode());
        }
    }

    /** What one request works on: the seed, the trees, the user's networks and series, the date asked. */
    static final class Ask {
        final Call call;
        final Model model;
        final JsonObject areas;
        final JsonObject brands;
        final Set<String> userNetworks = new LinkedHashSet<String>();
        final Set<String> userSeries = new LinkedHashSet<String>();
        LocalDate date;

        Ask(Call call) throws Fail {
            this.call = call;
            JsonObject user = call.user();
            JsonObject auth = user.getAsJsonObject("authority");
            if (auth == null) {
                throw new Fail(Fail.REFUSED, "没有商务权限");
            }
            model = new Model(seed(call));
            areas = call.data().section("areas");
            brands = call.data().section("brands");
            leaves(orRoot(areas, Data.text(auth, "areaCode")), userNetworks);
            leaves(orRoot(brands, Data.text(auth, "brandCode")), userSeries);
            date = parseDate(call.str("date"));
        }

        JsonObject area(String code) throws Fail {
            if (code == null || code.isEmpty()) {
                return areas;
            }
            JsonObject node = Data.find(areas, code);
            if (node == null) {
                throw new Fail(Fail.REFUSED, "区域不存在: " + code);
            }
            return node;
        }

        JsonObject brand(String code) throws Fail {
            if (code == null || code.isEmpty()) {
                return brands;
            }
            JsonObject node = Data.find(brands, code);
            if (node == null) {
                throw new Fail(Fail.REFUSED, "品牌不存在: " + code);
            }
            return node;
        }

        boolean isRootBrand(JsonObject brand) {
            return Data.text(brands, "code").equals(Data.text(brand, "code"));
        }

        /** The networks under area x the series under brand that the user may see and that have a volume. */
        List<Pair> pairs(JsonObject area, JsonObject brand) {
            Set<String> networks = new LinkedHashSet<String>();
            Set<String> series = new LinkedHashSet<String>();
            leaves(area, networks);
            leaves(brand, series);
            List<Pair> out = new ArrayList<Pair>();
            JsonObject volumes = model.seed.getAsJsonObject("volumes");
            for (String n : networks) {
                if (!userNetworks.contains(n) || !volumes.has(n)) {
                    continue;
                }
                JsonObject row = volumes.getAsJsonObject(n);
                for (String s : series) {
                    if (userSeries.contains(s) && row.has(s) && row.get(s).getAsDouble() > 0) {
                        out.add(new Pair(n, s, row.get(s).getAsDouble()));
                    }
                }
            }
            return out;
        }

        /** Whether date is a day the reports have figures for (seed.firstDay to today). */
        boolean inRange(LocalDate day) {
            return !day.isBefore(model.firstDay) && !day.isAfter(call.data().today());
        }

        /** yyyy-MM-dd HH:mm: the morning after date, or this hour for today's figures. */
        String updTime() {
            LocalDate today = call.data().today();
            if (date.isBefore(today)) {
                return date.plusDays(1).format(DAY) + " 06:30";
            }
            return date.format(DAY) + String.format(Locale.ROOT, " %02d:00", LocalTime.now().getHour());
        }
    }

    static LocalDate parseDate(String text) throws Fail {
        try {
            String t = text.trim();
            return t.contains("-") ? LocalDate.parse(t, DAY) : LocalDate.parse(t, COMPACT);
        } catch (RuntimeException e) {
            throw new Fail(Fail.REFUSED, "参数错误: date");
        }
    }

    private static JsonObject orRoot(JsonObject root, String code) {
        JsonObject node = code == null || code.isEmpty() ? null : Data.find(root, code);
        return node == null ? root : node;
    }

    static void leaves(JsonObject node, Set<String> out) {
        if (!node.has("children")) {
            out.add(Data.text(node, "code"));
            return;
        }
        for (JsonElement c : Data.children(node)) {
            leaves(c.getAsJsonObject(), out);
        }
    }

    /** The node's children, or the node itself when it is a leaf. */
    private static List<JsonObject> below(JsonObject node) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (!node.has("children")) {
            out.add(node);
        }
        for (JsonElement c : Data.children(node)) {
            out.add(c.getAsJsonObject());
        }
        return out;
    }

    static JsonObject seed(Call call) {
        JsonObject s = call.data().section("business");
        if (s != null) {
            return s;
        }
        if (fileSeed == null) {
            InputStream in = BusinessEndpoints.class.getClassLoader().getResourceAsStream(SEED);
            if (in == null) {
                throw new IllegalStateException(SEED + " is not on the class path");
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                fileSeed = JsonParser.parseReader(r).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return fileSeed;
    }

    // ---- the figures ----

    /** A figure of one network x series on one day. */
    interface Daily {
        long at(Pair p, LocalDate day);
    }

    /** The seed's numbers and the daily figures made from them. */
    static final class Model {
        final JsonObject seed;
        final LocalDate firstDay;
        final double[] weekday = new double[7];
        final double[] season = new double[12];
        final double growth;
        final int baseYear;
        final double noise;

        Model(JsonObject seed) {
            this.seed = seed;
            firstDay = LocalDate.parse(seed.get("firstDay").getAsString());
            for (int i = 0; i < 7; i++) {
                weekday[i] = seed.getAsJsonArray("weekday").get(i).getAsDouble();
            }
            for (int i = 0; i < 12; i++) {
                season[i] = seed.getAsJsonArray("season").get(i).getAsDouble();
            }
            growth = seed.get("yearGrowth").getAsDouble();
            baseYear = seed.get("baseYear").getAsInt();
            noise = seed.get("noise").getAsDouble();
        }

        double num(String section, String name) {
            return seed.getAsJsonObject(section).get(name).getAsDouble();
        }

        int count(String name) {
            return seed.get(name).getAsInt();
        }

        /** The day's figure before noise. */
        double expected(Pair p, String metric, LocalDate day) {
            return p.volume * num("factors", metric) * weekday[day.getDayOfWeek().getValue() - 1]
                    * season[day.getMonthValue() - 1] * Math.pow(growth, day.getYear() - baseYear);
        }

        Daily daily(final String metric) {
            final long salt = metric.hashCode();
            return (p, day) -> {
                double e = expected(p, metric, day) * (1 + noise * (2 * u(p.key, salt, day.toEpochDay(), 1) - 1));
                return (long) Math.floor(e + u(p.key, salt, day.toEpochDay(), 2));
            };
        }

        /** The month's expected total (no noise) of metric over ps. */
        double expectedMonth(List<Pair> ps, String metric, YearMonth ym) {
            double total = 0;
            for (LocalDate d = ym.atDay(1); !d.isAfter(ym.atEndOfMonth()); d = d.plusDays(1)) {
                for (Pair p : ps) {
                    total += expected(p, metric, d);
                }
            }
            return total;
        }
    }

    static long sum(List<Pair> ps, Daily f, LocalDate from, LocalDate to) {
        long total = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            for (Pair p : ps) {
                total += f.at(p, d);
            }
        }
        return total;
    }

    static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }

    /** A fixed number in [0, 1) for the given parts. */
    static double u(long... parts) {
        long h = 0x9E3779B97F4A7C15L;
        for (long x : parts) {
            h = mix(h ^ x) + 0x9E3779B97F4A7C15L;
        }
        return (mix(h) >>> 11) * 0x1.0p-53;
    }

    static double between(double min, double max, double u) {
        return min + (max - min) * u;
    }

    static double round1(double x) {
        return Math.round(x * 10) / 10.0;
    }

    static double rate(long part, long whole) {
        return whole == 0 ? 0 : round1(part * 100.0 / whole);
    }

    /** Change of a against b in percent with one decimal, "-" when b is 0. */
    static String pct(long a, long b) {
        return b == 0 ? "-" : String.format(Locale.ROOT, "%.1f", (a - b) * 100.0 / b);
    }

    // ---- periods ----

    /**
     * One row's period: a day (list rows and daily trends), a month up to day (monthly trends) or a week up to
     * day (weekly trends). The year-on-year and month-on-month comparisons run over "cumulative": the month to
     * day for days and months, the week for weeks; a week compares with the week 52 weeks before and the week
     * before.
     */
    static final class Window {
        static final int DAY_KIND = 0, WEEK_KIND = 1, MONTH_KIND = 2;
        final int kind;
        final LocalDate day;
        final LocalDate start;
        final String label;

        Window(int kind, LocalDate day, LocalDate start, String label) {
            this.kind = kind;
            this.day = day;
            this.start = start;
            this.label = label;
        }

        LocalDate monthStart() {
            return day.withDayOfMonth(1);
        }

        /** What "today" counts: the day, the week, or for a month its last day. */
        LocalDate[] today() {
            return kind == WEEK_KIND ? new LocalDate[] {start, day} : new LocalDate[] {day, day};
        }

        /** The period's own range: the day, the week, the month to day. */
        LocalDate[] own() {
            return kind == WEEK_KIND ? new LocalDate[] {start, day}
                    : kind == MONTH_KIND ? new LocalDate[] {monthStart(), day} : new LocalDate[] {day, day};
        }

        LocalDate[] cumulative() {
            return kind == WEEK_KIND ? new LocalDate[] {start, day} : new LocalDate[] {monthStart(), day};
        }

        LocalDate[] lastYear() {
            return kind == WEEK_KIND ? new LocalDate[] {start.minusDays(364), day.minusDays(364)}
                    : new LocalDate[] {monthStart().minusYears(1), day.minusYears(1)};
        }

        LocalDate[] lastMonth() {
            return kind == WEEK_KIND ? new LocalDate[] {start.minusDays(7), day.minusDays(7)}
                    : new LocalDate[] {monthStart().minusMonths(1), day.minusMonths(1)};
        }
    }

    /** The windows of a request: the day for list types 1 and 2, the trend's periods for 3, 4 and 5. */
    static List<Window> windows(Ask ask, String type) throws Fail {
        Model m = ask.model;
        LocalDate date = ask.date;
        List<Window> out = new ArrayList<Window>();
        if (!ask.inRange(date)) {
            return out;
        }
        if ("1".equals(type) || "2".equals(type)) {
            out.add(new Window(Window.DAY_KIND, date, date, date.format(DAY)));
        } else if ("3".equals(type)) {
            for (int i = m.count("trendDays") - 1; i >= 0; i--) {
                LocalDate d = date.minusDays(i);
                out.add(new Window(Window.DAY_KIND, d, d, d.format(DAY)));
            }
        } else if ("4".equals(type)) {
            YearMonth last = YearMonth.from(date);
            for (int i = m.count("trendMonths") - 1; i >= 0; i--) {
                YearMonth ym = last.minusMonths(i);
                LocalDate d = i == 0 ? date : ym.atEndOfMonth();
                out.add(new Window(Window.MONTH_KIND, d, ym.atDay(1), ym.format(MONTH)));
            }
        } else if ("5".equals(type)) {
            for (int i = m.count("trendWeeks") - 1; i >= 0; i--) {
                out.add(week(date, i));
            }
        } else {
            throw new Fail(Fail.REFUSED, "参数错误: type");
        }
        List<Window> kept = new ArrayList<Window>();
        for (Window w : out) {
            if (!w.start.isBefore(m.firstDay)) {
                kept.add(w);
            }
        }
        return kept;
    }

    /** The ISO week i weeks before date's week, cut at date; labelled with its week number. */
    static Window week(LocalDate date, int i) {
        LocalDate monday = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(i);
        LocalDate end = monday.plusDays(6).isAfter(date) ? date : monday.plusDays(6);
        return new Window(Window.WEEK_KIND, end, monday, String.valueOf(monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)));
    }

    // ---- the reports over area x brand ----

    /** Fills one row's figures for the pairs it counts in the window. */
    interface Figures {
        void fill(Model m, JsonObject row, List<Pair> ps, Window w);
    }

    /** {updTime, array} for types 1-5 (see the class comment). */
    static Object report(Call call, Figures figures) throws Fail {
        Ask ask = new Ask(call);
        String type = call.str("type", "");
        JsonObject area = ask.area(call.str("area"));
        JsonObject brand = ask.brand(call.str("brand"));
        List<Window> windows = windows(ask, type);
        JsonArray array = new JsonArray();
        if (!windows.isEmpty()) {
            Window day = windows.get(0);
            if ("1".equals(type)) {
                for (JsonObject a : below(area)) {
                    addRow(ask, figures, array, a, brand, day);
                }
            } else if ("2".equals(type)) {
                for (JsonObject b : below(brand)) {
                    addRow(ask, figures, array, area, b, day);
                }
                if (ask.isRootBrand(brand) && array.size() > 0) {
                    addRow(ask, figures, array, area, brand, day);
                }
            } else {
                for (Window w : windows) {
                    addRow(ask, figures, array, area, brand, w);
                }
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("updTime", ask.updTime());
        bean.add("array", array);
        return bean;
    }

    private static void addRow(Ask ask, Figures figures, JsonArray array, JsonObject area, JsonObject brand, Window w) {
        List<Pair> ps = ask.pairs(area, brand);
        if (ps.isEmpty()) {
            return;
        }
        JsonObject row = new JsonObject();
        row.addProperty("date", w.label);
        row.addProperty("brand", Data.text(brand, "name"));
        row.addProperty("brandCode", Data.text(brand, "code"));
        row.addProperty("area", Data.text(area, "name"));
        row.addProperty("areaCode", Data.text(area, "code"));
        figures.fill(ask.model, row, ps, w);
        array.add(row);
    }

    /**
     * Flow figures (BusinessData / DeliveryDataInfo / AfterSalesInfo): today, month (to day), lastYear and
     * lastMonth (the same stretch a year and a month before, as text), yoy and mom (text), ytd (text).
     */
    static void sales(Model m, JsonObject row, List<Pair> ps, Window w, Daily f) {
        LocalDate[] t = w.today();
        LocalDate[] c = w.cumulative();
        LocalDate[] ly = w.lastYear();
        LocalDate[] lm = w.lastMonth();
        long cumulative = sum(ps, f, c[0], c[1]);
        long lastYear = sum(ps, f, ly[0], ly[1]);
        long lastMonth = sum(ps, f, lm[0], lm[1]);
        row.addProperty("today", sum(ps, f, t[0], t[1]));
        row.addProperty("month", sum(ps, f, w.monthStart(), w.day));
        row.addProperty("lastYear", String.valueOf(lastYear));
        row.addProperty("lastMonth", String.valueOf(lastMonth));
        row.addProperty("yoy", pct(cumulative, lastYear));
        row.addProperty("mom", pct(cumulative, lastMonth));
        row.addProperty("ytd", String.valueOf(sum(ps, f, w.day.withDayOfYear(1), w.day)));
    }

    /**
     * getOrderQuery: the flow figures of new orders, plus lastMonthUndelivered (last month's orders not delivered
     * by its end), monthUndelivered (of those, cancelled this month by day) and sumValid (the first less the
     * second plus this month's orders), all text.
     */
    static void orders(Model m, JsonObject row, List<Pair> ps, Window w) {
        Daily f = m.daily("order");
        sales(m, row, ps, w, f);
        LocalDate prev = w.monthStart().minusMonths(1);
        long undelivered = 0, cancelled = 0;
        for (Pair p : ps) {
            long n = Math.round(sum(Collections.singletonList(p), f, prev, prev.plusMonths(1).minusDays(1))
                    * m.num("undelivered", "backlog"));
            undelivered += n;
            cancelled += Math.round(n * m.num("undelivered", "cancelRate") * w.day.getDayOfMonth() / w.day.lengthOfMonth());
        }
        row.addProperty("lastMonthUndelivered", String.valueOf(undelivered));
        row.addProperty("monthUndelivered", String.valueOf(cancelled));
        row.addProperty("sumValid", String.valueOf(undelivered - cancelled + sum(ps, f, w.monthStart(), w.day)));
    }

    /**
     * getInvoice / getDelivery: dataType "1" leaves big customers out, else ("0" or none, the app's default tab)
     * they are counted alone. The flow figures plus goal (the month's target, text), currentRate (today against the
     * target's share for today's days, %) and totalRate (month to day against the target, %).
     */
    static Figures deliveries(Call call, final String metric) {
        final boolean bigOnly = !"1".equals(call.str("dataType"));
        return (m, row, ps, w) -> {
            Daily all = m.daily(metric);
            final double min = m.num("bigCustomers", "min");
            final double max = m.num("bigCustomers", "max");
            final long salt = "bigCustomers".hashCode();
            Daily f = (p, day) -> {
                long n = all.at(p, day);
                double big = between(min, max, u(p.key, salt, day.getYear() * 12L + day.getMonthValue()));
                return bigOnly ? Math.round(n * big) : n - Math.round(n * big);
            };
            double share = bigOnly ? (min + max) / 2 : 1 - (min + max) / 2;
            sales(m, row, ps, w, f);
            long goal = 0;
            for (Pair p : ps) {
                goal += Math.round(m.expectedMonth(Collections.singletonList(p), metric, YearMonth.from(w.day)) * share
                        * m.seed.get("goalFactor").getAsDouble());
            }
            long today = row.get("today").getAsLong();
            long month = row.get("month").getAsLong();
            row.addProperty("goal", String.valueOf(goal));
            LocalDate[] t = w.today();
            long days = t[1].toEpochDay() - t[0].toEpochDay() + 1;
            row.addProperty("currentRate", goal == 0 ? 0 : round1(today * 100.0 * w.day.lengthOfMonth() / days / goal));
            row.addProperty("totalRate", rate(month, goal));
        };
    }

    /**
     * getOrderPlaceQuery: net-dot orders of orderType "1" wholesale (批售) or "2" retail (零售) over the window's
     * own period (the day; the month to day for monthly trends): demandNum, commendNum (recommended), deleteNum,
     * finishNum, and the period's latest order line: orderId, status, specialCode, paymentCode, orderCreateDate,
     * channelCode.
     */
    static Figures dotOrders(Call call) {
        final boolean retail = "2".equals(call.str("orderType"));
        return (m, row, ps, w) -> {
            Daily demand = m.daily(retail ? "retail" : "wholesale");
            double unrec = m.num("dotOrders", "unrecommended");
            double deleted = m.num("dotOrders", "deleted");
            double fMin = m.num("dotOrders", "finishedMin");
            double fMax = m.num("dotOrders", "finishedMax");
            long salt = retail ? 2 : 1;
            LocalDate[] own = w.own();
            long demandNum = 0, commendNum = 0, deleteNum = 0, finishNum = 0;
            for (LocalDate d = own[0]; !d.isAfter(own[1]); d = d.plusDays(1)) {
                long day = d.toEpochDay();
                for (Pair p : ps) {
                    long n = demand.at(p, d);
                    long c = n - Math.min(n, (long) Math.floor(n * unrec * 2 * u(p.key, salt, day, 11) + u(p.key, salt, day, 12)));
                    long x = Math.min(c, (long) Math.floor(n * deleted * 2 * u(p.key, salt, day, 13) + u(p.key, salt, day, 14)));
                    demandNum += n;
                    commendNum += c;
                    deleteNum += x;
                    finishNum += Math.round((c - x) * between(fMin, fMax, u(p.key, salt, day, 15)));
                }
            }
            row.addProperty("demandNum", demandNum);
            row.addProperty("commendNum", commendNum);
            row.addProperty("deleteNum", deleteNum);
            row.addProperty("finishNum", finishNum);
            String code = Data.text(row, "brandCode") + Data.text(row, "areaCode");
            double h = u(code.hashCode(), salt, own[1].toEpochDay());
            row.addProperty("orderId", (retail ? "LS" : "PS") + own[1].format(COMPACT)
                    + String.format(Locale.ROOT, "%04d", (int) (h * 10000)));
            row.addProperty("status", demandNum == 0 ? "无订单" : finishNum >= commendNum - deleteNum ? "已完成" : "处理中");
            row.addProperty("specialCode", h < 0.2 ? String.format(Locale.ROOT, "TS%06d", (int) (h * 5000000)) : "-");
            row.addProperty("paymentCode", retail ? (h < 0.5 ? "全款" : "贷款") : (h < 0.6 ? "现款" : "银行承兑"));
            row.addProperty("orderCreateDate", own[1].format(DAY));
            row.addProperty("channelCode", retail ? "零售" : "批售");
        };
    }

    /**
     * getPointInventory (dealer stock, kind "point"; dataType "1" ages stock from the invoice date, else from
     * production) and getInventory (internal stock, kind "internal"): the stock on the window's day, totalInventory,
     * inventory3 (under 3 months), inventory6 (3-6 months), inventoryOther (older) with their shares in %
     * (inventory3Rate...), and inventoryCoefficient (stock / the last 30 days' flow).
     */
    static Figures stock(final String kind, final boolean byInvoice) {
        return (m, row, ps, w) -> {
            JsonObject s = m.seed.getAsJsonObject("stock");
            JsonObject k = s.getAsJsonObject(kind);
            String flowMetric = k.get("flow").getAsString();
            double days = k.get("days").getAsDouble();
            double shift = s.get("invoiceShift").getAsDouble();
            long salt = kind.hashCode();
            LocalDate d = w.day;
            long week = d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toEpochDay();
            long total = 0, in3 = 0, in6 = 0;
            for (Pair p : ps) {
                double level = m.expected(p, flowMetric, d) / m.weekday[d.getDayOfWeek().getValue() - 1]
                        * days * (1 + 0.4 * (u(p.key, salt, week, 21) - 0.5)) * (1 + 0.1 * (u(p.key, salt, d.toEpochDay(), 22) - 0.5));
                long n = Math.round(level);
                double s3 = between(s.getAsJsonObject("share3").get("min").getAsDouble(),
                        s.getAsJsonObject("share3").get("max").getAsDouble(), u(p.key, salt, week, 23));
                double s6 = between(s.getAsJsonObject("share6").get("min").getAsDouble(),
                        s.getAsJsonObject("share6").get("max").getAsDouble(), u(p.key, salt, week, 24));
                if (byInvoice) {
                    s3 = s3 + (1 - s3) * shift;
                }
                long c3 = Math.round(n * s3);
                long c6 = Math.min(n - c3, Math.round((n - c3) * s6));
                total += n;
                in3 += c3;
                in6 += c6;
            }
            long flow = sum(ps, m.daily(flowMetric), d.minusDays(29), d);
            row.addProperty("totalInventory", total);
            row.addProperty("inventoryCoefficient", flow == 0 ? 0 : Math.round(total * 100.0 / flow) / 100.0);
            row.addProperty("inventory3", in3);
            row.addProperty("inventory3Rate", rate(in3, total));
            row.addProperty("inventory6", in6);
            row.addProperty("inventory6Rate", rate(in6, total));
            row.addProperty("inventoryOther", total - in3 - in6);
            row.addProperty("inventoryOtherRate", total == 0 ? 0 : round1(100 - rate(in3, total) - rate(in6, total)));
        };
    }

    // ---- W+2 ----

    /**
     * getWPlus2Datas: type 1 rows per area, 2 per brand (under "DPCA" with the total row last), each with
     * detailArray = the 4 ISO weeks up to date's week, oldest first; type 3 the row asked with trendWeeks weeks.
     * Per week (all text): week ("50周"), psorderQuantity (wholesale orders), psSatisfy (satisfied),
     * pssatisfyrate ("87.5%"), psLiftCapacity (picked up), vehicleCompletionRate ("85.0%", picked up / orders),
     * venderDefault (satisfied, not picked up: the dealer's default), dcDefault (not satisfied: the maker's
     * default), grabOrder (network grab orders).
     */
    static Object w2(Call call) throws Fail {
        final Ask ask = new Ask(call);
        String type = call.str("type", "");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            throw new Fail(Fail.REFUSED, "参数错误: type");
        }
        final int weeks = "3".equals(type) ? ask.model.count("trendWeeks") : 4;
        Figures figures = (m, row, ps, w) -> {
            JsonArray detail = new JsonArray();
            for (int i = weeks - 1; i >= 0; i--) {
                Window wk = week(ask.date, i);
                if (!wk.start.isBefore(m.firstDay)) {
                    detail.add(w2Week(m, ps, wk));
                }
            }
            row.add("detailArray", detail);
        };
        JsonObject area = ask.area(call.str("area"));
        JsonObject brand = ask.brand(call.str("brand"));
        JsonArray array = new JsonArray();
        if (ask.inRange(ask.date)) {
            Window day = new Window(Window.DAY_KIND, ask.date, ask.date, ask.date.format(DAY));
            if ("1".equals(type)) {
                for (JsonObject a : below(area)) {
                    addRow(ask, figures, array, a, brand, day);
                }
            } else if ("2".equals(type)) {
                for (JsonObject b : below(brand)) {
                    addRow(ask, figures, array, area, b, day);
                }
                if (ask.isRootBrand(brand) && array.size() > 0) {
                    addRow(ask, figures, array, area, brand, day);
                }
            } else {
                addRow(ask, figures, array, area, brand, day);
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("updTime", ask.updTime());
        bean.add("array", array);
        return bean;
    }

    private static JsonObject w2Week(Model m, List<Pair> ps, Window wk) {
        Daily orders = m.daily("w2");
        long salt = "w2".hashCode();
        long weekDay = wk.start.toEpochDay();
        long quantity = 0, satisfied = 0, lifted = 0, grab = 0;
        for (Pair p : ps) {
            long n = sum(Collections.singletonList(p), orders, wk.start, wk.day);
            long s = Math.round(n * between(m.num("w2", "satisfyMin"), m.num("w2", "satisfyMax"), u(p.key, salt, weekDay, 31)));
            long l = Math.round(s * between(m.num("w2", "pickupMin"), m.num("w2", "pickupMax"), u(p.key, salt, weekDay, 32)));
            quantity += n;
            satisfied += s;
            lifted += l;
            grab += Math.round(n * between(m.num("w2", "grabMin"), m.num("w2", "grabMax"), u(p.key, salt, weekDay, 33)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("week", wk.label + "周");
        o.addProperty("psorderQuantity", String.valueOf(quantity));
        o.addProperty("psSatisfy", String.valueOf(satisfied));
        o.addProperty("pssatisfyrate", String.format(Locale.ROOT, "%.1f%%", rate(satisfied, quantity)));
        o.addProperty("psLiftCapacity", String.valueOf(lifted));
        o.addProperty("vehicleCompletionRate", String.format(Locale.ROOT, "%.1f%%", rate(lifted, quantity)));
        o.addProperty("venderDefault", String.valueOf(satisfied - lifted));
        o.addProperty("dcDefault", String.valueOf(quantity - satisfied));
        o.addProperty("grabOrder", String.valueOf(grab));
        return o;
    }

    // ---- after-sales ----

    /**
     * getAfterSaleAmounts (cancelled after-sales services, metric saleCancel) and getAfterSaleValues (after-sales
     * output in yuan, saleValue). Params date, manager (the code of the row above), tableType (the level), type
     * (2 or 5 list, 3 daily trend, 4 monthly trend; trends of the row named by manager at level tableType); area
     * is not read. Levels: 1 the brands under manager ("DPCA") then a total row with code "DPCA"; 2 the regions of
     * brand manager; 3 the managers (seed.managers) of the provinces of a region; 4 the branches (networks) of a
     * manager. Row codes below level 1 are "AREA_BRAND" so that the brand stays with the drill.
     * Rows: {name, code, today, month, goal, lastYear, lastMonth, yoy, mom, date}.
     */
    static Object afterSale(Call call, final String metric) throws Fail {
        Ask ask = new Ask(call);
        String level = call.str("tableType", "");
        String type = call.str("type", "");
        String manager = call.str("manager", "");
        if (!level.matches("[1-4]")) {
            throw new Fail(Fail.REFUSED, "参数错误: tableType");
        }
        JsonObject area = ask.areas;
        JsonObject brand = ask.brands;
        if (manager.contains("_")) {
            area = ask.area(manager.substring(0, manager.indexOf('_')));
            brand = ask.brand(manager.substring(manager.indexOf('_') + 1));
        } else if (Data.find(ask.brands, manager) != null) {
            brand = ask.brand(manager);
        } else if (!manager.isEmpty()) {
            area = ask.area(manager);
        }
        boolean list = "2".equals(type) || "5".equals(type) || "1".equals(type);
        List<Window> windows = windows(ask, list ? "1" : type);
        JsonObject seedManagers = ask.model.seed.getAsJsonObject("managers");
        JsonArray array = new JsonArray();
        if (!windows.isEmpty()) {
            if (!list) {
                for (Window w : windows) {
                    addAfterSaleRow(ask, metric, array, area, brand, w, manager,
                            area == ask.areas ? Data.text(brand, "name") : Data.text(area, "name"));
                }
            } else if ("1".equals(level)) {
                for (JsonObject b : below(brand)) {
                    addAfterSaleRow(ask, metric, array, area, b, windows.get(0), Data.text(b, "code"), Data.text(b, "name"));
                }
                if (ask.isRootBrand(brand) && array.size() > 0) {
                    addAfterSaleRow(ask, metric, array, area, brand, windows.get(0), Data.text(brand, "code"), Data.text(brand, "name"));
                }
            } else {
                for (JsonObject a : below(area)) {
                    String code = Data.text(a, "code");
                    String name = "3".equals(level) && seedManagers.has(code) ? seedManagers.get(code).getAsString()
                            : Data.text(a, "name");
                    addAfterSaleRow(ask, metric, array, a, brand, windows.get(0), code + "_" + Data.text(brand, "code"), name);
                }
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("updTime", ask.updTime());
        bean.add("array", array);
        return bean;
    }

    private static void addAfterSaleRow(Ask ask, String metric, JsonArray array, JsonObject area, JsonObject brand,
            Window w, String code, String name) {
        List<Pair> ps = ask.pairs(area, brand);
        if (ps.isEmpty()) {
            return;
        }
        Model m = ask.model;
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("code", code);
        sales(m, row, ps, w, m.daily(metric));
        row.remove("ytd");
        long goal = 0;
        for (Pair p : ps) {
            goal += Math.round(m.expectedMonth(Collections.singletonList(p), metric, YearMonth.from(w.day))
                    * m.seed.get("goalFactor").getAsDouble());
        }
        row.addProperty("goal", String.valueOf(goal));
        row.addProperty("date", w.label);
        array.add(row);
    }
}
