/*
 * Lets a logged-in user change their password and then sends them back to the login screen. init
 * binds the navigation bar and the three password fields, and the submit button calls
 * doModifyPasswordRequest. That method checks the typed original password against the stored login
 * password, requires the two new entries to match and differ from the original, then posts the new
 * password with device details. The resetPwdRequest field is shared between the submit path and
 * both response callbacks and decides whether a new request may start.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.content.Intent;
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
import com.valtetro.mobileoffice.activity.LoginActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends DefaultStatusAcitvity {
	private NavigationBar phone_tab_navbar;
	
	/**
	 * 原始密码
	 */
	private EditText etOriginPwd;
	
	/**
	 * 新密码
	 */
	private EditText etNewPwd;
	
	/**
	 * 重新输入的新密码
	 */
	private EditText etNewPwdAgain;
	
	/**
	 * Holds the in-flight reset request: while it is non-null, submit taps do nothing, and both
	 * callbacks set it back to null so the form can be sent again.
	 */
	private SentRequest resetPwdRequest = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		init();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		recordUserAction(CommonString.USER_ID, "C0005E");
	}
	private void init() {
		phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
		initTitleBar();
		
		etOriginPwd = (EditText) findViewById(R.id.et_origin_pwd);
		etOriginPwd.requestFocus();
		etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		etNewPwdAgain = (EditText) findViewById(R.id.et_new_pwd_again);
		
	}

	/**
	 * init top nav layout
	 */
	private void initTitleBar() {
		HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recordUserAction(CommonString.USER_ID, "C0005E");
				finish();
			}
		});
		
		HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.submit), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doModifyPasswordRequest();
			}
		});
		
		HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.modify_password));
	}
	
	/**
	 * 修改密码请求
	 */
	private void doModifyPasswordRequest(){
		if(resetPwdRequest==null){
			/**
			 * 验证原始密码
			 */
			String originPwd = etOriginPwd.getText().toString().trim();
			if(TextUtils.isEmpty(originPwd)){
				showToast(getString(R.string.password_null_error));
				return;
			}
			// The typed original password is compared with the login password stored in shared
			// preferences under LOGINPWD, with "-1" returned when none is stored.
			String passWord = (String)SharedPreferencesUtils.getParam(this, CommonString.LOGINPWD,"-1");
			if(!TextUtils.equals(passWord, originPwd)){
				showToast(getString(R.string.password_input_error));
				return;
			}
			
			/**
			 * 验证新密码
			 */
			String newPwd = etNewPwd.getText().toString().trim();
			String newPwdAagain =etNewPwdAgain.getText().toString().trim();
			
			// Either new field being empty gives the same empty-password message as an empty
			// original password.
			if(!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(newPwdAagain)){
				if(!TextUtils.equals(newPwd, newPwdAagain)){
					showToast(getString(R.string.pwd_different_failed));
					return;
				}
				// The new password must differ from the original; this is checked only after both
				// new entries match.
				if(TextUtils.equals(originPwd, newPwd)){
					showToast(getString(R.string.new_pwd_error));	
					return;
				}
				
				// The dialog is shown only once every check has passed, so no early return leaves
				// a dialog to dismiss.
				showProgressDialog();
				Map params =new HashMap<>();
				
				params.put("userId", CommonString.USER_ID);
				params.put("password", newPwd);
				params.put("lgParam", CommonString.LG_PARAM.getLgParam());
				// osVersion joins the platform and OS with an underscore; registrationId falls
				// back to "-1" when no value is stored.
				params.put("osVersion", getOSinfo().getOperatePlatform()+"_"+getOSinfo().getOs());
				params.put("phoneType", getOSinfo().getMachineType());
				params.put("registrationId", SharedPreferencesUtils.getParam(this, CommonString.REGISTRATION_ID_KEY,"-1"));
				params.put("versionNum", getVersion());
				
				
				resetPwdRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
					
					@Override
					public void responseSuccess(BaseResponse result) {
						
						// Cleared first so that a rejected response still lets the user submit
						// again.
						resetPwdRequest = null;
						dismissProgressDialog();
						if(!result.operateSuccess()){
							CommonUtils.dealResponseError(ModifyPasswordActivity.this, result);
							return;
						}else{
							showToast(getString(R.string.modify_pwd_success));
							// After a successful change, encryptPW is called with "-1", the login
							// parameter becomes an empty LgParamBean, history is cleared and the
							// login screen opens, so the user signs in again with the new
							// password.
							CommonUtils.encryptPW(ModifyPasswordActivity.this, "-1");
							CommonString.LG_PARAM= new LgParamBean("", 0);
							clearHistory();
							Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
							startActivity(intent);
							recordUserAction(CommonString.USER_ID, "C0005E");
						}
					}
					
					@Override
					public void responseFail() {
						resetPwdRequest = null;
						dismissProgressDialog();
						showToast(getString(R.string.request_failed));
					}
				},"https://office.example/app/memacct/resetPassword", params);
				resetPwdRequest.send();
			}else{
				showToast(getString(R.string.password_null_error));
			}
		}
		 
	}
}
