/*
 * A started service with no binding that asks the system to restart it after it is killed.
 */
package com.valtetro.mobileoffice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 常驻后台服务，被系统回收后重新启动
 */
public class DaemonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service later and call onStartCommand again,
        // possibly with a null intent.
        return START_STICKY;
    }
}
