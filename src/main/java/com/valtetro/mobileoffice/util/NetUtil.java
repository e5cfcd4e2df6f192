/*
 * Reports the active connection as none, Wi-Fi or mobile, based on ConnectivityManager's active
 * network.
 */
package com.valtetro.mobileoffice.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtil {

    /** 没有连接网络 */
    public static final int NETWORK_NONE = -1;
    /** 移动网络 */
    public static final int NETWORK_MOBILE = 0;
    /** 无线网络 */
    public static final int NETWORK_WIFI = 1;

    /**
     * 获取当前网络状态
     * @param context
     * @return -1：没有网络  0：移动网络  1：WIFI
     */
    public static int getNetWrokState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as none; every connected type other
        // than Wi-Fi, ethernet included, is reported as mobile.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }
}
