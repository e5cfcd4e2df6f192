/*
 * Sets a new password for the user in CommonString.USER_ID, and the "isForgetPsd" extra chooses
 * what follows. After setPassword succeeds, forgot mode opens LoginActivity and records "C0004E".
 * Activation mode instead chains a verifyAccount login with the same password, stores LG_PARAM and
 * USERINFO, and opens ActivationUserInstructionsActivity with the password. The two requests have
 * separate in-flight guards, and the login starts only from the setPassword success callback.
 */
package com.valtetro.mobileoffice.fun.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.activity.LoginActivity;
import com.valtetro.mobileoffice.bean.LoginBean;
import com.valtetro.mobileoffice.bean.UserInfoBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活页面-设置初始密码/忘记密码页面-设置密码
 */

public class ActivationSetPWActivity extends DefaultStatusAcitvity {
    private NavigationBar phone_tab_navbar;
    private EditText et_pw_input;
    private EditText et_pw_input_again;
    /**
     * Hidden in init, so the skip link and the tip area never appear on this screen.
     */
    private TextView tv_skip;
    private LinearLayout tipLayout;

    /**
     * Guards setPassword; it is non-null only while that call is pending and is cleared in both
     * callbacks.
     */
    private SentRequest setPwdRequest = null;
    /**
     * Guards the chained verifyAccount call separately, since it begins after setPwdRequest has
     * already been cleared.
     */
    private SentRequest loginRequest = null;
    /**
     * Trimmed first entry; it is sent to setPassword, reused for the login and forwarded as an
     * extra.
     */
    private String pw;
    private String pw_again;
    private boolean isForgetPsd; // 是否是从忘记密码页面进入的标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_setpw);
        isForgetPsd = getIntent().getBooleanExtra("isForgetPsd", false);
        init();
    }

    private void init(){
        phone_tab_navbar = (NavigationBar)findViewById(R.id.phone_tab_navbar);
        initTitleBar();

        et_pw_input = (EditText)findViewById(R.id.et_pw_input);
        et_pw_input_again = (EditText)findViewById(R.id.et_pw_input_again);


        tipLayout = (LinearLayout)findViewById(R.id.tip_layout);
        tipLayout.setVisibility(View.GONE);

        tv_skip = (TextView)findViewById(R.id.tv_skip);
        tv_skip.setVisibility(View.GONE);

    }

    private void initTitleBar(){
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });

        // Each mode gets its own title string.
        if (isForgetPsd) {
            HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.set_initial_pw1));
        } else {
            HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.set_initial_pw));
        }

    }

    private void nextStep(){
        if (checkInput()){
            sentCheckRequest();
        }
    }

    private boolean checkInput(){
        pw = et_pw_input.getText().toString().trim();
        pw_again = et_pw_input_again.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and focus
        // goes to the first field.
        if (pw.equals("") || pw_again.equals("")){
            showToast(getString(R.string.password_null_error));
            et_pw_input.requestFocus();
            return false;
        }
        // The comparison is exact and case-sensitive: "Abc" and "abc" differ, and focus moves to
        // the confirmation field.
        if (!pw.equals(pw_again)){
            showToast(getString(R.string.pwd_different_failed));
            et_pw_input_again.requestFocus();

            return false;
        }
        return true;
    }

    private void sentCheckRequest(){
        if (setPwdRequest == null){
            showProgressDialog();
            Map<String,String> map = new HashMap<String, String>();
            map.put("userId", CommonString.USER_ID);
            map.put("password", pw);
            // Platform and OS from getOSinfo are joined with an underscore into one value.
            map.put("osVersion", getOSinfo().getOperatePlatform() + "_" + getOSinfo().getOs());
            map.put("phoneType", getOSinfo().getMachineType());
            // Sends "-1" when no registration id is stored.
            map.put("registrationId", (String)SharedPreferencesUtils.getParam(this, CommonString.REGISTRATION_ID_KEY, "-1"));
            map.put("versionNum", getVersion());

            setPwdRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
                @Override
                public void responseSuccess(BaseResponse result) {
                    setPwdRequest = null;
                    // The dialog is dismissed before a possible chained login, which shows its
                    // own.
                    dismissProgressDialog();
                    if (result.operateSuccess()){
                        if (isForgetPsd) { // 若为忘记密码激活流程,设置密码后直接返回登录页面
                            Intent intent = new Intent(ActivationSetPWActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // The action is recorded after LoginActivity starts; this screen is
                            // not finished.
                            recordUserAction(CommonString.USER_ID, "C0004E");
                        } else {
                            // Activation mode logs in straight away with the password just set.
                            sentLoginRequest();
                        }
                    }else {
                        CommonUtils.dealResponseError(ActivationSetPWActivity.this, result);
                    }
                }

                @Override
                public void responseFail() {
                    setPwdRequest = null;
                    dismissProgressDialog();
                    showToast(getString(R.string.request_failed));
                }
            }, "https://office.example/oapp/memacct/setPassword", map);
            setPwdRequest.send();
        }

    }
    private void sentLoginRequest(){
        if (loginRequest == null){
            showProgressDialog();
            Map<String,String> map = new HashMap<String, String>();
            // Same account and password as the setPassword call, since USER_ID and pw are
            // unchanged between the two requests.
            map.put("userAccount", CommonString.USER_ID);
            map.put("userPassword", pw);
            map.put("type", "1");
            map.put("osVersion", getOSinfo().getOperatePlatform() + "_" + getOSinfo().getOs());
            map.put("phoneType", getOSinfo().getMachineType());
            map.put("versionNum", getVersion());
            map.put("registrationId", (String)SharedPreferencesUtils.getParam(this, CommonString.REGISTRATION_ID_KEY, "-1"));
            loginRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
                @Override
                public void responseSuccess(BaseResponse result) {
                    loginRequest = null;
                    dismissProgressDialog();
                    if (result.operateSuccess()){
                        LoginBean loginBean = GsonUtility.json2BeanObject(result.getData(), LoginBean.class);
                        UserInfoBean user = loginBean.getUserInfo();
                        // Unlike the password-check screen, this path also stores the whole user
                        // info in the static USERINFO.
                        CommonString.LG_PARAM = user.getLgParam();
                        CommonString.USERINFO = loginBean.getUserInfo();
                        Intent intent = new Intent(ActivationSetPWActivity.this, ActivationUserInstructionsActivity.class);
                        // The new password travels to the instructions screen as the "password"
                        // extra.
                        intent.putExtra("password", pw);
                        startActivity(intent);
                    }else {
                        CommonUtils.dealResponseError(ActivationSetPWActivity.this, result);
                    }
                }

                @Override
                public void responseFail() {
                    // If the login fails in transport, the password is already set on the server;
                    // tapping "next" again repeats setPassword before logging in.
                    loginRequest = null;
                    dismissProgressDialog();
                    showToast(getString(R.string.request_failed));
                }
            }, "https://office.example/oapp/memacct/verifyAccount", map);
            loginRequest.send();
        }

    }

}
