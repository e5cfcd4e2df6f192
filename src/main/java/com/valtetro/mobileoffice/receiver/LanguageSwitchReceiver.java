/*
 * On receiving this broadcast, starts MainActivity in a new task.
 */
package com.valtetro.mobileoffice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtetro.mobileoffice.MainActivity;

/**
 * 切换语言广播：所有页面关闭后，以新语言从启动页重新打开应用
 */
public class LanguageSwitchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent start = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because a receiver's context is not an activity.
        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(start);
    }
}
