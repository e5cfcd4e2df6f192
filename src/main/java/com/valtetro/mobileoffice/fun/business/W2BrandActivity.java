/*
 * Shows a list in which each row holds one brand or one area name and nine values from each of the
 * first four entries of its detail array, filtered by a report date, an area and a brand. The
 * starting rows, filter codes and the brand and area lookup tables arrive with the launching
 * intent. Every data reload goes through sentDataRequest, whose one shared callback reads the
 * isFresh, isDrilldown and isWeek flags to decide whether to rebuild the list in place, open
 * W2AreaActivity or open WeekChartActivity, and then clears them. Three popups change the filters:
 * a calendar made of month grids in a ViewFlipper, a three-column area picker and a two-column
 * brand picker. Their confirm handlers write shared fields (changeAreaCode, audiSCode,
 * mBrandPChangeCode, isChangeArea, isChangeAudi) that pull-to-refresh and later date changes read
 * back to rebuild the same request. Tapping a row opens a small action popup that drills down by
 * brand or by area or opens the weekly trend.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.W2Bean;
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
 * W+2活动页面
 * 
 */
public class W2BrandActivity extends BusinessBaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	private SwipeRefreshLayout mSwipeLayout;
	private ListView lvNetwork;
	private ListView lvRegion;
	private ListView lvVillage;
	private ListView lv_audi;
	private LinearLayout delivery_audi_time;
	private TextView tx_w2_area;
	private Context mContext;
	private RelativeLayout w2_back;
	private RelativeLayout w2_area;
	private RelativeLayout w2_audi;
	private RelativeLayout w2_time;
	private RelativeLayout tv_errMsg;
	private LinearLayout invis;
	private TextView tv_w2_audi;
	private TextView w2_brand;
	private ListView mListview;
	private TextView tx_audi;
	private TextView tx_area;
	/**
	 * When true, the row action popup hides its drill-by-area item; the row click handler leaves
	 * it true only when the tapped row's area code matches no top-level entry of areaInfo.
	 */
	private boolean mpopFlag;
	/**
	 * When true, the drill-by-brand item is hidden; the row click handler leaves it true only when
	 * the tapped row's brand code matches no top-level entry of brandInfo.
	 */
	private boolean mpopAudiFlag;
	/**
	 * Value of the request's "type" parameter for in-place reloads: "2" when rows are listed by
	 * brand, "1" when they are listed by area. Drill-down and trend requests pass their own
	 * literal "1", "2" or "3" instead of this field.
	 */
	private String type;
	private String area;
	private RelativeLayout im_help;
	private RelativeLayout home_w2_back;
	private TextView tv_updTime;
	/**
	 * Last data response shown in the list; its getArray() becomes the list field that W2Adapter
	 * reads.
	 */
	private W2Bean businessData;
	private String brandAudi;
	private W2Adapter mW2Adapter;
	/**
	 * Rows shown by W2Adapter. The adapter reads this field on every call, so assigning a new list
	 * and setting a fresh adapter is enough to show new data.
	 */
	private ArrayList<W2Bean.W2Info> list;
	private AreaInfoBean areaInfo;
	private BrandInfo brandInfo;
	private boolean mAudiFlag;
	/**
	 * Filled from the intent extra named "mAudiFlag". When true, rows are brands, the network
	 * column of the area popup is filled and clickable, and the brand popup's sub-brand column
	 * keeps only its "all" entry. The brand popup sets it to true when "DPCA" is confirmed.
	 */
	private boolean mIschangeFlag;
	/**
	 * Incoming parent code of the current area. showAreaPopupWindow reads it together with
	 * mAreaCode and mAreaChildCode to decide which rows to pre-select; a brand change that reloads
	 * the area list clears it to "".
	 */
	private String mAreaPCode;
	/**
	 * Incoming area code. The area-list callback replaces it with the code of the first entry of a
	 * freshly loaded list.
	 */
	private String mAreaCode;
	/**
	 * Incoming child area code. When non-empty, most request paths in onRefresh and in the
	 * calendar apply handler name it as the area; a brand change that reloads the area list clears
	 * it to "".
	 */
	private String mAreaChildCode;
	/**
	 * Brand code of the row tapped last; drill-down and trend requests send it as the brand, and
	 * the response handler compares it with mBrandPChangeCode.
	 */
	private String brandChangeCode;
	/**
	 * Brand name of the row tapped last, passed on to the next screen.
	 */
	private String brandChange;
	/**
	 * Current top-level brand code. When it equals "DPCA", most request paths send area "QG" and
	 * type "2". The brand popup replaces it when a different brand is confirmed.
	 */
	private String mBrandPChangeCode;
	private String mBrandAudi;
	/**
	 * Incoming "brandCode" extra. When it is non-null, request paths in which the brand was never
	 * changed send it instead of mBrandPChangeCode.
	 */
	private String mBrandCode;
	private String mArea;
	private AreaInfoBean.AreaList.AreaChild network;
	/**
	 * activitytime split on "-". Joining the three parts gives the compact date the server
	 * receives, so a value in the "yyyy-MM-dd" form becomes "yyyyMMdd".
	 */
	private String splits[];
	/**
	 * Report date shown in tv_time, in a "-" separated form. The calendar's apply button replaces
	 * it with selectTime.
	 */
	private String activitytime;
	/**
	 * Codes picked in the area popup's three columns. "" means the column was never touched and
	 * "9999" means its synthetic first entry. The confirm handler reads them in the order network,
	 * village, region to find the most specific real choice.
	 */
	private String regionCode = "";
	private String networkCode = "";
	private String villageCode = "";
	private String updTime;
	private TextView tv_time;
	private PopupWindow timePop;
	private int amount;
	/**
	 * Rows pre-selected in the region, village and network columns. showAreaPopupWindow resets
	 * them to 0 each time it opens, so a column with no matching code highlights its first row.
	 */
	private int index;
	private int num;
	private int networkNum;
	private PopupWindow areaPop;
	/**
	 * Set by the row popup's drill items. It tells the data callback to open W2AreaActivity
	 * instead of refreshing in place, and it is cleared after every response.
	 */
	private boolean isDrilldown = false;
	/**
	 * Tells the data callback to replace the rows in place and update the time label. Set by
	 * refresh, date apply, area confirm and brand confirm.
	 */
	private boolean isFresh = false;
	/**
	 * Set by the trend item. It tells the data callback to open WeekChartActivity.
	 */
	private boolean isWeek;
	private String networkArea = "";
	private String regionArea = "";
	private String villageArea = "";
	/**
	 * Area code resolved by the last area-popup confirm. Requests use it instead of the incoming
	 * codes once isChangeArea is true. A brand change that reloads the area list resets it to
	 * null.
	 */
	private String changeAreaCode;

	// 区域列表添加全国的
	ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private Resources res;
	/**
	 * Brand code used when a drill-down starts from "DPCA". When it is non-null, it is passed to
	 * W2AreaActivity as "brandPChangeCode" in place of mBrandPChangeCode.
	 */
	private String mChangeCode;
	/**
	 * Sub-brand code picked in the brand popup, where "" means none. A non-empty value takes the
	 * place of the top-level brand in every request built after a brand confirm.
	 */
	private String audiSCode = "";
	/**
	 * Top-level brand picked in the brand popup. It stays null until a brand row is tapped, and
	 * once set it replaces the incoming codes when the popup pre-selects rows.
	 */
	private String audiCode;
	private String brandCode;
	/**
	 * Name of the picked sub-brand. When it is null, brandAbbreviation is shown instead.
	 */
	private String audiAbbreviation;

	// 品牌列表添加DPCA的
	ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();

	private String mAudiSCode;

	private AudiAdapter lv_brandAreaAdapter;
	private AreaAdapter lvNetworkAreaAdapter;
	private AreaAdapter lvRegionAreaAdapter;
	private AreaAdapter lvVillageAreaAdapter;

	private AreaInfoBean.AreaList.AreaChild region;

	private AreaInfoBean.AreaList.AreaChild village;

	/**
	 * Area code of the row tapped last. The row handler clears it to "" for rows whose parent is
	 * "QG" or whose own code is "QG". Drill-down and trend requests send it when it is non-empty
	 * and areaCode otherwise.
	 */
	private String areaChildCode;

	/**
	 * Parent code of the tapped row's area, passed to W2AreaActivity. A drill-down that starts
	 * from "DPCA" sets it to "".
	 */
	private String areaPCode;

	private BrandInfo.Brand.BrandChild brandChildv;

	// 区域列表添加全部的
	ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();

	// 区域列表添加全部的
	ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();

	/**
	 * True after an area-popup confirm; from then on refresh and date changes send changeAreaCode.
	 * A brand change that reloads the area list sets it back to false.
	 */
	private boolean isChangeArea = false;

	/**
	 * Area a drill-down sends when areaChildCode is empty; also passed to W2AreaActivity.
	 */
	private String areaCode;
	/**
	 * Tells the area-list callback what a fresh area list is for. True (set by the brand popup)
	 * means reset the area filter and reload data for the new brand. False means continue a
	 * drill-down that started from "DPCA".
	 */
	private boolean reFrush;

	// 品牌列表添加全部的
	ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();
	/**
	 * Rows pre-selected in the brand popup's sub-brand and brand columns; both are reset to 0 each
	 * time the popup opens.
	 */
	private int audinum;
	private int audiIndex;

	/**
	 * Set by every brand-popup confirm. From then on refresh paths take the brand from audiSCode
	 * or mBrandPChangeCode instead of mBrandCode.
	 */
	private boolean isChangeAudi = false;

	/** 当前年 */
	private int year_c = 0;
	/** 当前月 */
	private int month_c = 0;
	/** 当前日期 */
	private int day_c = 0;
	/** 上个月 */
	private ImageView prevMonth;
	/** 下个月 */
	private ImageView nextMonth;
	/** 显示的年月 */
	private TextView currentMonth;
	/**
	 * Row action popup built once in initPopupWindow; the row click handler toggles its tx_audi
	 * and tx_area items for each tapped row before showing it.
	 */
	private PopupWindow pop;
	/**
	 * Set once a date has been applied. The next tap on the time header then reuses timePop, reset
	 * to the applied month, instead of building a new calendar popup.
	 */
	private boolean ischang = false;
	private String currentDate = "";

	private int gvFlag = 0;// 每次添加gridview到viewflipper中时给的标记
	private PopupWindow audiPop;
	/**
	 * Grid position of the calendar day tapped last; it is highlighted again when the reused
	 * calendar is shown.
	 */
	private int mSelectNum = 0;
	private boolean isChangeSelect = false;
	private GestureDetector gestureDetector = null; // 用于滑动切换日历
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	/**
	 * Static, so every instance shares it; PopupWindows and the reuse path in onClick set both
	 * values back to 0 before building an adapter.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	/**
	 * Initialised from getTime() in the "yyyy-MM-dd" form before the constructor body runs. The
	 * calendar's apply button overwrites it with the compact date it sends.
	 */
	private String time = getTime();
	/**
	 * List row tapped last. A second tap on the same row toggles the action popup, while a tap on
	 * another row shows it at the new row.
	 */
	private int mPosition = 0;
	View view;

	private AudiAdapter brandAdapter;
	private String brandAbbreviation;
	

	/**
	 * Splits today's date, formatted as "yyyy-M-d", into year, month and day for the calendar's
	 * today button and label. This pattern does not pad, so month 3 and day 5 become "3" and "5".
	 */
	public W2BrandActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];
	}

	/**
	 * Reads the optional bundle that carries the data response and the brand and area lookup
	 * tables, then the filter extras, then builds the views. init() must run after the extras are
	 * read because it chooses the type, labels and error panel from them, and initPopupWindow
	 * needs res, which is set first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示
		setContentView(R.layout.activity_w2);
		ActivityRemoveUtils.getInstence().addActivity(W2BrandActivity.this);

		mContext = this;

		res = getResources();

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");

		// 品牌对比跳转到本界面
		if (bundle != null) {
			// Without the bundle these three fields stay null, list stays null, and init shows the
			// error panel instead of the list.
			businessData = (W2Bean) bundle.getSerializable("businessData");
			brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
			areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo");
			if (businessData != null) {
				updTime = businessData.getUpdTime();
				list = businessData.getArray();
			}

		}

		activitytime = intent.getStringExtra("time");
		mBrandAudi = intent.getStringExtra("brandAudi");
		mBrandCode = intent.getStringExtra("brandCode");
		mAreaPCode = intent.getStringExtra("areaPCode");
		mAudiSCode = intent.getStringExtra("audiSCode");
		mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");
		// This flag decides whether rows are brands (type "2") or areas (type "1"), here and in
		// the adapter.
		mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
		area = intent.getStringExtra("area");
		mAreaCode = intent.getStringExtra("areaCode"); // 大区code
		mAreaChildCode = intent.getStringExtra("areaChildCode"); // 区域code
		mAreaCode = intent.getStringExtra("areaCode");
		init();
		initPopupWindow();
	}

	/**
	 * Builds the row action popup once and reuses it for every row. It is not focusable, so the
	 * list keeps taking touches while it shows, and a tap on its background closes it. The
	 * month-trend item is hidden and the trend item is relabelled with the weekly-chart string.
	 */
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
		pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true); // 设置PopupWindow可触摸区域大小
		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView tx_tendency_chart = (TextView) view
				.findViewById(R.id.tx_tendency_chart);
		TextView tx_month_tendency_chart = (TextView) view
				.findViewById(R.id.tx_month_tendency_chart);
		tx_month_tendency_chart.setVisibility(View.GONE);
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setText(res.getString(R.string.week_trend_chart));
		tx_tendency_chart.setOnClickListener(this);
		// Both flags are still false when this runs; the row click handler sets the two items'
		// visibility each time before pop is shown.
		if (mpopFlag) {
			tx_area.setVisibility(View.GONE);
		}
		if (mpopAudiFlag) {
			tx_audi.setVisibility(View.GONE);
		}
		// 点击空白处时，隐藏掉pop窗口
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * Binds the header filters, list, refresh layout and navigation buttons, shows either the list
	 * or the error panel depending on whether rows arrived, and places ContentFragment in
	 * layout_business.
	 */
	private void init() {
		w2_time = (RelativeLayout) findViewById(R.id.w2_time);
		w2_area = (RelativeLayout) findViewById(R.id.w2_area);
		w2_audi = (RelativeLayout) findViewById(R.id.w2_audi);
		w2_time.setOnClickListener(this);
		w2_area.setOnClickListener(this);
		w2_audi.setOnClickListener(this);

		// The three header labels show the incoming area name, brand name and date, underlined so
		// they read as tappable.
		tx_w2_area = (TextView) findViewById(R.id.tx_w2_area);
		tx_w2_area.setText(area);
		tv_w2_audi = (TextView) findViewById(R.id.tv_audi);
		tv_w2_audi.setText(mBrandAudi);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(activitytime);
		// 新增的区域、品牌还有日期的下划线
		tv_w2_audi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_w2_audi.getPaint().setAntiAlias(true); // 抗锯齿
		tx_w2_area.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tx_w2_area.getPaint().setAntiAlias(true); // 抗锯齿
		tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_time.getPaint().setAntiAlias(true); // 抗锯齿

		ImageView im_site = (ImageView) findViewById(R.id.im_site);
		im_site.setImageResource(R.drawable.site_icon);

		ImageView im_brand = (ImageView) findViewById(R.id.im_brand);
		im_brand.setImageResource(R.drawable.brand_icon);

		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mListview = (ListView) findViewById(R.id.w2_listview);
		w2_back = (RelativeLayout) findViewById(R.id.w2_back);
		w2_back.setOnClickListener(this);

		home_w2_back = (RelativeLayout) findViewById(R.id.ib_w2_back);
		home_w2_back.setOnClickListener(this);

		im_help = (RelativeLayout) findViewById(R.id.im_help);
		im_help.setOnClickListener(this);

		// 屏蔽右上角分布曲线按钮
		TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
		im_distribution_curve.setVisibility(View.INVISIBLE);

		invis = (LinearLayout) findViewById(R.id.invis);
		tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);

		w2_brand = (TextView) findViewById(R.id.w2_brand);

		tv_updTime = (TextView) findViewById(R.id.tv_updTime);
		// The update-time label is shown only when a response came with the intent.
		if (businessData == null) {
			tv_updTime.setVisibility(View.GONE);
		} else {
			tv_updTime.setText(updTime);
		}
		// type follows the row kind chosen by the caller; in-place reloads send this value unless
		// a path forces "2".
		if (mIschangeFlag) {
			type = "2";
		} else {
			type = "1";
		}
		// With no rows, the list panel is hidden and the error panel is shown; the data callback
		// switches them back after a successful in-place reload.
		if (list == null) {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		} else {
			mW2Adapter = new W2Adapter(mContext);
			mListview.setAdapter(mW2Adapter);
		}

		// The fragment key joins the stored login user name and user name, each falling back to
		// "-1", so when neither is stored the key is "-1-1".
		String userName = (String) SharedPreferencesUtils.getParam(this,
				CommonString.LOGINUSERNAME, "-1")
				+ (String) SharedPreferencesUtils.getParam(this,
						CommonString.USERNAME, "-1");
		Fragment newFragment = new ContentFragment();
		Bundle b = new Bundle();
		b.putString("key", userName);
		newFragment.setArguments(b);
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.layout_business, newFragment)
				.commit();

	}

	/**
	 * Pull-to-refresh handler that rebuilds the current request from the shared filter state, with
	 * the date taken from activitytime. A "DPCA" brand sends area "QG" with type "2". Otherwise
	 * the area is changeAreaCode once isChangeArea is set, and mAreaCode or mAreaChildCode
	 * depending on the branch before that. The brand is audiSCode after a sub-brand confirm,
	 * mBrandPChangeCode after a confirm without one, and before any confirm mBrandCode when it
	 * arrived, else mBrandPChangeCode. isFresh makes the response replace the rows in place.
	 */
	@Override
	public void onRefresh() {
		showProgressDialog();
		splits = activitytime.split("-");
		isFresh = true;
		// Branch for screens opened with an incoming brand code; here a brand that was never
		// changed is sent as mBrandCode.
		if (mBrandCode != null) {
			if (mBrandPChangeCode.equals("DPCA")) {
				sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2], "QG",
						mBrandPChangeCode, "2");
			} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
				if (isChangeArea) {
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode,
									mBrandPChangeCode, type);
						} else {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode,
									audiSCode, type);
						}
					} else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], changeAreaCode, mBrandCode, type);
					}
				} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					// When mAreaCode is "QG", paths after a brand confirm send mAreaCode, while
					// the path with an untouched brand sends mAreaChildCode.
					if (mAreaCode != null && mAreaCode.equals("QG")) {
						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								if (isChangeArea) {
									sentDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											changeAreaCode, mBrandPChangeCode, type);
								} else {
									sentDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											mAreaCode, mBrandPChangeCode, type);
								}
							} else {
								if (isChangeArea) {
									sentDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											changeAreaCode, audiSCode, type);
								} else {
									sentDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											mAreaCode, audiSCode, type);
								}
							}
						} else {
							if (isChangeArea) {

								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandCode, type);
							} else {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaChildCode, mBrandCode, type);
							}
						}
					} else {
						// When the parent is not "QG", the child area code is the one sent unless
						// the area was changed.
						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								if (isChangeArea) {
									sentDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											changeAreaCode, mBrandPChangeCode, type);
								} else {
									sentDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											mAreaChildCode, mBrandPChangeCode, type);
								}
							} else {
								if (isChangeArea) {
									sentDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											changeAreaCode, audiSCode, type);
								} else {
									sentDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											mAreaChildCode, audiSCode, type);
								}
							}
						} else {
							if (isChangeArea) {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandCode, type);
							} else {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaChildCode, mBrandCode, type);
							}
						}
					}
				} else {
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if (isChangeArea) {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type);
							} else {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type);
							}
						} else {
							if (isChangeArea) {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type);
							} else {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaCode, audiSCode, type);
							}
						}
					} else {
						if (isChangeArea) {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0]
											+ splits[1] + splits[2],
									changeAreaCode, mBrandCode, type);
						} else {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0]
											+ splits[1] + splits[2],
									mAreaCode, mBrandCode, type);
						}
					}
				}
			} else {
				// No child area arrived, so mAreaCode is the area unless the area popup was
				// confirmed.
				if (isChangeAudi) {
					if (audiSCode.equals("")) {
						if (isChangeArea) {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode,
									mBrandPChangeCode, type);
						} else {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaCode,
									mBrandPChangeCode, type);
						}
					} else {
						if (isChangeArea) {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode,
									audiSCode, type);
						} else {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaCode, audiSCode,
									type);
						}
					}
				} else {
					if (isChangeArea) {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], changeAreaCode,
								mBrandCode, type);
					} else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], mAreaCode, mBrandCode,
								type);
					}
				}
			}
		} else {
			// Branch for screens opened without a brand code; an unchanged brand is sent as
			// mBrandPChangeCode.
			if (mBrandPChangeCode.equals("DPCA")) {
				sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2], "QG",
						mBrandPChangeCode, "2");
			} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
				// With parent "QG", every path here sends mAreaCode unless the area popup was
				// confirmed.
				if (mAreaCode != null && mAreaCode.equals("QG")) {
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if (isChangeArea) {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type);
							} else {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type);
							}
						} else {
							if (isChangeArea) {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type);
							} else {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaCode, audiSCode, type);
							}
						}
					} else {
						if (isChangeArea) {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode,
									mBrandPChangeCode, type);
						} else {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaCode,
									mBrandPChangeCode, type);
						}
					}
				} else {
					// With another parent, every path sends mAreaChildCode unless the area popup
					// was confirmed.
					if (isChangeArea) {
						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type);
							} else {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type);
							}
						} else {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode,
									mBrandPChangeCode, type);
						}
					} else {
						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaChildCode, mBrandPChangeCode, type);
							} else {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaChildCode, audiSCode, type);
							}
						} else {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaChildCode,
									mBrandPChangeCode, type);
						}
					}
				}
			} else {
				// No child area: mAreaCode is sent unless the area popup was confirmed.
				if (isChangeAudi) {
					if (audiSCode.equals("")) {
						if (isChangeArea) {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode,
									mBrandPChangeCode, type);
						} else {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaCode,
									mBrandPChangeCode, type);
						}
					} else {
						if (isChangeArea) {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode,
									audiSCode, type);
						} else {
							sentDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaCode, audiSCode,
									type);
						}
					}
				} else {
					if (isChangeArea) {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], changeAreaCode,
								mBrandPChangeCode, type);
					} else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], mAreaCode,
								mBrandPChangeCode, type);
					}
				}
			}
		}
	}

	/**
	 * Handles header, back and row-popup clicks. Before the switch it parses year_c, month_c and
	 * day_c from the report date so the calendar opens on that month; a date in the "yyyy-MM-dd"
	 * form gives plain integers because parseInt drops leading zeros.
	 */
	@Override
	public void onClick(View v) {
		if (activitytime != null) {
			splits = activitytime.split("-");
		}
		year_c = Integer.parseInt(splits[0]);
		month_c = Integer.parseInt(splits[1]);
		day_c = Integer.parseInt(splits[2]);
		switch (v.getId()) {
		case R.id.im_help:
			if (CommonString.HELPDATA != null) {
				showTicketBasicInfo(CommonString.HELPDATA, mContext);
			}
			break;
		case R.id.w2_back:
			pop.dismiss();
			finish();
			break;
		// Sets the home-back flag before clearing the activity history; a screen that is resumed
		// while the flag is set reloads the default data in onResume.
		case R.id.ib_w2_back:
			CommonString.isHomeBack = true;
			ActivityRemoveUtils.getInstence().clearActivityHistory();
			break;
		// The first tap, or any tap before a date has been applied, builds a new PopupWindows.
		// After an apply, the saved timePop is shown again with the month and year jumps reset, so
		// it opens on the report date's month with the last tapped day highlighted.
		case R.id.w2_time:
			pop.dismiss();
			if (timePop == null) {
				new PopupWindows(W2BrandActivity.this, v);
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
					calV.notifyDataSetChanged(); // 将该条目重新设置颜色的代码放在该方法后，否则将会有时无效果
				} else {
					new PopupWindows(W2BrandActivity.this, v);
				}
			}
			break;
		case R.id.w2_area:
			pop.dismiss();
			// The area picker is not offered while the brand is "DPCA".
			if (!mBrandPChangeCode.equals("DPCA")) {
				showAreaPopupWindow(v);
			}
			break;
		case R.id.w2_audi:
			pop.dismiss();
			showAudiPopupWindow(v);
			break;
		// Drill down by brand. mAudiFlag is passed to W2AreaActivity and also makes the area-list
		// callback choose type "2". From "DPCA", the tapped brand's area list is fetched first and
		// its callback sends the data request. Otherwise the data request goes out directly for
		// the tapped row's area with type "2".
		case R.id.tx_audi:
			pop.dismiss();
			isDrilldown = true;
			mAudiFlag = true;
			reFrush = false;
			showProgressDialog();
			if (mBrandPChangeCode.equals("DPCA")) {
				mChangeCode = brandChangeCode;
				sendArea(CommonString.USER_ID, brandChangeCode,
						CommonString.LG_PARAM);
				areaPCode = "";
			} else {
				if (areaChildCode != null && !areaChildCode.equals("")) {
					sentDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2], areaChildCode,
							brandChangeCode, "2");
				} else {
					sentDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2], areaCode,
							brandChangeCode, "2");
				}
			}
			break;
		// Drill down by area; same flow as the brand item, but with mAudiFlag false, so type "1"
		// is sent.
		case R.id.tx_area:
			pop.dismiss();
			isDrilldown = true;
			mAudiFlag = false;
			reFrush = false;
			showProgressDialog();
			if (mBrandPChangeCode.equals("DPCA")) {
				mChangeCode = brandChangeCode;
				sendArea(CommonString.USER_ID, brandChangeCode,
						CommonString.LG_PARAM);
				areaPCode = "";
			} else {
				if (areaChildCode != null && !areaChildCode.equals("")) {
					sentDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2], areaChildCode,
							brandChangeCode, "1");
				} else {
					sentDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2], areaCode,
							brandChangeCode, "1");
				}
			}
			System.out.println("按区域下钻");
			break;
		// Weekly trend: type "3" for the tapped row's area and brand, with isWeek set so the
		// response opens WeekChartActivity.
		case R.id.tx_tendency_chart:
			pop.dismiss();
			isWeek = true;
			showProgressDialog();
			if (areaChildCode != null && !areaChildCode.equals("")) {
				sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2], areaChildCode,
						brandChangeCode, "3");
			} else {
				sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2], areaCode,
						brandChangeCode, "3");
			}
			break;
		default:
			break;
		}
	}

	// 品牌对比界面点击回退键也记录行为日志
	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the action code is recorded for the current
		// user.
		super.onBackPressed();
		recordUserAction(CommonString.USER_ID, "B0009E");
	}

	/**
	 * Builds a fresh grid for the month after the shown one and inserts it at gvFlag + 1, which is
	 * index 1 because gvFlag stays 0. It then slides left to the new grid and removes the old one
	 * at index 0, so the flipper is left with one child. jumpMonth counts months from the base
	 * date, so it goes from 0 to 1 on the first swipe.
	 */
	private void enterNextMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		jumpMonth++; // 下一个月
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 移动到下一月后，将当月显示在头标题中
		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	/**
	 * Same steps as enterNextMonth, but jumpMonth is lowered by one. The new grid also goes in at
	 * index 1: showPrevious from index 0 wraps to the last child, which is the new grid, before
	 * the old one at index 0 is removed.
	 */
	private void enterPrevMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		jumpMonth--; // 上一个月
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 移动到上一月后，将当月显示在头标题中
		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}

	/**
	 * 将日历当前显示的年月写到标题中
	 */
	public void addTextToTopTextView(TextView view) {
		// Writes the adapter's shown year and month, each followed by its Chinese unit character,
		// plus a tab. It must run after calV has been replaced so that the header matches the
		// grid.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	/**
	 * 从首页返回时重新加载数据
	 */
	@Override
	protected void onResume() {
		// Runs only while the home-back flag is set: it reloads in place with area "QG", brand
		// "DPCA" and type "2" using the current date parts, then clears the flag so later resumes
		// do not reload.
		super.onResume();
		if (CommonString.isHomeBack) {
			showProgressDialog();
			isFresh = true;
			sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
					splits[0] + splits[1] + splits[2], "QG", "DPCA",
					"2");
			brandCode = "DPCA";
			CommonString.isHomeBack = false;
		}
	}

	/**
	 * Creates a new 7-column grid for one month and stores it in gridView, replacing the previous
	 * reference; callers then set its adapter and add it to the flipper. Touches go to
	 * gestureDetector for swiping, and item clicks record the picked day.
	 */
	@SuppressLint("NewApi")
	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();
		gridView = new GridView(W2BrandActivity.this);
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
		}
		gridView.setBackground(res.getDrawable(R.drawable.c3));
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除选择时的背景
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			// 将gridview中的触摸事件回传给gestureDetector
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Only clicks where startPosition <= position + 7 and position <= endPosition - 7
				// are taken. With start 10 and end 40, positions 3 through 33 pass and all others
				// are ignored.
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				if (startPosition <= position + 7 && position <= endPosition - 7) {
					// Takes the part of the cell text before the first dot as the day of the
					// month.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					// Pads month and day to two digits: shown month "3" and day "5" give "-03-05",
					// while "12" and "25" stay as they are. The result is applied only when the
					// calendar's apply button is pressed.
					if (scheduleMonth.length() > 1) {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + scheduleMonth
									+ "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + scheduleMonth
									+ "-" + "0" + scheduleDay;
						}
					} else {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + "0"
									+ scheduleMonth + "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + "0"
									+ scheduleMonth + "-" + "0" + scheduleDay;
						}
					}
					Toast.makeText(W2BrandActivity.this,
							scheduleYear + "-" + scheduleMonth + "-"
									+ scheduleDay, 2000).show();
					// The flag is set and cleared inside this block, so every accepted click moves
					// the highlight to the tapped cell.
					isChangeSelect = true;
					if (isChangeSelect) {
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged(); // 将该条目重新设置颜色的代码放在该方法后，否则将会有时无效果
						isChangeSelect = false;
					}
					// Remembered so the reused calendar can highlight this cell again.
					mSelectNum = position;
					ColorDrawable colorDrawable = new ColorDrawable(
							Color.rgb(23, 126, 214));
				}
			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * 触摸事件监听
	 * 
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Only horizontal distance counts, with a threshold of 120 pixels. A swipe from x 400 to x
		 * 250 covers 150 and shows the next month, the reverse swipe shows the previous month, and
		 * shorter swipes return false.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean returnvalue = false;
			if (e1.getX() - e2.getX() > 120) {
				enterNextMonth(gvFlag);
				returnvalue = true;
			} else if (e1.getX() - e2.getX() < -120) {
				enterPrevMonth(gvFlag);
				returnvalue = true;
			}
			return returnvalue;
		}
	}

	/**
	 * 获取系统时间(日历的时间)
	 */
	private String getTime() {
		// Today's date in the zero-padded "yyyy-MM-dd" form, unlike the unpadded pattern the
		// constructor uses.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		return date;
	}

	private String selectTime;
	private String year;
	private String month;
	private String day;

	/*
	 * 设置访问接口的参数
	 */
	private void sentDataRequest(String userId, LgParamBean lgParam,
			String date, String area, String brand, String type) {

		// Packs the six values into the request map, taking the string from lgParam, and sends it
		// with volleyW2ResponseContent. Every data request shares that callback, so the caller
		// must set isFresh, isDrilldown or isWeek before calling. date must be the compact form
		// made by joining the split parts.
		Map<String, String> map = new HashMap<String, String>();
		// 跟据数据报告的时间和客户的所属大区显示信息
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);
		SentRequest sentRequest = new SentRequest(volleyW2ResponseContent,
				"https://api.example/business/getWPlus2Datas", map);
		sentRequest.send();
	}

	/**
	 * 接口回调内容
	 */
	BaseRequest.VolleyResponseContent volleyW2ResponseContent = new BaseRequest.VolleyResponseContent() {
		// Handles every data response. Code "200" with parseable data is routed by the mode flags.
		// Code "200" with data that does not parse shows the error panel on refresh, still opens
		// W2AreaActivity on drill-down, and otherwise reports the error. Any other code reports
		// the error. In each case the three flags are cleared and the refresh spinner stops.
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				W2Bean w2Data = (W2Bean) GsonUtility.json2BeanObject(
						result.getData(), W2Bean.class);
				if (w2Data != null) {
					// In-place reload: the old rows are cleared, the new response and its rows
					// become current, and the update time is shown.
					if (isFresh) {
						updTime = w2Data.getUpdTime();
						if (list != null) {
							list.clear();
						}
						tv_updTime.setText(updTime);
						businessData = w2Data;
						list = businessData.getArray();

						// A fresh adapter is set so the list rebinds from the new list field from
						// the top; the panels are then switched from error back to list.
						mW2Adapter = new W2Adapter(mContext);
						mW2Adapter.notifyDataSetChanged();
						mListview.setAdapter(mW2Adapter);

						invis.setVisibility(View.VISIBLE);
						tv_errMsg.setVisibility(View.GONE);
						tv_updTime.setVisibility(View.VISIBLE);
					} else {
						// Drill-down: opens W2AreaActivity with this response, both lookup tables,
						// the tapped row's area codes, its name and brand, and the current date.
						if (isDrilldown) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("businessData", w2Data);
							bundle.putSerializable("brandInfo", brandInfo);
							bundle.putSerializable("areaInfo", areaInfo);
							Intent intent = new Intent();
							intent.setClass(mContext, W2AreaActivity.class);
							intent.putExtra("areaPCode", areaPCode);
							intent.putExtra("areaCode", areaCode);
							intent.putExtra("areaChildCode", areaChildCode);
							intent.putExtra("mAudiFlag", mAudiFlag);
							intent.putExtra("bundle", bundle);
							intent.putExtra("area", mArea);
							intent.putExtra("time", activitytime);
							intent.putExtra("brandAudi", brandChange);
							// Both branches put mChangeCode as "brandPChangeCode" when it is set
							// and mBrandPChangeCode otherwise; they differ only in that
							// "brandCode" is added when the tapped brand is not the current
							// top-level brand.
							if (brandChangeCode.equals(mBrandPChangeCode)) {
								if (mChangeCode != null) {
									intent.putExtra("brandPChangeCode",
											mChangeCode);
								} else {
									intent.putExtra("brandPChangeCode",
											mBrandPChangeCode);
								}
							} else {
								if (mChangeCode != null) {
									intent.putExtra("brandPChangeCode",
											mChangeCode);
								} else {
									intent.putExtra("brandPChangeCode",
											mBrandPChangeCode);
								}
								intent.putExtra("brandCode", brandChangeCode);
							}
							startActivity(intent);
						} else {
							// Trend mode opens WeekChartActivity with this response and the row's
							// area, date and brand.
							if (isWeek) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("businessData", w2Data);
								Intent intent = new Intent();
								intent.setClass(mContext,
										WeekChartActivity.class);
								intent.putExtra("title", "W+2");
								intent.putExtra("area", mArea);
								intent.putExtra("activitytime", activitytime);
								intent.putExtra("brandChange", brandChange);
								intent.putExtra("bundle", bundle);
								startActivity(intent);
							}
						}
					}
					dismissProgressDialog();
				} else {
					// The data did not parse: a refresh shows the error panel, while a drill-down
					// still opens W2AreaActivity but without businessData.
					if (isFresh) {
						invis.setVisibility(View.GONE);
						tv_errMsg.setVisibility(View.VISIBLE);
						tv_updTime.setVisibility(View.GONE);
						// 做异常情况处理，例如：session超时、网络问题等等
						CommonUtils.dealResponseError(mContext, result);
					} else {
						if (isDrilldown) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("brandInfo", brandInfo);
							bundle.putSerializable("areaInfo", areaInfo);
							intent.putExtra("bundle", bundle);
							intent.setClass(mContext, W2AreaActivity.class);
							intent.putExtra("areaPCode", areaPCode);
							intent.putExtra("areaCode", areaCode);
							intent.putExtra("areaChildCode", areaChildCode);
							intent.putExtra("mAudiFlag", mAudiFlag);
							intent.putExtra("bundle", bundle);
							intent.putExtra("area", mArea);
							intent.putExtra("time", activitytime);
							intent.putExtra("brandAudi", brandChange);
							if (brandChangeCode.equals(mBrandPChangeCode)) {
								if (mChangeCode != null) {
									intent.putExtra("brandPChangeCode",
											mChangeCode);
								} else {
									intent.putExtra("brandPChangeCode",
											mBrandPChangeCode);
								}
							} else {
								if (mChangeCode != null) {
									intent.putExtra("brandPChangeCode",
											mChangeCode);
								} else {
									intent.putExtra("brandPChangeCode",
											mBrandPChangeCode);
								}
								intent.putExtra("brandCode", brandChangeCode);
							}
							startActivity(intent);
						} else {
							CommonUtils.dealResponseError(mContext, result);
						}
					}
					dismissProgressDialog();
				}
				// The flags are cleared after every handled response so the next request starts
				// with no mode set.
				isWeek = false;
				isFresh = false;
				isDrilldown = false;
				mSwipeLayout.setRefreshing(false);
			} else {
				isWeek = false;
				isFresh = false;
				isDrilldown = false;
				mSwipeLayout.setRefreshing(false);
				// 做异常情况处理，例如：session超时、网络问题等等
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			// Network failure: the same cleanup without any message.
			isFresh = false;
			isDrilldown = false;
			isWeek = false;
			mSwipeLayout.setRefreshing(false);
			dismissProgressDialog();
		}
	};

	/*
	 * 区域列表数据
	 */

	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {
		// Handles an area-list response. It replaces areaInfo and points mAreaCode and the area
		// label text at the first entry of the new list. With reFrush false it continues a
		// drill-down that started from "DPCA"; with reFrush true it applies a brand change from
		// the brand popup.
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(
						result.getData(), AreaInfoBean.class);
				mAreaCode = areaInfo.getAreaList().get(0).getAreaCode();
				area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
				dismissProgressDialog();
				// isDrilldown is still set by the row popup, so this data response opens
				// W2AreaActivity; mAudiFlag picks drill by brand ("2") or by area ("1").
				if(!reFrush) {
					if (mAudiFlag) {
						sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] +splits[1] +splits[2], areaChildCode, brandChangeCode, "2");
					} else {
						sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] +splits[1] +splits[2], areaChildCode, brandChangeCode, "1");
					}
				} else {

					// Brand change with a sub-brand. When a brand was picked in the popup, the
					// earlier area choices are cleared so the area popup starts from the new list.
					// The request names the sub-brand for the new first area, or mAreaChildCode
					// when mAreaCode came back empty.
					if(!audiSCode.equals("")) {
						if(audiCode != null) {
							isChangeArea = false;
							mAreaChildCode = "";
							mAreaPCode = "";
							regionCode = "";
							villageCode = "";
							networkCode = "";
							changeAreaCode = null;
						}
						if(mAreaCode != null && !mAreaCode.equals("")) {
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] +splits[1] +splits[2], mAreaCode, audiSCode, type);
						} else {
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] +splits[1] +splits[2], mAreaChildCode, audiSCode, type);
						}
					} else {
						// Brand change without a sub-brand: the area choices are cleared and the
						// new first area is requested with mBrandPChangeCode, which the brand
						// popup has already set to the new brand.
						changeAreaCode = null;
						mAreaChildCode = "";
						mAreaPCode = "";
						regionCode = "";
						villageCode = "";
						networkCode = "";
						isChangeArea = false;
						sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] +splits[1] +splits[2], mAreaCode, mBrandPChangeCode, type);
					}
					tx_w2_area.setText(area);
					// Cleared so that a later drill-down from "DPCA" takes the other path.
					reFrush = false;
				}
			} else {
				// Error code: drill-down mode is dropped and the error is reported.
				isDrilldown = false;
				dismissProgressDialog();
				// 做异常情况处理，例如：session超时、网络问题等等
				CommonUtils.dealResponseError(mContext, result);
			}
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			isDrilldown = false;
			dismissProgressDialog();
		}
	};

	/**
	 * Requests the area list for one brand. volleyAreaResponseContent handles the result and sends
	 * the follow-up data request itself, so the caller sets reFrush and, for a drill-down,
	 * isDrilldown and mAudiFlag first.
	 */
	private void sendArea(String userId, String brand, LgParamBean lgParam) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("brand", brand);
		map.put("lgParam", lgParam.getLgParam());
		// 设置区域地址
		SentRequest sentRequest = new SentRequest(volleyAreaResponseContent,
				"https://api.example/business/getAreaList", map);
		sentRequest.send();
	}

	/**
	 * Builds and shows the three-column area picker. The region column holds a synthetic first
	 * entry with code "9999" followed by the children of the first top-level area. The village and
	 * network columns start with only an "all" entry, also coded "9999", and are filled with the
	 * children of the areaInfo entry whose code matches the choice above. Pre-selection uses
	 * earlier confirmed codes if any and the incoming codes otherwise. Column clicks update
	 * regionCode, villageCode and networkCode and refill the lower columns, and the confirm button
	 * turns them into changeAreaCode and sends the request.
	 */
	private void showAreaPopupWindow(View v) {
		index = 0;
		num = 0;
		amount = 0;
		networkNum = 0;
		ArrayList<AreaInfoBean.AreaList.AreaChild> areaChild = areaInfo
				.getAreaList().get(0).getAreaChild();
		AreaInfoBean areaInfoBean = new AreaInfoBean();
		AreaInfoBean.AreaList areaList = areaInfoBean.new AreaList();
		AreaInfoBean.AreaList.AreaChild child1 = areaList.new AreaChild();
		child1.setAreaAbbreviation(res
				.getString(R.string.unified_national_price));
		child1.setAreaCode("9999");

		final AreaInfoBean.AreaList.AreaChild childx = areaList.new AreaChild();
		childx.setAreaAbbreviation(res.getString(R.string.all_complete));
		childx.setAreaCode("9999");

		// The three lists are fields reused across openings, so they are cleared and refilled
		// instead of replaced.
		if (regionList != null) {
			regionList.clear();
			regionList.add(0, child1);
			regionList.addAll(areaChild);
		} else {
			regionList.add(0, child1);
			regionList.addAll(areaChild);
		}

		if (villagearrayList != null) {
			villagearrayList.clear();
			villagearrayList.add(0, childx);
		} else {
			villagearrayList.add(0, childx);
		}
		if (lvNetworkarrayList != null) {
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, childx);
		} else {
			lvNetworkarrayList.add(0, childx);
		}
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(res.getString(R.string.all_complete));

		View areaView = getLayoutInflater().inflate(R.layout.area_popupwindow,
				null);

		// Full-screen and focusable, so item clicks, an outside touch or the back key all reach
		// this popup.
		areaPop = new PopupWindow(areaView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true); // 设置PopupWindow可触摸区域大小
		areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);

		lvRegion = (ListView) areaView.findViewById(R.id.region);
		lvVillage = (ListView) areaView.findViewById(R.id.village);
		lvNetwork = (ListView) areaView.findViewById(R.id.network);
		TextView tx_sure = (TextView) areaView.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) areaView.findViewById(R.id.tx_cancel);

		lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);

		// 如果品牌进区域界面，选择区域的默认显示
		if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("")
				&& villageCode.equals("")) {
			// Pre-selection from the incoming codes runs only when a parent code arrived and no
			// region or village has been picked yet. With parent "QG", mAreaCode names the region
			// row and mAreaChildCode the village row; with any other parent, mAreaPCode names the
			// region and mAreaCode the village.
			if (mAreaPCode.equals("QG")) {
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null) {
						if (mAreaCode.equals(regionList.get(i).getAreaCode())) {
							index = i;
							for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
								if (mAreaCode != null) {
									if (mAreaCode.equals(areaInfo.getAreaList()
											.get(j).getAreaCode())) {
										if (villagearrayList != null) {
											villagearrayList.clear();
											villagearrayList.add(0, childx);
											villagearrayList.addAll(areaInfo
													.getAreaList().get(j)
													.getAreaChild());
											for (int k = 0; k < villagearrayList
													.size(); k++) {
												if (mAreaChildCode != null) {
													if (mAreaChildCode
															.equals(villagearrayList
																	.get(k)
																	.getAreaCode())) {
														num = k;
														for (int m = 0; m < areaInfo
																.getAreaList()
																.size(); m++) {
															// In brand mode the network column is filled with
															// the children of the areaInfo entry whose code
															// equals mAreaChildCode.
															if (mIschangeFlag) {
																if (mAreaChildCode != null && mAreaChildCode
																		.equals(areaInfo
																				.getAreaList()
																				.get(m)
																				.getAreaCode())) {
																	if (lvNetworkarrayList != null) {
																		lvNetworkarrayList
																				.clear();
																		lvNetworkarrayList
																				.add(0,
																						childx);
																		lvNetworkarrayList
																				.addAll(areaInfo
																						.getAreaList()
																						.get(m)
																						.getAreaChild());
																	} else {
																		lvNetworkarrayList
																				.add(0,
																						childx);
																		lvNetworkarrayList
																				.addAll(areaInfo
																						.getAreaList()
																						.get(m)
																						.getAreaChild());
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				// Parent is not "QG": the region comes from mAreaPCode and the village from
				// mAreaCode. In brand mode the network column is filled from mAreaCode's children,
				// and networkNum follows networkCode when set and mAreaChildCode otherwise.
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null) {
						if (mAreaPCode.equals(regionList.get(i).getAreaCode())) {
							index = i;
							for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
								if (mAreaPCode.equals(areaInfo.getAreaList()
										.get(j).getAreaCode())) {
									if (villagearrayList != null) {
										villagearrayList.clear();
										villagearrayList.add(0, childx);
										villagearrayList
												.addAll(areaInfo.getAreaList()
														.get(j).getAreaChild());
										for (int k = 0; k < villagearrayList
												.size(); k++) {
											if (mAreaCode.equals(villagearrayList
													.get(k).getAreaCode())) {
												num = k;
												if (mIschangeFlag) {
													for (int m = 0; m < areaInfo
															.getAreaList()
															.size(); m++) {
														if (mAreaCode
																.equals(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaCode())) {
															if (lvNetworkarrayList != null) {
																lvNetworkarrayList
																		.clear();
																lvNetworkarrayList
																		.add(0,
																				childx);
																lvNetworkarrayList
																		.addAll(areaInfo
																				.getAreaList()
																				.get(m)
																				.getAreaChild());
															} else {
																lvNetworkarrayList
																		.add(0,
																				childx);
																lvNetworkarrayList
																		.addAll(areaInfo
																				.getAreaList()
																				.get(m)
																				.getAreaChild());
															}
														}
														for (int k2 = 0; k2 < lvNetworkarrayList
																.size(); k2++) {
															if (networkCode != null && !networkCode.equals("")) {
																if (networkCode
																		.equals(lvNetworkarrayList
																				.get(k2)
																				.getAreaCode())) {
																	networkNum = k2;
																}
															} else if (mAreaChildCode != null && mAreaChildCode
																	.equals(lvNetworkarrayList
																			.get(k2)
																			.getAreaCode())) {
																networkNum = k2;
															}
														}
													}
												}
											}
											// A village picked earlier overrides the incoming
											// village row.
											if (villageCode != null && !villageCode.equals("")) {
												if (villageCode.equals(villagearrayList
														.get(k).getAreaCode())) {
													num = k;
												}
											}

										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			// No incoming parent, or a region or village already picked: the region row is looked
			// up by mAreaCode and the village row by mAreaChildCode.
			System.out.println(mAreaCode + ":mAreaCode");
			for (int i = 0; i < regionList.size(); i++) {
				if (mAreaCode != null) {
					if (mAreaCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(j)
									.getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, childx);
									villagearrayList.addAll(areaInfo
											.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaChildCode != null) {
											if (mAreaChildCode
													.equals(villagearrayList
															.get(k).getAreaCode())) {
												num = k;
												if (mIschangeFlag) {
													for (int m = 0; m < areaInfo
															.getAreaList()
															.size(); m++) {
														if (mAreaCode
																.equals(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaCode())) {
															if (lvNetworkarrayList != null) {
																lvNetworkarrayList
																		.clear();
																lvNetworkarrayList
																		.add(0,
																				childx);
																lvNetworkarrayList
																		.addAll(areaInfo
																				.getAreaList()
																				.get(m)
																				.getAreaChild());
																for (int l = 0; l < lvNetworkarrayList
																		.size(); l++) {
																	if (mAreaChildCode != null) {
																		if (mAreaChildCode
																				.equals(lvNetworkarrayList
																						.get(l)
																						.getAreaCode())) {
																			amount = l;
																		}
																	}
																}
															} else {
																lvNetworkarrayList
																		.add(0,
																				childx);
																lvNetworkarrayList
																		.addAll(areaInfo
																				.getAreaList()
																				.get(m)
																				.getAreaChild());
															}
														}
														for (int k2 = 0; k2 < lvNetworkarrayList
																.size(); k2++) {
															if (networkCode != null && !networkCode.equals("")) {
																if (networkCode
																		.equals(lvNetworkarrayList
																				.get(k2)
																				.getAreaCode())) {
																	networkNum = k2;
																}
															} else if (mAreaChildCode != null && mAreaChildCode
																	.equals(lvNetworkarrayList
																			.get(k2)
																			.getAreaCode())) {
																networkNum = k2;
															}
														}
													}
												}
											}
										}
										if (villageCode != null && !villageCode.equals("")) {
											if (villageCode.equals(villagearrayList
													.get(k).getAreaCode())) {
												num = k;
											}
										}

									}
								}
							}
						}
					} else {
						// When mAreaCode is not a region row, mAreaPCode is tried as the region
						// and mAreaCode as the village, with the same network handling as above.
						if (mAreaCode != null && mAreaPCode != null) {
							if (mAreaPCode
									.equals(regionList.get(i).getAreaCode())) {
								index = i;
								for (int j = 0; j < areaInfo.getAreaList()
										.size(); j++) {
									if (mAreaPCode.equals(areaInfo
											.getAreaList().get(j).getAreaCode())) {
										if (villagearrayList != null) {
											villagearrayList.clear();
											villagearrayList.add(0, childx);
											villagearrayList.addAll(areaInfo
													.getAreaList().get(j)
													.getAreaChild());
											for (int k = 0; k < villagearrayList
													.size(); k++) {
												if (mAreaCode
														.equals(villagearrayList
																.get(k)
																.getAreaCode())) {
													num = k;
													if (mIschangeFlag) {
														for (int m = 0; m < areaInfo
																.getAreaList()
																.size(); m++) {
															if (mAreaCode
																	.equals(areaInfo
																			.getAreaList()
																			.get(m)
																			.getAreaCode())) {
																if (lvNetworkarrayList != null) {
																	lvNetworkarrayList
																			.clear();
																	lvNetworkarrayList
																			.add(0,
																					childx);
																	lvNetworkarrayList
																			.addAll(areaInfo
																					.getAreaList()
																					.get(m)
																					.getAreaChild());
																} else {
																	lvNetworkarrayList
																			.add(0,
																					childx);
																	lvNetworkarrayList
																			.addAll(areaInfo
																					.getAreaList()
																					.get(m)
																					.getAreaChild());
																}
															}
															for (int k2 = 0; k2 < lvNetworkarrayList
																	.size(); k2++) {
																if (networkCode != null && !networkCode.equals("")) {
																	if (networkCode
																			.equals(lvNetworkarrayList
																					.get(k2)
																					.getAreaCode())) {
																		networkNum = k2;
																	}
																} else if (mAreaChildCode != null && mAreaChildCode
																		.equals(lvNetworkarrayList
																				.get(k2)
																				.getAreaCode())) {
																	networkNum = k2;
																}
															}
														}
													}
												}
												if (villageCode != null && !villageCode.equals("")) {
													if (villageCode
															.equals(villagearrayList
																	.get(k).getAreaCode())) {
														num = k;
													}
												}

											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// A region confirmed earlier overrides the region row and refills the village column with
		// its children. A confirmed village then selects its row and, in brand mode, fills the
		// network column from that village's children and selects networkCode there.
		if (!regionCode.equals("")) {
			for (int i = 0; i < regionList.size(); i++) {
				if (regionCode.equals(regionList.get(i).getAreaCode())) {
					System.out.println(regionList.size()
							+ ":areaInfo.getAreaList().size()");
					index = i;
					System.out.println(i + ":i");
					for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
						System.out.println(areaInfo.getAreaList().get(f)
								.getAreaCode() + ":arealist.getAreaCode()");
						if (regionCode.equals(areaInfo.getAreaList().get(f)
								.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(areaInfo.getAreaList().get(f)
										.getAreaChild()
										+ ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(f).getAreaChild());
								if (!villageCode.equals("")) {
									for (int j = 0; j < villagearrayList.size(); j++) {
										System.out.println(villageCode
												+ ":villageCode");
										System.out
												.println(villagearrayList
														.get(j).getAreaCode()
														+ ":areaInfo.getAreaList().get(j).getAreaCode())");
										if (villageCode.equals(villagearrayList
												.get(j).getAreaCode())) {
											System.out.println(j + ":j");

											System.out
													.println(villagearrayList
															.get(j)
															.getAreaCode()
															+ ":areaInfo.getAreaList().get(j).getAreaCode())");
											num = j;
											if (mIschangeFlag) {

												for (int k = 0; k < areaInfo
														.getAreaList().size(); k++) {
													if (villageCode
															.equals(areaInfo
																	.getAreaList()
																	.get(k)
																	.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList
																	.clear();
															lvNetworkarrayList
																	.add(0,
																			childx);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(k)
																			.getAreaChild());
														} else {
															lvNetworkarrayList
																	.add(0,
																			childx);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(k)
																			.getAreaChild());
														}
														for (int k2 = 0; k2 < lvNetworkarrayList
																.size(); k2++) {
															if (networkCode != null) {
																if (networkCode
																		.equals(lvNetworkarrayList
																				.get(k2)
																				.getAreaCode())) {
																	networkNum = k2;
																}
															}
														}
													}
												}
											}
										}
									}
								}
							} else {
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(f).getAreaChild());
							}
						}
					}
				}
			}
		}
		// The computed rows are applied before the adapters are attached.
		lvRegionAreaAdapter.setSelectPosition(index);

		lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
		System.out.println(num + ":num");
		lvVillageAreaAdapter.setSelectPosition(num);
		lvVillageAreaAdapter.notifyDataSetChanged();
		lvVillage.setAdapter(lvVillageAreaAdapter);

		lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
		lvNetworkAreaAdapter.setSelectPosition(networkNum);
		lvNetwork.setAdapter(lvNetworkAreaAdapter);

		lvRegion.setAdapter(lvRegionAreaAdapter);
		lvRegionAreaAdapter.notifyDataSetChanged();
		// Picking a region resets the lower choices to "9999" and clears their names, so confirm
		// falls back to the region. Row 0 collapses both lower columns to their "all" entry and
		// sets regionCode to "9999"; other rows use position as the index because getItemId
		// returns the position.
		lvRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				networkArea = "";
				villageArea = "";
				networkCode = "9999";
				villageCode = "9999";
				if (position == 0) {
					if (villagearrayList != null) {
						villagearrayList.clear();
						villagearrayList.add(childx);
						lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();
					}
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, childx);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					regionCode = "9999";
					regionArea = "全国";
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				} else {
					System.out.println(position + ":position333333333333333333333");
					region = regionList.get((int) parent.getAdapter().getItemId(position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
					System.out.println(regionCode + ":regionCode");
					// The village column is filled from the areaInfo entry whose code matches the
					// picked region; if none matches, it keeps only its "all" entry.
					for (AreaInfoBean.AreaList arealist : areaInfo.getAreaList()) {
							System.out.println(arealist.getAreaCode() + ":arealist.getAreaCode()");
						if (regionCode.equals(arealist.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(arealist.getAreaChild() + ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, childx);
								villagearrayList.addAll(arealist.getAreaChild());
							} else {
								System.out.println(arealist.getAreaChild() + ":arealist.getAreaChild()2222222");
								villagearrayList.add(0, childx);
								villagearrayList.addAll(arealist.getAreaChild());
							}
						}
					}
						System.out.println(villagearrayList + ":villagearrayList");
						lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();

						if (lvNetworkarrayList != null) {
							lvNetworkarrayList.clear();
							lvNetworkarrayList.add(0, childx);
						} else {
							lvNetworkarrayList.add(0, childx);
						}
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
						lvRegionAreaAdapter.setSelectPosition(position);
						lvRegionAreaAdapter.notifyDataSetChanged();
					}
				}
		});

		// Picking a village resets the network choice to "9999" and clears its name. Row 0 keeps
		// the region as the effective choice; other rows store the village and, in brand mode,
		// fill the network column from its children.
		lvVillage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				networkArea = "";
				networkCode = "9999";
				if (position == 0) {
					// When no region was touched, the region is taken from the incoming codes
					// (mAreaCode under parent "QG", else mAreaPCode) so that confirm and the label
					// have a region to fall back on.
					if ("".equals(regionCode)) {
						if (mAreaPCode.equals("QG")) {
							regionCode = mAreaCode;
						} else {
							regionCode = mAreaPCode;
						}
						for (AreaInfoBean.AreaList arealist : areaInfo.getAreaList()) {
							if (regionCode.equals(arealist.getAreaCode())) {
								regionArea = arealist.getAreaAbbreviation();
							}
						}
					}
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, childx);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
					}
					villageCode = "9999";
					villageArea = regionArea;
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {
					num = position;
					village = villagearrayList.get((int) parent.getAdapter().getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();

					if (mIschangeFlag) {
						for (AreaInfoBean.AreaList arealist : areaInfo.getAreaList()) {
							if (villageCode.equals(arealist.getAreaCode())) {
								if (lvNetworkarrayList != null) {
									lvNetworkarrayList.clear();
									lvNetworkarrayList.add(0, childx);
									lvNetworkarrayList.addAll(arealist.getAreaChild());
								} else {
									lvNetworkarrayList.add(0, childx);
									lvNetworkarrayList.addAll(arealist.getAreaChild());
								}
							}
						}
					}
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,
							mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				}
			}
		});

		// The network column reacts to clicks only in brand mode.
		if (mIschangeFlag) {
			lvNetwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					if (position == 0) {
						// Network row 0 with no village picked sets villageCode to mAreaCode. With
						// a village picked, networkCode takes the village's code, so confirm
						// resolves to that village.
						if ("".equals(villageCode)) {
							villageCode = mAreaCode;
							for (AreaInfoBean.AreaList arealist : areaInfo
									.getAreaList()) {
								if (villageCode.equals(arealist.getAreaCode())) {
									villageArea = arealist
											.getAreaAbbreviation();
								}
							}
						} else {
							networkCode = villageCode;
							for (AreaInfoBean.AreaList arealist : areaInfo
									.getAreaList()) {
								if (villageCode.equals(arealist.getAreaCode())) {
									networkArea = arealist
											.getAreaAbbreviation();
								}
							}
						}
						lvNetworkAreaAdapter.setSelectPosition(position);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					} else {
						network = lvNetworkarrayList.get((int) parent.getAdapter().getItemId(position));
						networkCode = network.getAreaCode();
						networkArea = network.getAreaAbbreviation();
						lvNetworkAreaAdapter.setSelectPosition(position);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		// Resolves changeAreaCode as the most specific real choice. With network "9999", village
		// "V" and region "R" it gives "V". With all three at "9999" it gives "QG". When nothing
		// was touched, all three are "" and it gives "", so no request is sent.
		tx_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			areaPop.dismiss();

			if (networkCode.equals("")) {
				if (villageCode.equals("")) {
					if (regionCode.equals("9999")) {
						changeAreaCode = "QG";
					} else {
						changeAreaCode = regionCode;
					}
				} else {
					if (villageCode.equals("9999")) {
						if(regionCode.equals("9999")) {
							changeAreaCode = "QG";
						} else {
							changeAreaCode = regionCode;
						}
					}else {
						changeAreaCode = villageCode;
					}
				}
			} else {
				if (networkCode.equals("9999")) {
					if(villageCode.equals("9999")) {
						if(regionCode.equals("9999")) {
							changeAreaCode = "QG";
						} else {
							changeAreaCode = regionCode;
						}
					}else {
						changeAreaCode = villageCode;
					}
				} else {
					changeAreaCode = networkCode;
				}
			}
			System.out.println(regionCode + ":regionCode");
			// The label takes the most specific non-empty name; when no column has a name and no
			// region code exists, it falls back to the first entry of areaInfo.
			if (!changeAreaCode.equals("")) {
				isFresh = true;
				if (networkArea.equals("")) {
					if (villageArea.equals("")) {
						if (regionCode.equals("")) {
							area = areaInfo.getAreaList().get(0)
									.getAreaAbbreviation();
						} else {
							area = regionArea;
						}
					} else {
						area = villageArea;
					}
				} else {
					area = networkArea;
				}
				tx_w2_area.setText(area);
				isChangeArea = true;
				// Picks the brand for the request. When a brand came in with the intent, a
				// sub-brand code beats the brand confirmed in the brand popup (mBrandPChangeCode
				// once isChangeAudi is set), which beats mBrandCode. Without an incoming brand, the
				// sub-brand code beats mBrandPChangeCode.
				if (mBrandCode != null) {
					showProgressDialog();
					if(isChangeAudi) {
						if (audiSCode.equals("")) {
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] +splits[1] +splits[2], changeAreaCode, mBrandPChangeCode, type);
						} else {
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] +splits[1] +splits[2], changeAreaCode, audiSCode, type);
						}
					} else {
						if (audiSCode.equals("")) {
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] +splits[1] +splits[2], changeAreaCode, mBrandCode, type);
						} else {
							sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] +splits[1] +splits[2], changeAreaCode, audiSCode, type);
						}
					}
				} else {
					showProgressDialog();
					if (audiSCode.equals("")) {
						sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] +splits[1] +splits[2], changeAreaCode, mBrandPChangeCode, type);
					} else {
						sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] +splits[1] +splits[2], changeAreaCode, audiSCode, type);
					}
				}
			}
			}
		});

		// Cancel only closes the popup and leaves the stored codes as they are.
		tx_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});

		// A tap on the popup's background also closes it without applying.
		areaView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});
	}

	/**
	 * Builds and shows the two-column brand picker. The brand column holds a synthetic first entry
	 * (the DPCA string resource, with an empty code) followed by the children of the first brand
	 * entry. In area mode the sub-brand column holds an "all" entry followed by the children of
	 * the picked brand; in brand mode it keeps only the "all" entry. Pre-selection uses the
	 * incoming codes until a brand is picked, and the confirm button decides whether to reload the
	 * area list, request data directly, or switch to brand rows.
	 */
	private void showAudiPopupWindow(View v) {
		// Both columns highlight their first row unless a matching code is found below.
		audinum = 0;
		audiIndex = 0;

		BrandInfo brandInfoxx = new BrandInfo();
		BrandInfo.Brand brandx = brandInfoxx.new Brand();
		BrandInfo.Brand.BrandChild brandChilds = brandx.new BrandChild();
		brandChilds.setBrandAbbreviation(res.getString(R.string.DPCA));
		brandChilds.setBrandCode("");

		final BrandInfo.Brand.BrandChild brandChildsx = brandx.new BrandChild();
		brandChildsx.setBrandAbbreviation(res.getString(R.string.all_complete));
		brandChildsx.setBrandCode("");

		// Reused field lists, cleared and refilled on each opening.
		if (brandList != null) {
			brandList.clear();
			brandList.add(brandChilds);
			brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
		} else {
			brandList.add(brandChilds);
			brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
		}

		if (childBrandlist != null) {
			childBrandlist.clear();
			childBrandlist.add(0, brandChildsx);
		} else {
			childBrandlist.add(0, brandChildsx);
		}

		View audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow,null);
		audiPop = new PopupWindow(audiView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		audiPop.setFocusable(true);
		audiPop.setOutsideTouchable(true); // 设置PopupWindow可触摸区域大小
		audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);

		ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
		lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);

		// 如果品牌进区域界面，品牌品类默认
		if (audiCode == null && mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
			// Nothing has been picked yet. Under "DPCA", the brand row is found by mBrandCode and
			// the sub-brand row by the incoming mAudiSCode. Under another brand, the brand index
			// is that brand's position in brandInfo's list, and the sub-brand row is found by
			// audiSCode or else by mBrandCode.
			if(mBrandPChangeCode.equals("DPCA")) {
				for (int i = 0; i < brandList.size(); i++) {
					if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
						audiIndex = i;
						for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
							if (childBrandlist != null && mBrandCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
								childBrandlist.clear();
								childBrandlist.add(brandChildsx);
								if (!mIschangeFlag) {
									if (!mBrandCode.equals("DPCA")) {
										childBrandlist.addAll(brandInfo
												.getBrandList().get(j)
												.getBrandChild());
									}
									if  (mAudiSCode != null && !mAudiSCode.equals("") ) {
										for (int k = 0; k < childBrandlist.size(); k++) {
											if (mAudiSCode.equals(childBrandlist
													.get(k).getBrandCode())) {
												audinum = k;
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
					if (mBrandPChangeCode.equals(brandInfo.getBrandList()
							.get(i).getBrandCode())) {
						audiIndex = i;
						if (childBrandlist != null) {
							childBrandlist.clear();
							childBrandlist.add(brandChildsx);
							if (!mIschangeFlag) {
								if (!mBrandPChangeCode
										.equals("DPCA")) {
									childBrandlist.addAll(brandInfo
											.getBrandList().get(i)
											.getBrandChild());
								}
								if (audiSCode != null && !audiSCode.equals("")) {
									for (int j = 0; j < childBrandlist.size(); j++) {
										if (audiSCode.equals(childBrandlist.get(j)
												.getBrandCode())) {
											audinum = j;
										}
									}
								} else {
									if (mBrandCode != null && !mBrandCode.equals("")) {
										for (int j = 0; j < childBrandlist.size(); j++) {
											if (mBrandCode.equals(childBrandlist.get(j)
													.getBrandCode())) {
												audinum = j;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// 品牌选择默认
		if (audiCode != null) {
			// A brand picked in this popup overrides the incoming codes: the index is its position
			// in brandInfo's list, the sub-brand column is refilled in area mode, and audiSCode
			// selects its row.
			for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
				if (audiCode.equals(brandInfo.getBrandList().get(i)
						.getBrandCode())) {
					audiIndex = i;
					if (childBrandlist != null) {
						childBrandlist.clear();
						childBrandlist.add(brandChildsx);
						if (!mIschangeFlag) {
							if (!audiCode.equals("DPCA")) {
								childBrandlist.addAll(brandInfo.getBrandList()
										.get(i).getBrandChild());
							}
							if (audiSCode != null && !audiSCode.equals("")) {
								for (int j = 0; j < childBrandlist.size(); j++) {
									if (audiSCode.equals(childBrandlist.get(j)
											.getBrandCode())) {
										audinum = j;
									}
								}
							}
						}
					}
				}
			}
		}
		System.out.println(mBrandPChangeCode + ":mBrandPChangeCode");
		lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
	
		lv_audi.setAdapter(lv_brandAreaAdapter);
		lv_brandAreaAdapter.setSelectPosition(audinum);
		lv_brandAreaAdapter.notifyDataSetChanged();

		brandAdapter = new AudiAdapter(brandList, mContext);
		brandAdapter.setSelectPosition(audiIndex);
		brandAdapter.notifyDataSetChanged();
		lv_brand.setAdapter(brandAdapter);

		TextView audi_sure = (TextView) audiView
				.findViewById(R.id.tx_audi_sure);
		TextView audi_cancel = (TextView) audiView
				.findViewById(R.id.tx_audi_cancel);

		// Picking a brand clears the sub-brand choice. Row 0 takes the code and name of the first
		// brandInfo entry; other rows take the tapped brandList entry and, in area mode, refill
		// the sub-brand column with that brand's children.
		lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				audiSCode = "";
				audiAbbreviation = null;
				if (position == 0) {
					if (childBrandlist != null) {
						childBrandlist.clear();
						childBrandlist.add(brandChildsx);
						lv_brandAreaAdapter = new AudiAdapter(childBrandlist,
								mContext);
						lv_audi.setAdapter(lv_brandAreaAdapter);
					}
					audiCode = brandInfo.getBrandList().get(0).getBrandCode();
					brandAbbreviation = brandInfo.getBrandList().get(0)
							.getBrandAbbreviation();
					brandAdapter.setSelectPosition(position);
					brandAdapter.notifyDataSetChanged();
				} else {
					brandChildv = brandList.get(position);
					audiCode = brandChildv.getBrandCode();
					brandAbbreviation = brandChildv.getBrandAbbreviation();
					if (!mIschangeFlag) {
						for (BrandInfo.Brand brand : brandInfo.getBrandList()) {
							if (audiCode.equals(brand.getBrandCode())) {
								if (childBrandlist != null) {
									childBrandlist.clear();
									childBrandlist.add(brandChildsx);
									childBrandlist.addAll(brand
											.getBrandChild());
								}
							}
						}
					}
					lv_brandAreaAdapter = new AudiAdapter(childBrandlist,
							mContext);
					lv_audi.setAdapter(lv_brandAreaAdapter);
					lv_brandAreaAdapter.notifyDataSetChanged();
					brandAdapter.setSelectPosition(position);
					brandAdapter.notifyDataSetChanged();
				}
			}
		});

		if (!mIschangeFlag) {
			// Sub-brand clicks are handled only in area mode. Row 0 ("all") sets audiSCode to the
			// picked brand's code, or to mBrandPChangeCode when no brand was picked, so the
			// request names the top-level brand itself.
			lv_audi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					audiAbbreviation = null;
					if (position == 0) {
						audiSCode = "";
						if (audiCode == null) {
							audiSCode = mBrandPChangeCode;
							for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
								if (audiSCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
									audiAbbreviation = brandInfo.getBrandList().get(i).getBrandAbbreviation();
								}
							}
						} else {
							audiSCode = audiCode;
							audiAbbreviation = brandAbbreviation;
						}
						lv_brandAreaAdapter.setSelectPosition(position);
						lv_brandAreaAdapter.notifyDataSetChanged();
					} else {
						audiSCode = childBrandlist.get(position).getBrandCode();
						audiAbbreviation = childBrandlist.get(position).getBrandAbbreviation();
						lv_brandAreaAdapter.setSelectPosition(position);
						lv_brandAreaAdapter.notifyDataSetChanged();
					}
				}
			});
		}

		// Applies the popup. With a sub-brand under a different brand that is not "DPCA", the area
		// list is reloaded first. With a sub-brand under the same brand, data is requested
		// directly. With no sub-brand, only a switch to a different brand that is not "DPCA" sends
		// anything. Picking "DPCA" switches to brand rows.
		audi_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFresh only when one of the branches below sends a request
				isFresh = (audiSCode != null && !audiSCode.equals("")) || (audiCode != null && (!audiCode.equals(mBrandPChangeCode) || audiCode.equals("DPCA")));
				if (audiSCode != null && !audiSCode.equals("")) {
					showProgressDialog();
					// reFrush makes the area-list callback reset the area filter and send the data
					// request with audiSCode for the new brand's first area.
					if(audiCode != null && !audiCode.equals(mBrandPChangeCode)
							&& !audiCode.equals("DPCA") ) {
						showProgressDialog();
						reFrush = true;
						mBrandPChangeCode = audiCode;
						sendArea(CommonString.USER_ID, mBrandPChangeCode,
								CommonString.LG_PARAM);
						if (audiAbbreviation != null) {
							tv_w2_audi.setText(audiAbbreviation);
						} else {
							tv_w2_audi.setText(brandAbbreviation);
						}
					} else {
						// Same brand: the sub-brand is requested for the confirmed area, or for
						// the incoming child or parent area when none was confirmed.
						if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
							if (changeAreaCode != null) {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type);
							} else {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaChildCode, audiSCode, type);
							}
						} else {
							if(changeAreaCode != null) {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type);
							} else {
								sentDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaCode, audiSCode, type);
							}
						}
					}
					if (audiAbbreviation != null) {
						tv_w2_audi.setText(audiAbbreviation);
					} else {
						tv_w2_audi.setText(brandAbbreviation);
					}

				} else {
					if (audiCode != null && !audiCode.equals(mBrandPChangeCode)
							&& !audiCode.equals("DPCA")) {
						showProgressDialog();
						reFrush = true;
						mBrandPChangeCode = audiCode;
						sendArea(CommonString.USER_ID, mBrandPChangeCode,
								CommonString.LG_PARAM);
						tx_w2_area.setText(area);
						if (audiAbbreviation != null) {
							tv_w2_audi.setText(audiAbbreviation);
						} else {
							tv_w2_audi.setText(brandAbbreviation);
						}
					}
				}

				// "DPCA" switches the screen to brand rows: type and mIschangeFlag change, the
				// header label changes to the brand string, and "QG" is requested with the
				// national label shown.
				if(audiCode != null && audiCode.equals("DPCA")) {
					type = "2";
					showProgressDialog();
					mIschangeFlag = true;
					mBrandPChangeCode = audiCode;
					w2_brand.setText(res.getString(R.string.brand));
					sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] +splits[1] +splits[2], "QG", mBrandPChangeCode, "2");

					tx_w2_area.setText(res.getString(R.string.unified_national_price));
					area = res.getString(R.string.unified_national_price);

					if (audiAbbreviation != null) {
						tv_w2_audi.setText(audiAbbreviation);
					} else {
						tv_w2_audi.setText(brandAbbreviation);
					}

				}
				
				// Set on every confirm, including ones that send nothing, so later refreshes take
				// the brand from audiSCode or mBrandPChangeCode.
				isChangeAudi = true;
				audiPop.dismiss();
			}
		});
		// Cancel only closes the popup; the picked codes stay in the fields and shape the
		// pre-selection next time.
		audi_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				audiPop.dismiss();

			}
		});

		audiView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				audiPop.dismiss();

			}
		});

	}

	/**
	 * 区域adapter
	 */
	private class AreaAdapter extends BaseAdapter {

		/**
		 * Adapter over a shared area list that shows each entry's abbreviation and colours the row
		 * at its own mPosition red and every other row grey. getItem and getItemId both return the
		 * position, so click handlers index the backing list by position. It keeps the list
		 * reference, so refilling that list changes what it shows.
		 */
		private LayoutInflater mInflater;
		ArrayList<AreaInfoBean.AreaList.AreaChild> as;

		public AreaAdapter(ArrayList<AreaInfoBean.AreaList.AreaChild> list,
				Context context) {
			this.as = list;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			int ss = as.size();
			return ss;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 获取选中的position和areaCode
		private int mPosition;
		private String mCode;

		public void setSelectPosition(int pos) {
			this.mPosition = pos;
		}

		public void setSelectAreaCode(String code) {
			mCode = code;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_region, null);
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AreaInfoBean.AreaList.AreaChild areaChild = as.get(position);
			holder.region_area.setText(areaChild.getAreaAbbreviation());

			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			return convertView;
		}
	}

	/**
	 * 品牌adapter
	 */
	private class AudiAdapter extends BaseAdapter {
		/**
		 * Brand version of AreaAdapter: the same red and grey highlighting by position, showing
		 * brand abbreviations, and the same position-valued getItem and getItemId.
		 */
		private LayoutInflater mInflater;
		ArrayList<BrandInfo.Brand.BrandChild> as;

		public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> audi,
				Context context) {
			this.as = audi;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			int ss = as.size();
			return ss;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 获取选中的position
		private int mPosition;

		public void setSelectPosition(int pos) {
			this.mPosition = pos;
		}

		public void setSelectAreaCode(String code) {
			mCode = code;
		}

		private String mCode;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_region, null);
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BrandInfo.Brand.BrandChild brandChild = as.get(position);
			holder.region_area.setText(brandChild.getBrandAbbreviation());
			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			return convertView;
		}
	}

	/**
	 * 列表项控件持有类
	 */
	public final class ViewHolder {
		/**
		 * One holder class shared by two layouts: item_w2 rows fill tv_brand, layout_brand and the
		 * 36 week cells, while item_region rows fill only region_area.
		 */
		private TextView tv_brand;
		private TextView w2_car_week1;
		private TextView w2_batch_order_quantity1;
		private TextView w2_disposal_meet_the_quantity1;
		private TextView w2_reply_to_meet_rate1;
		private TextView w2_pick_up_the_car_batch_quantity1;
		private TextView w2_the_car_completion1;
		private TextView w2_dealer1;
		private TextView w2_dpca1;
		private TextView w2_network_rob_orders1;
		private TextView w2_car_week2;
		private TextView w2_batch_order_quantity2;
		private TextView w2_disposal_meet_the_quantity2;
		private TextView w2_reply_to_meet_rate2;
		private TextView w2_pick_up_the_car_batch_quantity2;
		private TextView w2_the_car_completion2;
		private TextView w2_dealer2;
		private TextView w2_dpca2;
		private TextView w2_network_rob_orders2;
		private TextView w2_car_week3;
		private TextView w2_batch_order_quantity3;
		private TextView w2_disposal_meet_the_quantity3;
		private TextView w2_reply_to_meet_rate3;
		private TextView w2_pick_up_the_car_batch_quantity3;
		private TextView w2_the_car_completion3;
		private TextView w2_dealer3;
		private TextView w2_dpca3;
		private TextView w2_network_rob_orders3;
		private TextView w2_car_week4;
		private TextView w2_batch_order_quantity4;
		private TextView w2_disposal_meet_the_quantity4;
		private TextView w2_reply_to_meet_rate4;
		private TextView w2_pick_up_the_car_batch_quantity4;
		private TextView w2_the_car_completion4;
		private TextView w2_dealer4;
		private TextView w2_dpca4;
		private TextView w2_network_rob_orders4;
		private RelativeLayout layout_brand;
		private TextView region_area;
	}

	/**
	 * W+2的适配器
	 */

	private class W2Adapter extends BaseAdapter {
		/**
		 * Adapter over the outer list field; getCount is list.size(), so a new list takes effect
		 * once a fresh adapter is set.
		 */
		private LayoutInflater mInflater;

		public W2Adapter(Context context) {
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
				convertView = mInflater.inflate(R.layout.item_w2, null);
				holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
				holder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);

				holder.w2_car_week1 = (TextView) convertView.findViewById(R.id.w2_car_week1);
				holder.w2_batch_order_quantity1 = (TextView) convertView.findViewById(R.id.w2_batch_order_quantity1);
				holder.w2_disposal_meet_the_quantity1 = (TextView) convertView.findViewById(R.id.w2_disposal_meet_the_quantity1);
				holder.w2_reply_to_meet_rate1 = (TextView) convertView.findViewById(R.id.w2_reply_to_meet_rate1);
				holder.w2_pick_up_the_car_batch_quantity1 = (TextView) convertView.findViewById(R.id.w2_pick_up_the_car_batch_quantity1);
				holder.w2_the_car_completion1 = (TextView) convertView.findViewById(R.id.w2_the_car_completion1);
				holder.w2_dealer1 = (TextView) convertView.findViewById(R.id.w2_dealer1);
				holder.w2_dpca1 = (TextView) convertView.findViewById(R.id.w2_dpca1);
				holder.w2_network_rob_orders1 = (TextView) convertView.findViewById(R.id.w2_network_rob_orders1);

				holder.w2_car_week2 = (TextView) convertView.findViewById(R.id.w2_car_week2);
				holder.w2_batch_order_quantity2 = (TextView) convertView.findViewById(R.id.w2_batch_order_quantity2);
				holder.w2_disposal_meet_the_quantity2 = (TextView) convertView.findViewById(R.id.w2_disposal_meet_the_quantity2);
				holder.w2_reply_to_meet_rate2 = (TextView) convertView.findViewById(R.id.w2_reply_to_meet_rate2);
				holder.w2_pick_up_the_car_batch_quantity2 = (TextView) convertView.findViewById(R.id.w2_pick_up_the_car_batch_quantity2);
				holder.w2_the_car_completion2 = (TextView) convertView.findViewById(R.id.w2_the_car_completion2);
				holder.w2_dealer2 = (TextView) convertView.findViewById(R.id.w2_dealer2);
				holder.w2_dpca2 = (TextView) convertView.findViewById(R.id.w2_dpca2);
				holder.w2_network_rob_orders2 = (TextView) convertView.findViewById(R.id.w2_network_rob_orders2);

				holder.w2_car_week3 = (TextView) convertView.findViewById(R.id.w2_car_week3);
				holder.w2_batch_order_quantity3 = (TextView) convertView.findViewById(R.id.w2_batch_order_quantity3);
				holder.w2_disposal_meet_the_quantity3 = (TextView) convertView.findViewById(R.id.w2_disposal_meet_the_quantity3);
				holder.w2_reply_to_meet_rate3 = (TextView) convertView.findViewById(R.id.w2_reply_to_meet_rate3);
				holder.w2_pick_up_the_car_batch_quantity3 = (TextView) convertView.findViewById(R.id.w2_pick_up_the_car_batch_quantity3);
				holder.w2_the_car_completion3 = (TextView) convertView.findViewById(R.id.w2_the_car_completion3);
				holder.w2_dealer3 = (TextView) convertView.findViewById(R.id.w2_dealer3);
				holder.w2_dpca3 = (TextView) convertView.findViewById(R.id.w2_dpca3);
				holder.w2_network_rob_orders3 = (TextView) convertView.findViewById(R.id.w2_network_rob_orders3);

				holder.w2_car_week4 = (TextView) convertView.findViewById(R.id.w2_car_week4);
				holder.w2_batch_order_quantity4 = (TextView) convertView.findViewById(R.id.w2_batch_order_quantity4);
				holder.w2_disposal_meet_the_quantity4 = (TextView) convertView.findViewById(R.id.w2_disposal_meet_the_quantity4);
				holder.w2_reply_to_meet_rate4 = (TextView) convertView.findViewById(R.id.w2_reply_to_meet_rate4);
				holder.w2_pick_up_the_car_batch_quantity4 = (TextView) convertView.findViewById(R.id.w2_pick_up_the_car_batch_quantity4);
				holder.w2_the_car_completion4 = (TextView) convertView.findViewById(R.id.w2_the_car_completion4);
				holder.w2_dealer4 = (TextView) convertView.findViewById(R.id.w2_dealer4);
				holder.w2_dpca4 = (TextView) convertView.findViewById(R.id.w2_dpca4);
				holder.w2_network_rob_orders4 = (TextView) convertView.findViewById(R.id.w2_network_rob_orders4);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// In brand mode the name is coloured by brand code: "B" gets brandbule, "D" gets red,
			// anything else black. The column header shows the brand label.
			if (mIschangeFlag) {
				if (list.get(position).getBrandCode().equals("B")) {
					holder.tv_brand.setTextColor(getResources().getColor(
							R.color.brandbule));
				} else if (list.get(position).getBrandCode().equals("D")) {
					holder.tv_brand.setTextColor(getResources().getColor(
							R.color.red));
				} else {
					holder.tv_brand.setTextColor(getResources().getColor(
							R.color.black));
				}
				holder.tv_brand.setText(list.get(position).getBrand());
				w2_brand.setText(res.getString(R.string.brand));
			} else {
				// In area mode names longer than 7 characters are cut, so a 9-character name shows
				// its first 7 followed by "···".
				if (list.get(position).getArea().length() > 7) {
					// 区域名称长度大于7，显示字缩略
					holder.tv_brand.setText(list.get(position).getArea()
							.substring(0, 7)
							+ "···");
				} else {
					// 区域名称长度不大于7，正常显示
					holder.tv_brand.setText(list.get(position).getArea());
				}
				w2_brand.setText(res.getString(R.string.area));
			}

			// Reads entries 0 through 3 of the detail array, one per week column, so each row
			// needs at least four entries.
			ArrayList<W2Bean.W2Info.W2Data> detailArray = list.get(position)
					.getDetailArray();
			holder.w2_car_week1.setText(detailArray.get(0).getWeek());
			holder.w2_batch_order_quantity1.setText(detailArray.get(0)
					.getPsorderQuantity());
			holder.w2_disposal_meet_the_quantity1.setText(detailArray.get(0)
					.getPsSatisfy());
			holder.w2_reply_to_meet_rate1.setText(detailArray.get(0)
					.getPssatisfyrate());
			holder.w2_pick_up_the_car_batch_quantity1.setText(detailArray.get(0)
					.getPsLiftCapacity());
			holder.w2_the_car_completion1.setText(detailArray.get(0)
					.getVehicleCompletionRate());
			holder.w2_dealer1.setText(detailArray.get(0).getVenderDefault());
			holder.w2_dpca1.setText(detailArray.get(0).getDcDefault());
			holder.w2_network_rob_orders1.setText(detailArray.get(0).getGrabOrder());

			holder.w2_car_week2.setText(detailArray.get(1).getWeek());
			holder.w2_batch_order_quantity2.setText(detailArray.get(1)
					.getPsorderQuantity());
			holder.w2_disposal_meet_the_quantity2.setText(detailArray.get(1).getPsSatisfy());
			holder.w2_reply_to_meet_rate2.setText(detailArray.get(1).getPssatisfyrate());
			holder.w2_pick_up_the_car_batch_quantity2.setText(detailArray.get(1).getPsLiftCapacity());
			holder.w2_the_car_completion2.setText(detailArray.get(1).getVehicleCompletionRate());
			holder.w2_dealer2.setText(detailArray.get(1).getVenderDefault());
			holder.w2_dpca2.setText(detailArray.get(1).getDcDefault());
			holder.w2_network_rob_orders2.setText(detailArray.get(1).getGrabOrder());

			holder.w2_car_week3.setText(detailArray.get(2).getWeek());
			holder.w2_batch_order_quantity3.setText(detailArray.get(2).getPsorderQuantity());
			holder.w2_disposal_meet_the_quantity3.setText(detailArray.get(2).getPsSatisfy());
			holder.w2_reply_to_meet_rate3.setText(detailArray.get(2).getPssatisfyrate());
			holder.w2_pick_up_the_car_batch_quantity3.setText(detailArray.get(2).getPsLiftCapacity());
			holder.w2_the_car_completion3.setText(detailArray.get(2).getVehicleCompletionRate());
			holder.w2_dealer3.setText(detailArray.get(2).getVenderDefault());
			holder.w2_dpca3.setText(detailArray.get(2).getDcDefault());
			holder.w2_network_rob_orders3.setText(detailArray.get(2).getGrabOrder());

			holder.w2_car_week4.setText(detailArray.get(3).getWeek());
			holder.w2_batch_order_quantity4.setText(detailArray.get(3).getPsorderQuantity());
			holder.w2_disposal_meet_the_quantity4.setText(detailArray.get(3).getPsSatisfy());
			holder.w2_reply_to_meet_rate4.setText(detailArray.get(3).getPssatisfyrate());
			holder.w2_pick_up_the_car_batch_quantity4.setText(detailArray.get(3).getPsLiftCapacity());
			holder.w2_the_car_completion4.setText(detailArray.get(3).getVehicleCompletionRate());
			holder.w2_dealer4.setText(detailArray.get(3).getVenderDefault());
			holder.w2_dpca4.setText(detailArray.get(3).getDcDefault());
			holder.w2_network_rob_orders4.setText(detailArray.get(3).getGrabOrder());


			// 品牌对比跳转到下一界面
			holder.layout_brand.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					// A new listener is attached on each bind and captures this position. It
					// records the tapped row's name and codes for the drill-down and trend
					// requests.
					mArea = list.get(position).getArea();
					areaChildCode = list.get(position).getAreaCode();
					brandChangeCode = list.get(position).getBrandCode();
					brandChange = list.get(position).getBrand();

					// Finds the row's area in areaInfo. A top-level match allows drill-by-area and
					// sets areaPCode and areaCode from it; a match among the children sets them
					// from the parent entry and hides drill-by-area.
					for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
						if (areaChildCode.equals(areaInfo.getAreaList().get(i)
								.getAreaCode())) {
							mpopFlag = false;
							// If the row sits under the current area, it keeps its child code
							// unless that code is "QG". If it sits directly under "QG", the child
							// code is cleared and the row's code becomes areaCode.
							if ((areaInfo.getAreaList().get(i)
									.getAreaParentCode()).equals(mAreaCode)) {
								areaPCode = areaInfo.getAreaList().get(i)
										.getAreaParentCode();
								areaCode = areaChildCode;
								if (areaChildCode.equals("QG")) {
									areaChildCode = "";
								}
							} else if (areaInfo.getAreaList().get(i)
									.getAreaParentCode().equals("QG")) {
								areaPCode = areaInfo.getAreaList().get(i)
										.getAreaParentCode();
								areaCode = areaChildCode;
								areaChildCode = "";

							}
							// Setting i to the last index ends the loop after a top-level match,
							// so mpopFlag stays false.
							i = areaInfo.getAreaList().size() - 1;
						} else {
							// Not a top-level code: look through this entry's children, and if the
							// row is among them, take areaPCode and areaCode from this entry.
							for (int j = 0; j < areaInfo.getAreaList().get(i)
									.getAreaChild().size(); j++) {
								if (areaChildCode.equals(areaInfo.getAreaList()
										.get(i).getAreaChild().get(j)
										.getAreaCode())) {
									areaPCode = areaInfo.getAreaList().get(i)
											.getAreaParentCode();
									areaCode = areaInfo.getAreaList().get(i)
											.getAreaCode();

								}
							}
							mpopFlag = true;

						}
					}

					System.out.println(brandInfo + ":brandInfo111111111111111111111111111");
					if (brandInfo != null && brandInfo.getBrandList() != null) {
						// Same scan for brands: the loop ends at the first match, so mpopAudiFlag
						// ends false only when the row's brand is a top-level brand.
						for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
							if (brandChangeCode.equals(brandInfo.getBrandList()
									.get(j).getBrandCode())) {
								mpopAudiFlag = false;
								j = brandInfo.getBrandList().size() - 1;
							} else {
								mpopAudiFlag = true;
							}
						}

						if (mpopFlag) {
							tx_area.setVisibility(View.GONE);
						} else {
							tx_area.setVisibility(View.VISIBLE);
						}
						if (mpopAudiFlag) {
							tx_audi.setVisibility(View.GONE);
						} else {
							tx_audi.setVisibility(View.VISIBLE);
						}
						// The popup is placed relative to the tapped row's screen position: 200
						// pixels below it, 10 pixels to the left for ordinary rows and with no
						// shift for "DPCA" rows.
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						if (!brandChangeCode.equals("DPCA")) {
							// A second tap on the same row closes an open popup or reopens a
							// closed one; a tap on another row closes the popup if it is open and
							// shows it at the new row.
							if (mPosition == position) {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
									} else {
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
												location[0] - 10, location[1] + 200);
									}
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 10, location[1] + 200);
								}
								mPosition = position;
							} else {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
												location[0] - 10, location[1] + 200);
									} else {
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
												location[0] - 10, location[1] + 200);
									}
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 10, location[1] + 200);
								}
								mPosition = position;
							}
						} else {
							// "DPCA" rows hide both drill items, so only the trend item remains.
							tx_audi.setVisibility(View.GONE);
							tx_area.setVisibility(View.GONE);
							if (mPosition == position) {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
									} else {
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
												location[0], location[1] + 200);
									}
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0], location[1] + 200);
								}
								mPosition = position;
							} else {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
												location[0], location[1] + 200);
									} else {
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
												location[0], location[1] + 200);
									}
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0], location[1] + 200);
								}
								mPosition = position;
							}
						}
					} else {
						// Without the brand table the row cannot be handled, so only an error
						// message is shown.
						CommonUtils.showErromsg(mContext);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Clears the drill-by-brand flag when the screen is left, for example after a drill-down
	 * opened W2AreaActivity; the next drill item sets it again before it is read.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (mAudiFlag) {
			mAudiFlag = false;
		}
	}

	/**
	 * Calendar popup. The constructor builds the calendar view, saves a second PopupWindow over
	 * the same view in timePop so onClick can show it again, resets the month and year jumps,
	 * creates the swipe detector, puts the first month grid in the flipper and shows itself
	 * centred. The button with id bt_enter only closes both windows, the button with id bt_cancel
	 * applies selectTime, and the today label jumps back to today's month.
	 */
	@SuppressLint("NewApi")
	public class PopupWindows extends PopupWindow {

		public PopupWindows(final Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.popupwindow_calendar11,
					null);
			timePop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			currentMonth = (TextView) view
					.findViewById(R.id.currentMonth);

			jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
			jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
			gestureDetector = new GestureDetector(mContext,
					new MyGestureListener());
			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			flipper.removeAllViews();
			// The first grid is built from year_c, month_c and day_c, which onClick parsed from
			// the report date just before this popup was created.
			calV = new CalendarAdapter(mContext, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			addGridView();
			// 设置我们的gridview的背景边框图片
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			gridView.setAdapter(calV);
			flipper.addView(gridView, 0);
			addTextToTopTextView(currentMonth);

			TextView popupwindow_calendar_today = (TextView) view
					.findViewById(R.id.popupwindow_calendar_today);
			// Today's unpadded day number is shown on the today label.
			popupwindow_calendar_today.setText(day);
			// 设置高度和宽度
			this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			this.setBackgroundDrawable(new BitmapDrawable());
			// 设置弹出窗体可点击
			this.setFocusable(true);
			this.setOutsideTouchable(true);

			this.setContentView(view);
			showAtLocation(parent, Gravity.CENTER, 0, 0);
			update();

			// Any touch on the popup's root view closes both windows.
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
			// This button only closes both windows; the picked day is kept but not applied.
			popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 此处放销毁掉popwindow的代码
							PopupWindows.this.dismiss();
							timePop.dismiss();
						}
					});
			// Applies the picked day. time becomes the compact date, joined from the zero-padded
			// parts of selectTime, and the report date and its label are updated. A request built
			// from the same filter state as onRefresh is then sent with isFresh set. Nothing
			// happens when no day has been tapped.
			popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// 此处放销毁掉popwindow的代码
							PopupWindows.this.dismiss();
							timePop.dismiss();
							if (selectTime != null) {
								String[] split = selectTime.split("-");
								time = split[0] + split[1] + split[2];

								PopupWindows.this.dismiss();
								showProgressDialog();
								activitytime = selectTime;
								isFresh = true;
								tv_time.setText(activitytime);
								// Same decision tree as onRefresh, with the new date and with the
								// "DPCA" check placed inside each branch: "DPCA" sends "QG" with
								// type "2"; otherwise the area is changeAreaCode after an area
								// confirm, and the brand is audiSCode, mBrandPChangeCode or the
								// incoming brand code as in onRefresh.
								if (mBrandCode != null) {
									if (mAreaChildCode != null
											&& !mAreaChildCode.equals("")) {
										if (mBrandPChangeCode
												.equals("DPCA")) {
											sentDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM, time,
													"QG", "DPCA", "2");
										} else {
											// Parent "QG": after a brand confirm mAreaCode is
											// sent, and with an untouched brand mAreaCode is sent
											// together with mBrandCode.
											if (mAreaCode != null
													&& mAreaCode
															.equals("QG")) {
												if (isChangeAudi) {
													if (audiSCode.equals("")) {
														if (isChangeArea) {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	changeAreaCode,
																	mBrandPChangeCode, type);
														} else {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time, mAreaCode,
																	mBrandPChangeCode, type);
														}
													} else {
														if (isChangeArea) {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	changeAreaCode,
																	audiSCode, type);
														} else {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time, mAreaCode,
																	audiSCode, type);
														}
													}
												} else {
													if (isChangeArea) {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, changeAreaCode,
																mBrandCode, type);
													} else {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, mAreaCode,
																mBrandCode, type);
													}
												}
											} else {
												// Another parent: after an area confirm
												// changeAreaCode is sent; otherwise mAreaChildCode
												// is sent.
												if (isChangeArea) {
													if (isChangeAudi) {
														if (audiSCode.equals("")) {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	changeAreaCode,
																	mBrandPChangeCode, type);
														} else {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	changeAreaCode,
																	audiSCode, type);
														}
													} else {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, changeAreaCode,
																mBrandCode, type);
													}
												} else {
													if (isChangeAudi) {
														if (audiSCode.equals("")) {
															if (isChangeArea) {
																sentDataRequest(
																		CommonString.USER_ID,
																		CommonString.LG_PARAM,
																		time,
																		changeAreaCode,
																		mBrandPChangeCode, type);
															} else {
																sentDataRequest(
																		CommonString.USER_ID,
																		CommonString.LG_PARAM,
																		time,
																		mAreaChildCode,
																		mBrandPChangeCode, type);
															}
														} else {
															if (isChangeArea) {
																sentDataRequest(
																		CommonString.USER_ID,
																		CommonString.LG_PARAM,
																		time,
																		changeAreaCode,
																		audiSCode, type);
															} else {
																sentDataRequest(
																		CommonString.USER_ID,
																		CommonString.LG_PARAM,
																		time,
																		mAreaChildCode,
																		audiSCode, type);
															}
														}
													} else {
														if (isChangeArea) {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time, changeAreaCode,
																	mBrandCode, type);
														} else {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	mAreaChildCode,
																	mBrandCode, type);
														}
													}
												}
											}
										}
									} else {
										// No child area arrived: mAreaCode is sent unless the area
										// popup was confirmed.
										if (mBrandPChangeCode
												.equals("DPCA")) {
											sentDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM, time,
													"QG", "DPCA", "2");
										} else {
											if (isChangeArea) {
												if (isChangeAudi) {
													if (audiSCode.equals("")) {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, changeAreaCode,
																mBrandPChangeCode, type);
													} else {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, changeAreaCode,
																audiSCode, type);
													}
												} else {
													sentDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, changeAreaCode,
															mBrandCode, type);
												}
											} else {
												if (isChangeAudi) {
													if (audiSCode.equals("")) {
														if (isChangeArea) {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	changeAreaCode,
																	mBrandPChangeCode, type);
														} else {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	mAreaCode,
																	mBrandPChangeCode, type);
														}
													} else {
														if (isChangeArea) {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	changeAreaCode,
																	audiSCode, type);
														} else {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time, mAreaCode,
																	audiSCode, type);
														}
													}
												} else {
													sentDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															mBrandCode, type);
												}
											}

										}
									}
								} else {
									// Screens opened without a brand code: an unchanged brand is
									// sent as mBrandPChangeCode.
									if (mAreaChildCode != null
											&& !mAreaChildCode.equals("")) {
										if (mBrandPChangeCode.equals("DPCA")) {
											sentDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM, time,
													"QG", mBrandPChangeCode, "2");
										} else {
											if (mAreaCode != null
													&& mAreaCode
															.equals("QG")) {
												if (isChangeAudi) {
													if (audiSCode.equals("")) {
														if (isChangeArea) {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	changeAreaCode,
																	mBrandPChangeCode,
																	type);
														} else {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	mAreaCode,
																	mBrandPChangeCode,
																	type);
														}
													} else {
														if (isChangeArea) {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	changeAreaCode,
																	audiSCode, type);
														} else {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	mAreaCode,
																	audiSCode, type);
														}
													}
												} else {
													if (isChangeArea) {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, changeAreaCode,
																mBrandPChangeCode, type);
													} else {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, mAreaCode,
																mBrandPChangeCode, type);
													}
												}
											} else {
												// Another parent without an incoming brand:
												// changeAreaCode after an area confirm, otherwise
												// mAreaCode on the paths after a brand confirm and
												// mAreaChildCode when the brand was never changed.
												if (isChangeArea) {
													if (isChangeAudi) {
														if (audiSCode.equals("")) {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	changeAreaCode,
																	mBrandPChangeCode,
																	type);
														} else {
															sentDataRequest(
																	CommonString.USER_ID,
																	CommonString.LG_PARAM,
																	time,
																	changeAreaCode,
																	audiSCode, type);
														}
													} else {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, changeAreaCode,
																mBrandPChangeCode, type);
													}
												} else {
													if (isChangeAudi) {
														if (audiSCode.equals("")) {
															if (isChangeArea) {
																sentDataRequest(
																		CommonString.USER_ID,
																		CommonString.LG_PARAM,
																		time,
																		changeAreaCode,
																		mBrandPChangeCode,
																		type);
															} else {
																sentDataRequest(
																		CommonString.USER_ID,
																		CommonString.LG_PARAM,
																		time,
																		mAreaCode,
																		mBrandPChangeCode,
																		type);
															}
														} else {
															if (isChangeArea) {
																sentDataRequest(
																		CommonString.USER_ID,
																		CommonString.LG_PARAM,
																		time,
																		changeAreaCode,
																		audiSCode, type);
															} else {
																sentDataRequest(
																		CommonString.USER_ID,
																		CommonString.LG_PARAM,
																		time,
																		mAreaCode,
																		audiSCode, type);
															}
														}
													} else {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, mAreaChildCode,
																mBrandPChangeCode, type);
													}
												}
											}
										}
									} else {
										// No child area and no incoming brand: "DPCA" sends "QG";
										// otherwise mAreaCode or changeAreaCode with the brand
										// chosen as above.
										if (mBrandPChangeCode
												.equals("DPCA")) {
											sentDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM, time,
													"QG", mBrandPChangeCode, "2");
										} else {
											if (isChangeAudi) {
												if (audiSCode.equals("")) {
													if (isChangeArea) {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, changeAreaCode,
																mBrandPChangeCode, type);
													} else {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, mAreaCode,
																mBrandPChangeCode, type);
													}
												} else {
													if (isChangeArea) {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, changeAreaCode,
																audiSCode, type);
													} else {
														sentDataRequest(
																CommonString.USER_ID,
																CommonString.LG_PARAM,
																time, mAreaCode,
																audiSCode, type);
													}
												}
											} else {
												if (isChangeArea) {
													sentDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, changeAreaCode,
															mBrandPChangeCode, type);
												} else {
													sentDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															mBrandPChangeCode, type);
												}
											}

										}

									}
								}
								// Marks that a date was applied, so the next tap on the time
								// header reuses timePop.
								ischang = true;
								}
						}

					});

			// Jumps back to today's month: the month offset and the base date fields are reset
			// from the constructor's unpadded parts, and a fresh adapter built from those parts is
			// put into the current grid with the header updated.
			view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
							year_c = Integer.parseInt(year);
							month_c = Integer.parseInt(month);
							day_c = Integer.parseInt(day);
							calV = new CalendarAdapter(mContext, getResources(),
									Integer.parseInt(year),
									Integer.parseInt(month),
									Integer.parseInt(day));
							gridView.setAdapter(calV);
							addTextToTopTextView(currentMonth);
						}
					});
		}
	}

}
