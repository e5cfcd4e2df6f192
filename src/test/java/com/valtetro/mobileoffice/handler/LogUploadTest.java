package com.valtetro.mobileoffice.handler;

import android.content.Context;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtetro.framework.http.HttpVolley;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.logaction.UserActionLogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A crash file and the action log of an earlier day are zipped, sent to file/uploadfile at the
 * next start and deleted once the stand-in has them; a file the server refuses stays for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

	private final AppHost host = new AppHost();
	private final Context app = RuntimeEnvironment.getApplication();

	/** The logs root the app picks: external storage when mounted, else its files. */
	private File logs() {
		File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : app.getFilesDir();
		return new File(root, "lanhai/logs");
	}

	/** Runs the main looper until the queue has finished n uploads more, or 10 s pass. */
	private void startAgainAndWaitFor(int n) {
		final AtomicInteger finished = new AtomicInteger();
		HttpVolley.getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(com.android.volley.Request<Object> request) {
				if (request.getUrl().endsWith("file/uploadfile")) {
					finished.incrementAndGet();
				}
			}
		});
		CrashHandler.getInstance().autoProcessLogs(); // what init does at each start
		for (int i = 0; i < 200 && finished.get() < n; i++) {
			host.run(50);
		}
		assertEquals(n, finished.get());
	}

	@Test
	public void crashAndActionsOfEarlierDayAreUploadedAndDeleted() throws Exception {
		Field manager = UserActionLogManager.class.getDeclaredField("manager");
		manager.setAccessible(true);
		manager.set(null, null); // a new process: the action log path is taken afresh
		host.startSignedIn("V100001", "Pass1001"); // the start records C0002B
		Thread crashing = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("test crash");
			}
		});
		crashing.start();
		crashing.join();

		String today = LocalDate.now().toString();
		String yesterday = LocalDate.now().minusDays(1).toString();
		File action = new File(logs(), "action/" + today + "_UserActionLog.xml");
		for (int i = 0; i < 100 && !(action.exists() && new String(Files.readAllBytes(action.toPath()), StandardCharsets.UTF_8).contains("C0002B")); i++) {
			host.run(50);
		}
		File[] crashes = new File(logs(), "crash").listFiles();
		assertEquals(1, crashes.length);
		String crashName = crashes[0].getName().replace(today, yesterday);
		assertTrue(crashes[0].renameTo(new File(crashes[0].getParentFile(), crashName)));
		assertTrue(action.renameTo(new File(action.getParentFile(), yesterday + "_UserActionLog.xml")));

		startAgainAndWaitFor(2);

		JsonArray got = AppHost.server().data().stored("logFiles");
		String names = got.toString();
		assertTrue(names, names.contains("\"userId\":\"V100001\",\"fileType\":\"1\",\"name\":\"" + crashName + "\""));
		assertTrue(names, names.contains("\"userId\":\"V100001\",\"fileType\":\"2\",\"name\":\"" + yesterday + "_UserActionLog.xml\""));
		for (int i = 0; i < got.size(); i++) {
			assertTrue(((JsonObject) got.get(i)).get("size").getAsLong() > 0);
		}
		assertFalse(new File(logs(), "crash/" + crashName).exists());
		assertFalse(new File(logs(), "crash/" + crashName + ".zip").exists());
		assertFalse(new File(logs(), "action/" + yesterday + "_UserActionLog.xml.zip").exists());
	}

	@Test
	public void refusedUploadKeepsTheZip() throws Exception {
		AppHost.server();
		File dir = new File(logs(), "crash");
		dir.mkdirs();
		File broken = new File(dir, "2020-01-01_1.0_CrashInfo.log.zip");
		FileOutputStream out = new FileOutputStream(broken);
		out.write("not a zip".getBytes(StandardCharsets.UTF_8));
		out.close();

		startAgainAndWaitFor(1);

		assertTrue(broken.exists());
	}
}
