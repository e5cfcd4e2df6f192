/*
 * Sets ConnectivityManager's active network through Robolectric's shadow and checks
 * NetUtil.getNetWrokState's codes: 1 for a connected wifi, 0 for a connected mobile network, and
 * -1 when there is no active network or it is disconnected. isWifiConnected is also checked as
 * true for the wifi case.
 */
package com.valtetro.mobileoffice.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * BaseActivity.isNetConnect treats 0 and 1 as connected and anything else as not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetUtilTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * NetUtil is handed the same context, so the shadow's settings on this manager are the ones it
     * reads.
     */
    private final ConnectivityManager cm =
            (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void wifiIsOne() {
        // The arguments are the detailed state, the type, subtype 0, available true and the state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        assertEquals(1, NetUtil.getNetWrokState(ctx));
        assertEquals(true, CommonUtils.isWifiConnected(ctx));
    }

    @Test
    public void mobileIsZero() {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
        assertEquals(0, NetUtil.getNetWrokState(ctx));
    }

    @Test
    public void noNetworkIsMinusOne() {
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, NetUtil.getNetWrokState(ctx));

        // Having wifi available is not enough: a disconnected state still gives -1.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        assertEquals(-1, NetUtil.getNetWrokState(ctx));
    }
}
