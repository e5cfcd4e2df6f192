/*
 * Shows a table of order figures for one date, area and brand, and lets the user change any of the
 * three or drill into a row. onCreate reads the date, endpoint url, brand and area codes, and a
 * bundle holding the brand list, the area tree and the first data page from the intent; init then
 * binds views and header labels from them. The date, area and brand pickers, the five tabs and
 * pull-to-refresh all end in sentRefrushDataRequest, which picks the endpoint and callback from
 * the tab flags. The table callback rebinds the list in place, while the billing, delivery and
 * point-inventory callbacks open another screen and finish this one. Tapping a row's first cell
 * opens a small popup whose items send drill-down and trend-chart requests that open other
 * activities. All paths share mutable fields (the intent codes, the picker results changeAreaCode,
 * audiCode and audiSCode, the isChangeArea and isChangeAudi flags, type and splits), so each
 * request reads whatever the last picker or callback left there.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.MotionEvent;
import android.view.Display;
import android.view.animation.AnimationUtils;
import android.view.LayoutInflater;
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
import android.util.Log;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Paint;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList.AreaChild;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BrandInfo.Brand.BrandChild;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.BusinessData.Record;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.text.SimpleDateFormat;

/**
 * This only tells lint that API 16 calls in this class are accepted. Nothing is checked at
 * runtime, so older devices are not kept out by it.
 *
 * This only suppresses lint checks for API 16 calls. Nothing here guards the code at runtime.
 *
 * Business screen showing order figures for one date, area and brand or series. It handles the tab
 * bar, the date, area and series pickers, drill-down requests and pull-to-refresh.
 *
 * setBackground on the grid needs API 16, which this annotation declares.
 *
 * Village manage activity handle village data.
 */
