/*
 * Exercises the on-site check screen opened for a place's current task. Verifying with open items
 * shows a warning dialog. Select-all plus OK confirms eleven items, and verify then opens the
 * confirmation showing the place name and 100%. Another test checks that select-all still confirms
 * after an item was opened and left. The last covers rectification: confirming without pictures is
 * refused, a picture uploaded straight to the server lets the confirmation go through and disables
 * the button, and the rectification screen receives a bundle.
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J6: verify refused while items are open, one-key OK, then verify opens the confirmation; rectification. */
@RunWith(RobolectricTestRunner.class)
public class PatrolSiteCheckTest {

	private final AppHost host = new AppHost();

	@Before
	public void login() throws Exception {
		AppHost.server();
		PatrolSteps.login();
	}

	@Test
	public void oneKeyOkCompletesTheCheckAndVerifyOpensTheConfirmation() throws Exception {
		SiteCheckActivity check = PatrolSteps.openCheck(host, "BJ001", "0");
		ListView items = (ListView) check.findViewById(R.id.lv_site_check);
		assertEquals(5, items.getAdapter().getCount());

		check.findViewById(R.id.bt_sure).performClick();
		host.run(1000);
		AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
		// The warning starts with 尚有未检核项 while any item is still unchecked; its positive button is
		// pressed to close it before select-all.
		assertTrue(shadowMessage(open).startsWith("尚有未检核项"));
		open.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		check.findViewById(R.id.layout_isselect).performClick();
		check.findViewById(R.id.bt_OK).performClick();
		host.run(1000);
		// The toast reports how many items select-all and OK confirmed.
		assertEquals("已确认11项", ShadowToast.getTextOfLatestToast());

		check.findViewById(R.id.bt_sure).performClick();
		CheckToConfirmActivity confirm = PatrolSteps.waitFor(host, CheckToConfirmActivity.class);
		assertTrue(AppHost.describe(confirm).contains("北京朝阳网点"));
		assertTrue(AppHost.describe(confirm).contains("100%"));
	}

	@Test
	public void selectAllStillConfirmsAfterAnItemWasOpened() throws Exception {
		SiteCheckActivity check = PatrolSteps.openCheck(host, "SD001", "0");
		check.findViewById(R.id.layout_isselect).performClick();
		PatrolSteps.tapRow((ListView) check.findViewById(R.id.lv_site_check), 0);
		// Tapping a row starts the answer page; finishing it and then resuming the check replays a
		// return to the list before OK is pressed.
		PatrolSteps.waitFor(host, AnswerQuestionsActivity.class).finish();
		// The resume is driven through the instrumentation, so whatever the check does on resume
		// has run before OK is tapped.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(check);
		host.run(1000);
		check.findViewById(R.id.bt_OK).performClick();
		host.run(1000);
		assertEquals("已确认11项", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rectificationNeedsPicturesThenIsConfirmedOnce() throws Exception {
		SiteCheckActivity check = PatrolSteps.openCheck(host, "GD001", "0");
		// At this place the check shows the rectification area, which holds the confirm and
		// rectification entries used below.
		assertEquals(android.view.View.VISIBLE, check.findViewById(R.id.layout_look).getVisibility());
		check.findViewById(R.id.tv_rectification_ok).performClick();
		// The rectification confirm asks first, and the request is sent only after its positive
		// button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1000);
		assertEquals("请先上传整改照片", ShadowToast.getTextOfLatestToast());

		String taskId = check.getIntent().getStringExtra("taskId");
		// Uploads a rectification picture straight to the server for this task, with the session
		// added by PatrolSteps.call, so the second confirm finds one.
		PatrolSteps.call("patrol/aftersale/uploadRectifyPic", "\"taskId\":\"" + taskId + "\",\"pic\":\"iVBORw0KGgo=\"");
		check.findViewById(R.id.tv_rectification_ok).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1000);
		// A disabled button shows the rectification was confirmed and cannot be confirmed again.
		assertFalse(check.findViewById(R.id.tv_rectification_ok).isEnabled());

		check.findViewById(R.id.tv_rectification).performClick();
		RectifyPicActivity pics = PatrolSteps.waitFor(host, RectifyPicActivity.class);
		// The rectification picture screen must be started with a bundle extra.
		assertTrue(pics.getIntent().getBundleExtra("bundle") != null);
	}

	/**
	 * String.valueOf turns a missing message into "null", so startsWith fails the assertion
	 * instead of throwing a NullPointerException.
	 */
	private static String shadowMessage(AlertDialog dialog) {
		return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
	}
}
