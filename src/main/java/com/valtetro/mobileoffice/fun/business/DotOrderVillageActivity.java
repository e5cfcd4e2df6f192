/*
 * Shows a list of inventory rows for one date, area and brand, and lets the user change each of
 * those filters or drill from a row into other screens. onCreate reads the starting selection from
 * the intent extras and bundle, and init, initview and initPopupWindow then wire the views. Each
 * later change ends in one of the request helpers: swipe refresh, the production/invoice toggle,
 * the brand popup, the area popup and the calendar popup. The helpers post a parameter map and
 * hand the reply to one of the VolleyResponseContent fields. The stock reply refills the list in
 * place, while area, drill-down, trend and other-data replies start another activity, and two of
 * those handlers also finish this one. Most of the selection lives in shared fields (activitytime
 * and its split parts, mBrandPChangeCode, audiCode, audiSCode, the area codes, changeAreaCode,
 * isChangeArea, isChangeAudi), so the order in which taps and replies set them decides what the
 * next request sends.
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
 * One onClick serves every view registered with this activity, and onRefresh serves the swipe
 * layout. showProgressDialog, dismissProgressDialog and showTicketBasicInfo are not defined here
 * and come from the superclass chain. The TargetApi annotation covers calls such as
 * View.setBackground in the calendar grid, which was added in API 16.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderVillageActivity extends BusinessBaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Static, so the month offset is shared by every instance and survives the activity being
	 * recreated within the same process.
	 */
	// 月份设置
	// 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpMonth = 0; // 跳动的月份
	/**
	 * Static for the same reason as jumpMonth.
	 */
	// 年份设置
	// 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	// 滑动跨越一年，则增加或者减少一年,默认为0(即当前年)
	private static int jumpYear = 0; // 跳动的年份
	/**
	 * Selected date as year, month and day joined by "-". It comes from the intent "time" extra
	 * and is replaced by the calendar's selectTime. Every request joins the three split parts with
	 * no separator, so a yyyy-MM-dd value is sent as an eight-digit date string.
	 */
	private String activitytime;
	/**
	 * Index of mAreaChildCode in the network column, found in one branch of showAreaPopupWindow.
	 * It is reset to zero together with index, num and networkNum each time that popup opens.
	 */
	private int amount;

    /**
     * Set from the intent, from the first entry of an area reply, from the most specific name
     * picked in the area popup, or to the national label by ib_stock_back. It is shown in
     * tx_dot_area and passed on as the "area" extra.
     */
    private String area;//区域
	/**
	 * Area code of the last tapped list row, used as the area parameter for drill-down and trend
	 * requests. The row click clears it when the row is a top-level area directly under QG, and
	 * the requests then fall back to areaCode.
	 */
	private String areaChildCode;
	/**
	 * Area code sent with drill-down and trend requests when areaChildCode is empty. The row click
	 * sets it from the tapped row or from the area that contains it.
	 */
	private String areaCode;
	/**
	 * Area tree. The first entry's children fill the region column, and the other entries are
	 * looked up by area code to find the children of a region or village. It starts from the
	 * bundle and is replaced by each area reply.
	 */
	private AreaInfoBean areaInfo;
	private String areaPCode;
	/**
	 * Area popup, rebuilt and shown each time showAreaPopupWindow runs.
	 */
	private PopupWindow areaPop;
	private String audi;
	/**
	 * Display name of the second-level brand picked in the brand popup, or null. Where it is set,
	 * it wins over brandAbbreviation for the dot_brand label and for the brandAudi extra sent to
	 * the distribution curve.
	 */
	private String audiAbbreviation;
	/**
	 * First-level brand code picked in the left column of the brand popup. It is null until the
	 * first pick in this activity. Once it is non-null, it changes how the popup computes its
	 * default highlight and which brand the area popup sends.
	 */
	private String audiCode;

    /**
     * This is an index into brandList. It is zero, which is the synthetic first row, when no brand
     * matches.
     */
    private int audiIndex;// 品牌角标标记
	/**
	 * Brand popup, rebuilt on every open.
	 */
	private PopupWindow audiPop;
	/**
	 * Index into childBrandlist highlighted in the right column when the brand popup opens. It is
	 * zero, the "all" row, when nothing matches.
	 */
	private int audinum;
	private String brand;
	/**
	 * Abbreviation of the first-level brand picked in the left column. It is used for the label
	 * when no second-level name is set.
	 */
	private String brandAbbreviation;
	/**
	 * Adapter of the left brand column, bound to brandList.
	 */
	private AudiAdapter brandAdapter;
	/**
	 * Written by the tx_area handler from the matching brand entry; the last match in the loop
	 * wins.
	 */
	private String brandAudi;


    /**
     * Brand label set on confirming the brand popup. Once isChangeAudi is true, it replaces
     * mBrandAudi as the brandAudi extra for the data-kind screens.
     */
    private String brandB;  //品牌
	/**
	 * Brand name of the last tapped row, passed on to the chart and drill-down screens.
	 */
	private String brandChange;
	/**
	 * Brand code of the last tapped row, used as the brand parameter for drill-down and trend
	 * requests. At the national brand level it is also copied into mChangeCode before the area
	 * tree is fetched.
	 */
	private String brandChangeCode;
	/**
	 * Left-column entry last tapped in the brand popup.
	 */
	private BrandInfo.Brand.BrandChild brandChildv;
	private String brandCode;
	/**
	 * Brand tree from the incoming bundle. The first entry's children form the left column, and
	 * other entries are looked up by code for their sub-brands.
	 */
	private BrandInfo brandInfo;
	private String brandPChangeCode;
	/**
	 * Area code decided when the area popup is confirmed. It is "QG" when the national row is
	 * chosen throughout, and null until then; the area reply's refresh path resets it to null.
	 * Refresh paths send it in place of the intent codes while isChangeArea is true.
	 */
	private String changeAreaCode;
	/**
	 * Year/month header inside the calendar popup.
	 */
	private TextView currentMonth;
	/**
	 * Last parsed stock reply, or the one received in the bundle. When it is null, the
	 * distribution-curve button shows an error toast instead of opening a screen.
	 */
	private InternalInventoryInfo deliveryData;
	private TextView delivery_audi_region;
	/**
	 * Holds the cue-analysis linkage tab.
	 */
	private LinearLayout delivery_audi_time;
	private ListView delivery_listview;
	private TextView dot_brand;
	/**
	 * Region-column row highlighted when the area popup opens.
	 */
	private int index;



    private LinearLayout invis; //隐藏公告内容和分割线
	/**
	 * This and the next four flags pick which data kind sentRefrushDataRequest asks for. onClick
	 * clears all five before handling any view, so only a linkage-tab tap leaves one of them set.
	 */
	private boolean isBillingData;
	private boolean isCueAnalysis;
	private boolean isDeliveryData;
	private boolean isDotStock;
	private boolean isNewOrders;


    /**
     * Read from the intent. When true, init shows the linkage row. Every linkage tab sets it to
     * true, and it is forwarded to DotStockAreaActivity.
     */
    private boolean isSwitch; //是否切换
	/**
	 * Rows shown by MyAdapter, which reads this field directly. A null value at init means no
	 * data, and the error panel is shown instead of binding an adapter.
	 */
	private ArrayList<InternalInventoryInfo.InternalInventory> list;
	/**
	 * Third column of the area popup. It only accepts taps in brand mode.
	 */
	private ListView lvNetwork;
	/**
	 * Adapter for lvNetwork, recreated whenever its backing list is refilled.
	 */
	private AreaAdapter lvNetworkAreaAdapter;
	/**
	 * First column of the area popup.
	 */
	private ListView lvRegion;
	private AreaAdapter lvRegionAreaAdapter;
	/**
	 * Second column of the area popup.
	 */
	private ListView lvVillage;
	private AreaAdapter lvVillageAreaAdapter;
	/**
	 * Right column of the brand popup, listing the sub-brands of the chosen first-level brand.
	 */
	private ListView lv_audi;
	/**
	 * Adapter of the right brand column, rebuilt whenever childBrandlist is refilled.
	 */
	private AudiAdapter lv_brandAreaAdapter;
	/**
	 * Area name of the last tapped row, sent as the "area" extra to chart and drill-down screens.
	 */
	private String mArea;
    /**
     * This comes from the intent. The area reply clears it when it resets the selection after a
     * brand change.
     */
    private String mAreaChildCode; //下级CODE
    private String mAreaCode;//当前区域code

    private String mAreaPCode;//上级code
	/**
	 * True while a drill-down by brand (tx_audi) is pending and false for a drill-down by area.
	 * The area reply reads it to choose request type "2" or "1", and onPause clears it.
	 */
	private boolean mAudiFlag;
    private String mAudiSCode;  //管理部
    private String mBrandAudi;  //品牌名称 (现在名称)

    private String mBrandCode; //品牌code

    private String mBrandPChangeCode; //切换的品牌管理部code


    private String mChangeCode; //品牌管理部code
	/**
	 * This activity, kept for the anonymous listeners and toasts.
	 */
	private Context mContext;
    /**
     * Starts from the intent's mAudiFlag extra. sentRefrushDataRequest then sets it from the
     * request type: true for "2" and false for "1". It decides whether rows show brand names or
     * area names, and whether sub-brand and network lists are filled.
     */
    private boolean mIschangeFlag;  //判断是否已经切换品牌了
	/**
	 * Pull-to-refresh container. Each stock reply or failure stops its spinner.
	 */
	private SwipeRefreshLayout mSwipeLayout;
    private boolean mpopAudiFlag; //为真时在popwindow中隐藏品牌

    /**
     * Set per tapped row by MyAdapter: true when the row's area code is not itself a key in the
     * area list.
     */
    private boolean mpopFlag;  //为真时在popwindow中隐藏地区
	/**
	 * List adapter. A new instance is bound after each stock reply.
	 */
	private DotOrderVillageActivity.MyAdapter myAdapter;
	/**
	 * Third-level area last tapped in the area popup.
	 */
	private AreaInfoBean.AreaList.AreaChild network;
	/**
	 * Network-column row highlighted when the area popup opens.
	 */
	private int networkNum;
	/** 下月 click对象 */
	private ImageView nextMonth;
	/**
	 * Village-column row to highlight. It is only applied when non-zero, because the adapter
	 * already defaults to the first row.
	 */
	private int num;
	/**
	 * Drill-down menu shown beside a tapped row. It is not focusable, so touches outside it still
	 * reach the activity, and onTouchEvent dismisses it.
	 */
	PopupWindow pop;
	/** 上月 click对象 */
	private ImageView prevMonth;
	/**
	 * Set when the brand popup's confirm calls sendArea. It makes the area reply refresh this list
	 * instead of starting a drill-down, and that reply clears it again.
	 */
	private boolean reFrush;
	/**
	 * Region last tapped in the area popup.
	 */
	private AreaInfoBean.AreaList.AreaChild region;
	/**
	 * Resources of this activity, set in onCreate before any view work.
	 */
	private Resources res;
	/**
	 * Day picked in the calendar, always zero-padded as year-MM-dd. It stays null until a day cell
	 * is tapped, and only the listener on popupwindow_calendar_bt_cancel applies it.
	 */
	private String selectTime;
	/**
	 * activitytime split by init.
	 */
	private String[] split2s;
	/**
	 * activitytime split into year, month and day. onClick and refresh re-split it, and response
	 * handlers and popups read it later, so it must be set before them. Every popup is opened from
	 * onClick, which sets it first.
	 */
	private String[] splits;
	private TextView stock_brand;
	private ListView stock_listview;
	/**
	 * Second PopupWindow over the calendar view. stock_time reshows it after a confirmed pick
	 * instead of building a new calendar.
	 */
	private PopupWindow timePop;

    private String title; //(名称)
	private TextView tv_billing_data;
	private TextView tv_cue_analysis;
	private TextView tv_delivery_data;
	private TextView tv_dot_stock;
    private RelativeLayout tv_errMsg; //公告网络缺失时
	private TextView tv_new_orders;
	private TextView tv_time;
    private TextView tv_updTime;  //更新时期

    private TextView tx_area; //地区
    private TextView tx_audi; //品牌
	private TextView tx_dot_area;
	private TextView tx_invoice;
	private TextView tx_production;
	/**
	 * Request type sent with list refreshes. init sets "2" in brand mode and "1" otherwise, and
	 * the national-level paths force "2".
	 */
	private String type;
	/**
	 * Starts as the intent "url" extra and is forwarded to AreaActivity and
	 * DeliveryDataAreaActivity. sentRefrushDataRequest overwrites it for the order, cue, billing
	 * and delivery requests.
	 */
	private String url;
	/**
	 * Content view of the drill-down menu pop.
	 */
	View view;
	private AreaInfoBean.AreaList.AreaChild village;
	private String str = "";
    private String updTime = ""; //(公告时间)
	// 日历 girdView 的移动、放大、缩小的手势对象
	private GestureDetector gestureDetector = null;
	// 日历Adapter
	private CalendarAdapter calV = null;// 获取日历控件对象
	// 切换视图 flipper
	private ViewFlipper flipper = null;
	// 日历 gird view
	private GridView gridView = null;
	private int year_c = 0;
	private int month_c = 0;
	/**
	 * These are re-parsed from activitytime at every onClick. The calendar's today label resets
	 * them to today's date. They seed every CalendarAdapter built here.
	 */
	private int day_c = 0; // 获取当前日期的：年、月、日
    private String currentDate = ""; // 当前日期
	/**
	 * Stored flipper index; the swipe handler uses its own local copy instead.
	 */
	private int gvFlag = 0;
	private int mSeclect = 0;
    /**
     * "0" after tapping tx_production and "1" after tapping tx_invoice. onCreate replaces the
     * default with the intent value before init reads it to pick the highlighted toggle.
     */
    private String dataType = "0";
	/**
	 * Date used by calendar-driven requests. It starts as today in yyyy-MM-dd form, and the
	 * calendar's apply button overwrites it with the eight digits before it is first sent.
	 */
	private String time = getTime();
	/**
	 * Position of the last row whose menu was opened. A second tap on the same row toggles the
	 * menu instead of moving it.
	 */
	private int mPosition = 0;
	/**
	 * Sent to DistributionCurveActivity as the "flag" extra.
	 */
	private boolean flag = true;

	/**
	 * Handles the daily trend reply requested by sendTendencyChartdata. A 200 response with a
	 * parsable body opens TendencyChart with the current row selection. A null body shows a toast,
	 * and any other code goes to the shared error handler. The progress dialog is dismissed on
	 * every path.
	 */
	BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// The server reports status as a string code, so success is tested with equals on
			// "200".
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				if( businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("area", mArea);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("bundle", bundle);
					intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
					startActivity(intent);

				}else {
					Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
				}
			}else {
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
	 * Left column of the brand popup: one synthetic first row with an empty code, then the
	 * children of the first brand entry. It is cleared and rebuilt on every open.
	 */
	ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
	/**
	 * Right column of the brand popup. Index 0 is always the synthetic "all" row with an empty
	 * code.
	 */
	ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();
	/**
	 * Second-level brand picked in the right column, or "" when none. Where refresh paths check
	 * it, a non-empty value is sent as the brand in place of mBrandPChangeCode.
	 */
	private String audiSCode = "";
	/**
	 * Region column: a synthetic national row with code "9999", followed by the first area entry's
	 * children.
	 */
	ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	/**
	 * Village column, always headed by the synthetic "all" row with code "9999".
	 */
	private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	/**
	 * Network column, headed by the same "all" row.
	 */
	private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();

	/**
	 * Picks made in the area popup. "" means the column has not been touched since this activity
	 * started, and "9999" means its synthetic first row was chosen.
	 */
	private String regionCode = "";//选择地区code
    private String villageCode = ""; //选择地区code
	/**
	 * Names shown for the village and network picks. "" means nothing was picked in that column.
	 */
	private String villageArea = "";
    private String networkCode = ""; //选择地区code
	private String networkArea = "";
	private String regionArea = "";


    private boolean isChangeArea = false;  //是否切换了地区
	/**
	 * Sent as the isMonth extra by the month-trend handler; nothing shown here changes it.
	 */
	private boolean isMonth = true;

	/**
	 * Handles the monthly trend reply from sendMonthTendencyChartdata. It matches the daily
	 * handler except that it also passes isMonth to TendencyChart.
	 */
	BaseRequest.VolleyResponseContent volleyChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				if( businessData != null) {
					System.out.println(result.getData()+":--------------result.getData()");
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("isMonth", isMonth);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
					System.out.println(CommonString.DELIVERYDATA+":CommonString.DELIVERYDATA");
					startActivity(intent);
					System.out.println(businessData.getArray()+":businessData.getDeliveryInfoList()");
					System.out.println(CommonString.deliveryAreaList+":CommonString.deliveryAreaList");

				}else {
					Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
				}
			}else {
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
    //是否改变汽车品牌
    private boolean isChangeAudi = false;  //是否切换了品牌

	/**
	 * Handles the area-tree reply from sendArea. The reply is either the second half of a
	 * drill-down started at the national brand level, or the second half of a brand change
	 * confirmed in the brand popup; reFrush tells them apart.
	 */
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				// The new tree replaces the old one. Its first entry supplies the default area
				// code and name for the brand that was just requested.
				areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(result.getData(),
						AreaInfoBean.class);
				mAreaCode =areaInfo.getAreaList().get(0).getAreaCode();
				area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
				// Drill-down path: the row selection set by MyAdapter is sent again, with type "2"
				// after tx_audi and type "1" after tx_area. The dialog stays up until the
				// drill-down reply closes it.
				if(!reFrush){
					if (mAudiFlag) {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], areaChildCode,
										brandChangeCode, "2", dataType );
					}else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], areaChildCode,
										brandChangeCode, "1", dataType);
					}
				}else {

					System.out.println(brandCode + ":brandCode");
					// With no sub-brand chosen, every area pick is cleared. The list reloads at
					// the new tree's first area for mBrandPChangeCode, which the brand popup has
					// just set to the new brand.
					if (audiSCode.equals("")) {
						mAreaChildCode = "";
						mAreaPCode = "";
						regionCode = "";
						villageCode = "";
						networkCode = "";
						isChangeArea = false;
						changeAreaCode = null;
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
					}else {
						// Once a first-level brand has been picked, the same area reset is
						// applied, and the refresh then sends the sub-brand code.
						if (audiCode != null) {
							isChangeArea = false;
							mAreaChildCode = "";
							mAreaPCode = "";
							regionCode = "";
							villageCode = "";
							changeAreaCode = null;
							networkCode = "";
						}
						// mAreaCode has just been taken from the reply, so the fallback to
						// mAreaChildCode only runs when that entry has an empty code.
						if (mAreaCode != null && !mAreaCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaCode, audiSCode,
											type, dataType);
						}else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaChildCode, audiSCode,
											type, dataType);
						}
					}
					// The label follows the new tree, and clearing reFrush makes the next area
					// reply a drill-down again.
					tx_dot_area.setText(area);
					reFrush = false;
				}
			}else {
				// Non-200 codes go to the shared error handler, and the progress dialog is
				// dismissed.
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
	 * Handles the drill-down reply from sentDataRequest. DotStockAreaActivity is opened either
	 * way; the parsed data and the update time travel with it only when the body parsed.
	 */
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				if( businessData != null) {
					updTime = businessData.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					System.out.println(String.valueOf(areaInfo)+":areaInfo");
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaChildCode", areaChildCode);
					intent.putExtra("mAudiFlag", mAudiFlag);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("time", activitytime);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("brandAudi", brandChange);
					intent.putExtra("dataType", dataType);
					// Both branches send mChangeCode when it is set, otherwise mBrandPChangeCode.
					// The brandCode extra is added only when the tapped row's brand differs from
					// mBrandPChangeCode; for example, a row carrying the current brand sends no
					// brandCode extra.
					if (brandChangeCode.equals(mBrandPChangeCode)) {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						}else {
							intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}
					}else {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						}else {
							intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);
					}
					startActivity(intent);
				}else {
					// No data: open the next screen with the selection only
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);
					intent.putExtra("title", title);
					// This is the field, so the next screen receives the update time of the last
					// stock data shown here.
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("areaChildCode", areaChildCode);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("time", activitytime);
					intent.putExtra("brandAudi", brandChange);
					intent.putExtra("dataType", dataType);
					intent.putExtra("isSwitch", isSwitch);
					if (brandChangeCode.equals(mBrandPChangeCode)) {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						}else {
							intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}
					}else {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						}else {
							intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);
					}
					startActivity(intent);
				}
			}else {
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
	 * Grid position of the day last tapped in the calendar. It is used to re-highlight that day
	 * when the popup is reopened after a confirmed pick.
	 */
	private int mSelectNum = 0;
	/**
	 * Becomes true once a calendar pick has been applied. From then on stock_time reshows timePop
	 * reset to the current month instead of building a new calendar.
	 */
	private boolean ischang = false;
	/**
	 * Set and cleared within one day-cell tap.
	 */
	private boolean isChangeSelect = false;
	private int mSelect = 0;
    /**
     * Today's parts from the constructor, taken from a "yyyy-M-d" format, so month and day carry
     * no leading zero. The calendar's today label parses them.
     */
    private String month;
    private String day;
    private String year;


    /**
     * Computes today's date once per instance. The pattern's single M and d give unpadded parts;
     * for example, the ninth day of a month is stored as "9", not "09".
     */
    public DotOrderVillageActivity() {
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
        // Full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dotstock);
        mContext = this;
        res = this.getResources();
        // Registers this activity in the shared history that ib_stock_back later clears.
        ActivityRemoveUtils.getInstence().addActivity(this);


        //标题从前面捕获  和  业务概览从上一级传递过来
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // The bundle carries the brand tree, the area tree and the stock data of the previous
        // screen.
        Bundle bundle = intent.getBundleExtra("bundle");
        activitytime = intent.getStringExtra("time");


        // Without a bundle, list stays null and init shows the error panel in place of the table.
        if (bundle != null) {
            brandInfo = (BrandInfo) bundle.getSerializable("brandInfo"); //品牌
            areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo"); //区域

            deliveryData = (InternalInventoryInfo) bundle.getSerializable("businessData");
            if (deliveryData != null) {

                updTime = deliveryData.getUpdTime();
                list = deliveryData.getArray();

            }
        }

        // The caller's mAudiFlag extra becomes mIschangeFlag, the brand-mode switch of this
        // screen; this activity's own mAudiFlag starts false.
        mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
        isSwitch = intent.getBooleanExtra("isSwitch", false);
        mBrandAudi = intent.getStringExtra("brandAudi");
        mBrandCode = intent.getStringExtra("brandCode");

        mAreaPCode = intent.getStringExtra("areaPCode");

        mAudiSCode = intent.getStringExtra("audiSCode");

        mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");

        mAreaCode = intent.getStringExtra("areaCode");
        mAreaChildCode = intent.getStringExtra("areaChildCode");
        area = intent.getStringExtra("area");

        url = intent.getStringExtra("url");


        dataType = intent.getStringExtra("dataType");
        System.out.println(updTime + ":updTime");


        TextView stock_title = (TextView) findViewById(R.id.stock_title);
        // The title view keeps its layout text when the extra is an empty string.
        if (!"".equals(title)) {
            stock_title.setText(title);
        }


        // Order matters: init needs activitytime, updTime, list, dataType and mIschangeFlag
        // already read. initPopupWindow creates tx_audi and tx_area, which MyAdapter's row click
        // toggles later.
        init();
        initview();
        initPopupWindow();

        String timeNow = getTimeNow();
        String[] split = timeNow.split(":");
        Integer.parseInt(split[0]);



    }

    /**
     * Wires the three filter headers (time, area, brand) to onClick.
     */
    private void initview() {
        RelativeLayout stock_area = (RelativeLayout) findViewById(R.id.stock_area);
        RelativeLayout stock_audi = (RelativeLayout) findViewById(R.id.stock_audi);
        RelativeLayout stock_time = (RelativeLayout) findViewById(R.id.stock_time);

        stock_time.setOnClickListener(this);
        stock_area.setOnClickListener(this);
        stock_audi.setOnClickListener(this);



    }




    /**
     * Builds the drill-down menu once. mpopFlag and mpopAudiFlag are still false here, so both
     * entries start visible, and each row tap then decides which ones stay shown.
     */
    private void initPopupWindow() {


        view = this.getLayoutInflater().inflate(R.layout.view_popupwindow,
                null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-focusable popup leaves touches outside it to the activity, where onTouchEvent
        // closes it.
        pop.setFocusable(false);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);

        tx_audi = (TextView) view
                .findViewById(R.id.tx_audi);
        tx_area = (TextView) view
                .findViewById(R.id.tx_area);

        if (mpopFlag) {
            tx_area.setVisibility(View.GONE);
        }

        if (mpopAudiFlag) {
            tx_audi.setVisibility(View.GONE);
        }

        TextView tx_tendency_chart = (TextView) view
                .findViewById(R.id.tx_tendency_chart);
        TextView tx_month_tendency_chart = (TextView) view
                .findViewById(R.id.tx_month_tendency_chart);

        tx_tendency_chart.setOnClickListener(this);
        tx_audi.setOnClickListener(this);
        tx_area.setOnClickListener(this);
        tx_month_tendency_chart.setOnClickListener(this);

        // 点击空白处时，隐藏掉pop窗口
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }

    /**
     * Today in yyyy-MM-dd form, used to initialise time.
     */
    private String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * Handles the new-order and cue-analysis replies requested by sentRefrushDataRequest. It opens
     * AreaActivity with the current selection, with or without parsed data, and then closes this
     * screen.
     */
    BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
                System.out.println(businessData + ":businessData");
                if (businessData != null) {
                    // The local updTime shadows the field, so the data branch forwards the reply's
                    // update time while the empty branch forwards the field's last value.
                    String updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, AreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    intent.putExtra("isSwitch", true);
                    // After an area-popup confirm, the popup's three picks describe the area;
                    // otherwise the codes this screen received are passed through unchanged.
                    if (isChangeArea) {

                        intent.putExtra("areaPCode", regionCode);
                        intent.putExtra("areaCode", villageCode);
                        intent.putExtra("areaChildCode", networkCode);

                    } else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);

                    }
                    intent.putExtra("area", area);

                    intent.putExtra("time", activitytime);

                    // A brand changed through this screen's popup wins over the brand name
                    // received from the caller.
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    // mChangeCode is only set by a drill-down started at the national brand level,
                    // and when present it replaces the current brand code.
                    if (mChangeCode != null) {
                        intent.putExtra("brandPChangeCode", mChangeCode);

                    } else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }


                    startActivity(intent);


                } else {

                    Intent intent = new Intent();
                    intent.setClass(mContext, AreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    if (isChangeArea) {

                        intent.putExtra("areaPCode", regionCode);
                        intent.putExtra("areaCode", villageCode);
                        intent.putExtra("areaChildCode", networkCode);

                    } else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);

                    }
                    intent.putExtra("isSwitch", true);
                    intent.putExtra("area", area);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);

                    intent.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }

                    if (mChangeCode != null) {
                        intent.putExtra("brandPChangeCode", mChangeCode);

                    } else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(intent);

                }
            } else {
                CommonUtils.dealResponseError(mContext, result);
                dismissProgressDialog();
                return;
            }
            dismissProgressDialog();
            // This runs on every 200 response, so this screen closes once one arrives. A non-200
            // code and responseFail keep it open so the user can retry.
            finish();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();

        }
    };


    //区域接口返回
    BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest.VolleyResponseContent() {

        // Handles the billing-data and delivery-data replies. It mirrors volleyResponseContent,
        // but opens DeliveryDataAreaActivity and also forwards the isBigCustomersData constant,
        // which the request also sent as its dataType.
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(), DeliveryDataInfo.class);
                System.out.println(businessData + ":businessData");
                if (businessData != null) {
                    String updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);


                    Intent intent = new Intent();
                    intent.setClass(mContext, DeliveryDataAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    intent.putExtra("isSwitch", true);
                    if (isChangeArea) {

                        intent.putExtra("areaPCode", regionCode);
                        intent.putExtra("areaCode", villageCode);
                        intent.putExtra("areaChildCode", networkCode);

                    } else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);

                    }
                    intent.putExtra("area", area);

                    intent.putExtra("time", activitytime);

                    intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);

                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    if (mChangeCode != null) {
                        intent.putExtra("brandPChangeCode", mChangeCode);

                    } else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }


                    startActivity(intent);


                } else {

                    Intent intent = new Intent();
                    intent.setClass(mContext, DeliveryDataAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    if (isChangeArea) {

                        intent.putExtra("areaPCode", regionCode);
                        intent.putExtra("areaCode", villageCode);
                        intent.putExtra("areaChildCode", networkCode);

                    } else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);

                    }
                    intent.putExtra("isSwitch", true);
                    intent.putExtra("area", area);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);

                    intent.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);


                    if (mChangeCode != null) {
                        intent.putExtra("brandPChangeCode", mChangeCode);

                    } else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }




                    startActivity(intent);

                }
            } else {
                CommonUtils.dealResponseError(mContext, result);
                dismissProgressDialog();
                return;
            }
            dismissProgressDialog();
            // As in volleyResponseContent, this screen closes only after a 200 reply has opened
            // the next one.
            finish();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();

        }
    };


    /**
     * Handles the stock-list reply from the default branch of sentRefrushDataRequest. This is the
     * only reply that updates this screen in place instead of opening another.
     */
    BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(), InternalInventoryInfo.class);
                // The reference is replaced before the null check, so an empty reply also makes
                // the distribution-curve button show its error toast.
                deliveryData = businessData;

                //判断是否有数据
                if (businessData != null) {
                    updTime = businessData.getUpdTime();

                    // The old rows are cleared and then the field points at the reply's list. A
                    // new adapter is bound because MyAdapter reads the field rather than holding
                    // its own copy.
                    if (list != null) {
                        list.clear();
                    }
                    deliveryData = businessData;
                    list = businessData.getArray();
                    myAdapter = new DotOrderVillageActivity.MyAdapter(mContext);
                    myAdapter.notifyDataSetChanged();

                    stock_listview.setAdapter(myAdapter);


                    //显示隐藏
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
                // Stops the pull-to-refresh spinner whether the request came from a swipe or a
                // tap.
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
     * Looks up and initialises every view of the main layout. It reads the selection fields filled
     * by onCreate, so it must run after them.
     */
    private void init() {

        RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.stock_back);
        back.setOnClickListener(this);
        // This button switches the whole screen to the national brand and area.
        RelativeLayout ib_stock_back = (RelativeLayout) findViewById(R.id.ib_stock_back);
        ib_stock_back.setOnClickListener(this);
        TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
        im_distribution_curve.setOnClickListener(this);

        tv_updTime = (TextView) findViewById(R.id.tv_updTime);
        // Header text of the stock section, from the dot_stock string.
        TextView stock_new_stork = (TextView) findViewById(R.id.stock_new_stork);
        stock_new_stork.setText(res.getString(R.string.dot_stock));
        stock_brand = (TextView) findViewById(R.id.stock_brand);

        // 站点图标
        ImageView im_site = (ImageView) findViewById(R.id.im_site);
        im_site.setImageResource(R.drawable.site_icon);
        // 品牌图标
        ImageView im_brand = (ImageView) findViewById(R.id.im_brand);
        im_brand.setImageResource(R.drawable.brand_icon);

        // 品牌
        dot_brand = (TextView) findViewById(R.id.dot_brand);
        dot_brand.setText(mBrandAudi);
        // 时间
        tv_time = (TextView) findViewById(R.id.tv_time);

        // 地区
        tx_dot_area = (TextView) findViewById(R.id.tx_dot_area);
        tx_dot_area.setText(area);
        // Underlined, anti-aliased text marks the labels that open selectors.
        dot_brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dot_brand.getPaint().setAntiAlias(true);
        tx_dot_area.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tx_dot_area.getPaint().setAntiAlias(true);
        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);

        tv_time = (TextView) findViewById(R.id.tv_time);
        // Splitting here requires the "time" extra; a null activitytime would fail on this call.
        split2s = activitytime.split("-");
        tv_time.setText(activitytime);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_time.getPaint().setAntiAlias(true);

        // 更新时间
        if (!updTime.equals("")) {
            tv_updTime.setText(updTime);
        } else {
            tv_updTime.setVisibility(View.GONE);
        }
        // 设置下拉刷新器
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        // This activity's onRefresh runs refresh on each pull-down.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The request type mirrors the mode that was handed in: "2" for brand mode and "1" for
        // area mode.
        if (mIschangeFlag) {
            type = "2";
        } else {
            type = "1";
        }

        stock_listview = (ListView) findViewById(R.id.stock_listview);
        invis = (LinearLayout) findViewById(R.id.invis);

        // With no rows, the table is hidden and the error panel shown; a later stock reply
        // reverses both.
        if (list == null) {
            invis.setVisibility(View.GONE);
            tv_errMsg.setVisibility(View.VISIBLE);
        } else {
            myAdapter = new MyAdapter(this);
            stock_listview.setAdapter(myAdapter);
        }

        // 库存系数
        TextView stock_value_of_inventory_coefficient = (TextView) findViewById(R.id.stock_value_of_inventory_coefficient);
        stock_value_of_inventory_coefficient.setVisibility(View.GONE);
        // 库存线
        TextView stock_value_of_inventory_line = (TextView) findViewById(R.id.stock_value_of_inventory_line);
        stock_value_of_inventory_line.setVisibility(View.GONE);

        // Joins two stored preference values, each defaulting to "-1", and hands the result to
        // ContentFragment under the key "key".
        String userName = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1") + (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
        Fragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("key", userName);
        fragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // ContentFragment fills the layout_business container.
        fragmentManager.beginTransaction().replace(R.id.layout_business, fragment).commit();
        tx_production = (TextView) findViewById(R.id.tx_production);
        tx_invoice = (TextView) findViewById(R.id.tx_invoice);
        // "0" highlights the production toggle, and any other value highlights the invoice toggle.
        if (dataType.equals("0")) {
            tx_production.setSelected(true);
            tx_invoice.setSelected(false);
        } else {
            tx_production.setSelected(false);
            tx_invoice.setSelected(true);
        }
        tx_production.setOnClickListener(this);
        tx_invoice.setOnClickListener(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_change);
        LinearLayout layout_linkage = (LinearLayout) findViewById(R.id.layout_linkage);
        tv_billing_data = (TextView) findViewById(R.id.tv_billing_data);
        tv_delivery_data = (TextView) findViewById(R.id.tv_delivery_data);
        tv_cue_analysis = (TextView) findViewById(R.id.tv_cue_analysis);
        tv_new_orders = (TextView) findViewById(R.id.tv_new_orders);
        tv_dot_stock = (TextView) findViewById(R.id.tv_dot_stock);
        // When the caller switched data kinds, the linkage row is shown with the stock tab marked
        // as current.
        if (isSwitch) {
            layout_linkage.setVisibility(View.VISIBLE);
            tv_dot_stock.setTextColor(res.getColor(R.color.tv_orange));
        }
        tv_billing_data.setOnClickListener(this);
        tv_delivery_data.setOnClickListener(this);
        tv_cue_analysis.setOnClickListener(this);
        tv_new_orders.setOnClickListener(this);
        tv_dot_stock.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        splits = activitytime.split("-");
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
            case R.id.im_help:
                showTicketBasicInfo();
                break;
            case R.id.im_distribution_curve:
                pop.dismiss();
                // Without stock data there is nothing to plot, so only a toast is shown.
                if (deliveryData == null) {
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
                    break;
                }

                // flag is cleared at the national level ("DPCA") or when mIschangeFlag is set,
                // and set otherwise.
                if (mBrandPChangeCode.equals("DPCA")) {
                    flag = false;
                } else {
                    if (mIschangeFlag) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                }

                intent.setClass(this, DistributionCurveActivity.class);
                Bundle bundle = new Bundle();
                // 接受参数并传递
                bundle.putSerializable("businessData", deliveryData);
                intent.putExtra("title", title);
                intent.putExtra("bundle", bundle);
                intent.putExtra("activitytime", activitytime);
                intent.putExtra("area", area);
                // The brand name sent is the most specific one known: the popup's sub-brand, then
                // its first-level brand, then the name received from the caller.
                if (audiAbbreviation != null) {
                    intent.putExtra("brandAudi", audiAbbreviation);
                } else if (brandAbbreviation != null) {
                    intent.putExtra("brandAudi", brandAbbreviation);
                } else {
                    intent.putExtra("brandAudi", mBrandAudi);
                }
                intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                intent.putExtra("flag", flag);
                startActivity(intent);
                break;
            case R.id.tv_billing_data:
                // 计费数据
                isBillingData = true;
                isSwitch = true;
                title = res.getString(R.string.billing_data);
                onRefresh();
                break;
            case R.id.tv_delivery_data:
                // 交货数据
                isDeliveryData = true;
                isSwitch = true;
                title = res.getString(R.string.delivery_data);
                onRefresh();
                break;
            case R.id.tv_cue_analysis:
                // 线索分析
                isCueAnalysis = true;
                isSwitch = true;
                title = res.getString(R.string.cue_analysis);
                onRefresh();
                break;
            case R.id.tv_new_orders:
                // 新订单
                isNewOrders = true;
                isSwitch = true;
                title = res.getString(R.string.new_orders);
                onRefresh();
                break;
            case R.id.tv_dot_stock:
                // 网点库存
                title = res.getString(R.string.dot_stock);
                isSwitch = true;
                isDotStock = true;
                onRefresh();
                break;
            case R.id.stock_back:
                pop.dismiss();
                finish();
                break;
            case R.id.ib_stock_back:
                // 返回到全国数据
                type = "2";
                mBrandPChangeCode = "DPCA";
                stock_brand.setText(getResources().getString(R.string.brand));
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), "QG", mBrandPChangeCode, type, dataType);
                area = res.getString(R.string.unified_national_price);
                tx_dot_area.setText(res.getString(R.string.unified_national_price));
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            case R.id.stock_time:
                // 年份月份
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
                // 选择地区
                System.out.println("区域选择");
                pop.dismiss();
                if (!mBrandPChangeCode.equals("DPCA")) {
                    showAreaPopupWindow(v);
                }
                break;
            case R.id.tx_production:
                // Sets dataType, moves the highlight, and reloads the list with the same area and
                // brand.
                showProgressDialog();
                dataType = "0";
                tx_production.setSelected(true);
                tx_invoice.setSelected(false);
                refresh();
                break;
            case R.id.tx_invoice:
                showProgressDialog();
                dataType = "1";
                tx_production.setSelected(false);
                tx_invoice.setSelected(true);
                refresh();
                break;
            case R.id.stock_audi:
                // 车系选择
                System.out.println("车系选择");
                pop.dismiss();
                showAudiPopupWindow(v);
                break;
            case R.id.tx_audi:
                // 车系下钻
                System.out.println("按车系下钻");
                pop.dismiss();
                mAudiFlag = true;
                showProgressDialog();
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                } else {
                    if (areaChildCode != null && !areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaChildCode, brandChangeCode, "2", dataType);
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaCode, brandChangeCode, "2", dataType);
                    }
                }
                break;
            case R.id.tx_area:
                // Same as the brand drill-down but with type "1". At the national level, brandAudi
                // also takes the abbreviation of the brand whose code matches the row.
                pop.dismiss();
                // 地区下钻
                mAudiFlag = false;
                showProgressDialog();
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                    for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                        if (brandInfo.getBrandList().get(i).getBrandCode().equals(brandChangeCode)) {
                            brandAudi = brandInfo.getBrandList().get(i).getBrandAbbreviation();
                        }
                    }
                } else {
                    if (areaChildCode != null && !areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaChildCode, brandChangeCode, "1", dataType);
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaCode, brandChangeCode, "1", dataType);
                    }
                }

                System.out.println("按区域下钻");
                break;
            case R.id.tx_month_tendency_chart:
                // 月趋势图
                pop.dismiss();
                System.out.println("趋势图");
                if (areaChildCode != null && !areaChildCode.equals("")) {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaChildCode, brandChangeCode, "4", dataType);
                } else {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaCode, brandChangeCode, "4", dataType);
                }
                break;
            case R.id.tx_tendency_chart:
                // Daily trend uses type "3" and the row's child area, or its area when the child
                // is empty.
                pop.dismiss();
                showProgressDialog();
                if (areaChildCode == null || areaChildCode.equals("")) {
                    sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaCode, brandChangeCode, "3", dataType);
                } else {
                    sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaChildCode, brandChangeCode, "3", dataType);
                }
                System.out.println("趋势图");
                break;
            default:
                break;
        }
    }

    // 趋势图
    private void sendTendencyChartdata(String userId, LgParamBean lgParam, String date, String area, String brand, String type, String dataType) {
        // Posts the daily trend query. The map is built raw but holds strings only, including the
        // login parameter taken from LgParamBean. The reply goes to
        // volleyBillingChartdataResponseContent.
        Map map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        map.put("dataType", dataType);
        SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent, "https://server.example/business/getPointInventory", map);
        sentRequest.send();
    }

    /**
     * Linear search of brandList by code. It returns the first matching index, or 0 when nothing
     * matches, which highlights the synthetic first row; for example, the code of the second child
     * of the first brand entry gives 2. The code must not be null.
     */
    private int brandListIndexOf(String code) {
        for (int i = 0; i < brandList.size(); i++) {
            if (code.equals(brandList.get(i).getBrandCode())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 品牌车型选择弹出框
     */
    private void showAudiPopupWindow(View v) {
        // Builds and shows the two-column brand picker. The left column holds brandList and the
        // right column childBrandlist. Both lists are rebuilt from brandInfo, default highlights
        // are computed from the current selection, and the confirm button turns the picks into a
        // sendArea or sentRefrushDataRequest call.
        audinum = 0;
        audiIndex = 0;
        // Two synthetic rows with empty codes: one heads the left column, and the other is the
        // "all" row that always heads the right column.
        BrandInfo brandInfox = new BrandInfo();
        BrandInfo.Brand brand = brandInfox.new Brand();
        BrandInfo.Brand.BrandChild brandChild = brand.new BrandChild();
        brandChild.setBrandAbbreviation(res.getString(R.string.DPCA));
        brandChild.setBrandCode("");
        final BrandInfo.Brand.BrandChild brandChildx = brand.new BrandChild();
        brandChildx.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChildx.setBrandCode("");

        if (brandList != null) {
            brandList.clear();
            brandList.add(brandChild);
            // The left column always lists the children of the first brand entry, after the
            // synthetic row.
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        } else {
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }
        if (childBrandlist != null) {
            childBrandlist.clear();
            childBrandlist.add(0, brandChildx);
        } else {
            childBrandlist.add(0, brandChildx);
        }
        final View audiView = getLayoutInflater().inflate(
                R.layout.audi_popupwindow, null);
        audiPop = new PopupWindow(audiView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出框获得焦点
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
        lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);

        // 根据当前品牌计算默认选中项
        System.out.println(mBrandPChangeCode + ":mBrandPChangeCode");
        // audiCode is null when no first-level brand has been picked in this activity, so the
        // highlight comes from the codes received from the caller.
        if (audiCode == null) {
            if ((mBrandPChangeCode) != null && !mBrandPChangeCode.equals("")) {
                // At the national level, the left highlight is the row whose code equals
                // mBrandCode. In area mode, the right column is filled with that brand's
                // sub-brands and highlights mAudiSCode.
                if (mBrandPChangeCode.equals("DPCA")) {
                    for (int i = 0; i < brandList.size(); i++) {
                        if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
                            audiIndex = i;
                            // childBrandlist is refilled only for the brand matching mBrandCode.
                            for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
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
                    // audiIndex is looked up in brandList, the list behind the left adapter.
                    for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                        if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                            audiIndex = brandListIndexOf(mBrandPChangeCode);
                            if (childBrandlist != null) {
                                childBrandlist.clear();
                                childBrandlist.add(brandChildx);
                                if (!mIschangeFlag) {
                                    if (!mBrandPChangeCode.equals("DPCA")) {
                                        childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());
                                    }
                                    // A sub-brand picked in this activity takes precedence over
                                    // the one received as brandCode for the right-column
                                    // highlight.
                                    if (audiSCode != null && !audiSCode.equals("")) {
                                        for (int j = 0; j < childBrandlist.size(); j++) {
                                            if (audiSCode.equals(childBrandlist.get(j).getBrandCode())) {
                                                audinum = j;
                                            }
                                        }
                                    } else if (mBrandCode != null && !mBrandCode.equals("")) {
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
        } else {
            // After a pick, the highlight follows mBrandPChangeCode and audiSCode; the right
            // column is only filled in area mode.
            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                    audiIndex = brandListIndexOf(mBrandPChangeCode);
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
        // Adapters are created after the lists are final and the indices computed; each adapter
        // keeps a reference to the list it displays.
        lv_brandAreaAdapter = new AudiAdapter(childBrandlist,mContext);
        lv_audi.setAdapter(lv_brandAreaAdapter);
        lv_brandAreaAdapter.setSelectPosition(audinum);
        lv_brandAreaAdapter.notifyDataSetChanged();
        brandAdapter = new AudiAdapter(brandList,mContext);
        lv_brand.setAdapter(brandAdapter);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();

        final TextView audi_sure = (TextView) audiView.findViewById(R.id.tx_audi_sure);
        TextView audi_cancel = (TextView) audiView.findViewById(R.id.tx_audi_cancel);
        // 列表1选中监听
        lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // A left-column tap clears any sub-brand pick. Row 0 sets audiCode to the first brand
            // entry and leaves only the "all" row on the right. Other rows set audiCode from the
            // row and, in area mode, fill the right column with that brand's children.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                audiSCode = "";
                audiAbbreviation = null;
                if (position == 0) {
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChildx);
                        lv_brandAreaAdapter = new AudiAdapter(childBrandlist,mContext);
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
                    if (!mIschangeFlag) {
                        for (BrandInfo.Brand brand : brandInfo.getBrandList()) {
                            if (audiCode.equals(brand.getBrandCode())) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChildx);
                                    childBrandlist.addAll(brand.getBrandChild());
                                }
                            }
                        }
                    }
                    lv_brandAreaAdapter = new AudiAdapter(childBrandlist,mContext);
                    lv_audi.setAdapter(lv_brandAreaAdapter);
                    lv_brandAreaAdapter.notifyDataSetChanged();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                }
            }

        });
        // 列表2选中监听
        if (!mIschangeFlag) {
            // The right column only responds in area mode; in brand mode, taps on it do nothing.
            lv_audi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    audiAbbreviation = null;
                    // The "all" row makes the first-level brand itself the sub-brand code, so
                    // confirming sends that brand. The brand is audiCode after a left pick, or
                    // mBrandPChangeCode before one.
                    if (position == 0) {
                        audiSCode = "";
                        if (audiCode == null) {
                            audiSCode = mBrandPChangeCode;
                            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                                if (audiSCode.equals((brandInfo.getBrandList().get(i).getBrandCode()))) {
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
                        BrandInfo.Brand.BrandChild audiChild = childBrandlist.get(position);
                        audiSCode = audiChild.getBrandCode();
                        audiAbbreviation = childBrandlist.get(position).getBrandAbbreviation();
                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // 确定按钮监听
        audi_sure.setOnClickListener(new View.OnClickListener() {
            // Confirm. With no sub-brand, only a new first-level brand that is not the national
            // one acts: reFrush is set, mBrandPChangeCode switches, and sendArea fetches its area
            // tree so the area reply refreshes the list. With a sub-brand, a new first-level brand
            // takes the same route. Otherwise the list refreshes directly for the sub-brand in the
            // current or chosen area. A national pick is handled after both.
            @Override
            public void onClick(View v) {
                if (audiSCode.equals("")) {
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        showProgressDialog();
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                        if (audiAbbreviation != null){
                            brandB = audiAbbreviation;
                            dot_brand.setText(audiAbbreviation);
                        }else {
                            brandB = brandAbbreviation;
                            dot_brand.setText(brandAbbreviation);
                        }

                    }
                } else {
                    showProgressDialog();
                    // The dialog is shown here before either request path runs.
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                    } else if (audiCode == null || !audiCode.equals("DPCA")) {
                        if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode, type, dataType);
                            }

                        } else {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type, dataType);
                            }
                        }
                    }
                    if (audiAbbreviation != null){
                        brandB = audiAbbreviation;
                        dot_brand.setText(audiAbbreviation);
                    }else {
                        brandB = brandAbbreviation;
                        dot_brand.setText(brandAbbreviation);
                    }
                }
                // Picking the national brand always reloads at area QG with type "2", whatever the
                // branches above did.
                if (audiCode !=null && audiCode.equals("DPCA")){
                    showProgressDialog();
                    mBrandPChangeCode = audiCode;
                    type = "2";
                    stock_brand.setText(getResources().getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2", dataType);
                    area = res.getString(R.string.unified_national_price);
                    tx_dot_area.setText(res.getString(R.string.unified_national_price));
                    if (audiAbbreviation != null){
                        brandB = audiAbbreviation;
                        dot_brand.setText(audiAbbreviation);
                    }else {
                        brandB = brandAbbreviation;
                        dot_brand.setText(brandAbbreviation);
                    }

                }

                // Set on every confirm, even when nothing was sent, so later refreshes prefer the
                // popup's brand over mBrandCode.
                isChangeAudi = true;
                audiPop.dismiss();
            }
        });
        // 取消按钮监听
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
	 * 弹出地区选择框
	 */
	private void showAreaPopupWindow(View v) {
		// Builds and shows the three-column area picker for region, village and network. It
		// rebuilds each column list, computes default highlights from the received codes or
		// earlier picks, and on confirm derives changeAreaCode and refreshes. The four highlight
		// indices restart at zero on each open.
		index = num = amount = networkNum = 0;
		// The region column lists the children of the first entry of the area tree.
		ArrayList<AreaInfoBean.AreaList.AreaChild> areaChild = areaInfo
				.getAreaList().get(0).getAreaChild();
		AreaInfoBean areaInfoBean = new AreaInfoBean();
		AreaInfoBean.AreaList areaList = areaInfoBean.new AreaList();
		// Both synthetic rows carry code "9999", which the confirm button checks to tell
		// "national" or "all" from a real area.
		AreaInfoBean.AreaList.AreaChild child = areaList.new AreaChild();
		child.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		child.setAreaCode("9999");
		AreaInfoBean.AreaList.AreaChild childx = areaList.new AreaChild();
		childx.setAreaAbbreviation(res.getString(R.string.all_complete));
		childx.setAreaCode("9999");
		
		if (regionList != null) {// 先更新前面地区的数据
			regionList.clear();
			regionList.add(0, child);
			regionList.addAll(areaChild);
		} else {
			regionList.add(0, child);
			regionList.addAll(areaChild);
		}

		if (villagearrayList != null) {// 先更新子地区的数据
			villagearrayList.clear();
			villagearrayList.add(0, childx);
		} else {
			villagearrayList.add(0, childx);
		}
		
		if (lvNetworkarrayList != null) {// 先更新子地区的数据
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, childx);
		} else {
			lvNetworkarrayList.add(0, childx);
		}
		
		ArrayList<String> allList = new ArrayList<String>();
		allList.add(res.getString(R.string.all_complete));///全部
		System.out.println(allList.get(0)+":allList");
		getWindowManager().getDefaultDisplay().getHeight();
		getWindowManager().getDefaultDisplay().getWidth();
		LayoutInflater inflater = getLayoutInflater();
		View areaView = inflater.inflate(R.layout.area_popupwindow, null);
		areaPop = new PopupWindow(areaView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);
		areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);

		lvRegion = (ListView) areaView.findViewById(R.id.region);
		lvVillage = (ListView) areaView.findViewById(R.id.village);
		lvNetwork = (ListView) areaView.findViewById(R.id.network);
		TextView tx_sure = (TextView) areaView.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) areaView.findViewById(R.id.tx_cancel);

		lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
		new AreaAllAdapter(allList,mContext);

		// With no picks yet in this activity, highlights come from the received codes. When the
		// parent is QG, the region is mAreaCode and the village is mAreaChildCode. Otherwise the
		// region is mAreaPCode, the village is mAreaCode, and the network is networkCode or
		// mAreaChildCode.
		if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("") && villageCode.equals("")) {//哪个地方点击的进去，默认选中当前地区
			if (mAreaPCode.equals("QG")) {
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null
							&& mAreaCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(j)
									.getAreaCode())) {
								if (villagearrayList != null) {// 先更新子地区的数据
									villagearrayList.clear();
									villagearrayList.add(0, childx);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaChildCode != null && mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											if (mIschangeFlag) {// 设置子地区默认选中
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaChildCode.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, childx);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, childx);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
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
				
				for (int i = 0; i < regionList.size(); i++) {

					if (mAreaCode != null
							&& mAreaPCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j)
									.getAreaCode())) {

								if (villagearrayList != null) {// 先更新子地区的数据
									villagearrayList.clear();
									villagearrayList.add(0, childx);
									villagearrayList.addAll(areaInfo
											.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode != null
												&& mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											
											if (mIschangeFlag) {// 设置子地区默认选中
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaCode.equals(areaInfo
															.getAreaList().get(m)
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
													// The network highlight prefers an earlier network
													// pick and otherwise uses mAreaChildCode.
													for (int k2 = 0; k2 < lvNetworkarrayList
															.size(); k2++) {
														if (networkCode != null
																&& !networkCode
																		.equals("")) {
															if (networkCode.equals(lvNetworkarrayList
																	.get(k2)
																	.getAreaCode()))
																networkNum = k2;
														} else {
															if (mAreaChildCode != null
																	&& mAreaChildCode
																	.equals(lvNetworkarrayList
																			.get(k2)
																			.getAreaCode()))
																networkNum = k2;
														}
													}
												}
											}
										}
										// An earlier village pick overrides the highlight computed
										// from the received codes.
										if (villageCode != null
												&& !villageCode.equals("")) {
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

		} else {
			// Used when there is no parent code or the user has already picked in this activity.
			// The region is matched first against mAreaCode and then against mAreaPCode.
			System.out.println(mAreaCode+":mAreaCode");
			for (int i = 0; i < regionList.size(); i++) {

				if (mAreaCode != null
						&& mAreaCode.equals(regionList.get(i).getAreaCode())) {
					index = i;
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaCode.equals(areaInfo.getAreaList().get(j)
								.getAreaCode())) {
							if (villagearrayList != null) {// 先更新子地区的数据
								villagearrayList.clear();
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(j).getAreaChild());

								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaChildCode != null
											&& mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {

										num = k;

										if (mIschangeFlag) {// 设置子地区默认选中
											for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
												if (mAreaCode.equals(areaInfo
														.getAreaList().get(m)
														.getAreaCode())) {
													if (lvNetworkarrayList != null) {// 先更新子地区的数据
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
														for (int l = 0; l < lvNetworkarrayList.size(); l++) {
															if (mAreaChildCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
																amount = l;
															}
														}
													} else {
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
													}
												}
												for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
													if (networkCode != null && !networkCode.equals("")) {
														if (networkCode.equals(lvNetworkarrayList.get(k2).getAreaCode()))
															networkNum = k2;
													} else {
														if (mAreaChildCode != null
																&& mAreaChildCode.equals(lvNetworkarrayList.get(k2).getAreaCode()))
															networkNum = k2;
													}
												}
											}
										}
									}
									if (villageCode != null && !villageCode.equals("")) {
										if (villageCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
										}
									}
								}
							}
						}
					}
				} else if (mAreaCode != null && mAreaPCode != null
						&& mAreaPCode.equals(regionList.get(i).getAreaCode())) {
					index = i;
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaPCode.equals(areaInfo.getAreaList().get(j)
								.getAreaCode())) {

							if (villagearrayList != null) {// 先更新子地区的数据
								villagearrayList.clear();
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(j).getAreaChild());

								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaCode.equals(villagearrayList.get(
											k).getAreaCode())) {

										num = k;
										if (mIschangeFlag) {// 设置子地区默认选中
											for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
												if (mAreaCode.equals(areaInfo
														.getAreaList().get(m)
														.getAreaCode())) {
													if (lvNetworkarrayList != null) {// 先更新子地区的数据
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
													} else {
														lvNetworkarrayList.add(0, childx);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
													}
												}
												for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
													if (networkCode != null
															&& !networkCode.equals("")) {
														if (networkCode.equals(lvNetworkarrayList.get(k2)
																												.getAreaCode()))
															networkNum = k2;
													} else {
														if (mAreaChildCode != null
																&& mAreaChildCode.equals(lvNetworkarrayList.get(k2)
																									.getAreaCode()))
															networkNum = k2;
													}
												}

											}
										}
									}
									if (villageCode != null && !villageCode.equals("")) {
										if (villageCode.equals(villagearrayList.get(k).getAreaCode())) {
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
		// 默认选中省(地区)
		if (!regionCode.equals("")) {
			for (int i = 0; i < regionList.size(); i++) {
				if (regionCode.equals(regionList.get(i).getAreaCode())){
					index = i;
					for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
						if (regionCode.equals(areaInfo.getAreaList().get(f)
								.getAreaCode())) {
							if (villagearrayList != null) {// 先更新子地区的数据
								villagearrayList.clear();
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());

								// 默认设置子地区
								if (!villageCode.equals("")) {
									for (int j = 0; j < villagearrayList.size(); j++) {
										if (villageCode.equals(villagearrayList.get(j).getAreaCode())) {

											num = j;
											if (mIschangeFlag) {// 设置子地区默认选中
												for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
													if (villageCode.equals(areaInfo.getAreaList().get(k)
																						.getAreaCode())) {

														if (lvNetworkarrayList != null) {// 先更新子地区的数据
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, childx);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k)
																								.getAreaChild());
														} else {
															lvNetworkarrayList.add(0,
																	childx);
															lvNetworkarrayList.addAll(areaInfo
																	.getAreaList()
																	.get(k)
																	.getAreaChild());
														}
														for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
															if (networkCode != null && networkCode.equals(lvNetworkarrayList.get(k2)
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

							} else {
								villagearrayList.add(0, childx);
								villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
							}

						}
					}
				}
			}
		}
		lvRegionAreaAdapter.setSelectPosition(index);

		lvVillageAreaAdapter = new AreaAdapter(villagearrayList,mContext);

		// Zero is the adapter's default highlight, so only other values are applied.
		if (num != 0) {
			System.out.println(num+":num");
			lvVillageAreaAdapter.setSelectPosition(num);
			lvVillageAreaAdapter.notifyDataSetChanged();
		}
		lvVillage.setAdapter(lvVillageAreaAdapter);
		
		lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,mContext);
		lvNetworkAreaAdapter.setSelectPosition(networkNum);
		lvNetwork.setAdapter(lvNetworkAreaAdapter);
	
		lvRegion.setAdapter(lvRegionAreaAdapter);
		lvRegionAreaAdapter.notifyDataSetChanged();

		lvRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a region resets the lower picks to "9999" and their names to "", so a
				// confirm without further taps sends the region.
				villageArea = "";
				networkArea = "";
				villageCode = "9999";
				networkCode = "9999";
				// The national row leaves the lower columns with only their "all" row and stores
				// "9999" with a literal label as the region.
				if (position == 0) {
					if (villagearrayList != null) {
						villagearrayList.clear();
						villagearrayList.add(childx);
						lvVillageAreaAdapter = new AreaAdapter(villagearrayList,mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();
					}

					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, childx);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}

					regionCode = "9999";
					regionArea = "全国";
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				} else {
					System.out.println(position+":position333333333333333333333");
					// getItemId returns the position itself, so this reads regionList at the
					// tapped index.
					region = regionList.get((int) parent.getAdapter().getItemId(
							position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
					System.out.println(regionCode+":regionCode");
					// The village column is refilled from the area entry whose code equals the
					// region code, after the "all" row.
					for (AreaInfoBean.AreaList arealist : areaInfo
							.getAreaList()) {// 更新子地区的数据
						System.out.println(arealist.getAreaCode()+":arealist.getAreaCode()");
						if (regionCode.equals(arealist.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()11111111");
								villagearrayList.add(0, childx);
								villagearrayList.addAll(arealist.getAreaChild());
							} else {
								System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()2222222");
								villagearrayList.add(0, childx);
								villagearrayList.addAll(arealist.getAreaChild());
							}

						}
					}
					System.out.println(villagearrayList+":villagearrayList");
					lvVillageAreaAdapter = new AreaAdapter(villagearrayList,mContext);
					lvVillage.setAdapter(lvVillageAreaAdapter);
					lvVillageAreaAdapter.notifyDataSetChanged();
					// 子地区
					if (lvNetworkarrayList != null) {// 先更新子地区的数据
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, childx);
					} else {
						lvNetworkarrayList.add(0, childx);
					}
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();

					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				}
			}
		});

		lvVillage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Choosing any village resets the network pick to "9999".
				networkArea = "";
				networkCode = "9999";
				if (position == 0) {
					// "All" before any region pick borrows the region from the received codes:
					// mAreaCode when the parent is QG, otherwise mAreaPCode. Its name is then
					// looked up in the tree.
					if ("".equals(regionCode)) {
						if (mAreaPCode.equals("QG")) {
							regionCode = mAreaCode;
						} else {
							regionCode = mAreaPCode;
						}
						for (AreaInfoBean.AreaList arealist : areaInfo
								.getAreaList()) {
							if (regionCode.equals(arealist.getAreaCode())) {
								regionArea = arealist.getAreaAbbreviation();
							}
						}

					}
					// 子地区
					if (lvNetworkarrayList != null) {// 先更新子地区的数据
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, childx);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					
					villageCode = "9999";
					// Selecting "all" villages labels the result with the region's name.
					villageArea = regionArea;
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {
					num = position;
					village = villagearrayList.get((int) parent.getAdapter().getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();
					
					// Only brand mode fills the network column from the chosen village's entry.
					if (mIschangeFlag) {// 更新子地区的数据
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
					
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();
					
					
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				}
			}
		});
		if (mIschangeFlag) {
			// The network column only responds in brand mode.
			lvNetwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					if (position == 0) {
						// "All" in the network column sends the village. Without a village pick,
						// villageCode becomes mAreaCode and its name is looked up in the tree.
						if ("".equals(villageCode)) {
							villageCode = mAreaCode;
							for (AreaInfoBean.AreaList arealist : areaInfo.getAreaList()) {

								if (villageCode.equals(arealist.getAreaCode())) {
									villageArea = arealist.getAreaAbbreviation();
								}
							}
						} else {
							networkCode = villageCode;
							for (AreaInfoBean.AreaList arealist : areaInfo.getAreaList()) {

								if (villageCode.equals(arealist.getAreaCode())) {
									networkArea = arealist.getAreaAbbreviation();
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

		tx_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgressDialog();
				areaPop.dismiss();
				if (!networkCode.equals("")) {// 第三级地区如果不为空，则取第三级地区的信息
					if (networkCode.equals("9999")) {// 第三级，点击全
						if (villageCode.equals("9999")) {// 第二级，点击全
							if (!regionCode.equals("9999")) {// 判断第一级地区是否为全国,否则传当前地区
								changeAreaCode = regionCode;
							} else {// 否则状态改为全国状态
								changeAreaCode = "QG";
							}

						} else {// 第二级，传当前地区
							changeAreaCode = villageCode;
						}
					} else {// 否则改为当前地区
						changeAreaCode = networkCode;
					}
				} else {
					if (villageCode.equals("")) {// 第二级地区如果为空，则取第一级地区的信息
						if (regionCode.equals("9999")) {// 第一级，点击全
							changeAreaCode = "QG";
						} else {// 第一级，传当前地区
							changeAreaCode = regionCode;
						}
					} else if (villageCode.equals("9999")) {// 第二级地区如果不为空，但地区为全
						if (regionCode.equals("9999")) {// 第一级，点击全
							changeAreaCode = "QG";
						} else {// 第一级，传当前地区
							changeAreaCode = regionCode;
						}
					} else {// 第二级地区如果不为空，并且不为全部
						changeAreaCode = villageCode;
					}
				}
						
						
				if (changeAreaCode.equals("")) {
					dismissProgressDialog();
				}
				if (!changeAreaCode.equals("")) {

					// The label is the most specific name picked, or the first area entry's name
					// when none was.
					if (networkArea.equals("")) {// 第三级如果为空判断第二级
						if (villageArea.equals("")) {// 如果第二级为空判断第一级
							if (regionArea.equals("")) {// 如果第一级为空，则取默认的地区名
								area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
							} else {// 否则地区改为所传值
								area = regionArea;
							}
						} else {// 否则地区改为所传值
							area = villageArea;
						}
					} else {// 第三级如果不为空，则地区改为所传值
						area = networkArea;
					}
					
					tx_dot_area.setText(area);
					// From here on, refresh and calendar requests send changeAreaCode instead of
					// the received codes.
					isChangeArea = true;
					// Brand sent with the new area: the sub-brand if one was picked, else audiCode
					// if a first-level brand was picked. Without those it is mBrandCode when one
					// was received, otherwise mBrandPChangeCode.
					if (mBrandCode != null) {
						showProgressDialog();
						if (audiCode != null) {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type, dataType);
							}
						} else {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type, dataType);
							}
						}
						
					} else {
						
						showProgressDialog();
						if (audiSCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode,
										type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode, type, dataType);						}
						
					}
				}
			}
		});
		tx_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});

		areaView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});
	}


	/**
	 * Posts the monthly trend query to the stock endpoint and shows the dialog before sending. The
	 * reply goes to volleyChartdataResponseContent.
	 */
	private void sendMonthTendencyChartdata(String userId,
											LgParamBean lgParam, String date, String area, String brand,String type,String dataType) {
		Map<String, String> params = new HashMap<>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type",type);
		params.put("dataType", dataType);
		SentRequest request = new SentRequest(volleyChartdataResponseContent,
				"https://mobileoffice.example/business/getPointInventory", params);
		showProgressDialog();
		request.send();
	}


	@Override
	public void onRefresh() {
		refresh();
	}


	/**
	 * Fetches the area tree for one brand. It shows no dialog; the callers show one first, and the
	 * chain closes it.
	 */
	private void sendArea(String userId, String brand,
			LgParamBean lgParam) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("brand", brand);
		params.put("lgParam", lgParam.getLgParam());
		SentRequest request = new SentRequest(volleyAreaResponseContent,
				"https://mobileoffice.example/business/getAreaList", params);
		request.send();
	}

	/**
	 * Posts the drill-down query for a tapped row; its reply opens DotStockAreaActivity.
	 */
	private void sentDataRequest(String userId,
			LgParamBean lgParam, String date, String area, String brand,String type,String DataType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type", type);
		params.put("dataType", DataType);
		SentRequest request = new SentRequest(volleyBillingAudiDataResponseContent,
				"https://mobileoffice.example/business/getPointInventory", params);
		request.send();
	}

	/**
	 * Builds a grid for the following month, since CalendarAdapter works from the offsets
	 * jumpMonth and jumpYear. The grid is added after the current one and animated in from the
	 * right. The old grid at index 0 is then removed, so the flipper again holds one child. With
	 * gvFlag 0 the new grid goes to index 1.
	 */
	private void enterNextMonth(int gvFlag) {
		addGridView();
		jumpMonth++;
		calV = new CalendarAdapter(this, this.getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);
		flipper.addView(gridView, gvFlag + 1);
		// 尽量加一些动画，让月份的变动效果更佳平滑和好看啊！
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
	}


	/**
	 * Mirror of enterNextMonth: one month back, animated from the left.
	 */
	private void enterPrevMonth(int gvFlag) {

		addGridView(); // 添加一个gridView  
		jumpMonth--; // 上一个月 

        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c,
        		month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth); // 设置顶部年月  
		flipper.addView(gridView, gvFlag + 1);
		// 尽量加一些动画，让月份的变动效果更佳平滑和好看啊！
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}



	/**
	 * Header text is the shown year, the year marker, the shown month, the month marker and a tab,
	 * all taken from the current calendar adapter.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
	
		view.setText(textDate);
	}

	// 填充每日信息一个月的每一日的信息(gridview adapter)
	private void addGridView() {

		// Creates a fresh seven-column grid for one month with a transparent selector and 1-pixel
		// spacing. It also wires the swipe gestures and the day-tap handler. The caller binds the
		// adapter and adds the grid to the flipper.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 取得屏幕的宽度和高度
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

		gridView.setBackground(res.getDrawable(R.drawable.c3));

		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉GridView选中时的黄色背景

		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);

		// Touches go to the gesture detector, and its return value decides whether the grid sees
		// the touch, so a fling is consumed while a tap still reaches the item listener.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			// 将gridview中的触摸事件回传给gestureDetector

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return DotOrderVillageActivity.this.gestureDetector
						.onTouchEvent(event);
			}
		});
		// 注册点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Only positions inside the window derived from the adapter's start and end positions
			// are handled. For example, start 10 and end 45 accept positions 3 through 38.
			@Override
			public void onItemClick(AdapterView<?> arg0,// The AdapterView
					View arg1,// The view within the AdapterView that was
								// clicked
					int position, // The position of the view in the adapter
					long arg3// The row id of the item that was clicked
			) {
				// 点击了本月的item区域(点击到了日)

				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				if (startPosition <= position + 7 && position <= endPosition - 7) {

					// The cell text holds the day before a dot, so only that part is kept.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();

					// Month and day are zero-padded to two digits, so month "5" becomes "05" and
					// day "9" becomes "09". This keeps the eight-digit date sent later fixed in
					// length.
					if (scheduleMonth.length() > 1) {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + scheduleMonth
									+ "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + scheduleMonth
									+ "-" + 0 + scheduleDay;
						}
					} else {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + 0 + scheduleMonth
									+ "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + 0 + scheduleMonth
									+ "-" + 0 + scheduleDay;
						}
					}
					Toast.makeText(DotOrderVillageActivity.this,
							scheduleYear + "-" + scheduleMonth + "-"
									+ scheduleDay, 2000).show();

					 isChangeSelect = true;
					if (isChangeSelect) {
						// The adapter highlights the tapped cell, and its position is kept for
						// when the popup is reopened.
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged();
						isChangeSelect = false;
					}
					mSelectNum = position;
					ColorDrawable colorDrawable = new ColorDrawable(
							Color.rgb(23, 126, 214));

				}
			}

		});

		gridView.setLayoutParams(params);

	}

	/**
	 * Posts the list request for the current data kind. The flags are checked in order and the
	 * first set one wins. New orders and cue analysis go to volleyResponseContent, billing and
	 * delivery go to volleyDeliveryDataResponseContent with dataType forced to the
	 * isBigCustomersData constant, and anything else asks for stock rows with the caller's
	 * dataType.
	 */
	private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand, String type, String dataType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type", type);
		SentRequest request = null;
		if (isNewOrders) {
			url = "https://mobileoffice.example/business/getOrderQuery";
			request = new SentRequest(volleyResponseContent,
					url, params);
		} else if (isCueAnalysis) {
			url = "https://mobileoffice.example/business/getCule";
			request = new SentRequest(volleyResponseContent,
					url, params);
		} else if (isBillingData) {
			params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
			url = "https://mobileoffice.example/business/getInvoice";
			request = new SentRequest(
					volleyDeliveryDataResponseContent, url, params);
		} else if(isDeliveryData){
			params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
			url = "https://mobileoffice.example/business/getDelivery";
			request = new SentRequest(
					volleyDeliveryDataResponseContent, url, params);
		}else {
			params.put("dataType", dataType);
			request = new SentRequest(volleyBillingDataResponseContent,
					 "https://mobileoffice.example/business/getPointInventory", params);
		}
		request.send();

		// The mode switches when the request is sent, not when the reply arrives; a type other
		// than "1" or "2" leaves it unchanged.
		if(type.equals("2")){
			mIschangeFlag = true;
		}else if(type.equals("1")){
			mIschangeFlag = false;
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (mAudiFlag) {
			mAudiFlag = false;
		}

	}

	/**
	 * Current time as hours, minutes and seconds.
	 */
	private String getTimeNow() {

		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}
	/**
	 * Rebuilds the area and brand for a list reload from the shared state. At the national brand
	 * level the request is always QG with type "2". After an area-popup confirm it sends
	 * changeAreaCode, otherwise one of the received area codes. The brand is the sub-brand when
	 * one was picked, mBrandPChangeCode after other brand changes, and otherwise mBrandCode or
	 * mBrandPChangeCode depending on whether a brandCode was received.
	 */
	private void refresh(){

		showProgressDialog();
		splits = activitytime.split("-");
		// mBrandCode was received from the caller; without a later brand change it is sent as the
		// brand.
		if (mBrandCode != null) { // 品牌细分有切换操作
			if (mBrandPChangeCode.equals("DPCA")) {
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM, splits[0] + splits[1]
								+ splits[2], "QG", mBrandPChangeCode, "2", dataType);
			} else {
				// A non-empty child code means the screen opened below a specific area.
				if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					if (isChangeArea) { // 区域有调整变更
						if (isChangeAudi) { // 品牌有调整变更
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode,
										type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type,
										dataType);
							}
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandCode, type, dataType);
						}
					} else {
						if (mAreaChildCode != null
								&& !mAreaChildCode.equals("")) {
							// At QG with no area change, the sub-brand branches send mAreaCode
							// while the plain-brand branch sends mAreaChildCode.
							if (mAreaCode != null && mAreaCode.equals("QG")) {
								if (isChangeAudi) { // 品牌有调整变更
									if (audiSCode.equals("")) {
										if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													splits[0] + splits[1]
															+ splits[2],
													changeAreaCode,
													mBrandPChangeCode, type,
													dataType);
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													splits[0] + splits[1]
															+ splits[2],
													mAreaCode,
													mBrandPChangeCode, type,
													dataType);
										}
									} else {
										if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													splits[0] + splits[1]
															+ splits[2],
													changeAreaCode, audiSCode,
													type, dataType);
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													splits[0] + splits[1]
															+ splits[2],
													mAreaCode, audiSCode, type,
													dataType);
										}
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode, mBrandCode, type,
												dataType);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaChildCode, mBrandCode, type,
												dataType);

									}

								}

							} else {
								if (isChangeAudi) { // 品牌有调整变更
									if ("".equals(audiSCode)) {
										if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													splits[0] + splits[1]
															+ splits[2],
													changeAreaCode,
													mBrandPChangeCode, type,
													dataType);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaChildCode, mBrandPChangeCode, type,
												dataType);
										}
									} else {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM, splits[0]
															+ splits[1] + splits[2],
													changeAreaCode, audiSCode, type,
													dataType);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM, splits[0]
															+ splits[1] + splits[2],
													mAreaChildCode, audiSCode, type,
													dataType);
										}

									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode, mBrandCode, type,
												dataType);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaChildCode, mBrandCode, type,
												dataType);

									}

								}
							}
						} else {
							if (isChangeAudi) { // 品牌有调整变更
								if ("".equals(audiSCode)) {
									if (isChangeArea) {
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM,
												splits[0] + splits[1] + splits[2],
												changeAreaCode, mBrandPChangeCode, type,
												dataType);
									} else {
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM,
												splits[0] + splits[1] + splits[2],
												mAreaCode, mBrandPChangeCode, type,
												dataType);
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode, audiSCode, type,
												dataType);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaCode, audiSCode, type,
												dataType);
									}
								}
							} else {
								if (isChangeArea) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, mBrandCode, type, dataType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaCode, mBrandCode, type, dataType);
								}
							}
						}
					}
				} else {
					// 判断区域或品牌是否有发生变化
					if (isChangeAudi) { // 品牌有调整变更
						if ("".equals(audiSCode)) {
							if (isChangeArea) {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type,
										dataType);
							} else {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type,
										dataType);
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type,
										dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaCode, audiSCode, type,
										dataType);
							}

						}
					} else {
						if (isChangeArea) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, mBrandCode, type, dataType);
						}

					}

				}
			}
		} else {
			// 判断区域或品牌是否有发生变化
			if (mBrandPChangeCode.equals("DPCA")) {
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM, splits[0] + splits[1]
								+ splits[2], "QG", mBrandPChangeCode, "2", dataType);
			} else {
				if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					if (mAreaCode != null && mAreaCode.equals("QG")) {
						if (isChangeAudi) { // 品牌有调整变更
							if (audiSCode.equals("")) {
								if (isChangeArea) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, mBrandPChangeCode,
											type, dataType);
								} else {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaCode, mBrandPChangeCode, type,
											dataType);
								}
							} else {
								if (isChangeArea) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											changeAreaCode, audiSCode, type,
											dataType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											mAreaCode, audiSCode, type,
											dataType);

								}
							}
						} else {

							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type,
										dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type,
										dataType);
							}
						}
					} else {
						if (isChangeArea) {
							if (isChangeAudi) { // 品牌有调整变更
								if ("".equals(audiSCode)) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, mBrandPChangeCode,
											type, dataType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											changeAreaCode, audiSCode, type,
											dataType);

								}
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type,
										dataType);

							}
						} else {
							if (isChangeAudi) { // 品牌有调整变更
								if ("".equals(audiSCode)) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaChildCode, mBrandPChangeCode,
											type, dataType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											mAreaChildCode, audiSCode, type,
											dataType);

								}
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaChildCode, mBrandPChangeCode, type,
										dataType);

							}

						}

					}
				} else {
					if (isChangeAudi) { // 品牌有调整变更
						if ("".equals(audiSCode)) {
							if (isChangeArea) {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type,
										dataType);
							} else {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type,
										dataType);
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type,
										dataType);

							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaCode, audiSCode, type,
										dataType);
							}
						}
					} else {
						if (isChangeArea) {

							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandPChangeCode, type,
									dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, mBrandPChangeCode, type,
									dataType);

						}
					}
				}
			}
		}

	}

	/**
	 * Calendar popup. The constructor builds the month grid and shows this window, and also keeps
	 * a second PopupWindow over the same view in timePop, which stock_time reshows after a
	 * confirmed pick. The apply listener turns selectTime into activitytime and reloads the list
	 * using the same rules as refresh.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(final Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);

			timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			currentMonth = (TextView) view.findViewById(R.id.currentMonth); // 显示年月的textview
			// Every new calendar starts at the month of activitytime.
			jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
			jumpYear = 0; // 滑动跨越一年，则增加或者减少一年,默认为0(即当前年)
			gestureDetector = new GestureDetector(mContext, new MyGestureListener());

			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			// The flipper starts from exactly one grid at index 0, which enterNextMonth and
			// enterPrevMonth rely on when they add at index 1 and remove index 0.
			flipper.removeAllViews();
			calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, year_c,
					month_c, day_c);
			addGridView();
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			gridView.setAdapter(calV);
			flipper.addView(gridView, 0);
			addTextToTopTextView(currentMonth);
			
			TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
			// The today label shows today's unpadded day number.
			popupwindow_calendar_today.setText(day);
			
			// 设置PopupWindow的宽和高
			this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			// 设置PopupWindow外可点击
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			// 设置弹出的位置（居中）
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			this.update();

			// Touches that no child consumes close both popup windows.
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
				// This button only closes the popups.
				@Override
				public void onClick(View v) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
				}

			});
			popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
					if (null != selectTime) {
						String stringArray[] = selectTime.split("-");
						time = stringArray[0] + stringArray[1] + stringArray[2];
						PopupWindows.this.dismiss();
						
						// activitytime must change here, because the next onClick re-splits it and
						// every later request uses it.
						activitytime = selectTime;
						
						showProgressDialog();
						
						if (mBrandCode != null) {
							if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
								if(mBrandPChangeCode.equals("DPCA")){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, "QG",
											"DPCA", "2", dataType);
								}
								else if ( mAreaCode != null && mAreaCode.equals("QG")) {
									if(isChangeAudi){
										if(audiSCode.equals("")){
											if (isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														mBrandPChangeCode, type, dataType);
											}
											else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
														mBrandPChangeCode, type, dataType);
											}
										}else{
											if (isChangeArea) {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														audiSCode, type, dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
														audiSCode, type, dataType);
											}
										
										}
									}
									else{
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
													mBrandCode, type, dataType);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
													mBrandCode, type, dataType);
										}
									}
									
								} else {
									if (isChangeArea){
										if(isChangeAudi){
											if(audiSCode.equals("")){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														mBrandPChangeCode, type, dataType);
											}else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														audiSCode, type, dataType);
											}
										}else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
													mBrandCode, type, dataType);
										}
									}
									else{
										if (mAreaChildCode.equals("")){
											if(isChangeAudi){
												if(audiSCode.equals("")){
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
															mBrandPChangeCode, type, dataType);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
															audiSCode, type, dataType);
												}
											}else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
														mBrandCode, type, dataType);
											}
										}
										else{
											if(isChangeArea){
												if(isChangeAudi){
													if(audiSCode.equals("")){
														sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
																mBrandPChangeCode, type, dataType);
													}else{
														sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
																audiSCode, type, dataType);
													}
												}else{
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
															mBrandCode, type, dataType);
												}
											}
											else{
												if(isChangeAudi){
													if(audiSCode.equals("")){
														if (isChangeArea){
															sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
																	mBrandPChangeCode, type, dataType);
														}
														else{
															sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaChildCode,
																	mBrandPChangeCode, type, dataType);
														}
													}else{
														if (isChangeArea) {
															sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
																	audiSCode, type, dataType);
														} else {
															sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaChildCode,
																	audiSCode, type, dataType);
														}
													}
												}
												else{
													if (isChangeArea) {
														sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
																mBrandCode, type, dataType);
													} else {
														sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaChildCode,
																mBrandCode, type, dataType);
													}
												}
											}
										}
									}
								}
								
							} else {
								if(mBrandPChangeCode.equals("DPCA")){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, "QG",
											"DPCA", "2", dataType);
								}
								else{
									if(isChangeArea){
										if(isChangeAudi){
											if(!audiSCode.equals("")){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, changeAreaCode, audiSCode, type, dataType);
											}
											else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, changeAreaCode, mBrandPChangeCode, type,
														dataType);
											}
										}
										else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													time, changeAreaCode, mBrandCode, type, dataType);
										}
									}
									else{
										if(isChangeAudi){
											if(!audiSCode.equals("")){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, mAreaCode, audiSCode, type, dataType);
											}
											else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, mAreaCode, mBrandPChangeCode, type, dataType);
											}
										}
										else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													time, mAreaCode, mBrandCode, type, dataType);
										}
									}
								}
							}

						} else {
							if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
								if(mBrandPChangeCode.equals("DPCA")){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, "QG",
											mBrandPChangeCode, "2", dataType);
								}
								else if ( mAreaCode != null && mAreaCode.equals("QG")) {
									if(isChangeAudi){
										if(audiSCode.equals("")){
											if (isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														mBrandPChangeCode, type, dataType);
											}
											else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
														mBrandPChangeCode, type, dataType);
											}
										}
										else{
											if (isChangeArea) {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														audiSCode, type, dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
														audiSCode, type, dataType);
											}
										}
									}
									else{
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
													mBrandPChangeCode, type, dataType);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
													mBrandPChangeCode, type, dataType);
										}
									}
								} else {
									if (isChangeArea){
										if(isChangeAudi){
											if(audiSCode.equals("")){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														mBrandPChangeCode, type, dataType);
											}else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														audiSCode, type, dataType);
											}
										}
										else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
													mBrandPChangeCode, type, dataType);
										}
									}
									else{
										if(isChangeAudi){
											if(audiSCode.equals("")){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, mAreaChildCode, mBrandPChangeCode, type,
														dataType);
											}else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, mAreaChildCode, audiSCode, type,
														dataType);
											}
										}
										else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													time, mAreaChildCode, mBrandPChangeCode, type,
													dataType);
										}
									}

								}
															
							} else {
								if(mBrandPChangeCode.equals("DPCA")){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, "QG",
											mBrandPChangeCode, "2", dataType);
								}
								else{
									if(isChangeAudi){
										if(audiSCode.equals("")){
											if(isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, changeAreaCode, mBrandPChangeCode, type,
														dataType);
											}
											else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, mAreaCode, mBrandPChangeCode, type,
														dataType);
											}
										}
										else{
											if(isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, changeAreaCode, audiSCode, type, dataType);
											}
											else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, mAreaCode, audiSCode, type, dataType);
											}
										}
										
									}
									else{
										if(isChangeArea){
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													time, changeAreaCode, mBrandPChangeCode, type, dataType);
										}
										else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													time, mAreaCode, mBrandPChangeCode, type, dataType);
										}
									}
								}
							}

						}

						// The underlined label shows the padded date, and the next stock_time tap
						// reuses timePop.
						tv_time.setText(activitytime);
						ischang=true;
					}
				}
			});
			TextView popupwindow_calendar_today1 = (TextView)view.findViewById(R.id.popupwindow_calendar_today);
			popupwindow_calendar_today1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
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

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * A fling counts only when the horizontal travel exceeds 120 pixels. Moving left by 150
		 * (start at 400, end at 250) shows the next month, moving right by 150 shows the previous
		 * one, and a 100-pixel move returns false.
		 */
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

	/* 地区 */
	private class AreaAdapter extends BaseAdapter {

		/**
		 * Adapter for the area columns. It keeps the caller's list reference, so the popup can
		 * clear and refill that list before rebinding. getItemId returns the position, which the
		 * listeners use as a list index. The row at mPosition is drawn red and the others grey.
		 */
		private LayoutInflater mInflater;
		ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList;
		private int mPosition;

		private String mCode;

		public AreaAdapter(ArrayList<AreaInfoBean.AreaList.AreaChild> list,
				Context context) {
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

		public void setSelectPosition(int position) {
			mPosition = position;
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
			AreaInfoBean.AreaList.AreaChild areaChild = arrayList.get(position);
			holder.region_area.setText(areaChild.getAreaAbbreviation());
			// Only one row is highlighted; the default mPosition of 0 marks the synthetic first
			// row.
			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			return convertView;
		}
	}

	/* 品牌 */
	private class AudiAdapter extends BaseAdapter {

		/**
		 * Same as AreaAdapter but for brand rows, showing each entry's brand abbreviation.
		 */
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

		public void setSelectPosition(int position) {
			mPosition = position;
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

	/* 地区全部 */
	private class AreaAllAdapter extends BaseAdapter {

		/**
		 * Highlight-only adapter for a single "all" text list. Its getView sets the row color but
		 * no text.
		 */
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

		public void setSelectPosition(int position) {
			mPosition = position;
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
			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			return convertView;
		}
	}

	private class MyAdapter extends BaseAdapter {

		/**
		 * Adapter for the inventory table. It reads the outer list field on every call, so after
		 * the field is replaced a new adapter must be bound, as the stock reply does.
		 */
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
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
				holder.delivery_month_to_date_line = (TextView) convertView
						.findViewById(R.id.delivery_month_to_date_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InternalInventoryInfo.InternalInventory internalInventory = list.get(position);

			// Brand mode shows brand names colored by brand code. Area mode shows area names cut
			// to seven characters plus three middle dots, so a nine-character name shows its first
			// seven. Area mode also sets the section header to the area label on every bind.
			if (mIschangeFlag) {
				if (list.get(position).getBrandCode().equals("B")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.brandbule));
				} else if (list.get(position).getBrandCode()
						.equals("D")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.red));
				} else if (list.get(position).getBrandCode()
						.equals("DBCA")) {
					holder.brand.setTextColor(getResources()
							.getColor(R.color.black));
				} else {
					holder.brand.setTextColor(getResources()
							.getColor(R.color.black));
				}
				holder.brand.setText(list.get(position).getBrand());
			} else {
				stock_brand.setText(getResources().getString(R.string.area));
				if (list.get(position).getArea().length() > 7) {
					holder.brand.setText(list.get(position).getArea()
							.substring(0, 7)
							+ "\u00b7\u00b7\u00b7");
				} else {
					holder.brand.setText(list.get(position).getArea());
				}
			}
			// The month-to-date column and its divider are always hidden in this table.
			holder.delivery_month_to_date_line.setVisibility(View.GONE);
			holder.month_to_date.setVisibility(View.GONE);
			// Columns in order: total inventory, coefficient, inventory3 with its rate, inventory6
			// with its rate, and the other inventory with its rate. The coefficient uses "0.00",
			// so 1.5 shows as "1.50".
			holder.target_of_the_month.setText(String.valueOf(list
					.get(position).getTotalInventory()));
			DecimalFormat df = new DecimalFormat("0.00");
			holder.day_cumulative.setText(String.valueOf(df.format(list
					.get(position).getInventoryCoefficient())));
			holder.cumulative_completion_rate_of_the_day.setText(String
					.valueOf(list.get(position).getInventory3()));
			holder.year_basis.setText(list.get(position).getInventory3Rate()
					+ "%");
			holder.link_relative_ratio.setText(String.valueOf(list
					.get(position).getInventory6()));
			holder.YOY.setText(list.get(position).getInventory6Rate() + "%");
			holder.MOM.setText(String.valueOf(list.get(position)
					.getInventoryOther()));
			System.out.println(internalInventory.getInventoryOtherRate()
					+ ":internalInventory.getInventoryOtherRate()");
			holder.delivery_schedule.setText(list.get(position)
					.getInventoryOtherRate() + "%");
			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.brand.getPaint().setAntiAlias(true);

			holder.layout_brand.setOnClickListener(new View.OnClickListener() {
				// Row tap. It records the row's area, brand and codes for later drill-down and
				// trend requests, decides which drill-down entries the menu shows, and opens or
				// moves the menu beside the row.
				@Override
				public void onClick(View v) {
					mArea = list.get(position).getArea();
					brandChangeCode = list.get(position).getBrandCode();
					areaChildCode = list.get(position).getAreaCode();
					brandChangeCode = list.get(position).getBrandCode();
					brandChange = list.get(position).getBrand();

					// If the row's area code is itself a key in the area list, area drill-down is
					// allowed. Its parent becomes areaPCode, and the child code is cleared when
					// that parent is QG. Setting i to the last index ends the loop after the
					// match. Otherwise the code is searched among each entry's children, and
					// mpopFlag stays true.
					for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
						if (areaChildCode.equals(areaInfo.getAreaList().get(i)
								.getAreaCode())) {
							System.out.println(areaChildCode
									+ ":areaChildCode");
							mpopFlag = false;
							if (areaInfo.getAreaList().get(i)
									.getAreaParentCode().equals(mAreaCode)) {
								areaPCode = areaInfo.getAreaList().get(i)
										.getAreaParentCode();
								areaCode = areaChildCode;
								if (areaChildCode.equals("QG")) {
									areaChildCode = "";
								}
							} else {
								if (areaInfo.getAreaList().get(i)
										.getAreaParentCode()
										.equals("QG")) {
									areaPCode = areaInfo.getAreaList().get(i)
											.getAreaParentCode();
									areaCode = areaChildCode;
									areaChildCode = "";
								}
							}
							i = areaInfo.getAreaList().size() - 1;
						} else {
							for (int j = 0; j < areaInfo.getAreaList().get(i)
									.getAreaChild().size(); j++) {
								if (areaChildCode
										.equals(areaInfo.getAreaList().get(i)
												.getAreaChild().get(j)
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
					// Brand drill-down is offered only when the row's brand code matches a
					// first-level brand; j is pushed to the end to stop at the match. Without a
					// brand tree, an error is shown and the menu stays closed.
					if (brandInfo != null && brandInfo.getBrandList() != null) {
						for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
							if (brandChangeCode.equals(brandInfo.getBrandList()
									.get(j).getBrandCode())) {
								mpopAudiFlag = false;
								j = brandInfo.getBrandList().size() - 1;
							} else {
								mpopAudiFlag = true;
							}
						}
					} else {
						CommonUtils.showErromsg(mContext);
						return;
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
					// The menu is placed relative to the row's screen position: 10 pixels left and
					// 40 up, so a row at (100, 600) gives (90, 560). National rows hide both drill
					// entries and keep the left edge.
					int location[] = new int[2];

					v.getLocationOnScreen(location);

					if (!brandChangeCode.equals("DPCA")) {
						// A second tap on the same row toggles the menu; a tap on another row
						// reopens it beside the new row.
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
										location[0] - 10,
										location[1] - 40);
							}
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
											location[0] - 10,
											location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0] - 10,
										location[1] - 40);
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
										location[0],
										location[1] - 40);
							}
							mPosition = position;
						} else {
							if (pop != null) {
								if (pop.isShowing()) {
									pop.dismiss();
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0],
											location[1] - 40);
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0],
											location[1] - 40);
								}
							} else {
								pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0],
										location[1] - 40);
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
	 * View holder shared by all four adapters. The list popups use only region_area, and the
	 * inventory table uses the other fields.
	 */
	public final class ViewHolder {
		public TextView brand;
		public TextView day_cumulative;
		public TextView month_to_date;
		public TextView year_basis;
		public TextView link_relative_ratio;

		public TextView YOY;
		public TextView MOM;
		public TextView cumulative_completion_rate_of_the_day;
		public TextView delivery_schedule;
		public TextView target_of_the_month;
		public TextView region_area;
		public RelativeLayout layout_brand;
		public TextView delivery_month_to_date_line;
	}
}
