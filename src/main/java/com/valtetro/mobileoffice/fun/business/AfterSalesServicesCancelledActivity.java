/*
 * Shows a list of after-sales records passed in through the launching intent, and lets the user
 * refresh it, pick another date or open drill-down and trend screens for a row. onCreate reads the
 * intent extras into fields, then init builds the list views and initPopupWindow builds the
 * per-row action menu. Each request goes through sendAfterSaleData. A single shared callback then
 * reads the isFresh, isDrilldown, isDay and isMonth flags to decide whether to redraw the list or
 * start another activity, and it clears all four flags after every response. The calendar popup
 * writes the chosen date into activitytime. onClick and onRefresh split activitytime into the
 * year, month and day that requests and the calendar use.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AfterSalesServicesCancelledActivity extends BusinessBaseActivity
		implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Used as the log tag in onCreate.
	 */
	public static String TAG = AfterSalesServicesCancelledActivity.class.getSimpleName();
	/**
	 * The parsed response last shown in the list. It is forwarded unchanged to the distribution
	 * curve screen, and a successful refresh replaces it.
	 */
	private AfterSalesInfo businessData;
	private Context mContext;
	private RelativeLayout afterSales_time, afterSales_area, afterSales_audi;
	private TextView line1, line2, line3, tv_time,tv_updTime , afterSales_distribution_curve;
	/**
	 * code and name hold the brand of the row tapped last. The drill-down and trend requests and
	 * intents send them, so a row must be tapped before those menu items are used.
	 */
	private String updTime, title, code, url, name, activitytime;
	private SwipeRefreshLayout mSwipeLayout;
	private ListView afterSales_listview;
	/**
	 * The list adapter reads this field directly. Replacing the reference is enough for a new
	 * adapter to show new rows.
	 */
	private ArrayList<AfterSalesInfo.Record> list;
	private LinearLayout invis;
	private AfterSalesServicesCancelledAdapter afterSalesServicesCancelledAdapter;
    /**
     * The year, month and day parts of activitytime. They are refreshed at the start of each click
     * and each refresh.
     */
    private String[] splits;
	private RelativeLayout tv_errMsg;
	private TextView currentMonth;
	private ImageView prevMonth;
	private ImageView nextMonth;

	/**
	 * Both counters are static, so every instance of this activity shares them. Each calendar
	 * build or rebuild sets them back to 0.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	private String selectTime;
	/**
	 * Becomes true after a date has been applied from the calendar. The next time-area click then
	 * reshows the saved calendar instead of building a new one.
	 */
	private boolean ischang = false;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";

	/**
	 * No shown code assigns this, so it stays 0. Every new month grid is therefore inserted at
	 * flipper index 1.
	 */
	private int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
	/**
	 * The grid position of the date cell tapped last. It is reapplied as the selected item when
	 * the calendar is reshown.
	 */
	private int mSelectNum = 0;
	private boolean isChangeSelect = false;

	/**
	 * 滑动发生变化时GestureDetector的使用
	 **/
	private GestureDetector gestureDetector = null;
	/**
	 * The adapter of the grid that is currently visible. Each month change replaces it, and the
	 * header text is read from it.
	 */
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	/*** 查询选择时间 ***/
	private String time = getTime();
	private TextView tx_audi, tx_area;
	PopupWindow pop;
	View view;
	/**
	 * The list row that the action popup was last opened for. A second tap on the same row toggles
	 * the popup instead of moving it.
	 */
	private int mPosition = 0;
	/**
	 * Stays null until the first calendar is built. Its null state is how the time-area click
	 * tells a first build from a reshow.
	 */
	private PopupWindow timePop;
	/**
	 * Mode flags for the shared response callback. Only one is expected to be set per request, and
	 * the callback clears all four on every success or failure.
	 */
	private boolean isFresh = false;
	private boolean isDrilldown = false;
	private boolean flag = true;
	private boolean isDay = false;
	private boolean isMonth = false;
	private Resources res;
	private String month;
	private String year;
	private String day;
	
	/**
	 * The pattern "yyyy-M-d" drops leading zeros, so a third month fifth day gives month "3" and
	 * day "5". The today button parses these strings back to ints, and the today label shows day
	 * as it is.
	 */
	public AfterSalesServicesCancelledActivity() {
		
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];
	}

	/**
	 * Extras are read before init because init decides from list whether to show the table or the
	 * error panel. It also reads url and activitytime, so the launching intent must supply url.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.activity_cueanalysis_new);
		res = getResources();
		mContext = this;
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		intent.getBooleanExtra("isHomeBack", false);
		Bundle bundleExtra = intent.getBundleExtra("bundle");
		System.out.println(bundleExtra + ":bundleExtra");
		// With no bundle, businessData and list stay null, and init shows the error panel instead
		// of the table.
		if (bundleExtra != null) {
			businessData = (AfterSalesInfo) bundleExtra
					.getSerializable("businessData");
			System.out.println(businessData + ":businessData");
			if (businessData != null) {
				updTime = businessData.getUpdTime();
				list = businessData.getArray();
			}
		}
		activitytime = intent.getStringExtra("time");
		url = intent.getStringExtra("url");
		init();
		initPopupWindow();
	}

	/**
	 * The menu is not focusable but takes outside touches. Tapping its background view dismisses
	 * it. Of its items, only tx_audi and tx_month_tendency_chart are left visible here, and the
	 * row click later shows or hides tx_audi per brand.
	 */
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView pop_line = (TextView)view.findViewById(R.id.pop_line);
		
		tx_audi.setText(res.getString(R.string.salas_area));
		tx_area.setText("按省份下钻");
		tx_area.setVisibility(View.GONE);
		pop_line.setVisibility(View.GONE);
		
		TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
		tx_tendency_chart.setVisibility(View.GONE);
		TextView tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);
		
		tx_month_tendency_chart.setOnClickListener(this);
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});
	}

	/** 初始化视图对象 */
	private void init() {
		line1 = (TextView) findViewById(R.id.line1);
		line2 = (TextView) findViewById(R.id.line2);
		line3 = (TextView) findViewById(R.id.line3);
		afterSales_time = (RelativeLayout) findViewById(R.id.area_time);
		afterSales_area = (RelativeLayout) findViewById(R.id.area_area);
		afterSales_audi = (RelativeLayout) findViewById(R.id.area_audi);
		afterSales_distribution_curve =(TextView)findViewById(R.id.im_distribution_curve);
		afterSales_distribution_curve.setOnClickListener(this);
		afterSales_area.setVisibility(View.INVISIBLE);
		afterSales_time.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(activitytime);
		tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_time.getPaint().setAntiAlias(true);

		RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
		im_help.setOnClickListener(this);
		RelativeLayout afterSales_back = (RelativeLayout) findViewById(R.id.cue_analysis_back);
		afterSales_back.setOnClickListener(this);
		RelativeLayout ib_afterSales_back = (RelativeLayout) findViewById(R.id.ib_cue_analysis_back);
		ib_afterSales_back.setOnClickListener(this);
		TextView afterSales_title = (TextView) findViewById(R.id.cue_analysis_title);
		afterSales_title.setText(title);
		TextView aftersale_month_goal=(TextView)findViewById(R.id.aftersale_month_goal);
		TextView aftersale_line=(TextView)findViewById(R.id.aftersale_line);
		aftersale_month_goal.setVisibility(View.VISIBLE);
		aftersale_line.setVisibility(View.VISIBLE);
        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		afterSales_listview = (ListView) findViewById(R.id.cue_analysis_listview);
		invis = (LinearLayout) findViewById(R.id.invis);
		// No adapter is set when list is null. A later successful refresh creates one and swaps
		// the error panel back for the table.
		if (list == null) {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		} else {
			afterSalesServicesCancelledAdapter = new AfterSalesServicesCancelledAdapter(this);
			afterSales_listview.setAdapter(afterSalesServicesCancelledAdapter);
		}
		tv_updTime = (TextView) findViewById(R.id.tv_updTime);
		tv_updTime.setText(updTime);
		LinearLayout layout_audi = (LinearLayout) findViewById(R.id.larea_audi);
		layout_audi.setVisibility(View.GONE);
		TextView chart_unit = (TextView) findViewById(R.id.chart_unit);

		// The unit label is shown only when the request URL ends with the values endpoint. Every
		// other URL leaves it as the layout defines it.
		if (url.endsWith("business/getAfterSaleValues")) {
			chart_unit.setVisibility(View.VISIBLE);
		}
		String are;
		// fragment框架接入
		are = (String)SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1") + (String)SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
		Fragment fragment = new ContentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", are);
		fragment.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
		.replace(R.id.layout_business, fragment).commit();

	}

	/**
	 * Every click first parses activitytime into year_c, month_c and day_c, and the calendar
	 * adapter opens on that date. This needs activitytime to hold three dash-separated integers.
	 */
	@Override
	public void onClick(View v) {
		if (activitytime != null) {
			splits = activitytime.split("-");
		}
		year_c = Integer.parseInt(splits[0]);
		month_c = Integer.parseInt(splits[1]);
		day_c = Integer.parseInt(splits[2]);
		
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.cue_analysis_back:
			// The action code logged depends on which endpoint the screen was opened for.
			// onBackPressed repeats the same choice.
			if (url.endsWith("business/getAfterSaleAmounts")) {
				recordUserAction(CommonString.USER_ID, "B0007E");
			} else if (url.endsWith("business/getAfterSaleValues")) {
				recordUserAction(CommonString.USER_ID, "B0008E");
			}
			pop.dismiss();
			finish();
			break;
		case R.id.im_help:
			if (CommonString.HELPDATA != null) {
				showTicketBasicInfo(CommonString.HELPDATA, mContext);
			}
			break;
		case R.id.im_distribution_curve:
			Intent intent=new Intent();
			if (businessData == null) {
				Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), 1000).show();
				return;
			} else {
				// Passes false as the flag extra. flag is not reset afterwards, so later launches
				// also send false.
				flag = false;
				intent.setClass(this, DistributionCurveActivity.class);
				bundle.putSerializable("businessData", businessData);
				intent.putExtra("title", title);
				intent.putExtra("bundle", bundle);
				intent.putExtra("activitytime", activitytime);
				intent.putExtra("area", "");
				intent.putExtra("brandAudi", "DPCA");
				intent.putExtra("target", CommonString.AFTERSALES);
				intent.putExtra("flag", flag);
				this.startActivity(intent);
			}
			break;
		case R.id.area_time:
			pop.dismiss();
			// On the first click the calendar is built from scratch. After a date has been applied
			// it is reshown with the same adapter state, and otherwise a fresh calendar is built
			// each time.
			if (timePop == null) {
				new PopupWindows(this, v);
			} else {
				// On reshow the jump counters go back to 0 and the grid is rebuilt on the applied
				// month, where the saved cell is reselected.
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
		// All three menu actions send the date as the concatenated split parts, so a "-03-05" tail
		// contributes "0305". They differ only in the mode flag they set and the tableType and
		// type codes they pass.
		case R.id.tx_audi:
			isDrilldown = true;
			pop.dismiss();
			sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
					+ splits[1] + splits[2], "", code, "2", "2", url);
			break;
		case R.id.tx_month_tendency_chart:
			pop.dismiss();
			isMonth = true;
			sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
					+ splits[1] + splits[2], "", code, "1", "4", url);
			break;
		case R.id.tx_tendency_chart:
			pop.dismiss();
			isDay = true;
			sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
					+ splits[1] + splits[2], "", code, "1", "3", url);
			break;
		default:
			break;
		}
	}

	/**
	 * Refresh always queries with manager "DPCA" and codes "1" and "5", whichever brand row was
	 * tapped last. isFresh makes the callback rebuild the list and not start another activity.
	 */
	@Override
	public void onRefresh() {
		if (activitytime != null) {
			splits = activitytime.split("-");
		}
		isFresh = true;
		sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
				+ splits[1] + splits[2], "", "DPCA", "1", "5", url);
	}

	/**
	 * Shows the progress dialog, then posts the seven named parameters to url. The reply arrives
	 * in volleyAfterSaleResponseContent, which is the only code that dismisses the dialog.
	 */
	protected void sendAfterSaleData(String userId, LgParamBean lgParam, String date, String area, String manager, String tableType, String type, String url) {
		this.showProgressDialog();
		Map map = new HashMap<>();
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
	 * Shared by every request this screen sends. Which branch runs depends on the mode flag set
	 * just before the request, not on the request itself.
	 */
	BaseRequest.VolleyResponseContent volleyAfterSaleResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// The response code is compared as a string. Any value other than "200" skips parsing
			// and goes to the error handler after the flags are reset.
			if (result.getResponseCode().equals("200")) {
				AfterSalesInfo afterSalesData = (AfterSalesInfo) GsonUtility.json2BeanObject(result.getData(), AfterSalesInfo.class);
				if (afterSalesData != null) {
					// The flags are tested in a fixed order, so isFresh wins over isDrilldown,
					// then isDay, then isMonth, if more than one is set.
					if (isFresh) {
						updTime = afterSalesData.getUpdTime();
						if(list!=null){
						 list.clear();
						
						}
						tv_updTime.setText(updTime);
						businessData = afterSalesData;
						list = businessData.getArray();
						// A new adapter is needed because list now refers to the new response's
						// array. The table, the update time and the list are made visible again in
						// case an earlier failure hid them.
						afterSalesServicesCancelledAdapter = new AfterSalesServicesCancelledAdapter(mContext);
						afterSalesServicesCancelledAdapter.notifyDataSetChanged();
						afterSales_listview.setAdapter(afterSalesServicesCancelledAdapter);
						invis.setVisibility(View.VISIBLE);
						tv_errMsg.setVisibility(View.GONE);
						tv_updTime.setVisibility(View.VISIBLE);
					} else if (isDrilldown) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("businessData", afterSalesData);
						Intent intent = new Intent();
						intent.setClass(mContext, AfterSalesServicesCancelledRegionalActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("bundle", bundle);
						intent.putExtra("time", activitytime);
						intent.putExtra("url", url);
						intent.putExtra("code", code);
						startActivity(intent);
					} else if (isDay) {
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
						intent.putExtra("brandChange", name);
						intent.putExtra("code", code);
						intent.putExtra("title", title);
						intent.putExtra("isMonth", isMonth);
						intent.putExtra("target", CommonString.AFTERSALES);
						startActivity(intent);
					}
					dismissProgressDialog();
				} else {
					if (isFresh) {
						invis.setVisibility(View.GONE);
						tv_errMsg.setVisibility(View.VISIBLE);
						tv_updTime.setVisibility(View.GONE);
						CommonUtils.dealResponseError(mContext, result);
					} else if (isDrilldown) {
						Intent intent = new Intent();
						intent.setClass(mContext, AfterSalesServicesCancelledRegionalActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("updTime", updTime);
						intent.putExtra("time", activitytime);
						intent.putExtra("code", code);
						intent.putExtra("url", url);
						startActivity(intent);
					} else {
						CommonUtils.dealResponseError(mContext, result);
					}
					dismissProgressDialog();
				}
				// Resetting every flag here means each mode lasts for exactly one response, and
				// the next request starts from a clean state.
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
	 * 移动到下一个月
	 **/
	private void enterNextMonth(int gvFlag) {
		// A new grid and adapter are built for the new offset, added after the visible grid,
		// animated in, and then the old grid at index 0 is removed. The flipper therefore holds a
		// single grid between swipes.
		this.addGridView(); // 添加一个gridView
		jumpMonth++; // 下一个月

		calV = new CalendarAdapter(this, this.getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);

		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);

	}

	/**
	 * 移动到上一个月
	 **/
	private void enterPrevMonth(int gvFlag) {

		// The new grid is also inserted at index 1. showPrevious from index 0 wraps around to it,
		// so removing index 0 afterwards leaves only the new month, the same as for the next
		// month.
		this.addGridView(); // 添加一个gridView
		jumpMonth--; // 上一个月

		calV = new CalendarAdapter(this, this.getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);
		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);

	}

	/**
	 * Builds the header from the current adapter's year and month. A shown month of "3" gives the
	 * year, then "年3月" and a tab.
	 */
	public void addTextToTopTextView(TextView view) {

		final StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");

		view.setText(textDate);
	}

	@SuppressLint("NewApi")
	private void addGridView() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// 取得屏幕的宽度和高度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();

		gridView = new GridView(this);

		// 设置GridView的行为-点击日期

		gridView.setNumColumns(7);
		// 设置列宽
		gridView.setColumnWidth(40);// 设置列宽，可适应各类屏幕大小。
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
		}
		gridView.setBackground(res.getDrawable(R.drawable.c3));
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除gridView选中时黄色的边框
		// 设置间距
		gridView.setVerticalSpacing(1); // 设置行间距
		gridView.setHorizontalSpacing(1); // 设置列间距
		gridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return AfterSalesServicesCancelledActivity.this.gestureDetector
						.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 点击任何一个item，得到这个item的日期(排除点击的是周日到周六(点击不响应))
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// With startPosition 10 and endPosition 40, positions 3 through 33 pass this test.
				// Taps outside that range are ignored.
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {

					String scheduleDay = calV
							.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();

					// Month and day are zero-padded to two digits, so month "3" and day "12" give
					// the year then "-03-12". The toast shows the unpadded values.
					if(scheduleMonth.length() > 1){
						if(scheduleDay.length() > 1){
							selectTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
						}else{
							selectTime = scheduleYear + "-" + scheduleMonth + "-0" + scheduleDay;
						}
					}else{
						if(scheduleDay.length() > 1){
							selectTime = scheduleYear + "-0" + scheduleMonth + "-" + scheduleDay;
						}else{
							selectTime = scheduleYear + "-0" + scheduleMonth + "-0" + scheduleDay;
						}
					}
					Toast.makeText(AfterSalesServicesCancelledActivity.this, scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
					isChangeSelect = true;
					if (isChangeSelect) {
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged();
						isChangeSelect = false;
					}
					// Saved so that reopening the calendar after a date is applied marks the same
					// cell again.
					mSelectNum = position;
					new ColorDrawable(Color.rgb(0x17, 0x7e, 0xd6));
				}
			}
		});
		gridView.setLayoutParams(params);

	}

	/**
	 * Unlike the constructor's pattern, "yyyy-MM-dd" keeps leading zeros.
	 */
	private String getTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new java.util.Date());

		return date;
	}

	/**
	 * A horizontal fling of more than 120 pixels changes month. A drag from x 500 to x 300 gives
	 * 200 and moves to the next month, and the reverse moves to the previous one. Shorter flings
	 * are not consumed.
	 */
	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
							   float velocityX, float velocityY) {
			boolean consumed = true;
			if (e1.getX() - e2.getX() > 120) {
				// 向左滑动
				AfterSalesServicesCancelledActivity.this.enterNextMonth(gvFlag);
			} else if (e1.getX() - e2.getX() < -120) {
				// 向右滑动
				AfterSalesServicesCancelledActivity.this.enterPrevMonth(gvFlag);
			} else {
				consumed = false;
			}

			return consumed;

		}
	}

	/**
	 * popupWindow日历控件
	 */
	@SuppressLint("NewApi")
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.popupwindow_calendar11,
					null);
			timePop = new PopupWindow(view, -1, -1);
			currentMonth = (TextView) view.findViewById(R.id.currentMonth);
			jumpMonth = 0;
			jumpYear = 0;

			gestureDetector = new GestureDetector(
					mContext,

					new MyGestureListener());

			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			// The inflated flipper is emptied before the first grid goes in at index 0, so the
			// month methods always find exactly one grid there.
			flipper.removeAllViews();
			calV = new CalendarAdapter(mContext, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			AfterSalesServicesCancelledActivity.this.addGridView();
			AfterSalesServicesCancelledActivity.this.gridView.setBackground(res.getDrawable(R.drawable.c3));
			AfterSalesServicesCancelledActivity.this.gridView.setAdapter(calV);
			flipper.addView(gridView, 0);
			addTextToTopTextView(AfterSalesServicesCancelledActivity.this.currentMonth);

			TextView popupwindow_calendar_today = (TextView) view
					.findViewById(R.id.popupwindow_calendar_today);
			popupwindow_calendar_today.setText(day);

			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			this.update();

			// Any touch that reaches the root view closes both popups and is consumed.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
					return true;
				}
			});

			Button popupwindow_calendar_bt_enter = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);
			Button popupwindow_calendar_bt_cancel = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_cancel);



			popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
				}
			});
			// This button applies the choice. It writes the picked date into activitytime and the
			// time label, then calls onRefresh to reload, and sets ischang so the next time-area
			// click reshows this calendar. If no cell was ever tapped it only closes the popups.
			popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
					if (selectTime != null) {
						String[] split = selectTime.split("-");
						time = split[0] + split[1] + split[2];
						PopupWindows.this.dismiss();
						showProgressDialog();
						activitytime = selectTime;
						tv_time.setText(activitytime);
						onRefresh();
						ischang = true;
					}
				}
			});

			// Jumps the grid back to the current date taken in the constructor and rebases year_c,
			// month_c and day_c on it. It uses the adapter constructor that takes no jump offsets.
			view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							jumpMonth = 0;
							year_c = Integer.parseInt(year);
							month_c = Integer.parseInt(month);
							day_c = Integer.parseInt(day);
							calV = new CalendarAdapter(mContext, getResources(), Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
							gridView.setAdapter(calV);
							addTextToTopTextView(AfterSalesServicesCancelledActivity.this.currentMonth);
						}
					});
		}

	}
	/**
	 * Reads rows from the activity's list field on every call, so getCount needs list to be
	 * non-null whenever this adapter is attached.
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
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_cueanalysis_new,
						null);
				holder.brand = (TextView) convertView.findViewById(R.id.brand);
				holder.day_cumulative = (TextView) convertView
						.findViewById(R.id.day_cumulative);
				holder.month_to_date = (TextView) convertView
						.findViewById(R.id.month_to_date);
				holder.YOY = (TextView) convertView.findViewById(R.id.YOY);
				holder.MOM = (TextView) convertView.findViewById(R.id.MOM);
				holder.year_basis = (TextView) convertView
						.findViewById(R.id.year_basis);
				holder.link_relative_ratio = (TextView) convertView
						.findViewById(R.id.link_relative_ratio);
				holder.aftersale_line=(TextView)convertView
						.findViewById(R.id.aftersale_line);
				holder.aftersale_month_goal_item=(TextView)convertView
						.findViewById(R.id.aftersale_month_goal_item);
				holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
				// The layout's original brand colours are captured when the row is inflated. A
				// recycled view that showed red, blue or black for rows 0 to 2 can then be reset
				// for later rows.
				holder.brandColors = holder.brand.getTextColors();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only rows 0 to 2 get an explicit brand colour. Later rows get the layout's default
			// colour.
			if(position == 0){
				holder.brand.setTextColor(getResources().getColor(R.color.red));
			}else if(position == 1){
				holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
			}else if(position == 2){
				holder.brand.setTextColor(getResources().getColor(R.color.black));
			}else{
				holder.brand.setTextColor(holder.brandColors);
			}
			
			holder.brand.setText(list.get(position).getName());
			holder.day_cumulative.setText(String.valueOf(list.get(position)
					.getToday()));
			holder.month_to_date.setText(String.valueOf(list.get(position)
					.getMonth()));
			holder.aftersale_month_goal_item.setVisibility(View.VISIBLE);
			holder.aftersale_line.setVisibility(View.VISIBLE);
			holder.aftersale_month_goal_item.setText(list.get(position)
					.getGoal());
			holder.year_basis.setText(String.valueOf(list.get(position)
					.getLastYear()));
			holder.link_relative_ratio.setText(String.valueOf(list.get(position)
					.getLastMonth()));

			// A ratio containing "-" is red and any other is green. "-3.2" shows red as "-3.2%",
			// "5" shows green as "5%", and a bare "-" stays red with no percent sign.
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
			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.brand.getPaint().setAntiAlias(true);

			// The tap stores the row's code and name for the menu actions. For any brand other
			// than "DPCA" it shows tx_audi and offsets the menu 10 pixels left. Either way the
			// menu sits 40 pixels above the row, so a row at (100, 500) gets (90, 460), or (100,
			// 460) for "DPCA".
			holder.layout_brand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					int location[] = new int[2];
					code = list.get(position).getCode();
					name = list.get(position).getName();
					v.getLocationOnScreen(location);
					if(!code.equals("DPCA")){
						tx_audi.setVisibility(View.VISIBLE);
						// A second tap on the same row while the menu shows closes it. A tap on
						// another row closes it and reopens it there.
						if (mPosition == position) {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
							}
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
							}
							mPosition = position;
						}
					}else{
						tx_audi.setVisibility(View.GONE);
						tx_area.setVisibility(View.GONE);
						if (mPosition == position) {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
							}
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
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
	 * Holds the row's views so getView finds them without looking them up again, plus the brand
	 * colours captured at inflate time.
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
		public ColorStateList brandColors;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (url.endsWith("business/getAfterSaleAmounts")) {
			recordUserAction(CommonString.USER_ID, "B0007E");
		} else if (url.endsWith("business/getAfterSaleValues")) {
			recordUserAction(CommonString.USER_ID, "B0008E");
		}
	}
}
