/*
 * First activation screen: checks the work number and password, then fetches the mobile number on
 * record. nextStep runs local checks and then sends verifyAccount. Its success callback stores the
 * login parameter, user info and user id in static CommonString fields, and only then calls
 * sentPhone with that id. The second callback opens the phone screen with the password and the
 * returned number. That screen and the notes screen read CommonString.USER_ID and LG_PARAM, so the
 * verify step must finish first.
 */
package com.valtetro.mobileoffice.fun.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.LoginBean;
import com.valtetro.mobileoffice.bean.OldPhoneNumInfo;
import com.valtetro.mobileoffice.bean.UserInfoBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class UserActivationActivity extends DefaultStatusAcitvity{

    private EditText et_numbers_input;
    private EditText et_psd_input;
    private TextView tv_forget_AD_psd;
    /**
     * Stays empty until nextStep runs, so pressing Back before Next records the action with an
     * empty user name.
     */
    private String userName = "";
    private NavigationBar phone_tab_navbar;

    /**
     * Saved by nextStep and read later by the phone-number callback, which forwards it to the next
     * screen.
     */
    private String passWord;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_activation);
        mContext = this;
        init();
        initTitleBar();
    }

    //请求回调
    BaseRequest.VolleyResponseContent volleyVerifyAccountResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            // Only operateSuccess() counts as a valid login; otherwise the shared error handler
            // reports the result.
            if (result.operateSuccess()) {
                // These static assignments must happen before sentPhone, because it takes its user
                // id from CommonString.USER_ID set just above.
                LoginBean loginBean = (LoginBean) GsonUtility.json2BeanObject(result.getData(), LoginBean.class);
                UserInfoBean userInfo = loginBean.getUserInfo();
                CommonString.LG_PARAM = userInfo.getLgParam();
                CommonString.USERINFO = loginBean.getUserInfo();
                CommonString.USER_ID = CommonString.USERINFO.getUserId();
                // The dialog is closed here because sentPhone opens a new one straight away, and
                // that dialog is closed in the phone callback.
                dismissProgressDialog();
                sentPhone(CommonString.USER_ID);
            } else {
                CommonUtils.dealResponseError(mContext, result);
                dismissProgressDialog();
            }
        }

        @Override
        public void responseFail() {
            dismissProgressDialog();
            showToast(getString(R.string.request_failed));
        }
    };

    BaseRequest.VolleyResponseContent volleyOldPhoneResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // This callback checks for the string response code "200" instead of operateSuccess().
            if (result.getResponseCode().equals("200")) {
                OldPhoneNumInfo oldPhoneNumInfo = (OldPhoneNumInfo) GsonUtility.json2BeanObject(result.getData(), OldPhoneNumInfo.class);
                String phoneNum = oldPhoneNumInfo.getMobilePhone();
                Intent intent = new Intent(mContext, UserActivationPhoneActivity.class);
                intent.putExtra("password",passWord);
                intent.putExtra("phoneNum",phoneNum);
                startActivity(intent);
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            // The dialog is closed on both branches, after the next screen is started or the error
            // is shown.
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            dismissProgressDialog();
            showToast(getString(R.string.request_failed));
        }
    };

    private void init() {
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);

        et_numbers_input = (EditText) findViewById(R.id.et_numbers_input);
        et_psd_input = (EditText) findViewById(R.id.et_psd_input);

        tv_forget_AD_psd = (TextView) findViewById(R.id.tv_forget_AD_psd);
        tv_forget_AD_psd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The forgot-password link leaves this flow and opens ActivationActivity.
                Intent intent = new Intent(mContext, ActivationActivity.class);
                startActivity(intent);
            }
        });

    }


    private void initTitleBar(){
        //初始化标题栏数据
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the back action with whatever user name the last nextStep stored.
                recordUserAction(userName, "C0003E");
                finish();
            }
        });

        HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });

        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.activation));
    }

    //下一步
    protected void nextStep() {
        userName = et_numbers_input.getText().toString().trim();
        passWord = et_psd_input.getText().toString().trim();
        // "-1" is the default that means no user name was saved from an earlier login.
        String localUserName = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1");

        // The checks run in order and only the first failure shows a toast, so an empty field is
        // reported before a bad length.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            // 提示输入账号密码为空
            showToast(getString(R.string.user_name_null_password_nullerror));
        } else if (userName.length() != 7) {
            // 提示账号格式错误
            showToast(getResources().getString(R.string.user_name_format_error));
        }
        else if (!localUserName.equals("-1")&&!userName.toLowerCase().equals(localUserName.toLowerCase())) {
            //与上次登陆的工号不一致
            showToast(getString(R.string.wrong_username_error));
        } else if (! isNetConnect()) {
            //网络状态不佳
            showToast(getString(R.string.network_disconnected_error));
        } else {
            // 提示输入正确，进入下一个页面
            recordUserAction(userName, "C0001B");
            sentVerifyAccount(userName, passWord);
        }
    }

    // 发送验证用户名和密码正确性的请求
    private void sentVerifyAccount(String userName, String passWord) {
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userAccount", userName);
        map.put("userPassword", passWord);
        // Builds osVersion as platform and OS joined by an underscore from getOSinfo().
        map.put("osVersion", getOSinfo().getOperatePlatform() + "_" + getOSinfo().getOs());
        map.put("phoneType", getOSinfo().getMachineType());
        // Sends "-1" as the registration id when none has been saved yet.
        map.put("registrationId", (String) SharedPreferencesUtils.getParam(this, CommonString.REGISTRATION_ID_KEY, "-1"));
        map.put("versionNum",getVersion());
        SentRequest sentRequest = new SentRequest(volleyVerifyAccountResponseContent, "https://mobile-office.example/oapp/memacct/verifyAccount", map);
        sentRequest.send();
    }

    // 获取用户原手机号
    protected void sentPhone(String userId) {
        // This dialog is closed by volleyOldPhoneResponseContent on success, error or failure.
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        SentRequest sentRequest = new SentRequest(volleyOldPhoneResponseContent, "https://mobile-office.example/oapp/userInfo/getUserMobile", map);
        sentRequest.send();
    }


}
