/*
 * Drives the forgot-password flow as a three-step wizard in one fragment container: job number,
 * then email code or security questions, then the new password. The navigation bar's next button
 * calls dealNextPressed, which uses currentFragment to find the visible fragment by tag and asks
 * it to validate. The fragment answers through a listener, and only on success does the activity
 * replace the page and add it to the back stack. Back pops that stack and steps currentFragment
 * down, so the counter and the stack must stay in step. The confirmed job number is stored in the
 * shared CommonString.USER_ID, which the later fragments read for their requests.
 */
package com.valtetro.mobileoffice.fun.forgetpwd;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.GetMailAddressBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入工号
 * 检查是否激活，取得邮箱地址或安全问题
 * 输入验证码（邮箱）或安答（本地校验）
 * 输入重置密码
 */
public class ForgetPasswordActivity extends DefaultStatusAcitvity {
    private FragmentManager fragmentManager;
    private NavigationBar phone_tab_navbar;

    /**
     * Tags used both when adding a fragment and when dealNextPressed looks it up again, so each
     * pair must match.
     */
    private static final String TAG_FORGET_PASSWORD = "forget"; //基本信息
    private static final String TAG_EMAIL_VERIFY = "email";     //邮箱验证
    private static final String TAG_SECURITY_ISSUES = "security"; //安全问题
    private static final String TAG_RESET_PASSWORD = "reset";      //重置密码

    /**
     * Step indexes held in currentFragment. Back navigation decrements the index by one, so the
     * values must stay consecutive in page order.
     */
    private static final int FRAGMENT_FORGET_PASSWORD = 0;  //基本信息
    private static final int FRAGMENT_INPPUT = 1;     //验证码/安全问题
    private static final int FRAGMENT_RESET_PASSWORD = 2;  //重置密码

