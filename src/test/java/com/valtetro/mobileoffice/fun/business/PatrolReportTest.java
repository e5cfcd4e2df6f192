/*
 * Tests the inspection report opened from Home: its brand rows, the drill to regions, the year
 * picker and the task wheel. Helpers open the date dialog and task wheel, take the latest
 * AlertDialog, and press its positive button. pickLastTask uses reflection on WheelView's private
 * items, offset and listener to select the oldest task, as a finished scroll would. The tests
 * check that a chosen task is carried into deeper screens, survives a refresh, and stays when a
 * year without tasks is picked. They also check that a wheel reopened and confirmed untouched
 * falls back to the first task.
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.util.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J1: the inspection report from Home's tile, drilled from brand to region. */
@RunWith(RobolectricTestRunner.class)
public class PatrolReportTest {

	private final AppHost host = new AppHost();

	@Before
	public void login() throws Exception {
		AppHost.server();
		PatrolSteps.login();
	}

	@Test
	public void reportOpensFromHomeAndDrillsToRegions() throws Exception {
		PatrolSteps.tapHomeTile(host, R.string.after_checking);
		InspectionReportActivity report = PatrolSteps.waitFor(host, InspectionReportActivity.class);
		ListView rows = (ListView) report.findViewById(R.id.inspection_report_listview);
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("DPCA", PatrolSteps.rowText(rows, 0, R.id.inspection_brand));
		assertEquals("D品牌", PatrolSteps.rowText(rows, 1, R.id.inspection_brand));
		// The task is picked on the brand level before drilling, so the area screen has a chosen
		// task to inherit.
		String task = pickLastTask(report);

		PatrolSteps.tapInRow(rows, 1, R.id.layout_brand);
		PatrolSteps.popupEntry(report, R.id.tx_audi).performClick();
		InspectionReportAreaActivity area = PatrolSteps.waitFor(host, InspectionReportAreaActivity.class);
		ListView regions = (ListView) area.findViewById(R.id.inspection_report_listview);
		assertEquals(3, regions.getAdapter().getCount());
		assertEquals("华东大区", PatrolSteps.rowText(regions, 0, R.id.inspection_brand));
		// the task picked above stays with the drill: label and refresh
		assertEquals(task, task(area));
		// Captures the first region's previous-period text, so the refresh can be shown to leave
		// it unchanged.
		String shown = PatrolSteps.rowText(regions, 0, R.id.tv_previous_period);
		area.onRefresh();
		host.run(1500);
		assertEquals(shown, PatrolSteps.rowText(regions, 0, R.id.tv_previous_period));
	}

	@Test
	public void aYearWithoutTasksIsSaidSo() throws Exception {
		PatrolSteps.tapHomeTile(host, R.string.after_checking);
		InspectionReportActivity report = PatrolSteps.waitFor(host, InspectionReportActivity.class);
		// Last year comes from the clock, and the label after picking it must start with that year
		// followed by 年.
		int lastYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1;
		pickYear(report, lastYear);
		assertTrue(task(report).startsWith(lastYear + "年"));
		// A year without tasks gets the toast checked below; the tasks already loaded are kept, as
		// the drill that follows shows.
		pickYear(report, 2019);
		assertEquals("您选择的年份没有任务!", ShadowToast.getTextOfLatestToast());

		// the tasks shown stay: the drill's task wheel still offers them
		PatrolSteps.tapInRow((ListView) report.findViewById(R.id.inspection_report_listview), 1, R.id.layout_brand);
		PatrolSteps.popupEntry(report, R.id.tx_audi).performClick();
		InspectionReportAreaActivity area = PatrolSteps.waitFor(host, InspectionReportAreaActivity.class);
		// The area screen's wheel still offers last year's tasks, so picking its last one sets the
		// label shown there.
		assertEquals(pickLastTask(area), task(area));
	}

	@Test
	public void aReopenedTaskWheelConfirmedUnmovedTakesTheFirstTask() throws Exception {
		PatrolSteps.tapHomeTile(host, R.string.after_checking);
		InspectionReportActivity report = PatrolSteps.waitFor(host, InspectionReportActivity.class);
		// The label on first open is taken as the first task of the year.
		String first = task(report);
		// After the last task is picked, reopening the wheel and confirming it unmoved must go
		// back to the first task, not keep the last.
		assertEquals(first, reopenAfterLastTask(report));
		PatrolSteps.tapInRow((ListView) report.findViewById(R.id.inspection_report_listview), 1, R.id.layout_brand);
		PatrolSteps.popupEntry(report, R.id.tx_audi).performClick();
		InspectionReportAreaActivity area = PatrolSteps.waitFor(host, InspectionReportAreaActivity.class);
		assertEquals(first, reopenAfterLastTask(area));

		PatrolSteps.tapInRow((ListView) area.findViewById(R.id.inspection_report_listview), 0, R.id.layout_brand);
		PatrolSteps.popupEntry(area, R.id.tx_audi).performClick();
		// The drill continues to the managers and then to the second manager's places, where the
		// same wheel rule is checked again.
		InspectionReportManagerActivity managers = PatrolSteps.waitFor(host, InspectionReportManagerActivity.class);
		PatrolSteps.tapInRow((ListView) managers.findViewById(R.id.inspection_report_listview), 1, R.id.layout_brand);
		PatrolSteps.popupEntry(managers, R.id.tx_audi).performClick();
		assertEquals(first, reopenAfterLastTask(PatrolSteps.waitFor(host, InspectionReportBranchesActivity.class)));
	}

	private void pickYear(Activity screen, int year) {
		screen.findViewById(R.id.layout_inspection_report_date).performClick();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, 0, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1500);
	}

	private static String task(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_inspection_report_task)).getText().toString();
	}

	/** Picks the year's oldest task in the task wheel and confirms; returns its title. */
	@SuppressWarnings("unchecked")
	private String pickLastTask(Activity screen) throws Exception {
		screen.findViewById(R.id.layout_inspection_report_task).performClick();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_view_wv);
		List<String> items = (List<String>) field(wheel, "items");
		// Example: with offset 1 and five items (three tasks plus one blank at each end), last is
		// 5 - 1 - 1 = 3, the oldest task.
		int last = items.size() - 1 - (int) field(wheel, "offset"); // the wheel pads offset blanks at each end
		((WheelView.OnWheelViewListener) field(wheel, "onWheelViewListener")).onSelected(last, items.get(last));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1500);
		return items.get(last);
	}

	/** Picks the last task, reopens the task wheel and confirms it unmoved; returns the task then shown. */
	private String reopenAfterLastTask(Activity screen) throws Exception {
		pickLastTask(screen);
		screen.findViewById(R.id.layout_inspection_report_task).performClick();
		// OK is pressed with the wheel left where it opened, which is the case under test.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1500);
		return task(screen);
	}

	/**
	 * Reads a private field declared on the object's exact class; getDeclaredField does not search
	 * superclasses and throws NoSuchFieldException there.
	 */
	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
