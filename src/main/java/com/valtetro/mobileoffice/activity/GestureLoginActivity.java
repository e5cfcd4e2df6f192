/*
 * Runs a gesture-pattern unlock screen. It reads the stored gesture password and hands it to a
 * GestureContentView, which checks each drawn pattern and reports back through a callback. A
 * correct pattern closes the screen. Wrong patterns count down a shared counter, and once it runs
 * out the gesture password is reset and the user is sent to LoginActivity.
 */
package com.valtetro.mobileoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.gesture.GestureContentView;
import com.valtetro.framework.gesture.GestureDrawline;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

public class GestureLoginActivity  extends BaseActivity {
    private GestureContentView mGestureContentView;

    private FrameLayout mGestureContainer;

    /**
     * 手势密码连擦错误计次
     */

    private int count = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gesture_login);

        init() ;

    }

    /**
     * 禁用back
     */
    @Override
    public void onBackPressed() {

    }

    private  void init() {
        // "-1" is what the content view gets when no gesture password has been saved.
        String gesturePwd = (String)SharedPreferencesUtils.getParam(this, CommonString.GESTUREPW, "-1");

        mGestureContainer = (FrameLayout)findViewById(R.id.gesture_container);
        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, true, gesturePwd, new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {
            }

            @Override
            public void checkedSuccess() {
                // The pattern is cleared with no delay because the screen closes at once.
                mGestureContentView.clearDrawlineState(0L);

                finish() ;

            }

            @Override
            public void checkedFail() {
                // A 1300 ms delay keeps the wrong pattern on screen briefly before it is cleared.
                mGestureContentView.clearDrawlineState(1300L);

                if(count > 0){
                    count--;
                    showToast(String.format(getString(R.string.gesture_login_pw_error),count));
                } else {
                    showToast(getString(R.string.gesture_login_pw_five_time_error));
                    // The login password is read before the reset and written back unchanged, so
                    // only the gesture entry is replaced by its default value.
                    String password = (String) SharedPreferencesUtils.getParam(GestureLoginActivity.this, CommonString.LOGINPWD, "-1");
                    //清除手势密码
                    SharedPreferencesUtils.setParam(GestureLoginActivity.this, CommonString.GESTUREPW, CommonString.GESTUREPWDEFAULT);
                    SharedPreferencesUtils.setParam(GestureLoginActivity.this, CommonString.LOGINPWD, password);

                    Intent intent = new Intent(GestureLoginActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
    }

    }
