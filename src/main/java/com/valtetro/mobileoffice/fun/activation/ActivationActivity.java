/*
 * Drives one screen used for both account activation and forgotten-password recovery, with the
 * mode chosen by the "isForgetPsd" intent extra. The job number entered must match the locally
 * stored user id, unless none is stored. It is then sent to checkAccount, and the returned account
 * state is tested against the mode. On a pass, the static CommonString.USER_ID is overwritten with
 * the job number. A second request, getUserMobile, fetches the phone number on file, and both the
 * mode and that number are handed to UserActivationPhoneVerificationActivity.
 */
package com.valtetro.mobileoffice.fun.activation;

import android.annotation.SuppressLint;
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
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.CheckAccountBean;
import com.valtetro.mobileoffice.bean.OldPhoneNumInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活/忘记密码页面
 */

public class ActivationActivity extends DefaultStatusAcitvity {

    private NavigationBar phone_tab_navbar;
    private EditText et_number_input;
    /**
     * Starts empty and is set only by checkInput, so leaving before a valid submission records the
     * exit action with an empty string.
     */
    private String jobNumber = "";
    /**
     * Non-null only while a checkAccount call is in flight; both callbacks reset it, so taps on
     * "next" during a pending call are ignored.
     */
    private SentRequest checkAccountRequest = null;
    private Context mContext;
    /**
     * False, the default, means activation mode; it selects the title, the exit action codes and
     * which account state is rejected.
     */
    private boolean isForgetPsd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        isForgetPsd = getIntent().getBooleanExtra("isForgetPsd", false);
        mContext = this;
        init();
    }

    @Override
    public void onBackPressed() {
        // The exit action is recorded after the default back handling; forgot mode reports against
        // the shared USER_ID, and activation mode reports against the typed job number.
        super.onBackPressed();
        if (isForgetPsd) {
            recordUserAction(CommonString.USER_ID, "C0004E");
        } else {
            recordUserAction(jobNumber, "C0003E");
        }
    }

    private void init(){
        et_number_input = (EditText)findViewById(R.id.et_numbers_input);
        phone_tab_navbar = (NavigationBar)findViewById(R.id.phone_tab_navbar);
        initTitleBar();
    }

    private void initTitleBar(){
        // The back icon calls finish() directly rather than onBackPressed, so it repeats the same
        // exit-code choice itself to record the action once.
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForgetPsd) {
                    recordUserAction(CommonString.USER_ID, "C0004E");
                } else {
                    recordUserAction(jobNumber, "C0003E");
                }
                finish();
            }
        });
        HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
        if (isForgetPsd) {
            HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.forget_pwd));
        } else {
            HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.activation));
        }

    }

    @SuppressLint("DefaultLocale")
    private void nextStep(){
        // USER_ID is a static shared with the later activation screens, and this screen overwrites
        // it on success.
        String localUserName = CommonString.USER_ID;
        String userName = et_number_input.getText().toString().trim(); // 获取用户输入的userName
        // "-1" means no user is stored locally, so any job number is accepted
        if (localUserName.equals("-1") || userName.toLowerCase().equals(localUserName.toLowerCase())){
            if (checkInput()){
                // "C0003B" is recorded in both modes, keyed by the job number that checkInput just
                // set.
                recordUserAction(jobNumber, "C0003B");
                sentCheckRequest();
            }
        } else {
            showToast(getString(R.string.wrong_username_error));
        }
    }

    private boolean checkInput(){
        // Trims again independently of nextStep, and jobNumber is assigned only when the result is
        // non-empty.
        String numberStr = et_number_input.getText().toString().trim();
        if (TextUtils.isEmpty(numberStr)){
            showToast(getString(R.string.input_job_number));
            return false;
        }else {
            jobNumber = numberStr;
        }
        return true;
    }

    private void sentCheckRequest(){
        if (checkAccountRequest == null){
            showProgressDialog();
            Map<String,String> map = new HashMap<String, String>();
            map.put("userId", jobNumber);
            checkAccountRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
                @Override
                public void responseSuccess(BaseResponse result) {
                    // The guard is cleared before any early return below, so a rejected state
                    // still allows a new attempt.
                    checkAccountRequest = null;
                    dismissProgressDialog();
                    if (result.operateSuccess()){
                        CheckAccountBean bean = GsonUtility.json2BeanObject(result.getData(), CheckAccountBean.class);
                        // Forgot mode rejects state "0" and activation mode rejects state "1"; for
                        // example, activation with state "1" shows account_activated and stops.
                        // Any other state value in either mode continues.
                        if (isForgetPsd){
                            if (bean.getState().equals("0")){
                                showToast(getString(R.string.account_not_activated));
                                return;
                            }
                        } else {
                            if (bean.getState().equals("1")){
                                showToast(getString(R.string.account_activated));
                                return;
                            }
                        }
                        // Written before sentPhone so the next request, and the screens after it,
                        // use the checked job number.
                        CommonString.USER_ID = jobNumber;
                        sentPhone(CommonString.USER_ID);
                    }else {
                        CommonUtils.dealResponseError(ActivationActivity.this, result);
                    }
                }
                @Override
                public void responseFail() {
                    checkAccountRequest = null;
                    dismissProgressDialog();
                    showToast(getString(R.string.request_failed));
                }
            }, "https://office.example/oapp/memacct/checkAccount", map);
            checkAccountRequest.send();
        }
    }

    protected void sentPhone(String userId) {
        // A fresh progress dialog is needed because the checkAccount callback already dismissed
        // its own. This request is local and is not tracked in a field.
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        SentRequest oldPhoneCodeRequest = new SentRequest(volleyOldPhoneResponseContent, "https://office.example/oapp/userInfo/getUserMobile", params);
        oldPhoneCodeRequest.send();
    }

    /**
     * Created once per activity instance and reused by every sentPhone call.
     */
    BaseRequest.VolleyResponseContent volleyOldPhoneResponseContent = new com.valtetro.framework.request.BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            // Success here is judged by response code "200" rather than operateSuccess as in the
            // checkAccount callback.
            if (result.getResponseCode().equals("200")) {
                OldPhoneNumInfo bean = GsonUtility.json2BeanObject(result.getData(), OldPhoneNumInfo.class);
                String phoneNum = bean.getMobilePhone();
                Intent intent = new Intent(mContext, UserActivationPhoneVerificationActivity.class); // 跳转到手机号验证页面
                // The next screen receives the mode and the stored mobile number; this activity
                // stays on the back stack.
                intent.putExtra("isForgetPsd", isForgetPsd);
                intent.putExtra("phoneNum", phoneNum);
                startActivity(intent);

            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            // Reached after both branches, so the dialog closes whether navigation or error
            // handling happened.
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            dismissProgressDialog();
            showToast(getString(R.string.request_failed));
        }
    };
}
