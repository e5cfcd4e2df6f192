/*
 * Drives the Settings screen end to end under Robolectric. Each test signs in through AppHost,
 * taps Home's settings icon and then works one settings row, checking toasts, dialogs, started
 * intents, stored preferences and the data held by AppHost.server(). The app version, password and
 * phone tests change shared server data, so they write the seeded values back in a finally block
 * for the tests that run after them. Screens are reached by clicking a row and waiting with
 * host.runUntil, and time only moves forward when host.run is called.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.PELDARIX.OAPP.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtetro.framework.greendao.DBManager;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.activity.HomeActivity;
import com.valtetro.mobileoffice.activity.LoginActivity;
import com.valtetro.mobileoffice.util.CGFileProvider;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every row of Settings, reached from Home's settings icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The helpers that start screens or wait go through this AppHost, which advances the app's
	 * clock and reports the activity in front.
	 */
	private final AppHost host = new AppHost();
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Signs in as V100001, taps Home's settings icon and waits up to 3000 ms for SettingsActivity.
	 * The extra 300 ms gives work the screen starts on creation time to finish before a test reads
	 * its views.
	 */
	private SettingsActivity settings() {
		Activity home = host.startSignedIn("V100001", "Pass1001");
		home.findViewById(R.id.iv_setting).performClick();
		SettingsActivity s = host.runUntil(SettingsActivity.class, 3000);
		host.run(300);
		return s;
	}

	/** Taps the row and returns the screen it opens. */
	private <T extends Activity> T open(Activity from, int row, Class<T> cls) {
		from.findViewById(row).performClick();
		// Callers use the returned screen straight away, so they depend on the activity of that
		// class starting within 5000 ms.
		return host.runUntil(cls, 5000);
	}

	/**
	 * setText replaces the field's whole content. Retyping one field between submits therefore
	 * leaves the other fields as they were, which the password test relies on.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The navigation bar's right button (submit / next). */
	private static void submit(Activity a) {
		((NavigationBar) a.findViewById(R.id.phone_tab_navbar)).getRightButton().performClick();
	}

	/**
	 * Reads the latest toast after running ms. If nothing new was shown in that time, an earlier
	 * toast's text comes back.
	 */
	private String toastAfter(long ms) {
		host.run(ms);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The finally blocks write the seeded values back through this object.
	 */
	private static JsonObject user(String id) {
		return AppHost.server().data().user(id);
	}

	@Test
	public void checkUpdateSaysLatestOrDownloadsAndInstalls() throws Exception {
		SettingsActivity s = settings();
		// With the server's version equal to the installed 1.0.0, the new-version badge stays
		// hidden and the check reports the current version by toast.
		assertEquals(View.GONE, s.findViewById(R.id.tv_new_version).getVisibility());
		s.findViewById(R.id.tv_check_update).performClick();
		assertEquals("该版本已是最新版本1.0.0", toastAfter(1000));

		// The version is raised to 1.1.0 for the rest of the test and set back to 1.0.0 in
		// finally, so other tests see the app as current.
		JsonObject version = AppHost.server().data().section("appVersion");
		version.addProperty("version", "1.1.0");
		try {
			String pkg = app.getPackageName();
			// downloaded into the app's own files, out of other apps' reach
			File apk = new File(app.getFilesDir(), "corpapp/download/" + pkg + "_1.1.0.apk");
			// Android's part: mounted storage with room, and the package manager reading the downloaded
			// archive as this app with the same signature
			Signature sig = new Signature("0a0b0c");
			// The installed package and the archive info are given the same Signature object.
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[] {sig};
			PackageInfo archive = new PackageInfo();
			archive.packageName = pkg;
			archive.signatures = new Signature[] {sig};
			shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			ShadowStatFs.registerStats(app.getFilesDir(), 100000, 50000, 50000);
			// each test has its own data folder here; the file provider would keep an earlier test's
			Field roots = FileProvider.class.getDeclaredField("sCache");
			// sCache is private, so it must be made accessible before the static map can be read
			// and cleared.
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();

			// Settings is closed and reopened from Home so the raised version is read when the
			// screen is created; the 500 ms run gives that check time before the badge is read.
			s.finish();
			host.run(100).findViewById(R.id.iv_setting).performClick();
			s = host.runUntil(SettingsActivity.class, 3000);
			host.run(500);
			assertEquals(View.VISIBLE, s.findViewById(R.id.tv_new_version).getVisibility());
			s.findViewById(R.id.tv_check_update).performClick();
			host.run(1000);
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			// The update dialog must name the new version; its positive button starts the
			// download.
			assertTrue(shadowOf(update).getMessage().toString().contains("1.1.0"));
			update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Confirming may raise a second dialog. If the latest dialog is still the update one,
			// none appeared and nothing more is tapped.
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog noWifi = ShadowAlertDialog.getLatestAlertDialog();
			if (noWifi != update) {
				noWifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			Intent install = null;
			// The download does not finish inside one looper pass, so this polls for up to 10 s of
			// wall time. Each pass idles the main looper so posted callbacks run, and sleeps 20 ms
			// when no ACTION_VIEW intent has started yet.
			for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; ) {
				shadowOf(Looper.getMainLooper()).idle();
				Intent next = shadowOf(app).peekNextStartedActivity();
				if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
					install = next;
				} else {
					Thread.sleep(20);
				}
			}
			assertNotNull("apk handed to the installer", install);
			// The installer must get the APK MIME type, the file provider's URI for the very file
			// that was downloaded, a read grant and a non-empty file.
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(CGFileProvider.CGGetUriForFile(app, apk), install.getData());
			assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			assertTrue(apk.length() > 0);
		} finally {
			version.addProperty("version", "1.0.0");
		}
	}

	@Test
	public void modifyPasswordChecksThenOnlyNewPasswordLogsIn() {
		SettingsActivity s = settings();
		ModifyPasswordActivity m = open(s, R.id.tv_modify_pwd, ModifyPasswordActivity.class);
		try {
			type(m, R.id.et_origin_pwd, "Wrong999");
			type(m, R.id.et_new_pwd, "NewPass77");
			type(m, R.id.et_new_pwd_again, "NewPass77");
			submit(m);
			assertEquals(m.getString(R.string.password_input_error), ShadowToast.getTextOfLatestToast());

			// Only the original and confirm fields are retyped; the new-password field still holds
			// NewPass77.
			type(m, R.id.et_origin_pwd, "Pass1001");
			type(m, R.id.et_new_pwd_again, "NewPass78");
			submit(m);
			assertEquals(m.getString(R.string.pwd_different_failed), ShadowToast.getTextOfLatestToast());

			type(m, R.id.et_new_pwd_again, "NewPass77");
			submit(m);
			// A successful change ends the session at the login screen, and the server then holds
			// the new password.
			LoginActivity login = host.runUntil(LoginActivity.class, 5000);
			assertNotNull(login);
			assertEquals("NewPass77", Data.text(user("V100001"), "password"));

			type(login, R.id.et_username, "V100001");
			type(login, R.id.et_password, "Pass1001");
			login.findViewById(R.id.btn_login).performClick();
			// Still being on the login screen after 1500 ms shows the old password was refused.
			host.run(1500);
			assertTrue(host.current() instanceof LoginActivity);
			type(login, R.id.et_password, "NewPass77");
			login.findViewById(R.id.btn_login).performClick();
			assertNotNull(host.runUntil(HomeActivity.class, 5000));
		} finally {
			// Restores the seeded password even when an assertion above fails.
			user("V100001").addProperty("password", "Pass1001");
		}
	}

	/** Draws a pattern through the numbered points (1..9, row by row) on the gesture screen. */
	private void draw(Activity a, int... nums) {
		// The gesture view is the container's first child, and touches go to the last child inside
		// it.
		ViewGroup content = (ViewGroup) ((ViewGroup) a.findViewById(R.id.gesture_container)).getChildAt(0);
		View line = content.getChildAt(content.getChildCount() - 1);
		// Points sit on a 3 by 3 grid of square blocks a third of the screen width wide. Point n
		// is centred at column (n-1)%3 and row (n-1)/3, so with a 480 px width (block 160) point 6
		// lands at x 400, y 240.
		int block = a.getResources().getDisplayMetrics().widthPixels / 3;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < nums.length; i++) {
			float x = ((nums[i] - 1) % 3 + 0.5f) * block;
			float y = ((nums[i] - 1) / 3 + 0.5f) * block;
			// The first point is a DOWN and the others are MOVEs, all stamped with one time t.
			line.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == nums.length - 1) {
				// The UP at the last point ends the pattern.
				line.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Lets the screen process the finished pattern before the next draw.
		host.run(100);
	}

	@Test
	public void gesturePasswordSwitchedOnAfterLoginPasswordAndOff() {
		SettingsActivity s = settings();
		GesturePwdManageActivity g = open(s, R.id.tv_gesture_pwd, GesturePwdManageActivity.class);
		SwitchButton sw = (SwitchButton) g.findViewById(R.id.switch_gesture_pwd);
		assertFalse(sw.isSwitchOn());
		sw.performClick();
		VerifyPasswordActivity v = host.runUntil(VerifyPasswordActivity.class, 3000);
		type(v, R.id.et_pw_input, "Pass1001");
		submit(v);
		SetGesturePwdActivity set = host.runUntil(SetGesturePwdActivity.class, 3000);
		draw(set, 1, 2, 3);  // fewer than 4 points: refused
		draw(set, 1, 2, 3, 6, 9);
		draw(set, 1, 2, 3, 6, 9);
		host.run(300);
		// The stored pattern is the point numbers in drawing order.
		assertEquals("12369", SharedPreferencesUtils.getParam(app, CommonString.GESTUREPW, ""));
		// On success both the drawing screen and the manage screen close.
		assertTrue(set.isFinishing() && g.isFinishing());

		g = open(s, R.id.tv_gesture_pwd, GesturePwdManageActivity.class);
		sw = (SwitchButton) g.findViewById(R.id.switch_gesture_pwd);
		assertTrue(sw.isSwitchOn());
		sw.performClick();
		v = host.runUntil(VerifyPasswordActivity.class, 3000);
		type(v, R.id.et_pw_input, "Pass1001");
		host.run(1000); // the app ignores a second tap on the same button within its double-click interval
		submit(v);
		host.run(300);
		// After switching off, the preference holds GESTUREPWDEFAULT again rather than the old
		// pattern.
		assertEquals(CommonString.GESTUREPWDEFAULT, SharedPreferencesUtils.getParam(app, CommonString.GESTUREPW, ""));
	}

	@Test
	public void modifyPhoneNumberChecksPatternAndStoresNewNumber() {
		SettingsActivity s = settings();
		ModifyCellPhoneNumbeActivity p = open(s, R.id.tv_modify_cell_phone_numbe, ModifyCellPhoneNumbeActivity.class);
		try {
			// The old-number field is filled from the user's stored mobile phone.
			assertEquals("13800138001", ((EditText) p.findViewById(R.id.et_old_num)).getText().toString());
			type(p, R.id.et_new_num, "12900001111");
			// 12900001111 is refused by the app's pattern, and the unchanged number is refused
			// next; only 15900001111 is stored and closes the screen.
			submit(p);
			assertEquals(p.getString(R.string.phone_num_erro), ShadowToast.getTextOfLatestToast());
			type(p, R.id.et_new_num, "13800138001");
			submit(p);
			assertEquals(p.getString(R.string.phone_num_same), ShadowToast.getTextOfLatestToast());
			type(p, R.id.et_new_num, "15900001111");
			submit(p);
			host.run(1000);
			assertEquals("15900001111", Data.text(user("V100001"), "mobilePhone"));
			assertTrue(p.isFinishing());
		} finally {
			// Restores the seeded number for the other tests.
			user("V100001").addProperty("mobilePhone", "13800138001");
		}
	}

	@Test
	public void languageSwitchBringsAppBackInEnglish() {
		SettingsActivity s = settings();
		LanguageSwitchActivity l = open(s, R.id.tv_language_setting, LanguageSwitchActivity.class);
		l.findViewById(R.id.tv_english).performClick();
		// Choosing English finishes Settings at once, and the app comes back at Home with the new
		// locale.
		assertTrue(s.isFinishing());
		HomeActivity home = host.runUntil(HomeActivity.class, 10000);
		assertNotNull(home);
		// The stored choice for English is 3. The default of 1 read back here is the value passed
		// to switchLanguage below to return to Chinese.
		assertEquals(3, SharedPreferencesUtils.getParam(app, CommonString.LANGUAGE_SWITCH, 1));
		assertEquals(Locale.ENGLISH.getLanguage(), home.getResources().getConfiguration().locale.getLanguage());
		assertEquals("Settings", home.getString(R.string.setting_title));
		// addressed to the app itself: Android 8+ gives an implicit one to no manifest receiver
		Intent sent = null;
		// Keeps the last broadcast sent with the language-switch action.
		for (Intent b : shadowOf(app).getBroadcastIntents()) {
			sent = "language.switch_receiver".equals(b.getAction()) ? b : sent;
		}
		assertEquals(app.getPackageName(), sent.getPackage());
		home.switchLanguage(1, true); // the shared configuration back to Chinese for the next tests
	}

	@Test
	public void pushSwitchesAreStored() {
		SettingsActivity s = settings();
		PushManagerActivity p = open(s, R.id.tv_notification_setting, PushManagerActivity.class);
		SwitchButton receive = (SwitchButton) p.findViewById(R.id.switch_receive_push);
		// Receiving pushes is on by default.
		assertTrue(receive.isSwitchOn());
		p.findViewById(R.id.switch_notification_sound).performClick();
		assertEquals(false, SharedPreferencesUtils.getParam(app, CommonString.PUSH_MESSAGE_SOUND_KEY, true));
		receive.performClick();
		assertEquals(false, SharedPreferencesUtils.getParam(app, CommonString.REVEICE_PUSH_MESSAGE_KEY, true));
		// Turning receiving off hides the notification settings block under the switch.
		assertEquals(View.GONE, p.findViewById(R.id.layout_notification_setting).getVisibility());
		// switched off, a pushed message is not taken in
		int kept = DBManager.getInstance(app).loadAllNotices().size();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.PELDARIX.OAPP")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "关闭后不接收"));
		host.run(100);
		assertEquals(kept, DBManager.getInstance(app).loadAllNotices().size());
	}

	@Test
	public void feedbackSentWithoutEmoji() {
		SettingsActivity s = settings();
		SuggestionFeedbackActivity f = open(s, R.id.tv_suggestion_feedback, SuggestionFeedbackActivity.class);
		// Text of only spaces and the emoji is refused.
		type(f, R.id.et_suggestion, "  \uD83D\uDE00 ");
		submit(f);
		assertEquals(f.getString(R.string.suggestion_feedback_failed), ShadowToast.getTextOfLatestToast());
		// With real text, the stored message is trimmed and the emoji is dropped.
		type(f, R.id.et_suggestion, "  希望增加夜间模式\uD83D\uDE00 ");
		submit(f);
		host.run(1000);
		assertTrue(f.isFinishing());
		// Keeps the last stored feedback entry, the one just sent.
		JsonElement last = null;
		for (JsonElement e : AppHost.server().data().stored("feedback")) {
			last = e;
		}
		assertEquals("希望增加夜间模式", Data.text(last.getAsJsonObject(), "message"));
	}

	@Test
	public void aboutDetailAndShareOpen() {
		SettingsActivity s = settings();
		AboutActivity a = open(s, R.id.tv_about, AboutActivity.class);
		// The version row opens DetailsActivity, which must carry the "string" extra and describe
		// something.
		a.findViewById(R.id.relayout_version).performClick();
		DetailsActivity d = host.runUntil(DetailsActivity.class, 3000);
		assertFalse(AppHost.describe(d).isEmpty());
		assertTrue(d.getIntent().hasExtra("string"));
		// The share row is tapped on the Settings screen still held; its web view loads share.html
		// from the server's URL.
		ShareActivity share = open(s, R.id.tv_share, ShareActivity.class);
		assertEquals(AppHost.server().url() + "/oappHtml/views/share.html",
				shadowOf((WebView) share.findViewById(R.id.wv_share)).getLastLoadedUrl());
	}

	@Test
	public void logoutEndsSessionAndNextStartShowsLogin() {
		SettingsActivity s = settings();
		// The session is read before logout so the test can check that the server no longer maps
		// it.
		String session = CommonString.LG_PARAM.getSession();
		s.findViewById(R.id.tv_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNotNull(host.runUntil(LoginActivity.class, 3000));
		host.run(500);
		assertNull(AppHost.server().data().sessionUser(session));
		// Logout leaves "-1" as the saved login password.
		assertEquals("-1", SharedPreferencesUtils.getParam(app, CommonString.LOGINPWD, ""));
	}
}
