/*
 * Handles account login. On create it restores the persisted password-error count and shows an
 * image identify code once that count reaches the limit. A login click goes through the
 * presenter's check, a match against the stored username, a network check and the identify-code
 * check, and then posts the credentials. A failed response with code "202" raises the persisted
 * count. A successful response stores the credentials, resets the count, fills the shared user
 * fields in CommonString, sends platform info and opens HomeActivity.
 */
package com.valtetro.mobileoffice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.TransparentStatusAcitvity;
import com.valtetro.mobileoffice.bean.LoginBean;
import com.valtetro.mobileoffice.contract.LoginContract;
import com.valtetro.mobileoffice.fun.activation.ActivationActivity;
import com.valtetro.mobileoffice.fun.activation.UserActivationActivity;
import com.valtetro.mobileoffice.presenter.LoginPresenter;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.IdentifyCodeBitmap;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import com.valtetro.mobileoffice.util.VolleyLoadPicture;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends TransparentStatusAcitvity implements LoginContract.View {
    public String TAG = LoginActivity.class.getSimpleName();
    private Button btn_login;
    private EditText et_username;
    private EditText et_password;
    private TextView tv_user_activation;
    private TextView tv_login_note;
    private TextView tv_forget_password;
    private Context  ctx;
    private LoginContract.Presenter loginPresenter;

    private LinearLayout layout_identify_code;
    private EditText et_identify_code;
    private ImageView iv_identify_code;
    private String identifyCode;
    private ImageView iv_title;


    /**
     * This is loaded from preferences in onCreate and persisted after each counted failure, so the
     * identify-code requirement survives restarts.
     */
    private int  errorCount = 0;
    private final int MAX_PWD_ERROR_COUNT = 3;

    private String userName="";
    private String passWord="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        setContentView(R.layout.activity_login);
        ctx = this;
        iv_title = findViewById(R.id.iv_title);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_user_activation = (TextView) findViewById(R.id.tv_user_activation);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        btn_login = (Button) findViewById(R.id.btn_login);

        layout_identify_code = (LinearLayout)findViewById(R.id.layout_identify_code);
        et_identify_code = (EditText)findViewById(R.id.et_identify_code);
        iv_identify_code = (ImageView)findViewById(R.id.iv_identify_code);
        iv_identify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshIndentifyCode();
            }
        });
        tv_login_note = (TextView)findViewById(R.id.tv_login_note);
        tv_login_note.setText(getString(R.string.login_shenlong_note) + "    " + getVersion() + "(005)" );

        setLoginTitle() ;

        // With MAX_PWD_ERROR_COUNT of 3, a saved count of 3 or more shows the identify code from
        // the first attempt.
        errorCount = (Integer)SharedPreferencesUtils.getParam(this, CommonString.PASSWORD_ERROR_COUNT_KEY,0);
        if(errorCount >= MAX_PWD_ERROR_COUNT) {
            layout_identify_code.setVisibility(View.VISIBLE);
            refreshIndentifyCode();
        }
        // loginPresenter is assigned only in setPresenter, so login() needs that call to have
        // happened before the first click.
        new LoginPresenter(this);

        // The click is ignored while loginRequest is not null, which blocks a second request while
        // one is in flight.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录
                if(null == loginRequest)
                    login();
            }
        });
        tv_user_activation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户开通
                Intent intent = new Intent(LoginActivity.this,UserActivationActivity.class);
                startActivity(intent);
            }
        });

        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ActivationActivity.class);
                // ActivationActivity is reused for password recovery, told apart by this extra.
                boolean isForgetPsd = true;
                intent.putExtra("isForgetPsd",isForgetPsd);
                startActivity(intent);
            }
        });

    }

    private void setLoginTitle() {
        // The banner is downloaded only when a URL has been stored, with login_banner as the
        // fallback image.
        String imgLoginUrl = (String) SharedPreferencesUtils.getParam(this, CommonString.IMAGE_LOGIN_URL_KEY, "");
        if (!TextUtils.isEmpty(imgLoginUrl)){
            VolleyLoadPicture.getInstance().downloadPicture(imgLoginUrl, iv_title, R.drawable.login_banner);
        }
    }

    private void login(){

        Log.d(TAG,"login");
        // Nothing proceeds unless the presenter's check returns true.
        if(loginPresenter.login(ctx)){

            userName = et_username.getText().toString();
            passWord = et_password.getText().toString();

            // "-1" means no username has been stored yet, so any username is accepted on the first
            // login.
            String localUserName = (String)SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1");
            if (!localUserName.equals("-1"))
            {
                // The comparison ignores case, so a stored "ab12" matches an input of "AB12".
                if (!userName.toLowerCase().equals(localUserName.toLowerCase()))
                {
                    showToast(getString(R.string.wrong_username_error));
                    return;
                }
            }

            Log.d(TAG,"isNetConnect"+isNetConnect());
            // The action is recorded only when the network is up, just before the request is sent.
            if(isNetConnect()) {
                recordUserAction(userName,"C0001B");
                sentLoginRequest(userName, passWord);
            }
            else
                showToast(getString(R.string.network_disconnected_error));
        }

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // The presenter is held here and used by login().
        loginPresenter = presenter;
    }

    @Override
    public String getPhoneNumber() {
        return et_username.getText().toString();
    }

    @Override
    public String getPassWord() {
        return et_password.getText().toString();
    }

    @Override
    public void showHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void sentLoginRequest(String jobNumber,String pw) {
        Log.d(TAG,"sentLoginRequest");
        // The identify code is required only while its layout is visible, that is, after the error
        // limit has been reached.
        if(layout_identify_code.getVisibility() == View.VISIBLE) {
            String identifyCodeInput = et_identify_code.getText().toString().trim();
            // The comparison ignores case, so an entered "x7k" matches a generated "X7K". On a
            // mismatch the method returns before the progress dialog is shown.
            if (!identifyCodeInput.equalsIgnoreCase(identifyCode)) {
                showToast(getString(R.string.input_verify_code_failed));
                return;
            }
        }

        showProgressDialog();
        // These form parameters are sent with the request. registrationId falls back to "-1" when
        // none is stored.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userAccount", jobNumber);
        map.put("userPassword", pw);
        map.put("type", "1");
        map.put("osVersion", getOSinfo().getOperatePlatform() + "_" + getOSinfo().getOs());
        map.put("phoneType" , getOSinfo().getMachineType());
        map.put("registrationId" , (String)SharedPreferencesUtils.getParam(this, CommonString.REGISTRATION_ID_KEY, "-1"));
        map.put("versionNum", getVersion());

        Log.d(TAG,"URL_LOGIN = https://office.example/app/memacct/login");
        // loginRequest stays set until a callback runs, which is what the click handler checks.
        loginRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
                                      @Override
                                      public void responseSuccess(BaseResponse result){
                                          Log.d(TAG, "abc 登录结果 " + result);
                                          Log.d(TAG, "responseSuccess " + result.getResponseMsg());
                                          // Clearing the field first lets the user try again after
                                          // either outcome.
                                          loginRequest = null;
                                          dismissProgressDialog();
                                          if (!result.operateSuccess()) {
                                              CommonUtils.dealResponseError(LoginActivity.this, result);

                                              // Only code "202" adds to the error count. Other
                                              // failures are handled by dealResponseError alone.
                                              if(result.getResponseCode().equals("202")){
                                                  errorCount ++;
                                                  SharedPreferencesUtils.setParam(ctx, CommonString.PASSWORD_ERROR_COUNT_KEY,errorCount);
                                                  // Once the count reaches 3, each further counted
                                                  // failure shows a new identify code, so a stale code
                                                  // cannot be reused.
                                                  if(errorCount >= MAX_PWD_ERROR_COUNT) {
                                                      if (layout_identify_code.getVisibility() == View.GONE) {
                                                          layout_identify_code.setVisibility(View.VISIBLE);
                                                      }
                                                      refreshIndentifyCode();
                                                  }
                                              }
                                          } else {
                                              // These values are what login() later matches the
                                              // username against, and what the gesture screen
                                              // writes back when it resets.
                                              SharedPreferencesUtils.setParam(ctx, CommonString.LOGINUSERNAME, userName);
                                              SharedPreferencesUtils.setParam(ctx, CommonString.LOGINPWD, passWord);

                                              SharedPreferencesUtils.setParam(ctx, CommonString.PASSWORD_ERROR_COUNT_KEY,0);
                                              // USER_ID and LG_PARAM must be set before
                                              // sendPlatformInfo, which reads both.
                                              LoginBean loginBean = (LoginBean) GsonUtility.json2BeanObject(result.getData(), LoginBean.class);
                                              CommonString.USERINFO = loginBean.getUserInfo();
                                              CommonString.USER_ID = CommonString.USERINFO.getUserId();
                                              CommonString.LG_PARAM = CommonString.USERINFO.getLgParam();
                                              //向本地保存一份用户名
                                              SharedPreferencesUtils.setParam(ctx,CommonString.USERNAME,CommonString.USERINFO.getUserName());
                                              // The platform-info request is started just before
                                              // HomeActivity opens and this activity finishes.
                                              sendPlatformInfo();
                                              showHomeActivity();
                                          }
                                      }

                                      @Override
                                      public void responseFail() {
                                          Log.d(TAG,"responseFail");
                                          loginRequest = null;
                                          dismissProgressDialog();
                                          showToast(getString(R.string.request_failed));
                                      }
                                  }
                , "https://office.example/app/memacct/login"

                , map);

        loginRequest.send();
    }

    /**
     * The field holds the one in-flight login request, or null when none is running.
     */
    private SentRequest loginRequest = null;
    private void sendPlatformInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", CommonString.USER_ID);
        // This dereferences the LG_PARAM set on the success path, so the method belongs only after
        // a successful login.
        map.put("lgParam", CommonString.LG_PARAM.getLgParam());
        map.put("osInfo", getOSinfo().getLastOSInfo());

        SentRequest sendInfoRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
            @Override
            public void responseSuccess(BaseResponse result) {
                // The progress dialog is dismissed again here, although the login callback already
                // dismissed it.
                dismissProgressDialog();
                if (!result.operateSuccess()) {
                    CommonUtils.dealResponseError(getApplicationContext(), result);
                }
            }

            @Override
            public void responseFail() {
                dismissProgressDialog();
                showToast(getString(R.string.request_failed));
            }
        }, "https://office.example/app/memacct/sendPlatformInfo", map);
        sendInfoRequest.send();
    }

    private void refreshIndentifyCode(){
        // The code is read only after createBitmap, so identifyCode is taken after the new image
        // has been made.
        iv_identify_code.setImageBitmap(IdentifyCodeBitmap.getInstance(ctx).createBitmap());
        identifyCode = IdentifyCodeBitmap.getInstance(ctx).getIdentifyCode();
    }

}
