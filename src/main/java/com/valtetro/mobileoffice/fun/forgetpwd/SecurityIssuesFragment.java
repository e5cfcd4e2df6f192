/*
 * Shows the security-questions step used when the account has no email address. On creation it
 * requests the user's three questions together with their answers and shows the questions as plain
 * text. When the user presses next, checkAnswersLegality compares the typed answers with those
 * answers held in checkQuestionBean, and no further request is made. The result goes back through
 * IOnSecurityIssuesResult so the activity can open the reset page.
 */
package com.valtetro.mobileoffice.fun.forgetpwd;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.bean.CheckQuestionBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class SecurityIssuesFragment extends Fragment {
    private ForgetPasswordActivity activity;
    private Spinner spQuestion1, spQuestion2, spQuestion3;
    private TextView tvQuestion1, tvQuestion2, tvQuestion3;
    private EditText etAnswer1, etAnswer2, etAnswer3;

    /**
     * Holds both the question texts and the answers; it stays null until the request succeeds.
     */
    private CheckQuestionBean checkQuestionBean; //安全问题及答案
    private String answer1, answer2, answer3; //填写的答案

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ForgetPasswordActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security_issues, container, false);

        spQuestion1 = (Spinner)view.findViewById(R.id.spinner_question1);
        // The layout's question spinners are hidden and the text views shown, because here the
        // questions are only displayed, not chosen.
        spQuestion1.setVisibility(View.GONE);

        spQuestion2 = (Spinner)view.findViewById(R.id.spinner_question2);
        spQuestion2.setVisibility(View.GONE);

        spQuestion3 = (Spinner)view.findViewById(R.id.spinner_question3);
        spQuestion3.setVisibility(View.GONE);

        tvQuestion1 = (TextView)view.findViewById(R.id.tv_question1);
        tvQuestion1.setVisibility(View.VISIBLE);

        tvQuestion2 = (TextView)view.findViewById(R.id.tv_question2);
        tvQuestion2.setVisibility(View.VISIBLE);

        tvQuestion3 = (TextView)view.findViewById(R.id.tv_question3);
        tvQuestion3.setVisibility(View.VISIBLE);

        etAnswer1 = (EditText)view.findViewById(R.id.et_answer1);
        etAnswer1.requestFocus();

        etAnswer2 = (EditText)view.findViewById(R.id.et_answer2);

        etAnswer3 = (EditText)view.findViewById(R.id.et_answer3);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity.setTitleText(getString(R.string.security_issues));

        // Runs every time the view is created, so the questions are fetched when the page opens.
        doCheckQuestionRequest();
    }

    //获取安全问题
    private void doCheckQuestionRequest(){
        activity.showProgressDialog();

        Map<String, String> params = new HashMap<>();
        params.put("userId", CommonString.USER_ID);
        params.put("lgParam", CommonString.LG_PARAM.getLgParam());
        SentRequest sentRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
            @Override
            public void responseSuccess(BaseResponse result) {
                activity.dismissProgressDialog();
                if (!result.operateSuccess()) {
                    CommonUtils.dealResponseError(activity, result);
                } else {
                    // Stored before initQuestionText runs, which reads all three questions from
                    // it.
                    checkQuestionBean = (CheckQuestionBean) GsonUtility.json2BeanObject(result.getData(), CheckQuestionBean.class);
                    initQuestionText();
                }
            }

            @Override
            public void responseFail() {
                activity.dismissProgressDialog();
                activity.showToast(getString(R.string.request_failed));
            }
        }, "https://oa-service.example/api/memacct/checkQuestion", params);
        sentRequest.send();
    }

    //显示安全问题
    private void initQuestionText(){
        tvQuestion1.setText(checkQuestionBean.getQuestion1());
        tvQuestion2.setText(checkQuestionBean.getQuestion2());
        tvQuestion3.setText(checkQuestionBean.getQuestion3());
    }

    //检查安全问题合法性
    public void checkAnswersLegality(IOnSecurityIssuesResult listener){
        answer1 = etAnswer1.getText().toString().trim();
        answer2 = etAnswer2.getText().toString().trim();
        answer3 = etAnswer3.getText().toString().trim();
        // Empty answers are rejected first, with their own message, before any comparison.
        if (answer1.equals("") || answer2.equals("") || answer3.equals("")){ //答案不能为空
            listener.onFailed(getString(R.string.security_issues_null_error));
        }else if (checkQuestionBean != null && checkQuestionBean.getAnswer1().equals(answer1) && checkQuestionBean.getAnswer2().equals(answer2) &&
                checkQuestionBean.getAnswer3().equals(answer3)){//与后台返回答案相同
            // Reached only when all three trimmed inputs equal the stored answers exactly, with
            // case counting, and only once the questions have loaded.
            listener.onSuccess();
        }else {//与后台返回答案不相同
            // Also reached when checkQuestionBean is still null because the request failed or has
            // not returned, so the user cannot pass before the answers have arrived.
            listener.onFailed(getString(R.string.security_issues_failed));
        }
    }

    public interface IOnSecurityIssuesResult{
        void onSuccess();
        void onFailed(String failMsg);
    }
}
