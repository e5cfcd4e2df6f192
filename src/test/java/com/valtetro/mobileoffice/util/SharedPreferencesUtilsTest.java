/*
 * Checks that SharedPreferencesUtils hands back values in the default's type, under Robolectric
 * with a plain Application. The first test reads keys with nothing written. The second writes a
 * String, an int and a boolean with setParam, reads each back with getParam, then reads one
 * directly from the preferences file to show where setParam put it.
 */
package com.valtetro.mobileoffice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * getParam returns the default's type (callers cast to String, Integer or Boolean), and setParam
 * stores by the value's type in the file CommonString.SHAREDPREFERENCES_NAME.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedPreferencesUtilsTest {

    /**
     * The Robolectric application, used both for the helper calls and for the direct read of the
     * preferences file.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsKeepTheirType() {
        // Robolectric starts each test with empty preferences, so each key here is unset and the
        // default itself comes back: a String, an Integer and a Boolean.
        assertEquals("-1", SharedPreferencesUtils.getParam(ctx, CommonString.LOGINUSERNAME, "-1"));
        assertEquals(Integer.valueOf(0), SharedPreferencesUtils.getParam(ctx, "switch_language", 0));
        assertEquals(Boolean.TRUE, SharedPreferencesUtils.getParam(ctx, "push_message_sound", true));
    }

    @Test
    public void storedValuesComeBackByType() {
        SharedPreferencesUtils.setParam(ctx, CommonString.LOGINUSERNAME, "A123");
        SharedPreferencesUtils.setParam(ctx, CommonString.PASSWORD_ERROR_COUNT_KEY, 2);
        // false is stored under a key whose read default is true, so reading back false shows the
        // stored value won over the default.
        SharedPreferencesUtils.setParam(ctx, "receive_push_message", false);

        Object name = SharedPreferencesUtils.getParam(ctx, CommonString.LOGINUSERNAME, "-1");
        Object count = SharedPreferencesUtils.getParam(ctx, CommonString.PASSWORD_ERROR_COUNT_KEY, 0);
        Object push = SharedPreferencesUtils.getParam(ctx, "receive_push_message", true);
        assertTrue(name instanceof String);
        assertTrue(count instanceof Integer);
        assertTrue(push instanceof Boolean);
        assertEquals("A123", name);
        // count is cast only after the instanceof check above has passed.
        assertEquals(2, ((Integer) count).intValue());
        assertEquals(false, push);

        // the values live in the app's common preferences file
        assertEquals("A123", ctx.getSharedPreferences(CommonString.SHAREDPREFERENCES_NAME,
                Context.MODE_PRIVATE).getString(CommonString.LOGINUSERNAME, null));
    }
}
