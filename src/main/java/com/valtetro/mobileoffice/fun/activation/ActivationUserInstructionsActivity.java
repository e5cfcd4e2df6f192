/*
 * Activation step where the user reads the user notes and accepts them. The notes come from a
 * bundled HTML asset shown in a WebView with JavaScript on. The Agree button posts an acceptance
 * request built from the user id and login parameter that an earlier activation step stored in
 * CommonString. On success it opens gesture-password setup and forwards the password received in
 * this screen's intent. The setEmployeeManualRequest field is non-null only while a request is in
 * flight, so extra taps are ignored until a callback clears it.
 */
package com.valtetro.mobileoffice.fun.activation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.fun.settings.SetGesturePwdActivity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.util.HashMap;
import java.util.Map;

public class ActivationUserInstructionsActivity extends DefaultStatusAcitvity{

    /**
     * Password from the incoming intent; it is never checked here, only passed on to the gesture
     * password screen.
     */
    private String pw;
    private WebView wv_user_instructions;

    //初始化基础数据
    private SentRequest setEmployeeManualRequest = null;

    private NavigationBar phone_tab_navbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_user_instructions);
        Bundle extras = getIntent().getExtras();
        // The "password" extra is read once at creation and kept for the Intent built after a
        // successful acceptance.
        pw = extras.getString("password");
        init();
    }

    /**
     * JavaScript is enabled on purpose for the notes page, so the lint warning about it is
     * suppressed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        wv_user_instructions = (WebView) findViewById(R.id.wv_user_instructions);
        wv_user_instructions = (WebView) findViewById(R.id.wv_user_instructions);

        //支持Javascript
        wv_user_instructions.getSettings().setJavaScriptEnabled(true);
        // The notes come from the app's own assets, so this page shows even before any network
        // request.
        wv_user_instructions.loadUrl("file:///android_asset/User_notes.html");

        // The title bar is set up after the view lookups because it needs phone_tab_navbar to be
        // assigned.
        initTitleBar();
    }

    private void initTitleBar(){
        //初始化标题栏数据
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.agree), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sentSetEmployeeManualRequest();
            }
        });

        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.user_instructions));
    }

    //让员工接受须知
    private void sentSetEmployeeManualRequest(){
        // A non-null field means a request is already pending, so a repeated tap on Agree does
        // nothing.
        if(setEmployeeManualRequest == null) {
            showProgressDialog();
            Map<String,String> map = new HashMap<String,String>();
            map.put("userId", CommonString.USER_ID);
            map.put("lgParam", CommonString.LG_PARAM.getLgParam());
            setEmployeeManualRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
                @Override
                public void responseSuccess(BaseResponse result) {
                    // The guard is cleared first in both callbacks so the user can tap Agree again
                    // after either outcome.
                    setEmployeeManualRequest = null;
                    dismissProgressDialog();

                    // Only operateSuccess() moves the flow forward; any other result goes to the
                    // shared error handler and the user stays on the notes.
                    if (result.operateSuccess()) {
                        Intent intent = new Intent(ActivationUserInstructionsActivity.this, SetGesturePwdActivity.class);
                        intent.putExtra("password",pw);
                        startActivity(intent);
                    } else {
                        CommonUtils.dealResponseError(ActivationUserInstructionsActivity.this, result);
                    }
                }

                @Override
                public void responseFail() {
                    // A transport failure also clears the guard and closes the dialog before the
                    // toast, so a retry is possible.
                    setEmployeeManualRequest = null;
                    dismissProgressDialog();
                    showToast(getString(R.string.request_failed));
                }
            }, "https://mobile-office.example/oapp/memacct/setEmployeeManual", map);
            setEmployeeManualRequest.send();
        }
    }

}
