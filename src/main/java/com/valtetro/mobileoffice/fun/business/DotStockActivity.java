/*
 * Shows an inventory table received through the launching intent and lets the user reload it,
 * switch it between production and invoice data, pick a date in a calendar popup, drill into rows,
 * or jump to sibling report screens. Click handlers read and write shared fields: activitytime and
 * splits, brandCode, type, dataType, areaCode, mBrandPChangeCode and the is* tab flags. The
 * request builders and the Volley response callbacks then read those same fields. Each request
 * builder fills a parameter map and sends it through SentRequest. Its callback parses the JSON
 * with GsonUtility and either refreshes the list in place or starts another activity with the
 * current selection as extras. onClick re-parses activitytime into splits before any case runs, so
 * every request built from splits uses the currently selected date.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One onClick dispatches taps on every clickable view here, including the views inside the row
 * popup, and onRefresh serves both the pull-down gesture and the linkage tabs. The JELLY_BEAN
 * target matches the View.setBackground calls used on the calendar grid, which need API 16.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockActivity extends BusinessBaseActivity implements
		OnClickListener,SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Error panel shown in place of the table whenever there is no list to display, both at
	 * start-up and after an empty refresh.
	 */
	private RelativeLayout tv_errMsg;
	/**
	 * tx_audi and tx_area live in the row popup and start the two drill-downs. tx_production and
	 * tx_invoice are the toggle that sets dataType to "0" or "1". tv_updTime shows the data's
	 * update time.
	 */
	private TextView tx_audi, tx_area, tx_production, tx_invoice,
			tv_updTime;
	private Resources res;
	private Context mContext;
	private TextView stock_brand;
	/**
	 * activitytime is the selected date as three dash-separated parts and is split on "-" before
	 * every request. url is the inventory endpoint from the intent, but linkage requests overwrite
	 * it. areaPCode holds the parent code of the clicked area and is forwarded on drill-down.
	 */
	private String updTime = "", area, activitytime, url,
			brandAudi, brandCode, str = "", areaPCode;
	/**
	 * Row action popup and its inflated content, built once in initPopupWindow and reused for
	 * every row.
	 */
	View view;
	PopupWindow pop;
	private String title;
	private SwipeRefreshLayout mSwipeLayout;
	private String[] split2s;
	/**
	 * isSwitch decides whether the linkage tab bar is visible and is forwarded to the drill-down
	 * screen.
	 */
	private boolean isSwitch, isChangeSelect = false;

	/**
	 * Data set currently shown. Null means nothing to chart, so the distribution curve button then
	 * shows an error toast instead of opening.
	 */
	private InternalInventoryInfo deliveryData;
	/**
	 * brandInfo2 and areaInfo2 come from the intent bundle and are forwarded to every next screen.
	 * A successful area-list response replaces areaInfo2.
	 */
	private BrandInfo brandInfo2;
	private AreaInfoBean areaInfo2;
	private TextView stock_title;
	private LinearLayout invis;
	private TextView tv_time;

	// 取出信息为list结构
	private ArrayList<InternalInventoryInfo.InternalInventory> list;
	/**
	 * mAudiFlag is true for the series drill and false for the area drill; after an area list
	 * returns it picks type "2" or "1". mIschangeFlag is true when the screen opened with brand
	 * code "DPCA" and is forwarded under the "mAudiFlag" key.
	 */
	private boolean mAudiFlag, mIschangeFlag;
	private ListView stock_listview, delivery_listview;
	/**
	 * Area code from the intent, used by every refresh of this screen as opposed to drill-downs.
	 */
	private String mAreaCode;
	/**
	 * Area code of the row last tapped, used as the area parameter of drill-down and trend
	 * requests.
	 */
	private String areaCode;
	/**
	 * Brand code of the row last tapped. It decides whether the popup offers drill-downs and is
	 * sent as the brand of drill and trend requests.
	 */
	private String mBrandPChangeCode;
	private MyAdapter myAdapter;
	private TextView tv_delivery_data,tv_billing_data;
	/**
	 * Day picked in the calendar, zero-padded to four-two-two digits with dashes. It stays null
	 * until a grid cell is clicked and is applied only when the popup's confirming button runs.
	 */
	private String selectTime;

	// 日历相关
	public DotStockActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before setContentView so the first layout pass already has no
		// status bar.
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_dotstock);
		res = getResources();
		mContext = this;
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// Registers this activity with a shared list so it can be closed together with others
		// later.
		ActivityRemoveUtils.getInstence().addActivity(this);//记录activity

		
		// Without a bundle, or without businessData in it, list stays null and init shows the
		// error panel instead of the table.
		Bundle bundle = intent.getBundleExtra("bundle");
		System.out.println(deliveryData + ":businessData");
		if (bundle != null) {
			brandInfo2 = (BrandInfo) bundle.getSerializable("brandInfo");
			areaInfo2 = (AreaInfoBean) bundle.getSerializable("areaInfo");
			deliveryData = (InternalInventoryInfo) bundle
					.getSerializable("businessData");
			if(deliveryData != null){
				updTime = deliveryData.getUpdTime();
				list = deliveryData.getArray();
			}
			
		}
		// activitytime must have three dash-separated parts; onClick, onRefresh and the production
		// and invoice toggles all index splits[0..2].
		activitytime = intent.getStringExtra("time");
		System.out.println(activitytime + ":activitytime");
		url = intent.getStringExtra("url");
		brandAudi = intent.getStringExtra("brandAudi");
		brandCode = intent.getStringExtra("brandCode");
		isSwitch = intent.getBooleanExtra("isSwitch", false);
		// The "brandCode" extra must be present. "DPCA" selects type "2" and the
		// unified-national-price label; any other code selects type "1" and shows the "area"
		// extra.
		if (brandCode.equals("DPCA")) {
			area = getResources().getString(R.string.unified_national_price);
			type = "2";
			mIschangeFlag = true;
		} else {
			type = "1";
			area = intent.getStringExtra("area");
			mIschangeFlag = false;
		}
		
		mAreaCode = intent.getStringExtra("areaCode");
		stock_title = (TextView) findViewById(R.id.stock_title);
		// The title is applied only when it differs from the empty string; otherwise the layout's
		// own text stays.
		if (!"".equals(title)) {
			stock_title.setText(title);
		}
		// init reads area, brandAudi, activitytime, list and deliveryData, so it must run after
		// the intent has been read. The popup views are bound next and are first used when a row
		// is tapped.
		init();

		initPopupWindow();

		String timeNow = getTimeNow();
		String[] split = timeNow.split(":");
		Integer.parseInt(split[0]);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		recordUserAction(CommonString.USER_ID,"B0006E");
	}

	/**
	 * 初始化 跳出信息
	 */
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
		pop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView tx_month_tendency_chart = (TextView) view
				.findViewById(R.id.tx_month_tendency_chart);
		TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
		tx_tendency_chart.setOnClickListener(this);
		// Area drill starts visible; each row tap sets the visibility of both drill options for
		// that row.
		tx_area.setVisibility(View.VISIBLE);
		tx_area.setOnClickListener(this);
		tx_audi.setOnClickListener(this);
		tx_month_tendency_chart.setOnClickListener(this);
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * 获取时间
	 * 
	 * @return
	 */
	private String getTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

	/**
	 * 初始化页面
	 */
	private void init() {

		RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
		im_help.setOnClickListener(this);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.stock_back);
		back.setOnClickListener(this);
		RelativeLayout ib_stock_back = (RelativeLayout) findViewById(R.id.ib_stock_back);
		ib_stock_back.setOnClickListener(this);
		TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
		im_distribution_curve.setOnClickListener(this);
		tv_updTime = (TextView) findViewById(R.id.tv_updTime);
		RelativeLayout stock_area = (RelativeLayout) findViewById(R.id.stock_area);

		RelativeLayout stock_audi = (RelativeLayout) findViewById(R.id.stock_audi);

		stock_audi.setOnClickListener(this);
		TextView tx_dot_area = (TextView) findViewById(R.id.tx_dot_area);
		tx_dot_area.setText(area);
		tx_dot_area.setTextColor(res.getColor(R.color.text_gray));
		TextView stock_new_stork = (TextView) findViewById(R.id.stock_new_stork);
		stock_new_stork.setText(res.getString(R.string.dot_stock));
		stock_brand = (TextView) findViewById(R.id.stock_brand);
		RelativeLayout stock_time = (RelativeLayout) findViewById(R.id.stock_time);
		stock_time.setOnClickListener(this);
		TextView dot_brand = (TextView) findViewById(R.id.dot_brand);
		dot_brand.setText(brandAudi);
		dot_brand.setTextColor(res.getColor(R.color.text_gray));
		// Paint.setFlags replaces all paint flags, which clears anti-aliasing, so the next line
		// turns it back on. The same pair is used for tv_time and for each row's brand text.
		dot_brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		dot_brand.getPaint().setAntiAlias(true);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(activitytime);
		tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_time.getPaint().setAntiAlias(true);

		// 生产
		tx_production = (TextView) findViewById(R.id.tx_production);
		// 发票
		tx_invoice = (TextView) findViewById(R.id.tx_invoice);
		// Production is preselected to match the default dataType "0" used by the first refresh.
		tx_production.setSelected(true);
		tx_production.setOnClickListener(this);
		tx_invoice.setOnClickListener(this);
		// 切换layout
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_change);
		// With no data set there is no update time to show, so the label is hidden rather than
		// left blank.
		if (deliveryData == null) {
			tv_updTime.setVisibility(View.GONE);
		} else {
			tv_updTime.setText(updTime);
		}
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		// Colours cycled by the pull-to-refresh spinner; onRefresh starts the reload and the
		// callbacks stop the spinner.
		mSwipeLayout
				.setColorScheme(android.R.color.holo_blue_bright,
						android.R.color.holo_green_light,
						android.R.color.holo_orange_light,
						android.R.color.holo_red_light);
		stock_listview = (ListView) findViewById(R.id.stock_listview);

		invis = (LinearLayout) findViewById(R.id.invis);

		// A null list hides the table and shows the error panel. A non-null but empty list gets an
		// adapter and simply shows no rows.
		if (list == null) {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		} else {
			myAdapter = new MyAdapter(this);
			stock_listview.setAdapter(myAdapter);
		}
		// The coefficient header and its divider are hidden on this screen.
		TextView stock_value_of_inventory_coefficient = (TextView) findViewById(R.id.stock_value_of_inventory_coefficient);
		stock_value_of_inventory_coefficient.setVisibility(View.GONE);
		TextView stock_value_of_inventory_line = (TextView) findViewById(R.id.stock_value_of_inventory_line);
		stock_value_of_inventory_line.setVisibility(View.GONE);

		// Builds the fragment argument by joining two stored preference values, each defaulting to
		// "-1" when missing, and passes it under "key".
		String userName = (String) SharedPreferencesUtils.getParam(this,
				CommonString.LOGINUSERNAME, "-1")
				+ (String) SharedPreferencesUtils.getParam(this,
						CommonString.USERNAME, "-1");
		Fragment contentFragment = new ContentFragment();
		Bundle bundleChart = new Bundle();
		bundleChart.putString("key", userName);
		contentFragment.setArguments(bundleChart);
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.layout_business, contentFragment).commit();
		LinearLayout layout_linkage = (LinearLayout) findViewById(R.id.layout_linkage);
		tv_billing_data = (TextView) findViewById(R.id.tv_billing_data);
		tv_delivery_data = (TextView) findViewById(R.id.tv_delivery_data);
		tv_cue_analysis = (TextView) findViewById(R.id.tv_cue_analysis);
		tv_new_orders = (TextView) findViewById(R.id.tv_new_orders);
		tv_dot_stock = (TextView) findViewById(R.id.tv_dot_stock);
		// The linkage bar appears only when the caller asked for it, and the current tab is
		// coloured orange to mark it.
		if (isSwitch) {
			layout_linkage.setVisibility(View.VISIBLE);
			tv_dot_stock.setTextColor(res.getColor(R.color.tv_orange));
		}

		// Listeners are attached even while the bar is hidden, because hidden views receive no
		// taps.
		tv_billing_data.setOnClickListener(this);
		tv_delivery_data.setOnClickListener(this);
		tv_cue_analysis.setOnClickListener(this);
		tv_new_orders.setOnClickListener(this);
		tv_dot_stock.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (CommonString.isHomeBack == true) {
			showProgressDialog();
			sentRefrushDataRequest(CommonString.USER_ID,
					CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
					"QG", "DPCA", "2", dataType);
			brandCode ="DPCA";
			CommonString.isHomeBack = false;
		} 
	}

	/**
	 * Any touch that no child view consumed closes the row popup.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Sent to the distribution curve screen. It becomes false the first time that button is used
	 * with brand "DPCA" or mIschangeFlag, and nothing sets it back to true.
	 */
	private boolean flag = true;

	// 首先分别取出时间数据（格式：xxxx-xx-xx）的年（year_c）、月（month_c）、日（day_c）
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	private TextView currentMonth = null;
	/**
	 * Both offsets are static, so they are shared by all instances of this activity. Each new
	 * calendar popup and each reuse after a confirmed date resets them to 0.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	/**
	 * Selected year, month and day, re-parsed from splits at the start of every onClick. The
	 * calendar opens on this month.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Today's date and its parts, unpadded, filled by the constructor. The today button in the
	 * calendar uses them.
	 */
	private String currentDate = "";
	private String year, month, day;
	private int gvFlag = 0;// 每次添加gridview到viewflipper中时给的标记
	/**
	 * Full-screen popup built in the PopupWindows constructor around the calendar view. It stays
	 * null until the calendar is first opened, and only the reuse path in onClick shows it.
	 */
	private PopupWindow timePop;

	private int mSeclect = 0;
	/**
	 * The three parts of activitytime. Every request joins them with no separator, giving an
	 * eight-digit year-month-day parameter when activitytime is zero-padded.
	 */
	private String[] splits;

	@Override
	public void onClick(final View v) {
		// A null activitytime keeps the previous splits, so the parsing below relies on a date
		// having been set before.
		if(activitytime !=null){
			splits = activitytime.split("-");
		}
		
		year_c = Integer.parseInt(splits[0]);
		month_c = Integer.parseInt(splits[1]);
		day_c = Integer.parseInt(splits[2]);

		Intent intent = new Intent();
		// All linkage flags are cleared on every click, so only the tapped tab's flag is true when
		// sentRefrushDataRequest reads them. Production, invoice and calendar reloads therefore
		// take the default inventory branch.
		isBillingData = false;
		isDeliveryData = false;
		isCueAnalysis = false;
		isNewOrders = false;
		isDotStock = false;
		switch (v.getId()) {
		case R.id.im_help:
			showTicketBasicInfo();
		
			break;
		// Opens the distribution curve only when a data set is loaded and forwards that set with
		// the current date, area, brand label and flag.
		case R.id.im_distribution_curve:
			pop.dismiss();
			if (deliveryData == null) {
				Toast.makeText(mContext,
						res.getString(R.string.distribution_curve_erro),
						Toast.LENGTH_LONG).show();
			} else {
				if(brandCode.equals("DPCA") || mIschangeFlag){
					flag = false;
				}
						
				intent.setClass(this, DistributionCurveActivity.class);
				Bundle bundleChart = new Bundle();
				bundleChart.putSerializable("businessData", deliveryData);
				intent.putExtra("title", title);
				intent.putExtra("bundle", bundleChart);
				intent.putExtra("activitytime", activitytime);
				intent.putExtra("area", area);
				intent.putExtra("brandAudi", brandAudi);
				intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
			break;
		// Linkage tabs set one flag and a title, then reuse onRefresh. The flag decides which
		// endpoint and callback are used, and the callback opens the matching screen and closes
		// this one.
		case R.id.tv_billing_data:
			isBillingData = true;
			isSwitch = true;
			title = res.getString(R.string.billing_data);
			onRefresh();
			break;
		case R.id.tv_delivery_data:
			isDeliveryData = true;
			isSwitch = true;
			title = res.getString(R.string.delivery_data);
			onRefresh();
			break;
		case R.id.tv_cue_analysis:
			isCueAnalysis = true;
			isSwitch = true;
			title = res.getString(R.string.cue_analysis);
			onRefresh();
			break;
		case R.id.tv_new_orders:
			isNewOrders = true;
			isSwitch = true;
			title = res.getString(R.string.new_orders);
			onRefresh();
			break;
		case R.id.tv_dot_stock:
			title = res.getString(R.string.dot_stock);
			isSwitch = true;
			isDotStock = true;
			onRefresh();
			break;
		case R.id.stock_back:// 返回上一页 图标
			recordUserAction(CommonString.USER_ID,"B0006E");
			pop.dismiss();
			finish();
			break;
		// First use builds a new calendar. After a date was confirmed, the old popup is reshown on
		// the selected month with the last clicked cell re-highlighted. Otherwise a fresh calendar
		// is built on each tap.
		case R.id.stock_time:
			pop.dismiss();

			if (timePop == null) {
				new PopupWindows(this, v);
			} else if (ischang == true) {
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
			System.out.println("选择时间");
			break;
		// Production sets dataType "0" and invoice sets "1". The toggle flips before the reload so
		// the selection matches the request being sent.
		case R.id.tx_production:
			showProgressDialog();
			dataType = "0";
			tx_production.setSelected(true);
			tx_invoice.setSelected(false);
			 splits = activitytime.split("-");
			sentRefrushDataRequest(CommonString.USER_ID,
					CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
					mAreaCode, brandCode, type, dataType);
			break;
		case R.id.tx_invoice:
			showProgressDialog();
			dataType = "1";
			tx_production.setSelected(false);
			tx_invoice.setSelected(true);
			splits = activitytime.split("-");
			sentRefrushDataRequest(CommonString.USER_ID,
					CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
					mAreaCode, brandCode, type, dataType);

			break;
		// Series drill. For brand "DPCA" the area list is fetched first, and its callback sends
		// the drill request with type "2". Any other brand first looks up the clicked area's
		// parent code in areaInfo2, where the last match wins, and then sends type "2" directly.
		case R.id.tx_audi:
			System.out.println("按车系下钻");
			pop.dismiss();
			mAudiFlag = true;
			showProgressDialog();
			if (brandCode.equals("DPCA")) {
				sendArea(CommonString.USER_ID, mBrandPChangeCode,
						CommonString.LG_PARAM);
				areaPCode = "";
			} else {
				for (int i = 0; i < areaInfo2.getAreaList().size(); i++) {
					if(areaCode.equals(areaInfo2.getAreaList().get(i).getAreaCode())){
						areaPCode =	areaInfo2.getAreaList().get(i).getAreaParentCode();
					}
				}
				sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2], areaCode,
						mBrandPChangeCode, "2", dataType);
			}
		

			break;
		// Area drill, the same flow as the series drill but with type "1"; mAudiFlag false makes
		// the area-list callback choose "1" as well.
		case R.id.tx_area:
			pop.dismiss();
			mAudiFlag = false;
			showProgressDialog();
			if (brandCode.equals("DPCA")) {
				sendArea(CommonString.USER_ID, mBrandPChangeCode,
						CommonString.LG_PARAM);
				areaPCode = "";
			} else {
				for (int i = 0; i < areaInfo2.getAreaList().size(); i++) {
					if(areaCode.equals(areaInfo2.getAreaList().get(i).getAreaCode())){
						areaPCode =	areaInfo2.getAreaList().get(i).getAreaParentCode();
						
					}	
				}
				sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2], areaCode,
						mBrandPChangeCode, "1", dataType);
			}
			System.out.println("按区域下钻");
			break;
		// 月趋势图
		case R.id.tx_month_tendency_chart:
			pop.dismiss();
			System.out.println("趋势图");
			showProgressDialog();
			sendMonthTendencyChartdata(CommonString.USER_ID,
					CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
					areaCode, mBrandPChangeCode, "4",dataType);
			break;
		// 日趋势图
		case R.id.tx_tendency_chart:
			pop.dismiss();
			System.out.println("趋势图");
			showProgressDialog();
			sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM,
					splits[0] + splits[1] + splits[2], areaCode,
					mBrandPChangeCode, "3",dataType);
			break;
		default:
			break;
		}
	}

	/**
	 * 日趋势图
	 */
	private void sendTendencyChartdata(String userId, LgParamBean lgParam,
									   String date, String area, String brand,String type,String dataType) {
		Map<String, String> btsParams = new HashMap<String, String>();
		btsParams.put("userId", userId);
		btsParams.put("lgParam", lgParam.getLgParam());
		btsParams.put("date", date);
		btsParams.put("area", area);
		btsParams.put("brand", brand);
		btsParams.put("type", type);
		btsParams.put("dataType",dataType);

		SentRequest request = new SentRequest(
				volleyBillingChartdataResponseContent,
				"https://mobile-office.example/app/business/getPointInventory",
				btsParams);
		request.send();
	}

	/**
	 * 月趋势图
	 * 
	 * @param userId
	 * @param lgParam
	 * @param date
	 * @param area
	 * @param brand
	 */
	private void sendMonthTendencyChartdata(String userId,
											LgParamBean lgParam, String date, String area, String brand,String type,String dataType) {
		Map<String, String> btsParams = new HashMap<String, String>();

		btsParams.put("userId", userId);
		btsParams.put("lgParam", lgParam.getLgParam());
		btsParams.put("date", date);
		btsParams.put("area", area);
		btsParams.put("brand", brand);
		btsParams.put("type", type);
		btsParams.put("dataType",dataType);

		SentRequest request = new SentRequest(volleyChartdataResponseContent,
				"https://mobile-office.example/app/business/getPointInventory",
				btsParams);
		showProgressDialog();
		request.send();
	}

	/**
	 * Requests the area list for the tapped row's brand. Its callback continues the drill-down
	 * with the stored splits, areaCode and mAudiFlag.
	 */
	private void sendArea(String userId, String brand, LgParamBean lgParam) {
		Map<String, String> btsParams = new HashMap<String, String>();
		btsParams.put("userId", userId);
		btsParams.put("brand", brand);
		btsParams.put("lgParam", lgParam.getLgParam());

		SentRequest request = new SentRequest(volleyAreaResponseContent,
				"https://mobile-office.example/app/business/getAreaList", btsParams);
		request.send();
	}

	/*
	 * 按车型下钻发送请求
	 */
	private void sentDataRequest(String userId, LgParamBean lgParam,
			String date, String area, String brand,String type,String dataType) {

		Map<String, String> btsParams = new HashMap<String, String>();
		btsParams.put("userId", userId);
		btsParams.put("lgParam", lgParam.getLgParam());
		btsParams.put("date", date);
		btsParams.put("area", area);
		btsParams.put("brand", brand);
		btsParams.put("type", type);
		btsParams.put("dataType",dataType);
		SentRequest request = new SentRequest(
				volleyBillingAudiDataResponseContent,
				"https://mobile-office.example/app/business/getPointInventory", btsParams);
		request.send();

	}

	@SuppressWarnings("deprecation")
	private class MyGestureListener extends SimpleOnGestureListener {
		@Override
		// 用户按下滑动距离e1 e2 x轴滑动的速度   y轴滑动的速度
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean isFling = false;
			// This local is always 0, so each new grid goes in at index 1 and the old one at index
			// 0 is removed afterwards.
			int gvFlag = 0;

			if (e1.getX() - e2.getX() > 120) { // 向左滑动
				enterNextMonth(gvFlag);
				isFling = true;
			} else if (e1.getX() - e2.getX() < -120) { // 向右滑动
				enterPrevMonth(gvFlag);
				isFling = true;
			}
			return isFling;
		}

	}

	/**
	 * 向右滑动加载前一月数据
	 * 
	 * @param gvFlag
	 */
	private void enterPrevMonth(int gvFlag) { // 向右滑动,跳前一月，（判断上一个月，文字、数字）
		addGridView(); // 添加一个gridView

		jumpMonth--; // 上一个月

		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 这里没有给调用前一个月 时做一定限制

		flipper.addView(gridView, gvFlag + 1);

		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}

	/**
	 * 向左滑动加载下一月数据
	 * 
	 * @param gvFlag
	 */
	private void enterNextMonth(int gvFlag) { // 跳后一月
		addGridView(); // 添加一个gridView

		jumpMonth++; // 下一个月

		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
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
	 * 更新顶部字
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) { // 改变日头
		final StringBuffer textDate = new StringBuffer(); // stringBuffer类，是线程安全的动态字符串类。
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	/**
	 * 创建日历 gridView 并设置触摸和点击响应
	 */
	private void addGridView() {

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();
		gridView = new GridView(this);
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40); // 每个item的大小
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40); // 每个item的大小
		}
		gridView.setBackground(res.getDrawable(R.drawable.c3));

		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置成透明色
		gridView.setVerticalSpacing(1); // 行与行之间间距
		gridView.setHorizontalSpacing(1); // 相邻的像素
		gridView.setOnTouchListener(new OnTouchListener() {
			// 将gridview中的触摸事件回传给gestureDetector
			public boolean onTouch(View v, MotionEvent event) {

				// Events the detector does not handle return false, so the grid still processes
				// them itself and item clicks keep working.
				return gestureDetector.onTouchEvent(event);
			}
		});
		// gridView的item点击响应事件
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> arg0,
					View arg1, int position, long arg3) {
				// 获取当前月开始显示的日起
				int startPosition = calV.getStartPositon();
				// 获取当前月结束显示的日期
				int endPosition = calV.getEndPosition();
				// Accepts a cell only when startPosition <= position + 7 and position <=
				// endPosition - 7. With a start of 3 and an end of 33, position 0 passes because 7
				// >= 3, while position 30 fails because 30 > 26.
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {
					// The cell text is cut at the first dot, and only the part before it is the
					// day number.
					String scheduleDay = calV.getDateByClickItem(position).split(
							"\\.")[0];
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();

					// Pads month and day to two digits, so month "3" and day "12" become "-03-12"
					// after the year. onClick can then split the result like the intent's time.
					if(scheduleMonth.length() > 1){
						if(scheduleDay.length() > 1){
							selectTime = scheduleYear + "-" + scheduleMonth
									+ "-" + scheduleDay;
						}else{
							selectTime = scheduleYear + "-" + scheduleMonth
									+ "-0" + scheduleDay;
						}
					}else{
						if(scheduleDay.length() > 1){
							selectTime = scheduleYear  + "-0" + scheduleMonth
									+ "-" + scheduleDay;
						}else{
							selectTime = scheduleYear  + "-0" + scheduleMonth
							+ "-0" + scheduleDay;
						}
					}

					// The toast shows the unpadded parts, while selectTime keeps the padded form.
					Toast.makeText(DotStockActivity.this,scheduleYear + "-" + scheduleMonth + "-" + scheduleDay,
							2000).show();
					isChangeSelect = true;
					if (isChangeSelect) {
						calV.isChangeItem(true);
						calV.setSelectItem(position);

						calV.notifyDataSetChanged();
						isChangeSelect = false;
					}
					// Remembered so that reopening the calendar after a confirmed date highlights
					// the same cell.
					mSelectNum = position;
					new ColorDrawable(Color.rgb(23, 126, 214));
				}
			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		showProgressDialog();
		splits = activitytime.split("-");
			sentRefrushDataRequest(CommonString.USER_ID,
					CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
					mAreaCode, brandCode, type,dataType);
	}

	/**
	 * Picks the endpoint and callback from the linkage flags in this order: new orders, cue
	 * analysis, billing, delivery. Only when none is set does it use the intent's url and the
	 * inventory callback that refreshes the list. Billing and delivery replace dataType with the
	 * big-customer value, and the first two send no dataType. The chosen endpoint is stored in url
	 * and forwarded by the callbacks.
	 */
	private void sentRefrushDataRequest(String userId, LgParamBean lgParam,
			String date, String area, String brand,String type,String dataType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type", type);
		SentRequest request = null;
		if (isNewOrders) {
			url = "https://mobile-office.example/app/business/getOrderQuery";
			request = new SentRequest(volleyResponseContent, url, params);
		} else if (isCueAnalysis) {
			url = "https://mobile-office.example/app/business/getCule";
			request = new SentRequest(volleyResponseContent, url, params);
		} else if (isBillingData) {
			params.put("dataType",CommonString.ISBIGCUSTOMERSDATA);
			url = "https://mobile-office.example/app/business/getInvoice";
			request = new SentRequest(volleyDeliveryDataResponseContent, url,
					params);
		} else if (isDeliveryData) {
			params.put("dataType",CommonString.ISBIGCUSTOMERSDATA);
			url = "https://mobile-office.example/app/business/getDelivery";
			request = new SentRequest(volleyDeliveryDataResponseContent, url,
					params);
		} else {
			params.put("dataType",dataType);
			request = new SentRequest(volleyBillingDataResponseContent, url,
					params);
		}
		request.send();
	}

	/**
	 * Views of one recycled row, kept in the row's tag so findViewById runs only on inflation.
	 */
	public final class ViewHolder {
		public RelativeLayout layout_brand;
		public TextView brand;
		public TextView day_cumulative;
		public TextView month_to_date;
		public TextView year_basis;
		public TextView link_relative_ratio;
		public TextView YOY;
		public TextView MOM;
		public TextView target_of_the_month;
		/*
		 * 当日累计完成率
		 */
		public TextView cumulative_completion_rate_of_the_day;
		/*
		 * 交付进度
		 */
		public TextView delivery_schedule;
		public TextView delivery_month_to_date_line;
	}
	/**
	 * Reads the activity's list field directly, so getCount needs a non-null list. Refreshes
	 * therefore assign a new list and set a new adapter.
	 */
	private class MyAdapter extends BaseAdapter {// ListView和GridView的适配器是
													// BaseAdapter
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {

			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position, not the row object; row data is always read from list.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {

				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.item_deliverydata,
						null);
				holder.brand = (TextView) convertView
						.findViewById(R.id.delivery_brand);
				holder.day_cumulative = (TextView) convertView
						.findViewById(R.id.delivery_day_cumulative);
				holder.month_to_date = (TextView) convertView
						.findViewById(R.id.delivery_month_to_date);
				// Field names and layout ids are crossed here: year_basis holds delivery_YOY and
				// YOY holds delivery_year_basis, and the same holds for the MOM pair. The setText
				// calls below follow these fields.
				holder.year_basis = (TextView) convertView
						.findViewById(R.id.delivery_YOY);
				holder.link_relative_ratio = (TextView) convertView
						.findViewById(R.id.delivery_MOM);
				holder.YOY = (TextView) convertView
						.findViewById(R.id.delivery_year_basis);
				holder.MOM = (TextView) convertView
						.findViewById(R.id.delivery_link_relative_ratio);
				holder.target_of_the_month = (TextView) convertView
						.findViewById(R.id.target_of_the_month);
				holder.cumulative_completion_rate_of_the_day = (TextView) convertView
						.findViewById(R.id.cumulative_completion_rate_of_the_day);
				holder.delivery_schedule = (TextView) convertView
						.findViewById(R.id.delivery_schedule);
				holder.layout_brand = (RelativeLayout) convertView
						.findViewById(R.id.layout_brand);
				holder.delivery_month_to_date_line = (TextView) convertView.findViewById(R.id.delivery_month_to_date_line);
				convertView.setTag(holder); // 给converHolder附加一个对象

			} else {

				holder = (ViewHolder) convertView.getTag();// 通过TAG找到缓存的View
			}
			final InternalInventoryInfo.InternalInventory businessDetail = list
					.get(position);

			// For brand "DPCA" the rows are brands, coloured by code: "B" blue, "D" red, "DPCA"
			// black. Other codes leave whatever colour the recycled view already had.
			if (brandCode.equals("DPCA")) {
				// 品牌
				if (list.get(position).getBrandCode().equals("B")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.brandbule));
				} else if (list.get(position).getBrandCode().equals("D")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.red));
				} else if (list.get(position).getBrandCode().equals("DPCA")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.black));
				}
				holder.brand.setText(list.get(position).getBrand());
			} else {
				// For any other brand the rows are areas, so the first column's header is
				// relabelled on each bind.
				stock_brand.setText(getResources().getString(R.string.area));
				holder.brand.setText(list.get(position).getArea());
			}
			

			holder.delivery_month_to_date_line.setVisibility(View.GONE);
			holder.month_to_date.setVisibility(View.GONE);
			// The field named for the monthly target shows the total inventory.
			holder.target_of_the_month.setText(String.valueOf(list
					.get(position).getTotalInventory()));


			// Two fixed decimals with DecimalFormat's default half-even rounding: 1.5 shows as
			// "1.50" and 0.456 as "0.46".
			DecimalFormat df = new DecimalFormat("0.00");
			holder.day_cumulative.setText(String.valueOf(df.format(list
					.get(position).getInventoryCoefficient())));
			// The remaining columns pair a count with its rate plus "%": inventory3, inventory6
			// and other, in that order.
			holder.cumulative_completion_rate_of_the_day.setText(String
					.valueOf(list
							.get(position).getInventory3()));
			holder.year_basis.setText(list.get(position)
					.getInventory3Rate() + "%");

			holder.link_relative_ratio.setText(String.valueOf(list
					.get(position).getInventory6()));
			holder.YOY.setText(list.get(position)
					.getInventory6Rate() + "%");
			holder.MOM
					.setText(String.valueOf(list
							.get(position).getInventoryOther()));
			System.out.println(businessDetail.getInventoryOtherRate()+":internalInventory.getInventoryOtherRate()");

			holder.delivery_schedule.setText(list
					.get(position).getInventoryOtherRate()+ "%");
			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.brand.getPaint().setAntiAlias(true);

			// The listener captures this bind's position and copies that row's area, codes and
			// brand into fields that the popup's handlers then read.
			holder.layout_brand.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {

					area = list.get(position).getArea();
					areaCode = list.get(position).getAreaCode();
					mBrandPChangeCode = list.get(position).getBrandCode();
					brandChange = list.get(position).getBrand();

					int[] location = new int[2];

					// The popup is placed relative to the row's screen position: 10 px left and 40
					// px up for drillable rows, and only 40 px up for the "DPCA" row.
					v.getLocationOnScreen(location);
					// Rows with any code other than "DPCA" offer both drill-downs; the "DPCA" row
					// hides them and keeps only the trend options.
					if (!mBrandPChangeCode.equals("DPCA")) {
						tx_audi.setVisibility(View.VISIBLE);
						tx_area.setVisibility(View.VISIBLE);
						// Tapping the same row again toggles the popup, and tapping another row
						// moves it there. mPosition starts at 0, so the first tap on row 0 counts
						// as a repeat tap.
						if (mPosition == position) {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 10, location[1] - 40);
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
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 10, location[1] - 40);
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
	
	/**
	 * Daily trend answer. A 200 with data opens TendencyChart, a 200 that parses to null shows a
	 * toast, and any other code goes to the shared error handler. The dialog closes in every case.
	 */
	BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = 
			new BaseRequest.VolleyResponseContent() {
		
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = GsonUtility.json2BeanObject(
						result.getData(), InternalInventoryInfo.class);
				if (businessData != null) {

					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("businessData", businessData);

					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("area", area);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("bundle", bundle2);
					intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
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
	/**
	 * Always true. Only the monthly callback sends it; the daily one leaves the extra out.
	 */
	private boolean isMonth = true;

	/**
	 * Monthly trend answer, handled like the daily one but with isMonth added to the intent.
	 */
	BaseRequest.VolleyResponseContent volleyChartdataResponseContent = 
			new BaseRequest.VolleyResponseContent() {
		
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = GsonUtility.json2BeanObject(
						result.getData(), InternalInventoryInfo.class);
				if (businessData != null) {

					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("businessData", businessData);

					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("bundle", bundle2);
					intent.putExtra("area", area);
					intent.putExtra("isMonth", isMonth);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("target",
							CommonString.INTERNALINVENTORYINFO);
					System.out.println(CommonString.DELIVERYDATA
							+ ":CommonString.DELIVERYDATA");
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

	/*
	 * 按车型下钻返回数据 区域下钻
	 */
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = 
			new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				areaInfo2 = GsonUtility.json2BeanObject(result.getData(),
						AreaInfoBean.class);
				for (int i = 0; i < areaInfo2.getAreaList().size(); i++) {
					if (mBrandPChangeCode.equals(areaInfo2.getAreaList().get(i)
							.getAreaCode())) {
						area = areaInfo2.getAreaList().get(i)
								.getAreaAbbreviation();
					}
				}
				// mAudiFlag, set by whichever popup option was tapped, picks type "2" for the
				// series drill or "1" for the area drill.
				if (mAudiFlag) {
					sentDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM, splits[0] + splits[1]
									+ splits[2], areaCode, mBrandPChangeCode,
							"2",dataType);
				} else {
					sentDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM, splits[0] + splits[1]
							+ splits[2], areaCode, mBrandPChangeCode,
							"1",dataType);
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
	 * Drill-down answer. A 200 always opens DotStockAreaActivity, with the parsed data when it is
	 * present and without a businessData entry when it is not.
	 */
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = 
			new BaseRequest.VolleyResponseContent() {
		// Shadows the activity's updTime. It is set only on the data path, so the empty path
		// forwards the value from an earlier successful answer, or null.
		private String updTime;

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = GsonUtility.json2BeanObject(
						result.getData(), InternalInventoryInfo.class);

				if (businessData != null) {
					System.out.println(result.getData()+":--------------result.getData()");
					System.out.println(businessData.getUpdTime()+"businessData.getUpdTime()");
					updTime = businessData.getUpdTime();
					// areaInfo2 may already hold the list fetched by the area request, so the next
					// screen receives the newer list.
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo2);
					System.out.println(areaInfo2+":areaInfo");
					bundle.putSerializable("areaInfo", areaInfo2);

					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaPCode", areaPCode);//点击区域的上级编号
					intent.putExtra("mAudiFlag", mAudiFlag);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("brandAudi", brandChange);
					intent.putExtra("brandPChangeCode", mBrandPChangeCode);//按品牌查看的品牌编号
					intent.putExtra("dataType",dataType);
					startActivity(intent);
					System.out.println(businessData.getArray()+":businessData.getDeliveryInfoList()");
					System.out.println(CommonString.deliveryAreaList+":CommonString.deliveryList");
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaPCode", areaPCode);//点击区域的上级编号
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo2);
					bundle.putSerializable("areaInfo", areaInfo2);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("brandAudi", brandChange);
					intent.putExtra("brandPChangeCode", mBrandPChangeCode);//按品牌查看的品牌编号
					intent.putExtra("dataType",dataType);
					startActivity(intent);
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

	/*
	 * 开票、交车数据返回，跳转交车数据页面
	 */
	BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = 
			new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo businessData = GsonUtility.json2BeanObject(
						result.getData(), DeliveryDataInfo.class);
				if (businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo2);
					bundle.putSerializable("areaInfo", areaInfo2);
					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", mAreaCode);
					intent.putExtra("time", activitytime);
					intent.putExtra("bundle", bundle);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("url", url);
					intent.putExtra("area", area);
					intent.putExtra("isSwitch", true);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("areaCode", mAreaCode);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", true);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo2);
					bundle.putSerializable("areaInfo", areaInfo2);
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
			// Runs on every 200 response, so this screen closes and DeliveryDataActivity is opened
			// in its place. An error code returns above.
			dismissProgressDialog();
			finish();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			// Stops the pull-to-refresh spinner as well, since this callback can follow a refresh
			// started by the swipe gesture.
			mSwipeLayout.setRefreshing(false);
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err),
					Toast.LENGTH_SHORT).show();
		}
	};

	/*
	 * 线索分析、新增订单返回，跳转线索分析页面
	 */
	BaseRequest.VolleyResponseContent volleyResponseContent = 
			new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = GsonUtility.json2BeanObject(
						result.getData(), BusinessData.class);
				if (businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo2);
					bundle.putSerializable("areaInfo", areaInfo2);
					Intent intent = new Intent();
					intent.setClass(mContext, CueAnalysisActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", mAreaCode);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", activitytime);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("area", area);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", true);
					intent.putExtra("brandAudi", brandAudi);
					intent.putExtra("brandCode", brandCode);
					dismissProgressDialog();
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo2);
					bundle.putSerializable("areaInfo", areaInfo2);
					intent.putExtra("bundle", bundle);
					intent.setClass(mContext, CueAnalysisActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("updTime", updTime);
					intent.putExtra("time", activitytime);
					intent.putExtra("areaCode", mAreaCode);
					intent.putExtra("isSwitch", true);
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
			// The screen closes after every 200 response, not only after CueAnalysisActivity is
			// started.
			finish();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};

	/*
	 * 网点库存刷新返回，更新列表
	 */
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = 
			new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = GsonUtility.json2BeanObject(
						result.getData(), InternalInventoryInfo.class);
				// Assigned before the null check, so an empty answer clears deliveryData and the
				// distribution curve button then reports the error.
				deliveryData = businessData;
				if (businessData != null) {
					updTime = businessData.getUpdTime();
					// Empties the previous list object before the field is pointed at the new one,
					// and a new adapter is set so the table reads the new list.
					if (list != null) {
						list.clear();
					}
					deliveryData = businessData;
					list = businessData.getArray();
					myAdapter = new MyAdapter(mContext);
					myAdapter.notifyDataSetChanged();
					stock_listview.setAdapter(myAdapter);
					invis.setVisibility(View.VISIBLE);
					tv_errMsg.setVisibility(View.GONE);
					tv_updTime.setText(updTime);
					tv_updTime.setVisibility(View.VISIBLE);
				} else {
					// An empty 200 answer hides the table and update time, shows the error panel
					// and passes the result to the shared error handler.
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
			dismissProgressDialog();
			mSwipeLayout.setRefreshing(false);
			Toast.makeText(mContext, res.getString(R.string.conection_err),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Row whose popup was toggled last; a tap on this row again closes the popup instead of moving
	 * it.
	 */
	private int mPosition = 0;

	/**
	 * type is "2" for brand "DPCA" and "1" otherwise, set in onCreate. dataType is "0" for
	 * production and "1" for invoice. brandChange is the brand name of the tapped row.
	 */
	private String type,brandChange,dataType = "0";

	/**
	 * Starts as today's date from getTime. A confirmed calendar date replaces it with the joined
	 * eight-digit form sent in that reload.
	 */
	private String time = getTime();

	private TextView tv_new_orders;

	private TextView tv_cue_analysis;

	private TextView tv_dot_stock;

	/**
	 * The linkage flags are cleared on every click and at most one is then set.
	 * sentRefrushDataRequest reads them to pick the endpoint.
	 */
	private boolean isBillingData;

	private boolean isDeliveryData;

	private boolean isCueAnalysis;

	private boolean isNewOrders;

	private boolean isDotStock;

	/**
	 * Grid position of the last clicked day, reapplied when the calendar is reshown.
	 */
	private int mSelectNum = 0;

	/**
	 * Becomes true after the first confirmed date, from then on making the calendar button reshow
	 * timePop instead of building a new popup.
	 */
	private boolean ischang = false;

	private int mSelect = 0;

	/**
	 * Current time of day in 24-hour HH:mm:ss form.
	 */
	private String getTimeNow() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

	/**
	 * Builds the calendar on the selected month and shows itself at once. The same view also
	 * becomes timePop's content, and every close path dismisses both popups.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.popupwindow_calendar11,
					null);

			timePop = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);

			// Touches that reach the popup's background close both popups and are consumed.
			view.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
					return true;
				}
			});

			// Resets both month offsets so the calendar opens on year_c and month_c, which onClick
			// has just parsed from activitytime.
			currentMonth = (TextView) view.findViewById(R.id.currentMonth); // 显示年月
			jumpMonth = 0;
			jumpYear = 0;
			// The detector must exist before addGridView's touch listener receives an event, so it
			// is built first.
			gestureDetector = new GestureDetector(mContext,
					new MyGestureListener()); // 手势事件处理类
			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			// The flipper starts empty and gets the first grid at index 0, matching the index-0
			// removal done after each fling.
			flipper.removeAllViews();
				calV = new CalendarAdapter(mContext, getResources(), jumpMonth,
						jumpYear, year_c, month_c, day_c);
			
					
			addGridView();
			
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			
			
			gridView.setAdapter(calV);
			flipper.addView(gridView, 0);
			addTextToTopTextView(currentMonth);

			TextView skipYear = (TextView) view.findViewById(R.id.popupwindow_calendar_today);

			// The today button shows today's day number from the constructor's date.
			skipYear.setText(day);

			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.FILL_PARENT);
			// A non-null background is what lets PopupWindow honour outside touches and dismissal
			// on older platform versions.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			this.update();
			Button button = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);
			Button cancel_textView = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_cancel);

			// The button with the bt_enter id only closes the calendar; picking a date is finished
			// by the bt_cancel listener below.
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
				}
			});

			cancel_textView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
					// Runs only after a day was clicked. It joins the padded date into eight
					// digits for the request and stores the dashed form in activitytime so later
					// clicks split the new date. It also sets ischang so the next open reuses
					// timePop.
					if (selectTime != null) {
						String[] split2 = selectTime.split("-");
						time = split2[0] + split2[1] + split2[2];
						PopupWindows.this.dismiss();
						showProgressDialog();
						activitytime = selectTime;
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, time, mAreaCode,
								brandCode, type,dataType);
						tv_time.setText(activitytime);
						ischang = true;
					}
				}
			});
			// 跳回当前天
			View todayLayout = view
					.findViewById(R.id.popupwindow_calendar_today);
			// Jumps the grid back to today by resetting the selected date parts to today's values.
			// These last only until the next onClick, which re-parses activitytime.
			todayLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					jumpMonth = 0;
					year_c = Integer.parseInt(year);
					month_c = Integer.parseInt(month);
					day_c = Integer.parseInt(day);
					calV = new CalendarAdapter(mContext, getResources(), Integer
							.parseInt(year), Integer.parseInt(month), Integer
							.parseInt(day));
					gridView.setAdapter(calV);
					addTextToTopTextView(currentMonth);
				}
			});
		}
	}

}
