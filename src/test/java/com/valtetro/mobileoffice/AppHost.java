package com.valtetro.mobileoffice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import com.valtetro.mobileoffice.activity.HomeActivity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part under Robolectric: the backend stand-in on 127.0.0.1 (reached through the
 * server setting), the main looper run while replies arrive, and each activity the app starts brought up.
 */
public final class AppHost {

	private static BackendServer server;
	private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	/** Starts the backend stand-in once for this JVM and points the app's requests at it. */
	public static synchronized BackendServer server() {
		if (server == null) {
			try {
				server = BackendServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("oapp.server", server.url());
		}
		return server;
	}

	/**
	 * Starts the program as a user who signed in before: the stored account and password, then
	 * MainActivity, whose auto-login opens Home. Returns the screen in front afterwards.
	 */
	public Activity startSignedIn(String account, String password) {
		server();
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), CommonString.LOGINUSERNAME, account);
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), CommonString.LOGINPWD, password);
		launch(MainActivity.class);
		return runUntil(HomeActivity.class, 10000);
	}

	public <T extends Activity> T launch(Class<T> cls) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
	}

	public <T extends Activity> T launch(Intent intent, Class<T> cls) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** Runs the main looper for up to timeoutMs, bringing up every activity the app starts; returns the newest one. */
	public Activity run(long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				bringUp(next);
				continue;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		return current();
	}

	/** Runs the looper until an activity of the given class is in front, or the time is up. */
	public <T extends Activity> T runUntil(Class<T> cls, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			Activity a = run(50);
			if (cls.isInstance(a)) {
				return cls.cast(a);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void bringUp(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			started.add(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The newest activity that is not finishing. */
	public Activity current() {
		for (int i = started.size() - 1; i >= 0; i--) {
			Activity a = started.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}

	/** The screen's class and the texts it shows. */
	public static String describe(Activity activity) {
		if (activity == null) {
			return "(no screen)";
		}
		StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName());
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text != null && text.length() > 0) {
				sb.append("\n  ").append(text);
			} else if (hint != null && hint.length() > 0) {
				sb.append("\n  [").append(hint).append(']');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
