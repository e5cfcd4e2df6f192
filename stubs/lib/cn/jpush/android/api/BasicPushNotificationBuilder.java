// Stand-in for the JPush Android SDK (cn.jpush.android.api), not the real library: the push
// service can't be reached, so this only keeps what the app hands it; members as the app calls them.
package cn.jpush.android.api;

import android.content.Context;

/** How pushed notifications are shown; notificationDefaults holds Notification.DEFAULT_* bits. */
public class BasicPushNotificationBuilder {

    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
