package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.ListView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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

		PatrolSteps.tapInRow(rows, 1, R.id.layout_brand);
		PatrolSteps.popupEntry(report, R.id.tx_audi).performClick();
		InspectionReportAreaActivity area = PatrolSteps.waitFor(host, InspectionReportAreaActivity.class);
		ListView regions = (ListView) area.findViewById(R.id.inspection_report_listview);
		assertEquals(3, regions.getAdapter().getCount());
		assertEquals("华东大区", PatrolSteps.rowText(regions, 0, R.id.inspection_brand));
	}

	@Test
	public void aYearWithoutTasksIsSaidSo() throws Exception {
		PatrolSteps.tapHomeTile(host, R.string.after_checking);
		InspectionReportActivity report = PatrolSteps.waitFor(host, InspectionReportActivity.class);
		report.findViewById(R.id.layout_inspection_report_date).performClick();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2019, 0, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1500);
		assertEquals("您选择的年份没有任务!", ShadowToast.getTextOfLatestToast());
	}
}
