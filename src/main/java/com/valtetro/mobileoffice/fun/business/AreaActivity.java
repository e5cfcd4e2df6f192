package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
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
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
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
import android.util.Log;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import java.util.Map;
import java.util.List;
import java.text.SimpleDateFormat;

// Calendar time-picker popup, its swipe gesture handling, and the logic that
// sends a refresh request for the chosen date.
/**
 * Screen for one area and brand selection. It opens the trend charts or switches to the delivery
 * data or dot stock screens. Every extra it sends is read from fields when the response arrives,
 * not when the request was made. So any selection changed in between is what gets passed on.
 *
 * Area-level business list with pull-to-refresh and a popup menu. Loads the current area first,
 * then requests the area's data, and can open VillageActivity with the chosen codes.
 *
 * Screen of business figures for one date, area and brand. It has a tab row for the data kinds,
 * popups for choosing time, area and brand, and pull-to-refresh.
 *
 * Lint is told this class targets API 16, so newer calls in it raise no warnings; it does not stop
 * the class loading on older devices.
 *
 * Screen that lets the user narrow data to a region, village and optionally network. The chosen
 * area code is sent with refresh requests.
 */
@TargetApi(16)
public class AreaActivity extends BusinessBaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used only as the log tag in onCreate.
     */
    public static String TAG = AreaActivity.class.getSimpleName();
    /**
     * Endpoint for most data requests. It starts as the intent's url and is overwritten by
     * sentRefrushDataRequest whenever a tab flag picks another endpoint, so later chart requests,
     * sentDataRequest and MyAdapter's column check all follow the last tab used.
     */
    private String url;
    /**
     * Request type sent with most refreshes. init sets "2" when the intent's mAudiFlag extra is
     * true and "1" otherwise, and confirming the fixed brand code in the brand picker sets "2".
     */
    private String type; //请求类型
    /**
     * Area tree used by the area picker and by row clicks. The children of entry 0 are listed as
     * regions, and each deeper level is found by looking up the list entry whose code equals the
     * chosen code. Replaced by volleyAreaResponseContent whenever sendArea gets a 200.
     */
    private AreaInfoBean areaInfo;
    /**
     * Calendar popup created inside PopupWindows. It stays null until the first time click, and
     * after that the area_time case reuses it only once ischang is set.
     */
    private PopupWindow timePop;
    /**
     * Brand picker popup, rebuilt each time showAudiPopupWindow runs.
     */
    private PopupWindow audiPop;
    // 日历
    private GestureDetector gestureDetector = null;
    /**
     * Adapter for the month currently shown. It is replaced on every month switch, on the today
     * button and on reopening, and the grid click handler reads the tapped date from it.
     */
    private CalendarAdapter calV = null; // 日历适配器显示天数
    /**
     * Holds the calendar grids. After each month switch the old grid at index 0 is removed, so it
     * holds one grid between flings.
     */
    private ViewFlipper flipper = null;
    /**
     * Newest grid made by addGridView. The month switch and reopen paths set their adapter on it.
     */
    private GridView gridView = null;
    /**
     * Static, so this offset is shared by all instances and outlives this screen; it is not reset
     * when a new AreaActivity is created.
     *
     * These are static, so every instance of this activity shares them. They are reset to 0 only
     * when an existing time popup is shown again.
     *
     * Month and year offsets from today's date. They are static, so the offset is shared by every
     * instance of this activity and outlives any one of them.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0;
    // 当前时间
    private int year_c = 0;
    /**
     * Base date for the calendar, as numbers. onClick reloads year_c, month_c and day_c from
     * activitytime on each click, and the today button resets them from the constructor's year,
     * month and day.
     */
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Today's date written by the constructor without zero padding, then split into year, month
     * and day.
     */
    private String currentDate = "";
    private int gvFlag = 0;
    private TextView currentMonth;
    private ImageView prevMonth;
    private ImageView nextMonth;
    private int mSeclect = 0;
    /**
     * Rows of the region list: a placeholder row coded "9999" followed by the children of area
     * entry 0. Rebuilt each time the area popup opens, and read by the region click listener by
     * position.
     */
    ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    /**
     * Rows of the village list: the bean1 placeholder followed by the children of the chosen
     * region's entry. The region and village listeners clear and refill this same list object.
     */
    private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    /**
     * Rows of the network list: the bean1 placeholder plus, only while mIschangeFlag is set, the
     * children of the chosen village's entry.
     */
    private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    /**
     * Brand tapped in the brand picker's left list. It is null until a row is tapped, and once set
     * it is kept for later pickers and for the area popup's confirm button.
     */
    private String audiCode;
    /**
     * Label of the brand or sub-brand last confirmed in the brand picker. The delivery and dot
     * stock handlers pass it on as brandAudi once isChangeAudi is set.
     */
    private String brandB;
    /**
     * areaPCode, areaCode and areaChildCode are derived in MyAdapter's row click from the tapped
     * row's place in areaInfo, and then passed to VillageActivity. tx_audi, tx_area and the chart
     * items send areaChildCode when it is non-empty and areaCode otherwise.
     */
    private String areaPCode; //区域父编码2组
    private String areaCode; //区域编码4组
    private String areaChildCode; //区域父编码3组
    /**
     * Parent area code received in the intent. When it equals "QG", the area picker treats
     * mAreaCode as a region; otherwise mAreaPCode is the region and mAreaCode a village under it.
     * It is cleared when the area list is reloaded after a brand change.
     */
    private String mAreaPCode;
    /**
     * The current area as given to this screen. How the three codes relate depends on whether
     * mAreaPCode is "QG".
     *
     * 区域编码
     */
    private String mAreaCode;
    /**
     * 子区域编码
     */
    private String mAreaChildCode;
    /**
     * Region picked in the area popup. It is "" until a region or village row is tapped and "9999"
     * for the placeholder row. It is kept across openings, so the next popup preselects it, and it
     * is cleared to "" only when the area list is reloaded.
     */
    private String regionCode = "";
    /**
     * changeAreaCode is the single area code resolved by the area popup's confirm button from the
     * three levels. Once isChangeArea is set, refreshes and outgoing intents use it instead of the
     * received codes.
     */
    private String villageCode = "", changeAreaCode; //编辑框区域编码
    /**
     * Network picked in the area popup. Region and village taps set it to "9999", so tx_sure falls
     * back to the village or region until a network row is tapped.
     */
    private String networkCode = "";
    /**
     * villageArea, networkArea and regionArea hold the names of the picked rows, and tx_sure uses
     * the deepest non-empty one as the tv_area label.
     */
    private String villageArea = "";
    private String networkArea = "";
    private String regionArea = "";
    /**
     * Label shown in tv_area and passed to other screens. The area picker, area reloads and the
     * fixed-brand actions replace it.
     */
    private String area; //区域名称
    /**
     * Area name of the last tapped table row, passed to the chart screens and to VillageActivity.
     */
    private String mArea;
    /**
     * Field initializers run during construction, before onCreate, so this time is fixed when the
     * instance is built, not when data is loaded.
     *
     * This holds the joined date string sent with each refresh request. It starts from getTime()
     * and is replaced whenever a date is applied.
     */
    private String time = getTime();
    /**
     * Position of the last tapped table row. MyAdapter compares the tapped position with it, so a
     * second tap on the same row closes a showing row popup instead of moving it.
     */
    private int mPosition = 0;
    /**
     * Computed just before the distribution curve opens and passed to it as the flag extra.
     */
    private boolean flag = true;
    private boolean isMonth = true;
    /**
     * Set by the weekly chart item to true and by the other chart item to false before the
     * request, then passed to TendencyChart by the billing chart handler.
     */
    private boolean isWeek = true;
    /**
     * The five tab flags hold the tab chosen by the latest onClick. Each onClick clears them
     * first, so a click on any other control also clears them. mAudiFlag selects type "2" or "1"
     * for drill-downs and is cleared in onPause. isSwitch comes from the intent and decides
     * whether the tab row is shown.
     */
    private boolean    isDotStock, isSwitch, isDeliveryData, isBillingData, mAudiFlag, isNewOrders, isCueAnalysis;
    private TextView   tv_time, tv_updTime, tv_area, tv_audi, tv_new_orders, tv_cue_analysis;
    /**
     * Error view shown instead of the table whenever there is no list to show.
     */
    private RelativeLayout tv_errMsg;
    // as of last month delivery order  the cumulative effective order 
    private TextView as_of_last_month_delivery_order, the_cumulative_effective_order, as_of_last_month_delivery_order_unsubscribe_this_month;
    private String brandAudi, mBrandAudi;
    /**
     * Selected date as a dash-separated year, month and day. It comes from the intent's time extra
     * and is replaced by the calendar's apply handler. init and each onClick split it on '-', so
     * it must be present and have three parts.
     */
    private String activitytime;
    /**
     * Date tapped in the calendar, zero-padded by the grid's click handler. It stays null until a
     * day is tapped, and while it is null the calendar's apply handler does nothing.
     */
    private String selectTime; //当前日历选择的时间
    private ListView   lvRegion;
    private ListView   cue_analysis_listview;
    private TextView   line1;
    private TextView   line2, link_relative_ratio;
    private TextView   line3;
    private TextView   cue_month_to_date;
    private TextView   cue_day_cumulative;
    private TextView   cue_brand;
    private TextView   cue_mom;
    private TextView   cue_year_basis;
    private TextView   cue_yoy;
    private ListView   lvVillage;
    private AreaAdapter     lvVillageAreaAdapter;
    private ListView   lvNetwork;
    private AreaAdapter     lvNetworkAreaAdapter;
    private AreaAdapter     lvRegionAreaAdapter;
    private TextView   tx_area;
    private LinearLayout   invis;
    private View inflate;
    /**
     * Preselected network row, reset to 0 each time the area popup opens.
     */
    private int networkNum;
    private TextView   tx_audi;
    private TextView cue_analysis_title;
    /**
     * num and index are the preselected village and region rows. They are reset to 0 when the area
     * popup opens and recomputed from the received codes and any earlier picks.
     */
    private int num;
    private int index;
    private ListView lv_audi;
    /**
     * Preselected row of the sub-brand list, reset to 0 each time the brand picker opens. When
     * several rows match, the last match wins.
     */
    private int     audinum ;
    private AudiAdapter     brandAdapter;
    private AudiAdapter     lv_brandAreaAdapter; //第二个listview适配器
    /**
     * Last parsed list response. While it is null, the distribution curve button shows an error
     * toast instead of opening the curve.
     */
    private BusinessData deliveryData;
    private AreaInfoBean.AreaList.AreaChild village;
    private AreaInfoBean.AreaList.AreaChild network;
    private AreaInfoBean.AreaList.AreaChild region;
    private PopupWindow     areaPop;
    /**
     * brandCode extra. When it is non-null, refreshes made with no brand confirmed send it as the
     * brand instead of mBrandPChangeCode.
     */
    private String          mBrandCode;
    private String          brandCode;
    /**
     * Label of the last tapped sub-brand row. It is cleared whenever a brand row is tapped and
     * takes precedence as the brandAudi extra of the distribution curve.
     */
    private String          audiAbbreviation;
    /**
     * Current top-level brand code. It comes from the intent and is replaced when a different
     * brand is confirmed in the brand picker. When it equals the fixed brand code, refreshes are
     * locked to area "QG" and type "2".
     */
    private String          mBrandPChangeCode;
    /**
     * Set to the tapped row's brand when a drill item is used under the fixed brand code. When it
     * is non-null, it replaces mBrandPChangeCode as the brandPChangeCode extra in every outgoing
     * intent.
     */
    private String          mChangeCode;
    private MyAdapter myAdapter;
    private int amount;
    /**
     * Pull-to-refresh container. The list handler turns its spinner off on success, on error and
     * on failure.
     */
    private SwipeRefreshLayout mSwipeLayout;
    private String str = "";
    /**
     * Brand tree from the intent bundle. The brand picker dereferences it without a check, so it
     * must be present before that picker opens.
     */
    private BrandInfo brandInfo;
    private BrandInfo.Brand.BrandChild brandChildv;
    private LinearLayout delivery_audi_time;
    /**
     * Tells volleyAreaResponseContent which path asked for the area list: false for a drill-down
     * from the row popup, true for a brand confirmed in the brand picker. The handler clears it
     * after the refresh is sent.
     */
    private boolean reFrush;
    /**
     * Update time shown in tv_updTime. The list handler and the dot stock handler overwrite it.
     */
    private String updTime = "";
    /**
     * Brand name of the last tapped table row, passed to the charts and, as brandAudi, to
     * VillageActivity.
     */
    private String brandChange;
    
    /**
     * Label of the last tapped row in the brand picker's left list. It is used as the confirmed
     * label when no sub-brand label is set.
     */
    private String brandAbbreviation;
    /**
     * Brand code of the last tapped table row. It is sent by the drill and chart items and
     * compared with mBrandPChangeCode when the VillageActivity intent is built.
     */
    private String brandChangeCode;
    private String brandPChangeCode;

    /**
     * Row popup and its content, built once by initPopupWindow. Its items are routed back to
     * onClick.
     */
    View view;
    PopupWindow pop;
    /**
     * res and mContext are set at the start of onCreate, before any handler or adapter that reads
     * them can run.
     */
    private Resources res;
    private Context    mContext;

    // Opens the monthly trend chart once its data has been loaded
    BaseRequest.VolleyResponseContent volleyMonthChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// Any code other than "200" goes to dealResponseError, and the progress dialog is
			// dismissed at the end on both paths.
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),BusinessData.class);
				// A null bean means the data could not be parsed into BusinessData, so a toast is
				// shown instead of opening the chart.
				if(businessData != null){
					System.out.println(result.getData()+":--------------result.getData()");
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					// mArea and brandChange belong to the table row whose popup started this
					// request. The monthly chart passes isMonth, and the other charts pass isWeek
					// instead.
					intent.putExtra("title", title);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("isMonth", isMonth);
					intent.putExtra("target", CommonString.CUEANALYSIS);
					AreaActivity.this.startActivity(intent);
					System.out.println(businessData.getArray()+":businessData.getDeliveryInfoList()");
					System.out.println(CommonString.deliveryAreaList+":CommonString.deliveryAreaList");
				}else{
					Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
				}
			}else{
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
	
	// Opens the billing trend chart once its data has been loaded
	BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// Same parsing and error handling as the monthly chart handler. Only the extras
			// differ.
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),BusinessData.class);
				if(businessData != null){
					System.out.println(result.getData()+":--------------result.getData()");
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("area", mArea);
					// onClick set isWeek just before the request: true for the weekly item (type
					// "5"), false for the other chart item (type "3").
					intent.putExtra("isWeek", isWeek);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("bundle", bundle);
					intent.putExtra("target", CommonString.CUEANALYSIS);
					AreaActivity.this.startActivity(intent);
					System.out.println(businessData.getArray()+":businessData.getDeliveryInfoList()");
					System.out.println(CommonString.deliveryAreaList+":CommonString.deliveryAreaList");
				}else{
					Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
				}
			}else{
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

    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();

    private String audiSCode = "";
    private String mAudiSCode;
    private boolean isChangeArea = false;
    private boolean isChangeAudi = false;
    private String title;
    private int audiIndex;
    private int mSelectNum = 0;
    /**
     * 记录最近一次刷新请求的类型（type为2时为true，为1时为false）
     *
     * This is set once a date from the popup has been applied.
     */
    private boolean mpopFlag, mpopAudiFlag, mIschangeFlag, ischang = false, isChangeSelect = false;
    private int mSelect = 0;
   
    private ArrayList<BusinessData> array;
    private ArrayList<BusinessData.Record> list;
    private String[] splittimes;
    private String[] split2s;
	private String month;
	private String day;
	private String year;
   
    // Switches to the delivery data screen with the current area and brand selection, then closes this one
    BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {

            if (result.getResponseCode().equals("200")) {
            	// On a 200 response the screen switches whether or not the payload parses. A null
            	// bean only drops businessData and takes updTime from the field instead of the
            	// payload.
            	DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(),DeliveryDataInfo.class);
                System.out.println(businessData+":businessData");
                if (businessData != null) {
                    // This local updTime shadows the field, so the field keeps its old value here.
                    // The dot stock handler, by contrast, writes the field.
                    String updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent in = new Intent();
                    in.setClass(mContext, DeliveryDataAreaActivity.class);
                    in.putExtra("title", title);
                    in.putExtra("updTime", updTime);
                    in.putExtra("bundle", bundle);
                    // mIschangeFlag is passed as the mAudiFlag extra. sentRefrushDataRequest sets
                    // it from the type of the last refresh request.
                    in.putExtra("mAudiFlag", mIschangeFlag);
                    in.putExtra("url", url);
                    in.putExtra("isSwitch", true);
                    // isChangeArea picks the region code chosen on this screen and the resolved
                    // area (never the "9999" "all" sentinel) as area and child. Otherwise the codes already held in mAreaPCode, mAreaCode and
                    // mAreaChildCode are sent. The same rule is repeated in every branch below.
                    if (isChangeArea) {
                        in.putExtra("areaPCode", regionCode);
                        in.putExtra("areaCode", changeAreaCode);
                        in.putExtra("areaChildCode", changeAreaCode);
                    } else {
                        in.putExtra("areaPCode", mAreaPCode);
                        in.putExtra("areaCode", mAreaCode);
                        in.putExtra("areaChildCode", mAreaChildCode);
                    }
                    // The big-customer data flag is passed through unchanged to the next screen.
                    in.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
                    in.putExtra("area", area);
                    in.putExtra("time", activitytime);
                    // Once any brand confirm has happened, brandB, the label from that confirm,
                    // replaces the received brandAudi.
                    if (isChangeAudi) {
                        in.putExtra("brandAudi", brandB);
                    } else {
                        in.putExtra("brandAudi", mBrandAudi);
                    }
                    // mChangeCode is non-null only after a drill item was used under the fixed
                    // brand code. It then replaces the received brand code.
                    if(mChangeCode != null){
                        in.putExtra("brandPChangeCode", mChangeCode);
                    }else{
                    in.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(in);
                } else {
                    // Unparsed payload: the same extras are sent without businessData, with the
                    // updTime field in place of the payload's time.
                    Intent in = new Intent();
                    in.setClass(mContext, DeliveryDataAreaActivity.class);
                    in.putExtra("title", title);
                    in.putExtra("updTime", updTime);
                    if (isChangeArea) {
                        in.putExtra("areaPCode", regionCode);
                        in.putExtra("areaCode", changeAreaCode);
                        in.putExtra("areaChildCode", changeAreaCode);
                    } else {
                        in.putExtra("areaPCode", mAreaPCode);
                        in.putExtra("areaCode", mAreaCode);
                        in.putExtra("areaChildCode", mAreaChildCode);
                    }
                    in.putExtra("isSwitch", true);
                    in.putExtra("area", area);
                    in.putExtra("mAudiFlag", mIschangeFlag);
                    in.putExtra("url", url);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    in.putExtra("bundle", bundle);
                    in.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
                    in.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        in.putExtra("brandAudi", brandB);
                    } else {
                        in.putExtra("brandAudi", mBrandAudi);
                    }
                    if (mChangeCode != null) {
                    	in.putExtra("brandPChangeCode", mChangeCode);
                    } else {
                    	in.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(in); 
                }
            } else {
                CommonUtils.dealResponseError(mContext, result);
                dismissProgressDialog();
                return;
            }
            // The order matters: the dialog is dismissed, then this screen finishes after
            // startActivity. A non-200 code returns above, so the user stays on this screen after
            // the error is shown.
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

    // Switches to the dot stock screen with the current area and brand selection, then closes this one
    BaseRequest.VolleyResponseContent volleyDotStockResponseContent = new BaseRequest.VolleyResponseContent() {

        // Switches to DotStockAreaActivity. It mirrors the delivery handler, including the area
        // and brand precedence rules and finish() after a 200 response.
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
            	// On a 200 response the screen switches whether or not the payload parses into
            	// InternalInventoryInfo.
            	InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(),InternalInventoryInfo.class);
                if (businessData != null) {
                    // Unlike the delivery handler, this writes the updTime field. The parsed
                    // branch sends no updTime extra, only the null branch below does.
                    updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    System.out.println(areaInfo+":areaInfo");
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent in = new Intent();
                    in.setClass(mContext, DotStockAreaActivity.class);
                    in.putExtra("title", title);
                    in.putExtra("isSwitch", true);
                    if (isChangeArea) {
                        in.putExtra("areaPCode", regionCode);
                        in.putExtra("areaCode", changeAreaCode);
                        in.putExtra("areaChildCode", changeAreaCode);
                    } else {
                        in.putExtra("areaPCode", mAreaPCode);
                        in.putExtra("areaCode", mAreaCode);
                        in.putExtra("areaChildCode", mAreaChildCode);
                    }
                    in.putExtra("mAudiFlag", mIschangeFlag);
                    in.putExtra("bundle", bundle);
                    in.putExtra("area", area);
                    in.putExtra("url", url);
                    in.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        in.putExtra("brandAudi", brandB);
                    } else {
                        in.putExtra("brandAudi", mBrandAudi);
                    }
                    // Both branches send dataType "0" to DotStockAreaActivity.
                    in.putExtra("dataType", "0");
                    if (mChangeCode != null) {
                        in.putExtra("brandPChangeCode", mChangeCode);
                    } else {
                        in.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(in);

                } else {
                    Intent in = new Intent();
                    in.setClass(mContext, DotStockAreaActivity.class);
                    in.putExtra("title", title);
                    // This sends whatever the field last held, for example the time from the
                    // received data or from an earlier response.
                    in.putExtra("updTime", updTime);
                    in.putExtra("isSwitch", true);
                    in.putExtra("url", url);
                    if (isChangeArea) {
                        in.putExtra("areaPCode", regionCode);
                        in.putExtra("areaCode", changeAreaCode);
                        in.putExtra("areaChildCode", changeAreaCode);
                    } else {
                        in.putExtra("areaPCode", mAreaPCode);
                        in.putExtra("areaCode", mAreaCode);
                        in.putExtra("areaChildCode", mAreaChildCode);
                    }
                    Bundle bundle = new Bundle();
                    in.putExtra("mAudiFlag", mIschangeFlag);
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    in.putExtra("bundle", bundle);
                    in.putExtra("area", area);
                    in.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        in.putExtra("brandAudi", brandB);
                    } else {
                        in.putExtra("brandAudi", mBrandAudi);
                    }
                    in.putExtra("dataType", "0");
                    if (mChangeCode != null) {
                        in.putExtra("brandPChangeCode", mChangeCode);
                    } else {
                        in.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(in);
                }
            } else {
                CommonUtils.dealResponseError(mContext, result);
                dismissProgressDialog();
                return;
            }
            // As in the delivery handler, the error branch returns above and this screen stays.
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
	 * Runs before onCreate. The pattern has no zero padding, so a month of 3 and a day of 5 give
	 * "3" and "5", whereas getTime gives "03" and "05". These parts feed the calendar's today
	 * button and its today label.
	 */
	public AreaActivity() {
		Date date=new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); //当前日期
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// Fullscreen is set before setContentView, so the layout is measured without the status
		// bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_cueanalysis);
		res = getResources();
		mContext = this;
		// Registered with ActivityRemoveUtils, whose history the ib_cue_analysis_back click
		// clears.
		ActivityRemoveUtils.getInstence().addActivity(this);
		Intent intent = getIntent();
		title=intent.getStringExtra("title");
		Bundle bundleExtra = intent.getBundleExtra("bundle");//取得数据
		// init and each onClick split this on '-', so the time extra must be present.
		activitytime = intent.getStringExtra("time");
		System.out.println(bundleExtra+":bundleExtra");
		// Without the bundle, brandInfo, areaInfo and list stay null, and init then shows the
		// error view instead of the table.
		if(bundleExtra!=null){

			brandInfo = (BrandInfo) bundleExtra.getSerializable("brandInfo");
			areaInfo = (AreaInfoBean) bundleExtra.getSerializable("areaInfo");
			deliveryData = (BusinessData) bundleExtra.getSerializable("businessData");
			System.out.println(deliveryData+":deliveryData");
			if (deliveryData != null) {
				updTime = deliveryData.getUpdTime();
				// The received rows become the first table contents, shown by init.
				list = deliveryData.getArray();
			}
		}

		isSwitch = 	intent.getBooleanExtra("isSwitch", false);
		url = intent.getStringExtra("url");
		mBrandAudi = intent.getStringExtra("brandAudi");
		mBrandCode = intent.getStringExtra("brandCode");
		mAreaPCode = intent.getStringExtra("areaPCode");
		mAudiSCode=intent.getStringExtra("audiSCode");
		mBrandPChangeCode=intent.getStringExtra("brandPChangeCode");
		// The received mAudiFlag extra decides the column mode: init turns it into type "2" or
		// "1".
		mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
		area = intent.getStringExtra("area");
		mAreaCode = intent.getStringExtra("areaCode");
		mAreaChildCode = intent.getStringExtra("areaChildCode");

		cue_analysis_title = (TextView) findViewById(R.id.cue_analysis_title);
		if(!"".equals(title)){
			cue_analysis_title.setText(title);
		}
		// init reads the extras above, so it must run after them. The row popup is built last
		// because nothing needs it until a row is tapped.
		init();
        initPopupWindow();
	}

	/**
	 * Builds the row popup once. Its drill items and chart items are routed to onClick, whose
	 * switch handles tx_audi, tx_area and the three chart ids.
	 */
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.view_popu_week, null);

		pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView tx_tendency_chart= (TextView) view.findViewById(R.id.tx_tendency_chart);
		TextView tx_month_tendency_chart=(TextView) view.findViewById(R.id.tx_month_tendency_chart);
		tx_month_tendency_chart.setOnClickListener(this);
		TextView tx_week_tendency_chart = (TextView) view.findViewById(R.id.tx_week_tendency_chart);
		tx_week_tendency_chart.setOnClickListener(this);
		// mpopFlag and mpopAudiFlag are still at their defaults here, so both drill items start
		// visible. MyAdapter's row click sets their visibility again on each tap.
		if(mpopFlag){
			tx_area.setVisibility(View.GONE);
		}
		if(mpopAudiFlag){
			tx_audi.setVisibility(View.GONE);
		}
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);
        // A tap on the popup's own background closes it.
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	// 携带返回数据跳转到VillageActivity
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

		// This private updTime shadows the activity's field. The null-data branch sends the value
		// saved by an earlier successful response of this handler, or null if there was none.
		private String updTime;

		@Override
		public void responseSuccess(BaseResponse result) {
			// Any code other than "200" goes to dealResponseError without opening VillageActivity.
			// The dialog is dismissed on both paths.
			if (result.getResponseCode().equals("200")) {
				BusinessData  dataList = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
				if(dataList!=null){
					updTime = dataList.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", dataList);
					bundle.putSerializable("brandInfo", brandInfo);
					System.out.println(areaInfo+":areaInfo");
					bundle.putSerializable("areaInfo",  areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, VillageActivity.class);
					intent.putExtra("title",  title);
					// The three area codes come from MyAdapter's row click, and brandChange, the
					// tapped row's brand name, is sent as brandAudi.
					intent.putExtra("areaPCode", areaPCode);//2组
					intent.putExtra("areaCode", areaCode);//4组
					intent.putExtra("areaChildCode", areaChildCode);//3组
					intent.putExtra("mAudiFlag",mAudiFlag);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area",mArea);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("time", activitytime);
					intent.putExtra("brandAudi", brandChange);
					// Both sides put mChangeCode when it is set and mBrandPChangeCode otherwise. A
					// row brand that differs from mBrandPChangeCode is also sent as brandCode.
					if(brandChangeCode.equals(mBrandPChangeCode)){
						if(!(mChangeCode!=null)){
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}else{
							intent.putExtra("brandPChangeCode", mChangeCode);
						}
					}else{
						if(!(mChangeCode!= null)){
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}else{
							intent.putExtra("brandPChangeCode", mChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);
					}
					// Unlike the delivery and dot stock handlers, this one does not finish, so
					// Back returns to this screen.
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(mContext, VillageActivity.class);
					intent.putExtra("title",  title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("areaCode", areaCode);//4组
					intent.putExtra("areaChildCode", areaChildCode);//3组
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo",  areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("mAudiFlag",mAudiFlag);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("time", activitytime);
					intent.putExtra("brandAudi", brandChange);
					if(brandChangeCode.equals(mBrandPChangeCode)){
						if(!(mChangeCode!=null)){
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}else{
							intent.putExtra("brandPChangeCode", mChangeCode);
						}
					}else{
						if(!(mChangeCode!= null)){
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}else{
							intent.putExtra("brandPChangeCode", mChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);
					}
					startActivity(intent);
				}
			}else{
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext,res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}

	};

	//接口返回数据
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
				// deliveryData takes the parsed value before the null check, so a 200 response
				// that cannot be parsed leaves it null, and the distribution curve button then
				// shows its error toast.
				deliveryData = businessData;
				if (businessData!=null) {
					updTime = businessData.getUpdTime();
					// The old list is emptied before the reference moves to the new array. A new
					// MyAdapter is set, so the table redraws from the new list.
					if(list!=null){
						list.clear();
					}
					deliveryData= businessData;
					list = businessData.getArray();
					myAdapter = new MyAdapter(mContext);
					myAdapter.notifyDataSetChanged();
					cue_analysis_listview.setAdapter(myAdapter);
					// With data, the update time and table are shown and the error view is hidden.
					tv_updTime.setText(updTime);
					tv_updTime.setVisibility(View.VISIBLE);
					invis.setVisibility(View.VISIBLE);
					tv_errMsg.setVisibility(View.GONE);
				}else{
					invis.setVisibility(View.GONE);
					tv_errMsg.setVisibility(View.VISIBLE);
					tv_updTime.setVisibility(View.GONE);
					CommonUtils.dealResponseError(mContext, result);
				}

				dismissProgressDialog();
				mSwipeLayout.setRefreshing(false);
			} else {
				// A non-200 code hides the table the same way and stops the spinner before the
				// error is handled.
				invis.setVisibility(View.GONE);
				tv_errMsg.setVisibility(View.VISIBLE);
				tv_updTime.setVisibility(View.GONE);
				mSwipeLayout.setRefreshing(false);
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
			mSwipeLayout.setRefreshing(false);

		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			mSwipeLayout.setRefreshing(false);
			Toast.makeText(mContext,  res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}

	};

	
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				// The first entry of the returned list becomes the current area: its code replaces
				// mAreaCode and its abbreviation replaces the label area.
				areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(result.getData(),AreaInfoBean.class);
				mAreaCode=areaInfo.getAreaList().get(0).getAreaCode();
				area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
				dismissProgressDialog();
				// reFrush is false for a drill-down from the row popup under the fixed brand code.
				// The data request then goes through sentDataRequest with the tapped row's
				// areaChildCode and brand, and its response opens VillageActivity.
				if(!reFrush){
				if(mAudiFlag){
					// splittimes was filled by the onClick that started this chain, so the date is
					// the one shown when the drill item or the brand picker was opened.
					sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2],areaChildCode,brandChangeCode,"2");
				}else{
					sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2],areaChildCode,brandChangeCode,"1");
				}
				}else{
					// A non-empty audiSCode means a sub-brand, or the brand's own first row, was
					// confirmed. When audiCode is set, the earlier area choice is dropped so the
					// refresh uses the newly loaded area.
					if(!audiSCode.equals("")){//点击查询
						if(audiCode!=null){//调整点击查询 修改区域标志位
							isChangeArea = false;
							mAreaChildCode = "";
							mAreaPCode = "";
							regionCode = "";
							villageCode = "";
							networkCode = "";
							changeAreaCode = null;
						}
						// mAreaCode was just replaced by the response, so it is normally sent.
						// mAreaChildCode is used only if the returned entry has an empty code.
						if(mAreaCode!=null&&!mAreaCode.equals("")){
						sentRefrushDataRequest(CommonString.USER_ID ,CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2],mAreaCode,audiSCode,type);
						}else{
						sentRefrushDataRequest(CommonString.USER_ID ,CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2],mAreaChildCode,audiSCode,type);
						}
					}else{//切换左右车型查询
						changeAreaCode = null;
						mAreaChildCode = "";
						mAreaPCode = "";
						regionCode = "";
						villageCode = "";
						networkCode = "";
						isChangeArea = false;
						sentRefrushDataRequest(CommonString.USER_ID ,CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2],mAreaCode,mBrandPChangeCode,type);
					}
					// The label follows the reloaded area. Clearing reFrush makes the next area
					// reload count as a drill-down unless the brand picker sets it again.
					tv_area.setText(area);
					reFrush = false;
				}

			}else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			// On failure only the dialog is dismissed. Unlike the other handlers, no toast is
			// shown.
			dismissProgressDialog();

		}

	};

    /**
     * data initialization
     */
    private void init() {
        line1=(TextView) findViewById(R.id.line1);
        line2=(TextView) findViewById(R.id.line2);
        line3=(TextView) findViewById(R.id.line3);
        cue_day_cumulative=(TextView) findViewById(R.id.cue_day_cumulative);
        cue_month_to_date=(TextView) findViewById(R.id.cue_month_to_date);
        cue_yoy=(TextView) findViewById(R.id.cue_yoy);
        cue_mom=(TextView) findViewById(R.id.cue_mom);
        cue_year_basis=(TextView) findViewById(R.id.cue_year_basis);
        link_relative_ratio=(TextView) findViewById(R.id.link_relative_ratio);
        as_of_last_month_delivery_order=(TextView) findViewById(R.id.as_of_last_month_delivery_order);
        as_of_last_month_delivery_order_unsubscribe_this_month=(TextView) findViewById(R.id.as_of_last_month_delivery_order_unsubscribe_this_month);
        the_cumulative_effective_order=(TextView) findViewById(R.id.the_cumulative_effective_order);


        RelativeLayout im_help=(RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);
        RelativeLayout area_area=(RelativeLayout) findViewById(R.id.area_area);
        RelativeLayout area_audi=(RelativeLayout) findViewById(R.id.area_audi);
        area_area.setOnClickListener(this);
        area_audi.setOnClickListener(this);
        tv_errMsg=(RelativeLayout) findViewById(R.id.tv_errMsg);
        tv_updTime = (TextView) findViewById(R.id.tv_updTime);
        ImageView im_area=(ImageView) findViewById(R.id.im_area);
        im_area.setImageResource(R.drawable.site_icon);
        ImageView im_brand=(ImageView) findViewById(R.id.im_brand);
        im_brand.setImageResource(R.drawable.brand_icon);
        	// Without received data the update time is hidden. Otherwise it shows the time read in
        	// onCreate.
        	if (deliveryData == null) {
                tv_updTime.setVisibility(View.GONE);
            } else {
                tv_updTime.setText(updTime);
            }
            tv_audi=(TextView) findViewById(R.id.tv_audi);

            // The labels start from the received brand and area, and underlining marks them as
            // tappable.
            tv_audi.setText(mBrandAudi);
            tv_area=(TextView) findViewById(R.id.tv_area);
            tv_area.setText(area);
            tv_time=(TextView) findViewById(R.id.tv_time);
            tv_audi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_audi.getPaint().setAntiAlias(true);
            tv_area.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_area.getPaint().setAntiAlias(true);
            RelativeLayout back=(RelativeLayout) findViewById(R.id.cue_analysis_back);
            back.setOnClickListener(this);
            RelativeLayout ib_cue_analysis_back=(RelativeLayout) findViewById(R.id.ib_cue_analysis_back);
            ib_cue_analysis_back.setOnClickListener(this);

            TextView im_distribution_curve=(TextView) findViewById(R.id.im_distribution_curve);
            im_distribution_curve.setOnClickListener(this);
            cue_brand=(TextView) findViewById(R.id.cue_brand);

            // activitytime must contain two '-' separators, since onClick later reads three parts
            // from the same split.
            split2s = this.activitytime.split("-");
            tv_time.setText(this.activitytime);
            tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_time.getPaint().setAntiAlias(true);
            RelativeLayout area_time=(RelativeLayout) findViewById(R.id.area_time);
            area_time.setOnClickListener(this);
            mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
            mSwipeLayout.setOnRefreshListener(this);
            mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);

            System.out.println(mAudiFlag+":mAudiFlag");

            // type follows the received mAudiFlag extra: "2" when true, "1" otherwise.
            // sentRefrushDataRequest later keeps mIschangeFlag in step with the type it sends.
            if(mIschangeFlag){
                type="2";
            } else {
                type="1";
            }


            cue_analysis_listview=(ListView) findViewById(R.id.cue_analysis_listview);
            invis=(LinearLayout) findViewById(R.id.invis);
            // With no list there is no table, and the error view replaces the header and rows.
            if(list==null){
                invis.setVisibility(View.GONE);
                tv_errMsg.setVisibility(View.VISIBLE);
            }else {
                myAdapter=new MyAdapter(this);
                cue_analysis_listview.setAdapter(myAdapter);

            }

        // The order-query endpoint relabels the columns and shows three extra order columns. Any
        // other endpoint uses the day, month-to-date, YOY and MOM labels and hides the divider
        // lines and the extra columns.
        if(url.endsWith("/business/getOrderQuery")){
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




        // The fragment's key joins two stored strings, each defaulting to "-1" when it is missing.
        String userName = ((String)SharedPreferencesUtils.getParam(this,
                CommonString.LOGINUSERNAME, "-1"))+((String)SharedPreferencesUtils.getParam(
                        this, CommonString.USERNAME, "-1"));


        Fragment detailFragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key",userName);
        detailFragment.setArguments(bundle);
        FragmentManager fm=getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.layout_business, detailFragment).commit();

        LinearLayout layout_linkage = (LinearLayout) findViewById(R.id.layout_linkage);
        // The tab row that switches between billing, delivery, cue analysis, new orders and dot
        // stock is shown only when the intent asked for switching.
        if(isSwitch){
            layout_linkage.setVisibility(View.VISIBLE);
        }

        TextView tv_billing_data=(TextView) findViewById(R.id.tv_billing_data);
        TextView tv_delivery_data=(TextView) findViewById(R.id.tv_delivery_data);
        tv_cue_analysis=(TextView) findViewById(R.id.tv_cue_analysis);
            tv_new_orders=(TextView) findViewById(R.id.tv_new_orders);
        TextView tv_dot_stock=(TextView) findViewById(R.id.tv_dot_stock);
        // The tab matching the current endpoint is highlighted in orange.
        if (url.endsWith("/business/getCule")){
            tv_cue_analysis.setTextColor(res.getColor(R.color.tv_orange));
        } else if (url.endsWith("/business/getOrderQuery")){
            tv_new_orders.setTextColor(res.getColor(R.color.tv_orange));
        }

        tv_billing_data.setOnClickListener(this);
        tv_delivery_data.setOnClickListener(this);
        tv_cue_analysis.setOnClickListener(this);
        tv_new_orders.setOnClickListener(this);
        tv_dot_stock.setOnClickListener(this);
    }



    /**
     * get the current time
     */
    private String getTime() {
        // Zero-padded, unlike the constructor's pattern, so the result always splits into a
        // four-digit year and two-digit month and day.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        return date;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches that no child view consumed reach the activity here and close the row popup.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * click response event
     */
    @Override
    public void onClick(View v) {
        // Each click re-reads activitytime, so splittimes and the calendar base date follow the
        // latest applied date. The date parameter joins the three parts: for a year, "03" and "05"
        // it is the year followed by "0305".
        splittimes = this.activitytime.split("-");
        year_c = Integer.parseInt(splittimes[0]);
        month_c = Integer.parseInt(splittimes[1]);
        day_c = Integer.parseInt(splittimes[2]);
        Intent intent=new Intent();
        // Every tab flag is cleared before the switch, so only a tab clicked now can steer
        // sentRefrushDataRequest's endpoint choice.
        isBillingData = false;
        isDeliveryData = false;
        isCueAnalysis = false;
        isNewOrders = false;
        isDotStock = false;
        switch (v.getId()) {
            // The title-bar back control closes the row popup before finishing, so the popup is
            // not left attached to a finished window.
            case R.id.cue_analysis_back:
                pop.dismiss();
                finish();
                break;
            case R.id.ib_cue_analysis_back:
                // Switches to the fixed brand code with area "QG" and type "2". No tab flag is
                // set, so the request goes to the current url with the list handler.
                mBrandPChangeCode = "DPCA";
                cue_brand.setText(res.getString(R.string.brand));
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG",  mBrandPChangeCode, "2");
                tv_area.setText(res.getString(R.string.unified_national_price));
                area =res.getString(R.string.unified_national_price);
                // After the request is queued, the screens registered with ActivityRemoveUtils are
                // cleared.
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            case R.id.im_help:
                showTicketBasicInfo();
                break;
            case R.id.im_distribution_curve:
                pop.dismiss();
                // Without list data there is nothing to draw, so only an error toast is shown.
                if(deliveryData==null){
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
                }else {
                    // flag is cleared when the brand code is DPCA or the change flag is set, and
                    // set otherwise. Its value is passed on to the curve screen.
                    if(mBrandPChangeCode.equals("DPCA") || mIschangeFlag){
                        flag=false;
                    } else {
                        flag=true;
                    }
                    intent.setClass(this, DistributionCurveActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("businessData", deliveryData);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle",bundle);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("area", area);
                    // The brandAudi label precedence is the last tapped sub-brand, then the last
                    // tapped brand, then the received label.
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
                // The first opening builds a new PopupWindows, and so does any reopening before a
                // date is applied. After a date has been applied, the existing popup is reset to
                // the applied date's month with both offsets at 0, then reopened with the last
                // tapped cell selected.
                if (timePop == null) {
                    new PopupWindows(this, v);
                } else if(ischang){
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
                }else {
                    new PopupWindows(this, v);
                }

                break;
            case R.id.area_area:
                System.out.println("区域选择");
                pop.dismiss();
                // The area picker is not offered while the fixed brand code is current, since
                // refreshes then always send area "QG".
                if (!mBrandPChangeCode.equals("DPCA")) {
                    showAreaPopupWindow(v);
                }

                break;
            case R.id.area_audi:
                System.out.println("车系选择");
                pop.dismiss();
                showAudiPopupWindow(v);
                break;

            // Each tab sets its flag and title, then calls onRefresh. sentRefrushDataRequest reads
            // the flag to pick the endpoint and handler, so the flag must be set before that call.
            case R.id.tv_billing_data:
                isBillingData = true;
                title= res.getString(R.string.billing_data);
                onRefresh();
                break;
            case R.id.tv_delivery_data:
                isDeliveryData = true;
                title= res.getString(R.string.delivery_data);
                onRefresh();
                break;
            case R.id.tv_cue_analysis:
                // The cue analysis and new orders tabs relabel the columns right away, before the
                // response arrives, because the table is refilled in place.
                isCueAnalysis = true;
                title= res.getString(R.string.cue_analysis);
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
                title= res.getString(R.string.new_orders);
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
                // The dot stock tab's response switches to DotStockAreaActivity and finishes this
                // screen on a 200.
                isDotStock = true;
                title= res.getString(R.string.dot_stock);
                onRefresh();
                break;
            case R.id.tx_audi://车系
                System.out.println("按车系下钻");
                pop.dismiss();
                // mAudiFlag true marks this drill as type "2", and reFrush false tells
                // volleyAreaResponseContent that the reload is for a drill-down.
                mAudiFlag = true;
                reFrush=false;
                showProgressDialog();
                // Under the fixed brand code, the tapped row's brand becomes mChangeCode and the
                // area list is reloaded for that brand, and volleyAreaResponseContent then sends
                // the data request. Otherwise the request goes out now with areaChildCode when the
                // row click left one, else with areaCode.
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode="";
                } else if( areaChildCode!=null&&!areaChildCode.equals("")){
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaChildCode, brandChangeCode, "2");
                }else {
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaCode, brandChangeCode, "2");
                }

                break;
            case R.id.tx_area://区域
                pop.dismiss();
                // Same flow as tx_audi, but mAudiFlag false makes the drill use type "1".
                mAudiFlag = false;
                reFrush=false;
                showProgressDialog();
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode="";
                } else if(areaChildCode!=null&&!areaChildCode.equals("")){
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaChildCode, brandChangeCode, "1");
                } else {
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaCode, brandChangeCode, "1");
                }

                System.out.println("按区域下钻");
                break;
            case R.id.tx_month_tendency_chart://月趋势图
                pop.dismiss();
                // The monthly chart sends type "4". sendMonthTendencyChartdata shows the progress
                // dialog itself.
                if(areaChildCode!=null&&!areaChildCode.equals("")){
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaChildCode, brandChangeCode, "4");
                }else {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaCode, brandChangeCode, "4");
                }
                break;
            case R.id.tx_week_tendency_chart://周趋势图
                // The weekly chart sends type "5", and the handler passes isWeek true to the
                // chart.
                isWeek=true;
                pop.dismiss();
                showProgressDialog();
                if (areaChildCode != null && !areaChildCode.equals("")) {
                    sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaChildCode, brandChangeCode, "5");
                } else {
                    sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaCode, brandChangeCode, "5");
                }
                break;
            case R.id.tx_tendency_chart:
                System.out.println("趋势图");
                // The other chart item sends type "3" with isWeek false.
                isWeek=false;
                pop.dismiss();
                if (areaChildCode != null && !areaChildCode.equals("")) {
                    sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaChildCode, brandChangeCode, "3");
                } else {
                    sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaCode, brandChangeCode, "3");
                }
                break;

            default:
                break;
        }

    }

    /**
     * request the monthly tendency chart data
     */
    private void sendMonthTendencyChartdata(String userId, LgParamBean lgParam, String date, String area, String brand,
            String type) {
        // Builds the parameter map shared by the requests here (userId, lgParam, date, area, brand
        // and type) and posts it to the current url. The monthly chart handler then opens
        // TendencyChart.
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyMonthChartdataResponseContent, url, map);
        showProgressDialog();
        sentRequest.send();
    }

    private void sendTendencyChartdata(String userId, LgParamBean lgParam, String date, String area, String brand,
            String type) {
        // Same map as the monthly request. Only the response handler differs, and that handler
        // passes isWeek instead of isMonth.
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent, url, map);
        showProgressDialog();
        sentRequest.send();
    }

    private void showAudiPopupWindow(View view) {
        // Preselected rows start at the top and are recomputed below from the brand state.
        audinum = 0;
        audiIndex = 0;

        // Two placeholder rows with empty codes: bc heads the left list with the DPCA label
        // resource, and bcx heads the right list with the all_complete label.
        BrandInfo brandInfox = new BrandInfo();
        BrandChild bc;
        Brand b = brandInfox.new Brand();
        bc = b.new BrandChild();
        bc.setBrandAbbreviation(res.getString(R.string.DPCA));
        bc.setBrandCode("");
        final BrandChild bcx = b.new BrandChild();
        bcx.setBrandAbbreviation(res.getString(R.string.all_complete));
        bcx.setBrandCode("");

        // Left list: bc followed by the children of brandInfo's first brand. Right list: just bcx,
        // until a brand is matched below.
        if (brandList != null) {
            brandList.clear();
            brandList.add(bc);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        } else {
            brandList.add(bc);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }
        if (childBrandlist != null) {
            childBrandlist.clear();
            childBrandlist.add(0, bcx);
        } else {
            childBrandlist.add(0, bcx);
        }


        View audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
        // Full-screen and focusable, so taps outside its rows reach its own listeners below.
        audiPop = new PopupWindow(audiView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
        lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);


        // Preselection before any brand was tapped follows the received codes. Under the fixed
        // brand code, the left row matching mBrandCode is selected and, unless mIschangeFlag is
        // set, the right list is filled with that brand's children with mAudiSCode preselected.
        // Otherwise the brand matching mBrandPChangeCode is used, and audiSCode, or else
        // mBrandCode, picks the right row.
        if (audiCode == null && mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
            if (mBrandPChangeCode.equals("DPCA")) {
                for (int j = 0; j < brandList.size(); j++) {
                    if (brandList.get(j).getBrandCode().equals(mBrandCode)){
                        audiIndex = j;
                        // The child list is refilled only for the brand matching mBrandCode, and
                        // for audinum the last matching row wins.
                        for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                            if (childBrandlist != null && mBrandCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                                childBrandlist.clear();
                                childBrandlist.add(bcx);
                                if (!mIschangeFlag) {
                                    if (!mBrandCode.equals("DPCA")) {
                                        childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());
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
                // audiIndex here is an index into brandInfo's brand list, and it is used to
                // highlight a row of the left list.
                for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                    if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                        audiIndex = j;
                        if (childBrandlist != null) {
                            childBrandlist.clear();
                            childBrandlist.add(bcx);
                            if (!mIschangeFlag) {
                                if (!mBrandPChangeCode.equals("DPCA")) {
                                    childBrandlist.addAll(brandInfo.getBrandList().get(j).getBrandChild());
                                }
                                if (audiSCode != null && !audiSCode.equals("")) {
                                    for (int k = 0; k < childBrandlist.size(); k++) {
                                        if (audiSCode.equals(childBrandlist.get(k).getBrandCode())) {
                                            audinum = k;
                                        }
                                    }
                                } else if (mBrandCode != null && !mBrandCode.equals("")) {
                                    for (int k = 0; k < childBrandlist.size(); k++) {
                                        if (mBrandCode.equals(childBrandlist.get(k).getBrandCode())) {
                                            audinum = k;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Once a brand has been tapped in this or an earlier picker, audiCode drives the
        // preselection instead, with audiSCode choosing the right row.
        if (audiCode != null) {
            for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                if (audiCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                    audiIndex = j;
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(bcx);
                        if (!mIschangeFlag) {
                            // Children are added only when mIschangeFlag is false, so in brand
                            // mode the right list holds only bcx.
                            if (!audiCode.equals("DPCA")) {
                                childBrandlist.addAll(brandInfo.getBrandList().get(j).getBrandChild());
                            }
                            if (audiSCode != null && !audiSCode.equals("")) {
                                for (int k = 0; k < childBrandlist.size(); k++) {
                                    if (audiSCode.equals(childBrandlist.get(k).getBrandCode())) {
                                        audinum = k;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        System.out.println(mBrandPChangeCode + ":mBrandPChangeCode");

        // The right list gets a new adapter, the left list a new one too, each with its
        // preselected row highlighted.
        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
        lv_audi.setAdapter(lv_brandAreaAdapter);
        lv_brandAreaAdapter.setSelectPosition(audinum);
        lv_brandAreaAdapter.notifyDataSetChanged();
        brandAdapter = new AudiAdapter(brandList, mContext);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();
        lv_brand.setAdapter(brandAdapter);


        TextView audi_sure = (TextView) audiView.findViewById(R.id.tx_audi_sure);
        TextView audi_cancel = (TextView) audiView.findViewById(R.id.tx_audi_cancel);

        lv_brand.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a brand clears any sub-brand choice. A row after the first sets audiCode
                // to its own code and, unless mIschangeFlag is set, reloads the right list with
                // that brand's children.
                audiSCode = "";
                audiAbbreviation = null;
                if (position != 0) {
                    brandChildv = brandList.get(position);
                    audiCode = brandChildv.getBrandCode();
                    brandAbbreviation = brandChildv.getBrandAbbreviation();
                    if (!mIschangeFlag) {
                        for (Brand bi : brandInfo.getBrandList()) {
                            if (audiCode.equals(bi.getBrandCode())) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(bcx);
                                    childBrandlist.addAll(bi.getBrandChild());
                                }
                            }
                        }
                    }
                    lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                    lv_audi.setAdapter(lv_brandAreaAdapter);
                    lv_brandAreaAdapter.notifyDataSetChanged();

                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();

                } else {
                    // The first row shrinks the right list to bcx and selects brandInfo's first
                    // brand as audiCode.
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(bcx);
                        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                        lv_audi.setAdapter(lv_brandAreaAdapter);
                    }
                    audiCode = brandInfo.getBrandList().get(0).getBrandCode();
                    brandAbbreviation = brandInfo.getBrandList().get(0).getBrandAbbreviation();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                }
            }

        });
        // Sub-brand taps are handled only when mIschangeFlag is false. A row after the first sets
        // audiSCode to that child's code.
        if (!mIschangeFlag) {
            lv_audi.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    audiAbbreviation = null;
                    if (position != 0) {
                        audiSCode = childBrandlist.get(position).getBrandCode();
                        audiAbbreviation = childBrandlist.get(position).getBrandAbbreviation();
                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    } else {
                        // The first row selects the brand itself: its code goes into audiSCode,
                        // taken from audiCode, or from mBrandPChangeCode when no brand was tapped,
                        // with that brand's label looked up in brandInfo.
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
                    }
                }
            });
        }
        audi_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes. With a sub-brand code and a brand other than the fixed
                // code, the same brand as before only refreshes the data, while a different brand
                // first reloads the area list through sendArea with reFrush set. Without a
                // sub-brand code, a brand that differs from the current one takes the same
                // sendArea path.
                if (audiSCode != null && !audiSCode.equals("") && (audiCode == null || !audiCode.equals("DPCA"))) {
                    showProgressDialog();
                    // Same brand as before: only the chart data is refreshed. The area list is not
                    // reloaded.
                    if (audiCode == null || audiCode.equals(mBrandPChangeCode) || audiCode.equals("DPCA")) {
                        if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            // A changeAreaCode left by the area picker takes precedence over the
                            // received codes. Without one, mAreaChildCode is used when it is
                            // non-empty, else mAreaCode.
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, audiSCode, type);
                            }
                        } else {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, audiSCode, type);
                            }
                        }
                        if (audiAbbreviation != null) {
                            tv_audi.setText(audiAbbreviation);
                            brandB = audiAbbreviation;
                        } else {
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    } else {
                        showProgressDialog();
                        // reFrush and mBrandPChangeCode are set before sendArea because
                        // volleyAreaResponseContent reads both when the area list arrives.
                        reFrush = true;
                        mBrandPChangeCode = audiCode; //点确定刷新左侧的数据
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                        if (audiAbbreviation != null) {
                            tv_audi.setText(audiAbbreviation);
                            brandB = audiAbbreviation;
                        } else {
                            tv_audi.setText(brandAbbreviation);
                            brandB = brandAbbreviation;
                        }
                    }
                } else if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                    // No sub-brand was chosen but the brand changed. The area list is reloaded for
                    // the new brand, and its handler sends the refresh with mBrandPChangeCode.
                    showProgressDialog();
                    reFrush = true;
                    mBrandPChangeCode = audiCode; //点确定刷新左侧的数据
                    sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                    tv_area.setText(area);
                    if (audiAbbreviation != null) {
                        tv_audi.setText(audiAbbreviation);
                        brandB = audiAbbreviation;
                    } else {
                        tv_audi.setText(brandAbbreviation);
                        brandB = brandAbbreviation;
                    }
                }
                // This check runs after the branches above, which send nothing for DPCA, so DPCA
                // is refreshed only here, with area "QG" and type "2".
                if (audiCode != null && audiCode.equals("DPCA")) {
                    type = "2";
                    showProgressDialog();
                    mAudiFlag = true;
                    mBrandPChangeCode = audiCode;
                    cue_brand.setText(res.getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG", mBrandPChangeCode, "2");
                    tv_area.setText(res.getString(R.string.unified_national_price));
                    area = res.getString(R.string.unified_national_price);
                    if (audiAbbreviation != null) {
                        tv_audi.setText(audiAbbreviation);
                        brandB = audiAbbreviation;
                    } else {
                        brandB = brandAbbreviation;
                        tv_audi.setText(brandAbbreviation);
                    }
                }
                // isChangeAudi is set on every confirm, even when no branch above sent a request.
                // From then on refreshes send audiSCode, or mBrandPChangeCode when audiSCode is
                // empty, instead of mBrandCode.
                isChangeAudi = true;
                audiPop.dismiss();
            }

        });
        audi_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the picker. Taps already made stay in audiCode and audiSCode
                // and are used the next time the picker opens.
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
	 * Shows the three-level area picker (region, village, network), preselects the
	 * current area and requests refreshed data when the selection is confirmed.
	 */
	private void showAreaPopupWindow(View v) {
		// Preselected rows for the region, village and network lists. They are recomputed below
		// from the received codes and any earlier picks.
		this.index = 0;
		this.num = 0;
		this.amount = 0;
		this.networkNum = 0;

		// The regions are the children of the first area list entry.
		ArrayList<AreaInfoBean.AreaList.AreaChild> areaChild = areaInfo
				.getAreaList().get(0).getAreaChild();

		// bean and bean1 are placeholder rows, both coded "9999". bean heads the region list with
		// the unified_national_price label, and bean1 heads the village and network lists with the
		// all_complete label. tx_sure skips any level whose code is "9999" and falls back to the
		// level above.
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

		// First case: the screen received a parent code and nothing has been picked yet, so the
		// received codes decide. If mAreaPCode is "QG", mAreaCode is looked up as a region and
		// mAreaChildCode as a village under it. Otherwise mAreaPCode is the region and mAreaCode
		// the village.
		if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("")
				&& villageCode.equals("")) {
			// For example, with mAreaPCode "QG", mAreaCode "R1" and mAreaChildCode "V2", index
			// becomes R1's row in regionList, the village list becomes bean1 plus entry R1's
			// children, and num becomes V2's row in it.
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
												// In the mIschangeFlag mode the network list is
												// filled from the entry whose code is
												// mAreaChildCode, so the picked village's children
												// are listed.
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
				// mAreaPCode is the region here: its row becomes index, and its entry's children
				// become the village list, with mAreaCode's row as num.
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
											// In the mIschangeFlag mode the network list comes
											// from mAreaCode's entry. networkNum is the row of an
											// earlier network pick if there is one, else the row
											// of mAreaChildCode.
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
			// Second case: no parent code was received, or a pick was already made. A region row
			// matching mAreaCode takes the region from it, with mAreaChildCode as the village.
			// Otherwise a row matching mAreaPCode takes the region from the parent code, with
			// mAreaCode as the village.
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

										// In the mIschangeFlag mode the network list is built from
										// mAreaCode's entry, and networkNum follows an earlier
										// network pick or else mAreaChildCode.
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
									// A village picked in an earlier opening overrides the village
									// row found from the received codes.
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

					// Parent-code match: mAreaPCode's row is the region and mAreaCode is located
					// in its village list.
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
		
		// Third step: a region picked in an earlier opening rebuilds the village list from that
		// region and reselects the earlier village, and in the mIschangeFlag mode also the earlier
		// network. This runs after the cases above, so reopening shows the last picks.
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
											// In the mIschangeFlag mode the network list is
											// rebuilt from the earlier village's entry, so the
											// earlier network can be reselected.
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

		// Adapters are created over the same list objects that the listeners below clear and
		// refill, and each adapter highlights its preselected row.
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

		lvRegion.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			
				// Any region tap clears the lower levels: their names become empty and their codes
				// "9999", so tx_sure resolves to this region until a village or network is tapped.
				villageArea = "";
				networkArea = "";
				villageCode = "9999";
				networkCode = "9999";

				// First row: the region becomes "9999", the village and network lists shrink to
				// bean1, and regionArea gets a fixed literal label.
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
					// getItemId returns the position itself, so this reads the tapped row of
					// regionList.
					region = regionList.get((int) parent.getAdapter()
							.getItemId(position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
System.out.println(regionCode+":regionCode");
					// The village list is rebuilt from the area entry whose code is the tapped
					// region.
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
					// The network list shrinks to bean1, since no village is chosen under the new
					// region yet.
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

				// Any village tap sets the network to "9999", so tx_sure resolves to the village
				// until a network is tapped.
				networkArea = "";
				networkCode = "9999";
				if (position == 0) {

					// First row when no region was tapped in this or an earlier opening: the
					// region is inferred from the received codes (mAreaCode when mAreaPCode is
					// "QG", else mAreaPCode), and its name is looked up so that villageArea can
					// reuse it.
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
					// villageArea takes the region's name, so confirming shows the region as the
					// area label while villageCode "9999" makes tx_sure send the region code.
					villageCode = "9999";
					villageArea = regionArea;

					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {

					// num records the picked village, and getItemId returns the position, so this
					// reads the tapped row.
					num = position;
					village = villagearrayList.get((int) parent.getAdapter()
							.getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();

					// In the mIschangeFlag mode the network list is filled from the picked
					// village's entry. Otherwise it keeps only bean1.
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

		// The network level is tappable only in the mIschangeFlag mode.
		if (mIschangeFlag) {
			lvNetwork.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					if (position == 0) {

						// First row: with no village set, the received mAreaCode becomes the
						// village. Otherwise the village itself is taken as the network pick, so
						// tx_sure resolves to the village and networkArea shows its name.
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

						// getItemId returns the position, so this reads the tapped network row.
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
		tx_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Resolves changeAreaCode from the deepest level whose code is neither "" nor
				// "9999", and uses "QG" when every level it checks is "9999". For example, region
				// R1 tapped and then village row 0 gives regionCode R1 with villageCode and
				// networkCode "9999", so changeAreaCode is R1. With all three codes "",
				// changeAreaCode is "" and the block below sends nothing.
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

				// Label: the network name, else the village name, else the region name, or the
				// first area entry's name when no region was picked.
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
					// isChangeArea makes onRefresh, the calendar and the delivery and dot stock
					// handlers use changeAreaCode, or regionCode as parent, instead of the
					// received codes.
					isChangeArea = true;
					// Brand for the request: a picked sub-brand code, else audiCode when a brand
					// was tapped, else mBrandCode. When no brandCode extra came in,
					// mBrandPChangeCode is used instead of audiCode and mBrandCode.
					if (mBrandCode != null) {
						showProgressDialog();
						if (audiCode != null) {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										(splittimes[0] + splittimes[1] + splittimes[2]),
										changeAreaCode, audiCode, type);
							} else {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										(splittimes[0] + splittimes[1] + splittimes[2]),
										changeAreaCode, audiSCode, type);

							}

						} else {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										(splittimes[0] + splittimes[1] + splittimes[2]),
										changeAreaCode, mBrandCode, type);
							} else {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										(splittimes[0] + splittimes[1] + splittimes[2]),
										changeAreaCode, audiSCode, type);

							}
						}

					} else {

						showProgressDialog();
						if (audiSCode.equals("")) {
							sentRefrushDataRequest(
									CommonString.USER_ID,
									CommonString.LG_PARAM,
									(splittimes[0] + splittimes[1] + splittimes[2]),
									changeAreaCode, mBrandPChangeCode, type);
						} else {
							sentRefrushDataRequest(
									CommonString.USER_ID,
									CommonString.LG_PARAM,
									(splittimes[0] + splittimes[1] + splittimes[2]),
									changeAreaCode, audiSCode, type);

						}
					}

				}

			}
		});

		// Cancel and background taps only close the popup. Picks already tapped stay in the fields
		// and are preselected on the next opening.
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
	 * Pull-to-refresh and the tab clicks both land here. The fixed brand code sends area "QG" with
	 * type "2". Otherwise the area is changeAreaCode once isChangeArea is set, else mAreaChildCode
	 * or mAreaCode according to the branches below. The brand is audiSCode after a brand confirm
	 * that picked a sub-brand and mBrandPChangeCode after one that did not; with no confirm it is
	 * mBrandCode, or mBrandPChangeCode when no brandCode extra came in.
	 */
	@Override
	public void onRefresh() {
		// splittimes is refreshed here as well, since a pull-to-refresh does not go through
		// onClick.
		splittimes = activitytime.split("-");
		System.out.println(mAreaChildCode+":mAreaChildCode11111111111111");
		System.out.println(mAreaCode+":mAreaCode2222222222222222222");
		showProgressDialog();

		if(mBrandCode != null){
			if(mBrandPChangeCode.equals("DPCA")){
				sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG", mBrandPChangeCode, "2");
			} else{
				// With a received child code, changeAreaCode is sent once an area was picked.
				// Otherwise "QG" in mAreaCode sends mAreaCode after a brand confirm and
				// mAreaChildCode without one, and any other mAreaCode sends mAreaChildCode.
				if(mAreaChildCode != null && !mAreaChildCode.equals("")){
					if (isChangeArea){
						if(isChangeAudi){
							if(audiSCode.equals("")){
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
							} else{
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
							}
						} else{
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandCode, type);
						}
					} else{
						if(mAreaChildCode != null && !mAreaChildCode.equals("")){

							if(mAreaCode != null && mAreaCode.equals("QG")){
								if(isChangeAudi){
									if(audiSCode.equals("")){
										if(isChangeArea){
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
										} else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
										}

									} else{
										if(isChangeArea){
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
										} else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, audiSCode, type);
										}

									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandCode, type);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, mBrandCode, type);
									}
								}
							} else{
								if(isChangeAudi){
									if( audiSCode.equals("")){
										if (isChangeArea){
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, mBrandPChangeCode, type);
										}
									} else{
										if (isChangeArea){
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, audiSCode, type);
										}
									}
								} else{
									if (isChangeArea){
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandCode, type);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, mBrandCode, type);
									}

								}
							}
						} else{
							if(isChangeAudi){
								if(audiSCode.equals("")){
									if (isChangeArea){
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
									}
								} else{
									if (isChangeArea){
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, audiSCode, type);
									}

								}
							} else{
								if (isChangeArea){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandCode, type);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandCode, type);
								}
							}
						}

					}
				} else{
					// Without a child code, the received mAreaCode is sent unless an area was
					// picked.
					if(isChangeAudi){
						if(audiSCode.equals("")){
							if (isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
							}
						} else{
							if (isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, audiSCode, type);
							}
						}
					} else{
						if (isChangeArea){
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandCode, type);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandCode, type);
						}
					}
				}
			}

		} else {
			// No brandCode extra: the same choices are made, but mBrandPChangeCode replaces
			// mBrandCode when no brand was confirmed, and with "QG" in mAreaCode the received
			// mAreaCode is sent.
			if(mBrandPChangeCode.equals("DPCA")){
				sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG", mBrandPChangeCode, "2");
			} else{
				if(mAreaChildCode != null && !mAreaChildCode.equals("")){
					if(mAreaCode != null && mAreaCode.equals("QG")){
						if(isChangeAudi){
							if(audiSCode.equals("")){
								if(isChangeArea){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
								} else{
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
								}

							} else{
								if(isChangeArea){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
								} else{
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, audiSCode, type);
								}

							}
						}else{
							if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
							}  else{
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
							}
						}
					} else{
						//isChangeArea为true
						if(isChangeArea){
							if(isChangeAudi){
								if(audiSCode.equals("")){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
								} else{
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
								}
							} else{
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
							}
						} else{
							//isChangeArea为false
							if(isChangeAudi){
								if(audiSCode.equals("")){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, mBrandPChangeCode, type);
								} else{
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, audiSCode, type);
								}
							} else{
								//isChangeAudi为false
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, mBrandPChangeCode, type);
							}
						}
					}
				} else{
					if(isChangeAudi){
						if( audiSCode.equals("")){
							if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
							} else{
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
							}
						} else{
							if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, audiSCode, type);
							}
						}
					}else{
						if(isChangeArea){
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
						} else{
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
						}
					}

				}
			}
		}
	}

	/**
	 * 下个月
	 *
	 * @param gvFlag
	 *            ViewFlipper.addView的第几个元素
	 */
	private void enterNextMonth(int gvFlag) {
		// Builds a grid for the next month, adds it after the shown grid, animates to it and then
		// drops the old grid at index 0, so the flipper again holds one grid. jumpMonth is static,
		// so the offset persists after the popup closes.
		addGridView(); // 添加一个gridView
		jumpMonth++; // 下一个月

		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);

		calV.setSlide(false);
		gridView.setAdapter(calV);

		addTextToTopTextView(currentMonth);
		// onFling passes 0, so the new grid goes to index 1, behind the shown one.
		flipper.addView(gridView, gvFlag + 1);

		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	/**
	 * 上个月
	 */
	private void enterPrevMonth(int gvFlag) {
		// The previous month is built the same way, one month back from the offset.
		addGridView(); // 添加一个gridView
		jumpMonth--; // 上一个月

		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);

		addTextToTopTextView(currentMonth); // 移动到上一月后，将当月显示在头标题中

		flipper.addView(gridView, gvFlag + 1);

		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		// showPrevious from index 0 wraps to the last child, which is the new grid at index 1.
		// Removing index 0 then leaves only the new grid.
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}

	/**
	 * 设置显示头标题
	 */
	public void addTextToTopTextView(TextView view) {
		// Header text: calV's shown year and month, each followed by its unit character, then a
		// tab.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	/**
	 * 创建日历的gridView
	 */
	private void addGridView() {
		// 取得屏幕的宽度和高度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();
		// A new grid is made each time, because the flipper shows the new one while the old one
		// animates out.
		gridView = new GridView(this);
		// Seven columns, stretched to fill the popup's width.
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		if (Width == 720 && Height == 1280)
			gridView.setColumnWidth(40);

		gridView.setBackground(res.getDrawable(R.drawable.c3));
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));  //选中后背景用 透明代替
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);

		// Every grid touch goes to the shared gestureDetector so that a horizontal fling switches
		// the month. Its result tells the grid whether the touch was consumed.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// A tap counts only when its position passes calV's start and end bounds as tested
				// below. With start 3 and end 33, positions 0 through 26 pass.
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				if (startPosition <= position + 7 && position <= endPosition - 7) {
					// The day text is cut at the first '.', and a one-digit month or day gets a
					// leading zero: month "3" and day "12" give year-03-12.
					String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
					String scheduleYear = calV.getShowYear();   //选择的年份
					String scheduleMonth = calV.getShowMonth();

					if(scheduleMonth.length() > 1){
						if(scheduleDay.length() > 1){
							selectTime =scheduleYear+"-"+scheduleMonth+"-"+ scheduleDay;
						}else{
							selectTime =scheduleYear+"-"+scheduleMonth+"-0"+ scheduleDay;
						}
					}else{
						if(scheduleDay.length() > 1){
							selectTime =scheduleYear+"-0"+scheduleMonth+"-"+ scheduleDay;
						}else{
							selectTime =scheduleYear+"-0"+scheduleMonth+"-0"+ scheduleDay;
						}

					}

					// The toast shows the tapped date without the zero padding used in selectTime.
					Toast.makeText(AreaActivity.this, scheduleYear+"-"+scheduleMonth+"-"+scheduleDay, 2000).show();
					isChangeSelect = true;  //日历是否改变标识设为true
					if(isChangeSelect){
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged();
						isChangeSelect = false;
					}

					// mSelectNum keeps the tapped cell, so a reopened popup highlights it again.
					mSelectNum = position;
					new ColorDrawable(Color.rgb(23,126,214));


				}
			}

		});

		gridView.setLayoutParams(params);

	}

	/**
	 * 刷新数据的网络请求
	 */
	private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String date, String area,
										String brand,String type) {

		// Every refresh sends the same six parameters. Billing and delivery add dataType below.
		Map<String, Object> mParams = new HashMap<>();
		mParams.put("userId",userId);
		mParams.put("lgParam",lgParam.getLgParam());
		mParams.put("date",date);
		mParams.put("area",area);
		mParams.put("brand",brand);
		mParams.put("type",type);
		SentRequest sentRequest = null;
		// Endpoint and handler follow the tab flags. New orders and cue analysis refill the table
		// through the list handler. Billing and delivery switch to DeliveryDataAreaActivity, and
		// dot stock switches to DotStockAreaActivity. With no flag, the current url and the list
		// handler are used. url is overwritten here, so later requests reuse the last tab's
		// endpoint.
		if (isNewOrders){
			url = "https://server.example/oapp/business/getOrderQuery";
			sentRequest = new SentRequest(volleyBillingDataResponseContent, url, mParams);
		} else if (isCueAnalysis){
			url = "https://server.example/oapp/business/getCule";
			sentRequest = new SentRequest(volleyBillingDataResponseContent, url, mParams);
		} else if (isBillingData){ //开票数据
			mParams.put("dataType",CommonString.ISBIGCUSTOMERSDATA);
			url = "https://server.example/oapp/business/getInvoice";
			sentRequest = new SentRequest(volleyDeliveryDataResponseContent, url, mParams);
		} else if (isDeliveryData){ //发货数据
			mParams.put("dataType",CommonString.ISBIGCUSTOMERSDATA);
			url = "https://server.example/oapp/business/getDelivery";
			sentRequest = new SentRequest(volleyDeliveryDataResponseContent, url, mParams);
		}else if(isDotStock){
			//点数库存查询
			url="https://server.example/oapp/business/getPointInventory";
			// The dot stock request sends no dataType parameter, unlike billing and delivery.
			sentRequest = new SentRequest(volleyDotStockResponseContent, url, mParams);
		}else{
			//沿用当前的url
			sentRequest = new SentRequest(volleyBillingDataResponseContent, url, mParams);
		}

		sentRequest.send();
		//记录当前是areaActivity页面各类查询的类型
		if (type.equals("2")){
			// Type "2" sets mIschangeFlag and "1" clears it, while other types leave it unchanged.
			// MyAdapter and both pickers read it to choose the brand or area column and to enable
			// the network level and the sub-brand level.
			mIschangeFlag = true;

		} else if (type.equals("1")){
			mIschangeFlag = false;
		}
	}

	/**
	 * 获取区域列表的数据请求
	 */
	private void sendArea(String UserId,String brand,LgParamBean lgParam){
		// Fetches the area list for one brand. volleyAreaResponseContent then sends the follow-up
		// data request, on the path chosen by reFrush.
		Map<String, Object> mParams = new HashMap<>();
		mParams.put("userId", UserId);
		mParams.put("brand", brand);
		mParams.put("lgParam", lgParam.getLgParam());
		SentRequest sentRequest = new SentRequest(volleyAreaResponseContent, "https://server.example/oapp/business/getAreaList", mParams);
		sentRequest.send();
	}

	/**
	 * 按区域和品牌向当前url发送数据请求
	 */
	private void sentDataRequest(String UserId, LgParamBean lgParam, String startTime,
								 String AreaCode, String mBrand,String type) {
		// Drill-down request to the current url. Its handler opens VillageActivity instead of
		// refilling this table.
		Map<String, Object> mParams = new HashMap<>();
		mParams.put("userId", UserId);
		mParams.put("lgParam", lgParam.getLgParam());
		mParams.put("date", startTime);
		mParams.put("area", AreaCode);
		mParams.put("brand", mBrand);
		mParams.put("type", type);

		SentRequest sentRequest = new SentRequest(volleyBillingAudiDataResponseContent, url, mParams);
		sentRequest.send();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//重置mAudiFlag
		if (mAudiFlag){
			// Cleared so that a drill flag set before leaving the screen does not carry over into
			// a later area reload.
			mAudiFlag = false;
		}
	}

	/**
	 * Builds and shows the calendar popup. It also creates timePop over the same layout, and its
	 * buttons close both windows together.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(final Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
			timePop = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);// FILL_PARENT 决定弹出窗口的大小 是相对于窗口的
			currentMonth = (TextView) view.findViewById(R.id.currentMonth);
			// The offsets are reset so the calendar opens on the month of year_c and month_c,
			// which onClick took from activitytime.
			jumpMonth = 0;
			jumpYear = 0;
			// One gesture detector is shared by every grid, and each grid's touch listener
			// forwards to it.
			gestureDetector = new GestureDetector(mContext,
					new MyGestureListener());
			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			// The flipper is emptied, so the first grid sits at index 0 as the month switch
			// methods expect.
			flipper.removeAllViews();
			calV = new CalendarAdapter(mContext, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			addGridView();
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			gridView.setAdapter(calV);
			flipper.addView(gridView, 0);

			addTextToTopTextView(currentMonth);

			TextView popupwindow_calendar_today = (TextView) view
					.findViewById(R.id.popupwindow_calendar_today);
			// The today label shows the constructor's day, without zero padding.
			popupwindow_calendar_today.setText(day);

			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.FILL_PARENT);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			this.update();
			// A touch that reaches the popup's root view closes both windows.
			view.setOnTouchListener(new View.OnTouchListener() {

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
			// The enter button only closes the popup. The tapped date is applied by the cancel
			// button's handler below.
			popupwindow_calendar_bt_enter
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							dismiss();
							timePop.dismiss();
						}
					});
			popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismiss();
					timePop.dismiss();

					// Nothing happens until a day is tapped. Otherwise the date is joined without
					// dashes into time, stored in activitytime for later clicks, and a refresh is
					// sent with the area and brand chosen from the same flags that onRefresh
					// tests. The fixed brand code again forces "QG" and type "2".
					if (selectTime != null) {
						String arry[] = selectTime.split("-");
						// For a selectTime with parts year, "03" and "12", time becomes the year
						// followed by "0312".
						time = arry[0] + arry[1] + arry[2];
						PopupWindows.this.dismiss();
						showProgressDialog();
						activitytime = selectTime;
						if (mBrandCode != null) {
							if (mAreaChildCode != null
									&& !mAreaChildCode.equals("")) {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM, time, "QG",
											"DPCA", "2");
								} else {
									if (mAreaCode != null
											&& mAreaCode.equals("QG")) {
										if (isChangeAudi) {
											if (audiSCode.equals("")) {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															mBrandPChangeCode,
															type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															mBrandPChangeCode,
															type);
												}
											} else {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															audiSCode, type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															audiSCode, type);
												}
											}
										} else if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, changeAreaCode,
													mBrandCode, type);
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, mAreaCode,
													mBrandCode, type);
										}
									} else {
										if (isChangeArea) {
											if (isChangeAudi) {
												if (audiSCode.equals("")) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															mBrandPChangeCode,
															type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															audiSCode, type);
												}
											} else {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, changeAreaCode,
														mBrandCode, type);
											}
										} else if (isChangeAudi) {
											if (audiSCode.equals("")) {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															mBrandPChangeCode,
															type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															mAreaChildCode,
															mBrandPChangeCode,
															type);
												}
											} else {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															audiSCode, type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															mAreaChildCode,
															audiSCode, type);
												}
											}
										} else if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, changeAreaCode,
													mBrandCode, type);
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, mAreaChildCode,
													mBrandCode, type);
										}
									}
								}
							} else {
								// Without a child code, the area is changeAreaCode once an area
								// was picked, else the received mAreaCode.
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM, time, "QG",
											"DPCA", "2");
								} else {
									if (isChangeArea) {
										if (isChangeAudi) {
											if (!audiSCode.equals("")) {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time,
														changeAreaCode,
														audiSCode, type);
											} else {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time,
														changeAreaCode,
														mBrandPChangeCode,
														type);
											}
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, changeAreaCode,
													mBrandCode, type);
										}
									} else {
										if (isChangeAudi) {
											if (!audiSCode.equals("")) {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, mAreaCode,
														audiSCode, type);
											} else {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, mAreaCode,
														mBrandPChangeCode,
														type);
											}
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, mAreaCode,
													mBrandCode, type);
										}
									}
								}
							}
						} else {
							// No brandCode extra: mBrandPChangeCode stands in wherever mBrandCode
							// would otherwise be sent.
							if (mAreaChildCode != null
									&& !mAreaChildCode.equals("")) {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM, time, "QG",
											mBrandPChangeCode, "2");
								} else {
									if (mAreaCode != null
											&& mAreaCode.equals("QG")) {
										if (isChangeAudi) {
											if (audiSCode.equals("")) {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															mBrandPChangeCode,
															type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															mBrandPChangeCode,
															type);
												}
											} else {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															audiSCode, type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															audiSCode, type);
												}
											}
										} else if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, changeAreaCode,
													mBrandPChangeCode, type);
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, mAreaCode,
													mBrandPChangeCode, type);
										}
									} else {
										if (isChangeArea) {
											if (isChangeAudi) {
												if (audiSCode.equals("")) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															mBrandPChangeCode,
															type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															audiSCode, type);
												}
											} else {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, changeAreaCode,
														mBrandPChangeCode, type);
											}
										} else if (isChangeAudi) {
											if (audiSCode.equals("")) {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															mBrandPChangeCode,
															type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															mBrandPChangeCode,
															type);
												}
											} else {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															audiSCode, type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															audiSCode, type);
												}
											}
										} else if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, changeAreaCode,
													mBrandPChangeCode, type);
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, mAreaCode,
													mBrandPChangeCode, type);
										}
									}
								}
							} else {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM, time, "QG",
											mBrandPChangeCode, "2");
								} else {
									if (isChangeAudi) {
										if (audiSCode.equals("")) {
											if (isChangeArea) {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, changeAreaCode,
														mBrandPChangeCode, type);
											} else {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, mAreaCode,
														mBrandPChangeCode, type);
											}
										} else {
											if (isChangeArea) {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, changeAreaCode,
														audiSCode, type);
											} else {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, mAreaCode,
														audiSCode, type);
											}
										}
									} else if (isChangeArea) {
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, time,
												changeAreaCode,
												mBrandPChangeCode, type);
									} else {
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, time,
												mAreaCode, mBrandPChangeCode,
												type);
									}
								}
							}
						}

						// The label shows the applied date, and ischang makes the next area_time
						// click reopen timePop instead of building a new popup.
						tv_time.setText(activitytime);
						ischang = true;
					}
				}
			});

			// Rebuilds the grid on today's month: the base date comes from the constructor's year,
			// month and day, and jumpMonth goes back to 0. This adapter is made with the
			// five-argument constructor.
			View.OnClickListener pagerOnClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					jumpMonth = 0;
					year_c = Integer.parseInt(year);
					month_c = Integer.parseInt(month);
					day_c = Integer.parseInt(day);
					calV = new CalendarAdapter(mContext, getResources(),
							Integer.parseInt(year), Integer.parseInt(month),
							Integer.parseInt(day));
					gridView.setAdapter(calV);
					addTextToTopTextView(currentMonth);
				}
			};
			// 回到今天所在的月份
			view.findViewById(R.id.popupwindow_calendar_today)
					.setOnClickListener(pagerOnClickListener);

		}
	}

	/**
	 * 左右滑动切换月份
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A horizontal fling of more than 120 pixels switches the month. Moving left from x
			// 400 to x 250 (150 pixels) shows the next month, and moving right shows the previous
			// one. Shorter flings return false, so the grid handles the touch itself.
			int gvFlag = 0;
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
	
	
	/**
	 * List adapter over picker rows. getItem and getItemId return the position, and only the row
	 * at mPosition is drawn red, the rest grey. The list is held by reference, so the listeners'
	 * clear-and-refill calls change what the next layout pass shows.
	 */
	private class AreaAdapter extends BaseAdapter {
		ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList;
		
		private LayoutInflater mInflater;
		private String mCode;
		private int mPosition;
		
		public AreaAdapter(ArrayList<AreaInfoBean.AreaList.AreaChild> list, Context mContext) {
			this.arrayList = list;
			mInflater = LayoutInflater.from(mContext);
		}
		
		public int getCount() {
			return arrayList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Only records the row to highlight. Callers follow it with notifyDataSetChanged or a
		 * fresh setAdapter so the colours are redrawn.
		 */
		public void setSelectPosition(int position){
			mPosition = position;
		}
		
		public void setSelectAreaCode(String areaCode){
			this.mCode = areaCode;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final ViewHolder holder;
			// Rows are recycled: the holder stored in the tag is reused, and text and colour are
			// set again on every call.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_region, null);
				holder.region_area = (TextView)convertView.findViewById(R.id.region_area);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			
			AreaInfoBean.AreaList.AreaChild area = arrayList.get(position);
			holder.region_area.setText(area.getAreaAbbreviation());
			
			if ( mPosition  == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			
			
			return convertView;
		}
	}
	
	/**
	 * Same adapter as AreaAdapter, over brand rows, showing each row's brand abbreviation.
	 */
	private class AudiAdapter extends BaseAdapter{
		ArrayList<BrandInfo.Brand.BrandChild> arrayList;
		private LayoutInflater mInflater;
		private String mCode;
		private int mPosition;
		
		public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> list, Context mContext){
			this.arrayList = list;
			mInflater = LayoutInflater.from(mContext);
		}
		

		public int getCount() {
			return arrayList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public void setSelectPosition(int position){
			mPosition = position;
		}
		
		public void setSelectAreaCode(String areaCode){
			this.mCode = areaCode;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_region, null);
				holder.region_area = (TextView)convertView.findViewById(R.id.region_area);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			
			BrandInfo.Brand.BrandChild area = arrayList.get(position);
			holder.region_area.setText(area.getBrandAbbreviation());
			
			if ( mPosition  == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			
			
			return convertView;
		}
		
	}
	
	
	
	private class AreaAllAdapter extends BaseAdapter{
		ArrayList<String> arrayList = new ArrayList<String>();
		private LayoutInflater mInflater;
		private int mPosition;
		
		public AreaAllAdapter(ArrayList<String> list, Context mContext){
			this.arrayList = list;
			mInflater = LayoutInflater.from(mContext);
		}
		

		public int getCount() {
			return arrayList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public void setSelectPosition(int position){
			mPosition = position;
		}
		
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_region, null);
				holder.region_area = (TextView)convertView.findViewById(R.id.region_area);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			
			if ( mPosition  == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Holder shared by both row layouts. The picker adapters fill only region_area, and MyAdapter
	 * fills the table fields.
	 */
	public final class ViewHolder {
		public RelativeLayout layout_brand;
		public TextView ytd;
		public TextView brand;
		public TextView day_cumulative;
		public TextView month_to_date;
		public TextView YOY;
		public TextView MOM;
		public TextView year_basis;
		public TextView link_relative_ratio;
		public TextView region_area;
		public TextView as_of_last_month_delivery_order;
		public TextView as_of_last_month_delivery_order_unsubscribe_this_month;
		public TextView the_cumulative_effective_order;
		public TextView itemLine1;
		public TextView itemLine2;
		public TextView itemLine3;
	}
	
	/**
	 * Draws the data table from the activity's list field, which it reads on each call, so the
	 * field must be non-null whenever this adapter is attached.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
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

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
				holder.layout_brand = (RelativeLayout)convertView.findViewById(R.id.layout_brand);
				
				holder.as_of_last_month_delivery_order=(TextView)convertView.findViewById(R.id.as_of_last_month_delivery_order);
				holder.as_of_last_month_delivery_order_unsubscribe_this_month=(TextView)convertView.findViewById(R.id.as_of_last_month_delivery_order_unsubscribe_this_month);
				holder.the_cumulative_effective_order=(TextView)convertView.findViewById(R.id.the_cumulative_effective_order);
				holder.itemLine1=(TextView)convertView.findViewById(R.id.item_line1);
				holder.itemLine2=(TextView)convertView.findViewById(R.id.item_line2);
				holder.itemLine3=(TextView)convertView.findViewById(R.id.item_line3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.ytd.setText(list.get(position).getYtd());
			// In the mIschangeFlag mode the first column shows brand names coloured by code ("B",
			// "D", and black for any other). Otherwise it shows area names, and the column header
			// is relabelled as area.
			if(mIschangeFlag){
				if(list.get(position).getBrandCode().equals("B")){
					holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
				}else
					if(list.get(position).getBrandCode().equals("D")){
						holder.brand.setTextColor(getResources().getColor(R.color.red));
					}else		
						if (list.get(position).getBrandCode().equals("DPCA")) {
							holder.brand.setTextColor(getResources().getColor(R.color.black));
						}else {
							holder.brand.setTextColor(getResources().getColor(R.color.black));
						}
				holder.brand.setText(list.get(position).getBrand());
			}else{
				cue_brand.setText(res
			.getString(R.string.area));
				// Names longer than 7 characters are cut to 7 plus "···", so a 9-character name
				// shows its first 7 characters.
				if(list.get(position).getArea().length()>7){
					holder.brand.setText( list.get(position).getArea().substring(0, 7)+"···");
				}else{
					holder.brand.setText( list.get(position).getArea());
				}
			
			}
			
			holder.day_cumulative.setText(String.valueOf(list.get(position).getToday()));
			holder.month_to_date.setText(String.valueOf(list.get(position).getMonth()));
			// A '-' anywhere in the value colours the cell red, otherwise green. A lone "-" is
			// shown as it is, and any other value gets '%': "-3.2" shows red "-3.2%" and "5" shows
			// green "5%".
			if((list.get(position).getYoy()).contains("-")){
				holder.YOY.setTextColor(getResources().getColor(R.color.red));
			}else{
				holder.YOY.setTextColor(getResources().getColor(R.color.green));
			}
			if((list.get(position).getMom()).contains("-")){
				holder.MOM.setTextColor(getResources().getColor(R.color.red));
			}else{
				holder.MOM.setTextColor(getResources().getColor(R.color.green));
			}
			if(String.valueOf(list.get(position).getYoy()).equals("-")){
				holder.YOY.setText(String.valueOf(list.get(position).getYoy()));
			}else{
				holder.YOY.setText(list.get(position).getYoy()+"%");
			}
			if(String.valueOf(list.get(position).getMom()).equals("-")){
				holder.MOM.setText(String.valueOf(list.get(position).getMom()));
			}else{
				holder.MOM.setText(list.get(position).getMom()+"%");
			}
			// The three extra order columns and their dividers are filled only while url ends with
			// the order-query path.
			if(url.endsWith("/business/getOrderQuery")){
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
			holder.year_basis.setText(String.valueOf(list.get(position).getLastYear()));
			holder.link_relative_ratio.setText(String.valueOf(list.get(position).getLastMonth()));
			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   
			holder.brand.getPaint().setAntiAlias(true);//抗锯齿
			
			holder.layout_brand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The tapped row's area and brand become the inputs for the drill items and
					// charts chosen from the popup.
					mArea = list.get(position).getArea();
					areaChildCode = list.get(position).getAreaCode();
					brandChangeCode = list.get(position).getBrandCode();
					brandChange = list.get(position).getBrand();
					// Finds the row's area in areaInfo. When the area is an entry itself, mpopFlag
					// is cleared, areaPCode gets the entry's parent code and areaCode the row
					// code. areaChildCode is cleared when the parent is "QG" rather than
					// mAreaCode, or when the row code is "QG". Entries before the match set
					// mpopFlag and, when the code is among their children, supply areaPCode and
					// areaCode.
					for(int i=0;i<areaInfo.getAreaList().size();i++){
						if(areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())){
							mpopFlag = false;
							if(areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)){
								areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
								areaCode = areaChildCode;
								if(areaChildCode.equals("QG")){
									areaChildCode = "";
								}
							}else if(areaInfo.getAreaList().get(i).getAreaParentCode().equals("QG")){
								areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
								areaCode = areaChildCode;
								areaChildCode = "";
							}
							// Setting i to the last index ends the loop after this iteration, so
							// later entries cannot change mpopFlag back.
							i = areaInfo.getAreaList().size()-1;
							
						}else{
							for(int j=0;j<areaInfo.getAreaList().get(i).getAreaChild().size();j++){
								if(areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaChild().get(j).getAreaCode())){
									areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
									areaCode = areaInfo.getAreaList().get(i).getAreaCode();
								}
							}
							mpopFlag = true;
						}
					}
					System.out.println(brandInfo+":brandInfo111111111111111111111111111");
					// mpopAudiFlag ends false when the row's brand is one of brandInfo's brands
					// and true otherwise. The drill items are shown or hidden from these two
					// flags.
					if(brandInfo!=null&&brandInfo.getBrandList() != null){
					for(int j=0;j<brandInfo.getBrandList().size();j++){
						if(brandChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())){
							mpopAudiFlag = false;
							j = brandInfo.getBrandList().size()-1;
						}else{
							mpopAudiFlag = true;
						}
					}
						if(mpopFlag){
							tx_area.setVisibility(View.GONE);
						}else{
							tx_area.setVisibility(View.VISIBLE);
						}
						if(mpopAudiFlag){
							tx_audi.setVisibility(View.GONE);
						}else{
							tx_audi.setVisibility(View.VISIBLE);
						}
						// The popup is placed at the row's screen position, 10 pixels left and 40
						// pixels up. A second tap on the row in mPosition closes a showing popup,
						// and any other tap reshows it at the new row.
						int[] location  = new int[2];
						v.getLocationOnScreen(location);
						if(!brandChangeCode.equals("DPCA")){
							
															
							if (mPosition  == position) {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
									}else{
										pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0]-10, location[1]-40);
									}
								}else{
									pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0]-10, location[1]-40);
								}
								mPosition = position;
							}else{
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
										pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0]-10, location[1]-40);
									}else{
										pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0]-10, location[1]-40);
									}
								}else{
									pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0]-10, location[1]-40);
								}
								mPosition = position;
							}
						}else{
							// Under the fixed brand code both drill items are hidden, leaving only
							// the chart items, and the popup is not shifted left.
							tx_audi.setVisibility(View.GONE);
							tx_area.setVisibility(View.GONE);
							
							if (mPosition  == position) {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
									}else{
										pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0], location[1]-40);
									}
								}else{
									pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0], location[1]-40);
								}
								mPosition = position;
							}else{
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
										pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0], location[1]-40);
									}else{
										pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0], location[1]-40);
									}
								}else{
									pop.showAtLocation(v,  Gravity.NO_GRAVITY, location[0], location[1]-40);
								}
								mPosition = position;
							}
						}
						
					}else{
						// Without a brand tree no popup is shown, only the common error message.
						CommonUtils.showErromsg(mContext);
					}
				}
			});
			return convertView;
		}

	}
}
