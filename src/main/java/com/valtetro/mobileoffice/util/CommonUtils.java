/*
 * Shared helpers for the screens: toasts for server errors and for an expired login, saving the
 * login password to preferences, network and display helpers, a per-view double-click guard, and
 * turning a picked image Uri into a readable file path. On an expired login the stored pages are
 * cleared and the login screen is started. Only the click guard keeps state: its last accepted
 * click is held in static fields.
 */
package com.valtetro.mobileoffice.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.mobileoffice.activity.LoginActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 公共工具类
 */
public class CommonUtils {

    /** 两次点击的最短间隔（毫秒） */
    private static final long CLICK_INTERVAL = 1000;
    /**
     * Time and view id of the last click accepted by isFastDoubleClick, shared by all screens.
     */
    private static long lastClickTime = 0;
    private static int lastViewId = -1;

    /**
     * 处理服务端返回的错误：提示服务端返回的信息
     * @param context
     * @param result
     */
    public static void dealResponseError(Context context, BaseResponse result) {
        // Falls back to the request_failed text when the server sent no message, so the toast is
        // never blank.
        String msg = result.getResponseMsg();
        if (TextUtils.isEmpty(msg)) {
            msg = context.getString(R.string.request_failed);
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理203（登录已失效）：提示后清空页面，回到登录页
     * @param context
     * @param msg 服务端返回的信息
     */
    public static void dealError203(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = context.getString(R.string.error_203);
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        // Pages are cleared before the login screen starts; NEW_TASK lets a non-activity context
        // start it, and CLEAR_TASK removes whatever is left in the task.
        ActivityUtils.getInstence().clearActivityHistory();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 数据异常时的提示
     * @param context
     */
    public static void showErromsg(Context context) {
        Toast.makeText(context, context.getString(R.string.erro_mag), Toast.LENGTH_SHORT).show();
    }

    /**
     * 保存登录密码（自动登录、修改密码、验证密码都读取CommonString.LOGINPWD），"-1"表示清除密码
     * @param context
     * @param pw
     */
    public static void encryptPW(Context context, String pw) {
        // The value is a String, so setParam stores it with putString under LOGINPWD, and later
        // reads of that key get it back as given.
        SharedPreferencesUtils.setParam(context, CommonString.LOGINPWD, pw);
    }

    /**
     * 是否连接WIFI
     * @param context
     * @return boolean
     */
    public static boolean isWifiConnected(Context context) {
        return NetUtil.getNetWrokState(context) == NetUtil.NETWORK_WIFI;
    }

    /**
     * dp转px
     * @param context
     * @param dp
     * @return int
     */
    public static int dp2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5, which is cut to
        // 15; at density 2.75 it gives 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 同一控件短时间内重复点击
     * @param viewId
     * @return true 重复点击
     */
    public static boolean isFastDoubleClick(int viewId) {
        long time = System.currentTimeMillis();
        // Only a repeat on the same view within 1000 ms counts: view A at 0 ms is accepted, A at
        // 600 ms is rejected, and A at 1000 ms is accepted. A rejected click leaves lastClickTime
        // unchanged, so the window is always measured from the last accepted click.
        if (lastViewId == viewId && time - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        lastViewId = viewId;
        return false;
    }

    /**
     * 根据图片Uri获取图片路径，取不到路径时复制到缓存目录
     * @param context
     * @param uri
     * @return String
     */
    public static String getImagePathFromURI(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        // No _data column, no row, or a path the app cannot read makes it copy the content into
        // the cache directory, under a name built from the current time in milliseconds.
        if (TextUtils.isEmpty(path) || !new File(path).canRead()) {
            File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // Closed here as well as in finally, so a failure while flushing on close is
                // caught before path is set; the later closeQuietly calls then do nothing.
                out.close();
                in.close();
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(out);
                closeQuietly(in);
            }
        }
        return path;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 获取目录下的文件
     * @param path 目录
     * @return File[]
     */
    public static File[] getFiles(String path) {
        // listFiles returns null when path is not a readable directory, so callers must check for
        // null.
        return new File(path).listFiles();
    }
}
