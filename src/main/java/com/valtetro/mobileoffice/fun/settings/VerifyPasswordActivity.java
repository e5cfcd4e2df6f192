/*
 * Asks the user to re-enter their login password and, when it matches the one stored in shared
 * preferences, closes itself and carries out the action chosen by the caller. The caller picks the
 * action with the "operate_type" extra, and for the gesture-password action also with the "isOpen"
 * extra. The back icon closes the screen. The "next" button runs the check, guarded against fast
 * double clicks.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

/**
 * 验证密码界面
 */

public class VerifyPasswordActivity extends DefaultStatusAcitvity {

	private NavigationBar phone_tab_navbar;
	private EditText etLoginPwd;
	/**
	 * Stays -1 when the caller passes no "operate_type" extra, so after a correct password the
	 * switch hits its default and only closes the screen.
	 */
	private int operateType = -1;
	private boolean isOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_pwd);
		operateType = getIntent().getIntExtra("operate_type", -1);
		// The "isOpen" flag is read only when present and otherwise stays false, which makes the
		// gesture branch take its turn-off path.
		if(getIntent().hasExtra("isOpen")){
			isOpen = getIntent().getExtras().getBoolean("isOpen", false);
		}
		init();
	}

	/**
	 * 初始化布局
	 */
	private void init(){
		phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
		initTitleBar();

		etLoginPwd = (EditText) findViewById(R.id.et_pw_input);
	}

	/**
	 * 初始化标题
	 */
	private void initTitleBar(){
		HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon,
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.next),
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!CommonUtils.isFastDoubleClick(v.getId())) {
							verifyPasswordRequest();
						}
					}
				});

		HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.verify_password));
	}

	/**
	 * 验证请求
	 */
	private void verifyPasswordRequest(){
		String pwd = etLoginPwd.getText().toString().trim();
		// The input was trimmed, so a password made only of spaces is reported as empty rather
		// than as wrong.
		if(pwd.equals("")){
			showToast(getString(R.string.password_null_error));
		} else {
			// The stored login password defaults to "-1" when none is saved, so only a typed value
			// equal to what was stored passes.
			String passWord=(String) SharedPreferencesUtils.getParam(this, CommonString.LOGINPWD, "-1");
			if(!passWord.equals(pwd)) {
				showToast(getString(R.string.password_input_error));
				return ;
			} else {
				// The screen is finished before the next one starts, so pressing back from that
				// screen skips this one.
				finish();
				switch (operateType) {
					case 1:
						Intent securityIntent = new Intent(VerifyPasswordActivity.this, SecurityIssuesActivity.class);
						securityIntent.putExtra("isActivate",false);
						startActivity(securityIntent);
						break;
					case 2://手势密码开启/关闭
						// When opening, the user goes on to set a gesture; otherwise the gesture
						// password is reset to its default value and a broadcast announces the
						// change.
						if(isOpen){
							Intent intent = new Intent(VerifyPasswordActivity.this, SetGesturePwdActivity.class);
							startActivity(intent);
						}else{
							String password=(String) SharedPreferencesUtils.getParam(this, CommonString.LOGINPWD, "-1");
							SharedPreferencesUtils.setParam(this, CommonString.GESTUREPW, CommonString.GESTUREPWDEFAULT);
							SharedPreferencesUtils.setParam(this, CommonString.LOGINPWD, password);
							Intent intent = new Intent();
							intent.setAction("com.valtetro.mobileoffice.gesture");
							sendBroadcast(intent);
						}
						break;

					default:
						break;
				}
			}
		}
	}
}
