/*
 * Drives the after-sales report from Home to the place list behind the report's distribution-curve
 * button and checks its rows. It then adds a visit plan on the plan tab and expects the plan list
 * to grow by one. Each test logs in first, so the screens find the session PatrolSteps.login
 * stores in CommonString.
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: the places from the report's button, their states, and a new visit plan on the plan tab. */
@RunWith(RobolectricTestRunner.class)
public class PatrolBranchCheckTest {

	private final AppHost host = new AppHost();

	@Before
	public void login() throws Exception {
		// Called before login, which posts to the address PatrolSteps.post builds from
		// AppHost.server().url().
		AppHost.server();
		PatrolSteps.login();
	}

	/**
	 * Reaches the places screen through Home's after-checking tile and then the report's curve
	 * button. Each waitFor allows up to ten seconds for the next activity to appear.
	 */
	static AfterCheckingActivity openPlaces(AppHost host) throws Exception {
		PatrolSteps.tapHomeTile(host, R.string.after_checking);
		InspectionReportActivity report = PatrolSteps.waitFor(host, InspectionReportActivity.class);
		report.findViewById(R.id.im_distribution_curve).performClick();
		return PatrolSteps.waitFor(host, AfterCheckingActivity.class);
	}

	@Test
	public void placesAndANewPlan() throws Exception {
		AfterCheckingActivity screen = openPlaces(host);
		ListView places = (ListView) screen.findViewById(R.id.lv_after_checking);
		assertEquals(8, places.getAdapter().getCount());
		assertEquals("上海浦东网点", PatrolSteps.rowText(places, 0, R.id.tv_point));

		screen.findViewById(R.id.tv_after_checking_tab2).performClick();
		// Gives the plan tab a second of run time to load its list before the count is taken as
		// the baseline.
		host.run(1000);
		ListView plans = (ListView) screen.findViewById(R.id.lv_inspection_plan);
		int before = plans.getAdapter().getCount();
		// The popup opened here is confirmed through its OK entry, which popupEntry finds in the
		// screen's pop field and asserts is visible.
		screen.showNewTaskPlan("");
		PatrolSteps.popupEntry(screen, R.id.task_plan_bt_ok).performClick();
		host.run(1500);
		assertEquals(before + 1, plans.getAdapter().getCount());
		assertTrue(AppHost.describe(screen).contains("上海浦东网点"));
	}
}
