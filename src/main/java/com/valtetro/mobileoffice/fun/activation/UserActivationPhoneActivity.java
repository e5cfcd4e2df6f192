/*
 * Activation step where the user keeps or replaces the mobile number on record before reading the
 * user notes. The previous screen passes in the password and the old number, and the old number is
 * shown as the input hint. If an old number exists, leaving the field empty keeps it and goes
 * straight to the notes screen. A typed number must be at most 11 characters and match the pattern
 * in isPhoneNumberValid. It is then sent with the user id and login parameter from CommonString,
 * and a "200" reply opens the notes screen with the password.
 */
package com.valtetro.mobileoffice.fun.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserActivationPhoneActivity extends DefaultStatusAcitvity{

    private String phoneNum;
    private String password;
    private Context mContext;
    private EditText et_new_num;
    private NavigationBar phone_tab_navbar;
    private String newPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_activation_phone);
        mContext = this;
        Intent intent = getIntent();
        password = intent.getStringExtra("password");
        phoneNum = intent.getStringExtra("phoneNum");
        init();
        initTitleBar();
    }

    private void init() {
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        et_new_num = (EditText) findViewById(R.id.et_new_num);
        // Shown only as a hint, so an empty field means the user is keeping the current number.
        et_new_num.setHint(phoneNum);

    }

    private void initTitleBar() {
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

        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.modify_cell_phone_numbe));
    }

    protected void nextStep() {
        newPhoneNum = et_new_num.getText().toString().trim();

        // An empty field with an old number longer than 11 characters gives an error instead of
        // skipping ahead. For example, a 12-character old number with empty input shows
        // phone_num_erro.
        if (TextUtils.isEmpty(newPhoneNum) && phoneNum != null && phoneNum.length() > 11) {
            showToast(getString(R.string.phone_num_erro));
        } else if (phoneNum!=null&&!TextUtils.isEmpty(phoneNum)){
            if (TextUtils.isEmpty(newPhoneNum)) {
                Intent intent = new Intent(mContext, ActivationUserInstructionsActivity.class);
                intent.putExtra("password",password);
                startActivity(intent);
            } else if (newPhoneNum.length() > 11) {
                showToast(getString(R.string.phone_num_erro));
            } else if (!isPhoneNumberValid(newPhoneNum)) {
                showToast(getString(R.string.phone_num_erro));
            } else {
                sentUpdateUserMobile(CommonString.USER_ID, CommonString.LG_PARAM, newPhoneNum);
            }
        }else {
            System.out.println(newPhoneNum+":newPhoneNum");
            if (TextUtils.isEmpty(newPhoneNum)) {
                showToast(getString(R.string.phone_num_null));
            } else if (newPhoneNum.length() > 11) {
                showToast(getString(R.string.phone_num_erro));
            } else if (!isPhoneNumberValid(newPhoneNum)) {
                showToast(getString(R.string.phone_num_erro));
            } else {
                sentUpdateUserMobile(CommonString.USER_ID, CommonString.LG_PARAM, newPhoneNum);
            }
        }
    }

    // 校验手机号是否合法
    public static boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        CharSequence inputStr = phoneNumber;
        // Accepts exactly 11 digits, where the first is 1 and the second is 3, 4, 5, 7 or 8. For
        // example, "13912345678" matches, while "12912345678" and the 10-digit "1391234567" do
        // not.
        String expression = "^1[34578]\\d{9}$";
        // The pattern is compiled again on every call, and matches() must cover the whole input.
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    BaseRequest.VolleyResponseContent volleyUpdatePhoneResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // Success is judged by the string code "200"; other codes go to the shared error
            // handler and the user stays on this screen.
            if (result.getResponseCode().equals("200")) {
                Intent intent = new Intent(mContext,ActivationUserInstructionsActivity.class);
                intent.putExtra("password",password);
                startActivity(intent);
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
                // The dialog is closed in both branches, after the navigation or the error
                // handling.
                dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            dismissProgressDialog();
            showToast(getString(R.string.request_failed));
        }
    };

    //更新用户手机号
    private void sentUpdateUserMobile(String userId, LgParamBean lgParam, String phoneNum) {
        //发送请求
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        // LG_PARAM is the bean stored by the verify step on the first activation screen; only its
        // string value is sent.
        map.put("lgParam", lgParam.getLgParam());
        map.put("mobile", phoneNum);
        SentRequest sentRequest = new SentRequest(volleyUpdatePhoneResponseContent, "https://mobile-office.example/oapp/userInfo/updateUserMobile", map);
        sentRequest.send();
    }

}
