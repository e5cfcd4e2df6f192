/*
 * Hosts a three-tab training screen built on a NoScrollViewPager that holds SignInFragment,
 * TrainInfoFragment and OnlineTrainFragment, in that order. Because scrolling is turned off, pages
 * change only when one of the three tab layouts is tapped. onCreate reads url and userId from the
 * intent and stores the language setting and user id in CommonString statics. init then uses
 * CommonString.type to decide whether the third tab appears; when it does, a request fetches a URL
 * and saves it in CommonString.OnlinTrainUrl. onPageSelected keeps one tab highlighted, and
 * onBackPressed lets the sign-in page's history use the back key first.
 */
package com.valtetro.mobileoffice.fun.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NoScrollViewPager;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.OSInfo;
import com.valtetro.mobileoffice.bean.OSInfoBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 培训信息
 */
public class CultivateActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	public String TAG = CultivateActivity.class.getSimpleName();

	private LinearLayout lv_cultivate_tab1 , lv_cultivate_tab2 , lv_cultivate_tab3 ;

	private ArrayList<Fragment> fragmentsList;

	private NoScrollViewPager vp_cultivate;

	private Context mContext;

	private String time, functioncode, url,userId;
	private String[] splits;
	
	private boolean isSecond = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.activity_cultivate);
		mContext = CultivateActivity.this;
		url = getIntent().getStringExtra("url");
		
		Log.d(TAG, "userId = " + userId );
		
		userId = getIntent().getStringExtra("userId");

		// The language (default 0) and the user id go into static fields, so any code reading
		// CommonString sees the current values.
		CommonString.LANGUAGETYPE = (Integer) SharedPreferencesUtils.getParam(this,
				"switch_language", 0);
		CommonString.UserId = userId;
		init();
	}

	private void init() {
		vp_cultivate = (NoScrollViewPager) findViewById(R.id.vp_cultivate);
		vp_cultivate.setNoScroll(true);
		lv_cultivate_tab1 = (LinearLayout) findViewById(R.id.lv_cultivate_tab1);
		lv_cultivate_tab2 = (LinearLayout) findViewById(R.id.lv_cultivate_tab2);
		lv_cultivate_tab3 = (LinearLayout) findViewById(R.id.lv_cultivate_tab3);
		
		// A type of "0" only hides the third tab; its fragment is still added at index 2. Any
		// other value shows the tab and fires the request.
		if (CommonString.type.equals("0")) {
			lv_cultivate_tab3.setVisibility(View.GONE);
		} else {
			
			functioncode = "FN3002";//国外
			// 国外访问
			sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM,
					CommonString.OS_INFO, getVersion(), functioncode);
		}
		lv_cultivate_tab1.setOnClickListener(this);
		lv_cultivate_tab2.setOnClickListener(this);
		lv_cultivate_tab3.setOnClickListener(this);
		initViewPager();
	}

	private void initViewPager() {
		fragmentsList = new ArrayList<Fragment>();

		// Only the sign-in fragment gets arguments (url and userId); the other two are created
		// without any.
		Fragment signIn = new SignInFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("userId", userId);
		
		signIn.setArguments(args);		
		fragmentsList.add(signIn);

		Fragment trainInfo = new TrainInfoFragment();
		fragmentsList.add(trainInfo);

		Fragment onlineTrain = new OnlineTrainFragment();
		fragmentsList.add(onlineTrain);

		// The list order fixes the page indices: 0 is sign-in, 1 is train info and 2 is online
		// train. onClick, onPageSelected and onBackPressed all rely on this order.
		vp_cultivate.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentsList));
		// The page listener is attached after setCurrentItem(0), so the first tab is highlighted
		// by hand here.
		lv_cultivate_tab1.setSelected(true);
		vp_cultivate.setCurrentItem(0);
		vp_cultivate.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lv_cultivate_tab1:
			vp_cultivate.setCurrentItem(0);
			break;
		case R.id.lv_cultivate_tab2:
			vp_cultivate.setCurrentItem(1);
			break;
		case R.id.lv_cultivate_tab3:
			vp_cultivate.setCurrentItem(2);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		lv_cultivate_tab1.setSelected(false);
		lv_cultivate_tab2.setSelected(false);
		lv_cultivate_tab3.setSelected(false);
		// Any index other than 0 or 1 highlights the third tab; for example, index 2 leaves only
		// lv_cultivate_tab3 selected.
		if (arg0 == 0) {
			lv_cultivate_tab1.setSelected(true);

		} else if (arg0 == 1) {
			lv_cultivate_tab2.setSelected(true);
		} else {
			lv_cultivate_tab3.setSelected(true);
		}
	}

	/**
	 * Serves pages from the list built once in initViewPager. FragmentPagerAdapter calls getItem
	 * only for a position whose fragment is not already held by the FragmentManager.
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> list;

		public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {

			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {

			return list.get(position);

		}

		@Override
		public int getCount() {

			return list.size();
		}

	}
	
	public void onBackPressed() {
		// Index 0 is always the SignInFragment. While it is visible and its content can go back,
		// the back key moves back inside it instead of leaving the activity.
		SignInFragment signIn = (SignInFragment) fragmentsList.get(0);
		if (signIn != null && signIn.isVisible()) {
			if (signIn.canGoBack()) {
				signIn.goBack();
			} else {
				super.onBackPressed();
				
			}
		} else {
			super.onBackPressed();
		}
	}


	/**
	 * 
	 * 国外访问
	 * 
	 * @param userId
	 *            用户ID
	 * @param lgParam
	 *            服务编码，配置在手机app中不可以变化
	 * @param osInfo
	 *            手机端信息(LiOS\AnDroid)
	 * @param versionNum
	 *            app版本号
	 * @param moduleId
	 *            功能编码
	 */
	protected void sendForeignUrl(String userId, LgParamBean lgParam,
			OSInfoBean osInfo, String versionNum, String moduleId) {
		// A progress dialog is shown until the callback answers; the success and failure branches
		// both dismiss it.
		showProgressDialog();
		Map<String, String> m = new HashMap<String, String>();
		m.put("userId", userId);
		m.put("lgParam", lgParam.getLgParam());
		m.put("osInfo", osInfo.getOSInfo());
		m.put("versionNum", versionNum);
		m.put("moduleId", moduleId);
		SentRequest request = new SentRequest(
				volleyGetForgeinResponseContent,
				"https://mobile-office.example/oapp/memacct/getForeignUrl", m);
		request.send();
	}

	/**
	 * Only a response code of "200" is parsed into OSInfo and has its URL stored. Any other code
	 * is passed to CommonUtils.dealResponseError, and the stored URL stays as it was.
	 */
	BaseRequest.VolleyResponseContent volleyGetForgeinResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse response) {
			if (response.getResponseCode().equals("200")) {
				OSInfo osInfo = (OSInfo) GsonUtility.json2BeanObject(
						response.getData(), OSInfo.class);
				CommonString.OnlinTrainUrl = osInfo.getUrl();
			} else {
				CommonUtils.dealResponseError(mContext, response);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};

	/**
	 * 获取日期
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		// Formats the current date as a four-digit year, month and day joined by hyphens.
		Date date = new Date();
		long time = date.getTime();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strdate = sDateFormat.format(time);
		return strdate;
	}

}
