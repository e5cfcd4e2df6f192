/*
 * Walks the showroom test-drive path: Home's tile lists three showrooms, the first opens its
 * tasks, and the first task opens the answer page with its url and upload endpoint in the intent
 * extras. The page's JavaScript bridge is then asked for a photo, and an album result is fed back.
 * The test checks both the javascript: call loaded into the WebView and that the server's question
 * data now holds a photo in slot 0.
 */
package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.PELDARIX.OAPP.R;
import com.google.gson.JsonObject;
import com.valtetro.mobileoffice.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** J9 and J7: a showroom's test-drive checks from Home, its answer page, and a photo handed back to the page. */
@RunWith(RobolectricTestRunner.class)
public class PatrolNowSalesTest {

	private final AppHost host = new AppHost();

	@Before
	public void login() throws Exception {
		AppHost.server();
		PatrolSteps.login();
	}

	@Test
	public void showroomTaskOpensItsPageAndAPhotoGoesBackToIt() throws Exception {
		PatrolSteps.tapHomeTile(host, R.string.now_salas_checking);
		NowSalesBrabchesActivity rooms = PatrolSteps.waitFor(host, NowSalesBrabchesActivity.class);
		ListView list = (ListView) rooms.findViewById(R.id.lv_after_checking);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("上海浦东展厅", PatrolSteps.rowText(list, 0, R.id.tv_point));

		PatrolSteps.tapRow(list, 0);
		InspectionTasksActivity tasks = PatrolSteps.waitFor(host, InspectionTasksActivity.class);
		host.run(1000);
		// The task list is tapped only after a second of run time, so its rows are loaded.
		PatrolSteps.tapRow((ListView) tasks.findViewById(R.id.lv_now_task), 0);
		AnswerQuestionsActivity page = PatrolSteps.waitFor(host, AnswerQuestionsActivity.class);
		String url = page.getIntent().getStringExtra("url");
		assertTrue(url, url.contains("/files/patrol-answer.html?taskId=S"));
		assertTrue(page.getIntent().getStringExtra("upLoadPicUrl").endsWith("/patrol/sale/uploadTrialDrivingPatrolPic"));

		// the page asks for a photo of question S01-1, slot 0; the album hands one back
		Object bridge = shadowOf((WebView) page.findViewById(R.id.wv_unqualified)).getJavascriptInterface("AndroidFunction");
		// Calls upLoadPic on a thread of its own and joins it, rethrowing any failure. It then
		// idles the main looper, so the dialog posted by the call is showing when the next line
		// checks it.
		PatrolSteps.upLoadPicFromPage(bridge, "S01-1", "0");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A real 40 by 30 JPEG is written to the cache directory, so the album result points at a
		// decodable file.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The album pick is delivered by calling onActivityResult directly, with the file's Uri as
		// the intent data.
		page.onActivityResult(AnswerQuestionsActivity.ALBUM_REQUEST_CODE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		host.run(2000);
		String js = shadowOf((WebView) page.findViewById(R.id.wv_unqualified)).getLastLoadedUrl();
		// Expected shape: javascript:uploadQuestionPic('http…', … '0'), the uploaded picture's URL
		// first and the slot index last.
		assertTrue(js, js.startsWith("javascript:uploadQuestionPic('http") && js.endsWith("'0')"));

		String taskId = page.getIntent().getStringExtra("taskId");
		// Reads back the page data for category S01 through a plain post without session fields,
		// to find the photo stored under key 0 of the first question.
		JsonObject shown = PatrolSteps.post("patrol/page/questions", "{\"taskId\":\"" + taskId + "\",\"category\":\"S01\"}");
		assertTrue(shown.toString(), shown.getAsJsonObject("data").getAsJsonArray("questions").get(0)
				.getAsJsonObject().getAsJsonObject("photos").has("0"));
	}
}
