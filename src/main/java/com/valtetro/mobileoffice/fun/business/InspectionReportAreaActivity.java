/*
 * Shows one year's inspection report rows for a single task. Tapping a row opens a popup that can
 * drill down to a manager breakdown or open a radar chart. onCreate reads the year, code, task id
 * and serialized task and report data from the intent. Picking a year requests that year's tasks;
 * the task response makes the first task current and requests its report. Picking a task or
 * pulling to refresh requests the report directly. The report response either reloads the list or,
 * while isDwon is set, starts InspectionReportManagerActivity. The fields taskId, code, beforeCode
 * and isDwon carry state from clicks to the asynchronous responses.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

public class InspectionReportAreaActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener {
	private ListView inspection_report_listview;
	private SwipeRefreshLayout mSwipeLayout;
	private RelativeLayout inspection_report_back;
	private TextView im_distribution_curve;
	private RelativeLayout layout_inspection_report_date;
	private RelativeLayout layout_inspection_report_task;
	private TextView tv_inspection_report_date;
	private TextView tv_inspection_report_task;
	private TextView tv_time;
	private Context mContext;
	/**
	 * Rows read by the adapter at bind time. onCreate and init set it from the intent's report
	 * data, and the report response replaces it. It starts as an empty list, so with no data
	 * getCount returns 0.
	 */
	private ArrayList<InspectionReportInfo.InspectionReport> list = new ArrayList<InspectionReportInfo.InspectionReport>();
	// 用来控制PopupWindow的显示与隐藏
	private int mPosition = 0;
	/**
	 * One popup, built once in initPopupWindow and moved to whichever row is tapped.
	 */
	PopupWindow pop;
	View view;
	private int mDay;
	private int mMonth;
	private int mYear;
	/**
	 * Compared against Build.VERSION.SDK_INT in hidDay; the int SDK level is widened to double for
	 * that comparison.
	 */
	private static double TELVERSION = 5.0;

	private Calendar calendar;
	private SwipeRefreshLayout id_swipe_ly;
	/**
	 * code is the checkareaCode of the last tapped row and is sent as the manager in the radar and
	 * drill-down requests. beforeCode is the intent's "code" extra and is sent as brandCode in
	 * every report and radar request. year is the label text, sent as the date of the task-list
	 * request.
	 */
	private String selectedItem, year, code, beforeCode;
	private InspectionTasksInfo taskData;
	private InspectionReportInfo inspectionReportData;
	private String taskId;
	private ArrayList<String> taskList = new ArrayList<String>();

	private ArrayList<InspectionTasksInfo.InspectionTasks> array;
	/**
	 * Wheel position picked in the task dialog; it indexes both taskList and array, which are
	 * filled in the same order.
	 */
	private int index;
	private LinearLayout invis;
	private String[] splits;
	private RelativeLayout tv_errMsg;
	private String name;
	private TextView tx_audi;
	private TextView tx_area;
	/**
	 * When true, the next report response opens the manager screen instead of refreshing this
	 * list.
	 */
	private boolean isDwon;
	private Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_inspection_report);

		res = getResources();
		mContext = this;
		// Year, code and task id arrive as plain extras. The task and report objects arrive
		// serialized inside the "bundle" extra.
		Intent intent = getIntent();
		year = intent.getStringExtra("year");
		beforeCode = intent.getStringExtra("code");
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			taskData = (InspectionTasksInfo) bundle
					.getSerializable("taskData");
			inspectionReportData = (InspectionReportInfo) bundle
					.getSerializable("inspectionReportData");
		}

		// taskList mirrors the task titles in array order, so a wheel index also selects the
		// matching InspectionTasks entry.
		if (taskData != null) {
			array = taskData.getArray();
			if (array != null) {
				taskList.clear();
				for (int i = 0; i < array.size(); i++) {
					taskList.add(array.get(i).getTitle());
				}
				// The task picked on the screen above is current until another one is picked.
				taskId = intent.getStringExtra("taskId");
			}
		}

		// Rows passed in from the calling screen become the list shown first. No request is made
		// on open.
		if (inspectionReportData != null) {
			list = inspectionReportData.getArray();
		}
		init();
		// Row taps use pop and tx_audi, so the popup has to be built before any row can be tapped.
		// Both calls finish inside onCreate.
		initPopupWindow();
	}

	/**
	 * 初始化popupWindow
	 */
	private void initPopupWindow() {
		// Inflated without a parent and reused for every row; the popup spans the screen width and
		// wraps its height.
		view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-focusable popup leaves the activity's own views able to take touches while it is
		// showing.
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);

		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView pop_line = (TextView) view.findViewById(R.id.pop_line);
		tx_audi.setText("区域经理分解");
		tx_area.setText("按省份下钻");
		// tx_area and the divider stay hidden. The row click handler only ever sets tx_area to
		// GONE.
		tx_area.setVisibility(View.GONE);
		pop_line.setVisibility(View.GONE);
		TextView tx_tendency_chart = (TextView) view
				.findViewById(R.id.tx_tendency_chart);
		tx_tendency_chart.setVisibility(View.GONE);
		TextView tx_month_tendency_chart = (TextView) view
				.findViewById(R.id.tx_month_tendency_chart);
		// This item is relabeled and handled in onClick, where it starts the radar request.
		tx_month_tendency_chart.setText("雷达图");

		tx_month_tendency_chart.setOnClickListener(this);
		
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);
		// A tap on the popup's own background, outside its item views, closes it.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * The task label shows the title of the task picked on the screen above.
	 */
	private void init() {
		inspection_report_back = (RelativeLayout) findViewById(R.id.inspection_report_back); // 返回
		tv_inspection_report_date = (TextView) findViewById(R.id.tv_inspection_report_date); // 日期
		// The date label shows the year string exactly as it came in the intent.
		tv_inspection_report_date.setText(year);
		tv_inspection_report_task = (TextView) findViewById(R.id.tv_inspection_report_task); // 任务
		im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);

		invis = (LinearLayout) findViewById(R.id.invis);

		id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly); // 下拉刷新
		inspection_report_listview = (ListView) findViewById(R.id.inspection_report_listview); // 数据列表

		tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
		layout_inspection_report_date = (RelativeLayout) findViewById(R.id.layout_inspection_report_date); // 年份选择
		layout_inspection_report_task = (RelativeLayout) findViewById(R.id.layout_inspection_report_task); // 任务选择

		// The title comes from the intent, not from looking up taskId in the task list.
		tv_inspection_report_task.setText(getIntent().getStringExtra("taskTitle"));

		inspection_report_back.setOnClickListener(this);
		layout_inspection_report_date.setOnClickListener(this);
		layout_inspection_report_task.setOnClickListener(this);
		im_distribution_curve.setOnClickListener(this);

		// Without report data the list container is hidden and the error view shown. The list
		// stays empty, so the adapter shows no rows.
		if (inspectionReportData != null) {
			list = inspectionReportData.getArray();
		} else {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		}

		// 填充列表数据
		inspection_report_listview.setAdapter(new InspectionReportAdapter(
				mContext));

		// The same SwipeRefreshLayout as id_swipe_ly. A pull calls onRefresh, and each report
		// response turns its spinner off.
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		// 设置下拉刷新监听者
		mSwipeLayout.setOnRefreshListener(this);
		// 设置进度条的颜色主题
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// The fragment key joins the login user name and the user name from preferences. Each
		// defaults to "-1", so with neither stored the key is "-1-1".
		String sendTitle = (String) SharedPreferencesUtils.getParam(this,
				CommonString.LOGINUSERNAME, "-1")
				+ (String) SharedPreferencesUtils.getParam(this,
						CommonString.USERNAME, "-1");
		Fragment contentFragment = new ContentFragment();
		Bundle args = new Bundle();
		args.putString("key", sendTitle);
		contentFragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The ContentFragment replaces whatever is in layout_business and receives the key in its
		// arguments.
		fragmentManager.beginTransaction()
				.replace(R.id.layout_business, contentFragment).commit();
	}

	/**
	 * Holds a row's views, found once when the row is inflated and kept as the row's tag. A
	 * recycled row reuses them without another findViewById.
	 */
	public final class ViewHolder {

		/**
		 * Tap target of the row; its click opens or moves the popup.
		 */
		public RelativeLayout layout_brand;
		// 营销门店
		public TextView inspection_brand;
		// 巡检网点
		public TextView tv_patrol_network;
		// 门店平均符合率
		public TextView tv_average_coincidence;
		// 上期
		public TextView tv_previous_period;
		// 去年
		public TextView tv_last_year;
		// 门店整改后符合率
		public TextView tv_after_rectification_item;
		// 整改项目数
		public TextView tv_rectificationed_items;
	}

	/**
	 * Reads the activity's list field on every call, so each new adapter binds to whatever list
	 * holds at that moment.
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

			// Returns the position as an Integer, not the row object; rows are read from list
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// 对viewHolder变量进行管理
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.item_inspection_report, null);

				holder.inspection_brand = (TextView) convertView
						.findViewById(R.id.inspection_brand);
				holder.tv_patrol_network = (TextView) convertView
						.findViewById(R.id.tv_patrol_network);
				holder.tv_average_coincidence = (TextView) convertView
						.findViewById(R.id.tv_average_coincidence);
				holder.tv_previous_period = (TextView) convertView
						.findViewById(R.id.tv_previous_period);
				holder.tv_last_year = (TextView) convertView
						.findViewById(R.id.tv_last_year);
				holder.tv_after_rectification_item = (TextView) convertView
						.findViewById(R.id.tv_after_rectification_item);
				holder.tv_rectificationed_items = (TextView) convertView
						.findViewById(R.id.tv_rectificationed_items);
				holder.layout_brand = (RelativeLayout) convertView
						.findViewById(R.id.layout_brand);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final InspectionReportInfo.InspectionReport s = list.get(position);
			holder.inspection_brand.setText(list.get(position).getCheckarea());
			holder.tv_patrol_network.setText(list.get(position)
					.getPatrolNetwork());
			holder.tv_average_coincidence.setText(list.get(position)
					.getAverageCoincidence()
					+ "%");
			// 门店整改后符合率
			holder.tv_after_rectification_item.setText((TextUtils.isEmpty(s
					.getAverageCoincidenceTre()) ? 0 : s
					.getAverageCoincidenceTre())
					+ "%");
			// 去年
			holder.tv_last_year
					.setText((TextUtils.isEmpty(s.getPatrolNetworkTre()) ? "0"
							: s.getPatrolNetworkTre()));

			// 上期
			if (TextUtils.equals("-", list.get(position).getLastMonth())) {
				// Previous-period column: "-" is shown unchanged, another non-empty value gets "%"
				// (for example "92" becomes "92%"), and an empty or null value shows "-".
				holder.tv_previous_period.setText(list.get(position)
						.getLastMonth());
			} else if (!TextUtils.isEmpty(s.getLastMonth())) {
				holder.tv_previous_period.setText(list.get(position)
						.getLastMonth()
						+ "%");
			} else {
				holder.tv_previous_period.setText("-");
			}

			if (TextUtils.equals("-", list.get(position).getLastMonthTre())) {
				// Same three cases as the previous-period column, applied to getLastMonthTre.
				holder.tv_rectificationed_items.setText(list.get(position)
						.getLastMonthTre());
			} else if (!TextUtils.isEmpty(s.getLastMonthTre())) {
				holder.tv_rectificationed_items.setText(list.get(position)
						.getLastMonthTre()
						+ "%");
			} else {
				holder.tv_rectificationed_items.setText("-");
			}

			// 下划线
			holder.inspection_brand.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG);
			// setFlags replaces every paint flag with the underline flag alone, so anti-aliasing
			// has to be switched back on after it.
			holder.inspection_brand.getPaint().setAntiAlias(true);

			// A new listener on each bind captures this row's position, so a recycled row acts for
			// the row it now shows.
			holder.layout_brand.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					int location[] = new int[2];
					// Saved in activity fields because the popup items act on them later: code
					// becomes the manager for both the radar and drill-down requests.
					code = list.get(position).getCheckareaCode();
					name = list.get(position).getCheckbrand();
					v.getLocationOnScreen(location);// 获取坐标
					// A row whose code is not "DPCA" shows the manager item and places the popup
					// 10 pixels left of the row. A "DPCA" row hides the manager item, leaving only
					// the radar item, and places the popup flush left.
					if (!code.equals("DPCA")) {
						tx_audi.setVisibility(View.VISIBLE);
						
						// Tapping the same row again toggles the popup. Tapping a different row
						// closes it and reopens it at the new row. The y offset of 40 puts it
						// above the row's top edge: a row at screen (20, 300) gets the popup at
						// (10, 260).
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
							// Remembers the tapped row so the next tap can tell a repeat tap from
							// a tap on another row.
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 10,
											location[1] - 40);
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 10, location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0] - 10, location[1] - 40);
							}
							mPosition = position;
						}
					} else {
						// Branch for "DPCA" rows: the same toggle and move rules, without the
						// horizontal offset.
						tx_audi.setVisibility(View.GONE);
						tx_area.setVisibility(View.GONE);
						if (mPosition == position) {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0], location[1] - 40);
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
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0], location[1] - 40);
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0], location[1] - 40);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inspection_report_back: // 返回
			// Dismissed before finish so the popup's window does not stay attached to the closing
			// activity.
			pop.dismiss();
			finish();
			break;
		case R.id.im_distribution_curve:
			// Requests the place list; a parsed response opens AfterCheckingActivity.
			sendAfterChecking(CommonString.USER_ID, CommonString.LG_PARAM);
			break;
		case R.id.layout_inspection_report_date: // 日期
			showDateDialog();
			break;
		case R.id.layout_inspection_report_task: // 任务
			showDataDialog();
			break;
		case R.id.tx_month_tendency_chart:
			pop.dismiss();
			// Radar request for the current task with the tapped row's code as manager and table
			// type "2". The response handler fills the chart data.
			sendRadarMap(CommonString.USER_ID, CommonString.LG_PARAM, taskId,
					code, "2");
			break;
		case R.id.tx_audi:
			pop.dismiss();
			// Set before the request so the report response opens the manager screen instead of
			// reloading this list. It is cleared once that screen is started or the request fails.
			isDwon = true;
			// Drill-down request with an empty area, the tapped row's code as manager and table
			// type "3". A refresh instead sends beforeCode and table type "2".
			sendInspectionReportData(CommonString.USER_ID,
					CommonString.LG_PARAM, taskId, "", code, "3");
			break;
		}
	}

	/**
	 * 发送雷达图请求
	 */
	private void sendRadarMap(String userId, LgParamBean lgParam,
			String taskId, String manager, String tableType) {
		// The progress dialog opened here is closed in both success branches and in responseFail.
		showProgressDialog();
		// 1.创建请求参数map集合
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("taskId", taskId);
		map.put("manager", manager);
		map.put("tableType", tableType);
		// brandCode is always the code this screen was opened with, whichever row was tapped.
		map.put("brandCode", beforeCode);
		map.put("flag", "0");

		// 2.创建请求对象
		SentRequest sentRequest = new SentRequest(
				volleyRadarMapResponseContent,
				"https://oapp.example/oapp/patrol/aftersale/patrolReportRadar",
				map);

		// 3.发送请求
		sentRequest.send();
	}

	/**
	 * 设置应答内容
	 */
	BaseRequest.VolleyResponseContent volleyRadarMapResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				// 应答码200，是请求成功

				// 4.1拿到启动参数
				RadarMapDataInfo radarMapData = (RadarMapDataInfo) GsonUtility
						.json2BeanObject(result.getData(),
								RadarMapDataInfo.class);
				// 4.2依据启动参数启动下一个页面，并传递参数数据
				if (radarMapData != null && radarMapData.getArray() != null
						&& !radarMapData.getArray().isEmpty()) {

					Intent intent = new Intent();
					intent.setClass(mContext, RadarChartActivity.class);
					// The shared lists in CommonString are cleared first, so they hold only this
					// response's series and names.
					CommonString.radarMapDataList.clear();
					CommonString.nameArray.clear();
					
					for (int i = 0; i < radarMapData.getArray().size(); i++) {
						CommonString.radarMapDataList.add(radarMapData
								.getArray().get(i).getArray());
					}
					
					// Axis names come from the first series alone, one per entry: a first series
					// with 3 entries yields 3 names.
					for (int i = 0; i < CommonString.radarMapDataList.get(0)
							.size(); i++) {
						CommonString.nameArray.add(CommonString.radarMapDataList
								.get(0).get(i).getClassName());
					}
					// 定义Bundle对象封装包裹
					Bundle bundle = new Bundle();
					// The chart screen also gets the task, the tapped row's code, the brand code
					// and the table type used in the request.
					bundle.putSerializable("radarMapData", radarMapData);
					bundle.putString("taskId", taskId);
					bundle.putString("code", code);
					bundle.putString("brandCode", beforeCode);
					bundle.putString("tableType", "2");
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}

				// 进度条关闭
				dismissProgressDialog();

			} else {

				// 应答码非200，请求出错
				CommonUtils.dealResponseError(
						InspectionReportAreaActivity.this, result);
				// 进度条关闭
				dismissProgressDialog();
			}
		}

		@Override
		public void responseFail() {

			// 进度条关闭
			dismissProgressDialog();
		}
	};

	/**
	 * 发送门店列表请求
	 */
	private void sendAfterChecking(String userId, LgParamBean lgParam) {
		// Sends only the user id and login parameter; no year, task or code from this screen goes
		// into this request.
		showProgressDialog();
		// 1.创建请求参数map集合
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		// 2.创建请求对象
		SentRequest sentRequest = new SentRequest(
				volleyAfterCheckingResponseContent,
				"https://oapp.example/oapp/patrol/aftersale/patrolPlaceList", map);

		// 3.发送请求
		sentRequest.send();
	}

	/**
	 * 设置应答内容
	 */
	BaseRequest.VolleyResponseContent volleyAfterCheckingResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				// 应答码200，是请求成功

				// 4.1拿到启动参数
				BranchesInfo afterCheckingData = (BranchesInfo) GsonUtility
						.json2BeanObject(result.getData(),
								BranchesInfo.class);

				// 4.2依据启动参数启动下一个页面，并传递参数数据
				if (afterCheckingData != null) {
					Intent intent = new Intent(mContext,
							AfterCheckingActivity.class);

					// 定义Bundle对象封装包裹
					Bundle bundle = new Bundle();
					bundle.putSerializable("afterCheckingData",
							afterCheckingData);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}

				// 进度条关闭
				dismissProgressDialog();

			} else {

				// 应答码非200，请求出错
				CommonUtils.dealResponseError(
						InspectionReportAreaActivity.this, result);
				// 进度条关闭
				dismissProgressDialog();
			}
		}

		@Override
		public void responseFail() {

			// 进度条关闭
			dismissProgressDialog();
		}
	};

	/**
	 * 选择任务
	 */
	private void showDataDialog() {

		// A new wheel is built each time the dialog opens, so no earlier selection carries over.
		View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view,
				null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		// 显示任务列表
		if (taskData != null) {
			// Rebuilt from taskData, which the year response may have replaced, so the wheel lists
			// the tasks of the year last loaded.
			taskList.clear();
			array = taskData.getArray();
			for (int i = 0; i < array.size(); i++) {
				taskList.add(array.get(i).getTitle());
			}
		}

		wv.setOffset(0); // 偏移量
		// An empty taskList gives a wheel with no items.
		wv.setItems(taskList);
		// index and selectedItem change through onSelected. Each opening resets index to 0 so
		// confirming without moving the wheel uses the first item it shows.
		wv.setSeletion(0);
		index = 0;
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedItem = item;
				index = selectedIndex;
			}
		});

		new AlertDialog.Builder(this).setTitle("任务选择").setView(outerView)
				.setNegativeButton(mContext.getString(R.string.cancel), null)
				.setPositiveButton(mContext.getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								System.out.println("选中了" + selectedItem);
								System.out.println("选中了index:" + index);

								// The label and taskId both come from the wheel index, not from
								// selectedItem. onRefresh then reloads the report for that task.
								tv_inspection_report_task.setText(taskList
										.get(index));
								taskId = array.get(index).getTaskId();
								onRefresh();
							}
						}).show();
	}

	/**
	 * 显示日期选择对话框
	 */
	private void showDateDialog() {
		// The calendar supplies today's values for the picker's starting position.
		calendar = Calendar.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_datechange,
				null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		// Hides the day and month spinners so that only the year can be picked.
		hidDay(datePicker);

		calendar.setTimeInMillis(System.currentTimeMillis());
		// mYear stays 0 until a year is first confirmed. After that the picker reopens at the
		// stored year and month with today's day.
		if (mYear != 0) {
			datePicker.init(mYear, mMonth, calendar.get(Calendar.DAY_OF_MONTH),
					null);
		} else {
			datePicker
					.init(calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH), null);
		}

		builder.setView(view);
		builder.setTitle(getResources().getString(R.string.set_date));
		builder.setPositiveButton(getResources().getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the year number is kept; it becomes both the label text and the
						// year field.
						StringBuffer sb = new StringBuffer();
						sb.append(String.format("%d",
								datePicker.getYear()));

						tv_inspection_report_date.setText(sb);
						year = sb.toString();
						// The task-list request is sent before mYear and the other fields are
						// stored. Its response picks the first task and requests that task's
						// report.
						sendInspectionReportTaskData(CommonString.USER_ID,
								CommonString.LG_PARAM, year, "");
						mYear = datePicker.getYear();
						mMonth = datePicker.getMonth();
						mDay = datePicker.getDayOfMonth();

						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 隐藏日
	 * 
	 * @param mDatePicker
	 */
	private void hidDay(DatePicker mDatePicker) {
		Class<? extends DatePicker> datePickerClass = mDatePicker.getClass();
		Field dayField = null, monthField = null, yearField = null;
		try {
			// On SDK levels at or above TELVERSION, the system ids "day" and "month" are looked up
			// and those spinners hidden. If the day id is not found or its view is missing, none
			// of the fields are set, so nothing is hidden.
			if (Build.VERSION.SDK_INT >= TELVERSION) {
				int idDay = Resources.getSystem().getIdentifier("day", "id",
						"android");
				int idMonth = Resources.getSystem().getIdentifier("month", "id",
						"android");
				if (idDay != 0) {
					View daySpinner = mDatePicker.findViewById(idDay);
					View monthSpinner = mDatePicker.findViewById(idMonth);
					if (daySpinner != null) {
						daySpinner.setVisibility(View.GONE);
						monthSpinner.setVisibility(View.GONE);
						return;
					}
				}

			} else if (Build.VERSION.SDK_INT >= 14) {
				// The other branches read the picker's private spinner fields by reflection, hide
				// day and month, and keep year visible.
				dayField = datePickerClass.getDeclaredField("mDaySpinner");
				monthField = datePickerClass.getDeclaredField("mMonthSpinner");
				yearField = datePickerClass.getDeclaredField("mYearSpinner");
			} else {
				dayField = datePickerClass.getDeclaredField("mDayPicker");
				monthField = datePickerClass.getDeclaredField("mMonthPicker");
				yearField = datePickerClass.getDeclaredField("mYearPicker");
			}

			if (dayField != null) {
				dayField.setAccessible(true);
				monthField.setAccessible(true);
				yearField.setAccessible(true);
				View dayPicker = (View) dayField.get(mDatePicker);
				View monthPicker = (View) monthField.get(mDatePicker);
				View yearPicker = (View) yearField.get(mDatePicker);
				dayPicker.setVisibility(View.GONE);
				monthPicker.setVisibility(View.GONE);
				yearPicker.setVisibility(View.VISIBLE);
			}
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

		// Pull-to-refresh and task confirmation both land here. beforeCode goes in as the manager
		// with table type "2". With isDwon false, the response reloads this list.
		sendInspectionReportData(CommonString.USER_ID,
				CommonString.LG_PARAM, taskId, "", beforeCode, "2");
	}

	/**
	 * 发送巡检任务列表
	 */
	protected void sendInspectionReportTaskData(String userId,
			LgParamBean lgParam, String date, String checkNodeId) {
		// 显示进度条
		showProgressDialog();

		// 1.创建请求参数map集合
		Map<String, String> map = new HashMap<String, String>();
		// checkNodeId is sent as given; the date dialog passes an empty string.
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("checkNodeId", checkNodeId);
		// 2.创建请求对象
		SentRequest sentRequest = new SentRequest(
				volleyInspectionReportTaskResponseContent,
				"https://oapp.example/oapp/patrol/aftersale/patrolTaskList", map);
		// 3.发送请求
		sentRequest.send();

	}

	/**
	 * 设置应答内容
	 */
	BaseRequest.VolleyResponseContent volleyInspectionReportTaskResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				// 应答码200，是请求成功

				// 4.1拿到启动参数
				InspectionTasksInfo tasks = (InspectionTasksInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InspectionTasksInfo.class);
				// A non-empty task list replaces taskData. An empty or unparsable one keeps the
				// old tasks and taskId and shows a toast.
				if (tasks != null && tasks.getArray() != null
						&& !tasks.getArray().isEmpty()) {
					taskData = tasks;

					// A new year's task list makes its first task current, shows its title and
					// reloads the report with beforeCode and table type "2".
					taskId = taskData.getArray().get(0).getTaskId();
					tv_inspection_report_task.setText(taskData.getArray().get(0).getTitle());
					// 发送巡检报告列表(执行列表方法)
					sendInspectionReportData(CommonString.USER_ID,
							CommonString.LG_PARAM, taskId, "", beforeCode, "2");

				} else {
					Toast.makeText(mContext, "您选择的年份没有任务!",
							Toast.LENGTH_SHORT).show();
				}

				// 进度条关闭
				dismissProgressDialog();

			} else {

				// 应答码非200，请求出错
				CommonUtils.dealResponseError(
						InspectionReportAreaActivity.this, result);
				// 进度条关闭
				dismissProgressDialog();
			}
		}

		@Override
		public void responseFail() {

			// 进度条关闭
			dismissProgressDialog();
		}
	};

	/**
	 * 发送巡检报告列表请求
	 */
	protected void sendInspectionReportData(String userId,
			LgParamBean lgParam, String taskId, String area, String manager,
			String tableType) {
		// Shared by refresh, task and year changes, and drill-down. The handler tells them apart
		// only by isDwon.
		showProgressDialog();
		// 1.创建请求参数map集合
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("taskId", taskId);
		map.put("area", area);
		map.put("manager", manager);
		map.put("tableType", tableType);
		// brandCode is always beforeCode. The manager parameter is what differs between a refresh
		// and a drill-down.
		map.put("brandCode", beforeCode);

		// 2.创建请求对象
		SentRequest sentRequest = new SentRequest(
				volleyInspectionReportResponseContent,
				"https://oapp.example/oapp/patrol/aftersale/patrolReport", map);
		// 3.发送请求
		sentRequest.send();
	}

	/**
	 * 设置应答内容
	 */
	BaseRequest.VolleyResponseContent volleyInspectionReportResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				// 应答码200，是请求成功

				// 4.1拿到启动参数
				InspectionReportInfo inspectionReportData = (InspectionReportInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InspectionReportInfo.class);
				// 4.2依据启动参数启动下一个页面，并传递参数数据
				if (inspectionReportData != null) {
					
					// The drill-down passes on the task list, the new report, year, beforeCode,
					// the tapped code as manager, taskId and the shown task title, then clears the
					// flag. This list is left unchanged.
					if(isDwon){
						Intent intent = new Intent(
								mContext,
								InspectionReportManagerActivity.class);
						// 定义Bundle对象封装包裹
						Bundle bundle = new Bundle();
						bundle.putSerializable("taskData",
								taskData);
						bundle.putSerializable("inspectionReportData",
								inspectionReportData);
						intent.putExtra("bundle", bundle);
						intent.putExtra("year",
								year);
						intent.putExtra("code",
								beforeCode);
						intent.putExtra("manager", code);
						intent.putExtra("taskId", taskId);
						intent.putExtra("taskTitle", tv_inspection_report_task.getText().toString());
						startActivity(intent);
						isDwon = false;
					}else{
						// A fresh adapter is set so the list view rebinds to the new rows, and the
						// error view is swapped back for the list.
						list = inspectionReportData.getArray();
						InspectionReportAdapter inspectionReportAdapter_area = new InspectionReportAdapter(mContext);
						inspection_report_listview
								.setAdapter(inspectionReportAdapter_area);
						inspectionReportAdapter_area.notifyDataSetChanged();
						invis.setVisibility(View.VISIBLE);
						tv_errMsg.setVisibility(View.GONE);
					}
				}else{
					// An empty report still opens the manager screen on drill-down, with a null
					// report and the same codes. Without drill-down the list area gives way
					// to the error view.
					if(isDwon){
						Intent intent = new Intent(
								mContext,
								InspectionReportManagerActivity.class);

						// 定义Bundle对象封装包裹
						Bundle bundle = new Bundle();
						bundle.putSerializable("taskData",
								taskData);
						bundle.putSerializable("inspectionReportData",
								inspectionReportData);
						intent.putExtra("bundle", bundle);
						intent.putExtra("year",
								year);
						intent.putExtra("code",
								beforeCode);
						intent.putExtra("manager", code);
						intent.putExtra("taskId", taskId);
						intent.putExtra("taskTitle", tv_inspection_report_task.getText().toString());
						startActivity(intent);
						isDwon = false;
					}else{
						invis.setVisibility(View.GONE);
						tv_errMsg.setVisibility(View.VISIBLE);
					}
				}


				// 进度条关闭
				dismissProgressDialog();

			} else {
				// A non-200 code clears the drill-down flag and shows the error view, so a later
				// refresh reloads the list normally.
				isDwon = false;
				invis.setVisibility(View.GONE);
				tv_errMsg.setVisibility(View.VISIBLE);

				// 应答码非200，请求出错
				CommonUtils.dealResponseError(
						InspectionReportAreaActivity.this, result);
				// 进度条关闭
				dismissProgressDialog();

			}
			// 结束刷新状态
			mSwipeLayout.setRefreshing(false);

		}

		@Override
		public void responseFail() {
			// A failed request also clears the drill-down flag, so a later response is not taken
			// for a drill-down.
			isDwon = false;
			// 进度条关闭
			dismissProgressDialog();
			// 结束刷新状态
			mSwipeLayout.setRefreshing(false);
		}
	};

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		Date d = new Date();
		long t = d.getTime();
		// The "yyyy-MM" pattern gives the current month as a four-digit year, a dash and a
		// two-digit month.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
		String strdate = sDateFormat.format(t);
		return strdate;
	}
}
