/*
 * Records a new gesture pattern, drawn twice and compared. In salary mode it instead checks one
 * drawing against the stored pattern before opening the salary query screen. The gesture callback
 * moves through the stages using mIsFirstInput and mFirstPassword, while the lock indicator shows
 * the first drawing. When a login password came in the intent, a confirmed pattern goes through
 * two chained server requests, and only success of the second saves user, pattern and password and
 * opens the home screen. Without that password, the pattern is saved locally and a broadcast is
 * sent.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.gesture.GestureContentView;
import com.valtetro.framework.gesture.GestureDrawline;
import com.valtetro.framework.gesture.LockIndicator;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.activity.HomeActivity;
import com.valtetro.mobileoffice.fun.common.SalaryQueryActivity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class SetGesturePwdActivity extends DefaultStatusAcitvity {
	private NavigationBar phone_tab_navbar;
	private GestureContentView mGestureContentView;
	private TextView mTextTip;
	private TextView mTextReset;
	private String pwd;
	private FrameLayout mGestureContainer;
	private LockIndicator mLockIndicator;
	/**
	 * True while the first drawing is awaited; any valid drawing sets it false, and only the reset
	 * text sets it true again.
	 */
	private boolean mIsFirstInput = true;
	/**
	 * Code of the first valid drawing, which the confirming drawing must equal.
	 */
	private String mFirstPassword = null;
	/**
	 * Non-null while a setAccount request is in flight; sentSetAccount sends nothing while it is
	 * set, and both callbacks clear it.
	 */
	private SentRequest setAccountRequest = null;
	/**
	 * Count of wrong drawings in salary mode; nothing in this activity resets it.
	 */
	private int erroNum = 0;
	private boolean isSalary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_gesture);
		// A non-empty password selects the server path on confirmation and keeps the right title
		// button visible.
		if (getIntent().hasExtra("password")) {
			pwd = getIntent().getStringExtra("password");
		}
		if (getIntent().hasExtra("isSalary")) {
			isSalary = getIntent().getBooleanExtra("isSalary", false);
		}
		// Salary mode has no first stage, so every drawing is compared with the stored pattern.
		if (isSalary) {
			mIsFirstInput = false;
		}
		// Must run after the extras are read, because the title bar and the reset text depend on
		// pwd and isSalary.
		init();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", CommonString.USER_ID);
	}

	private void init() {
		phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
		initTitleBar();
		mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mTextReset = (TextView) findViewById(R.id.text_reset);
		mTextReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Outside salary mode the text restarts entry; in salary mode it sets the shared
				// flag and leaves the screen.
				if (!isSalary) {
					if (!TextUtils.isEmpty(pwd)) {
						// initTitleBar hid the right button when pwd was empty, so it is shown
						// again only when pwd is present.
						HelperTabNavBar.setRightVisible(phone_tab_navbar);
					}
					mIsFirstInput = true;
					updateCodeList("");
					mTextTip.setText(getString(R.string.set_gesture_pattern));
					// Reset stays inert until a first pattern has been drawn.
					mTextReset.setClickable(false);
					mTextReset.setText("");
				} else {
					CommonString.isInquiriesSalary = true;
					SetGesturePwdActivity.this.finish();
				}
			}
		});
		if (isSalary) {
			mTextReset.setText(getResources().getString(R.string.password_test));
		} else {
			mTextReset.setClickable(false);
		}
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {
			@Override
			public void onGestureCodeInput(String inputCode) {
				// A drawing under four points is rejected and leaves the stage unchanged, so the
				// user simply draws again.
				if (!isInputPassValidate(inputCode)) {
					mTextTip.setText(Html.fromHtml(getString(R.string.set_gesture_points_error)));
					mGestureContentView.clearDrawlineState(0L);
				} else {
					if (mIsFirstInput) {
						mFirstPassword = inputCode;
						mTextTip.setText(R.string.set_gesture_pattern_again);
						updateCodeList(inputCode);
						mGestureContentView.clearDrawlineState(0L);
						mTextReset.setClickable(true);
						mTextReset.setText(getString(R.string.reset_gesture_code));
					} else {
						if (!isSalary) {
							if (inputCode.equals(mFirstPassword)) {
								mGestureContentView.clearDrawlineState(0L);
								// With a login password the pattern is sent to the server;
								// otherwise it is kept only on the device.
								if (!TextUtils.isEmpty(pwd)) {
									sentSetGesturePasswordRequest(inputCode);
								} else {
									String pwdString = (String) SharedPreferencesUtils.getParam(SetGesturePwdActivity.this,
											CommonString.LOGINPWD, "-1");
									// Stores the pattern, closes the screen and broadcasts the
									// action so a registered receiver can react.
									SharedPreferencesUtils.setParam(SetGesturePwdActivity.this, CommonString.GESTUREPW,
											inputCode);
									SetGesturePwdActivity.this.finish();
									Intent intent = new Intent();
									intent.setAction("com.valtetro.mobileoffice.gesture");
									sendBroadcast(intent);
								}
							} else {
								mTextTip.setText(Html.fromHtml(getString(R.string.set_gesture_different_error)));
								Animation shakeAnimation = AnimationUtils.loadAnimation(SetGesturePwdActivity.this, R.anim.shake);
								mTextTip.startAnimation(shakeAnimation);
								// The 1300 ms delay keeps the wrong drawing visible while the tip
								// shakes; mFirstPassword is kept, so the next drawing is compared
								// again.
								mGestureContentView.clearDrawlineState(1300L);
							}
						} else {
							// Falls back to "-1" when no pattern has been saved.
							String pwdString = (String) SharedPreferencesUtils.getParam(SetGesturePwdActivity.this, CommonString.GESTUREPW,
									"-1");
							mTextReset.setClickable(true);
							if (inputCode.equals(pwdString)) {
								SetGesturePwdActivity.this.finish();
								Intent intent = new Intent(SetGesturePwdActivity.this, SalaryQueryActivity.class);
								startActivity(intent);
							} else {
								erroNum++;
								// Each miss counts: the first leaves n = 4 tries, and the fifth
								// makes erroNum 5, which is over 4, so the dialog opens and n
								// becomes 0.
								if (erroNum > 4) {
									dialog();
								}
								int n = 5 - erroNum;
								mTextTip.setText(Html.fromHtml(getString(R.string.set_gesture_different_error1)) + String.valueOf(n) + Html.fromHtml(getString(R.string.set_gesture_different_error2)));
								Animation shakeAnimation = AnimationUtils.loadAnimation(SetGesturePwdActivity.this, R.anim.shake);
								mTextTip.startAnimation(shakeAnimation);
								mGestureContentView.clearDrawlineState(1300L);
							}
						}
					}
					// Reached after any valid drawing, including a mismatch, so later drawings
					// stay in the compare stage.
					mIsFirstInput = false;
				}
			}

			@Override
			public void checkedSuccess() {

			}

			@Override
			public void checkedFail() {

			}
		});
		mGestureContentView.setParentView(mGestureContainer);
		updateCodeList("");
	}

	/**
	 * Both buttons close the screen; only confirm also sets the shared flag asking for password
	 * verification.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("手势密码错误次数已达5次，是否切换到密码验证?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonString.isInquiriesSalary = true;
				SetGesturePwdActivity.this.finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SetGesturePwdActivity.this.finish();
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void initTitleBar() {
		HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetGesturePwdActivity.this.finish();
			}
		});
		// Sends setAccount with the default gesture constant instead of a drawn pattern.
		HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.note_text2), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sentSetAccount(CommonString.GESTUREPWDEFAULT);
			}
		});
		if (TextUtils.isEmpty(pwd)) {
			HelperTabNavBar.setRightGone(phone_tab_navbar);
		}
		if (isSalary) {
			HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.set_gesture_pattern));
		} else {
			HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.set_gesture_pw));
		}
	}

	/**
	 * An empty code clears the indicator's highlighted points.
	 */
	private void updateCodeList(String inputCode) {
		mLockIndicator.setPath(inputCode);
	}

	// 检查用户输入密码是否合法，这里的合法也就是大于等于4位
	private boolean isInputPassValidate(String inputPassword) {
		// For example, a four-point pattern passes and a three-point one is rejected.
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
			return false;
		}
		return true;
	}

	/**
	 * The progress dialog opened here stays up on success and is closed by the setAccount
	 * callbacks; failures close it here.
	 */
	private void sentSetGesturePasswordRequest(final String gesturePW) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", CommonString.USER_ID);
		params.put("lgParam", CommonString.LG_PARAM.getLgParam());
		SentRequest request = new SentRequest(new BaseRequest.VolleyResponseContent() {
			@Override
			public void responseSuccess(BaseResponse result) {
				if (result.operateSuccess()) {
					// Logs the action code first, then chains to setAccount with the same pattern.
					recordUserAction(CommonString.USER_ID, "C0003E");
					sentSetAccount(gesturePW);
				} else {
					dismissProgressDialog();
					CommonUtils.dealResponseError(SetGesturePwdActivity.this, result);
				}
			}

			@Override
			public void responseFail() {
				dismissProgressDialog();
				showToast(getString(R.string.request_failed));
			}
		}, "https://office.example/oapp/memacct/setGesturePassword", params);
		request.send();
	}

	private void sentSetAccount(final String gesturePW) {
		// A call while a request is pending does nothing, so repeated taps cannot send duplicate
		// requests.
		if (setAccountRequest == null) {
			Map params = new HashMap<>();
			params.put("userId", CommonString.USER_ID);
			params.put("lgParam", CommonString.LG_PARAM.getLgParam());
			// Joins platform and OS with an underscore.
			params.put("osVersion", getOSinfo().getOperatePlatform() + "_" + getOSinfo().getOs());
			params.put("phoneType", getOSinfo().getMachineType());
			// Falls back to "-1" when no registration id has been saved.
			params.put("registrationId", SharedPreferencesUtils.getParam(SetGesturePwdActivity.this, CommonString.REGISTRATION_ID_KEY, "-1"));
			params.put("versionNum", getVersion());
			setAccountRequest = new SentRequest(new BaseRequest.VolleyResponseContent() {
				@Override
				public void responseSuccess(BaseResponse result) {
					// Cleared before handling the result so a later tap can send again.
					setAccountRequest = null;
					dismissProgressDialog();
					if (result.operateSuccess()) {
						// Saves user id, pattern and login password together only after the server
						// accepted the account.
						SharedPreferencesUtils.setParam(SetGesturePwdActivity.this, CommonString.LOGINUSERNAME, CommonString.USER_ID);
						SharedPreferencesUtils.setParam(SetGesturePwdActivity.this, CommonString.GESTUREPW, gesturePW);
						SharedPreferencesUtils.setParam(SetGesturePwdActivity.this, CommonString.LOGINPWD, pwd);
						// Clears earlier history before opening the home screen.
						clearHistory();
						Intent intent = new Intent(SetGesturePwdActivity.this, HomeActivity.class);
						startActivity(intent);
					} else {
						CommonUtils.dealResponseError(SetGesturePwdActivity.this, result);
					}
				}

				@Override
				public void responseFail() {
					// Clearing it here lets the user retry after a network failure.
					setAccountRequest = null;
					dismissProgressDialog();
					showToast(getString(R.string.request_failed));
				}
			}, "https://office.example/oapp/memacct/setAccount", params);
			setAccountRequest.send();
		}
	}
}
