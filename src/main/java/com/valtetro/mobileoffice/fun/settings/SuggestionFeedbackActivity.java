/*
 * Collects free-text feedback and submits it when the navigation bar's right button is tapped. The
 * text is trimmed and stripped of emoji; empty text shows a toast and sends nothing.
 * feedbackRequest doubles as an in-flight guard: while it is non-null further taps do nothing, and
 * both callbacks reset it to null. A successful submission records C0010E and closes the screen,
 * while any failure keeps the typed text on screen for a retry.
 */
package com.valtetro.mobileoffice.fun.settings;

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
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.EmojiFilter;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class SuggestionFeedbackActivity extends DefaultStatusAcitvity {
    private NavigationBar phone_tab_navbar;
    /**
     * 用户意见输入框
     */
    private EditText etSuggestion;
    /**
     * 意见反馈的网络请求
     */
    private SentRequest feedbackRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // C0010E is recorded on every way out: system back here, the back icon, and a successful
        // submission.
        recordUserAction(CommonString.USER_ID, "C0010E");
    }

    private void init() {
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();
        etSuggestion = (EditText) findViewById(R.id.et_suggestion);
    }

    private void initTitleBar() {

        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuggestionFeedbackActivity.this.finish();
                recordUserAction(CommonString.USER_ID, "C0010E");
            }
        });


        // The submit button is the only trigger of doSuggestionFeedbackRequest.
        HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.submit),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSuggestionFeedbackRequest();
            }
        });

        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.suggestion_feedback));
    }


    /**
     * 意见反馈通用请求处理
     */
    private void doSuggestionFeedbackRequest() {
        // A tap while a request is still pending falls through and is ignored.
        if (feedbackRequest == null) {
            //用户意见
            String suggestion = etSuggestion.getText().toString().trim();
            //如果包含emoji，那么需要过滤掉emoji,只保留其他语言字符
            suggestion = EmojiFilter.filterEmoji(suggestion);
            if (TextUtils.isEmpty(suggestion)) {
                //意见为空的情况
                showToast(getString(R.string.suggestion_feedback_failed));
            } else {
                showProgressDialog();
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("userId", CommonString.USER_ID);
                paramMap.put("lgParam", CommonString.LG_PARAM.getLgParam());
                paramMap.put("message", suggestion);
                feedbackRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
                    @Override
                    public void responseSuccess(BaseResponse result) {
                        // Cleared first in both callbacks so the user can submit again after an
                        // error.
                        feedbackRequest = null;
                        dismissProgressDialog();
                        if (!result.operateSuccess()) {
                            //提交失败
                            CommonUtils.dealResponseError(SuggestionFeedbackActivity.this, result);
                        } else {
                            recordUserAction(CommonString.USER_ID, "C0010E");
                            // The screen closes only on success; on a server error the text
                            // remains for another attempt.
                            finish();
                        }
                    }

                    @Override
                    public void responseFail() {
                        feedbackRequest = null;
                        dismissProgressDialog();
                        showToast(getString(R.string.request_failed));
                    }
                }, "https://office.example/app/memacct/feedbackMessage", paramMap);
                feedbackRequest.send();
            }
        }
    }
}
