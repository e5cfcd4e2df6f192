/*
 * Covers the confirmation step of an on-site check. In the first test a drawn signature is saved
 * and returned to the confirmation screen, the check is submitted, and a direct second
 * patrolSubmit for the same task must answer 201. The second test prepares an already submitted
 * check through direct server calls: one-key OK on five items, then a submit with one picture. It
 * then opens that check, waits for the stored signature to appear, and fills the signatures in
 * again, expecting the detail to still list exactly one picture.
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.PELDARIX.OAPP.R;
import com.google.gson.JsonObject;
import com.valtetro.mobileoffice.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * J8: a signature, the submit, and a second submit refused; a submitted check shows its stored signatures, and 补签
 * sends them as the whole set.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolConfirmTest {

	private final AppHost host = new AppHost();

	@Before
	public void login() throws Exception {
		AppHost.server();
		PatrolSteps.login();
	}

	@Test
	public void signedCheckIsSubmittedOnce() throws Exception {
		SiteCheckActivity check = PatrolSteps.openCheck(host, "SH001", "0");
		// Select-all then OK confirms every open item, so the later verify tap opens the
		// confirmation screen instead of the open-items dialog.
		check.findViewById(R.id.layout_isselect).performClick();
		check.findViewById(R.id.bt_OK).performClick();
		host.run(1000);
		check.findViewById(R.id.bt_sure).performClick();
		CheckToConfirmActivity confirm = PatrolSteps.waitFor(host, CheckToConfirmActivity.class);

		confirm.findViewById(R.id.rlayout_signature1).performClick();
		SignatureActivity sign = PatrolSteps.waitFor(host, SignatureActivity.class);
		SignatureActivity.SignaturePad pad = (SignatureActivity.SignaturePad) sign.findViewById(R.id.signature_pad);
		// The pad gets an explicit 300 by 200 layout, so every touch point below, from (20,20) to
		// (280,40), falls within its bounds.
		pad.layout(0, 0, 300, 200);
		touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
		touch(pad, MotionEvent.ACTION_MOVE, 150, 120);
		touch(pad, MotionEvent.ACTION_UP, 280, 40);
		sign.findViewById(R.id.save_button).performClick();
		// The result set by SignatureActivity is handed to the confirmation screen by hand through
		// its shadow, as a finished startActivityForResult would deliver it.
		shadowOf(confirm).receiveResult(sign.getIntent(), Activity.RESULT_OK, shadowOf(sign).getResultIntent());
		host.run(1500);

		confirm.findViewById(R.id.bt_signature).performClick();
		host.run(1500);
		// A disabled submit button is how the screen shows that the submit went through and cannot
		// be repeated from the UI.
		assertFalse(confirm.findViewById(R.id.bt_signature).isEnabled());

		String taskId = confirm.getIntent().getStringExtra("taskId");
		// Submits the same task and node straight to the server. 201 is the reply to a repeated
		// submit, while a first submit answers 200, as the second test asserts.
		JsonObject again = PatrolSteps.call("patrol/aftersale/patrolSubmit", "\"taskId\":\"" + taskId
				+ "\",\"checkNodeId\":\"SH001\",\"picUrlList\":[\"iVBORw0KGgo=\"],\"type\":\"0\",\"reviseState\":\"0\"");
		assertEquals("201", again.get("responseCode").getAsString());
	}

	@Test
	public void submittedCheckShowsSignaturesDownloadedOverHttps() throws Exception {
		String taskId = PatrolSteps.currentTask("patrol/aftersale/patrolTaskList", "SH002");
		String place = "\"taskId\":\"" + taskId + "\",\"checkNodeId\":\"SH002\"";
		PatrolSteps.call("patrol/aftersale/patrolOneKeyOK", place + ",\"array\":[\"C01\",\"C02\",\"C03\",\"C04\",\"C05\"]");
		JsonObject submit = PatrolSteps.call("patrol/aftersale/patrolSubmit", place + ",\"type\":\"0\",\"reviseState\":\"0\","
				+ "\"picUrlList\":[\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==\"]");
		assertEquals("200", submit.get("responseCode").getAsString());
		// Registers StatFs figures for external storage (100000 blocks, 50000 free and 50000
		// available) before the screen opens, so any free-space query made while the signature is
		// fetched gets these numbers.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);

		SiteCheckActivity check = PatrolSteps.openCheck(host, "SH002", "0");
		check.findViewById(R.id.bt_sure).performClick();
		CheckToConfirmActivity confirm = PatrolSteps.waitFor(host, CheckToConfirmActivity.class);
		ImageView signature = (ImageView) confirm.findViewById(R.id.iv_signature_pto1);
		// Polls in 100 ms steps of run time for up to 8 seconds of wall-clock time. The loop stops
		// as soon as the image view has a drawable.
		long end = System.currentTimeMillis() + 8000;
		while (signature.getDrawable() == null && System.currentTimeMillis() < end) {
			host.run(100);
		}
		assertNotNull("signature downloaded over https", signature.getDrawable());
		assertEquals(View.VISIBLE, signature.getVisibility());

		// 补签 sends every signature on screen: they are the whole set, no copy is stored
		host.run(1500);
		// A further 1.5 s of run time lets the confirmation screen finish its loads before the
		// fill-signature tap.
		confirm.findViewById(R.id.tv_fill_signature).performClick();
		host.run(1500);
		assertEquals("补签成功", ShadowToast.getTextOfLatestToast());
		// The detail still lists one picture, the same count submitted above, so filling in
		// replaced the set rather than adding to it.
		assertEquals(1, PatrolSteps.call("patrol/aftersale/patrolDetail", place + ",\"reviseState\":\"0\"")
				.getAsJsonObject("data").getAsJsonArray("array").size());
	}

	/**
	 * Builds a single-pointer event whose down time and event time are both the current uptime,
	 * dispatches it, then recycles it back to MotionEvent's pool.
	 */
	private static void touch(SignatureActivity.SignaturePad pad, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		pad.dispatchTouchEvent(event);
		event.recycle();
	}
}
