/*
 * Robolectric tests of the signature screen, which draw a stroke on the pad with synthetic touch
 * events and then tap save. With a stroke drawn, the activity finishes with RESULT_OK and extra
 * "result" holds a path whose file starts with the PNG magic bytes. With an empty pad, save leaves
 * the activity open.
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

/**
 * A drawn signature is saved as a PNG and its path goes back as extra "result".
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {

	/**
	 * Builds the activity, runs it through setup and passes a title extra, which the screen shows
	 * in tv_store_signature.
	 */
	private SignatureActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class);
		intent.putExtra("title", "测试网点");
		return Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
	}

	/**
	 * Sends a single event at (x, y) with both down time and event time set to now. The event is
	 * recycled after dispatch because obtain takes it from a shared pool.
	 */
	private static void touch(SignatureActivity.SignaturePad pad, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		pad.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void savedSignatureIsReturnedAsPngPath() throws Exception {
		SignatureActivity activity = start();
		assertEquals("测试网点", ((TextView) activity.findViewById(R.id.tv_store_signature)).getText().toString());
		SignatureActivity.SignaturePad pad = (SignatureActivity.SignaturePad) activity.findViewById(R.id.signature_pad);
		// The pad is laid out at 300 by 200 so that all three touch points fall inside its bounds.
		pad.layout(0, 0, 300, 200);
		touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
		touch(pad, MotionEvent.ACTION_MOVE, 150, 120);
		touch(pad, MotionEvent.ACTION_UP, 280, 40);

		activity.findViewById(R.id.save_button).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String path = shadowOf(activity).getResultIntent().getStringExtra("result");
		assertNotNull(path);
		assertTrue(path.endsWith(".png"));
		File file = new File(path);
		// The file must be longer than 8 bytes so that it holds at least the 8-byte header read
		// next.
		assertTrue(file.length() > 8);
		byte[] head = new byte[8];
		FileInputStream in = new FileInputStream(file);
		in.read(head);
		in.close();
		// PNG signature
		assertEquals((byte) 0x89, head[0]);
		assertEquals('P', head[1]);
		assertEquals('N', head[2]);
		assertEquals('G', head[3]);
	}

	@Test
	public void emptyPadReturnsNothing() {
		SignatureActivity activity = start();
		activity.findViewById(R.id.save_button).performClick();
		// A pad with no stroke has nothing to save, so save does not finish the screen.
		assertFalse(activity.isFinishing());
	}
}
