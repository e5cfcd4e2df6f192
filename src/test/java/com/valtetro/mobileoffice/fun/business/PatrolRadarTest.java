/*
 * Opens the radar chart for the first region under brand D and checks the chart data held in
 * CommonString: three series and the first axis name. Switching to the second tab must reload
 * without any toast and keep three series.
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.util.CommonString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2: the radar chart of a region row, and its 3S tab asked for the same brand and region. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRadarTest {

	private final AppHost host = new AppHost();

	@Before
	public void login() throws Exception {
		AppHost.server();
		PatrolSteps.login();
	}

	@Test
	public void regionRadarShowsOneSeriesPerLevelAndSwitchesTo3S() throws Exception {
		PatrolSteps.tapHomeTile(host, R.string.after_checking);
		InspectionReportActivity report = PatrolSteps.waitFor(host, InspectionReportActivity.class);
		ListView rows = (ListView) report.findViewById(R.id.inspection_report_listview);
		// The second report row is brand D; its tx_audi popup entry drills into that brand's
		// regions.
		PatrolSteps.tapInRow(rows, 1, R.id.layout_brand);
		PatrolSteps.popupEntry(report, R.id.tx_audi).performClick();
		InspectionReportAreaActivity area = PatrolSteps.waitFor(host, InspectionReportAreaActivity.class);

		ListView regions = (ListView) area.findViewById(R.id.inspection_report_listview);
		PatrolSteps.tapInRow(regions, 0, R.id.layout_brand);
		// The tx_month_tendency_chart entry of a region row's popup opens the radar chart.
		PatrolSteps.popupEntry(area, R.id.tx_month_tendency_chart).performClick();
		RadarChartActivity radar = PatrolSteps.waitFor(host, RadarChartActivity.class);
		// whole, brand D, region 华东
		assertEquals(3, CommonString.radarMapDataList.size());
		assertEquals("客户接待", CommonString.nameArray.get(0));

		ViewGroup tabs = (ViewGroup) radar.findViewById(R.id.right_tab);
		tabs.getChildAt(1).performClick();
		host.run(1500);
		// getTextOfLatestToast is null only if no toast has been shown, so any error message from
		// the tab switch fails this check and is printed.
		assertTrue("no error: " + ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast() == null);
		assertEquals(3, CommonString.radarMapDataList.size());
	}
}
