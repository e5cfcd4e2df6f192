package com.valtetro.mobileoffice.fun.business;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.activity.HomeActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

/** Steps the patrol tests share: log in at the stand-in, open a Home tile, tap rows, call the stand-in. */
final class PatrolSteps {

	private PatrolSteps() {
	}

	/** Logs V100001 in at the stand-in (memacct/login) and keeps the session where the screens read it. */
	static void login() throws Exception {
		JsonObject info = post("memacct/login", "{\"userAccount\":\"V100001\",\"userPassword\":\"Pass1001\"}")
				.getAsJsonObject("data").getAsJsonObject("userInfo");
		CommonString.USER_ID = info.get("userId").getAsString();
		CommonString.LG_PARAM = new LgParamBean(info.getAsJsonObject("lgParam").get("session").getAsString(), 0);
	}

	/** The page's upLoadPic(questionId, index), called as WebView calls it: on a thread of its own. */
	static void upLoadPicFromPage(final Object bridge, final String questionId, final String index) throws Exception {
		final Exception[] failed = new Exception[1];
		Thread page = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					bridge.getClass().getMethod("upLoadPic", String.class, String.class).invoke(bridge, questionId, index);
				} catch (Exception e) {
					failed[0] = e;
				}
			}
		});
		page.start();
		page.join();
		if (failed[0] != null) {
			throw failed[0];
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** POSTs a JSON body to the stand-in (path tail after /oapp/) and returns the reply. */
	static JsonObject post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().url() + "/oapp/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return JsonParser.parseString(s.next()).getAsJsonObject();
		}
	}

	/** A call with the logged-in user's session added. */
	static JsonObject call(String path, String params) throws Exception {
		String lg = CommonString.LG_PARAM.getLgParam().replace("\\", "\\\\").replace("\"", "\\\"");
		return post(path, "{\"userId\":\"" + CommonString.USER_ID + "\",\"lgParam\":\"" + lg + "\"" + (params.isEmpty() ? "" : "," + params) + "}");
	}

	/** The id of this period's task of a place, as the place's task list gives it. */
	static String currentTask(String path, String node) throws Exception {
		String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
		return call(path, "\"date\":\"" + year + "\",\"checkNodeId\":\"" + node + "\"")
				.getAsJsonObject("data").getAsJsonArray("array").get(0).getAsJsonObject().get("taskId").getAsString();
	}

	/** Opens the on-site check of a place's current task, as the task list does. */
	static SiteCheckActivity openCheck(AppHost host, String node, String reviseState) throws Exception {
		android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SiteCheckActivity.class);
		intent.putExtra("checkNodeId", node);
		intent.putExtra("taskId", currentTask("patrol/aftersale/patrolTaskList", node));
		intent.putExtra("reviseState", reviseState);
		SiteCheckActivity check = host.launch(intent, SiteCheckActivity.class);
		host.run(1000);
		return check;
	}

	/** Opens Home and taps the business tile named by the string resource. */
	@SuppressWarnings("unchecked")
	static void tapHomeTile(AppHost host, int name) throws Exception {
		HomeActivity home = host.launch(HomeActivity.class);
		Field f = HomeActivity.class.getDeclaredField("nameList");
		f.setAccessible(true);
		List<Integer> names = (List<Integer>) f.get(home);
		GridView grid = (GridView) home.findViewById(R.id.gridview_business);
		long end = System.currentTimeMillis() + 8000;
		while (!names.contains(name) && System.currentTimeMillis() < end) {
			host.run(100);
		}
		assertTrue("tile on Home", names.contains(name));
		int position = names.indexOf(name);
		grid.performItemClick(null, position, position);
	}

	/** Clicks row position of a list (its adapter's view, as a tap on the row does). */
	static void tapRow(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, (ViewGroup) list);
		list.performItemClick(row, position, position);
	}

	/** Clicks the view with this id inside row position of a ListView (row-level listeners). */
	static void tapInRow(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		View v = row.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	/** The texts of the view with this id in every row of a list. */
	static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** An entry of the row popup a screen keeps in its field "pop", by id, as the row tap left it. */
	static View popupEntry(Activity screen, int id) throws Exception {
		Field f = screen.getClass().getDeclaredField("pop");
		f.setAccessible(true);
		View v = ((android.widget.PopupWindow) f.get(screen)).getContentView().findViewById(id);
		assertTrue("popup entry shown", v.getVisibility() == View.VISIBLE);
		return v;
	}

	static <T extends Activity> T waitFor(AppHost host, Class<T> cls) {
		T a = host.runUntil(cls, 10000);
		assertNotNull("opened " + cls.getSimpleName() + ", now on " + AppHost.describe(host.current()), a);
		return a;
	}
}
