/*
 * Collects an ID card number for the user held in CommonString.USER_ID and sends both to
 * checkIdentity. Input must be exactly 18 characters after trimming. The server's reply is judged
 * on two levels: operateSuccess for the call itself, then the bean's code, where "00" opens
 * ActivationPWCheckActivity and anything else shows the server message.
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
import com.valtetro.mobileoffice.bean.CheckIdentityBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户身份信息验证页面
 */

public class ActivationAuthenticationActivity extends DefaultStatusAcitvity{
    private NavigationBar phone_tab_navbar;
    private EditText et_idcard_input;
    /**
     * Set only by a passing checkInput, so it always holds an 18-character trimmed value when the
     * request is built.
     */
    private String idcard_num;
    /**
     * Non-null only while checkIdentity is pending; both callbacks reset it, so repeated "next"
     * taps send nothing extra.
     */
    private SentRequest checkIdentifyRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_authentication);
        init();
    }

    private void init(){
        phone_tab_navbar = (NavigationBar)findViewById(R.id.phone_tab_navbar);
        et_idcard_input = (EditText)findViewById(R.id.et_idcard_input);
        initTitleBar();
    }

    private void initTitleBar(){
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply closes the screen, with no user action recorded, unlike the first
                // activation screen.
                finish();
            }
        });
        HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.activation_authentication));
    }

    private void nextStep(){
        if (checkInput()){
            sentCheckRequest();
        }
    }

    private boolean checkInput(){
        String numberStr = et_idcard_input.getText().toString().trim();
        // Only length is checked, not the characters: a 17-character entry is rejected, while any
        // 18 characters pass. The empty test is covered by the length test as well.
        if (TextUtils.isEmpty(numberStr) || numberStr.length() != 18){
            showToast(getString(R.string.idcard_number_input_error));
            // Focus returns to the field so the user can correct it straight away.
            et_idcard_input.requestFocus();
            return false;
        }else {
            idcard_num = numberStr;
        }
        return true;
    }

    private void sentCheckRequest(){
        if (checkIdentifyRequest == null){
            showProgressDialog();
            Map<String,String> map = new HashMap<String, String>();
            // The user id comes from the shared static set by ActivationActivity, not from an
            // extra on this screen's intent.
            map.put("userId", CommonString.USER_ID);
            map.put("identity", idcard_num);
            checkIdentifyRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
                @Override
                public void responseSuccess(BaseResponse result) {
                    // The guard is cleared before parsing, so a new attempt is possible whatever
                    // the outcome.
                    checkIdentifyRequest = null;
                    dismissProgressDialog();
                    if (result.operateSuccess()){
                        CheckIdentityBean bean = GsonUtility.json2BeanObject(result.getData(), CheckIdentityBean.class);
                        if (bean.getCode().equals("00")){
                            Intent intent = new Intent(ActivationAuthenticationActivity.this, ActivationPWCheckActivity.class);
                            startActivity(intent);
                        } else {
                            // A non-"00" code shows the server-supplied message as-is and keeps
                            // the user on this screen.
                            showToast(bean.getMsg());
                        }
                    }else {
                        CommonUtils.dealResponseError(ActivationAuthenticationActivity.this, result);
                    }
                }

                @Override
                public void responseFail() {
                    checkIdentifyRequest = null;
                    dismissProgressDialog();
                    showToast(getString(R.string.request_failed));
                }
            }, "https://office.example/oapp/memacct/checkIdentity", map);
            checkIdentifyRequest.send();
        }
    }
}
