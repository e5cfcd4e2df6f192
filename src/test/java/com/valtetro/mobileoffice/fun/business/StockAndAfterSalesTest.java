/*
 * Robolectric tests of business reports opened from Home tiles, each walking a report's drill-down
 * screens and checking row cells, pickers, trend charts and the home button. open signs in, waits
 * for the tile named by a string resource and taps it. drill taps a row's layout_brand, picks an
 * option in the screen's pop window and waits for the next activity. pickDay and pickAllBrands
 * drive the calendar and brand pop windows. Fields such as pop, areaPop, audiPop, timePop,
 * gridView and nameList are read by reflection, so these helpers rely on those field names in the
 * activities.
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.activity.HomeActivity;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

/** Business reports II from Home: dealer stock, internal inventory, W+2, after-sales cancelled and after-production. */
@RunWith(RobolectricTestRunner.class)
public class StockAndAfterSalesTest {

	private final AppHost host = new AppHost();

	/** Dealer stock: rows, production/invoice, date, drill series ⇄ area, daily trend, the home button. */
	@Test
	public void dealerStock() throws Exception {
		DotStockActivity stock = open("V100001", R.string.dot_stock, DotStockActivity.class);
		assertEquals("D品牌", cell(stock, 0, R.id.delivery_brand));
		assertEquals("DPCA", cell(stock, 2, R.id.delivery_brand));
		// The first row's YOY cell under production dating, kept to compare with the value after
		// switching to invoice dating.
		String byProduction = cell(stock, 0, R.id.delivery_YOY);

		stock.findViewById(R.id.tx_invoice).performClick();
		host.run(1500);
		String byInvoice = cell(stock, 0, R.id.delivery_YOY);
		// ages counted from the invoice date: a larger share under 3 months
		assertTrue(byProduction + " < " + byInvoice,
				Float.parseFloat(byInvoice.replace("%", "")) > Float.parseFloat(byProduction.replace("%", "")));

		stock.findViewById(R.id.stock_time).performClick();
		// Picks day 1 of the shown month, so pickDay returns "-01", and tv_time must end with that
		// text.
		String picked = pickDay(stock, 1);
		host.run(1500);
		String day = ((TextView) stock.findViewById(R.id.tv_time)).getText().toString();
		assertTrue(day + " " + picked, day.endsWith(picked));
		// A different day must change the first-row value.
		assertNotEquals(byInvoice, cell(stock, 0, R.id.delivery_YOY));

		Activity area = drill(stock, 0, R.id.tx_audi, DotStockAreaActivity.class);
		assertEquals("D轿车S1", cell(area, 0, R.id.delivery_brand));
		// area picker: the first region narrows the series rows to it
		int national = Integer.parseInt(cell(area, 0, R.id.target_of_the_month));
		area.findViewById(R.id.stock_area).performClick();
		// areaPop is the area picker window. Position 1 of its region list is chosen and then
		// confirmed with tx_sure.
		View picker = ((PopupWindow) field(area, "areaPop")).getContentView();
		((ListView) picker.findViewById(R.id.region)).performItemClick(null, 1, 1);
		picker.findViewById(R.id.tx_sure).performClick();
		host.run(1500);
		assertEquals("华东大区", ((TextView) area.findViewById(R.id.tx_dot_area)).getText().toString());
		// Narrowing to one region must give a smaller monthly target in the first row than the
		// national one.
		assertTrue(Integer.parseInt(cell(area, 0, R.id.target_of_the_month)) < national);
		Activity village = drill(area, 0, R.id.tx_area, DotStockVillageActivity.class);
		assertEquals("上海", cell(village, 0, R.id.delivery_brand));
		// Drilling tx_area from the village level opens DotStockAreaActivity again, this time
		// listing branches.
		Activity back = drill(village, 0, R.id.tx_area, DotStockAreaActivity.class);
		assertEquals("上海浦东网点", cell(back, 0, R.id.delivery_brand));
		Activity chart = drill(back, 0, R.id.tx_tendency_chart, TendencyChart.class);
		// The chart's description must contain the picked date, so the chosen day has to be passed
		// down the whole drill chain.
		assertTrue(AppHost.describe(chart).contains(day));

		// back from the chart, then the home button closes the report screens
		chart.finish();
		back.findViewById(R.id.ib_stock_back).performClick();
		host.run(1000);
		// All four report screens must be finishing, and Home must be the current activity.
		assertTrue(area.isFinishing() && village.isFinishing() && back.isFinishing() && stock.isFinishing());
		assertTrue(host.current() instanceof HomeActivity);
	}