    /**
     * Stays -1 only until init sets the first step.
     */
    private int currentFragment = -1;       //当前显示页面
    /**
     * Chooses which fragment tag dealNextPressed looks up at step 1. It is set each time the
     * verify page is chosen.
     */
    private boolean isSecurityIssues = false;   //是否是安全问题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        init();
    }

    private void init(){
        phone_tab_navbar = (NavigationBar)findViewById(R.id.phone_tab_navbar);

        initTitleBar();

        fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
        // The first page is added without addToBackStack, so on that page the back stack is empty
        // and back closes the activity.
        fragmentTransaction.add(R.id.fragment_container_forgetpwd, forgetPasswordFragment, TAG_FORGET_PASSWORD);
        fragmentTransaction.commit();

        currentFragment = FRAGMENT_FORGET_PASSWORD;
    }

    //初始化标题栏
    private void initTitleBar(){
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealBackPressed();
            }
        });

        HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealNextPressed();
            }
        });
    }

    //输出标题栏文字
    public void setTitleText(String title){
        HelperTabNavBar.setTitle(phone_tab_navbar, title);
    }

    //输出标题栏右侧按钮文字
    public void setRightButtonText(String text){
        HelperTabNavBar.setRightButtonText(phone_tab_navbar, text);
    }

    //处理返回键事件
    @Override
    public void onBackPressed() {
        dealBackPressed();
    }

    //页面返回
    private void dealBackPressed() {
        // Every later page was added to the back stack. On the reset page the count is 2, and back
        // pops it and moves currentFragment from 2 to 1.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            currentFragment--;
        } else {
            finish();

            recordUserAction(CommonString.USER_ID, "C0004E");
        }
    }

    //点击下一步进入下一个页面，并判断是否合法
    private void dealNextPressed() {
        switch (currentFragment) {
            case FRAGMENT_FORGET_PASSWORD: //检测基本输入信息
                ForgetPasswordFragment forgetPasswordFragment = (ForgetPasswordFragment)fragmentManager.findFragmentByTag(TAG_FORGET_PASSWORD);
                forgetPasswordFragment.doCheckAccountRequest(new ForgetPasswordFragment.IOnCheckAccountResult() {
                    @Override
                    public void onSuccess(String jobNumber) {
                        //保存，以请求邮件验证码或显示安全问题
                        CommonString.USER_ID = jobNumber;

                        recordUserAction(CommonString.USER_ID, "C0004B");

                        showVerifyTypePage();
                    }

                    @Override
                    public void onFailed(String failMsg) {
                        showToast(failMsg);
                    }
                });
                break;

            case FRAGMENT_INPPUT:    //检测安全问题输入内容
                // Security answers are compared inside SecurityIssuesFragment against data it
                // already fetched, while the email path compares against the code stored by
                // EmailVerifyFragment.
                if (isSecurityIssues){ //本地验证
                    SecurityIssuesFragment securityIssuesFragment = (SecurityIssuesFragment)fragmentManager.
                            findFragmentByTag(TAG_SECURITY_ISSUES);
                    securityIssuesFragment.checkAnswersLegality(new SecurityIssuesFragment.IOnSecurityIssuesResult() {
                        @Override
                        public void onSuccess() {
                            showResetPasswordFragment();
                        }

                        @Override
                        public void onFailed(String failMsg) {
                            showToast(failMsg);
                        }
                    });
                }else { //邮箱验证
                    EmailVerifyFragment emailVerifyFragment = (EmailVerifyFragment) fragmentManager.findFragmentByTag(TAG_EMAIL_VERIFY);
                    emailVerifyFragment.checkVerifyCode(new EmailVerifyFragment.IOnEmailVerifyResult() {
                        @Override
                        public void onSuccess() {
                            showResetPasswordFragment();
                        }

                        @Override
                        public void onFailed(String failMsg) {
                            showToast(failMsg);
                        }
                    });
                }
                break;

            case FRAGMENT_RESET_PASSWORD://检测重置密码输入内容
                ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment)fragmentManager.findFragmentByTag(TAG_RESET_PASSWORD);

                resetPasswordFragment.doResetPasswordRequest(new ResetPasswordFragment.IOnResetPasswordResult() {
                    @Override
                    public void onSuccess() {
                        // A successful reset ends the whole flow and records the same action code
                        // as leaving from the first page.
                        finish();

                        recordUserAction(CommonString.USER_ID, "C0004E");
                    }

                    @Override
                    public void onFailed(String failMsg) {
                        showToast(failMsg);
                    }
                });
                break;
        }
    }

    //进入重置密码页面
    private void showResetPasswordFragment(){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
        Bundle bundle = new Bundle();
        resetPasswordFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_container_forgetpwd, resetPasswordFragment, TAG_RESET_PASSWORD);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Added to the back stack so back returns to the verify page and dealBackPressed's
        // decrement stays correct.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        currentFragment = FRAGMENT_RESET_PASSWORD;
    }

    //进入输入验证页面
    private void showVerifyTypePage(){
        // The dialog is dismissed in both callbacks, on success and on failure.
        showProgressDialog();

        Map<String, String> params = new HashMap<>();
        params.put("userId", CommonString.USER_ID);

        SentRequest sentRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
            @Override
            public void responseSuccess(BaseResponse result) {
                dismissProgressDialog();
                if (!result.operateSuccess()) {
                    CommonUtils.dealResponseError(ForgetPasswordActivity.this, result);
                } else {
                    GetMailAddressBean getMailAddressBean = (GetMailAddressBean) GsonUtility.json2BeanObject(result.getData(), GetMailAddressBean.class);
                    String mailAddress = getMailAddressBean.getMailAddress();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // An empty or null mail address sends the user to the security questions
                    // instead of the email code.
                    if (TextUtils.isEmpty(mailAddress)){//没有邮箱，验证安全问题
                        SecurityIssuesFragment securityIssuesFragment = new SecurityIssuesFragment();
                        fragmentTransaction.replace(R.id.fragment_container_forgetpwd, securityIssuesFragment, TAG_SECURITY_ISSUES);
                        isSecurityIssues = true;
                    }else {//有邮箱，验证码验证
                        EmailVerifyFragment emailVerifyFragment = new EmailVerifyFragment();
                        fragmentTransaction.replace(R.id.fragment_container_forgetpwd, emailVerifyFragment, TAG_EMAIL_VERIFY);
                        isSecurityIssues = false;
                    }
                    // Set only after a successful response; on an error or failure the step stays
                    // at 0 and the first page remains.
                    currentFragment = FRAGMENT_INPPUT;

                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.addToBackStack(null);
                    // The response arrives later, possibly after the activity has saved its state,
                    // where plain commit would throw IllegalStateException.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void responseFail() {
                dismissProgressDialog();
                showToast(getString(R.string.request_failed));
            }
        }, "https://oa-service.example/api/memacct/getMailAddress", params);
        sentRequest.send();
    }
}
