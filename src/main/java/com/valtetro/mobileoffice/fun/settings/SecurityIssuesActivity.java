/*
 * Lets the user pick three security questions and type an answer to each, then saves them to the
 * server. On start it fetches the question list and fills three spinners, so that no question can
 * be picked in more than one spinner. Submitting checks the answers, then sends each question's
 * code along with its answer. In activation mode a successful save goes on to an account-setup
 * request, stores the login data and opens the home screen; otherwise it records a user action and
 * closes.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.activity.HomeActivity;
import com.valtetro.mobileoffice.bean.QueListBean;
import com.valtetro.mobileoffice.bean.QuestionBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置密保问题
 */
public class SecurityIssuesActivity extends DefaultStatusAcitvity implements AdapterView.OnItemSelectedListener {
    private boolean isActivate;//是否为激活程序
    /**
     * Holds the save request while it is in flight so that repeated taps on submit send nothing;
     * both callbacks reset it to null.
     */
    private SentRequest setSecurityIssuesRequest = null;
    private NavigationBar phone_tab_navbar;

    /**
     * problems holds every question title; problems1 to problems3 each start with their own
     * spinner's selected title, followed by the titles none of the spinners has selected.
     */
    private List<String> problems, problems1, problems2, problems3;
    private ArrayAdapter<String> adapter1, adapter2, adapter3;
    private Spinner spQuestion1, spQuestion2, spQuestion3;
    private EditText etAnswer1, etAnswer2, etAnswer3;
    /**
     * Set only by a successful list response; submit and findIndexByQuestion treat null as "list
     * not loaded".
     */
    private List<QuestionBean> questionList;