	/** Internal inventory: brand rows, drill to series, monthly trend, distribution curve, home reload. */
	@Test
	public void internalInventory() throws Exception {
		InternalInventoryActivity root = open("V100001", R.string.internal_inventory, InternalInventoryActivity.class);
		// User V100001 sees 3 brand rows at the root.
		assertEquals(3, list(root).getAdapter().getCount());
		Activity audi = drill(root, 0, R.id.tx_audi, InternalInventoryAudiActivity.class);
		assertEquals("D轿车S1", cell(audi, 0, R.id.delivery_brand));
		Activity month = drill(audi, 1, R.id.tx_month_tendency_chart, TendencyChart.class);
		// The trend data travels in the intent's bundle extra under businessData and holds 12
		// entries.
		InternalInventoryInfo trend = (InternalInventoryInfo) month.getIntent().getBundleExtra("bundle").getSerializable("businessData");
		assertEquals(12, trend.getArray().size());
		assertEquals("D轿车S2", trend.getArray().get(0).getBrand());
		assertTrue(month.getIntent().getBooleanExtra("isMonth", false));

		audi.findViewById(R.id.im_distribution_curve).performClick();
		// host.run returns the activity current after the wait, which must be the distribution
		// curve.
		assertTrue(host.run(1000) instanceof DistributionCurveActivity);

		// all brands from the brand picker, then brand rows drill Audi → Brand → Audi
		pickAllBrands(audi);
		assertEquals("DPCA", cell(audi, 2, R.id.delivery_brand));
		Activity brand = drill(audi, 1, R.id.tx_audi, InternalInventoryBrandActivity.class);
		assertEquals("B轿车C1", cell(brand, 0, R.id.delivery_brand));
		pickAllBrands(brand);
		Activity again = drill(brand, 0, R.id.tx_audi, InternalInventoryAudiActivity.class);
		assertEquals("D轿车S1", cell(again, 0, R.id.delivery_brand));
		// a refresh on the levels left behind keeps their own brand (all brands)
		((InternalInventoryAudiActivity) audi).onRefresh();
		((InternalInventoryBrandActivity) brand).onRefresh();
		host.run(1500);
		assertEquals("DPCA", cell(audi, 2, R.id.delivery_brand));
		assertEquals("DPCA", cell(brand, list(brand).getAdapter().getCount() - 1, R.id.delivery_brand));

		// The root's adapter is kept here, so a different adapter after the resume proves the list
		// was reloaded.
		Object shown = list(root).getAdapter();
		again.findViewById(R.id.ib_stock_back).performClick();
		// The root is resumed directly through the instrumentation so that its resume path runs.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(root);
		host.run(1500);
		assertTrue(audi.isFinishing() && brand.isFinishing() && again.isFinishing());
		assertNotSame(shown, list(root).getAdapter());
		assertEquals("DPCA", cell(root, 2, R.id.delivery_brand));
	}

