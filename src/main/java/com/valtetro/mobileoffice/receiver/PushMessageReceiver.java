/*
 * Handles push SDK broadcasts. When the user setting allows it, a custom message is stored as an
 * unread Notice and re-sent as a local broadcast carrying every field plus the stored id, for the
 * home notice bar. A tapped notification opens MainActivity with the message ID. Other actions are
 * ignored, and so are custom messages while the setting is off, because they fail both branches.
 */
package com.valtetro.mobileoffice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valtetro.framework.greendao.DBManager;
import com.valtetro.framework.greendao.Notice;
import com.valtetro.mobileoffice.MainActivity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送消息接收：自定义消息存为通知并通知首页公告栏，点击通知栏打开应用并带上消息ID
 */
public class PushMessageReceiver extends BroadcastReceiver {

    private static final String TAG = "PushMessageReceiver";
    /** 首页公告栏接收新消息的广播 */
    public static final String ACTION_RECEIVE_MESSAGE = "com.PELDARIX.OAPP.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        // The preference defaults to true, so messages are received until the user turns them off.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())
                && (Boolean) SharedPreferencesUtils.getParam(context, CommonString.REVEICE_PUSH_MESSAGE_KEY, true)) {
            // 自定义消息：附加字段中带消息类型和链接
            int type = -1;
            String link = "";
            try {
                // A missing extra falls back to "{}", giving type -1 and an empty link. Text that
                // is not JSON keeps those same defaults and is only logged.
                JSONObject extra = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
                type = extra.optInt("type", -1);
                link = extra.optString("link", "");
            } catch (JSONException e) {
                Log.d(TAG, "extra is not json : " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            }
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            long date = System.currentTimeMillis();

            // 存入数据库，状态0为未读
            Notice notice = new Notice(null, type, title, content, link, date, 0, msgId);
            // The Notice is built with a null id and state 0. The id sent on below is whatever
            // insertNotice returns.
            long id = DBManager.getInstance(context).insertNotice(notice);

            // 通知首页公告栏
            Intent message = new Intent(ACTION_RECEIVE_MESSAGE);
            // Setting the package limits the intent to this app. Sending through
            // LocalBroadcastManager reaches only receivers registered in this process.
            message.setPackage(context.getPackageName());
            message.putExtra("message_id", id);
            message.putExtra("message_type", type);
            message.putExtra("message_title", title);
            message.putExtra("message_content", content);
            message.putExtra("message_link", link);
            message.putExtra("message_date", date);
            message.putExtra("message_state", 0);
            message.putExtra("message_msgId", msgId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(message);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // 点击通知栏：打开应用，由首页打开对应的消息
            Intent start = new Intent(context, MainActivity.class);
            start.putExtra("msgId", msgId);
            // NEW_TASK is required when starting from a receiver's context. CLEAR_TOP reuses an
            // existing MainActivity and removes the activities above it.
            start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(start);
        }
    }
}
