package com.valtetro.mobileoffice.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * encryptPW writes what MainActivity's auto-login and the Verify/Modify password screens read:
 * login_pwd, compared there with the typed text, and "-1" meaning no password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilsPasswordTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void savedPasswordIsWhatVerifyAndModifyCompare() {
        String typed = "Passw0rd".trim();
        CommonUtils.encryptPW(ctx, "Passw0rd");
        String stored = (String) SharedPreferencesUtils.getParam(ctx, CommonString.LOGINPWD, "-1");
        // VerifyPasswordActivity: passWord.equals(pwd); ModifyPasswordActivity: TextUtils.equals
        assertEquals(typed, stored);
    }

    @Test
    public void logoutLeavesNoPasswordForAutoLogin() {
        CommonUtils.encryptPW(ctx, "Passw0rd");
        CommonUtils.encryptPW(ctx, "-1");
        // MainActivity.autoLogin goes to the login screen when login_pwd is "-1"
        assertEquals("-1", SharedPreferencesUtils.getParam(ctx, CommonString.LOGINPWD, "-1"));
    }
}
