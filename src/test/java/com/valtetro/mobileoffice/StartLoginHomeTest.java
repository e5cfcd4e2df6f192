/*
 * Runs the app's start and login flows end to end under Robolectric against a local backend server
 * started once per class. AppHost launches activities, runs the main looper and brings up each
 * activity the app starts. Before each test the static login state is reset, because all tests
 * share one JVM. logIn types the credentials, taps login and waits until Home opens or a new toast
 * appears. waitForTiles waits until the business grid has an adapter, and tiles reads the adapter
 * counts.
 */
package com.valtetro.mobileoffice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.activity.HomeActivity;
import com.valtetro.mobileoffice.activity.LoginActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.IdentifyCodeBitmap;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (version check, auto-login or the login screen), logging in through LoginActivity,
 * and Home with the tiles of the user's roles, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginHomeTest {

	/**
	 * JUnit makes a new instance per test, so each test gets its own AppHost and its own list of
	 * started activities.
	 */
	private final AppHost host = new AppHost();
	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() {
		AppHost.server();
	}

	@Before
	public void freshProcess() {
		// what a new process starts with (the app keeps these in statics)
		CommonString.USER_ID = "";
		CommonString.USERINFO = null;
		CommonString.LG_PARAM = new LgParamBean("", 0);
		CommonString.extraMsgId = null;
	}

	@Test
	public void startWithoutAccountLogsInAndHomeShowsTilesAndDoubleBackLogsOut() {
		host.launch(MainActivity.class);
		// Without a stored account the start should end on LoginActivity; describe supplies the
		// screen's texts if it does not.
		LoginActivity login = host.runUntil(LoginActivity.class, 10000);
		assertNotNull(AppHost.describe(host.current()), login);

		HomeActivity home = logIn(login, "V100001", "Pass1001");
		assertNotNull(AppHost.describe(host.current()), home);
		// A successful login stores the account and password; "-1" is the default, which would
		// show nothing was saved.
		assertEquals("V100001", SharedPreferencesUtils.getParam(app, CommonString.LOGINUSERNAME, "-1"));
		assertEquals("Pass1001", SharedPreferencesUtils.getParam(app, CommonString.LOGINPWD, "-1"));
		waitForTiles(home);
		// all 13 business and 14 common roles; three banners from getSystemImgs
		assertEquals(13, tiles(home, R.id.gridview_business));
		assertEquals(14, tiles(home, R.id.gridview_common));
		// One point per banner image, three in all.
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.point_group)).getChildCount());
		assertEquals(View.GONE, home.findViewById(R.id.no_network).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_setting).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.shotcut_qrcode).getVisibility());

		// Kept before logout so the server can be asked afterwards whether the session still
		// exists.
		String session = CommonString.LG_PARAM.getSession();
		assertNotNull(AppHost.server().data().sessionUser(session));
		// The first back press only shows the double-press toast; the second starts the exit.
		home.onBackPressed();
		assertEquals(app.getString(R.string.double_press_exit), ShadowToast.getTextOfLatestToast());
		home.onBackPressed();
		host.run(500);
		// exit() is posted 600 ms later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertNull(AppHost.server().data().sessionUser(session));
		assertTrue(home.isFinishing());
	}

	@Test
	public void signedInUserWithFewerRolesSeesFewerTilesAndTheExpiryNotice() {
		// Stores V100002's credentials and lets MainActivity's auto-login open Home.
		HomeActivity home = (HomeActivity) host.startSignedIn("V100002", "Pass1002");
		assertNotNull(AppHost.describe(host.current()), home);
		waitForTiles(home);
		// This user has fewer roles: four tiles in each grid, against 13 and 14 for V100001.
		assertEquals(4, tiles(home, R.id.gridview_business));
		assertEquals(4, tiles(home, R.id.gridview_common));
		// password changed 87 days ago, valid for 90
		assertTrue(ShadowToast.showedToast(String.format(app.getString(R.string.out_of_date), "3")));
	}

	@Test
	public void wrongPasswordCountsUpAndFromTheThirdTheCaptchaMustBeTyped() {
		host.launch(MainActivity.class);
		LoginActivity login = host.runUntil(LoginActivity.class, 10000);
		View captcha = login.findViewById(R.id.layout_identify_code);
		// Before each of three wrong tries the captcha stays hidden, and the stored error count
		// goes 1, 2, 3.
		for (int i = 1; i <= 3; i++) {
			assertEquals(View.GONE, captcha.getVisibility());
			assertNull(logIn(login, "V100001", "wrong" + i));
			assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
			assertEquals(i, SharedPreferencesUtils.getParam(app, CommonString.PASSWORD_ERROR_COUNT_KEY, 0));
		}
		// After the third failure the captcha row shows.
		assertEquals(View.VISIBLE, captcha.getVisibility());

		((EditText) login.findViewById(R.id.et_identify_code)).setText("????");
		// The right password with a wrong captcha fails with the verify-code toast.
		assertNull(logIn(login, "V100001", "Pass1001"));
		assertEquals(app.getString(R.string.input_verify_code_failed), ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.et_identify_code)).setText(IdentifyCodeBitmap.getInstance(login).getIdentifyCode());
		// With the captcha read from the IdentifyCodeBitmap instance for this screen, the right
		// password gets through.
		assertNotNull(logIn(login, "V100001", "Pass1001"));
		// The default -1 tells a missing count apart from a count reset to 0.
		assertEquals(0, SharedPreferencesUtils.getParam(app, CommonString.PASSWORD_ERROR_COUNT_KEY, -1));
	}

	@Test
	public void endedSessionSends203BackToLogin() {
		HomeActivity home = (HomeActivity) host.startSignedIn("V100001", "Pass1001");
		waitForTiles(home);
		// the server ends the session (timeout); Home is opened again with it
		AppHost.server().data().endSession(CommonString.LG_PARAM.getSession());
		// Opening Home again makes a request with the ended session; the server's 203 answer
		// should send the app to LoginActivity with the expired-login toast.
		host.launch(new Intent(app, HomeActivity.class), HomeActivity.class);
		assertNotNull(AppHost.describe(host.current()), host.runUntil(LoginActivity.class, 10000));
		assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
	}

	@Test
	public void withoutNetworkHomeShowsThePanelAndRefreshLoadsTheTiles() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network so it can be restored; if there is none, a connected Wi-Fi one
		// is built instead.
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		// No active network before the start, so Home opens in its offline state.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeActivity home = (HomeActivity) host.startSignedIn("V100002", "Pass1002");
		assertNotNull(AppHost.describe(host.current()), home);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.network_disconnected_error)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.no_network).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.net_erro).getVisibility());

		shadowOf(cm).setActiveNetworkInfo(wifi == null ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : wifi);
		// The broadcast tells the app the network is back; run(200) lets the receiver act.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.run(200);
		assertEquals(View.GONE, home.findViewById(R.id.net_erro).getVisibility());
		// The refresh button loads the tiles, after which the no-network panel is hidden.
		home.findViewById(R.id.btn_refresh_data).performClick();
		waitForTiles(home);
		assertEquals(View.GONE, home.findViewById(R.id.no_network).getVisibility());
		assertEquals(4, tiles(home, R.id.gridview_business));
	}

	/** Types the account and password, taps login; Home when it opens, else null. */
	private HomeActivity logIn(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(account);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// Counting toasts before the tap lets any new toast mark the attempt as failed.
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.btn_login).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Each pass runs the looper for 50 ms: Home in front means success, a new toast means
			// failure, and 10 seconds with neither returns null.
			Activity a = host.run(50);
			if (a instanceof HomeActivity) {
				return (HomeActivity) a;
			}
			if (ShadowToast.shownToastCount() > toasts) {
				return null;
			}
		}
		return null;
	}

	private void waitForTiles(Activity home) {
		long end = System.currentTimeMillis() + 10000;
		// The business grid gets its adapter once the tiles load; the looper keeps running until
		// then, or for 10 seconds.
		while (((GridView) home.findViewById(R.id.gridview_business)).getAdapter() == null
				&& System.currentTimeMillis() < end) {
			host.run(50);
		}
	}

	private static int tiles(Activity home, int grid) {
		// Expects waitForTiles to have run first, since the adapter is null until the tiles load.
		return ((GridView) home.findViewById(grid)).getAdapter().getCount();
	}
}
