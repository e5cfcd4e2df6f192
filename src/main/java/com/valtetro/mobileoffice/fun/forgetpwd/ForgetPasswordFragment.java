/*
 * Shows the job-number page, the first step of password recovery, and checks the entered number
 * when the activity calls doCheckAccountRequest. The input is validated locally first, then sent
 * to the server to see whether the account is activated. The outcome goes back through
 * IOnCheckAccountResult, and on success the activity receives the number to store and moves on.
 * Progress feedback uses the owning ForgetPasswordActivity, which onAttach requires by cast.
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
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.bean.CheckAccountBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordFragment extends Fragment {
    private ForgetPasswordActivity activity;
    private EditText etJobNumber; //工号

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ForgetPasswordActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pwd, container, false);
        etJobNumber = (EditText)view.findViewById(R.id.et_numbers_input);
        etJobNumber.requestFocus();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.forget_pwd));
    }

    //检测输入合法性
    private boolean checkJobNumberInput(String jobNumber, IOnCheckAccountResult listener){
        // An empty number fails at once and no request is sent.
        if (jobNumber.equals("")){//工号不能为空
            listener.onFailed(getString(R.string.input_job_number));
            return false;
        }else {//如果当前已登陆，输入工号不允许非本人工号
            String localUserName = CommonString.USER_ID;
            // "-1" in USER_ID is treated as no logged-in user, so any number passes. Otherwise the
            // input must equal the logged-in id: with USER_ID "1001", input "1002" fails and
            // "1001" passes.
            if (!localUserName.equals("-1") && !jobNumber.equals(localUserName)) {
                listener.onFailed(getString(R.string.wrong_username_error));
                return false;
            }
        }
        return true;
    }

    //检测输入的账号是否激活，激活则获取重置密码方式
    public void doCheckAccountRequest(IOnCheckAccountResult listener){
        // Trimmed so surrounding spaces neither fail the equality check nor reach the server, and
        // final so the response callback can pass it to onSuccess.
        final String jobNumber = etJobNumber.getText().toString().trim();
        if (!checkJobNumberInput(jobNumber, listener)) { //检测输入合法性
            return;
        }

        activity.showProgressDialog();

        Map<String, String> params = new HashMap<>();
        params.put("userId", jobNumber);

        SentRequest sentRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
            @Override
            public void responseSuccess(BaseResponse result) {
                activity.dismissProgressDialog();
                if (!result.operateSuccess()) {
                    CommonUtils.dealResponseError(activity, result);
                } else {
                    CheckAccountBean checkAccountBean = (CheckAccountBean) GsonUtility.json2BeanObject(result.getData(), CheckAccountBean.class);
                    // Only the state "1" counts as activated, and only then does the activity
                    // learn the number. Any other state gives the not-activated message.
                    if (checkAccountBean.getState().equals("1")){
                        listener.onSuccess(jobNumber);
                    }else {
                        listener.onFailed(getString(R.string.account_not_activated));
                    }
                }
            }

            @Override
            public void responseFail() {
                activity.dismissProgressDialog();
                // A network failure goes to the listener, which shows it as a toast. A
                // server-reported error is handled by dealResponseError, and the listener is not
                // called.
                listener.onFailed(getString(R.string.request_failed));
            }
        }, "https://oa-service.example/api/memacct/checkAccount", params);
        sentRequest.send();
    }

    public interface IOnCheckAccountResult{
        void onSuccess(String jobNumber);
        void onFailed(String failMsg);
    }
}
