/*
 * Handles the email step of password recovery: a request asks the server to send a code for the
 * user id held in CommonString.USER_ID, and the code the server returns is kept in verifyCode. The
 * request goes out once when the fragment's activity is created and again each time the "send
 * again" text is tapped. When the user presses next, the activity calls checkVerifyCode, which
 * compares the typed code with the stored one. The result goes back through IOnEmailVerifyResult,
 * so the activity decides whether to move on to the reset page.
 */
package com.valtetro.mobileoffice.fun.forgetpwd;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.bean.SendpwdRecoveryBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class EmailVerifyFragment extends Fragment {
    private ForgetPasswordActivity activity;
    private TextView tvSendAgain;
    private EditText etVerifyCode;
    /**
     * Null until the first successful response arrives; each later response overwrites it.
     */
    private String verifyCode; //验证码

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ForgetPasswordActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_verify, container, false);
        etVerifyCode =  (EditText)view.findViewById(R.id.et_verify_code);
        etVerifyCode.requestFocus();
        tvSendAgain = (TextView)view.findViewById(R.id.tv_send_again);
        // Resending issues a new request, and its response replaces verifyCode, so only the code
        // from the latest answer is accepted.
        tvSendAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEmailVerifyRequest();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.email_verify));

        // Sends the first code automatically as soon as the page is shown, without a tap on "send
        // again".
        doEmailVerifyRequest();
    }

    //请求邮箱验证
    private void doEmailVerifyRequest(){
        Map<String, String> params = new HashMap<>();
        params.put("userId", CommonString.USER_ID);

        SentRequest sentRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
            @Override
            public void responseSuccess(BaseResponse result) {
                if (!result.operateSuccess()) {
                    CommonUtils.dealResponseError(activity, result);
                } else {
                    SendpwdRecoveryBean sendpwdRecoveryBean = (SendpwdRecoveryBean) GsonUtility.json2BeanObject(result.getData(), SendpwdRecoveryBean.class);
                    verifyCode = sendpwdRecoveryBean.getVerifyCode();
                }
            }

            @Override
            public void responseFail() {
                // Only a toast is shown here; verifyCode keeps its previous value, which is null
                // if no request has ever succeeded.
                activity.showToast(getString(R.string.request_failed));
            }
        }, "https://oa-service.example/api/memacct/sendpwdRecovery", params);
        sentRequest.send();
    }

    //点击下一步时检测验证码合法性
    public void checkVerifyCode(IOnEmailVerifyResult listener){
        String inputVerifyCode = etVerifyCode.getText().toString().trim();
        // The typed code is trimmed and matched ignoring case, so "ab12 " matches "AB12". If no
        // code has arrived yet, verifyCode is null, equalsIgnoreCase returns false and the check
        // fails.
        if (!inputVerifyCode.equalsIgnoreCase(verifyCode)){
            listener.onFailed(getString(R.string.input_verify_code_failed));
        }else {
            listener.onSuccess();
        }
    }

    public interface IOnEmailVerifyResult{
        void onSuccess();
        void onFailed(String failMsg);
    }
}
