/*
 * Lets the user replace the mobile number on their account. onCreate takes the current number from
 * the launching intent's "phoneNum" extra and shows it in the old-number field, and the title
 * bar's submit button runs nextStep. Only when nextStep's checks pass does sentUpdateUserMobile
 * post the number with the user id and login parameter; the shared
 * volleyUpdatePhoneResponseContent callback then closes the progress dialog and leaves the screen
 * on a "200" code.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyCellPhoneNumbeActivity extends BaseActivity {

	private NavigationBar phone_tab_navbar;

	private EditText et_new_num;

	private String phoneNum;
	private String newPhoneNum;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_cell_phone_numbe);
		mContext = this;
		// Read before init, because init copies this value into the old-number field; if the extra
		// is absent it stays null and the same-number check in nextStep never matches.
		phoneNum = getIntent().getStringExtra("phoneNum");
		// init must run before initTitleBar, which configures the phone_tab_navbar that init looks
		// up.
		init();
		initTitleBar();
	}

	/**
	 * init top nav layout
	 */
	private void initTitleBar() {
		HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recordUserAction(CommonString.USER_ID, "C0007E");
				finish();
			}
		});
		
		HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.submit), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nextStep();
			}
		});
		
		HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.modify_phone_num));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		recordUserAction(CommonString.USER_ID, "C0007E");
		finish();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: empty input, then format, then
	 * equality with the old number; an empty field shows the empty message, not the format one.
	 */
	protected void nextStep() {
		newPhoneNum = et_new_num.getText().toString().trim();
		if(!TextUtils.isEmpty(newPhoneNum)){
			// Anything longer than 11 characters gets the same error as a badly formed number.
			if(newPhoneNum.length()>11){
				showToast(getString(R.string.phone_num_erro));
			}else if(!isPhoneNumberValid(newPhoneNum)){
				showToast(getString(R.string.phone_num_erro));
			}else if(newPhoneNum.equals(phoneNum)){
				showToast(getString(R.string.phone_num_same));
			}else{
				sentUpdateUserMobile(CommonString.USER_ID , CommonString.LG_PARAM, newPhoneNum);
			}
		}else{
			showToast(getString(R.string.phone_num_null));
		}
	}

	/**
	 * send request update mobile number
	 */
	private void sentUpdateUserMobile(String userId, LgParamBean lgParam, String phoneNum) {
		// The dialog stays up until one of the two callbacks in volleyUpdatePhoneResponseContent
		// dismisses it; lgParam must be non-null since its value is read below.
		showProgressDialog();

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("mobile", phoneNum);

		SentRequest sentRequest = new SentRequest(volleyUpdatePhoneResponseContent,
				"https://office.example/app/userInfo/updateUserMobile", map);
		sentRequest.send();
	}
	
	/**
	 * response data update
	 */
	BaseRequest.VolleyResponseContent volleyUpdatePhoneResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			// Success is judged by the response code string; any other code goes to the shared
			// error handler and the screen stays open.
			if (result.getResponseCode().equals("200")) {
				showToast(getString(R.string.modify_phone_num_success));
				recordUserAction(CommonString.USER_ID, "C0007E");
				finish();
			}
			else {
				CommonUtils.dealResponseError(mContext,result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
			showToast(getString(R.string.request_failed));
		}
	};

	private void init() {
		phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
		EditText et_old_num = (EditText) findViewById(R.id.et_old_num);
		et_new_num = (EditText) findViewById(R.id.et_new_num);
		System.out.println(phoneNum+"------------:"+"phoneNum");
		et_old_num.setText(phoneNum);
	}

	/**
	 * check phone num is valid
	 */
	public static boolean isPhoneNumberValid(String phoneNumber)
	{
		boolean isValid = false; 
		CharSequence inputStr = phoneNumber;
		// Matches exactly 11 digits: a leading 1, a second digit from 3, 4, 5, 7 or 8, then nine
		// more. Example: "13812345678" matches, "12812345678" fails on its second digit.
		String phone = "^1[34578]\\d{9}$";
		Pattern pattern = Pattern.compile(phone);
		Matcher matcher = pattern.matcher(inputStr);

		if (matcher.matches())
		{
			isValid = true;
		}
		return isValid;
	}
}
