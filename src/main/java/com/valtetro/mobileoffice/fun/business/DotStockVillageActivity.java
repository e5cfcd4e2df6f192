/*
 * Shows a list of inventory rows for one date, area and brand, and lets the user re-query the list
 * or drill into charts and deeper screens. onCreate copies the launch extras (date string, area
 * codes, brand codes, first payload) into fields, init and initPopupWindow build the views, and
 * onClick dispatches every tap. The area, brand and calendar popups write their picks into shared
 * fields such as changeAreaCode, audiCode, audiSCode and activitytime, then call
 * sentRefrushDataRequest. That method picks its address and response handler from the tab flags
 * set earlier in the same onClick. Each Volley handler either refills the list in place or starts
 * another activity with the current selection as extras, and two of them then finish this screen.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.Display;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.BaseAdapter;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;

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
import com.valtetro.mobileoffice.bean.BrandInfo.Brand.BrandChild;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.text.SimpleDateFormat;
import java.text.DecimalFormat;

/**
 * Activity that requests inventory data by area, brand and date and opens chart or area screens
 * from the responses. TargetApi only silences lint for APIs up to JELLY_BEAN; it adds no runtime
 * version check.
 *
 * 二网库存
 *
 * 网点库存业务
 *
 * Every step below runs on the UI thread: the popup, the list adapters and the click handlers.
 *
 * Screen with a three-level area picker (region, village, network) shown in a popup. Confirming
 * reloads the data for the chosen area through sentRefrushDataRequest.
 *
 * View.setBackground, used on the grid below, exists only from Jelly Bean on.
 *
 * 事业本部_库存页面
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockVillageActivity extends BusinessBaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Static, so the month and year offsets are shared by every instance of this activity and
	 * outlive a single instance within the process.
	 *
	 * Year and month jump
	 *
	 * These offsets are static, so they are shared by every instance of this activity and outlive
	 * it within the process. A recreated activity resumes at the same month offset. They count
	 * months relative to year_c and month_c.
	 *
	 * Static, so the offset is shared by every instance and survives the activity. The popup
	 * constructor resets it to 0 on each open.
	 */
	private static int jumpMonth = 0; //每次滑动，增加或减去一个月,默认为0（即显示当前月）
	/**
	 * Year and month jump
	 */
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	/**
	 * Set to this in onCreate before any request is sent; every response handler uses it for
	 * toasts, error handling and the intents it starts.
	 */
	private Context mContext;
	// 区域
	private TextView tx_area;
	/**
	 * Launch-time area codes for the parent, current and child level. While isChangeArea is false,
	 * refresh, the calendar apply handler and the forwarding handlers use these instead of the
	 * popup picks; volleyAreaResponseContent can overwrite mAreaCode and clear the other two.
	 */
	private String mAreaPCode;
	private String mAreaCode;
	private String mAreaChildCode;
	/**
	 * Area name of the last tapped list row, forwarded as "area" by the chart and drill-down
	 * handlers; it stays null until a row is tapped.
	 */
	private String mArea;
	// 地区信息
	private AreaInfoBean areaInfo;
	/**
	 * Constant (region)
	 */
	private String area;
	/**
	 * Derived in the row click handler from areaInfo: the tapped area's own code, or the code of
	 * the top-level entry that lists it as a child. Used with areaPCode and areaChildCode by the
	 * drill-down and chart requests and forwarded by their handler.
	 */
	private String areaCode;
	// 区域CODE
	private String areaChildCode;
	// 上级ID
	private String areaPCode;
	/**
	 * Area code picked in the area popup: the deepest level that is neither empty nor "9999", or
	 * "QG" when every level is "9999". It is null until the first confirm and goes back to null
	 * when a brand confirm reloads the area list.
	 */
	private String changeAreaCode;
	/**
	 * Region column of the area popup, rebuilt on each opening as the leading nationwide entry
	 * followed by the children of the first area list entry.
	 */
	ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	// 三级地区选择
	private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	/**
	 * Network column of the area popup. Each rebuild starts it with the shared "all" entry;
	 * further entries are added only in brand mode (mIschangeFlag true).
	 */
	private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	/**
	 * These three codes are forwarded in place of mAreaPCode, mAreaCode and mAreaChildCode only
	 * while isChangeArea is true.
	 *
	 * An empty string means the level has not been picked yet. "9999" means its leading "all"
	 * entry was picked. These values survive between openings of the popup.
	 */
	private String regionCode = "";
	private String villageCode = "";
	/**
	 * Names behind the picked codes. On confirm the deepest non-empty one of networkArea,
	 * villageArea and regionArea becomes the area label; region and village picks empty the names
	 * below them.
	 */
	private String villageArea = "";
	private String networkCode = "";
	private String networkArea = "";
	private String regionArea = "";
	/**
	 * Set to true when the area popup is confirmed with a usable pick; from then refresh and the
	 * forwarding handlers send changeAreaCode or regionCode, villageCode and networkCode.
	 * volleyAreaResponseContent sets it back to false after a brand confirm.
	 */
	private boolean isChangeArea = false;
	/**
	 * Only forwarded as the "isMonth" extra by the month chart handler; nothing here reassigns it.
	 */
	private boolean isMonth = true;
	// 品牌
	private TextView tx_audi;
	/**
	 * Constant (car series)
	 */
	private String brand;
	private String brandCode;
	/**
	 * Brand tree from the launch bundle. The brand popup builds both of its columns from it, the
	 * row click handler checks row brands against it, and the drill-down and forwarding handlers
	 * pass it on in their bundles.
	 */
	private BrandInfo brandInfo;
	/**
	 * Left-column brand entry tapped last in the brand popup; its code and abbreviation become
	 * audiCode and brandAbbreviation.
	 */
	private BrandInfo.Brand.BrandChild brandChildv;
	/**
	 * Left column of the brand popup, rebuilt on every opening: a placeholder entry with an empty
	 * code, then the children of the first brand tree entry.
	 */
	ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
	// 日期
	private TextView tx_production;
	private TextView tx_invoice;
	private LinearLayout invis;
	private String str = "";
	/**
	 * Update time text shown under the list. It comes from the launch payload or the latest
	 * in-place refresh; init hides its label while it is still empty.
	 */
	private String updTime = "";
	private TextView tv_updTime;
	private TextView dot_brand;
	private String audi;
	/**
	 * Code of the left-column brand picked in the brand popup, null until the first pick. Once
	 * set, the popup preselects from it, the area confirm sends it as the brand when no sub-brand
	 * is picked, and volleyAreaResponseContent clears the area picks when a sub-brand was chosen
	 * with it.
	 */
	private String audiCode;
	/**
	 * audi brand abbreviation
	 */
	private String audiAbbreviation;
	/**
	 * Index highlighted in the right column of the brand popup; reset to 0 on each opening and
	 * recomputed from the saved codes.
	 */
	private int audinum;
	/**
	 * activitytime split on "-". onClick and refresh recompute it before use, and every request
	 * joins its three parts without separators, so a "yyyy-MM-dd" value is sent as "yyyyMMdd".
	 */
	private String[] splits;
	private String[] split2s;
	/**
	 * Most of these fields come from the launching intent in onCreate and are passed on unchanged
	 * to the next screen unless the user picks a new area or brand.
	 *
	 * titlt: billing data,Delivery data,Cue Auctionation,New orders,
	 * Dot Stock Village
	 */
	// 标题
	private String title;
	/**
	 * Index highlighted in the left column of the brand popup; reset to 0 on each opening.
	 */
	private int audiIndex;
	/**
	 * Code of the right-column entry picked in the brand popup. Empty means no sub-brand was
	 * picked; when non-empty, refreshes send it instead of the parent brand code. A left-column
	 * tap empties it again.
	 */
	private String audiSCode = "";
	/**
	 * Set to true by every confirm of the brand popup, whether or not a request was sent. From
	 * then on refresh takes the brand from audiSCode or mBrandPChangeCode instead of mBrandCode,
	 * and the finishing handlers forward brandB as "brandAudi".
	 */
	private boolean isChangeAudi = false;
	ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();
	private String brandAudi;
	/**
	 * Layout shown in place of the list when there is no data, either at launch or after an
	 * unparsed refresh.
	 */
	private RelativeLayout tv_errMsg;
	private ImageView nextMonth;
	private TextView currentMonth;
	private TextView tv_time;
	/**
	 * Resources, set in onCreate before init and initPopupWindow read strings and colors from it;
	 * the handlers read their toast texts from it.
	 */
	private Resources res;
	/**
	 * Index highlighted in the network column; reset to 0 each time the area popup opens.
	 */
	private int networkNum;
	/**
	 * Index highlighted in the village column; reset on each opening. The village adapter gets it
	 * only when it is non-zero, which gives the same highlight because the adapter starts at 0.
	 */
	private int num;
	/**
	 * Index highlighted in the region column; reset on each opening.
	 */
	private int index;
	/**
	 * Abbreviation of the brand confirmed in the brand popup: the sub-brand's when one was picked,
	 * else the parent brand's. It is also written to the brand label under the list.
	 */
	private String brandB;
	private AudiAdapter brandAdapter;
	/**
	 * Built by PopupWindows. Every grid from addGridView forwards its touches here, so month
	 * swipes work only once the calendar popup has been built.
	 */
	private GestureDetector gestureDetector = null;
	/**
	 * Calendar adapter of the grid on screen; replaced on every month change, on the today button
	 * and on each reopening of the calendar.
	 */
	private CalendarAdapter calV = null;
	private PopupWindow areaPop;
	private ViewFlipper flipper = null;
	private ImageView prevMonth;
	/**
	 * Latest grid built by addGridView; after a month change the flipper holds only this one.
	 */
	private GridView gridView = null;
	/**
	 * Year, month and day of activitytime, parsed at the start of every onClick; the calendar
	 * adapters are built from them. The today button replaces them with today's date.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Today as "yyyy-M-d" without zero padding, split by the constructor into year, month and day.
	 */
	private String currentDate = "";
	private int gvFlag = 0;
	private int mSeclect = 0;
	/**
	 * Determine whether to click on the dot inventory
	 */
	private boolean isDotStock;
	/**
	 * Business class (orange) is selected
	 */
	private boolean isSwitch;
	/**
	 * Tab flags. onClick clears all of them before its switch, and a tab tap sets one and calls
	 * onRefresh in the same call, so sentRefrushDataRequest sees it. Any later tap clears them
	 * again, so a later refresh from this screen goes to the default inventory request.
	 */
	private boolean isNewOrders;
	private boolean isDeliveryData;
	private boolean isBillingData;
	private boolean isCueAnalysis;
	// 时间选择器
	private PopupWindow timePop;
	private TextView tv_dot_stock;
	private TextView tv_new_orders;
	private TextView tv_delivery_data;
	private TextView tv_billing_data;
	private TextView tv_cue_analysis;
	/**
	 * Activity saved period
	 */
	private String activitytime;
	/**
	 * Day tapped in the calendar, zero-padded to the "yyyy-MM-dd" form; null until a day is
	 * tapped, and kept across reopenings.
	 */
	private String selectTime;
	/**
	 * Compact date. Its initializer fills it with today's date through getTime, and applying a
	 * calendar day replaces it with that day's parts joined without dashes.
	 */
	private String time = getTime();
	// 品牌
	private String brandChange;
	private int amount;

	/**
	 * Query type sent by refreshes: "2" when rows are brands, "1" when they are areas. init
	 * derives it from mIschangeFlag, and sentRefrushDataRequest sets mIschangeFlag back from the
	 * type it sends.
	 */
	private String type;
	/**
	 * Brand code
	 */
	private String brandChangeCode;
	/**
	 * Sent as the last argument of every data request below until something reassigns it.
	 *
	 * 0 Indicates production 1 Indicates invoicing
	 *
	 * Passed unchanged to every refresh request.
	 */
	private String dataType = "0";
	/**
	 * Address from the "url" extra. sentRefrushDataRequest overwrites it for the four tab modes,
	 * and the two finishing handlers forward it as "url".
	 */
	private String url;
	/**
	 * Header of the first column. ib_stock_back and the "DPCA" branch of the brand confirm set it
	 * to the brand string; binding a row in area mode sets it to the area string.
	 */
	private TextView stock_brand;
	private PopupWindow audiPop;
	private ListView lv_audi;
	/**
	 * ListViews are used to display model data (invoicing data)
	 */
	private ListView stock_listview;
	private ListView delivery_listview;
	private AudiAdapter lv_brandAreaAdapter;
	/**
	 * Brand label from the launch intent, shown under the list and forwarded as "brandAudi" until
	 * a brand confirm sets brandB.
	 */
	private String mBrandAudi;
	/**
	 * Brand code from the launch intent. Whether it is null picks one of the two large branches of
	 * refresh and of the calendar apply handler, and it is the fallback brand when no brand change
	 * happened.
	 */
	private String mBrandCode;
	/**
	 * Parent brand code in effect. The launch extra sets it, brand confirms and ib_stock_back
	 * replace it, and the value "DPCA" sends the fixed "QG" query and blocks the area popup.
	 */
	private String mBrandPChangeCode;
	private String brandPChangeCode;
	/**
	 * Set to brandChangeCode when a drill-down starts at the "DPCA" level; the forwarding handlers
	 * prefer it over mBrandPChangeCode for the "brandPChangeCode" extra.
	 */
	private String mChangeCode;
	/**
	 * Distribution curve data entity class
	 */
	private InternalInventoryInfo deliveryData;
	private TextView delivery_audi_region; 
	/**
	 * Attach the ArrayList object (invoicing data)
	 */
	private ArrayList<InternalInventoryInfo.InternalInventory> list;
	private LinearLayout delivery_audi_time;
	/**
	 * Background color, position coordinates, animation, masking and
	 * initialization
	 */
	PopupWindow pop;
	/**
	 * Pull-to-refresh container; its listener is this activity's onRefresh, and the in-place
	 * handler stops its spinner on every outcome.
	 */
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Sub-brand code from the launch intent, used only to preselect the right column of the brand
	 * popup.
	 */
	private String mAudiSCode;
	/**
	 * Content view of pop; tapping its root closes pop.
	 */
	View view;
	/**
	 * From the "mAudiFlag" extra: true when rows are brands, false when they are areas. It picks
	 * how MyAdapter labels rows and whether the brand popup's right column and the area popup's
	 * network column are live, and it follows the type of each refresh.
	 */
	private boolean mIschangeFlag;
	/**
	 * Index of the last tapped row; tapping the same row again toggles pop instead of moving it.
	 */
	private int mPosition;
	// 选中哪一项
	private int mSelectNum;
	private int mSelect = 0;
	/**
	 * Set once a calendar day is applied; from then stock_time reshows timePop instead of building
	 * a new calendar popup.
	 */
	private boolean ischang;
	private boolean isChangeSelect;
	/**
	 * True when the tapped row's area code is not a top-level area list entry; the drill-by-area
	 * entry of pop is then hidden.
	 */
	private boolean mpopFlag;
	/**
	 * True for drill-down by brand, false for drill-down by area. volleyAreaResponseContent uses
	 * it to choose type "2" or "1", the drill-down handler forwards it, and onPause clears it.
	 */
	private boolean mAudiFlag;
	private AreaAdapter lvRegionAreaAdapter;
	// 三级地区list
	private ListView lvRegion;
	private AreaInfoBean.AreaList.AreaChild region;
	private AreaInfoBean.AreaList.AreaChild network;
	private AreaInfoBean.AreaList.AreaChild village;
	/**
	 * True when the tapped row's brand code is not a top-level brand; the drill-by-brand entry of
	 * pop is then hidden.
	 */
	private boolean mpopAudiFlag;
	private boolean flag = true;
	private TextView tx_dot_area;
	/**
	 * Set by the brand popup confirm just before sendArea. volleyAreaResponseContent then
	 * refreshes in place instead of drilling down, and sets it back to false.
	 */
	private boolean reFrush;
	private MyAdapter myAdapter;

	/**
	 * brand abbreviation
	 */
	private String brandAbbreviation;
	private ListView lvNetwork;
	private AreaAdapter lvNetworkAreaAdapter;
	private ListView lvVillage;
	private AreaAdapter lvVillageAreaAdapter;
	/**
	 * Today's year, month and day, unpadded, used by the calendar's today button and label.
	 */
	private String year;
	private String month;
	private String day;

	/**
	 * Reply to sendTendencyChartdata. A "200" whose data parses opens TendencyChart with the
	 * payload and the current labels; a parse failure shows a toast, and other codes go to
	 * CommonUtils.dealResponseError. The progress dialog is dismissed in each case.
	 */
	BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {

			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				// json2BeanObject returning null is treated as no chart data, so the user sees the
				// chart error toast instead of an empty chart.
				if (businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("area", mArea);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("bundle", bundle);
					intent.putExtra("target",
							CommonString.INTERNALINVENTORYINFO);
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
	 * Reply to sendMonthTendencyChartdata; same flow as the other chart handler, with "isMonth"
	 * added to the intent.
	 */
	BaseRequest.VolleyResponseContent volleyChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {

			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				if (businessData != null) {
					System.out.println(result.getData()
							+ ":--------------result.getData()");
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
					intent.putExtra("target",
							CommonString.INTERNALINVENTORYINFO);
					System.out.println(CommonString.DELIVERYDATA
							+ ":CommonString.DELIVERYDATA");
					startActivity(intent);
					System.out.println(businessData.getArray()
							+ ":businessData.getDeliveryInfoList()");
					System.out.println(CommonString.deliveryAreaList
							+ ":CommonString.deliveryAreaList");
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
	 * Reply to sendArea. It replaces areaInfo and takes the first area list entry's code and name
	 * as the current area, so the list must hold at least one entry. Two callers lead here:
	 * drill-downs from pop with reFrush false, and brand confirms with reFrush true.
	 */
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {

			if (result.getResponseCode().equals("200")) {
				areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(
						result.getData(), AreaInfoBean.class);
				mAreaCode = ((AreaInfoBean.AreaList) areaInfo.getAreaList()
						.get(0)).getAreaCode();
				area = ((AreaInfoBean.AreaList) areaInfo.getAreaList().get(0))
						.getAreaAbbreviation();
				
				// Drill-down path: the brand's areas are now known, so send the drill-down request
				// for the tapped row; type "2" for drill by brand, "1" for drill by area.
				if (!reFrush) {
					if (mAudiFlag) {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], areaChildCode,
								brandChangeCode, "2", dataType);
					} else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], areaChildCode,
								brandChangeCode, "1", dataType);
					}
				} else {
					System.out.println(brandCode + ":brandCode");
					// Refresh path after a brand confirm. A non-empty audiSCode means a sub-brand
					// was picked.
					if (!audiSCode.equals("")) {
						// A new parent brand came with the sub-brand, so the old area picks no
						// longer apply and are cleared.
						if (audiCode != null) {
							isChangeArea = false;
							mAreaChildCode = "";
							mAreaPCode = "";
							regionCode = "";
							villageCode = "";
							changeAreaCode = null;
							networkCode = "";
						}
						// Query the new brand's first area when it has a code, else the launch
						// child code.
						if ((mAreaCode != null) && !mAreaCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0]
											+ splits[1] + splits[2], mAreaCode,
									audiSCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0]
											+ splits[1] + splits[2],
									mAreaChildCode, audiSCode, type, dataType);
						}
					} else {
						// No sub-brand: clear the area picks and query the parent brand code,
						// which the confirm just set to audiCode.
						mAreaChildCode = "";
						mAreaPCode = "";
						regionCode = "";
						villageCode = "";
						networkCode = "";
						isChangeArea = false;
						changeAreaCode = null;
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], mAreaCode,
								mBrandPChangeCode, type, dataType);
					}
					tx_dot_area.setText(area);
					reFrush = false;
				}
			} else {
				// The success paths leave the dialog open for the handler of the request they
				// chain; only an error code closes it here.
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
	 * Reply to sentDataRequest. Both a parsed and an unparsed "200" open DotStockAreaActivity with
	 * the row-derived codes areaPCode, areaCode and areaChildCode, the brand and area trees and
	 * the current labels; only the parsed case adds the payload.
	 */
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {

			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				if (businessData != null) {
					// Stored in the field, which the unparsed branch of later replies forwards as
					// "updTime".
					updTime = businessData.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					System.out.println(String.valueOf(areaInfo) + ":areaInfo");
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
					// "brandPChangeCode" gets the same value in both branches: mChangeCode when
					// set, else mBrandPChangeCode. The tapped row's brand code is added as
					// "brandCode" only when it differs from mBrandPChangeCode.
					if (brandChangeCode.equals(mBrandPChangeCode)) {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						} else {
							intent.putExtra("brandPChangeCode",
									mBrandPChangeCode);
						}
					} else {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						} else {
							intent.putExtra("brandPChangeCode",
									mBrandPChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);
					}
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);
					intent.putExtra("title", title);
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
						} else {
							intent.putExtra("brandPChangeCode",
									mBrandPChangeCode);
						}
					} else {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						} else {
							intent.putExtra("brandPChangeCode",
									mBrandPChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);
					}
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

	/**
	 * 获取当前日期
	 */
	public DotStockVillageActivity() {

		// Runs when the activity is instantiated, before onCreate. "yyyy-M-d" has no zero padding,
		// so a fifth month gives "5", not "05"; the today button later parses the parts as
		// numbers.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The full-screen flag is set before setContentView inflates the layout.
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_dotstock);
		mContext=this;
		res = getResources();
		// Registers this instance through ActivityRemoveUtils.getInstence(); ib_stock_back later
		// calls clearActivityHistory on the same instance.
		ActivityRemoveUtils.getInstence().addActivity(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// Optional bundle; without it or without "businessData", list stays null and init shows
		// the error layout instead of rows.
		Bundle bl = intent.getBundleExtra("bundle");
		activitytime = intent.getStringExtra("time");
		if (bl != null) {
			brandInfo = (BrandInfo) bl.getSerializable("brandInfo");
			areaInfo = (AreaInfoBean) bl.getSerializable("areaInfo");
			deliveryData = (InternalInventoryInfo) bl.getSerializable("businessData");
			if (deliveryData != null) {
				updTime = deliveryData.getUpdTime();
				list = deliveryData.getArray();

			}
		}
		// The "mAudiFlag" extra fills mIschangeFlag, not mAudiFlag; mAudiFlag only tracks the
		// drill-down choice made on this screen.
		mIschangeFlag =  intent.getBooleanExtra("mAudiFlag",false);
		isSwitch =  intent.getBooleanExtra("isSwitch",false);
		mBrandAudi =intent.getStringExtra("brandAudi");
		mBrandCode =intent.getStringExtra("brandCode");
		mAreaPCode =intent.getStringExtra("areaPCode");
		mAudiSCode =intent.getStringExtra("audiSCode");
		mBrandPChangeCode =intent.getStringExtra("brandPChangeCode");
		mAreaCode =intent.getStringExtra("areaCode");
		mAreaChildCode =intent.getStringExtra("areaChildCode");
		area =intent.getStringExtra("area");
		url =intent.getStringExtra("url");
		// init calls equals on dataType, so the launcher must pass "dataType"; a missing extra
		// yields null here and overrides the "0" default.
		dataType = intent.getStringExtra("dataType");

		System.out.println(updTime + ":updTime");
		TextView owner_tv = (TextView) findViewById(R.id.stock_title);
		if (!"".equals(title)) {
			owner_tv.setText(title);
		}
		// init must follow the extras above, since it reads activitytime, updTime, list and
		// dataType; initPopupWindow builds pop, which most click branches dismiss, so it must run
		// before the first tap.
		init();
		initview();
		initPopupWindow();
		String now = getTimeNow();
		String[] s = now.split(":");
		Integer.parseInt(s[0]);
	}

	/**
	 * Wires the three selector rows (area, brand, date) to onClick.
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
	 * On a "200" response this always opens DeliveryDataAreaActivity, whether or not the data
	 * parsed, and this screen then finishes. An error code or a network failure leaves it open.
	 */
	BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				// Parsed into DeliveryDataInfo, unlike the inventory handlers, and passed on as
				// "businessData".
				DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility
						.json2BeanObject(result.getData(), DeliveryDataInfo.class);
				System.out.println(businessData + ":businessData");
				if (businessData != null) {
					// The local name shadows the field, so the field keeps its old value while the
					// extra carries the new one.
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
					intent.putExtra("mAudiFlag",mIschangeFlag);
					intent.putExtra("url",url);
					intent.putExtra("isSwitch",true);
					// Popup codes go out once an area was confirmed here; otherwise the launch
					// codes pass through unchanged.
					if(isChangeArea){
						intent.putExtra("areaPCode", regionCode);

						intent.putExtra("areaCode",villageCode);
						intent.putExtra("areaChildCode", networkCode);
					}else{
						intent.putExtra("areaPCode",mAreaPCode);

						intent.putExtra("areaCode",mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}
					intent.putExtra("area", area);

					intent.putExtra("time", activitytime);

					// CommonString.ISBIGCUSTOMERSDATA is forwarded as an extra, matching the
					// dataType sentRefrushDataRequest sends in this mode.
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);

					// After a brand confirm the confirmed abbreviation replaces the launch label.
					if(isChangeAudi){
						intent.putExtra("brandAudi", brandB);
					}else{
						intent.putExtra("brandAudi",mBrandAudi );
					}

					// mChangeCode, set by a drill-down at the "DPCA" level, wins over the launch
					// parent brand code.
					if(mChangeCode!=null){
						intent.putExtra("brandPChangeCode",mChangeCode );
					}else{
						intent.putExtra("brandPChangeCode",mBrandPChangeCode );
					}
					startActivity(intent);

				} else {

					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataAreaActivity.class);
					intent.putExtra("title", title);
					// The unparsed case forwards the field updTime, the last value this screen
					// saw.
					intent.putExtra("updTime",updTime);
					if(isChangeArea){
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", villageCode);
						intent.putExtra("areaChildCode", networkCode);
					}else{
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode",mAreaChildCode);
					}
					intent.putExtra("isSwitch",true);
					intent.putExtra("area", area);
					intent.putExtra("mAudiFlag",mIschangeFlag);
					intent.putExtra("url",url);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", activitytime);
					if(isChangeAudi){
						intent.putExtra("brandAudi", brandB);
					}else{
						intent.putExtra("brandAudi",mBrandAudi );
					}
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
					if(mChangeCode!=null){
						intent.putExtra("brandPChangeCode",mChangeCode );
					}else{
						intent.putExtra("brandPChangeCode",mBrandPChangeCode );
					}
					startActivity(intent);
				}
			} else {
				// Returning early keeps this screen open on an error code; only the "200" path
				// reaches finish.
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
				return;
			}
			dismissProgressDialog();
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
	 * This mirrors the delivery handler but targets AreaActivity and does not pass
	 * isBigCustomersData. It also finishes this screen after any 200 response.
	 */
	BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				// Parsed as BusinessData for the new orders and cue analysis modes that route
				// here.
				BusinessData businessData = (BusinessData) GsonUtility
						.json2BeanObject(result.getData(), BusinessData.class);
				System.out.println(businessData + ":businessData");
				if (businessData != null) {
					// The local variable shadows the field, as in the delivery handler.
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
					intent.putExtra("mAudiFlag",mIschangeFlag);
					intent.putExtra("url",url);
					intent.putExtra("isSwitch",true);
					// Same area choice as in the delivery handler: popup codes after an area
					// confirm, launch codes otherwise.
					if(isChangeArea){
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode",villageCode);
						intent.putExtra("areaChildCode", networkCode);
					}else{
						intent.putExtra("areaPCode",mAreaPCode);
						intent.putExtra("areaCode",mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}

					intent.putExtra("area", area);

					intent.putExtra("time", activitytime);

					if(isChangeAudi){
						intent.putExtra("brandAudi", brandB);
					}else{
						intent.putExtra("brandAudi",mBrandAudi );
					}
					if(mChangeCode!=null){
						intent.putExtra("brandPChangeCode",mChangeCode );
					}else{
						intent.putExtra("brandPChangeCode",mBrandPChangeCode );
					}
					startActivity(intent);

				} else {

					Intent intent = new Intent();
					intent.setClass(mContext, AreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime",updTime);
					if(isChangeArea){
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", villageCode);
						intent.putExtra("areaChildCode", networkCode);
					}else{
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode",mAreaChildCode);
					}
					intent.putExtra("isSwitch",true);
					intent.putExtra("area", area);
					intent.putExtra("mAudiFlag",mIschangeFlag);
					intent.putExtra("url",url);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", activitytime);
					if(isChangeAudi){
						intent.putExtra("brandAudi", brandB);
					}else{
						intent.putExtra("brandAudi",mBrandAudi );
					}
					if(mChangeCode!=null){
						intent.putExtra("brandPChangeCode",mChangeCode );
					}else{
						intent.putExtra("brandPChangeCode",mBrandPChangeCode );
					}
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
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Reply to the default refresh, the only one that updates this screen in place. Parsed data
	 * replaces list, gets a new MyAdapter and shows the rows with the new update time; unparsed
	 * data hides the rows and shows the error layout.
	 */
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(), InternalInventoryInfo.class);
				// Assigned before the null check, so after an unparsed reply deliveryData is null
				// and a distribution curve tap shows its toast.
				deliveryData = businessData;
				if (businessData != null) {
					updTime = businessData.getUpdTime();
					// Clears the previous rows before list points at the new array.
					if (list != null) {
						list.clear();
					}
					deliveryData = businessData;
					list = businessData.getArray();
					// The adapter reads the list field on each call, so it is created after list
					// is replaced.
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
				// The swipe spinner is stopped on every outcome, including a network failure.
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
	 * Called from the initializer of the time field, so it runs before the constructor body.
	 */
	private String getTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

	/**
	 * Builds pop, the action popup shown beside a tapped row. It is not focusable, so the list
	 * under it still gets touches; outside touches, a tap on its root and onTouchEvent close it.
	 */
	private void initPopupWindow() {

		view = this.getLayoutInflater().inflate(R.layout.view_popupwindow, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi=(TextView) view.findViewById(R.id.tx_audi);
		tx_area=(TextView) view.findViewById(R.id.tx_area);

		// mpopFlag and mpopAudiFlag are still false during onCreate; the row click handler sets
		// both entries' visibility again on each tap.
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
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

    /**
     * Binds the main views, shows either the launch rows or the error layout, adds the content
     * fragment and sets the tab and data type selection from the launch state.
     */
    private void init() {

        RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);

        RelativeLayout back = (RelativeLayout) findViewById(R.id.stock_back);
        back.setOnClickListener(this);

        RelativeLayout ib_stock_back = (RelativeLayout) findViewById(R.id.ib_stock_back);
        // 返回主页面
        ib_stock_back.setOnClickListener(this);

        TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
        im_distribution_curve.setOnClickListener(this);

        tv_updTime = (TextView) findViewById(R.id.tv_updTime);

        TextView stock_new_stork = (TextView) findViewById(R.id.stock_new_stork);
        stock_new_stork.setText(res.getString(R.string.dot_stock));

        /**
         * Display brand
         */
        stock_brand = (TextView) findViewById(R.id.stock_brand);

        ImageView im_site = (ImageView) findViewById(R.id.im_site);
        im_site.setImageResource(R.drawable.site_icon);
        ImageView im_brand = (ImageView) findViewById(R.id.im_brand);
        im_brand.setImageResource(R.drawable.brand_icon);

        dot_brand = (TextView) findViewById(R.id.dot_brand);
        // Shows the launch brand label; brand confirms later overwrite it.
        dot_brand.setText(mBrandAudi);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tx_dot_area = (TextView) findViewById(R.id.tx_dot_area);
        // Shows the launch area name; area confirms and brand changes overwrite it.
        tx_dot_area.setText(area);
        dot_brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dot_brand.getPaint().setAntiAlias(true);
        tx_dot_area.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tx_dot_area.getPaint().setAntiAlias(true);
        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);

        tv_time = (TextView) findViewById(R.id.tv_time);
        // Throws when the "time" extra was missing, since activitytime is null then.
        split2s = activitytime.split("-");

        tv_time.setText(activitytime);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_time.getPaint().setAntiAlias(true);

        // updTime keeps its "" default unless the launch payload carried a value.
        if (!updTime.equals("")) {
            tv_updTime.setText(updTime);
        } else {
            tv_updTime.setVisibility(View.GONE);
        }

        /**
         *    Widget for listening                                        */
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        // Swipe-to-refresh calls onRefresh, which rebuilds the request from the current picks.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        // type follows the launch mode: "2" for brand rows, "1" for area rows.
        if (mIschangeFlag) {
            type = "2";
        } else {
            type = "1";
        }
        stock_listview = (ListView) findViewById(R.id.stock_listview);
        invis = (LinearLayout) findViewById(R.id.invis);
        // MyAdapter.getCount reads list.size(), so the adapter is attached only when rows exist.
        if (list == null) {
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

        // Both preferences default to "-1", so without stored values the key becomes "-1-1".
        String userName = (String) SharedPreferencesUtils.getParam(this,
                CommonString.LOGINUSERNAME, "-1")
                + (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME,
                "-1");
        // Replaces whatever occupies layout_business with a new ContentFragment on every creation.
        Fragment contentFragment = new ContentFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("key", userName);
        contentFragment.setArguments(bundle2);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.layout_business, contentFragment).commit();

        /**
         * 0.生产 1.开票
         */

        tx_production = (TextView) findViewById(R.id.tx_production);
        tx_invoice = (TextView) findViewById(R.id.tx_invoice);

        // Any value other than "0" selects the invoice tab.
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

        // The tab row stays hidden unless the launcher set "isSwitch"; this screen's own tab is
        // then drawn in orange.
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

    /**
     * Touches that no view consumed reach here and close pop.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(event);

    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */

    @Override
    public void onClick(View v) {

        // Parsed on every tap so the date-based branches see the current activitytime; a malformed
        // activitytime makes every tap throw here.
        splits = activitytime.split("-");
        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);
        Intent intent = new Intent();
        // Clearing the tab flags before the switch makes only the tab tapped now affect the next
        // sentRefrushDataRequest.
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
                // Without data the distribution curve cannot be drawn; the toast replaces the
                // navigation.
                if (null == deliveryData) {
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro),Toast.LENGTH_LONG).show();
                    break;
                }
                // flag is false for a launch at the "DPCA" level or with mIschangeFlag set, and
                // true otherwise.
                if (mBrandPChangeCode.equals("DPCA") || mIschangeFlag) {
                    flag = false;
                } else {
                    flag = true;
                }
                intent.setClass(DotStockVillageActivity.this,
                        DistributionCurveActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("businessData", deliveryData);
                intent.putExtra("title", title);
                intent.putExtra("bundle", extras);
                intent.putExtra("activitytime", activitytime);
                intent.putExtra("area", area);
                // Label priority: picked sub-brand, then picked parent brand, then the launch
                // label.
                if (audiAbbreviation != null) {
                    intent.putExtra("brandAudi", audiAbbreviation);
                } else if (brandAbbreviation != null) {
                    intent.putExtra("brandAudi", brandAbbreviation);
                } else {
                    intent.putExtra("brandAudi", mBrandAudi);
                }
                intent.putExtra("target",
                        CommonString.INTERNALINVENTORYINFO);
                intent.putExtra("flag", flag);
                startActivity(intent);

                break;
            case R.id.tv_billing_data:
                // onRefresh runs synchronously, so the flag set here is still in place when
                // sentRefrushDataRequest reads it.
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

            case R.id.stock_back:
                pop.dismiss();
                finish();
                break;
            // Resets to the fixed "QG" query at the "DPCA" level with type "2", which switches
            // rows to brand mode once sentRefrushDataRequest runs. The tab flags were just
            // cleared, so the request goes to the default inventory request.
            case R.id.ib_stock_back:
                // 返回主页面
                type = "2";
                mBrandPChangeCode = "DPCA";
                stock_brand.setText(getResources().getString(R.string.brand));
                sentRefrushDataRequest(CommonString.USER_ID,
                        CommonString.LG_PARAM,
                        (splits[0] + splits[1] + splits[2]), "QG", mBrandPChangeCode, type, dataType);

                area = res.getString(R.string.unified_national_price);
                tx_dot_area.setText(res.getString(R.string.unified_national_price));
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            // The first tap builds a calendar popup. After a date was applied, timePop is reshown
            // with a fresh adapter at offset 0 and the last tapped cell highlighted; otherwise a
            // new popup is built.
            case R.id.stock_time:
                pop.dismiss();
                // 时间选择器
                if (timePop == null) {
                    new PopupWindows(this, v);

                } else if (ischang) {
                    // Both offsets return to the month of activitytime, which year_c and month_c
                    // hold after the parse above.
                    jumpMonth = 0;
                    jumpYear = 0;
                    calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
                    timePop.setFocusable(true);
                    timePop.setOutsideTouchable(true);

                    timePop.showAtLocation(v, Gravity.CENTER, 0, 0);
                    // Reapplies the cell remembered from the last day tap; the adapter is notified
                    // after the popup is shown.
                    calV.setSelectItem(mSelectNum);
                    calV.setIschange("11");
                    calV.notifyDataSetChanged();
                } else {
                    new PopupWindows(this, v);
                }

                System.out.println("选择时间");
                break;
            case R.id.stock_area:
                System.out.println("区域选择");
                pop.dismiss();
                // At the "DPCA" level the area popup is not offered.
                if (mBrandPChangeCode.equals("DPCA"))
                    break;
                showAreaPopupWindow(v);
                break;
            // Switching the data type keeps every other pick and reloads through refresh, which
            // sends the new dataType.
            case R.id.tx_production:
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
                System.out.println("车系选择");
                pop.dismiss();
                showAudiPopupWindow(v);
                break;
            // Drill-down by brand for the tapped row. At the "DPCA" level the brand's areas are
            // fetched first and volleyAreaResponseContent then sends the drill-down with type "2";
            // otherwise the drill-down goes out at once.
            case R.id.tx_audi:
                System.out.println("按车系下钻");
                pop.dismiss();
                mAudiFlag = true;
                showProgressDialog();
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode,
                            CommonString.LG_PARAM);
                    areaPCode = "";
                } else {
                    // The row's child code is preferred; the row click handler empties it when the
                    // row is region level.
                    if (areaChildCode != null && !(areaChildCode.equals(""))) {
                        sentDataRequest(
                                CommonString.USER_ID,
                                CommonString.LG_PARAM,
                                (splits[0] + splits[1] + splits[2]),
                                areaChildCode, brandChangeCode, "2", dataType);
                    } else {
                        sentDataRequest(
                                CommonString.USER_ID,
                                CommonString.LG_PARAM,
                                (splits[0] + splits[1] + splits[2]),
                                areaCode, brandChangeCode, "2", dataType);
                    }
                }
                break;

            // Drill-down by area, the same flow with type "1".
            case R.id.tx_area:
                pop.dismiss();
                mAudiFlag = false;
                showProgressDialog();
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode,
                            CommonString.LG_PARAM);
                    areaPCode = "";

                    // Keeps the abbreviation of the last top-level brand whose code matches the
                    // row's brand.
                    for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                        if (brandInfo.getBrandList().get(i).getBrandCode()
                                .equals(brandChangeCode)) {
                            brandAudi = brandInfo.getBrandList().get(i)
                                    .getBrandAbbreviation();
                        }
                    }
                } else {
                    if (areaChildCode != null && !(areaChildCode.equals(""))) {
                        sentDataRequest(
                                CommonString.USER_ID,
                                CommonString.LG_PARAM,
                                (splits[0] + splits[1] + splits[2]),
                                areaChildCode, brandChangeCode, "1", dataType);
                    } else {
                        sentDataRequest(
                                CommonString.USER_ID,
                                CommonString.LG_PARAM,
                                (splits[0] + splits[1] + splits[2]),
                                areaCode, brandChangeCode, "1", dataType);
                    }
                }
                System.out.println("按区域下钻");
                break;
            // Month trend for the tapped row with type "4"; sendMonthTendencyChartdata shows the
            // progress dialog itself.
            case R.id.tx_month_tendency_chart:
                pop.dismiss();
                System.out.println("趋势图");
                if (areaChildCode != null && !(areaChildCode.equals(""))) {
                    sendMonthTendencyChartdata(
                            CommonString.USER_ID,
                            CommonString.LG_PARAM,
                            (splits[0] + splits[1] + splits[2])
                            , areaChildCode, brandChangeCode, "4", dataType);

                } else {

                    sendMonthTendencyChartdata(
                            CommonString.USER_ID,
                            CommonString.LG_PARAM,
                            (splits[0] + splits[1] + splits[2]),
                            areaCode, brandChangeCode, "4", dataType);
                }

                break;
            // Trend chart for the tapped row with type "3", using the child code when the row has
            // one.
            case R.id.tx_tendency_chart:
                pop.dismiss();
                showProgressDialog();
                if (areaChildCode == null || (areaChildCode.equals(""))) {

                    sendTendencyChartdata(
                            CommonString.USER_ID,
                            CommonString.LG_PARAM,
                            (splits[0] + splits[1] + splits[2])
                            , areaCode, brandChangeCode, "3", dataType);
                } else {
                    sendTendencyChartdata(
                            CommonString.USER_ID,
                            CommonString.LG_PARAM,
                            (splits[0] + splits[1] + splits[2])
                            , areaChildCode, brandChangeCode, "3", dataType);
                }
                System.out.println("趋势图");
                break;
            default:
                break;
        }
    }

    /**
     * 发送区域的趋势图
     *
     * @param userId
     * @param lgParam
     * @param date
     * @param area
     * @param brand
     * @param type
     * @param dataType
     */
    private void sendTendencyChartdata(String userId, LgParamBean lgParam,
                                       String date, String area, String brand,
                                       String type, String dataType) {

        // Same seven parameters as the other data requests; the reply goes to
        // volleyBillingChartdataResponseContent.
        Map<String, String> partams = new HashMap<String, String>();
        partams.put("userId", userId);
        partams.put("lgParam", lgParam.getLgParam());
        partams.put("date", date);
        partams.put("area", area);
        partams.put("brand", brand);
        partams.put("type", type);
        partams.put("dataType", dataType);
        SentRequest sentRequest = new SentRequest(
                volleyBillingChartdataResponseContent,
                "https://api.example/oapp/business/getPointInventory",
                partams);
        sentRequest.send();

    }

	/**
	 * @param v
	 *            二级品牌弹出图形
	 */
	private void showAudiPopupWindow(View v) {
		
		// Builds and shows the two-column brand picker. The left column lists parent brands and
		// the right column sub-brands; taps store audiCode, audiSCode and the abbreviations, and
		// the confirm button turns them into a refresh or a new area fetch.
		audinum = 0;
		audiIndex = 0;
		// Placeholder entries are made through the bean's inner classes; both carry an empty code.
		BrandInfo brandInfox = new BrandInfo();
		final Brand brand = brandInfox.new Brand();

		final BrandChild brandChild = brand.new BrandChild();
		brandChild.setBrandAbbreviation(res.getString(R.string.DPCA));
		brandChild.setBrandCode("");
		
		final BrandChild brandChildx = brand.new BrandChild();
		brandChildx.setBrandAbbreviation(res.getString(R.string.all_complete));
		brandChildx.setBrandCode("");
		
		
		if (brandList != null) {
			brandList.clear();
			brandList.add(brandChild);
			// Expects brandInfo to hold at least one brand; its first entry's children form the
			// left column.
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

		View audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow,
				null);
		audiPop = new PopupWindow(audiView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		audiPop.setFocusable(true);
		audiPop.setOutsideTouchable(true);
		audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);

		final ListView lv_brand = (ListView) audiView
				.findViewById(R.id.lv_brand);

		lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);
		System.out.println(mBrandPChangeCode + ":mBrandPChangeCode");

		// First opening without a left-column pick on this screen: preselect from the launch
		// codes.
		if ((audiCode == null) && (mBrandPChangeCode != null)
				&& !(mBrandPChangeCode.equals(""))) {
			// At the "DPCA" level the launch brand code locates both the left entry and, in area
			// mode, the sub-brand list.
			if (mBrandPChangeCode.equals("DPCA")) {
				for (int i = 0; i < brandList.size(); i++) {
					if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
						audiIndex = i;
						for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
							if (childBrandlist != null && mBrandCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
								 
								childBrandlist.clear();
								childBrandlist.add(brandChildx);
								// Sub-brands are listed only in area mode; in brand mode the right
								// column keeps just the "all" entry.
								if (!mIschangeFlag) {
									if (!mBrandCode.equals("DPCA")) {
										childBrandlist.addAll(brandInfo.getBrandList().get(j)
												.getBrandChild());
									}
								 
									if (mAudiSCode != null
											&& !mAudiSCode.equals("")) {
										// When codes repeat, the last match wins the highlight.
										for (int k = 0; k < childBrandlist
												.size(); k++) {
											if (mAudiSCode
													.equals(childBrandlist.get(k)
															.getBrandCode())) {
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
				// Otherwise the launch parent brand selects the sub-brand list, and the sub-brand
				// highlight comes from audiSCode or, failing that, mBrandCode.
				for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
					if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i)
							.getBrandCode())) {
						audiIndex = i;
						if (childBrandlist != null) {
							childBrandlist.clear();
							childBrandlist.add(brandChildx);
							if (!mIschangeFlag) {
							if (!mBrandPChangeCode.equals("DPCA")) {
									childBrandlist.addAll(brandInfo
											.getBrandList().get(i).getBrandChild());
								}
								if ((audiSCode != null) && !(audiSCode.equals(""))) {
									for (int j = 0; j < childBrandlist.size(); j++) {
										if (audiSCode.equals(childBrandlist
												.get(j).getBrandCode())) {
											audinum = j;
										}
									}
								} else if ((mBrandCode != null)
										&& !(mBrandCode.equals(""))) {
									for (int j = 0; j < childBrandlist.size(); j++) {
										if (mBrandCode.equals(childBrandlist
												.get(j).getBrandCode())) {
									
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

		// After a pick on this screen, rebuild the right column for mBrandPChangeCode, which the
		// confirm set to audiCode, and highlight audiSCode.
		if (audiCode != null) {
			for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
				if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i)
						.getBrandCode())) {
					audiIndex = i;
					if (childBrandlist != null) {
						childBrandlist.clear();
						childBrandlist.add(brandChildx);
						if (!mIschangeFlag) {

							if (!mBrandPChangeCode.equals("DPCA")) {
							
								childBrandlist.addAll(brandInfo.getBrandList()
										.get(i).getBrandChild());
							}
							if ((audiSCode != null) && !(audiSCode.equals(""))) {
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
		// New adapters on each opening; the highlight indexes computed above are applied before
		// the lists draw.
		lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
		lv_audi.setAdapter(lv_brandAreaAdapter);
		lv_brandAreaAdapter.setSelectPosition(audinum);
		lv_brandAreaAdapter.notifyDataSetChanged();
		brandAdapter = new AudiAdapter(brandList, mContext);
		lv_brand.setAdapter(brandAdapter);
		brandAdapter.setSelectPosition(audiIndex);
		brandAdapter.notifyDataSetChanged();

		TextView audi_sure = (TextView) audiView
				.findViewById(R.id.tx_audi_sure);
		TextView audi_cancel = (TextView) audiView
				.findViewById(R.id.tx_audi_cancel);	

		// A left tap discards any sub-brand pick. The placeholder row leaves only "all" on the
		// right and takes the first brand tree entry as audiCode; any other row takes its own code
		// and, in area mode, its children as the right column.
		lv_brand.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				audiSCode = "";
				audiAbbreviation = null;
				if (position == 0) {
				
					if (childBrandlist != null) {
						childBrandlist.clear();
						 
						childBrandlist.add(brandChildx);
						 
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
						for (final Brand brand : brandInfo.getBrandList()) {
							// Only a top-level brand with the same code refills the right column;
							// otherwise the previous right column stays.
							if (audiCode.equals(brand.getBrandCode())) {
								if (childBrandlist != null) {
									childBrandlist.clear();
									childBrandlist.add(brandChildx);
									childBrandlist.addAll(brand.getBrandChild());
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
		// The right column answers taps only in area mode.
		if (!mIschangeFlag) {
			lv_audi.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					audiAbbreviation = null;
					// The "all" entry stands for the parent brand itself: audiSCode becomes
					// mBrandPChangeCode when no left pick was made, else audiCode.
					if (position == 0) {
						audiSCode = "";
						if (audiCode == null) {
				
							audiSCode = mBrandPChangeCode;
		
							for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
								if (audiSCode.equals(brandInfo.getBrandList()
										.get(i).getBrandCode())) {
									audiAbbreviation = brandInfo.getBrandList()
											.get(i).getBrandAbbreviation();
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
						audiAbbreviation = childBrandlist.get(position)
								.getBrandAbbreviation();
						lv_brandAreaAdapter.setSelectPosition(position);
						lv_brandAreaAdapter.notifyDataSetChanged();

					}

				

				}
			});
		}

		// Confirm has three outcomes. A new parent brand without a sub-brand sets reFrush and
		// fetches its areas; a sub-brand pick refreshes in place or fetches areas for a new
		// parent; a "DPCA" pick sends the fixed "QG" query.
		audi_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//点击品牌出现弹框，点击确定不切换品牌不刷新
				if (audiSCode.equals("")) {
					if ((audiCode != null) && !(audiCode.equals(mBrandPChangeCode)) && !audiCode.equals("DPCA")) {
						 
						showProgressDialog();
						reFrush = true;
						mBrandPChangeCode = audiCode;
						sendArea(CommonString.USER_ID,
								mBrandPChangeCode, CommonString.LG_PARAM);
						
						if (audiAbbreviation != null) {
							brandB = audiAbbreviation;
							dot_brand.setText(audiAbbreviation);
						} else {
							brandB = brandAbbreviation;
							dot_brand.setText(brandAbbreviation);
						}
					}
				} else if (audiCode == null || !audiCode.equals("DPCA")) {
			
					showProgressDialog();
					// A different parent brand needs its area list first;
					// volleyAreaResponseContent then refreshes with the sub-brand.
					if ((audiCode != null) && !(audiCode.equals(mBrandPChangeCode)) && !audiCode.equals("DPCA")) {
			
						reFrush = true;
					
						mBrandPChangeCode = audiCode;
						
						sendArea(CommonString.USER_ID,
								mBrandPChangeCode, CommonString.LG_PARAM);
						
					} else if ((mAreaChildCode != null)
							&& !mAreaChildCode.equals("")) {
						
						// The area popup pick is preferred; otherwise the launch child code, or
						// the launch area code when the child code is empty.
						if (changeAreaCode != null) {
							
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode,
									type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaChildCode, audiSCode, type,
									dataType);
						}
					} else {
						if (changeAreaCode != null) {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode,
									type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, audiSCode, type,
									dataType);
						}
					}
					if (audiAbbreviation != null) {
						brandB = audiAbbreviation;
						dot_brand.setText(audiAbbreviation);
					} else {
						brandB = brandAbbreviation;
						dot_brand.setText(brandAbbreviation);
					}

				}
				// 选择DPCA时按全国范围刷新品牌数据
				if ((audiCode != null) && audiCode.equals("DPCA")) {
					
					showProgressDialog();
					 
					mBrandPChangeCode = audiCode;
				
					type = "2";
					stock_brand.setText(getResources().getString(R.string.brand));
				
					sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2],
							"QG", mBrandPChangeCode, "2", dataType);
					area = res.getString(R.string.unified_national_price);
					tx_dot_area.setText(res
							.getString(R.string.unified_national_price));
					if (audiAbbreviation != null) {
						brandB = audiAbbreviation;
						dot_brand.setText(audiAbbreviation);
					} else {
						brandB = brandAbbreviation;
						dot_brand.setText(brandAbbreviation);
					}

				}
				// Set even when nothing was sent, so later refreshes follow the brand picks.
				isChangeAudi = true;
				audiPop.dismiss();
			}
		});

		audi_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				audiPop.dismiss();
			}
		});

		audiView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				audiPop.dismiss();
			}
		});
	}

    /**
     * 显示地区选择popupwindow
     */
    private void showAreaPopupWindow(View v) {
        // Builds and shows the three-column area picker and restores the highlights. Launch codes
        // decide the highlights on the first opening; picks from earlier openings, kept in
        // regionCode, villageCode and networkCode, take over afterwards.
        index= 0;
        num= 0;
        amount = 0;
        networkNum = 0;
        // Expects areaInfo to hold at least one entry; its first entry's children are the regions.
        final ArrayList<AreaChild> areaChild = areaInfo.getAreaList().get(0)
                .getAreaChild();
        AreaInfoBean areaInfoBean=new AreaInfoBean();
        AreaList  areaList= areaInfoBean.new AreaList();
        // Leading "nationwide" entry of the region list
        final AreaChild nationalChild = areaList.new AreaChild();
        // Both leading entries carry "9999", so a saved "9999" code matches index 0 in any column.
        nationalChild.setAreaAbbreviation(res.getString(R.string.unified_national_price));
        nationalChild.setAreaCode("9999");

        // Leading "all" entry of the village and network lists
        final AreaChild allChild = areaList.new AreaChild();
        allChild.setAreaAbbreviation(res.getString(R.string.all_complete));
        allChild.setAreaCode("9999");
        if (regionList != null) {
            regionList.clear();
            regionList.add(0,nationalChild);
            regionList.addAll(areaChild);
        } else {
            regionList.add(0,nationalChild);
            regionList.addAll(areaChild);
        }
        if(villagearrayList!=null){
            villagearrayList.clear();
            villagearrayList.add(0, allChild);
        }else{
            villagearrayList.add(0, allChild);

        }

        if(lvNetworkarrayList!=null){
            lvNetworkarrayList.clear();
            lvNetworkarrayList.add(0, allChild);

        }else{
            lvNetworkarrayList.add(0, allChild);

        }
        final ArrayList<String> allList=new ArrayList<String>();
        allList.add(res.getString(R.string.all_complete));
        System.out.println(allList.get(0)+":allList");

        getWindowManager().getDefaultDisplay()
                .getHeight();
        getWindowManager().getDefaultDisplay()
                .getWidth();
        View spinner;
        LayoutInflater inflater = getLayoutInflater();
        spinner = inflater.inflate(R.layout.area_popupwindow, null);
        areaPop = new PopupWindow(spinner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        areaPop.setFocusable(true);
        areaPop.setOutsideTouchable(true);
        areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);

        lvRegion = (ListView) spinner.findViewById(R.id.region);
        lvVillage = (ListView) spinner.findViewById(R.id.village);
        lvNetwork = (ListView) spinner.findViewById(R.id.network);

        TextView tx_sure = (TextView) spinner.findViewById(R.id.tx_sure);
        TextView tx_cancel = (TextView) spinner.findViewById(R.id.tx_cancel);

        lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
        new AreaAllAdapter(allList, mContext);


        // No popup pick yet and the launch carried a parent code.
        if (mAreaPCode!=null&&!mAreaPCode.equals("")&&regionCode.equals("")&&villageCode.equals("")) {
            // With parent "QG", mAreaCode names the region and mAreaChildCode the village;
            // otherwise mAreaPCode names the region and mAreaCode the village.
            if (mAreaPCode.equals("QG")) {
                for (int r = 0; r < regionList.size(); r++) {
                    if (mAreaCode!=null&&mAreaCode.equals(regionList.get(r).getAreaCode())) {
                        index = r;
                        for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
                            if (mAreaCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
                                if(villagearrayList!=null){
                                    villagearrayList.clear();
                                    villagearrayList.add(0, allChild);
                                    villagearrayList.addAll(areaInfo.getAreaList().get(i).getAreaChild());
                                    for (int k = 0; k < villagearrayList.size(); k++) {
                                        if (mAreaChildCode!=null&&mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
                                            num = k;
                                            // Network entries are loaded only in brand mode.
                                            if(mIschangeFlag){
                                                for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
                                                    if (mAreaChildCode.equals(areaInfo.getAreaList().get(f).getAreaCode())) {
                                                        if(lvNetworkarrayList!=null){
                                                            lvNetworkarrayList.clear();
                                                            lvNetworkarrayList.add(0, allChild);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
                                                        }else{
                                                            lvNetworkarrayList.add(0, allChild);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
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
                for (int r = 0; r < regionList.size(); r++) {
                    if (mAreaCode!=null&&mAreaPCode.equals(regionList.get(r).getAreaCode())) {
                        index = r;// 设置被选中Item的position
                        for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
                            if (mAreaPCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
                                if(villagearrayList!=null){
                                    villagearrayList.clear();
                                    villagearrayList.add(0, allChild);
                                    villagearrayList.addAll(areaInfo.getAreaList().get(i).getAreaChild());
                                    for (int k = 0; k < villagearrayList.size(); k++) {
                                        if (mAreaCode!=null&&mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
                                            num = k;// 设置被选中Item的position
                                            if(mIschangeFlag){
                                                for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
                                                    if (mAreaCode.equals(areaInfo.getAreaList().get(f).getAreaCode())) {
                                                        if(lvNetworkarrayList!=null){
                                                            lvNetworkarrayList.clear();
                                                            lvNetworkarrayList.add(0, allChild);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());

                                                        }else{
                                                            lvNetworkarrayList.add(0, allChild);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
                                                        }

                                                    }
                                                    // A saved network pick wins; otherwise the launch
                                                    // child code is highlighted.
                                                    for (int i1 = 0; i1 < lvNetworkarrayList.size(); i1++) {
                                                        if(networkCode!=null&&!networkCode.equals("")){
                                                            if(networkCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                                networkNum = i1;
                                                            }
                                                        }else{
                                                            if(mAreaChildCode!=null&&mAreaChildCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                                networkNum = i1;
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                        // A saved village pick overrides the launch village
                                        // highlight.
                                        if(villageCode!=null&&!villageCode.equals("")){
                                            if(villageCode.equals(villagearrayList.get(k).getAreaCode())){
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
            // Popup picks exist or there is no parent code: mAreaCode is tried as a region first,
            // then mAreaPCode.
            System.out.println(mAreaCode+":mAreaCode");
            for (int i = 0; i < regionList.size(); i++) {
                if (mAreaCode!=null&&mAreaCode.equals(regionList.get(i).getAreaCode())) {
                    index=i;// 设置被选中Item的position

                    for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                        if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
                            if(villagearrayList!=null){
                                villagearrayList.clear();
                                villagearrayList.add(0, allChild);
                                villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                for (int k = 0; k < villagearrayList.size(); k++) {
                                    if (mAreaChildCode!=null&&mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
                                        num = k; // 设置被选中Item的position
                                        if(mIschangeFlag){
                                            for (int k1 = 0; k1 < areaInfo.getAreaList().size(); k1++) {
                                                if (mAreaCode.equals(areaInfo.getAreaList().get(k1).getAreaCode())) {
                                                    if(lvNetworkarrayList!=null){
                                                        lvNetworkarrayList.clear();
                                                        lvNetworkarrayList.add(0, allChild);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k1).getAreaChild());
                                                        for (int i1 = 0; i1 < lvNetworkarrayList.size(); i1++) {
                                                            if(mAreaChildCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                                amount = i1;
                                                            }
                                                        }
                                                    }else{
                                                        lvNetworkarrayList.add(0, allChild);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k1).getAreaChild());
                                                    }
                                                }
                                                for (int i1 = 0; i1 < lvNetworkarrayList.size(); i1++) {
                                                    if(networkCode!=null&&!networkCode.equals("")){
                                                        if(networkCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                            networkNum = i1;
                                                        }
                                                    }else{
                                                        if(mAreaChildCode!=null&&mAreaChildCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                            networkNum = i1;
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    if(villageCode!=null&&!villageCode.equals("")){
                                        if(villageCode.equals(villagearrayList.get(k).getAreaCode())){
                                            num = k;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if(mAreaCode!=null&&mAreaPCode!=null&&mAreaPCode.equals(regionList.get(i).getAreaCode())){
                    // mAreaCode is not a region but its parent is, so mAreaCode is matched in the
                    // village column.
                    index=i;
                    for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                        if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
                            if(villagearrayList!=null){
                                villagearrayList.clear();
                                villagearrayList.add(0, allChild);
                                villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                for (int k = 0; k < villagearrayList.size(); k++) {
                                    if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
                                        num = k;// 设置被选中Item的position
                                        if(mIschangeFlag){
                                            for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
                                                if (mAreaCode.equals(areaInfo.getAreaList().get(f).getAreaCode())) {
                                                    if(lvNetworkarrayList!=null){
                                                        lvNetworkarrayList.clear();
                                                        lvNetworkarrayList.add(0, allChild);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());

                                                    }else{
                                                        lvNetworkarrayList.add(0, allChild);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
                                                    }

                                                }
                                                for (int i1 = 0; i1 < lvNetworkarrayList.size(); i1++) {
                                                    if(networkCode!=null&&!networkCode.equals("")){
                                                        if(networkCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                            networkNum = i1;
                                                        }
                                                    }else{
                                                        if(mAreaChildCode!=null&&mAreaChildCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                            networkNum = i1;
                                                        }
                                                    }

                                                }
                                            }

                                        }

                                    }
                                    if(villageCode!=null&&!villageCode.equals("")){
                                        if(villageCode.equals(villagearrayList.get(k).getAreaCode())){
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




        // A saved region pick overrides everything above: the village column is rebuilt for it and
        // the saved village and network picks are highlighted.
        if(!regionCode.equals("")){
            for (int i = 0; i < regionList.size(); i++) {
                if (regionCode.equals(regionList.get(i).getAreaCode())) {
                    index = i;
                    for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                        if (regionCode.equals(areaInfo.getAreaList().get(j)
                                .getAreaCode())) {
                            if(villagearrayList!=null){
                                villagearrayList.clear();
                                villagearrayList.add(0, allChild);
                                villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                if(!villageCode.equals("")){
                                    for (int k = 0; k < villagearrayList.size(); k++) {
                                        if (villageCode.equals(villagearrayList.get(k).getAreaCode())) {
                                            num = k;// 设置被选中Item的position

                                            if(mIschangeFlag){
                                                for (int k1 = 0; k1 < areaInfo.getAreaList().size(); k1++) {
                                                    if (villageCode.equals(areaInfo.getAreaList().get(k1).getAreaCode())) {
                                                        if(lvNetworkarrayList!=null){
                                                            lvNetworkarrayList.clear();
                                                            lvNetworkarrayList.add(0, allChild);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k1).getAreaChild());

                                                        }else{
                                                            lvNetworkarrayList.add(0, allChild);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k1).getAreaChild());

                                                        }
                                                        for (int i1 = 0; i1 < lvNetworkarrayList.size(); i1++) {
                                                            if(networkCode!=null&&networkCode.equals(lvNetworkarrayList.get(i1).getAreaCode())){
                                                                networkNum = i1;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                };
                            }else{
                                villagearrayList.add(0, allChild);
                                villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                            }
                        }
                    }
                }
            }
        }


        lvRegionAreaAdapter.setSelectPosition(index);
        lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
        // The adapter highlights index 0 by default, so skipping the call for 0 gives the same
        // highlight.
        if(num!=0){
            System.out.println(num+":num");
            lvVillageAreaAdapter.setSelectPosition(num);
            lvVillageAreaAdapter.notifyDataSetChanged();
        }
        lvVillage.setAdapter(lvVillageAreaAdapter);

        lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
        lvNetworkAreaAdapter.setSelectPosition(networkNum);
        lvNetwork.setAdapter(lvNetworkAreaAdapter);


        lvRegion.setAdapter(lvRegionAreaAdapter);


        lvRegionAreaAdapter.notifyDataSetChanged();
        // Picking a region discards lower picks: village and network codes become "9999" and their
        // names empty.
        lvRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                villageArea ="";
                networkArea="";
                villageCode = "9999";
                networkCode = "9999";

                // The nationwide entry empties both lower columns except for "all".
                if (position==0) {

                    if (villagearrayList!=null) {
                        villagearrayList.clear();
                        villagearrayList.add(allChild);
                        lvVillageAreaAdapter = new AreaAdapter(
                                villagearrayList, mContext);
                        lvVillage.setAdapter(lvVillageAreaAdapter);
                        lvVillageAreaAdapter
                                .notifyDataSetChanged();
                    }
                    if(lvNetworkarrayList!=null){
                        lvNetworkarrayList.clear();
                        lvNetworkarrayList.add(0, allChild);
                        lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                        lvNetwork.setAdapter(lvNetworkAreaAdapter);
                        lvNetworkAreaAdapter
                                .notifyDataSetChanged();
                    }
                    regionCode = "9999";
                    regionArea = "全国";
                    lvRegionAreaAdapter.setSelectPosition(position);
                    lvRegionAreaAdapter.notifyDataSetChanged();
                } else {
                    System.out.println(position+":position333333333333333333333");
                    // getItemId returns the position, so this is regionList.get(position).
                    region = regionList.get((int) parent.getAdapter()
                            .getItemId(position));
                    regionCode = region.getAreaCode();
                    regionArea = region.getAreaAbbreviation();
                    System.out.println(regionCode+":regionCode");
                    for (AreaList arealist : areaInfo.getAreaList()) {
                        System.out.println(arealist.getAreaCode()+":arealist.getAreaCode()");
                        if (regionCode.equals(arealist.getAreaCode())) {
                            if (villagearrayList!=null) {
                                villagearrayList.clear();
                                System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()11111111");
                                villagearrayList.add(0, allChild);
                                villagearrayList.addAll(arealist.getAreaChild());
                            } else {
                                System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()2222222");
                                villagearrayList.add(0, allChild);
                                villagearrayList.addAll(arealist.getAreaChild());
                            }
                        }
                    }
                    System.out.println(String.valueOf(villagearrayList)+":villagearrayList");
                    lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
                    lvVillage.setAdapter(lvVillageAreaAdapter);
                    lvVillageAreaAdapter
                            .notifyDataSetChanged();
                    if(lvNetworkarrayList!=null){
                        lvNetworkarrayList.clear();
                        lvNetworkarrayList.add(0, allChild);

                    }else{
                        lvNetworkarrayList.add(0, allChild);

                    }

                    lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                    lvNetwork.setAdapter(lvNetworkAreaAdapter);
                    lvNetworkAreaAdapter
                            .notifyDataSetChanged();
                    lvRegionAreaAdapter.setSelectPosition(position);
                    lvRegionAreaAdapter.notifyDataSetChanged();
                }

            }
        });
        // Picking a village resets the network pick.
        lvVillage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                networkArea="";
                networkCode = "9999";
                if (position==0) {

                    // "all" before any region pick in this session: the region is derived from the
                    // launch codes by the same "QG" rule used for highlights, and its name comes
                    // from the area list.
                    if("".equals(regionCode)){
                        if(mAreaPCode.equals("QG")){
                            regionCode=mAreaCode;

                        }else{
                            regionCode=mAreaPCode;

                        }
                        for (AreaList arealist : areaInfo.getAreaList()) {
                            if (regionCode.equals(arealist.getAreaCode())) {
                                regionArea =arealist.getAreaAbbreviation();
                            }
                        }
                    }

                    if(lvNetworkarrayList!=null){
                        lvNetworkarrayList.clear();
                        lvNetworkarrayList.add(0, allChild);
                        lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                        lvNetwork.setAdapter(lvNetworkAreaAdapter);
                        lvNetworkAreaAdapter
                                .notifyDataSetChanged();
                    }

                    villageCode = "9999";
                    // The village label falls back to the region name, so confirming "all" shows
                    // the region.
                    villageArea = regionArea;
                    lvVillageAreaAdapter.setSelectPosition(position);
                    lvVillageAreaAdapter.notifyDataSetChanged();
                } else {
                    num =position;
                    village = villagearrayList.get((int) parent.getAdapter()
                            .getItemId(position));
                    villageCode = village.getAreaCode();
                    villageArea =village.getAreaAbbreviation();
                    // The village's own entry in the area list supplies the network column, in
                    // brand mode only.
                    if(mIschangeFlag){
                        for (AreaList arealist : areaInfo.getAreaList()) {
                            if (villageCode.equals(arealist.getAreaCode())) {
                                if(lvNetworkarrayList!=null){
                                    lvNetworkarrayList.clear();
                                    lvNetworkarrayList.add(0, allChild);
                                    lvNetworkarrayList.addAll(arealist.getAreaChild());
                                }else{
                                    lvNetworkarrayList.add(0, allChild);
                                    lvNetworkarrayList.addAll(arealist.getAreaChild());
                                }

                            }
                        }
                    }


                    lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                    lvNetwork.setAdapter(lvNetworkAreaAdapter);
                    lvNetworkAreaAdapter
                            .notifyDataSetChanged();
                    lvVillageAreaAdapter.setSelectPosition(position);
                    lvVillageAreaAdapter.notifyDataSetChanged();
                }

            }
        });

        if(mIschangeFlag){
            lvNetwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // "all" in the network column: without a village pick the launch area becomes
                    // the village; with one, networkCode takes the village code so confirm queries
                    // the village.
                    if (position==0) {
                        if("".equals(villageCode)){
                            villageCode=mAreaCode;
                            for (AreaList arealist : areaInfo.getAreaList()) {
                                if (villageCode.equals(arealist.getAreaCode())) {
                                    villageArea =arealist.getAreaAbbreviation();
                                }
                            }
                        }else{
                            networkCode = villageCode;
                            for (AreaList arealist : areaInfo.getAreaList()) {
                                if (villageCode.equals(arealist.getAreaCode())) {
                                    networkArea =arealist.getAreaAbbreviation();
                                }
                            }
                        }

                        lvNetworkAreaAdapter.setSelectPosition(position);
                        lvNetworkAreaAdapter.notifyDataSetChanged();
                    } else {
                        network = lvNetworkarrayList.get((int) parent.getAdapter()
                                .getItemId(position));
                        networkCode = network.getAreaCode();
                        networkArea =network.getAreaAbbreviation();

                        lvNetworkAreaAdapter.setSelectPosition(position);
                        lvNetworkAreaAdapter.notifyDataSetChanged();
                    }

                }
            });
        }

        tx_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                areaPop.dismiss();
                // Worked example: region "R1", village "9999", network "9999" give "R1"; all three
                // "9999" give "QG"; a network code overrides both upper levels. With nothing
                // picked the result is the empty regionCode.
                if(networkCode.equals("")){
                    if(villageCode.equals("")){

                        if(regionCode.equals("9999")){
                            changeAreaCode ="QG";
                        }else{
                            changeAreaCode =regionCode;
                        }
                    }else{
                        if(villageCode.equals("9999")){

                            if(regionCode.equals("9999")){
                                changeAreaCode ="QG";
                            }else{
                                changeAreaCode =regionCode;
                            }
                        }else{
                            changeAreaCode =villageCode;
                        }
                    }

                }else{
                    if(networkCode.equals("9999")){

                        if(villageCode.equals("9999")){

                            if(regionCode.equals("9999")){
                                changeAreaCode ="QG";
                            }else{
                                changeAreaCode =regionCode;
                            }
                        }else{
                            changeAreaCode =villageCode;
                        }
                    }else{
                        changeAreaCode =networkCode;
                    }

                }



                // An empty changeAreaCode means no usable choice was made. The label is left as it
                // is and no request is sent, but the popup and the progress dialog are dismissed.
                if (changeAreaCode.equals("")) {
                    dismissProgressDialog();
                }
                if (!changeAreaCode.equals("")) {

                    // The label comes from the deepest non-empty name, else the first area list
                    // entry's name.
                    if (networkArea.equals("")) {
                        if (villageArea.equals("")) {
                            if (regionArea.equals("")) {
                                area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
                            } else {
                                area =regionArea;
                            }
                        } else {
                            area=villageArea;
                        }
                    } else {
                        area=networkArea;
                    }
                    tx_dot_area.setText(area);

                    isChangeArea =true;
                    // Brand for the request: with a launch brand code, the sub-brand if picked,
                    // else audiCode or mBrandCode; without one, the sub-brand or
                    // mBrandPChangeCode.
                    if (mBrandCode!=null){
                        showProgressDialog();
                        if(audiCode!=null){
                            if(audiSCode.equals("")){
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], changeAreaCode, audiCode, type, dataType);


                            }else{
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);

                            }

                        }else{
                            if(audiSCode.equals("")){
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type, dataType);
                            }else{
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);

                            }

                        }

                    }else{
                        showProgressDialog();
                        if(audiSCode.equals("")){
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                    splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                        }else{
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                    splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                        }



                    }
                }

            }
        });

        tx_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPop.dismiss();
            }
        });
        spinner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPop.dismiss();
            }
        });

    }

    /**
     * Month trend request; its reply goes to volleyChartdataResponseContent, which opens the
     * chart.
     */
    private void sendMonthTendencyChartdata(String userid, LgParamBean lgParam, String date, String area, String brand, String type, String dataType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userid);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        params.put("dataType", dataType);
        SentRequest sq = new SentRequest(volleyChartdataResponseContent, "https://office.example/mobile/business/getPointInventory", params);
        showProgressDialog();
        sq.send();
    }

    /**
     * Called by the swipe layout and by the tab taps.
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Fetches the area tree for one brand; volleyAreaResponseContent decides from reFrush whether
     * a drill-down or a refresh follows.
     */
    private void sendArea(String userid, String brand, LgParamBean lgParam) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userid);
        params.put("brand", brand);
        params.put("lgParam", lgParam.getLgParam());
        SentRequest sq = new SentRequest(volleyAreaResponseContent, "https://office.example/mobile/business/getAreaList", params);
        sq.send();
    }

    /**
     * Drill-down request for a tapped row; the reply opens DotStockAreaActivity.
     */
    private void sentDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand, String type, String dataType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        params.put("dataType", dataType);

        SentRequest sq = new SentRequest(volleyBillingAudiDataResponseContent, "https://office.example/mobile/business/getPointInventory", params);
        sq.send();
    }

    /**
     * Moves the calendar one month forward: a new grid with an adapter at the new offset is added
     * after the current one, shown with a left slide, and the old grid at index 0 is removed, so
     * the flipper keeps one grid. The gesture listener passes gvFlag 0, so the new grid goes in at
     * index 1.
     */
    private void enterNextMonth(int gvFlag) {
        addGridView();     //添加一个gridView
        jumpMonth++;       //下一个月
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
     * Mirror of enterNextMonth with the offset decreased and a right slide.
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();     //添加一个gridView
        jumpMonth--;       //上一个月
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
     * 添加头部的年份月份信息
     */
    public void addTextToTopTextView(TextView view) {
        // Header text: year, then 年, month, 月 and a tab, read from the adapter on screen.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年")
                .append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * Builds a seven-column grid for one month. Its touches go to gestureDetector for swipes, and
     * item taps store the tapped day in selectTime without applying it.
     */
    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //取得屏幕的高宽
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        int Width = display.getWidth();
        int Height = display.getHeight();

        gridView = new GridView(this);
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        if (Width == 720 && Height == 1280) {
            gridView.setColumnWidth(40);
        }
        Drawable rightBg = res.getDrawable(R.drawable.c3);
        gridView.setBackground(rightBg);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);

        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return DotStockVillageActivity.this.gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击任何一个item，得到这个item的日期(排除点击的是周日到周六(点击不为年份月份，那一行))
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Accepts position p when start - 7 <= p <= end - 7; with start 10 and end 40,
                // taps at 3 through 33 count.
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    // Keeps the text before the first "." of the cell's date.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();

                    // Pads month and day to two digits: month "5" and day "3" give "-05-03".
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
                    Toast.makeText(DotStockVillageActivity.this,scheduleYear+"-"+scheduleMonth+"-"+scheduleDay,2000).show();
                    // Highlights the tapped cell now; the date itself is applied by the
                    // popupwindow_calendar_bt_cancel handler.
                    isChangeSelect = true;
                    //标记选中的日期
                    if (isChangeSelect) {
                        calV.isChangeItem(true);
                        calV.setSelectItem(position);
                        calV.notifyDataSetChanged();
                        isChangeSelect = false;
                    }
                    // Remembered so a reshown timePop can highlight the same cell.
                    mSelectNum = position;
                    Drawable selectDrawble = new ColorDrawable(Color.rgb(23, 126, 214));

                }
            }
        });
        gridView.setLayoutParams(params);
    }

    /**
     * Sends a data refresh; the tab flags pick the address and handler. Checked in order: new
     * orders and cue analysis go to volleyResponseContent without dataType, billing and delivery
     * go to volleyDeliveryDataResponseContent with CommonString.ISBIGCUSTOMERSDATA as dataType,
     * and the default sends the given dataType to the in-place handler.
     */
    private void sentRefrushDataRequest(String userid, LgParamBean lgParam, String date, String area, String brand, String type, String dataType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userid);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        SentRequest sq;

        if (isNewOrders) {
            // url is stored so the finishing handlers forward the address used.
            url = "https://office.example/mobile/business/getOrderQuery";
            sq = new SentRequest(volleyResponseContent, url, params);
        } else if (isCueAnalysis) {
            url = "https://office.example/mobile/business/getCule";
            sq = new SentRequest(volleyResponseContent, url, params);
        } else if (isBillingData) {
            params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://office.example/mobile/business/getInvoice";
            sq = new SentRequest(volleyDeliveryDataResponseContent, url, params);
        } else if (isDeliveryData) {
            params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://office.example/mobile/business/getDelivery";
            sq = new SentRequest(volleyDeliveryDataResponseContent, url, params);
        } else {
            params.put("dataType", dataType);
            sq = new SentRequest(volleyBillingDataResponseContent, "https://office.example/mobile/business/getPointInventory", params);
        }

        sq.send();
        // Runs right after send and before the reply arrives, so MyAdapter renders the reply in
        // the matching mode: "2" means brand rows, "1" area rows; any other type leaves the flag
        // as it is.
        if (type.equals("2")) {
            mIschangeFlag = true;
        } else if (type.equals("1")) {
            mIschangeFlag = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clears the drill-down choice whenever this screen pauses, so the next drill-down sets it
        // afresh.
        if (mAudiFlag) {
            mAudiFlag = false;
        }
    }

    private String getTimeNow() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * Refreshes with the current picks. The "DPCA" level sends the fixed "QG" query with type "2".
     * Otherwise the area is changeAreaCode after an area confirm, else a launch code; the brand is
     * audiSCode when a sub-brand was confirmed, mBrandPChangeCode after a brand change without
     * one, else mBrandCode, or mBrandPChangeCode when there is no launch brand code.
     */
    private void refresh() {
        showProgressDialog();
        splits = activitytime.split("-");
        if (mBrandCode != null) {
            // Fixed query, whatever the area picks are.
            if (mBrandPChangeCode.equals("DPCA")) {
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2", dataType);
            } else {
                // Launch child code present.
                if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                    // After an area confirm the popup code is sent.
                    if (isChangeArea) {
                        if (isChangeAudi) {
                            if (audiSCode.equals("")) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                            }
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type, dataType);
                        }
                    } else {
                        // Launch codes only. With mAreaCode "QG", the brand-change branches send
                        // mAreaCode and the other branch sends mAreaChildCode.
                        if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            if (mAreaCode != null && mAreaCode.equals("QG")) {
                                if (isChangeAudi) {
                                    if (audiSCode.equals("")) {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type, dataType);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type, dataType);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandCode, type, dataType);
                                    }
                                }
                            } else {
                                if (isChangeAudi) {
                                    if (audiSCode.equals("")) {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type, dataType);
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode, type, dataType);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type, dataType);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandCode, type, dataType);
                                    }
                                }
                            }
                        } else {
                            if (isChangeAudi) {
                                if (audiSCode.equals("")) {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                                    }
                                } else {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type, dataType);
                                    }
                                }
                            } else {
                                if (isChangeArea) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type, dataType);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandCode, type, dataType);
                                }
                            }
                        }
                    }
                } else {
                    // No launch child code: mAreaCode, or changeAreaCode after an area confirm.
                    if (isChangeAudi) {
                        if (audiSCode.equals("")) {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                            }
                        } else {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type, dataType);
                            }
                        }
                    } else {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type, dataType);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandCode, type, dataType);
                        }
                    }
                }
            }
        } else if (mBrandPChangeCode.equals("DPCA")) {
            // Without a launch brand code the "DPCA" level also sends the fixed query.
            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2", dataType);
        } else {
            // Without a launch brand code the same area choices apply, with mBrandPChangeCode as
            // the fallback brand instead of mBrandCode.
            if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                if (mAreaCode != null && mAreaCode.equals("QG")) {
                    if (isChangeAudi) {
                        if (audiSCode.equals("")) {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                            }
                        } else {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type, dataType);
                            }
                        }
                    } else {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                        }
                    }
                } else {
                    // Non-"QG" launch area: the child code unless an area was confirmed.
                    if (isChangeArea) {
                        if (isChangeAudi) {
                            if (audiSCode.equals("")) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                            }
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                        }
                    } else {
                        if (isChangeAudi) {
                            if (audiSCode.equals("")) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode, type, dataType);
                            }
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type, dataType);
                        }
                    }
                }
            } else {
                // No child code: mAreaCode, or changeAreaCode after an area confirm.
                if (isChangeAudi) {
                    if (audiSCode.equals("")) {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                        }
                    } else {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type, dataType);
                        }
                    }
                } else {
                    if (isChangeArea) {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                    }
                }
            }
        }

    }


	/**
	 * Calendar popup for choosing the query date. The constructor builds the first grid, shows
	 * this instance at the screen center and wires the buttons; timePop wraps the same inflated
	 * view and is what stock_time reshows after a date was applied. Applying a day rewrites
	 * activitytime and time and sends a refresh.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(final Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.popupwindow_calendar11,
					null);
			timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			currentMonth = (TextView) view.findViewById(R.id.currentMonth);
			// Starts at the month of activitytime each time a new popup is built.
			jumpMonth = 0;
			jumpYear = 0;
			gestureDetector = new GestureDetector(mContext,
					new MyGestureListener());
			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			// Drops any grid left in the flipper layout before adding the first one.
			flipper.removeAllViews();
			calV = new CalendarAdapter(mContext, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			addGridView();
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			gridView.setAdapter(calV);
			flipper.addView(gridView, 0);
			addTextToTopTextView(currentMonth);
			TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
			// The today button's text is today's day number.
			popupwindow_calendar_today.setText(day);

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			update();
			// Any touch on the root view closes both windows; returning true consumes it.
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
					return true;
				}
			});
			Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
			Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);
			// This button only closes the popup; it does not apply the tapped day.
			popupwindow_calendar_bt_enter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					PopupWindows.this.dismiss();
					timePop.dismiss();
					
				}
			});
			popupwindow_calendar_bt_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
					// Only a tapped day is applied; with no tap the popup just closes.
					if (selectTime != null) { //当关闭弹框时选中日历
						String[] split = selectTime.split("-");
						// Worked example: "Y-05-03" becomes "Y0503", the compact form every
						// request sends.
						time = split[0]+split[1]+split[2];
						PopupWindows.this.dismiss();
						// Later taps re-split activitytime, so the new date also drives refresh
						// and the chart requests.
						activitytime = selectTime;
						showProgressDialog();
						// Same area and brand choice as refresh, but with the applied date, and
						// with a fixed "QG" and "DPCA" query at the "DPCA" level.
						if (mBrandCode != null) {
							if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
											time, "QG", "DPCA","2",dataType);
								} else {
									if (mAreaCode != null
											&& mAreaCode.equals("QG")) {
										if (isChangeAudi) {
											if (audiSCode.equals("")) {
												if (isChangeArea) {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
												}
											} else {
												if (isChangeArea) {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaCode, audiSCode, type,dataType);
												}
											}
										} else {
											if (isChangeArea) {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, mBrandCode, type,dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaCode, mBrandCode, type,dataType);
											}
	
										}
									} else {
										if (isChangeArea) {
											if (isChangeAudi) {
												if (audiSCode.equals("")) {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time ,changeAreaCode, mBrandPChangeCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
												}
											} else {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, mBrandCode, type,dataType);
											}
										} else {
											if (mAreaChildCode.equals("")) {
												if (isChangeAudi) {
													if (audiSCode.equals("")) {
														sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
																DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
													} else {
														sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
																DotStockVillageActivity.this.time, mAreaCode, audiSCode, type,dataType);
													}
												} else {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaCode, mBrandCode, type,dataType);
												}
											} else {
												if (isChangeArea) {
													if (isChangeAudi) {
														if (audiSCode.equals("")) {
															sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																	DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
														} else {
															sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																	DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
														}
													} else {
														sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																DotStockVillageActivity.this.time, changeAreaCode, mBrandCode, type,dataType);
													}
												} else {
													if (isChangeAudi) {
														if (audiSCode.equals("")){
															if (isChangeArea) {
																sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																		DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
															} else {
																sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																		DotStockVillageActivity.this.time, mAreaChildCode, mBrandPChangeCode, type,dataType);
															}
														} else {
															if (isChangeArea) {
																sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
																		DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
															} else {
																sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																		DotStockVillageActivity.this.time, mAreaChildCode, audiSCode, type,dataType);
															}
														}
													} else {
														if (isChangeArea) {
															sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																	DotStockVillageActivity.this.time, changeAreaCode, mBrandCode, type,dataType);
														} else {
															sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																	DotStockVillageActivity.this.time, mAreaChildCode, mBrandCode, type,dataType);
														}
													}
												}
											}
										}
									}
								}
							} else {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM, 
											DotStockVillageActivity.this.time, "QG", "DPCA", "2",dataType);
								} else {
									if (isChangeArea) {
										if (isChangeAudi) {
											if (audiSCode.equals("")) {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
											}
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
													DotStockVillageActivity.this.time, changeAreaCode, mBrandCode, type,dataType);
										}
									} else {
										if (isChangeAudi) {
											if (audiSCode.equals("")) {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaCode, audiSCode, type,dataType);
											}
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
													DotStockVillageActivity.this.time, mAreaCode, mBrandCode, type,dataType);
										}
									}
								}
							}
						} else {
							if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
											DotStockVillageActivity.this.time, "QG", mBrandPChangeCode, "2",dataType);
								} else {
									if (mAreaCode != null
											&& mAreaCode.equals("QG")) {
										if (isChangeAudi) {
											if (audiSCode.equals("")) {
												if (isChangeArea) {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
												}
											} else {
												if (isChangeArea) {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaCode, audiSCode, type,dataType);
												}
											}
										} else {
											if (isChangeArea) {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
											}
										}
									} else {
										if (isChangeArea) {
											if (isChangeAudi) {
												if (audiSCode.equals("")) {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
												}
											} else {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
											}
										} else {
											if (isChangeAudi) {
												if (audiSCode.equals("")){
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaChildCode, mBrandPChangeCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaChildCode, audiSCode, type,dataType);
												}
											} else {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaChildCode, mBrandPChangeCode, type,dataType);
											}
										}
									}
								}
							} else {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM, 
											DotStockVillageActivity.this.time, "QG", mBrandPChangeCode, "2",dataType);
								} else {
									if (isChangeAudi) {
										if (audiSCode.equals("")){
											if (isChangeArea) {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
											}
										} else {
											if (isChangeArea) {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, 
														DotStockVillageActivity.this.time, mAreaCode, audiSCode, type,dataType);
											}
										}
									} else {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
										}
									}
								}
							}
						}
						// The date label shows the applied date, and ischang makes stock_time
						// reuse timePop.
						tv_time.setText(activitytime);

						ischang = true;

					}
				}
			});
			view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//闪回今天
					jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
					// Resets the parsed date to today and rebuilds the grid with the five-argument
					// adapter; activitytime and selectTime are left as they are.
					year_c = Integer.parseInt(year);
					month_c = Integer.parseInt(month);
					day_c = Integer.parseInt(day);
					calV = new CalendarAdapter(mContext,
					getResources(),
					Integer.parseInt(year),
					Integer.parseInt(month),
					Integer.parseInt(day));
					gridView.setAdapter(calV);
					addTextToTopTextView(currentMonth); // 将当月显示在头标题中
				}
			});
		}
	}

	// 创建手势监听器，以实现月份滑动
	private class MyGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A horizontal fling over 120 pixels changes month: e1.x 400 and e2.x 250 differ by
			// 150, a left swipe to the next month; differences from -120 to 120 are not consumed.
			int gvFlag = 0;
			if (e1.getX() - e2.getX() > 120) { // 向左滑
				enterNextMonth(gvFlag);
				return true;
			} else if (e1.getX() - e2.getX() < -120) { // 向右滑
				enterPrevMonth(gvFlag);
				return true;
			}
			return false;
		}
	}


    /**
     * Shared view holder: MyAdapter fills the row columns, and AreaAdapter and AudiAdapter use
     * only region_area.
     */
    public final class ViewHolder {
        public TextView brand;
        public TextView day_cumulative;
        public TextView month_to_date;
        public TextView year_basis;
        public TextView link_relative_ratio;
        public TextView YOY;
        public TextView MOM;
        public TextView target_of_the_month;                   //月目标
        public TextView cumulative_completion_rate_of_the_day; //日累计完成率
        public TextView delivery_schedule;                     //出货进度
        public RelativeLayout layout_brand;
        public TextView region_area;
        public TextView delivery_month_to_date_line;

    }

    /**
     * Binds list rows. It reads the list field at call time, so list must be non-null while it is
     * attached; tapping a row's label records its area and brand and shows pop beside the row.
     */
    private class MyAdapter extends BaseAdapter {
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
            // Returns the position, not the row.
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
                convertView = mInflater.inflate(R.layout.item_deliverydata, null);
                holder.brand = (TextView) convertView.findViewById(R.id.delivery_brand);
                holder.day_cumulative = (TextView) convertView.findViewById(R.id.delivery_day_cumulative);
                holder.month_to_date = (TextView) convertView.findViewById(R.id.delivery_month_to_date);
                holder.year_basis = (TextView) convertView.findViewById(R.id.delivery_YOY);
                holder.link_relative_ratio = (TextView) convertView.findViewById(R.id.delivery_MOM);
                holder.YOY = (TextView) convertView.findViewById(R.id.delivery_year_basis);
                holder.MOM = (TextView) convertView.findViewById(R.id.delivery_link_relative_ratio);
                holder.target_of_the_month = (TextView) convertView.findViewById(R.id.target_of_the_month);
                holder.cumulative_completion_rate_of_the_day = (TextView) convertView.findViewById(R.id.cumulative_completion_rate_of_the_day);
                holder.delivery_schedule = (TextView) convertView.findViewById(R.id.delivery_schedule);
                holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
                holder.delivery_month_to_date_line = (TextView) convertView.findViewById(R.id.delivery_month_to_date_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            InternalInventoryInfo.InternalInventory internalInventory = list.get(position);
            // Brand mode colors the label by brand code and shows the brand name; area mode shows
            // the area name and relabels the column header.
            if (mIschangeFlag) {
                if (list.get(position).getBrandCode().equals("B")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
                } else if (list.get(position).getBrandCode().equals("D")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.red));
                } else if (list.get(position).getBrandCode().equals("DBCA")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.black));
                } else {
                    holder.brand.setTextColor(getResources().getColor(R.color.black));
                }
                holder.brand.setText(list.get(position).getBrand());
            } else {
                stock_brand.setText(getResources().getString(R.string.area));
                // Area names over 7 characters are cut: a 9-character name shows its first 7
                // characters followed by "···".
                if (list.get(position).getArea().length() > 7) {
                    holder.brand.setText(list.get(position).getArea().substring(0, 7) + "···");
                } else {
                    holder.brand.setText(list.get(position).getArea());
                }
            }

            holder.delivery_month_to_date_line.setVisibility(View.GONE);
            holder.month_to_date.setVisibility(View.GONE);
            holder.target_of_the_month.setText(String.valueOf(list.get(position).getTotalInventory()));
            // Two decimals: 1.5 shows as "1.50".
            DecimalFormat df = new DecimalFormat("0.00");
            holder.day_cumulative.setText(String.valueOf(df.format(list.get(position).getInventoryCoefficient())));
            holder.cumulative_completion_rate_of_the_day.setText(String.valueOf(list.get(position).getInventory3()));
            holder.year_basis.setText(list.get(position).getInventory3Rate() + "%");
            holder.link_relative_ratio.setText(String.valueOf(list.get(position).getInventory6()));
            holder.YOY.setText(list.get(position).getInventory6Rate() + "%");
            holder.MOM.setText(String.valueOf(list.get(position).getInventoryOther()));
            System.out.println(internalInventory.getInventoryOtherRate() + ":internalInventory.getInventoryOtherRate()");
            holder.delivery_schedule.setText(list.get(position).getInventoryOtherRate() + "%");
            holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.brand.getPaint().setAntiAlias(true);
            holder.layout_brand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Records the row's area and brand for the popup entries, derives the
                    // drill-down codes from areaInfo, then positions pop.
                    mArea = list.get(position).getArea();
                    brandChangeCode = list.get(position).getBrandCode();
                    areaChildCode = list.get(position).getAreaCode();
                    brandChangeCode = list.get(position).getBrandCode();
                    brandChange = list.get(position).getBrand();
                    for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
                        // Row code found as a top-level area list entry. A parent equal to
                        // mAreaCode makes the row a child of the current area; a parent "QG" makes
                        // it region level, so the child code is cleared.
                        if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
                            System.out.println(areaChildCode + ":areaChildCode");
                            mpopFlag = false;
                            if (areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)) {
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                if (areaChildCode.equals("QG")) {
                                    areaChildCode = "";
                                }
                            } else if (areaInfo.getAreaList().get(i).getAreaParentCode().equals("QG")) {
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                areaChildCode = "";
                            }
                            // Setting i to the last index ends the loop after this pass, so
                            // mpopFlag stays false.
                            i = areaInfo.getAreaList().size() - 1;
                        } else {
                            // Otherwise search this entry's children; a match takes the entry as
                            // the area and its parent as areaPCode.
                            for (int j = 0; j < areaInfo.getAreaList().get(i).getAreaChild().size(); j++) {
                                if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaChild().get(j).getAreaCode())) {
                                    areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                    areaCode = areaInfo.getAreaList().get(i).getAreaCode();
                                }
                            }
                            mpopFlag = true;
                        }
                    }
                    if (brandInfo != null && brandInfo.getBrandList() != null) {
                        // mpopAudiFlag ends false when the row's brand is a top-level brand and
                        // the loop stops there; otherwise it ends true.
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (brandChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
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
                        // pop is placed near the row: 10 px left and 40 px up from its screen
                        // position; for "DPCA" rows only 40 px up, with both drill entries hidden.
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        if (!brandChangeCode.equals("DPCA")) {
                            // The same row again toggles pop; another row moves it there.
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
                    } else {
                        CommonUtils.showErromsg(mContext);
                    }

                }
            });

            return convertView;
        }
    }

    /**
     * Lists area entries for one popup column and colors the entry at mPosition red, the rest
     * grey. mPosition starts at 0, so the first entry is highlighted until set. getItemId returns
     * the position, which the click handlers use as the list index.
     */
    private class AreaAdapter extends BaseAdapter {
        ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList;
        private LayoutInflater mInflater;
        private int mPosition;  //点击位置
        private String mCode;

        public AreaAdapter(ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList, Context context) {
            this.arrayList = arrayList;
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
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaInfoBean.AreaList.AreaChild areaChild = arrayList.get(position);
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
     * Same as AreaAdapter for brand entries, showing each entry's brand abbreviation.
     */
    private class AudiAdapter extends BaseAdapter {
        ArrayList<BrandInfo.Brand.BrandChild> arrayList;
        private LayoutInflater mInflater;
        private int mPosition;  //点击位置
        private String mCode;

        public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> arrayList, Context context) {
            this.arrayList = arrayList;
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

    private class AreaAllAdapter extends BaseAdapter {
        ArrayList<String> arrayList = new ArrayList<String>();
        private LayoutInflater mInflater;
        private int mPosition;  //点击位置

        public AreaAllAdapter(ArrayList<String> arrayList, Context context) {
            this.arrayList = arrayList;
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
}
