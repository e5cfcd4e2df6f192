/*
 * Shows a yearly inspection report as a list of brand rows, and lets the user change the year or
 * task, pull to refresh, drill into a region breakdown, open a radar chart or open a distribution
 * screen. The first task list and report arrive in the launching intent's bundle. Later data comes
 * from network requests whose callbacks replace taskData, taskId and list, then either rebuild the
 * adapter or start another activity. Tapping a brand row stores its code in a field and shows a
 * shared popup; the popup items reuse that code in the drill-down and radar requests. isDwon marks
 * the next report response as a drill-down, so it opens a new screen instead of refilling the
 * list.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.BranchesInfo;
import com.valtetro.mobileoffice.bean.InspectionPlanInfo;
import com.valtetro.mobileoffice.bean.InspectionReportInfo;
import com.valtetro.mobileoffice.bean.InspectionReportInfo.InspectionReport;
import com.valtetro.mobileoffice.bean.InspectionTasksInfo;
import com.valtetro.mobileoffice.bean.InspectionTasksInfo.InspectionTasks;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.RadarMapDataInfo;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import com.valtetro.mobileoffice.util.WheelView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 巡检报表
 */
public class InspectionReportActivity extends BaseActivity implements OnClickListener ,OnRefreshListener{

	/**
	 * Task list for the selected year. It comes from the bundle at start and is replaced by a
	 * non-empty task-list response; the task dialog rebuilds taskList and array from it each time
	 * it opens.
	 */
	private InspectionTasksInfo taskData;

	/**
	 * Read only in init to fill the first list; the report callback parses into a local variable
	 * of the same name and does not touch this field.
	 */
	private InspectionReportInfo inspectionReportData;

	private RelativeLayout inspection_report_back;

	private TextView tv_inspection_report_date;

	private TextView tv_inspection_report_task;

	private TextView tv_time;

	private SwipeRefreshLayout mSwipeLayout;

	private ListView inspection_report_listview;

	/**
	 * Rows the adapter reads by position on every call. Callbacks replace the whole list rather
	 * than changing it in place, and then set a new adapter so the ListView picks up the new
	 * reference.
	 */
	private ArrayList<InspectionReport> list = new ArrayList<InspectionReport>();

	/**
	 * Set by the distribution response; the task plan callback also puts it into its bundle, so it
	 * carries whatever the last distribution response left, or null.
	 */
	private BranchesInfo afterCheckingData;

	/**
	 * Popup shared by every row; created in initPopupWindow, which runs after init, so it is null
	 * while init runs.
	 */
	PopupWindow pop ;

	private String selectedTaskTitle;

	/**
	 * Position of the row that last opened or closed the popup; a second tap on the same row while
	 * the popup is showing closes it instead of reopening it.
	 */
	private int mPosition=0;