	/** W+2: four weeks per row, help, drill brand → series → areas, week trend. */
	@Test
	public void w2() throws Exception {
		W2Activity w2 = open("V100001", R.string.w2, W2Activity.class);
		assertEquals("D品牌", cell(w2, 0, R.id.tv_brand));
		w2.findViewById(R.id.im_help).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		// The first item of the help list must begin with W+2.
		assertTrue(((ListView) help.findViewById(R.id.lv_help)).getAdapter().getItem(0).toString().startsWith("W+2"));
		help.dismiss();

		Activity brand = drill(w2, 0, R.id.tx_audi, W2BrandActivity.class);
		assertEquals("D轿车S1", cell(brand, 0, R.id.tv_brand));
		Activity area = drill(brand, 0, R.id.tx_area, W2AreaActivity.class);
		// The series has 3 region rows.
		assertEquals(3, list(area).getAdapter().getCount());
		assertEquals("华北大区", cell(area, 2, R.id.tv_brand));
		Activity week = drill(area, 0, R.id.tx_tendency_chart, WeekChartActivity.class);
		assertEquals("W+2", week.getIntent().getStringExtra("title"));

		// the home button reloads the national brand view on the root
		Object shown = list(w2).getAdapter();
		w2.findViewById(R.id.ib_w2_back).performClick();
		host.run(1500);
		assertNotSame(shown, list(w2).getAdapter());
		assertEquals(3, list(w2).getAdapter().getCount());

		// asked on a Monday, the last week counts that Monday alone: well under the full week before
		Calendar monday = Calendar.getInstance();
		monday.add(Calendar.DAY_OF_MONTH, -1); // Home's date
		// Steps back one month from Home's date, moves to day 1, then walks forward to the first
		// Monday. For example, if that day 1 is a Thursday, the loop adds 4 days and stops on day
		// 5.
		monday.add(Calendar.MONTH, -1);
		monday.set(Calendar.DAY_OF_MONTH, 1);
		while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			monday.add(Calendar.DAY_OF_MONTH, 1);
		}
		w2.findViewById(R.id.w2_time).performClick();
		// enterPrevMonth is private, so it is called by reflection with 0 to move the open
		// calendar back one month before the day is picked.
		Method previous = W2Activity.class.getDeclaredMethod("enterPrevMonth", int.class);
		previous.setAccessible(true);
		previous.invoke(w2, 0);
		pickDay(w2, monday.get(Calendar.DAY_OF_MONTH));
		host.run(1500);
		int mondayOnly = Integer.parseInt(cell(w2, 0, R.id.w2_batch_order_quantity4));
		// quantity4 is the last week column and quantity3 the week before it, and three times the
		// Monday-only value must still fall below the full week.
		assertTrue(mondayOnly + " on a Monday", 3 * mondayOnly < Integer.parseInt(cell(w2, 0, R.id.w2_batch_order_quantity3)));
	}

	/** After-sales cancelled: brands → regions → managers (华南) → branches, each level adding up to its row; month trend. */
	@Test
	public void afterSalesCancelled() throws Exception {
		Activity brands = open("V100001", R.string.after_sales_services_cancelled, AfterSalesServicesCancelledActivity.class);
		assertEquals("DPCA", cell(brands, 2, R.id.brand));
		// Row 2 (DPCA) must equal the sum of rows 0 and 1, so it is the total of the two brand
		// rows above it.
		assertEquals(cell(brands, 2, R.id.aftersale_month_goal_item), goals(brands, 2));
		Activity regions = drill(brands, 0, R.id.tx_audi, AfterSalesServicesCancelledRegionalActivity.class);
		assertEquals("华东大区", cell(regions, 0, R.id.brand));
		// The first brand row's goal must equal the sum over every region row.
		assertEquals(cell(brands, 0, R.id.aftersale_month_goal_item), goals(regions, list(regions).getCount()));
		Activity managers = drill(regions, 1, R.id.tx_audi, AfterSalesServicesCancelledSupervisionActivity.class);
		assertEquals(cell(regions, 1, R.id.aftersale_month_goal_item), goals(managers, list(managers).getCount()));
		Activity branches = drill(managers, 0, R.id.tx_audi, AfterSalesServicesCancelledBranchesActivity.class);
		assertEquals("广州天河网点", cell(branches, 0, R.id.brand));
		assertEquals(cell(managers, 0, R.id.aftersale_month_goal_item), goals(branches, list(branches).getCount()));
		Activity chart = drill(branches, 0, R.id.tx_month_tendency_chart, TendencyChart.class);
		assertTrue(chart.getIntent().getBooleanExtra("isMonth", false));
	}

	/** After-production keeps its title and unit down to the branches. */
	@Test
	public void afterProductionKeepsTitleAndUnit() throws Exception {
		Activity a = open("V100001", R.string.after_production, AfterSalesServicesCancelledActivity.class);
		String title = a.getString(R.string.after_production);
		for (Class<? extends Activity> next : java.util.Arrays.asList(AfterSalesServicesCancelledRegionalActivity.class,
				AfterSalesServicesCancelledSupervisionActivity.class, AfterSalesServicesCancelledBranchesActivity.class)) {
			a = drill(a, 0, R.id.tx_audi, next);
			// At each level, the title must still be the after-production string, and the unit
			// view must be visible.
			assertEquals(title, ((TextView) a.findViewById(R.id.cue_analysis_title)).getText().toString());
			assertEquals(View.VISIBLE, a.findViewById(R.id.chart_unit).getVisibility());
		}
	}

	/** A user limited to brand D sees only its series. */
	@Test
	public void oneBrandUserSeesOnlyItsBrand() throws Exception {
		InternalInventoryActivity root = open("V100002", R.string.internal_inventory, InternalInventoryActivity.class);
		ListView rows = list(root);
		assertEquals(3, rows.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertTrue(cell(root, i, R.id.delivery_brand).startsWith("D"));
		}
	}

	// ---- steps ----

	private <T extends Activity> T open(String user, int tile, Class<T> cls) throws Exception {
		// The password is "Pass100" plus the user id's character at index 6: V100001 gives
		// Pass1001, and V100002 gives Pass1002.
		HomeActivity home = (HomeActivity) host.startSignedIn(user, "Pass100" + user.charAt(6));
		tapTile(home, tile);
		// runUntil waits up to 8000 for an activity of cls. A null result fails the test with the
		// current screen's description.
		T screen = host.runUntil(cls, 8000);
		assertTrue(AppHost.describe(host.current()), screen != null);
		return screen;
	}

	@SuppressWarnings("unchecked")
	private void tapTile(HomeActivity home, int name) throws Exception {
		List<Integer> names = (List<Integer>) field(home, "nameList");
		long end = System.currentTimeMillis() + 8000;
		// Polls in 100 ms steps, for up to 8 s of wall time, until nameList holds the tile and
		// businessAuthority is set.
		while ((!names.contains(name) || field(home, "businessAuthority") == null) && System.currentTimeMillis() < end) {
			host.run(100);
		}
		int position = names.indexOf(name);
		assertTrue("tile on Home", position >= 0);
		((GridView) home.findViewById(R.id.gridview_business)).performItemClick(null, position, position);
	}

	/** Taps row, picks the option in the row popup and waits for the screen it opens. */
	private <T extends Activity> T drill(Activity a, int row, int option, Class<T> cls) throws Exception {
		// The row is built fresh from the adapter with no convert view, so the click reaches the
		// listener the adapter binds to layout_brand rather than a row on screen.
		rowView(a, row).findViewById(R.id.layout_brand).performClick();
		View v = ((PopupWindow) field(a, "pop")).getContentView().findViewById(option);
		assertEquals("option shown", View.VISIBLE, v.getVisibility());
		v.performClick();
		T next = host.runUntil(cls, 8000);
		// next != a rejects the screen being drilled from, which runUntil could return again when
		// the target class is the same.
		assertTrue(AppHost.describe(host.current()), next != null && next != a);
		return next;
	}

	/** Brand picker: the first entry (all brands) confirmed; waits for the reload. */
	private void pickAllBrands(Activity a) throws Exception {
		a.findViewById(R.id.stock_audi).performClick();
		View picker = ((PopupWindow) field(a, "audiPop")).getContentView();
		ListView brands = (ListView) picker.findViewById(R.id.lv_brand);
		// Position 0 is the first entry of the brand list, which is the all-brands choice.
		brands.performItemClick(null, 0, 0);
		picker.findViewById(R.id.tx_audi_sure).performClick();
		host.run(1500);
	}

	/** In the open calendar: taps the day of the shown month and applies it; returns "-dd". */
	private String pickDay(Activity a, int day) throws Exception {
		GridView days = (GridView) field(a, "gridView");
		CalendarAdapter calendar = (CalendarAdapter) days.getAdapter();
		// Cell index is getStartPositon() minus 7 plus day minus 1. For example, a start position
		// of 10 and day 1 give cell 3.
		int at = calendar.getStartPositon() - 7 + day - 1;
		days.performItemClick(null, at, at);
		((PopupWindow) field(a, "timePop")).getContentView().findViewById(R.id.popupwindow_calendar_bt_cancel).performClick();
		// The text before the first dot of the clicked item's date is the day, padded to two
		// digits, so day 1 returns "-01".
		return String.format("-%02d", Integer.parseInt(calendar.getDateByClickItem(at).split("\\.")[0]));
	}

	private static ListView list(Activity a) {
		// Tries the three list ids the report screens use, in order. The first ListView found is
		// returned, and none found throws.
		for (int id : new int[] {R.id.stock_listview, R.id.w2_listview, R.id.cue_analysis_listview}) {
			View v = a.findViewById(id);
			if (v instanceof ListView) {
				return (ListView) v;
			}
		}
		throw new AssertionError("no list on " + a);
	}

	private static View rowView(Activity a, int row) {
		ListView lv = list(a);
		return lv.getAdapter().getView(row, null, lv);
	}

	private static String cell(Activity a, int row, int id) {
		return ((TextView) rowView(a, row).findViewById(id)).getText().toString();
	}

	/** The sum of the 月目标 cells of the first rows. */
	private static String goals(Activity a, int rows) {
		long sum = 0;
		for (int row = 0; row < rows; row++) {
			// Each cell is parsed as a long, so a non-numeric cell fails with
			// NumberFormatException.
			sum += Long.parseLong(cell(a, row, R.id.aftersale_month_goal_item));
		}
		return String.valueOf(sum);
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's runtime class, not its superclasses, so the
		// field must be declared there.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
