/*
 * Shows order rows for one area, brand and date, and lets the user change those filters through
 * brand, area and calendar popups, an order-type toggle and pull-to-refresh. The filters live in
 * shared fields: codes read from the Intent in onCreate, and codes picked in the popups, with
 * isChangeArea and isChangeAudi deciding which set a request uses. refresh, the popups' confirm
 * handlers and the calendar all end in sentRefrushDataRequest. Its handler either reloads the list
 * in place or, for a linkage tab, opens that tab's screen and finishes this one. Tapping a row
 * opens a popup whose drill-downs reopen this activity with the row's codes or open a chart
 * screen.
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
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.NetDotOrderInfo;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.valtetro.mobileoffice.util.CommonString.LG_PARAM;
import static com.valtetro.mobileoffice.util.CommonString.USER_ID;

/**
 * 点单量分区统计Activity
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderAreaActivity extends BusinessBaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Month offset from year_c and month_c that is handed to each CalendarAdapter; each swipe adds
     * or subtracts one. Because it is static, every instance of this activity shares it. That is
     * why PopupWindows and the reopen path in onClick set it back to 0 before they build the first
     * adapter.
     */
    private static int jumpMonth = 0;// 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	/**
	 * Year offset passed next to jumpMonth. This class only ever assigns 0 to it, so every
	 * CalendarAdapter built here gets a year offset of 0.
	 */
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
    /**
     * Full-screen area picker. showAreaPopupWindow creates a new one on each call, and its three
     * list listeners write regionCode, villageCode and networkCode for the confirm button to
     * resolve.
     */
    private PopupWindow areaPop;
    private String audi;
    /**
     * Row to highlight in the left (brand) column of the brand picker. showAudiPopupWindow resets
     * it to 0 and then moves it to the index whose code matches the current brand.
     */
    private int audiIndex;
    private PopupWindow audiPop;
    private String brand;
    /**
     * Adapter of the brand picker's left column, bound to brandList.
     */
    private AudiAdapter brandAdapter;
    /**
     * Brand name of the row last tapped in the list; the drill-down and chart handlers forward it
     * as the "brandAudi" or "brandChange" extra.
     */
    private String brandChange;
    /**
     * Brand code of the row last tapped in the list. Drill-down and trend requests send it as the
     * brand parameter. volleyBillingAudiDataResponseContent compares it with mBrandPChangeCode to
     * decide whether the reopened screen also gets a "brandCode" extra.
     */
    private String brandChangeCode;
    private BrandInfo.Brand.BrandChild brandChildv;
    private String brandCode;
    private String brandPChangeCode;
    /**
     * Area code resolved by the area picker's confirm button. It is null until a confirm, and it
     * is set back to null when a new brand's area tree resets the area choice. Once isChangeArea
     * is true it is used in place of the Intent codes.
     */
    private String changeAreaCode;
    /**
     * 年月显示
     */
	private TextView currentMonth;
    /**
     * Row to highlight in the region column of the area picker; reset to 0 on each open.
     */
    private int index;
    private ListView lvNetwork;
    private ListView lvRegion;
    private ListView lvVillage;
    private ListView lv_audi;
    /**
     * Adapter of the brand picker's right (sub-brand) column. It is rebuilt whenever a brand row
     * is tapped, because childBrandlist is cleared and refilled.
     */
    private AudiAdapter lv_brandAreaAdapter;
    /**
     * The m-prefixed area and brand codes below are read from the Intent in onCreate.
     * volleyAreaResponseContent overwrites mAreaCode with a new root and can clear mAreaChildCode
     * and mAreaPCode to "".
     */
    private String mAreaChildCode;
    private String mAreaCode;
    private String mAreaPCode;
    /**
     * Sub-brand code from the "audiSCode" extra; it is read only while preselecting rows of the
     * brand picker at the fixed brand level.
     */
    private String mAudiSCode;
    /**
     * Brand label from the "brandAudi" extra. It is shown in dot_brand at start and forwarded to
     * linkage screens until a brand confirm sets isChangeAudi.
     */
    private String mBrandAudi;
    /**
     * Brand code from the "brandCode" extra. Drill-downs put that extra only when the tapped row's
     * brand differs from the parent brand. Whether it is null splits refresh and the calendar
     * handler into their two halves.
     */
    private String mBrandCode;
    /**
     * Current parent brand code. Many branches test it against one literal brand code, called the
     * fixed brand in these comments; for that brand, requests send area "QG" with type "2". A
     * brand confirm in the picker replaces this value.
     */
    private String mBrandPChangeCode;
    /**
     * Copy of brandChangeCode, taken when a drill-down starts at the fixed brand level. When
     * non-null, every screen this one opens receives it as "brandPChangeCode" in place of
     * mBrandPChangeCode.
     */
    private String mChangeCode;
    private SwipeRefreshLayout mSwipeLayout;// 刷新控件
    /**
     * True hides the by-brand entry (tx_audi) of the row popup. MyAdapter sets it for each tapped
     * row: it becomes true when the row's brand code matches no top-level brand of brandInfo.
     */
    private boolean mpopAudiFlag;
    /**
     * True hides the by-area entry (tx_area) of the row popup. MyAdapter sets it for each tapped
     * row: it becomes true when the row's area code is not itself a top-level entry of areaInfo.
     */
    private boolean mpopFlag;
    /**
     * Adapter of the order list; a new instance replaces it whenever a refresh brings new rows.
     */
    private MyAdapter myAdapter;
    private AreaInfoBean.AreaList.AreaChild network;
    private ImageView nextMonth;
    /**
     * Row last tapped in the list; both chart handlers put it into the chart screen's Bundle.
     */
    private NetDotOrderInfo.ArrayBean orderInfoSelected;
    /**
     * Row action popup, built once in initPopupWindow and reused for every row tap; MyAdapter only
     * toggles its entries and moves it.
     */
    PopupWindow pop;
    private ImageView prevMonth;
    /**
     * Set by the brand picker's confirm just before sendArea. It tells volleyAreaResponseContent
     * to refresh this screen with the new brand instead of sending a drill-down that reopens it.
     * That handler then clears it again.
     */
    private boolean reFrush;

    /**
     * 选中点击日期字符串
     */
    private String selectTime;
    /**
     * activitytime split on '-'. onClick and refresh recompute it before use, and the pickers and
     * response handlers that read it are reached through one of those, so it is set by then.
     */
    private String[] splits;
    /**
     * Calendar popup window, null until PopupWindows first runs. A later stock_time tap shows this
     * same window again only when ischang says a date was applied; otherwise it builds a new
     * PopupWindows.
     */
    private PopupWindow timePop;
    private TextView tv_time;
    /**
     * Shows updTime; it is hidden when that is empty or when a refresh fails to parse.
     */
    private TextView tv_updTime;
    private TextView tx_area;
    /**
     * Area label in the screen header. It is updated whenever a picker or the back-to-root action
     * changes the area.
     */
    private TextView tx_dot_area;
    /**
     * "2" when the list is grouped by brand and "1" when it is grouped by area. It is sent with
     * each refresh, and sentRefrushDataRequest derives mIschangeFlag back from it.
     */
    private String type;
    /**
     * URL of the last linkage request. sentRefrushDataRequest overwrites it for linkage tabs, and
     * the linkage handlers pass it on as the "url" extra.
     */
    private String url;
    private AreaInfoBean.AreaList.AreaChild village;
    private String str = "";
    /**
     * Update time of the data on screen. It stays "" until parsed data arrives, and init hides
     * tv_updTime while it is "".
     */
    private String updTime = "";
    /**
     * gridView实现日历横向滑动
     */
	private GestureDetector gestureDetector = null;
    /**
     * Adapter of the grid currently in flipper. It is replaced on every month swipe, calendar
     * reopen and today tap, and both the day-tap listener and addTextToTopTextView read it.
     */
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    /**
     * Base year, month and day for CalendarAdapter. onClick parses them from activitytime on every
     * tap, and the today button resets them from the constructor's date.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Today as year-month-day without zero padding; the constructor sets it and splits it into
     * year, month and day.
     */
    private String currentDate = "";
    private int gvFlag = 0;
    private int mSeclect = 0;

    //车厂弹出窗体
    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
    //子车厂弹出窗体
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();
    /**
     * Sub-brand code chosen in the brand picker. "" means no sub-brand, and most request branches
     * then fall back to mBrandPChangeCode or mBrandCode.
     */
    private String audiSCode = "";
    /**
     * Backing lists of the area picker's region, village and network columns. Each starts with a
     * synthetic row coded "9999", so position 0 never maps to a real area and every listener
     * handles it separately.
     */
    ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<>();
    private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<>();
    private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<>();
    /**
     * Never changed in this class, so the monthly chart handler always sends "isMonth" as true.
     */
    private boolean isMonth = true;
    private int mSelect = 0;

    /**
     * Screen title. A linkage tab replaces it with that tab's name before refreshing, so the
     * screen it opens shows that name.
     */
    private String title;
    private TextView tv_delivery_data;
    private TextView tv_dot_stock;
    private TextView tv_cue_analysis;
    private TextView tv_billing_data;
    private TextView tv_new_orders;
    /**
     * This activity, kept for Toasts, adapters and Intents built inside anonymous handlers.
     */
    private Context mContext;
    /**
     * Linkage tab flags. onClick clears all five on every click and then sets at most one.
     * sentRefrushDataRequest reads four of them to pick the endpoint and response handler.
     * isDotStock is not among them, so the dot-stock tab reloads this screen's own list.
     */
    private boolean isDeliveryData;
    private boolean isDotStock;
    private boolean isCueAnalysis;
    private boolean isBillingData;
    private boolean isNewOrders;
    /**
     * Selected date as text with '-' separators, taken from the "time" extra. The extra is
     * required, because init splits it at once. The calendar's button handler replaces it with
     * selectTime.
     */
    private String activitytime;

    /**
     * Rows shown by MyAdapter, which reads this field directly. A refresh swaps the list and binds
     * a new adapter.
     */
    private List<NetDotOrderInfo.ArrayBean> list;
    /**
     * Last parsed NetDotOrderInfo. A refresh whose body fails to parse sets it to null, and the
     * distribution-curve case then shows an error instead of opening its screen.
     */
    private NetDotOrderInfo deliveryData;
    /**
     * True when this screen was opened through a linkage switch, or once a linkage tab is tapped.
     * When it is set, init shows the tab row, and drill-downs forward it.
     */
    private boolean isSwitch;
    private String  brandAudi;
    /**
     * By-brand drill-down entry of the row popup; tx_area is its by-area counterpart.
     */
    private TextView tx_audi;
    private int amount;

    /**
     * Order-type toggles: tx_production means orderType "1" and tx_invoice means "2". Their
     * selected states follow orderType.
     */
    private TextView tx_invoice;
    private TextView tx_production ;
    /**
     * Label of the brand confirmed in the brand picker. Once isChangeAudi is set, the linkage
     * handlers forward it as "brandAudi" instead of mBrandAudi.
     */
    private String  brandB;

    /**
     * Labels of the brand and sub-brand rows picked in the brand picker. Wherever both are
     * consulted, the sub-brand label is used when it is set.
     */
    private String  brandAbbreviation;
    private String  audiAbbreviation;
    /**
     * Highlight indices of the area picker's network column (networkNum) and village column (num);
     * both are reset to 0 on each open.
     */
    private int networkNum;
    private int num;
    private LinearLayout delivery_audi_time;

    /**
     * Container of the list. It is hidden, and tv_errMsg shown, while there is no data.
     */
    private LinearLayout invis;
    private ListView delivery_listview;
    private ListView stock_listview;
    /**
     * Column header of the list. It shows the brand string after a jump to the fixed brand, and
     * MyAdapter switches it to the area string when rows are grouped by area.
     */
    private TextView stock_brand;
    private TextView  dot_brand;
    /**
     * Row to highlight in the brand picker's sub-brand column.
     */
    private int  audinum;
    /**
     * Area label shown in tx_dot_area and forwarded as "area" to linkage screens.
     */
    private String area;
    /**
     * 目录资源
     */
    private Resources res;//获取资源
	/**
	 * Area tree from the Intent bundle or from the last area response. Entry 0 is treated as the
	 * root, and its children form the region column. Other entries are looked up by code to find a
	 * region's or village's children.
	 */
	private AreaInfoBean areaInfo;

    /**
     * Brand tree from the Intent bundle. Entry 0's children fill the brand picker's left column,
     * and other entries are looked up by code for their sub-brands. MyAdapter shows an error
     * message instead of the row popup while it is null.
     */
    private BrandInfo brandInfo;

    /**
     * Brand code of the left row last tapped in the brand picker, null until then. Once set, it
     * changes how the picker preselects rows, and the area confirm sends it when no sub-brand is
     * chosen and mBrandCode is set.
     */
    private String  audiCode;

    private RelativeLayout tv_errMsg;
    /**
     * 请求类型为"2"时置为true，为"1"时置为false
     */
    private boolean mIschangeFlag;

    /**
     * Area name of the tapped row, forwarded as "area" by the drill-down and chart handlers.
     */
    private String mArea;

    /**
     * "1" or "2", sent as orderType with each order request. onCreate overwrites this default with
     * the "orderType" extra, and init then compares that value with "1", so the extra must be
     * present.
     */
    private String orderType = "1";

    /**
     * 请求网点订单数据后打开图表页面
     */
    BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // Only response code "200" counts as success. Any other code goes to
            // CommonUtils.dealResponseError, and the user stays on this screen.
            if (result.getResponseCode().equals("200")) {
                // A null result means the data did not parse into NetDotOrderInfo;
                // daily_chart_erro is then shown instead of a chart.
                NetDotOrderInfo businessData = GsonUtility.json2BeanObject(result.getData(), NetDotOrderInfo.class);


                if (businessData != null) {
                    // The chart screen gets the parsed data and the tapped row as Serializable
                    // values in a Bundle, and the filter labels as plain extras.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData",businessData);
                    bundle.putSerializable("orderInfoSelected", orderInfoSelected);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotOrderChartActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("area", mArea);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, res.getString(R.string.daily_chart_erro),
                            Toast.LENGTH_LONG).show();
                }

            } else {

                CommonUtils.dealResponseError(mContext, result);
            }
            // Runs on both the 200 and the error path, so the dialog opened by the tendency case
            // closes either way.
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
    private String networkCode = "";
	private String regionCode = "";
    private String villageCode = "";
    private String villageArea = "";
    private String networkArea = "";
    private String regionArea = "";


    /**
     * 请求网点订单数据后打开图表页面（附带是否按月）
     */
    BaseRequest.VolleyResponseContent volleyChartdataResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // Same flow as volleyBillingChartdataResponseContent. The chart Intent differs only by
            // the "isMonth" extra.
            if (result.getResponseCode().equals("200")) {
                NetDotOrderInfo businessData = GsonUtility.json2BeanObject(result.getData(), NetDotOrderInfo.class);

                if (businessData != null) {
                    System.out.println(result.getData() + ":--------------result.getData()");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData",businessData);
                    bundle.putSerializable("orderInfoSelected", orderInfoSelected);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotOrderChartActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", mArea);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("isMonth", isMonth);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    startActivity(intent);
                    System.out.println(businessData.getArray() + ":businessData.getDeliveryInfoList()");
                    System.out.println(CommonString.deliveryAreaList + ":CommonString.deliveryAreaList");
                } else {
                    Toast.makeText(mContext, res.getString(R.string.daily_chart_erro),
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
    private AreaInfoBean.AreaList.AreaChild region;
    private String areaChildCode;
    private String areaPCode;
    private String areaCode;



    /**
     * 接口请求获取区域信息
     */
    BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // On success the handler installs the new area tree and at once sends the follow-up
            // request. The caller's progress dialog is dismissed only at the end, after that
            // request has gone out.
            if (result.getResponseCode().equals("200")) {
                AreaInfoBean parsedAreaInfo = GsonUtility.json2BeanObject(result.getData(), AreaInfoBean.class);
                // A body that fails to parse is reported like an error code, and areaInfo keeps
                // its previous tree.
                if (parsedAreaInfo == null) {
                    CommonUtils.dealResponseError(mContext, result);
                    dismissProgressDialog();
                    return;
                }
                areaInfo = parsedAreaInfo;
                // Entry 0 of the new tree becomes the root: its code replaces mAreaCode and its
                // short name becomes the area label.
                mAreaCode = areaInfo.getAreaList().get(0).getAreaCode();
                area = areaInfo.getAreaList().get(0).getAreaAbbreviation();

                // If reFrush is false, the request came from a row drill-down at the fixed brand
                // level. The data request then uses the tapped row's area and brand, and its
                // response reopens this activity. mAudiFlag picks type "2" (by brand) or "1" (by
                // area).
                if (!reFrush) {
                    if (mAudiFlag) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                splits[0]+splits[1]+splits[2],areaChildCode,brandChangeCode,"2",orderType);
                    }else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                splits[0]+splits[1]+splits[2],areaChildCode,brandChangeCode,"1",orderType);
                    }

                }else {
                    System.out.println(brandCode+":brandCode");
                    // With a sub-brand chosen, the refresh sends audiSCode. The area choices are
                    // reset only when a brand row was tapped (audiCode non-null). mAreaChildCode
                    // is sent only if the new root came back without a code.
                    if(!audiSCode.equals("")){
                        if (audiCode!=null){
                            isChangeArea = false;
                            mAreaChildCode = "";
                            mAreaPCode="";
                            regionCode = "";
                            villageCode = "";
                            networkCode="";
                            changeAreaCode = null;
                        }
                        if (mAreaCode == null ||mAreaCode.equals("")){
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                    splits[0]+splits[1]+splits[2],mAreaChildCode,audiSCode,type,orderType);
                        }else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                    splits[0]+splits[1]+splits[2],mAreaCode,audiSCode,type,orderType);
                        }
                    }else {
                        mAreaChildCode = "";
                        mAreaPCode="";
                        regionCode = "";
                        villageCode = "";
                        networkCode="";
                        isChangeArea = false;
                        changeAreaCode = null;
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                splits[0]+splits[1]+splits[2],mAreaCode,mBrandPChangeCode,type,orderType);
                    }
                    // Clearing reFrush sends the next area response down the drill-down path
                    // again.
                    tx_dot_area.setText(area);
                    reFrush=false;

                }
            }else {
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();

        }

        @Override
        public void responseFail() {
            // A failed area request closes the dialog without a message.
            System.out.println("失败================");
            dismissProgressDialog();

        }
    };


    /**
     * isChangeAudi is set by the brand picker's confirm, and isChangeArea by the area picker's
     * confirm. refresh and the calendar handler use them to prefer the picked codes over the
     * Intent's. A new brand's area tree resets isChangeArea to false.
     */
    private boolean isChangeAudi = false;
    private boolean isChangeArea = false;

    /**
     * A field initialiser, so getTime runs before the constructor body. The calendar handler
     * replaces it with the compact form of a picked date and sends that as the date.
     */
    private String time = getTime();
    /**
     * Grid position of the last tapped day; it is selected again when the calendar is reopened.
     */
    private int mSelectNum =0 ;
    /**
     * Content view of the row popup.
     */
    View view;


    /**
     * Position of the row whose popup was last shown. A second tap on that row toggles the popup;
     * a tap on another row moves the popup there.
     */
    private int mPosition=0;
    /**
     * Set by the row popup's drill-down entries, true for by-brand. volleyAreaResponseContent
     * reads it when the drill-down first had to fetch a brand's area tree. onPause clears it.
     */
    private boolean mAudiFlag;
    /**
     * True after a picked date was applied; lets stock_time show timePop again instead of building
     * a new PopupWindows.
     */
    private boolean ischang = false;
    private boolean isChangeSelect = false;
    /**
     * Passed to DistributionCurveActivity as "flag"; recomputed each time that case runs.
     */
    private boolean flag = true;

    /**
     * 请求数据后以新的选择条件重新打开本页面
     */
    BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

        // Shadows the outer updTime, so this screen's label is untouched. The parse-failure branch
        // forwards this field, which holds the value from this handler's last successful parse, or
        // null.
        private String updTime;

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                NetDotOrderInfo businessData = GsonUtility.json2BeanObject(result.getData(), NetDotOrderInfo.class);

                if (businessData != null) {
                    System.out.println(result.getData() + ":--------------result.getData()");
                    System.out.println(businessData.getUpdTime() +"businessData.getUpdTime()");
                    updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData",businessData);
                    // brandInfo and areaInfo travel along so the new instance can build its
                    // pickers without fetching them again.
                    bundle.putSerializable("brandInfo", brandInfo);

                    System.out.println(areaInfo+":areaInfo");
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    // Opens a new instance of this activity with the tapped row's area codes and
                    // the mAudiFlag grouping. This instance is not finished, so Back returns to
                    // the previous level.
                    intent.setClass(mContext, DotOrderAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("areaCode",areaCode);
                    intent.putExtra("areaPCode",areaPCode);
                    intent.putExtra("areaChildCode",areaChildCode);
                    intent.putExtra("mAudiFlag",mAudiFlag);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area",mArea);
                    intent.putExtra("isSwitch",isSwitch);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("brandAudi",brandChange);
                    intent.putExtra("orderType",orderType);
                    // Both branches forward mChangeCode when a fixed-brand drill-down set it, and
                    // mBrandPChangeCode otherwise. Only when the row's brand differs from the
                    // parent is "brandCode" added as well, which gives the new screen a non-null
                    // mBrandCode.
                    if (brandChangeCode.equals(mBrandPChangeCode)){
                        if (mChangeCode!=null){
                            intent.putExtra("brandPChangeCode",mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode",mBrandPChangeCode);
                        }

                    }else {
                        if (mChangeCode!=null){
                            intent.putExtra("brandPChangeCode",mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode",mBrandPChangeCode);
                        }
                        intent.putExtra("brandCode",brandChangeCode);
                    }

                    startActivity(intent);
                } else {
                    // A body that fails to parse still opens the next level, but without
                    // businessData, so that screen starts with its empty view.
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotOrderAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("areaPCode",areaPCode);
                    intent.putExtra("areaCode",areaCode);
                    intent.putExtra("areaChildCode",areaChildCode);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area",mArea);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("brandAudi",brandChange);
                    intent.putExtra("orderType",orderType);
                    intent.putExtra("isSwitch",isSwitch);
                    if (brandChangeCode.equals(mBrandPChangeCode)){
                        if (mChangeCode!=null){
                            intent.putExtra("brandPChangeCode",mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode",mBrandPChangeCode);
                        }

                    }else {
                        if (mChangeCode!=null){
                            intent.putExtra("brandPChangeCode",mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode",mBrandPChangeCode);
                        }
                        intent.putExtra("brandCode",brandChangeCode);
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

    private String[] split2s;

    private AreaAdapter lvRegionAreaAdapter;
    private AreaAdapter lvVillageAreaAdapter;
    private AreaAdapter lvNetworkAreaAdapter;
    private String month;
    private String year;
    private String day;


    /**
     * Runs before onCreate. It splits today's date, formatted without zero padding, into year,
     * month and day for the calendar's today button. For the third month and fifth day, month is
     * "3" and day is "5", not "03" and "05".
     */
    public DotOrderAreaActivity() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year = currentDate.split("-")[0];
        month = currentDate.split("-")[1];
        day = currentDate.split("-")[2];
    }

    /**
     * The filter state is read from the Intent before the views are built, because init splits
     * activitytime, compares orderType and binds list, and the pickers later read the codes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dot_order);
        mContext = this;
        res = getResources();
        // Registering lets ActivityRemoveUtils.clearActivityHistory, called by the back-to-root
        // action, reach this screen.
        ActivityRemoveUtils.getInstence().addActivity(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        Bundle bundle = intent.getBundleExtra("bundle");
        // The bundle is optional. Without businessData, list stays null and init shows the empty
        // view.
        if (bundle != null) {
            brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
            areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo");
            deliveryData = (NetDotOrderInfo) bundle.getSerializable("businessData");
            if (deliveryData != null) {
                updTime = deliveryData.getUpdTime();
                list = deliveryData.getArray();
            }
        }
        activitytime = intent.getStringExtra("time");
        // The "mAudiFlag" extra becomes mIschangeFlag; true means rows are grouped by brand.
        mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
        isSwitch = intent.getBooleanExtra("isSwitch", false);
        mBrandAudi = intent.getStringExtra("brandAudi");
        orderType = intent.getStringExtra("orderType");
        mBrandCode = intent.getStringExtra("brandCode");
        mAreaPCode = intent.getStringExtra("areaPCode");
        mAudiSCode = intent.getStringExtra("audiSCode");
        mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");
        mAreaCode = intent.getStringExtra("areaCode");
        mAreaChildCode = intent.getStringExtra("areaChildCode");
        area = intent.getStringExtra("area");
        url = intent.getStringExtra("url");
        System.out.println(updTime + ":updTime");
        TextView stock_title = (TextView) findViewById(R.id.stock_title);
        if (!"".equals(title)) {
            stock_title.setText(title);
        }
        // init binds the views and the list. initPopupWindow then builds the row popup while
        // mpopFlag and mpopAudiFlag are still false, so both drill-down entries start visible.
        init();
        initview();
        initPopupWindow();
        String timeNow = getTimeNow();
        String[] split = timeNow.split(":");
        Integer.parseInt(split[0]);
    }

    /**
     * Hooks the three filter headers (area, brand, time) to onClick.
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
     * Builds the row action popup once. Later, MyAdapter shows or hides tx_area and tx_audi for
     * each tapped row and moves pop next to it.
     */
    private void initPopupWindow() {
        view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the list underneath keeps receiving touches; tapping the popup's own
        // background dismisses it.
        pop.setFocusable(false);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);

        tx_audi = (TextView) view.findViewById(R.id.tx_audi);
        tx_area = (TextView) view.findViewById(R.id.tx_area);
        if (mpopFlag) {
            tx_area.setVisibility(View.GONE);
        }
        if (mpopAudiFlag) {
            tx_audi.setVisibility(View.GONE);
        }
        TextView tx_tendency_chart=(TextView)view.findViewById(R.id.tx_tendency_chart);
        TextView tx_month_tendency_chart=(TextView)view.findViewById(R.id.tx_month_tendency_chart);
        tx_tendency_chart.setOnClickListener(this);
        tx_audi.setOnClickListener(this);
        tx_area.setOnClickListener(this);
        tx_month_tendency_chart.setOnClickListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Today as zero-padded yyyy-MM-dd; used only to initialise time.
     */
    private String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * Handles billing and delivery linkage requests. It passes the parsed DeliveryDataInfo, the
     * current filter codes and both trees to DeliveryDataAreaActivity, then finishes this screen.
     */
    BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest
            .VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(), DeliveryDataInfo.class);
                System.out.println(businessData + ":businessData");
                if (   businessData != null) {
                    String updTime = businessData.getUpdTime();
                    Bundle b = new Bundle();
                    b.putSerializable("businessData", businessData);
                    b.putSerializable("brandInfo", brandInfo);
                    b.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DeliveryDataAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("bundle", b);
                    // sentRefrushDataRequest updated mIschangeFlag from the type it sent, so the
                    // grouping forwarded here matches that request.
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    intent.putExtra("isSwitch", true);
                    // When the popup picked a new area, its codes replace the ones this screen was
                    // opened with: the region as areaPCode and the resolved area (not "9999") as
                    // areaCode and areaChildCode.
                    if (isChangeArea) {
                        intent.putExtra("areaPCode", regionCode);
                        intent.putExtra("areaCode", changeAreaCode);
                        intent.putExtra("areaChildCode", changeAreaCode);
                    } else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);
                    // brandB is set only by a brand confirm, which also sets isChangeAudi. Before
                    // that, mBrandAudi from the Intent is forwarded.
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    if (mChangeCode!=null){
                        intent.putExtra("brandPChangeCode", mChangeCode);
                    }else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(intent);
                } else {
                    // A body that fails to parse still opens the linkage screen with the filters
                    // but without businessData. updTime here is this screen's own label.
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
                    intent.putExtra("isSwitch", true);
                    intent.putExtra("area", area);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    Bundle b = new Bundle();
                    b.putSerializable("brandInfo", brandInfo);
                    b.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", b);
                    intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
                    intent.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    if (mChangeCode!=null){
                        intent.putExtra("brandPChangeCode", mChangeCode);
                    }else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(intent);
                }
            } else {
                // An error code keeps this screen open, because the early return skips finish.
                CommonUtils.dealResponseError(mContext, result);
                dismissProgressDialog();
                return;
            }
            dismissProgressDialog();
            // This runs on every 200 response, including those whose data fails to parse, so the
            // screen closes once the next screen is started. A non-200 code and responseFail keep
            // it open.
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
     * Handles new-order and clue linkage requests the same way, but parses BusinessData and opens
     * AreaActivity. Unlike the delivery handler, it sends no "isBigCustomersData" extra.
     */
    BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest
            .VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
                System.out.println(businessData + ":businessData");
                if (businessData != null) {
                    String updTime = businessData.getUpdTime();
                    Bundle b = new Bundle();
                    b.putSerializable("businessData", businessData);
                    b.putSerializable("brandInfo", brandInfo);
                    b.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, AreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("bundle", b);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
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
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    if (mChangeCode!=null){
                        intent.putExtra("brandPChangeCode", mChangeCode);
                    }else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    if (isChangeArea) {
                        intent.putExtra("areaPCode",  regionCode);
                        intent.putExtra("areaCode", changeAreaCode);
                        intent.putExtra("areaChildCode", changeAreaCode);
                    } else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    intent.putExtra("isSwitch", true);
                    intent.putExtra("area", area);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    Bundle b = new Bundle();
                    b.putSerializable("brandInfo", brandInfo);
                    b.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", b);
                    intent.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    if (mChangeCode!=null){
                        intent.putExtra("brandPChangeCode", mChangeCode);
                    }else {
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
            // Finishing after starting the next screen replaces this screen instead of stacking
            // the new one on top of it.
            finish();

        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext,res.getString(R.string.conection_err),Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Handles in-place reloads of this screen's own list, which is the default branch of
     * sentRefrushDataRequest.
     */
    BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest
            .VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                NetDotOrderInfo businessData = (NetDotOrderInfo) GsonUtility.json2BeanObject(result.getData(), NetDotOrderInfo.class);
                // deliveryData takes the parse result before the null check, so a body that fails
                // to parse also clears it and disables the distribution-curve action.
                deliveryData = businessData;
                if (   businessData != null) {
                    updTime = businessData.getUpdTime();
                    // MyAdapter reads the list field and has no setter, so after the swap a new
                    // adapter is bound to redraw the rows.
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
                    // Parse failure switches to the empty view and hides the update time.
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
            mSwipeLayout.setRefreshing(false);
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            mSwipeLayout.setRefreshing(false);
            Toast.makeText(mContext,res.getString(R.string.conection_err),Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 初始化布局view
     */
    private void init() {


        RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);

        RelativeLayout back = (RelativeLayout) findViewById(R.id.stock_back);
        back.setOnClickListener(this);

        RelativeLayout ib_stock_back = (RelativeLayout) findViewById(R.id.ib_stock_back);
        ib_stock_back.setOnClickListener(this);
        tv_updTime = (TextView) findViewById(R.id.tv_updTime);
        ImageView im_site = (ImageView) findViewById(R.id.im_site);
        im_site.setImageResource(R.drawable.site_icon);
        ImageView im_brand = (ImageView) findViewById(R.id.im_brand);
        im_brand.setImageResource(R.drawable.brand_icon);

        tx_dot_area = (TextView) findViewById(R.id.tx_dot_area);
        stock_brand = (TextView) findViewById(R.id.stock_brand);
        dot_brand = (TextView) findViewById(R.id.dot_brand);
        // dot_brand starts with the brand label from the Intent; a brand confirm in the picker
        // replaces it.
        dot_brand.setText(mBrandAudi);
        tv_time = (TextView) findViewById(R.id.tv_time);
        // The underline marks these labels as tappable. Paint.setFlags replaces every paint flag,
        // so anti-aliasing is switched back on right after.
        dot_brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //是否设置抗锯齿效果
        dot_brand.getPaint().setAntiAlias(true);//抗锯齿
        tx_dot_area.setText(area);
        tx_dot_area.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //是否设置抗锯齿效果
        tx_dot_area.getPaint().setAntiAlias(true);//抗锯齿

        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //是否设置抗锯齿效果
        tv_time.getPaint().setAntiAlias(true);//抗锯齿

        tv_errMsg = (RelativeLayout)findViewById(R.id.tv_errMsg);

        tv_time = (TextView) findViewById(R.id.tv_time);
        // activitytime is required here; with no "time" extra, split has nothing to work on and
        // onCreate fails.
        split2s = activitytime.split("-");
        tv_time.setText(activitytime);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //是否设置抗锯齿效果
        tv_time.getPaint().setAntiAlias(true);//抗锯齿
        // updTime stays "" unless the bundle carried businessData.
        if(!updTime.equals("")){//当updTime有数据时显示
            tv_updTime.setText(updTime);
        }else {//否则文本隐藏
            tv_updTime.setVisibility(View.GONE);
        }
        // Pulling down on this layout calls onRefresh.
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Sets type from the grouping flag. It is forced to "2" whenever the fixed brand is
        // chosen.
        if (mIschangeFlag) {
            type = "2";
        } else {
            type = "1";
        }

        stock_listview = (ListView) findViewById(R.id.stock_listview);
        invis = (LinearLayout) findViewById(R.id.invis);

        // Without rows the list is not bound here; the first successful refresh binds it.
        if (list == null){
            invis.setVisibility(View.GONE);
            tv_errMsg.setVisibility(View.VISIBLE);
        }else{
            myAdapter = new MyAdapter(this);
            stock_listview.setAdapter(myAdapter);
        }

        // ContentFragment receives the login name and user name joined, with "-1" for any value
        // not stored.
        String userName = (String) SharedPreferencesUtils.getParam(DotOrderAreaActivity.this, CommonString.LOGINUSERNAME, "-1") + (String) SharedPreferencesUtils.getParam(DotOrderAreaActivity.this, CommonString.USERNAME, "-1");
        Fragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("key", userName);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.layout_business, fragment).commit();

        tx_production = (TextView)findViewById(R.id.tx_production);
        tx_invoice = (TextView)findViewById(R.id.tx_invoice);
        // Only "1" selects production; any other orderType selects invoice.
        if(orderType.equals("1")){
            tx_production.setSelected(true);
            tx_invoice.setSelected(false);
        }else{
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

        // The linkage tab row is shown only on switched screens, with the dot-stock tab
        // highlighted as the current one.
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
     * Touches that reach the activity, outside any view that consumed them, close the row popup.
     * The popup is not focusable, so nothing else would close it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * One dispatcher for every clickable view on the screen and in the row popup. It first
     * re-reads the date parts and clears the linkage flags, so only the tapped tab's flag ends up
     * set.
     */
    @Override
    public void onClick(View v) {

        // activitytime must hold three '-' separated numbers. The parsed values feed the calendar,
        // and every request below sends the three parts joined without separators as its date.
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
            case R.id.im_help://用户提示信息界面

                    showTicketBasicInfo();

                break;

            // Needs parsed data. The label sent is the sub-brand label, else the brand label, else
            // the Intent's brand label.
            case R.id.im_distribution_curve://分配曲线
                pop.dismiss();
                if (deliveryData == null) {
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
                } else {
                    // flag is false at the "DPCA" level or with the change flag, and true
                    // otherwise.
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

                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    intent.putExtra("flag", flag);
                    startActivity(intent);
                }


                break;
            case R.id.tv_billing_data://出单数据
                isBillingData = true;
                // Each linkage tab sets its flag and its title and then refreshes.
                // sentRefrushDataRequest sends the request to that tab's endpoint, and the
                // response opens the tab's screen.
                isSwitch = true;
                title = res.getString(R.string.billing_data);
                onRefresh();
                break;
            case R.id.tv_delivery_data://交货数据
                isDeliveryData = true;
                isSwitch = true;
                title = res.getString(R.string.delivery_data);
                onRefresh();
                break;
            case R.id.tv_cue_analysis://提示分析
                isCueAnalysis = true;
                isSwitch = true;
                title = res.getString(R.string.cue_analysis);
                onRefresh();
                break;
            case R.id.tv_new_orders://新订单
                isNewOrders = true;
                isSwitch = true;
                title = res.getString(R.string.new_orders);
                onRefresh();
                break;
            // isDotStock is not read by sentRefrushDataRequest, so this tab reloads this screen's
            // own list.
            case R.id.tv_dot_stock://网点库存
                title = res.getString(R.string.dot_stock);
                isSwitch = true;
                isDotStock = true;
                onRefresh();
                break;

            case R.id.stock_back://关闭当前界面
                pop.dismiss();
                finish();
                break;
            case R.id.ib_stock_back://返回
                // Back-to-root: jumps to the fixed brand with area "QG" and the by-brand type,
                // resets the labels, and clears the activity history kept by ActivityRemoveUtils.
                // The linkage flags were just cleared, so the list reloads in place.
                type = "2";
                mBrandPChangeCode = "DPCA";
                stock_brand.setText(getResources().getString(R.string.brand));
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, type, orderType);
                area = res.getString(R.string.unified_national_price);
                tx_dot_area.setText(res.getString(R.string.unified_national_price));
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            case R.id.stock_time://选择时间
                pop.dismiss();
                // The first open builds the calendar. A later open rebuilds it unless a date was
                // already applied (ischang); then timePop is reused, the month offset reset to
                // activitytime's month, and the last tapped day selected again.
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
            case R.id.stock_area://区域选择
                pop.dismiss();
                System.out.println("区域选择");
                // The area picker is not offered at the fixed brand level.
                if (!mBrandPChangeCode.equals("DPCA")) {
                    showAreaPopupWindow(v);
                }
                break;
            case R.id.tx_production:
                // Switching order type keeps every other filter. With the linkage flags cleared
                // above, refresh reloads the list in place.
                showProgressDialog();
                orderType = "1";
                tx_production.setSelected(true);
                tx_invoice.setSelected(false);
                refresh();
                break;
            case R.id.tx_invoice:
                showProgressDialog();
                orderType = "2";
                tx_production.setSelected(false);
                tx_invoice.setSelected(true);
                refresh();
                break;
            case R.id.stock_audi:
                pop.dismiss();
                System.out.println("车系选择");
                showAudiPopupWindow(v);
                break;
            case R.id.tx_audi://按车系下钻
                System.out.println("按车系下钻");
                pop.dismiss();
                // mAudiFlag is kept until volleyAreaResponseContent reads it in the fixed-brand
                // case.
                mAudiFlag = true;
                showProgressDialog();
                // At the fixed brand level, the tapped row's brand first needs its own area tree:
                // sendArea fetches it, and volleyAreaResponseContent then sends the data request.
                // Otherwise the data request goes out at once with the row's child area code, or
                // with its parent code when the child code was cleared.
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                     // Looks up the short name of the tapped brand; when several entries match,
                     // the last one wins.
                     for(int i = 0;i<brandInfo.getBrandList().size();i++) {
                         if (brandInfo.getBrandList().get(i).getBrandCode().equals(brandChangeCode)) {
                             brandAudi = brandInfo.getBrandList().get(i).getBrandAbbreviation();
                         }
                     }
                } else {
                    if (areaChildCode == null || areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, brandChangeCode, "2", orderType);
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "2", orderType);
                    }
                }
                break;
            case R.id.tx_area:
                pop.dismiss();
                // Same as the by-brand drill-down, but with mAudiFlag false and type "1", so the
                // next level groups rows by area.
                mAudiFlag = false;
                showProgressDialog();
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                } else {
                    if (areaChildCode == null || areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, brandChangeCode, "1", orderType);
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "1", orderType);
                    }
                }
                System.out.println("按区域下钻");
                break;
            case R.id.tx_month_tendency_chart://按月份趋势图
                pop.dismiss();
                System.out.println("趋势图");
                // Monthly trend uses type "4" and is handled by volleyChartdataResponseContent. It
                // sends the row's child area code, or the parent code when the child code was
                // cleared.
                if (areaChildCode == null || areaChildCode.equals("")) {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, brandChangeCode, "4", orderType);
                } else {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "4", orderType);
                }
                break;
            case R.id.tx_tendency_chart://趋势图
                pop.dismiss();
                // Daily trend uses type "3" and is handled by
                // volleyBillingChartdataResponseContent.
                showProgressDialog();
                if (areaChildCode == null || areaChildCode.equals("")) {

                    sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, brandChangeCode, "3", orderType);

                } else {

                    sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "3", orderType);
                }


                System.out.println("趋势图");

                break;
        }
    }

    /**
     * 发送趋势图请求
     */
    private void sendTendencyChartdata(String userId, LgParamBean lgParam, String date, String area, String brand, String type, String dataType) {

        // The dataType argument travels as "orderType". The response opens DotOrderChartActivity,
        // which dismisses the dialog the caller showed.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        map.put("orderType", dataType);

        SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent, "https://service.example/app/business/getOrderPlaceQuery", map);

        sentRequest.send();

    }
    /**
     * Builds a fresh two-column brand picker. The left column is a synthetic first row plus the
     * children of brandInfo's first brand; the right column is an "all" row plus the sub-brands of
     * the left choice. Preselection comes from the Intent codes, or from the last confirmed choice
     * once audiCode is set. Confirm refreshes in place or, for a new brand, first fetches that
     * brand's area tree.
     */
    private void showAudiPopupWindow(View view) {
        audinum = 0;
        audiIndex = 0;
        // Both synthetic rows carry "" codes. The left one is labelled with a brand string, the
        // right one with the "all" string.
        BrandInfo tempInfo = new BrandInfo();
        final BrandInfo.Brand brand = tempInfo.new Brand();
        BrandInfo.Brand.BrandChild child1 = brand.new BrandChild();
        child1.setBrandAbbreviation(res.getString(R.string.DPCA));
        child1.setBrandCode("");
        final BrandInfo.Brand.BrandChild brandChild = brand.new BrandChild();
        brandChild.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChild.setBrandCode("");
        if (brandList != null) {
            brandList.clear();
            brandList.add(child1);
            // brandInfo must have at least one brand; its first brand's children fill the left
            // column.
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }else{
            brandList.add(child1);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }
        if (childBrandlist != null) {
            childBrandlist.clear();
            childBrandlist.add(0, brandChild);
        } else {
            childBrandlist.add(0, brandChild);
        }
        View contentView = this.getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
        audiPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) contentView.findViewById(R.id.lv_brand);
        lv_audi = (ListView) contentView.findViewById(R.id.lv_audi);
        //传入键值
        if (audiCode == null && mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
            //DPCA处理
            if (mBrandPChangeCode.equals("DPCA")) {
                // At the fixed brand level, the left row whose code matches mBrandCode is selected
                // and that brand's sub-brands fill the right column. The right row matching
                // mAudiSCode is highlighted. When grouping by brand, only the "all" row is
                // offered.
                for (int i = 0; i < brandList.size(); i++) {
                    if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
                        audiIndex = i;
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (childBrandlist != null && mBrandCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                                childBrandlist.clear();
                                childBrandlist.add(brandChild);
                                if (!mIschangeFlag) {
                                    if (!mBrandCode.equals("DPCA")) {
                                        childBrandlist.addAll((brandInfo.getBrandList().get(j).getBrandChild()));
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
                // Below the fixed brand, the left selection follows mBrandPChangeCode, and the
                // right selection follows audiSCode, or mBrandCode when no sub-brand was chosen.
                // The index taken here is the brand's position in brandInfo's list.
                for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                    if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                        audiIndex = i;
                        if (childBrandlist != null) {
                            childBrandlist.clear();
                            childBrandlist.add(brandChild);
                            if (!mIschangeFlag) {
                                if (!mBrandPChangeCode.equals("DPCA")) {
                                    childBrandlist.addAll((brandInfo.getBrandList().get(i).getBrandChild()));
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
        // Runs once a left row was tapped in an earlier visit. The preselection then follows
        // mBrandPChangeCode and audiSCode only.
        if (audiCode != null) {
            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                    audiIndex = i;
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChild);
                        if (!mIschangeFlag) {
                            if (!mBrandPChangeCode.equals("DPCA")) {
                                childBrandlist.addAll((brandInfo.getBrandList().get(i).getBrandChild()));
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
        // The adapters are built only after the lists and highlight indices are settled.
        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
        lv_audi.setAdapter(lv_brandAreaAdapter);
        lv_brandAreaAdapter.setSelectPosition(audinum);
        lv_brandAreaAdapter.notifyDataSetChanged();
        brandAdapter = new AudiAdapter(brandList, mContext);
        lv_brand.setAdapter(brandAdapter);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();
        TextView audi_sure = (TextView) contentView.findViewById(R.id.tx_audi_sure);
        TextView audi_cancel = (TextView) contentView.findViewById(R.id.tx_audi_cancel);

        // Tapping a brand clears the sub-brand choice. Row 0 selects brandInfo's first brand and
        // leaves only the "all" sub-brand. Any other row selects that row's code and, unless
        // grouping by brand, lists that brand's sub-brands.
        lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                audiSCode = "";
                audiAbbreviation = null;
                if (position == 0) {
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChild);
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
                    if (!mIschangeFlag) {
                        for (BrandInfo.Brand brand : brandInfo.getBrandList()) {
                            if (audiCode.equals(brand.getBrandCode())) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChild);
                                    childBrandlist.addAll((brand.getBrandChild()));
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
        // Sub-brands can be picked only when grouping by area. With mIschangeFlag set, the right
        // column shows just the "all" row and has no tap listener.
        if (!mIschangeFlag) {
            lv_audi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    audiAbbreviation = null;

                    // Row 0 ("all") resolves to the brand itself: the left brand just tapped or,
                    // if none was tapped, the current parent brand and its label.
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
        //点击确定
        audi_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no sub-brand, only a new brand other than the fixed one acts: it sets
                // reFrush and fetches that brand's area tree, whose response refreshes. With a
                // sub-brand, a new brand is handled the same way, and the same brand refreshes at
                // once. Its area is changeAreaCode if set, else mAreaChildCode if non-empty, else
                // mAreaCode.
                if (audiSCode != null && audiSCode.equals("")) {
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        showProgressDialog();
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                        if (audiAbbreviation != null) {
                            brandB = audiAbbreviation;
                            dot_brand.setText(audiAbbreviation);
                        } else {
                            brandB = brandAbbreviation;
                            dot_brand.setText(brandAbbreviation);
                        }
                    }
                } else {
                    showProgressDialog();
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                    } else if (audiCode == null || !audiCode.equals("DPCA")) {
                        if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type,orderType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode,type,orderType);
                            }
                        } else {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type,orderType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                        splits[0] + splits[1] + splits[2], mAreaCode, audiSCode,type,orderType);
                            }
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
                // The fixed brand is excluded from both branches above, so this is the only
                // request sent for it. It resets the area to "QG", the type to by-brand and the
                // label to the national string.
                if (audiCode != null && audiCode.equals("DPCA")) {
                    showProgressDialog();
                    type = "2";
                    mBrandPChangeCode = audiCode;
                    stock_brand.setText(getResources().getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                            splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, type,orderType);
                    area =res.getString(R.string.unified_national_price);
                    tx_dot_area.setText(res.getString(R.string.unified_national_price));
                    if (audiAbbreviation != null) {
                        brandB = audiAbbreviation;
                        dot_brand.setText(audiAbbreviation);
                    } else {
                        brandB = brandAbbreviation;
                        dot_brand.setText(brandAbbreviation);
                    }
                }
                // Set on every confirm; refresh and the calendar then prefer audiSCode or
                // mBrandPChangeCode over mBrandCode.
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

        // Tapping the content background closes the picker without applying anything.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audiPop.dismiss();
            }
        });
    }
	
	/**
	 * Region pop window
	 */
	private void showAreaPopupWindow(View v) {
		// Highlight indices start at 0, the synthetic first row, and move only when a code matches
		// below.
		index = 0;
		num = 0;
		amount = 0;
		networkNum = 0;
		// The regions are the children of the area tree's first entry.
		ArrayList<AreaList.AreaChild> areaChild =  areaInfo.getAreaList().get(0).getAreaChild();
		AreaInfoBean areaInfoBean = new AreaInfoBean();
		AreaList areaList = areaInfoBean.new AreaList();
		// Two synthetic rows, both coded "9999": one heads the region column under the
		// unified_national_price label, the other heads the village and network columns under the
		// "all" label.
		AreaList.AreaChild child = areaList.new AreaChild();
		child.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		child.setAreaCode("9999");
		final AreaList.AreaChild child1 = areaList.new AreaChild();
		child1.setAreaAbbreviation(res.getString(R.string.all_complete));
		child1.setAreaCode("9999");
		// The lists are cleared and refilled on every open, so earlier choices show only where the
		// preselection below restores them.
		if(regionList != null){
			regionList.clear();
			regionList.add(0, child);
			regionList.addAll(areaChild);
		}else{
			regionList.add(0, child);
			regionList.addAll(areaChild);
		}
		if(villagearrayList != null){
			villagearrayList.clear();
			villagearrayList.add(0, child1);
		}else{
			villagearrayList.add(0, child1);
		}
		if(lvNetworkarrayList != null){
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, child1);
		}else{
			lvNetworkarrayList.add(0, child1);
		}
		View view = getLayoutInflater().inflate(R.layout.area_popupwindow,  null);
		areaPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);
		areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);
		// 区域行政区列表控件
		lvRegion = (ListView) view.findViewById(R.id.region);

		// 村列表控件
		lvVillage = (ListView) view.findViewById(R.id.village);

		// 网点列表控件
		lvNetwork = (ListView) view.findViewById(R.id.network);
		
		TextView tx_sure = (TextView) view.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) view.findViewById(R.id.tx_cancel);
		 lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
		/**
		 * 为控件设值
		 */
		if(mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("") && villageCode.equals("")){
			// A parent of "QG" means mAreaCode is itself a region. It is highlighted, its children
			// fill the village column and mAreaChildCode is highlighted there. When grouping by
			// brand, that child's children fill the network column.
			if(mAreaPCode.equals("QG")){
				for(int i = 0; i <regionList.size(); i++){
					
					if(mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())){
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if(villagearrayList != null){
									villagearrayList.clear();
									villagearrayList.add(0, child1);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for(int k = 0; k < villagearrayList.size(); k++){
										if(mAreaChildCode != null && mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())){
											num = k;
											if(mIschangeFlag){
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaChildCode
															.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
														if(lvNetworkarrayList != null){
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, child1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
														}else{
															lvNetworkarrayList.add(0, child1);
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
			}else{
				// Otherwise the parent is the region and mAreaCode the village. When grouping by
				// brand, mAreaCode's children fill the network column, and networkNum follows
				// networkCode or else mAreaChildCode. A previously picked villageCode overrides
				// the village highlight.
				for(int i = 0; i <regionList.size(); i++){
					if(mAreaPCode.equals(regionList.get(i).getAreaCode())){
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if(villagearrayList != null){
									villagearrayList.clear();
									villagearrayList.add(0, child1);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for(int k = 0; k < villagearrayList.size(); k++){
										if(mAreaCode.equals(villagearrayList.get(k).getAreaCode())){
											num = k;
											if(mIschangeFlag){
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaCode
															.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
														if(lvNetworkarrayList != null){
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, child1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
														}else{
															lvNetworkarrayList.add(0, child1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
														}
													}
													for(int x = 0; x < lvNetworkarrayList.size(); x++){
														if(networkCode != null && !networkCode.equals("")){
															if(networkCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
																networkNum = x;
															}
														}else{
															if(mAreaChildCode != null &&mAreaChildCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
																
																networkNum = x;
															}
														}
													}
												}
											}
										}
										if(villageCode != null && !villageCode.equals("")){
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
		}else{
			// Runs when mAreaPCode is empty or a region or village was picked earlier. mAreaCode
			// is tried as a region first, then mAreaPCode, with the same filling rules as above.
			System.out.println(mAreaCode+":mAreaCode");
			for(int i = 0; i <regionList.size(); i++){
				if(mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())){
					index = i;
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if(villagearrayList != null){
									villagearrayList.clear();
									villagearrayList.add(0, child1);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for(int k = 0; k < villagearrayList.size(); k++){
										if(mAreaChildCode != null &&mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())){
											num = k;
											
											if(mIschangeFlag){
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaCode.equals(areaInfo.getAreaList().get(m)
															.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, child1);
															lvNetworkarrayList.addAll(areaInfo
																	.getAreaList().get(m).getAreaChild());
															for(int n = 0; n < lvNetworkarrayList.size(); n++){
																if(mAreaChildCode.equals(lvNetworkarrayList.get(n).getAreaCode())){
																	amount = n;
																}
															}
														} else {
															lvNetworkarrayList.add(0, child1);
															lvNetworkarrayList.addAll(areaInfo
																	.getAreaList().get(m).getAreaChild());
														}
														
													}
													for(int x = 0; x < lvNetworkarrayList.size(); x++){
														if(networkCode != null && !networkCode.equals("")){
															if(networkCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
																networkNum = x;
															}
														}else{
															if(mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
																
																networkNum = x;
															}
														}
														
														
													}
												}
											}
										}
										if(villageCode != null && !villageCode.equals("")){
											if(villageCode.equals(villagearrayList.get(k).getAreaCode())){
												num = k;
												
											}
										}
									}
								}
								
							}
					}

				}else if(mAreaCode != null && mAreaPCode != null && mAreaPCode.equals(regionList.get(i).getAreaCode())){
					index = i;
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
							if(villagearrayList != null){
								villagearrayList.clear();
								villagearrayList.add(0, child1);
								villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
								for(int k = 0; k < villagearrayList.size(); k++){
									if(mAreaCode.equals(villagearrayList.get(k).getAreaCode())){
										num = k;
										if(mIschangeFlag){
											for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
												if (mAreaCode
														.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
													if(lvNetworkarrayList != null){
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, child1);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
													}else{
														lvNetworkarrayList.add(0, child1);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
													}
													
												}
												for(int x = 0; x < lvNetworkarrayList.size(); x++){
													if(networkCode != null && !networkCode.equals("")){
														if(networkCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
															networkNum = x;
														}
													}else{
														if(mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
															
															networkNum = x;
														}
													}
													
													
												}
											}
										}
									}
									if(villageCode != null && !villageCode.equals("")){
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
		
		
		
		// A region picked earlier in this screen overrides everything above: it is highlighted,
		// its children refill the village column, and any picked village and network are
		// highlighted again.
		if(!regionCode.equals("")){
						for(int i = 0; i <regionList.size(); i++){
							if(regionCode.equals(regionList.get(i).getAreaCode())){
								System.out.println(regionList.size()+":areaInfo.getAreaList().size()");
								index = i;
								System.out.println(i+":i");
								for(int f = 0; f < areaInfo.getAreaList().size(); f++){
									System.out.println(areaInfo.getAreaList().get(f).getAreaCode()+":arealist.getAreaCode()");
									if(regionCode.equals(areaInfo.getAreaList().get(f).getAreaCode())){
										if(villagearrayList != null){
											villagearrayList.clear();
											System.out.println(areaInfo.getAreaList().get(f).getAreaChild()+":arealist.getAreaChild()11111111");
											villagearrayList.add(0, child1);
											villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
											if(!villageCode.equals("")){
												for(int j=0; j<villagearrayList.size(); j++){
													System.out.println(villageCode+":villageCode");
													System.out.println(villagearrayList.get(j).getAreaCode()+":areaInfo.getAreaList().get(j).getAreaCode())");
													if(villageCode.equals(villagearrayList.get(j).getAreaCode())){
														System.out.println(j+":j");
														System.out.println(villagearrayList.get(j).getAreaCode()+":areaInfo.getAreaList().get(j).getAreaCode())");
														num = j;
														if(mIschangeFlag){
															for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
																if (villageCode
																		.equals(areaInfo.getAreaList().get(k).getAreaCode())) {
																	if(lvNetworkarrayList != null){
																		lvNetworkarrayList.clear();
																		lvNetworkarrayList.add(0, child1);
																		lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k).getAreaChild());
																	}else{
																		lvNetworkarrayList.add(0, child1);
																		lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k).getAreaChild());
																	}
																	
																	for(int x = 0; x < lvNetworkarrayList.size(); x++){
																		if(networkCode != null && networkCode.equals(lvNetworkarrayList.get(x).getAreaCode())){
																			networkNum = x;
																		}
																		
																	}
																}
															}
														}
													}
												}
											}
										}else{
											System.out.println(areaInfo.getAreaList().get(f).getAreaChild()+":arealist.getAreaChild()2222222");
											villagearrayList.add(0, child1);
											villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
										}
										
									}
								}
							}
					}
			}
		// The adapters are bound only after the highlight indices are final.
		lvRegionAreaAdapter.setSelectPosition(index);
		lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
		System.out.println(num+":num");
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

				// Picking a region voids any village and network choice. Both become "9999", so
				// the confirm falls back to this region, and their labels are emptied.
				villageArea = "";
				networkArea = "";
				villageCode = "9999";
				networkCode = "9999";
				// Row 0 is the synthetic region row. It sets regionCode to "9999" with a fixed
				// label and leaves only the "all" rows below it.
				if (position == 0) {

					if (villagearrayList != null) {
						villagearrayList.clear();
						villagearrayList.add(child1);
						lvVillageAreaAdapter = new AreaAdapter(
								villagearrayList, mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();
					}
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, child1);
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
					// getItemId returns the position, so this is the tapped row of regionList.
					region = regionList.get((int) parent.getAdapter()
							.getItemId(position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
					System.out.println(regionCode+":regionCode");
					for (AreaList arealist : areaInfo.getAreaList()) {
						System.out.println(arealist.getAreaCode()+":arealist.getAreaCode()");
						if (regionCode.equals(arealist.getAreaCode())) {
							if(villagearrayList != null){
								villagearrayList.clear();
								System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()11111111");
								villagearrayList.add(0, child1);
								villagearrayList.addAll(arealist.getAreaChild());
							}else{
								System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()2222222");
								villagearrayList.add(0, child1);
								villagearrayList.addAll(arealist.getAreaChild());
							}
							
						}
					}
					System.out.println(villagearrayList+":villagearrayList");

					
					lvVillageAreaAdapter = new AreaAdapter(
								villagearrayList, mContext);
							lvVillage.setAdapter(lvVillageAreaAdapter);
							lvVillageAreaAdapter.notifyDataSetChanged();
							
							if(lvNetworkarrayList != null){
								lvNetworkarrayList.clear();
								lvNetworkarrayList.add(0, child1);
							}else{
								lvNetworkarrayList.add(0, child1);
							}
							lvNetworkAreaAdapter = new AreaAdapter(
									lvNetworkarrayList, mContext);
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
				
				// Picking a village voids the network choice, so the confirm falls back to the
				// village.
				networkArea = "";
				networkCode = "9999";
			
				
				if (position == 0) {

					// Row 0 keeps the region. If none was picked, regionCode is taken from
					// mAreaCode when the parent is "QG", else from mAreaPCode, and villageArea
					// copies the region's label.
					if("".equals(regionCode)){
						if(mAreaPCode.equals("QG")){
							regionCode = mAreaCode;
						}else{
							regionCode = mAreaPCode;
						}
						
						for(AreaList arealist: areaInfo.getAreaList()){
							if (regionCode
									.equals(arealist.getAreaCode())) {
								regionArea = arealist
										.getAreaAbbreviation();
							}
						}
					}
					num = position;
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, child1);
						lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					villageCode = "9999";
					villageArea = regionArea;
					
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();

				} else {	
					
					village = villagearrayList.get((int) parent.getAdapter()
							.getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();
					// Only when grouping by brand does a village fill the network column;
					// otherwise that column keeps its "all" row.
					if(mIschangeFlag){
						for (AreaList arealist : areaInfo.getAreaList()) {
							if (villageCode.equals(arealist.getAreaCode())) {
								if(lvNetworkarrayList != null){
									lvNetworkarrayList.clear();
									lvNetworkarrayList.add(0, child1);
									lvNetworkarrayList.addAll(arealist.getAreaChild());
								}else{
									lvNetworkarrayList.add(0, child1);
									lvNetworkarrayList.addAll(arealist.getAreaChild());
								}
								
							}
						}
					}
					
					lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
							lvNetwork.setAdapter(lvNetworkAreaAdapter);
							lvNetworkAreaAdapter.notifyDataSetChanged();
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				}

			}
			
		});
		
		
		
		// Network rows can be picked only when grouping by brand.
		if(mIschangeFlag){
			
		lvNetwork.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Row 0 keeps the village. With no village picked, villageCode takes mAreaCode.
				// Otherwise networkCode copies villageCode, so the confirm resolves to the
				// village.
				if (position == 0) {
					if("".equals(villageCode)){
						villageCode = mAreaCode;
						for(AreaList arealist: areaInfo.getAreaList()){
							if (villageCode
									.equals(arealist.getAreaCode())) {
								villageArea = arealist
										.getAreaAbbreviation();
							}
						}
					}else{
						networkCode = villageCode;
						for(AreaList arealist: areaInfo.getAreaList()){
							if (villageCode
									.equals(arealist.getAreaCode())) {
								networkArea = arealist
										.getAreaAbbreviation();
							}
						}
					}
					
					lvNetworkAreaAdapter.setSelectPosition(position);
					lvNetworkAreaAdapter.notifyDataSetChanged();

				} else {
					network = lvNetworkarrayList.get((int) parent.getAdapter()
							.getItemId(position));
					networkCode = network.getAreaCode();
					networkArea = network.getAreaAbbreviation();
					lvNetworkAreaAdapter.setSelectPosition(position);
					lvNetworkAreaAdapter.notifyDataSetChanged();
				}
			}
			
		});
		}
		// Resolves the deepest real choice into changeAreaCode: network, then village, then
		// region. "9999" at any level falls back one level, and "9999" at the region gives "QG".
		// Example: region R picked and village row 0 tapped leaves both lower codes "9999", so
		// changeAreaCode becomes R.
		tx_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showProgressDialog();
				areaPop.dismiss();
				if(networkCode.equals("")){
					if(!villageCode.equals("")){
						if(villageCode.equals("9999")){
							if(regionCode.equals("9999")){
								changeAreaCode = "QG";
							}else{
								changeAreaCode = regionCode;
							}
							
						}else{
							changeAreaCode = villageCode;
						}
					}else{
						if(regionCode.equals("9999")){
							changeAreaCode = "QG";
						}else{
							changeAreaCode = regionCode;
						}
					}
				}else{
					if(networkCode.equals("9999")){
						if(villageCode.equals("9999")){
							if(regionCode.equals("9999")){
								changeAreaCode = "QG";
							}else{
								changeAreaCode = regionCode;
							}
						}else{
							changeAreaCode = villageCode;
						}
					}else{
						changeAreaCode = networkCode;
					}
				}
				
				// With nothing picked, regionCode is still "", so changeAreaCode is "" and the
				// picker closes without a request.
				if(changeAreaCode.equals("")){
					dismissProgressDialog();
				}
				//判断区域编码不为空
				if(!changeAreaCode.equals("")){
					
					// The label follows the same depth order and uses the root's short name when
					// no label was set.
					if(networkArea.equals("")){
						if(villageArea.equals("")){
							if(regionArea.equals("")){
								area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
							}else{
								area = regionArea;
							}
						}else{
							area = villageArea;
						}
					}else{
						area = networkArea;
					}
					
					tx_dot_area.setText(area);
					isChangeArea = true;
					// The brand sent is the sub-brand if one was chosen. Otherwise it is the
					// picked brand audiCode or mBrandCode when mBrandCode is set, and
					// mBrandPChangeCode when mBrandCode is null. onClick cleared the linkage flags
					// when it opened this picker, so the list reloads in place.
					if(mBrandCode != null){
						showProgressDialog();
						if(audiCode != null){

							if(audiSCode.equals("")){
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splits[0] + splits[1] + splits[2],  changeAreaCode,audiCode, type, orderType);
							}else{
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], changeAreaCode,audiSCode, type, orderType);
							}
						}else{

							if(audiSCode.equals("")){
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], changeAreaCode,mBrandCode, type, orderType);
							}else{
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], changeAreaCode,audiSCode, type, orderType);
							}
						}
					}else{
						showProgressDialog();
						if(audiSCode.equals("")){
							sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], changeAreaCode,mBrandPChangeCode, type, orderType);
						}else{
							sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], changeAreaCode,audiSCode, type, orderType);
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
		// Tapping the content background closes the picker without applying anything.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});
	}

    /**
     * 发送月度趋势图表数据请求
     * @param userId
     * @param lgParam
     * @param date
     * @param area
     * @param brand
     * @param type
     * @param dataType
     */

	private void sendMonthTendencyChartdata(String userId,LgParamBean lgParam, String date, String area,String brand,String type,String dataType) {
		// Same parameters as sendTendencyChartdata, but the response goes to
		// volleyChartdataResponseContent, which adds "isMonth" to the chart Intent. This method
		// shows its own progress dialog.
		Map<String, String> requestParam = new HashMap<>();
		requestParam.put("userId", userId);
		requestParam.put("lgParam", lgParam.getLgParam());
		requestParam.put("date", date);
		requestParam.put("area", area);
		requestParam.put("brand", brand);
		requestParam.put("type",type);
		requestParam.put("orderType", dataType);
		SentRequest sentRequest = new SentRequest(volleyChartdataResponseContent,
				"https://service.example/app/business/getOrderPlaceQuery",
				requestParam);
		this.showProgressDialog();
		sentRequest.send();
	}



	/**
	 * Pull-to-refresh and the linkage tabs both come here. volleyBillingDataResponseContent stops
	 * the spinner; the linkage handlers finish this screen instead.
	 */
	@Override
	public void onRefresh() {
		refresh();
	}


	/**
	 * Re-sends the current filters. The area is changeAreaCode once the area picker confirmed,
	 * otherwise mAreaChildCode or mAreaCode depending on the Intent codes. The brand is audiSCode
	 * once a sub-brand was confirmed, mBrandPChangeCode after another brand change, and the
	 * fallback below otherwise. The fixed brand sends area "QG" with type "2".
	 */
	private void refresh() {
		this.showProgressDialog();
		splits = activitytime.split("-");
        // A non-null mBrandCode means the screen was opened for a brand under the parent brand,
        // and an unchanged brand is then sent as mBrandCode.
        if (mBrandCode != null) {
            if (this.mBrandPChangeCode.equals("DPCA")) {
                sentRefrushDataRequest(CommonString.USER_ID,
                        CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                        "QG", mBrandPChangeCode, "2", this.orderType);
            } else {
                if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					if (isChangeArea) {
						if (isChangeAudi) {
							//车系和区域发生变化
							if (!audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type,
										this.orderType);
							} else
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode,
										type, this.orderType);
						} else {
							//车系不变，区域变
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode, mBrandCode,
									type, this.orderType);
						}
					} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
						// Reached only when isChangeArea is false. With mAreaCode "QG", the area
						// sent is mAreaCode after a brand change and mAreaChildCode otherwise.
						if (mAreaCode != null && mAreaCode.equals("QG")) {
							if (isChangeAudi) {
								if (!audiSCode.equals("")) {
									if (isChangeArea) {
										//车系和区域都发生变化
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode, audiSCode,
												type, this.orderType);
									} else {
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaCode, audiSCode, type,
												this.orderType);
									}
								} else {
									if (isChangeArea) {
										//车系和区域都发生变化
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode, mBrandPChangeCode,
												type, this.orderType);
									} else {
										//车系变，区域不变
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaCode, mBrandPChangeCode,
												type, this.orderType);
									}
								}
							} else {
								if (isChangeArea) {
									//车系不变，区域变
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], changeAreaCode,
											mBrandCode, type, this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], mAreaChildCode,
											mBrandCode, type, this.orderType);
								}
							}
						} else {
							// For any other mAreaCode, the unchanged area is sent as
							// mAreaChildCode.
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									if (isChangeArea) {
										//车系和区域都发生变化
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode,
												mBrandPChangeCode, type,
												this.orderType);
									} else {
										//车系变，区域不变
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaChildCode,
												mBrandPChangeCode, type,
												this.orderType);
									}
								} else {
									if (isChangeArea) {
										//车系和区域都发生变化
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode, audiSCode,
												type, this.orderType);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaChildCode, audiSCode, type,
												this.orderType);
									}
								}
							} else {
								if (isChangeArea) {
									//车系不变，区域变
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], changeAreaCode,
											mBrandCode, type, this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], mAreaChildCode,
											mBrandCode, type, this.orderType);
								}
							}
						}
					} else {

						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								if (isChangeArea) {
									//车系和区域都发生变化
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], changeAreaCode,
											mBrandPChangeCode, type, this.orderType);
								} else {
									//车系变，区域不变
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], mAreaCode,
											mBrandPChangeCode, type, this.orderType);
								}

							} else {
								if (isChangeArea) {
									//车系和区域都发生变化
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], changeAreaCode,
											audiSCode, type, this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], mAreaCode, audiSCode,
											type, this.orderType);
								}
							}
						} else {
							if (isChangeArea) {
								//车系不变，区域变
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], changeAreaCode,
										mBrandCode, type, this.orderType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], mAreaCode,
										mBrandCode, type, this.orderType);
							}

						}
					}
				} else {
					// With no child code, the area sent is changeAreaCode after an area confirm
					// and mAreaCode otherwise.
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if (isChangeArea) {
								//车系和区域都发生变化
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], changeAreaCode,
										mBrandPChangeCode, type, this.orderType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], mAreaCode,
										mBrandPChangeCode, type, this.orderType);
							}
						} else {
							if (isChangeArea) {
								//车系和区域都发生变化
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], changeAreaCode,
										audiSCode, type, this.orderType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], mAreaCode, audiSCode,
										type, this.orderType);
							}
						}
					} else {
						if (isChangeArea) {
							//车系不变，区域变
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode,
									mBrandCode, type, this.orderType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaCode,
									mBrandCode, type, this.orderType);
						}
					}
				}
			}
		} else {
			// Without mBrandCode, an unchanged brand is sent as mBrandPChangeCode.
			if (this.mBrandPChangeCode.equals("DPCA")) {

				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
						"QG", this.mBrandPChangeCode, "2", this.orderType);
			} else {

				if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					// With mAreaCode "QG", the unchanged area is sent as mAreaCode in every branch
					// here.
					if (mAreaCode != null && mAreaCode.equals("QG")) {

						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								if (isChangeArea) {
									//车系和区域都发生变化
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, mBrandPChangeCode, type,
											this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaCode, mBrandPChangeCode, type,
											this.orderType);
								}
							} else {
								if (isChangeArea) {
									//车系发生变化，区域变
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, audiSCode, type,
											this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaCode, audiSCode, type,
											this.orderType);
								}
							}

						} else {
							if (isChangeArea) {
								//车系不变，区域变
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], changeAreaCode,
										mBrandPChangeCode, type, this.orderType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type,
										this.orderType);
							}

						}
					} else {
						// For any other mAreaCode, the area sent is changeAreaCode after an area
						// confirm and mAreaChildCode otherwise.
						if (isChangeArea) {
							if (isChangeAudi) {
								//车系和区域都发生变化
								if (audiSCode.equals("")) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											changeAreaCode, mBrandPChangeCode, type,
											this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											changeAreaCode, audiSCode, type,
											this.orderType);
								}
							} else {
								//车系不变，区域变
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type,
										this.orderType);
							}
						} else {
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											mAreaChildCode, mBrandPChangeCode,
											type, this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											mAreaChildCode, audiSCode, type,
											this.orderType);
								}
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], mAreaChildCode,
										mBrandPChangeCode, type, this.orderType);
							}

						}
					}

				} else {
					// With no child code, the area sent is changeAreaCode after an area confirm
					// and mAreaCode otherwise.
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if (isChangeArea) {
								//车系和区域都发生变化
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], changeAreaCode,
										mBrandPChangeCode, type, this.orderType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], mAreaCode,
										mBrandPChangeCode, type, this.orderType);
							}
						} else {
							if (isChangeArea) {
								//车系和区域都发生变化
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], changeAreaCode,
										audiSCode, type, this.orderType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], mAreaCode, audiSCode,
										type, this.orderType);
							}
						}
					} else {
						if (isChangeArea) {
							//车系不变，区域变
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode,
									mBrandPChangeCode, type, this.orderType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2], mAreaCode,
									mBrandPChangeCode, type, this.orderType);

						}
					}
				}
			}
		}
	}

    /**
     * Fetches the area tree for a brand. volleyAreaResponseContent stores it and then sends either
     * a drill-down or a refresh, depending on reFrush. Every caller shows the progress dialog
     * first.
     */
    private void sendArea(String userId, String brand, LgParamBean lgParam) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("userId", userId);
        requestParam.put("brand", brand);
        requestParam.put("lgParam", lgParam.getLgParam());
        SentRequest sentRequest = new SentRequest(volleyAreaResponseContent,
                "https://service.example/app/business/getAreaList", requestParam);
        sentRequest.send();
    }

    /**
     * Drill-down request. Its handler starts a new DotOrderAreaActivity with the tapped row's
     * codes whether or not the data parses.
     */
    private void sentDataRequest(String userId, LgParamBean lgParam,
                                 String date, String area, String brand,String type,String dataType) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("userId", userId);
        requestParam.put("lgParam", lgParam.getLgParam());
        requestParam.put("date", date);
        requestParam.put("area", area);
        requestParam.put("brand", brand);
        requestParam.put("type",type);
        requestParam.put("orderType", dataType);
        SentRequest sentRequest = new SentRequest(volleyBillingAudiDataResponseContent,
                "https://service.example/app/business/getOrderPlaceQuery", requestParam);
        sentRequest.send();
    }


    /**
     * 向左滑动（日历向左移动）
     * @param gvFlag
     */

	private void enterNextMonth(int gvFlag) { // 切换至下个月

		// A new grid is built for the next month. gvFlag is 0 from the fling listener, so addView
		// places it at index 1, showNext slides to it, and removeViewAt(0) drops the old grid,
		// leaving one child.
		addGridView();   // 添加一个gridView

		// The offset accumulates from the base month: two left flings give 2, two months after
		// year_c/month_c.
		jumpMonth++;     // 下一个月

		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 显示当前年月
        flipper.addView(gridView, gvFlag+1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(DotOrderAreaActivity.this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(DotOrderAreaActivity.this,
				R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);

	}

    /**
     * 向右滑动（日历向右移动）
     * @param gvFlag
     */

	private void enterPrevMonth(int gvFlag) { // 切换至上个月

		// Mirror of enterNextMonth: it lowers the offset and uses the right-hand animations. With
		// two children, showPrevious from index 0 wraps to the new grid at index 1.
		addGridView();   // 添加一个gridView

		jumpMonth--;     // 上一个月

		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 显示当前年月
        flipper.addView(gridView, gvFlag+1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(DotOrderAreaActivity.this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(DotOrderAreaActivity.this,
				R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);

	}

    /**
     * 在顶部显示当前年月
     * @param view
     */
	
	public void addTextToTopTextView(TextView view) {
		// Builds the header from the current calV as year, 年, month, 月 and a tab, so calV must
		// already hold the month being shown.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年").append(
				calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}
	
	/**
	 * Creates a fresh seven-column grid for the calendar. It routes swipes to gestureDetector and
	 * day taps to selectTime, and stores the grid in gridView; the caller sets the adapter and
	 * adds the grid to flipper.
	 */
	private void addGridView() {

		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		WindowManager windowManager = getWindowManager();
		//获取当前屏幕
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();
		gridView = new GridView(this);
        /**
         * 日历表的部分样式设置
         */
		gridView.setNumColumns(7);
		//设置日历表的column宽度
		gridView.setColumnWidth(40);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        //重置
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
		}
		gridView.setBackground(res.getDrawable(R.drawable.c3));

		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		// Forwarding touches lets a horizontal fling over the grid change the month; the
		// detector's result tells whether the event was consumed.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			// 将gridview中的触摸事件回传给gestureDetector
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// gridView中的每一个item的点击事件
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 点击任何一个item，得到这个item的日期（排除范围外的日期）
                int startPostion = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                if (startPostion <= position + 7 && position <= endPosition -7) {
                    // The day text is cut at the first '.', and only the part before it is kept.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];
                    //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // Month and day are zero-padded to two digits. For example, month "3" and day
                    // "5" give the suffix "-03-05".
                    if (scheduleMonth.length() > 1) {
                        if (scheduleDay.length() > 1) {
                            selectTime = scheduleYear + "-" + scheduleMonth + "-"  + scheduleDay;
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


                    Toast.makeText(DotOrderAreaActivity.this, scheduleYear+ "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
                    // Marks the tapped day in the grid; mSelectNum lets a reopened calendar show
                    // it again. The date takes effect only in the popup's button handler.
                    isChangeSelect = true;
                    if (isChangeSelect) {
                        calV.isChangeItem(true);
                        calV.setSelectItem(position);
                        calV.notifyDataSetChanged();
                        isChangeSelect = false;
                    }
                    mSelectNum = position;
                    new ColorDrawable(Color.rgb(23,126,214));

				}

			}
		});
		gridView.setLayoutParams(params);
	}


    /**
     * Sends the filters to the active linkage tab's endpoint, or to the order query for this
     * screen's own list. The handler chosen here decides whether this screen updates in place or
     * hands over to another screen.
     */
    private void sentRefrushDataRequest(String userId, LgParamBean lgParam,
                                        String date, String area, String brand,String type,String dataType) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("userId", userId);
        requestParam.put("lgParam", lgParam.getLgParam());
        requestParam.put("date", date);
        requestParam.put("area", area);
        requestParam.put("brand", brand);
        requestParam.put("type", type);
        SentRequest sentRequest;
        // The flags are checked in this order, so isNewOrders beats isCueAnalysis, which beats
        // isBillingData, which beats isDeliveryData. New-order and clue requests carry no
        // orderType. Billing and delivery requests send CommonString.ISBIGCUSTOMERSDATA as dataType
        // and ignore the dataType argument. Only the fallback request sends it, as orderType.
        if(isNewOrders){
            url = "https://service.example/app/business/getOrderQuery";
            sentRequest = new SentRequest(volleyResponseContent,
                    url, requestParam);
        }else if(isCueAnalysis){
            url = "https://service.example/app/business/getCule";
            sentRequest = new SentRequest(volleyResponseContent,
                    url, requestParam);
        }else if(isBillingData){
            requestParam.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://service.example/app/business/getInvoice";
            sentRequest = new SentRequest(volleyDeliveryDataResponseContent,
                    url, requestParam);
        }else if(isDeliveryData){
            requestParam.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://service.example/app/business/getDelivery";
            sentRequest = new SentRequest(volleyDeliveryDataResponseContent,
                    url, requestParam);
        }else{
            // Only this default request sends the order type; it carries the toggle's "1" or "2".
            requestParam.put("orderType",dataType);
            sentRequest = new SentRequest(
                    volleyBillingDataResponseContent,
                    "https://service.example/app/business/getOrderPlaceQuery", requestParam);
        }
        sentRequest.send();
        // mIschangeFlag follows the type just sent: "2" means by brand, "1" by area, and any other
        // type leaves it unchanged.
        if(type.equals("2")){
            mIschangeFlag = true;
        }else if(type.equals("1")){
            mIschangeFlag = false;
        }
    }


	/**
	 * Clears the by-brand drill-down flag when the screen is left; the next drill-down tap sets it
	 * again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(mAudiFlag){
			mAudiFlag = false;
		}
	}

	/**
	 * Current time of day as HH:mm:ss.
	 */
	private String getTimeNow() {
		// 实例化SimpleDateFormat，并指定格式
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		// 获取当前时间
		String date = sDateFormat.format(new Date());
		return date;
	}

    /**
     * Calendar popup. The constructor builds a second plain PopupWindow (timePop) around the same
     * content and shows itself. Later reopens show timePop instead, so every close handler
     * dismisses both.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
            timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            // The offsets restart at the base month given by year_c and month_c.
            jumpMonth = 0;
            jumpYear = 0;
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            // The flipper holds one grid at a time and is emptied before the first grid is added.
            flipper.removeAllViews();
            // 对日历控件的数据进行管理
            calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
            addGridView();
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);
            // 显示具体年-月-日
            addTextToTopTextView(currentMonth);
            TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
            // The today button shows today's day number from the constructor's unpadded date.
            popupwindow_calendar_today.setText(day);
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.MATCH_PARENT);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            this.update();
            // Touches that reach the content view itself close both windows, and the event is
            // consumed.
            view.setOnTouchListener(new OnTouchListener() {
                // 触摸弹窗内容即关闭弹窗
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);
            // popupwindow_calendar_bt_enter only closes the windows.
            popupwindow_calendar_bt_enter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();
                }
            });
            // This handler, on popupwindow_calendar_bt_cancel, applies a tapped date. selectTime
            // becomes activitytime, its compact form becomes time, and the filters are re-sent for
            // that date with area and brand chosen by branches that parallel refresh.
            popupwindow_calendar_bt_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();
                    // 按所选日期及当前区域、品牌条件刷新数据
                    if (selectTime != null) {
                        String[] life = selectTime.split("-");
                        // For example, a selectTime ending in "-03-05" gives a time ending in
                        // "0305".
                        time = life[0] + life[1] + life[2];
                        PopupWindows.this.dismiss();
                        activitytime = selectTime;
                        showProgressDialog();
                        if (mBrandCode != null) {
                            if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                                // The fixed brand sends "QG" with type "2" whatever date was
                                // picked.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, "QG", "DPCA", "2", orderType);
                                } else {
                                    // mBrandCode set, child code present, mAreaCode "QG": the area
                                    // is changeAreaCode after an area confirm, else mAreaCode. An
                                    // unchanged brand is sent as mBrandCode.
                                    if (mAreaCode != null && mAreaCode.equals("QG")) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            mBrandPChangeCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                            mBrandPChangeCode, type, orderType);
                                                }

                                            } else {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            audiSCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                            audiSCode, type, orderType);
                                                }

                                            }

                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        mBrandCode, type, orderType);
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode, mBrandCode,
                                                        type, orderType);
                                            }

                                        }
                                    } else {
                                        // For any other mAreaCode, the area is changeAreaCode
                                        // after an area confirm, else mAreaChildCode.
                                        if (isChangeArea) {
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            mBrandPChangeCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            audiSCode, type, orderType);
                                                }
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        mBrandCode, type, orderType);
                                            }
                                        } else {
                                            if (mAreaChildCode.equals("")) {
                                                if (isChangeAudi) {
                                                    if (audiSCode.equals("")) {
                                                        sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                                mBrandPChangeCode, type, orderType);
                                                    } else {
                                                        sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                                audiSCode, type, orderType);
                                                    }
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                            mBrandCode, type, orderType);
                                                }
                                            } else {
                                                if (isChangeArea) {
                                                    if (isChangeAudi) {
                                                        if (audiSCode.equals("")) {
                                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                    changeAreaCode, mBrandPChangeCode, type, orderType);
                                                        } else {
                                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                    changeAreaCode, audiSCode, type, orderType);
                                                        }
                                                    } else {
                                                        sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                                mBrandCode, type, orderType);
                                                    }
                                                } else {
                                                    if (isChangeAudi) {
                                                        if (audiSCode.equals("")) {
                                                            if (isChangeArea) {
                                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                        changeAreaCode, mBrandPChangeCode, type,
                                                                        orderType);
                                                            } else {
                                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                        mAreaChildCode, mBrandPChangeCode, type,
                                                                        orderType);
                                                            }
                                                        } else {
                                                            if (isChangeArea) {
                                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                        changeAreaCode, audiSCode, type, orderType);
                                                            } else {
                                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                        mAreaChildCode, audiSCode, type, orderType);
                                                            }
                                                        }

                                                    } else {
                                                        if (isChangeArea) {
                                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                    changeAreaCode, mBrandCode, type, orderType);
                                                        } else {
                                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                    mAreaChildCode, mBrandCode, type, orderType);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            } else {
                                // mBrandCode set with no child code: the area is changeAreaCode or
                                // mAreaCode, and an unchanged brand is sent as mBrandCode.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, "QG", mBrandPChangeCode, "2",
                                            orderType);
                                } else {
                                    if (isChangeArea) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        audiSCode, type, orderType);
                                            }
                                        } else {
                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode, mBrandCode,
                                                    type, orderType);
                                        }
                                    } else {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                        audiSCode, type, orderType);
                                            }
                                        } else {
                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode, mBrandCode,
                                                    type, orderType);
                                        }

                                    }

                                }
                            }

                        } else {
                            // Without mBrandCode, an unchanged brand is sent as mBrandPChangeCode.
                            // With mAreaCode "QG" the area is changeAreaCode or mAreaCode;
                            // otherwise it is changeAreaCode or mAreaChildCode.
                            if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, "QG", mBrandPChangeCode, "2",
                                            orderType);
                                } else {
                                    if (mAreaCode != null && mAreaCode.equals("QG")) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            mBrandPChangeCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                            mBrandPChangeCode, type, orderType);
                                                }

                                            } else {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            audiSCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                            audiSCode, type, orderType);
                                                }

                                            }

                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            }

                                        }
                                    } else {
                                        if (isChangeArea) {
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            mBrandPChangeCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            audiSCode, type, orderType);
                                                }
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            }
                                        } else {
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaChildCode,
                                                            mBrandPChangeCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaChildCode,
                                                            audiSCode, type, orderType);
                                                }
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaChildCode,
                                                        mBrandPChangeCode, type, orderType);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Without mBrandCode and with no child code, the area is
                                // changeAreaCode after an area confirm, else mAreaCode.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, "QG", mBrandPChangeCode, "2",
                                            orderType);
                                } else {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            }

                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        audiSCode, type, orderType);
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode, audiSCode,
                                                        type, orderType);
                                            }
                                        }

                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                    mBrandPChangeCode, type, orderType);
                                        } else {
                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                    mBrandPChangeCode, type, orderType);
                                        }

                                    }
                                }
                            }
                        }

                        // The header label and ischang are updated after the request is sent;
                        // ischang makes the next stock_time tap reuse timePop.
                        tv_time.setText(activitytime);
                        ischang = true;
                    }
                }
            });
            // Today resets the month offset and the base date to the constructor's date and shows
            // that month. It does not set selectTime, so the button handler still applies only a
            // tapped day.
            view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpMonth = 0;
                    year_c = Integer.parseInt(year);
                    month_c = Integer.parseInt(month);
                    day_c = Integer.parseInt(day);
                    calV = new CalendarAdapter(mContext, getResources(), Integer.parseInt(year), Integer.parseInt(month),
                            Integer.parseInt(day));
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
                }
            });

        }

    }

    /**
     * Turns horizontal flings over the calendar into month changes. A fling from x 300 to x 150
     * moves 150 pixels left, more than 120, so the next month is shown. A move of 100 pixels
     * either way returns false and changes nothing.
     */
    private class MyGestureListener extends SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int gvFlag = 0;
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
    /**
     * String-list adapter that only colours rows by selection, red for mPosition and grey
     * otherwise; it sets no text.
     */
    private class AreaAllAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        ArrayList<String> arrayList = new ArrayList<>();
        private int mPosition;
        public AreaAllAdapter(ArrayList<String> arrayList,Context context) {
            this.arrayList = arrayList;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return arrayList.size();
        }

        /**
         * getItem returns the position, not the element, so listeners index their own backing
         * lists.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }
        public void setSelectPosition(int position) {
            mPosition = position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_region, null);
                holder=new ViewHolder((ViewGroup) convertView);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            }else {


                holder = (ViewHolder) convertView.getTag();
            }
            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000" ));
            }else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }
            return convertView;
        }
    }
    /**
     * Adapter for both columns of the brand picker. It shows each row's short name and colours the
     * row at mPosition red. It holds the caller's list rather than a copy, so clearing and
     * refilling that list changes what it shows after notifyDataSetChanged.
     */
    private class AudiAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        ArrayList<BrandInfo.Brand.BrandChild> arrayList ;
        private int mPosition;
        private String mCode;
        public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> arrayList,Context context) {
            this.arrayList = arrayList;
            mInflater = LayoutInflater.from(context);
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
        public void setSelectPosition(int position) {
            mPosition = position;
        }
        public void setSelectAreaCode(String areaCode) {
            mCode = areaCode;
        }
        /**
         * Recycles rows through the ViewHolder stored as the view's tag; only region_area is
         * bound.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_region, null);
                holder=new ViewHolder((ViewGroup) convertView);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            }else {


                holder = (ViewHolder) convertView.getTag();
            }

            BrandInfo.Brand.BrandChild brandChild = arrayList.get(position);


            holder.region_area.setText(brandChild.getBrandAbbreviation());

            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000" ));
            }else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }
            return convertView;
        }
    }
    /**
     * Same as AudiAdapter, but for area entries; all three columns of the area picker use it.
     */
    private class AreaAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList ;
        private int mPosition;
        private String mCode;
        public AreaAdapter(ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList,Context context) {
            this.arrayList = arrayList;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        /**
         * Returns the position, which the area listeners use to index their own lists.
         */
        public long getItemId(int position) {
            return position;
        }
        public void setSelectPosition(int position) {
            mPosition = position;
        }
        public void setSelectAreaCode(String areaCode) {
            mCode = areaCode;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_region, null);
                holder=new ViewHolder((ViewGroup) convertView);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            }else {


                holder = (ViewHolder) convertView.getTag();
            }

            AreaInfoBean.AreaList.AreaChild  areaChild = arrayList.get(position);


            holder.region_area.setText(areaChild.getAreaAbbreviation());
            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000" ));
            }else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }
            return convertView;
        }
    }
    /**
     * Holds the views of one row. The picker adapters fill only region_area, and MyAdapter fills
     * the order fields; any field a given adapter does not bind stays null.
     */
    public final class ViewHolder {

        public TextView region_area;
        public RelativeLayout layoutBrand;
        public TextView deliveryBrand;
        public TextView stockNewStork;
        public TextView netDotOrderCreateDate;
        public TextView netDotOrderChannel;
        public TextView deliveryMonthToDateLine;
        public TextView netDotOrderPayType;
        public TextView tvLine;
        public TextView netDotOrderSpecialNumber;
        public TextView netDotOrderAmount;
        public TextView netDotOrderRecommendAmount;
        public TextView netDotOrderDeleteAmount;
        public TextView netDotOrderCompleteAmount;
        public TextView netDotOrderStatus;
        public TextView lineYtd;
        protected ViewGroup itemView;

        public ViewHolder(ViewGroup itemView) {
            this.itemView = itemView;
        }

        /**
         * Generic lookup inside the row. The cast is unchecked, so a wrong target type fails at
         * the assignment.
         */
        protected <T> T findViewById(int id) {
            return (T) itemView.findViewById(id);
        }


        private void initView() {
            layoutBrand = findViewById(R.id.layout_brand);
            deliveryBrand = findViewById(R.id.delivery_brand);
            stockNewStork = findViewById(R.id.stock_new_stork);
            netDotOrderCreateDate = findViewById(R.id.net_dot_order_create_date);
            netDotOrderChannel = findViewById(R.id.net_dot_order_channel);
            deliveryMonthToDateLine = findViewById(R.id.delivery_month_to_date_line);
            netDotOrderPayType = findViewById(R.id.net_dot_order_pay_type);
            tvLine = findViewById(R.id.tv_line);
            netDotOrderSpecialNumber = findViewById(R.id.net_dot_order_special_number);
            netDotOrderAmount = findViewById(R.id.net_dot_order_amount);
            netDotOrderRecommendAmount = findViewById(R.id.net_dot_order_recommend_amount);
            netDotOrderDeleteAmount = findViewById(R.id.net_dot_order_delete_amount);
            netDotOrderCompleteAmount = findViewById(R.id.net_dot_order_complete_amount);
            netDotOrderStatus = findViewById(R.id.net_dot_order_status);
            lineYtd = findViewById(R.id.line_ytd);

        }


    }
    /**
     * Binds the list rows. The first column shows the brand when grouping by brand and the area
     * otherwise, and the other columns show the row's order fields. Tapping the first column
     * records the row as the drill-down target and shows the row popup beside it.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;


        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the outer list field, so list must not be null while this adapter is bound;
            // init binds it only when list is set.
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
                convertView = mInflater.inflate(R.layout.item_dot_order, null);
                holder = new ViewHolder((ViewGroup) convertView);
                holder.deliveryBrand = (TextView) convertView.findViewById(R.id.delivery_brand);
                holder.netDotOrderAmount = (TextView) convertView.findViewById(R.id.net_dot_order_amount);
                holder.netDotOrderChannel = (TextView) convertView.findViewById(R.id.net_dot_order_channel);
                holder.netDotOrderCompleteAmount = (TextView) convertView.findViewById(R.id.net_dot_order_complete_amount);
                holder.netDotOrderCreateDate = (TextView) convertView.findViewById(R.id.net_dot_order_create_date);
                holder.netDotOrderPayType = (TextView) convertView.findViewById(R.id.net_dot_order_pay_type);
                holder.netDotOrderDeleteAmount = (TextView) convertView.findViewById(R.id.net_dot_order_delete_amount);
                holder.netDotOrderRecommendAmount = (TextView) convertView.findViewById(R.id.net_dot_order_recommend_amount);
                holder.netDotOrderSpecialNumber = (TextView) convertView.findViewById(R.id.net_dot_order_special_number);
                holder.netDotOrderStatus = (TextView) convertView.findViewById(R.id.net_dot_order_status);
                holder.stockNewStork = (TextView) convertView.findViewById(R.id.stock_new_stork);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }



            // Brand codes "B" and "D" get their own colours; any other code is shown in black.
            if (mIschangeFlag){


                if (list.get(position).getBrandCode().equals("B"))
                {
                    holder.deliveryBrand.setTextColor(getResources().getColor(R.color.brandbule));
                }else if (list.get(position).getBrandCode().equals("D"))
                {
                    holder.deliveryBrand.setTextColor(getResources().getColor(R.color.red));
                }else if (list.get(position).getBrandCode().equals("DPCA"))
                {
                    holder.deliveryBrand.setTextColor(getResources().getColor(R.color.black));
                }else {
                    holder.deliveryBrand.setTextColor(getResources().getColor(R.color.black));
                }

                holder.deliveryBrand.setText(list.get(position).getBrand());
            }else {
                // When rows are grouped by area, the header switches to the area string.
                stock_brand.setText(getResources().getString(R.string.area));
                if (list.get(position).getArea().length() > 7){
                    holder.deliveryBrand.setText(list.get(position).getArea().substring(0,7) + "···");
                }else {
                    holder.deliveryBrand.setText(list.get(position).getArea());
                }

            }




            // Captured once per getView call, so bindData and the click listener both work on this
            // position's row.
            final NetDotOrderInfo.ArrayBean internalInventory = list.get(position);

            bindData(position, holder, internalInventory);

            holder.deliveryBrand.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Records the tapped row as the drill-down target; its area and brand codes
                    // feed the popup's drill-down and trend requests.
                    orderInfoSelected = list.get(position);
                    mArea = list.get(position).getArea();
                    areaChildCode = list.get(position).getAreaCode();
                    brandChangeCode = list.get(position).getBrandCode();
                    brandChange = list.get(position).getBrand();

                    // Locates the tapped area in areaInfo. A top-level match whose parent is
                    // mAreaCode sets areaPCode to that parent and areaCode to the area, clearing
                    // the child code only for "QG". A match whose parent is "QG" clears it always.
                    // A child-only match takes the codes from its entry and hides the by-area
                    // entry.
                    for (int i = 0; i<areaInfo.getAreaList().size();i++) {
                        if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())){
                            System.out.println(areaChildCode + ":areaChildCode");
                            mpopFlag = false;
                            if (areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)){
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                if (areaChildCode.equals("QG")){
                                    areaChildCode = "";
                                }
                            }else if (areaInfo.getAreaList().get(i).getAreaParentCode().equals("QG")){
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                areaChildCode = "";
                            }

                            // Setting i to the last index ends the loop after this iteration, so
                            // the first top-level match is kept.
                            i = areaInfo.getAreaList().size() - 1;
                        }else {
                            for (int j = 0;j<areaInfo.getAreaList().get(i).getAreaChild().size();j++){
                                if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaChild().get(j).getAreaCode())){
                                    areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                    areaCode = areaInfo.getAreaList().get(i).getAreaCode();
                                }
                            }//end for j
                            mpopFlag = true;
                        }

                    }//end for area

                    // The brand check mirrors the area check: the by-brand entry is hidden when
                    // the row's brand is not a top-level brand.
                    if (brandInfo != null && brandInfo.getBrandList() != null) {
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {

                            if (brandChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())){
                                mpopAudiFlag = false;
                                j =  brandInfo.getBrandList().size() -1;
                            }else {
                                mpopAudiFlag=true;
                            }

                        }


                        if (mpopFlag) {
                            tx_area.setVisibility(View.GONE);
                        }else {
                            tx_area.setVisibility(View.VISIBLE);
                        }

                        if (mpopAudiFlag){
                            tx_audi.setVisibility(View.GONE);
                        }else {
                            tx_audi.setVisibility(View.VISIBLE);
                        }
                        // The popup is placed at the tapped label's screen position, 10 pixels to
                        // the left and 40 pixels up; for the fixed brand it is moved only up.
                        int location[] = new int[2];
                        view.getLocationOnScreen(location);

                        if (!brandChangeCode.equals("DPCA")) {
                            // A second tap on the same row toggles the popup; a tap on another row
                            // closes it and reopens it at that row.
                            if (mPosition == position) {

                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {

                                        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                    }
                                }else {

                                    pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);

                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                    } else {

                                        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                    }
                                } else {

                                    pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);

                                }
                                mPosition = position;

                            }//end mPosition

                        }else {
                            // For the fixed brand both drill-down entries are hidden, leaving only
                            // the trend entries.
                            tx_audi.setVisibility(View.GONE);
                            tx_area.setVisibility(View.GONE);
                            if (mPosition == position) {

                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {

                                        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    }
                                }
                                else {

                                    pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 40);

                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    } else {

                                        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    }
                                } else {

                                    pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 40);

                                }
                                mPosition = position;

                            }//end mPosition
                        }
                    }else
                    {
                        // With no brand tree loaded, an error message is shown instead of the
                        // popup.
                        CommonUtils.showErromsg(mContext);
                    }
                }
            });




            return convertView;
        }

        /**
         * Copies one row's order fields into the holder; numeric counts are turned into text by
         * concatenating them with "".
         */
        private void bindData(int position, ViewHolder holder, NetDotOrderInfo.ArrayBean internalInventory) {

            holder.stockNewStork.setText(internalInventory.getOrderId());
            holder.netDotOrderStatus.setText(internalInventory.getStatus());
            holder.netDotOrderSpecialNumber.setText(internalInventory.getSpecialCode());
            holder.netDotOrderRecommendAmount.setText(internalInventory.getCommendNum()+"");
            holder.netDotOrderDeleteAmount.setText(internalInventory.getDeleteNum()+"");
            holder.netDotOrderPayType.setText(internalInventory.getPaymentCode());
            holder.netDotOrderCreateDate.setText(internalInventory.getOrderCreateDate());
            holder.netDotOrderCompleteAmount.setText(internalInventory.getFinishNum()+"");
            holder.netDotOrderChannel.setText(internalInventory.getChannelCode());
            holder.netDotOrderAmount.setText(internalInventory.getDemandNum()+"");

            // This runs after getView's own labelling, so this full brand or area text is what the
            // row shows, while the colour set earlier remains.
            holder.deliveryBrand.setText(mIschangeFlag?internalInventory.getBrand():internalInventory.getArea());

        }
    }
}
