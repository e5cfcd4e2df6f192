/*
 * Robolectric tests that sign in, tap one of Home's web-page tiles and check the address its
 * WebView was told to load. Each test then fetches that address over HTTP from the test server to
 * prove the page exists, and plays the page's side by calling the AndroidFunction bridge through
 * reflection or the WebViewClient's link handler. The helpers device, lang and aes rebuild the
 * query suffixes the screens append, so expected addresses are derived rather than written out.
 * Tests that change the server's shared data undo it in finally blocks, because other tests count
 * those records.
 */
package com.valtetro.mobileoffice.fun.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.PELDARIX.OAPP.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.LastOSInfoBean;
import com.valtetro.mobileoffice.fun.uploadinvoice.QrCodeScanActivity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Common2Endpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's web-page services: the pages of other servers (news, questionnaire, marketing, catering, phone book,
 * merit deeds, travel, BPM, self-service, calendar, feedback), the training hub, QR sign-in, and WeChat sharing.
 * The WebView loads no page here; each test checks the address the screen loads, fetches that page from the
 * backend stand-in, and plays the page's calls into the app (the AndroidFunction bridge, followed links).
 */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

	/**
	 * A followed link outside the test server's views path, used to check link reporting and the
	 * share icon.
	 */
	private static final String ARTICLE = "https://portal.example/news/2026-12-factory-open-day.html";

	/**
	 * JUnit 4 makes a new test-class instance per test method, so each test drives its own host;
	 * host.run(ms) advances the app and returns the activity then in front.
	 */
	private final AppHost host = new AppHost();

	// ---- helpers ----

	/** Taps the tile of this name in Home's grid (common or business) once it is shown. */
	private Activity tap(Activity home, int gridId, int name) {
		// Polls for up to 8 seconds because the grid's adapter appears only after Home has loaded
		// its tiles.
		GridView grid = (GridView) home.findViewById(gridId);
		String label = home.getString(name);
		// Wall-clock deadline; between polls the loop lets the app run for 100 ms.
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			if (grid.getAdapter() != null) {
				for (int i = 0; i < grid.getAdapter().getCount(); i++) {
					View tile = grid.getAdapter().getView(i, null, grid);
					// Builds each tile with getView and matches on its rendered tv_item text, so
					// the first tile whose label equals the string resource wins.
					if (label.equals(((TextView) tile.findViewById(R.id.tv_item)).getText().toString())) {
						// Position is passed as both position and id.
						grid.performItemClick(tile, i, i);
						// Gives the new screen 1500 ms to start and returns whatever is then in
						// front, which the callers check by class.
						return host.run(1500);
					}
				}
			}
			host.run(100);
		}
		throw new AssertionError("no tile " + label);
	}

	private Activity tapCommon(int name) {
		// Signs in as the fixture user first, so each call begins from a new sign-in.
		return tap(host.startSignedIn("V100001", "Pass1001"), R.id.gridview_common, name);
	}

	private static WebView web(View root, int id) {
		return (WebView) root.findViewById(id);
	}

	private static WebView web(Activity screen, int id) {
		return (WebView) screen.findViewById(id);
	}

	/**
	 * The WebView fetches nothing; its shadow only records the last address passed to it, which is
	 * what the tests compare.
	 */
	private static String loaded(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	/** The stand-in's address of the page name. */
	private static String page(String name) {
		// For example page("news.html") is the server address plus "/oappHtml/views/news.html",
		// and page("") is the prefix fetched insists on.
		return AppHost.server().url() + "/oappHtml/views/" + name;
	}

	/** The page at url, fetched from the stand-in (which must serve it). */
	private static String fetched(String url) throws Exception {
		// Keeps fetches to the server's own views path, so an external link can never be fetched
		// by mistake.
		assertTrue(url, url.startsWith(page("")));
		// toASCIIString percent-encodes any non-ASCII characters in the address before URL opens
		// the connection.
		HttpURLConnection c = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
		// Anything but 200 fails, with the address as the message.
		assertEquals(url, 200, c.getResponseCode());
		// Decodes the body as UTF-8 so assertions on Chinese headings compare correctly.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** "&osVersion=..&phoneType=..&versionNum=.." as the screens add them. */
	private static String device(Activity a) {
		// The order osVersion=platform_os, phoneType, versionNum must match the screens' own,
		// since whole addresses are compared with assertEquals.
		LastOSInfoBean os = ((BaseActivity) a).getOSinfo();
		return "&osVersion=" + os.getOperatePlatform() + "_" + os.getOs() + "&phoneType=" + os.getMachineType()
				+ "&versionNum=" + ((BaseActivity) a).getVersion();
	}

	/** "&lang=cn|en" as the screens add it: cn when the language setting is 1. */
	private static String lang(Activity a) {
		// A missing setting reads as 0 and gives "&lang=en"; only the value 1 gives "&lang=cn".
		return (Integer) SharedPreferencesUtils.getParam(a, "switch_language", 0) == 1 ? "&lang=cn" : "&lang=en";
	}

	/** The code getAESCode hands out for text (the server's key). */
	private static String aes(String text) throws Exception {
		// Reads the key from the server's Common2Endpoints state, so expected codes follow
		// whatever key the server holds.
		return Common2Endpoints.encrypt(Common2Endpoints.state(AppHost.server().data()).get("aesKey").getAsString(), text);
	}

	private static JsonObject last(String kind) {
		JsonArray list = AppHost.server().data().stored(kind);
		// Newest stored record of a kind, or null when there is none; callers call get on the
		// result directly, so they first make sure a record was stored.
		return list.size() == 0 ? null : list.get(list.size() - 1).getAsJsonObject();
	}

	// ---- NotepadActivity pages ----

	@Test
	public void newsPageReportsFollowedLinksAndBridgeCloses() throws Exception {
		Activity news = tapCommon(R.string.important_news);
		assertTrue(AppHost.describe(news), news instanceof NotepadActivity);
		WebView view = web(news, R.id.web_notepad);
		assertEquals(page("news.html"), loaded(view));
		assertTrue(fetched(loaded(view)).contains("<h3>要闻</h3>"));

		// the page follows a link: loaded, reported by clickTitle, share icon shown (not an inner page)
		int before = AppHost.server().data().stored("clickTitle").size();
		// Calls the client's handler as the page would on a link tap; the screen loads the link
		// itself and reports it to the server.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, ARTICLE);
		host.run(500);
		assertEquals(ARTICLE, loaded(view));
		assertEquals(before + 1, AppHost.server().data().stored("clickTitle").size());
		assertEquals(ARTICLE, last("clickTitle").get("newsurl").getAsString());
		assertEquals(View.VISIBLE, news.findViewById(R.id.wx_share).getVisibility());

		// the page's close()
		Object bridge = shadowOf(view).getJavascriptInterface("AndroidFunction");
		// Reflection is used because only the bridge's method name is known to the test, not its
		// class.
		bridge.getClass().getMethod("close").invoke(bridge);
		assertTrue(news.isFinishing());

		// merit deeds next: its own page, not the news
		Activity merit = tap(host.run(300), R.id.gridview_common, R.string.merit_info_query);
		assertTrue(loaded(web(merit, R.id.web_notepad)).startsWith(page("grade.html?userId=")));
	}

	@Test
	public void phoneBookAndMeritDeedsCarryTheAesCode() throws Exception {
		Activity book = tapCommon(R.string.phone_book);
		assertTrue(AppHost.describe(book), book instanceof NotepadActivity);
		// The job number encrypted with the server's key appears both as the intent extra and in
		// the query.
		String code = aes("V100001");
		assertEquals(code, book.getIntent().getStringExtra("userId"));
		WebView view = web(book, R.id.web_notepad);
		assertEquals(page("phoneDirectory.html?userId=") + code + device(book) + "&lang=cn", loaded(view));
		assertTrue(fetched(loaded(view)).contains("AndroidFunction.phone("));

		// the page's phone(tel): the dialer with the number
		Object bridge = shadowOf(view).getJavascriptInterface("AndroidFunction");
		bridge.getClass().getMethod("phone", String.class).invoke(bridge, "13800138001");
		// getNextStartedActivity hands back the oldest started intent not yet taken, here the one
		// the bridge's phone call started.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138001", dial.getDataString());
		book.onBackPressed();
		assertTrue(book.isFinishing());

		// The phone book is finishing, so Home is in front again after the run.
		Activity home = host.run(300);
		Activity merit = tap(home, R.id.gridview_common, R.string.merit_info_query);
		assertTrue(merit instanceof NotepadActivity);
		assertEquals(page("grade.html?userId=") + code + device(merit) + "&lang=cn", loaded(web(merit, R.id.web_notepad)));
		assertTrue(fetched(loaded(web(merit, R.id.web_notepad))).contains("<h3>功勋事迹</h3>"));
	}

	@Test
	public void marketingSharesToMomentsWithoutWeChatInstalled() throws Exception {
		Activity page = tapCommon(R.string.marketing);
		assertTrue(page instanceof NotepadActivity);
		// The marketing tile's intent turns on sharing to Moments, which the dialog's circle
		// button below relies on.
		assertTrue(page.getIntent().getBooleanExtra("share_to_Moments", false));
		WebView view = web(page, R.id.web_notepad);
		assertEquals(page("marketing.html"), loaded(view));
		assertTrue(fetched(loaded(view)).contains("<h3>全员营销</h3>"));
		// A followed link gives the page something to share before the share icon is tapped.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://portal.example/marketing/new-suv-launch.html");
		host.run(300);

		page.findViewById(R.id.wx_share).performClick();
		// Tapping the share icon opens a dialog; the latest shown dialog is the one to drive.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		int shares = AppHost.server().data().stored("wxShare").size();
		dialog.findViewById(R.id.btn_wx_circle_share).performClick();
		// no WeChat app here: the SDK can't send, the app says so; the share is still recorded, the page closes
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
		host.run(800);
		assertEquals(shares + 1, AppHost.server().data().stored("wxShare").size());
		assertEquals("V100001", last("wxShare").get("jobNumber").getAsString());
		// The circle button records the share with type "1" under the signed-in job number.
		assertEquals("1", last("wxShare").get("type").getAsString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void questionnaireAndCateringLoadTheirPagesAndGoBack() throws Exception {
		Activity survey = tapCommon(R.string.questionnaire_survey);
		assertTrue(survey instanceof NotepadActivity);
		assertEquals(page("questionnaire.html"), loaded(web(survey, R.id.web_notepad)));
		assertTrue(fetched(loaded(web(survey, R.id.web_notepad))).contains("<h3>问卷调查</h3>"));
		// The title bar shows the tile's own name.
		assertEquals(survey.getString(R.string.questionnaire_survey),
				((TextView) survey.findViewById(R.id.tv_basic_info_result)).getText().toString());
		survey.onBackPressed();
		assertTrue(survey.isFinishing());

		Activity catering = tap(host.run(300), R.id.gridview_common, R.string.smart_catering);
		assertTrue(catering instanceof NotepadActivity);
		assertEquals(page("catering.html"), loaded(web(catering, R.id.web_notepad)));
		assertTrue(fetched(loaded(web(catering, R.id.web_notepad))).contains("<h3>智慧总务</h3>"));
		// With no link followed on the catering page, the share icon stays hidden.
		assertEquals(View.GONE, catering.findViewById(R.id.wx_share).getVisibility());
		catering.onBackPressed();
		assertTrue(catering.isFinishing());
	}

	// ---- training hub and QR sign-in ----

	@Test
	public void trainingHubShowsSignInRecordAndOnlineTabs() throws Exception {
		CommonString.TRAINLIST = null; // nothing kept from an earlier screen
		// The goal time is a static too, so it is reset to empty with the list before the hub
		// opens.
		CommonString.GoalTime = "";
		Activity hub = tapCommon(R.string.skills);
		// Extra time for the hub's fragments and their server requests.
		host.run(1000);
		assertTrue(AppHost.describe(hub), hub instanceof CultivateActivity);
		String code = aes("V100001");
		// Unlike the phone book, the hub's url extra carries the plain job number, not the AES
		// code.
		String url = page("training.html?userId=V100001");
		assertEquals(url, hub.getIntent().getStringExtra("url"));

		FragmentActivity fa = (FragmentActivity) hub;
		// The first fragment in the manager is the sign-in tab.
		WebView signIn = web(fa.getSupportFragmentManager().getFragments().get(0).getView(), R.id.web_signin);
		// The sign-in WebView appends the device and language suffixes to the intent's address.
		assertEquals(url + device(hub) + lang(hub), loaded(signIn));
		assertTrue(fetched(loaded(signIn)).contains("AndroidFunction.pushToScanView()"));
		// record tab: this year's trainings from getTrain
		hub.findViewById(R.id.lv_cultivate_tab2).performClick();
		host.run(800);
		ListView records = (ListView) hub.findViewById(R.id.lv_train_info);
		assertTrue(records.getAdapter().getCount() > 0);
		// The total of 40 comes from the server's fixed training records for this user.
		assertEquals(hub.getString(R.string.train_total_time) + "40",
				((TextView) hub.findViewById(R.id.data_total_time)).getText().toString());
		// online tab (permission type "1"): the FN3002 page
		assertEquals(View.VISIBLE, hub.findViewById(R.id.lv_cultivate_tab3).getVisibility());
		hub.findViewById(R.id.lv_cultivate_tab3).performClick();
		host.run(500);
		Fragment online = null;
		// Keeps the last OnlineTrainFragment found; if none exists, online stays null and the next
		// assertion fails.
		for (Fragment f : fa.getSupportFragmentManager().getFragments()) {
			online = f instanceof OnlineTrainFragment ? f : online;
		}
		assertNotNull(online);
		assertEquals(page("trainingOnline.html?userId=V100001"), loaded(web(online.getView(), R.id.web_signin)));
		assertTrue(fetched(loaded(web(online.getView(), R.id.web_signin))).contains("<h3>在线培训</h3>"));

		// the sign-in page's pushToScanView(): SignInActivity with the code
		Object bridge = shadowOf(signIn).getJavascriptInterface("AndroidFunction");
		bridge.getClass().getMethod("pushToScanView").invoke(bridge);
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), scan.getComponent().getClassName());
		// The scan screen receives the AES code, not the plain job number that the hub's own
		// address uses.
		assertEquals(code, scan.getStringExtra("userId"));
	}

	@Test
	public void trainingHubHidesOnlineTabWithoutPermission() throws Exception {
		JsonObject perms = null;
		try {
			Activity home = host.startSignedIn("V100001", "Pass1001");
			// The permission is changed after sign-in but before the tap, so the hub's request
			// sees "0".
			perms = Common2Endpoints.state(AppHost.server().data()).getAsJsonObject("onlineTrain");
			perms.addProperty("V100001", "0");
			Activity hub = tap(home, R.id.gridview_common, R.string.skills);
			host.run(800);
			assertTrue(hub instanceof CultivateActivity);
			assertEquals(View.GONE, hub.findViewById(R.id.lv_cultivate_tab3).getVisibility());
		} finally {
			// perms stays null if sign-in failed, and then there is nothing to restore; otherwise
			// "1" is put back for the tests that expect the online tab.
			if (perms != null) {
				perms.addProperty("V100001", "1");
			}
		}
	}

	@Test
	public void skillsTileOfflineLeavesTheTilesUsable() throws Exception {
		Activity home = host.startSignedIn("V100001", "Pass1001");
		// Clearing the active network and then broadcasting the connectivity change lets the app's
		// receiver see the device as offline.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.run(200);
		tap(home, R.id.gridview_common, R.string.skills);
		assertEquals(home.getString(R.string.conection_err), ShadowToast.getTextOfLatestToast());
		// The offline path shows a toast and must not leave the grid disabled.
		assertTrue(home.findViewById(R.id.gridview_common).isEnabled());
	}

	@Test
	public void qrShortcutSignsInWithScannedAddressPlaceAndUser() throws Exception {
		Activity home = host.startSignedIn("V100001", "Pass1001");
		// the meeting code made (and exported) on the meeting QR screen
		tap(home, R.id.gridview_common, R.string.employee_handbook).findViewById(R.id.tv_qr_code_query).performClick();
		Activity qr = host.run(1500);
		((TextView) qr.findViewById(R.id.et_the_theme)).setText("季度总结会");
		qr.findViewById(R.id.create_qr_btn).performClick();
		qr.findViewById(R.id.tv_export_data).performClick();
		host.run(500);
		// The exported content is the text the scanner would read from the printed code.
		String scanned = last("codeExport").get("content").getAsString();
		home.findViewById(R.id.shotcut_qrcode).performClick();
		// Waits up to 5 seconds for the shortcut to bring up SignInActivity.
		SignInActivity signIn = host.runUntil(SignInActivity.class, 5000);
		assertNotNull(AppHost.describe(host.current()), signIn);
		String code = aes("V100001");
		assertEquals(code, signIn.getIntent().getStringExtra("userId"));

		// a scan before the device knows where it is sends no place
		shadowOf(signIn).receiveResult(new Intent(signIn, QrCodeScanActivity.class).putExtra("scan_mode", 2),
				Activity.RESULT_OK, new Intent().putExtra("scanResult", scanned));
		// With no known location, "&place=" is left empty and the device suffix follows it
		// directly.
		assertEquals(scanned + "&userId=" + code + "&place=" + device(signIn), loaded(web(signIn, R.id.web_notepad)));

		// the device reports where it is; the scanner (camera) reads the meeting's code
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(114.305393);
		here.setLatitude(30.593099);
		// The place is written longitude first, then latitude, e.g. "114.305393,30.593099".
		shadowOf((LocationManager) signIn.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
		host.run(100);
		shadowOf(signIn).receiveResult(new Intent(signIn, QrCodeScanActivity.class).putExtra("scan_mode", 2),
				Activity.RESULT_OK, new Intent().putExtra("scanResult", scanned));
		String url = loaded(web(signIn, R.id.web_notepad));
		assertEquals(scanned + "&userId=" + code + "&place=114.305393,30.593099" + device(signIn), url);
		// A live reference into the server's data, held so the finally block can remove the record
		// this test adds.
		JsonArray signIns = AppHost.server().data().stored("meetingSignIns");
		try {
			assertTrue(fetched(url).contains("签到成功：王建国 已签到 季度总结会"));
			// a code that is no user's: refused, nothing kept
			assertTrue(fetched(url.replace(code, aes("V999999"))).contains("签到失败"));
			// Only one record exists after both fetches: the refused one stored nothing.
			assertEquals(1, signIns.size());
			// the meeting's records show the new attendee
			qr.findViewById(R.id.tv_qr_code_details).performClick();
			// The details screen is opened from the QR screen still kept from earlier in this
			// test.
			Activity details = host.runUntil(CheckTheDetailsActivity.class, 3000);
			assertTrue(AppHost.describe(details), AppHost.describe(details).contains("V100001/王建国"));
		} finally {
			signIns.remove(0); // the other tests count the fixed records
		}
	}

	// ---- travel, approvals, feedback ----

	@Test
	public void travelPageLoadsWithLanguageAndRoutesLinks() throws Exception {
		Activity travel = tapCommon(R.string.ctrip_travel);
		assertTrue(travel instanceof CtripTravelActivity);
		WebView view = web(travel, R.id.web_notepad);
		// The travel page gets the plain job number and the language, but no device suffix.
		assertEquals(page("travel.html?userId=V100001") + lang(travel), loaded(view));
		assertTrue(fetched(loaded(view)).contains("<h3>差旅预订</h3>"));

		// a WeChat pay link goes to the WeChat app; others load with Ctrip's referer (Alipay takes none here)
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=wx201");
		// The pay link leaves the WebView and goes out as an ACTION_VIEW intent with the link as
		// its data.
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pay.getAction());
		assertEquals("weixin://wap/pay?prepayid=wx201", pay.getDataString());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://m.ctrip.com/flight/list");
		assertEquals("https://m.ctrip.com/flight/list", loaded(view));
		// The external page is loaded in place with a Referer header attached.
		assertEquals("https://secure.ctrip.com", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
	}

	@Test
	public void approvalSelfServiceAndCalendarOpenTheirPages() throws Exception {
		Activity bpm = tapCommon(R.string.BPM_approval);
		assertTrue(AppHost.describe(bpm), bpm instanceof CommonWebviewActivity);
		assertEquals(page("index.html?userId=V100001") + device(bpm) + lang(bpm), loaded(web(bpm, R.id.wv_common)));
		assertTrue(fetched(loaded(web(bpm, R.id.wv_common))).contains("<h3>流程审批</h3>"));
		bpm.onBackPressed();
		assertTrue(bpm.isFinishing());

		Activity self = tap(host.run(300), R.id.gridview_common, R.string.self_service_query);
		assertTrue(self instanceof CommonWebviewActivity);
		assertEquals(page("indexDoc.html?userId=V100001") + device(self) + lang(self), loaded(web(self, R.id.wv_common)));
		// The self-service page is recognised by its returnTo function rather than a heading.
		assertTrue(fetched(loaded(web(self, R.id.wv_common))).contains("function returnTo()"));
		// finish is called directly here instead of going back.
		self.finish();

		// the calendar: the login password's AES code after the job number
		Activity calendar = tap(host.run(300), R.id.gridview_common, R.string.calendar_query);
		assertTrue(calendar instanceof CommonWebviewActivity);
		// The calendar address joins the job number and the AES code of the login password with
		// "$".
		assertEquals(page("calendar.html?userId=V100001$") + aes("Pass1001") + device(calendar) + lang(calendar),
				loaded(web(calendar, R.id.wv_common)));
		assertTrue(fetched(loaded(web(calendar, R.id.wv_common))).contains("<h3>日历查询</h3>"));
	}

	@Test
	public void feedbackTileOpensTheFeedbackPage() throws Exception {
		// Feedback sits in the business grid, not the common one.
		Activity feedback = tap(host.startSignedIn("V100001", "Pass1001"), R.id.gridview_business, R.string.feedback);
		assertTrue(AppHost.describe(feedback), feedback instanceof FeedBackActivity);
		assertEquals(page("feedback.html"), loaded(web(feedback, R.id.wv_common)));
		assertTrue(fetched(loaded(web(feedback, R.id.wv_common))).contains("<h3>意见反馈</h3>"));
	}
}
