/*
 * Shows a yearly inspection report list for one task and reloads it when the user picks a year,
 * picks a task or pulls to refresh. The task list and first report come from the previous screen's
 * intent. Each request goes through SentRequest behind a progress dialog, and each reply arrives
 * in one of the VolleyResponseContent fields, which either refresh the list or open another
 * screen. Tapping a row's area stores that row's code and toggles one shared popup, whose entries
 * use the code to drill down to branches, open a radar chart or open the inspection plan. Changing
 * the year first fetches that year's tasks, then the report for the first task.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.valtetro.mobileoffice.bean.InspectionPlanBean;
import com.valtetro.mobileoffice.bean.InspectionReportInfo;
import com.valtetro.mobileoffice.bean.InspectionTasksInfo;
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

public class InspectionReportManagerActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener {
	private TextView tv_inspection_report_date, tv_inspection_report_task, tv_time;
	private RelativeLayout inspection_report_back, layout_inspection_report_date, layout_inspection_report_task;
	private LinearLayout invis;
	private TextView im_distribution_curve;
	/**
	 * Single popup shared by every row; created in initPopupWindow after init, and anchored at
	 * whichever row was tapped last.
	 */
	PopupWindow pop;
	View view;
	private SwipeRefreshLayout mSwipeLayout;
	private ListView inspection_report_listview;
	/**
	 * Rows read by the adapter at each call; starts empty so getCount returns 0 until report data
	 * arrives.
	 */
	private ArrayList<InspectionReportInfo.InspectionReport> list = new ArrayList();
	private InspectionReportInfo inspectionReportData;
	private InspectionTasksInfo taskData;
	private String selectedTaskName;
	/**
	 * Row whose popup was toggled last. Starts at 0, so a first tap on row 0 takes the "same row"
	 * branch and simply shows the popup.
	 */
	private int mPosition = 0;
	private Context mContext;
	private RelativeLayout tv_errMsg;
	private boolean isDwon;
	/**
	 * beforeCode comes from the intent extra "code" and is sent as brandCode on report and radar
	 * requests. code is the area code of the last tapped row and serves as manager for drill-down,
	 * radar and plan requests. manager comes from the intent and is used by refresh and year
	 * change.
	 */
	private String beforeCode, code, name, manager;
	/**
	 * mYear and mMonth keep the last confirmed picker values so the date dialog reopens there;
	 * index is the wheel position confirmed in the task dialog.
	 */
	private int mYear, mMonth, mDay, index;
	private Calendar calendar;
	private TextView tx_audi, tx_area;
	private ArrayList<String> taskList = new ArrayList<String>();
	/**
	 * Task entries in the same order as taskList, so one wheel index selects both a title and a
	 * task id.
	 */
	private ArrayList<InspectionTasksInfo.InspectionTasks> array;
	private SwipeRefreshLayout id_swipe_ly;
	private String[] splits;
	private String taskId;
	private String year;
	private Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen flags are set before setContentView so the layout is measured without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_inspection_report);
		res = getResources();
		mContext = InspectionReportManagerActivity.this;
		Intent intent = getIntent();
		// Year shown in the date header; it is passed on unchanged to the branch screen on
		// drill-down.
		year = intent.getStringExtra("year");
		beforeCode = intent.getStringExtra("code");
		manager = intent.getStringExtra("manager");
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			taskData = (InspectionTasksInfo) bundle.getSerializable("taskData");
			inspectionReportData = (InspectionReportInfo) bundle.getSerializable("inspectionReportData");
		}
		// The task picked on the screen above is current, and init shows its title.
		if(taskData != null){
			array = taskData.getArray();
			if(array != null){
				taskList.clear();
				for(int i = 0; i < array.size(); i++){
					taskList.add(array.get(i).getTitle());
				}
				// taskId is only taken from the intent when a task array exists; otherwise it
				// stays null until a task or year is chosen.
				taskId = intent.getStringExtra("taskId");
			}
		}
		// Without report data, list keeps its empty initial value and init shows the error view
		// instead.
		if (inspectionReportData != null) {
			list = inspectionReportData.getArray();
		}
		// init binds the adapter to list, so list must be set before it; the popup is built
		// afterwards and is only used on row taps.
		init();
		initPopupWindow();
	}

	private void initPopupWindow() {
		LayoutInflater mLayoutInflater = getLayoutInflater();
		view = mLayoutInflater.inflate(R.layout.view_popupwindow, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView pop_line = (TextView) view.findViewById(R.id.pop_line);
		// The area entry and its divider are hidden here and never shown again, so only the
		// branch, plan and radar entries are reachable.
		tx_audi.setText("网点分解");
		tx_area.setText("按省份下钻");
		tx_area.setVisibility(View.GONE);
		pop_line.setVisibility(View.GONE);
		TextView tx_tendency_chart = (TextView) view
				.findViewById(R.id.tx_tendency_chart);
		tx_tendency_chart.setText("查看巡检计划");
		TextView tx_month_tendency_chart = (TextView) view
				.findViewById(R.id.tx_month_tendency_chart);
		tx_month_tendency_chart.setText("雷达图");
		tx_month_tendency_chart.setOnClickListener(this);
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);

		// A tap on the popup's root view closes it; the entries have their own listeners, and
		// onClick dismisses the popup for each of them.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	private void init() {
		inspection_report_back = (RelativeLayout) findViewById(R.id.inspection_report_back);
		tv_inspection_report_date = (TextView) findViewById(R.id.tv_inspection_report_date);
		tv_inspection_report_date.setText(year);
		tv_inspection_report_task = (TextView) findViewById(R.id.tv_inspection_report_task);
		im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
		invis = (LinearLayout) findViewById(R.id.invis);
		id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		inspection_report_listview = (ListView) findViewById(R.id.inspection_report_listview);
		tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
		layout_inspection_report_date = (RelativeLayout) findViewById(R.id.layout_inspection_report_date);
		layout_inspection_report_task = (RelativeLayout) findViewById(R.id.layout_inspection_report_task);
		// Task title is taken straight from the intent rather than looked up from taskId.
		tv_inspection_report_task.setText(getIntent().getStringExtra("taskTitle"));
		inspection_report_back.setOnClickListener(this);
		layout_inspection_report_date.setOnClickListener(this);
		layout_inspection_report_task.setOnClickListener(this);
		im_distribution_curve.setOnClickListener(this);
		if (inspectionReportData != null) {
			list = inspectionReportData.getArray();
		} else {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		}
		// The adapter reads the list field on each call, so replacing list later needs a new
		// adapter or a notify.
		inspection_report_listview.setAdapter(new InspectionReportAdapter(
				mContext));
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Key is login name followed by user name from preferences, each defaulting to "-1", so
		// with neither stored it is "-1-1".
		String id = (String) SharedPreferencesUtils.getParam(this,
				CommonString.LOGINUSERNAME, "-1")
				+ (String) SharedPreferencesUtils.getParam(
						InspectionReportManagerActivity.this,
						CommonString.USERNAME, "-1");

		Fragment fragment = new ContentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", id);
		fragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace puts this fragment in place of whatever the container holds instead of adding
		// another one.
		transaction.replace(R.id.layout_business, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_inspection_report_date:
			showDateDialog();
			break;
		case R.id.layout_inspection_report_task:
			showDataDialog();

			break;
		case R.id.inspection_report_back:
			// The popup is dismissed before finishing so it is not left attached to a closing
			// window.
			pop.dismiss();
			finish();
			break;
		case R.id.tx_audi:
			pop.dismiss();
			// isDwon makes the next report response open a drill-down screen instead of refreshing
			// this list. The response handler resets it once that screen is started or the request fails.
			isDwon = true;

			// Drill-down uses tableType "4" with the tapped row's code as manager and an empty
			// area; refresh uses "3" with the intent's manager.
			sendInspectionReportData(CommonString.USER_ID, CommonString.LG_PARAM, taskId, "", code, "4");
			break;
		case R.id.tx_month_tendency_chart:
			pop.dismiss();
			// Radar request for the tapped row's code, answered by volleyRadarMapResponseContent.
			sendRadarMap(CommonString.USER_ID, CommonString.LG_PARAM, taskId, code, "3");
			break;
		case R.id.tx_tendency_chart:
			pop.dismiss();
			// Plan request for the current year-month and the tapped row's code as managerId.
			sendInspectionPlanData(CommonString.USER_ID, CommonString.LG_PARAM, getTime(), code);
			break;
		case R.id.im_distribution_curve:
			// Place list request carries only the user id and login parameter; the reply opens
			// AfterCheckingActivity.
			sendAfterChecking(CommonString.USER_ID, CommonString.LG_PARAM);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the progress dialog; volleyPlanResponseContent dismisses it on every reply path.
	 */
	private void sendInspectionPlanData(String USER_ID, LgParamBean LG_PARAM, String time,
			String code) {
		showProgressDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", USER_ID);
		params.put("lgParam", LG_PARAM.getLgParam());
		params.put("date", time);
		params.put("managerId", code);
		SentRequest sentRequest = new SentRequest(volleyPlanResponseContent,
				"https://service.example/app/patrol/aftersale/getPatrolScheduleList", params);
		sentRequest.send();
	}

	/**
	 * flag is fixed at "0" and brandCode is always beforeCode, whatever code is passed in.
	 */
	private void sendRadarMap(String USER_ID, LgParamBean LG_PARAM,
			String taskId, String code, String tableType) {
		showProgressDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", USER_ID);
		params.put("lgParam", LG_PARAM.getLgParam());
		params.put("taskId", taskId);
		params.put("manager", code);
		params.put("tableType", tableType);
		params.put("brandCode", this.beforeCode);
		params.put("flag", "0");
		SentRequest sentRequest = new SentRequest(volleyRadarMapResponseContent,
				"https://service.example/app/patrol/aftersale/patrolReportRadar", params);
		sentRequest.send();
	}

	private void sendAfterChecking(String USER_ID, LgParamBean LG_PARAM) {
		showProgressDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", USER_ID);
		params.put("lgParam", LG_PARAM.getLgParam());

		SentRequest sentRequest = new SentRequest(volleyAfterCheckingResponseContent,
				"https://service.example/app/patrol/aftersale/patrolPlaceList", params);
		sentRequest.send();
	}

	/**
	 * Builds a wheel of task titles and, on confirm, makes the chosen task current and reloads the
	 * report.
	 */
	private void showDataDialog() {

		LayoutInflater wheelInflater = LayoutInflater.from(this);
		View wheelView = wheelInflater.inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) wheelView.findViewById(R.id.wheel_view_wv);

		// taskList is rebuilt from taskData each time because a year change can replace taskData
		// after onCreate.
		if(taskData != null){
			taskList.clear();
			array = taskData.getArray();
			for(int i = 0; i < array.size(); i++){
				taskList.add(array.get(i).getTitle());
			}
		}

		// 添加change事件
		wv.setOffset(0);
		wv.setItems(taskList);
		// the wheel starts at the first item, so the stored index must too
		index = 0;
		wv.setSeletion(0);
		// index only changes when the wheel reports a selection, so confirming without scrolling
		// keeps task 0.
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedTaskName = item;
				index = selectedIndex;
			}
		});

		new AlertDialog.Builder(this)
				.setTitle("任务选择")
				.setView(wheelView)
				.setNegativeButton(mContext.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						})
				.setPositiveButton(mContext.getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								System.out.println("选中了" + selectedTaskName);
								System.out.println("选中了index:" + index);
								// Title and taskId come from the same index, which holds because
								// taskList was filled from array in order.
								tv_inspection_report_task.setText(taskList.get(index));
								taskId = array.get(index).getTaskId();
								// onRefresh reloads the report for the new taskId with the
								// intent's manager and tableType "3".
								onRefresh();
							}
						}).show();

	}

	/**
	 * Year-only date dialog; confirming fetches that year's tasks, and the task reply then loads
	 * the report.
	 */
	private void showDateDialog() {
		calendar = Calendar.getInstance();
		AlertDialog.Builder dialb = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_datechange, null);
		final DatePicker mDatePicker = (DatePicker) v
				.findViewById(R.id.date_picker);
		mDatePicker.setCalendarViewShown(false);
		// Hides the day and month spinners so only the year can be chosen.
		hidDay(mDatePicker);
		calendar.setTimeInMillis(System.currentTimeMillis());
		// After a first confirm, the picker reopens at the stored year and month but with today's
		// day of month.
		if (mYear != 0) {
			mDatePicker.init(mYear, mMonth, calendar.get(Calendar.DATE),
					null);
		} else {
			mDatePicker.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE), null);
		}

		dialb.setView(v);
		dialb.setTitle(getResources().getString(R.string.set_date));
		dialb.setPositiveButton(getResources().getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						StringBuffer date = new StringBuffer();
						// Header text and year field hold the year alone as decimal digits.
						date.append(String.format("%d", mDatePicker.getYear()));
						tv_inspection_report_date.setText(date);
						year = date.toString();
						// checkNodeId is sent empty; the report itself is requested from
						// volleyInspectionReportTaskResponseContent once the year's tasks arrive.
						sendInspectionReportTaskData(CommonString.USER_ID, CommonString.LG_PARAM, year, "");

						// The picker values are stored after the request is sent; only mYear and
						// mMonth are read back, when the dialog reopens.
						mYear = mDatePicker.getYear();
						mMonth = mDatePicker.getMonth();
						mDay = mDatePicker.getDayOfMonth();
						dialog.dismiss();
					}
				});
		dialb.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialb.create().show();
	}

	/**
	 * Hides the day and month parts of a DatePicker, by framework resource id on the first branch
	 * or through private fields otherwise.
	 */
	private void hidDay(DatePicker mDatePicker) {
		Class<? extends DatePicker> datePickerClass = mDatePicker.getClass();
		Field mDayField = null;
		Field mYearField = null;
		Field mMonthField = null;
		try {
			// TELVERSION is compared with the integer API level, so this branch is taken from
			// level 5 up. It hides the framework's "day" and "month" views by resource id when
			// the day view is found, and returns in either case.
			if (Build.VERSION.SDK_INT >= TELVERSION) {
				int dayId = Resources.getSystem().getIdentifier("day", "id",
						"android");
				int monthId = Resources.getSystem().getIdentifier("month",
						"id", "android");
				if (dayId != 0) {
					View dayView = mDatePicker.findViewById(dayId);
					View monthView = mDatePicker.findViewById(monthId);
					if (dayView != null) {
						dayView.setVisibility(View.GONE);
						monthView.setVisibility(View.GONE);
						return;
					}
				}
				return;
			} else if (Build.VERSION.SDK_INT >= 14) {
				// On the reflection paths the field names differ by API level, and the year
				// spinner is set visible explicitly.
				mDayField = datePickerClass.getDeclaredField("mDaySpinner");
				mMonthField = datePickerClass.getDeclaredField("mMonthSpinner");
				mYearField = datePickerClass.getDeclaredField("mYearSpinner");
			} else {
				mDayField = datePickerClass.getDeclaredField("mDayPicker");
				mMonthField = datePickerClass.getDeclaredField("mMonthPicker");
				mYearField = datePickerClass.getDeclaredField("mYearPicker");
			}

			mDayField.setAccessible(true);
			mMonthField.setAccessible(true);
			mYearField.setAccessible(true);

			View dayView = (View) mDayField.get(mDatePicker);
			View monthView = (View) mMonthField.get(mDatePicker);
			View yearView = (View) mYearField.get(mDatePicker);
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

	/**
	 * Called by the swipe gesture and by the task dialog's confirm; the swipe spinner is stopped
	 * in the report reply.
	 */
	@Override
	public void onRefresh() {
		sendInspectionReportData(CommonString.USER_ID, CommonString.LG_PARAM, taskId, "", manager, "3");
	}

	/**
	 * Fetches the task list for a year; the reply replaces taskData and picks its first task.
	 */
	protected void sendInspectionReportTaskData(String USER_ID, LgParamBean LG_PARAM,
			String date, String checkNodeId) {
		this.showProgressDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", USER_ID);
		params.put("lgParam", LG_PARAM.getLgParam());
		params.put("date", date);
		params.put("checkNodeId", checkNodeId);
		SentRequest sentRequest = new SentRequest(volleyInspectionReportTaskResponseContent,
				"https://service.example/app/patrol/aftersale/patrolTaskList", params);
		sentRequest.send();
	}

	/**
	 * Shared by refresh and drill-down; both reply to volleyInspectionReportResponseContent, which
	 * uses isDwon to tell them apart.
	 */
	protected void sendInspectionReportData(String USER_ID, LgParamBean LG_PARAM, String taskId,
			String area, String manager, String tableType) {
		this.showProgressDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", USER_ID);
		params.put("lgParam", LG_PARAM.getLgParam());
		params.put("taskId", taskId);
		params.put("area", area);
		params.put("manager", manager);
		params.put("tableType", tableType);
		params.put("brandCode", this.beforeCode);
		SentRequest sentRequest = new SentRequest(volleyInspectionReportResponseContent,
				"https://service.example/app/patrol/aftersale/patrolReport", params);
		sentRequest.send();
	}
	/**
	 * Compared with the integer API level in hidDay.
	 */
	private static double TELVERSION = 5.0;

	/**
	 * Row views looked up once per inflated row and kept in the row's tag for reuse.
	 */
	public final class ViewHolder {
		public TextView tv_average_coincidence; // 调整巡检符合项平均值
		public TextView inspection_brand; // 网点
		public TextView tv_patrol_network; // 应巡检网点平均值
		public TextView tv_previous_period; // 上个周期
		public TextView tv_rectificationed_items;
		public TextView tv_after_rectification_item;
		public RelativeLayout layout_brand; // 网点背景
		public TextView tv_last_year;
	}

	private class InspectionReportAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public InspectionReportAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the report entry; rows are read from list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates only when no recycled row is given; a recycled row brings its holder back
			// through getTag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(R.layout.item_inspection_report, null);
				holder.inspection_brand = (TextView) convertView.findViewById(R.id.inspection_brand);
				holder.tv_patrol_network = (TextView) convertView.findViewById(R.id.tv_patrol_network);
				holder.tv_average_coincidence = (TextView) convertView.findViewById(R.id.tv_average_coincidence);
				holder.tv_previous_period = (TextView) convertView.findViewById(R.id.tv_previous_period);
				holder.tv_last_year = (TextView) convertView.findViewById(R.id.tv_last_year);
				holder.tv_after_rectification_item = (TextView) convertView.findViewById(R.id.tv_after_rectification_item);
				holder.tv_rectificationed_items = (TextView) convertView.findViewById(R.id.tv_rectificationed_items);
				holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			InspectionReportInfo.InspectionReport inspectionReport = list.get(position);
			holder.inspection_brand.setText(list.get(position).getCheckarea());
			holder.tv_patrol_network.setText(list.get(position).getPatrolNetwork());
			holder.tv_average_coincidence.setText(list.get(position).getAverageCoincidence() + "%");
			// An empty value shows as "0%"; for example "85" shows "85%" and "" shows "0%".
			holder.tv_after_rectification_item.setText((TextUtils.isEmpty(inspectionReport.getAverageCoincidenceTre()) ? 0 : inspectionReport.getAverageCoincidenceTre()) + "%");
			// Empty values show "0" with no percent sign.
			holder.tv_last_year.setText(TextUtils.isEmpty(inspectionReport.getPatrolNetworkTre()) ? "0" : inspectionReport.getPatrolNetworkTre());
			// A literal "-" is shown as is, any other non-empty value gets "%" appended, and null
			// or empty shows "-". For example "12.5" shows "12.5%".
			if (TextUtils.equals("-", list.get(position).getLastMonth())) {
				holder.tv_previous_period.setText(list.get(position).getLastMonth());
			} else if (!TextUtils.isEmpty(inspectionReport.getLastMonth())) {
				holder.tv_previous_period.setText(list.get(position).getLastMonth() + "%");
			} else {
				holder.tv_previous_period.setText("-");
			}
			if (TextUtils.equals("-", list.get(position).getLastMonthTre())) {
				holder.tv_rectificationed_items.setText(list.get(position).getLastMonthTre());
			} else if(!TextUtils.isEmpty(inspectionReport.getLastMonthTre())){
				holder.tv_rectificationed_items.setText(list.get(position).getLastMonthTre() + "%");
			}else {
				holder.tv_rectificationed_items.setText("-");
			}
			// setFlags replaces every paint flag with underline, so anti-aliasing has to be turned
			// back on in the next line.
			holder.inspection_brand.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG);
			holder.inspection_brand.getPaint().setAntiAlias(true);
			// A new listener is set on each bind so a recycled row acts on its current position.
			holder.layout_brand.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					int[] location = new int[2];
					// code and name are stored in activity fields; the popup entries read code
					// later when tapped.
					code = list.get(position).getCheckareaCode();
					name = list.get(position).getCheckbrand();
					v.getLocationOnScreen(location);
					// "DPCA" rows hide the branch entry and anchor the popup at the row's x. Other
					// rows show it and shift the popup 10 px left. Both are shifted 40 px up.
					if (!code.equals("DPCA")) {
						tx_audi.setVisibility(View.VISIBLE);
						// Tapping the same row toggles the popup; tapping another row closes it
						// and shows it again at the new row.
						if (mPosition == position) {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 10,
											location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0] - 10, location[1] - 40);
							}
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v,
											Gravity.NO_GRAVITY,
											location[0] - 10,
											location[1] - 40);
								} else {
									pop.showAtLocation(v,
											Gravity.NO_GRAVITY,
											location[0] - 10,
											location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0] - 10, location[1] - 40);
							}
							mPosition = position;
						}
					} else {
						tx_audi.setVisibility(View.GONE);
						tx_area.setVisibility(View.GONE);
						if (mPosition == position) {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0],
											location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0], location[1] - 40);
							}
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v,
											Gravity.NO_GRAVITY,
											location[0],
											location[1] - 40);
								} else {
									pop.showAtLocation(v,
											Gravity.NO_GRAVITY,
											location[0],
											location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0], location[1] - 40);
							}
							mPosition = position;
						}
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * 雷达图
	 */
	BaseRequest.VolleyResponseContent volleyRadarMapResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			// Only the code "200" counts as success; any other code goes to
			// CommonUtils.dealResponseError.
			if (result.getResponseCode().equals("200")) {
				RadarMapDataInfo radarMapData = (RadarMapDataInfo) GsonUtility
						.json2BeanObject(result.getData(),
								RadarMapDataInfo.class);
				if (radarMapData != null && !radarMapData.getArray().isEmpty()) {
					Intent intent = new Intent();
					intent.setClass(mContext, RadarChartActivity.class);
					// The static lists read by the chart screen are cleared first so earlier data
					// is not mixed in. The names come from the first series, so the chart is only
					// opened when the response holds at least one series.
					CommonString.radarMapDataList.clear();
					CommonString.nameArray.clear();
					for (int i = 0; i < radarMapData.getArray().size(); i++) {
						CommonString.radarMapDataList.add(radarMapData.getArray().get(i).getArray());
					}
					for (int i = 0; i < CommonString.radarMapDataList.get(0).size(); i++) {
						CommonString.nameArray.add(CommonString.radarMapDataList.get(0).get(i).getClassName());
					}
					// The chart screen gets the series itself plus taskId, code, beforeCode as
					// brandCode and tableType "3".
					Bundle bundle = new Bundle();
					bundle.putSerializable("radarMapData", radarMapData);
					bundle.putString("taskId", taskId);
					bundle.putString("code", code);
					bundle.putString("brandCode", beforeCode);
					bundle.putString("tableType", "3");
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
				// The progress dialog is dismissed whether or not the chart was opened.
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
	 * 巡检周期
	 */
	BaseRequest.VolleyResponseContent volleyPlanResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InspectionPlanBean planData = (InspectionPlanBean) GsonUtility
						.json2BeanObject(result.getData(),
								InspectionPlanBean.class);
				// The plan screen opens either way; without data it gets only the code and no
				// bundle.
				if (planData != null) {
					Intent intent = new Intent();
					intent.setClass(mContext, InspectionPlanActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("planData", planData);
					intent.putExtra("bundle", bundle);
					intent.putExtra("code", code);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, InspectionPlanActivity.class);
					intent.putExtra("code", code);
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
	BaseRequest.VolleyResponseContent volleyAfterCheckingResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BranchesInfo afterCheckingData = (BranchesInfo) GsonUtility
						.json2BeanObject(result.getData(),
								BranchesInfo.class);
				// If the parsed data is null, no screen opens and only the dialog is closed.
				if (afterCheckingData != null) {
					Intent intent = new Intent(mContext, AfterCheckingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("afterCheckingData", afterCheckingData);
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
	 * 任务Name
	 */
	BaseRequest.VolleyResponseContent volleyInspectionReportTaskResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InspectionTasksInfo tasks = (InspectionTasksInfo) GsonUtility.json2BeanObject(
						result.getData(), InspectionTasksInfo.class);
				// The new year's task list replaces taskData. Its first task becomes current, its
				// title is shown and the report is reloaded with beforeCode and tableType "3", which
				// happens only when the list holds at least one task.
				if (tasks != null && !tasks.getArray().isEmpty()) {
					taskData = tasks;
					taskId = taskData.getArray().get(0).getTaskId();
					tv_inspection_report_task.setText(taskData.getArray().get(0).getTitle());
					sendInspectionReportData(CommonString.USER_ID, CommonString.LG_PARAM,
							taskId, "", manager, "3");
				} else {
					// An empty task list leaves taskData, taskId and the list unchanged and only
					// shows a short toast.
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
	 * 巡检报告
	 */
	BaseRequest.VolleyResponseContent volleyInspectionReportResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				// The local variable shadows the field, so the field keeps the data passed in at
				// start.
				InspectionReportInfo inspectionReportData = (InspectionReportInfo) GsonUtility.json2BeanObject(
						result.getData(), InspectionReportInfo.class);
				if (inspectionReportData != null) {
					// A drill-down with data opens the branch screen and passes beforeCode.
					// Without data it opens the same screen with the same codes.
					if (isDwon) {
						Intent intent = new Intent(mContext, InspectionReportBranchesActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("taskData", taskData);
						bundle.putSerializable("inspectionReportData", inspectionReportData);
						intent.putExtra("bundle", bundle);
						intent.putExtra("year", year);
						intent.putExtra("code", beforeCode);
						intent.putExtra("manager", code);
						intent.putExtra("taskId", taskId);
						intent.putExtra("taskTitle", tv_inspection_report_task.getText().toString());
						startActivity(intent);
						isDwon = false;
					} else {
						// The list is replaced and a new adapter bound, so the rows reflect only
						// this reply.
						list = inspectionReportData.getArray();
						InspectionReportAdapter inspectionReportAdapter = new InspectionReportAdapter(mContext);
						inspection_report_listview.setAdapter(inspectionReportAdapter);
						inspectionReportAdapter.notifyDataSetChanged();
						// Content is shown again after any earlier empty or error reply had hidden
						// it.
						invis.setVisibility(View.VISIBLE);
						tv_errMsg.setVisibility(View.GONE);
					}
				} else {
					if (isDwon) {
						Intent intent = new Intent(mContext, InspectionReportBranchesActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("taskData", taskData);
						bundle.putSerializable("inspectionReportData", inspectionReportData);
						intent.putExtra("bundle", bundle);
						intent.putExtra("year", year);
						intent.putExtra("code", beforeCode);
						intent.putExtra("manager", code);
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
				// A failed code also resets the drill-down flag and shows the error view, even
				// when the request was a drill-down.
				isDwon = false;
				invis.setVisibility(View.GONE);
				tv_errMsg.setVisibility(View.VISIBLE);
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
			}
			// The swipe spinner stops after every success-path reply, whichever branch ran.
			mSwipeLayout.setRefreshing(false);
		}

		@Override
		public void responseFail() {
			// On a network failure the flag is reset but the list and its visibility are left as
			// they were.
			isDwon = false;
			dismissProgressDialog();
			mSwipeLayout.setRefreshing(false);
		}
	};

	/**
	 * Current year and month in the default time zone as "yyyy-MM" with a zero-padded month;
	 * SimpleDateFormat accepts the Long as a Number.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		Date date = new Date();
		long dnow = date.getTime();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
		String strdate = sDateFormat.format(Long.valueOf(dnow));
		return strdate;
	}
}
