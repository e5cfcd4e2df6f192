/*
 * Robolectric test of the failed-items web page reached from a site check. It opens check FJ001
 * and taps the unqualified-items button, and the page must be started with a URL in fail mode. It
 * then calls the page's JavaScript bridge to ask for a photo and picks the camera entry from the
 * dialog by its label. After external storage is reported mounted, it answers the permission
 * request with every permission granted and expects an image capture intent started for a result.
 * A recursive view search finds the dialog entry by text.
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.util.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J7 on the failed-items page: the page comes from the check, and the camera opens once permissions are granted. */
@RunWith(RobolectricTestRunner.class)
public class PatrolUnqualifiedTest {

	private final AppHost host = new AppHost();

	@Before
	public void login() throws Exception {
		AppHost.server();
		PatrolSteps.login();
	}

	@Test
	public void cameraStartsAfterThePermissionAnswer() throws Exception {
		SiteCheckActivity check = PatrolSteps.openCheck(host, "FJ001", "0");
		check.findViewById(R.id.bt_unqualified_item).performClick();
		UnqualifiedWebActivity page = PatrolSteps.waitFor(host, UnqualifiedWebActivity.class);
		assertTrue(page.getIntent().getStringExtra("url").contains("mode=fail"));

		// The bridge is the object registered on the WebView under AndroidFunction, so the upload
		// call takes the same path the page's script would.
		Object bridge = shadowOf((WebView) page.findViewById(R.id.wv_unqualified)).getJavascriptInterface("AndroidFunction");
		PatrolSteps.upLoadPicFromPage(bridge, "C01-1", "0");
		View camera = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		assertNotNull(camera);
		// Storage is set to mounted before the tap, so the camera entry runs with external storage
		// present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		camera.performClick();

		// One PERMISSION_GRANTED for each entry of PermissionUtils.PERMISSIONS, so the results
		// array has the same length and order as the permissions passed with it.
		int[] granted = new int[PermissionUtils.PERMISSIONS.length];
		java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		page.onRequestPermissionsResult(UnqualifiedWebActivity.CAMERA_REQUEST_CODE, PermissionUtils.PERMISSIONS, granted);
		Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
	}

	/**
	 * Depth-first search that returns the first TextView whose text equals text, or null when none
	 * matches. A group is tested before its children, and children are searched in index order.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View hit = find(((ViewGroup) view).getChildAt(i), text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}
}
