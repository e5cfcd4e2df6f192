/*
 * Drives the app under Robolectric from the login screen through two flows and checks toasts,
 * stored preferences and the server's user records. The first is activation: account and domain
 * password, a new phone number, the instructions screen and a gesture pattern. The second is
 * password recovery by SMS code. Each test first clears the static session fields in CommonString
 * and snapshots the server's users array, then writes that snapshot back afterwards. Helpers type
 * into fields and tap the navigation bar's right button. They then pump the looper through
 * host.run or host.runUntil, in small slices and within a timeout, until a toast or the expected
 * activity shows.
 */
package com.valtetro.mobileoffice.fun.activation;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtetro.framework.gesture.GestureContentView;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.MainActivity;
import com.valtetro.mobileoffice.activity.HomeActivity;
import com.valtetro.mobileoffice.activity.LoginActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.fun.settings.SetGesturePwdActivity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.IdentifyCodeBitmap;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * First-time activation and password recovery by SMS code, both from LoginActivity's links,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

	/**
	 * One host per test instance; it launches activities and runs the main looper for every wait
	 * below.
	 */
	private final AppHost host = new AppHost();
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Copy of the server's users array taken before each test and written back after it.
	 */
	private JsonArray savedUsers;

	@BeforeClass
	public static void startServer() {
		// Reaches AppHost.server() once before any test; data() goes through the same call for the
		// server's records.
		AppHost.server();
	}

	@Before
	public void freshProcess() {
		// These session fields are static and outlive a test, so each test blanks them to begin
		// like a new launch.
		CommonString.USER_ID = "";
		CommonString.USERINFO = null;
		CommonString.LG_PARAM = new LgParamBean("", 0);
		// deepCopy keeps later changes to the live user objects out of the snapshot.
		savedUsers = data().list("users").deepCopy();
	}

	@After
	public void putUsersBack() {
		// passwords, phones and activation changed here stay in the shared stand-in otherwise
		JsonArray users = data().list("users");
		// Restores by index over the live array, so only the first savedUsers.size() slots are
		// written back; tests here never add or remove users.
		for (int i = 0; i < savedUsers.size(); i++) {
			users.set(i, savedUsers.get(i));
		}
	}

	@Test
	public void activationRunsFromLoginToHome() {
		LoginActivity login = start();
		login.findViewById(R.id.tv_user_activation).performClick();
		Activity step = host.runUntil(UserActivationActivity.class, 5000);
		type(step, R.id.et_numbers_input, "V100003");
		type(step, R.id.et_psd_input, "Pass1003");
		// Account and domain password accepted, the phone step shows the number already on record
		// for V100003 as its hint.
		step = next(step, UserActivationPhoneActivity.class);
		assertEquals("13900139003", ((EditText) step.findViewById(R.id.et_new_num)).getHint().toString());

		// 16812345678 is expected to fail the phone check with phone_num_erro, while 13712345678
		// passes it.
		type(step, R.id.et_new_num, "16812345678");
		assertEquals(app.getString(R.string.phone_num_erro), tapForToast(step));
		type(step, R.id.et_new_num, "13712345678");
		step = next(step, ActivationUserInstructionsActivity.class);
		step = next(step, SetGesturePwdActivity.class);
		// Drawn twice, to set and then confirm; the stored GESTUREPW is the points in order,
		// "1236".
		draw(step, 1, 2, 3, 6);
		draw(step, 1, 2, 3, 6);
		HomeActivity home = host.runUntil(HomeActivity.class, 10000);
		assertNotNull(AppHost.describe(host.current()), home);

		// The "-1" default makes a missing preference fail the comparison instead of matching an
		// empty value.
		assertEquals("V100003", SharedPreferencesUtils.getParam(app, CommonString.LOGINUSERNAME, "-1"));
		assertEquals("Pass1003", SharedPreferencesUtils.getParam(app, CommonString.LOGINPWD, "-1"));
		assertEquals("1236", SharedPreferencesUtils.getParam(app, CommonString.GESTUREPW, "-1"));
		JsonObject user = data().user("V100003");
		assertTrue(user.get("activated").getAsBoolean());
		assertEquals("13712345678", Data.text(user, "mobilePhone"));
		// common roles only: three common tiles, no business grid
		long end = System.currentTimeMillis() + 10000;
		// The common grid's adapter is set only after Home's requests return, so the looper runs
		// in 50 ms slices for up to 10 s until it appears.
		while (((GridView) home.findViewById(R.id.gridview_common)).getAdapter() == null && System.currentTimeMillis() < end) {
			host.run(50);
		}
		assertEquals(3, ((GridView) home.findViewById(R.id.gridview_common)).getAdapter().getCount());
		assertEquals(View.GONE, home.findViewById(R.id.business).getVisibility());
	}

	@Test
	public void recoveryBySmsCodeSetsAPasswordThatLogsIn() {
		LoginActivity login = start();
		login.findViewById(R.id.tv_forget_password).performClick();
		Activity step = host.runUntil(ActivationActivity.class, 5000);
		type(step, R.id.et_numbers_input, "V100002");
		step = next(step, UserActivationPhoneVerificationActivity.class);
		// The verification screen shows the phone on record for V100002 with its middle digits
		// masked.
		assertEquals("138****8002", ((TextView) step.findViewById(R.id.et_mp_num)).getText().toString());
		enterSmsCode(step, smsCode(step, "V100002"));
		step = next(step, ActivationSetPWActivity.class);

		// Mismatched entries must give the pwd_different_failed toast and keep the screen; the
		// matching pair then moves on.
		type(step, R.id.et_pw_input, "NewPass9");
		type(step, R.id.et_pw_input_again, "NewPass8");
		assertEquals(app.getString(R.string.pwd_different_failed), tapForToast(step));
		type(step, R.id.et_pw_input_again, "NewPass9");
		// Saving the new password returns to LoginActivity and must already have changed the
		// server's record.
		login = (LoginActivity) next(step, LoginActivity.class);
		assertEquals("NewPass9", Data.text(data().user("V100002"), "password"));

		type(login, R.id.et_username, "V100002");
		type(login, R.id.et_password, "NewPass9");
		login.findViewById(R.id.btn_login).performClick();
		assertNotNull(AppHost.describe(host.current()), host.runUntil(HomeActivity.class, 10000));
	}

	@Test
	public void wrongAccountStateAndWrongOrReusedSmsCodeAreRefused() {
		LoginActivity login = start();
		// recovery for an account that is not activated yet
		login.findViewById(R.id.tv_forget_password).performClick();
		Activity step = host.runUntil(ActivationActivity.class, 5000);
		type(step, R.id.et_numbers_input, "V100003");
		assertEquals(app.getString(R.string.account_not_activated), tapForToast(step));
		// Closing this step brings the login screen back, so its activation link can be tapped
		// next.
		step.finish();

		// activation by SMS (the "forgot domain password" link) for an account that is activated
		login.findViewById(R.id.tv_user_activation).performClick();
		Activity first = host.runUntil(UserActivationActivity.class, 5000);
		first.findViewById(R.id.tv_forget_AD_psd).performClick();
		step = host.runUntil(ActivationActivity.class, 5000);
		type(step, R.id.et_numbers_input, "V100001");
		assertEquals(app.getString(R.string.account_activated), tapForToast(step));

		// the not yet activated account goes on; a wrong code, then a used one, are refused
		type(step, R.id.et_numbers_input, "V100003");
		step = next(step, UserActivationPhoneVerificationActivity.class);
		String code = smsCode(step, "V100003");
		// Picks a code that surely differs from the real one: "000000", or "111111" when the real
		// code happens to be "000000".
		enterSmsCode(step, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", tapForToast(step));
		// The right code opens the set-password screen; finishing it and tapping again with the
		// same code must be refused, so a code works once.
		enterSmsCode(step, code);
		Activity setPw = next(step, ActivationSetPWActivity.class);
		setPw.finish();
		assertEquals("验证码错误", tapForToast(step));
	}

	private static Data data() {
		return AppHost.server().data();
	}

	/** The program's start with no stored account: the login screen. */
	private LoginActivity start() {
		host.launch(MainActivity.class);
		LoginActivity login = host.runUntil(LoginActivity.class, 10000);
		assertNotNull(AppHost.describe(host.current()), login);
		return login;
	}

	/** Taps "get code" and returns the code the stand-in's SMS gateway sent. */
	private String smsCode(Activity step, String userId) {
		// btn_register is the "get code" button on the verification screen.
		step.findViewById(R.id.btn_register).performClick();
		long end = System.currentTimeMillis() + 5000;
		// Polls the server's smsCode memo until it holds an entry for this user, for up to 5 s.
		while (!data().memo("smsCode").has(userId) && System.currentTimeMillis() < end) {
			host.run(50);
		}
		// A further 200 ms lets the app finish handling the send response before the code is
		// typed.
		host.run(200);
		return data().memo("smsCode").get(userId).getAsString();
	}

	/** Types the SMS code and the on-screen captcha. */
	private static void enterSmsCode(Activity step, String code) {
		type(step, R.id.et_verification_code, code);
		// The captcha is read from the IdentifyCodeBitmap singleton, the same text drawn on the
		// screen.
		type(step, R.id.et_identify_code, IdentifyCodeBitmap.getInstance(step).getIdentifyCode());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void tapRight(Activity a) {
		((NavigationBar) a.findViewById(R.id.phone_tab_navbar)).getRightButton().performClick();
	}

	/** Taps the nav bar's right button and runs until a toast shows; returns its text. */
	private String tapForToast(Activity a) {
		// Counting before the tap keeps an older toast from being taken for the answer; if none
		// new comes in 5 s, the latest old text is returned.
		int toasts = ShadowToast.shownToastCount();
		tapRight(a);
		long end = System.currentTimeMillis() + 5000;
		while (ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end) {
			host.run(50);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the nav bar's right button and runs until the next screen is up. */
	private <T extends Activity> T next(Activity a, Class<T> cls) {
		tapRight(a);
		T next = host.runUntil(cls, 10000);
		// On failure the message names the screen now showing and the last toast, which usually
		// says why the step was refused.
		assertNotNull(AppHost.describe(host.current()) + "\n" + ShadowToast.getTextOfLatestToast(), next);
		return next;
	}

	/** Draws a pattern through the numbered points (1-9 by rows) on the gesture screen. */
	private void draw(Activity a, int... nums) {
		// Scans the container's direct children; the last GestureContentView found is used.
		ViewGroup container = (ViewGroup) a.findViewById(R.id.gesture_container);
		GestureContentView content = null;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof GestureContentView) {
				content = (GestureContentView) container.getChildAt(i);
			}
		}
		// Touches go to the content view's last child, the view that records the line.
		View line = content.getChildAt(content.getChildCount() - 1);
		// The nine points are taken as a square grid of blocks a third of the screen wide; point n
		// sits at column (n-1)%3, row (n-1)/3, at the block's centre. With a width of 480, block
		// is 160 and point 6 is at x = 2*160+80 = 400, y = 1*160+80 = 240.
		int block = a.getResources().getDisplayMetrics().widthPixels / 3;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < nums.length; i++) {
			float x = ((nums[i] - 1) % 3) * block + block / 2f;
			float y = ((nums[i] - 1) / 3) * block + block / 2f;
			// The first point starts the gesture with ACTION_DOWN and later points extend it with
			// ACTION_MOVE, all with one timestamp; ACTION_UP at the last point ends it.
			line.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == nums.length - 1) {
				line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// 200 ms lets the screen act on the finished pattern before the next draw or wait.
		host.run(200);
	}
}
