/*
 * Shows the settings screen: onCreate inflates the layout, attaches this activity as click
 * listener to the rows, then asks the server whether an upgrade exists and reveals the new-version
 * badge if it does. The static CommonString.isNewVersion carries that badge state between visits,
 * so init can show the badge before any request returns, and the manual update check clears it.
 * onClick routes each row to another screen, a dialog, a version check through VersionManager, or
 * a server lookup of the current mobile number that must finish before the change-number screen
 * opens. Logout confirms first, then sends the logout request, resets the stored login state,
 * calls clearHistory and opens the login screen.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.activity.LoginActivity;
import com.valtetro.mobileoffice.bean.CheckVersionBean;
import com.valtetro.mobileoffice.bean.LastOSInfoBean;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.OldPhoneNumInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.VersionManager;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends DefaultStatusAcitvity implements View.OnClickListener {

    /**
     * Log tag; only onCreate writes with it.
     */
    public String TAG = SettingsActivity.class.getSimpleName();
    private NavigationBar phone_tab_navbar;

    /*
     * context
     */
    private Context mContext;
    /**
     * Cached in onCreate; read when building the forgot-password dialog.
     */
    private Resources res;
    /**
     * Each of these is looked up in init and given this activity as click listener, so onClick
     * must handle its id.
     */
    private TextView tvModifyPwd, tvGesturePwd, tvLanguage, tvNotification,
            tvFeedback, tvHelp, tvUpdate, tvLogout, tvSecurityIssues,tv_modify_cell_phone_numbe;
    /**
     * Badge next to the update row: made visible by init when the shared flag is set or by the
     * checkVersion callback, hidden again when the user taps the update row. It has no click
     * listener.
     */
    private ImageView ivNewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // The layout must be set before init, because init finds every view by id in it.
        setContentView(R.layout.activity_settings);
        // Stored before any request starts because both response callbacks pass mContext to
        // CommonUtils.dealResponseError or to a new Intent.
        mContext = this;
        res = getResources();
        // init runs before initData so that ivNewVersion is already assigned when the checkVersion
        // callback makes it visible.
        init();
        initData();
    }

    private void initData() {
        // If the package lookup fails, localVersion stays empty and the version check is still
        // sent with an empty version string.
        String localVersion  = "";
        try {
            localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        checkVersion(CommonString.USER_ID, CommonString.LG_PARAM,localVersion, getOSinfo());
    }

    /**
     * Sends the silent background version check. lgParam and osInfo are dereferenced while
     * building the map, so neither may be null. Only a successful, parseable response changes
     * anything; server errors go to CommonUtils.dealResponseError and transport failures are
     * ignored.
     */
    public void checkVersion(String userId, LgParamBean lgParam, String localVersion, LastOSInfoBean osInfo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("version", localVersion);//客户端当前的版本号
        map.put("osInfo", osInfo.getLastOSInfo());
        map.put("flag", "1");

        SentRequest sentRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
            @Override
            public void responseSuccess(BaseResponse result) {
                if(!result.operateSuccess()){
                    CommonUtils.dealResponseError(mContext, result);
                }else {
                    // Any non-null parsed bean counts as a new version; no field of the bean is
                    // read here.
                    CheckVersionBean bean = (CheckVersionBean) GsonUtility.json2BeanObject(result.getData(), CheckVersionBean.class);
                    if(null != bean){
                        // Set before the UI update, so a screen opened later sees the badge state
                        // even if this activity is gone.
                        CommonString.isNewVersion = true;
                        // The visibility change is posted with runOnUiThread so it happens on the
                        // main thread whatever thread delivers the response.
                        SettingsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivNewVersion.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }

            // Left empty: on a failed request the badge and the shared flag stay as they were.
            @Override
            public void responseFail() {

            }
        }, "https://office.example/app/upgrade/checkVersion", map);

        sentRequest.send();
    }

    private void init() {
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();

        tvModifyPwd = (TextView) findViewById(R.id.tv_modify_pwd);
        tvModifyPwd.setOnClickListener(this);

        tvGesturePwd = (TextView) findViewById(R.id.tv_gesture_pwd);
        tvGesturePwd.setOnClickListener(this);

        tvLanguage = (TextView) findViewById(R.id.tv_language_setting);
        tvLanguage.setOnClickListener(this);

        tvNotification = (TextView) findViewById(R.id.tv_notification_setting);
        tvNotification.setOnClickListener(this);

        tvFeedback = (TextView) findViewById(R.id.tv_suggestion_feedback);
        tvFeedback.setOnClickListener(this);

        tvHelp = (TextView) findViewById(R.id.tv_user_forget);
        tvHelp.setOnClickListener(this);

        tvUpdate = (TextView) findViewById(R.id.tv_check_update);
        tvUpdate.setOnClickListener(this);

        ivNewVersion = (ImageView) findViewById(R.id.tv_new_version);

        tv_modify_cell_phone_numbe= (TextView) findViewById(R.id.tv_modify_cell_phone_numbe);
        tv_modify_cell_phone_numbe.setOnClickListener(this);

        // Placed after ivNewVersion is found; shows the badge from an earlier check at once,
        // without waiting for this visit's request.
        if(CommonString.isNewVersion){
            ivNewVersion.setVisibility(View.VISIBLE);
        }

        tvLogout = (TextView) findViewById(R.id.tv_logout);
        tvLogout.setOnClickListener(this);

        // Share and about rows are kept only as locals because nothing outside init and onClick
        // uses them.
        TextView tv_share= (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);

        TextView tv_about= (TextView) findViewById(R.id.tv_about);
        tv_about.setOnClickListener(this);

    }

    private void initTitleBar() {

        // The back icon only finishes this screen; the right slot is hidden since the settings
        // screen has no header action.
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.this.finish();
            }
        });

        HelperTabNavBar.setRightGone(phone_tab_navbar);

        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.setting_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Most rows pass a row-specific action code to recordUserAction before acting; share,
            // about, forgot-password and logout do not at this point.
            case R.id.tv_modify_pwd:
                //修改密码
                recordUserAction(CommonString.USER_ID, "C0005B");
                Intent modifyPwdIntent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(modifyPwdIntent);
                break;
            // The dialog only shows a message; its positive button handler is empty, so tapping it
            // just closes the dialog.
            case R.id.tv_user_forget:
                //忘记密码
                new AlertDialog.Builder(this)
                        .setMessage(res.getString(R.string.setting_psw))
                        .setPositiveButton(getString(R.string.sure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).create().show();
                break;
            case R.id.tv_gesture_pwd:
                //手势密码
                recordUserAction(CommonString.USER_ID, "C0006B");
                Intent gestureIntent =new Intent(this, GesturePwdManageActivity.class);
                startActivity(gestureIntent);
                break;

            // Does not open the change-number screen directly: modifyPhoneNum first fetches the
            // current number, and volleyOldPhoneResponseContent opens the screen with it.
            case R.id.tv_modify_cell_phone_numbe:
                //修改手机号码
                recordUserAction(CommonString.USER_ID, "C0007B");
                modifyPhoneNum(CommonString.USER_ID);

                break;

            case R.id.tv_language_setting:
                //首选语言
                recordUserAction(CommonString.USER_ID, "C0008B");
                Intent languageIntent =new Intent(this, LanguageSwitchActivity.class);
                startActivity(languageIntent);
                break;

            case R.id.tv_notification_setting:
                //消息通知
                recordUserAction(CommonString.USER_ID, "C0009B");
                Intent notificationIntent =new Intent(this, PushManagerActivity.class);
                startActivity(notificationIntent);
                break;

            case R.id.tv_suggestion_feedback:
                //意见反馈
                recordUserAction(CommonString.USER_ID, "C0010B");
                Intent feedbackIntent =new Intent(this, SuggestionFeedbackActivity.class);
                startActivity(feedbackIntent);
                break;

            case R.id.tv_share:
                // 分享
                Intent shareIntent =new Intent(this, ShareActivity.class);
                startActivity(shareIntent);
                break;

            case R.id.tv_check_update:
                recordUserAction(CommonString.USER_ID, "C0012B");
                //检查新版本
                ivNewVersion.setVisibility(View.GONE);
                CommonString.isNewVersion = false;
                showProgressDialog();
                String localVersion  = "";
                try {
                    localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                VersionManager manager = new VersionManager(SettingsActivity.this);
                manager.checkVersion(1, CommonString.USER_ID, CommonString.LG_PARAM,localVersion, getOSinfo(), new VersionManager.IOnVersionCheckResult() {
                    @Override
                    public void onResult(String result) {
                        dismissProgressDialog();
                        // A result string is shown as a toast unless it is empty or exactly
                        // "dismiss". Both onResult and onFailed dismiss the progress dialog and
                        // record C0012E, so the check ends the same way on either path.
                        if(!TextUtils.isEmpty(result)  && !TextUtils.equals(result,"dismiss")){
                            showToast(result);
                        }

                        recordUserAction(CommonString.USER_ID, "C0012E");
                    }

                    @Override
                    public void onFailed() {
                        dismissProgressDialog();
                        recordUserAction(CommonString.USER_ID, "C0012E");
                    }
                });
                break;

            case R.id.tv_about:
                //关于
                Intent aboutIntent =new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;

            case R.id.tv_logout:
                //登出
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.ensure_logout))
                        .setPositiveButton(getString(R.string.sure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        doLogoutRequest();
                                    }
                                })
                        .setNegativeButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the progress dialog before sending; both branches of volleyOldPhoneResponseContent
     * dismiss it, so every outcome of this request clears it.
     */
    private void modifyPhoneNum(String user_id) {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", user_id);
        SentRequest sentRequest = new SentRequest(volleyOldPhoneResponseContent, "https://office.example/app/userInfo/getUserMobile", map);
        sentRequest.send();
    }
    /**
     * Kept as a field so modifyPhoneNum can pass the same callback object each time a request is
     * made.
     */
    BaseRequest.VolleyResponseContent volleyOldPhoneResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // Success is judged by the response code being the string "200", not by operateSuccess
            // as in the other requests here. For example a code of "500" goes to dealResponseError
            // and no screen opens.
            if (result.getResponseCode().equals("200")) {
                OldPhoneNumInfo numInfo = (OldPhoneNumInfo) GsonUtility.json2BeanObject(result.getData(),OldPhoneNumInfo.class);
                String phoneNum = numInfo.getMobilePhone();
                Intent intent = new Intent(mContext,ModifyCellPhoneNumbeActivity.class);
                // The fetched number is handed to ModifyCellPhoneNumbeActivity under the extra key
                // "phoneNum".
                intent.putExtra("phoneNum",phoneNum);
                startActivity(intent);
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            // Dismissed after startActivity on success and after dealResponseError otherwise, so
            // the dialog stays up until the response is handled.
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            dismissProgressDialog();
            // Transport failures show the generic request-failed toast and open nothing.
            showToast(getString(R.string.request_failed));
        }
    };

    /**
     * 登出的网络请求
     */
    private void doLogoutRequest() {
        recordUserAction(CommonString.USER_ID, "C0014B");
        Map<String, String> map = new HashMap<>();
        map.put("userId", CommonString.USER_ID);
        map.put("lgParam", CommonString.LG_PARAM.getLgParam());
        // Sent with a null callback, so the server's answer is never read; the local reset below
        // runs straight away whether or not the logout reaches the server.
        SentRequest sentRequest = new SentRequest(null, "https://office.example/app/memacct/logout", map);
        sentRequest.send();

        // Passes "-1" to CommonUtils.encryptPW in place of a real password value.
        CommonUtils.encryptPW(this, "-1");

        // Replaced with an empty bean instead of null, so later code that calls
        // CommonString.LG_PARAM.getLgParam() still has an object to call it on.
        CommonString.LG_PARAM = new LgParamBean("", 0);

        clearHistory();

        //跳转到登录页
        Intent intent = new Intent(this, LoginActivity.class);
        // This activity is not finished here; only the login screen is started after clearHistory.
        startActivity(intent);
    }

}
