/*
 * Base for the app's activities: on creation an instance adds itself to the shared ActivityUtils
 * stack, reads the network state and reapplies the language stored under "switch_language", and on
 * destroy it removes itself. onStop and onResume check the app process's importance to log
 * background and foreground transitions through UserActionLogManager. Each log entry carries the
 * app version, a cached OS-info bean and the stored push registration ID. Subclasses also get
 * helpers for status bar tinting, a single tracked progress dialog, toasts, language switching
 * with an in-app broadcast, clearing the activity stack, and a connectivity check kept current by
 * onNetChange.
 */
package com.valtetro.mobileoffice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valtetro.mobileoffice.bean.LastOSInfoBean;
import com.valtetro.mobileoffice.logaction.UserActionLogManager;
import com.valtetro.mobileoffice.receiver.NetBroadcastReceiver;
import com.valtetro.mobileoffice.util.ActivityUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CustomProgressDialog;
import com.valtetro.mobileoffice.util.NetUtil;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import com.valtetro.mobileoffice.util.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName: BaseActivity
 * @Description: TODO activity基类
 * 
 */
@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity implements NetBroadcastReceiver.NetEvevt {
    /**
     * Static, so it holds only the BaseActivity that last ran onCreate or onResume; both methods
     * overwrite it with this.
     */
    public static NetBroadcastReceiver.NetEvevt evevt;
    /**
     * Assigned in onCreate, so recordUserAction can only be used after that.
     */
    public UserActionLogManager manager;
    private ActivityUtils activityUtils;
    /**
     * The only dialog this activity tracks; showProgressDialog replaces it and
     * dismissProgressDialog clears it.
     */
    private CustomProgressDialog pDialog;
    /**
     * Action of the broadcast that switchLanguage sends on a manual switch; setPackage limits it
     * to this app.
     */
    private final String action_language = "language.switch_receiver";
    /**
     * Built lazily on the first getOSinfo call and reused afterwards, so its login date is the
     * time of that first call.
     */
    private LastOSInfoBean lastOSInfo = null;
    /**
     * Cleared in onStop once the app has left the foreground and set again in onResume, so each
     * transition is logged once on this instance.
     */
    private boolean isAppRun = true;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Connectivity code from NetUtil or onNetChange; it stays -1 until onCreate reads the current
     * state.
     */
    private int netModile = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化用户行为日志manager 
        manager = UserActionLogManager.getInstance(BaseActivity.this);

        // 初始化ActivityUtils工具类
        activityUtils = ActivityUtils.getInstence();

        // 添加当前Activity到堆栈
        activityUtils.addActivity(this);

        // 连接状态接口初始化
        evevt = this;

        // 获取当前网络连接状态
        netModile = NetUtil.getNetWrokState(this);

        // 获取语言切换类型
        int type = (Integer) SharedPreferencesUtils.getParam(this,
                "switch_language", 0);

        // 语言对应类型
        // ①中文  ②法语  ③英文
        if (0 != type) {
            // Type 0 is the getParam default and means no language was stored, so the locale is
            // left alone; initFlag true keeps the stack and sends no broadcast.
            switchLanguage(type, true);
        }
    }

    /**
     * @Title: setStatusBarTintColor
     * @Description: TODO 设置状态栏颜色（api >= 19时同时设置透明状态栏）
     * @param @param color 颜色资源ID
     */
    public void setStatusBarTintColor(int color) {
        // On KitKat and later the window is made translucent before tinting; older versions only
        // configure the tint manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏
        tintManager.setStatusBarTintEnabled(true);
        // 状态栏颜色
        tintManager.setStatusBarTintResource(color);
    }

    /**
     * @Title: setTranslucentStatus
     * @Description: TODO 设置系统状态栏背景颜色透明
     * @param @param on
     * @return void
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets the translucent-status bit and AND with its complement clears it, leaving the
        // other window flags untouched; setAttributes then applies the change.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * @Title: recordUserAction
     * @Description: TODO 记录用户行为日志
     * @param @param userId
     * @param @param actionId
     * @return void
     */
    public void recordUserAction(String userId, String actionId) {
        Log.d("DPCA", "userId : " + userId + "  actionId : " + actionId);
        // A record is written only when userId is not "-1" and CommonString.USER_ID is not empty;
        // the registration ID falls back to "-1" when none was saved.
        if (!TextUtils.equals("-1", userId) && !TextUtils.equals(""
                , CommonString.USER_ID)) {
            String registrationID = (String) SharedPreferencesUtils.getParam(
                    BaseActivity.this, CommonString.REGISTRATION_ID_KEY, "-1");

            manager.writeUserAction(getVersion(),
                    userId, actionId, getOSinfo(), registrationID);
        }
    }

    /**
     * @Title: switchLanguage
     * @Description: TODO 多语言切换，initFlag为true表示初始化时调用（不清空页面、不发送广播），false表示手动切换
     * @param @param type  ①中文  ②法语  ③英文
     * @param @param initFlag
     * @return void
     */
    public void switchLanguage(int type, boolean initFlag) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        //发送切换语言广播
        Intent intent = new Intent(action_language);
        //设置多语言
        Locale locale = null;
        // Each known type also stores itself under "switch_language" so onCreate and onResume
        // reapply it; any other type leaves locale null and stores nothing.
        switch (type) {
            case 1:
                locale = Locale.CHINESE;
                SharedPreferencesUtils.setParam(this,
                        "switch_language", 1);

                break;

            case 2:
                locale = Locale.FRANCE;
                SharedPreferencesUtils.setParam(this,
                        "switch_language", 2);

                break;

            case 3:
                locale = Locale.ENGLISH;
                SharedPreferencesUtils.setParam(this,
                        "switch_language", 3);

                break;

            default:
                break;
        }
        // updateConfiguration changes the locale on this activity's resources in place, so strings
        // loaded afterwards use it.
        config.locale = locale;
        resources.updateConfiguration(config, dm);

        // On a manual switch the older activities are finished first, then the broadcast is sent
        // to this package only.
        if (!initFlag) {
            clearHistory();
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // onStop alone cannot tell a switch between activities from leaving the app, so process
        // importance decides; for example, pressing Home finds no foreground process, clears
        // isAppRun and logs A0001E.
        if (!isAppOnForeground()) {
            isAppRun = false;
            recordUserAction(CommonString.USER_ID, "A0001E"); // 应用切换到后台时记录用户行为
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 当前显示的activity接收连接状态变化
        evevt = this;
        netModile = NetUtil.getNetWrokState(this);

        // Only an instance that logged going to the background logs the return; for example, after
        // Home and reopening, this activity resumes, finds the app in the foreground and logs
        // A0001B.
        if (!isAppRun) {
            if (isAppOnForeground()) {
                isAppRun = true;
                recordUserAction(CommonString.USER_ID, "A0001B"); // 应用在后台切换到前台时记录用户行为
            }
        }
        // 获取存储的语言版本
        int type = (Integer) SharedPreferencesUtils.getParam(this,
                "switch_language", 0);

        // 语言对应类型
        // ①中文  ②法语  ③英文
        if (0 != type) {
            // Rereading the stored language on every resume picks up a switch made in another
            // activity while this one was stopped.
            switchLanguage(type, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity in onCreate.
        super.onDestroy();
        // 销毁当前activity
        activityUtils.removeActivity(this);
    }

    /**
     * @Title: isAppOnForeground
     * @Description: TODO 判断应用在前台还是后台
     * @return boolean true = 前台 false = 后台
     */
    public boolean isAppOnForeground() {
        // Looks for a running process whose name equals the package name and whose importance is
        // IMPORTANCE_FOREGROUND; a null process list counts as background.
        boolean isAppOnForeground = false;
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return isAppOnForeground;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isAppOnForeground = true;
                break;
            }
        }

        return isAppOnForeground;
    }

    /**
     * @Title: getVersion
     * @Description: TODO 获取应用版本号
     * @param @return
     * @return String
     */
    public String getVersion() {
        // Returns the empty string if the package info lookup throws.
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info;
            info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * @Title: getOSinfo
     * @Description: TODO 获取操作系统信息
     * @param @return
     * @return LastOSInfoBean
     */
    @SuppressLint("SimpleDateFormat")
    public LastOSInfoBean getOSinfo() {
        // The platform string comes from CommonString and the machine key is always empty; the
        // bean is never rebuilt once set.
        if (null == lastOSInfo) {
            String operatePlatform = CommonString.OPERATEPLATFORM;
            String os = android.os.Build.VERSION.RELEASE; // 操作系统版本
            String machineKey = ""; // 机器码：设备唯一标示，手机端为空
            String machineType = android.os.Build.MODEL; // 手机型号
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String date = formatter.format(curDate);
            lastOSInfo = new LastOSInfoBean();
            lastOSInfo.setOperatePlatform(operatePlatform);
            lastOSInfo.setOs(os);
            lastOSInfo.setMachineKey(machineKey);
            lastOSInfo.setMachineType(machineType);
            lastOSInfo.setLastLoginDate(date);
        }
        return lastOSInfo;
    }

    /**
     * @Title: showProgressDialog
     * @Description: TODO 显示ProgressDialog
     * @return void
     */
    public void showProgressDialog() {
        // The current dialog is dismissed before a new one is created, because overwriting pDialog
        // would leave the old dialog on screen with no reference to close it.
        if (null != pDialog) {
            pDialog.dismiss();
            pDialog = null;
        }
        pDialog = CustomProgressDialog.createDialog(this);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    /**
     * @Title: dismissProgressDialog
     * @Description: TODO 隐藏ProgressDialog
     * @return void
     */
    public void dismissProgressDialog() {
        // A dialog that exists but is not showing keeps its reference; the next showProgressDialog
        // dismisses and replaces it.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * @Title: showToast
     * @Description: TODO 显示短提示
     * @param @param toast
     * @return void
     */
    public void showToast(String toast) {
        // Built from the application context rather than this activity.
        Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * @Title: clearHistory
     * @Description: TODO 清空栈中以前的activity
     * @return void
     */
    public void clearHistory() {
        activityUtils.clearActivityHistory();
    }

    /**
     * @Title: exit
     * @Description: TODO 退出
     * @return void
     */
    public void exit() {
        activityUtils.finishActivity();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // An activity's onTouchEvent runs only for touches that no view consumed, so tapping empty
        // space hides the soft keyboard of the focused view before default handling.
        InputMethodManager im = (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // 关闭键盘
        if (null != BaseActivity.this.getCurrentFocus()) {
            im.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getWindowToken(), 0);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onNetChange(int netModile) {
        // Only stores the code; isNetConnect reads it later.
        this.netModile = netModile;
    }

    /**
     * @Title: isNetConnect
     * @Description: TODO 网络是否连接
     * @return boolean
     */
    public boolean isNetConnect() {
        // Only codes 0 and 1 count as connected; any other value, including the initial -1, counts
        // as disconnected.
        if (!(netModile == 0 || netModile == 1)) {
            return false;
        }
        return true;
    }
}
