/*
 * Checks the login form input read from the view and shows a toast for the first failing check, in
 * the order empty phone number, length not exactly 7, then empty password. It returns true only
 * when all three checks pass.
 */
package com.valtetro.mobileoffice.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.contract.LoginContract;

public class LoginPresenter implements LoginContract.Presenter {
	
	// 登录页面
	private LoginContract.View loginView;
	
	/**
	 * Registers itself with the view as soon as it is built, so the view can call back into it.
	 */
	public LoginPresenter (LoginContract.View loginView){
		this.loginView = loginView;
		loginView.setPresenter(this);
	}
	@Override
	public void start() {
		
	}

	@Override
	public boolean login(Context context) {
		boolean result = false;
		String phoneNum = loginView.getPhoneNumber();
		String password = loginView.getPassWord();
		if(TextUtils.isEmpty(phoneNum)){
			loginView.showToast(context.getResources().getString(R.string.user_name_null_error));
		}else if( phoneNum.length() != 7 ){
			loginView.showToast(context.getResources().getString(R.string.user_name_format_error));
		}else if (TextUtils.isEmpty(password)){
			loginView.showToast(context.getResources().getString(R.string.password_null_error));
		}else{
			result = true;
		}
		return result;
	}

}
