/*
 * Shows a table of per-brand or per-area figures for one business metric (cue analysis or new
 * orders), taken first from a serialized BusinessData passed in by the previous screen and later
 * refetched for a date picked in a calendar popup or on pull-to-refresh. Tapping a row name opens
 * a small popup that either drills down by vehicle series or by area, or asks for weekly, monthly
 * or general trend chart data. Each request posts a userId/lgParam/date/area/brand/type map
 * through SentRequest, and the matching VolleyResponseContent callback either redraws the table
 * here or opens the next screen. Bottom tabs reuse onRefresh after setting one of five is* flags,
 * and sentRefrushDataRequest picks the endpoint and callback from those flags. Fields such as
 * activitytime, brandCode, areaCode and mBrandPChangeCode are shared by click handlers and
 * callbacks, so their values at tap time decide what the later callbacks send.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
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
import com.valtetro.framework.request.BaseRequest.VolleyResponseContent;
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
 * JELLY_BEAN is the level that added View.setBackground, which the calendar grid code below calls
 * on each new GridView.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CueAnalysisActivity extends BusinessBaseActivity implements
		OnClickListener, OnRefreshListener {
	public static String TAG = CueAnalysisActivity.class.getSimpleName();
	/**
	 * Month offset from year_c/month_c that the calendar shows; it is static, so the value is
	 * shared by every instance, and it is reset to 0 whenever the calendar popup is built or
	 * reopened after a confirmed date.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private SwipeRefreshLayout mSwipeLayout;
	private ListView cue_analysis_listview;
	private MyAdapter myAdapter;
	private String mAreaCode;
	private String title;
	private String url;
	private String updTime;
	private AreaInfoBean areaInfo;
	private BusinessData deliveryData;
	private BrandInfo brandInfo;
	/**
	 * Rows the adapter reads on every call; null when no data arrived, in which case init shows
	 * the error layout and creates no adapter.
	 */
	private ArrayList<BusinessData.Record> list;
	private String area;
	private String areaPCode;
	private TextView tx_audi;
	private TextView tx_area;
	private RelativeLayout tv_errMsg;
	private TextView tv_updTime;
	private Context mContext;
	private LinearLayout invis;
	private TextView tv_time;
	private String activitytime;
	private boolean isSwitch;
	private Resources res;
	private String brandAudi;// 底部标题品牌
	private String brandCode;// 品牌code
	/**
	 * Brand name of the row whose popup was last opened; forwarded as "brandAudi" to the chart and
	 * area screens.
	 */
	private String brandChange;
	private String brandChangeCode;
	private String areaCode;
	/**
	 * Brand code of the last tapped row; sent as the brand in every drill-down and chart request
	 * and compared with "DPCA" to choose which popup items to show.
	 */
	private String mBrandPChangeCode;
	/**
	 * Sent as "type" on refresh: "2" when opened with brand "DPCA", otherwise "1". Drill-down
	 * requests use "2" for series and "1" for area, and chart requests use "3", "4" and "5".
	 */
	private String type;
	private TextView cue_analysis_title;
	private TextView cue_mom;
	private TextView cue_yoy;
	private TextView cue_day_cumulative;
	private TextView cue_brand;
	private TextView cue_month_to_date;
	private TextView cue_year_basis;
	/**
	 * True when the series item started the drill-down, false for the area item; the area-list
	 * callback reads it to pick the type, and it is forwarded to AreaActivity.
	 */
	private boolean mAudiFlag;
	/**
	 * True when the screen was opened with brand "DPCA"; forwarded as the "mAudiFlag" extra to the
	 * delivery and dot-stock screens and forces the distribution-curve flag to false.
	 */
	private boolean mIschangeFlag;
	/**
	 * Not reassigned anywhere in this class, so the monthly chart intent carries true.
	 */
	private boolean isMonth = true;
	/**
	 * True for the weekly chart item and false for the general trend item; read when the chart
	 * callback builds its intent.
	 */
	private boolean isWeek = true;
	private ArrayList<BusinessData> array;
	/**
	 * These five flags are all cleared at the start of each onClick, and a tab handler sets at
	 * most one of them before calling onRefresh, so sentRefrushDataRequest sees at most one true
	 * flag.
	 */
	private boolean isBillingData;
	private boolean isDeliveryData;
	private boolean isCueAnalysis;
	private boolean isNewOrders;
	private boolean isDotStock;
	private TextView line1;
	private TextView line2;
	private TextView line3;
	private TextView as_of_last_month_delivery_order;
	private TextView as_of_last_month_delivery_order_unsubscribe_this_month;
	private TextView the_cumulative_effective_order;
	private TextView tv_cue_analysis;
	private TextView tv_new_orders;
	private TextView link_relative_ratio;
	private TextView currentMonth;
	private View inflate;
	private ImageView nextMonth;
	private ImageView prevMonth;
	private String[] split2s;
	/**
	 * Year, month and day parts of activitytime; requests join them without separators, so a
	 * yyyy-MM-dd value is sent as yyyyMMdd.
	 */
	private String[] splits;
	private PopupWindow timePop;
	PopupWindow pop;
	View view;
	private String str = "";
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	/**
	 * Date the calendar centres on, parsed from activitytime at the top of every onClick and reset
	 * to today by the calendar's today label.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	private int gvFlag = 0;
	private int mSeclect = 0;
	/**
	 * Runs during field initialisation, before the constructor body, giving a zero-padded
	 * yyyy-MM-dd value; overwritten with the compact yyyyMMdd form when a picked date is applied.
	 */
	private String time = getTime();
	private int mPosition = 0;
	/**
	 * Starts true and is only ever set to false here, by the distribution-curve click under "DPCA"
	 * or mIschangeFlag; it then stays false for the rest of this instance's life.
	 */
	private boolean flag = true;
	private String year;
	private String month;
	private String day;

	/**
	 * Formats today with pattern "yyyy-M-d", which has no zero padding, so for a single-digit
	 * month or day the parts hold "3" rather than "03"; year, month and day later feed the
	 * calendar's today label and its jump-to-today handler.
	 */
	public CueAnalysisActivity() {

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期

		year = currentDate.split("-")[0];

		month = currentDate.split("-")[1];

		day = currentDate.split("-")[2];
	}

	/**
	 * Reads all intent extras before init(), because init uses area, brandAudi, activitytime, url
	 * and the bundle data. initPopupWindow runs afterwards; the row listeners that use its views
	 * only fire on a later tap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");

		// 全屏
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN
		);

		// The full-screen window flag is set before the layout is inflated.
		setContentView(R.layout.activity_cueanalysis);
		res = getResources();
		mContext = this;
		// 放入到Activity集合中管理
		ActivityRemoveUtils.getInstence().addActivity(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		boolean isHomeBack = intent.getBooleanExtra("isHomeBack", false);

		// 取bundle 中的内容
		Bundle bundle = intent.getBundleExtra("bundle");
		System.out.println(bundle + ":bundleExtra");
		// Without a bundle, deliveryData and list stay null, so init shows the error layout and
		// the distribution curve is refused with a toast.
		if (bundle != null) {
			brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
			areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo");
			deliveryData = (BusinessData) bundle.getSerializable("businessData");
			System.out.println(deliveryData + ":deliveryData");
			if (deliveryData != null) {
				updTime = deliveryData.getUpdTime();
				list = deliveryData.getArray();
			}
		}
		isSwitch = intent.getBooleanExtra("isSwitch", false);
		activitytime = intent.getStringExtra("time");
		brandAudi = intent.getStringExtra("brandAudi");
		brandCode = intent.getStringExtra("brandCode");
		url = intent.getStringExtra("url");

		// The intent must carry brandCode; the "DPCA" value switches the area label to a fixed
		// string and the request type to "2", and every other value keeps the area extra and type
		// "1".
		if (brandCode.equals("DPCA")) {
			area = getResources().getString(R.string.unified_national_price);
			type = "2";
			mIschangeFlag = true;
		} else {
			type = "1";
			area = intent.getStringExtra("area");
			mIschangeFlag = false;
		}
		mAreaCode = intent.getStringExtra("areaCode"); // 区域code码
		cue_analysis_title = (TextView) findViewById(R.id.cue_analysis_title);
		// An empty title leaves the layout's own heading text in place.
		if (!"".equals(title)) {
			cue_analysis_title.setText(title);
		}
		init();

		initPopupWindow();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (url.endsWith("/business/getCule")) {
			recordUserAction(CommonString.USER_ID, "B0003E");
		} else if (url.endsWith("/business/getOrderQuery")) {
			recordUserAction(CommonString.USER_ID, "B0004E");
		}
	}

	/**
	 * 通用选项模板
	 */
	private void initPopupWindow() {
		// Builds the row popup once. It is not focusable, so touches outside it still reach the
		// activity, and onTouchEvent dismisses it there; tapping its own background dismisses it
		// too. All five items route to this activity's onClick.
		view = getLayoutInflater().inflate(R.layout.view_popu_week, null);
		pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow 不能获取焦点
		pop.setFocusable(false);
		// 设置点击外部关闭PopupWindow
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);

		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView tx_tendency_chart = (TextView) view
				.findViewById(R.id.tx_tendency_chart);
		TextView tx_month_tendency_chart = (TextView) view
				.findViewById(R.id.tx_month_tendency_chart);
		TextView tx_week_tendency_chart = (TextView) view
				.findViewById(R.id.tx_week_tendency_chart);

		tx_month_tendency_chart.setOnClickListener(this);
		tx_week_tendency_chart.setOnClickListener(this);
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * Binds the header and list views, fills the filter labels, and chooses one of two sets of
	 * column headers by endpoint. The order-query endpoint shows three extra order columns; any
	 * other endpoint hides them together with their divider lines.
	 */
	private void init() {
		line1 = (TextView) findViewById(R.id.line1);
		line2 = (TextView) findViewById(R.id.line2);
		line3 = (TextView) findViewById(R.id.line3);
		cue_day_cumulative = (TextView) findViewById(R.id.cue_day_cumulative);
		cue_month_to_date = (TextView) findViewById(R.id.cue_month_to_date);
		cue_yoy = (TextView) findViewById(R.id.cue_yoy);
		cue_mom = (TextView) findViewById(R.id.cue_mom);
		cue_year_basis = (TextView) findViewById(R.id.cue_year_basis);
		link_relative_ratio = (TextView) findViewById(R.id.link_relative_ratio);
		as_of_last_month_delivery_order = (TextView) findViewById(R.id.as_of_last_month_delivery_order);
		as_of_last_month_delivery_order_unsubscribe_this_month = (TextView) findViewById(R.id.as_of_last_month_delivery_order_unsubscribe_this_month);
		the_cumulative_effective_order = (TextView) findViewById(R.id.the_cumulative_effective_order);

		cue_brand = (TextView) findViewById(R.id.cue_brand);
		RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
		im_help.setOnClickListener(this);
		tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
		tv_updTime = (TextView) findViewById(R.id.tv_updTime);
		TextView tv_audi = (TextView) findViewById(R.id.tv_audi);
		TextView tv_area = (TextView) findViewById(R.id.tv_area);

		tv_area.setTextColor(res.getColor(R.color.text_gray));
		tv_area.setText(area);
		tv_audi.setTextColor(res.getColor(R.color.text_gray));
		tv_audi.setText(brandAudi);
		// The update time is only shown when the previous screen passed data.
		if (deliveryData == null) {
			tv_updTime.setVisibility(View.GONE);
		} else {
			tv_updTime.setText(updTime);
		}

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_time.getPaint().setAntiAlias(true);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.cue_analysis_back);
		back.setOnClickListener(this);
		RelativeLayout ib_cue_analysis_back = (RelativeLayout) findViewById(R.id.ib_cue_analysis_back);
		ib_cue_analysis_back.setOnClickListener(this);
		TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve); // 分销曲线
		im_distribution_curve.setOnClickListener(this);
		// activitytime must be a dash-separated year-month-day string; onClick and onRefresh split
		// it the same way.
		split2s = activitytime.split("-");
		tv_time.setText(activitytime);

		tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_time.getPaint().setAntiAlias(true);
		RelativeLayout deli_time = (RelativeLayout) findViewById(R.id.area_time);
		deli_time.setOnClickListener(this);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		cue_analysis_listview = (ListView) findViewById(R.id.cue_analysis_listview);
		invis = (LinearLayout) findViewById(R.id.invis);
		// The adapter is only created when there is a list, which keeps getCount from reading a
		// null list.
		if (list == null) {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		} else {
			myAdapter = new MyAdapter(this);
			cue_analysis_listview.setAdapter(myAdapter);

		}

		if (url.endsWith("/business/getOrderQuery")) {
			cue_day_cumulative.setText(res.getString(R.string.effective_order_during_the_month_new));
			cue_month_to_date.setText(res.getString(R.string.the_month_of_new1));
			cue_yoy.setText(res.getString(R.string.unsubscribe_during_the_month_new));
			cue_mom.setText(res.getString(R.string.month_effective_order_new));
			cue_year_basis.setText(res.getString(R.string.year_basis));
			link_relative_ratio.setText(res.getString(R.string.link_relative_ratio));
			as_of_last_month_delivery_order.setText(res.getString(R.string.as_of_last_month_delivery_order_new));
			as_of_last_month_delivery_order_unsubscribe_this_month.setText(res.getString(R.string.as_of_last_month_delivery_order_unsubscribe_this_month_new));
			the_cumulative_effective_order.setText(res.getString(R.string.the_cumulative_effective_order_new));
			as_of_last_month_delivery_order.setVisibility(View.VISIBLE);
			as_of_last_month_delivery_order_unsubscribe_this_month.setVisibility(View.VISIBLE);
			the_cumulative_effective_order.setVisibility(View.VISIBLE);
		} else {
			cue_day_cumulative.setText(res.getString(R.string.day));
			cue_month_to_date.setText(res.getString(R.string.month_to_date));
			cue_yoy.setText(res.getString(R.string.YOY));
			cue_mom.setText(res.getString(R.string.MOM));
			cue_year_basis.setText(res.getString(R.string.year_basis));
			link_relative_ratio.setText(res.getString(R.string.link_relative_ratio));
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			as_of_last_month_delivery_order.setVisibility(View.GONE);
			as_of_last_month_delivery_order_unsubscribe_this_month.setVisibility(View.GONE);
			the_cumulative_effective_order.setVisibility(View.GONE);
		}

		// Fragment key is the login name followed by the user name, each defaulting to "-1", so
		// with neither preference stored the key is "-1-1".
		String loginUserName = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1") + (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
		ContentFragment fragment = new ContentFragment();

		Bundle args = new Bundle();
		args.putString("key", loginUserName);
		fragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.layout_business, fragment).commit();

		LinearLayout layout_linkage = (LinearLayout) findViewById(R.id.layout_linkage);
		// The tab strip appears only when the caller asked for it; the callbacks below pass
		// isSwitch true when they open sibling screens.
		if (isSwitch) {
			layout_linkage.setVisibility(View.VISIBLE);

		}

		TextView tv_billing_data = (TextView) findViewById(R.id.tv_billing_data);
		TextView tv_delivery_data = (TextView) findViewById(R.id.tv_delivery_data);
		tv_cue_analysis = (TextView) findViewById(R.id.tv_cue_analysis);
		tv_new_orders = (TextView) findViewById(R.id.tv_new_orders);
		TextView tv_dot_stock = (TextView) findViewById(R.id.tv_dot_stock);

		// Highlights the tab for the endpoint this screen was opened with.
		if (url.endsWith("/business/getCule")) {
			tv_cue_analysis.setTextColor(res.getColor(R.color.tv_orange));
		} else if (url.endsWith("/business/getOrderQuery")) {
			tv_new_orders.setTextColor(res.getColor(R.color.tv_orange));
		}

		tv_billing_data.setOnClickListener(this);
		tv_delivery_data.setOnClickListener(this);
		tv_cue_analysis.setOnClickListener(this);
		tv_new_orders.setOnClickListener(this);
		tv_dot_stock.setOnClickListener(this);
	}

	// 获取当前时间
	private String getTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (CommonString.isHomeBack) {
			showProgressDialog();
			splits = activitytime.split("-");
			sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", "DPCA", "2");
			// brandCode is updated only after the request is sent, but the adapter reads it only
			// when the answer arrives, so the new rows are coloured as brands.
			brandCode = "DPCA";
			CommonString.isHomeBack = false;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		if (activitytime != null) {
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

		// Logs the same exit action as the back key before closing the screen.
		case R.id.cue_analysis_back:
			if (url.endsWith("/business/getCule")) {
				recordUserAction(CommonString.USER_ID, "B0003E");
			} else if (url.endsWith("/business/getOrderQuery")) {
				recordUserAction(CommonString.USER_ID, "B0004E");
			}
			pop.dismiss();
			finish();
			break;
		// Instead of leaving, reloads the national "DPCA" level. mAreaCode and type are left
		// unchanged, so a later onRefresh sends the original area code and type with brand "DPCA".
		case R.id.ib_cue_analysis_back:
			showProgressDialog();
			brandCode = "DPCA";
			sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", "DPCA", "2");
			break;
		case R.id.im_help:
			showTicketBasicInfo();
			break;
		// Needs loaded data; after a refresh whose answer could not be parsed deliveryData is null
		// and only the toast is shown.
		case R.id.im_distribution_curve:// 分销曲线
			if (deliveryData == null) {
				Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
				break;
			}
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
			intent.putExtra("target", CommonString.CUEANALYSIS);
			intent.putExtra("flag", flag);
			startActivity(intent);
			break;
		// The first tap builds a new PopupWindows. After a date has been applied, the stored
		// timePop is reused, with the calendar rebuilt at offset 0 around the parsed date and the
		// last picked cell selected again; before that, each tap builds a new one.
		case R.id.area_time: // 选择时间
			pop.dismiss();
			if (timePop == null) {
				new PopupWindows(this, v);
			} else {
				if (ischang) {
					jumpMonth = 0;
					jumpYear = 0;
					calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
					gridView.setAdapter(calV);
					addTextToTopTextView(currentMonth);
					// 使其聚集
					timePop.setFocusable(true);
					// 设置允许在外点击消失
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
		// The billing, delivery and dot-stock tabs only set a flag and a title; their callbacks
		// open another screen and close this one.
		case R.id.tv_billing_data:
			isBillingData = true;
			title = res.getString(R.string.billing_data);
			onRefresh();
			break;
		case R.id.tv_delivery_data:
			isDeliveryData = true;
			title = res.getString(R.string.delivery_data);
			onRefresh();
			break;
		// Cue analysis and new orders stay on this screen, so the header labels and extra column
		// visibility are switched here before the refresh redraws the rows.
		case R.id.tv_cue_analysis:
			isCueAnalysis = true;
			title = res.getString(R.string.cue_analysis);
			cue_analysis_title.setText(res.getString(R.string.cue_analysis));
			tv_cue_analysis.setTextColor(res.getColor(R.color.tv_orange));
			tv_new_orders.setTextColor(res.getColor(R.color.black));
			cue_day_cumulative.setText(res.getString(R.string.day));
			cue_month_to_date.setText(res.getString(R.string.month_to_date));
			cue_yoy.setText(res.getString(R.string.YOY));
			cue_mom.setText(res.getString(R.string.MOM));
			cue_year_basis.setText(res.getString(R.string.year_basis));
			link_relative_ratio.setText(res.getString(R.string.link_relative_ratio));
			as_of_last_month_delivery_order.setVisibility(View.GONE);
			as_of_last_month_delivery_order_unsubscribe_this_month.setVisibility(View.GONE);
			the_cumulative_effective_order.setVisibility(View.GONE);
			onRefresh();
			break;
		case R.id.tv_new_orders:
			isNewOrders = true;
			title = res.getString(R.string.new_orders);
			cue_analysis_title.setText(res.getString(R.string.new_orders));
			tv_new_orders.setTextColor(res.getColor(R.color.tv_orange));
			tv_cue_analysis.setTextColor(res.getColor(R.color.black));
			// Uses the plain string set, while init uses the "_new" set for the same endpoint.
			cue_day_cumulative.setText(res.getString(R.string.effective_order_during_the_month));
			cue_month_to_date.setText(res.getString(R.string.the_month_of_new));
			cue_yoy.setText(res.getString(R.string.unsubscribe_during_the_month));
			cue_mom.setText(res.getString(R.string.month_effective_order));
			cue_year_basis.setText(res.getString(R.string.year_basis));
			link_relative_ratio.setText(res.getString(R.string.link_relative_ratio));
			as_of_last_month_delivery_order.setText(res.getString(R.string.as_of_last_month_delivery_order));
			as_of_last_month_delivery_order_unsubscribe_this_month.setText(res.getString(R.string.as_of_last_month_delivery_order_unsubscribe_this_month));
			the_cumulative_effective_order.setText(res.getString(R.string.the_cumulative_effective_order));
			as_of_last_month_delivery_order.setVisibility(View.VISIBLE);
			as_of_last_month_delivery_order_unsubscribe_this_month.setVisibility(View.VISIBLE);
			the_cumulative_effective_order.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.tv_dot_stock:
			title = res.getString(R.string.dot_stock);
			isDotStock = true;
			onRefresh();
			break;
		// 车系
		case R.id.tx_audi:
			System.out.println("按车系下钻");
			pop.dismiss();
			mAudiFlag = true;
			showProgressDialog();
			if (brandCode.equals("DPCA")) {
				sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
				areaPCode = "";
			} else {
				for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
					if (areaCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
						areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
					}
				}
				sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode, "2");
			}
			break;
		// 区域
		case R.id.tx_area:
			pop.dismiss();
			mAudiFlag = false;
			showProgressDialog();
			if (brandCode.equals("DPCA")) {
				sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
				areaPCode = "";
			} else {
				for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
					if (areaCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
						areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
					}
				}
				sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode, "1");
			}
			System.out.println("按区域下钻");
			break;
		// Chart requests use the tapped row's area and brand codes with type "4" for monthly, "5"
		// for weekly and "3" for the general trend.
		case R.id.tx_month_tendency_chart: // 月销售趋势图
			pop.dismiss();
			showProgressDialog();
			sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode, "4");
			break;
		case R.id.tx_week_tendency_chart: // 周销售趋势图
			isWeek = true;
			pop.dismiss();
			showProgressDialog();
			sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode, "5");
			break;
		case R.id.tx_tendency_chart: // 点击趋势图
			System.out.println("趋势图");
			isWeek = false;
			pop.dismiss();
			showProgressDialog();
			sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode, "3");
			break;
		}

	}

	// 月度销售趋势图
	private void sendMonthTendencyChartdata(String userId, LgParamBean lgparam, String date, String area, String brand, String type) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgparam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);
		SentRequest sentRequest = new SentRequest(volleyMonthChartdataResponseContent, url, map);
		sentRequest.send();
	}

	// 销售趋势图
	private void sendTendencyChartdata(String userId, LgParamBean lgparam, String date, String area, String brand, String type) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgparam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);
		SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent, url, map);
		sentRequest.send();
	}

	/**
	 * 实现下拉刷新
	 */
	@Override
	public void onRefresh() {
		showProgressDialog();
		splits = activitytime.split("-");
		isStop = true;
		sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, brandCode, type);
	}

	/**
	 * listview 的自定义适配器
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "listview getView");
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_cueanalysis, null);
				// 声明
				holder.ytd = (TextView) convertView.findViewById(R.id.ytd);
				holder.brand = (TextView) convertView.findViewById(R.id.brand);
				holder.day_cumulative = (TextView) convertView.findViewById(R.id.day_cumulative);
				holder.month_to_date = (TextView) convertView.findViewById(R.id.month_to_date);
				holder.YOY = (TextView) convertView.findViewById(R.id.YOY);
				holder.MOM = (TextView) convertView.findViewById(R.id.MOM);
				holder.year_basis = (TextView) convertView.findViewById(R.id.year_basis);
				holder.link_relative_ratio = (TextView) convertView.findViewById(R.id.link_relative_ratio);
				holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
				holder.as_of_last_month_delivery_order = (TextView) convertView.findViewById(R.id.as_of_last_month_delivery_order);
				holder.as_of_last_month_delivery_order_unsubscribe_this_month = (TextView) convertView.findViewById(R.id.as_of_last_month_delivery_order_unsubscribe_this_month);
				holder.the_cumulative_effective_order = (TextView) convertView.findViewById(R.id.the_cumulative_effective_order);
				holder.itemLine1 = (TextView) convertView.findViewById(R.id.item_line1);
				holder.itemLine2 = (TextView) convertView.findViewById(R.id.item_line2);
				holder.itemLine3 = (TextView) convertView.findViewById(R.id.item_line3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The first-column header is rewritten on every row bind, so the last bound row
			// decides it.
			holder.ytd.setText(list.get(position).getYtd());
			// Under DPCA the rows list brands: positions 0, 1 and 2 get a fixed color, later rows the
			// layout's default blue.
			// Otherwise the rows list areas, and the column header switches to match.
			if (brandCode.equals("DPCA")) {
				if (position == 0) {
					holder.brand.setTextColor(getResources().getColor(R.color.red));
				} else if (position == 1) {
					holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
				} else if (position == 2) {
					holder.brand.setTextColor(getResources().getColor(R.color.black));
				} else {
					holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
				}
				holder.brand.setText(list.get(position).getBrand());
				cue_brand.setText(res.getString(R.string.brand));
			} else {
				holder.brand.setText(list.get(position).getArea());
				cue_brand.setText(res.getString(R.string.area));
			}

			holder.day_cumulative.setText(list.get(position).getToday() + "");
			holder.month_to_date.setText(list.get(position).getMonth() + "");
			// Any "-" in the string colours it red and anything else green; the text gets a "%"
			// unless it is exactly "-". For example "-3.2" shows red "-3.2%", "5" shows green
			// "5%", and "-" shows red "-".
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

			if (list.get(position).getYoy().equals("-")) {
				holder.YOY.setText(list.get(position).getYoy());
			} else {
				holder.YOY.setText(list.get(position).getYoy() + "%");
			}
			if (list.get(position).getMom().equals("-")) {
				holder.MOM.setText(list.get(position).getMom());
			} else {
				holder.MOM.setText(list.get(position).getMom() + "%");
			}

			holder.year_basis.setText(list.get(position).getLastYear());
			holder.link_relative_ratio.setText(list.get(position).getLastMonth());

			// The three order columns are only made visible here, for the order-query endpoint;
			// this branch has no matching else.
			if (url.endsWith("/business/getOrderQuery")) {
				holder.as_of_last_month_delivery_order.setVisibility(View.VISIBLE);
				holder.as_of_last_month_delivery_order_unsubscribe_this_month.setVisibility(View.VISIBLE);
				holder.the_cumulative_effective_order.setVisibility(View.VISIBLE);
				holder.as_of_last_month_delivery_order.setText(list.get(position).getLastMonthUndelivered());
				holder.as_of_last_month_delivery_order_unsubscribe_this_month.setText(list.get(position).getMonthUndelivered());
				holder.the_cumulative_effective_order.setText(list.get(position).getSumValid());
				holder.itemLine1.setVisibility(View.VISIBLE);
				holder.itemLine2.setVisibility(View.VISIBLE);
				holder.itemLine3.setVisibility(View.VISIBLE);
			}

			// The underline marks the name as tappable; its parent layout receives the tap.
			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.brand.getPaint().setAntiAlias(true);
			// The listener captures this position and, on tap, copies the row's area, area code,
			// brand code and brand name into the shared fields that the popup items later send.
			holder.layout_brand.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) { // 点击品牌 弹出下钻选项
					area = list.get(position).getArea();
					areaCode = list.get(position).getAreaCode();
					mBrandPChangeCode = list.get(position).getBrandCode() ;
					brandChange = list.get(position).getBrand();
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					// A "DPCA" row hides the series and area items, so only the chart items
					// remain. Tapping the row whose popup opened last toggles the popup; tapping
					// another row moves it. The popup is placed 40 px above the row's screen
					// position, and for other rows also 10 px to the left.
					if (mBrandPChangeCode.equals("DPCA")) {
						tx_audi.setVisibility(View.GONE);
						tx_area.setVisibility(View.GONE);
						if (mPosition == position) {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
								} else {
									pop.showAtLocation(v, 0, location[0], location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, 0, location[0], location[1] - 40);
							}
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, 0, location[0], location[1] - 40);
								} else {
									pop.showAtLocation(v, 0, location[0], location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, 0, location[0], location[1] - 40);
							}
							mPosition = position;
						}
					} else {
						tx_audi.setVisibility(View.VISIBLE);
						tx_area.setVisibility(View.VISIBLE);
						if (mPosition == position) {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
								} else {
									pop.showAtLocation(v, 0, location[0] - 10, location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, 0, location[0] - 10, location[1] - 40);
							}
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, 0, location[0] - 10, location[1] - 40);
								} else {
									pop.showAtLocation(v, 0, location[0] - 10, location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, 0, location[0] - 10, location[1] - 40);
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
	 * listview 控件的缓存类
	 */

	public final class ViewHolder {
		public TextView itemLine1;
		public TextView ytd;
		public RelativeLayout layout_brand;
		public TextView as_of_last_month_delivery_order, as_of_last_month_delivery_order_unsubscribe_this_month, the_cumulative_effective_order;
		public TextView brand;
		public TextView day_cumulative;
		public TextView month_to_date;
		public TextView YOY;
		public TextView MOM;
		public TextView year_basis;
		public TextView link_relative_ratio;
		public TextView itemLine2;
		public TextView itemLine3;
	}

	private boolean isStop = false;
	/**
	 * Built from the tapped cell as zero-padded yyyy-MM-dd; stays null until a cell is tapped,
	 * which makes the apply button do nothing.
	 */
	private String selectTime; // 获取选择的时间 年月日 格式
	/**
	 * Grid position of the last tapped cell, used to re-select it when the saved calendar is
	 * reopened.
	 */
	private int mSelectNum = 0;
	/**
	 * Set once a picked date has been applied; the time click then reuses timePop instead of
	 * building a new popup.
	 */
	private boolean ischang = false;

	/**
	 * Inflates the calendar layout, wraps it in a new timePop kept for reopening, and also shows
	 * this instance with the same view at the centre of the screen. The buttons and background
	 * touch dismiss both windows.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("static-access")
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);

			timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			currentMonth = (TextView) view.findViewById(R.id.currentMonth);
			// Resets the offsets so the calendar opens on the month of year_c and month_c, which
			// onClick has just parsed.
			jumpMonth = 0;
			jumpYear = 0;
			// Must exist before addGridView, whose touch listener forwards every grid touch to it.
			gestureDetector = new GestureDetector(mContext, new MyGestureListener());
			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			// Removing all views leaves the flipper with exactly the one grid added below.
			flipper.removeAllViews();
			calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);

			addGridView();
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			gridView.setAdapter(calV);
			flipper.addView(gridView, 0);
			addTextToTopTextView(currentMonth);
			// 显示当天日期
			TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
			popupwindow_calendar_today.setText(day);

			// 设置弹框样式
			// 设置弹框宽度
			this.setWidth(LayoutParams.MATCH_PARENT);
			// 设置弹框高度
			this.setHeight(LayoutParams.MATCH_PARENT);
			// 背景
			this.setBackgroundDrawable(new BitmapDrawable());
			// 使其聚集
			this.setFocusable(true);
			// 设置允许在外点击消失
			this.setOutsideTouchable(true);
			this.setContentView(view);
			// 居中弹出
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			this.update();

			// Any touch that reaches the root view, rather than being consumed by the grid or a
			// button, closes both windows.
			view.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					timePop.dismiss();
					return true;
				}
			});

			Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
			Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);

			// Only closes both windows; the picked date is not applied.
			popupwindow_calendar_bt_enter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					timePop.dismiss();
				}
			});

			// This button applies the picked date: it closes both windows, refetches the table for
			// selectTime and shows it in the time label.
			popupwindow_calendar_bt_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					timePop.dismiss();

					// 按选择的时间刷新数据
					if (null != selectTime) {
						String[] split = selectTime.split("-");
						time = split[0] + split[1] + split[2];
						dismiss();
						showProgressDialog();
						activitytime = selectTime;
						sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, brandCode, type);
						tv_time.setText(activitytime);
						ischang = true;
					}

				}
			});

			// 跳回当天所在月份
			view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpMonth = 0;
					year_c = Integer.parseInt(year);
					month_c = Integer.parseInt(month);
					day_c = Integer.parseInt(day);
					calV = new CalendarAdapter(mContext, getResources(), Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
					gridView.setAdapter(calV);
					addTextToTopTextView(currentMonth);
				}
			});

		}
	}

	/**
	 * 手势监听
	 */
	private class MyGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
			if (e1.getX() - e2.getX() > 120) {
				// 向左滑动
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

	// 跳入下个月
	private void enterNextMonth(int gvFlag) {

		Log.d(TAG, "enterNextMonth");
		addGridView(); // 添加一个gridView
		jumpMonth++; // 下一个月
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 移动到下一月后，将当前月显示在头标题中
		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);

	}

	// 跳入上个月
	private void enterPrevMonth(int gvFlag) {

		Log.d(TAG, "enterPrevMonth");
		addGridView(); // 添加一个gridView
		jumpMonth--; // 上一个月
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 移动到上一月后，将当前月显示在头标题中
		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);

	}

	/**
	 * 将当前显示的年月设置到标题中
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		/** 保存(年-月)信息 */
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	@SuppressWarnings("deprecation")
	private void addGridView() {
		Log.d(TAG, "addGridView");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 取得屏幕的宽度和高度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();

		gridView = new GridView(this);
		gridView.setNumColumns(7); // 设置每行的列数
		gridView.setColumnWidth(40); // 设置列的宽度
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH); // 设置列的样式
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
		}
		gridView.setBackground(res.getDrawable(R.drawable.c3));
		gridView.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除gridView选中背景
		gridView.setVerticalSpacing(1); // 垂直间隔
		gridView.setHorizontalSpacing(1); // 水平间隔
		gridView.setOnTouchListener(new OnTouchListener() {
			// 将gridview中的触摸事件回传给gestureDetector
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// Only positions within this window are accepted; with startPosition 10 and
				// endPosition 40, position 3 passes (3 + 7 = 10), position 33 passes (33 ≤ 33) and
				// 34 is ignored.
				if (startPosition <= position + 7 && position <= endPosition - 7) {
					// Keeps the part before the first "." of the clicked cell's text as the day.
					String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					// 拼接选择的时间
					if (scheduleMonth.length() > 1) {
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
					Toast.makeText(CueAnalysisActivity.this, scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
					calV.isChangeItem(true);
					calV.setSelectItem(position);
					calV.notifyDataSetChanged();
					mSelectNum = position;
					new ColorDrawable(Color.rgb(23, 126, 214));
				}

			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * 发出数据请求
	 * 
	 * @param userId
	 * @param brand
	 * @param lgparam
	 * @param date
	 * @param area
	 */
	private void sentRefrushDataRequest(String userId, LgParamBean lgparam, String date, String area, String brand, String type) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgparam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);
		SentRequest sentRequest;
		if (isNewOrders) {
			url = "https://mobile-office.example/business/getOrderQuery";
			sentRequest = new SentRequest(volleyBillingDataResponseContent, url, map);
		} else if (isCueAnalysis) {
			url = "https://mobile-office.example/business/getCule";
			sentRequest = new SentRequest(volleyBillingDataResponseContent, url, map);
		} else if (isBillingData) {
			map.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
			url = "https://mobile-office.example/business/getInvoice";
			sentRequest = new SentRequest(volleyDeliveryDataResponseContent, url, map);
		} else if (isDeliveryData) {
			map.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
			url = "https://mobile-office.example/business/getDelivery";
			sentRequest = new SentRequest(volleyDeliveryDataResponseContent, url, map);
		} else if (isDotStock) {
			url = "https://mobile-office.example/business/getPointInventory";
			sentRequest = new SentRequest(volleyDotStockResponseContent, url, map);
		} else {
			sentRequest = new SentRequest(volleyBillingDataResponseContent, url, map);
		}
		sentRequest.send();
	}

	/**
	 * 区域
	 * 
	 * @param userId
	 * @param brand
	 * @param lg_param
	 */
	private void sendArea(String userId, String brand, LgParamBean lg_param) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("brand", brand);
		map.put("lgParam", lg_param.getLgParam());
		SentRequest sentRequest = new SentRequest(volleyAreaResponseContent, "https://mobile-office.example/business/getAreaList", map);
		sentRequest.send();
	}

	/**
	 * 发出数据请求
	 * 
	 * @param userId
	 * @param brand
	 * @param lgparam
	 * @param date
	 * @param area
	 */
	private void sentDataRequest(String userId, LgParamBean lgparam, String date, String area, String brand, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgparam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);
		SentRequest sentRequest = new SentRequest(volleyBillingAudiDataResponseContent, url, map);
		sentRequest.send();
	}

	// 月度趋势图数据回调
	VolleyResponseContent volleyMonthChartdataResponseContent = new VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
				if (businessData != null) {
					System.out.println(result.getData() + ":--------------result.getData()");
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("bundle", bundle);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("area", area);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("isMonth", isMonth);
					intent.putExtra("target", CommonString.CUEANALYSIS);
					startActivity(intent);
					System.out.println(businessData.getArray() + ":businessData.getDeliveryInfoList()");
					System.out.println(CommonString.deliveryAreaList + ":CommonString.deliveryAreaList");
				} else {
					Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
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
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};

	// 趋势图数据回调
	VolleyResponseContent volleyBillingChartdataResponseContent = new VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
				if (businessData != null) {
					System.out.println(result.getData() + ":--------------result.getData()");
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("area", area);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("bundle", bundle);
					intent.putExtra("isWeek", isWeek);
					intent.putExtra("target", CommonString.CUEANALYSIS);
					startActivity(intent);
					System.out.println(businessData.getArray() + ":businessData.getDeliveryInfoList()");
					System.out.println(CommonString.deliveryAreaList + ":CommonString.deliveryAreaList");
				} else {
					Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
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
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};

	// 开票/交付数据请求回调
	VolleyResponseContent volleyDeliveryDataResponseContent = new VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(), DeliveryDataInfo.class);
				if (businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", mAreaCode);
					intent.putExtra("time", activitytime);
					intent.putExtra("bundle", bundle);
					intent.putExtra("url", url);
					intent.putExtra("area", area);
					intent.putExtra("isSwitch", true);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("areaCode", mAreaCode);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", true);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					intent.putExtra("updTime", updTime);
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
					startActivity(intent);
				}
				dismissProgressDialog();
			} else {
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
				return;
			}
			dismissProgressDialog();
			// finish() runs for every 200 response that reaches this method; a non-200 code returns
			// above and keeps this screen.
			finish();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			// Stops the pull-to-refresh spinner, since this callback also answers tab-started
			// refreshes.
			mSwipeLayout.setRefreshing(false);
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};

	// 网点库存请求回调
	VolleyResponseContent volleyDotStockResponseContent = new VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(), InternalInventoryInfo.class);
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
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("url", url);
					intent.putExtra("area", area);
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
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("url", url);
					intent.putExtra("time", activitytime);
					intent.putExtra("isSwitch", true);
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
			// As with billing and delivery, this screen closes after any 200 answer that reaches
			// responseSuccess.
			finish();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}

	};

	// 下拉刷新网络请求回调
	VolleyResponseContent volleyBillingDataResponseContent = new VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
				deliveryData = businessData;
				if (businessData != null) {

					updTime = businessData.getUpdTime();
					if (list != null) {
						// Clears the old list before the field is replaced.
						list.clear();
					}
					tv_updTime.setText(updTime);
					deliveryData = businessData;
					list = businessData.getArray();
					myAdapter = new MyAdapter(mContext);
					myAdapter.notifyDataSetChanged();
					cue_analysis_listview.setAdapter(myAdapter);
					invis.setVisibility(View.VISIBLE);
					tv_errMsg.setVisibility(View.GONE);
					tv_updTime.setVisibility(View.VISIBLE);
				} else {
					invis.setVisibility(View.GONE);
					tv_errMsg.setVisibility(View.VISIBLE);
					tv_updTime.setVisibility(View.GONE);
					CommonUtils.dealResponseError(mContext, result);
				}
				mSwipeLayout.setRefreshing(false);
			} else {
				mSwipeLayout.setRefreshing(false);
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			mSwipeLayout.setRefreshing(false);
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};

	// 用来临时保存选定的值
	private boolean isChangeSelect = false;
	private int mSelect = 0;

	/**
	 * 下钻区域回调
	 */
	VolleyResponseContent volleyAreaResponseContent = new VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(result.getData(), AreaInfoBean.class);

				for (AreaList areaList : areaInfo.getAreaList()) {

					if (mBrandPChangeCode.equals(areaList.getAreaCode())) {
						area = areaList.getAreaAbbreviation();
					}
				}
				dismissProgressDialog();
				if (mAudiFlag) {
					sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode, "2");
				} else {
					sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode, "1");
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
		}
	};

	/**
	 * 下钻数据回调
	 */
	VolleyResponseContent volleyBillingAudiDataResponseContent = new VolleyResponseContent() {
		// This field hides the activity's updTime, so the outer value is never changed here; the
		// branch for an unparseable body sends whatever the last successful answer stored, or null
		// before any.
		private String updTime;

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
				if (businessData != null) {
					updTime = businessData.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					System.out.println(areaInfo + ":areaInfo");
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, AreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("mAudiFlag", mAudiFlag);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("brandAudi", brandChange);
					intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					intent.putExtra("updTime", updTime);
					startActivity(intent);

				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, AreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", area);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("time", activitytime);
					intent.putExtra("mAudiFlag", mAudiFlag);
					intent.putExtra("brandAudi", brandChange);
					intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					startActivity(intent);
				}
				dismissProgressDialog();
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};
}