	View view;
	private RelativeLayout tv_errMsg;
	/**
	 * Titles kept in the same order as array, so one index picks both the label and the taskId.
	 */
	private ArrayList<String> taskList = new ArrayList<String>();
	/**
	 * Task dialog selection after subtracting the wheel offset of 2; it indexes both taskList and
	 * array.
	 */
	private int index;
	private LinearLayout invis;
	private String[] splits;
	/**
	 * mYear, mMonth and mDay stay 0 until a year is confirmed; showDateDialog then opens at the
	 * stored year and month instead of today's.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Year as a string, first from getTime and then from the year dialog; it is passed on to the
	 * region activity.
	 */
	private String year;
	/**
	 * Task whose report is requested; it stays null when the bundle held no tasks.
	 */
	private String taskId;
	private Calendar calendar;
	private ArrayList<InspectionTasks> array;
	private Context mContext;
	private RelativeLayout layout_inspection_report_date;
	private RelativeLayout layout_inspection_report_task;
	private Resources res;
	private TextView tx_area;
	private TextView tx_audi;
	/**
	 * True only between a region breakdown tap and the handling of its report response; every
	 * response path and failure sets it back to false.
	 */
	private boolean isDwon;
	private String name;
	/**
	 * Brand code of the last tapped row, null until a row is tapped; sent as brandCode in report
	 * and radar requests and passed to the region activity.
	 */
	private String code;
	/**
	 * Bound to the same view as mSwipeLayout.
	 */
	private SwipeRefreshLayout id_swipe_ly;
	private TextView im_distribution_curve;
	//版本阈值,与Build.VERSION.SDK_INT比较
	private static double TELVERSION = 5.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏,隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_inspection_report);
		res = getResources();
		mContext=InspectionReportActivity.this;
		// Both objects are read from the "bundle" extra; without it both stay null and init shows
		// the error view instead of the list.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			taskData = (InspectionTasksInfo) bundle.getSerializable("taskData");
			inspectionReportData = (InspectionReportInfo) bundle.getSerializable("inspectionReportData");
		}

		// The task titles must be in taskList before init runs, because init shows
		// taskList.get(0) when there is one. Without any task, taskList and taskId stay empty.
		if (taskData != null) {
			//取出全部任务
			array = taskData.getArray();
			// The guard keeps taskList empty for a missing or empty task array, so init's label
			// step and the array.get(0) here are both skipped.
			if (array != null && !array.isEmpty()) {
				taskList.clear();
				//往list里存Title
				for (int i = 0; i < array.size(); i++) {
					taskList.add(array.get(i).getTitle());
				}
				//初始化taskId
				taskId = array.get(0).getTaskId();
			}
		}
		// init must run first because it binds the views that the popup and the later click
		// handlers use.
		init();
		initPopupWindow();
	}

	/**
	 * 实例化popupwindow
	 */
	private void initPopupWindow() {
		// The inflated view is kept in a field so its click listener can dismiss pop, and tx_audi
		// and tx_area are kept so each row tap can show or hide them.
		view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
		// Full screen width, height of its content; where it appears is chosen per tap in the
		// adapter.
		pop = new PopupWindow(view , LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		//设置popupwindow不可获取焦点
		pop.setFocusable(false);
		pop.setTouchable(true);
		// Taps outside the popup close it, since it never takes focus.
		pop.setOutsideTouchable(true);
		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView pop_line = (TextView) view.findViewById(R.id.pop_line);
		tx_audi.setText("大区分解");
		tx_area.setText("按省份下钻");
		// These items start hidden; only the region breakdown and radar items remain, and the row
		// tap later hides the region breakdown for one brand code.
		tx_area.setVisibility(View.GONE);
		pop_line.setVisibility(View.GONE);
		TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
		tx_tendency_chart.setVisibility(View.GONE);
		TextView tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);
		tx_month_tendency_chart.setText("雷达图");
		tx_month_tendency_chart.setOnClickListener(this);

		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);
		// A tap on the popup background closes it; each item handler in onClick calls dismiss on
		// its own.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击弹框,则弹框消失
				pop.dismiss();
			}
		});
	}
	
	private void init() {
		inspection_report_back = (RelativeLayout) findViewById(R.id.inspection_report_back);

		tv_inspection_report_date = (TextView) findViewById(R.id.tv_inspection_report_date);

		// getTime returns the pattern yyyy-MM, so splitting on "-" puts the year at index 0 and
		// the month at index 1; the label starts on the current year.
		splits = getTime().split("-");

		year = splits[0];
		tv_inspection_report_date.setText(year);
		
		tv_inspection_report_task = (TextView) findViewById(R.id.tv_inspection_report_task);
		
		im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
		invis = (LinearLayout) findViewById(R.id.invis);
		
		id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		
		inspection_report_listview = (ListView) findViewById(R.id.inspection_report_listview);
		tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
		
		
		layout_inspection_report_date = (RelativeLayout) findViewById(R.id.layout_inspection_report_date);
		layout_inspection_report_task = (RelativeLayout) findViewById(R.id.layout_inspection_report_task);
		// Only the label is set here; taskId was already set to the first task in onCreate.
		if (!taskList.isEmpty()) {
			tv_inspection_report_task.setText(taskList.get(0));
		}
		inspection_report_back.setOnClickListener(this);
		layout_inspection_report_date.setOnClickListener(this);
		layout_inspection_report_task.setOnClickListener(this);
		im_distribution_curve.setOnClickListener(this);
		
		//接收不到bundle  返回null
		if (inspectionReportData != null) {
			// The list holds the rows from the bundle; when no report arrived, list keeps its
			// empty initial value, so the adapter shows no rows.
			list = inspectionReportData.getArray();
		} else {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		}
		
		// The adapter reads the field list directly, so this first adapter sees the rows assigned
		// just above.
		inspection_report_listview.setAdapter(new InspectionReportAdapter(mContext));
		
		// Same view as id_swipe_ly; pulling down calls onRefresh.
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly); 
		mSwipeLayout.setOnRefreshListener(this);    
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// The key joins the login user name and the user name from preferences, each defaulting to
		// "-1", and is handed to the fragment placed in layout_business.
		String key=(String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1")
				+ (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
		Fragment mRecommendFragment = new ContentFragment();
		Bundle args = new Bundle();
		args.putString("key", key);
		mRecommendFragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager(); 
		FragmentTransaction transaction = fragmentManager.beginTransaction(); 
		transaction.replace(R.id.layout_business, mRecommendFragment).commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		recordUserAction(CommonString.USER_ID, "B0010E");
		finish(); 
	}
	@Override
	public void onClick(View v) {
		// One handler serves both the activity's own views and the popup items that
		// initPopupWindow registered.
		switch (v.getId()) {
		case R.id.inspection_report_back:
			recordUserAction(CommonString.USER_ID, "B0010E");
			pop.dismiss();
			finish();
			break;
		case R.id.layout_inspection_report_date:
			showDateDialog();
			break;
		case R.id.layout_inspection_report_task:
			showDataDialog();
			break;
		case R.id.im_distribution_curve:
			// The distribution request sends only the user and login parameters, with no task or
			// brand.
			sendAfterChecking(CommonString.USER_ID, CommonString.LG_PARAM);
			break;
		case R.id.tx_audi:
			// The flag must be set before the request so its response opens the region activity;
			// the call sends an empty area, the tapped row's code as manager, and table type "2".
			isDwon = true;
			pop.dismiss();
			sendInspectionReportData(CommonString.USER_ID, CommonString.LG_PARAM, taskId, "", code,"2");
			break;
		case R.id.tx_month_tendency_chart:
			pop.dismiss();
			// Uses the same task and tapped code as the drill-down, with table type "1", and opens
			// the radar chart when data comes back.
			sendRadarMap(CommonString.USER_ID, CommonString.LG_PARAM, taskId,code,"1");
			break;
		}
	}
	
	/**
	 * 查询雷达图数据
	 * 
	 * @param userId
	 * @param lgParam
	 * @param taskId
	 * @param manager
	 * @param tableType
	 */
	private void sendRadarMap(String userId, LgParamBean lgParam,String taskId,String manager,String tableType) {
		// Every request shows the progress dialog first; each success and failure branch of its
		// callback dismisses it.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("taskId", taskId);
		// The caller passes the row code as manager, and brandCode is read from the code field, so
		// both hold the same code when called from onClick.
		map.put("manager", manager);
		map.put("tableType", tableType);
		map.put("brandCode", code);
		map.put("flag", "0");
		SentRequest sentRequest = new SentRequest(volleyRadarMapResponseContent,
				"https://portal.example/oapp/patrol/aftersale/patrolReportRadar", map);
		sentRequest.send();
	}
	
	/**
	 * Fills the shared static lists in CommonString that the radar screen reads, then starts that
	 * screen with the parsed data, task, code and table type.
	 */
	BaseRequest.VolleyResponseContent volleyRadarMapResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			// The response code is compared as the string "200"; any other code goes to
			// dealResponseError.
			if (result.getResponseCode().equals("200")) {
				RadarMapDataInfo radarMapData = (RadarMapDataInfo) GsonUtility.json2BeanObject(result.getData(), RadarMapDataInfo.class);
				if (radarMapData != null) {
					Intent intent = new Intent();
					intent.setClass(mContext, RadarChartActivity.class);
					// Both shared lists are cleared first, so opening the chart again does not add
					// to the series of the last opening.
					CommonString.radarMapDataList.clear();
					CommonString.nameArray.clear();
					for (int i = 0; i < radarMapData.getArray().size(); i++) {
						CommonString.radarMapDataList.add(radarMapData.getArray().get(i).getArray());
					}
					// Axis names are read from the first series only, and none are read when there
					// is no series. All series are expected to list their classes in the same order.
					if (!CommonString.radarMapDataList.isEmpty()) {
						for (int i = 0; i < CommonString.radarMapDataList.get(0).size(); i++) {
							CommonString.nameArray.add(CommonString.radarMapDataList.get(0).get(i).getClassName());
						}
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("radarMapData", radarMapData);
					bundle.putString("taskId", taskId);
					bundle.putString("code", code);
					bundle.putString("tableType", "1");
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			
				// When parsing yields null nothing opens and only the dialog closes.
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
	
	/**
	 * 查询分布图数据
	 * 
	 * @param userId
	 * @param lgParam
	 */
	private void sendAfterChecking(String userId, LgParamBean lgParam) {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest sentRequest = new SentRequest(volleyAfterCheckingResponseContent,
				"https://portal.example/oapp/patrol/aftersale/patrolPlaceList", map);
		sentRequest.send();
	}

	/**
	 * Opens the distribution screen whether or not parsing gave data; with null data it starts
	 * without a bundle, so that screen must cope with a missing extra.
	 */
	BaseRequest.VolleyResponseContent volleyAfterCheckingResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				afterCheckingData = (BranchesInfo) GsonUtility.json2BeanObject(result.getData(), BranchesInfo.class);
				if (afterCheckingData != null) {
					Intent intent = new Intent(mContext, AfterCheckingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("afterCheckingData", afterCheckingData);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, AfterCheckingActivity.class);
					startActivity(intent);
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

	/**
	 * 查询任务计划
	 * 
	 * @param userId
	 * @param lgParam
	 * @param date
	 */
	private void sendNewTaskPlan(String userId, LgParamBean lgParam, String date) {
		// Sends only the user, login parameters and the given date.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		SentRequest sentRequest = new SentRequest(volleyTaskPlanResponseContent,
				"https://portal.example/oapp/patrol/aftersale/patrolReportRadar", map);
		sentRequest.send();
	}

	/**
	 * 巡检计划
	 */
	BaseRequest.VolleyResponseContent volleyTaskPlanResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InspectionPlanInfo taskPlanData = (InspectionPlanInfo) GsonUtility.json2BeanObject(result.getData(), InspectionPlanInfo.class);
				if (taskPlanData != null) {
					Intent intent = new Intent(mContext, AfterCheckingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("afterCheckingData", afterCheckingData);
					bundle.putSerializable("taskPlanData", taskPlanData);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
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

	/**
	 * 任务弹窗
	 */
	private void showDataDialog() {
		View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		// The list is rebuilt on each opening because a year change replaces taskData; with no
		// taskData, the titles from onCreate are shown.
		if (taskData != null) {
			taskList.clear();
			array = taskData.getArray();
			for (int i = 0; i < array.size(); i++) {
				taskList.add(array.get(i).getTitle());
			}
		}
		// The wheel gets an offset of 2, and the listener subtracts the same 2, so a reported
		// index of 2 gives index 0, the first task.
		wv.setOffset(2);
		wv.setItems(taskList);
		wv.setSeletion(0);
		// Reset so that confirming without scrolling picks the first task, which matches the
		// selection set just above.
		index = 0;
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedTaskTitle = item;
				index = selectedIndex - 2;
			}
		});
		new AlertDialog.Builder(this).setTitle("任务选择").setView(outerView)
				.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						System.out.println("选中了" + selectedTaskTitle);
						System.out.println("选中了index:" + index);
						// The label and taskId come from the same index, and onRefresh then
						// requests the report for that task.
						tv_inspection_report_task.setText(taskList.get(index));
						taskId = array.get(index).getTaskId();
						onRefresh();
					}
				}).show();
	}

	/**
	 * 创建时间修改对话框
	 */
	private void showDateDialog() {
		calendar = Calendar.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_datechange, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		// With the calendar view off and hidDay hiding the day and month, the picker chooses only
		// a year.
		datePicker.setCalendarViewShown(false);
		hidDay(datePicker);
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Reopening starts at the stored year and month; the day always comes from today.
		if (mYear != 0) {
			datePicker.init(mYear, mMonth, calendar.get(Calendar.DAY_OF_MONTH), null);
		} else {
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		}
		builder.setView(view);
		builder.setTitle(getResources().getString(R.string.set_date));
		builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				// Only the year is kept, formatted with %d as a plain number string.
				sb.append(String.format("%d", datePicker.getYear()));
				tv_inspection_report_date.setText(sb);
				year = sb.toString();
				// Requests that year's tasks; the task-list callback then resets the task and
				// loads its report.
				sendInspectionReportTaskData(CommonString.USER_ID, CommonString.LG_PARAM, year, "");
				// The picker values are stored for the next opening of the dialog.
				mYear = datePicker.getYear();
				mMonth = datePicker.getMonth();
				mDay = datePicker.getDayOfMonth();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 隐藏日期
	 * 
	 * @param mDatePicker
	 */
	private void hidDay(DatePicker mDatePicker) {
		// Hides the day and month parts of the picker by one of two routes: system view ids on the
		// first branch, or reflection on the picker's private fields.
		Class<?> clazz = mDatePicker.getClass();
		Field dayField = null;
		Field monthField = null;
		Field yearField = null;
		try {
			// The int SDK level is widened to double and compared with TELVERSION (5.0); this
			// branch always returns, so reflection runs only below that level.
			if (Build.VERSION.SDK_INT >= TELVERSION) {
				// getIdentifier returns 0 when no such id exists, and the day id being 0 skips
				// hiding entirely.
				int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
				int monthSpinnerId = Resources.getSystem().getIdentifier("month", "id", "android");
				if (daySpinnerId != 0) {
					View daySpinner = mDatePicker.findViewById(daySpinnerId);
					View monthSpinner = mDatePicker.findViewById(monthSpinnerId);
					if (daySpinner != null) {
						daySpinner.setVisibility(View.GONE);
						monthSpinner.setVisibility(View.GONE);
					}
				}
				return;
			}
			// The private field names differ by API level, so each level range reads its own set
			// of three names.
			if (Build.VERSION.SDK_INT >= 14) {
				dayField = clazz.getDeclaredField("mDaySpinner");
				monthField = clazz.getDeclaredField("mMonthSpinner");
				yearField = clazz.getDeclaredField("mYearSpinner");
			} else {
				dayField = clazz.getDeclaredField("mDayPicker");
				monthField = clazz.getDeclaredField("mMonthPicker");
				yearField = clazz.getDeclaredField("mYearPicker");
			}
			// The fields are private, so access must be opened before get can read the spinner
			// views.
			dayField.setAccessible(true);
			monthField.setAccessible(true);
			yearField.setAccessible(true);
			View dayView = (View) dayField.get(mDatePicker);
			View monthView = (View) monthField.get(mDatePicker);
			View yearView = (View) yearField.get(mDatePicker);
			dayView.setVisibility(View.GONE);
			monthView.setVisibility(View.GONE);
			yearView.setVisibility(View.VISIBLE);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	@Override  
	public void onRefresh() {
		// Used by both swipe refresh and the task dialog; it always sends the fixed brand code as
		// manager, an empty area and table type "1", while brandCode still comes from the code
		// field.
		sendInspectionReportData(CommonString.USER_ID, CommonString.LG_PARAM, taskId,"", "DPCA","1");
	}
	
	/**
	 * 拿到巡检报表年的所有任务
	 * @param userId
	 * @param lgParam
	 * @param date
	 * @param checkNodeId
	 */
	protected void sendInspectionReportTaskData(String userId, LgParamBean lgParam, String date,String checkNodeId) {
		// The date dialog calls this with an empty checkNodeId.
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("checkNodeId", checkNodeId);
		SentRequest sentRequest = new SentRequest(volleyInspectionReportTaskResponseContent,
				"https://portal.example/oapp/patrol/aftersale/patrolTaskList", map);
		sentRequest.send();
	}
	
	/**
	 * 任务列表
	 */
	BaseRequest.VolleyResponseContent volleyInspectionReportTaskResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InspectionTasksInfo tasks = (InspectionTasksInfo) GsonUtility.json2BeanObject(result.getData(), InspectionTasksInfo.class);
				// A null, missing or empty task array falls through to the toast and leaves
				// taskData, taskId and the label unchanged.
				if (tasks != null && tasks.getArray() != null && !tasks.getArray().isEmpty()) {
					taskData = tasks;
					// A new year replaces taskData, so taskId and the task label are reset to that
					// year's first task, and its report is requested straight away. A year without
					// tasks keeps the tasks shown.
					taskId = taskData.getArray().get(0).getTaskId();
					tv_inspection_report_task.setText(taskData.getArray().get(0).getTitle());
					//用第一个任务的id查询报表
					sendInspectionReportData(CommonString.USER_ID, CommonString.LG_PARAM, taskId,"","DPCA","1");
				}else{
					// The toast tells the user the chosen year has no tasks, while the year label
					// above already shows the new year.
					Toast.makeText(mContext, "您选择的年份没有任务!", Toast.LENGTH_SHORT).show();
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

	/**
	 * 巡检报表信息
	 */
	protected void sendInspectionReportData(String userId, LgParamBean lgParam, String taskId,String area,String manager,String tableType) {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("taskId", taskId);
		map.put("area", area);
		map.put("manager", manager);
		map.put("tableType", tableType);
		// brandCode is taken from the field and not from the manager argument, so onRefresh still
		// sends the last tapped row's code here.
		map.put("brandCode", code);
		SentRequest sentRequest = new SentRequest(volleyInspectionReportResponseContent,
				"https://portal.example/oapp/patrol/aftersale/patrolReport", map);
		sentRequest.send();
	}

	BaseRequest.VolleyResponseContent volleyInspectionReportResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InspectionReportInfo inspectionReportData = (InspectionReportInfo) GsonUtility.json2BeanObject(result.getData(),
						InspectionReportInfo.class);
				if (inspectionReportData != null) {
					// The drill-down flag chooses between opening the region screen and refilling
					// this list.
					if (isDwon) {
						Intent intent = new Intent(mContext, InspectionReportAreaActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("taskData", taskData);
						bundle.putSerializable("inspectionReportData", inspectionReportData);
						intent.putExtra("bundle", bundle);
						// The region screen receives the year, tapped code, task id and the task
						// label text as plain extras beside the bundle.
						intent.putExtra("year", year);
						intent.putExtra("code", code);
						intent.putExtra("taskId", taskId);
						intent.putExtra("taskTitle", tv_inspection_report_task.getText().toString());
						startActivity(intent);
						isDwon = false;
					} else {
					// A new adapter is set because the list reference changed; the visible content
					// block replaces the error view.
					list = inspectionReportData.getArray();
					InspectionReportAdapter inspectionReportAdapter = new InspectionReportAdapter(mContext);
					inspection_report_listview.setAdapter(inspectionReportAdapter);
					inspectionReportAdapter.notifyDataSetChanged();
					invis.setVisibility(View.VISIBLE);
					tv_errMsg.setVisibility(View.GONE);
					}
				} else {
					//当返回的数据为空时，进入二级菜单
					if (isDwon) {
						Intent intent = new Intent(mContext, InspectionReportAreaActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("taskData", taskData);
						// In this branch the parsed report is null, so the region screen receives
						// a null report in its bundle.
						bundle.putSerializable("inspectionReportData", inspectionReportData);
						intent.putExtra("bundle", bundle);
						intent.putExtra("year", year);
						intent.putExtra("code", code);
						intent.putExtra("taskId", taskId);
						intent.putExtra("taskTitle", tv_inspection_report_task.getText().toString());
						startActivity(intent);
						isDwon = false;
					} else {
						invis.setVisibility(View.GONE);
						tv_errMsg.setVisibility(View.VISIBLE);
					}
				}
				dismissProgressDialog();
			} else {
				// A non-200 response clears the drill-down flag, so the next response fills the
				// list again, and shows the error view.
				isDwon = false;
				invis.setVisibility(View.GONE);
				tv_errMsg.setVisibility(View.VISIBLE);
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
			}
			// Stops the pull-to-refresh spinner after any success-callback path; responseFail
			// stops it too.
			mSwipeLayout.setRefreshing(false);
		}

		@Override
		public void responseFail() {
			isDwon = false;
			dismissProgressDialog();
			mSwipeLayout.setRefreshing(false);
		}
	};

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		Date date = new Date();// 这是得到当前时间.
		long time = date.getTime();
		// 格式化到月
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
		String strdate = sDateFormat.format(new java.util.Date(time));
		return strdate;
	}

	/**
	 * Views of one row, found once and kept in the row's tag; brandColor is the text color the
	 * layout gave the brand name.
	 */
	public final class ViewHolder {
		public TextView inspection_brand;
		public TextView tv_patrol_network;
		public TextView tv_average_coincidence;
		public TextView tv_previous_period;
		public TextView tv_last_year;
		public TextView tv_after_rectification_item;
		public TextView tv_rectificationed_items;
		public RelativeLayout layout_brand;
		public ColorStateList brandColor;
	}

	/**
	 * Reads the activity's list field directly, so its count and rows follow whatever list is
	 * assigned there.
	 */
	private class InspectionReportAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public InspectionReportAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself, not the report row.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View converView, ViewGroup arg2) {
			ViewHolder viewHolder;
			// A view is inflated only when none is recycled; otherwise the holder stored in its
			// tag is reused.
			if (converView == null) {
				viewHolder = new ViewHolder();

				converView = mInflater.inflate(R.layout.item_inspection_report, null);

				viewHolder.inspection_brand = (TextView) converView.findViewById(R.id.inspection_brand);
				viewHolder.brandColor = viewHolder.inspection_brand.getTextColors();
				viewHolder.tv_patrol_network = (TextView) converView.findViewById(R.id.tv_patrol_network);
				viewHolder.tv_average_coincidence = (TextView) converView.findViewById(R.id.tv_average_coincidence);
				viewHolder.tv_previous_period = (TextView) converView.findViewById(R.id.tv_previous_period);
				viewHolder.tv_last_year = (TextView) converView.findViewById(R.id.tv_last_year);
				viewHolder.tv_after_rectification_item = (TextView) converView.findViewById(R.id.tv_after_rectification_item);
				viewHolder.tv_rectificationed_items = (TextView) converView.findViewById(R.id.tv_rectificationed_items);
				viewHolder.layout_brand = (RelativeLayout) converView.findViewById(R.id.layout_brand);
				converView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) converView.getTag();
			}
			//前三行品牌名分别用不同颜色
			if (position == 0) {
				viewHolder.inspection_brand.setTextColor(getResources().getColor(R.color.red));
			} else if (position == 1) {
				viewHolder.inspection_brand.setTextColor(getResources().getColor(R.color.brandbule));
			} else if (position == 2) {
				viewHolder.inspection_brand.setTextColor(getResources().getColor(R.color.black));
			} else {
				// Rows from the fourth on get back the layout color, since a recycled view may
				// still have the red, blue or black set for a top row.
				viewHolder.inspection_brand.setTextColor(viewHolder.brandColor);
			}
			
			//获得当前行的InspectionReport
			final InspectionReport inspectionReport = list.get(position);
			//把InspectionReport的属性设置到控件
			viewHolder.inspection_brand.setText(list.get(position).getCheckbrand());
			viewHolder.tv_patrol_network.setText(list.get(position).getPatrolNetwork());
			viewHolder.tv_average_coincidence.setText(list.get(position).getAverageCoincidence() + "%");
			
			// An empty or null value shows "0" instead of a blank cell.
			viewHolder.tv_last_year.setText(TextUtils.isEmpty(inspectionReport.getPatrolNetworkTre()) ? "0" : inspectionReport
					.getPatrolNetworkTre());
			// An empty value becomes the number 0 before "%" is added, so the cell reads "0%".
			viewHolder.tv_after_rectification_item.setText((TextUtils.isEmpty(inspectionReport.getAverageCoincidenceTre()) ? 0 : inspectionReport
					.getAverageCoincidenceTre())
					+ "%");
			
			//判断了null
			if (TextUtils.equals("-", list.get(position).getLastMonth())) {
				viewHolder.tv_previous_period.setText(list.get(position).getLastMonth());
			} else {
				if (!TextUtils.isEmpty(inspectionReport.getLastMonth())) {
					viewHolder.tv_previous_period.setText(list.get(position).getLastMonth() + "%");
				} else {
					viewHolder.tv_previous_period.setText("-");
				}
			}
			// Same rule as the previous-period cell: "-" as is, a value gets "%", empty shows "-".
			if (TextUtils.equals("-", list.get(position).getLastMonthTre())) {
				viewHolder.tv_rectificationed_items.setText(list.get(position).getLastMonthTre());
			} else {
				if (!TextUtils.isEmpty(inspectionReport.getLastMonthTre())) {//判断返回的数据是不是空
					viewHolder.tv_rectificationed_items.setText(list.get(position).getLastMonthTre() + "%");
				} else {
					viewHolder.tv_rectificationed_items.setText("-");
				}
			}
			//给文字加上下划线
            viewHolder.inspection_brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            //开启抗锯齿
            viewHolder.inspection_brand.getPaint().setAntiAlias(true);
            
            // A new listener is set on every bind and captures this position, so the tap always
            // reads the row currently shown here.
            viewHolder.layout_brand.setOnClickListener(new OnClickListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					int[] location = new int[2];
					// code and name are stored before the popup shows, so its items send this
					// row's brand code.
					code = list.get(position).getCheckbrandCode();
					name = list.get(position).getCheckbrand();
					v.getLocationOnScreen(location);
					//判断当前的品牌是不是DPCA
					if (!code.equals("DPCA")) {
						tx_audi.setVisibility(View.VISIBLE);
						//判断当前的点击的是哪一个位置
						if (mPosition == position) {
							if (pop != null) {
								//判断弹框是不是显示出来了
								if (pop.isShowing()) {
									//显示就关闭
									pop.dismiss();
								} else {
									//显示出来,位置相对于屏幕
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
								}
							}else{
							pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
							}
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
								}else{
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
								}
							}else{
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
							}
							mPosition = position;
						}
					} else {
						// For the fixed brand code both drill items are hidden, leaving the radar
						// item, and the popup sits 40 px above the row with no horizontal shift.
						tx_audi.setVisibility(View.GONE);
						tx_area.setVisibility(View.GONE);
						if (mPosition == position) {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
								}else{
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
								}
							}else{
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
							}
							mPosition = position;
						} else {
							// A different row always ends with the popup showing at that row,
							// whether or not it was open before.
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
								}else{
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
								}
							}else{
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
							}
							mPosition = position;
						}
					}
				}
			});
			return converView;

		}
	}
}
