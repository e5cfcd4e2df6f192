/*
 * Forwards connectivity-change broadcasts to the static BaseActivity.evevt listener as a NetUtil
 * state code. Other actions are ignored, and nothing happens when no listener is set.
 */
package com.valtetro.mobileoffice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.util.NetUtil;

/**
 * 网络状态变化广播，将当前网络状态通知给BaseActivity.evevt
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 网络状态发生变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The code comes from NetUtil.getNetWrokState, and its values are defined there.
            int netWorkState = NetUtil.getNetWrokState(context);
            // 通知当前页面
            if (BaseActivity.evevt != null) {
                BaseActivity.evevt.onNetChange(netWorkState);
            }
        }
    }

    /**
     * 网络状态变化接口
     */
    public interface NetEvevt {
        void onNetChange(int netMobile);
    }
}
