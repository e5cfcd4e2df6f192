/*
 * Runs the invoice flow with scanning simulated: scan clicks a button, checks that
 * QrCodeScanActivity was asked for, and hands a result back through the shadow activity. After the
 * number is looked up and confirmed, UploadInvoiceActivity lists the scanned invoices and counts
 * them in its heading. A left swipe opens a row's delete button, and the upload stores what
 * remains in the server memo under the reimbursement number.
 */
package com.valtetro.mobileoffice.fun.uploadinvoice;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invoice screens, started directly (nothing in the app opens them): a reimbursement number
 * is looked up, confirmed, and the scanned invoices are uploaded to it; an unknown number is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

	private final AppHost host = new AppHost();

	/**
	 * Each screen moves on through its navigation bar's right button.
	 */
	private static void next(Activity screen) {
		((NavigationBar) screen.findViewById(R.id.phone_tab_navbar)).getRightButton().performClick();
	}

	/** Taps the scan button and hands the scanner's text back, as QrCodeScanActivity does. */
	private void scan(Activity screen, int button, String text) {
		screen.findViewById(button).performClick();
		// getNextStartedActivity takes the intent off the queue, so the next scan checks the
		// intent it started itself.
		Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(QrCodeScanActivity.class.getName(), scanner.getComponent().getClassName());
		// The result reaches the screen's onActivityResult for the request the scanner intent was
		// started with.
		shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("scanResult", text));
	}

	/**
	 * Sends DOWN 10 px from the list's right edge, moves left by 100 then 600 px, and lifts, each
	 * 50 ms apart. With a 480 px list the touch goes 470, 370, -130. Dispatching through the list
	 * lets it intercept the horizontal drag.
	 */
	private static void swipeLeft(View row) {
		long t = SystemClock.uptimeMillis();
		ViewGroup list = (ViewGroup) row.getParent();
		float y = row.getTop() + row.getHeight() / 2f;
		float x = list.getWidth() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - 600, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x - 600, y, 0));
	}

	@Test
	public void numberConfirmedAndScannedInvoicesUploaded() {
		host.startSignedIn("V100001", "Pass1001");
		TicketNumberActivity number = host.launch(TicketNumberActivity.class);
		((EditText) number.findViewById(R.id.et_ticket_number)).setText("BX2026120002");
		next(number);
		TicketConfirmActivity confirm = host.runUntil(TicketConfirmActivity.class, 5000);
		// On failure, the message describes the screen actually in front.
		assertNotNull(AppHost.describe(host.current()), confirm);
		assertEquals("王建国", ((TextView) confirm.findViewById(R.id.ticket_name)).getText().toString());
		assertEquals("860.00", ((TextView) confirm.findViewById(R.id.ticket_money)).getText().toString());

		next(confirm);
		UploadInvoiceActivity upload = host.runUntil(UploadInvoiceActivity.class, 5000);
		assertNotNull(AppHost.describe(host.current()), upload);
		assertEquals("BX2026120002", ((TextView) upload.findViewById(R.id.tv_ticket_number)).getText().toString());
		scan(upload, R.id.tv_add_invoice, "invoice 1");
		host.run(1100); // past the double-tap guard
		scan(upload, R.id.tv_add_invoice, "invoice 2");
		host.run(100);
		ListView list = (ListView) upload.findViewById(R.id.lv_invoice_list);
		assertEquals(2, list.getAdapter().getCount());
		// The heading shows the invoice count in its brackets.
		assertEquals("发票明细（2）", ((TextView) upload.findViewById(R.id.tv_invoice_detail_number)).getText().toString());

		// swipe the first row open and tap its delete button
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		swipeLeft(row);
		// A positive scrollX shows the row slid open.
		assertTrue(row.getScrollX() > 0);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		host.run(100);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("发票明细（1）", ((TextView) upload.findViewById(R.id.tv_invoice_detail_number)).getText().toString());

		next(upload);
		// Polls up to 100 times 50 ms for the upload to close the screen; on failure the latest
		// toast explains why.
		for (int i = 0; i < 100 && !upload.isFinishing(); i++) {
			host.run(50);
		}
		assertTrue(ShadowToast.getTextOfLatestToast() + "", upload.isFinishing());
		JsonObject invoices = AppHost.server().data().memo("invoice").getAsJsonObject("invoices");
		JsonArray kept = invoices.getAsJsonArray("BX2026120002");
		// Only the invoice left after the delete reaches the server.
		assertEquals(1, kept.size());
		assertEquals("蓝海移动项目2期", kept.get(0).getAsJsonObject().get("zt").getAsString());
	}

	@Test
	public void scannedUnknownNumberIsRefused() {
		host.startSignedIn("V100001", "Pass1001");
		TicketNumberActivity number = host.launch(TicketNumberActivity.class);
		scan(number, R.id.ib_scan_qrcode, "BX2026129999");
		host.run(1000);
		assertEquals("报销单号不存在: BX2026129999", ShadowToast.getTextOfLatestToast());
		// A refused number leaves the user on the number screen.
		assertTrue(host.current() instanceof TicketNumberActivity);
	}
}
