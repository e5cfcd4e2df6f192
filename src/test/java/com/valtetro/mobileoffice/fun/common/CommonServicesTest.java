/*
 * Robolectric tests of the common-services tiles on Home, each signing in as V100001 and walking
 * one feature. The features are attendance by month, personal-info subpages, training records by
 * date range, merit grades, meeting QR codes with sign-ins, and salary behind a password or a
 * gesture. tile finds a grid cell by its label and clicks it, while click and pick tap a view or
 * confirm the latest date dialog; each returns the activity that host.run yields. Some tests edit
 * server data in place through AppHost.server().data(), and the gesture password preference is
 * reset after every test.
 */
package com.valtetro.mobileoffice.fun.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.fun.settings.SetGesturePwdActivity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Common services from Home: attendance, personal information, training, merit, meeting QR codes, salary. */
@RunWith(RobolectricTestRunner.class)
public class CommonServicesTest {

	private final AppHost host = new AppHost();

	@After
	public void forgetGesture() {
		// One test stores a gesture password, so resetting it to the default keeps later tests
		// from finding it set.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), CommonString.GESTUREPW, CommonString.GESTUREPWDEFAULT);
	}

	/** Taps the Home common tile that shows the label nameRes and runs until the next screen settles. */
	private Activity tile(Activity home, int nameRes) {
		GridView grid = (GridView) home.findViewById(R.id.gridview_common);
		// Waits up to 50 steps of 100 ms for the grid to get its adapter.
		for (int wait = 0; wait < 50 && grid.getAdapter() == null; wait++) {
			host.run(100); // the tiles come with the role list
		}
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View cell = adapter.getView(i, null, grid);
			// Uses contains rather than equals because text() joins a cell's child texts with
			// newlines. The first cell that matches is clicked.
			if (text(cell).contains(home.getString(nameRes))) {
				grid.performItemClick(cell, i, adapter.getItemId(i));
				return host.run(600);
			}
		}
		throw new AssertionError("no tile " + home.getString(nameRes));
	}

	/**
	 * A TextView gives its text, and a group gives each child's text followed by a newline. Any
	 * other view gives an empty string.
	 */
	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
			}
		}
		return sb.toString();
	}

	private Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return host.run(600);
	}

	/** In the date dialog now showing, sets the date (month 0-based) and confirms. */
	private Activity pick(int year, int month, int day) {
		// The latest dialog is cast to AlertDialog and must contain date_picker. The month is
		// passed on 0-based, as DatePicker expects.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(year, month, day);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return host.run(600);
	}

	private static int rows(Activity a, int listId) {
		ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
		// A list with no adapter counts as 0 rows.
		return ad == null ? 0 : ad.getCount();
	}

	private static String shown(Activity a) {
		return AppHost.describe(a);
	}

	@Test
	public void attendanceOfAMonthAndAnotherMonthRequeried() {
		Activity home = host.startSignedIn("V100001", "Pass1001");
		Activity a = tile(home, R.string.invoice_upload);
		assertTrue(shown(a), a instanceof AttendenceInfoActivity);
		assertEquals(2, rows(a, R.id.lv_absence_quota));
		assertTrue(shown(a), shown(a).contains("年休假") && shown(a).contains("调休"));
		assertTrue(rows(a, R.id.lv_absence_record) > 0);

		Calendar c = Calendar.getInstance();
		// Goes two months back, and day 1 of that month is picked.
		c.add(Calendar.MONTH, -2);
		click(a, R.id.tv_attence_change_time);
		pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		assertEquals(1, rows(a, R.id.lv_absence_record));
		assertTrue(shown(a), shown(a).contains("病假"));
		// The expected label is year, 年, two-digit month and 月. Calendar.MONTH is 0-based, hence
		// the +1, so month index 2 shows as 03.
		String month = String.format("%d年%02d月", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		assertEquals(month, ((TextView) a.findViewById(R.id.tv_attence_change_time)).getText().toString());

		// before 201507: refused on the spot, the shown month and the search button's month stay
		click(a, R.id.tv_attence_change_time);
		// Months are 0-based, so pick(2015, 5, 1) is June 2015, one month before the limit.
		pick(2015, 5, 1);
		assertEquals(a.getString(R.string.erro_time), ShadowToast.getTextOfLatestToast());
		assertEquals(month, ((TextView) a.findViewById(R.id.tv_attence_change_time)).getText().toString());
		// The toast count is taken before the search, so an unchanged count afterwards shows the
		// search raised no error with the kept month.
		int toasts = ShadowToast.shownToastCount();
		click(a, R.id.ib_attence);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertTrue(shown(a), shown(a).contains("病假"));
	}

	@Test
	public void personalInformationPages() {
		Activity home = host.startSignedIn("V100001", "Pass1001");
		Activity p = tile(home, R.string.employee_handbook);
		assertTrue(shown(p), p instanceof PersonalInfoActivity);
		assertTrue(shown(p), shown(p).contains("王建国") && shown(p).contains("V100001") && shown(p).contains("商务部-商务总监"));

		Activity basic = click(p, R.id.tv_basic_info_query);
		assertTrue(shown(basic), basic instanceof BasicInfoActivity && shown(basic).contains("出生日期"));
		basic.finish();
		Activity family = click(p, R.id.tv_family_info_query);
		assertTrue(shown(family), family instanceof FamilyInfoActivity && shown(family).contains("刘芳"));
		family.finish();
		Activity education = click(p, R.id.tv_education_info_query);
		assertTrue(shown(education), education instanceof EducationInfoActivity && shown(education).contains("华中科技大学"));
	}

	@Test
	public void trainingRecordTotalsAndRange() {
		Activity home = host.startSignedIn("V100001", "Pass1001");
		Activity p = tile(home, R.string.employee_handbook);
		Activity t = click(p, R.id.tv_train_info_query);
		assertTrue(shown(t), t instanceof TrainInfoActivity);
		ListAdapter ad = ((ListView) t.findViewById(R.id.lv_train_info)).getAdapter();
		float hours = 0;
		for (int i = 0; i < ad.getCount(); i++) {
			// Hours are summed from the static CommonString.TRAINLIST, one entry for each adapter
			// row.
			hours += Float.parseFloat(CommonString.TRAINLIST.get(i).getTrainCourseTime());
		}
		assertTrue(ad.getCount() > 0);
		assertEquals(String.format(t.getString(R.string.train_count), ad.getCount()), ((TextView) t.findViewById(R.id.data_count)).getText().toString());
		// The time is formatted with two decimals, so 12.5 hours shows as 12.50.
		assertEquals(t.getString(R.string.train_time) + String.format("%.2f", hours), ((TextView) t.findViewById(R.id.data_time)).getText().toString());
		assertEquals(t.getString(R.string.train_total_time) + "40", ((TextView) t.findViewById(R.id.data_total_time)).getText().toString());

		// a start after the end is refused, a range of a single day is not
		Calendar today = Calendar.getInstance();
		Calendar tomorrow = (Calendar) today.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		click(t, R.id.tv_train_start_time);
		pick(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		click(t, R.id.iv_train);
		assertEquals(t.getString(R.string.time_error), ShadowToast.getTextOfLatestToast());
		// Clears toast state so that the null check below sees only toasts from the single-day
		// query.
		ShadowToast.reset();
		click(t, R.id.tv_train_start_time);
		pick(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		click(t, R.id.iv_train);
		assertNull(ShadowToast.getTextOfLatestToast());

		// a wider range brings last year's course too, failed ones with their reason
		click(t, R.id.tv_train_start_time);
		// The start moves to January 1 two years back (month index 0).
		pick(today.get(Calendar.YEAR) - 2, 0, 1);
		click(t, R.id.iv_train);
		ListView list = (ListView) t.findViewById(R.id.lv_train_info);
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(text(list.getAdapter().getView(1, null, list)).contains("缺考"));
		assertTrue(text(list.getAdapter().getView(3, null, list)).contains("领导力提升"));

		// a range without trainings: the "no records" view
		click(t, R.id.tv_train_end_time);
		// The end is set to January 2 of that same year, a range with no trainings.
		pick(today.get(Calendar.YEAR) - 2, 0, 2);
		click(t, R.id.iv_train);
		assertEquals(View.VISIBLE, t.findViewById(R.id.layout_no_train).getVisibility());
	}

	@Test
	public void meritYearsAndStars() {
		Activity home = host.startSignedIn("V100001", "Pass1001");
		Activity p = tile(home, R.string.employee_handbook);
		// Clearing MERITLIST means no list left from an earlier visit is shown.
		CommonString.MERITLIST = null;
		Activity m = click(p, R.id.tv_merit_info_query);
		assertTrue(shown(m), m instanceof MeritInfoActivity);
		ListView list = (ListView) m.findViewById(R.id.lv_merit_info);
		assertEquals(5, list.getAdapter().getCount());
		// 2025 grade 1: five stars; 2023 grade 3: three
		assertEquals(5, stars(m, list.getAdapter().getView(0, null, list)));
		assertEquals(3, stars(m, list.getAdapter().getView(2, null, list)));
		assertTrue(text(list.getAdapter().getView(0, null, list)).contains("2025"));

		// a grade added at the server shows on the next visit, whichever way the screen was left
		JsonArray grades = AppHost.server().data().memo("common").getAsJsonObject("profiles").getAsJsonObject("V100001").getAsJsonArray("grades");
		JsonElement added = JsonParser.parseString("{\"year\":\"2026\",\"grade\":\"4\"}");
		grades.add(added);
		try {
			click(m, R.id.layout_merit_info_back);
			m = click(p, R.id.tv_merit_info_query);
			assertEquals(6, rows(m, R.id.lv_merit_info));
			m.onBackPressed();
			// Removed before the next visit, after leaving by back, so a count of 5 shows each
			// visit reads the server again.
			grades.remove(added);
			assertEquals(5, rows(click(p, R.id.tv_merit_info_query), R.id.lv_merit_info));
		} finally {
			// Repeats the removal in case an assertion failed earlier. Gson's remove of an absent
			// element only returns false.
			grades.remove(added);
		}
	}

	private static int stars(Activity a, View row) {
		// A star counts as lit only when its drawable shares the constant state of star_per.
		Object lit = a.getResources().getDrawable(R.drawable.star_per).getConstantState();
		int n = 0;
		for (int id : new int[] {R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5}) {
			ImageView star = (ImageView) row.findViewById(id);
			if (star.getDrawable() != null && lit.equals(star.getDrawable().getConstantState())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void meetingQrCodeExportAndSignIns() {
		Activity home = host.startSignedIn("V100001", "Pass1001");
		Activity p = tile(home, R.string.employee_handbook);
		Activity q = click(p, R.id.tv_qr_code_query);
		assertTrue(shown(q), q instanceof QrCodeActivity);
		((EditText) q.findViewById(R.id.et_the_theme)).setText("季度总结会");
		click(q, R.id.create_qr_btn);
		host.run(1500);
		assertNotNull(((ImageView) q.findViewById(R.id.create_qr_iv)).getDrawable());
		click(q, R.id.tv_export_data);
		assertEquals("二维码内容已导出", ShadowToast.getTextOfLatestToast());
		JsonArray exported = AppHost.server().data().stored("codeExport");
		// The last stored export must carry the theme and the user in its query text.
		assertTrue(exported.get(exported.size() - 1).toString().contains("meetingTheme=季度总结会&qruserID=V100001"));

		Activity d = click(q, R.id.tv_qr_code_details);
		assertTrue(shown(d), d instanceof CheckTheDetailsActivity);
		assertEquals(3, rows(d, R.id.lv_details));
		click(d, R.id.tv_details_export);
		assertEquals("已导出3条签到记录", ShadowToast.getTextOfLatestToast());
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		click(d, R.id.tv_details_time);
		pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		assertEquals(1, rows(d, R.id.lv_details));
		assertTrue(shown(d), shown(d).contains("安全生产例会"));
		// a day without sign-ins: the "no records" view covers the earlier rows, and nothing to export
		c.add(Calendar.DAY_OF_MONTH, -5);
		click(d, R.id.tv_details_time);
		pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		View none = d.findViewById(R.id.layout_no_details);
		assertEquals(View.VISIBLE, none.getVisibility());
		// Alpha 0xFF means the no-records background is fully opaque.
		assertEquals(0xFF, none.getBackground().getAlpha());
		click(d, R.id.tv_details_export);
		assertEquals(d.getString(R.string.no_details_export), ShadowToast.getTextOfLatestToast());
		d.finish();

		// level-2 training tab: its code (registered with the server) and its own sign-ins
		click(q, R.id.tv_qrcode_tab2);
		((EditText) q.findViewById(R.id.et_content)).setText("变速箱维修");
		Activity code = click(q, R.id.tv_check_the_qr_code);
		assertTrue(shown(code), code instanceof CheckQRCodeActivity);
		// codeGenerate holds the generate requests the server stored, and the last one must
		// contain the typed content.
		JsonArray generated = AppHost.server().data().stored("codeGenerate");
		assertTrue(generated.get(generated.size() - 1).toString().contains("变速箱维修"));
		code.finish();
		Activity d2 = click(q, R.id.tv_qr_code_details);
		assertEquals(2, rows(d2, R.id.lv_details));
		assertTrue(shown(d2), shown(d2).contains("新车型产品知识二级培训"));
	}

	@Test
	public void salaryAfterLoginPasswordOneMonth() {
		Activity home = host.startSignedIn("V100001", "Pass1001");
		tile(home, R.string.salary_inquiry);
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.id_txt_your_psw)).setText("Wrong999");
		((AlertDialog) dlg).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(300);
		assertEquals("密码不正确,请重新输入!", ShadowToast.getTextOfLatestToast());
		// A wrong password leaves Home as the current activity.
		assertTrue(host.current() == home);

		tile(home, R.string.salary_inquiry);
		dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.id_txt_your_psw)).setText("Pass1001");
		((AlertDialog) dlg).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity s = host.run(1000);
		assertTrue(shown(s), s instanceof SalaryQueryActivity);
		// a month before 201507 is refused; the label and the search stay on this month
		String month = ((TextView) s.findViewById(R.id.tv_date)).getText().toString();
		click(s, R.id.layout_change_data);
		pick(2015, 5, 1);
		assertEquals(s.getString(R.string.erro_time), ShadowToast.getTextOfLatestToast());
		assertEquals(month, ((TextView) s.findViewById(R.id.tv_date)).getText().toString());
		Activity r = click(s, R.id.btn_inquiries);
		assertTrue(shown(r), r instanceof SalaryQueryResultActivity);
		assertTrue(shown(r), shown(r).contains("应发明细") && shown(r).contains("基本工资") && shown(r).contains("实发工资"));
		// The salary row count is taken before any tab change and checked again after returning to
		// the salary tab.
		int salaryRows = rows(r, R.id.lv_detailed_list);
		click(r, R.id.tx_total);
		assertTrue(shown(r), shown(r).contains("实发合计"));
		// tab by tab to salary, to total and back: a page two tabs away is rebuilt, its rows not added again
		int totalRows = rows(r, R.id.lv_detailed_tatol);
		for (int tab : new int[] {R.id.tx_reward, R.id.tx_salary, R.id.tx_reward, R.id.tx_total}) {
			click(r, tab);
		}
		assertEquals(totalRows, rows(r, R.id.lv_detailed_tatol));
		click(r, R.id.tx_reward);
		click(r, R.id.tx_salary);
		assertEquals(salaryRows, rows(r, R.id.lv_detailed_list));
	}

	@Test
	public void salaryAfterGestureRangeOfMonths() {
		// Stores the pattern 1-2-3-6-9 before Home loads, so the salary tile opens the gesture
		// screen.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), CommonString.GESTUREPW, "12369");
		Activity home = host.startSignedIn("V100001", "Pass1001");
		Activity g = tile(home, R.string.salary_inquiry);
		assertTrue(shown(g), g instanceof SetGesturePwdActivity);
		// 1-2-3-6 stops short of the stored pattern, so the screen stays open.
		draw(g, 1, 2, 3, 6);
		assertTrue(host.current() == g);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the wrong pattern stays drawn a while
		draw(g, 1, 2, 3, 6, 9);
		Activity s = host.run(1000);
		assertTrue(shown(s), s instanceof SalaryQueryActivity);

		click(s, R.id.tv_salary_tab2);
		Calendar c = Calendar.getInstance();
		// more than 12 months: refused
		click(s, R.id.layout_start_time);
		// A start in this month of last year spans 13 months inclusive up to now, which is over
		// the 12-month limit.
		pick(c.get(Calendar.YEAR) - 1, c.get(Calendar.MONTH), 1);
		click(s, R.id.btn_interval);
		assertEquals(s.getString(R.string.one_year_time), ShadowToast.getTextOfLatestToast());
		assertTrue(host.current() == s);

		click(s, R.id.layout_start_time);
		pick(c.get(Calendar.YEAR), 0, 1);
		Activity r = click(s, R.id.btn_interval);
		assertTrue(shown(r), r instanceof SalaryIntervalQueryResultActivity);
		ListView list = (ListView) r.findViewById(R.id.lv_result);
		// The list has one row per month from January to now plus a total row. With MONTH index 4,
		// that is 5 months plus 1, or 6 rows.
		assertEquals(c.get(Calendar.MONTH) + 2, list.getAdapter().getCount());
		// The last row, at index MONTH plus 1, is the total.
		assertTrue(text(list.getAdapter().getView(c.get(Calendar.MONTH) + 1, null, list)).contains("合计"));
	}

	/** Draws a pattern through the numbered points (1..9, row by row) on the gesture screen. */
	private void draw(Activity a, int... nums) {
		// The gesture view is the last child of the container's first child.
		ViewGroup content = (ViewGroup) ((ViewGroup) a.findViewById(R.id.gesture_container)).getChildAt(0);
		View line = content.getChildAt(content.getChildCount() - 1);
		// Points sit in a 3 by 3 grid of squares, each a third of the screen width wide. Point n
		// is at the centre of column (n-1)%3 and row (n-1)/3, so with width 480 the block is 160
		// and point 6 lands at (400, 240).
		int block = a.getResources().getDisplayMetrics().widthPixels / 3;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < nums.length; i++) {
			float x = ((nums[i] - 1) % 3 + 0.5f) * block;
			float y = ((nums[i] - 1) / 3 + 0.5f) * block;
			// The first point is a down and later points are moves, with an up at the last point
			// ending the stroke. Events go straight to onTouchEvent, not through dispatch.
			line.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == nums.length - 1) {
				line.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		host.run(300);
	}
}
