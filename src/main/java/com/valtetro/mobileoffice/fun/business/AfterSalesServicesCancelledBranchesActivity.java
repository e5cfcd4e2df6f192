/*
 * Shows one after-sales cancellation table, one row per branch, built from the AfterSalesInfo
 * passed in the launching Intent. The screen also keeps a selected date and lets the user change
 * it through a calendar popup, and it can load more data for a tapped row. sendAfterSaleData posts
 * every request to the single callback volleyAfterSaleResponseContent. Before each request, one of
 * the flags isFresh, isDay or isMonth is set. The callback reads that flag to decide whether to
 * reload the list in place or start another screen, then clears every flag. The calendar is a
 * ViewFlipper that holds one GridView backed by CalendarAdapter; flings swap it for the next or
 * previous month.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.bean.AfterSalesInfo;
import com.valtetro.mobileoffice.bean.AfterSalesInfo.Record;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页-业务--售后服务取消_网点
 */
public class AfterSalesServicesCancelledBranchesActivity extends BusinessBaseActivity implements OnClickListener,
		OnRefreshListener {

	public static String TAG = AfterSalesServicesCancelledBranchesActivity.class.getSimpleName();
	private Context mContext;
	private ListView afterSales_listview;
	private TextView currentMonth;// 显示年月
	private ImageView prevMonth;// 上月切换
	private ImageView nextMonth;// 下月切换

	/**
	 * Static, so every instance of this activity shares these values. They are month and year
	 * offsets from year_c/month_c, and they are reset to 0 each time the calendar is opened.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private String code;
	private AfterSalesServicesCancelledAdapter afterSalesServicesCancelledAdapter;
	private AfterSalesInfo businessData;
	private String updTime;
	private TextView tv_updTime;
	private String title;
	private String name;
	/**
	 * Read directly by the adapter on every getCount and getView. When the callback replaces it,
	 * it must also set a new adapter so the ListView picks up the change.
	 */
	private ArrayList<Record> list;// 保存业务类的数据
	private LinearLayout invis;
	private Resources res;
	private TextView afterSales_distribution_curve;
	private RelativeLayout afterSales_time;
	private RelativeLayout afterSales_area;
	private RelativeLayout afterSales_audi;
	private TextView tx_audi;
	private TextView tx_area;
	/**
	 * Row action popup built in initPopupWindow. The adapter shows it next to the tapped row name.
	 */
	PopupWindow pop;
	View view;
	private TextView tv_time;
	/**
	 * Set to true once a date has been applied from the calendar. After that, tapping area_time
	 * reuses timePop instead of building a new PopupWindows.
	 */
	private boolean ischang = false;
	/**
	 * Parsed again from activitytime at the start of every onClick, so the calendar opens on the
	 * currently selected date.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	/**
	 * Only ever read, so it stays 0 and enterNextMonth/enterPrevMonth insert the new grid at
	 * flipper index 1.
	 */
	private int gvFlag = 0;
	/**
	 * Grid position of the last day tapped. It is restored when the calendar is shown again in the
	 * ischang branch of onClick.
	 */
	private int mSelectNum = 0;
	private boolean isChangeSelect = false;
	private GestureDetector gestureDetector = null;
	private PopupWindow timePop;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	/**
	 * Starts as the zero-padded current date, yyyy-MM-dd. Applying a calendar date replaces it
	 * with the same digits with no dashes.
	 */
	private String time = getTime();
	/**
	 * Row whose popup was toggled last. A second tap on the same row hides a showing popup, while
	 * a tap on another row moves it.
	 */
	private int mPosition = 0;
	/**
	 * Selected date from the Intent, later replaced by selectTime. Each split on "-" must give
	 * three numeric parts, because onClick and onRefresh index splits[0..2].
	 */
	private String activitytime;
	private String[] splits;
	private String selectTime;
	private String url;
	/**
	 * Code from the Intent, sent as the manager parameter on refresh. The code field holds the
	 * code of the last tapped row and is used for the tendency requests.
	 */
	private String OnAcode;
	private RelativeLayout tv_errMsg;
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Mode flags read by the response callback. Its else-if order gives isFresh priority, then
	 * isDrilldown, isDay and isMonth; all are reset after each response.
	 */
	private boolean isFresh = false;
	private boolean isDrilldown = false;
	private boolean flag = true;
	private boolean isDay = false;
	private boolean isMonth = false;

	private String year;
	private String month;
	private String day;

	/**
	 * The "yyyy-M-d" pattern does not zero-pad, so month 3 becomes "3". These unpadded parts are
	 * parsed by the calendar's today button and used as its label.
	 */
	public AfterSalesServicesCancelledBranchesActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// The window flag is set before setContentView so the layout is measured without a status
		// bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_cueanalysis_new);
		// Registered with the same ActivityRemoveUtils singleton whose clearActivityHistory runs
		// on an ib_cue_analysis_back tap.
		ActivityRemoveUtils.getInstence().addActivity(this);
		res = getResources();
		mContext = this;
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		intent.getBooleanExtra("isHomeBack", false);
		Bundle bundleExtra = intent.getBundleExtra("bundle");
		OnAcode = intent.getStringExtra("code");
		System.out.println(bundleExtra + ":bundleExtra");
		// The bundle is optional. Without it, or without businessData inside it, list stays null
		// and init shows the error panel instead of the table.
		if (bundleExtra != null) {
			businessData = (AfterSalesInfo) bundleExtra.getSerializable("businessData");
			System.out.println(businessData + ":businessData");
			if (businessData != null) {
				updTime = businessData.getUpdTime();
				list = businessData.getArray();
			}
		}
		activitytime = intent.getStringExtra("time");
		url = intent.getStringExtra("url");
		// Must run after the extras are read, because init uses list, updTime, title, activitytime
		// and url. url must be present, since init calls endsWith on it.
		init();
		initPopupWindow();
	}

	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Not focusable and outside-touchable, so the activity below keeps key focus while the row
		// popup is up.
		pop.setFocusable(false);

		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView pop_line = (TextView) view.findViewById(R.id.pop_line);
		tx_audi.setText(res.getString(R.string.salas_branches));
		tx_area.setText("按省份下钻");
		// The audi, area and day-tendency entries are hidden here. In this screen only the
		// month-tendency entry stays visible.
		tx_audi.setVisibility(View.GONE);
		tx_area.setVisibility(View.GONE);
		pop_line.setVisibility(View.GONE);
		TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
		tx_tendency_chart.setVisibility(View.GONE);
		TextView tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);
		tx_month_tendency_chart.setOnClickListener(this);
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);
		// A tap on the popup's own background closes it.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	private void init() {
		afterSales_time = (RelativeLayout) findViewById(R.id.area_time);
		afterSales_area = (RelativeLayout) findViewById(R.id.area_area);

		afterSales_audi = (RelativeLayout) findViewById(R.id.area_audi);
		afterSales_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
		afterSales_distribution_curve.setOnClickListener(this);
		// INVISIBLE rather than GONE, so the area selector keeps its space in the header row.
		afterSales_area.setVisibility(View.INVISIBLE);
		afterSales_time.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(activitytime);
		// Flag value 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces all paint flags, so
		// anti-aliasing is switched back on right after.
		tv_time.getPaint().setFlags(8);
		tv_time.getPaint().setAntiAlias(true);
		RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
		im_help.setOnClickListener(this);
		RelativeLayout afterSales_back = (RelativeLayout) findViewById(R.id.cue_analysis_back);
		afterSales_back.setOnClickListener(this);

		RelativeLayout ib_afterSales_back = (RelativeLayout) findViewById(R.id.ib_cue_analysis_back);
		ib_afterSales_back.setOnClickListener(this);

		TextView afterSales_title = (TextView) findViewById(R.id.cue_analysis_title);
		afterSales_title.setText(title);
		TextView aftersale_month_goal = (TextView) findViewById(R.id.aftersale_month_goal);
		TextView aftersale_line = (TextView) findViewById(R.id.aftersale_line);
		aftersale_month_goal.setVisibility(View.VISIBLE);
		aftersale_line.setVisibility(View.VISIBLE);
		tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		afterSales_listview = (ListView) findViewById(R.id.cue_analysis_listview);
		invis = (LinearLayout) findViewById(R.id.invis);
		// No adapter is created when there is no data. A successful refresh builds one later.
		if (list == null) {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		} else {
			afterSalesServicesCancelledAdapter = new AfterSalesServicesCancelledAdapter(this);
			afterSales_listview.setAdapter(afterSalesServicesCancelledAdapter);
		}
		tv_updTime = (TextView) findViewById(R.id.tv_updTime);
		tv_updTime.setText(updTime);
		LinearLayout li = (LinearLayout) findViewById(R.id.larea_audi);
		li.setVisibility(View.GONE);
		TextView chart_unit = (TextView) findViewById(R.id.chart_unit);
		// The unit label is shown only when the request URL ends with this path.
		if (url.endsWith("business/getAfterSaleValues")) {
			chart_unit.setVisibility(View.VISIBLE);
		}
		// Each preference falls back to "-1" when missing. The two values are joined and passed to
		// ContentFragment under "key".
		String userName = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1")
				+ (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");

		Fragment fragment = new ContentFragment();
		Bundle args = new Bundle();
		args.putString("key", userName);
		fragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.layout_business, fragment).commit();
	}

	@Override
	public void onRefresh() {
		// If activitytime is null, the splits from the previous call are reused. The date is sent
		// as the three parts joined with no dashes, so yyyy-MM-dd becomes yyyyMMdd.
		if (activitytime != null) {
			splits = activitytime.split("-");
		}
		isFresh = true;
		// Refresh request: tableType "4", type "2", with the screen's own OnAcode as manager.
		sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "", OnAcode, "4", "2", url);
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so every click, even back, needs activitytime (or the earlier
		// splits) to hold three integer parts.
		if (activitytime != null) {
			splits = activitytime.split("-");
		}
		year_c = Integer.parseInt(splits[0]);
		month_c = Integer.parseInt(splits[1]);
		day_c = Integer.parseInt(splits[2]);
		switch (v.getId()) {
		case R.id.cue_analysis_back:
			// The row popup is closed before finishing so it is not left attached to a finished
			// window.
			pop.dismiss();
			AfterSalesServicesCancelledBranchesActivity.this.finish();
			break;
		case R.id.ib_cue_analysis_back:
			ActivityRemoveUtils.getInstence().clearActivityHistory();
			break;
		case R.id.im_help:
			if (CommonString.HELPDATA != null) {
				showTicketBasicInfo(CommonString.HELPDATA, mContext);
			}
			break;
		case R.id.im_distribution_curve:
			Intent intent = new Intent();
			// The distribution curve needs the current businessData. Without it the user sees a
			// toast and nothing starts.
			if (businessData == null) {
				Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), 1000).show();
				return;
			}
			intent.setClass(this, DistributionCurveActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("businessData", businessData);
			intent.putExtra("title", title);
			intent.putExtra("bundle", bundle);
			intent.putExtra("activitytime", activitytime);
			intent.putExtra("area", "");
			intent.putExtra("brandAudi", "");
			intent.putExtra("target", CommonString.AFTERSALES);
			intent.putExtra("flag", flag);
			startActivity(intent);
			break;
		case R.id.area_time:
			pop.dismiss();
			// The first open builds PopupWindows. Later opens reuse timePop only after a date has
			// been applied (ischang). In that case the adapter is rebuilt on year_c/month_c and
			// the last tapped cell, mSelectNum, is selected again.
			if (timePop == null) {
				new PopupWindows(this, v);
			} else {
				if (ischang) {
					jumpMonth = 0;
					jumpYear = 0;
					calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
					gridView.setAdapter(calV);
					addTextToTopTextView(currentMonth);

					timePop.setFocusable(true);
					timePop.setOutsideTouchable(true);
					timePop.showAtLocation(v, Gravity.CENTER, 0, 0);
					calV.setSelectItem(mSelectNum);
					calV.setIschange("11");
					calV.notifyDataSetChanged();
				} else {
					new PopupWindows(this, v);
				}
			}
			break;
		case R.id.tx_month_tendency_chart:
			pop.dismiss();
			// code was set by the row tap that opened this popup. The response then starts
			// TendencyChart with the isMonth extra.
			isMonth = true;
			sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "", code,
					"4", "4", url);
			break;
		case R.id.tx_tendency_chart:
			pop.dismiss();
			// Same request with type "3". The response opens TendencyChart without the isMonth
			// extra.
			isDay = true;
			sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "", code,
					"4", "3", url);
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by every request from this screen. A "200" response with a parsed body is routed by
	 * the mode flags. Any other code, or a failed request, clears the flags, stops the refresh
	 * spinner and closes the progress dialog.
	 */
	BaseRequest.VolleyResponseContent volleyAfterSaleResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				AfterSalesInfo afterSalesData = (AfterSalesInfo) GsonUtility.json2BeanObject(result.getData(),
						AfterSalesInfo.class);
				if (afterSalesData != null) {
					// Refresh: replace the data, build a fresh adapter over the new list and
					// switch the error panel back to the table.
					if (isFresh) {
						updTime = afterSalesData.getUpdTime();
						// The old list is emptied before the field is pointed at the new array.
						if (list != null)
							list.clear();
						tv_updTime.setText(updTime);
						businessData = afterSalesData;
						list = businessData.getArray();
						afterSalesServicesCancelledAdapter = new AfterSalesServicesCancelledAdapter(mContext);
						afterSalesServicesCancelledAdapter.notifyDataSetChanged();
						afterSales_listview.setAdapter(afterSalesServicesCancelledAdapter);
						invis.setVisibility(View.VISIBLE);
						tv_errMsg.setVisibility(View.GONE);
						tv_updTime.setVisibility(View.VISIBLE);
					} else if (isDrilldown) {// 下钻
						Bundle bundle = new Bundle();
						bundle.putSerializable("businessData", afterSalesData);
						Intent intent = new Intent();
						intent.setClass(mContext, AfterSalesServicesCancelledActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("bundle", bundle);
						intent.putExtra("time", activitytime);
						intent.putExtra("url", url);
						intent.putExtra("code", code);
						startActivity(intent);
					} else if (isDay) {// 每日
						Bundle bundle = new Bundle();
						bundle.putSerializable("businessData", afterSalesData);
						Intent intent = new Intent();
						intent.setClass(mContext, TendencyChart.class);
						intent.putExtra("bundle", bundle);
						intent.putExtra("activitytime", activitytime);
						intent.putExtra("code", code);
						intent.putExtra("brandChange", name);
						intent.putExtra("title", title);
						intent.putExtra("target", CommonString.AFTERSALES);
						startActivity(intent);
					} else if (isMonth) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("businessData", afterSalesData);
						Intent intent = new Intent();
						intent.setClass(mContext, TendencyChart.class);
						intent.putExtra("bundle", bundle);
						intent.putExtra("activitytime", activitytime);
						intent.putExtra("code", code);
						intent.putExtra("brandChange", name);
						intent.putExtra("title", title);
						intent.putExtra("isMonth", isMonth);
						intent.putExtra("target", CommonString.AFTERSALES);
						startActivity(intent);
					}
					dismissProgressDialog();
				} else {
					// The body could not be parsed. On refresh the table is hidden and the error
					// panel shown. A drilldown still opens the next screen, but with no bundle and
					// only updTime.
					if (isFresh) {
						invis.setVisibility(View.GONE);
						tv_errMsg.setVisibility(View.VISIBLE);
						tv_updTime.setVisibility(View.GONE);
						CommonUtils.dealResponseError(mContext, result);
					} else if (isDrilldown) {// 下钻
						Intent intent = new Intent();
						intent.setClass(mContext, AfterSalesServicesCancelledActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("updTime", updTime);
						intent.putExtra("time", activitytime);
						intent.putExtra("url", url);
						intent.putExtra("code", code);
						startActivity(intent);
					} else {
						CommonUtils.dealResponseError(mContext, result);
					}
					dismissProgressDialog();
				}
				// All mode flags are cleared after every handled response, so the next request
				// starts with no mode set unless a caller sets one.
				isFresh = false;
				isDrilldown = false;
				isMonth = false;
				isDay = false;
				mSwipeLayout.setRefreshing(false);
				dismissProgressDialog();
			} else {
				isFresh = false;
				isDrilldown = false;
				isMonth = false;
				isDay = false;
				mSwipeLayout.setRefreshing(false);
				dismissProgressDialog();
				CommonUtils.dealResponseError(mContext, result);
			}
		}

		@Override
		public void responseFail() {
			isFresh = false;
			isDrilldown = false;
			isMonth = false;
			isDay = false;
			mSwipeLayout.setRefreshing(false);
			dismissProgressDialog();
		}
	};

	/**
	 * Shows the progress dialog, then posts all arguments as string form fields to the given URL.
	 * The callback closes the dialog on every path. The url parameter hides the field of the same
	 * name.
	 */
	protected void sendAfterSaleData(String userId, LgParamBean lgParam, String date, String area, String manager, String tableType,
			String type, String url) {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("manager", manager);
		map.put("tableType", tableType);
		map.put("type", type);
		SentRequest sentRequest = new SentRequest(volleyAfterSaleResponseContent, url, map);
		sentRequest.send();
	}

	/**
	 * Builds a new grid for jumpMonth+1 and adds it after the current one. showNext then slides it
	 * in and the old grid at index 0 is removed, so the flipper keeps a single child.
	 */
	private void enterNextMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		jumpMonth++; // 下一个月

		calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 移动到下一月后，将当月显示在头标题中
		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	/**
	 * With the current grid at index 0 and the new one at index 1, showPrevious wraps from index 0
	 * to the last child, which is the new grid. The old grid is then removed.
	 */
	private void enterPrevMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		jumpMonth--; // 上一个月
		calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 移动到上一月后，将当月显示在头标题中

		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}

	/**
	 * Writes the adapter's shown year and month into the header, for example a shown month 3 gives
	 * "…年3月" followed by a tab.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	/**
	 * 创建菜单手势监听器
	 */
	private class MyGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A horizontal drag of more than 120 px picks the month. For example, start x 500 and
			// end x 300 give 200, which moves to the next month; vertical flings return false.
			if (e1.getX() - e2.getX() > 120) {
				// 向左滑--下一月
				enterNextMonth(gvFlag);
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				// 向右滑--上一月
				enterPrevMonth(gvFlag);
				return true;
			}
			return false;
		}
	}

	@SuppressLint("NewApi")
	public class PopupWindows extends PopupWindow {

		/**
		 * Shows itself (this) with the calendar view as content. timePop is a second window over
		 * the same view, kept so onClick can reuse it once ischang is true.
		 */
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
			timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			currentMonth = (TextView) view.findViewById(R.id.currentMonth);

			// Offsets are reset so the calendar opens on year_c/month_c, the selected date.
			jumpMonth = 0;
			jumpYear = 0;

			gestureDetector = new GestureDetector(mContext, new MyGestureListener());

			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			// The flipper is emptied so it starts with exactly one grid.
			flipper.removeAllViews();
			calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);

			addGridView();
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			gridView.setAdapter(calV);

			flipper.addView(gridView, 0);
			addTextToTopTextView(currentMonth);

			TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
			// Labelled with the device's unpadded day of month from the constructor.
			popupwindow_calendar_today.setText(day);
			/**
			 * 保证可以监听menu键和back键
			 */

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// A non-null background is what lets an outside-touchable PopupWindow close on outside
			// taps on older platform versions.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.CENTER, 0, 0);
			update();
			// Any touch on the calendar root that no child consumes closes both windows.
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					timePop.dismiss();
					return true;
				}
			});
			Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
			Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);
			// This button only closes the windows; the tapped day is not applied.
			popupwindow_calendar_bt_enter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					timePop.dismiss();
				}
			});
			// This button applies selectTime when a day was tapped. It stores the date, relabels
			// tv_time and calls onRefresh, which splits the new activitytime and reloads the
			// table. selectTime survives later openings, so a stale selection can be applied
			// again.
			popupwindow_calendar_bt_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					timePop.dismiss();
					if (selectTime != null) {
						String[] split = selectTime.split("-");
						time = split[0] + split[1] + split[2];
						dismiss();
						showProgressDialog();
						activitytime = selectTime;
						tv_time.setText(activitytime);
						onRefresh();
						ischang = true;
					}
				}
			});
			// 回到当前时间
			view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Rebuilds the adapter on the device's current date. Later swipes count
					// jumpMonth from year_c/month_c, which now hold today's date.
					jumpMonth = 0;
					jumpYear = 0;
					year_c = Integer.parseInt(year);
					month_c = Integer.parseInt(month);
					day_c = Integer.parseInt(day);
					// Uses the CalendarAdapter constructor that takes only year, month and day,
					// with no jump offsets.
					calV = new CalendarAdapter(mContext, getResources(), Integer.parseInt(year),
							Integer.parseInt(month), Integer.parseInt(day));
					gridView.setAdapter(calV);
					addTextToTopTextView(currentMonth);
				}
			});
		}
	}

	@SuppressLint("NewApi")
	private void addGridView() {
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 取得屏幕的宽度和高度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The screen size only selects a special case for 720x1280, which sets the same 40 px
		// column width.
		int Width = display.getWidth();
		int Height = display.getHeight();
		gridView = new GridView(this);
		// Seven columns, one per weekday; STRETCH_COLUMN_WIDTH spreads them across the width.
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
		}
		gridView.setBackground(res.getDrawable(R.drawable.c3));
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉GridView选中时的黄色背景
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		// Forwards grid touches to gestureDetector. A recognized fling returns true and consumes
		// the event, so flings are not also read as item clicks.
		gridView.setOnTouchListener(new OnTouchListener() {
			// 将gridview中的触摸事件回传给gestureDetector
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,// The AdapterView
														// where the click
														// happened.
					View arg1,// The view within the AdapterView that was
								// clicked
					int position,// The position of the view in the adapter.
					long arg3// The row id of the item that was clicked.
			) {
				// 点击任何一个item，得到这个item的日期(排除点击的是周日到周六(点击不响应))
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// Only positions inside the adapter's day range are taken. For example, with
				// startPosition 10 and endPosition 40, positions 3 to 33 pass, and taps outside do
				// nothing.
				if (startPosition <= position + 7 && position <= endPosition - 7) {
					// The text before the first "." of the clicked item is used as the day number.
					String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];// 这一天的阳历
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					// Month and day are zero-padded to two digits, so month 3 and day 15 become
					// "03" and "15". This yields yyyy-MM-dd, which the apply button and onRefresh
					// split on "-".
					if (scheduleMonth.length() > 1) {// 格式化时间
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + scheduleMonth + "-0" + scheduleDay;
						}
					} else {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-0" + scheduleMonth + "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-0" + scheduleMonth + "-0" + scheduleDay;
						}
					}
					Toast.makeText(AfterSalesServicesCancelledBranchesActivity.this, scheduleYear + "-" + scheduleMonth + "-" + scheduleDay,
							2000).show();
					isChangeSelect = true;
					if (isChangeSelect) {
						// Marks the tapped cell as selected in the adapter and redraws the grid.
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						// 通知重绘
						calV.notifyDataSetChanged();
						isChangeSelect = false;
					}
					// Saved so onClick can select this cell again when the calendar is reopened.
					mSelectNum = position;
					new ColorDrawable(Color.rgb(23, 126, 214));
				}
			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * Zero-padded current date. The constructor's date parts are unpadded.
	 */
	private String getTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());// 当前的实际日期

		return date;
	}

	/**
	 * Caches the row's child views on the row's tag so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView brand;
		public TextView day_cumulative;
		public TextView month_to_date;
		public TextView YOY;
		public TextView MOM;
		public TextView year_basis;
		public TextView link_relative_ratio;
		public TextView aftersale_month_goal_item;
		public TextView aftersale_line;
		public RelativeLayout layout_brand;
	}

	/**
	 * Reads the activity's list field directly, so it only works while list is non-null. getItem
	 * returns the position, not the record.
	 */
	private class AfterSalesServicesCancelledAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public AfterSalesServicesCancelledAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_cueanalysis_new, null);
				holder.brand = (TextView) convertView.findViewById(R.id.brand);
				holder.day_cumulative = (TextView) convertView.findViewById(R.id.day_cumulative);
				holder.month_to_date = (TextView) convertView.findViewById(R.id.month_to_date);
				holder.YOY = (TextView) convertView.findViewById(R.id.YOY);
				holder.MOM = (TextView) convertView.findViewById(R.id.MOM);
				holder.year_basis = (TextView) convertView.findViewById(R.id.year_basis);
				holder.link_relative_ratio = (TextView) convertView.findViewById(R.id.link_relative_ratio);
				holder.aftersale_line = (TextView) convertView.findViewById(R.id.aftersale_line);
				holder.aftersale_month_goal_item = (TextView) convertView.findViewById(R.id.aftersale_month_goal_item);
				holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.brand.setTextColor(getResources().getColor(R.color.black));
			// Names longer than 7 characters are cut: a 10-character name shows its first 7
			// characters followed by "···".
			if (list.get(position).getName().length() > 7) {
				holder.brand.setText(list.get(position).getName().substring(0, 7) + "···");
			} else {
				holder.brand.setText(list.get(position).getName());
			}
			// Any "-" in the value turns it red, so both negatives and a bare "-" are red. Text
			// gets "%" unless it is exactly "-": "-3.2" shows red "-3.2%", "5" shows green "5%",
			// "-" shows red "-".
			if (list.get(position).getYoy().contains("-")) {
				holder.YOY.setTextColor(getResources().getColor(R.color.red));
			} else {

				holder.YOY.setTextColor(getResources().getColor(R.color.green));
			}
			if (list.get(position).getMom().contains("-")) {
				holder.MOM.setTextColor(getResources().getColor(R.color.red));
			} else {

				holder.MOM.setTextColor(getResources().getColor(R.color.green));
			}
			if (String.valueOf(list.get(position).getYoy()).equals("-")) {
				holder.YOY.setText(String.valueOf(list.get(position).getYoy()));
			} else {
				holder.YOY.setText(list.get(position).getYoy() + "%");
			}
			if (String.valueOf(list.get(position).getMom()).equals("-")) {
				holder.MOM.setText(String.valueOf(list.get(position).getMom()));
			} else {
				holder.MOM.setText(list.get(position).getMom() + "%");
			}

			// Underlines the name, then restores anti-aliasing, which setFlags clears.
			holder.brand.getPaint().setFlags(8);
			holder.brand.getPaint().setAntiAlias(true);
			holder.day_cumulative.setText(String.valueOf(list.get(position).getToday()));
			holder.month_to_date.setText(String.valueOf(list.get(position).getMonth()));
			holder.aftersale_month_goal_item.setVisibility(View.VISIBLE);
			holder.aftersale_line.setVisibility(View.VISIBLE);
			holder.aftersale_month_goal_item.setText(list.get(position).getGoal());
			holder.year_basis.setText(String.valueOf(list.get(position).getLastYear()));
			holder.link_relative_ratio.setText(String.valueOf(list.get(position).getLastMonth()));
			// Stores the row's code and name in the activity fields that the month-tendency
			// request and the callback read. It then toggles or moves the row popup, anchored at
			// the row's screen position.
			holder.layout_brand.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int[] location = new int[2];
					code = list.get(position).getCode();
					name = list.get(position).getName();
					v.getLocationOnScreen(location);
					// code must be non-null here. Rows with any other code get the popup 10 px
					// left of the row and 40 px above it. Rows with exactly "DPCA" hide the
					// audi/area entries and use no horizontal offset.
					if (!code.equals("DPCA")) {
						// Tapping the same row again toggles the popup. A different row closes a
						// showing popup and shows it again at the new row.
						if (mPosition == position) {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
								}
							} else
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
								}
							} else
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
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
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
								}
							} else
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
								}
							} else
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
							mPosition = position;
						}
					}
				}
			});
			return convertView;
		}
	}

}
