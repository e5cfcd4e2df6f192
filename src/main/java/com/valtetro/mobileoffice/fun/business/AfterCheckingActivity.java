/*
 * Shows a two-tab screen for branch checks: one tab lists branches and the other lists inspection
 * plans. It also lets the user add an inspection plan through a popup. onCreate reads the branch
 * and plan data from the launching Intent and builds the list of network names, and init wires the
 * tabs, the sliding cursor and the ViewPager. Tab clicks, popup clicks and the two pickers all go
 * through one onClick switch. The pickers write index, checkNodeId and time, which sendNewTaskPlan
 * later posts. A successful response hands the new plan data to the second fragment.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.framework.view.NoScrollViewPager;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.BranchesInfo;
import com.valtetro.mobileoffice.bean.InspectionPlanInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.WheelView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AfterCheckingActivity extends DefaultStatusAcitvity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private Context mContext;
	private TextView tvCursor;
	private TextView tvTabFirst;
	private TextView tvTabSecond;
	private NavigationBar phone_tab_navbar;
	private NoScrollViewPager viewPager;
	private RelativeLayout.LayoutParams lp;
	private int halfScreen;
	private int offset = 0;

	/*
	 * 1、判断viewPager滑动的是第几个页面 2、移动滑块
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// Centres the cursor inside its half of the screen. For example, a 1080 px screen gives
		// halfScreen 540; with a 200 px cursor, offset is 170.
		offset = (halfScreen - tvCursor.getLayoutParams().width) / 2;

		// The cursor moves at half the page-swipe speed because each tab is half the screen wide.
		// With the numbers above, position 0 and positionOffsetPixels 540 give a leftMargin of 270
		// + 170 = 440.
		if (position == 0) { // 在AC的页面
			lp.leftMargin = (positionOffsetPixels / 2) + offset;

		} else if (position == 1) {
			// On page 1 the cursor starts one half-screen further right.
			lp.leftMargin = (positionOffsetPixels / 2) + halfScreen + offset;
		}
		// Reassigning the layout params makes the new leftMargin take effect.
		tvCursor.setLayoutParams(lp);// 刷新布局
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int position) {

		// Both tabs are cleared first, so exactly one tab ends up selected.
		tvTabFirst.setSelected(false);
		tvTabSecond.setSelected(false);

		if (position == 0) {
			tvTabFirst.setSelected(true);
		} else {
			tvTabSecond.setSelected(true);
		}
	}

	/**
	 * Holds the two page fragments in order; index 1 is cast to InspectionPlanFragment elsewhere,
	 * so that order must be kept.
	 */
	private ArrayList<Fragment> fragmentsList; // 存放fragment的list
	private BranchesInfo afterCheckingData;
	private InspectionPlanInfo taskPlanData;
	private ArrayList<BranchesInfo.Branches> branchesList;
	private ArrayList<InspectionPlanInfo.InspectionPlan> taskPlanList;
	PopupWindow pop;
	private TextView tv_new_time;
	private TextView tv_new_network;
	View view;
	private Calendar calendar;
	/**
	 * mYear and mMonth remember the last confirmed picker date. mYear stays 0 until the first
	 * confirmation, which showDateDialog treats as "nothing picked yet".
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Stays null until a date is confirmed; until then callers fall back to today's date from
	 * getTime.
	 */
	private String time;
	/**
	 * Holds network names in the same order as branchesList, so one index addresses both lists.
	 */
	private ArrayList<String> taskList = new ArrayList<String>();
	private String checkNodeId;
	/**
	 * Position of the selected branch in taskList and branchesList; it starts at 0 and is reset to
	 * 0 whenever the branch picker opens or is cancelled.
	 */
	private int index;
	private String planId;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_checking);
		mContext = AfterCheckingActivity.this;
		// The data is optional. Without the "bundle" extra, both lists stay null and the "新增"
		// button is never offered.
		Bundle bundleExtra = getIntent().getBundleExtra("bundle");
		if (bundleExtra != null) {
			afterCheckingData = (BranchesInfo) bundleExtra.getSerializable("afterCheckingData");
			taskPlanData = (InspectionPlanInfo) bundleExtra.getSerializable("taskPlanData");
		}

		if (afterCheckingData != null) {
			taskList.clear();
			branchesList = afterCheckingData.getArray();
			for (int i = 0; i < branchesList.size(); i++) {
				taskList.add(branchesList.get(i).getNetworkName());
			}
		}
		if (taskPlanData != null) {
			taskPlanList = taskPlanData.getArray();
		}

		if (branchesList != null) {
			// index is still 0 here, so the first branch supplies the default checkNodeId for new
			// plans.
			checkNodeId = branchesList.get(index).getCheckNodeId();
		}
		// init runs only after the lists are built, because initViewPager passes them to the
		// fragments.
		init();
	}

	private void init() {
		phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
		initTitleBar();
		// 计算滑块的长度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Each tab, and so each cursor lane, spans half the screen width.
		halfScreen = screenW / 2;
		tvCursor = (TextView) findViewById(R.id.tv_after_checking);
		lp = (RelativeLayout.LayoutParams) tvCursor.getLayoutParams();
		tvTabFirst = (TextView) findViewById(R.id.tv_after_checking_tab1);
		tvTabSecond = (TextView) findViewById(R.id.tv_after_checking_tab2);
		tvTabFirst.setOnClickListener(this);
		tvTabSecond.setOnClickListener(this);

		viewPager = (NoScrollViewPager) findViewById(R.id.vp_after_checking);
		// Swiping is turned off, so pages change only through the tab clicks in onClick.
		viewPager.setNoScroll(true);
		initViewPager();
	}

	private void initViewPager() {
		fragmentsList = new ArrayList<Fragment>();

		// 第一个fragment
		Fragment fragment1 = new AfterCheckingFragment();
		Bundle bundle = new Bundle();
		// A null branchesList is still put into the Bundle when no data came in.
		bundle.putSerializable("list", branchesList);
		fragment1.setArguments(bundle);
		fragmentsList.add(fragment1);

		// 第二个fragment
		Fragment fragment2 = new InspectionPlanFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("list", taskPlanList);
		fragment2.setArguments(bundle2);
		// The key is added after setArguments, but to the same Bundle object, so the fragment
		// still sees checkNodeId.
		bundle2.putString("checkNodeId", checkNodeId);
		fragmentsList.add(fragment2);

		FragmentPagerAdapter fragmentPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentsList);
		viewPager.setAdapter(fragmentPagerAdapter);

		// 初始化当前页面是0
		tvTabFirst.setSelected(true);
		viewPager.setCurrentItem(0);

		// 页面切换监听viewpager
		viewPager.setOnPageChangeListener(this);
	}

	private void initTitleBar() {

		HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back icon finishes the activity, just like onBackPressed.
				finish();
			}
		});
		HelperTabNavBar.setRightGone(phone_tab_navbar);
		HelperTabNavBar.setTitle(phone_tab_navbar, "网点检核");
	}

	/**
	 * Serves fragments straight from the prebuilt list, so getItem returns the same instances that
	 * onClick and the response callback cast and call.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_after_checking_tab1:
			HelperTabNavBar.setTitle(phone_tab_navbar, "网点检核");
			HelperTabNavBar.setRightGone(phone_tab_navbar);
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_after_checking_tab2:
			// The "新增" button needs branch data, because showNewTaskPlan reads taskList at the
			// current index.
			if (branchesList != null) {
				HelperTabNavBar.setRightVisible(phone_tab_navbar);
				HelperTabNavBar.setRightButton(phone_tab_navbar, "新增", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes an empty plan id; that value is then posted as planId.
						showNewTaskPlan("");
					}
				});
			} else {
				HelperTabNavBar.setRightGone(phone_tab_navbar);
			}
			HelperTabNavBar.setTitle(phone_tab_navbar, "巡检计划");
			viewPager.setCurrentItem(1);
			break;
		// The time and network rows, and the two buttons below, sit inside the popup; they are
		// routed here because showNewTaskPlan registers this activity as their listener.
		case R.id.layout_time:
			showDateDialog();
			break;
		case R.id.layout_network:
			showDataDialog();
			break;
		case R.id.task_plan_bt_cancel:
			pop.dismiss();
			break;
		case R.id.task_plan_bt_ok:
			// Reads the month text from the plan fragment and turns it into the request format.
			// For example, "X年Y月" becomes "X-Y".
			String date1 = ((InspectionPlanFragment) fragmentsList.get(1)).activityGetFragment();
			date1 = date1.replace("年", "-").replace("月", "");
			if (time == null) {
				// With no confirmed date, the plan date falls back to today in yyyy-MM-dd form.
				time = getTime().replace("/", "-");
			}
			// checkNodeId and planId are whatever the branch picker and showNewTaskPlan last
			// stored.
			sendNewTaskPlan(CommonString.USER_ID, CommonString.LG_PARAM, date1.trim(), checkNodeId, time, planId);
			pop.dismiss();
			break;
		default:
			break;
		}
	}

	// 添加巡检计划请求
	private void sendNewTaskPlan(String userID2, LgParamBean lG_PARAM2, String date, String checkNodeId,
			String planDate, String planId) {
		// The progress dialog opened here is closed on every path of the callback below.
		showProgressDialog();
		Map<String, String> map = new HashMap<>();
		map.put("userId", userID2);
		map.put("lgParam", lG_PARAM2.getLgParam());
		map.put("date", date);
		map.put("checkNodeId", checkNodeId);
		map.put("planDate", planDate);
		map.put("planId", planId);
		SentRequest sentRequest = new SentRequest(volleyNewTaskPlanResponseContent,
				"https://portal.example/oapp/patrol/aftersale/addPatrolSchedule", map);
		sentRequest.send();
	}

	// 新建巡检任务
	BaseRequest.VolleyResponseContent volleyNewTaskPlanResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// Only a response code of exactly "200" counts as success; any other code goes to the
			// shared error handler.
			if (result.getResponseCode().equals("200")) {
				InspectionPlanInfo taskPlanData = (InspectionPlanInfo) GsonUtility
						.json2BeanObject(result.getData(), InspectionPlanInfo.class);

				if (taskPlanData != null) {
					((InspectionPlanFragment) fragmentsList.get(1)).activityChangeFragment(taskPlanData);
				} else {
					CommonUtils.dealResponseError(mContext, result);
				}
				dismissProgressDialog();
			} else {
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
			}
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};

	public void showNewTaskPlan(String newPlanId) {
		// Stored so that the OK button in onClick can send it with the request.
		planId = newPlanId;
		view = getLayoutInflater().inflate(R.layout.pop_task_plan, null);
		// A new popup and view are built on each call, which is why tv_new_time and tv_new_network
		// are looked up again every time.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setTouchable(true);
		// Focusable plus outside-touchable lets a tap outside the popup dismiss it.
		pop.setOutsideTouchable(true);
		tv_new_time = (TextView) view.findViewById(R.id.tv_new_time);
		tv_new_network = (TextView) view.findViewById(R.id.tv_new_network);
		LinearLayout layout_time = (LinearLayout) view.findViewById(R.id.layout_time);
		LinearLayout layout_network = (LinearLayout) view.findViewById(R.id.layout_network);
		layout_time.setOnClickListener(this);
		layout_network.setOnClickListener(this);
		// 赋值
		if (taskList.get(index).length() > 15) {
			tv_new_network.setText(taskList.get(index).substring(0, 15) + "...");
		} else {
			tv_new_network.setText(taskList.get(index));
		}
		// Shows the last confirmed date if there is one, otherwise today.
		if (time != null) {
			tv_new_time.setText(time);
		} else {
			tv_new_time.setText(getTime());
		}

		Button task_plan_bt_cancel = (Button) view.findViewById(R.id.task_plan_bt_cancel);
		Button task_plan_bt_ok = (Button) view.findViewById(R.id.task_plan_bt_ok);
		task_plan_bt_ok.setOnClickListener(this);
		task_plan_bt_cancel.setOnClickListener(this);

		pop.showAtLocation(AfterCheckingActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		Date date = new Date();
		long time = date.getTime();
		// Always yyyy-MM-dd, so it matches the format the date dialog writes into time.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strdate = sDateFormat.format(Long.valueOf(time));
		return strdate;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void showDateDialog() {
		calendar = Calendar.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_datechange, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		hidDay(datePicker);
		calendar.setTimeInMillis(System.currentTimeMillis());
		// After a first confirmation the picker reopens on the saved year and month, but always
		// with today's day of month.
		if (mYear != 0) {
			datePicker.init(mYear, mMonth, calendar.get(Calendar.DAY_OF_MONTH), null);
		} else {
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), null);
		}
		builder.setView(view);
		builder.setTitle(getResources().getString(R.string.set_date));
		builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				// DatePicker months are zero-based, hence the +1. For example, month 0 is written
				// as "01".
				sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
						datePicker.getDayOfMonth()));
				tv_new_time.setText(sb);
				// These fields carry the choice to the OK button and to the next opening of the
				// dialog.
				time = sb.toString();
				mYear = datePicker.getYear();
				mMonth = datePicker.getMonth();
				mDay = datePicker.getDayOfMonth();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * Compared against Build.VERSION.SDK_INT in hidDay to pick between the resource-id path and
	 * the reflection path.
	 */
	private static double TELVERSION = 5.0;

	private void hidDay(DatePicker mDatePicker) {
		Field fd = null;
		Field fm = null;
		Field fy = null;
		Class<? extends DatePicker> c = mDatePicker.getClass();
		try {
			// From this API level on, the day spinner is found through the system "day" id and
			// made visible. A missing id (0) or a missing view is skipped quietly.
			if (Build.VERSION.SDK_INT >= TELVERSION) {
				int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
				if (daySpinnerId != 0) {
					View daySpinner = mDatePicker.findViewById(daySpinnerId);
					if (daySpinner != null) {
						daySpinner.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Older platforms name the picker's internal spinner fields differently, so the
				// field names are chosen by API level.
				if (Build.VERSION.SDK_INT >= 14) {
					fd = c.getDeclaredField("mDaySpinner");
					fm = c.getDeclaredField("mMonthSpinner");
					fy = c.getDeclaredField("mYearSpinner");
				} else {
					fd = c.getDeclaredField("mDayPicker");
					fm = c.getDeclaredField("mMonthPicker");
					fy = c.getDeclaredField("mYearPicker");
				}
				fd.setAccessible(true);
				fm.setAccessible(true);
				fy.setAccessible(true);
				View vd = (View) fd.get(mDatePicker);
				View vm = (View) fm.get(mDatePicker);
				View vy = (View) fy.get(mDatePicker);

				vd.setVisibility(View.VISIBLE);
				vm.setVisibility(View.VISIBLE);
				vy.setVisibility(View.VISIBLE);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void showDataDialog() {
		View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		// Rebuilds taskList from the source data, so the wheel always lists every branch in
		// branchesList order.
		if (afterCheckingData != null) {
			taskList.clear();
			branchesList = afterCheckingData.getArray();
			for (int i = 0; i < branchesList.size(); i++) {
				taskList.add(branchesList.get(i).getNetworkName());
			}
		}
		// Starts at the first branch, matching setSeletion(0), so confirming without scrolling
		// picks index 0.
		index = 0;
		wv.setOffset(2);
		wv.setItems(taskList);
		wv.setSeletion(0);
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Subtracts 2, the same count passed to setOffset, to get the position used with
				// taskList and branchesList.
				index = selectedIndex - 2;
				System.out.println("[Dialog]selectedIndex: " + selectedIndex);
			}
		});
		new AlertDialog.Builder(this).setTitle("网点选择").setView(outerView)
				.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancelling resets the position to the first branch but leaves
						// checkNodeId and the popup text unchanged.
						index = 0;
					}
				}).setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("选中了index:" + index);
						if (taskList.get(index).length() > 15) {
							tv_new_network.setText(taskList.get(index).substring(0, 15) + "...");
						} else {
							tv_new_network.setText(taskList.get(index));
						}
						// Stores the chosen branch's node id for the next sendNewTaskPlan call.
						checkNodeId = branchesList.get(index).getCheckNodeId();
					}
				}).show();
	}

}
