/*
 * Drills the report from brand to region to area managers. Each level is reached by tapping a
 * row's brand area and then an entry in the row popup that each screen keeps in its pop field. The
 * tests check the manager list before and after a refresh, and the visit plans opened from a
 * manager's popup. They also check that a manager's place list is limited to the chosen brand and
 * keeps its single row after a refresh.
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J1 lower levels and J3: region → area managers → places, a refresh at the manager level, and a
 * manager's visit plans.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolPlanTest {

	private final AppHost host = new AppHost();

	@Before
	public void login() throws Exception {
		AppHost.server();
		PatrolSteps.login();
	}

	/**
	 * The drill goes through the second report row (brand D) and its tx_audi entry, then the first
	 * region and tx_audi again. Each waitFor allows up to ten seconds for the next activity.
	 */
	private InspectionReportManagerActivity managers() throws Exception {
		PatrolSteps.tapHomeTile(host, R.string.after_checking);
		InspectionReportActivity report = PatrolSteps.waitFor(host, InspectionReportActivity.class);
		PatrolSteps.tapInRow((ListView) report.findViewById(R.id.inspection_report_listview), 1, R.id.layout_brand);
		PatrolSteps.popupEntry(report, R.id.tx_audi).performClick();
		InspectionReportAreaActivity area = PatrolSteps.waitFor(host, InspectionReportAreaActivity.class);
		PatrolSteps.tapInRow((ListView) area.findViewById(R.id.inspection_report_listview), 0, R.id.layout_brand);
		PatrolSteps.popupEntry(area, R.id.tx_audi).performClick();
		return PatrolSteps.waitFor(host, InspectionReportManagerActivity.class);
	}

	@Test
	public void managerLevelListsAreaManagersAndKeepsThemOnRefresh() throws Exception {
		InspectionReportManagerActivity screen = managers();
		ListView rows = (ListView) screen.findViewById(R.id.inspection_report_listview);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("陈刚", PatrolSteps.rowText(rows, 0, R.id.inspection_brand));

		// After the refresh the list is looked up again, and its first row must still name the
		// same manager.
		screen.onRefresh();
		host.run(1500);
		rows = (ListView) screen.findViewById(R.id.inspection_report_listview);
		assertEquals("陈刚", PatrolSteps.rowText(rows, 0, R.id.inspection_brand));
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.invis).getVisibility());
	}

	@Test
	public void placesOfAManagerAndTheirPlans() throws Exception {
		InspectionReportManagerActivity screen = managers();
		ListView rows = (ListView) screen.findViewById(R.id.inspection_report_listview);
		PatrolSteps.tapInRow(rows, 0, R.id.layout_brand);
		// In a manager's popup, the tx_tendency_chart entry opens the visit plans, which must
		// mention the manager's place.
		PatrolSteps.popupEntry(screen, R.id.tx_tendency_chart).performClick();
		InspectionPlanActivity plans = PatrolSteps.waitFor(host, InspectionPlanActivity.class);
		assertTrue(AppHost.describe(plans).contains("上海浦东网点"));
		// Finishing the plans screen returns to the manager list, so the second manager row can be
		// tapped from the same rows view.
		plans.finish();

		// 周敏 has one D place and one B place; the list is for brand D
		PatrolSteps.tapInRow(rows, 1, R.id.layout_brand);
		// The second manager owns one place of each brand, so this brand D list must hold exactly
		// one row, before and after the refresh.
		PatrolSteps.popupEntry(screen, R.id.tx_audi).performClick();
		InspectionReportBranchesActivity places = PatrolSteps.waitFor(host, InspectionReportBranchesActivity.class);
		ListView placeRows = (ListView) places.findViewById(R.id.inspection_report_listview);
		assertEquals(1, placeRows.getAdapter().getCount());
		assertEquals("南京江宁网点", PatrolSteps.rowText(placeRows, 0, R.id.inspection_brand));
		places.onRefresh();
		host.run(1500);
		placeRows = (ListView) places.findViewById(R.id.inspection_report_listview);
		assertEquals(1, placeRows.getAdapter().getCount());
	}
}