    /**
     * The title currently chosen in each spinner, kept in step by onItemSelected and read when
     * building the save parameters.
     */
    private String selectQuestion1, selectQuestion2, selectQuestion3;
    /**
     * Trimmed answer text, filled by checkAnswersLegality just before it is sent.
     */
    private String answer1, answer2, answer3;
    //转移参数
    private String gesturePW;
    /**
     * These values arrive from the caller and are only persisted after account setup succeeds in
     * activation mode.
     */
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_issues);
        // The gesture password and password extras are read only in activation mode; otherwise
        // they stay null.
        isActivate = getIntent().getBooleanExtra("isActivate", false);
        if (isActivate) {
            gesturePW = getIntent().getStringExtra(CommonString.GESTUREPW);
            pwd = getIntent().getStringExtra("password");
        }
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving the screen outside activation records the same action code as the nav-bar back
        // button.
        if (!isActivate) {
            recordUserAction(CommonString.USER_ID, "C0007E");
        }
    }

    private void init() {
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();
        spQuestion1 = (Spinner) findViewById(R.id.spinner_question1);
        spQuestion2 = (Spinner) findViewById(R.id.spinner_question2);
        spQuestion3 = (Spinner) findViewById(R.id.spinner_question3);
        etAnswer1 = (EditText) findViewById(R.id.et_answer1);
        etAnswer1.requestFocus();
        etAnswer2 = (EditText) findViewById(R.id.et_answer2);
        etAnswer3 = (EditText) findViewById(R.id.et_answer3);
        // Spinners have no adapters until this request succeeds with a non-empty list.
        doGetQlistRequest();
    }

    private void initTitleBar() {
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivate) {
                    recordUserAction(CommonString.USER_ID, "C0007E");
                }
                finish();
            }
        });
        HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSecurityIssuesRequest();
            }
        });
        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.set_security_issues));
    }

    private void doGetQlistRequest() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userId", CommonString.USER_ID);
        SentRequest getQlistRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
            @Override
            public void responseSuccess(BaseResponse result) {
                dismissProgressDialog();
                // On a server-side error the bundled question array is loaded into problems, and
                // questionList stays null.
                if (!result.operateSuccess()) {
                    CommonUtils.dealResponseError(SecurityIssuesActivity.this, result);
                    problems = Arrays.asList(getResources().getStringArray(R.array.entry_problem));
                } else {
                    QueListBean bean = (QueListBean) GsonUtility.json2BeanObject(result.getData(), QueListBean.class);
                    questionList = bean.getQueList();
                    // An empty list leaves problems and the spinners untouched.
                    if (questionList.size() != 0) {
                        problems = new ArrayList<>();
                        for (int i = 0; i < questionList.size(); i++) {
                            problems.add(questionList.get(i).getqTitle());
                        }
                        initSpinner();
                    }
                }
            }

            @Override
            public void responseFail() {
                dismissProgressDialog();
                showToast(getString(R.string.request_failed));
                problems = Arrays.asList(getResources().getStringArray(R.array.entry_problem));
            }
        }, "https://mobileoffice.example/memacct/getQlist", params);
        getQlistRequest.send();
    }

    private void initSpinner() {
        // Needs at least three titles; the first three become the initial choices for spinners 1
        // to 3.
        selectQuestion1 = problems.get(0);
        selectQuestion2 = problems.get(1);
        selectQuestion3 = problems.get(2);

        initSpinnerItems();

        adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, problems1);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spQuestion1.setAdapter(adapter1);
        spQuestion1.setOnItemSelectedListener(this);

        adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, problems2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spQuestion2.setAdapter(adapter2);
        spQuestion2.setOnItemSelectedListener(this);

        adapter3 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, problems3);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spQuestion3.setAdapter(adapter3);
        spQuestion3.setOnItemSelectedListener(this);

    }

    /**
     * 每个下拉框以自己的已选问题开头，其后为三个框均未选中的问题
     */
    private void initSpinnerItems() {
        List<String> spinnerItems = new ArrayList<>(problems);
        spinnerItems.remove(selectQuestion1);
        spinnerItems.remove(selectQuestion2);
        spinnerItems.remove(selectQuestion3);

        problems1 = new ArrayList<>();
        problems1.add(selectQuestion1);
        problems1.addAll(spinnerItems);

        problems2 = new ArrayList<>();
        problems2.add(selectQuestion2);
        problems2.addAll(spinnerItems);

        problems3 = new ArrayList<>();
        problems3.add(selectQuestion3);
        problems3.addAll(spinnerItems);
    }

    public void doSecurityIssuesRequest() {
        // A second tap while the save request is pending does nothing, not even a toast.
        if (setSecurityIssuesRequest == null) {
            // Without a loaded list there are no question codes to send, so the save is refused.
            if (questionList == null) {
                showToast(getString(R.string.request_failed));
            } else if (checkAnswersLegality()) {
                showProgressDialog();
                Map<String, String> params = new HashMap<>();
                params.put("userId", CommonString.USER_ID);
                params.put("lgParam", CommonString.LG_PARAM.getLgParam());

                // The server gets question codes, not titles; a title with no matching code is
                // sent as "0".
                params.put("question1", findIndexByQuestion(selectQuestion1));
                params.put("question2", findIndexByQuestion(selectQuestion2));
                params.put("question3", findIndexByQuestion(selectQuestion3));
                params.put("answer1", answer1);
                params.put("answer2", answer2);
                params.put("answer3", answer3);
                setSecurityIssuesRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
                    @Override
                    public void responseSuccess(BaseResponse result) {
                        setSecurityIssuesRequest = null;
                        if (!result.operateSuccess()) {
                            dismissProgressDialog();
                            CommonUtils.dealResponseError(SecurityIssuesActivity.this, result);
                        } else {
                            // In activation mode the progress dialog stays open and the
                            // account-setup request runs next. That request dismisses it in either
                            // outcome.
                            if (isActivate) {
                                recordUserAction(CommonString.USER_ID, "C0003E");
                                sentSetAccount();
                            } else {
                                dismissProgressDialog();
                                recordUserAction(CommonString.USER_ID, "C0007E");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void responseFail() {
                        setSecurityIssuesRequest = null;
                        dismissProgressDialog();
                        showToast(getString(R.string.request_failed));
                    }
                }, "https://mobileoffice.example/memacct/setQuestion", params);
                setSecurityIssuesRequest.send();
            } else {
                showToast(getString(R.string.security_issues_null_error));
            }
        }
    }

    /**
     * Runs only after the questions were saved in activation mode. It reuses the same user id and
     * login parameter as the save request.
     */
    private void sentSetAccount() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", CommonString.USER_ID);
        params.put("lgParam", CommonString.LG_PARAM.getLgParam());

        SentRequest sentRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
            @Override
            public void responseSuccess(BaseResponse result) {
                dismissProgressDialog();
                if (!result.operateSuccess()) {
                    CommonUtils.dealResponseError(SecurityIssuesActivity.this, result);
                } else {
                    // The stored gesture password and the password come from the intent extras
                    // read in onCreate. History is cleared before the home screen is started.
                    SharedPreferencesUtils.setParam(SecurityIssuesActivity.this, CommonString.LOGINUSERNAME, CommonString.USER_ID);
                    SharedPreferencesUtils.setParam(SecurityIssuesActivity.this, CommonString.GESTUREPW, gesturePW);
                    CommonUtils.encryptPW(SecurityIssuesActivity.this, pwd);
                    clearHistory();
                    Intent intent = new Intent(SecurityIssuesActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void responseFail() {
                dismissProgressDialog();
                showToast(getString(R.string.request_failed));
            }
        }, "https://mobileoffice.example/memacct/setAccount", params);
        sentRequest.send();
    }

    /***
     * 根据密保问题文字找到对应的index
     */
    private String findIndexByQuestion(String question) {
        // Falls back to "0" when no loaded question has this title, and the first matching title
        // wins. questionList is only set by a successful list request; without it "0" is returned.
        String index = "0";
        if (questionList == null) {
            return index;
        }
        for (QuestionBean bean : questionList) {
            if (bean.getqTitle().equals(question)) {
                index = bean.getqCode();
                break;
            }
        }
        return index;
    }

    /**
     * Runs for its side effect as well: it fills answer1 to answer3, which the save request reads
     * right after. It returns false if any trimmed answer is empty, so an answer of only spaces is
     * rejected.
     */
    private boolean checkAnswersLegality() {
        answer1 = etAnswer1.getText().toString().trim();
        answer2 = etAnswer2.getText().toString().trim();
        answer3 = etAnswer3.getText().toString().trim();
        return !(answer1.equals("") || answer2.equals("") || answer3.equals(""));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each spinner has its own list, so the position is looked up in the list of the spinner
        // that fired.
        switch (parent.getId()) {
            case R.id.spinner_question1:
                // Example: with [A,D,E] in spinner 1, picking position 1 sets D. The shared rest
                // then becomes [A,E], and spinner 1 becomes [D,A,E].
                selectQuestion1 = problems1.get(position);
                break;
            case R.id.spinner_question2:
                selectQuestion2 = problems2.get(position);
                break;
            case R.id.spinner_question3:
                selectQuestion3 = problems3.get(position);
                break;

        }
        // The lists are rebuilt after every pick so the freed title reappears in the other
        // spinners and the new one disappears from them.
        initSpinnerItems();
        refreshSpinnerAdapter();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Must run after initSpinnerItems. Each spinner is reset to position 0, which is its own
     * selected title, so a listener call fired by setSelection rebuilds the same lists.
     */
    private void refreshSpinnerAdapter() {
        adapter1.clear();
        adapter1.addAll(problems1);
        spQuestion1.setSelection(0);
        adapter2.clear();
        adapter2.addAll(problems2);
        spQuestion2.setSelection(0);
        adapter3.clear();
        adapter3.addAll(problems3);
        spQuestion3.setSelection(0);
    }
}