@TargetApi(16)
public class VillageActivity extends BusinessBaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	public static String TAG = VillageActivity.class.getSimpleName();


	private String brandPChangeCode;
	/**
	 * Area code produced by the area picker's confirm button: the deepest picked level whose code
	 * is not "9999", or "QG" when every level is "9999". It is null until the first confirm and is
	 * set back to null when a brand reload clears the area picks; it is only used once
	 * isChangeArea is true.
	 */
	private String changeAreaCode;

	//品牌弹框
	private View inflate;
	View view;

	/**
	 * Name of the area now shown in tv_area. It comes from the intent, then from the area picker,
	 * an area-list response or a jump to the "QG" level, and it is forwarded as the "area" extra
	 * to the drill-down screens.
	 */
	private String area;

	private String title; // 目录导航的标题
	/**
	 * Either "1" or "2", sent as the "type" parameter of every refresh. init derives it from
	 * mIschangeFlag, and confirming the "DPCA" brand forces "2"; sentRefrushDataRequest then
	 * copies it back into mIschangeFlag, which keeps the two in step.
	 */
	private String type;
	/**
	 * Brand name of the last tapped row. It is forwarded as "brandAudi" to the area drill-down
	 * screen and as "brandChange" to the trend charts.
	 */
	private String brandChange;
	/**
	 * Name of the brand picked in the left list of the brand picker. Labels and the
	 * distribution-curve extra use it when no series name (audiAbbreviation) is set.
	 */
	private String brandAbbreviation;

	/**
	 * Data behind the current table. It starts from the intent bundle and is replaced by every
	 * table response, including a null parse result. The distribution-curve button shows a toast
	 * instead of opening when it is null.
	 */
	private BusinessData deliveryData;
	private ArrayList<BusinessData> array;
	/**
	 * Rows read directly by MyAdapter on each getCount and getView. To change the table, a new
	 * list is assigned and a new adapter is bound.
	 */
	private ArrayList<BusinessData.Record> list;

	/**
	 * Set on a row tap to the row's area code, or to its parent when the row is a child entry. The
	 * drill-down and chart requests fall back to it when areaChildCode is empty.
	 */
	private String areaCode;
	/**
	 * Set on a row tap to the row's area code and cleared to "" when the row sits directly under
	 * "QG". When it is non-empty, drill-down and chart requests send it as the area.
	 */
	private String areaChildCode;
	/**
	 * Parent of the tapped row's area, forwarded as "areaPCode" to the drill-down screen. A
	 * drill-down at the "DPCA" level sets it to "".
	 */
	private String areaPCode;
	/**
	 * Row brand code saved when a drill-down starts at the "DPCA" level. While non-null, every
	 * forwarded "brandPChangeCode" extra takes it instead of mBrandPChangeCode.
	 */
	private String mChangeCode;
	/**
	 * Brand picker popup, built again on every opening, so the previous instance is only used to
	 * dismiss it.
	 */
	private PopupWindow audiPop;
	/**
	 * Area picker popup, built again on every opening; confirm, cancel and a tap on its background
	 * dismiss it.
	 */
	private PopupWindow areaPop;
	/**
	 * popup window, show the chose time of date
	 */
	private PopupWindow timePop;
	/**
	 * Row popup built once in initPopupWindow. It is not focusable, so touches that no view
	 * consumes reach onTouchEvent, which dismisses it.
	 */
	PopupWindow pop;
	/**
	 * Becomes true once a date has been applied. After that, opening the date picker reuses the
	 * cached timePop with reset month offsets instead of building a new PopupWindows.
	 */
	private boolean ischang = false;
	private boolean isChangeSelect = false;
	private int mSelect = 0;
	/**
	 * Code of the brand picked in the left list of the brand picker; null until the user picks
	 * one. While it is null, the picker preselects from the intent codes, and confirm treats any
	 * non-null value that differs from mBrandPChangeCode as a brand change.
	 */
	private String audiCode;
	/**
	 * Brand code of the last tapped row. It is sent as the brand in drill-down and chart requests;
	 * at the "DPCA" level it is also the brand whose area list sendArea loads first.
	 */
	private String brandChangeCode;
	/**
	 * Date shown in tv_time, taken from the "time" extra and replaced by the date picker. It is
	 * split on "-" into splits before requests, so it needs at least three parts.
	 */
	private String activitytime;
	/**
	 * Date last tapped in the calendar, zero-padded as year-MM-dd; it stays null until a day is
	 * tapped. Only the date popup's applying button copies it into activitytime.
	 */
	private String selectTime;


	/**
	 * Read once from the intent bundle. The brand picker reads getBrandList().get(0) and row taps
	 * read it; if it has no brand list, a row tap shows only an error message.
	 */
	private BrandInfo brandInfo;//品牌信息

	/**
	 * Read from the intent bundle and replaced by each area-list response. Its area list is a flat
	 * list keyed by area code: entry 0's children are the regions, and the entry whose code
	 * matches a region or village holds that level's children.
	 */
	private AreaInfoBean areaInfo;//区域信息


	/**
	 * Name of the series picked in the right list of the brand picker. It takes priority over
	 * brandAbbreviation for tv_audi, brandB and the distribution-curve extra, and a left-list
	 * click clears it.
	 */
	private String audiAbbreviation;
	/**
	 * Tab flags. onClick clears all five before its switch, so at most one is true. A
	 * pull-to-refresh keeps whatever the last click left.
	 */
	private boolean isDeliveryData;
	private boolean isDotStock;
	private boolean isCueAnalysis;
	private boolean isNewOrders;

	/**
	 * Endpoint of the current table. Its ending chooses the header set and extra columns,
	 * sentRefrushDataRequest overwrites it when a tab flag is set, and drill-down and chart
	 * requests post to it unchanged.
	 */
	private String url;

	/**
	 * Child area code from the intent. An empty value makes refreshes send mAreaCode; a brand
	 * reload through the area callback clears it to "".
	 */
	private String mAreaChildCode;

	/**
	 * Index preselected in the series list; it is reset to 0 on each opening, and position 0 is
	 * already the adapter's default highlight.
	 */
	private int audinum;


	/**
	 * Update time of the current data. "" hides the label in init; a table response shows it.
	 */
	private String updTime = "";

	/**
	 * Header labels of the table. init and the two tab clicks switch them between the cue set and
	 * the order set, where the order set shows three extra columns.
	 */
	private TextView line1, line2, line3, the_cumulative_effective_order,
			as_of_last_month_delivery_order, as_of_last_month_delivery_order_unsubscribe_this_month,

	tv_new_orders, link_relative_ratio, cue_year_basis, cue_month_to_date, cue_day_cumulative, cue_yoy, cue_mom,
			cue_brand;

	/**
	 * tv_area, tv_audi and tv_time show the current area, brand and date and open the pickers;
	 * tx_area and tx_audi are the drill items inside the row popup.
	 */
	private TextView tv_area, tv_audi, tv_cue_analysis, tv_time, tv_updTime, tx_area, tx_audi;

	/**
	 * Empty-data view. It is shown in place of invis (the header block) when there are no rows.
	 */
	private RelativeLayout tv_errMsg;
	private LinearLayout delivery_audi_time;
	private LinearLayout invis;
	private ListView cue_analysis_listview;
	private ListView delivery_listview;
	private ListView lvRegion;
	private ListView lvVillage;
	private ListView lvNetwork;
	/**
	 * Picker adapters. They are created again whenever their backing list is refilled, and their
	 * click listeners index the shared lists by position.
	 */
	private AreaAdapter lvRegionAreaAdapter;
	private AreaAdapter lvVillageAreaAdapter;
	private AreaAdapter lvNetworkAreaAdapter;
	private AudiAdapter brandAdapter;
	private AudiAdapter lv_brandAreaAdapter;
	private MyAdapter myAdapter;
	/**
	 * Pull-to-refresh container. The table callback turns its spinner off on every outcome.
	 */
	private SwipeRefreshLayout mSwipeLayout;
	private int index = 0;


	/**
	 * These are static, so the calendar offsets are shared by every instance and survive this
	 * activity being recreated. They are not reset on a new launch.
	 *
	 * Static, so the values are shared by every instance of this screen. The time case resets both
	 * to 0 before it reopens a cached calendar popup.
	 *
	 * Months to move from the current month, changed by flings and read when a CalendarAdapter is
	 * built.
	 */
	//记录当前月，便于点击日历后获取当前月也来填充标题
	private static int jumpMonth = 0; // calendar gridview offset ,is the result of calculating
	//是要实现跳至某年，便于向前、向后滑动后也可以获取当前年
	private static int jumpYear = 0; // as like jumpMonth
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;// 日历控件
	private ViewFlipper flipper = null;//日历容器
	private GridView gridView = null;
	private TextView currentMonth; //顶部：   XXXX年 , XX月
	/**
	 * Calendar anchor. onClick parses these from activitytime before each switch, so the calendar
	 * opens on the date now shown; the today button overwrites them with the constructor's date.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Today as "yyyy-M-d" without zero padding, set in the constructor and split into year, month
	 * and day.
	 */
	private String currentDate = "";
	private int gvFlag = 0;

	private Context mContext;
	/**
	 * Drill mode chosen in the row popup: true for series (tx_audi), false for area. The area-list
	 * callback sends type "2" or "1" from it, the drill-down screen receives it, and onPause
	 * clears it.
	 */
	private boolean mAudiFlag;

	/**
	 * Resources cached in onCreate. Every callback reads strings and colours through it, so it
	 * must be set before any request is sent.
	 */
	private Resources res;

	/**
	 * When true, the row popup hides its series or area drill item. Each row tap recomputes both
	 * flags from the tapped row's codes.
	 */
	private boolean mpopAudiFlag;
	private boolean mpopFlag;

	/**
	 * Grid position last tapped in the calendar, selected again when the cached date popup is
	 * reopened.
	 */
	private int mSelectNum = 0;


	/**
	 * Index preselected in the left brand list. It comes from the loop index over brandInfo's
	 * brand list.
	 */
	private int audiIndex;


	/**
	 * True while an area-list request started by a brand change is in flight. The area callback
	 * then refreshes the table instead of drilling down, and sets it back to false.
	 */
	private boolean reFrush;

	/**
	 * From the intent. When true, init shows the tab row; it is forwarded to the drill-down
	 * screen.
	 */
	private boolean isSwitch;


	private ImageView nextMonth;

	private ImageView prevMonth;
	private int mSeclect = 0;
	/**
	 * This runs once, when the activity object is constructed and before onCreate. It does not
	 * refresh on later requests.
	 *
	 * Evaluated during field initialization, before any constructor body of this class runs.
	 */
	private String time = getTime();

	private String brandCode;
	/**
	 * Brand code from the intent. Whether it is null splits onRefresh and the date popup into two
	 * families of branches.
	 */
	private String mBrandCode;

	/**
	 * Brand or series name applied by the last brand-picker confirm. While isChangeAudi is true,
	 * it is forwarded as "brandAudi" in place of mBrandAudi.
	 */
	private String brandB;

	/**
	 * Area codes from the intent. With parent "QG", mAreaCode is a region and mAreaChildCode may
	 * name a village; otherwise mAreaPCode is the region and mAreaCode the village. The area-list
	 * callback overwrites mAreaCode with the first entry's code.
	 */
	private String mAreaCode, mAreaPCode;

	private TextView cue_analysis_title;

	/**
	 * Read from the "mAudiFlag" extra and then kept equal to type by sentRefrushDataRequest. When
	 * true, rows show brand names and the area picker fills and wires its network column; when
	 * false, rows show area names and the series list is clickable.
	 */
	private boolean mIschangeFlag;

	/**
	 * Row whose popup was last shown. Tapping the same row again toggles the popup; tapping
	 * another row moves it.
	 */
	private int mPosition = 0;

	/**
	 * Area name of the tapped row, forwarded to the drill-down and chart screens.
	 */
	private String mArea;

	private int amount;

	/**
	 * Series code picked in the brand picker; "" means none. It starts as "" because many branches
	 * call equals on it. A non-empty value is sent as the brand in preference to every other code.
	 */
	private String audiSCode="";
	/**
	 * Series code from the intent, used only to preselect the series list when opening at the
	 * "DPCA" level.
	 */
	private String mAudiSCode;


	private String str = "";

	/**
	 * Right-hand series list of the brand picker, kept as a field so the left-list listener can
	 * rebind its adapter.
	 */
	private ListView lv_audi;
	/**
	 * Extra passed to the distribution-curve screen. It is recomputed on each click of that
	 * button.
	 */
	private boolean flag = true;

	private boolean isBillingData;

	/**
	 * Brand name and parent brand code from the intent. Brand-picker confirms and the
	 * back-to-national button overwrite mBrandPChangeCode. Its value "DPCA" takes a separate path
	 * everywhere: refreshes use area "QG" with type "2", and the area picker does not open.
	 */
	private String mBrandAudi;
	private String mBrandPChangeCode;
	private String brandAudi;
	/**
	 * Extras for the trend-chart screen. The day-trend item sets isWeek false and the week item
	 * sets it true; isMonth keeps its initial true.
	 */
	private boolean isMonth = true;
	private boolean isWeek = true;


	/**
	 * Result of the month-trend request. A 200 response whose body parses opens TendencyChart with
	 * the data, current title, row area, date and brand; a null parse result shows a toast, and
	 * other codes go to CommonUtils. The progress dialog is closed on every path, and this screen
	 * stays open.
	 */
	BaseRequest.VolleyResponseContent volleyMonthChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),
						BusinessData.class);
				if (businessData != null) {
					System.out.println(result.getData() + ":--------------result.getData()");
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("activitytime", activitytime);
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

	/**
	 * Result of the day-trend and week-trend requests (types "3" and "5"). It matches the month
	 * callback except that it passes isWeek instead of isMonth.
	 */
	BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),
						BusinessData.class);
				if (businessData != null) {
					System.out.println(result.getData() + ":--------------result.getData()");
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("isWeek", isWeek);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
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

	/**
	 * Brand picker lists, cleared and refilled on every opening. Entry 0 of brandList is a
	 * synthetic "DPCA" row with an empty code, so left position p above 0 is child p-1 of the
	 * first brand entry. Entry 0 of childBrandlist is a synthetic "all" row.
	 */
	ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
	ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();

	/**
	 * Area picker columns, cleared and refilled on every opening. Entry 0 of each is a synthetic
	 * row with code "9999" that confirm treats as no pick at that level.
	 */
	ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();

	private AreaInfoBean.AreaList.AreaChild region;
	private AreaInfoBean.AreaList.AreaChild village;
	private AreaInfoBean.AreaList.AreaChild network;

	/**
	 * Picks made in the area picker. "" means the level was never touched on this screen, "9999"
	 * means its head row was picked, and any other value is a real code. Confirm derives
	 * changeAreaCode from them, and the next opening preselects from them.
	 */
	private String regionCode = "";
	private String villageCode = "";
	private String villageArea = "";
	private String networkCode = "";
	private String networkArea = "";
	private String regionArea = "";
	/**
	 * Set once a brand or area confirm has happened. From then on, refreshes, the date popup and
	 * forwarded extras use the picker results instead of the intent codes.
	 */
	private boolean isChangeAudi = false;
	private boolean isChangeArea = false;

	//变量的声明
	private String[] splits, splits2;


	private BrandInfo.Brand.BrandChild brandChildv;


	/**
	 * Indices the area picker preselects in the village and network columns; each opening resets
	 * them to 0.
	 */
	private int num, networkNum;
	/**
	 * Today's year, month and day from the constructor, unpadded (day 7 is "7"). The today label
	 * shows day, and the today button parses all three.
	 */
	private String month;
	private String day;
	private String year;

	/**
	 * A 200 response ends by finishing this activity. A non-200 code and responseFail keep the
	 * user here.
	 */
	BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// Result of the billing and delivery requests. Both branches open
			// DeliveryDataAreaActivity with the same extras; the non-null branch adds the parsed
			// data and the response's update time (in a local that leaves the field untouched),
			// and the null branch sends the field's update time.
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(),
						DeliveryDataInfo.class);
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
					// The area drill-down screen is always opened with its tab row visible,
					// whatever this screen received.
					intent.putExtra("isSwitch", true);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("url", url);
					// When the user changed the area on this screen, the region code picked here
					// and the resolved area (not "9999") as area and child win. Otherwise the codes this screen started with
					// are passed on.
					if (isChangeArea) {
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", changeAreaCode);
						intent.putExtra("areaChildCode", changeAreaCode);
					} else {
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
					// Once the brand picker has been confirmed, the name it applied goes forward
					// instead of the intent's name.
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					// A non-null mChangeCode means a drill-down started at the "DPCA" level, and
					// its brand wins.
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
						intent.putExtra("areaCode", changeAreaCode);
						intent.putExtra("areaChildCode", changeAreaCode);
					} else {
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}
					intent.putExtra("area", area);
					intent.putExtra("isSwitch", true);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("url", url);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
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
				// On a non-200 code, the early return skips finish(), so the user stays on this
				// screen.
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

	BaseRequest.VolleyResponseContent volleyDotStockResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// Result of the point-inventory request. It opens DotStockAreaActivity with a fixed
			// dataType "0". Unlike the delivery callback, it stores the response's update time in
			// the field, so the null branch forwards the last stored value.
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(), InternalInventoryInfo.class);
				if (businessData != null) {

					updTime = businessData.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					System.out.println(areaInfo + ":areaInfo");
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("isSwitch", true);
					if (isChangeArea) {
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", changeAreaCode);
						intent.putExtra("areaChildCode", changeAreaCode);
					} else {
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					intent.putExtra("dataType", "0");
					if (mChangeCode != null) {
						intent.putExtra("brandPChangeCode", mChangeCode);
					} else {
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					}
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("isSwitch", true);
					if (isChangeArea) {
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", changeAreaCode);
						intent.putExtra("areaChildCode", changeAreaCode);
					} else {
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}
					Bundle bundle = new Bundle();
					intent.putExtra("mAudiFlag", mIschangeFlag);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					intent.putExtra("dataType", "0");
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
			// As with deliveries, this screen is left after any 200 response.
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
	 * Runs before onCreate. The "yyyy-M-d" pattern gives unpadded parts, so for month 3 and day 7
	 * the fields hold "3" and "7"; these feed the today label and today button, not activitytime.
	 */
	public VillageActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];
	}

	/**
	 * Steps must run in this order: the layout is set before any findViewById, and the extras are
	 * read before init because init splits activitytime, tests url's ending and checks list and
	 * updTime. The "time" and "url" extras must therefore be present.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_cueanalysis);
		res = getResources();
		mContext = this;
		// Registering here lets the back-to-national button clear this screen through
		// clearActivityHistory.
		ActivityRemoveUtils.getInstence().addActivity(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		Bundle bundle = intent.getBundleExtra("bundle");
		activitytime = intent.getStringExtra("time");
		System.out.println(bundle + ":bundleExtra");
		if (bundle != null) {
			brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
			areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo");
			deliveryData = (BusinessData) bundle.getSerializable("businessData");
			System.out.println(deliveryData + ":deliveryData");
			// updTime and list stay at "" and null without a data bundle, so init hides the time
			// label and shows the empty-data view.
			if (deliveryData != null) {
				updTime = deliveryData.getUpdTime();
				list = deliveryData.getArray();
			}
		}
		isSwitch = intent.getBooleanExtra("isSwitch", false);
		url = intent.getStringExtra("url");
		mBrandAudi = intent.getStringExtra("brandAudi");
		mBrandCode = intent.getStringExtra("brandCode");
		mAreaPCode = intent.getStringExtra("areaPCode");
		mAudiSCode = intent.getStringExtra("audiSCode");
		mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");
		mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
		area = intent.getStringExtra("area");
		mAreaCode = intent.getStringExtra("areaCode");
		mAreaChildCode = intent.getStringExtra("areaChildCode");
		cue_analysis_title = (TextView) findViewById(R.id.cue_analysis_title);
		if (!"".equals(title)) {
			cue_analysis_title.setText(title);
		}
		init();
		initPopupWindow();
	}




	/**
	 * Result of the order-query, cue and default refreshes; it updates the table in place.
	 * deliveryData takes the parse result before the null check, so an unparseable body also
	 * clears it, and the distribution-curve button then shows its toast.
	 */
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),
						BusinessData.class);
				deliveryData = businessData;
				if (businessData != null) {
					updTime = businessData.getUpdTime();
					// MyAdapter reads the list field directly, so the old rows are cleared, the
					// new list assigned and a fresh adapter bound for the table to redraw.
					if (list != null) {
						list.clear();
					}
					deliveryData = businessData;
					list = businessData.getArray();
					myAdapter = new MyAdapter(mContext);
					myAdapter.notifyDataSetChanged();
					cue_analysis_listview.setAdapter(myAdapter);
					tv_updTime.setText(updTime);
					tv_updTime.setVisibility(View.VISIBLE);
					invis.setVisibility(View.VISIBLE);
					tv_errMsg.setVisibility(View.GONE);
				} else {
					// A 200 response with an unparseable body hides the table, shows the empty
					// view and still passes the result to the shared error handler.
					invis.setVisibility(View.GONE);
					tv_errMsg.setVisibility(View.VISIBLE);
					tv_updTime.setVisibility(View.GONE);
					CommonUtils.dealResponseError(mContext, result);
				}
				mSwipeLayout.setRefreshing(false);
				dismissProgressDialog();
			} else {
				mSwipeLayout.setRefreshing(false);
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			mSwipeLayout.setRefreshing(false);
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Result of sendArea. It replaces areaInfo with the area tree for the requested brand and
	 * adopts its first entry as the current area, so the response needs at least one entry. With
	 * reFrush false (a drill-down at the "DPCA" level) it goes on to the drill-down request; with
	 * reFrush true (a brand change) it refreshes the table.
	 */
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(result.getData(),
						AreaInfoBean.class);
				mAreaCode = areaInfo.getAreaList().get(0).getAreaCode(); // 拿取区域的code,用于请求数据 

				area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
				dismissProgressDialog();
				if (!reFrush) {
					// The drill mode chosen in the row popup picks the drill type: "2" for series,
					// "1" for area.
					if (mAudiFlag) {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2],
								areaChildCode, brandChangeCode, "2");
					} else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2],
								areaChildCode, brandChangeCode, "1");
					}

				} else {
					System.out.println(brandCode + ":brandCode");
					// No series picked: the area picks belong to the area tree just replaced, so
					// they are cleared and the table is reloaded for the new brand, which confirm
					// has already put in mBrandPChangeCode.
					if (audiSCode.equals("")) {
						mAreaChildCode = "";
						mAreaPCode = "";
						regionCode = "";
						villageCode = "";
						networkCode = "";
						changeAreaCode = null;
						isChangeArea = false;
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], mAreaCode, mBrandPChangeCode, type);
					} else {
						// A brand was picked in the left list, so the same area reset applies
						// before the series code is sent.
						if (audiCode != null) {
							isChangeArea = false;
							mAreaChildCode = "";
							mAreaPCode = "";
							regionCode = "";
							villageCode = "";
							networkCode = "";
							changeAreaCode = null;
						}
						// The new first area code is preferred; mAreaChildCode, cleared to "" just
						// above when audiCode is set, is only a fallback.
						if (mAreaCode != null && !mAreaCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaCode, audiSCode, type);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaChildCode, audiSCode, type);
						}
					}
					tv_area.setText(area);
					reFrush = false;
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Result of sentDataRequest (a row drill-down). It opens AreaActivity with the row's codes and
	 * does not finish this screen. Its private updTime shadows the activity field. The row's brand
	 * code goes as "brandCode" only when it differs from mBrandPChangeCode; "brandPChangeCode" is
	 * the same in both branches.
	 */
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {
		private String updTime;

		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),
						BusinessData.class);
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
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaChildCode", areaChildCode);
					intent.putExtra("mAudiFlag", mAudiFlag);
					intent.putExtra("bundle", bundle);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("area", mArea);
					intent.putExtra("url", url);
					intent.putExtra("time", activitytime);
					intent.putExtra("brandAudi", brandChange);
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
					intent.setClass(mContext, AreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaChildCode", areaChildCode);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("mAudiFlag", mAudiFlag);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("area", mArea);
					intent.putExtra("time", activitytime);
					intent.putExtra("brandAudi", brandChange);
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

		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err),
					Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Builds the row popup once. The width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT. Row
	 * taps later toggle which drill items are visible; both flags are still false here, so both
	 * items start visible.
	 */
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.view_popu_week, null);
		pop = new PopupWindow(view, -1, -2);
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
		TextView tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);
		tx_month_tendency_chart.setOnClickListener(this);
		TextView tx_week_tendency_chart = (TextView) view.findViewById(R.id.tx_week_tendency_chart);
		tx_week_tendency_chart.setOnClickListener(this);
		if (mpopFlag) {
			tx_area.setVisibility(View.GONE);
		}
		if (mpopAudiFlag) {
			tx_audi.setVisibility(View.GONE);
		}
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);
		// A tap anywhere on the popup that its items do not take closes it.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * Binds views and sets their first state from the fields onCreate filled. It needs
	 * activitytime and url to be non-null, and attaches the table adapter only when list is
	 * non-null.
	 */
	private void init() {
		line1 = (TextView) findViewById(R.id.line1);
		line2 = (TextView) findViewById(R.id.line2);
		line3 = (TextView) findViewById(R.id.line3);
		cue_day_cumulative = (TextView) findViewById(R.id.cue_day_cumulative);// 日
																				// 累计订单
		cue_month_to_date = (TextView) findViewById(R.id.cue_month_to_date);// 当月新订单
		cue_yoy = (TextView) findViewById(R.id.cue_yoy);// 上年同期
		cue_mom = (TextView) findViewById(R.id.cue_mom);// 上月同期
		cue_year_basis = (TextView) findViewById(R.id.cue_year_basis);// 同比
		link_relative_ratio = (TextView) findViewById(R.id.link_relative_ratio);// 环比
		as_of_last_month_delivery_order = (TextView) findViewById(R.id.as_of_last_month_delivery_order);// 截止上月交车订单
		as_of_last_month_delivery_order_unsubscribe_this_month = (TextView) findViewById(R.id.as_of_last_month_delivery_order_unsubscribe_this_month);//截止上月交车订单-本月退订
		the_cumulative_effective_order = (TextView) findViewById(R.id.the_cumulative_effective_order);// 累计有效订单
		
		
		RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
		im_help.setOnClickListener(this);

		RelativeLayout area_area = (RelativeLayout) findViewById(R.id.area_area);// 区域
		RelativeLayout area_audi = (RelativeLayout) findViewById(R.id.area_audi);// 车系
		area_area.setOnClickListener(this);
		area_audi.setOnClickListener(this);

		ImageView im_area = (ImageView) findViewById(R.id.im_area);
		im_area.setImageResource(R.drawable.site_icon);
		ImageView im_brand = (ImageView) findViewById(R.id.im_brand);
		im_brand.setImageResource(R.drawable.brand_icon);

		// 无数据时提示信息
		tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);

		// 上次更新时间
		tv_updTime = (TextView) findViewById(R.id.tv_updTime);
		if (updTime.equals("")) {
			tv_updTime.setVisibility(View.GONE);
		} else {
			tv_updTime.setText(updTime);
		}

		// 车系
		tv_audi = (TextView) findViewById(R.id.tv_audi);
		tv_audi.setText(mBrandAudi);

		// 区域
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_area.setText(area);

		// 时间
		tv_time = (TextView) findViewById(R.id.tv_time);
		// Flag value 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces all paint flags, so
		// anti-aliasing is turned back on right after.
		tv_audi.getPaint().setFlags(8);
		tv_audi.getPaint().setAntiAlias(true);
		tv_area.getPaint().setFlags(8);
		tv_area.getPaint().setAntiAlias(true);
		
		//返回
		RelativeLayout back = (RelativeLayout)findViewById(R.id.cue_analysis_back);
		back.setOnClickListener(this);

		// 小箭头返回按钮
		RelativeLayout ib_cue_analysis_back = (RelativeLayout) findViewById(R.id.ib_cue_analysis_back);
		ib_cue_analysis_back.setOnClickListener(this);

		TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);

		im_distribution_curve.setOnClickListener(this);

		cue_brand = (TextView) findViewById(R.id.cue_brand);
		splits2 = activitytime.split("-");
		tv_time.setText(activitytime);
		tv_time.getPaint().setFlags(8);
		tv_time.getPaint().setAntiAlias(true);

		// 时间选择控制

		RelativeLayout area_time = (RelativeLayout) findViewById(R.id.area_time);
		area_time.setOnClickListener(this);

		/** 获取下拉刷新对象 **/
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// The first type follows the incoming drill mode: "2" for brand rows, "1" for area rows.
		if (mIschangeFlag) {
			type = "2";
		} else {
			type = "1";
		}

		cue_analysis_listview = (ListView) findViewById(R.id.cue_analysis_listview);
		invis = (LinearLayout) findViewById(R.id.invis);
		// 调用装填器为listview装填数据
		if (list == null) {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		} else {
			myAdapter = new MyAdapter(this);
			cue_analysis_listview.setAdapter(myAdapter);
		}

		
		// An order-query url shows the order headers and three extra columns; any other url shows
		// the cue headers and hides the extra columns and their divider lines.
		if (url.endsWith("/business/getOrderQuery")) {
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
		}else {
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

		Fragment frg = null;
		// The fragment key joins two stored preferences, each "-1" when absent, so a missing pair
		// gives "-1-1".
		String userName = (String) SharedPreferencesUtils.getParam(this,
				CommonString.LOGINUSERNAME, "-1")
				+ (String) SharedPreferencesUtils.getParam(this,
						CommonString.USERNAME, "-1");
		frg = new ContentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", userName);
		frg.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.layout_business, frg).commit();

		// 左右铰链按钮
		LinearLayout layout_linkage = (LinearLayout) findViewById(R.id.layout_linkage);
		if (isSwitch) {
			layout_linkage.setVisibility(View.VISIBLE);
		}

		TextView tv_billing_data = (TextView) findViewById(R.id.tv_billing_data);// 开票数据
		TextView tv_delivery_data = (TextView) findViewById(R.id.tv_delivery_data);// 交车数据
		tv_cue_analysis = (TextView) findViewById(R.id.tv_cue_analysis);// 催单分析
		tv_new_orders = (TextView) findViewById(R.id.tv_new_orders);// 新车订单
		TextView tv_dot_stock = (TextView) findViewById(R.id.tv_dot_stock);// 点库存分析

		// The tab whose endpoint matches url is drawn orange; other urls leave every tab
		// uncoloured.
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

	/**
	 * Formats today zero-padded as "yyyy-MM-dd", unlike the constructor's unpadded "yyyy-M-d".
	 */
	private String getTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		return date;
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Touches that reach the activity close the row popup before the normal handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Every click first re-splits activitytime and parses the calendar anchor, so a date of the
	 * form Y-03-07 gives splits Y, "03", "07", sent as "Y0307". Clearing the tab flags here means
	 * only a tab click leaves one set; any other click makes sentRefrushDataRequest fall back to
	 * the current url.
	 */
	@Override
	public void onClick(View v) {
		if (this.activitytime != null) {
			this.splits = this.activitytime.split("-");
		}
		this.year_c = Integer.parseInt(this.splits[0]);
		this.month_c = Integer.parseInt(this.splits[1]);
		this.day_c = Integer.parseInt(this.splits[2]);
		Intent intent = new Intent();
		isBillingData = false;
		isDeliveryData = false;
		isCueAnalysis = false;
		isNewOrders = false;
		isDotStock = false;
		switch (v.getId()) {
		
		// 返回 催单、新车订单、点库存 二级页面
		case R.id.cue_analysis_back:
			pop.dismiss();
			finish();
			break;
		// Jumps to the national level: brand "DPCA", area "QG", type "2". Type "2" also turns
		// mIschangeFlag on. The screens registered with ActivityRemoveUtils are then cleared.
		case R.id.ib_cue_analysis_back:
			mBrandPChangeCode = "DPCA";
			cue_brand.setText(res.getString(R.string.brand));
			sentRefrushDataRequest(CommonString.USER_ID,
					CommonString.LG_PARAM,
					splits[0] + splits[1] + splits[2], "QG",
					mBrandPChangeCode, "2");
			tv_area.setText(res.getString(R.string.unified_national_price));
			area = res.getString(R.string.unified_national_price);
			ActivityRemoveUtils.getInstence().clearActivityHistory();
			break;
		case R.id.im_help:
			showTicketBasicInfo();
			break;
		case R.id.im_distribution_curve:
			pop.dismiss();
			if (deliveryData == null) {
				Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
			} else {
				// flag is false at the "DPCA" level or with the change flag, and true otherwise.
				if (mBrandPChangeCode.equals("DPCA") || mIschangeFlag) {
					flag = false;
				} else {
					flag = true;
				}
				intent.setClass(this, DistributionCurveActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("businessData", deliveryData);
				intent.putExtra("title", title);
				intent.putExtra("bundle", bundle);
				intent.putExtra("activitytime", activitytime);
				intent.putExtra("area", area);
				if (audiAbbreviation != null) {
					intent.putExtra("brandAudi", audiAbbreviation);
				} else if (brandAbbreviation != null) {
					intent.putExtra("brandAudi", brandAbbreviation);
				} else {
					intent.putExtra("brandAudi", mBrandAudi);
				}
				intent.putExtra("target", CommonString.CUEANALYSIS);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
			break;
		case R.id.area_time:
			pop.dismiss();
			// The first opening builds a new PopupWindows. After a date has been applied, the
			// cached popup is shown again, starting from the anchor month with the last tapped
			// cell selected; otherwise a new popup is built.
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
		case R.id.area_area:
			System.out.println("区域选择");
			pop.dismiss();
			// At the "DPCA" brand level the area picker does not open.
			if (!mBrandPChangeCode.equals("DPCA")) {
				showAreaPopupWindow(v);
			}
			break;
		case R.id.area_audi:
			System.out.println("车系选择");
			pop.dismiss();
			showAudiPopupWindow(v);
			break;
		// Tab clicks set a flag and title, then reuse onRefresh; the flag steers the request to
		// that tab's endpoint and callback.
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
			// Series drill for the tapped row, type "2". At the "DPCA" level, the area tree for
			// the row's brand is loaded first and the area callback sends the drill request once
			// it arrives; otherwise the request goes straight out with the row's child code, or
			// its area code when that is empty.
			case R.id.tx_audi:
				System.out.println("按车系下钻");
				pop.dismiss();
				mAudiFlag = true;
				reFrush = false;
				showProgressDialog();
				System.out.println(areaChildCode + ":areaChildCode11111111111111111");
				if (mBrandPChangeCode.equals("DPCA")) {
					mChangeCode = brandChangeCode;
					sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
					areaPCode = "";
				} else {
					if (areaChildCode != null
							&& !areaChildCode.equals("")) {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0]
										+ splits[1] + splits[2], areaChildCode,
								brandChangeCode, "2");
					} else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0]
										+ splits[1] + splits[2], areaCode,
								brandChangeCode, "2");
					}
				}
				break;
			// Area drill for the tapped row, type "1", built the same way as the series drill.
			case R.id.tx_area:
				pop.dismiss();
				mAudiFlag = false;
				reFrush = false;
				showProgressDialog();
				if (mBrandPChangeCode.equals("DPCA")) {
					mChangeCode = brandChangeCode;
					sendArea(CommonString.USER_ID, brandChangeCode,
							CommonString.LG_PARAM);
					areaPCode = "";
				} else {
					if (areaChildCode != null
							&& !areaChildCode.equals("")) {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0]
										+ splits[1] + splits[2], areaChildCode,
								brandChangeCode, "1");
					} else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0]
										+ splits[1] + splits[2], areaCode,
								brandChangeCode, "1");
					}
				}
				System.out.println("按区域下钻");
				break;
			// Day trend, type "3". The row's child code is preferred over its area code, and the
			// result opens TendencyChart with isWeek false.
			case R.id.tx_tendency_chart:
				System.out.println("趋势图");
				isWeek = false;
				pop.dismiss();
				if (areaChildCode != null
						&& !areaChildCode.equals("")) {
					sendTendencyChartdata(CommonString.USER_ID,
							CommonString.LG_PARAM, splits[0]
									+ splits[1] + splits[2], areaChildCode,
							brandChangeCode, "3");
				} else {
					sendTendencyChartdata(CommonString.USER_ID,
							CommonString.LG_PARAM, splits[0]
									+ splits[1] + splits[2], areaCode,
							brandChangeCode, "3");
				}
				break;
			// Week trend, type "5", through the same callback as the day trend, with isWeek true.
			case R.id.tx_week_tendency_chart:
				isWeek = true;
				pop.dismiss();
				showProgressDialog();
				sendTendencyChartdata(CommonString.USER_ID,
						CommonString.LG_PARAM, splits[0]
								+ splits[1] + splits[2], areaChildCode != null && !areaChildCode.equals("") ? areaChildCode : areaCode,
						brandChangeCode, "5");
				break;
			// Month trend, type "4", handled by the month-chart callback.
			case R.id.tx_month_tendency_chart:
				pop.dismiss();
				if (areaChildCode != null
						&& !areaChildCode.equals("")) {
					sendMonthTendencyChartdata(CommonString.USER_ID,
							CommonString.LG_PARAM, splits[0]
									+ splits[1] + splits[2], areaChildCode,
							brandChangeCode, "4");
				} else {
					sendMonthTendencyChartdata(CommonString.USER_ID,
							CommonString.LG_PARAM, splits[0]
									+ splits[1] + splits[2], areaCode,
							brandChangeCode, "4");
				}
				break;
		}
	}

    /**
     * Posts the six chart parameters to the current url; the month-chart callback opens the chart
     * screen and closes the progress dialog shown here.
     */
    private void sendMonthTendencyChartdata(String uid, LgParamBean lgParam, String d_time, String area, String brand, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", uid);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", d_time);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyMonthChartdataResponseContent, url,
                map);
        showProgressDialog();
        sentRequest.send();

    }

    /**
     * Same parameters as the month request, but the result goes to the day/week chart callback.
     */
    private void sendTendencyChartdata(String uid, LgParamBean lgParam, String d_time, String area, String brand, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", uid);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", d_time);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent, url,
                map);
        showProgressDialog();
        sentRequest.send();

    }


    /**
     * Builds the brand picker. It needs brandInfo with at least one brand entry. It fills the two
     * lists, preselects from the intent codes while nothing has been picked here (audiCode null)
     * or from the last pick otherwise, and wires the list and button listeners. Confirm applies
     * the pick in one of three ways: a new brand reloads the area tree first, the same brand
     * refreshes directly, and "DPCA" jumps to the national level.
     */
    private void showAudiPopupWindow(View v) {
        audinum = 0;
        audiIndex = 0;
        BrandInfo brandInfoNew = new BrandInfo();
        BrandInfo.Brand brand = brandInfoNew.new Brand();
        BrandInfo.Brand.BrandChild brandChildDPCA = brand.new BrandChild();
        brandChildDPCA.setBrandAbbreviation(res.getString(R.string.DPCA));
        brandChildDPCA.setBrandCode("");

        final BrandInfo.Brand.BrandChild brandChildALL = brand.new BrandChild();
        brandChildALL.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChildALL.setBrandCode("");

        if (brandList != null) {
            brandList.clear();
            brandList.add(brandChildDPCA);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        } else {
            brandList.add(brandChildDPCA);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }

        if (childBrandlist != null) {
            childBrandlist.clear();
            childBrandlist.add(0, brandChildALL);
        } else {
            childBrandlist.add(0, brandChildALL);
        }


        View audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
        audiPop = new PopupWindow(audiView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);

        lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);

        if (audiCode == null && mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
            // At the "DPCA" level, the left index comes from mBrandCode, and the series list is
            // filled from the matching brand entry only when rows show areas (mIschangeFlag
            // false).
            if (mBrandPChangeCode.equals("DPCA")) {
                for (int i = 0; i < brandList.size(); i++) {
                    if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
                        audiIndex = i;
                        // The right list is refilled only for the brand matching mBrandCode.
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (childBrandlist != null && mBrandCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                                childBrandlist.clear();
                                childBrandlist.add(brandChildALL);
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
                // Below the "DPCA" level, the brand entry matching mBrandPChangeCode gives the
                // left index and the series list; the preselected series is audiSCode if set, else
                // mBrandCode.
                for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                    if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                        audiIndex = i;
                        if (childBrandlist != null) {
                            childBrandlist.clear();
                            childBrandlist.add(brandChildALL);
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

        // After a left-list pick has been confirmed, mBrandPChangeCode holds that pick, so the
        // lists are rebuilt from it and audiSCode is reselected.
        if (audiCode != null) {
            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                    audiIndex = i;
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChildALL);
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
        if (audinum != 0) {
            lv_brandAreaAdapter.setSelectPosition(audinum);
        }
        lv_brandAreaAdapter.notifyDataSetChanged();

        brandAdapter = new AudiAdapter(brandList, mContext);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();
        lv_brand.setAdapter(brandAdapter);


        final TextView audi_sure = (TextView) audiView.findViewById(R.id.tx_audi_sure);
        final TextView audi_cancel = (TextView) audiView.findViewById(R.id.tx_audi_cancel);

        lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A left-list click drops any series picked before, so confirm falls back to the
                // brand unless a series is picked again.
                audiSCode = "";
                audiAbbreviation = null;
                // Head row: the series list shrinks to the "all" row, and the pick becomes the
                // first brand entry's code and name.
                if (position == 0) {
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChildALL);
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
                    // In brand-row mode (mIschangeFlag true), the series list keeps only the "all"
                    // row and its clicks are not wired, so confirm works at brand level only.
                    if (!mIschangeFlag) {
                        for (BrandInfo.Brand brand : brandInfo.getBrandList()) {
                            if (audiCode.equals(brand.getBrandCode())) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChildALL);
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

        if (!mIschangeFlag) {
            lv_audi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    audiAbbreviation = null;
                    // Picking the "all" row sends the brand itself as the series code: the left
                    // pick if one was made, else mBrandPChangeCode with its name looked up in
                    // brandInfo.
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

        // Three outcomes. A different non-"DPCA" brand sets reFrush and loads its area tree, and
        // the area callback refreshes. The same brand, or none picked, with a series set refreshes
        // now using changeAreaCode when set. "DPCA" jumps to the national level. An empty series
        // with an unchanged brand sends nothing, yet isChangeAudi still becomes true.
        audi_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (audiSCode != null && !audiSCode.equals("")) {
                    showProgressDialog();
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {

                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);

                        if (audiAbbreviation != null) {
                            brandB = audiAbbreviation;
                            tv_audi.setText(audiAbbreviation);
                        } else {
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }

                    } else if (audiCode == null || !audiCode.equals("DPCA")) {

                        // The area sent is the picker's result if one was confirmed, else the
                        // intent's child code or area code.
                        if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode, type);
                            }
                        } else {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
                            }

                        }
                        tv_area.setText(area);
                        if (audiAbbreviation != null) {
                            tv_audi.setText(audiAbbreviation);
                            brandB = audiAbbreviation;
                        } else {
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    }
                } else {
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        showProgressDialog();
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);

                        tv_area.setText(area);
                        if (audiAbbreviation != null) {
                            tv_audi.setText(audiAbbreviation);
                            brandB = audiAbbreviation;
                        } else {
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    }

                }

                // The branches above skip "DPCA", so only this block acts on it, whether or not a
                // series was picked.
                if (audiCode != null && audiCode.equals("DPCA")) {
                    showProgressDialog();
                    type = "2";
                    mBrandPChangeCode = audiCode;
                    mAudiFlag = true;
                    cue_brand.setText(res.getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2");
                    area = res.getString(R.string.unified_national_price);
                    tv_area.setText(res.getString(R.string.unified_national_price));
                    if (audiAbbreviation != null) {
                        tv_audi.setText(audiAbbreviation);
                        brandB = audiAbbreviation;
                    } else {
                        brandB = brandAbbreviation;
                        tv_audi.setText(brandAbbreviation);
                    }
                }

                isChangeAudi = true;
                audiPop.dismiss();
            }
        });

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
	 * Shows the three-level area picker (region, village, network), preselects the
	 * current area and requests refreshed data when the selection is confirmed.
	 */
	private void showAreaPopupWindow(View v) {
		// Builds the three-column area picker. It needs areaInfo with at least one entry. It fills
		// the columns, preselects from the intent codes or from the last confirmed picks, wires
		// the clicks, and on confirm resolves one area code and name and refreshes the table with
		// it.
		this.index = 0;
		this.num = 0;
		this.amount = 0;
		this.networkNum = 0;

		ArrayList<AreaInfoBean.AreaList.AreaChild> areaChild = areaInfo
				.getAreaList().get(0).getAreaChild();

		// The region column starts with a national row and the other columns with an "all" row,
		// both with code "9999", so the head row of any column counts as no pick at that level.
		AreaInfoBean gfg = new AreaInfoBean();
		AreaList bff = gfg.new AreaList();
		AreaChild bean = bff.new AreaChild();
		bean.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		bean.setAreaCode("9999");
		final AreaChild bean1 = bff.new AreaChild();
		bean1.setAreaAbbreviation(res.getString(R.string.all_complete));
		bean1.setAreaCode("9999");
		if (regionList != null) {
			regionList.clear();
			regionList.add(0, bean);
			regionList.addAll(areaChild);
		} else {
			regionList.add(0, bean);
			regionList.addAll(areaChild);
		}
		if (villagearrayList != null) {
			villagearrayList.clear();
			villagearrayList.add(0, bean1);
		} else {
			villagearrayList.add(0, bean1);
		}

		if (lvNetworkarrayList != null) {
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, bean1);

		} else {
			lvNetworkarrayList.add(0, bean1);
		}

		List<String> list = new ArrayList<String>();
		list.add(res.getString(R.string.all_complete));

		LayoutInflater layoutInflater = getLayoutInflater();

		View view = layoutInflater.inflate(R.layout.area_popupwindow, null);

		areaPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);

		areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);

		lvRegion = (ListView) view.findViewById(R.id.region);
		lvVillage = (ListView) view.findViewById(R.id.village);
		lvNetwork = (ListView) view.findViewById(R.id.network);
		TextView tx_sure = (TextView) view.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) view.findViewById(R.id.tx_cancel);
		lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);

		// Nothing picked here yet: preselect from the intent codes. Parent "QG" means mAreaCode is
		// a region and mAreaChildCode a village; otherwise mAreaPCode is the region and mAreaCode
		// the village. The network column is filled only in brand-row mode.
		if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("")
				&& villageCode.equals("")) {
			if (mAreaPCode.equals("QG")) {
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null
							&& mAreaCode.equals(regionList.get(i).getAreaCode())) {

						this.index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode != null
									&& mAreaCode.equals(areaInfo.getAreaList()
											.get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, bean1);
									villagearrayList.addAll(areaInfo
											.getAreaList().get(j)
											.getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaChildCode != null
												&& mAreaChildCode
														.equals(villagearrayList
																.get(k)
																.getAreaCode())) {
											this.num = k;

											for (int m = 0; m < areaInfo
													.getAreaList().size(); m++) {
												if (mIschangeFlag
														&& mAreaChildCode != null
														&& mAreaChildCode
																.equals(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaCode())) {

													if (lvNetworkarrayList != null) {
														lvNetworkarrayList
																.clear();
														lvNetworkarrayList.add(
																0, bean1);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaChild());

													} else {
														lvNetworkarrayList.add(
																0, bean1);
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
			} else {
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null
							&& mAreaPCode.equals(regionList.get(i).getAreaCode())) {

						this.index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList()
									.get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, bean1);
									villagearrayList.addAll(areaInfo
											.getAreaList().get(j)
											.getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode.equals(villagearrayList
												.get(k).getAreaCode())) {
											this.num = k;
											if (mIschangeFlag) {

												for (int m = 0; m < areaInfo
														.getAreaList().size(); m++) {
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
																			bean1);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(m)
																			.getAreaChild());
														} else {
															lvNetworkarrayList
																	.add(0,
																			bean1);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(m)
																			.getAreaChild());
														}
													}

													for (int k2 = 0; k2 < lvNetworkarrayList
															.size(); k2++) {
														if (networkCode != null
																&& !networkCode
																		.equals("")) {
															if (networkCode
																	.equals(lvNetworkarrayList
																			.get(k2)
																			.getAreaCode())) {
																networkNum = k2;
															}
														} else {
															if (mAreaChildCode != null
																	&& mAreaChildCode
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
										// A village picked earlier on this screen overrides the
										// intent's village as the preselected index.
										if (villageCode != null
												&& !villageCode.equals("")) {
											if (villageCode
													.equals(villagearrayList
															.get(k)
															.getAreaCode())) {
												this.num = k;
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
			// Runs when the intent has no parent code, or picks already exist. It matches
			// mAreaCode as a region first, then mAreaPCode, and fills the village and network
			// columns as above.
			System.out.println(mAreaCode + ":mAreaCode");
			for (int i = 0; i < regionList.size(); i++) {
				if (mAreaCode != null
						&& mAreaCode.equals(regionList.get(i).getAreaCode())) {

					this.index = i;
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaCode.equals(areaInfo.getAreaList().get(j)
								.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, bean1);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(j).getAreaChild());
								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaChildCode != null
											&& mAreaChildCode
													.equals(villagearrayList
															.get(k)
															.getAreaCode())) {
										this.num = k;

										if (mIschangeFlag) {

											for (int m = 0; m < areaInfo
													.getAreaList().size(); m++) {
												if (mAreaCode
														.equals(areaInfo
																.getAreaList()
																.get(m)
																.getAreaCode())) {

													if (lvNetworkarrayList != null) {
														lvNetworkarrayList
																.clear();
														lvNetworkarrayList.add(
																0, bean1);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaChild());
														for (int l = 0; l < lvNetworkarrayList
																.size(); l++) {
															if (mAreaChildCode != null
																	&& mAreaChildCode
																			.equals(lvNetworkarrayList
																					.get(l)
																					.getAreaCode())) {
																amount = l;

															}

														}
													} else {
														lvNetworkarrayList.add(
																0, bean1);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaChild());
														
													}
												}

												for (int k2 = 0; k2 < lvNetworkarrayList
														.size(); k2++) {
													if (networkCode != null
															&& !networkCode
																	.equals("")) {
														if (networkCode
																.equals(lvNetworkarrayList
																		.get(k2)
																		.getAreaCode())) {
															networkNum = k2;
														}
													} else {
														if (mAreaChildCode != null
																&& mAreaChildCode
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
									if (villageCode != null
											&& !villageCode.equals("")) {
										if (villageCode
												.equals(villagearrayList.get(k)
														.getAreaCode())) {
											this.num = k;
										}
									}

								}
							}
						}
					}
				}else if (mAreaCode != null && mAreaPCode != null && mAreaPCode.equals(regionList.get(i).getAreaCode())) {

					this.index = i;
			
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaPCode.equals(areaInfo.getAreaList().get(j)
								.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, bean1);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(j).getAreaChild());
								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
										this.num = k;

										if (mIschangeFlag) {

											for (int m = 0; m < areaInfo
													.getAreaList().size(); m++) {
												if (mAreaCode
														.equals(areaInfo
																.getAreaList()
																.get(m)
																.getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList
																.clear();
														lvNetworkarrayList.add(
																0, bean1);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaChild());

													} else {
														lvNetworkarrayList.add(
																0, bean1);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(m)
																		.getAreaChild());
													}
												}

												for (int k2 = 0; k2 < lvNetworkarrayList
														.size(); k2++) {
													if (networkCode != null
															&& !networkCode
																	.equals("")) {
														if (networkCode
																.equals(lvNetworkarrayList
																		.get(k2)
																		.getAreaCode())) {
															networkNum = k2;
														}
													} else {
														if (mAreaChildCode != null
																&& mAreaChildCode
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
									if (villageCode != null
											&& !villageCode.equals("")) {
										if (villageCode
												.equals(villagearrayList.get(k)
														.getAreaCode())) {
											this.num = k;
										}
									}

								}
							}
						}
					}
				}
			

		}
		}
		
		// A region confirmed earlier wins over everything above. The village column is rebuilt
		// from it, and the earlier village and network picks are reselected when they are still
		// present.
		if (!regionCode.equals("")) {
			for (int i = 0; i < regionList.size(); i++) {
				if (regionCode.equals(regionList.get(i).getAreaCode())) {
					System.out.println(regionList.size()
							+ ":areaInfo.getAreaList().size()");

					this.index = i;
					System.out.println(i + ":i");
					for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
						System.out.println(areaInfo.getAreaList().get(f)
								.getAreaCode() + ":arealist.getAreaCode()");
						if (regionCode.equals(areaInfo.getAreaList().get(f)
								.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();

								System.out.println(areaInfo.getAreaList()
										.get(f).getAreaChild()
										+ ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, bean1);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(f).getAreaChild());

								if (!villageCode.equals("")) {
									for (int j = 0; j < villagearrayList.size(); j++) {
										System.out.println(villageCode
												+ ":villageCode");
										System.out.println(villagearrayList
												.get(j).getAreaCode()
												+ ":areaInfo.getAreaList().get(j).getAreaCode())");
										if (villageCode
												.equals(villagearrayList.get(j)
														.getAreaCode())) {
											System.out.println(j + ":j");
											System.out.println(villagearrayList
													.get(j).getAreaCode()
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
																			bean1);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(k)
																			.getAreaChild());

														} else {
															lvNetworkarrayList
																	.add(0,
																			bean1);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(k)
																			.getAreaChild());
														}
														for (int k2 = 0; k2 < lvNetworkarrayList
																.size(); k2++) {
															if (networkCode != null
																	&& networkCode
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
							} else {
								villagearrayList.add(0, bean1);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(f).getAreaChild());
							}
						}
					}
				}
			}
		}

		// Adapters are created after the indices are final, because each reads its selected
		// position when it draws.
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

		// A region click resets the lower levels to "9999" with empty names, so confirm resolves
		// to this region unless a lower level is picked afterwards.
		lvRegion.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			
				villageArea = "";
				networkArea = "";
				villageCode = "9999";
				networkCode = "9999";

				// The national head row empties the lower columns to their "all" rows and makes
				// regionCode "9999", which confirm turns into "QG".
				if (position == 0) {

					if (villagearrayList != null) {
						villagearrayList.clear();

						villagearrayList.add(bean1);
						lvVillageAreaAdapter = new AreaAdapter(villagearrayList,
								mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();
					}

					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, bean1);
						lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();

					}
					regionCode = "9999";
					regionArea = "全国";
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				} else {
					System.out.println(position + ":position333333333333333333333");
					// getItemId returns the position, so this reads regionList at the tapped
					// index, and the village column is refilled from the area entry with that
					// code.
					region = regionList.get((int) parent.getAdapter()
							.getItemId(position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
System.out.println(regionCode+":regionCode");
					for (AreaInfoBean.AreaList arealist : areaInfo.getAreaList()) {
					System.out.println(arealist.getAreaCode()+":arealist.getAreaCode()");
						if (regionCode.equals(arealist.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()11111111");
								villagearrayList.add(0, bean1);
								villagearrayList.addAll(arealist.getAreaChild());
							} else {
								System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()2222222");
								villagearrayList.add(0, bean1);
								villagearrayList.addAll(arealist.getAreaChild());
							}

						}
					}
	System.out.println(villagearrayList+":villagearrayList");
					lvVillageAreaAdapter = new AreaAdapter(villagearrayList,
							mContext);
					lvVillage.setAdapter(lvVillageAreaAdapter);
					lvVillageAreaAdapter.notifyDataSetChanged();
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, bean1);
					} else {
						lvNetworkarrayList.add(0, bean1);
					}

					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,
							mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();

					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();

				}

			}
		});

		lvVillage.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				networkArea = "";
				networkCode = "9999";
				if (position == 0) {

					// Picking "all" before any region click takes the region from the intent
					// codes. The village name then copies the region name, so the area label shows
					// the region.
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
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, bean1);
						lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);

					}
					villageCode = "9999";
					villageArea = regionArea;

					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {

					num = position;
					village = villagearrayList.get((int) parent.getAdapter()
							.getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();

					// The network column is filled only in brand-row mode; otherwise it keeps its
					// single "all" row.
					if (mIschangeFlag) {
						for (AreaInfoBean.AreaList arealist : areaInfo
								.getAreaList()) {
							if (villageCode.equals(arealist.getAreaCode())) {
								if (lvNetworkarrayList != null) {
									lvNetworkarrayList.clear();
									lvNetworkarrayList.add(0, bean1);
									lvNetworkarrayList.addAll(arealist
											.getAreaChild());

								} else {
									lvNetworkarrayList.add(0, bean1);
									lvNetworkarrayList.addAll(arealist
											.getAreaChild());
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

		// Network clicks are wired only in brand-row mode, where the column has content.
		if (mIschangeFlag) {
			lvNetwork.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					if (position == 0) {

						// Picking "all" with no village picked takes mAreaCode as the village.
						// Otherwise the network code copies the village code, so confirm resolves
						// to the village and shows its name.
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

						network = lvNetworkarrayList.get((int) parent
								.getAdapter().getItemId(position));
						networkCode = network.getAreaCode();
						networkArea = network.getAreaAbbreviation();
						lvNetworkAreaAdapter.setSelectPosition(position);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}

				}
			});
		}
		// Resolves the deepest real pick. For example, after a region click on R with both lower
		// levels at "9999", the result is R; a real network code wins over everything; three
		// "9999" values give "QG". If all three codes are still "", the result is "" and nothing
		// is sent.
		tx_sure.setOnClickListener(new OnClickListener() {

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
							if (regionCode.equals("9999")) {
								changeAreaCode = "QG";
							} else {
								changeAreaCode = regionCode;
							}

						} else {
							changeAreaCode = villageCode;
						}

					}
				} else {
					if (networkCode.equals("9999")) {
						if (villageCode.equals("9999")) {
							if (regionCode.equals("9999")) {
								changeAreaCode = "QG";
							} else {
								changeAreaCode = regionCode;
							}

						} else {
							changeAreaCode = villageCode;
						}

					} else {
						changeAreaCode = networkCode;
					}

				}

				System.out.println(regionCode+":regionCode");

				// The name shown is the deepest non-empty one; with none, the first area entry's
				// abbreviation is used.
				if (!changeAreaCode.equals("")) {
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

					tv_area.setText(area);
					// From here on, refreshes, the date popup and the forwarded extras all use
					// changeAreaCode.
					isChangeArea = true;
					if (mBrandCode != null) {
						showProgressDialog();
						if (audiCode != null) {
							if (audiSCode.equals("")) {
								// The brand code sent is audiSCode when it is non-empty, otherwise
								// audiCode if set, otherwise mBrandCode. When mBrandCode is null,
								// mBrandPChangeCode is used instead. The date argument joins the
								// first three splits parts with no separator, e.g. "X", "Y",
								// "Z" become "XYZ". splits therefore needs at least three
								// elements.
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										(splits[0] + splits[1] + splits[2]),
										changeAreaCode, audiCode, type);
							} else {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										(splits[0] + splits[1] + splits[2]),
										changeAreaCode, audiSCode, type);

							}

						} else {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										(splits[0] + splits[1] + splits[2]),
										changeAreaCode, mBrandCode, type);
							} else {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										(splits[0] + splits[1] + splits[2]),
										changeAreaCode, audiSCode, type);

							}
						}

					} else {

						showProgressDialog();
						if (audiSCode.equals("")) {
							sentRefrushDataRequest(
									CommonString.USER_ID,
									CommonString.LG_PARAM,
									(splits[0] + splits[1] + splits[2]),
									changeAreaCode, mBrandPChangeCode, type);
						} else {
							sentRefrushDataRequest(
									CommonString.USER_ID,
									CommonString.LG_PARAM,
									(splits[0] + splits[1] + splits[2]),
									changeAreaCode, audiSCode, type);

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
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});

	}

    /**
     * Runs on pull-to-refresh and tab clicks, with the date re-split from activitytime. The area
     * is changeAreaCode once confirmed, else mAreaChildCode or mAreaCode depending on the branch.
     * The brand is audiSCode when set after a confirm, else mBrandPChangeCode after a confirm,
     * else mBrandCode or, when that is null, mBrandPChangeCode. For example, mBrandCode "B1", no
     * child code and no confirms send mAreaCode with "B1".
     */
    @Override
    public void onRefresh() {
        // 根据日期选择和品牌选择从服务器刷新最新的数据
        System.out.println(mAreaChildCode + ":mAreaChildCode11111111111111");
        System.out.println(mAreaCode + ":mAreaCode2222222222222222222");
        splits = activitytime.split("-");
        showProgressDialog();
        if (mBrandCode != null) {
            // The "DPCA" level ignores every pick and always reloads the national view.
            if (mBrandPChangeCode.equals("DPCA")) {
               sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2");
            } else if (mAreaChildCode == null || mAreaChildCode.equals("")) {
                if (isChangeAudi) {
                    if (audiSCode.equals("")) {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                        }
                    } else {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
                        }
                    }
                } else {
                    if (isChangeArea) {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type);
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandCode, type);
                    }
                }
            } else {
                if (isChangeArea) {
                    if (isChangeAudi) {
                        if (audiSCode.equals("")) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                        }
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type);
                    }
                } else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                    // A national "QG" area code with a child code sends "QG" after a brand
                    // confirm, but the child code when nothing was confirmed.
                    if (mAreaCode != null && mAreaCode.equals("QG")) {
                        if (isChangeAudi) {
                            if (audiSCode.equals("")) {
                                if (isChangeArea) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                                }
                            } else {
                                if (isChangeArea) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
                                }
                            }
                        } else {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandCode, type);
                            }
                        }
                    } else {
                        if (isChangeAudi) {
                            if (audiSCode.equals("")) {
                                if (isChangeArea) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type);
                                }
                            } else {
                                if (isChangeArea) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode, type);
                                }
                            }
                        } else {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandCode, type);
                            }
                        }
                    }
                } else {
                    if (isChangeAudi) {
                        if (audiSCode.equals("")) {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                            }
                        } else {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
                            }
                        }
                    } else {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandCode, type);
                        }
                    }
                }
            }
        } else if (mBrandPChangeCode.equals("DPCA")) {
            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2");
        } else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
            if (mAreaCode != null && mAreaCode.equals("QG")) {
                // 发送区域ID和品牌信息
                if (isChangeAudi) {
                    if (audiSCode.equals("")) {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                        }
                    } else {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
                        }
                    }
                } else {
                    if (isChangeArea) {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                    }
                }
            } else {
                if (isChangeArea) {
                    if (isChangeAudi) {
                        if (audiSCode.equals("")) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                        }
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                    }
                } else {
                    if (isChangeAudi) {
                        if (audiSCode.equals("")) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode, type);
                        }
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type);
                    }
                }
            }
        } else {
            if (isChangeAudi) {
                if (audiSCode.equals("")) {
                    if (isChangeArea) {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                    }
                } else {
                    if (isChangeArea) {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
                    }
                }
            } else {
                if (isChangeArea) {
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                } else {
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                }
            }
        }
    }

    /**
     * 向左滑动跳至下一个月
     *
     * @param gvFlag
     */
    private void enterNextMonth(int gvFlag) {
        // Adds a new grid after the visible one, shows it with a left slide and removes the old
        // one, so the flipper holds one grid between flings. jumpMonth goes up by one, so the new
        // adapter builds the next month.
        addGridView(); // 添加一个gridView
        jumpMonth++; // 下一个月

        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth); // 移动到下一个月后，顶部变为当前月

        // 动画
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * 向右滑动跳至上一个月
     *
     * @param gvFlag
     */
    private void enterPrevMonth(int gvFlag) {
        // Same as the next-month step with jumpMonth lowered. With two children, showPrevious
        // wraps around to the new grid, and removing index 0 then leaves only it.
        addGridView();  // 添加一个gridView
        jumpMonth--; // 上一个月

        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth); // 移动到上一个月后，顶部变为当前月

        // 动画
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_right_out));
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * The heading is built from the adapter's shown year and month, so it must run after calV is
     * replaced.
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年")
                .append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * 创建显示日历的GridView
     */
    private void addGridView() {

        // Builds one seven-column month grid. Its touches go to gestureDetector so flings change
        // the month, and a tap inside the valid range stores a zero-padded date in selectTime.
        // setBackground needs API 16.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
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
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉GridView选中时的背景色
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            // 将gridview中的触摸事件回传给gestureDetector
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //点击任何一天
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // A tap counts only when position is between startPosition minus 7 and endPosition
                // minus 7; with start 10 and end 40, positions 3 to 33 are taken.
                if ((startPosition <= position + 7) && (position <= endPosition - 7)) {
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];// 这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // Month and day are zero-padded to two digits: month "3" and day "7" give
                    // Y-03-07, which splits into three parts and joins to "Y0307" for requests.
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
                    Toast.makeText(VillageActivity.this, "" + scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
                    isChangeSelect = true;
                    if (isChangeSelect) {
                        calV.isChangeItem(true);
                        calV.setSelectItem(position);
                        calV.notifyDataSetChanged();
                        isChangeSelect = false;
                    }
                    // Kept so that a reopened cached calendar can highlight this cell again.
                    mSelectNum = position;
                    new ColorDrawable(Color.rgb(23, 126, 214));
                }
            }
        });
        gridView.setLayoutParams(params);


    }

    /**
     * 刷新Event数据
     *
     * @param userId   用户ID
     * @param lgParam
     * @param selectTime 选择的日期
     * @param mAreaCode  区域的code
     * @param mBrandCode 品牌的Code
     * @param type       项目类型
     */
    private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String selectTime, String mAreaCode, String mBrandCode, String type) {

        // Builds the refresh request. The first set tab flag, in the order new orders, cue,
        // billing, delivery, point inventory, replaces url and picks the callback; billing and
        // delivery also send dataType. With no flag set, the current url and table callback are
        // used. Type "2" or "1" then sets mIschangeFlag; other values leave it unchanged.
        Map params = new HashMap<>();
        params.put("userId", userId);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", selectTime);
        params.put("area", mAreaCode);
        params.put("brand", mBrandCode);
        params.put("type", type);
        SentRequest mSentRequest = null;
        if (isNewOrders) {
            url = "https://office.example/business/getOrderQuery";
            mSentRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
        } else if (isCueAnalysis) {
            url = "https://office.example/business/getCule";
            mSentRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
        } else if (isBillingData) {
            params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://office.example/business/getInvoice";
            mSentRequest = new SentRequest(volleyDeliveryDataResponseContent, url, params);
        } else if (isDeliveryData) {
            params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://office.example/business/getDelivery";
            mSentRequest = new SentRequest(volleyDeliveryDataResponseContent, url, params);
        } else if (isDotStock) {
            url = "https://office.example/business/getPointInventory";
            mSentRequest = new SentRequest(volleyDotStockResponseContent, url, params);
        } else {
            mSentRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
        }
        mSentRequest.send();
        if (type.equals("2")) {
            mIschangeFlag = true;
        } else if (type.equals("1")) {
            mIschangeFlag = false;
        }
    }

    /**
     * 发送区域的请求
     *
     * @param userId
     * @param brand
     * @param lgParam
     */
    private void sendArea(String userId, String brand, LgParamBean lgParam) {
        // Loads the area tree for one brand from a fixed endpoint. The shared area callback reads
        // reFrush to tell a brand change from a drill-down.
        Map params = new HashMap<>();
        params.put("userId", userId);
        params.put("brand", brand);
        params.put("lgParam", lgParam.getLgParam());
        SentRequest mSentRequest = new SentRequest(volleyAreaResponseContent, "https://office.example/business/getAreaList", params);
        mSentRequest.send();
    }

    /**
     * 发送
     *
     * @param userId
     * @param lgParam
     * @param date
     * @param area
     * @param brand
     * @param type
     */
    private void sentDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand, String type) {
        // Sends a row drill-down to the current url; the result opens AreaActivity and this screen
        // stays open.
        Map params = new HashMap<>();
        params.put("userId", userId);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        SentRequest mSentRequest = new SentRequest(volleyBillingAudiDataResponseContent, url, params);
        mSentRequest.send();
    }

	
	/**
	 * setting the touch event listener of month
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// month changes always start from flag 0, not from the activity's gvFlag
			int gvFlag = 0;
			// Only horizontal distance counts. A swipe from x 400 to 250 (150 px left) moves to
			// the next month, from 250 to 400 to the previous one, and a 100 px move does nothing.
			if (e1.getX() - e2.getX() > 120) {
				// left
				enterNextMonth(gvFlag);
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				// right
				enterPrevMonth(gvFlag);
				return true;
			}

			return false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen drops the series drill mode, so a later area-list follow-up uses type
		// "1" unless tx_audi is tapped again.
		if(mAudiFlag){
			mAudiFlag = false;
		}
	}
	

	/**
	 * Date picker. It resets the month offsets, puts one grid for the anchor month into the
	 * flipper and shows itself full screen; timePop is given the same view and kept for reuse.
	 * Dismissing closes both.
	 */
	public  class PopupWindows extends PopupWindow {
		public PopupWindows(final Context mContext, View parent) {
			
			View view = View.inflate(mContext,R.layout.popupwindow_calendar11, null);
			timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			currentMonth = (TextView) view.findViewById(R.id.currentMonth);
			jumpMonth = 0;
			jumpYear = 0;
			gestureDetector = new GestureDetector(mContext,new MyGestureListener());
		    
			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			flipper.removeAllViews();
			
			calV = new CalendarAdapter(mContext, getResources(),jumpMonth,jumpYear, year_c, month_c, day_c);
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
			
			// Touches that reach the root view and are not consumed by a child close the picker.
			view.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					timePop.dismiss();
					return true;
				}});
			
			Button popupwindow_calendar_bt_enter =
					(Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
			Button popupwindow_calendar_bt_cancel =
					(Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);
			// This button only closes the picker.
			popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dismiss();
					timePop.dismiss();
				}
			});
			// This button's handler applies the date. Without a tapped day it only closes the
			// picker; otherwise the date becomes activitytime and the table reloads with the same
			// area and brand choice as onRefresh, using the joined date directly.
			popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dismiss();
					timePop.dismiss();
					if(selectTime!=null){
						String selectTimeString[] = selectTime.split("-");
						 // Joins the padded parts, so Y-03-07 becomes "Y0307", the format every
						 // request sends.
						 time =selectTimeString[0]+selectTimeString[1]+selectTimeString[2];
						dismiss();
						showProgressDialog();
						activitytime = selectTime ;
						
						if(mBrandCode!=null){

								if(mAreaChildCode!=null&&!mAreaChildCode.equals("")){
									if(mBrandPChangeCode.equals("DPCA")){
										sentRefrushDataRequest(CommonString.USER_ID
					    								, CommonString.LG_PARAM,time,"QG","DPCA","2");
									}else{
										if(mAreaCode!=null&&mAreaCode.equals("QG")){
											
											if(isChangeAudi){
												if(audiSCode.equals("")){
													if(isChangeArea){
														sentRefrushDataRequest(CommonString.USER_ID
									    								, CommonString.LG_PARAM
									    								, time,changeAreaCode,mBrandPChangeCode,type);
													}else{
														sentRefrushDataRequest(CommonString.USER_ID
									    								, CommonString.LG_PARAM
									    								, time,mAreaCode,mBrandPChangeCode,type);
													}
												}else{
													if(isChangeArea){
														sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    										, time,changeAreaCode,audiSCode,type);
													}else{
														sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    										, time,mAreaCode,audiSCode,type);
													}
												}
											}else{
												if(isChangeArea){
													sentRefrushDataRequest(CommonString.USER_ID
					    										, CommonString.LG_PARAM
					    										, time,changeAreaCode,mBrandCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
					    										, CommonString.LG_PARAM
					    										, time,mAreaCode,mBrandCode,type);
												}
											}
											
										}else{
											if(isChangeArea){
												if(isChangeAudi){
													if(audiSCode.equals("")){
														sentRefrushDataRequest(CommonString.USER_ID
									    								, CommonString.LG_PARAM
									    								, time,changeAreaCode,mBrandPChangeCode,type);
													}else{
														sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    											, time,changeAreaCode,audiSCode,type);
													}
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
				    										, CommonString.LG_PARAM
				    										, time,changeAreaCode,mBrandCode,type);
												}
												
											}else{
												
												if(isChangeAudi){
													if(audiSCode.equals("")){
														sentRefrushDataRequest(CommonString.USER_ID
							    										, CommonString.LG_PARAM
							    										, time
							    										,mAreaChildCode,mBrandPChangeCode,type);
													}else{
														sentRefrushDataRequest(CommonString.USER_ID
							    										, CommonString.LG_PARAM
							    										, time,mAreaChildCode,audiSCode,type);
													}
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
							    										, CommonString.LG_PARAM
							    										, time,mAreaChildCode,mBrandCode,type);
												}
											}
											
										}
									}
								}else{
									
									if(mBrandPChangeCode.equals("DPCA")){
										sentRefrushDataRequest(CommonString.USER_ID
			    								, CommonString.LG_PARAM,time,"QG","DPCA","2");
									}else{
										
										if(isChangeArea){
											
											if(isChangeAudi){
												if(!audiSCode.equals("")){
													sentRefrushDataRequest(CommonString.USER_ID
								    								, CommonString.LG_PARAM
								    								, time,changeAreaCode,audiSCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
							    								, CommonString.LG_PARAM
							    						, time,changeAreaCode,mBrandPChangeCode,type);
												}
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
							    							, CommonString.LG_PARAM
							    							, time	,changeAreaCode,mBrandCode,type);
											}
											
										}else{
											if(isChangeAudi){
												if(!audiSCode.equals("")){
													sentRefrushDataRequest(CommonString.USER_ID
								    								, CommonString.LG_PARAM
								    								, time,mAreaCode,audiSCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
							    								, CommonString.LG_PARAM
							    								, time,mAreaCode,mBrandPChangeCode,type);
												}
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
							    								, CommonString.LG_PARAM
							    								, time,mAreaCode,mBrandCode,type);
											}
										}
									
									}
								}
						}else{
							if(mAreaChildCode!=null&&!mAreaChildCode.equals("")){
								if(mBrandPChangeCode.equals("DPCA")){
									sentRefrushDataRequest(CommonString.USER_ID
									, CommonString.LG_PARAM,time,"QG",mBrandPChangeCode,"2");
								}else{
									if(mAreaCode!=null&&mAreaCode.equals("QG")){
										if(isChangeAudi){
											if(audiSCode.equals("")){
												if(isChangeArea){
													sentRefrushDataRequest(CommonString.USER_ID
						    								, CommonString.LG_PARAM
						    								, time,changeAreaCode,mBrandPChangeCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
						    								, CommonString.LG_PARAM
						    								, time,mAreaCode,mBrandPChangeCode,type);
												}
											}else{
												if(isChangeArea){
													sentRefrushDataRequest(CommonString.USER_ID
					    										, CommonString.LG_PARAM
					    										, time,changeAreaCode,audiSCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
					    										, CommonString.LG_PARAM
					    										, time,mAreaCode,audiSCode,type);
												}
											}
										}else{
											if(isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID
				    										, CommonString.LG_PARAM
				    										, time,changeAreaCode,mBrandPChangeCode,type);
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
				    										, CommonString.LG_PARAM
				    										, time,mAreaCode,mBrandPChangeCode,type);
											}
										}
									}else{
										if(isChangeArea){
											if(isChangeAudi){
												if(audiSCode.equals("")){
													sentRefrushDataRequest(CommonString.USER_ID
								    								, CommonString.LG_PARAM
								    								, time,changeAreaCode,mBrandPChangeCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    										, time,changeAreaCode,audiSCode,type);
												}
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
			    										, CommonString.LG_PARAM
			    										, time,changeAreaCode,mBrandPChangeCode,type);
											}
										}else{
											if(isChangeAudi){
												if(audiSCode.equals("")){
													sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    										, time
						    										,mAreaChildCode,mBrandPChangeCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    										, time,mAreaChildCode,audiSCode,type);
												}
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    										, time,mAreaChildCode,mBrandPChangeCode,type);
											}
										}
									}
								}
							}else{
								if(mBrandPChangeCode.equals("DPCA")){
									sentRefrushDataRequest(CommonString.USER_ID
									, CommonString.LG_PARAM,time,"QG",mBrandPChangeCode,"2");
								}else{
									if(isChangeAudi){
										if(audiSCode.equals("")){
											if(isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID
							    								, CommonString.LG_PARAM
							    								, time,changeAreaCode,mBrandPChangeCode,type);
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
						    								, CommonString.LG_PARAM
						    								, time,mAreaCode,mBrandPChangeCode,type);
											}
										}else{
											if(isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID
				    										, CommonString.LG_PARAM
				    										, time,changeAreaCode,audiSCode,type);
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
				    										, CommonString.LG_PARAM
				    										, time,mAreaCode,audiSCode,type);
											}
										}
									}else{
										if(isChangeArea){
											sentRefrushDataRequest(CommonString.USER_ID
					    										, CommonString.LG_PARAM
					    										, time,changeAreaCode,mBrandPChangeCode,type);
										}else{
											sentRefrushDataRequest(CommonString.USER_ID
					    										, CommonString.LG_PARAM
					    										, time,mAreaCode,mBrandPChangeCode,type);
										}
									}
								}
							}
						}
						
						tv_time.setText(activitytime);
						// Marks that a date was applied, so the next opening reuses the cached
						// picker.
						ischang = true;
					}
					
				}
			});
			view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Resets the anchor to the constructor's date and jumpMonth to 0, rebuilds the
					// adapter and updates the heading. jumpYear keeps its value.
					jumpMonth = 0;
					year_c = Integer.parseInt(year);
					month_c = Integer.parseInt(month);
					day_c = Integer.parseInt(day);
					calV = new CalendarAdapter(mContext, getResources(),
                    		Integer.parseInt(year),
                    		Integer.parseInt(month),
                    		Integer.parseInt(day)
                    		);
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
					
				}
			});
		}
	}

	/**
	 * Binds area rows to item_region. getItemId returns the position, which the picker listeners
	 * use as the index into their backing lists. The selected position, 0 until set, is drawn red
	 * and the others grey.
	 */
	private class AreaAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ArrayList<AreaChild> arrayList;
		private int mPosition;
		private String mCode;

		public AreaAdapter(ArrayList<AreaChild> arrayList, Context context) {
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

		public void setSelectAreaCode(String parameter) {
			mCode = parameter;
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

			// The row reads its text straight from the list shared with the picker, so a refill
			// must be followed by a new adapter or notify.
			final AreaChild areaChild = arrayList.get(position);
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
	 * set brand
	 */
	private class AudiAdapter extends BaseAdapter {
		/**
		 * Binds brand or series rows the same way as the area adapter: the selected row is red and
		 * the others grey.
		 */
		private LayoutInflater mInflater;
		ArrayList<BrandChild> arrayList;
		private int mPosition;
		private String mCode;

		public AudiAdapter(ArrayList<BrandChild> arrayList, Context context) {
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

		public void setSelectAreaCode(String parameter) {
			mCode = parameter;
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

			final BrandChild areaChild = arrayList.get(position);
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
		private LayoutInflater mInflater;
		ArrayList<String> arrayList = new ArrayList<String>();
		private int mPosition;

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

	/**
	 * Binds the table rows from the outer list field at draw time. getCount reads list.size(), so
	 * the adapter is attached only after list is non-null.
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

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_cueanalysis, null);
				holder.ytd = (TextView) convertView.findViewById(R.id.ytd);
				holder.brand = (TextView) convertView.findViewById(R.id.brand);
				holder.day_cumulative = (TextView) convertView.findViewById(R.id.day_cumulative);
				holder.month_to_date = (TextView) convertView.findViewById(R.id.month_to_date);
				holder.YOY = (TextView) convertView.findViewById(R.id.YOY);
				holder.MOM = (TextView) convertView.findViewById(R.id.MOM);
				holder.year_basis = (TextView) convertView.findViewById(R.id.year_basis);
				holder.link_relative_ratio = (TextView) convertView.findViewById(R.id.link_relative_ratio);
				holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
				holder.as_of_last_month_delivery_order = (TextView) convertView
						.findViewById(R.id.as_of_last_month_delivery_order);
				holder.as_of_last_month_delivery_order_unsubscribe_this_month = (TextView) convertView
						.findViewById(R.id.as_of_last_month_delivery_order_unsubscribe_this_month);
				holder.the_cumulative_effective_order = (TextView) convertView
						.findViewById(R.id.the_cumulative_effective_order);

				holder.itemLine1 = (TextView) convertView.findViewById(R.id.item_line1);
				holder.itemLine2 = (TextView) convertView.findViewById(R.id.item_line2);
				holder.itemLine3 = (TextView) convertView.findViewById(R.id.item_line3);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			holder.ytd.setText(list.get(position).getYtd());

			// In brand-row mode, the row shows its brand name, coloured for codes "B" and "D" and
			// black otherwise.
			if (mIschangeFlag) {
				if(list.get(position).getBrandCode().equals("B"))
				{
					holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
				}else if(list.get(position).getBrandCode().equals("D")){
					holder.brand.setTextColor(getResources().getColor(R.color.red));
				}else if(list.get(position).getBrandCode().equals("DPCA")){
					holder.brand.setTextColor(getResources().getColor(R.color.black));
				}else{
					holder.brand.setTextColor(getResources().getColor(R.color.black));
				}
				holder.brand.setText(list.get(position).getBrand());
			} else {
				// In area-row mode, the header label becomes the area label, and names longer than
				// 7 characters are cut to 7 and followed by "···".
				cue_brand.setText(res.getString(R.string.area));
				if (list.get(position).getArea().length() > 7) {
					holder.brand.setText(list.get(position).getArea().substring(0, 7) + "···");
				} else {
					holder.brand.setText(list.get(position).getArea());
				}

			}

			holder.day_cumulative.setText(String.valueOf(list.get(position).getToday()));
			holder.month_to_date.setText(String.valueOf(list.get(position).getMonth()));
			// A value containing "-" is red, others green. A bare "-" is shown as is; any other
			// value gets "%", so "-3.2" shows red "-3.2%" and "5" shows green "5%".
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
			holder.year_basis.setText(String.valueOf(list.get(position).getLastYear()));
			holder.link_relative_ratio.setText(String.valueOf(list.get(position).getLastMonth()));

			// The three extra columns are filled only for the order-query url.
			if (url.endsWith("/business/getOrderQuery")) {
				holder.as_of_last_month_delivery_order.setVisibility(View.VISIBLE);
				holder.as_of_last_month_delivery_order_unsubscribe_this_month.setVisibility(View.VISIBLE);
				holder.the_cumulative_effective_order.setVisibility(View.VISIBLE);

				// 截至上月未交货订单，本月签收未交货，累计有效订单
				holder.as_of_last_month_delivery_order.setText(list.get(position).getLastMonthUndelivered());
				holder.as_of_last_month_delivery_order_unsubscribe_this_month
						.setText(list.get(position).getMonthUndelivered());
				holder.the_cumulative_effective_order.setText(list.get(position).getSumValid());

				holder.itemLine1.setVisibility(View.VISIBLE);
				holder.itemLine2.setVisibility(View.VISIBLE);
				holder.itemLine3.setVisibility(View.VISIBLE);

			}

			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.brand.getPaint().setAntiAlias(true);
			holder.layout_brand.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(final View v) {
					// Saves the row's codes for the drill and chart requests. The area is then
					// looked up in areaInfo: a top-level match sets mpopFlag false and derives the
					// parent, while a child-only match gives the parent entry's codes with
					// mpopFlag true. If the area list is empty, mpopFlag keeps its previous value.
					mArea = list.get(position).getArea();
					areaCode = list.get(position).getAreaCode();
					areaChildCode = list.get(position).getAreaCode();
					brandChangeCode = list.get(position).getBrandCode();
					brandChange = list.get(position).getBrand();
					for (int i = 0; i < areaInfo.getAreaList().size(); i++) {

						if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
							mpopFlag = false;
							if (areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)) {

								areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
								areaCode = areaChildCode;
								// A row coded "QG" is national, so no child code is sent for it.
								if (areaChildCode.equals("QG")) {
									areaChildCode = "";
								}

							} else if (areaInfo.getAreaList().get(i).getAreaParentCode().equals("QG")) {
								areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
								areaCode = areaChildCode;
								areaChildCode = "";
							}
							// Setting i to the last index ends the loop after this step, so the
							// first top-level match decides the flags.
							i = areaInfo.getAreaList().size() - 1;
						} else {
							for (int j = 0; j < areaInfo.getAreaList().get(i).getAreaChild().size(); j++) {
								if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaChild().get(j).getAreaCode())) {
									areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
									areaCode = areaInfo.getAreaList().get(i).getAreaCode();
								}
							}
							mpopFlag = true;
						}
					}

					// mpopAudiFlag ends false exactly when the row's brand code matches a
					// top-level brand, because a match also ends the loop.
					if (brandInfo != null && brandInfo.getBrandList() != null) {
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
						// 获得这个view的位置
						int[] location = new int[2];
						// The popup is placed at the row's screen position, shifted up 40 px, and
						// left 10 px for rows other than "DPCA".
						v.getLocationOnScreen(location);
						if (!brandChangeCode.equals("DPCA")) {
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
							// For "DPCA" rows both drill items are hidden, so only the chart items
							// stay.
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
	 * Shared by every adapter here; each one fills only the fields its own layout provides.
	 */
	public final class ViewHolder {

		public TextView as_of_last_month_delivery_order_unsubscribe_this_month;
		public TextView the_cumulative_effective_order;
		public TextView as_of_last_month_delivery_order;
		public TextView link_relative_ratio;

		public TextView YOY;
		public TextView MOM;
		public TextView year_basis;
		public TextView month_to_date;

		public TextView brand;

		public TextView day_cumulative;
		public TextView ytd;
		public RelativeLayout layout_brand;// 品牌栏
		public TextView region_area;// 地区
		public TextView itemLine1;// 分割线
		public TextView itemLine2;// 分割线
		public TextView itemLine3;// 分割线
	}

}
