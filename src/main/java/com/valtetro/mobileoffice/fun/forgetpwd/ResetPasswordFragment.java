/*
 * Shows the last recovery step, where the user types the new password twice and the activity's
 * submit button calls doResetPasswordRequest. Both entries are checked locally before a reset
 * request is sent with the shared user id. On success the new password is also saved in shared
 * preferences under CommonString.LOGINPWD, and the listener lets the activity finish.
 */
package com.valtetro.mobileoffice.fun.forgetpwd;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordFragment extends Fragment {
    private ForgetPasswordActivity activity;
    private EditText etNewPassword, etPwdAgain;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ForgetPasswordActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        etNewPassword = (EditText)view.findViewById(R.id.et_pw_input);
        etNewPassword.requestFocus();
        etPwdAgain = (EditText)view.findViewById(R.id.et_pw_input_again);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.reset_password));
        // The right button says "next" on earlier pages; this page relabels it, though it still
        // calls the activity's dealNextPressed.
        activity.setRightButtonText(getString(R.string.submit));
    }

    //重置密码
    public void doResetPasswordRequest(IOnResetPasswordResult listener){
        final String password = etNewPassword.getText().toString().trim();
        String repassword = etPwdAgain.getText().toString().trim();
        // Both inputs are trimmed first, so a password of only spaces counts as empty, and "abc "
        // matches "abc".
        if (password.equals("") || repassword.equals("")){//密码不能为空
            listener.onFailed(getString(R.string.password_null_error));
        }else if (!password.equals(repassword)){//两次输入的密码须相同
            listener.onFailed(getString(R.string.pwd_different_failed));
        }else {//提交
            activity.showProgressDialog();

            Map<String, String> params = new HashMap<>();
            params.put("userId", CommonString.USER_ID);
            params.put("password", password);
            params.put("verifyCode", "");
            params.put("lgParam", CommonString.LG_PARAM.getLgParam());
            SentRequest sentRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
                @Override
                public void responseSuccess(BaseResponse result) {
                    activity.dismissProgressDialog();
                    if (!result.operateSuccess()) {
                        CommonUtils.dealResponseError(activity, result);
                    } else {
                        //保存新密码
                        SharedPreferencesUtils.setParam(activity, CommonString.LOGINPWD, password);
                        listener.onSuccess();
                    }
                }

                @Override
                public void responseFail() {
                    activity.dismissProgressDialog();
                    // Failures reach the listener, which shows a toast, and the page stays open
                    // for another try.
                    listener.onFailed(getString(R.string.request_failed));
                }
            }, "https://oa-service.example/api/memacct/resetPassword", params);
            sentRequest.send();
        }
    }

    public interface IOnResetPasswordResult{
        void onSuccess();
        void onFailed(String failMsg);
    }
}
