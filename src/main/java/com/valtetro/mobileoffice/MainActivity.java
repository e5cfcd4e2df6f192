/*
 * Launch screen flow: it loads the stored login name into CommonString.USER_ID, initialises push
 * and the language setting, then asks VersionManager whether to continue. If the check allows it,
 * the screen starts DaemonService and tries an automatic login with the stored credentials. It
 * goes to LoginActivity when no credentials are stored or the server answers 202, and to
 * HomeActivity when offline, after other server errors or after a network failure. A successful
 * login fills the shared CommonString user fields and fires the password-expiry and platform-info
 * requests before opening HomeActivity. The progress dialog shown at the version check stays up
 * until one of these branches closes it, and both navigation helpers finish this activity.
 */
package com.valtetro.mobileoffice;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.activity.HomeActivity;
import com.valtetro.mobileoffice.activity.LoginActivity;
import com.valtetro.mobileoffice.bean.LoginBean;
import com.valtetro.mobileoffice.service.DaemonService;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import com.valtetro.mobileoffice.util.VersionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MainActivity
 * @Description: TODO 主界面
 */
public class MainActivity extends TransparentStatusAcitvity {
    public String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        // "-1" is the default when no login name is stored; autoLogin treats it as missing
        // credentials, and checkVersion sends it as the user ID.
        CommonString.USER_ID = (String) SharedPreferencesUtils.getParam(
                MainActivity.this, CommonString.LOGINUSERNAME, "-1");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 保存推送消息ID
        if (getIntent().hasExtra("msgId")) {
            // A msgId extra on the launching intent is kept in the shared CommonString.extraMsgId.
            CommonString.extraMsgId = getIntent().getStringExtra("msgId");
        }

        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 极光推送
        JPushInterface.onPause(MainActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 极光推送
        JPushInterface.onResume(MainActivity.this);
    }

    /**
     * @Title: init
     * @Description: TODO 初始化数据
     * @return void
     */
    private void init() {
        // 初始化极光推送
        JPushInterface.init(getApplicationContext());

        // 初识化语言版本 默认为中文
        // ①中文  ②法语  ③英文
        int type = (Integer) SharedPreferencesUtils.getParam(this,
                "switch_language",
                -1);
        // 初始化设置显示内容语言
        if (-1 == type) {
            // With no stored value (-1), Chinese (type 1) is saved without calling switchLanguage,
            // so the current locale stays for this launch; otherwise the stored type is applied.
            SharedPreferencesUtils.setParam(this,
                    "switch_language", 1);
        } else {
            switchLanguage(type, true);
        }

        // Runs after push and language setup; everything else in the launch flow follows from its
        // callback.
        checkVersion();
    }

