/*
 * Shows a list of internal inventory rows for one date, area and brand, and lets the user change
 * each of these through popups. Every in-place reload goes through sentRefrushDataRequest, whose
 * callback swaps in the new rows, rebuilds MyAdapter and switches between the list and the error
 * view. Tapping a row's brand cell opens an action popup that either drills down into
 * InternalInventoryBrandActivity, sometimes after first fetching an area list, or fetches trend
 * data for TendencyChart. Handlers share fields rather than parameters: splits, type, mAudiFlag
 * and reFrush decide what each asynchronous callback sends or shows next.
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
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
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
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList.AreaChild;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BrandInfo.Brand;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo.InternalInventory;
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
 * One activity acts as the click listener for every clickable view and as the swipe-refresh
 * listener, so onClick and onRefresh dispatch on state held in fields. API level 16 covers the
 * View.setBackground call used on the calendar grid.
 */
@TargetApi(16)
public class InternalInventoryAudiActivity extends BusinessBaseActivity implements OnClickListener,
	OnRefreshListener {

	/**
	 * Month and year offsets of the visible calendar page from the base date year_c/month_c. They
	 * are static, so every instance shares them, and they are reset to 0 whenever the date popup
	 * is built or reopened.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;

	private Context mContext;
	private PopupWindow audiPop, areaPop;
	private TextView stock_brand;
	private TextView dot_brand;
	private BrandInfo brandInfo;

	private ListView lv_audi;

	/**
	 * lv_brandAreaAdapter drives the right-hand series column, which is backed by childBrandlist;
	 * brandAdapter drives the left-hand brand column, which is backed by brandList. Both are
	 * recreated each time the series popup opens.
	 */
	private AudiAdapter lv_brandAreaAdapter, brandAdapter;

	private TextView tv_time;
	private TextView tv_updTime;
	private TextView tx_dot_area;
	private ListView stock_listview;
	/**
	 * Last parsed inventory response. A null value makes the distribution-curve button show an
	 * error toast instead of opening the curve screen.
	 */
	private InternalInventoryInfo deliveryData;
	private RelativeLayout tv_errMsg;
	View view;
	private TextView tx_audi;
	private TextView tx_area;
	/**
	 * Highlighted row in the region column of the area popup; it is reset to 0 on each opening and
	 * then recomputed from the stored codes.
	 */
	private int index = 0;
	private AreaInfoBean areaInfo;
	/**
	 * Area code received from the intent. Drill-downs send it when no areaChildCode has been taken
	 * from a tapped row.
	 */
	private String areaCode;
	/**
	 * Area code of the most recently tapped list row; drill-down requests prefer it over areaCode
	 * when it is non-empty.
	 */
	private String areaChildCode;
	private String audi;

	/**
	 * Rows shown by MyAdapter. The list comes from the intent bundle and is replaced by each
	 * successful refresh; MyAdapter reads it directly, so it must be non-null whenever that
	 * adapter is attached.
	 */
	private ArrayList<InternalInventoryInfo.InternalInventory> list;
	private ImageView nextMonth, prevMonth;
    /**
     * Set just before sendArea when a new brand is confirmed in the series popup. It tells
     * volleyAreaResponseContent to refresh this screen rather than drill down; that callback
     * clears it again.
     */
    private boolean reFrush;
	/**
	 * Selected date as three dash-separated integers. Before each request it is split and the
	 * three parts are joined without separators, so a value Y-MM-DD is sent as YMMDD.
	 */
	private String activitytime;
	private String str = "";
	private String area;
	private String mAreaChildCode;
	private String brand;
	private String mBrandCode;
	private String mAreaPCode;
	private String mBrandPChangeCode;
	/**
	 * Date picked in the calendar, zero-padded to Y-MM-DD. It stays null until a day is tapped,
	 * and the confirming handler ignores the click while it is null.
	 */
	private String selectTime;

	private String title;
	private String updTime = "";
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	private TextView currentMonth;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	/**
	 * Never reassigned in this class, so it stays 0 and each new calendar page is added to the
	 * flipper at index 1.
	 */
	private int gvFlag = 0;
	private int mSeclect = 0;
	private String brandChangeCode;
	private LinearLayout delivery_audi_time;
	private ListView delivery_listview;
	/**
	 * Starts as today in yyyy-MM-dd form. After a date is applied it holds the compact form
	 * without dashes that the request expects.
	 */
	private String time = getTime();
	/**
	 * Index of the row whose brand cell was tapped last. A second tap on the same row toggles the
	 * action popup instead of moving it.
	 */
	private int mPosition = 0;
	private boolean flag = true;

	/**
	 * Callback for sendTendencyChartdata (type "3"). On code "200" with parsable data it opens
	 * TendencyChart with the data bundled. Unlike the monthly callback it passes no isMonth extra.
	 * The progress dialog is dismissed on every path.
	 */
	BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent =
		new BaseRequest.VolleyResponseContent() {

			@Override
			public void responseSuccess(BaseResponse result) {
				// The response code is compared as the string "200"; any other code is handed to
				// CommonUtils.dealResponseError.
				if (result.getResponseCode().equals("200")) {
					InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(), InternalInventoryInfo.class);
					if (businessData != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("businessData", businessData);

						Intent intent = new Intent();
						intent.setClass(mContext, TendencyChart.class);
						intent.putExtra("title", title);
						intent.putExtra("area", "");
						intent.putExtra("activitytime", activitytime);
						// brandChange is only set when a list row is tapped, so it names the brand
						// of the row that opened the action popup.
						intent.putExtra("brandChange", brandChange);
						intent.putExtra("bundle", bundle);
						intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
						startActivity(intent);
					} else {
						Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG)
							.show();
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

	/**
	 * Today's date parts, unpadded because the constructor formats with yyyy-M-d. They are used
	 * only by the calendar's today button and label.
	 */
	private String year, month, day;
	/**
	 * Highlighted row in the village column of the area popup.
	 */
	private int num;
	/**
	 * Container of the data list. It is hidden while tv_errMsg is shown whenever there are no
	 * rows.
	 */
	private LinearLayout invis;
	/**
	 * Left column of the series popup. Index 0 is a locally built entry with an empty code,
	 * followed by the children of the first brand in brandInfo.
	 */
	ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();

	/**
	 * Right column of the series popup. Index 0 is always a locally built entry for the whole
	 * brand, with an empty code.
	 */
	ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();

	/**
	 * Area code sent by in-place refreshes. It starts from the intent and is overwritten by the
	 * area popup's confirm button and by the first entry of each area-list response.
	 */
	private String mAreaCode;
	private String mAudiSCode;
	private String mBrandAudi;
	/**
	 * Series code chosen in the right column. The empty string means the whole brand, and it
	 * selects which branch the series confirm button takes.
	 */
	private String audiSCode = "";

	private int audinum;
	/**
	 * Brand code chosen in the left column of the series popup; it stays null until a brand row is
	 * tapped.
	 */
	private String audiCode;

	/**
	 * Highlighted row in the left column of the series popup.
	 */
	private int audiIndex;

	private String brandAudi;
	private Resources res;
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * True while the current request type is "2". It is set by the drill buttons and by
	 * sentRefrushDataRequest and cleared in onPause. It decides the type that
	 * volleyAreaResponseContent sends and whether the network column of the area popup accepts
	 * taps.
	 */
	private boolean mAudiFlag;
	/**
	 * Taken from the intent extra named mAudiFlag. It fixes type, stops the series lists from
	 * being filled with children, and makes MyAdapter write each row's brand name and colour.
	 */
	private boolean mIschangeFlag;
	private AreaInfoBean.AreaList.AreaChild region;
	private AreaInfoBean.AreaList.AreaChild network;
	private AreaInfoBean.AreaList.AreaChild village;

	/**
	 * First column of the area popup. Index 0 is a locally built entry whose code is "9999",
	 * followed by the regions under areaInfo's first area list.
	 */
	ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private AreaAdapter lvRegionAreaAdapter;

	private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();

	private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();

	private AreaAdapter lvVillageAreaAdapter;
	private ListView lvRegion;
	/**
	 * Choices made in the area popup. They survive closing the popup, so reopening it highlights
	 * them again. The empty string means nothing was picked, and "9999" means the leading row was
	 * picked.
	 */
	private String regionCode = "";
	private String villageCode = "";
	private String villageArea = "";
	private String networkCode = "";
	private String networkArea = "";
	private String regionArea = "";
	private int amount;
	private AreaAdapter lvNetworkAreaAdapter;
	private ListView lvVillage;
	private ListView lvNetwork;
	private boolean isMonth = true;

	/**
	 * Callback for sendMonthTendencyChartdata (type "4"). It behaves like the daily chart callback
	 * but also passes isMonth to TendencyChart.
	 */
	BaseRequest.VolleyResponseContent volleyChartdataResponseContent =
		new BaseRequest.VolleyResponseContent() {

			@Override
			public void responseSuccess(BaseResponse result) {
				if (result.getResponseCode().equals("200")) {
					InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(), InternalInventoryInfo.class);
					if (businessData != null) {
						System.out.println(result.getData() + ":--------------result.getData()");
						Bundle bundle = new Bundle();
						bundle.putSerializable("businessData", businessData);
						Intent intent = new Intent();
						intent.setClass(mContext, TendencyChart.class);
						intent.putExtra("title", title);
						intent.putExtra("bundle", bundle);
						intent.putExtra("area", "");
						intent.putExtra("isMonth", isMonth);
						intent.putExtra("activitytime", activitytime);
						intent.putExtra("brandChange", brandChange);
						intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
						startActivity(intent);

						System.out.println(businessData.getArray() + ":businessData.getDeliveryInfoList()");
						System.out.println(CommonString.deliveryAreaList + ":CommonString.deliveryAreaList");
					} else {
						Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG)
							.show();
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

	/**
	 * Stays null until the calendar popup is first built. After that, stock_time either reuses it
	 * or builds a new one, depending on ischang.
	 */
	private PopupWindow timePop;
	/**
	 * activitytime split on "-". It is recomputed at the start of every onClick and onRefresh, and
	 * later read by asynchronous callbacks to build the date parameter.
	 */
	private String[] splits;

	private String[] split2s;
	/**
	 * Callback for sendArea. It replaces areaInfo and takes the code and name of the first area
	 * list as the current area, so it relies on the response holding at least one area list. It
	 * then either continues a drill-down or refreshes in place.
	 */
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(result.getData(), AreaInfoBean.class);

				mAreaCode = areaInfo.getAreaList().get(0).getAreaCode();
				area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
				// When reFrush is false the area list was fetched for a drill-down, so the type
				// follows mAudiFlag: "2" after the series drill and "1" after the area drill.
				if (!reFrush) {
					if (mAudiFlag) {
						sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "2");
					} else {
						sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "1");
					}
				} else {
					System.out.println(brandCode + ":brandCode");
					// Brand-change path from the series popup: this screen reloads for the new
					// brand and its first area, the area label is updated, and reFrush is cleared
					// so the next area response drills down again.
					sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
					tx_dot_area.setText(area);
					reFrush = false;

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

	/**
	 * Only printed in this class and never assigned here.
	 */
	private String brandCode;
	/**
	 * Set to the empty string before each sendArea drill-down and forwarded to
	 * InternalInventoryBrandActivity as areaPCode.
	 */
	private String areaPCode;
	private String brandPChangeCode;
	private String brandAbbreviation;
	private String brandChange;
	/**
	 * Request type sent by in-place refreshes: "2" when mIschangeFlag is set and "1" otherwise. It
	 * is forced to "2" when the series popup confirms the brand code DPCA.
	 */
	private String type;

	/**
	 * Runs before onCreate. It formats today without zero padding and splits it into year, month
	 * and day. For example, month 3 and day 9 give the strings "3" and "9".
	 */
	public InternalInventoryAudiActivity() {
		super();
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];
	}

	/**
	 * Reads the intent before building the views, because init relies on res, list, updTime,
	 * mBrandAudi, area and activitytime. Registering with ActivityRemoveUtils lets the home button
	 * later clear this screen with the rest of the history.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_dotstock);
		mContext = this;
		res = getResources();
		ActivityRemoveUtils.getInstence().addActivity(this);

		// 获取数据
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		Bundle bundleExtra = intent.getBundleExtra("bundle");
		if (bundleExtra != null) {
			// The bundle carries the brand tree, the area tree and the first inventory result.
			// Without a businessData entry, list stays null and init shows the error view.
			brandInfo = (BrandInfo) bundleExtra.getSerializable("brandInfo");
			areaInfo = (AreaInfoBean) bundleExtra.getSerializable("areaInfo");
			deliveryData = (InternalInventoryInfo) bundleExtra.getSerializable("businessData");
			if (deliveryData != null) {
				updTime = deliveryData.getUpdTime();
				list = deliveryData.getArray();
			}
		}

		activitytime = intent.getStringExtra("time");
		// The extra named mAudiFlag is stored in mIschangeFlag, which is fixed for this screen.
		// The field mAudiFlag is separate state that changes with each request.
		mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
		mBrandAudi = intent.getStringExtra("brandAudi");
		mBrandCode = intent.getStringExtra("brandCode");
		mAreaPCode = intent.getStringExtra("areaPCode");
		mAudiSCode = intent.getStringExtra("audiSCode");
		mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");
		mAreaCode = intent.getStringExtra("areaCode");
		areaCode = mAreaCode;
		mAreaChildCode = intent.getStringExtra("areaChildCode");
		area = intent.getStringExtra("area");

		System.out.println(updTime + ":updTime");

		TextView stock_title = (TextView) findViewById(R.id.stock_title);
		// An empty title keeps whatever text the layout already gives this view.
		if (!"".equals(title)) {
			stock_title.setText(title);
		}

		init();
		initview();

		initPopupWindow();

		String[] split = getTimeNow().split(":");
		Integer.parseInt(split[0]);
	}

	/**
	 * Only the date and series rows get listeners here. The area row is hidden and gets no
	 * listener, so area selection is not started from this layout.
	 */
	private void initview() {
		RelativeLayout stock_area = (RelativeLayout) findViewById(R.id.stock_area);
		RelativeLayout stock_audi = (RelativeLayout) findViewById(R.id.stock_audi);
		RelativeLayout stock_time = (RelativeLayout) findViewById(R.id.stock_time);
		stock_time.setOnClickListener(this);

		stock_area.setVisibility(View.GONE);

		stock_audi.setOnClickListener(this);
	}

	/**
	 * Builds the per-row action popup once and reuses it. It is not focusable, so touches outside
	 * it still reach the activity, where onTouchEvent closes it. The area item is always hidden,
	 * and the series item is hidden while mpopAudiFlag is set.
	 */
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);

		tx_area.setVisibility(View.GONE);
		if (mpopAudiFlag) {
			tx_audi.setVisibility(View.GONE);
		}
		TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
		TextView tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);

		tx_tendency_chart.setOnClickListener(this);
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_month_tendency_chart.setOnClickListener(this);

		// 点击屏幕的其他地方弹出框消失
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

	}

	/**
	 * Zero-padded today, used only to initialise the time field.
	 */
	private String getTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		return date;
	}

	/**
	 * 初始化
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

		TextView stock_new_stork = (TextView) findViewById(R.id.stock_new_stork);
		stock_new_stork.setText(res.getString(R.string.internal_inventory));

		ImageView im_site = (ImageView) findViewById(R.id.im_site);
		im_site.setImageResource(R.drawable.site_icon);
		ImageView im_brand = (ImageView) findViewById(R.id.im_brand);
		im_brand.setImageResource(R.drawable.brand_icon);

		tx_dot_area = (TextView) findViewById(R.id.tx_dot_area);
		stock_brand = (TextView) findViewById(R.id.stock_brand);
		dot_brand = (TextView) findViewById(R.id.dot_brand);
		dot_brand.setText(mBrandAudi);
		tv_time = (TextView) findViewById(R.id.tv_time);
		dot_brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		dot_brand.getPaint().setAntiAlias(true);

		tx_dot_area.setText(area);
		tx_dot_area.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tx_dot_area.getPaint().setAntiAlias(true);
		tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(activitytime);
		tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_time.getPaint().setAntiAlias(true);
		// updTime defaults to the empty string, so the update-time label stays hidden when the
		// intent carried no data.
		if (!updTime.equals("")) {
			tv_updTime.setText(updTime);
		} else {
			tv_updTime.setVisibility(View.GONE);
		}
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		// The four colours are used in turn by the swipe-refresh spinner.
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
			android.R.color.holo_orange_light, android.R.color.holo_red_light);

		if (mIschangeFlag) {
			type = "2";

		} else {
			type = "1";
		}
		stock_listview = (ListView) findViewById(R.id.stock_listview);
		invis = (LinearLayout) findViewById(R.id.invis);

		// With no rows the list container is hidden and the error view shown. MyAdapter would fail
		// on a null list, so it is not attached in that case.
		if (null == list) {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		} else {
			myAdapter = new MyAdapter(this);
			stock_listview.setAdapter(myAdapter);
		}

		TextView stock_value_of_inventory_coefficient = (TextView) findViewById(R.id.stock_value_of_inventory_coefficient);
		stock_value_of_inventory_coefficient.setVisibility(View.GONE);
		TextView stock_value_of_inventory_line = (TextView) findViewById(R.id.stock_value_of_inventory_line);
		stock_value_of_inventory_line.setVisibility(View.GONE);

		// 动态显示fragment 业务员人员姓名
		String userName = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1")
			+ (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
		Fragment fragment = new ContentFragment();
		Bundle args = new Bundle();
		args.putString("key", userName);
		fragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
			.replace(com.PELDARIX.OAPP.R.id.layout_business, fragment).commit();
		LinearLayout layout_change = (LinearLayout) findViewById(R.id.layout_change);
		layout_change.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only touches that no child view consumed reach this method, and any such touch closes the
	 * action popup.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (pop != null) {
			if (pop.isShowing()) {
				pop.dismiss();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Every click first parses activitytime into splits and year_c, month_c and day_c, even for
	 * the back buttons. activitytime must therefore hold three dash-separated integers, or
	 * Integer.parseInt throws.
	 */
	@Override
	public void onClick(View v) {
		splits = activitytime.split("-");
		year_c = Integer.parseInt(splits[0]);
		month_c = Integer.parseInt(splits[1]);
		day_c = Integer.parseInt(splits[2]);
		Intent intent = new Intent();
		switch(v.getId()) {
			case R.id.im_help:
				showTicketBasicInfo();
			break;

			// Opens the distribution curve with the latest response. The series name chosen in the
			// series popup is preferred over the one from the intent.
			case R.id.im_distribution_curve:
				pop.dismiss();
				if (deliveryData == null) {
					Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG)
						.show();
				} else {
					intent.setClass(this, DistributionCurveActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", deliveryData);
					intent.putExtra("title", title);
					intent.putExtra("bundle", bundle);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("area", "");
					if (brandAbbreviation != null) {
						intent.putExtra("brandAudi", brandAbbreviation);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
					intent.putExtra("flag", false);
					startActivity(intent);
				}
			break;
			case R.id.stock_back:

				pop.dismiss();
				finish();
			break;
			// Sets the shared home-back flag and closes every activity that ActivityRemoveUtils
			// tracks.
			case R.id.ib_stock_back:
				CommonString.isHomeBack = true;
				ActivityRemoveUtils.getInstence().clearActivityHistory();
			break;
			// 选择时间
			case R.id.stock_time:
				pop.dismiss();
				// The first tap builds the calendar popup. Once a date has been applied (ischang),
				// the same popup is shown again with a fresh adapter at offset 0 around the
				// applied date, and the previously tapped cell is reselected.
				if (null == timePop) {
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
				System.out.println("选择时间");
			break;

			case R.id.stock_area:
				pop.dismiss();
				System.out.println("区域选择");
				// Area selection is skipped while the current brand code is DPCA.
				if (!mBrandPChangeCode.equals("DPCA")) {
					showAreaPopupWindow(v);
				}

			break;
			// 选择产品线
			case R.id.stock_audi:
				pop.dismiss();
				System.out.println("车系选择");
				showAudiPopupWindow(v);

			break;
			// 按车系下钻
			case R.id.tx_audi:
				System.out.println("按车系下钻");
				pop.dismiss();
				mAudiFlag = true;
				showProgressDialog();
				if (mBrandPChangeCode.equals("DPCA")) {
					sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);

					areaPCode = "";

					for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
						if (brandInfo.getBrandList().get(i).getBrandCode().equals(brandChangeCode)) {
							brandAudi = brandInfo.getBrandList().get(i).getBrandAbbreviation();

						}
					}
				} else {
					// For other brands the drill request is sent at once, using the tapped row's
					// area code when it is non-empty and the screen's areaCode otherwise.
					if (areaChildCode != null && !areaChildCode.equals("")) {
						sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "2");
					} else {
						sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2], areaCode, brandChangeCode, "2");
					}

				}

			break;
			// 按区域下钻
			case R.id.tx_area:
				pop.dismiss();
				mAudiFlag = false;
				showProgressDialog();
				if (mBrandPChangeCode.equals("DPCA")) {
					sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
					areaPCode = "";
				} else {
					if (areaChildCode != null && !areaChildCode.equals("")) {
						sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "1");
					} else {
						sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2], areaCode, brandChangeCode, "1");
					}

				}
				System.out.println("按区域下钻");
			break;

			// 趋势图
			case R.id.tx_month_tendency_chart:
				pop.dismiss();
				System.out.println("趋势图");

				sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
					+ splits[1] + splits[2], "", brandChangeCode, "4");

				break;
			// 趋势图
			case R.id.tx_tendency_chart:
				pop.dismiss();
				System.out.println("趋势图");
				showProgressDialog();
				sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
					+ splits[2], "", brandChangeCode, "3");

			break;
		}
	}

	PopupWindow pop;

	/**
	 * The request builders share the same form keys and differ only in the callback that handles
	 * the reply. Here the reply goes to the daily chart callback.
	 */
	private void sendTendencyChartdata(String userId, LgParamBean lgParam, String date, String area,
		String brand, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);
		SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent,
			"https://api.example/oapp/business/getInventory", map);
		sentRequest.send();
	}

	/**
	 * Builds the two-column series popup. The left column holds brands and the right column holds
	 * the series of the chosen brand. The highlighted rows come from three passes: intent codes
	 * when the brand is DPCA, intent codes otherwise, and then audiSCode from an earlier confirm
	 * in this screen.
	 */
	private void showAudiPopupWindow(View v) {

		audinum = 0;
		audiIndex = 0;
		BrandInfo brandInfox = new BrandInfo();
		BrandInfo.Brand brand = brandInfox.new Brand();
		BrandInfo.Brand.BrandChild brandChild = brand.new BrandChild();

		brandChild.setBrandAbbreviation(res.getString(R.string.DPCA));
		brandChild.setBrandCode("");

		BrandInfo.Brand.BrandChild brandChildx = brand.new BrandChild();

		brandChildx.setBrandAbbreviation(res.getString(R.string.all_complete));
		brandChildx.setBrandCode("");
		// The lists are cleared and rebuilt on every opening, so repeated openings do not pile up
		// duplicate rows. This relies on brandInfo having at least one brand.
		if (brandList != null) {
			brandList.clear();
			brandList.add(0, brandChild);
			brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());

		} else {
			brandList.add(0, brandChild);
			brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
		}

		if (childBrandlist != null) {
			childBrandlist.clear();
			childBrandlist.add(0, brandChildx);
		} else {
			childBrandlist.add(0, brandChildx);
		}
		View audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
		audiPop = new PopupWindow(audiView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		audiPop.setFocusable(true);
		audiPop.setOutsideTouchable(true);
		audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);
		ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
		lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);

		// With a DPCA brand, mBrandCode is looked up in the left column and mAudiSCode in the
		// right. For example, with brandList [placeholder, X, Y] and mBrandCode Y, audiIndex
		// becomes 2.
		if (mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
			if (mBrandPChangeCode.equals("DPCA")) {
				for (int i = 0; i < brandList.size(); i++) {
					if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
						audiIndex = i;
						for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
							// Series are added only when mIschangeFlag is false, so in that mode
							// the right column holds only its whole-brand row.
							if (childBrandlist != null && mBrandCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
								childBrandlist.clear();
								childBrandlist.add(brandChildx);
								if (!mIschangeFlag) {
									if (!mBrandCode.equals("DPCA")) {
										childBrandlist.addAll(brandInfo.getBrandList().get(j).getBrandChild());
									}
									if (mAudiSCode != null && !mAudiSCode.equals("")) {
										for (int k = 0; k < childBrandlist.size(); k++) {
											if (mAudiSCode.equals(childBrandlist.get(k).getBrandCode())) {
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
				// Here audiIndex is the position within brandInfo's top-level brand list whose
				// code equals mBrandPChangeCode, and mBrandCode picks the highlighted series.
				for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
					if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
						audiIndex = i;
						if (childBrandlist != null) {
							childBrandlist.clear();
							childBrandlist.add(brandChildx);
							if (!mIschangeFlag) {
								if (!mBrandPChangeCode.equals("DPCA")) {
									childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());
								}
								if (mBrandCode != null && !mBrandCode.equals("")) {
									for (int j = 0; j < childBrandlist.size(); j++) {
										if (mBrandCode.equals(childBrandlist.get(j).getBrandCode())) {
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

		// Runs whenever mBrandPChangeCode is set, after the passes above. It rebuilds the right
		// column and highlights the series confirmed earlier in this screen, while audinum keeps
		// its earlier value when audiSCode does not match.
		for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
			if (mBrandPChangeCode != null) {

				if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
					audiIndex = i;
					if (childBrandlist != null) {
						childBrandlist.clear();
						childBrandlist.add(brandChildx);
						if (!mIschangeFlag) {
							if (!mBrandPChangeCode.equals("DPCA")) {
								childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());
							}
							if (audiSCode != null && !audiSCode.equals("")) {
								for (int j = 0; j < childBrandlist.size(); j++) {
									if (audiSCode.equals(childBrandlist.get(j).getBrandCode())) {
										audinum = j;
									}
								}
							}

						}
					}
				}
			}

		}

		lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
		lv_audi.setAdapter(lv_brandAreaAdapter);
		lv_brandAreaAdapter.setSelectPosition(audinum);
		lv_brandAreaAdapter.notifyDataSetChanged();

		brandAdapter = new AudiAdapter(brandList, mContext);
		lv_brand.setAdapter(brandAdapter);
		brandAdapter.setSelectPosition(audiIndex);
		brandAdapter.notifyDataSetChanged();

		TextView audi_sure = (TextView) audiView.findViewById(R.id.tx_audi_sure);
		TextView audi_cancel = (TextView) audiView.findViewById(R.id.tx_audi_cancel);

		// Choosing a brand clears any chosen series. Row 0 resets the right column to its
		// whole-brand row and takes the code and name of brandInfo's first brand.
		lv_brand.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				audiSCode = "";
				if (position == 0) {

					if (childBrandlist != null) {
						childBrandlist.clear();
						childBrandlist.add(brandChildx);
						lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
						lv_audi.setAdapter(lv_brandAreaAdapter);
					}
					audiCode = brandInfo.getBrandList().get(0).getBrandCode();
					brandAbbreviation = brandInfo.getBrandList().get(0).getBrandAbbreviation();

					brandAdapter.setSelectPosition(position);
					brandAdapter.notifyDataSetChanged();
				} else {
					brandChildv = brandList.get(position);
					audiCode = brandChildv.getBrandCode();
					brandAbbreviation = brandChildv.getBrandAbbreviation();
					// The right column is refilled only when a top-level brand has the chosen
					// code; otherwise it keeps its previous rows.
					if (!mIschangeFlag) {

						for (Brand brand : brandInfo.getBrandList()) {

							if (audiCode.equals(brand.getBrandCode())) {
								if (childBrandlist != null) {
									childBrandlist.clear();
									childBrandlist.add(brandChildx);
									childBrandlist.addAll(brand.getBrandChild());
								}
							}

						}
					}
					lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
					lv_audi.setAdapter(lv_brandAreaAdapter);
					lv_brandAreaAdapter.notifyDataSetChanged();

					brandAdapter.setSelectPosition(position);
					brandAdapter.notifyDataSetChanged();

				}
			}
		});

		// The right column accepts taps only when mIschangeFlag is false. Row 0 means the whole
		// brand and stores the empty code.
		if (!mIschangeFlag) {
			lv_audi.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position == 0) {
						audiSCode = "";
						lv_brandAreaAdapter.setSelectPosition(position);
						lv_brandAreaAdapter.notifyDataSetChanged();
					} else {
						audiSCode = childBrandlist.get(position).getBrandCode();
						brandAbbreviation = childBrandlist.get(position).getBrandAbbreviation();
						lv_brandAreaAdapter.setSelectPosition(position);
						lv_brandAreaAdapter.notifyDataSetChanged();
					}

				}
			});
		}

		// 确认
		audi_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (audiSCode != null && audiSCode.equals("")) {
					if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
						showProgressDialog();
						reFrush = true;
						mBrandPChangeCode = audiCode;

						sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
						dot_brand.setText(brandAbbreviation);
					}
				} else {
					showProgressDialog();
					sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
					dot_brand.setText(brandAbbreviation);
				}

				// The brand code DPCA forces type "2" and the area code "QG", and relabels the
				// brand and area headers.
				if (audiCode != null && audiCode.equals("DPCA")) {
					showProgressDialog();
					type = "2";
					mBrandPChangeCode = audiCode;
					stock_brand.setText(getResources().getString(R.string.brand));
					sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, type);
					tx_dot_area.setText(res.getString(R.string.unified_national_price));
					dot_brand.setText(brandAbbreviation);
				}

				audiPop.dismiss();

			}
		});

		// 取消
		audi_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				audiPop.dismiss();
			}
		});
		// 点击屏幕的其他地方弹出框消失
		audiView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				audiPop.dismiss();
			}
		});
	}

	private boolean mpopFlag;
	/**
	 * Left-column entry chosen last; it holds the code and name for the current brand choice.
	 */
	private BrandInfo.Brand.BrandChild brandChildv;
	/**
	 * True when the tapped row's brand code is not one of brandInfo's top-level brands. In that
	 * case the action popup hides its series drill item.
	 */
	private boolean mpopAudiFlag;

	/**
	 * Builds the three-column area popup: region, village, then network. Each lower column is
	 * filled by finding the entry of areaInfo's area lists whose code equals the code chosen above
	 * it. Row 0 of every column is a locally built entry with code "9999".
	 */
	private void showAreaPopupWindow(View v) {
		index = 0;
		num = 0;
		amount = 0;
		ArrayList<AreaInfoBean.AreaList.AreaChild> areaChild = areaInfo.getAreaList().get(0).getAreaChild();
		AreaInfoBean areaInfoBean = new AreaInfoBean();
		AreaInfoBean.AreaList areaList = areaInfoBean.new AreaList();
		AreaChild child = areaList.new AreaChild();
		child.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		child.setAreaCode("9999");

		AreaChild childx = areaList.new AreaChild();
		childx.setAreaAbbreviation(res.getString(R.string.all_complete));
		childx.setAreaCode("9999");
		if (regionList != null) {
			regionList.clear();
			regionList.add(0, child);
			regionList.addAll(areaChild);
		} else {
			regionList.add(0, child);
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
		View areaView = getLayoutInflater().inflate(R.layout.area_popupwindow, null);
		areaPop = new PopupWindow(areaView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);
		areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);
		lvRegion = (ListView) areaView.findViewById(R.id.region);

		lvVillage = (ListView) areaView.findViewById(R.id.village);
		lvNetwork = (ListView) areaView.findViewById(R.id.network);
		TextView tx_sure = (TextView) areaView.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) areaView.findViewById(R.id.tx_cancel);

		lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);

		// mAreaPCode must be non-null. With no parent code, or with an earlier choice, mAreaCode
		// is treated as the region and mAreaChildCode as the village.
		if (mAreaPCode.equals("") || !regionCode.equals("") || !villageCode.equals("")) {
			System.out.println(mAreaCode + ":mAreaCode");
			for (int i = 0; i < regionList.size(); i++) {
				if (mAreaCode.equals(regionList.get(i).getAreaCode())) {
					index = i;

					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
										num = k;

										for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
											if (mAreaCode.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
												if (lvNetworkarrayList != null) {
													lvNetworkarrayList.clear();
													lvNetworkarrayList.add(0, childx);
													lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
														.getAreaChild());
													for (int l = 0; l < lvNetworkarrayList.size(); l++) {
														if (mAreaChildCode.equals(lvNetworkarrayList.get(l)
															.getAreaCode())) {
															amount = l;
														}
													}
												} else {
													lvNetworkarrayList.add(0, childx);
													lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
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
		} else {
			// With parent code "QG", mAreaCode is the region and mAreaChildCode is the village
			// whose children fill the network column.
			if (mAreaPCode.equals("QG")) {
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode.equals(regionList.get(i).getAreaCode())) {
						index = i;

						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, childx);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;

											for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
												if (mAreaChildCode.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
															.getAreaChild());
													} else {
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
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
			} else {
				// With any other parent code, mAreaPCode is the region and mAreaCode is the
				// village.
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaPCode.equals(regionList.get(i).getAreaCode())) {
						index = i;

						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, childx);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;

											for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
												if (mAreaCode.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
															.getAreaChild());
													} else {

														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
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

		// A region chosen earlier in this screen overrides the intent codes for highlighting. Its
		// village choice also refills the network column.
		if (!regionCode.equals("")) {
			for (int i = 0; i < regionList.size(); i++) {
				if (regionCode.equals(regionList.get(i).getAreaCode())) {
					System.out.println(regionList.size() + ":areaInfo.getAreaList().size()");
					index = i;
					System.out.println(i + ":i");
					for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
						System.out.println(areaInfo.getAreaList().get(f).getAreaCode()
							+ ":arealist.getAreaCode()");

						if (regionCode.equals(areaInfo.getAreaList().get(f).getAreaCode())) {

							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(areaInfo.getAreaList().get(f).getAreaChild()
									+ ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
								if (!villageCode.equals("")) {

									for (int j = 0; j < villagearrayList.size(); j++) {
										System.out.println(villageCode + ":villageCode");
										System.out.println(villagearrayList.get(j).getAreaCode()
											+ ":areaInfo.getAreaList().get(j).getAreaCode())");

										if (villageCode.equals(villagearrayList.get(j).getAreaCode())) {
											System.out.println(j + ":j");
											System.out.println(villagearrayList.get(j).getAreaCode()
												+ ":areaInfo.getAreaList().get(j).getAreaCode())");
											num = j;

											for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
												if (villageCode.equals(areaInfo.getAreaList().get(k).getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k)
															.getAreaChild());
													} else {
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k)
															.getAreaChild());
													}

												}
											}
										}
									}

								}
							} else {

								System.out.println(areaInfo.getAreaList().get(f).getAreaChild()
									+ ":arealist.getAreaChild()2222222");
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());

							}

						}
					}
				}

			}
		}
		lvRegionAreaAdapter.setSelectPosition(index);

		lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);

		System.out.println(num + ":num");
		lvVillageAreaAdapter.setSelectPosition(num);
		lvVillageAreaAdapter.notifyDataSetChanged();
		lvVillage.setAdapter(lvVillageAreaAdapter);

		lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);

		lvNetwork.setAdapter(lvNetworkAreaAdapter);
		lvRegion.setAdapter(lvRegionAreaAdapter);
		lvRegionAreaAdapter.notifyDataSetChanged();

		// A new region clears the lower choices. Row 0 stands for the whole country: it stores
		// "9999" and leaves only the placeholder row in both lower columns.
		lvRegion.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				villageArea = "";
				networkArea = "";
				villageCode = "";
				networkCode = "";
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
					// getItemId returns the position, so this reads the same index from
					// regionList.
					region = regionList.get((int) parent.getAdapter().getItemId(position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
					System.out.println(regionCode + ":regionCode");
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

		// A new village clears the network choice. Row 0 stores "9999", and any other row refills
		// the network column from the matching area list.
		lvVillage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				networkArea = "";
				networkCode = "";
				if (position == 0) {
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();

						lvNetworkarrayList.add(0, childx);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					villageCode = "9999";
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {
					village = villagearrayList.get((int) parent.getAdapter().getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();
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
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				}
			}
		});

		// The network column accepts taps only when mAudiFlag is set.
		if (mAudiFlag) {
			lvNetwork.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					network = lvNetworkarrayList.get((int) parent.getAdapter().getItemId(position));
					networkCode = network.getAreaCode();
					networkArea = network.getAreaAbbreviation();
					lvNetworkAreaAdapter.setSelectPosition(position);
					lvNetworkAreaAdapter.notifyDataSetChanged();
				}
			});
		}

		// 确认
		tx_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();

				if (networkCode.equals("")) {
					if (villageCode.equals("")) {
						if (regionCode.equals("9999")) {
							mAreaCode = "QG";

						} else {
							mAreaCode = regionCode;
						}
					} else if (villageCode.equals("9999")) {

						if (regionCode.equals("9999")) {
							mAreaCode = "QG";
						} else {
							mAreaCode = regionCode;
						}
					} else {
						mAreaCode = villageCode;
					}
				} else {
					if (networkCode.equals("")) {
						if (villageCode.equals("")) {
							if (regionCode.equals("9999")) {
								mAreaCode = "QG";
							} else {
								mAreaCode = regionCode;
							}
						} else {
							mAreaCode = villageCode;
						}
					} else {
						mAreaCode = networkCode;
					}
				}
				// If no region was ever chosen, regionCode is still empty, mAreaCode becomes
				// empty, and no request is sent.
				if (!mAreaCode.equals("")) {
					if (networkArea.equals("")) {
						if (villageArea.equals("")) {
							if (regionArea.equals("9999")) {
								area = areaInfo.getAreaList().get(0).getAreaAbbreviation();

							} else {
								area = regionArea;
							}
						} else {
							area = villageArea;
						}
					} else {
						area = networkArea;

					}
					tx_dot_area.setText(area);
					// The brand parameter is audiCode when both it and mBrandCode are set, else
					// mBrandCode, else mBrandPChangeCode.
					if (mBrandCode != null) {
						if (audiCode != null) {

							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
								+ splits[1] + splits[2], mAreaCode, audiCode, type);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
								+ splits[1] + splits[2], mAreaCode, mBrandCode, type);
						}
					} else {
						sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
							+ splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
					}
				}

			}
		});

		// 取消
		tx_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});
		// 点击屏幕的其他地方弹出框消失
		areaView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});
	}

	/**
	 * Unlike the daily version, this method shows the progress dialog itself before sending.
	 */
	private void sendMonthTendencyChartdata(String userId, LgParamBean lgParam, String date, String area,
		String brand, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);
		SentRequest sentRequest = new SentRequest(volleyChartdataResponseContent,
			"https://api.example/oapp/business/getInventory", map);
		showProgressDialog();
		sentRequest.send();
	}

	/**
	 * Pull-to-refresh repeats the current query. DPCA always uses area "QG". With mBrandCode set,
	 * the row's child area is preferred over mAreaCode. mBrandPChangeCode must be non-null here.
	 */
	@Override
	public void onRefresh() {
		showProgressDialog();
		splits = activitytime.split("-");
		System.out.println(mBrandCode + ":mBrandCode1111111111111111111");
		if (mBrandCode != null) {
			if (mBrandPChangeCode.equals("DPCA")) {
				sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
					+ splits[2], "QG", mBrandPChangeCode, type);
			} else {

				if (mAreaChildCode == null) {
					sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
						+ splits[2], mAreaCode, mBrandCode, type);
				} else {
					sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
						+ splits[2], mAreaChildCode, mBrandCode, type);
				}
			}
		} else {
			if (mBrandPChangeCode.equals("DPCA")) {
				sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
					+ splits[2], "QG", mBrandPChangeCode, type);
			} else {
				sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
					+ splits[2], mAreaCode, mBrandPChangeCode, type);
			}
		}

	}

	private MyAdapter myAdapter;

	/**
	 * Fetches the area tree for one brand. The reply goes to volleyAreaResponseContent, which
	 * sends the follow-up request.
	 */
	private void sendArea(String userId, String brand, LgParamBean lgParam) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("brand", brand);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest sentRequest = new SentRequest(volleyAreaResponseContent,
			"https://api.example/oapp/business/getAreaList", map);
		sentRequest.send();
	}

	/**
	 * Callback for sentDataRequest. On code "200" it always opens InternalInventoryBrandActivity
	 * with mAudiFlag true, the drill codes and both trees. The inner updTime hides the activity's
	 * field, so this screen's update-time label is left unchanged.
	 */
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent =
		new BaseRequest.VolleyResponseContent() {
			private String updTime;

			@Override
			public void responseSuccess(BaseResponse result) {
				if (result.getResponseCode().equals("200")) {
					InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(), InternalInventoryInfo.class);
					if (businessData != null) {
						System.out.println(result.getData() + ":--------------result.getData()");
						System.out.println(businessData.getUpdTime() + "businessData.getUpdTime()");
						updTime = businessData.getUpdTime();

						Bundle bundle = new Bundle();
						bundle.putSerializable("businessData", businessData);
						bundle.putSerializable("brandInfo", brandInfo);
						System.out.println(areaInfo + ":areaInfo");
						bundle.putSerializable("areaInfo", areaInfo);
						Intent intent = new Intent();
						intent.setClass(mContext, InternalInventoryBrandActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("areaCode", areaCode);
						intent.putExtra("areaPCode", areaPCode);
						intent.putExtra("areaChildCode", areaChildCode);

						intent.putExtra("mAudiFlag", true);
						intent.putExtra("bundle", bundle);
						intent.putExtra("area", area);
						intent.putExtra("time", activitytime);
						intent.putExtra("brandAudi", brandChange);

						intent.putExtra("brandPChangeCode", brandChangeCode);

						startActivity(intent);
					} else {

						// When the data cannot be parsed, the next screen still opens, but the
						// bundle carries no businessData, and updTime holds the value from the
						// last parsed reply, or null.
						Intent intent = new Intent();
						intent.setClass(mContext, InternalInventoryBrandActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("updTime", updTime);

						intent.putExtra("areaPCode", areaPCode);
						intent.putExtra("areaCode", areaCode);
						intent.putExtra("areaChildCode", areaChildCode);

						Bundle bundle = new Bundle();
						bundle.putSerializable("brandInfo", brandInfo);
						bundle.putSerializable("areaInfo", areaInfo);
						intent.putExtra("bundle", bundle);

						intent.putExtra("mAudiFlag", true);
						intent.putExtra("area", area);
						intent.putExtra("time", activitytime);
						intent.putExtra("brandAudi", brandChange);
						intent.putExtra("brandPChangeCode", brandChangeCode);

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
				Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
			}
		};

	/**
	 * Sends a drill-down query whose reply opens the next screen instead of reloading this one.
	 */
	private void sentDataRequest(String userId, LgParamBean lgParam, String date, String area,
		String brand, String type) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);
		SentRequest sentRequest = new SentRequest(volleyBillingAudiDataResponseContent,
			"https://api.example/oapp/business/getInventory", map);
		sentRequest.send();
	}

	/**
	 * Callback for in-place refreshes. deliveryData is replaced even with null, so the
	 * distribution curve then shows its error. Success swaps list and attaches a new MyAdapter;
	 * the swipe spinner is stopped on every path.
	 */
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent =
		new BaseRequest.VolleyResponseContent() {

			@Override
			public void responseSuccess(BaseResponse result) {
				if (result.getResponseCode().equals("200")) {
					InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(), InternalInventoryInfo.class);
					deliveryData = businessData;
					if (businessData != null) {
						updTime = businessData.getUpdTime();

						// Clears the old row list before list is pointed at the new rows.
						if (list != null) {
							list.clear();
						}
						deliveryData = businessData;
						list = deliveryData.getArray();

						myAdapter = new MyAdapter(mContext);
						myAdapter.notifyDataSetChanged();
						stock_listview.setAdapter(myAdapter);

						invis.setVisibility(View.VISIBLE);
						tv_errMsg.setVisibility(View.GONE);
						tv_updTime.setText(updTime);
						tv_updTime.setVisibility(View.VISIBLE);
					} else {
						invis.setVisibility(View.GONE);
						tv_errMsg.setVisibility(View.VISIBLE);
						tv_updTime.setVisibility(View.GONE);
						CommonUtils.dealResponseError(mContext, result);
					}
					dismissProgressDialog();
					mSwipeLayout.setRefreshing(false);
				} else {
					mSwipeLayout.setRefreshing(false);
					CommonUtils.dealResponseError(mContext, result);
				}
				dismissProgressDialog();
				dismissProgressDialog();
			}

			@Override
			public void responseFail() {
				System.out.println("失败================");
				dismissProgressDialog();
				dismissProgressDialog();
				mSwipeLayout.setRefreshing(false);
				Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
			}
		};

	/**
	 * mSelectNum is the grid position of the last tapped day, reused when the calendar is
	 * reopened. ischang becomes true once a date has been applied.
	 */
	private int mSelectNum = 0;
	private boolean ischang = false;
	private boolean isChangeSelect = false;
	private int mSelect = 0;

	/**
	 * Builds a fresh grid one month further on, adds it behind the current page, slides left, then
	 * removes index 0 so the flipper keeps one page. For example, jumpMonth 0 becomes 1, the month
	 * after month_c.
	 */
	private void enterNextMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		jumpMonth++;// 下一个月
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);
		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	/**
	 * Mirror of enterNextMonth: jumpMonth goes down by one and the page slides right.
	 */
	private void enterPrevMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		jumpMonth--; // 上一个月
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);
		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);

	}

	/**
	 * Header text is the adapter's shown year and month, each followed by its suffix character,
	 * then a tab.
	 */
	public void addTextToTopTextView(TextView currentMonth) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月")
			.append("\t");
		currentMonth.setText(textDate);
	}

	/**
	 * Creates one calendar page with seven columns. Touches on the page go to gestureDetector,
	 * which must already exist, so the popup constructor creates it before calling this method.
	 */
	private void addGridView() {

		// 取得屏幕的宽度和高度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();
		gridView = new GridView(this);
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
		}

		gridView.setBackground(res.getDrawable(R.drawable.c3));// 设置背景
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 将动作探测器作用到GridView上
				return gestureDetector.onTouchEvent(event);
			}
		});

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// A tap counts only when position + 7 is at least the start position and position
				// is at most the end position minus 7. For example, with start 10 and end 40,
				// positions 3 to 33 are accepted.
				if (startPosition <= position + 7 && position <= endPosition - 7) {
					// getDateByClickItem gives text with a dot, and the part before the dot is the
					// day.
					String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear();

					String scheduleMonth = calV.getShowMonth();
					// Month and day are zero-padded to two digits. For example, month "3" and day
					// "9" give Y-03-09.
					if (scheduleMonth.length() > 1) {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + scheduleMonth + "-" + "0" + scheduleDay;
						}

					} else {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + "0" + scheduleMonth + "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + "0" + scheduleMonth + "-" + "0" + scheduleDay;
						}

					}
					Toast.makeText(InternalInventoryAudiActivity.this, scheduleYear + "-" + scheduleMonth + "-"
						+ scheduleDay, 2000).show();
					isChangeSelect = true;
					if (isChangeSelect) {
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged();
						isChangeSelect = false;
					}

					mSelectNum = position;
					ColorDrawable colorDrawable = new ColorDrawable(Color.rgb(23, 126, 214));

				}
			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * Reloads this screen through volleyBillingDataResponseContent. After sending, type "2" sets
	 * mAudiFlag and type "1" clears it; other types leave it unchanged.
	 */
	private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String date, String area,
		String brand, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("area", area);
		map.put("brand", brand);
		map.put("type", type);
		SentRequest sentRequest = new SentRequest(volleyBillingDataResponseContent,
			"https://api.example/oapp/business/getInventory", map);
		sentRequest.send();
		if (type.equals("2")) {
			mAudiFlag = true;
		} else if (type.equals("1")) {
			mAudiFlag = false;
		}
	}

	/**
	 * Clearing mAudiFlag here means that, after the screen returns from another activity, the
	 * network column stays locked until a type "2" request is sent.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mAudiFlag) {
			mAudiFlag = false;
		}

	}

	/**
	 * Current time of day as HH:mm:ss.
	 */
	private String getTimeNow() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		String date = sDateFormat.format(new Date());
		return date;
	}

	/**
	 * 日期选择弹窗
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);

			timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			currentMonth = (TextView) view.findViewById(R.id.currentMonth);

			jumpMonth = 0;
			jumpYear = 0;
			// The gesture detector and the first page are rebuilt around year_c, month_c and
			// day_c, which onClick has just parsed from activitytime.
			gestureDetector = new GestureDetector(mContext, new MyGestureListener());
			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			flipper.removeAllViews();
			calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, year_c, month_c,
				day_c);
			addGridView();
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			gridView.setAdapter(calV);
			flipper.addView(gridView, 0);
			addTextToTopTextView(currentMonth);

			TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
			popupwindow_calendar_today.setText(day);
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			this.update();
			// 点击popopwindow其他地方popopwindow消失
			view.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					dismiss();
					timePop.dismiss();
					return true;
				}
			});

			Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
			Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);

			// This button only closes the popup; applying the date is done by the other button's
			// handler.
			popupwindow_calendar_bt_enter.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
					timePop.dismiss();
				}
			});

			// 关闭窗口

			popupwindow_calendar_bt_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					timePop.dismiss();
					// Applies the tapped date: activitytime takes it, time holds the compact form,
					// and the query repeats with the same area and brand rules as onRefresh.
					// Setting ischang makes the next date tap reuse timePop.
					if (selectTime != null) {
						String[] split = selectTime.split("-");
						time = split[0] + split[1] + split[2];
						dismiss();
						showProgressDialog();
						activitytime = selectTime;

						if (mBrandCode != null) {
							if (mAreaChildCode == null) {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
										"QG", "DPCA", type);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
										mAreaCode, mBrandCode, type);
								}
							} else {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
										"QG", "DPCA", type);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
										mAreaChildCode, mBrandCode, type);
								}
							}

						} else {
							if (mAreaChildCode == null) {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
										"QG", mBrandPChangeCode, type);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
										mAreaCode, mBrandPChangeCode, type);
								}
							} else {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
										"QG", mBrandPChangeCode, type);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
										mAreaChildCode, mBrandPChangeCode, type);
								}
							}
						}

						tv_time.setText(activitytime);
						ischang = true;

					}
				}

			});

			// Jumps the page back to today using the unpadded parts from the constructor, and
			// makes today the base date for later month swipes.
			view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpMonth = 0;
					year_c = Integer.parseInt(year);
					month_c = Integer.parseInt(month);
					day_c = Integer.parseInt(day);
					calV = new CalendarAdapter(mContext, getResources(), Integer.parseInt(year),
						Integer.parseInt(month), Integer.parseInt(day));
					gridView.setAdapter(calV);
					addTextToTopTextView(currentMonth);
				}
			});

		}

	}

	/**
	 * List adapter over strings. It only colours the row at the stored position red and the other
	 * rows grey; getItem returns the position, not the element.
	 */
	private class AreaAllAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ArrayList<String> arrayList = new ArrayList<String>();

		private int mPosition;

		public AreaAllAdapter(ArrayList<String> list, Context context) {
			arrayList = list;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectPosition(int mPosition) {
			this.mPosition = mPosition;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_region, null);
				holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}

			return convertView;
		}
	}

	/**
	 * A horizontal fling of more than 120 pixels changes the month. For example, x moving from 400
	 * to 250 gives 150, which shows the next month, while a move of -150 shows the previous one.
	 */
	private class MyGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1.getX() - e2.getX() > 120) {
				enterNextMonth(gvFlag);
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				enterPrevMonth(gvFlag);
				return true;
			}
			return false;
		}
	}

	/**
	 * Shows brand abbreviations and colours the selected row red. getItemId returns the position,
	 * which callers rely on when they index their own lists.
	 */
	private class AudiAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ArrayList<BrandInfo.Brand.BrandChild> arrayList;

		private int mPosition;
		private String mCode;

		public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> list, Context context) {
			arrayList = list;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectPosition(int mPosition) {
			this.mPosition = mPosition;

		}

		public void setSelectAreaCode(String mCode) {
			this.mCode = mCode;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_region, null);
				holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BrandInfo.Brand.BrandChild areaChild = arrayList.get(position);
			holder.region_area.setText(areaChild.getBrandAbbreviation());

			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}

			return convertView;
		}
	}

	/**
	 * Same as AudiAdapter, but for area entries. The area click handlers index their lists with
	 * getItemId, which returns the position.
	 */
	private class AreaAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ArrayList<AreaList.AreaChild> arrayList;

		private int mPosition;
		private String mCode;

		public AreaAdapter(ArrayList<AreaList.AreaChild> list, Context context) {
			arrayList = list;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectPosition(int mPosition) {
			this.mPosition = mPosition;

		}

		public void setSelectAreaCode(String mCode) {
			this.mCode = mCode;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_region, null);
				holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AreaChild areaChild = arrayList.get(position);
			holder.region_area.setText(areaChild.getAreaAbbreviation());

			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}

			return convertView;
		}
	}

	// 创建一个内容适配器，它将上面的数据源与ListView 连接起来//
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		// 返回其数据源的条目数//
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		// 返回当前position 的Id //
		@Override
		public long getItemId(int position) {
			return position;
		}

		// 利用我们定制的列表项布局生成一个新的View对象//
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_deliverydata, null);
				holder.brand = (TextView) convertView.findViewById(R.id.delivery_brand);
				holder.day_cumulative = (TextView) convertView.findViewById(R.id.delivery_day_cumulative);
				holder.month_to_date = (TextView) convertView.findViewById(R.id.delivery_month_to_date);
				holder.year_basis = (TextView) convertView.findViewById(R.id.delivery_YOY);
				holder.link_relative_ratio = (TextView) convertView.findViewById(R.id.delivery_MOM);
				holder.YOY = (TextView) convertView.findViewById(R.id.delivery_year_basis);
				holder.MOM = (TextView) convertView.findViewById(R.id.delivery_link_relative_ratio);
				holder.target_of_the_month = (TextView) convertView.findViewById(R.id.target_of_the_month);
				holder.cumulative_completion_rate_of_the_day = (TextView) convertView
					.findViewById(R.id.cumulative_completion_rate_of_the_day);
				holder.delivery_schedule = (TextView) convertView.findViewById(R.id.delivery_schedule);
				holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
				holder.delivery_month_to_date_line = (TextView) convertView
					.findViewById(R.id.delivery_month_to_date_line);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InternalInventory internalInventory = list.get(position);
			// Brand name and colour are written only in mIschangeFlag mode, with fixed colours for
			// the brand codes B, D and DPCA.
			if (mIschangeFlag) {
				if (list.get(position).getBrandCode().equals("B")) {
					holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
				} else if (list.get(position).getBrandCode().equals("D")) {
					holder.brand.setTextColor(getResources().getColor(R.color.red));
				} else if (list.get(position).getBrandCode().equals("DPCA")) {
					holder.brand.setTextColor(getResources().getColor(R.color.black));
				}
				holder.brand.setText(list.get(position).getBrand());
			}

			holder.delivery_month_to_date_line.setVisibility(View.GONE);

			holder.month_to_date.setVisibility(View.GONE);

			holder.target_of_the_month.setText(String.valueOf(list.get(position).getTotalInventory()));
			// Two fixed decimals with DecimalFormat's default half-even rounding, so 1.5 shows as
			// 1.50 and 0.125 as 0.12.
			DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
			holder.day_cumulative.setText(String.valueOf(df.format(list.get(position).getInventoryCoefficient())));
			holder.cumulative_completion_rate_of_the_day.setText(String.valueOf(list.get(position)
				.getInventory3()));

			holder.year_basis.setText(list.get(position).getInventory3Rate() + "%");

			holder.link_relative_ratio
				.setText(String.valueOf(list.get(position).getInventory6()));
			holder.YOY.setText(list.get(position).getInventory6Rate() + "%");
			holder.MOM.setText(String.valueOf(list.get(position).getInventoryOther()));

			System.out.println(internalInventory.getInventoryOtherRate()
				+ ":internalInventory.getInventoryOtherRate()");

			holder.delivery_schedule
				.setText(list.get(position).getInventoryOtherRate() + "%");

			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.brand.getPaint().setAntiAlias(true);
			// A tap on a row's brand cell stores that row's area, area code, brand code and brand
			// name. The action popup items and the drill-down requests read these values.
			holder.layout_brand.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println(area + ":area1111111111111111111111111111111111");
					area = list.get(position).getArea();
					areaChildCode = list.get(position).getAreaCode();
					brandChangeCode = list.get(position).getBrandCode();
					brandChange = list.get(position).getBrand();
					if (brandInfo != null && brandInfo.getBrandList() != null) {

						System.out.println(brandInfo.getBrandList() + ":brandInfo.getBrandList()");
						// mpopAudiFlag ends false when the code matches a top-level brand. Setting
						// j to the last index stops the loop, so a later brand cannot flip it
						// back; with brands A, B, C and code B, the loop ends after index 1.
						for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
							if (brandChangeCode.equals(brandInfo.getBrandList().get(j)
								.getBrandCode())) {
								mpopAudiFlag = false;
								j = brandInfo.getBrandList().size() - 1;
							} else {
								mpopAudiFlag = true;
							}
						}
						if (mpopAudiFlag) {
							tx_audi.setVisibility(View.GONE);
						} else {
							tx_audi.setVisibility(View.VISIBLE);
						}
						int[] location = new int[2];
						v.getLocationOnScreen(location);

						// The popup is placed 10 pixels left of and 40 pixels above the cell.
						// Tapping the same row again closes an open popup, while tapping another
						// row moves the popup there.
						if (!brandChangeCode.equals("DPCA")) {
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
						} else {
							// For DPCA rows both drill items are hidden, leaving only the chart
							// items, and the popup is not shifted left.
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
						}
					} else {
						// Without the brand tree no popup is shown, and CommonUtils shows its
						// error message instead.
						CommonUtils.showErromsg(mContext);
					}

				}
			});

			return convertView;
		}

	}

	/**
	 * One holder type serves every adapter in this class. The list adapters use only region_area,
	 * and MyAdapter uses the remaining fields.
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
		public TextView cumulative_completion_rate_of_the_day;
		public TextView delivery_schedule;
		public TextView delivery_month_to_date_line;

		public TextView region_area;
	}

}
