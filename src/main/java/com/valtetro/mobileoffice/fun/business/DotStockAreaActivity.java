/*
 * Shows a table of stock rows for one date, brand and area, and lets the user change those three
 * filters, switch to sibling data screens or drill into a single row. The rows start as an
 * InternalInventoryInfo from the launch intent. sentRefrushDataRequest replaces them in place, or
 * hands over to another screen, depending on the tab flags that onClick sets. The m-prefixed
 * fields hold codes passed in by the launching screen, while regionCode, villageCode, networkCode,
 * audiCode and audiSCode hold picks made here; isChangeArea and isChangeAudi decide which set each
 * request uses. onClick fills splits from activitytime, so it must run before any popup confirm or
 * area-list reply. A brand confirm first calls sendArea, and the area-list reply then sends either
 * the refresh or the pending drill-down, depending on reFrush.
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
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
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
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo.InternalInventory;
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
 * 经销商
 * 库存
 * 地区
 *
 * This only suppresses lint's newer-API warnings up to Jelly Bean; it adds no runtime version
 * check.
 *
 * Activity showing dot stock by area, with a popup to pick a brand and sub-brand before the stock
 * data is requested again.
 *
 * Screen with an area filter picked from a full-screen popup of three linked lists: region, then
 * village, then network. The confirmed area code is sent with the brand code in a refresh request,
 * and its name is shown in tx_dot_area.
 *
 * 经销商现场库存
 *
 * The annotation covers View.setBackground, used on the grid below, which needs API 16 (Jelly
 * Bean).
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockAreaActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Because these offsets are static, they outlive any one instance of this activity and are
     * shared by every instance.
     *
     * jumpMonth and jumpYear are static, so every instance shares them and their offsets survive
     * activity recreation. They count from year_c/month_c and are passed to CalendarAdapter as
     * offsets.
     *
     * Static, so the offset outlives a single popup and is shared by every instance; the popup
     * constructor resets it to 0 so each calendar opens on the current month.
     */
    // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpMonth = 0; // 月份跳转
    private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)

    private Context mContext;
    private String title;
    /**
     * dot_brand shows the brand name in use. init writes mBrandAudi into it, and each brand-popup
     * confirm overwrites it with audiAbbreviation, or with brandAbbreviation when no sub-brand
     * name was resolved.
     */
    private TextView dot_brand,currentMonth;
    /**
     * Header of the first table column. MyAdapter sets it to the area label every time it binds a
     * row outside change mode, and picking the "DPCA" brand, or the back-to-default button, sets
     * it back to the brand label.
     */
    private TextView stock_brand;
    private TextView tx_area;
    private TextView tx_production;
    /**
     * timePop, areaPop and audiPop hold the calendar, area and brand popups. areaPop and audiPop
     * are rebuilt on every opening. timePop is created by the PopupWindows constructor and is
     * reused only after a date has been applied (ischang).
     */
    private PopupWindow timePop;
    private PopupWindow areaPop;
    private PopupWindow audiPop;
    /**
     * Row action popup. initPopupWindow builds it once, and every row tap re-anchors it. Its
     * tx_audi and tx_area items are shown or hidden per row from mpopAudiFlag and mpopFlag, so
     * their visibility always reflects the last tapped row.
     */
    PopupWindow pop;
    private TextView tx_invoice;
    private RelativeLayout tv_errMsg;
    private TextView tx_audi;
    private TextView tv_time;
    private TextView tv_updTime;
    private TextView tv_delivery_data;
    private TextView tv_billing_data;
    private TextView tv_cue_analysis;
    private TextView tv_dot_stock;
    private TextView tv_new_orders;
    private TextView tx_dot_area;
    /**
     * Brand name of the last tapped row. It is forwarded as "brandChange" to the chart screens and
     * as "brandAudi" to the village screen.
     */
    private String brandChange;
    private int amount;
    private ListView stock_listview;
    private ListView delivery_listview;
    private ListView lvRegion,lvVillage,lvNetwork;
    /**
     * Tab flags. onClick clears all five before its switch, so only a tab click leaves one set.
     * sentRefrushDataRequest checks isNewOrders, isCueAnalysis, isBillingData and isDeliveryData
     * in that order to choose the endpoint and callback, and otherwise falls back to the
     * point-inventory refresh. Any other click, such as the production/invoice toggle, therefore
     * refreshes this screen's own data.
     */
    private boolean  isCueAnalysis,
            isDotStock,
            isDeliveryData,
            isNewOrders,isBillingData;
    /**
     * True when the last tapped row's area code is not the code of any top-level entry in
     * areaInfo's area list. It hides the drill-by-area item of the row popup.
     */
    private boolean mpopFlag;
    /**
     * True when the last tapped row's brand code matches no entry of brandInfo's brand list. It
     * hides the drill-by-brand item of the row popup.
     */
    private boolean mpopAudiFlag;
    /**
     * Read from the "mAudiFlag" extra. True means the rows are brands (request type "2") and false
     * means areas (type "1"); sentRefrushDataRequest keeps it in step with the type it sends. It
     * also gates the sub-brand column of the brand popup and the network column of the area popup,
     * and MyAdapter uses it to pick the first-column text.
     */
    private boolean mIschangeFlag;
    /**
     * Brand code of the last tapped row. Drill-down and chart requests send it as the brand. The
     * village-screen launch compares it with mBrandPChangeCode to decide whether to add a separate
     * "brandCode" extra.
     */
    private String brandChangeCode;
    /**
     * Area code of the last tapped row. The row click blanks it when the row resolves to a
     * top-level area, and drill-down and chart requests then fall back to areaCode.
     */
    private String areaChildCode;
    /**
     * Sent as the last argument of every data request and passed on to the village screen. It
     * defaults to "0".
     *
     * The default dataType "0" is what the point-inventory request sends until it is changed.
     *
     * Passed unchanged as the last argument of every refresh request sent from the date popup.
     */
    private String dataType="0";
    private ImageView prevMonth;	// 上月切换按钮
    private ImageView nextMonth;	// 下月切换按钮
    private Resources res;
    private LinearLayout invis;
    private int networkNum;
    private int audiIndex;
    private int index;
    private String str="";
    /**
     * Request type for refreshes. init sets "2" in change mode and "1" otherwise, and the
     * back-to-default button and a "DPCA" brand confirm force "2". sentRefrushDataRequest maps it
     * back into mIschangeFlag, so it also decides whether rows are labelled by brand or by area.
     */
    private String type;
    /**
     * Query date from the "time" extra, later replaced by selectTime. onClick and refresh split it
     * on "-" and join the three parts without separators for the request date, so a value shaped
     * "Y-MM-DD" is sent as "YMMDD". A value without two dashes makes those index reads throw.
     */
    private String activitytime;
    /**
     * Day picked in the calendar grid, zero-padded to year-MM-dd. It stays null until a day is
     * clicked, and the calendar's apply handler does nothing while it is null.
     */
    private String selectTime;
    /**
     * Starts as "" so that init can call equals on it when the launch bundle carried no data. The
     * point-inventory refresh updates both this field and its label.
     */
    private String updTime="";
    private int audinum;
    /**
     * Set true by the brand-popup confirm just before sendArea. The area-list reply reads it to
     * choose between refreshing this screen (true) and sending a drill-down request (false), then
     * clears it in the refresh branch.
     */
    private boolean reFrush;
    /**
     * Starts from the "url" extra. sentRefrushDataRequest overwrites it for the new-orders,
     * cue-analysis, billing and delivery tabs, and the tab callbacks forward it to the screen they
     * open.
     */
    private String url;
    /**
     * Data behind the current rows. The distribution-curve action refuses to open while it is
     * null, and a point-inventory reply that fails to parse sets it to null.
     */
    private InternalInventoryInfo deliveryData;
    View view;
    /**
     * From the "isSwitch" extra; true makes init show the linkage tab bar. Tab clicks set it, and
     * the village-screen launch forwards it.
     */
    private boolean isSwitch;
    /**
     * Area name shown in tx_dot_area. It is forwarded as "area" to the tab screens and the
     * distribution curve, and a brand confirm or area confirm replaces it.
     */
    private String area;
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Calendar state. The detector and flipper come from the PopupWindows constructor, and calV
     * and gridView are replaced on every month change. year_c, month_c and day_c are re-parsed
     * from activitytime at the start of each onClick, before they seed a new CalendarAdapter.
     */
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private int gvFlag = 0;
    private int mSeclect = 0;

    /**
     * Rows shown by MyAdapter. MyAdapter reads this field on each call rather than holding its own
     * copy, so a refresh replaces this reference and then installs a new adapter.
     */
    private ArrayList<InternalInventoryInfo.InternalInventory> list;
    private DotStockAreaActivity.MyAdapter myAdapter;

    /**
     * Index to select in the village column of the area popup, recomputed on each opening from the
     * launch codes and then from the picks made here.
     */
    private int num;

    private AudiAdapter brandAdapter;
    /**
     * Left column of the brand popup: a synthesized first row with code "" followed by the
     * children of the first brand-list entry. It is rebuilt in place on every opening, and the
     * adapter keeps a reference to this same list.
     */
    ArrayList<BrandInfo.Brand.BrandChild> brandList=new ArrayList<BrandInfo.Brand.BrandChild>();
    /**
     * Right column of the brand popup. Row 0 is always a synthesized "all" entry with code "". The
     * remaining rows are the children of the brand chosen on the left, and they are filled only
     * outside change mode.
     */
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist=new ArrayList<BrandInfo.Brand.BrandChild>();
    private BrandInfo brandInfo; // 品牌实体对象
    private BrandInfo.Brand.BrandChild brandChildv;
    private String brandCode;
    private String brandB;
    private String audi;

    /**
     * Date parts of activitytime, set by onClick and refresh. The popup confirm handlers and the
     * area-list reply also read it; they only run after a click has filled it.
     */
    private String[] splits;
    private String[] split2s;
    /**
     * Sub-brand code picked in the right column of the brand popup; "" means none was picked. A
     * left-column click resets it. A non-empty value replaces the brand in refresh requests and
     * wins over mBrandPChangeCode and mBrandCode.
     */
    private String audiSCode="";

    /**
     * Reply to the daily trend request (type "3"). A 200 with parseable data opens TendencyChart
     * with the tapped row's area and brand names. Unlike the tab callbacks it does not finish this
     * screen, so back returns here.
     */
    BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent=new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            Intent intent;
            if (result.getResponseCode().equals("200")) {

                // The parse result is checked for null, so a 200 whose data does not map to
                // InternalInventoryInfo shows a toast instead of opening an empty chart.
                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
                        .json2BeanObject(result.getData(), InternalInventoryInfo.class);
                if (businessData != null) {
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    intent = new Intent();
                    intent.setClass(mContext,
                            TendencyChart.class);
                    intent.putExtra("title", title);
                    intent.putExtra("area", mArea);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext,
                            res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG)
                            .show();
                }

            } else {
                // Non-200 codes go to the shared error handler. The dialog is still dismissed
                // below in both cases.
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            // A transport failure keeps this screen open and shows the connection-error toast
            // after closing the dialog.
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }
    };
    private LinearLayout delivery_audi_time;
    /**
     * areaCode and areaPCode are resolved by the row click from areaInfo. areaCode is the tapped
     * area itself, or the entry holding it when the row is a child. areaPCode is that entry's
     * parent code. Drill-downs send them as the area, and the village screen receives them.
     */
    private String areaCode;
    private String areaPCode;
    /**
     * Brand picked in the left column of the brand popup; null until the first pick. Once set, it
     * survives later openings, selects the third preselection path there, and switches the area
     * confirm to sending it as the brand.
     */
    private String audiCode;
    private String brand;
    /**
     * Display names from the brand popup. Wherever a name is needed, audiAbbreviation (the
     * sub-brand) wins over brandAbbreviation (the brand), and the distribution curve falls back to
     * mBrandAudi when neither has been set.
     */
    private String brandAbbreviation;
    private String audiAbbreviation;
    /**
     * mAreaChildCode, mAreaCode and mAreaPCode start as the launch codes. Every area-list reply
     * replaces mAreaCode with the first entry of the returned list. Its refresh branch blanks
     * mAreaChildCode and mAreaPCode when audiCode is set or no sub-brand is chosen.
     */
    private String mAreaChildCode;
    private ListView lv_audi;
    private String mAreaCode;
    private String mAreaPCode;
    private String brandPChangeCode;
    /**
     * Set to the tapped row's brand code when a drill-down starts from the "DPCA" brand. Whenever
     * it is non-null, it is forwarded as "brandPChangeCode" instead of mBrandPChangeCode.
     */
    private String mChangeCode;
    /**
     * Area name of the last tapped row, passed as "area" to the chart screens and the village
     * screen.
     */
    private String mArea;

    /**
     * Area code resolved by the area popup's confirm; null until then. When a brand confirm's area
     * reply clears the area picks, it sets this back to null together with isChangeArea.
     */
    private String changeAreaCode;
    private String brandAudi;
    /**
     * Sub-brand code from the launch intent. It is used only to preselect the right column when
     * the brand popup opens in its "DPCA" branch.
     */
    private String mAudiSCode;
    /**
     * These flags track whether the brand or the area selection has changed. The refresh path
     * resets isChangeArea to false whenever it clears the area codes.
     *
     * These two flags choose between codes picked on this screen and those from the starting
     * intent when the next screen is launched.
     */
    private boolean isChangeAudi=false;
    private boolean isChangeArea=false;
    /**
     * Launch values. mBrandAudi is the shown brand name. mBrandCode is a brand code whose presence
     * selects the outer branch of refresh and of the calendar apply handler. mBrandPChangeCode is
     * the brand sent by default, and brand confirms made here update it.
     */
    private String mBrandAudi;
    private String mBrandCode;
    private String mBrandPChangeCode;


    /**
     * Left column of the area popup: a synthesized national row with code "9999", then the
     * children of the first area-list entry. It is rebuilt in place on every opening.
     */
    ArrayList<AreaInfoBean.AreaList.AreaChild> regionList=new ArrayList<AreaInfoBean.AreaList.AreaChild>();

    /**
     * Entries last clicked in the village, region and network columns. Only their codes and names
     * are copied into the fields that the confirm handler reads.
     */
    private AreaInfoBean.AreaList.AreaChild village;
    /**
     * Middle and right columns of the area popup. Each starts with an "all" row coded "9999". A
     * region click fills the middle column from the matching area-list entry, and a village click
     * fills the right column only in change mode.
     */
    private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList=new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList=new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    private AreaInfoBean.AreaList.AreaChild region;
    private AreaInfoBean.AreaList.AreaChild network;
    /**
     * Passed to TendencyChart together with the monthly trend data.
     */
    private boolean isMonth=true;

    /**
     * Reply to the monthly trend request (type "4"). It handles the reply like the daily trend
     * callback and also sends the isMonth extra.
     */
    BaseRequest.VolleyResponseContent volleyChartdataResponseContent=new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            Intent intent;
            if (result.getResponseCode().equals("200")) {

                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
                        .json2BeanObject(result.getData(), InternalInventoryInfo.class);
                if (businessData != null) {
                    System.out.println(result.getData()+":--------------result.getData()");
                    Bundle bundle=new Bundle();

                    bundle.putSerializable("businessData", businessData);
                    intent = new Intent();
                    intent.setClass(mContext,
                            TendencyChart.class);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", mArea);
                    intent.putExtra("isMonth", isMonth);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    startActivity(intent);
                    System.out.println(businessData.getArray()+":businessData.getDeliveryInfoList()");
                    System.out.println(CommonString.deliveryAreaList+":CommonString.deliveryAreaList");

                } else {
                    Toast.makeText(mContext,
                            res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG)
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
     * Adapters for the popup columns. Each keeps a reference to its backing list, so the click
     * handlers clear and refill a list and then install a fresh adapter to show it.
     */
    private AudiAdapter lv_brandAreaAdapter;
    private AreaAdapter lvRegionAreaAdapter;
    private AreaAdapter lvVillageAreaAdapter;
    private AreaAdapter lvNetworkAreaAdapter;
    /**
     * Area tree from the launch bundle, replaced by each area-list reply. Each getAreaList entry
     * has a code, a parent code and children. Entries are matched by code to find the children of
     * a picked region or village, and entry 0's children become the region rows.
     */
    private AreaInfoBean areaInfo; // 地区实体对象
    /**
     * Codes start empty rather than null. The refresh path also resets them to "" when the area
     * selection is cleared.
     *
     * Sent as areaPCode, areaCode and areaChildCode only while isChangeArea is true.
     *
     * Codes and names picked in the popup; they are kept across openings. "" means that column was
     * never clicked. "9999" means its leading "all" row was chosen, and the confirm step then
     * falls back to the parent column.
     */
    private String regionCode="";
    private String villageCode="";
    private String villageArea="";
    private String networkCode="";
    private String networkArea="";
    private String regionArea="";
    /**
     * Reply to sendArea. It takes the first area of the returned list as the new default. It then
     * either sends the pending drill-down (reFrush false) or refreshes this screen for the newly
     * confirmed brand (reFrush true).
     */
    BaseRequest.VolleyResponseContent volleyAreaResponseContent=new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {

            if (result.getResponseCode().equals("200")) {
                areaInfo = (AreaInfoBean) GsonUtility
                        .json2BeanObject(result.getData(), AreaInfoBean.class);

                // Reads entry 0 without a size check, so the reply is expected to hold at least
                // one area.
                mAreaCode=areaInfo.getAreaList().get(0).getAreaCode();
                area=areaInfo.getAreaList().get(0).getAreaAbbreviation();

                if (!reFrush) {
                    // mAudiFlag records whether tx_audi or tx_area started the drill-down: type
                    // "2" drills by brand and "1" by area. onPause clears it, so a reply handled
                    // after a pause drills by area.
                    if (mAudiFlag) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0]+splits[1]+splits[2], areaChildCode, brandChangeCode, "2",dataType);
                    }else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0]+splits[1]+splits[2], areaChildCode, brandChangeCode, "1",dataType);
                    }
                }else {
                    // Brand-confirm branch. Both sub-branches drop the area picked in the area
                    // popup, because those codes belong to the previous brand's area list; the
                    // next area popup then preselects from the new default.
                    System.out.println(brandCode+":brandCode");
                    // A sub-brand was picked, so the refresh sends audiSCode. The area picks are
                    // cleared only when audiCode is set, which holds whenever the brand confirm
                    // has called sendArea.
                    if (!audiSCode.equals("")) {
                        if (audiCode!=null) {
                            isChangeArea=false;
                            mAreaChildCode="";
                            mAreaPCode="";
                            regionCode="";
                            villageCode="";
                            networkCode="";
                            changeAreaCode=null;
                        }
                        // Prefers the area just taken from the reply. mAreaChildCode is the
                        // fallback when the reply's first entry has no code.
                        if (mAreaCode!=null&&!mAreaCode.equals("")) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0]+splits[1]+splits[2], mAreaCode, audiSCode, type,dataType);
                        }else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0]+splits[1]+splits[2], mAreaChildCode, audiSCode, type,dataType);
                        }
                    }else{
                        mAreaChildCode="";
                        mAreaPCode="";
                        regionCode="";
                        villageCode="";
                        networkCode="";
                        isChangeArea=false;
                        changeAreaCode=null;
                          sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0]+splits[1]+splits[2], mAreaCode, mBrandPChangeCode, type,dataType);
                    }
                    // The label shows the first area's name. Clearing reFrush makes the next area
                    // reply that arrives without a brand confirm take the drill-down branch.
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
        }
    };
    /**
     * Set and cleared within a single day click in the calendar grid.
     */
    private boolean isChangeSelect=false;
    /**
     * Reply to sentDataRequest, the drill-down from the row popup. On 200 it always opens
     * DotStockVillageActivity, with the parsed data when there is any, and it keeps this screen
     * open so back returns here.
     */
    BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

        // This callback's own updTime shadows the activity field, so the activity's label value is
        // not touched. The no-data branch forwards whatever this field last held, which is null
        // before any successful parse.
        private String updTime;

        @Override
        public void responseSuccess(BaseResponse result) {
            Intent intent;
            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
                        .json2BeanObject(result.getData(), InternalInventoryInfo.class);

                if (businessData != null) {
                    System.out.println(result.getData()+":--------------result.getData()");
                    System.out.println(businessData.getUpdTime()+"businessData.getUpdTime()");

                    updTime=businessData.getUpdTime();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    System.out.println(areaInfo+":areaInfo");
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent = new Intent();
                    intent.setClass(mContext,
                            DotStockVillageActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("areaChildCode", areaChildCode);
                    intent.putExtra("mAudiFlag", mAudiFlag);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", mArea);
                    intent.putExtra("isSwitch", isSwitch);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("brandAudi", brandChange);
                    intent.putExtra("dataType", dataType);
                    // Both arms forward mChangeCode when it is set, else mBrandPChangeCode. They
                    // differ only in that a tapped brand other than mBrandPChangeCode is also sent
                    // as "brandCode".
                    if (brandChangeCode.equals(mBrandPChangeCode)) {
                        if (mChangeCode!=null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }
                    }else {
                        if (mChangeCode!=null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }
                        intent.putExtra("brandCode", brandChangeCode);
                    }
                    startActivity(intent);
                } else {
                    // Unparseable data still opens the village screen, carrying only the codes,
                    // the brand tree and the area tree.
                    intent = new Intent();
                    intent.setClass(mContext,
                            DotStockVillageActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaChildCode", areaChildCode);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", mArea);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("brandAudi", brandChange);
                    intent.putExtra("dataType", dataType);
                    intent.putExtra("isSwitch", isSwitch);
                    if (brandChangeCode.equals(mBrandPChangeCode)) {
                        if (mChangeCode!=null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }
                    }else {
                        if (mChangeCode!=null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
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
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Evaluated once when the instance is constructed, before onCreate runs.
     *
     * Default query date used until a picked date replaces it in the popup's date handler.
     */
    private String time = getTime();
    /**
     * Index of the last tapped row. A second tap on the same row toggles the row popup, and a tap
     * on another row re-anchors it at that row.
     */
    private int mPosition=0;
    private boolean flag=true;
    /**
     * Drill-down choice for the next area-list reply: tx_audi sets it, and tx_area and onPause
     * clear it.
     */
    private boolean mAudiFlag;

    /**
     * Set once the calendar applies a date. From then on the time bar reopens timePop instead of
     * building a new PopupWindows.
     */
    private boolean ischang=false;
    private int mSelect=0;
    /**
     * Grid position of the last picked day, re-selected when timePop is reopened.
     */
    private int mSelectNum=0;
	/**
	 * Today's year, month and day from the constructor, without zero padding. The calendar's today
	 * button and label use them.
	 */
	private String year;
    private String month;
	private String day;

	/**
	 * Formats today as "yyyy-M-d", so single-digit months and days keep one digit; for the fifth
	 * day of the third month the parts are "3" and "5". This runs at construction, before
	 * onCreate.
	 */
	public DotStockAreaActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year=currentDate.split("-")[0];
		month=currentDate.split("-")[1];
		day=currentDate.split("-")[2];

	}

	/**
	 * Reads every launch extra before init, because init dereferences activitytime, dataType,
	 * updTime and list. dataType is overwritten from the extra, so the launching intent must
	 * supply both "time" and "dataType".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flags are set before setContentView, so the layout is inflated into a
		// window without a status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_dotstock);
		 mContext=this;
		 res=getResources();
		// Registers this screen so that the back-to-default button can clear the stored history
		// through clearActivityHistory.
		ActivityRemoveUtils.getInstence().addActivity(DotStockAreaActivity.this);
		Intent intent=getIntent();
		 title=intent.getStringExtra("title");
		Bundle bundle=intent.getBundleExtra("bundle");
		// Without a bundle, brandInfo and areaInfo stay null, and the brand and area popups
		// dereference them when they open.
		if(bundle != null){
			brandInfo=(BrandInfo) bundle.getSerializable("brandInfo"); // 获得品牌对象
			areaInfo=(AreaInfoBean) bundle.getSerializable("areaInfo"); // 获得地区对象
			deliveryData = (InternalInventoryInfo) bundle.getSerializable("businessData");
			// No data keeps list null, which makes init hide the table and show the error layout.
			if(deliveryData!=null){
				updTime=deliveryData.getUpdTime();
				list=deliveryData.getArray();
			}
		}
		activitytime=intent.getStringExtra("time");
		mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
		isSwitch=intent.getBooleanExtra("isSwitch", false);
		mBrandAudi = intent.getStringExtra("brandAudi");
		mBrandCode = intent.getStringExtra("brandCode");
		mAreaPCode=intent.getStringExtra("areaPCode");
		mAudiSCode=intent.getStringExtra("audiSCode");
		mBrandPChangeCode=intent.getStringExtra("brandPChangeCode");
		mAreaCode=intent.getStringExtra("areaCode");
    	mAreaChildCode=intent.getStringExtra("areaChildCode");
		dataType=intent.getStringExtra("dataType");
		area=intent.getStringExtra("area");
		url=intent.getStringExtra("url");
		System.out.println(updTime+":updTime");
		TextView stock_title=(TextView)findViewById(R.id.stock_title);
		if(!"".equals(title)){
			stock_title.setText(title);
		}
		init();
		initview();
		initPopupWindow();
		String timestr=getTimeNow();
		String time[]=timestr.split(":");
		// 解析小时,结果未使用
	     Integer.parseInt(time[0]);
	}
	
	/*
	 * 初始化控件
	 */
	private void initview() {
		
		RelativeLayout stock_area =(RelativeLayout)findViewById(R.id.stock_area);
		RelativeLayout stock_audi=(RelativeLayout)findViewById(R.id.stock_audi);
		RelativeLayout stock_time=(RelativeLayout)findViewById(R.id.stock_time);
		stock_time.setOnClickListener(this);
		stock_area.setOnClickListener(this);
		stock_audi.setOnClickListener(this);
	}
	/**
	 * Builds the row action popup once. It is not focusable, so the list keeps receiving touches
	 * while it shows; outside touches and taps on its background dismiss it.
	 */
	private void initPopupWindow(){
		//设置contentView
		view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
		pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi = (TextView)view.findViewById(R.id.tx_audi);
		tx_area = (TextView)view.findViewById(R.id.tx_area);
		// Both flags are false at creation, so both items start visible; every row click sets
		// their visibility again.
		if(mpopFlag) {
			tx_area.setVisibility(View.GONE);
		} 
		if(mpopAudiFlag) {
			tx_audi.setVisibility(View.GONE);
		}
		TextView tx_tendency_chart = (TextView)view.findViewById(R.id.tx_tendency_chart);
		TextView tx_month_tendency_chart = (TextView)view.findViewById(R.id.tx_month_tendency_chart);
		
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
	 * Zero-padded "yyyy-MM-dd", unlike the constructor's unpadded form.
	 */
	private String getTime(){
		SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd");
		String   date    =    sDateFormat.format(new java.util.Date());
		return date;
	}


	/**
	 * A 200 reply makes this screen leave: it always opens AreaActivity, with parsed data or
	 * without, and finishes this activity. An error code or a transport failure keeps it open.
	 */
	BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// A parse failure does not stop navigation: the else branch opens AreaActivity without
			// data.
			if(result.getResponseCode().equals("200")){
				BusinessData businessData = (BusinessData) GsonUtility
						.json2BeanObject(result.getData(),
								BusinessData.class);
				System.out.println(businessData + ":businessData");
				if (businessData != null) {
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
					// isChangeArea picks the codes confirmed in this screen's area popup over the
					// launch codes. Those codes may still hold the "9999" value of a leading row.
					if(isChangeArea){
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
					// After a brand confirm, isChangeAudi forwards the name set there instead of
					// the launch name.
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					if(mChangeCode != null) {
						intent.putExtra("brandPChangeCode", mChangeCode);
					} else {
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					}
					startActivity(intent);
				} else {
					// No parseable data: the activity's updTime, from the launch or the last
					// refresh, is sent instead.
					Intent intent = new Intent();
					intent.setClass(mContext, AreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					if(isChangeArea){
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
					if(isChangeAudi){
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					if(mChangeCode != null) {
						intent.putExtra("brandPChangeCode", mChangeCode);
					} else {
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					}
					startActivity(intent);
				}
				
				
			}else{
				//请求失败,根据CODE处理错误码
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
				return;
				
			}
			dismissProgressDialog();//销毁Dialog
			DotStockAreaActivity.this.finish();	
			
		}

		@Override
		public void responseFail() {
			// A transport failure leaves this activity open, as an error code does.
			System.out.println("失败================");
			dismissProgressDialog();//销毁Dialog
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
			
		}

	};

	/**
	 * Reply to the billing and delivery tabs. It mirrors volleyResponseContent but opens
	 * DeliveryDataAreaActivity and adds the isBigCustomersData extra. On 200 this screen also
	 * finishes, while error codes and transport failures keep it open.
	 */
	BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if(result.getResponseCode().equals("200")){
				DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility
						.json2BeanObject(result.getData(),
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
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", true);
					if(isChangeArea){
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", villageCode);
						intent.putExtra("areaChildCode", networkCode);
					} else {
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					if(mChangeCode != null) {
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
					if(isChangeArea){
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
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
					intent.putExtra("time", activitytime);
					if(isChangeAudi){
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					if(mChangeCode != null) {
						intent.putExtra("brandPChangeCode", mChangeCode);
					} else {
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					}
					startActivity(intent);
				}

			}else{
				//请求失败,根据CODE处理错误码
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
				return;

			}
			dismissProgressDialog();//销毁Dialog
			DotStockAreaActivity.this.finish();

		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();//销毁Dialog
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();

		}

	};

	/**
	 * Reply to the point-inventory refresh. Unlike the tab callbacks, it redraws this screen in
	 * place and never starts another activity.
	 */
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if(result.getResponseCode().equals("200")){
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				// Assigned before the null check, so an unparseable reply clears deliveryData and
				// blocks the distribution curve.
				deliveryData = businessData;
				if (businessData != null) {
					updTime = businessData.getUpdTime();
					// Empties the previous row list before the reference is replaced by the new
					// data's list.
					if (list != null) {
						list.clear();
					}
					deliveryData = businessData;
					list = businessData.getArray();
					// A new adapter is installed because MyAdapter reads the list field; this is
					// what makes the new rows appear.
					myAdapter = new MyAdapter(mContext);
					myAdapter.notifyDataSetChanged();
					stock_listview.setAdapter(myAdapter);
					invis.setVisibility(View.VISIBLE);
					tv_errMsg.setVisibility(View.GONE);
					tv_updTime.setText(updTime);
					tv_updTime.setVisibility(View.VISIBLE);
				} else {
					// When a 200 carries no usable data, the table is hidden and the error layout
					// is shown.
					invis.setVisibility(View.GONE);
					tv_errMsg.setVisibility(View.VISIBLE);
					tv_updTime.setVisibility(View.GONE);
					CommonUtils.dealResponseError(mContext, result);
				}
				// Every success path ends with the dialog dismissed and the swipe spinner stopped,
				// as does responseFail, so pull-to-refresh never stays spinning.
				dismissProgressDialog();//销毁Dialog
				mSwipeLayout.setRefreshing(false);
			}else{
				mSwipeLayout.setRefreshing(false);
				//请求失败,根据CODE处理错误码
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();//销毁Dialog
			mSwipeLayout.setRefreshing(false);
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();//销毁Dialog
			mSwipeLayout.setRefreshing(false);
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}

	};

    /**
     * Wires the static views and fills them from the launch values. It needs activitytime,
     * dataType and updTime to be non-null.
     */
    private void init() {
        RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.stock_back);
        back.setOnClickListener(this);
        RelativeLayout ib_stock_back = (RelativeLayout)findViewById(R.id.ib_stock_back);
        ib_stock_back.setOnClickListener(this);
        TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
        im_distribution_curve.setOnClickListener(this);

        tv_updTime = (TextView) findViewById(R.id.tv_updTime);

        TextView stock_new_stork = (TextView) findViewById(R.id.stock_new_stork);
        stock_new_stork.setText(res.getString(R.string.dot_stock));

        ImageView im_site = (ImageView)findViewById(R.id.im_site);
        im_site.setImageResource(R.drawable.site_icon);
        ImageView im_brand  = (ImageView)findViewById(R.id.im_brand);
        im_brand.setImageResource(R.drawable.brand_icon);
        tx_dot_area = (TextView) findViewById(R.id.tx_dot_area);

        stock_brand = (TextView) findViewById(R.id.stock_brand);
        dot_brand = (TextView)findViewById(R.id.dot_brand);
        dot_brand.setText(mBrandAudi);

        tv_time = (TextView)findViewById(R.id.tv_time);
        // The brand, area and date values are underlined to mark them as tappable.
        dot_brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dot_brand.getPaint().setAntiAlias(true);
        tx_dot_area.setText(area);
        tx_dot_area.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tx_dot_area.getPaint().setAntiAlias(true);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_time.getPaint().setAntiAlias(true);
        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
        tv_time = (TextView)findViewById(R.id.tv_time);
        split2s = activitytime.split("-");
        tv_time.setText(activitytime);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_time.getPaint().setAntiAlias(true);

        //更新时间显示
        if (! updTime.equals("")) {
            tv_updTime.setText(updTime);
        }else{
            tv_updTime.setVisibility(8);
        }

        // Pull-to-refresh calls onRefresh, which reruns refresh() with the current selection.
        mSwipeLayout = (SwipeRefreshLayout)findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The request type follows the launch mode: "2" in change mode, "1" otherwise.
        if (mIschangeFlag) {
            type = "2";
        }else{
            type = "1";
        }

        stock_listview = (ListView)findViewById(R.id.stock_listview);
        //进销存图按钮
        invis = (LinearLayout) findViewById(R.id.invis);
        // Without rows the adapter is not installed, because MyAdapter.getCount reads list.size().
        if (list == null) {
            invis.setVisibility(8);
            tv_errMsg.setVisibility(0);
        }else{
            myAdapter = new MyAdapter(this);
            stock_listview.setAdapter(myAdapter);
        }

        // The coefficient value and its line are hidden on this screen.
        TextView stock_value_of_inventory_coefficient = (TextView)findViewById(R.id.stock_value_of_inventory_coefficient);
        stock_value_of_inventory_coefficient.setVisibility(8);
        TextView stock_value_of_inventory_line = (TextView)findViewById(R.id.stock_value_of_inventory_line);
        stock_value_of_inventory_line.setVisibility(8);

        // The fragment key is the stored login name followed by the user name, each defaulting to
        // "-1", so with nothing stored the key is "-1-1".
        String key = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1");
        String name = (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
        key += name;
        ContentFragment content_fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        content_fragment.setArguments(bundle);
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.layout_business, content_fragment).commit();

        //生产开票数据开关
        tx_production = (TextView) findViewById(R.id.tx_production);
        tx_invoice = (TextView) findViewById(R.id.tx_invoice);

        // "0" selects the production toggle; any other value selects invoice.
        if (dataType.equals("0")){
            tx_production.setSelected(true);
            tx_invoice.setSelected(false);
        }else{
            tx_production.setSelected(false);
            tx_invoice.setSelected(true);
        }

        tx_production.setOnClickListener(this);
        tx_invoice.setOnClickListener(this);


        //监听按钮开关
        LinearLayout layout = (LinearLayout)findViewById(R.id.layout_change);
        LinearLayout layout_linkage = (LinearLayout)findViewById(R.id.layout_linkage);
        tv_billing_data = (TextView) findViewById(R.id.tv_billing_data);
        tv_delivery_data = (TextView) findViewById(R.id.tv_delivery_data);
        tv_cue_analysis = (TextView) findViewById(R.id.tv_cue_analysis);
        tv_new_orders = (TextView) findViewById(R.id.tv_new_orders);
        tv_dot_stock = (TextView) findViewById(R.id.tv_dot_stock);
        // The linkage bar shows only when the launcher passed isSwitch, with the dot-stock tab
        // highlighted as the current one.
        if (isSwitch) {
            layout_linkage.setVisibility(0);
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
     * 监听popwindow消失
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(pop != null&&pop.isShowing()){
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Every click re-parses activitytime, so splits and year_c, month_c and day_c match the
        // current date before any handler or later callback uses them.
        splits = activitytime.split("-");
        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);

        String date;
        Intent intent = new Intent();
        // The tab flags are cleared on every click so that a previous tab choice cannot redirect
        // this click's refresh.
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
                //是否有数据，是否是国产默认区
                if (deliveryData == null) {
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
                }else{
                    // flag is false for a "DPCA" or change-mode launch, and true otherwise.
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

                    // The brand name falls back from sub-brand to brand to the launch name.
                    if ( audiAbbreviation!=null) {
                        intent.putExtra("brandAudi", audiAbbreviation);
                    }else if( brandAbbreviation!=null){
                        intent.putExtra("brandAudi", brandAbbreviation);
                    }else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    intent.putExtra("flag", flag);
                    startActivity(intent);
                }
                break;
            // Each tab sets its flag and title and calls onRefresh. sentRefrushDataRequest then
            // sends that tab's request, and a 200 reply opens the tab's screen and finishes this
            // one.
            case R.id.tv_billing_data:
                isBillingData =true;
                isSwitch = true;
                title=res.getString(R.string.billing_data);
                onRefresh();

                break;
            case R.id.tv_delivery_data:
                isDeliveryData =true;
                isSwitch = true;
                title=res.getString(R.string.delivery_data);
                onRefresh();

                break;
            case R.id.tv_cue_analysis:
                isCueAnalysis = true;
                isSwitch = true;
                title=res.getString(R.string.cue_analysis);
                onRefresh();

                break;
            case R.id.tv_new_orders:
                isNewOrders = true;
                isSwitch = true;
                title=res.getString(R.string.new_orders);
                onRefresh();

                break;

            // sentRefrushDataRequest does not check isDotStock. It sends the point-inventory
            // request here because the other four flags are false.
            case R.id.tv_dot_stock:
                title=res.getString(R.string.dot_stock);
                isSwitch = true;
                isDotStock = true;
                onRefresh();

                break;

            // The row popup is closed before finishing so that its window is not left attached to
            // this activity.
            case R.id.stock_back:
                pop.dismiss();
                finish();
                break;
            // Returns to the default view: brand "DPCA", area "QG" and type "2", which also
            // switches the rows to brands. The stored activity history is then cleared.
            case R.id.ib_stock_back:
                type = "2";
                mBrandPChangeCode = "DPCA";
                stock_brand.setText(getResources().getString(R.string.brand));
                date = splits[0] + splits[1] + splits[2];
                sentRefrushDataRequest(CommonString.USER_ID,
                        CommonString.LG_PARAM,date, "QG", mBrandPChangeCode,type, dataType);
                area = res.getString(R.string.unified_national_price);
                tx_dot_area.setText(res.getString(R.string.unified_national_price));
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            case R.id.stock_time:
                pop.dismiss();
                // The first opening builds a new PopupWindows. After a date has been applied,
                // timePop is reused: the month offsets go back to zero, a new adapter is built
                // from activitytime, and the last picked day is re-selected. Otherwise another
                // PopupWindows is built.
                if(timePop == null){
                    new PopupWindows(this, v);
                }else if (ischang){
                    jumpMonth = 0;
                    jumpYear  = 0;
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
                System.out.println("选择时间");
                break;
            case R.id.stock_area:
                pop.dismiss();
                System.out.println("区域选择");
                // The area popup does not open while the brand is "DPCA".
                if (!mBrandPChangeCode.equals("DPCA")) {
                    showAreaPopupWindow(v);
                }
                break;

            case R.id.tx_production:
                // dataType and the toggle state are set before refresh(), so the point-inventory
                // request carries the new value. The tab flags were cleared at the top of onClick,
                // so the refresh stays on this screen.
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
                pop.dismiss();
                System.out.println("车系选择");
                showAudiPopupWindow(v);
                break;
            case R.id.tx_audi:
                System.out.println("按车系下钻");
                pop.dismiss();
                // Drill by brand. For "DPCA", the area list of the row's brand is fetched first
                // and the reply sends the drill-down with type "2". Otherwise the drill-down is
                // sent directly.
                mAudiFlag = true;
                showProgressDialog();
                date = splits[0] + splits[1] + splits[2];
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode,CommonString.LG_PARAM);
                    areaPCode = "";
                    // Keeps the name of the last brand-list entry whose code matches; brandAudi is
                    // unchanged when none matches.
                    for (int i=0;i<brandInfo.getBrandList().size();i++) {
                        if (brandInfo.getBrandList().get(i).getBrandCode().equals(brandChangeCode)) {
                            brandAudi = brandInfo.getBrandList().get(i).getBrandAbbreviation();
                        }
                    }

                }else{
                    // The row's own code is used when it survived the row click; otherwise the
                    // resolved areaCode is sent.
                    if ( areaChildCode!=null&& !areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID,
                                CommonString.LG_PARAM, date, areaChildCode, brandChangeCode, "2",dataType);
                    }else{
                        sentDataRequest(CommonString.USER_ID,
                                CommonString.LG_PARAM, date, areaCode, brandChangeCode, "2",dataType);
                    }
                }
                break;
            case R.id.tx_area:
                pop.dismiss();
                // Drill by area: it follows the same flow as tx_audi, with type "1".
                mAudiFlag = false;
                showProgressDialog();
                date = splits[0] + splits[1] + splits[2];
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                }else {
                    if (areaChildCode!=null&&!areaChildCode.equals("")){
                        sentDataRequest(CommonString.USER_ID,
                                CommonString.LG_PARAM, date, areaChildCode, brandChangeCode, "1",dataType);
                    }else{
                        sentDataRequest(CommonString.USER_ID,
                                CommonString.LG_PARAM, date, areaCode, brandChangeCode, "1",dataType);
                    }
                }
                System.out.println("按区域下钻");
                break;
            // Monthly trend, type "4". sendMonthTendencyChartdata shows the dialog itself.
            case R.id.tx_month_tendency_chart:
                pop.dismiss();
                System.out.println("趋势图");
                date = splits[0] + splits[1] + splits[2];
                if ( areaChildCode!=null&&!areaChildCode.equals("")) {
                    sendMonthTendencyChartdata(CommonString.USER_ID,
                            CommonString.LG_PARAM, date, areaChildCode, brandChangeCode, "4", dataType);
                }else{
                    sendMonthTendencyChartdata(CommonString.USER_ID,
                            CommonString.LG_PARAM, date, areaCode, brandChangeCode, "4", dataType);
                }
                break;
            // Daily trend, type "3", with the same area preference as the drill-downs.
            case R.id.tx_tendency_chart:
                pop.dismiss();
                showProgressDialog();
                date = splits[0] + splits[1] + splits[2];
                if (areaChildCode==null||areaChildCode.equals("")) {
                    sendTendencyChartdata(CommonString.USER_ID,
                            CommonString.LG_PARAM, date, areaCode, brandChangeCode, "3", dataType);
                }else{
                    sendTendencyChartdata(CommonString.USER_ID,
                            CommonString.LG_PARAM, date, areaChildCode, brandChangeCode, "3", dataType);
                }
                System.out.println("趋势图");
                break;
        }
    }

    /**
     * 选择趋势图接口
     */
    private void sendTendencyChartdata(String user_id,
                                       LgParamBean lgParam,
                                       String date, String area, String brand, String type, String dataType) {
        // Builds the point-inventory query with the chart type; the reply opens TendencyChart.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", user_id);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        params.put("dataType", dataType);
        SentRequest sentRequest = new SentRequest(
                volleyBillingChartdataResponseContent,
                "https://service.example/app/business/getPointInventory", params);
        sentRequest.send();
    }

	// Shows the brand / sub-brand picker and re-requests the stock data on confirm
	private void showAudiPopupWindow(View view) {
		View audiView = null;
		// The selection indices restart at 0 on each opening and are recomputed from the stored
		// codes below.
		audinum = 0;
		audiIndex = 0;
		// Two synthesized entries: the left column's first row, labelled with the R.string.DPCA
		// text, and the right column's "all" row. Both have the code "".
		BrandInfo brandInfox = new BrandInfo();
		BrandInfo.Brand brand = brandInfox.new Brand();
		BrandInfo.Brand.BrandChild brandChild = brand.new BrandChild();
		brandChild.setBrandAbbreviation(res.getString(R.string.DPCA));
		brandChild.setBrandCode("");

		final BrandInfo.Brand.BrandChild brandChildx = brand.new BrandChild();
		brandChildx.setBrandAbbreviation(res.getString(R.string.all_complete));
		brandChildx.setBrandCode("");

		// brandList is initialized at declaration, so the first branch runs. Each opening rebuilds
		// it as that first row plus the children of the first brand-list entry.
		if (brandList != null) {
			brandList.clear();
			brandList.add(brandChild);
			brandList.addAll(this.brandInfo.getBrandList().get(0).getBrandChild());
		} else {
			brandList.add(brandChild);
			brandList.addAll(this.brandInfo.getBrandList().get(0).getBrandChild());
		}
		if (childBrandlist != null) {
			childBrandlist.clear();
			childBrandlist.add(0, brandChildx);
		} else {
			childBrandlist.add(0, brandChildx);
		}
		audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
		audiPop = new PopupWindow(audiView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		audiPop.setFocusable(true);
		audiPop.setOutsideTouchable(true);
		// The popup fills the screen and is focusable, so it takes key and touch input until
		// cancel, confirm or a background tap closes it.
		audiPop.showAtLocation(view, Gravity.CENTER, 0, 0);
		final ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
		lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);
		// Three preselection paths. With no brand picked here yet, the launch codes decide: for
		// "DPCA" the left row is found by mBrandCode, otherwise by mBrandPChangeCode. Once
		// audiCode is set, the last branch uses mBrandPChangeCode and audiSCode.
		if (audiCode == null && mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
			if (mBrandPChangeCode.equals("DPCA")) {
				for (int j = 0; j < brandList.size(); j++) {
					if (brandList.get(j).getBrandCode().equals(mBrandCode)) {
						audiIndex = j;
						// This loop clears and refills childBrandlist on every pass. The right
						// column therefore ends with the children of the last brand-list entry,
						// outside change mode and when mBrandCode is not "DPCA". audinum keeps the
						// last position where mAudiSCode matched during these passes.
						for (int k = 0; k < this.brandInfo.getBrandList().size(); k++) {
							if (childBrandlist != null) {
								childBrandlist.clear();
								childBrandlist.add(brandChildx);
								if (!mIschangeFlag) {
									if (!mBrandCode.equals("DPCA")) {
										childBrandlist.addAll(this.brandInfo.getBrandList().get(k).getBrandChild());
									}
									if (mAudiSCode != null && !mAudiSCode.equals("")) {
										for (int i2 = 0; i2 < childBrandlist.size(); i2++) {
											if (mAudiSCode.equals(childBrandlist.get(i2).getBrandCode())) {
												audinum = i2;
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				for (int j = 0; j < this.brandInfo.getBrandList().size(); j++) {
					if (mBrandPChangeCode.equals(this.brandInfo.getBrandList().get(j).getBrandCode())) {
						audiIndex = j;
						if (childBrandlist != null) {
							childBrandlist.clear();
							childBrandlist.add(brandChildx);
							if (!mIschangeFlag) {
								if (!mBrandPChangeCode.equals("DPCA")) {
									childBrandlist.addAll(this.brandInfo.getBrandList().get(j).getBrandChild());
								}
								// A sub-brand picked here wins; otherwise mBrandCode marks the
								// launch sub-brand. The last matching row is kept.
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
		} else if (audiCode != null) {
			for (int j = 0; j < this.brandInfo.getBrandList().size(); j++) {
				if (mBrandPChangeCode.equals(this.brandInfo.getBrandList().get(j).getBrandCode())) {
					audiIndex = j;
					if (childBrandlist != null) {
						childBrandlist.clear();
						childBrandlist.add(brandChildx);
						if (!mIschangeFlag) {
							if (!mBrandPChangeCode.equals("DPCA")) {
								childBrandlist.addAll(this.brandInfo.getBrandList().get(j).getBrandChild());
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
		// The adapters are created after the lists are final, so the preselected rows audinum and
		// audiIndex are drawn in red.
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
		// 品牌系列选择事件
		lv_brand.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a brand on the left drops any sub-brand choice, so a confirm straight
				// afterwards sends the brand itself.
				audiSCode = "";
				audiAbbreviation = null;
				// Row 0 maps to the first brand-list entry and leaves only the "all" row on the
				// right.
				if (position == 0 ){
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
					// Sub-brands are listed only outside change mode. In change mode the right
					// column keeps whatever it held.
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
		// 品牌选择事件
		if (!mIschangeFlag) {
			lv_audi.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					audiAbbreviation = null;

					// The "all" row makes the sub-brand code the brand itself: audiCode, or
					// mBrandPChangeCode when no brand was picked here. The confirm then takes its
					// sub-brand branch.
					if (position == 0) {
						audiSCode = "";
						if (audiCode == null) {
							audiSCode = mBrandPChangeCode;
							for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
								if (audiSCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
									audiAbbreviation = brandInfo.getBrandList().get(j).getBrandAbbreviation();
								}
							}
						} else {
							audiSCode = audiCode;
							//=======更换车型成功后更改页面左上角中间车型=======
							audiAbbreviation = brandAbbreviation;
						}
						lv_brandAreaAdapter.setSelectPosition(position);
						lv_brandAreaAdapter.notifyDataSetChanged();
					} else {
						// Positions index childBrandlist directly, because the adapter's item id
						// is the position.
						audiSCode = childBrandlist.get(position).getBrandCode();
						audiAbbreviation = childBrandlist.get(position).getBrandAbbreviation();
						lv_brandAreaAdapter.setSelectPosition(position);
						lv_brandAreaAdapter.notifyDataSetChanged();
					}
				}

			});
		}
		// 确定事项
		audi_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// audiSCode is "" only when a brand was clicked on the left and nothing on the
				// right. In that case, a brand that differs from mBrandPChangeCode and is not
				// "DPCA" is stored, and sendArea runs with reFrush true, so the refresh waits for
				// the new area list. For example, picking left brand X while the current brand is
				// Y sends sendArea(X); if X equals Y, nothing is sent.
				if (audiSCode != null && audiSCode.equals("")) {
					if (audiCode != null) {
						if (!audiCode.equals(mBrandPChangeCode)) {
							if (!audiCode.equals("DPCA")) {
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
						}
					}
				} else if (audiCode == null || !audiCode.equals("DPCA")) {
					showProgressDialog();
					if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
						reFrush = true;
						mBrandPChangeCode = audiCode;
						sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
					} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
						if (changeAreaCode != null) {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaChildCode, audiSCode, type, dataType);
						}
					} else {
						if (changeAreaCode != null) {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, audiSCode, type, dataType);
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
				// "DPCA" resets to the national default: type "2", area "QG" and the national
				// label.
				if (audiCode != null) {
					if (audiCode.equals("DPCA")) {
						showProgressDialog();
						type = "2";
						mBrandPChangeCode = audiCode;
						stock_brand.setText(getResources().getString(R.string.brand));
						sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],"QG", mBrandPChangeCode, type, dataType);
						area = res.getString(R.string.unified_national_price);
						tx_dot_area.setText(res.getString(R.string.unified_national_price));
						if (audiAbbreviation != null) {
							brandB = audiAbbreviation;
							dot_brand.setText(audiAbbreviation);
						} else {
							brandB = brandAbbreviation;
							dot_brand.setText(brandAbbreviation);
						}
					}
				}
				// Set on every confirm, even when no request was sent, so later refreshes and
				// launches use this screen's brand fields.
				isChangeAudi = true;
				audiPop.dismiss();
			}
		});
		// 取消事项
		audi_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cancel keeps audiCode and audiSCode, which the next opening uses for
				// preselection.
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


	private void showAreaPopupWindow(View view) {

		// The indices restart at 0. The blocks below recompute them from the launch codes and then
		// from this screen's picks.
		index = 0;
		num = 0;
		amount = 0;
		networkNum = 0;

		// Assumes the first area-list entry exists; its children become the region rows.
		ArrayList<AreaList.AreaChild> srcList = areaInfo.getAreaList().get(0).getAreaChild();
		AreaInfoBean afb = new AreaInfoBean();
		AreaList areali = afb.new AreaList();
		AreaList.AreaChild areac = areali.new AreaChild();
		// The leading rows carry the "9999" code, which the confirm handler treats as "nothing
		// more specific chosen" and resolves to the column above.
		areac.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		areac.setAreaCode("9999");
		AreaList.AreaChild areaf = areali.new AreaChild();
		areaf.setAreaAbbreviation(res.getString(R.string.all_complete));
		areaf.setAreaCode("9999");

		if (regionList != null) {
			regionList.clear();
			regionList.add(0, areac);
			regionList.addAll(srcList);
		} else {
			regionList.add(0, areac);
			regionList.addAll(srcList);
		}
		if (villagearrayList != null) {
			villagearrayList.clear();
			villagearrayList.add(0, areaf);
		} else {
			villagearrayList.add(0, areaf);
		}
		if (lvNetworkarrayList != null) {
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, areaf);

		} else {
			lvNetworkarrayList.add(0, areaf);
		}

		View viewA = getLayoutInflater().inflate(R.layout.area_popupwindow, null);
		// The popup fills the screen and is focusable, so only confirm, cancel or a background tap
		// leave it.
		areaPop = new PopupWindow(viewA, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);
		areaPop.showAtLocation(view, Gravity.CENTER, 0, 0);// Show
															// popupwindow,set
															// windows
															// relative to
															// parent controls
															// and the
															// position of the
															// popupwindow

		lvRegion = (ListView) viewA.findViewById(R.id.region);
		lvVillage = (ListView) viewA.findViewById(R.id.village);
		lvNetwork = (ListView) viewA.findViewById(R.id.network);
		TextView tx_sure = (TextView) viewA.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) viewA.findViewById(R.id.tx_cancel);


		lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
		// The launch codes drive the preselection only while nothing has been picked here. If
		// mAreaPCode is "QG", mAreaCode is looked up as a region and mAreaChildCode as its
		// village. Otherwise mAreaPCode is the region and mAreaCode the village. Network rows are
		// filled only in change mode.
		if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("") && villageCode.equals("")) {
			if (mAreaPCode.equals("QG")) {
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, areaf);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaChildCode != null
												&& mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											if (mIschangeFlag) {
												for (int p = 0; p < areaInfo.getAreaList().size(); p++) {
													if (mAreaChildCode.equals(areaInfo.getAreaList().get(p).getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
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
					if (mAreaPCode.equals(regionList.get(i).getAreaCode())) {
						index = i;

						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {

								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, areaf);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());

									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											if (mIschangeFlag) {
												for (int p = 0; p < areaInfo.getAreaList().size(); p++) {
													if (mAreaCode.equals(areaInfo.getAreaList().get(p).getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														}
													}
													// networkNum prefers a network picked here and falls
													// back to mAreaChildCode.
													for (int l = 0; l < lvNetworkarrayList.size(); l++) {
														if (networkCode != null && !networkCode.equals("")) {
															if (networkCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
																networkNum = l;
															}
														} else {
															if (mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
																networkNum = l;
															}
														}

													}
												}
											}
										}
										if (villageCode != null && !villageCode.equals("") && villageCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			System.out.println(mAreaCode + ":mAreaCode");
			for (int i = 0; i < regionList.size(); i++) {
				if (mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())) {
					index = i;

					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {

							if (villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, areaf);
								villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());

								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaChildCode != null
											&& mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
										num = k;
										if (mIschangeFlag) {
											for (int p = 0; p < areaInfo.getAreaList().size(); p++) {
												if (mAreaCode.equals(areaInfo.getAreaList().get(p).getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, areaf);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														for (int m = 0; m < lvNetworkarrayList.size(); m++) {
															if (mAreaChildCode.equals(lvNetworkarrayList.get(m).getAreaCode())) {
																amount = m;
															}
														}

													} else {
														lvNetworkarrayList.add(0, areaf);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
													}
												}
												for (int l = 0; l < lvNetworkarrayList.size(); l++) {
													if (networkCode != null && !networkCode.equals("")) {
														if (networkCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
															networkNum = l;
														}
													} else {
														if (mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
															networkNum = l;
														}
													}


												}
											}
										}
									}
									if (villageCode != null && !villageCode.equals("") && villageCode.equals(villagearrayList.get(k).getAreaCode())) {

										num = k;
									}
								}
							}
						}
					}
				} else {
					if (mAreaCode != null && mAreaPCode != null && mAreaPCode.equals(regionList.get(i).getAreaCode())) {

						index = i;

						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {

								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, areaf);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());

									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											if (mIschangeFlag) {
												for (int p = 0; p < areaInfo.getAreaList().size(); p++) {
													if (mAreaCode.equals(areaInfo.getAreaList().get(p).getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														}
													}
													for (int l = 0; l < lvNetworkarrayList.size(); l++) {
														if (networkCode != null && !networkCode.equals("")) {
															if (networkCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
																networkNum = l;
															}
														} else {
															if (mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
																networkNum = l;
															}
														}

													}
												}
											}
										}
										if (villageCode != null && !villageCode.equals("") && villageCode.equals(villagearrayList.get(k).getAreaCode())) {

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


		// A region picked here overrides the launch-based index and village list, and a village
		// picked here sets num. A "9999" region only matches row 0.
		if (!regionCode.equals("")) {
			for (int i = 0; i < regionList.size(); i++) {
				if (regionCode.equals(regionList.get(i).getAreaCode())) {
					System.out.println(regionList.size() + ":areaInfo.getAreaList().size()");

					index = i;
					System.out.println(i + ":i");
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						System.out.println(areaInfo.getAreaList().get(j).getAreaCode() + ":arealist.getAreaCode()");
						if (regionCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(areaInfo.getAreaList().get(j).getAreaChild() + ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, areaf);

								villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());

								if (!villageCode.equals("")) {
									for (int k = 0; k < villagearrayList.size(); k++) {
										System.out.println(villageCode + ":villageCode");
										System.out.println(villagearrayList.get(k).getAreaCode() + ":areaInfo.getAreaList().get(j).getAreaCode())");
										if (villageCode.equals(villagearrayList.get(k).getAreaCode())) {
											System.out.println(k + ":j");
											System.out.println(villagearrayList.get(k).getAreaCode() + ":areaInfo.getAreaList().get(j).getAreaCode())");
											num = k;

											if (mIschangeFlag) {
												for (int p = 0; p < areaInfo.getAreaList().size(); p++) {
													if (villageCode.equals(areaInfo.getAreaList().get(p).getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaf);
															lvNetworkarrayList.addAll(areaInfo.getAreaList().get(p).getAreaChild());
														}

														for (int l = 0; l < lvNetworkarrayList.size(); l++) {
															if (networkCode != null && networkCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
																networkNum = l;
															}
														}
													}
												}
											}
										}
									}
								}
							} else {
								System.out.println(areaInfo.getAreaList().get(j).getAreaChild() + ":arealist.getAreaChild()2222222");

								villagearrayList.add(0, areaf);
								villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
							}
						}
					}
				}
			}
		}

		// The selections are set before the adapters draw, so the chosen rows appear in red.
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A region click invalidates the lower picks: village and network become "9999"
				// with empty names, so the confirm falls back to the region.
				villageArea = "";
				networkArea = "";
				villageCode = "9999";
				networkCode = "9999";

				// Row 0 is the national row. Both lower columns shrink to their "all" row, and the
				// region becomes "9999".
				if (position == 0) {
					if (villagearrayList != null) {
						villagearrayList.clear();
						villagearrayList.add(areaf);
						lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();

					}

					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, areaf);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();

					}

					regionCode = "9999";
					regionArea = "全国";
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				} else {
					// getItemId returns the position, so this reads regionList at the clicked row.
					region = regionList.get((int) parent.getAdapter().getItemId(position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
					System.out.println(regionCode + ":regionCode");

					for (AreaInfoBean.AreaList areaList : areaInfo.getAreaList()) {
						System.out.println(areaList.getAreaCode() + ":arealist.getAreaCode()");
						if (regionCode.equals(areaList.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(areaList.getAreaChild() + ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, areaf);
								villagearrayList.addAll(areaList.getAreaChild());
							} else {
								System.out.println(areaList.getAreaChild() + ":arealist.getAreaChild()2222222");
								villagearrayList.add(0, areaf);
								villagearrayList.addAll(areaList.getAreaChild());
							}
						}
					}
					System.out.println(villagearrayList + ":villagearrayList");

					lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
					lvVillage.setAdapter(lvVillageAreaAdapter);
					lvVillageAreaAdapter.notifyDataSetChanged();

					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, areaf);
					} else {
						lvNetworkarrayList.add(0, areaf);
					}

					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();

					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();

				}

			}
		});
		lvVillage.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				networkArea = "";
				networkCode = "9999";

				// Village "all" row. With no region picked here, the region comes from the launch
				// codes so that the confirm has a concrete code. The village name copies the
				// region name for the label.
				if (position == 0) {
					if ("".equals(regionCode)) {
						if (mAreaPCode.equals("QG")) {
							regionCode = mAreaCode;
						} else {
							regionCode = mAreaPCode;
						}
						for (AreaInfoBean.AreaList areaList : areaInfo.getAreaList()) {
							if (regionCode.equals(areaList.getAreaCode())) {
								regionArea = areaList.getAreaAbbreviation();
							}
						}
					}
					num = position;
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, areaf);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}


					villageCode = "9999";
					villageArea = regionArea;
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {
					village = villagearrayList.get((int) parent.getAdapter().getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();

					// The network column is filled only in change mode; otherwise it keeps just
					// the "all" row.
					if (mIschangeFlag) {
						for (AreaInfoBean.AreaList areaList : areaInfo.getAreaList()) {
							if (villageCode.equals(areaList.getAreaCode())) {
								if (lvNetworkarrayList != null) {
									lvNetworkarrayList.clear();
									lvNetworkarrayList.add(0, areaf);
									lvNetworkarrayList.addAll(areaList.getAreaChild());
								} else {
									lvNetworkarrayList.add(0, areaf);
									lvNetworkarrayList.addAll(areaList.getAreaChild());
								}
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

		// Network clicks are handled only in change mode.
		if (mIschangeFlag) {
			lvNetwork.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// "All" row: with a village picked, networkCode becomes that village's code;
					// with none, the village is taken from mAreaCode.
					if (position == 0) {
						if ("".equals(villageCode)) {
							villageCode = mAreaCode;
							for (AreaInfoBean.AreaList areaList : areaInfo.getAreaList()) {
								if (villageCode.equals(areaList.getAreaCode())) {
									villageArea = areaList.getAreaAbbreviation();
								}
							}
						} else {
							networkCode = villageCode;
							for (AreaInfoBean.AreaList areaList : areaInfo.getAreaList()) {
								if (villageCode.equals(areaList.getAreaCode())) {
									networkArea = areaList.getAreaAbbreviation();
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

		tx_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();
				areaPop.dismiss();

				// Resolves the most specific concrete code. Trace: region R is clicked, then
				// village row 0. The region click set networkCode to "9999" and the village row
				// set villageCode to "9999", so the else branch reaches regionCode and R is sent.
				// With all three still "" because nothing was clicked, changeAreaCode becomes ""
				// and nothing is sent.
				if (networkCode.equals("")) {
					if (villageCode.equals("")) {
						if (regionCode.equals("9999")) {
							changeAreaCode = "QG";
						} else {
							changeAreaCode = regionCode;
						}
					} else if (villageCode.equals("9999")) {
						if (regionCode.equals("9999")) {
							changeAreaCode = "QG";
						} else {
							changeAreaCode = regionCode;
						}
					} else {
						changeAreaCode = villageCode;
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
				if (changeAreaCode.equals("")) {
					dismissProgressDialog();
				}
				if (!changeAreaCode.equals("")) {
					// The label takes the most specific non-empty name, falling back to the first
					// area-list entry's name.
					if (networkArea.equals("")) {
						if (villageArea.equals("")) {
							if (regionArea.equals("")) {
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
					isChangeArea = true;
					// Brand for the request: with mBrandCode set, a sub-brand wins, then audiCode,
					// then mBrandCode. Without mBrandCode, a sub-brand wins over
					// mBrandPChangeCode.
					if (mBrandCode != null) {
						showProgressDialog();
						if (audiCode != null) {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]
										+ splits[2], changeAreaCode, audiCode,
										type,dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]
										+ splits[2], changeAreaCode, audiSCode,
										type,dataType);
							}
						} else {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]
										+ splits[2], changeAreaCode, mBrandCode,
										type,dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]
										+ splits[2], changeAreaCode, audiSCode,
										type,dataType);
							}
						}
					} else {
						showProgressDialog();
						if (audiSCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]
									+ splits[2], changeAreaCode, mBrandPChangeCode,
									type,dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1]
									+ splits[2], changeAreaCode, audiSCode,
									type,dataType);
						}
					}
				}
			}
		});
		// Cancel keeps the codes picked so far, and the next opening preselects from them.
		tx_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();

			}
		});
		viewA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});
	}
	
	/**
	 * Monthly trend request; its reply opens TendencyChart with isMonth.
	 */
	private void sendMonthTendencyChartdata(String usrId,LgParamBean lgParamBean,String date,String area,String brand,String type,String dataType){
		Map<String,String> params=new HashMap<String, String>();
		params.put("userId", usrId);
		params.put("lgParam",lgParamBean.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type", type);
		params.put("dataType", dataType);
		SentRequest sentRequest =new SentRequest(volleyChartdataResponseContent, "https://server.example/app/business/getPointInventory", params);
		showProgressDialog();
		sentRequest.send();
	}
		
		/**
		 * SwipeRefreshLayout refresh运行的接口
		 */
		@Override
		public void onRefresh() {
			refresh();
		}
		// 刷新月份数据
		private void refresh() {
			// Re-sends the current query. "DPCA" always sends "QG" with type "2". Otherwise the
			// area is changeAreaCode when isChangeArea is set, else mAreaChildCode or mAreaCode
			// depending on the branch. The brand is a non-empty audiSCode after a brand confirm,
			// else mBrandPChangeCode; however, under mBrandCode the branches without isChangeAudi
			// send mBrandCode. For example, with mBrandCode set, no child area and no picks made
			// here, mAreaCode is sent with mBrandCode.
			showProgressDialog();
			splits = activitytime.split("-");
			if (mBrandCode != null) {
				if(mBrandPChangeCode.equals("DPCA")){
					sentRefrushDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode,
							"2", dataType);
				} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					if (isChangeArea) {
						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, audiSCode, type, dataType);
							}
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandCode, type, dataType);
						}
					} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
						// When the launch area is "QG", mAreaCode is sent instead of the child
						// code.
						if (mAreaCode != null && mAreaCode.equals("QG")) {
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									if(isChangeArea){
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,
												splits[0] + splits[1] + splits[2],
												changeAreaCode, mBrandPChangeCode, type, dataType);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,
												splits[0] + splits[1] + splits[2],
												mAreaCode, mBrandPChangeCode, type, dataType);
									}
								} else if(isChangeArea){
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, audiSCode, type, dataType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaCode, audiSCode, type, dataType);
								}
							} else if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaChildCode, mBrandCode, type, dataType);
							}
						} else if (isChangeAudi) {
							if (audiSCode.equals("")) {
								if(isChangeArea){
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, mBrandPChangeCode, type, dataType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaChildCode, mBrandPChangeCode, type, dataType);
								}
							} else if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, audiSCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaChildCode, audiSCode, type, dataType);
							}
						} else if(isChangeArea){
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaChildCode, mBrandCode, type, dataType);
						}
					} else if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type, dataType);
							}
						} else if(isChangeArea){
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, audiSCode, type, dataType);
						}
					} else if(isChangeArea){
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
				} else if (isChangeAudi) {
					if (audiSCode.equals("")) {
						if(isChangeArea){
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandPChangeCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, mBrandPChangeCode, type, dataType);
						}
					} else if(isChangeArea){
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								changeAreaCode, audiSCode, type, dataType);
					} else {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								mAreaCode, audiSCode, type, dataType);
					}
				} else if(isChangeArea){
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
			} else if(mBrandPChangeCode.equals("DPCA")){
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode,
						"2", dataType);
			} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
				if (mAreaCode != null && mAreaCode.equals("QG")) {
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type, dataType);
							}
						} else if(isChangeArea){
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, audiSCode, type, dataType);
						}
					} else if(isChangeArea){
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								changeAreaCode, mBrandPChangeCode, type, dataType);
					} else {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								mAreaCode, mBrandPChangeCode, type, dataType);
					}
				} else if(isChangeArea){
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandPChangeCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode, type, dataType);
						}
					} else {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								changeAreaCode, mBrandPChangeCode, type, dataType);
					}
				} else if (isChangeAudi) {
					if (audiSCode.equals("")) {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								mAreaChildCode, mBrandPChangeCode, type, dataType);
					} else {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								mAreaChildCode, audiSCode, type, dataType);
					}
				} else {
					sentRefrushDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2],
							mAreaChildCode, mBrandPChangeCode, type, dataType);
				}
			} else if (isChangeAudi) {
				if (audiSCode.equals("")) {
					if(isChangeArea){
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								changeAreaCode, mBrandPChangeCode, type, dataType);
					} else {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								mAreaCode, mBrandPChangeCode, type, dataType);
					}
				} else if(isChangeArea){
					sentRefrushDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2],
							changeAreaCode, audiSCode, type, dataType);
				} else {
					sentRefrushDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2],
							mAreaCode, audiSCode, type, dataType);
				}
			} else if(isChangeArea){
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2],
						changeAreaCode, mBrandPChangeCode, type, dataType);
			} else {
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2],
						mAreaCode, mBrandPChangeCode, type, dataType);
			}
		}
		
	/**
	 * Asks for the area list of the given brand code. The reply is handled by
	 * volleyAreaResponseContent, and the branch it takes depends on reFrush when the reply
	 * arrives.
	 */
	private void sendArea(String usrId,String areaType,LgParamBean lgParamBean) {
		Map<String,String> params=new HashMap<String, String>();
		params.put("userId",usrId);
		params.put("brand",areaType);
		params.put("lgParam",lgParamBean.getLgParam());
		SentRequest sentRequest =new SentRequest(volleyAreaResponseContent, "https://server.example/app/business/getAreaList", params);
		sentRequest.send();
	}
	
	/**
	 * Drill-down request from the row popup; its reply opens the village screen.
	 */
	private void sentDataRequest(String user, LgParamBean lgParam, String date, String area, String brand, String type, String dataType){
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", user);
		params.put("lgParam", lgParam.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type", type);
		params.put("dataType", dataType);
		SentRequest sentRequest =new SentRequest(volleyBillingAudiDataResponseContent,"https://server.example/app/business/getPointInventory",params);
		sentRequest.send();
	}
	
	/**
	 * Adds the next month's grid after the current one, animates to it and removes the old grid at
	 * index 0, so the flipper holds a single grid. The gesture listener passes 0 as gvFlag.
	 */
	private void enterNextMonth(int gvFlag) {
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

	/**
	 * Mirror of enterNextMonth that steps one month back with the right-hand animations.
	 */
	private void enterPrevMonth(int gvFlag) {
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
	 * 移动到下一月后，将当前月显示在头标题中
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		// The header reads year + "年" + month + "月" with a trailing tab, using the adapter's shown
		// year and month.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear())
				.append("年")
				.append(calV.getShowMonth())
				.append("月")
				.append("\t");
		view.setText(textDate);
		
	}

	/**
	 * 创建日历的gridView，并设置点击每一天时的处理
	 */
	private void addGridView() {
		// Creates a fresh seven-column grid and stores it in gridView; callers set its adapter.
		// Touches go to gestureDetector, so horizontal flings change the month.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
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
		gridView.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除gridView选中时的黄色背景
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();

				// Clicks count only when position + 7 is at least the adapter's start position and
				// position is at most its end position minus 7.
				if (startPosition <= position + 7 && position <= endPosition - 7) {

					// The clicked item's date text is split at the first "." and the part before
					// it is taken as the day.
					String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear(); // 这一天的年
					String scheduleMonth = calV.getShowMonth(); // 这一天的月
					// Pads month and day to two digits: a shown month "3" and day "7" give the
					// year followed by "-03-07".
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
					Toast.makeText(DotStockAreaActivity.this,
							scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
					// The picked cell is highlighted and remembered in mSelectNum for the next
					// reopening.
					isChangeSelect = true;
					if (isChangeSelect) {
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged();
						isChangeSelect = false;
					}
					mSelectNum = position;
					ColorDrawable cd = new ColorDrawable(Color.rgb(23, 126, 214));
				}
			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * Sends the refresh for the current tab. The billing and delivery tabs send
	 * CommonString.ISBIGCUSTOMERSDATA as dataType, the default point-inventory request sends the
	 * argument, and the new-orders and cue-analysis tabs send no dataType. After sending, type "2"
	 * sets mIschangeFlag and "1" clears it, so later rows are labelled by brand or by area; other
	 * values leave it unchanged.
	 */
	private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand, String type,
			String dataType) {
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type", type);
		SentRequest sentRequest;
		if (isNewOrders) {
			url = "https://server.example/app/business/getOrderQuery";
			sentRequest =new SentRequest(volleyResponseContent,url,params);
		} else if (isCueAnalysis) {
			url = "https://server.example/app/business/getCule";
			sentRequest =new SentRequest(volleyResponseContent,url,params);
		} else if (isBillingData) {
			params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
			url = "https://server.example/app/business/getInvoice";
			sentRequest =new SentRequest(volleyDeliveryDataResponseContent,url,params);
		} else if (isDeliveryData) {
			params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
			url = "https://server.example/app/business/getDelivery";
			sentRequest =new SentRequest(volleyDeliveryDataResponseContent,url,params);
		} else {
			params.put("dataType", dataType);
			sentRequest =new SentRequest(volleyBillingDataResponseContent,"https://server.example/app/business/getPointInventory",params);
		}
		sentRequest.send();
		if (type.equals("2")) {
			mIschangeFlag = true;
		} else if (type.equals("1")) {
			mIschangeFlag = false;
		}
	}

	/**
	 * Leaving the screen resets the drill choice, so an area-list reply handled after a pause
	 * drills by area (type "1").
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mAudiFlag) {
			mAudiFlag = false;
		}
	}

	// SimpleDateFormat函数语法：G 年代标志符 y 年 M 月 d 日 h 时 在上午或下午 (1~12) H 时 在一天中 (0~23) m 分 s 秒 S
	// 毫秒 E 星期 D 一年中的第几天 F 一月中第几个星期几 w 一年中第几个星期 W 一月中第几个星期 a 上午 / 下午 标记符
	// k 时 在一天中 (1~24) K 时 在上午或下午 (0~11) z 时区
	private String getTimeNow() {

		// Time of day as "HH:mm:ss"; onCreate parses its hour part.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		String date = sDateFormat.format(new Date());
		return date;

	}

    /**
     * 弹出效果
     */
    public class PopupWindows extends PopupWindow {

        /**
         * Builds the calendar popup. The new instance is the window shown now, while timePop wraps
         * the same inflated view and is kept for reuse after a date is applied; every close path
         * dismisses both. The offsets restart at zero, so the grid opens on the month of
         * activitytime.
         */
        public PopupWindows(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.popupwindow_calendar11,
                    null);
            timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            jumpMonth = 0;
            jumpYear = 0;
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            // Starts the flipper empty, so it holds only this first grid.
            flipper.removeAllViews();

            calV = new CalendarAdapter(mContext, getResources(), jumpMonth,
                    jumpYear, year_c, month_c, day_c);
            addGridView();
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);
            addTextToTopTextView(currentMonth);
            TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
            // The today button's label is today's unpadded day number.
            popupwindow_calendar_today.setText(day);

            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();
            // Any touch on the popup root that no child consumes closes both windows.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);
            // The enter button only closes the popup; the picked date is applied by the other
            // button's handler below.
            popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                }
            });
            // Applies the picked day. selectTime joined without dashes becomes time, so "Y-03-07"
            // becomes "Y0307", and activitytime takes the dashed form. The request then follows
            // the same rules as refresh, but for the new date.
            popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                    // 确定的事件
                    if (selectTime != null) {
                        String[] timeStr = selectTime.split("-");
                        time = timeStr[0] + timeStr[1] + timeStr[2];
                        dismiss();
                        activitytime = selectTime;
                        showProgressDialog();
                        // Same branch order as refresh: mBrandCode presence, then a launch child
                        // area, then "DPCA", then the "QG" launch area, with isChangeArea and
                        // isChangeAudi choosing between picked and launch codes.
                        if (mBrandCode != null) {
                            if (mAreaChildCode != null && !mAreaChildCode.equals("")) {// 选择的为二级区域
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", "DPCA", "2", dataType);
                                } else {
                                    if (mAreaCode != null && mAreaCode.equals("QG")) {// 选择的为所有区域的品牌
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                if (isChangeArea) {// 默认品牌时，选择了除品牌组以外的其他八个品牌，如：DVW，FORD等
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                                }
                                            } else {// 选择的为品牌组，并且更换地区，那么audiSCode也要进行请求
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, dataType);
                                                }
                                            }
                                        } else {
                                            if (isChangeArea) {// 默认品牌时，选择了除品牌组以外的其他八个品牌，并且选择了区域，如：DVW，FORD等
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, dataType);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode, type, dataType);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea || mAreaChildCode.equals("")) {// 选择的为国资（湖北）组时，品牌为DVW，FORD等，
                                            // 或者选择所有品牌的品牌组（DPCA,VW,SKD..)
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    if (isChangeArea) {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                                    } else {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                                    }
                                                } else {// 选择的为品牌组，并且更换地区，那么audiSCode也要进行请求
                                                    if (isChangeArea) {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, dataType);
                                                    } else {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, dataType);
                                                    }
                                                }
                                            } else {//品牌为DVW，FORD等
                                                if (isChangeArea) {// 默认品牌时，选择了除品牌组以外的其他八个品牌，如：DVW，FORD等
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode, type, dataType);
                                                }
                                            }
                                        } else {
                                            if (isChangeAudi) {//选择的为①③④⑤⑥⑦⑨品牌组
                                                if (audiSCode.equals("")) {
                                                    if (isChangeArea) {// 默认品牌时，选择了除品牌组以外的其他八个品牌，如：DVW，FORD等
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                                    } else {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type, dataType);
                                                        // String二级地区, String品牌(非品牌组) String：类型：一维表
                                                    }
                                                } else {// 选择的为品牌组，并且更换地区，那么audiSCode也要进行请求
                                                    if (isChangeArea) {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, dataType);
                                                    } else {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, audiSCode, type, dataType);
                                                    }
                                                }
                                            } else {////品牌为DVW，FORD等并且更换了地区组或直接更換了除品牌組外的八个品牌
                                                if (isChangeArea) {// 默认品牌时，选择了除品牌组以外的其他八个品牌，并且选择了区域，如：DVW，FORD等
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                            mAreaChildCode, mBrandCode, type, dataType);
                                                } //二级地区，排除DPCA（微型车在下面判断），品牌不为品牌组
                                            }
                                        }
                                    }
                                }
                            } else {// 选择的为一级区域的品牌
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", mBrandPChangeCode, "2", dataType);
                                } else {
                                    if (isChangeArea) {// 默认品牌时，选择了除品牌组以外的其他八个品牌，并且选择了区域,如：DVW，FORD等
                                        if (isChangeAudi)// 选择了品牌组(①③④⑤⑥⑦⑨品牌)，那么品牌显示默认
                                        {
                                            if (!audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, dataType);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, dataType);
                                        }
                                    } else {
                                        if (isChangeAudi)// 没有选择区域，选择了品牌组(①③④⑤⑥⑦⑨品牌)，那么品牌显示默认
                                        {
                                            if (!audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, dataType);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode, type, dataType);
                                        }
                                    }
                                }
                            }
                        } else {// 选择的为品牌组
                            if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", mBrandPChangeCode, "2", dataType);
                                } else {
                                    if (mAreaCode != null && mAreaCode.equals("QG")) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                if(isChangeArea){// 默认品牌组时，选择了除品牌组以外的其他八个品牌，如：DVW，FORD等
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                                }else{
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                                }
                                            } else {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, dataType);
                                                }
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {// 默认品牌组时，选择了除品牌组以外的其他八个品牌，并且选择了区域,如：DVW，FORD等
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, dataType);
                                                }
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                            }
                                        } else {// 品牌直接为品牌组①；选择了二级区域，如：国资(湖北)
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, audiSCode, type, dataType);
                                                }
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type, dataType);
                                            }
                                        }
                                    }
                                }
                            } else { // 品牌组没有二级区域，并且有更换地区组或者品牌组
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", mBrandPChangeCode, "2", dataType);
                                } else {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if(isChangeArea){// 默认品牌组时，选择了除品牌组以外的其他八个品牌，如：DVW，FORD等
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                            }else{
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,audiSCode, type, dataType);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type,dataType);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                        }
                                    }
                                }
                            }
                        }
                        // The date label shows the applied date, and ischang makes the next
                        // time-bar click reuse timePop.
                        tv_time.setText(activitytime);
                        ischang = true;
                    }
                }
            });

            /**
             * 返回当前年月的button
             */
            view.findViewById(R.id.popupwindow_calendar_today)
                    .setOnClickListener(new View.OnClickListener() {

                        // Jumps back to today's month using the constructor's year, month and day,
                        // and re-seeds year_c, month_c and day_c with them. This adapter is built
                        // without month offsets.
                        public void onClick(View v) {
                            // 显示当前年月日期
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
                    });
        }


    }

    /**
     * Horizontal flings longer than 120 pixels change the month: right-to-left goes forward and
     * left-to-right goes back. Shorter flings are not consumed.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            if (e1.getX() - e2.getX() > 120) {
                // 像左滑动
                enterNextMonth(0);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                // 向右滑动
                enterPrevMonth(0);
                return true;
            }
            return false;
        }
    }
	
	/**
	 * Single-line rows for the area popup columns. The row at the stored position is drawn red
	 * (#ff0000), and the rest gray.
	 */
	private class AreaAdapter extends BaseAdapter{

		ArrayList<AreaChild> arrayList = new ArrayList<AreaChild>();
		private LayoutInflater mInflater;
		private int mPosition;
		private String mCode;
		
		public AreaAdapter(ArrayList<AreaChild> list,Context context){
			// Keeps the caller's list rather than a copy, so clearing or refilling that list
			// changes what the adapter shows.
			arrayList= list;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return arrayList.size() ;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public void setSelectPosition(int position){
			mPosition = position;
		}
		public void setSelectAreaCode(String code){
			mCode = code;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_region, null);
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AreaChild areaChild= arrayList.get(position);
			holder.region_area.setText(areaChild.getAreaAbbreviation());

			if(mPosition == position){
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			return convertView;
		}
		
	}
	
	/**
	 * Same row layout and highlighting for the brand popup, showing brand abbreviations.
	 */
	private class AudiAdapter extends BaseAdapter{

		ArrayList<BrandChild> arrayList;
		private LayoutInflater mInflater;
		private int mPosition;
		private String mCode;
		
		public AudiAdapter(ArrayList<BrandChild> list,Context context){
			arrayList= list;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return arrayList.size() ;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public void setSelectPosition(int position){
			mPosition = position;
		}
		public void setSelectAreaCode(String code){
			mCode = code;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_region, null);
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BrandChild areaChild= arrayList.get(position);
			holder.region_area.setText(areaChild.getBrandAbbreviation());

			if(mPosition == position){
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
		
		public AreaAllAdapter(ArrayList<String> list,Context context){
			arrayList= list;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return arrayList.size() ;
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_region, null);
				holder.region_area = (TextView) convertView
						.findViewById(R.id.region_area);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(mPosition == position){
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}
			return convertView;
		}
	}
	
	/**
	 * Table rows for list. getCount reads list.size(), so init installs this adapter only when
	 * list is non-null.
	 */
	private class MyAdapter extends BaseAdapter{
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_deliverydata, null);
				holder.brand = (TextView)convertView.findViewById(R.id.delivery_brand);
				holder.day_cumulative = (TextView)convertView.findViewById(R.id.delivery_day_cumulative);
				holder.month_to_date = (TextView)convertView.findViewById(R.id.delivery_month_to_date);
				holder.year_basis = (TextView)convertView.findViewById(R.id.delivery_YOY);	
				holder.link_relative_ratio = (TextView)convertView.findViewById(R.id.delivery_MOM);
				holder.YOY = (TextView)convertView.findViewById(R.id.delivery_year_basis);	
				holder.MOM = (TextView)convertView.findViewById(R.id.delivery_link_relative_ratio);
				holder.target_of_the_month = (TextView)convertView.findViewById(R.id.target_of_the_month);	
				holder.cumulative_completion_rate_of_the_day = (TextView)convertView.findViewById(R.id.cumulative_completion_rate_of_the_day);
				holder.delivery_schedule = (TextView)convertView.findViewById(R.id.delivery_schedule);
				holder.layout_brand = (RelativeLayout)convertView.findViewById(R.id.layout_brand);
				holder.delivery_month_to_date_line = (TextView)convertView.findViewById(R.id.delivery_month_to_date_line);
				convertView.setTag(holder);
			}else{     
				holder = (ViewHolder)convertView.getTag();
			}
			final InternalInventory internalInventory = list.get(position); 
			
			// In change mode the first column shows the brand, colored by brand code. Otherwise it
			// shows the area name cut to seven characters plus "···", and it renames the column
			// header to the area label.
			if(mIschangeFlag){  //查询地区的库存
				if(list.get(position).getBrandCode().equals("B")){
					holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
				}
				else if (list.get(position).getBrandCode().equals("D")) {					
					holder.brand.setTextColor(getResources().getColor(R.color.red));
				}
				else if(list.get(position).getBrandCode().equals("DPCA")){
					holder.brand.setTextColor(getResources().getColor(R.color.black));
				}else {
					holder.brand.setTextColor(getResources().getColor(R.color.black));
				}
				
				holder.brand.setText(list.get(position).getBrand());
			}else{
				stock_brand.setText(getResources().getString(R.string.area));
				// For example, a nine-character name shows its first seven characters followed by
				// "···".
				if(list.get(position).getArea().length()>7){
					holder.brand.setText(list.get(position).getArea().substring(0, 7)+"···"); 
				}else{
					holder.brand.setText(list.get(position).getArea()); 
				}
			}
			
			// The holder comes from a shared layout, so its names differ from the content:
			// target_of_the_month shows total inventory, day_cumulative the coefficient, and the
			// next cells the three inventory buckets with their rates. The month-to-date cells are
			// hidden.
			holder.delivery_month_to_date_line.setVisibility(View.GONE);
			holder.month_to_date.setVisibility(View.GONE);
			holder.target_of_the_month.setText(String.valueOf(list.get(position).getTotalInventory()));
			// Coefficient with two decimals, so 1.236 shows as "1.24".
			DecimalFormat df = new DecimalFormat( "0.00");
			holder.day_cumulative.setText(String.valueOf( df.format(list.get(position).getInventoryCoefficient())));
			holder.cumulative_completion_rate_of_the_day.setText(String.valueOf(list.get(position).getInventory3()));
			holder.year_basis.setText(list.get(position).getInventory3Rate()+"%");
			holder.link_relative_ratio.setText(String.valueOf(list.get(position).getInventory6()));
			holder.YOY.setText(list.get(position).getInventory6Rate()+"%");
			holder.MOM.setText(String.valueOf(list.get(position).getInventoryOther()));
			System.out.println(internalInventory.getInventoryOtherRate()+":internalInventory.getInventoryOtherRate()");
			holder.delivery_schedule.setText(((list.get(position).getInventoryOtherRate())+"%"));
			
			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			holder.brand.getPaint().setAntiAlias(true);
			
			// Records the row and resolves its area and brand codes before showing the action
			// popup.
			holder.layout_brand.setOnClickListener(new View.OnClickListener() {			
						@Override
						public void onClick(final View v) {
							mArea = list.get(position).getArea();
							areaChildCode =list.get(position).getAreaCode();
							brandChangeCode = list.get(position).getBrandCode();
							brandChange  = list.get(position).getBrand();
							// For a top-level code whose parent is mAreaCode, parent and area come
							// from that entry, and the child code is blanked only for a "QG" row.
							// When the parent is "QG", the child code is always blanked. Otherwise
							// the code is searched among the children, and the entry holding it
							// gives area and parent. Setting i to the last index ends the loop
							// after a match, so mpopFlag ends false exactly when the code is
							// top-level.
							for(int i=0;i<areaInfo.getAreaList().size();i++){
								if(areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())){
									System.out.println(areaChildCode+":areaChildCode");
									mpopFlag = false;
									if(areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)  ){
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
							
							// mpopAudiFlag ends false exactly when the row's brand code is a
							// brand-list entry, using the same early exit.
							if(brandInfo!= null && brandInfo.getBrandList()!= null){		
								for(int i=0;i<brandInfo.getBrandList().size();i++){
									if(brandChangeCode .equals(brandInfo.getBrandList().get(i).getBrandCode())){
										mpopAudiFlag = false;
										i = brandInfo.getBrandList().size()-1;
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
								
								// The popup is anchored at the row's screen position, shifted 10
								// px left and 40 px up. "DPCA" rows hide both drill items and keep
								// the x position.
								int location[] = new int[2];  
								v.getLocationOnScreen(location); 
								
							if(!brandChangeCode.equals("DPCA")){
								// Tapping the row whose popup is showing closes it; tapping
								// another row re-opens it there.
								if(mPosition==position){
										if(pop!=null){	
											if(pop.isShowing()){
												pop.dismiss();
											}else{			
												pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-10,  location[1]-40);
											}
										}else{
											pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-10,  location[1]-40); 
										}	
									mPosition  = position;
								}else{
									if(pop!=null){		
										if(pop.isShowing()){
											pop.dismiss();
											pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-10,  location[1]-40);
										}else{			
											pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-10,  location[1]-40);
										}
									}else{
										pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-10,  location[1]-40);  
									} 
									mPosition  = position;
								}
						}else{ 
								tx_audi.setVisibility(View.GONE);
								tx_area.setVisibility(View.GONE);
								if(mPosition==position){
									if(pop!=null){		
										if(pop.isShowing()){
											pop.dismiss();
										}else{			
											pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],  location[1]-40);
										}
									}else{
										pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],  location[1]-40);
									}	
								mPosition  = position;
							}else{
								if(pop!=null){		
									if(pop.isShowing()){
										pop.dismiss();
										pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],  location[1]-40);
									}else{			
										pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],  location[1]-40);
									}
								}else{
									pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],  location[1]-40); 
								} 
								mPosition  = position;
							}
								
						}
					}else{
						// Without brand data no popup appears, only the shared error message.
						CommonUtils.showErromsg(mContext);
					}
				
			}
		});
			return convertView;
		}	
	}
	
	/**
	 * One holder type for all adapters: the area and brand adapters use only region_area, and
	 * MyAdapter uses the rest.
	 */
	public final class ViewHolder{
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
