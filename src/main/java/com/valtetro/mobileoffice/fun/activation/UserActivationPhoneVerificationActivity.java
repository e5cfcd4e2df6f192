/*
 * Runs a two-step check before password setup. The user types an image code drawn on the device,
 * asks for an SMS code for the phone number passed in the intent, and then submits that SMS code
 * to the server. The expected image code is held in identifyCode, and the Next button compares it
 * locally before any network call is made. The register button sends the SMS request and starts a
 * 120-second countdown that blocks resending until it ends. A successful comparison opens
 * ActivationSetPWActivity and passes on the forgot-password flag, which also sets the screen
 * title.
 */
package com.valtetro.mobileoffice.fun.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.IdentifyCodeBitmap;

import java.util.HashMap;
import java.util.Map;

public class UserActivationPhoneVerificationActivity extends
        DefaultStatusAcitvity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; the anonymous response callbacks use it for toasts and
     * error handling.
     */
    private Context mContext;

    private NavigationBar phone_tab_navbar;

    private EditText et_identify_code;
    private ImageView iv_identify_code;
    private EditText et_verification_code;
    private Button btn_register;

    /**
     * Expected image code, replaced on each refresh; nextStep compares the typed text against it,
     * ignoring case.
     */
    private String identifyCode;
    /**
     * Resend countdown; null until the register button is first pressed, and cancelled in
     * onDestroy.
     */
    private TimeCount time;

    private String phoneNum;
    /**
     * Masked copy of phoneNum shown on screen; stays empty when no number was passed in.
     */
    private String phoneNum1 = "";

    /**
     * Read from the intent; it chooses the title and is forwarded to the password screen.
     */
    private boolean isForgetPsd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_activation_phone_verification);
        mContext = this;

        Intent i = getIntent();
        phoneNum = i.getStringExtra("phoneNum");
        isForgetPsd = i.getBooleanExtra("isForgetPsd", false);
        // init must run before initTitleBar and refreshIndentifyCode, because both use the views
        // it looks up.
        init();

        initTitleBar();

        // refresh identify code
        refreshIndentifyCode();
    }


    private void init() {
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        EditText et_mp_num = (EditText) findViewById(R.id.et_mp_num);
        et_identify_code = (EditText) findViewById(R.id.et_identify_code);
        iv_identify_code = (ImageView) findViewById(R.id.iv_identify_code);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        btn_register = (Button) findViewById(R.id.btn_register);


        // Without a number there is nothing to send an SMS to, so the button is greyed and
        // disabled.
        if (TextUtils.isEmpty(phoneNum)) {
            btn_register.setEnabled(false);
            btn_register.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        } else {
            StringBuilder builder = new StringBuilder(phoneNum);
            // Masks characters 3 to 6, so 13812345678 becomes 138****5678; replace clamps the end
            // to the length, so a 5-character number 12345 yields 123****.
            builder.replace(3, 7, "****");
            phoneNum1 = builder.toString();
        }

        et_mp_num.setText(phoneNum1);
        btn_register.setOnClickListener(this);
        iv_identify_code.setOnClickListener(this);
    }


    private void initTitleBar() {
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        HelperTabNavBar.setRightButton(phone_tab_navbar,
                getString(R.string.next), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        nextStep();
                    }
                });
        if (isForgetPsd) {
            HelperTabNavBar.setTitle(phone_tab_navbar,
                    getString(R.string.forget_pwd));
        } else {
            HelperTabNavBar.setTitle(phone_tab_navbar,
                    getString(R.string.activation));
        }
    }


    protected void nextStep() {

        String identifyCodeInput = et_identify_code.getText().toString().trim();

        // The match is case-insensitive, so aB3d matches AB3D. If the match fails, no request is
        // sent and the user must retype the code or refresh the image.
        if (identifyCodeInput.equalsIgnoreCase(identifyCode)) {
            final String identifyingCode = et_verification_code.getText().toString().trim();

            if (!TextUtils.isEmpty(identifyingCode)) {
                sendCompareVerification(CommonString.USER_ID, identifyingCode);
            } else {
                showToast(getString(R.string.input_verify_code_null));
            }
        } else {
            showToast(getString(R.string.input_verify_code_failed));
        }
    }


    /**
     * Sends the typed SMS code together with the shared user id; the phone number is not part of
     * this request.
     */
    private void sendCompareVerification(String userId, String identifyingCode) {
        showProgressDialog();
        String actionUrl = "https://mobile-office.example/oapp/memacct/compareVerification";

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("data", identifyingCode);

        SentRequest sentRequest = new SentRequest(volleyIdentifyingCodeResponseContent,
                actionUrl, params);

        sentRequest.send();
    }


    /**
     * Handles the comparison reply. Only a response code equal to the string 200 moves on to the
     * password screen, and any other code goes to the common error handler. The progress dialog is
     * dismissed on every path.
     */
    BaseRequest.VolleyResponseContent volleyIdentifyingCodeResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                Intent i = new Intent(UserActivationPhoneVerificationActivity.this,
                        ActivationSetPWActivity.class);
                i.putExtra("isForgetPsd", isForgetPsd);
                startActivity(i);
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }


        @Override
        public void responseFail() {
            dismissProgressDialog();
            showToast(getString(R.string.request_failed));
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops later ticks from touching btn_register after the activity is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_identify_code:
                refreshIndentifyCode();
                break;
            case R.id.btn_register:
                // 120000 ms in total with 1000 ms ticks; the countdown starts before the request
                // and runs whether or not the SMS is actually sent.
                time = new TimeCount(1000 * 120, 1000);
                time.start();
                sendSMSVerification(CommonString.USER_ID, phoneNum);
                break;
        }
    }


    /**
     * Asks the server to text a code to phoneNum, sent under the data key alongside the shared
     * user id.
     */
    private void sendSMSVerification(String userId, String phoneNum) {
        showProgressDialog();
        String actionUrl = "https://mobile-office.example/oapp/memacct/getVerification";

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("data", phoneNum);

        SentRequest sentRequest = new SentRequest(volleySMSVerificationResponseContent, actionUrl, params);

        sentRequest.send();
    }


    BaseRequest.VolleyResponseContent volleySMSVerificationResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                // On success, the server's own message is shown as it was received.
                Toast.makeText(mContext, result.getResponseMsg(),
                        Toast.LENGTH_SHORT).show();
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }


        @Override
        public void responseFail() {
            dismissProgressDialog();
            showToast(getString(R.string.request_failed));
        }
    };


    /**
     * Draws a new image and then stores the singleton's current code as the expected answer; this
     * runs on create and on each tap of the image.
     */
    private void refreshIndentifyCode() {

        // get identify code bitmap
        iv_identify_code.setImageBitmap(IdentifyCodeBitmap.getInstance(mContext)
                .createBitmap());
        // get identify code
        identifyCode = IdentifyCodeBitmap.getInstance(mContext)
                .getIdentifyCode();
    }

    /**
     * Turns btn_register into a countdown label and locks it until the time is up, then restores
     * it.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onFinish() {// 计时完毕时触发
            btn_register.setText("获取验证码");
            btn_register.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_bg));
            // The button becomes clickable again only here, so a new TimeCount can be created only
            // after the previous one has finished.
            btn_register.setClickable(true);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_register.setTextSize(14);
            // Shows whole seconds left, rounded down, so 119500 ms appears as 119.
            btn_register.setText(millisUntilFinished / 1000 + "秒后重新发送");
            btn_register.setClickable(false);
            btn_register.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bg_btn_shape_sending));
        }
    }
}