    /**
     * @Title: checkVersion
     * @Description: TODO 检查版本 若有新版本，则展示版本更新提示
     * @return void
     */
    private void checkVersion() {
        // This dialog is closed by whichever branch ends the launch flow, in some cases only after
        // a network response.
        showProgressDialog();
        String version = "";
        try {
            // The version stays empty if the package lookup fails.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        VersionManager vm = new VersionManager(this);
        vm.checkVersion(
                0, CommonString.USER_ID,
                CommonString.LG_PARAM, version, getOSinfo(),
                new VersionManager.IOnVersionCheckResult() {
                    @Override
                    public void onResult(String result) {
                        // 返回"dismiss"时只关闭进度框，否则继续启动
                        if (TextUtils.equals(result, "dismiss")) {
                            // A "dismiss" result only closes the dialog and leaves this activity
                            // on screen; any other result, including null, continues with start.
                            dismissProgressDialog();
                        } else {
                            start();
                        }
                    }

                    @Override
                    public void onFailed() {
                        // On a failed check the dialog closes and this activity finishes without
                        // starting the service or logging in.
                        dismissProgressDialog();
                        MainActivity.this.finish(); // 无法更新版本，关闭APP
                    }
                });
    }

    /**
     * @Title: sendCheckPassword
     * @Description: TODO 密码过期剩余天数提示
     * @return void
     */
    private void sendCheckPassword() {
        // Sends userId and lgParam; on success it reads residue from the data JSON and shows the
        // out_of_date string with it unless residue is "-1". A missing key throws JSONException,
        // which is only printed, and a network failure is ignored.
        final Map<String, String> map = new HashMap<String, String>();
        // 用户ID
        map.put("userId", CommonString.USER_ID);
        // 配置参数
        map.put("lgParam", CommonString.LG_PARAM.getLgParam());

        final String requestValue = "/oapp/memacct/checkPassword";
        final String url = "https://api.example" + requestValue;
        new SentRequest(
                new BaseRequest.VolleyResponseContent() {
                    @Override
                    public void responseSuccess(BaseResponse result) {
                        if (result.operateSuccess()) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.getData());
                                String residue = jsonObject.getString("residue");
                                if (!TextUtils.equals("-1", residue)) {
                                    showToast(String.format(getString(R.string.out_of_date), residue));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void responseFail() {

                    }
                }, url, map
        ).send();
    }

    /**
     * @Title: start
     * @Description: TODO 程序开始执行入口
     */
    private void start() {
        // The service is started before the login attempt, however the login ends.
        Intent i = new Intent();
        i.setClass(this, DaemonService.class);
        startService(i);
        autoLogin();
    }

    /**
     * @Title: autoLogin
     * @Description: TODO 自动登录
     * @return void
     */
    private void autoLogin() {
        // Both values fall back to "-1" when not stored, and either one being "-1" means no usable
        // credentials.
        String jobNumber = CommonString.USER_ID;
        String pw = (String) SharedPreferencesUtils.getParam(MainActivity.this, CommonString.LOGINPWD, "-1");
        if (jobNumber.equals("-1") || pw.equals("-1")) {
            // 跳转到登录页面
            jumpToLoginActivity();
        } else {
            // 进行自动登录
            // 记录用户行为日志
            if (isNetConnect()) {
                // Online: log C0002B and send the login request, returning early so the dialog
                // stays up until the response callback closes it.
                recordUserAction(jobNumber, "C0002B");
                // 登录请求，进度框在请求返回后关闭
                sentLoginRequest(jobNumber, pw);
                return;
            } else {
                // Offline with stored credentials, the user still goes to HomeActivity without a
                // server login.
                showToast(getString(R.string.network_disconnected_error));
                jumpToHomeActivity();
            }
        }
        // Reached only by the two branches that navigate at once.
        dismissProgressDialog();
    }

    /**
     * @Title: sentLoginRequest
     * @Description: TODO 登录请求
     * @param @param jobNumber
     * @param @param pw
     * @return void
     */
    private void sentLoginRequest(String jobNumber, String pw) {
        // type "2" and versionNum are sent with the credentials; osVersion joins the platform and
        // the OS release with an underscore, so release 9 gives a value ending in "_9".
        final Map<String, String> map = new HashMap<>();
        map.put("userAccount", jobNumber);
        map.put("userPassword", pw);
        map.put("type", "2");
        // 用户平台信息（平台+系统版本号）
        map.put("osVersion", getOSinfo().getOperatePlatform() + "_" + getOSinfo().getOs());
        // 手机型号
        map.put("phoneType", getOSinfo().getMachineType());
        // 获取极光推送注册Id
        String registrationID = (String) SharedPreferencesUtils.getParam(this,
                CommonString.REGISTRATION_ID_KEY, "-1");
        map.put("registrationId", registrationID);
        map.put("versionNum", getVersion());
        final String requestValue = "/oapp/memacct/login";
        final String url = "https://api.example" + requestValue;
        new SentRequest(
                new BaseRequest.VolleyResponseContent() {
                    @Override
                    public void responseSuccess(BaseResponse result) {
                        // Closed before any navigation on every outcome of the response.
                        dismissProgressDialog();
                        // 请求成功,处理返回数据
                        if (result.operateSuccess()) {
                            // USERINFO, USER_ID and LG_PARAM are replaced from the server's user
                            // info, so the follow-up requests use the server's user ID rather than
                            // the stored login name.
                            LoginBean loginBean = (LoginBean) GsonUtility.json2BeanObject(result.getData(), LoginBean.class);

                            CommonString.USERINFO = loginBean.getUserInfo();
                            CommonString.USER_ID = CommonString.USERINFO.getUserId();
                            CommonString.LG_PARAM = CommonString.USERINFO.getLgParam();
                            SharedPreferencesUtils.setParam(MainActivity.this, CommonString.USERNAME, CommonString.USERINFO.getUserName());

                            // 密码过期提示
                            if (!TextUtils.isEmpty(CommonString.USER_ID) && !TextUtils.equals(CommonString.USER_ID, "-1")) {
                                // Runs only for a user ID that is neither empty nor "-1"; neither
                                // follow-up request is awaited before navigating.
                                sendCheckPassword();  //密码过期剩余天数提示
                            }
                            // 保存用户平台信息
                            sendPlatformInfo();
                            jumpToHomeActivity();
                        } else {
                            // 请求失败,处理
                            CommonUtils.dealResponseError(MainActivity.this, result);

                            // 用户ID和密码不匹配，则跳到登录页面
                            if (result.getResponseCode().equals("202")) {
                                // Code 202 sends the user to LoginActivity; any other server error
                                // still opens HomeActivity after dealResponseError has handled it.
                                jumpToLoginActivity();
                            } else {
                                jumpToHomeActivity();
                            }
                        }

                    }

                    @Override
                    public void responseFail() {
                        dismissProgressDialog();
                        // 请求失败,处理
                        showToast(MainActivity.this.getString(R.string.request_failed));
                        // A network failure also ends on HomeActivity.
                        jumpToHomeActivity();
                    }
                }, url, map
        ).send();
    }

    /**
     * @Title: sendPlatformInfo
     * @Description: TODO 保存用户平台信息
     * @return void
     */
    private void sendPlatformInfo() {

        // Sends the OS info string from the cached bean; server errors go through
        // dealResponseError with the application context, and a network failure shows
        // request_failed.
        final Map<String, String> map = new HashMap<>();
        // 用户ID
        map.put("userId", CommonString.USER_ID);
        // 配置参数
        map.put("lgParam", CommonString.LG_PARAM.getLgParam());
        // 操作系统信息
        map.put("osInfo", getOSinfo().getLastOSInfo());

        final String requestValue = "/oapp/memacct/sendPlatformInfo";
        final String url = "https://api.example" + requestValue;
        new SentRequest(
                new BaseRequest.VolleyResponseContent() {
                    @Override
                    public void responseSuccess(BaseResponse result) {
                        dismissProgressDialog();
                        // 请求成功,处理返回数据
                        if (!result.operateSuccess()) {
                            // 请求失败,处理
                            CommonUtils.dealResponseError(MainActivity.this.getApplicationContext(), result);
                        }
                    }

                    @Override
                    public void responseFail() {
                        dismissProgressDialog();
                        // 请求失败,处理
                        showToast(MainActivity.this.getString(R.string.request_failed));
                    }
                }, url, map
        ).send();
    }

    /**
     * @Title: jumpToLoginActivity
     * @Description: TODO 跳到登录页面
     * @return void
     */
    private void jumpToLoginActivity() {
        // finish removes this launch screen, so Back from the next screen does not return here.
        Intent i = new Intent();
        i.setClass(this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * @Title: jumpToHomeActivity
     * @Description: TODO 跳到首页主界面
     * @return void
     */
    private void jumpToHomeActivity() {
        Log.d(TAG, "jumpToHomeActivity");
        Intent i = new Intent();
        i.setClass(this, HomeActivity.class);
        startActivity(i);
        // Same finish as jumpToLoginActivity, so HomeActivity replaces this screen.
        finish();
    }

}
