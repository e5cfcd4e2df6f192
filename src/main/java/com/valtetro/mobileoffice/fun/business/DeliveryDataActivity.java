/*
 * Shows a table of invoice or delivery figures, per brand or per area, for a chosen date, and lets
 * the user reload it for another business type, customer group or date, drill into a row, or open
 * trend and distribution charts. onCreate copies the intent extras (title, date, brand and area
 * codes, request url, a preloaded DeliveryDataInfo) into fields, then builds the row popup and the
 * views that MyAdapter fills from the shared list field. Tapping a row stores its area, area code
 * and brand code in fields, and the popup's drill-down and chart actions send them with the date
 * taken from splits. Most reloads go through sentRefrushDataRequest, where boolean flags set by
 * the latest onClick choose the url and response handler. The invoice/delivery handler redraws the
 * list in place, while the other handlers start another activity.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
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
 * The JELLY_BEAN target covers View.setBackground, used on the calendar grid, which needs API
 * level 16.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataActivity extends BusinessBaseActivity implements
		OnClickListener, OnRefreshListener {

	private Resources res;
	private Context mContext;
	private TextView delivery_title, delivery_brand, delivery_schedule;
	/**
	 * tv_time shows the selected date and doubles as the date link; tv_updTime shows the server's
	 * update time for the current data.
	 */
	private TextView tv_time, tv_updTime;// 保存时间
	private TextView tv_billing_data, tv_delivery_data,tx_big_customers,tx_no_big_customers;
	
	private RelativeLayout tv_errMsg;//页面空数据占位视图
	private LinearLayout invis;// 隐藏视图

	/**
	 * Set by onClick for the business the user just picked and read by sentRefrushDataRequest to
	 * choose the url; every onClick first clears the first five, so a later swipe refresh repeats
	 * the branch of the last business click. isSwitch is forwarded to the activities this one
	 * starts.
	 */
	private boolean isNewOrders, isCueAnalysis, isBillingData, isDotStock,isDeliveryData,
			isSwitch;// 业务联动
	private TextView tv_cue_analysis, tv_new_orders, tv_dot_stock;

	private ListView delivery_listview;// 列表视图
	/**
	 * Holds the preloaded data from the intent bundle, and is replaced (possibly by null) on every
	 * 200 invoice/delivery response; while it is null the distribution-curve button only shows a
	 * toast.
	 */
	private DeliveryDataInfo deliveryData;// 数据对象
	private MyAdapter myAdapter;
	/**
	 * Row popup holding the drill-down and trend-chart actions, built once in initPopupWindow and
	 * moved to whichever row was tapped.
	 */
	PopupWindow pop;
	private TextView tx_audi, tx_area;//POP列表显示 切换 品牌 区域
	/**
	 * Rows shown by MyAdapter, which reads this field on every call; when it is null no adapter is
	 * set and the empty-data placeholder is shown instead.
	 */
	private ArrayList<DeliveryDataInfo.DeliveryInfo> list;// 接收的数据结构

	private String title;// 标题
	/**
	 * Comes from the intent and is overwritten by sentRefrushDataRequest whenever a business flag
	 * is set, so later drill-down and chart requests post to the newly chosen endpoint and
	 * onBackPressed records the action code for it.
	 */
	private String url;

	/**
	 * Server update time from the latest data; starts empty, and is forwarded to the next
	 * activities.
	 */
	private String updTime = "";
	private AreaInfoBean areaInfo;

	private String area;
	/**
	 * Report type sent on refresh: "2" when the activity is started with the fixed brand code, "1"
	 * otherwise, as set in onCreate.
	 */
	private String type = "0";// 请求的类型
	/**
	 * true means the last drill-down was by car series (type "2"), false by area (type "1"); also
	 * forwarded to DeliveryDataAreaActivity.
	 */
	private boolean mAudiFlag;// 品牌 与 区域的切换
	private String brandAudi;// 已选择的品牌 显示到页面
	/**
	 * Brand name of the tapped row, forwarded as the "brandChange"/"brandAudi" extra of chart and
	 * drill-down screens.
	 */
	private String brandChange;// 切换的品牌
	/**
	 * Brand code from the intent, used for every refresh; onResume switches it to the fixed brand
	 * code after a home-back reload.
	 */
	private String brandCode;// 已选择品牌编码
	/**
	 * Area code from the intent; refresh requests and the dot-stock and cue-analysis screens use
	 * this one, not the tapped row's code.
	 */
	private String mAreaCode;// 已选择区域编码(用于从其他业务进入时所用)
	/**
	 * Area code of the tapped row, set by the row click listener and sent by the drill-down and
	 * trend-chart requests.
	 */
	private String areaCode;// 必选择 区域 编码

	private BrandInfo brandInfo;// 品牌对象
	/**
	 * true when the activity starts with the fixed brand code; forwarded as the "mAudiFlag" extra
	 * to the dot-stock and cue-analysis screens and forces flag to false for the distribution
	 * curve.
	 */
	private boolean mIschangeFlag;
	/**
	 * Passed to DistributionCurveActivity; it starts true and only the distribution-curve click
	 * sets it to false, and nothing here sets it back.
	 */
	boolean flag = true;
	/**
	 * Parent code of areaCode found in areaInfo before a drill-down; set to empty when the fixed
	 * brand code needs the area list fetched first.
	 */
	private String areaPCode;// 区域父编码
	
	/** 下拉刷新 */
	private SwipeRefreshLayout mSwipeLayout;

	/**
	 * Brand code of the tapped row, sent as the "brand" parameter of drill-down and chart requests
	 * and matched against the area list entries.
	 */
	private String mBrandPChangeCode;// 切换品牌
	
	/**
	 * Field initializers run before the constructor body, so time starts as today's zero-padded
	 * yyyy-MM-dd from getTime; applying a calendar date replaces it with the compact yyyyMMdd
	 * form. activitytime is the displayed yyyy-MM-dd date from the "time" extra.
	 */
	private String time = getTime(), activitytime, selectTime;// 加载时间（接口需要、界面显示）
	private TextView currentMonth;// 显示年月
	private ImageView prevMonth;// 上一月按钮
	private ImageView nextMonth;// 下一月按钮

	/**
	 * Both offsets are static, so they are shared by every instance of this activity; they are
	 * reset to 0 whenever the calendar popup is built or reopened.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	/**
	 * Today's year, month and day, filled unpadded by the constructor from the "yyyy-M-d" format,
	 * so a single-digit month stays one character.
	 */
	private String year, month, day;// 当前日期
	/**
	 * Date the calendar centres on; onClick parses it from splits on every click, so the calendar
	 * opens at the currently selected date.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	/**
	 * Created with each PopupWindows; every calendar grid forwards its touches here so a
	 * horizontal fling pages months.
	 */
	private GestureDetector gestureDetector = null; // 手机屏幕触摸事件
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	private CalendarAdapter calV = null;
	private int gvFlag = 0;// 每次添加gridview到viewfliper中的序列号
	/**
	 * activitytime split on "-" into year, month and day; joining the three parts turns yyyy-MM-dd
	 * into the compact yyyyMMdd date the requests send.
	 */
	private String[] splits;// 用于保存和选择时间
	private String[] split2s;// 用于保存上一次选择时间
	private String str = "";

	/**
	 * Window built by PopupWindows around the calendar layout; once it exists and a date has been
	 * applied (ischang), onClick re-shows it instead of building a new PopupWindows.
	 */
	private PopupWindow timePop;
	/**
	 * Inflated layout of the row popup; its own click listener closes pop.
	 */
	View view;
	private int mSeclect = 0;
	
	/**
	 * Index of the row whose popup was last toggled; a second tap on the same row closes a showing
	 * popup, a tap on another row moves it.
	 */
	private int mPosition = 0;
	
	private String isBigCustomersData="0";//‘0’大客户，‘1’非大客户
	
	private boolean isWeek=false;//设置是否是周趋势图
	
	/** 月趋势图数据返回 */
	BaseRequest.VolleyResponseContent volleyMonthChartdataResponseContent = new BaseRequest.VolleyResponseContent() {
		// Month trend response: on code "200" the data is parsed as BusinessData and passed in a
		// bundle to TendencyChart with the title, area, date and tapped brand; a null parse shows
		// a chart error toast, and other codes go to CommonUtils.dealResponseError. isMonth is
		// never changed in this class, so it is always sent as true.
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = GsonUtility.json2BeanObject(
						result.getData(), BusinessData.class);
				if (null != businessData) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", area);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("isMonth", isMonth);
					intent.putExtra("target", CommonString.CUEANALYSIS);
					startActivity(intent);
				} else {
					Toast.makeText(mContext,
							res.getString(R.string.daily_chart_erro),
							Toast.LENGTH_LONG).show();
				}

			} else {
				CommonUtils.dealResponseError(mContext, result);
			}

			// Runs for every response code, so the progress dialog shown before the request is
			// closed on every success callback.
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			// Network failure: the dialog is closed and a connection error toast is shown; nothing
			// is started.
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err),
					Toast.LENGTH_SHORT).show();
		}
	};
	/** 日、周趋势图数据返回 */
	BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		// Day and week trend response: unlike the month handler, it parses DeliveryDataInfo and
		// forwards isWeek, set by onClick just before the request, so TendencyChart can tell the
		// day series from the week series.
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo businessData = GsonUtility.json2BeanObject(
						result.getData(), DeliveryDataInfo.class);
				if (null != businessData) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("isWeek", isWeek);
					intent.putExtra("area", area);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange",brandChange);
					intent.putExtra("bundle", bundle);
					intent.putExtra("target", CommonString.DELIVERYDATA);
					startActivity(intent);
				} else {
					Toast.makeText(mContext,
							res.getString(R.string.daily_chart_erro),
							Toast.LENGTH_LONG).show();
				}

			} else {
				CommonUtils.dealResponseError(mContext, result);
			}

			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err),
					Toast.LENGTH_SHORT).show();
		}

	};
	/** 获取区域数据返回 */
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {
		// Area list response, used only for the fixed brand code: the list replaces areaInfo, and
		// the entry whose code equals the tapped brand code supplies the area abbreviation. Only
		// after that does it send the drill-down, so the area list is always fetched before the
		// drill data in that case. With no match, area keeps the tapped row's value.
		@Override
		public void responseSuccess(BaseResponse result) {

			if (result.getResponseCode().equals("200")) {
				areaInfo = GsonUtility.json2BeanObject(result.getData(),
						AreaInfoBean.class);
				for (AreaList areaList : areaInfo.getAreaList()) {

					if (mBrandPChangeCode.equals(areaList.getAreaCode())) {
						area = areaList.getAreaAbbreviation();
					}
				}
				
				dismissProgressDialog();
				// mAudiFlag was set by the popup item that triggered the area fetch, so it picks
				// series ("2") or area ("1") drill-down here.
				if (mAudiFlag) {
					sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2], areaCode, mBrandPChangeCode, "2",isBigCustomersData);//按车系下钻
				} else {
					sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2], areaCode, mBrandPChangeCode, "1",isBigCustomersData);//按区域下钻

				}

			} else {
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
			}
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err),
					Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Today's date in unpadded "yyyy-M-d" form is split into year, month and day strings; day
	 * labels the calendar's today button and the three are parsed when that button is pressed.
	 */
	public DeliveryDataActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];
	}

	/**
	 * mSelectNum is the grid position of the last tapped day, re-highlighted when the calendar is
	 * reopened; ischang becomes true once a calendar date has been applied.
	 */
	private int mSelectNum = 0;
	private boolean ischang=false;

	/**
	 * Order matters: the extras must be read into fields before initPopupWindow, which compares
	 * title, and init, which shows area, brandAudi and activitytime and reads list and url. The
	 * "brandCode", "url" and "time" extras are required, since equals and split are called on
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the layout is shown full screen without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_deliverydata);
		res = getResources();

		mContext = this;
		ActivityRemoveUtils.getInstence().addActivity(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");

		Bundle bundle = intent.getBundleExtra("bundle");
		// Without a bundle, deliveryData and list stay null, and init then hides the table and the
		// update time and shows the placeholder.
		if (null != bundle) {
			brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
			areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo");
			deliveryData = (DeliveryDataInfo) bundle
					.getSerializable("businessData");

			if (null != deliveryData) {
				updTime = deliveryData.getUpdTime();
				list = deliveryData.getArray();
			}
		}
		activitytime = intent.getStringExtra("time");
		brandAudi = intent.getStringExtra("brandAudi");

		brandCode = intent.getStringExtra("brandCode");
		url = intent.getStringExtra("url");
		isSwitch = intent.getBooleanExtra("isSwitch", false);
		// The default "0" (big customers) is only replaced when the extra is present, so
		// isBigCustomersData is never null.
		if (intent.getStringExtra("isBigCustomersData") != null) {
			isBigCustomersData = intent.getStringExtra("isBigCustomersData");
		}
		// Under the fixed brand code the area label becomes the national resource string and the
		// rows list brands (type "2"); otherwise the rows list areas (type "1") and the area name
		// comes from the intent.
		if (brandCode.equals("DPCA")) {
			// 默认区域编码（全区）
		    
			area =getResources().getString(R.string.unified_national_price);
			type ="2";
			mIschangeFlag=true;

		}else{
			type = "1";
			area = intent.getStringExtra("area");
			mIschangeFlag=false;
		}
		
		mAreaCode = intent.getStringExtra("areaCode");
		System.out.println(updTime+":updTime");
		delivery_title = (TextView) findViewById(R.id.delivery_title);
		// An empty title keeps the layout's own title text.
		if (!"".equals(title)) {
			delivery_title.setText(title);
		}

		// 初始化 PopuWindow
		initPopupWindow();
		init();

		String time_now = getTimeNow(); // 获取当前时间

		String[] split = time_now.split(":");
		int currentTime = Integer.parseInt(split[0]); // 获取当前小时，例如：13：11：29，就获取13
		System.out.println("nowTime:" + time_now);
	}

	/**
	 * The back key records an exit action code that depends on which endpoint url ends with;
	 * because switching business rewrites url, the code matches the business shown last, and any
	 * other url records nothing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(url.endsWith("/business/getInvoice")){
			
			recordUserAction(CommonString.USER_ID,
					"B0001E");
		}else if(url.endsWith("/business/getDelivery")){
			recordUserAction(CommonString.USER_ID,
					"B0002E");
		}
	}

	/**
	 * 初始化下钻、趋势图弹窗
	 */
	private void initPopupWindow() {
		// 开票、交车数据使用带周趋势图的弹窗布局
		int popLayout = R.layout.view_popu_week;
		// The row popup uses the layout with the week trend item only when the title is the
		// invoice or delivery title; otherwise the plain layout is inflated. The popup does not
		// take focus but accepts outside touches, and onTouchEvent also closes it.
		if (!title.equals(getString(R.string.billing_data))
				&& !title.equals(getString(R.string.delivery_data))) {
			popLayout = R.layout.view_popupwindow;
		}
		view = getLayoutInflater().inflate(popLayout, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);

		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
		TextView tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);
		TextView tx_week_tendency_chart = (TextView) view.findViewById(R.id.tx_week_tendency_chart);
		tx_week_tendency_chart.setOnClickListener(this);
		tx_month_tendency_chart.setOnClickListener(this);
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);

		// A tap on the popup's background closes it; the drill-down and chart items have their own
		// listeners, routed to onClick.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void init() {
		
		// The daily completion-rate column header is hidden, matching getView, which hides that
		// cell in every row.
		TextView delivery_cumulative_completion_rate_of_the_day=(TextView) findViewById(R.id.delivery_cumulative_completion_rate_of_the_day);
		delivery_cumulative_completion_rate_of_the_day.setVisibility(View.GONE);

		RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
		im_help.setOnClickListener(this);
		
		tv_errMsg=(RelativeLayout) findViewById(R.id.tv_errMsg);
		tv_updTime = (TextView) findViewById(R.id.tv_updTime);
		TextView tv_audi = (TextView) findViewById(R.id.tv_audi);
		TextView tv_area = (TextView) findViewById(R.id.tv_area);
		// 用于颜色栏的切换
		tv_audi.setTextColor(res.getColor(R.color.text_gray));
		tv_area.setTextColor(res.getColor(R.color.text_gray));
		tv_area.setText(area);
		tv_audi.setText(brandAudi);
		tv_updTime.setText(updTime);
		
		tv_time = (TextView) findViewById(R.id.tv_time);
		System.out.println(time+":time");
		// activitytime must be non-null here; it is both split and shown underlined as the link
		// that opens the calendar.
		split2s = activitytime.split("-");
		tv_time.setText(activitytime);
		tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_time.getPaint().setAntiAlias(true); 
		
		invis = (LinearLayout) findViewById(R.id.invis);
		
		RelativeLayout delivery_time = (RelativeLayout) findViewById(R.id.delivery_time);
		delivery_time.setOnClickListener(this);
		// With no preloaded data the update time is hidden; a later successful refresh makes it
		// visible again.
		if (deliveryData == null) {
			tv_updTime.setVisibility(View.GONE);
		} else {
			
			tv_updTime.setText(updTime);
		}
		delivery_brand = (TextView) findViewById(R.id.delivery_brand);
		delivery_schedule = (TextView) findViewById(R.id.delivery_schedule);
		// The invoice title switches the progress column header to its invoice wording; the
		// delivery wording is set again when the user switches back.
		if (title.equals(getResources().getString(R.string.billing_data))) {
			delivery_schedule.setText(getResources().getString(
					R.string.billing_schedule));
		}
		RelativeLayout back = (RelativeLayout) findViewById(R.id.delivery_back);
		back.setOnClickListener(this);
		RelativeLayout ib_delivery_back = (RelativeLayout) findViewById(R.id.ib_delivery_back);
		ib_delivery_back.setOnClickListener(this);
		TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);

		im_distribution_curve.setOnClickListener(this);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		delivery_listview = (ListView) findViewById(R.id.delivery_listview);
		delivery_listview.setFocusable(false);
		invis = (LinearLayout) findViewById(R.id.invis);  
		// The adapter is only created when list exists because getCount calls list.size();
		// otherwise the table is hidden and the placeholder shown.
		if (list == null) {
			
			invis.setVisibility(View.GONE);
			
			tv_errMsg.setVisibility(View.VISIBLE);
		} else {
			myAdapter = new MyAdapter(this);
			delivery_listview.setAdapter(myAdapter);

		}

		// 业务联动
		String zhting = (String) SharedPreferencesUtils.getParam(this,
				CommonString.LOGINUSERNAME, "-1");
		String usertitle = (String) SharedPreferencesUtils.getParam(this,
				CommonString.USERNAME, "-1");
		String userName = zhting + usertitle;
		Fragment contentFragment = new ContentFragment();
		Bundle args = new Bundle();
		args.putString("key", userName);
		contentFragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.layout_business, contentFragment).commit();

		LinearLayout layout_linkage = (LinearLayout) findViewById(R.id.layout_linkage);
		tv_billing_data = (TextView) findViewById(R.id.tv_billing_data);
		tv_delivery_data = (TextView) findViewById(R.id.tv_delivery_data);
		tv_cue_analysis = (TextView) findViewById(R.id.tv_cue_analysis);
		tv_new_orders = (TextView) findViewById(R.id.tv_new_orders);
		tv_dot_stock = (TextView) findViewById(R.id.tv_dot_stock);
		// The business switch bar is always shown for the invoice endpoint, and for the delivery
		// endpoint only when isSwitch was passed; the current business is highlighted orange.
		if (url.endsWith("/business/getInvoice")) {
			tv_billing_data.setTextColor(res.getColor(R.color.tv_orange));
			layout_linkage.setVisibility(View.VISIBLE);
		} else if (url.endsWith("/business/getDelivery") && isSwitch) {
			layout_linkage.setVisibility(View.VISIBLE);
			tv_delivery_data.setTextColor(res.getColor(R.color.tv_orange));
		}

		tv_billing_data.setOnClickListener(this);
		tv_delivery_data.setOnClickListener(this);
		tv_cue_analysis.setOnClickListener(this);
		tv_new_orders.setOnClickListener(this);
		tv_dot_stock.setOnClickListener(this);
	
		tx_big_customers=(TextView)findViewById(R.id.tx_big_customers);
		tx_no_big_customers=(TextView)findViewById(R.id.tx_no_big_customers);
		//默认为大客户
		tx_big_customers.setSelected(true);
		tx_big_customers.setOnClickListener(this);
		tx_no_big_customers.setOnClickListener(this);
		// The default selection is then overridden from isBigCustomersData, which is "0" unless
		// the intent supplied another value, so this check always passes.
		if (isBigCustomersData!=null) {
			if (isBigCustomersData.equals("0")) {
				tx_big_customers.setSelected(true);
				tx_no_big_customers.setSelected(false);
			}else {
				tx_big_customers.setSelected(false);
				tx_no_big_customers.setSelected(true);
			}
		}
		
		
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Re-splitting on each resume keeps splits in step with activitytime after a calendar
		// change.
		if (activitytime!=null) {
			
		splits = activitytime.split("-");
		}
		// When the shared isHomeBack flag is set, the data reloads for the fixed area and brand
		// codes with type "2" and big-customer data. Clearing the flag afterwards makes this
		// happen once per set.
		if (CommonString.isHomeBack) {
			showProgressDialog();
			sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2],
					"QG", "DPCA", "2","0");
			brandCode="DPCA";
			CommonString.isHomeBack = false;
		}
		
	}

	/**
	 * 点击事件回调
	 */
	@Override
	public void onClick(View v) {
		// Every click re-splits and parses the date, so the three parts must be numeric; clearing
		// all five business flags here means only a flag set by this click steers
		// sentRefrushDataRequest.
		if (activitytime!=null) {
			splits = activitytime.split("-");

		} 
		year_c = Integer.parseInt(splits[0]);
		month_c = Integer.parseInt(splits[1]);
		day_c = Integer.parseInt(splits[2]);
		Intent intent = new Intent();
		isBillingData = false;
		isDeliveryData = false;
		isCueAnalysis = false;
		isNewOrders = false;
		isDotStock = false;
		switch (v.getId()) {
		// PopuWindow 提示信息
		case R.id.im_help:
			showTicketBasicInfo();
			break;
		case R.id.im_distribution_curve:

			System.out.println(deliveryData + ":deliveryData");
			pop.dismiss();
			
			if (deliveryData == null) {
				
				Toast.makeText(mContext,
						res.getString(R.string.distribution_curve_erro),
						Toast.LENGTH_LONG).show();
			} else {
				
				// Under the fixed brand code, whether from the current brandCode or the start-up
				// flag, the distribution curve gets flag false.
				if (brandCode.equals("DPCA") || mIschangeFlag) {
					flag = false;
				}
				intent.setClass(this, DistributionCurveActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("businessData", deliveryData);
				intent.putExtra("title", title);
				intent.putExtra("bundle", bundle);
				intent.putExtra("activitytime", activitytime);
				intent.putExtra("area", area);
				intent.putExtra("brandAudi", brandAudi);
				intent.putExtra("target", CommonString.DELIVERYDATA);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
			break;
		// Switching to invoice data only renames the screen and sets isBillingData; onRefresh then
		// posts to the invoice endpoint with the same date, area, brand and customer group, and
		// the reply redraws this list.
		case R.id.tv_billing_data:
			isBillingData = true;
			isSwitch = true;
			title = res.getString(R.string.billing_data);
			delivery_title.setText(res.getString(R.string.billing_data));
			tv_billing_data.setTextColor(res.getColor(R.color.tv_orange));
			tv_delivery_data.setTextColor(res.getColor(R.color.black));
			delivery_schedule.setText(getResources().getString(
					R.string.billing_schedule));
			// 回调上传请求（只改变接口）
			onRefresh();
			break;
		case R.id.tv_delivery_data:
			isDeliveryData = true;
			isSwitch = true;
			title = res.getString(R.string.delivery_data);
			delivery_title.setText(res.getString(R.string.delivery_data));
			tv_delivery_data.setTextColor(res.getColor(R.color.tv_orange));
			tv_billing_data.setTextColor(res.getColor(R.color.black));
			delivery_schedule.setText(getResources().getString(
					R.string.delivery_schedule));
			// 回调上传请求（只改变接口）
			onRefresh();
			break;
		// Cue analysis, new orders and dot stock also go through onRefresh, but their handlers
		// open another screen and, on code "200", close this one.
		case R.id.tv_cue_analysis:
			isCueAnalysis = true;
			isSwitch = true;
			title = res.getString(R.string.cue_analysis);
			// 回调上传请求（只改变接口）
			onRefresh();
			break;
		case R.id.tv_new_orders:
			isNewOrders = true;
			isSwitch = true;
			title = res.getString(R.string.new_orders);
			// 回调上传请求（只改变接口）
			onRefresh();
			break;
		case R.id.tv_dot_stock:
			title = res.getString(R.string.dot_stock);
			isSwitch = true;
			isDotStock = true;
			// 回调上传请求（只改变接口）
			onRefresh();
			break;
		case R.id.delivery_back:
			if(url.endsWith("/business/getInvoice")){
				
				recordUserAction(CommonString.USER_ID,
						"B0001E");
			}else if(url.endsWith("/business/getDelivery")){
				recordUserAction(CommonString.USER_ID,
						"B0002E");
			}
			pop.dismiss();
			finish();
			break;
		// The first open builds PopupWindows. Once a date has been applied, the existing timePop
		// is reused, reset to the selected month (offsets back to 0) with the remembered day
		// highlighted; otherwise a fresh PopupWindows is built.
		case R.id.delivery_time:

			pop.dismiss();
			if (null==timePop) {
				
				new PopupWindows(DeliveryDataActivity.this, v);
			}else{
				
				// 已选过日期时复用日期弹窗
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
				}else{
					
					new PopupWindows(DeliveryDataActivity.this, v);
				}
				

			}
			break;
			
		//大客户显示
		case R.id.tx_big_customers:
			// The customer group is stored both here and in the shared CommonString value, then
			// the table reloads with it as dataType.
			isBigCustomersData="0";
			CommonString.ISBIGCUSTOMERSDATA="0";
			tx_big_customers.setSelected(true);
			tx_no_big_customers.setSelected(false);
			 onRefresh();
			break;
			//非大客户显示
		case R.id.tx_no_big_customers:
			isBigCustomersData="1";
			CommonString.ISBIGCUSTOMERSDATA="1";
			tx_big_customers.setSelected(false);
			tx_no_big_customers.setSelected(true);
			 onRefresh();
			break;
		// 按车系下钻
		case R.id.tx_audi:
			// Series drill-down: under the fixed brand code the area list is fetched first and its
			// handler sends the drill request. Otherwise the parent code of the tapped area is
			// looked up in areaInfo (the last match wins) and the drill request (type "2") goes
			// out at once, so areaInfo from the intent must be present.
			System.out.println("按车系下钻");
			pop.dismiss();
			mAudiFlag = true;
			showProgressDialog();
			if (brandCode.equals("DPCA")) {
				sendArea(CommonString.USER_ID, mBrandPChangeCode,
						CommonString.LG_PARAM);
				areaPCode="";
			} else {
				for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
					// 根据编码找父编码
					if (areaCode.equals(areaInfo.getAreaList().get(i)
							.getAreaCode())) {
						areaPCode = areaInfo.getAreaList().get(i)
								.getAreaParentCode();
					}
				}
				sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
						+ splits[1] + splits[2], areaCode, mBrandPChangeCode,
						"2",isBigCustomersData);

			}

			break;

		// 按区域下钻
		case R.id.tx_area:
			// Area drill-down works the same way as the series one, but sends type "1".
			pop.dismiss();

			mAudiFlag = false;
			showProgressDialog();
			if (brandCode.equals("DPCA")) {
				sendArea(CommonString.USER_ID, mBrandPChangeCode,
						CommonString.LG_PARAM);
				areaPCode="";
			} else {
				for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
					// 根据编码找父编码
					if (areaCode.equals(areaInfo.getAreaList().get(i)
							.getAreaCode())) {
						areaPCode = areaInfo.getAreaList().get(i)
								.getAreaParentCode();
					}
				}
				sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
						+ splits[1] + splits[2], areaCode, mBrandPChangeCode,
						"1",isBigCustomersData);

			}

			System.out.println("按区域下钻");

			break;
		// Trend charts all post to the current url with the tapped area and brand and differ only
		// in type: "4" for month, "5" for week, "3" for day.
		case R.id.tx_month_tendency_chart://月趋势图


			pop.dismiss();
			showProgressDialog();

			sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
					+ splits[1] + splits[2], areaCode, mBrandPChangeCode,
					"4",isBigCustomersData);
			break;
		// isWeek is set before the request so the shared day/week response handler can forward it
		// to the chart.
		case R.id.tx_week_tendency_chart://周趋势图

			isWeek=true;
			pop.dismiss();
			showProgressDialog();
			sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
					+ splits[1] + splits[2], areaCode, mBrandPChangeCode,
					"5",isBigCustomersData);
			break;
		case R.id.tx_tendency_chart://日趋势图
			isWeek=false;
			pop.dismiss();
			System.out.println("趋势图");
			showProgressDialog();

			sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
					+ splits[1] + splits[2], areaCode, mBrandPChangeCode,
					"3",isBigCustomersData);
			break;

		}

	}
	// 月趋势图数据请求
	private void sendMonthTendencyChartdata(String userId, LgParamBean lgParam, String date,
			String area, String brand, String type,String isbigCustomersType){
		
		// Builds the request parameters; dataType carries the customer group ("0" or "1"). The
		// reply goes to the month trend handler, which parses BusinessData rather than
		// DeliveryDataInfo.
		Map map = new HashMap();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);
		map.put("dataType", isbigCustomersType);
		SentRequest sentRequest = null;
		sentRequest = new SentRequest(this.volleyMonthChartdataResponseContent, url, map);
		sentRequest.send();
		
	}
	
	
	// 日、周趋势图数据请求
	private void sendTendencyChartdata(String userId, LgParamBean lgParam, String date,
			String area, String brand, String type,String isbigCustomersType) {

		// Same parameters as the month request, but answered by the day/week handler.
		Map map = new HashMap();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);
		map.put("dataType", isbigCustomersType);
		SentRequest sentRequest = null;
		sentRequest = new SentRequest(this.volleyBillingChartdataResponseContent, url, map);
		sentRequest.send();

	}

	// 按车系、按区域下钻数据请求
	private void sentDataRequest(String userId, LgParamBean lgParam, String date,
			String area, String brand, String type,String isbigCustomersType) {

		// Same parameters again, posted to the current url; the reply opens
		// DeliveryDataAreaActivity with the drilled data.
		Map map = new HashMap();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);
		map.put("dataType", isbigCustomersType);
		SentRequest sentRequest = null;
		sentRequest = new SentRequest(this.volleyBillingAudiDataResponseContent, url, map);
		sentRequest.send();

	}

	// 获取区域
	private void sendArea(String userId, String brand, LgParamBean lgParam) {
		// Only user, brand and login parameter are sent, to the fixed area-list endpoint rather
		// than to url.
		Map map = new HashMap();
		map.put("userId", userId);
		map.put("brand", brand);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest sentRequest = null;
		sentRequest = new SentRequest(this.volleyAreaResponseContent,"https://mobile.corp.example/app/business/getAreaList", map);
		sentRequest.send();

	}

	/**
	 * 回调刷新
	 */
	@Override
	public void onRefresh() {
		
		 // Used for swipe refresh and for every business or customer switch; it sends the intent's
		 // area and brand codes and type, not the tapped row's values, and whichever business
		 // flags are still set pick the endpoint.
		 showProgressDialog();
		splits = activitytime.split("-");
		sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2],
				mAreaCode, brandCode, type,isBigCustomersData);
		
		
		
	}

	/**
	 * 向左滑动，进入下一个月
	 */

	private void enterNextMonth(int gvFlag) {
		// Builds a fresh grid for the month after the one shown and slides it in from the right;
		// caller passes 0, so the new grid goes in at index 1.
		addGridView();// 添加一个gridView
		jumpMonth++; // 下一个月
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);// 日期文字
		addTextToTopTextView(currentMonth);// 上方显示文字
		flipper.addView(gridView, gvFlag + 1);
		// 日期滑动动画
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		flipper.showNext();
		// Removing the old grid at index 0 leaves the flipper with a single grid after each page.
		flipper.removeViewAt(0);
	}

	/**
	 * 向右滑动，进入上一个月
	 */

	private void enterPrevMonth(int gvFlag) {
		// Mirror of enterNextMonth: one month back, sliding in from the left.
		addGridView(); // 增加一个gridView
		jumpMonth--; // 上一个月
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);// 上方显示文字
		flipper.addView(gridView, gvFlag + 1);
		// 日期滑动动画
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}

	/**
	 * Writes the shown year and month with the 年 and 月 suffixes and a trailing tab, for example a
	 * shown month 3 ends in "3月" plus the tab.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDateVo = new StringBuffer();

		textDateVo.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDateVo);

	}

	/**
	 * Builds one seven-column calendar page filling its parent, with columns starting at 40 px and
	 * stretched to the width; the same gesture and click handling is attached to every page.
	 */
	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int Width = display.getWidth(); // 获取屏幕宽度
		int Height = display.getHeight();
		gridView = new GridView(this);
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40); // 每列的宽度
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
		}
		gridView.setBackground(res.getDrawable(R.drawable.c3));

		gridView.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除选中框
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);

		// Returning the detector's result lets a handled fling consume the touch, while other
		// touches still reach the grid's item clicks.
		gridView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();

				// Only positions within the adapter's start and end bounds, widened and narrowed
				// by 7, are accepted; with startPosition 10 and endPosition 40 the accepted
				// positions are 0 to 33.
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {

					// The day is the text before the first '.', and month and day are zero-padded
					// to two digits, so month "3" and day "7" give year + "-03-07"; the toast
					// still shows the unpadded form.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();

					if (scheduleMonth.length() > 1) {

						if (scheduleDay.length() > 1) {

							selectTime = scheduleYear + "-" + scheduleMonth
									+ "-" + scheduleDay;// 美化下 方便显示当前日期

						} else {

							selectTime = scheduleYear + "-" + scheduleMonth
									+ "-0" + scheduleDay;// 美化下 方便显示当前日期
						}
					} else {

						if (scheduleDay.length() > 1) {

							selectTime = scheduleYear + "-0" + scheduleMonth
									+ "-" + scheduleDay;// 美化下 方便显示当前日期
						} else {

							selectTime = scheduleYear + "-0" + scheduleMonth
									+ "-0" + scheduleDay;// 美化下 方便显示当前日期
						}
					}

					Toast.makeText(
							DeliveryDataActivity.this,
							scheduleYear + "-" + scheduleMonth + "-"
									+ scheduleDay,

							2000).show();
					// 将选中的日期改变颜色
					isChangeSelect = true;
					// Set just above, so this branch runs on every accepted tap: the cell is
					// highlighted and the flag cleared again.
					if (isChangeSelect) {
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged();
						isChangeSelect = false;
					}
					
					// Remembered so a reopened calendar highlights the same cell.
					mSelectNum = position;
					ColorDrawable cd = new ColorDrawable(Color.rgb(23, 126, 214));
				}

			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * 下钻数据请求响应
	 */
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

		// Drill-down response: both a parsed result and a null parse open DeliveryDataAreaActivity
		// with the tapped area and brand codes, the parent code, the drill mode and the current
		// url. Only a parsed result puts the data in the bundle; without it the current update
		// time goes as an extra. Other codes stay on this screen and go to dealResponseError.
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				DeliveryDataInfo businessData = GsonUtility.json2BeanObject(
						result.getData(), DeliveryDataInfo.class);

				if (null != businessData) {
					updTime = businessData.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					System.out.println(brandInfo+":brandInfo");
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataAreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("mAudiFlag", mAudiFlag);
					intent.putExtra("url", url);
					intent.putExtra("bundle", bundle);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					intent.putExtra("brandAudi", brandChange);
					intent.putExtra("isBigCustomersData", isBigCustomersData);
					intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					startActivity(intent);
					dismissProgressDialog();
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataAreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaPCode", areaPCode);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("area", area);
					intent.putExtra("mAudiFlag", mAudiFlag);
					intent.putExtra("url", url);
					intent.putExtra("time", activitytime);
					intent.putExtra("brandAudi", brandChange);
					intent.putExtra("isBigCustomersData", isBigCustomersData);
					intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					startActivity(intent);
					dismissProgressDialog();
				}

			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();

		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Calendar popup: the constructor builds the calendar layout, keeps it in timePop for later
	 * reuse, and shows itself full screen with the same layout. Each build resets the month
	 * offsets, clears the flipper down to one new grid, and labels the today button with the
	 * unpadded day.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.popupwindow_calendar11,
					null);
			timePop = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			currentMonth = (TextView) view.findViewById(R.id.currentMonth);
			jumpMonth = 0;
			jumpYear = 0;
			gestureDetector = new GestureDetector(mContext,
					new MyGestureListener());
			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			// Clearing first keeps exactly one grid in the flipper, which enterNextMonth and
			// enterPrevMonth rely on when they insert at index 1 and remove index 0.
			flipper.removeAllViews();
			calV = new CalendarAdapter(mContext, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			addGridView(); // 添加一个gridView
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			gridView.setAdapter(calV);
			flipper.addView(gridView, 0);
			addTextToTopTextView(currentMonth);

			TextView popupwindow_calendar_today = (TextView) view
					.findViewById(R.id.popupwindow_calendar_today);
			popupwindow_calendar_today.setText(day);

			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable is set because PopupWindow needs one to dismiss on outside
			// touches on older Android versions.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			this.update();

			// Any touch on the calendar background that a child does not consume closes both
			// windows.
			view.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					dismiss();
					timePop.dismiss();

					return true;
				}
			});
			Button popupwindow_calendar_bt_enter = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);
			Button popupwindow_calendar_bt_cancel = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_cancel);
			
			// This button only closes the calendar; the selection is not applied.
			popupwindow_calendar_bt_enter
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							dismiss();
							timePop.dismiss();
						}
					});

			// This button applies the date: if a day was tapped, the padded yyyy-MM-dd text
			// becomes activitytime and its compact yyyyMMdd form is sent as the reload date.
			// ischang then makes later opens reuse timePop; with no day tapped it only closes.
			popupwindow_calendar_bt_cancel
			.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					
					dismiss();
					timePop.dismiss();
					
					if (null!=selectTime) {
						
					String[] split = selectTime.split("-");
					time = split[0] + split[1] + split[2];
					dismiss();
					showProgressDialog();
					activitytime = selectTime;

					sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
							mAreaCode, brandCode, type,isBigCustomersData);
					tv_time.setText(activitytime);
					ischang = true;
					}
				}
			});

			view.findViewById(R.id.popupwindow_calendar_today)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Jumps back to today by resetting the month offset and the centre
							// date from the constructor's values; jumpYear is left unchanged.
							jumpMonth = 0;
							year_c = Integer.parseInt(year);
							month_c = Integer.parseInt(month);
							day_c = Integer.parseInt(day);
							calV = new CalendarAdapter(mContext, getResources(),
									Integer.parseInt(year),
									Integer.parseInt(month),
									Integer.parseInt(day));
							gridView.setAdapter(calV);
							addTextToTopTextView(currentMonth);// 设置顶部年月显示

						}

					});

		}

	}

	/**
	 * Set and cleared within the same day tap in addGridView, so it is false between taps.
	 */
	private boolean isChangeSelect = false;// 更改默认时间标志位

	/**
	 * 滑动时间
	 */
	@SuppressWarnings("unused")
	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		/**
		 * Only the horizontal distance counts, not velocity: a start x of 400 and an end x of 250
		 * give 150 > 120, so next month; 250 to 400 gives -150, so previous; a 100 px move is not
		 * handled and returns false.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			int gvFlag = 0; // 每次添加gridview到viewfliper中的序列号

			if (e1.getX() - e2.getX() > 120) {
				// 像左滑动
				enterNextMonth(gvFlag);
				return true;

			} else if (e1.getX() - e2.getX() < -120) {
				// 向右滑动
				enterPrevMonth(gvFlag);
				return true;
			}
			return false;
		}

	}

	private boolean isMonth = true;

	/**
	 * Touches that reach the activity, not consumed by any view, close the row popup.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null != pop && pop.isShowing()) {
			pop.dismiss();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 按钮之间的切换
	 */
	private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String date,
			String area, String brand, String type,String dataType) {
	
		// The first set flag, checked in the order new orders, cue analysis, invoice, delivery,
		// dot stock, picks the endpoint and handler and rewrites url. dataType is only added for
		// invoice, delivery and the fallback. With no flag set, the current url is reused with the
		// invoice/delivery handler.
		Map map = new HashMap();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		    map.put("area", area);
		    map.put("brand", brand);
		    map.put("type", type);
			SentRequest sentRequest = null;
		if (isNewOrders) {
			url = "https://mobile.corp.example/app/business/getOrderQuery";
			sentRequest = new SentRequest(this.volleyResponseContent, url, map);
		} else if (isCueAnalysis) {
			url = "https://mobile.corp.example/app/business/getCule";
			sentRequest = new SentRequest(this.volleyResponseContent, url, map);
		} else if (isBillingData) {
			map.put("dataType", dataType);
			url = "https://mobile.corp.example/app/business/getInvoice";
			sentRequest = new SentRequest(this.volleyBillingDataResponseContent, url, map);
		} else if (isDeliveryData) {
			map.put("dataType", dataType);
			url = "https://mobile.corp.example/app/business/getDelivery";
			sentRequest = new SentRequest(this.volleyBillingDataResponseContent, url, map);
		} else if (isDotStock) {
			url = "https://mobile.corp.example/app/business/getPointInventory";
			sentRequest = new SentRequest(this.volleyDotStockResponseContent, url, map);
		} else {
			map.put("dataType", dataType);
			sentRequest = new SentRequest(this.volleyBillingDataResponseContent, url, map);
		}
		sentRequest.send();

	}

	/**
	 * 网点库存请求响应
	 */
	BaseRequest.VolleyResponseContent volleyDotStockResponseContent = new BaseRequest.VolleyResponseContent() {

		// Dot-stock response: a parsed result or a null parse both open DotStockActivity with the
		// intent's area and brand codes; on code "200" this activity then finishes, while other
		// codes keep it and report the error. Network failure only closes the dialog.
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				InternalInventoryInfo businessData = GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				if (null != businessData) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", mAreaCode);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", activitytime);
					 intent.putExtra("url", url);
						intent.putExtra("area", area);
						intent.putExtra("mAudiFlag", mIschangeFlag);
						intent.putExtra("isSwitch", true);
						intent.putExtra("brandAudi", brandAudi);
						intent.putExtra("brandCode", brandCode);
					startActivity(intent);
				} else {
				    Intent intent = new Intent();
					intent.setClass(mContext, DotStockActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("areaCode", mAreaCode);
					intent.putExtra("area", area);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
				    intent.putExtra("url", url);
					intent.putExtra("time", activitytime);
					intent.putExtra("isSwitch", true);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					intent.putExtra("updTime", updTime);
					startActivity(intent);
				}
				dismissProgressDialog();
			} else {
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
				return;
			}
			dismissProgressDialog();
			finish();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	
	/**
	 * 开票、交车数据请求响应
	 */
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {

		// Invoice/delivery response: on code "200" deliveryData is replaced even by null. A parsed
		// result clears the old list, takes the new rows and sets a new adapter, then shows the
		// table and update time. A null parse shows the placeholder. The swipe spinner is stopped
		// on every path, failure included.
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo businessData = GsonUtility.json2BeanObject(
						result.getData(), DeliveryDataInfo.class);
				deliveryData = businessData;

				if (null != businessData) {
					updTime = businessData.getUpdTime();
					if (list != null) {
						list.clear();
					}
					deliveryData = businessData;
					list = businessData.getArray();
					myAdapter = new MyAdapter(mContext);
					myAdapter.notifyDataSetChanged();
					delivery_listview.setAdapter(myAdapter);
					tv_updTime.setText(updTime);
					
					invis.setVisibility(View.VISIBLE);
					
					tv_updTime.setVisibility(View.VISIBLE);
					tv_errMsg.setVisibility(View.GONE);
				} else {
					
					invis.setVisibility(View.GONE);
					
					tv_errMsg.setVisibility(View.VISIBLE);
					tv_updTime.setVisibility(View.GONE);
					CommonUtils.dealResponseError(mContext, result);
				}
				mSwipeLayout.setRefreshing(false);
			} else {
				mSwipeLayout.setRefreshing(false);
				
				invis.setVisibility(View.GONE);
				
				tv_errMsg.setVisibility(View.VISIBLE);
				CommonUtils.dealResponseError(mContext, result);

			}
			dismissProgressDialog();

		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			mSwipeLayout.setRefreshing(false);
			Toast.makeText(mContext, res.getString(R.string.conection_err),
					Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * 其他业务通用请求响应
	 */
	BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {

		// Response for new orders and cue analysis: both open CueAnalysisActivity, with the data
		// only when parsing succeeded, and on code "200" this activity finishes so the new screen
		// replaces it.
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				final BusinessData businessData = GsonUtility.json2BeanObject(
						result.getData(), BusinessData.class);
				if (null != businessData) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, CueAnalysisActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", mAreaCode);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", activitytime);
					intent.putExtra("area", area);
					intent.putExtra("url", url);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("isSwitch", true);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					dismissProgressDialog();
					
					startActivity(intent);

				} else {
				    Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.setClass(mContext, CueAnalysisActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("time", activitytime);
					intent.putExtra("areaCode", mAreaCode);
					intent.putExtra("isSwitch", true);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("bundle", bundle);
					intent.putExtra("url", url);
					intent.putExtra("area", area);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					dismissProgressDialog();
					
					startActivity(intent);

				}

			} else {
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
				return;
			}
			dismissProgressDialog();
			finish();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	
	// 列表适配器
	private class MyAdapter extends BaseAdapter {
		/**
		 * The adapter has no copy of the rows; every call reads the outer list field, which is why
		 * the invoice/delivery handler builds a new adapter after replacing it.
		 */
		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		private LayoutInflater mInflater;

		@Override
		public int getCount() {
			
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			
			// Returns the position rather than the row object; getView fetches rows from list
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		/**
		 * Overwritten on every getView call, so it only holds the row bound last; the click
		 * listener reads list.get(position) instead.
		 */
		private DeliveryDataInfo.DeliveryInfo deliveryInfo;
		/**
		 * 列表渲染
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			ViewHolder holder = null;
			// Standard holder reuse: views are looked up once per inflated row and kept in the
			// tag. year_basis is bound to the delivery_YOY view and YOY to delivery_year_basis, as
			// the ids stand.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_deliverydata,
						null);
				holder.brand = (TextView) convertView.findViewById(R.id.delivery_brand);
				holder.day_cumulative = (TextView) convertView.findViewById(R.id.delivery_day_cumulative);
				holder.month_to_date = (TextView) convertView.findViewById(R.id.delivery_month_to_date);
				holder.year_basis = (TextView) convertView.findViewById(R.id.delivery_YOY);
				holder.link_relative_ratio = (TextView) convertView.findViewById(R.id.delivery_MOM);
				holder.YOY = (TextView) convertView.findViewById(R.id.delivery_year_basis);
				holder.MOM = (TextView) convertView.findViewById(R.id.delivery_link_relative_ratio);
				holder.target_of_the_month= (TextView) convertView.findViewById(R.id.target_of_the_month);
				holder.cumulative_completion_rate_of_the_day= (TextView) convertView.findViewById(R.id.cumulative_completion_rate_of_the_day);
				holder.delivery_schedule= (TextView) convertView.findViewById(R.id.delivery_schedule);
				holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
				holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line) ;
				 holder.delivery_ytd = (TextView) convertView.findViewById(R.id.delivery_ytd);
				 holder.line_ytd = (TextView) convertView.findViewById(R.id.line_ytd);
				//setTag实例化的ViewHolder保存起来，方便下次直接使用
				convertView.setTag(holder);
			} else {
				//getTag获取实例化的ViewHolder
				holder = (ViewHolder) convertView.getTag();
			}
			
			deliveryInfo = list.get(position);
			// Under the fixed brand code the first three rows get fixed colours. Rows from index 3
			// on get the layout's default blue.
			if (brandCode.equals("DPCA")) {
				if (position==0) {
					holder.brand.setTextColor(getResources().getColor(R.color.red));
				}else if (position==1) {
					holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
				}else if (position==2) {
					holder.brand.setTextColor(getResources().getColor(R.color.black));
				}else {
					holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
				}
				holder.brand.setText(deliveryInfo.getBrand());
			}else{
				
				// In area mode each row shows its area name, and each bind also sets the outer
				// column header to the area label.
				holder.brand.setText(deliveryInfo.getArea());
				delivery_brand.setText(res.getString(R.string.area));
			}
			holder.day_cumulative.setText(String.valueOf(deliveryInfo.getToday()));
			holder.month_to_date.setText(String.valueOf(deliveryInfo.getMonth()));
			
			//同比
			if (list.get(position).getYoy().contains("-")) {
				  // Any value containing "-" is shown red, otherwise green: "-3.2" is red, "5.1"
				  // green, and the bare "-" placeholder is red too.
				  holder.YOY.setTextColor(getResources().getColor(R.color.red));
			}else{
				holder.YOY.setTextColor(getResources().getColor(R.color.green));
			}
			
			//环比
			if (list.get(position).getMom().contains("-")) {
				  holder.MOM.setTextColor(getResources().getColor(R.color.red));
			}else{
				holder.MOM.setTextColor(getResources().getColor(R.color.green));
			}
			
			
			
			// The "-" placeholder is shown alone, anything else gets a percent sign, so "5.1"
			// becomes "5.1%".
			if (String.valueOf(deliveryInfo.getYoy()).equals("-")) {
				holder.YOY.setText(String.valueOf(deliveryInfo.getYoy()));
			} else {
				holder.YOY.setText(deliveryInfo.getYoy()+"%");
			}
			if (String.valueOf(deliveryInfo.getMom()).equals("-")) {
				holder.MOM.setText(String.valueOf(deliveryInfo.getMom()));
			} else {
				holder.MOM.setText(deliveryInfo.getMom()+"%");
			}
			holder.year_basis.setText(String.valueOf(deliveryInfo.getLastYear()));
			holder.link_relative_ratio.setText(String.valueOf(deliveryInfo.getLastMonth()));
			holder.target_of_the_month.setText(String.valueOf(deliveryInfo.getGoal()));
			//目标完成率
			if (String.valueOf(deliveryInfo.getCurrentRate()).equals("0.0")) {
				// When the rate's text form is "0.0" the cell shows "0%", otherwise the value plus
				// "%"; the cell is hidden just below in every row.
				holder.cumulative_completion_rate_of_the_day.setText("0%");
			} else {
			    
				holder.cumulative_completion_rate_of_the_day.setText(deliveryInfo.getCurrentRate()+"%");
			}

			// Every row hides the daily completion rate and its divider and shows the year-to-date
			// column instead.
			holder.cumulative_completion_rate_of_the_day.setVisibility(View.GONE);
			 holder.tv_line.setVisibility(View.GONE);
			 holder.delivery_ytd.setVisibility(View.VISIBLE);
			 holder.line_ytd.setVisibility(View.VISIBLE);
			 holder.delivery_ytd.setText(deliveryInfo.getYtd());
			//完成进度
			if (String.valueOf(deliveryInfo.getTotalRate()).equals("0.0")) {
				// Same "0.0" to "0%" rule as the daily rate, but this progress cell stays visible.
				holder.delivery_schedule.setText("0%");
			} else {
				
				holder.delivery_schedule.setText(deliveryInfo.getTotalRate()+"%");
			}
			 holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			 holder.brand.getPaint().setAntiAlias(true); 
			 // The tapped row's area, area code, brand code and brand name go into fields that the
			 // popup actions send. The popup is placed at the row's screen position, 40 px higher.
			 holder.layout_brand.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					area=list.get(position).getArea();
					areaCode=list.get(position).getAreaCode();
					mBrandPChangeCode=list.get(position).getBrandCode();
					brandChange=list.get(position).getBrand();
					int [] location = new int[2];
					v.getLocationOnScreen(location);
					
					// Rows other than the fixed brand code show both drill-down items; the fixed
					// brand code row hides them, leaving only the chart items.
					if (!mBrandPChangeCode.equals("DPCA")) {
						
						tx_audi.setVisibility(View.VISIBLE);
						tx_area.setVisibility(View.VISIBLE);
						// A repeat tap on the same row toggles the popup; mPosition starts at 0,
						// so the first tap on row 0 takes this branch.
						if (mPosition==position) {
							
							if (pop!=null) {
								
								if (pop.isShowing()) {
									pop.dismiss();
								}else{
									
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-40);
								}
							}else{
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-40);
							}
							mPosition = position;
						}else{
							
							if (pop!=null) {
								
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-40);
								}else{
									
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-40);
								}
							}else{
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-40);
							}
							mPosition = position;
						}
						
					  
					}else{
						
						tx_audi.setVisibility(View.GONE);
						tx_area.setVisibility(View.GONE);
						if (mPosition==position) {
							
							if (pop!=null) {
								
								if (pop.isShowing()) {
									pop.dismiss();
								}else{
									
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-40);
								}
							}else{
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-40);
							}
							mPosition = position;
						}else{
							
							if (pop!=null) {
								
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-40);
								}else{
									
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-40);
								}
							}else{
								pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-40);
								
								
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
	 * 封装存储元素数据的ViewHolder对象
	 */
	public final class ViewHolder {
		/**
		 * Holds the views of one list row; the two pairs of year-on-year and month-on-month fields
		 * are bound as set up in getView.
		 */
		public TextView brand;//区域  品牌
		public TextView day_cumulative;//当日累计
		public TextView month_to_date;//月累计
		public TextView year_basis;//同比
		public TextView link_relative_ratio;//环比
		public TextView YOY;//同比
		public TextView MOM;//环比
		public TextView target_of_the_month;//月目标
		public TextView cumulative_completion_rate_of_the_day;//当日达成
		public TextView  delivery_schedule;//完成进度
		public RelativeLayout   layout_brand;//区域、品牌点击区
		public TextView tv_line;
		public  TextView  delivery_ytd;
		public TextView  line_ytd;
	}


	/**
	 * 保存状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the default state is saved; none of this activity's fields are put into outState.
		super.onSaveInstanceState(outState);
		Intent intent = new Intent();

	}

	/**
	 * Today's date as zero-padded yyyy-MM-dd, unlike the unpadded form the constructor builds.
	 */
	private String getTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		return date;
	}

	
	/**
	 * Current time as 24-hour HH:mm:ss, so onCreate can take the hour from the first ":"-separated
	 * part.
	 */
	private String getTimeNow() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		String date = sDateFormat.format(new Date());
		return date;
	}
}
