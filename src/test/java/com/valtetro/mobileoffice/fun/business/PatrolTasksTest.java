/*
 * Robolectric tests that drive the patrol task screen after a login in each setup. One test enters
 * through the place list and taps the current task. The other launches the task screen directly
 * with a place id and asks for a second round of the check. Both then read the extras that the
 * following site check screen was started with.
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: a place's tasks from the place list, opening the current one, and a second round of a submitted one. */
@RunWith(RobolectricTestRunner.class)
public class PatrolTasksTest {

	private final AppHost host = new AppHost();

	@Before
	public void login() throws Exception {
		AppHost.server();
		// The server is reached first and the login runs after it, so every test here starts
		// signed in.
		PatrolSteps.login();
	}

	@Test
	public void currentTaskOpensTheOnSiteCheck() throws Exception {
		AfterCheckingActivity places = PatrolBranchCheckTest.openPlaces(host);
		// Row 3 of the place list is the place whose single current task is JS002, as the
		// assertions below show.
		PatrolSteps.tapRow((ListView) places.findViewById(R.id.lv_after_checking), 3);
		InspectionTasksActivity tasks = PatrolSteps.waitFor(host, InspectionTasksActivity.class);
		host.run(1000);
		ListView now = (ListView) tasks.findViewById(R.id.lv_now_task);
		assertEquals(1, now.getAdapter().getCount());
		// A current task with no items checked yet shows 0% completion in its first row.
		assertEquals("0%", PatrolSteps.rowText(now, 0, R.id.tv_completion_check));
		PatrolSteps.tapRow(now, 0);
		SiteCheckActivity check = PatrolSteps.waitFor(host, SiteCheckActivity.class);
		assertEquals("JS002", check.getIntent().getStringExtra("checkNodeId"));
	}

	@Test
	public void submittedTaskCanBeCheckedAgain() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionTasksActivity.class);
		intent.putExtra("checkNodeId", "JS001");
		InspectionTasksActivity tasks = host.launch(intent, InspectionTasksActivity.class);
		host.run(1000);
		ListView now = (ListView) tasks.findViewById(R.id.lv_now_task);
		// Tapping tv_again in the first row of a submitted task starts a second round, so the site
		// check is started with reviseState "1".
		PatrolSteps.tapInRow(now, 0, R.id.tv_again);
		SiteCheckActivity check = PatrolSteps.waitFor(host, SiteCheckActivity.class);
		assertEquals("1", check.getIntent().getStringExtra("reviseState"));
		host.run(1000);
		// After the load, the check form itself is visible rather than left hidden.
		assertEquals(android.view.View.VISIBLE, check.findViewById(R.id.layout_site_check).getVisibility());
	}
}
