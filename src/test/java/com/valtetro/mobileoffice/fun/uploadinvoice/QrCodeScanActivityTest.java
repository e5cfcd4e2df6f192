/*
 * Feeds QrCodeScanActivity hand-built camera frames through decodeFrame. A frame drawn from
 * ZXing's QRCodeWriter output must decode, return true and finish the activity with RESULT_OK and
 * the text in "scanResult". A flat grey frame must return false and leave the activity open.
 */
package com.valtetro.mobileoffice.fun.uploadinvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A camera frame holding a QR code is decoded and its text goes back as extra "scanResult".
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeScanActivityTest {

	private static final int SIZE = 240;

	/**
	 * setup runs the activity through create, start and resume with scan_mode set.
	 */
	private QrCodeScanActivity start(int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeScanActivity.class);
		intent.putExtra("scan_mode", mode);
		return Robolectric.buildActivity(QrCodeScanActivity.class, intent).setup().get();
	}

	/** An NV21 frame whose luminance plane shows the QR code of text (black 0, white 255). */
	private static byte[] frameOf(String text) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
		// NV21 holds a full luminance plane plus half as much chroma: 240*240*3/2 = 86400 bytes.
		// The chroma stays zero.
		byte[] frame = new byte[SIZE * SIZE * 3 / 2];
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				// matrix.get takes column then row; dark modules become luminance 0.
				frame[y * SIZE + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}

	@Test
	public void decodedFrameIsReturnedAsScanResult() throws Exception {
		QrCodeScanActivity activity = start(2);
		assertTrue(activity.decodeFrame(frameOf("FP-20240215-0001"), SIZE, SIZE));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("FP-20240215-0001", shadowOf(activity).getResultIntent().getStringExtra("scanResult"));
	}

	@Test
	public void frameWithoutCodeKeepsScanning() {
		QrCodeScanActivity activity = start(1);
		byte[] blank = new byte[SIZE * SIZE * 3 / 2];
		// Luminance 200 everywhere gives a frame with no code in it.
		java.util.Arrays.fill(blank, (byte) 200);
		assertFalse(activity.decodeFrame(blank, SIZE, SIZE));
		assertFalse(activity.isFinishing());
	}
}
