/*
 * Signs in through AppHost, waits for Home's business tiles to settle, opens a tile and walks its
 * report screens: lists, drill-downs chosen from pop-up menus, region and date pickers, and chart
 * screens. Most expectations come from posting the same query straight to the server over HTTP,
 * using the current session's userId and lgParam. Those rows are compared, in order, with texts
 * read from freshly built list rows. Private members of the activities are reached through
 * reflection: the pop-ups, the calendar grid, Home's tile list and authority call, and month
 * stepping. Each wait runs the looper for a fixed time or until an activity appears.
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.activity.HomeActivity;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/**
 * The business reports of Home's tiles FN1001-FN1004 and FN1013, from the tile through drills, date changes and
 * trend charts, against the backend stand-in's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessReportsTest {

	/**
	 * One host per test instance; it signs in, launches screens and runs the looper for every
	 * wait.
	 */
	private final AppHost host = new AppHost();

	@Test
	public void cueAnalysisShowsBrandRowsAndDrillsToAreasThenProvinces() throws Exception {
		CueAnalysisActivity cue = openTile("V100001", "Pass1001", R.string.cue_analysis, CueAnalysisActivity.class);
		ListView list = (ListView) cue.findViewById(R.id.cue_analysis_listview);
		// Arguments are endpoint, date as yyyyMMdd, area, brand, type and dataType; "QG", "DPCA"
		// and "2" are what the first screen is expected to ask with.
		JsonArray rows = report("getCule", yesterday(), "QG", "DPCA", "2", null);
		assertEquals(names(rows, "brand"), column(list, R.id.brand));
		// numbers turns each figure into a float string, so 12 is compared as "12.0", the way the
		// list is expected to show it.
		assertEquals(numbers(rows, "today"), column(list, R.id.day_cumulative));

		// Tapping the name cell opens the row's menu; tx_area in that menu opens the area drill
		// for that row's brand.
		tapRow(list, 0);
		click(cue, R.id.tx_area);
		AreaActivity area = waitFor(AreaActivity.class);
		ListView areaList = (ListView) area.findViewById(R.id.cue_analysis_listview);
		// The area level asks with an empty area, the tapped row's brandCode and type "1".
		JsonArray areaRows = report("getCule", yesterday(), "", rows.get(0).getAsJsonObject().get("brandCode").getAsString(), "1", null);
		assertEquals(names(areaRows, "area"), column(areaList, R.id.brand));

		tapRow(areaList, 0);
		click(area, R.id.tx_area);
		VillageActivity village = waitFor(VillageActivity.class);
		List<String> provinces = column((ListView) village.findViewById(R.id.cue_analysis_listview), R.id.brand);
		// The province level asks with the tapped area's areaCode and the same brandCode.
		assertEquals(names(report("getCule", yesterday(), areaRows.get(0).getAsJsonObject().get("areaCode").getAsString(),
				rows.get(0).getAsJsonObject().get("brandCode").getAsString(), "1", null), "area"), provinces);

		// the whole country picked: the regions are rows; a region's week trend is that region's
		village.findViewById(R.id.area_area).performClick();
		// The region picker lives in the private areaPop; row 0 is picked and tx_sure confirms it.
		View picker = ((PopupWindow) field(village, "areaPop")).getContentView();
		ListView regions = (ListView) picker.findViewById(R.id.region);
		regions.performItemClick(regions.getAdapter().getView(0, null, regions), 0, 0);
		picker.findViewById(R.id.tx_sure).performClick();
		// 1500 ms for the new query to return and the list to refill.
		host.run(1500);
		tapRow((ListView) village.findViewById(R.id.cue_analysis_listview), 1);
		// The screen's areaCode after tapping row 1 is the region the week trend must be limited
		// to.
		String region = (String) field(village, "areaCode");
		click(village, R.id.tx_week_tendency_chart);
		TendencyChart week = waitFor(TendencyChart.class);
		// The trend screen gets its rows from the Intent's "bundle" extra under "businessData", so
		// every record there must carry the picked areaCode.
		List<BusinessData.Record> weeks = ((BusinessData) week.getIntent().getBundleExtra("bundle").getSerializable("businessData")).getArray();
		assertFalse(weeks.isEmpty());
		for (BusinessData.Record row : weeks) {
			assertEquals(region, row.getAreaCode());
		}
	}

	@Test
	public void newOrdersShowOrderColumnsTrendsAndDistribution() throws Exception {
		HomeActivity home = (HomeActivity) host.startSignedIn("V100001", "Pass1001");
		List<Integer> names = tiles(home, R.string.new_orders);
		// the business authority answering after the brand list still names the brand
		Field label = HomeActivity.class.getDeclaredField("brandAudi");
		// Blanking the brand label and calling the private sendAuthority again makes the authority
		// answer come after the brand list.
		label.setAccessible(true);
		label.set(home, "");
		Method authority = HomeActivity.class.getDeclaredMethod("sendAuthority", String.class, LgParamBean.class);
		authority.setAccessible(true);
		authority.invoke(home, CommonString.USER_ID, CommonString.LG_PARAM);
		host.run(1000);
		tapTile(home, names, R.string.new_orders);
		CueAnalysisActivity cue = waitFor(CueAnalysisActivity.class);
		assertEquals("DPCA", ((TextView) cue.findViewById(R.id.tv_audi)).getText().toString());
		ListView list = (ListView) cue.findViewById(R.id.cue_analysis_listview);
		JsonArray rows = report("getOrderQuery", yesterday(), "QG", "DPCA", "2", null);
		// The order screen's effective-order column must match sumValid, row by row.
		assertEquals(names(rows, "sumValid"), column(list, R.id.the_cumulative_effective_order));
		assertEquals(View.VISIBLE, cue.findViewById(R.id.the_cumulative_effective_order).getVisibility());
		for (int id : new int[] {R.id.as_of_last_month_delivery_order, R.id.as_of_last_month_delivery_order_unsubscribe_this_month,
				R.id.the_cumulative_effective_order}) {
			// In each of the three order columns, the brand rows must add up to the last row.
			assertAddsUp(column(list, id));
		}

		tapRow(list, 0);
		click(cue, R.id.tx_tendency_chart);
		TendencyChart chart = waitFor(TendencyChart.class);
		// The trend for the first row asks with brand "D" and type "3"; the chart has one x value
		// per returned row.
		JsonArray trend = report("getOrderQuery", yesterday(), "QG", "D", "3", null);
		assertEquals(trend.size(), ((CombinedChart) chart.findViewById(R.id.chart1)).getData().getXValCount());
		chart.finish();

		cue.findViewById(R.id.im_distribution_curve).performClick();
		DistributionCurveActivity curve = waitFor(DistributionCurveActivity.class);
		List<? extends Entry> bars = ((CombinedChart) curve.findViewById(R.id.distributioncurve_chart)).getData()
				.getBarData().getDataSets().get(0).getYVals();
		// One bar per row except the last, the total row; each bar's height is that row's today
		// figure, within 0.001.
		assertEquals(rows.size() - 1, bars.size());
		for (int i = 0; i < rows.size() - 1; i++) {
			assertEquals(rows.get(i).getAsJsonObject().get("today").getAsFloat(), bars.get(i).getVal(), 0.001f);
		}
		curve.finish();

		cue.findViewById(R.id.im_help).performClick();
		// The help icon must show a dialog; its contents are checked in BusinessBaseActivityTest.
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void dateChangeRequeriesAndADayWithoutFiguresShowsNoRows() throws Exception {
		CueAnalysisActivity cue = openTile("V100001", "Pass1001", R.string.cue_analysis, CueAnalysisActivity.class);
		ListView list = (ListView) cue.findViewById(R.id.cue_analysis_listview);
		// Expected date is day 1 of yesterday's month: on the 1st of a month, yesterday lies in
		// the previous month, so the first of that month is expected.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		day.set(Calendar.DAY_OF_MONTH, 1);
		pickDate(cue, 0, 1);
		String first = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
		assertEquals(first, ((TextView) cue.findViewById(R.id.tv_time)).getText().toString());
		// The screen shows the date with dashes; the query wants yyyyMMdd.
		JsonArray rows = report("getCule", first.replace("-", ""), "QG", "DPCA", "2", null);
		assertEquals(numbers(rows, "today"), column(list, R.id.day_cumulative));

		cue.findViewById(R.id.ib_cue_analysis_back).performClick();
		host.run(1500);
		// After the back button, the list must still hold the picked day's figures.
		assertEquals(numbers(rows, "today"), column(list, R.id.day_cumulative));

		pickDate(cue, 2, 1); // a day still to come: the stand-in has no figures for it
		// With no rows for that day the adapter must be empty, not keep the previous figures.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void billingDataOpensOnBigCustomersTogglesAndDrillsToAreasThenProvinces() throws Exception {
		DeliveryDataActivity billing = openTile("V100001", "Pass1001", R.string.billing_data, DeliveryDataActivity.class);
		ListView list = (ListView) billing.findViewById(R.id.delivery_listview);
		List<String> big = column(list, R.id.delivery_day_cumulative); // Home's first list, under the 大客户 tab
		// dataType "0" is the big-customer tab, the one the screen opens on.
		assertEquals(numbers(report("getInvoice", yesterday(), "QG", "DPCA", "2", "0"), "today"), big);
		assertAddsUp(column(list, R.id.target_of_the_month));
		tapRow(list, 1);
		click(billing, R.id.tx_area);
		DeliveryDataAreaActivity bigAreas = waitFor(DeliveryDataAreaActivity.class);
		// Row 1's area drill must sum to row 1's day figure, compared as floats within 0.001.
		float sum = 0;
		for (String today : column((ListView) bigAreas.findViewById(R.id.delivery_audi_listview), R.id.delivery_day_cumulative)) {
			sum += Float.parseFloat(today);
		}
		assertEquals(Float.parseFloat(big.get(1)), sum, 0.001f);
		bigAreas.finish();
		// 300 ms for the billing screen to come back to the front before the tab is switched.
		host.run(300);

		// The other tab re-asks with dataType "1", and its rows replace the list.
		billing.findViewById(R.id.tx_no_big_customers).performClick();
		host.run(1500);
		JsonArray rows = report("getInvoice", yesterday(), "QG", "DPCA", "2", "1");
		assertEquals(numbers(rows, "today"), column(list, R.id.delivery_day_cumulative));

		tapRow(list, 1);
		click(billing, R.id.tx_tendency_chart);
		TendencyChart chart = waitFor(TendencyChart.class);
		// Row 1 of this tab is expected to be brand "B"; its trend asks with type "3" and the same
		// dataType.
		assertEquals(report("getInvoice", yesterday(), "QG", "B", "3", "1").size(),
				((CombinedChart) chart.findViewById(R.id.chart1)).getData().getXValCount());
		chart.finish();

		tapRow(list, 1);
		click(billing, R.id.tx_area);
		DeliveryDataAreaActivity area = waitFor(DeliveryDataAreaActivity.class);
		ListView areaList = (ListView) area.findViewById(R.id.delivery_audi_listview);
		// The drill keeps the tab: brand "B", type "1" and dataType "1", with an empty area.
		JsonArray areaRows = report("getInvoice", yesterday(), "", "B", "1", "1");
		assertEquals(names(areaRows, "area"), column(areaList, R.id.delivery_brand));

		tapRow(areaList, 0);
		click(area, R.id.tx_area);
		DeliveryDataVillageActivity village = waitFor(DeliveryDataVillageActivity.class);
		assertEquals(names(report("getInvoice", yesterday(), areaRows.get(0).getAsJsonObject().get("areaCode").getAsString(), "B", "1", "1"), "area"),
				column((ListView) village.findViewById(R.id.delivery_audi_listview), R.id.delivery_brand));
	}

	@Test
	public void dotOrdersSwitchToRetailDrillAndDrawTheDayChart() throws Exception {
		DotOrderActivity dot = openTile("V100001", "Pass1001", R.string.net_dot_order, DotOrderActivity.class);
		ListView list = (ListView) dot.findViewById(R.id.stock_listview);
		// Uses the date the screen shows, dashes removed, so both queries are for the same day.
		String date = ((TextView) dot.findViewById(R.id.tv_time)).getText().toString().replace("-", "");
		// The screen opens on orderType "1"; tx_invoice switches it to "2", and the list must
		// follow.
		assertEquals(names(orders(date, "QG", "DPCA", "2", "1"), "brand"), column(list, R.id.delivery_brand));
		dot.findViewById(R.id.tx_invoice).performClick();
		host.run(1500);
		JsonArray rows = orders(date, "QG", "DPCA", "2", "2");
		assertEquals(names(rows, "demandNum"), column(list, R.id.net_dot_order_amount));

		// These rows open their menu from the delivery_brand cell instead of layout_brand.
		tapRow(list, 0, R.id.delivery_brand);
		click(dot, R.id.tx_tendency_chart);
		DotOrderChartActivity chart = waitFor(DotOrderChartActivity.class);
		// The day chart here is a BarChart with one x value per row of the type "3" query.
		assertEquals(orders(date, "QG", "D", "3", "2").size(), ((BarChart) chart.findViewById(R.id.chart1)).getData().getXValCount());
		chart.finish();

		tapRow(list, 0, R.id.delivery_brand);
		click(dot, R.id.tx_area);
		DotOrderAreaActivity area = waitFor(DotOrderAreaActivity.class);
		assertEquals(names(orders(date, "", "D", "1", "2"), "area"),
				column((ListView) area.findViewById(R.id.stock_listview), R.id.delivery_brand));
	}

	@Test
	public void aUserOfOneBrandSeesOnlyHisTilesAndHisAreas() throws Exception {
		HomeActivity home = (HomeActivity) host.startSignedIn("V100002", "Pass1002");
		// V100002's tiles must include billing data but not cue analysis or net dot orders.
		List<Integer> names = tiles(home, R.string.billing_data);
		assertFalse(names.contains(R.string.cue_analysis));
		assertFalse(names.contains(R.string.net_dot_order));
		tapTile(home, names, R.string.delivery_data);
		DeliveryDataActivity delivery = waitFor(DeliveryDataActivity.class);
		ListView list = (ListView) delivery.findViewById(R.id.delivery_listview);
		// For this user the first list is areas under "HD" with brand "D" and type "1", so it is
		// compared on the area name.
		JsonArray rows = report("getDelivery", yesterday(), "HD", "D", "1", "0");
		assertEquals(names(rows, "area"), column(list, R.id.delivery_brand));

		tapRow(list, 0);
		click(delivery, R.id.tx_area);
		DeliveryDataAreaActivity networks = waitFor(DeliveryDataAreaActivity.class);
		// The next level asks with the tapped area's areaCode, keeping brand "D".
		assertEquals(names(report("getDelivery", yesterday(), rows.get(0).getAsJsonObject().get("areaCode").getAsString(), "D", "1", "0"), "area"),
				column((ListView) networks.findViewById(R.id.delivery_audi_listview), R.id.delivery_brand));
	}

	@Test
	public void areaPickedOnADrillTravelsWithTheTabAndTheDate() throws Exception {
		DeliveryDataActivity billing = openTile("V100001", "Pass1001", R.string.billing_data, DeliveryDataActivity.class);
		tapRow((ListView) billing.findViewById(R.id.delivery_listview), 0);
		click(billing, R.id.tx_area);
		DeliveryDataAreaActivity area = waitFor(DeliveryDataAreaActivity.class);
		area.findViewById(R.id.delivery_audi_area).performClick();
		// The region list is the private lvRegion inside areaPop; its selection is confirmed with
		// tx_sure below.
		ListView regions = (ListView) field(area, "lvRegion");
		regions.performItemClick(regions.getAdapter().getView(1, null, regions), 1, 1); // 华东大区; row 0 is "all"
		((PopupWindow) field(area, "areaPop")).getContentView().findViewById(R.id.tx_sure).performClick();
		host.run(1500);
		// After confirming, the area list re-asks with area "HD" and brand "D".
		assertEquals(names(report("getInvoice", yesterday(), "HD", "D", "1", "0"), "area"),
				column((ListView) area.findViewById(R.id.delivery_audi_listview), R.id.delivery_brand));

		// tv_new_orders switches to the order report's area screen, which must keep area "HD" and
		// the current date.
		area.findViewById(R.id.tv_new_orders).performClick();
		AreaActivity orders = waitFor(AreaActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.cue_analysis_listview);
		assertEquals(names(report("getOrderQuery", yesterday(), "HD", "D", "1", null), "sumValid"),
				column(list, R.id.the_cumulative_effective_order));

		// Picking day 1 on the order screen must re-ask with that date and still "HD".
		pickDate(orders, 0, 1);
		String first = ((TextView) orders.findViewById(R.id.tv_time)).getText().toString();
		assertTrue(first.endsWith("-01"));
		assertEquals(names(report("getOrderQuery", first.replace("-", ""), "HD", "D", "1", null), "sumValid"),
				column(list, R.id.the_cumulative_effective_order));
	}

	// ---- steps ----

	private <T extends Activity> T openTile(String account, String password, int tile, Class<T> screen) throws Exception {
		HomeActivity home = (HomeActivity) host.startSignedIn(account, password);
		assertNotNull(home);
		tapTile(home, tiles(home, tile), tile);
		return waitFor(screen);
	}

	/**
	 * Home's business tile names once the role list, the business authority and the brand and area lists (the
	 * latter only for a user of one brand) have arrived, as a user waits for Home to settle.
	 */
	@SuppressWarnings("unchecked")
	private List<Integer> tiles(HomeActivity home, int expected) throws Exception {
		// nameList is Home's own list, filled in place as responses arrive, so polling it sees
		// later additions.
		List<Integer> names = (List<Integer>) field(home, "nameList");
		long end = System.currentTimeMillis() + 8000;
		// Waits until the tile is listed, businessAuthority and brandInfo are set, and either
		// brandCode is "DPCA" or areaInfo has arrived; stops after 8 s in 100 ms steps and returns
		// whatever is listed.
		while (!(names.contains(expected) && field(home, "businessAuthority") != null && field(home, "brandInfo") != null
				&& ("DPCA".equals(field(home, "brandCode")) || field(home, "areaInfo") != null)) && System.currentTimeMillis() < end) {
			host.run(100);
		}
		return names;
	}

	private static void tapTile(HomeActivity home, List<Integer> names, int tile) {
		assertTrue("tile on Home", names.contains(tile));
		// A tile's position in the grid is its index in nameList; performItemClick passes no view,
		// only that position.
		int position = names.indexOf(tile);
		((GridView) home.findViewById(R.id.gridview_business)).performItemClick(null, position, position);
	}

	private <T extends Activity> T waitFor(Class<T> cls) {
		T a = host.runUntil(cls, 10000);
		assertNotNull("opened " + cls.getSimpleName() + ", now on " + AppHost.describe(host.current()), a);
		// The extra 300 ms lets the new screen's first request return and fill its list.
		host.run(300);
		return a;
	}

	/** Taps the row's name cell, which opens the drill and trend menu. */
	private static void tapRow(ListView list, int position) {
		tapRow(list, position, R.id.layout_brand);
	}

	private static void tapRow(ListView list, int position, int cell) {
		// getView with no recycled view builds a fresh row bound to that position; clicking its
		// cell runs the listener the adapter set on it.
		list.getAdapter().getView(position, null, list).findViewById(cell).performClick();
	}

	/** Taps an entry of the screen's drill and trend menu. */
	private void click(Activity screen, int entry) throws Exception {
		((PopupWindow) field(screen, "pop")).getContentView().findViewById(entry).performClick();
		// 300 ms for the chosen entry to open its screen or re-query.
		host.run(300);
	}

	/** Opens the date pop-up, moves months forward, taps the day and confirms (the pop-up's bt_cancel applies). */
	private void pickDate(Activity screen, int monthsAhead, int dayOfMonth) throws Exception {
		screen.findViewById(R.id.area_time).performClick();
		for (int i = 0; i < monthsAhead; i++) {
			// enterNextMonth is private and is called with 0 once per month to move forward.
			Method next = screen.getClass().getDeclaredMethod("enterNextMonth", int.class);
			next.setAccessible(true);
			next.invoke(screen, 0);
		}
		GridView grid = (GridView) field(screen, "gridView");
		CalendarAdapter calendar = (CalendarAdapter) grid.getAdapter();
		// Grid position of a day is getStartPositon() - 7 + dayOfMonth - 1; with a start position
		// of 10, day 1 is at 10 - 7 + 0 = 3.
		int position = calendar.getStartPositon() - 7 + dayOfMonth - 1;
		grid.performItemClick(null, position, position);
		View popup = ((PopupWindow) field(screen, "timePop")).getContentView();
		popup.findViewById(R.id.popupwindow_calendar_bt_cancel).performClick();
		host.run(1500);
	}

	private static Object field(Object target, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row anew and reads the text of one cell, giving the column in list
			// order.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The brand rows shown add up to the total row, the last. */
	private static void assertAddsUp(List<String> column) {
		long sum = 0;
		// Every row but the last is summed as a whole number, then compared as text with the last;
		// "3", "4", "7" passes since 3 + 4 = 7. An empty column makes subList throw.
		for (String cell : column.subList(0, column.size() - 1)) {
			sum += Long.parseLong(cell);
		}
		assertEquals(column.get(column.size() - 1), String.valueOf(sum));
	}

	private static List<String> names(JsonArray rows, String key) {
		List<String> values = new ArrayList<>();
		for (JsonElement r : rows) {
			values.add(r.getAsJsonObject().get(key).getAsString());
		}
		return values;
	}

	private static List<String> numbers(JsonArray rows, String key) {
		List<String> values = new ArrayList<>();
		for (JsonElement r : rows) {
			// getAsFloat then String.valueOf, so 5 becomes "5.0" and 2.5 stays "2.5".
			values.add(String.valueOf(r.getAsJsonObject().get(key).getAsFloat()));
		}
		return values;
	}

	private static String yesterday() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		// Locale.US keeps ASCII digits; on the 1st of March this gives the last day of February.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
	}

	/** The stand-in's rows for a report, asked as the signed-in user; dataType (big customers) only when not null. */
	private static JsonArray report(String endpoint, String date, String area, String brand, String type, String dataType) throws Exception {
		return rows(endpoint, date, area, brand, type, "dataType", dataType);
	}

	/** Net-dot order rows of orderType 1 (wholesale) or 2 (retail). */
	private static JsonArray orders(String date, String area, String brand, String type, String orderType) throws Exception {
		return rows("getOrderPlaceQuery", date, area, brand, type, "orderType", orderType);
	}

	private static JsonArray rows(String endpoint, String date, String area, String brand, String type, String key, String value) throws Exception {
		JsonObject params = new JsonObject();
		params.addProperty("userId", CommonString.USER_ID);
		// The body carries the same userId and lgParam the app's session holds, so the server
		// answers as for the signed-in user.
		params.addProperty("lgParam", CommonString.LG_PARAM.getLgParam());
		params.addProperty("date", date);
		params.addProperty("area", area);
		params.addProperty("brand", brand);
		params.addProperty("type", type);
		// The extra key is sent only when given; report passes null for endpoints asked without
		// dataType.
		if (value != null) {
			params.addProperty(key, value);
		}
		// Rows sit under data.array in the response.
		return post("business/" + endpoint, params).getAsJsonObject("data").getAsJsonArray("array");
	}

	private static JsonObject post(String path, JsonObject body) throws Exception {
		// setDoOutput with a written body makes this a POST to the server's base URL plus "/oapp/"
		// and the path.
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().url() + "/oapp/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The "\A" delimiter makes next() return the whole body as one token; an empty body throws
		// NoSuchElementException.
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return JsonParser.parseString(s.next()).getAsJsonObject();
		}
	}
}
