package com.valtetro.mobileoffice;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): the backend stand-in comes up, Android's part is played by
 * Robolectric, MyApplication and MainActivity start, and the screen that opens is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		AppHost.server();
		AppHost host = new AppHost();
		host.launch(MainActivity.class);
		Activity screen = host.run(Long.getLong("start.seconds", 8) * 1000);
		System.out.println("=== screen ===\n" + AppHost.describe(screen));
	}
}
