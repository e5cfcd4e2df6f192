/*
 * Confirms the current password for the user in CommonString.USER_ID by posting it to
 * verifyAccount with type "1" and the stored push registration id. A passing response sets the
 * static CommonString.LG_PARAM from the returned user info. It then opens
 * ActivationUserInstructionsActivity, carrying the password as the "password" extra. Failures go
 * through CommonUtils.dealResponseError or a request_failed toast.
 */
package com.valtetro.mobileoffice.fun.activation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.LoginBean;
import com.valtetro.mobileoffice.bean.UserInfoBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码验证页面
 */

public class ActivationPWCheckActivity extends DefaultStatusAcitvity {
    private NavigationBar phone_tab_navbar;
    private EditText et_pw_input;

    /**
     * Non-null only while verifyAccount is pending; both callbacks clear it, so double taps send
     * one request.
     */
    private SentRequest loginRequest = null;
    /**
     * Holds the trimmed password from the last passing checkInput and is reused for the next
     * screen's extra.
     */
    private String pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pwd);
        init();
    }

    private void init(){
        et_pw_input = (EditText)findViewById(R.id.et_pw_input);
        phone_tab_navbar = (NavigationBar)findViewById(R.id.phone_tab_navbar);
        initTitleBar();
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
        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.check_pwd));
    }

    private void nextStep(){
        if (checkInput()){
            sentLoginRequest();
        }
    }

    private boolean checkInput(){
        // Leading and trailing spaces are dropped, so " abc " is sent as "abc".
        String numberStr = et_pw_input.getText().toString().trim();
        if (TextUtils.isEmpty(numberStr)){
            showToast(getString(R.string.password_null_error));
            et_pw_input.requestFocus();
            return false;
        }else {
            pw = numberStr;
        }
        return true;
    }

    private void sentLoginRequest(){
        if (loginRequest == null){
            showProgressDialog();
            Map<String,String> map = new HashMap<String, String>();
            map.put("userAccount", CommonString.USER_ID);
            map.put("userPassword", pw);
            map.put("type", "1");
            // Falls back to "-1" when no registration id has been saved under REGISTRATION_ID_KEY.
            map.put("registrationId", (String)SharedPreferencesUtils.getParam(this, CommonString.REGISTRATION_ID_KEY, "-1"));

            loginRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
                @Override
                public void responseSuccess(BaseResponse result) {
                    loginRequest = null;
                    dismissProgressDialog();
                    if (result.operateSuccess()){
                        LoginBean loginBean = GsonUtility.json2BeanObject(result.getData(), LoginBean.class);
                        UserInfoBean user = loginBean.getUserInfo();
                        // Only LG_PARAM is updated here; CommonString.USERINFO is left as it was.
                        CommonString.LG_PARAM = user.getLgParam();
                        Intent intent = new Intent(ActivationPWCheckActivity.this, ActivationUserInstructionsActivity.class);
                        // The same trimmed password that was verified is forwarded to the
                        // instructions screen.
                        intent.putExtra("password", pw);
                        startActivity(intent);
                    }else {
                        CommonUtils.dealResponseError(ActivationPWCheckActivity.this, result);
                    }
                }

                @Override
                public void responseFail() {
                    loginRequest = null;
                    dismissProgressDialog();
                    showToast(getString(R.string.request_failed));
                }
            }, "https://office.example/oapp/memacct/verifyAccount", map);
            loginRequest.send();
        }

    }

}
