/*
 * Shows delivery figures for the rows of one area level and lets the user change date, area and
 * brand, re-query, or drill into a tapped row. Intent extras read in onCreate seed the m-prefixed
 * codes. The calendar, area and brand popups record choices in shared fields, and onRefresh or a
 * popup's confirm button turns them into one sentRefrushDataRequest call. That method picks the
 * endpoint and handler from flags that onClick sets, and handlers either reload the list in place
 * or open another screen. A tapped row's codes feed the action popup, whose options call
 * sentDataRequest or the chart senders.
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
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo.DeliveryInfo;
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
 * 各个乡镇的交收日查询的代码段
 *
 * Screen that first loads the area list, then requests delivery data for the chosen area, brand
 * and date. The results go to DeliveryDataAreaActivity, or to TendencyChart for the month and
 * weekly trends. It also serves as the click and pull-to-refresh listener.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataVillageActivity extends BusinessBaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to this in onCreate; every response handler uses it for Toasts, error reporting and the
     * Intents it starts.
     */
    private Context mContext;
    private String title;
    private TextView delivery_title;
    /**
     * Cached in onCreate; handlers, onClick and the adapters read labels, colors and error strings
     * through it.
     */
    private Resources res;// 语言资源
    /**
     * Last parsed delivery result, from the intent bundle or from
     * volleyBillingDataResponseContent; onClick refuses to open the distribution curve while it is
     * null and otherwise passes it on in a bundle.
     */
    private DeliveryDataInfo deliveryData;
    //联动间过来的数据集合
    private ArrayList<DeliveryDataInfo.DeliveryInfo> list;
    //分销数据
    private boolean isDeliveryData;
    //重点分析
    private boolean isCueAnalysis;
    //新增订单
    private boolean isNewOrders;
    //点铺铺货
    private boolean isDotStock;
    //结算数据
    private boolean isBillingData;
    /**
     * Shows the current area name; underlined in init and rewritten by the area picker's confirm,
     * the area-list response and the top-level brand reset.
     */
    private TextView delivery_audi_region;
    private TextView delivery_audibranding;
    private RelativeLayout tv_errMsg;
    private RelativeLayout delivery_audi_time;// 点击弹出日期选择
    private TextView tv_delivery_data;// 交付成单选择
    private TextView tv_cue_analysis;// 线索分析选择
    private TextView tv_new_orders;
    private TextView tv_dot_stock;
    private TextView tv_billing_data;// 结算分析选择
    private TextView tv_current_time;
    private TextView tv_updTime;
    /**
     * Date in compact form: the three dash-separated parts of selectTime joined with no separator,
     * so parts Y, 03 and 05 give Y0305. It is sent as the date parameter once a date is applied.
     */
    private String time;
    /**
     * Container of the results table; shown when a response carries data, and hidden with
     * tv_errMsg shown instead when it does not.
     */
    private LinearLayout invis;
    private TextView tv_audi;

    /**
     * Title:        initPopupWindow
     * Description:  初始化弹出框
     * Param:        []
     * Return:       void
     * Throws:
     */

    private TextView tx_area;
    /**
     * Drill-by-brand option inside pop; the row click hides it when the tapped row's brand code is
     * not one of the top-level brands in brandInfo.
     */
    private TextView tx_audi;
    /**
     * Brand tree received in the intent bundle; the brand picker reads it, row clicks check brand
     * codes against it, and every follow-up screen receives it in its bundle.
     */
    private BrandInfo brandInfo;
    /**
     * Area tree from the intent bundle, replaced by each successful area-list response; the area
     * picker, row clicks and follow-up screens all read it, and its first entry supplies the
     * default area.
     */
    private AreaInfoBean areaInfo;
    /**
     * Network-column index that only one preselect branch of showAreaPopupWindow sets; reset to 0
     * on each opening.
     */
    private int amount;
    /**
     * Row to highlight in the region column; reset to 0 whenever the area picker opens and then
     * moved by the preselect search.
     */
    private int index;
    /**
     * Row to highlight in the village column; reset on each opening, moved by the preselect search
     * and by village clicks.
     */
    private int num;
    /**
     * Created afresh by each showAreaPopupWindow call; its confirm, cancel and background taps
     * dismiss it.
     */
    private PopupWindow areaPop;
    /**
     * Created afresh by each showAudiPopupWindow call and dismissed by its confirm, cancel or
     * background tap.
     */
    private PopupWindow audiPop;
    /**
     * Assigned by the PopupWindows constructor; while it is null, the date header always builds a
     * new calendar popup.
     */
    private PopupWindow timePop;
    /**
     * Small action popup built once in initPopupWindow and shown beside a tapped row; its options
     * drill by brand or area or open the trend charts.
     */
    PopupWindow pop;
    private boolean mpopFlag;// 用户是否从选择区域触发
    private boolean mpopAudiFlag;// 用户是否从选择奥迪触发
    /**
     * Update-time text from the incoming data or the latest response; init hides tv_updTime when
     * it is null.
     */
    private String updTime;
    /**
     * Pull-to-refresh container whose listener is onRefresh; the list handler stops its spinner on
     * success, error and failure alike.
     */
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Selected date as three dash-separated numbers. It comes from the "time" intent extra, is
     * replaced by selectTime when a date is applied, and is split again by onClick and onRefresh
     * before each request; init splits it as well, so the extra must be present.
     */
    private String activitytime;
    private TextView currentMonth;         //显示当前年月的textview
    private ImageView prevMonth;// 点击向前翻页图片
    private ImageView nextMonth;// 点击向后翻页图片
    /**
     * tx_audi sets it true and tx_area false; volleyAreaResponseContent turns it into request type
     * "2" or "1", it is forwarded to the drill screen, and onPause clears it.
     */
    private boolean mAudiFlag = false;// 点击非全部品牌进入的各地区页面，不出现点击品牌的弹出框

    // 自定义日历
    private GestureDetector gestureDetector = null;
    /**
     * Calendar adapter for the month on show; replaced on every month change, reopening and today
     * tap, and read by the grid click handler for cell positions and dates.
     */
    private CalendarAdapter calV = null;
    /**
     * Holds one month grid at a time; enterNextMonth and enterPrevMonth add the new grid and then
     * remove the old one.
     */
    private ViewFlipper flipper = null;
    /**
     * Points to the grid that addGridView created last; the grid click and the today button act on
     * it.
     */
    private GridView gridView = null;
    /**
     * Static, so the month and year offsets are shared by all instances of this activity and
     * outlive a single instance. 0 means the current month or year.
     */
    //每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    /**
     * Static for the same reason as jumpMonth.
     */
    //滑动跨越一年，则弹出next ye或prev year
    private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
    /**
     * year_c, month_c and day_c are parsed from activitytime at the start of every onClick and fed
     * to each CalendarAdapter, so the calendar opens on the selected date's month.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Today as "yyyy-M-d" without zero padding, set in the constructor and split into year, month
     * and day.
     */
    private String currentDate = "";
    private int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
    private String mAreaCode;// 区域参数
    private String mAreaPCode;// 区域参数
    private String mAreaChildCode;// 区域参数
    private String mArea;// 区域参数
    private String mBrandCode;// 品牌参数
    private String mBrandPChangeCode;// 品牌参数
    private String mChangeCode;// 进入切换后品牌参数
    private String mAudiSCode;// 进入切换后品牌参数
    private String type;// 品牌类型参数
    private String changeAreaCode;// 区域切换后选中的区域码
    private int mSeclect = 0;// 区域选中的区域项
    /**
     * Index of the last row whose brand cell was tapped; tapping the same row again toggles pop
     * instead of moving it. AreaAdapter and AudiAdapter have their own field of this name.
     */
    private int mPosition = 0;
    private String brandCode;
    private String brandPChangeCode;
    /**
     * Brand code of the last tapped row; drill and chart requests send it, and
     * volleyBillingAudiDataResponseContent compares it with mBrandPChangeCode.
     */
    private String brandChangeCode;
    //车系
    private String brandAudi;// 由品牌页传递过来的品牌
    private String brandChange;// 由品牌页传递过来的品牌
    /**
     * Parent code of the tapped row's area, set by the row click and forwarded to the drill
     * screen; tx_audi and tx_area clear it when they first reload the area list.
     */
    private String areaPCode;
    /**
     * Area code resolved for the tapped row: the row itself when it is an entry of areaInfo, or
     * else the entry whose children contain it.
     */
    private String areaCode;
    /**
     * Code of the tapped row, emptied when both it and its parent are "QG"; drill and week-chart
     * requests prefer it to areaCode when it is non-empty.
     */
    private String areaChildCode;
    /**
     * Area name shown and forwarded; set from the intent, the area-list response, the area
     * picker's confirm or the top-level reset.
     */
    private String area;
    private String audi;
    private String brand;
    private String[] split2s;
    private String brandAbbreviation;// 根据名字获得的品牌码
    private String audiAbbreviation;// 根据名字获得的品牌码
    private boolean flag = true;// 用户品牌是否默认传下来的品牌
    private String audiCode;// 由品牌页传递过来的品牌
    private boolean mIschangeFlag;// 品牌是否改变
    private String brandB;// 由品牌还未改变截取过的字符串
    private boolean isSwitch;// 销售分析和交付分析切换
    private String[] splittimes;// 切割时间
    /**
     * Date picked in the calendar as year-MM-dd with zero padding; stays null until a day is
     * tapped, and while it is null the apply button only closes the popup.
     */
    private String selectTime;
    /**
     * Brand label received from the intent; shown in tv_audi and forwarded as brandAudi until the
     * brand picker is confirmed and isChangeAudi switches to brandB.
     */
    private String mBrandAudi;
    private boolean isMonth = true;
    /**
     * Set true by the weekly trend option and false by the plain trend option, then passed to
     * TendencyChart with the result.
     */
    private boolean isWeek = true;
    /**
     * Row to highlight in the series column; showAudiPopupWindow resets it and moves it to the
     * entry matching the current series code.
     */
    private int audinum;
    /**
     * Endpoint for sentDataRequest and both chart senders. sentRefrushDataRequest overwrites it
     * for each data-type flag, so later drill and chart requests go to whichever endpoint a
     * refresh used last.
     */
    private String url;
    /**
     * Filter sent as dataType, "0" or "1" as set by the two toggle buttons; onCreate overwrites
     * the default with the intent extra, which may be null, and init only syncs the toggles when
     * it is not.
     */
    private String isBigCustomersData = "0";
    private TextView tx_big_customers;
    private TextView tx_no_big_customers;

    /**
     * Handles the monthly trend request: parses BusinessData and opens TendencyChart with isMonth
     * and the CUEANALYSIS target; a null parse shows the chart error toast. The progress dialog is
     * dismissed on every path.
     */
    BaseRequest.VolleyResponseContent volleyMonthChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            // Only "200" counts as success; any other code goes to CommonUtils.dealResponseError
            // and no chart opens.
            if (result.getResponseCode().equals("200")) {
                BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(
                        result.getData(), BusinessData.class);
                if (businessData != null) {
                    System.out.println(result.getData()
                            + ":--------------result.getData()");
                    // The parsed result travels as a Serializable in a nested bundle under
                    // "bundle", together with the tapped row's area and brand names and the
                    // selected date.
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
            // Transport failure: no screen opens; the dialog closes and a connection-error toast
            // shows.
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err),
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Handles the weekly and plain trend requests from sendTendencyChartdata; same flow as the
     * monthly handler, but it parses DeliveryDataInfo, passes isWeek and targets DELIVERYDATA.
     */
    BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(
                        result.getData(), DeliveryDataInfo.class);
                if (businessData != null) {
                    System.out.println(result.getData()
                            + ":--------------result.getData()");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    Intent intent = new Intent();
                    intent.setClass(mContext, TendencyChart.class);
                    intent.putExtra("title", title);
                    intent.putExtra("area", mArea);
                    intent.putExtra("isWeek", isWeek);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("target", CommonString.DELIVERYDATA);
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
     * Handles sentDataRequest, the drill from a tapped row: opens DeliveryDataAreaActivity with
     * the row's codes while this screen stays open underneath. A null parse still opens it, only
     * without businessData and with the field updTime in place of the response's.
     */
    BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(
                        result.getData(), DeliveryDataInfo.class);
                System.out.println(businessData + ":businessData");
                if (businessData != null) {
                    // Local copy shadows the field, so the field keeps its older value for later
                    // screens.
                    String updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    // brandInfo and areaInfo ride along so the next screen can build the same
                    // pickers without reloading them.
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DeliveryDataAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("mAudiFlag", mAudiFlag);
                    intent.putExtra("url", url);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaChildCode", areaChildCode);
                    intent.putExtra("area", mArea);
                    intent.putExtra("isSwitch", isSwitch);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("isBigCustomersData", isBigCustomersData);
                    intent.putExtra("brandAudi", brandChange);
                    // Both branches send brandPChangeCode as mChangeCode when a top-level drill
                    // set it, else mBrandPChangeCode; only when the row's brand differs from the
                    // current parent brand is the row's code also sent as brandCode.
                    if (brandChangeCode.equals(mBrandPChangeCode)) {
                        if (mChangeCode != null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        } else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }


                    } else {// 表示选择的具体的某个品牌
                        if (mChangeCode != null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        } else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }
                        intent.putExtra("brandCode", brandChangeCode);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DeliveryDataAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaChildCode", areaChildCode);
                    intent.putExtra("area", mArea);
                    intent.putExtra("mAudiFlag", mAudiFlag);
                    intent.putExtra("url", url);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("isSwitch", isSwitch);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("isBigCustomersData", isBigCustomersData);
                    intent.putExtra("brandAudi", brandChange);
                    if (brandChangeCode.equals(mBrandPChangeCode)) {
                        if (mChangeCode != null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        } else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }
                    } else {// 表示选择的具体的某个品牌
                        if (mChangeCode != null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        } else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }
                        intent.putExtra("brandCode", brandChangeCode);
                    }
                    startActivity(intent);
                }
            } else {
                // Non-200: CommonUtils reports it and no screen opens.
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

    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();

    private ListView lv_audi;// 品牌
    private AudiAdapter lv_brandAreaAdapter;
    private AudiAdapter brandAdapter;// 品牌适配器
    private AreaAdapter areaAdapter1;
    private MyAdapter myAdapter;
    private String audiSCode="";
    /**
     * Handles sendArea. It stores the new area tree and takes its first entry as default area,
     * then branches on reFrush: false means a row drill from tx_audi or tx_area that continues
     * with sentDataRequest; true means a brand change from the brand picker that refreshes the
     * list for the new brand.
     */
    BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(result.getData(),
                        AreaInfoBean.class);
                // Assumes the list has at least one entry; that entry's code and name become
                // mAreaCode and area.
                mAreaCode = ((AreaInfoBean.AreaList) areaInfo.getAreaList().get(0)).getAreaCode();// 默认的公司编码
                area = ((AreaInfoBean.AreaList) areaInfo.getAreaList().get(0)).getAreaAbbreviation();// 默认的公司名称
                // 数据不是刷新的
                if (!reFrush) {
                    // mAudiFlag picks type "2" (drill by brand) or "1" (drill by area), matching
                    // what tx_audi and tx_area send when they drill directly.
                    if (mAudiFlag) {
                        sentDataRequest(CommonString.USER_ID,
                                CommonString.LG_PARAM, splittimes[0]
                                        + splittimes[1] + splittimes[2], areaChildCode,
                                brandChangeCode, "2",
                                isBigCustomersData);

                    } else {

                        sentDataRequest(CommonString.USER_ID,
                                CommonString.LG_PARAM, splittimes[0]
                                        + splittimes[1] + splittimes[2], areaChildCode,
                                brandChangeCode, "1",
                                isBigCustomersData);

                    }

                    // 数据是刷新的
                } else {
                    // A non-empty audiSCode means a series was picked in the brand picker, so that
                    // code is sent as the brand.
                    if (!audiSCode.equals("")) {
                        // A brand picked in the popup invalidates the earlier area choice, so the
                        // area-picker state is cleared and the request uses the new default area.
                        if (audiCode != null) {
                            isChangeArea = false;
                            mAreaPCode = "";
                            mAreaChildCode = "";
                            regionCode = "";
                            villageCode = "";
                            networkCode = "";
                            changeAreaCode = null;
                        }
                        // Uses the new default mAreaCode when present, otherwise the incoming
                        // child code.
                        if (mAreaCode != null && !mAreaCode.equals("")) {
                            sentRefrushDataRequest(CommonString.USER_ID,
                                    CommonString.LG_PARAM, splittimes[0]
                                            + splittimes[1] + splittimes[2],
                                    mAreaCode, audiSCode, type,
                                    isBigCustomersData);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID,
                                    CommonString.LG_PARAM, splittimes[0]
                                            + splittimes[1] + splittimes[2],
                                    mAreaChildCode, audiSCode, type,
                                    isBigCustomersData);
                        }


                    } else {
                        // No series picked: clear every area choice and refresh the whole new
                        // brand, which the confirm button stored in mBrandPChangeCode before
                        // calling sendArea, at its default area.
                        mAreaChildCode = "";
                        mAreaPCode = "";
                        regionCode = "";
                        villageCode = "";
                        networkCode = "";
                        changeAreaCode = null;
                        isChangeArea = false;
                        sentRefrushDataRequest(CommonString.USER_ID,
                                CommonString.LG_PARAM, splittimes[0]
                                        + splittimes[1] + splittimes[2],
                                mAreaCode, mBrandPChangeCode, type,
                                isBigCustomersData);
                    }

                    // Shows the new default area and clears reFrush so the next area-list response
                    // is treated as a drill again.
                    delivery_audi_region.setText(area);
                    reFrush = false;
                }

            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            // Only closes the dialog; no toast, and reFrush keeps its value.
            System.out.println("失败================");
            dismissProgressDialog();
        }
    };
    /**
     * Region column of the area picker: a "9999" row labelled unified_national_price followed by
     * the children of the first area entry; refilled each time the picker opens.
     */
    ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    private AreaInfoBean.AreaList.AreaChild network;// 选择的网店返回值
    private AreaInfoBean.AreaList.AreaChild village;
    private AreaInfoBean.AreaList.AreaChild region;// 如果二级的ChangeCode不同，选择该项，如果相同，选择三级
    private ListView lvNetwork;
    private AreaAdapter lvNetworkAreaAdapter;
    private AreaAdapter lvNetworkAreaAdapter1;
    private ListView lvRegion;
    private AreaAdapter lvRegionAreaAdapter;
    private ListView lvVillage;
    private AreaAdapter lvVillageAreaAdapter;
    private AreaAdapter lv_audiAreaAdapter;
	/**
	 * regionCode, villageCode and networkCode: "" means the column was not touched, "9999" means
	 * its all row. They persist across picker openings and are cleared only when the brand changes
	 * in volleyAreaResponseContent.
	 */
	private String regionCode = "";
    private String villageCode = "";
    private String networkCode = "";
    private String villageArea = "";// 乡镇名称
    private String regionArea = "";// 市名称
    private String networkArea = "";// 网店名称
    /**
     * True once an area was confirmed in the picker; refreshes then send changeAreaCode and
     * follow-up screens get regionCode as parent.
     */
    private boolean isChangeArea = false;
    /**
     * Row to highlight in the network column; reset on each opening.
     */
    private int networkNum;
    private AreaAdapter lvVillageAreaAdapter1;
    /**
     * Village and network columns; each is refilled starting with the "9999" all row.
     */
    private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    /**
     * Row to highlight in the brand column of the brand picker.
     */
    private int audiIndex;
    /**
     * Brand row last picked in the brand column at a position after the first.
     */
    private BrandInfo.Brand.BrandChild brandChildv;
    /**
     * Content view of pop; a tap on its background dismisses pop.
     */
    View view;
    HashMap<String, ArrayList<String>> audiMap;
    ArrayList<String> DCAD;
    ArrayList<String> DPAD;
    ArrayList<String> DPCA;
    /**
     * Set true by the brand picker's confirm before sendArea, so volleyAreaResponseContent
     * refreshes instead of drilling.
     */
    private boolean reFrush;
    String date = null;
    //记录时间选择项
    private int mSelectNum = 0;
    /**
     * Set once a date has been applied; from then on the date header reuses timePop instead of
     * building a new calendar popup.
     */
    private boolean ischang = false;
    private boolean isChangeSelect = false;
    private int mSelect = 0;
    /**
     * Set by every confirm of the brand picker, even without a change; refreshes then send
     * audiSCode or mBrandPChangeCode instead of mBrandCode, and follow-up screens get brandB as
     * brandAudi.
     */
    private boolean isChangeAudi = false;
    /**
     * Today's year, month and day without padding, used by the today button.
     */
    private String year;
    private String month;
    private String day;

    /**
     * Runs at construction, before onCreate, so today's parts are ready when the calendar opens.
     */
    public DeliveryDataVillageActivity() {
        Date date = new Date();
        // Pattern "yyyy-M-d" gives no zero padding, so month 3 is "3" rather than "03", unlike
        // selectTime.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year = currentDate.split("-")[0];
        month = currentDate.split("-")[1];
        day = currentDate.split("-")[2];
    }

    /**
     * Reads the incoming data and codes from the intent, then binds views in init, header taps in
     * initview and the action popup in initPopupWindow, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the screen full-screen before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_deliverydata_audi);
        mContext = this;
        res = getResources();
        // Registered so the top-level brand reset can clear the stored activity history.
        ActivityRemoveUtils.getInstence().addActivity(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // The bundle is optional; without it deliveryData and list stay null and init shows the
        // error panel.
        Bundle bdBundle=intent.getBundleExtra("bundle");
        if (bdBundle!=null){
            deliveryData= (DeliveryDataInfo) bdBundle.getSerializable("businessData");
            System.out.println(deliveryData+":businessData");
            brandInfo= (BrandInfo) bdBundle.getSerializable("brandInfo");
            areaInfo= (AreaInfoBean) bdBundle.getSerializable("areaInfo");
            if (deliveryData!=null){
                updTime = deliveryData.getUpdTime();
                list = deliveryData.getArray();
            }
        }

        title = intent.getStringExtra("title");
        // The "mAudiFlag" extra decides whether rows are brands (true) or areas (false); init
        // derives type from it and MyAdapter renders by it.
        mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
        url = intent.getStringExtra("url");
        mBrandAudi = intent.getStringExtra("brandAudi");
        mBrandCode = intent.getStringExtra("brandCode");
        mAreaPCode = intent.getStringExtra("areaPCode");
        mAudiSCode = intent.getStringExtra("audiSCode");
        mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");
        isSwitch = intent.getBooleanExtra("isSwitch",false);
        mAreaCode = intent.getStringExtra("areaCode");
        mAreaChildCode=intent.getStringExtra("areaChildCode");
        area = intent.getStringExtra("area");
        // Replaces the "0" default; a missing extra leaves it null.
        isBigCustomersData = intent.getStringExtra("isBigCustomersData");
        activitytime = intent.getStringExtra("time");
        delivery_title= (TextView) findViewById(R.id.delivery_audi_audi_title);
        if (!"".equals(title)){
            delivery_title.setText(title);
        }
        // init uses title, area, url, activitytime and list read above, so these reads must stay
        // before it.
        init();
        initview();
        initPopupWindow();

        String[] split=getTimeNow().split(":");
        String h= split[0];
        int hour =Integer.parseInt(h);
    }

    /**
     * Routes the date, area and brand header taps to onClick.
     */
    private void initview() {
        delivery_audi_time = (RelativeLayout) findViewById(R.id.delivery_audi_time);
        RelativeLayout delivery_audi_area = (RelativeLayout) findViewById(R.id.delivery_audi_area);
        RelativeLayout delivery_audi_audi = (RelativeLayout) findViewById(R.id.delivery_audi_audi);
        delivery_audi_time.setOnClickListener(this);
        delivery_audi_area.setOnClickListener(this);
        delivery_audi_audi.setOnClickListener(this);
    }

    /**
     * pop is not focusable, so the list underneath keeps receiving touches; onTouchEvent and each
     * option dismiss it.
     */
    private void initPopupWindow() {
        view = getLayoutInflater().inflate(R.layout.view_popu_week, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(false);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        tx_audi = (TextView) view.findViewById(R.id.tx_audi);
        tx_area = (TextView) view.findViewById(R.id.tx_area);
        // The three chart options and the two drill options all go to onClick, which dispatches by
        // view id.
        final TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
        final TextView tx_month_tendency_chart= (TextView) view.findViewById(R.id.tx_month_tendency_chart);
        tx_month_tendency_chart.setOnClickListener(this);
        final TextView tx_week_tendency_chart=(TextView) view.findViewById(R.id.tx_week_tendency_chart);
        tx_week_tendency_chart.setOnClickListener(this);
        tx_audi.setOnClickListener(this);
        tx_area.setOnClickListener(this);
        tx_tendency_chart.setOnClickListener(this);

        // Tapping pop's background dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }


    /**
     * Handles the area query. On a 200 code it opens AreaActivity, then dismisses the dialog and
     * finishes this activity. A non-200 code is reported and, like responseFail, keeps this
     * screen open.
     */
    BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                // Used for the new-orders and clue endpoints; the parsed BusinessData is
                // forwarded, and a null parse still opens AreaActivity without it.
                BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
                System.out.println(businessData + ":businessData");
                if (businessData != null) {
                    String updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo",areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, AreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("bundle", bundle);
                    // mIschangeFlag, which sentRefrushDataRequest may have changed, is passed
                    // under the "mAudiFlag" name the next screen reads.
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    intent.putExtra("isSwitch",true);
                    // When isChangeArea is set, the region code chosen on this screen and the
                    // resolved area (not "9999") as area and child replace the codes received.
                    if(isChangeArea){
                        intent.putExtra("areaPCode",regionCode);
                        intent.putExtra("areaCode", changeAreaCode);
                        intent.putExtra("areaChildCode", changeAreaCode);
                    }else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);
                    // After a brand-picker confirm, the label chosen there (brandB) replaces the
                    // incoming one.
                    if(isChangeAudi){
                        intent.putExtra("brandAudi", brandB);
                    }else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }

                    // mChangeCode, set by a top-level drill, takes priority over
                    // mBrandPChangeCode.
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

                    if(isChangeArea){
                        intent.putExtra("areaPCode",regionCode);
                        intent.putExtra("areaCode", changeAreaCode);
                        intent.putExtra("areaChildCode", changeAreaCode);
                    }else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    intent.putExtra("isSwitch",true);
                    intent.putExtra("area", area);
                    intent.putExtra("mAudiFlag",mIschangeFlag);
                    intent.putExtra("url", url);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo",areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("time",activitytime);
                    if(isChangeAudi){
                        intent.putExtra("brandAudi", brandB);
                    }else {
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
                // Non-200 returns before finish, so the user stays on this screen.
                dismissProgressDialog();
                return;

            }
            dismissProgressDialog();
            // Reached for every 200 response; a non-200 code returns above.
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
     * Handles the point-inventory endpoint: same shape as volleyResponseContent but opens
     * DotStockAreaActivity with dataType "0", stores updTime in the field, and finishes on any 200
     * response.
     */
    BaseRequest.VolleyResponseContent volleyDotStockResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(), InternalInventoryInfo.class);
                if (businessData != null) {
                    updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    System.out.println(areaInfo+":areaInfo");
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotStockAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("isSwitch",true);
                    if(isChangeArea){
                        intent.putExtra("areaPCode",regionCode);
                        intent.putExtra("areaCode", changeAreaCode);
                        intent.putExtra("areaChildCode", changeAreaCode);
                    }else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);
                    if(isChangeAudi){
                        intent.putExtra("brandAudi", brandB);
                    }else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    // Always "0" here, regardless of isBigCustomersData.
                    intent.putExtra("dataType","0");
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
                    intent.putExtra("isSwitch",true);
                    if(isChangeArea){
                        intent.putExtra("areaPCode",regionCode);
                        intent.putExtra("areaCode", changeAreaCode);
                        intent.putExtra("areaChildCode", changeAreaCode);
                    }else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);
                    if(isChangeAudi){
                        intent.putExtra("brandAudi", brandB);
                    }else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    intent.putExtra("dataType","0");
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
                // Keeps this screen on a non-200 code.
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
     * Handles list refreshes for the invoice, delivery and default endpoints: replaces list,
     * reuses or creates MyAdapter, and toggles the table, error panel and update time. Unlike the
     * other handlers it keeps this screen as it is.
     */
    BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(), DeliveryDataInfo.class);
                System.out.println(result.getData() + ":--------------result.getData()");
                // Assigned before the null check, so an empty result also clears deliveryData and
                // blocks the distribution curve.
                deliveryData = businessData;
                if (businessData != null) {
                    updTime = businessData.getUpdTime();
                    // The old rows are cleared before list points at the new ones; MyAdapter reads
                    // the field on each call, so it sees the swap.
                    if (list != null) {
                        list.clear();
                    }
                    deliveryData = businessData;
                    list = businessData.getArray();
                    // init skips the adapter when the incoming list was null, so the first
                    // successful refresh creates and attaches it.
                    if (myAdapter == null) {
                        myAdapter = new MyAdapter(mContext);
                        ((ListView) findViewById(R.id.delivery_audi_listview)).setAdapter(myAdapter);
                    }
                    myAdapter.notifyDataSetChanged();
                    invis.setVisibility(View.VISIBLE);
                    tv_errMsg.setVisibility(View.GONE);
                    tv_updTime.setText(updTime);
                    tv_updTime.setVisibility(View.VISIBLE);

                } else {
                    // 200 but no parsable data: hide the table and show the error panel.
                    invis.setVisibility(View.GONE);
                    tv_errMsg.setVisibility(View.VISIBLE);
                    tv_updTime.setVisibility(View.GONE);
                    CommonUtils.dealResponseError(mContext, result);
                }
                dismissProgressDialog();
                // The spinner is stopped on success, error and failure, so pull-to-refresh never
                // stays spinning.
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
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Binds the labels, toggles and tab bar, shows the incoming data or the error panel, and
     * installs ContentFragment; it needs title, url, area and activitytime set by onCreate.
     */
    private void init() {
        TextView delivery_audi_cumulative_completion_rate_of_the_day = (TextView) findViewById(R.id.delivery_audi_cumulative_completion_rate_of_the_day);
        delivery_audi_cumulative_completion_rate_of_the_day.setVisibility(View.GONE);


        RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);
        // activitytime must be non-null here, which makes the "time" extra required.
        split2s = activitytime.split("-");
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);
        tv_current_time.setText(activitytime);
        tv_current_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_current_time.getPaint().setAntiAlias(true);
      //加载错误
        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
        tv_updTime = (TextView) findViewById(R.id.tv_updTime);

        delivery_audi_region = (TextView) findViewById(R.id.delivery_audi_region);
        delivery_audi_region.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        delivery_audi_region.getPaint().setAntiAlias(true);
        tv_audi = (TextView) findViewById(R.id.tv_audi);
        tv_audi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_audi.getPaint().setAntiAlias(true);
        // With no update time the label is hidden instead of showing blank text.
        if (updTime != null) {
            tv_updTime.setText(updTime);
        } else {
            tv_updTime.setVisibility(View.GONE);
        }
        delivery_audi_region.setText(area);
        System.out.println(brandAudi + ":brandAudi");
        tv_audi.setText(mBrandAudi);
        RelativeLayout ib_deliverAudi_Audi_back = (RelativeLayout) findViewById(R.id.delivery_audi_audi_back);
        ib_deliverAudi_Audi_back.setOnClickListener(this);
        //品牌返回
        RelativeLayout ib_delivery_audi_back = (RelativeLayout) findViewById(R.id.ib_delivery_audi_back);
        ib_delivery_audi_back.setOnClickListener(this);
        TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
        im_distribution_curve.setOnClickListener(this);
        ImageView im_site = (ImageView) findViewById(R.id.im_site);
        im_site.setImageResource(R.drawable.site_icon);
        ImageView im_brand = (ImageView) findViewById(R.id.im_brand);
        im_brand.setImageResource(R.drawable.brand_icon);
      //修改车系名称,品牌名称
        delivery_audibranding = (TextView) findViewById(R.id.delivery_audibranding);
        TextView delivery_schedule=(TextView) findViewById(R.id.delivery_audi_schedule);
        //结算数据修改标题为结算进度
        if(title.equals(getResources().getString(R.string.billing_data))){
        	// On the billing screen the schedule column header reads billing_schedule.
        	delivery_schedule.setText(getResources().getString(R.string.billing_schedule));
        } 
        // type is the request type sent on refresh: "2" when rows are brands, "1" when they are
        // areas.
        if(mIschangeFlag){
        	 type="2";
        }else{
        	type="1";
        }
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        ListView delivery_audi_listview = (ListView) findViewById(R.id.delivery_audi_listview);
        invis = (LinearLayout) findViewById(R.id.invis);
        // Without incoming rows the error panel shows and the adapter waits for the first refresh.
        if (list == null) {
            invis.setVisibility(View.GONE);
            //没有数据App提示用户请求数据失败，可返回重试
            tv_errMsg.setVisibility(View.VISIBLE);

        } else {
            myAdapter = new DeliveryDataVillageActivity.MyAdapter(this);
            delivery_audi_listview.setAdapter(myAdapter);
        }
        // The fragment key is the two stored preference values concatenated, each "-1" when
        // absent.
        String tenantId_ss_userId_ss = (String) SharedPreferencesUtils.getParam(this,CommonString.LOGINUSERNAME, "-1");
        String tenantId = (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
        String key = tenantId_ss_userId_ss + "" + tenantId;
        ContentFragment newContent = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        newContent.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.layout_business, newContent).commit();
        LinearLayout layout_linkage ;
        layout_linkage = (LinearLayout) findViewById(R.id.layout_linkage);
        tv_billing_data = (TextView) findViewById(R.id.tv_billing_data);
        tv_delivery_data = (TextView) findViewById(R.id.tv_delivery_data);
        tv_cue_analysis = (TextView) findViewById(R.id.tv_cue_analysis);
        tv_new_orders = (TextView) findViewById(R.id.tv_new_orders);
        tv_dot_stock = (TextView) findViewById(R.id.tv_dot_stock);
        // Only the invoice and delivery endpoints show the tab bar; delivery is highlighted only
        // when this screen was reached by a switch.
        if (url.endsWith("/business/getInvoice")) {
          tv_billing_data.setTextColor(res.getColor(R.color.tv_orange));
          layout_linkage.setVisibility(View.VISIBLE);
        } else if (url.endsWith("/business/getDelivery") && isSwitch) {
          layout_linkage.setVisibility(View.VISIBLE);
          tv_delivery_data.setTextColor(res.getColor(R.color.tv_orange));
        }
        tv_billing_data.setOnClickListener(this);
        tv_delivery_data.setOnClickListener(this);
        tv_cue_analysis.setOnClickListener(this);
        tv_new_orders.setOnClickListener(this);
        tv_dot_stock.setOnClickListener(this);
        tx_big_customers = (TextView) findViewById(R.id.tx_big_customers);
        tx_no_big_customers = (TextView) findViewById(R.id.tx_no_big_customers);
        // The big-customer toggle starts selected, then follows isBigCustomersData when present:
        // "0" selects it, any other value selects the other toggle.
        tx_big_customers.setSelected(true);
        tx_big_customers.setOnClickListener(this);
        tx_no_big_customers.setOnClickListener(this);

        if (isBigCustomersData != null) {
            if (isBigCustomersData.equals("0")) {
                tx_big_customers.setSelected(true);
                tx_no_big_customers.setSelected(false);
            } else {
                tx_big_customers.setSelected(false);
                tx_no_big_customers.setSelected(true);
            }
        }
    }

    /**
     * Touches that reach the activity dismiss pop before normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Parses activitytime on each click; it must have three numeric parts split by "-", or
     * parseInt throws.
     */
    @Override
    public void onClick(View v) {
        splittimes = activitytime.split("-");
        year_c = Integer.parseInt(splittimes[0]);
        month_c = Integer.parseInt(splittimes[1]);
        day_c = Integer.parseInt(splittimes[2]);
        Intent intent = new Intent();
      //联动
        isBillingData = false;
        // All data-type flags are cleared first, so only a tab click in this call selects a
        // specific endpoint in sentRefrushDataRequest; other refreshes fall through to its default
        // branch with the current url.
        isDeliveryData = false;
        isCueAnalysis = false;
        isNewOrders = false;
        isDotStock = false;
        switch (v.getId()) {
            case R.id.im_help:
                showTicketBasicInfo();
                break;

            case R.id.im_distribution_curve: {
                pop.dismiss();
                // Nothing to plot without a loaded result.
                if (deliveryData == null) {
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
                    break;
                }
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
                //优先传车系简称,其次品牌简称
                if (audiAbbreviation != null) {
                    intent.putExtra("brandAudi", audiAbbreviation);
                } else if (brandAbbreviation != null) {
                    intent.putExtra("brandAudi", brandAbbreviation);
                } else {
                    intent.putExtra("brandAudi", mBrandAudi);
                }
                intent.putExtra("target", CommonString.DELIVERYDATA);
                intent.putExtra("flag", flag);
                startActivity(intent);
                break;
            }
            
            /*点击品牌图标返回事件*/
            case R.id.ib_delivery_audi_back:
        			// Resets to the top-level brand at area "QG" with type "2", relabels the brand
        			// header and area, and clears the stored activity history.
        			mBrandPChangeCode = "DPCA";
        			delivery_audibranding.setText(res.getString(R.string.brand));
        			sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG", mBrandPChangeCode, "2",isBigCustomersData);
        			delivery_audi_region.setText(res.getString(R.string.unified_national_price));
        			area=res.getString(R.string.unified_national_price);
        			ActivityRemoveUtils.getInstence().clearActivityHistory();
       			break;
           //返回事件
            case R.id.delivery_audi_audi_back:
            	pop.dismiss();
            	finish();
            	 
                break;
            case R.id.delivery_audi_time:
              //关闭弹窗
               pop.dismiss();
             // First tap builds the calendar popup; later taps reuse timePop only after a date was
             // applied, rebuilding the month at offset 0 and re-highlighting mSelectNum.
             if (timePop == null) {
                    PopupWindows popupWindows = new PopupWindows(this, v);
                } else {
                  if (ischang) {
                        jumpMonth = 0;
                        jumpYear = 0;
                        // Offsets return to 0, so the reused calendar opens on the selected date's
                        // month.
                        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
                        gridView.setAdapter(calV);
                        addTextToTopTextView(currentMonth);
                        timePop.setFocusable(true);
                        timePop.setOutsideTouchable(true);
                        timePop.showAtLocation(v, Gravity.CENTER, 0, 0);
                        //给弹窗设置时间
                        calV.setSelectItem(mSelectNum);
                        calV.setIschange("11");
                        calV.notifyDataSetChanged();
                    } else {
                        PopupWindows popupWindows = new PopupWindows(this, v);
                    }
                }
                System.out.println("选择时间");
                break;
            case R.id.delivery_audi_area:
                System.out.println("区域选择");
                pop.dismiss();
               // The area picker only opens when the brand is not top-level.
               if(!mBrandPChangeCode.equals("DPCA"))
                showAreaPopupWindow(v);
                
              
                break;
            case R.id.delivery_audi_audi:
                System.out.println("车系选择");
                pop.dismiss();
                showAudiPopupWindow(v);
               
                
                break;
            // Drill by brand with type "2". At top level it first stores mChangeCode, reloads the
            // area list for the row's brand via sendArea, and while reFrush is false
            // volleyAreaResponseContent continues with sentDataRequest; below top level it drills
            // directly.
            case R.id.tx_audi:
                mAudiFlag = true;
                pop.dismiss();
                showProgressDialog();
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                    // Finds the tapped brand's abbreviation; the last match wins.
                    for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                      if (((BrandInfo.Brand) brandInfo.getBrandList().get(i)).getBrandCode().equals(brandChangeCode)) {
                            brandAudi = ((BrandInfo.Brand) brandInfo.getBrandList().get(i)).getBrandAbbreviation();
                        }

                    }
                } else {
                  // Prefers the row's own code; an empty or null one falls back to its resolved
                  // area.
                  if (areaChildCode != null && !areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaChildCode, brandChangeCode, "2",isBigCustomersData);
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaCode, brandChangeCode, "2",isBigCustomersData);
                    }
                }
                System.out.println("按车系下钻");
               pop.dismiss();

                break;
           // Same as tx_audi, with type "1" for a drill by area.
           case R.id.tx_area:
                mAudiFlag = false;
                pop.dismiss();
                showProgressDialog();
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                    for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                    	  if (((BrandInfo.Brand) brandInfo.getBrandList().get(i)).getBrandCode().equals(brandChangeCode)) {
                            brandAudi = ((BrandInfo.Brand) brandInfo.getBrandList().get(i)).getBrandAbbreviation();
                        }

                    }
                } else {
                    if (areaChildCode != null && !areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2],
                                areaChildCode, brandChangeCode, "1",isBigCustomersData);
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2],
                                areaCode, brandChangeCode, "1",isBigCustomersData);
                    }
                }
                System.out.println("按车系下钻");
                break;

          case R.id.tx_month_tendency_chart:
                pop.dismiss();

                // Month trend, type "4": only a non-null empty areaChildCode switches to areaCode;
                // a null one is sent as it is.
                if (areaChildCode != null&&areaChildCode.equals("")) {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM,
                            splittimes[0] + splittimes[1] + splittimes[2],
                           areaCode, brandChangeCode, "4",isBigCustomersData);
                } else {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM,
                            splittimes[0] + splittimes[1] + splittimes[2],
                            areaChildCode, brandChangeCode, "4",isBigCustomersData);
                }
                break;

          // Week trend, type "5": areaCode is sent unless areaChildCode is non-empty.
          case R.id.tx_week_tendency_chart:
                isWeek = true;
                pop.dismiss();
                showProgressDialog();
                String areatype = areaCode;
                if (areaChildCode != null&&!areaChildCode.equals("")) {
                    areatype = areaChildCode;
                }
                sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areatype, brandChangeCode, "5",isBigCustomersData);
                break;
         // Plain trend, type "3", with the same area choice as the month trend.
         case R.id.tx_tendency_chart:
                isWeek = false;
                pop.dismiss();
                
                if (areaChildCode != null&&areaChildCode.equals("")) {
                    sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, 
                    		splittimes[0] + splittimes[1] + splittimes[2], areaCode, 
                    		brandChangeCode, "3",isBigCustomersData);
                } else {
                    sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, 
                    		splittimes[0] + splittimes[1]+ splittimes[2], areaChildCode,
                    		brandChangeCode, "3",isBigCustomersData);
                }
                System.out.println("趋势图");
                break;
       

            /*==================================分销数据结算数据重点事件切换========================================*/
            case R.id.tv_billing_data:
            	//切换到结算数据
            	isBillingData = true;
				// Each tab sets its single flag, isSwitch and title, then onRefresh sends to that
				// tab's endpoint; only the billing and delivery tabs recolor the tab bar.
				isSwitch = true;
            	title=res.getString(R.string.billing_data);
            	delivery_title.setText(res.getString(R.string.billing_data));
                tv_billing_data.setTextColor(res.getColor(R.color.tv_orange));
                tv_delivery_data.setTextColor(res.getColor(R.color.black));
            	 onRefresh();
                break;
                //切换到分销数据
            case R.id.tv_delivery_data:
            	isDeliveryData = true;
            	title = res.getString(R.string.delivery_data);
            	delivery_title.setText(res.getString(R.string.delivery_data));
                tv_delivery_data.setTextColor(res.getColor(R.color.tv_orange));
                tv_billing_data.setTextColor(res.getColor(R.color.black));
				isSwitch = true;
	            onRefresh();
                break;
            case R.id.tv_cue_analysis:
            	isCueAnalysis = true;
            	title = res.getString(R.string.cue_analysis);
				isSwitch = true;
	            onRefresh();
                break;
            case R.id.tv_new_orders:
            	isNewOrders = true;
            	title = res.getString(R.string.new_orders);
				isSwitch = true;
	            onRefresh();
                break;
            case R.id.tv_dot_stock:
            	title = res.getString(R.string.dot_stock);
				isSwitch = true;
            	isDotStock = true;
	            onRefresh();
                break;
            case R.id.tx_big_customers:
                // Updates both the field and the shared CommonString flag, then refreshes with the
                // new dataType.
                isBigCustomersData = "0";
                CommonString.ISBIGCUSTOMERSDATA = "0";
                tx_big_customers.setSelected(true);
                tx_no_big_customers.setSelected(false);
                onRefresh();
                break;
            case R.id.tx_no_big_customers:
                isBigCustomersData = "1";
                CommonString.ISBIGCUSTOMERSDATA = "1";
                tx_big_customers.setSelected(false);
                tx_no_big_customers.setSelected(true);
                onRefresh();
                break;
        }
    }

    /**
     * Builds the shared parameter map and posts to the current url; the monthly handler opens the
     * chart. Unlike sentDataRequest it shows the progress dialog itself.
     */
    private void sendMonthTendencyChartdata(String userId, LgParamBean lgParam, String date,
                                                 String area, String brand, String type,String dataType) {
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        map.put("dataType", dataType);
        SentRequest sentRequest = new SentRequest(volleyMonthChartdataResponseContent, url, map);
        showProgressDialog();
        sentRequest.send();
    }
    /**
     * Same parameters as the monthly sender; responses go to
     * volleyBillingChartdataResponseContent.
     */
    private void sendTendencyChartdata(String userId, LgParamBean lgParam, String date,
                                            String area, String brand, String type,String dataType) {
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        map.put("dataType", dataType);
        SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent, url, map);
        showProgressDialog();
        sentRequest.send();
    }

    /**
     * Drill request to the current url; callers show the dialog, and
     * volleyBillingAudiDataResponseContent opens the next screen.
     */
    private void sentDataRequest(String userId, LgParamBean lgParam, String date,
                                      String area, String brand, String type,String dataType) {
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        map.put("dataType", dataType);
        SentRequest sentRequest = new SentRequest(volleyBillingAudiDataResponseContent, url, map);
        sentRequest.send();
    }

    /**
     * Builds and shows the two-column brand picker: the left column holds a synthetic first row
     * plus the first brand's children, the right an all row plus the selected brand's series. It
     * preselects rows from the incoming codes or a brand picked earlier here, and wires clicks
     * that record audiCode, audiSCode and their abbreviations for the confirm button.
     */
    private void showAudiPopupWindow(View view) {
        audinum =0;
        audiIndex =0;
        BrandInfo brandInfo1 = new BrandInfo();
        BrandInfo.Brand brand = brandInfo1.new Brand();
        BrandInfo.Brand.BrandChild brandChild = brand.new BrandChild();
        // Synthetic first row labelled with R.string.DPCA and an empty code.
        brandChild.setBrandAbbreviation(res.getString(R.string.DPCA));
        brandChild.setBrandCode("");
        // The right column's all row; position 0 of lv_audi always means the whole selected brand.
        final BrandInfo.Brand.BrandChild brandChild1 = brand.new BrandChild();
        brandChild1.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChild1.setBrandCode("");
        if(brandList != null){
            brandList.clear();
            // The left column is rebuilt on each opening from the children of brandInfo's first
            // entry.
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }else{
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }
        if(childBrandlist != null){
            childBrandlist.clear();
            childBrandlist.add(0,brandChild1);
        }else{
            childBrandlist.add(0,brandChild1);
        }
        final View audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
        audiPop = new PopupWindow(audiView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
        lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);
        System.out.println(mBrandPChangeCode +":mBrandPChangeCode");
        System.out.println(mBrandCode +":mBrandCode");
        System.out.println(mAudiSCode +":mAudiSCode");
        // No brand picked here yet, so the incoming codes choose the highlights.
        if(audiCode == null && mBrandPChangeCode != null &&  !mBrandPChangeCode.equals("")){
            // At top level the left column is searched for mBrandCode.
            if(mBrandPChangeCode.equals("DPCA")){
                for (int j = 0; j < brandList.size(); j++) {
                    if(brandList.get(j).getBrandCode().equals(mBrandCode)){
                        audiIndex =j;
                        for (int k = 0; k < brandInfo.getBrandList().size(); k++){
                            if(childBrandlist != null){
                                childBrandlist.clear();
                                childBrandlist.add(brandChild1);
                                // Series are listed only when rows are areas (mIschangeFlag
                                // false); otherwise the right column keeps only its all row.
                                if(mIschangeFlag == false){
                                    if(!mBrandCode.equals("DPCA")){
                                        childBrandlist.addAll(brandInfo.getBrandList().get(k).getBrandChild());
                                    }
                                    // Before any confirm the incoming mAudiSCode picks the series
                                    // row; afterwards the code picked here does.
                                    if(isChangeAudi == false){
                                        if(mAudiSCode != null && !mAudiSCode.equals("")) {
                                            for (int i = 0; i < childBrandlist.size(); i++) {
                                                if (mAudiSCode.equals(childBrandlist.get(i).getBrandCode())) {
                                                    audinum = i;
                                                }
                                            }
                                        }
                                    }else if(audiSCode != null && !audiSCode.equals("")){
                                        for (int i = 0; i < childBrandlist.size(); i++) {
                                            if (audiSCode.equals(childBrandlist.get(i).getBrandCode())) {
                                                audinum = i;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }else{
                // Below top level, audiIndex is the position in brandInfo's brand list whose code
                // equals mBrandPChangeCode.
                for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                    if(mBrandPChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())){
                        audiIndex =j;
                        if(childBrandlist != null){
                            childBrandlist.clear();
                            childBrandlist.add(brandChild1);
                            if(mIschangeFlag == false){
                                if(!mBrandPChangeCode.equals("DPCA")){
                                    childBrandlist.addAll(brandInfo.getBrandList().get(j).getBrandChild());
                                }
                                // A series picked here wins over mBrandCode for the highlighted
                                // row.
                                if(audiSCode != null && !audiSCode.equals("")) {
                                for (int i = 0; i < childBrandlist.size(); i++) {
                                    if (audiSCode.equals(childBrandlist.get(i).getBrandCode())) {
                                        audinum = i;
                                    }
                                }
                            }else if (mBrandCode != null && ! mBrandCode.equals("")){
                                    for (int i = 0; i < childBrandlist.size(); i++) {
                                        if (mBrandCode.equals(childBrandlist.get(i).getBrandCode())) {
                                            audinum = i;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A brand picked earlier here overrides the incoming codes for both highlights.
        if(audiCode != null){
            for (int k = 0; k < brandInfo.getBrandList().size(); k++) {
                if(audiCode.equals(brandInfo.getBrandList().get(k).getBrandCode())){
                    audiIndex =k;
                    if(childBrandlist != null){
                        childBrandlist.clear();
                        childBrandlist.add(brandChild1);
                        if(mIschangeFlag == false){
                            if(!audiCode.equals("DPCA")){
                                childBrandlist.addAll(brandInfo.getBrandList().get(k).getBrandChild());
                            }
                            if(audiSCode != null && !audiSCode.equals("")) {
                            for (int i = 0; i < childBrandlist.size(); i++) {
                                if (audiSCode.equals(childBrandlist.get(i).getBrandCode())) {
                                    audinum = i;
                                }
                            }
                        }
                        }
                    }
                }
            }
        }
        // Adapters are built after the search so the highlights apply on the first draw.
        lv_brandAreaAdapter = new AudiAdapter(childBrandlist,mContext);
        lv_audi.setAdapter(lv_brandAreaAdapter);
        lv_brandAreaAdapter.setSelectPosition(audinum);
        lv_brandAreaAdapter.notifyDataSetChanged();
        brandAdapter = new AudiAdapter(brandList,mContext);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();
        lv_brand.setAdapter(brandAdapter);
        TextView audi_sure = (TextView)audiView.findViewById(R.id.tx_audi_sure);
        TextView audi_cancel = (TextView)audiView.findViewById(R.id.tx_audi_cancel);
        // Left-column clicks clear any series choice. Row 0 selects the first entry of brandInfo's
        // list; other rows take the row's code and name and, when rows are areas, reload the
        // series column.
        lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                audiSCode ="";
                audiAbbreviation=null;
                if(position == 0){
                    if(childBrandlist != null){
                        childBrandlist.clear();
                        childBrandlist.add(brandChild1);
                        lv_brandAreaAdapter =  new AudiAdapter(childBrandlist,mContext);
                        lv_audi.setAdapter(lv_brandAreaAdapter);
                    }
                    audiCode = brandInfo.getBrandList().get(0).getBrandCode();
                    brandAbbreviation= brandInfo.getBrandList().get(0).getBrandAbbreviation();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                }else {
                    brandChildv = brandList.get(position);
                    audiCode = brandChildv.getBrandCode();
                    brandAbbreviation = brandChildv.getBrandAbbreviation();
                    if (mIschangeFlag == false) {
                        for (final BrandInfo.Brand brand : brandInfo.getBrandList()){
                            if(audiCode.equals(brand.getBrandCode())) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChild1);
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
        // Series clicks are wired only when rows are areas.
        if(mIschangeFlag == false){
            lv_audi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    audiAbbreviation=null;
                    // The all row stands for the brand itself: audiSCode becomes the brand picked
                    // here, or mBrandPChangeCode with its abbreviation when none was picked.
                    if(position == 0){
                        audiSCode="";
                        if(audiCode == null) {
                            audiSCode = mBrandPChangeCode;
                            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                                if (audiSCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                                    audiAbbreviation = brandInfo.getBrandList().get(i).getBrandAbbreviation();
                                }
                            }
                        }else {
                            audiSCode = audiCode;
                            audiAbbreviation = brandAbbreviation;
                        }

                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    }else {
                        audiSCode = childBrandlist.get(position).getBrandCode();
                        audiAbbreviation = childBrandlist.get(position).getBrandAbbreviation();
                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // Confirm. A different non-top brand reloads the area list with reFrush true and lets
        // volleyAreaResponseContent refresh; a series with the same brand refreshes directly; a
        // top-level choice resets to "QG" with type "2". isChangeAudi is set in every case.
        audi_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(splittimes[0]+splittimes[1]+splittimes[2]+":splittimes[0] + splittimes[1] +splittimes[2]");
                // Without a series, nothing is sent unless the brand changed to a non-top one.
                if(audiSCode.equals("")) {
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) &&  !audiCode.equals("DPCA")  ) {
                        showProgressDialog();
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode,CommonString.LG_PARAM);
                        // Shows the current area name until the area-list response replaces it.
                        delivery_audi_region.setText(area);
                        if (audiAbbreviation != null) {
                            brandB = audiAbbreviation;
                            tv_audi.setText(audiAbbreviation);
                        }else{
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }

                    }
                }else{

                        showProgressDialog();


                    if (audiCode!=null && !audiCode.equals(mBrandPChangeCode) &&  !audiCode.equals("DPCA") ) {
                        showProgressDialog();
                        reFrush = true;
                        mBrandPChangeCode =audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode,CommonString.LG_PARAM);
                        if (audiAbbreviation != null) {
                            brandB = audiAbbreviation;
                            tv_audi.setText(audiAbbreviation);
                        }else{
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    } else if (audiCode == null || !audiCode.equals("DPCA")) {
                        // Same or no brand but a series: refresh with the series code at the
                        // confirmed area (changeAreaCode) if any, else at the incoming child or
                        // main code.
                        if(mAreaChildCode != null && !mAreaChildCode.equals("")){
                            if(changeAreaCode != null){
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
                            }else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2], mAreaChildCode, audiSCode, type, isBigCustomersData);
                            }
                        }else{
                            if(changeAreaCode != null){
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
                            }else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2], mAreaCode, audiSCode, type, isBigCustomersData);
                            }
                        }
                        if (audiAbbreviation != null) {
                            brandB =audiAbbreviation;
                            tv_audi.setText(audiAbbreviation);
                        }else{
                            brandB =brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    }
                }
                // Top-level choice, checked after the branches above.
                if (audiCode!=null&&audiCode.equals("DPCA") ) {
                    showProgressDialog();
                    type = "2";
                    mBrandPChangeCode = audiCode;
                    delivery_audibranding.setText(res.getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], "QG", audiCode, type, isBigCustomersData);
                    delivery_audi_region.setText(res.getString(R.string.unified_national_price));
                    area = res.getString(R.string.unified_national_price);
                    if (audiAbbreviation != null) {
                        brandB = audiAbbreviation;
                        tv_audi.setText(audiAbbreviation);
                    }else{
                        brandB = brandAbbreviation;
                        tv_audi.setText(brandAbbreviation);
                    }
                }
                isChangeAudi= true;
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
     * Asks the area-list endpoint for one brand's area tree; volleyAreaResponseContent handles the
     * result and reads reFrush to choose between drilling and refreshing.
     */
    private void sendArea(String userId,String brand ,LgParamBean lgParam) {
        Map params = new HashMap<>();
        params.put("userId", userId);
        params.put("brand", brand);
        params.put("lgParam", lgParam.getLgParam());
        SentRequest sentRequest = new SentRequest(volleyAreaResponseContent, "https://mobile-office.example/oapp/business/getAreaList", params);
        sentRequest.send();
    }

	/**
	 * Builds and shows the three-column area picker (region, village, network) from areaInfo,
	 * preselects rows from the incoming codes or earlier picks, and on confirm resolves the lowest
	 * chosen level into changeAreaCode, relabels the area and refreshes with the current brand
	 * choice.
	 */
	private void showAreaPopupWindow(final View v) {
		index = 0;
		num = 0;
		amount = 0;
		networkNum = 0;
		// Regions are the children of the first area entry, so areaInfo must hold at least one
		// entry.
		ArrayList<AreaChild> areaChild = areaInfo.getAreaList().get(0).getAreaChild();
		AreaInfoBean areaInfoBean = new AreaInfoBean();
		AreaList areaList = areaInfoBean.new AreaList();
		// Two synthetic rows share the code "9999": the region column's first row and the all row
		// that heads the other columns.
		AreaChild areaChild12 = areaList.new AreaChild();
		areaChild12.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		areaChild12.setAreaCode("9999");
		AreaChild areaChild1 = areaList.new AreaChild();
		areaChild1.setAreaAbbreviation(res.getString(R.string.all_complete));
		areaChild1.setAreaCode("9999");
		if (regionList != null) {
			regionList.clear();
			regionList.add(0, areaChild12);
			regionList.addAll(areaChild);
		} else {
			regionList.add(0, areaChild12);
			regionList.addAll(areaChild);
		}
		if (villagearrayList != null) {
			villagearrayList.clear();
			villagearrayList.add(0, areaChild1);
		} else {
			villagearrayList.add(0, areaChild1);
		}
		if (lvNetworkarrayList != null) {
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, areaChild1);
		} else {
			lvNetworkarrayList.add(0, areaChild1);
		}

		View areaView = getLayoutInflater().inflate(R.layout.area_popupwindow, null);
		areaPop = new PopupWindow(areaView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);
		areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);

		lvRegion = (ListView) areaView.findViewById(R.id.region);
		lvVillage = (ListView) areaView.findViewById(R.id.village);
		lvNetwork = (ListView) areaView.findViewById(R.id.network);
		TextView tx_sure = (TextView) areaView.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) areaView.findViewById(R.id.tx_cancel);
		lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
		System.out.println(mAreaPCode + ":mAreaPCode");
		// Preselect the lists from the initial area when nothing has been chosen yet
		if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("") && villageCode.equals("")) {
			// With parent "QG", mAreaCode is a region and mAreaChildCode a village.
			if (mAreaPCode.equals("QG")) {
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, areaChild1);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaChildCode != null
												&& mAreaChildCode.equals(villagearrayList.get(k)
														.getAreaCode())) {
											num = k;
											// The network column is filled only when rows are
											// brands (mIschangeFlag).
											if (mIschangeFlag) {
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaChildCode.equals(areaInfo.getAreaList().get(m)
															.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(m).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(m).getAreaChild());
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
				// Otherwise mAreaPCode is the region, mAreaCode the village, and networkCode or
				// mAreaChildCode the network.
				for (int i = 0; i < regionList.size(); i++) {
					if (mAreaCode != null && mAreaPCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, areaChild1);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											if (mIschangeFlag) {
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaCode.equals(areaInfo.getAreaList().get(m)
															.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(m).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(m).getAreaChild());
														}
													}
													for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
														if (networkCode != null && !networkCode.equals("")) {
															if (networkCode.equals(lvNetworkarrayList.get(k2)
																	.getAreaCode())) {
																networkNum = k2;
															}

														} else {
															if (mAreaChildCode != null
																	&& mAreaChildCode.equals(lvNetworkarrayList
																			.get(k2).getAreaCode())) {
																networkNum = k2;
															}

														}
													}
												}
											}
										}

										// A village picked here overrides the incoming one.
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

		} else {
			// Reached after a pick here or without a parent code: mAreaCode is tried as a region
			// first, then mAreaPCode.
			for (int i = 0; i < regionList.size(); i++) {
				if (mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())) {
					index = i;
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, areaChild1);
								villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
								for (int k = 0; k < villagearrayList.size(); k++) {
									if (mAreaChildCode != null
											&& mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
										num = k;
										if (mIschangeFlag) {
											for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
												if (mAreaChildCode.equals(areaInfo.getAreaList().get(m)
														.getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, areaChild1);
														lvNetworkarrayList.addAll(areaInfo.getAreaList()
																.get(m).getAreaChild());
														for (int l = 0; l < lvNetworkarrayList.size(); l++) {
															if (mAreaChildCode.equals(lvNetworkarrayList.get(l)
																	.getAreaCode())) {
																amount = l;
															}
														}
													} else {
														lvNetworkarrayList.add(0, areaChild1);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
																.getAreaChild());
													}
												}
												for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
													if (networkCode != null && !networkCode.equals("")) {
														if (networkCode.equals(lvNetworkarrayList.get(k2)
																.getAreaCode())) {
															networkNum = k2;
														}

													} else {
														if (mAreaChildCode != null
																&& mAreaChildCode.equals(lvNetworkarrayList
																		.get(k2).getAreaCode())) {
															networkNum = k2;
														}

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
				} else {
					if (mAreaCode != null && mAreaPCode != null
							&& mAreaPCode.equals(regionList.get(i).getAreaCode())) {
						index = i;
						for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
								if (villagearrayList != null) {
									villagearrayList.clear();
									villagearrayList.add(0, areaChild1);
									villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
									for (int k = 0; k < villagearrayList.size(); k++) {
										if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
											num = k;
											if (mIschangeFlag) {
												for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
													if (mAreaCode.equals(areaInfo.getAreaList().get(m)
															.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(m).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(m).getAreaChild());
														}
													}
													for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
														if (networkCode != null
																&& networkCode.equals(lvNetworkarrayList.get(k2)
																		.getAreaCode())) {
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
		}

		// A region picked here overrides the region and village highlights; choosing the first row
		// leaves regionCode "9999", which matches row 0.
		if (!regionCode.equals("")) {
			for (int i = 0; i < regionList.size(); i++) {
				if (regionCode.equals(regionList.get(i).getAreaCode())) {
					index = i;
					System.out.println(i + ":i");
					for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
						if (regionCode.equals(areaInfo.getAreaList().get(f).getAreaCode())) {
							if (villagearrayList != null) {

								villagearrayList.clear();
								System.out.println(areaInfo.getAreaList().get(f).getAreaChild()
										+ ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, areaChild1);
								villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
								if (!villageCode.equals("")) {
									for (int j = 0; j < villagearrayList.size(); j++) {
										if (villageCode.equals(villagearrayList.get(j).getAreaCode())) {
											num = j;
											if (mIschangeFlag) {
												for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
													if (villageCode.equals(areaInfo.getAreaList().get(k)
															.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList.clear();
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(k).getAreaChild());
														} else {
															lvNetworkarrayList.add(0, areaChild1);
															lvNetworkarrayList.addAll(areaInfo.getAreaList()
																	.get(k).getAreaChild());
														}
														for (int k2 = 0; k2 < lvNetworkarrayList.size(); k2++) {
															if (networkCode != null
																	&& networkCode.equals(lvNetworkarrayList
																			.get(k2).getAreaCode())) {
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
								System.out.println(areaInfo.getAreaList().get(f).getAreaChild()
										+ ":arealist.getAreaChild()2222222");
								villagearrayList.add(0, areaChild1);
								villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
							}
						}
					}
				}
			}
		}
		System.out.println(index + ":index");
		// Selections are applied after all searches so each column draws highlighted on first
		// show.
		lvRegionAreaAdapter.setSelectPosition(index);
		lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
		lvVillageAreaAdapter.setSelectPosition(num);
		lvVillageAreaAdapter.notifyDataSetChanged();
		lvVillage.setAdapter(lvVillageAreaAdapter);
		lvVillageAreaAdapter.notifyDataSetChanged();
		lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
		lvNetworkAreaAdapter.setSelectPosition(networkNum);
		lvNetwork.setAdapter(lvNetworkAreaAdapter);
		lvRegion.setAdapter(lvRegionAreaAdapter);
		lvRegionAreaAdapter.notifyDataSetChanged();
		// A region click resets village and network to "9999", so confirm falls back to the
		// region.
		lvRegion.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				villageArea = "";
				networkArea = "";
				villageCode = "9999";
				networkCode = "9999";
				// Row 0 empties the lower columns to their all rows and sets regionCode to "9999".
				if (position == 0) {
					if (villagearrayList != null) {
						villagearrayList.clear();
						villagearrayList.add(areaChild1);
						lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();
					}
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, areaChild1);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					regionCode = "9999";
					regionArea = "全国";
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				} else {
					// getItemId returns the position, so this is regionList.get(position).
					region = regionList.get((int) (parent.getAdapter().getItemId(position)));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
					// Villages come from the area entry whose code equals the chosen region.
					for (AreaList arealist : areaInfo.getAreaList()) {
						System.out.println(arealist.getAreaCode() + ":arealist.getAreaCode()");
						if (regionCode.equals(arealist.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(arealist.getAreaChild() + ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, areaChild1);
								villagearrayList.addAll(arealist.getAreaChild());
							} else {
								System.out.println(arealist.getAreaChild() + ":arealist.getAreaChild()2222222");
								villagearrayList.add(0, areaChild1);
								villagearrayList.addAll(arealist.getAreaChild());
							}

						}
					}
					System.out.println(villagearrayList + ":villagearrayList");
					lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
					lvVillage.setAdapter(lvVillageAreaAdapter);
					lvVillageAreaAdapter.notifyDataSetChanged();
					// Networks reset to the all row whichever region is chosen.
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, areaChild1);
					} else {
						lvNetworkarrayList.add(0, areaChild1);
					}
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				}
			}
		});
		// Village clicks reset the network choice to "9999".
		lvVillage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				networkArea = "";
				networkCode = "9999";
				if (position == 0) {
					// Region untouched: take it from the incoming codes, where a "QG" parent means
					// mAreaCode is the region, and look up its name.
					if ("".equals(regionCode)) {
						if(mAreaPCode.equals("QG")){
							regionCode = mAreaCode;
						}else{
							regionCode = mAreaPCode;
						}
						for (AreaList arealist : areaInfo.getAreaList()) {
							if (regionCode.equals(arealist.getAreaCode())) {
								regionArea = arealist.getAreaAbbreviation();
							}
						}
					}
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, areaChild1);
						lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}

					villageCode = "9999";
					// The all row labels the area with the region's name.
					villageArea = regionArea;
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {
					num = position;
					village = villagearrayList.get((int) (parent.getAdapter().getItemId(position)));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();
					// Networks are loaded only when rows are brands.
					if (mIschangeFlag) {
						for (AreaList arealist : areaInfo.getAreaList()) {
							if (villageCode.equals(arealist.getAreaCode())) {
								if (lvNetworkarrayList != null) {
									lvNetworkarrayList.clear();
									lvNetworkarrayList.add(0, areaChild1);
									lvNetworkarrayList.addAll(arealist.getAreaChild());
								} else {
									lvNetworkarrayList.add(0, areaChild1);
									lvNetworkarrayList.addAll(arealist.getAreaChild());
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
		if (mIschangeFlag) {
			lvNetwork.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Row 0: with no village picked, mAreaCode becomes the village; otherwise
					// networkCode takes the village code so confirm resolves to the village.
					if (position == 0) {
						if ("".equals(villageCode)) {
							villageCode = mAreaCode;
							for (AreaList arealist : areaInfo.getAreaList()) {
								if (villageCode.equals(arealist.getAreaCode())) {
									villageArea = arealist.getAreaAbbreviation();
								}
							}
						} else {
							networkCode = villageCode;
							for (AreaList arealist : areaInfo.getAreaList()) {
								if (villageCode.equals(arealist.getAreaCode())) {
									networkArea = arealist.getAreaAbbreviation();
								}
							}
						}
						lvNetworkAreaAdapter.setSelectPosition(position);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					} else {
						network = lvNetworkarrayList.get((int) (parent.getAdapter().getItemId(position)));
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
			public void onClick(View view) {
				// Example: region R picked, then the village all row; villageCode and networkCode
				// are "9999", so the chain ends at changeAreaCode = R, and with all three "9999"
				// it becomes "QG". With no column touched every code is "", changeAreaCode ends as
				// "" and nothing is sent.
				areaPop.dismiss();
				// "9999" marks the "all" entry of a list; fall back to the next higher level
				if (networkCode.equals("")) {
					if (villageCode.equals("")) {
						if (regionCode.equals("9999")) {
							changeAreaCode = "QG";
						} else {
							changeAreaCode = regionCode;
						}
					} else {
						// 县一级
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
					// 网点级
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

				if (!changeAreaCode.equals("")) {
					System.out.println(villageArea + ":villageArea111111111111111111111");
					// The label uses the lowest named level; when all are empty it falls back to
					// the first area entry's name.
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
					delivery_audi_region.setText(area);
					isChangeArea = true;
					// A series picked here (audiSCode) always wins. Otherwise, with mBrandCode
					// set, the brand picked here (audiCode) comes before mBrandCode; with
					// mBrandCode null, audiCode is not consulted and mBrandPChangeCode is sent.
					if (mBrandCode != null) {
						showProgressDialog();
						if (audiCode != null) {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1]
										+ splittimes[2], changeAreaCode, audiCode, type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1]
										+ splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
							}
						} else {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1]
										+ splittimes[2], changeAreaCode, mBrandCode, type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1]
										+ splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
							}

						}
					} else {
						showProgressDialog();
						if (audiSCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1]
									+ splittimes[2], changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
						} else {

							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1]
									+ splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
						}

					}
				}
			}
		});
		tx_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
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
     * Sends the list request. The first set flag among isNewOrders, isCueAnalysis, isBillingData,
     * isDeliveryData and isDotStock picks endpoint and handler and stores the endpoint in url;
     * with none set the current url is reused with the list handler. dataType is added only for
     * invoice, delivery and default requests.
     */
    private void sentRefrushDataRequest(String userId, LgParamBean lg,String time,String areaCode,String brand,String flag,String isBigCustomersData){
            Map<String, String> params = new HashMap<String, String>();
    		params.put("userId", userId);
    		params.put("lgParam", lg.getLgParam());
    		params.put("date", time);
    		params.put("area", areaCode);
    		params.put("brand", brand);
    		params.put("type", flag);
    		SentRequest volleyRequest;
    		if(isNewOrders){
    			url ="https://mobile-office.example/app/business/getOrderQuery";
    			volleyRequest = new SentRequest(volleyResponseContent, url, params);
    		}else if(isCueAnalysis){
    			url ="https://mobile-office.example/app/business/getCule";
    			volleyRequest = new SentRequest(volleyResponseContent, url,params);
    		}else if(isBillingData){
    			params.put("dataType", isBigCustomersData);
    			url="https://mobile-office.example/app/business/getInvoice";
    			volleyRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
    		}else if(isDeliveryData){
    			params.put("dataType", isBigCustomersData);
    			url ="https://mobile-office.example/app/business/getDelivery";
    			volleyRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
    		}else if(isDotStock){
    			url="https://mobile-office.example/app/business/getPointInventory";
    			volleyRequest = new SentRequest(volleyDotStockResponseContent, url, params);
    		}else{
    			params.put("dataType", isBigCustomersData);
    			volleyRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
    		}
    		volleyRequest.send();
    		// Right after send(), flag "2" switches rows to brands and "1" to areas; other values
    		// leave mIschangeFlag as it is.
    		if (flag.equals("2")) {
                mIschangeFlag=true;
            } else if (flag.equals("1")) {
                mIschangeFlag=false;
    		}
    }
    
    /**
     * Adds a fresh grid after the current one, moves the offset one month forward, animates the
     * new grid in and removes the old one, so the flipper keeps a single child.
     */
    @SuppressLint("NewApi")
	private void enterNextMonth(int gvFlag){  
    	addGridView();     
        jumpMonth++;         
        calV = new CalendarAdapter(this,getResources(),jumpMonth,jumpYear, year_c, month_c, day_c);       
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
        
        // gvFlag is 0 from onFling, so the new grid goes to index 1 and showNext moves to it
        // before index 0 is removed.
        flipper.addView(gridView,gvFlag+1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(DeliveryDataVillageActivity.this,R.anim.push_left_in));  
        flipper.setOutAnimation(AnimationUtils.loadAnimation(DeliveryDataVillageActivity.this,R.anim.push_left_out));      
        flipper.showNext();  
        flipper.removeViewAt(0);   
    }  
      
  
    /**
     * Mirror of enterNextMonth that moves the offset one month back.
     */
    @SuppressLint("NewApi")
	private void enterPrevMonth(int gvFlag){  
    	addGridView();    
        jumpMonth--;                                    
        calV = new CalendarAdapter(this,getResources(),jumpMonth,jumpYear,year_c, month_c, day_c);       
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
 
        flipper.addView(gridView,gvFlag+1); 
        flipper.setInAnimation(AnimationUtils.loadAnimation(DeliveryDataVillageActivity.this,R.anim.push_right_in));  
        flipper.setOutAnimation(AnimationUtils.loadAnimation(DeliveryDataVillageActivity.this,R.anim.push_right_out));  

        // From index 0, showPrevious wraps to the last child, which is the new grid at index 1.
        flipper.showPrevious();  
        flipper.removeViewAt(0);                       
    } 
    
    /**
     * Writes the adapter's shown year and month with the year and month suffix characters and a
     * tab.
     */
    public void addTextToTopTextView(TextView view){       
        StringBuffer textDate = new StringBuffer();      
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");         
        view.setText(textDate);      
    }   
    
    
    /**
     * Creates a 7-column month grid whose touches go to gestureDetector, so a fling changes month,
     * and whose clicks record selectTime; the caller sets its adapter and adds it to the flipper.
     */
    @SuppressLint("NewApi")
	private void addGridView(){
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	WindowManager wm=this.getWindowManager();
		Display d=wm.getDefaultDisplay();
		int Width=d.getWidth();
		int Height=d.getHeight();
		gridView = new GridView(this);
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
        }
		gridView.setBackground(res.getDrawable(R.drawable.c3));
		gridView.setGravity(Gravity.CENTER_VERTICAL);
        // A transparent selector hides the platform press highlight; the adapter's selected item
        // marks the chosen cell.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		// Returning the detector's result lets a fling consume the touch.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// Accepts positions from startPosition - 7 through endPosition - 7; with start 10
				// and end 40 that is 3 to 33, and other cells are ignored.
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				if (startPosition <= position + 7&& position <= endPosition - 7) {
					// The day is the text before the first "." of the clicked item's date.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0];
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					// Pads month and day to two digits: month 3 and day 5 give year-03-05, month
					// 11 and day 20 give year-11-20.
					if (scheduleMonth.length() > 1) {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + scheduleMonth+ "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + scheduleMonth+ "-0" + scheduleDay;
                        }
                    } else {
                        if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-0" + scheduleMonth+ "-" +scheduleDay;
                        } else {
							selectTime = scheduleYear + "-0" + scheduleMonth+ "-0" + scheduleDay;
					}
                    }
					Toast.makeText(DeliveryDataVillageActivity.this,
							scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
					// Marks the tapped cell as selected and redraws the grid.
					isChangeSelect=true;
					if(isChangeSelect == true){
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged();
						isChangeSelect=false;
					}
					
					// Remembered so a reopened calendar highlights the same cell.
					mSelectNum=position;
		            int tColor=Color.rgb(23, 126, 214);
					ColorDrawable cd = new ColorDrawable(tColor);
				}
			}
		});
		gridView.setLayoutParams(params);
    }
	// Picks the area and brand codes for the request from the current area, brand and audi selections
	@SuppressLint("NewApi")
	@Override
	public void onRefresh() {
		// Every path sends exactly one sentRefrushDataRequest. Area: changeAreaCode once
		// isChangeArea, else mAreaCode or mAreaChildCode depending on the incoming codes. Brand:
		// the top-level code goes to "QG" with type "2"; after a brand-picker confirm, audiSCode
		// or else mBrandPChangeCode; before one, mBrandCode, or mBrandPChangeCode when mBrandCode
		// is null.
		showProgressDialog();
		// Re-split so a pull-to-refresh uses the date applied last.
		splittimes = activitytime.split("-");
		if (mBrandCode != null) {
			if (mBrandPChangeCode.equals("DPCA")) {
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM, splittimes[0] + splittimes[1]+ splittimes[2], "QG", mBrandPChangeCode, "2",isBigCustomersData);
			} else {
				// No child code: the main incoming code is the area unless an area was confirmed.
				if (mAreaChildCode == null || mAreaChildCode.equals("")) {
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splittimes[0]+ splittimes[1] + splittimes[2],changeAreaCode, mBrandPChangeCode, type,isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM, splittimes[0]+ splittimes[1] + splittimes[2],mAreaCode, mBrandPChangeCode, type,isBigCustomersData);
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM, splittimes[0]+ splittimes[1]+ splittimes[2], changeAreaCode,audiSCode, type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM, splittimes[0]+ splittimes[1]+ splittimes[2],mAreaCode, audiSCode, type, isBigCustomersData);
							}
						}
					} else {
						if (isChangeArea) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,mBrandCode, type,isBigCustomersData);
						}
					}
				} else {
					if (isChangeArea) {
						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode, mBrandPChangeCode,type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,audiSCode,type,isBigCustomersData);
							}
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
						}
					} else {
						// Here mAreaChildCode is already known non-empty, so only the "QG" test
						// decides.
						if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
							// With main code "QG", an unchanged brand sends the child code but a
							// changed brand sends mAreaCode.
							if (mAreaCode != null && mAreaCode.equals("QG")) {
								if (isChangeAudi) {
									if (audiSCode.equals("")) {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode,mBrandPChangeCode, type,isBigCustomersData);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaCode, mBrandPChangeCode,type, isBigCustomersData);
										}
									} else {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,audiSCode, type, isBigCustomersData);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,audiSCode, type, isBigCustomersData);
										}
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaChildCode,mBrandCode, type,isBigCustomersData);
									}
								}
							} else {
								// Any other main code sends the child code when no area was
								// confirmed.
								if (isChangeAudi) {
									if (audiSCode.equals("")) {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode, mBrandPChangeCode,type, isBigCustomersData);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaChildCode, mBrandPChangeCode,type, isBigCustomersData);
										}
									} else {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode, audiSCode,type, isBigCustomersData);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],mAreaChildCode, audiSCode,type, isBigCustomersData);
										}
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaChildCode,mBrandCode, type, isBigCustomersData);
									}
								}
							}
						} else {
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode, mBrandPChangeCode,type, isBigCustomersData);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,mBrandPChangeCode, type,isBigCustomersData);
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,audiSCode, type,isBigCustomersData);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,audiSCode, type,isBigCustomersData);
									}
								}
							} else {
								if (isChangeArea) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,mBrandCode, type, isBigCustomersData);
								}
							}
						}
					}
				}
			}
		} else {
			// Without mBrandCode, the brand falls back to mBrandPChangeCode whenever no series was
			// picked.
			if (mBrandPChangeCode.equals("DPCA")) {
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG", mBrandPChangeCode,"2",isBigCustomersData);
			} else {
				if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					// For main code "QG" this branch sends mAreaCode rather than the child code.
					if (mAreaCode != null && mAreaCode.equals("QG")) {
						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								if (isChangeArea) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,mBrandPChangeCode,type, isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaCode,mBrandPChangeCode,type,isBigCustomersData);
								}
							} else {
								if (isChangeArea) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,audiSCode,type,isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaCode,audiSCode,type,isBigCustomersData);
								}
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,mBrandPChangeCode,type,isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaCode,mBrandPChangeCode,type,isBigCustomersData);
							}
						}
					} else {
						// Other main codes send the child code unless an area was confirmed.
						if (isChangeArea) {
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,mBrandPChangeCode,type,isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,audiSCode,type,isBigCustomersData);
								}
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,mBrandPChangeCode,type,isBigCustomersData);
							}
						} else {
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaChildCode,mBrandPChangeCode,type,isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaChildCode,audiSCode,type,isBigCustomersData);
								}
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaChildCode,mBrandPChangeCode,type,isBigCustomersData);
							}
						}
					}
				} else {
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode, mBrandPChangeCode,type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,mBrandPChangeCode, type,isBigCustomersData);
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,audiSCode, type,isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,audiSCode, type,isBigCustomersData);
							}
						}
					} else {
						if (isChangeArea) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandPChangeCode, type, isBigCustomersData);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],mAreaCode,mBrandPChangeCode, type, isBigCustomersData);
						}
					}
				}
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing it means a later area-list response drills by area unless tx_audi runs again
		// first.
		if (mAudiFlag) {
			mAudiFlag=false;
		}
	}
    
	
    /**
     * Current time as 24-hour HH:mm:ss.
     */
    private String getTimeNow(){  
    	SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");    
        String date = sDateFormat.format(new Date());   
        return date;  
    }  
    /**
     * Calendar popup. The constructor builds the month grid, keeps a second PopupWindow over the
     * same view in timePop for the date header to reuse, shows itself at once, and wires the
     * buttons: btOK only closes, btCancel applies selectTime, and the today label jumps to the
     * current month.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(final Context mContext, final View parent) {
            View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
            timePop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            // The offsets are reset so each new calendar opens on the selected date's month.
            jumpMonth = 0;
            jumpYear = 0;
            // Flings on the grid reach MyGestureListener through this detector.
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());// 给当前View添加手势监听
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            // The new flipper starts empty; the first grid goes in at index 0.
            flipper.removeAllViews();
            calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
            addGridView();
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);

            addTextToTopTextView(currentMonth);
            TextView today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
            // Shows today's day number without padding.
            today.setText(day);


            //弹出窗口设置
            this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // A background drawable lets a PopupWindow dismiss on an outside touch on older
            // platform versions.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            this.update();
            // Any touch on the popup background closes both popups.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            Button btOK = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            Button btCancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);
            btOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes without applying the picked date.
                    dismiss();
                    timePop.dismiss();

                }
            });
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                    // With no day tapped it only closes. Otherwise it stores the compact date in
                    // time, sets activitytime and refreshes with the same area and brand
                    // precedence as onRefresh, then updates the date label and sets ischang.
                    if (selectTime != null) {
                        String[] time1 = selectTime.split("-");
                        // Example: parts Y, 03 and 05 become Y0305.
                        time = time1[0] + time1[1] + time1[2];
                        dismiss();
                        showProgressDialog();
                        activitytime = selectTime;
                        if (mBrandCode != null) {
                            if(mAreaChildCode!=null&&!mAreaChildCode.equals("")) {
                                // The top-level brand goes to "QG" with type "2" even when a child
                                // code exists.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", "DPCA", "2", isBigCustomersData);
                                } else if (mAreaCode != null && mAreaCode.equals("QG")) {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode, type, isBigCustomersData);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type, isBigCustomersData);
                                                }
                                            } else {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, audiSCode, type, isBigCustomersData);
                                                }
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandCode, type, isBigCustomersData);
                                            }
                                        }
                                    }
                                }
                            }else {
                                // No child code: the top level, otherwise the main or confirmed
                                // area.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", "DPCA", "2", isBigCustomersData);
                                } else {
                                    if (isChangeArea) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode, type, isBigCustomersData);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without mBrandCode, an unchanged brand sends mBrandPChangeCode.
                            if(mAreaChildCode!=null&&!mAreaChildCode.equals("")) {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", mBrandPChangeCode, "2", isBigCustomersData);
                                } else if (mAreaCode != null && mAreaCode.equals("QG")) {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, audiSCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    }
                                }
                            }else {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", mBrandPChangeCode, "2", isBigCustomersData);
                                } else {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    }
                                }
                            }

                        }
                        // Shows the applied date and lets the date header reuse timePop next time.
                        tv_current_time.setText(activitytime);
                        ischang = true;
                    }

                }
            });
            //回到今天点击事件
            view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new View.OnClickListener() {
                // Uses the five-argument CalendarAdapter for today's month; jumpYear is left as it
                // was, and year_c, month_c and day_c hold today until the next onClick re-parses
                // activitytime.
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
     * Horizontal flings longer than 120 px change the month: starting at x 400 and ending at 250
     * gives 150, which goes forward; 250 to 400 gives -150, which goes back. Shorter flings return
     * false.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean rtnFlag = false;
            // Shadows the field; the grid index passed on is always 0.
            int gvFlag = 0;
            if (e1.getX() - e2.getX() > 120) {
                //像左滑动
                rtnFlag = true;
                enterNextMonth(gvFlag);
            } else if (e1.getX() - e2.getX() < -120) {
                //向右滑动
                rtnFlag = true;
                enterPrevMonth(gvFlag);
            }
            return rtnFlag;
        }
    }

	/**
	 * List adapter for one picker column. getItem and getItemId return the position, which the
	 * click handlers use as the list index, and the row at setSelectPosition is drawn red while
	 * the others are grey.
	 */
	private class AreaAdapter extends BaseAdapter {
		ArrayList<AreaList.AreaChild> arrayList;
		private int mPosition;
		private LayoutInflater mInflater;
		private String mCode;

		public AreaAdapter(ArrayList<AreaList.AreaChild> arrayList,
				Context context) {
			super();
			this.arrayList = arrayList;
			mInflater = LayoutInflater.from(context);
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

		/**
		 * Only records the index; callers then call notifyDataSetChanged or setAdapter to redraw.
		 */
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

			// Rows are inflated from item_region and recycled through ViewHolder.
			AreaList.AreaChild areaInfo = arrayList.get(position);
			holder.region_area.setText(areaInfo.getAreaAbbreviation());
			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}

			return convertView;
		}
	}

	/**
	 * Same as AreaAdapter for brand rows, showing each brand's abbreviation.
	 */
	private class AudiAdapter extends BaseAdapter {
		ArrayList<Brand.BrandChild> arrayList;
		private int mPosition;
		private LayoutInflater mInflater;
		private String mCode;

		public AudiAdapter(ArrayList<Brand.BrandChild> arrayList,
				Context context) {
			super();
			this.arrayList = arrayList;
			mInflater = LayoutInflater.from(context);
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

			Brand.BrandChild areaInfo = arrayList.get(position);
			holder.region_area.setText(areaInfo.getBrandAbbreviation());
			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}

			return convertView;
		}
	}

	/**
	 * Same pattern as AreaAdapter for plain string rows.
	 */
	private class AreaAllAdapter extends BaseAdapter {
		ArrayList<String> arrayList = new ArrayList<String>();
		private int mPosition;
		private LayoutInflater mInflater;

		public AreaAllAdapter(ArrayList<String> arrayList, Context context) {
			super();
			this.arrayList = arrayList;
			mInflater = LayoutInflater.from(context);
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

			String areaInfo = arrayList.get(position);
			holder.region_area.setText(areaInfo);
			if (mPosition == position) {
				holder.region_area.setTextColor(Color.parseColor("#ff0000"));
			} else {
				holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
			}

			return convertView;
		}
	}

	/**
	 * Results-table adapter that reads the outer list field on every call, so handlers can swap
	 * list and call notifyDataSetChanged without a new adapter; list must not be null while it is
	 * attached.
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

		public View getView(int position, View convertView, ViewGroup parent) {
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
				// Views are looked up by id: year_basis holds delivery_YOY and YOY holds
				// delivery_year_basis, and link_relative_ratio and MOM pair with delivery_MOM and
				// delivery_link_relative_ratio in the same way.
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
				holder.tv_line = (TextView) convertView
						.findViewById(R.id.tv_line);
				holder.delivery_ytd = (TextView) convertView
						.findViewById(R.id.delivery_ytd);
				holder.line_ytd = (TextView) convertView
						.findViewById(R.id.line_ytd);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DeliveryInfo info = list.get(position);

			// With rows as brands the cell shows the brand colored by its code ("B" one color, "D"
			// red, all others black); with rows as areas it shows the area name and the column
			// header becomes area.
			if (mIschangeFlag) {
				if (list.get(position).getBrandCode().equals("B")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.brandbule));
				} else if (list.get(position).getBrandCode().equals("D")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.red));
				} else if (list.get(position).getBrandCode().equals("DPCA")) {
					holder.brand.setTextColor(getResources().getColor(
							R.color.black));
				} else {
					holder.brand.setTextColor(getResources().getColor(
							R.color.black));
				}
				holder.brand.setText(info.getBrand());
			} else {
				delivery_audibranding
						.setText(getResources().getString(R.string.area));
				// Names longer than 7 characters are cut: a 9-character name shows its first 7
				// plus "···".
				if (info.getArea().length() > 7) {
					holder.brand
							.setText(info.getArea().substring(0, 7) + "···");
				} else {
					holder.brand.setText(info.getArea());
				}
			}
			holder.day_cumulative.setText(String.valueOf(info.getToday()));
			holder.month_to_date.setText(String.valueOf(info.getMonth()));

			// Color follows the raw text: any "-" (a negative value or the "-" placeholder) is
			// red, otherwise green.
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
			// The bare "-" placeholder is shown without a percent sign.
			if (String.valueOf(info.getYoy()).equals("-")) {
				holder.YOY.setText(String.valueOf(info.getYoy()));
			} else {
				holder.YOY.setText(info.getYoy() + "%");
			}
			if (String.valueOf(info.getMom()).equals("-")) {
				holder.MOM.setText(String.valueOf(info.getMom()));
			} else {
				holder.MOM.setText(info.getMom() + "%");
			}
			holder.year_basis.setText(String.valueOf(info.getLastYear()));
			holder.link_relative_ratio.setText(String.valueOf(info
					.getLastMonth()));
			holder.target_of_the_month.setText(String.valueOf(info.getGoal()));
			// Rates whose string form is "0.0" are shown as "0%".
			if (String.valueOf(info.getCurrentRate()).equals("0.0")) {
				holder.cumulative_completion_rate_of_the_day.setText("0%");
			} else {
				holder.cumulative_completion_rate_of_the_day.setText(info
						.getCurrentRate() + "%");
			}
			// Hide the daily completion rate column and show the YTD column
			holder.cumulative_completion_rate_of_the_day.setVisibility(View.GONE);
			holder.tv_line.setVisibility(View.GONE);
			holder.delivery_ytd.setVisibility(View.VISIBLE);
			holder.line_ytd.setVisibility(View.VISIBLE);
			// The year-to-date text is shown as received.
			holder.delivery_ytd.setText(info.getYtd());
			if (String.valueOf(info.getTotalRate()).equals("0.0")) {
				holder.delivery_schedule.setText("0%");
			} else {
				holder.delivery_schedule.setText(info.getTotalRate() + "%");
			}

			// Underline the brand / area text
			holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.brand.getPaint().setAntiAlias(true);
			// The brand cell records the row's area and brand, resolves its parent codes from
			// areaInfo, decides which drill options pop offers, and shows or toggles pop beside
			// the cell.
			holder.layout_brand.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					mArea = list.get(position).getArea();
					areaChildCode = list.get(position).getAreaCode();
					brandChangeCode = list.get(position).getBrandCode();
					brandChange = list.get(position).getBrand();
					System.out.println(area + ":area");
					System.out.println(areaChildCode + ":areaChildCode");
					// If the row's code is an entry of areaInfo it can be drilled by area
					// (mpopFlag false); when no entry's own code matches, its parent entry is
					// found among the children and the area drill is hidden.
					for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
						System.out.println(areaInfo.getAreaList().get(i)
								.getAreaCode()
								+ ":areaInfo.getAreaList().get(i).getAreaCode()");
						if (areaChildCode.equals(areaInfo.getAreaList().get(i)
								.getAreaCode())) {
							mpopFlag = false;
							// Parent equals the current area: drill from here. Parent "QG": a "QG"
							// row empties areaChildCode so later requests use areaCode.
							if (mAreaCode.equals(areaInfo.getAreaList().get(i)
									.getAreaParentCode())) {
								areaPCode = areaInfo.getAreaList().get(i)
										.getAreaParentCode();
								areaCode = areaChildCode;
							} else if (areaInfo.getAreaList().get(i)
									.getAreaParentCode().equals("QG")) {
								areaPCode = areaInfo.getAreaList().get(i)
										.getAreaParentCode();
								areaCode = areaChildCode;
								if (areaChildCode.equals("QG")) {
									areaChildCode = "";
								}
							}
							// Ends the loop after the first match, keeping mpopFlag false.
							i = areaInfo.getAreaList().size() - 1;
						} else {
							// Otherwise the entry whose children contain the code becomes areaCode
							// and its parent becomes areaPCode.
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
					// The brand drill is offered only when the row's brand is a top-level brand;
					// the loop stops on the first match, and if no entry matches mpopAudiFlag ends
					// true.
					if (brandInfo != null && brandInfo.getBrandList() != null) {
						for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
							if (brandChangeCode.equals(brandInfo.getBrandList()
									.get(i).getBrandCode())) {
								mpopAudiFlag = false;
								i = brandInfo.getBrandList().size() - 1;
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
						// pop is placed 20 px left of and 40 px above the cell's screen position.
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						// For DPCA the two options in the popup are hidden
						if (!brandChangeCode.equals("DPCA")) {
							// The same row again toggles pop; a new row dismisses it and shows it
							// at the new cell, and mPosition then records the row.
							if (mPosition == position) {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
									} else {
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
												location[0] - 20,
												location[1] - 40);
									}
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 20,
											location[1] - 40);
								}

								mPosition = position;
							} else {
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
										pop.showAtLocation(v,
												Gravity.NO_GRAVITY,
												location[0] - 20,
												location[1] - 40);
									} else {
										pop.showAtLocation(v,
												Gravity.NO_GRAVITY,
												location[0] - 20,
												location[1] - 40);
									}
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0] - 20,
											location[1] - 40);
								}
								mPosition = position;
							}
						} else {
							// For the top-level brand both drill options are hidden and pop is
							// placed without the left offset.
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
							}else{
								if (pop != null) {
									if (pop.isShowing()) {
										pop.dismiss();
										pop.showAtLocation(v,
												Gravity.NO_GRAVITY,
												location[0], location[1] - 40);
									} else {
										pop.showAtLocation(v,
												Gravity.NO_GRAVITY,
												location[0], location[1] - 40);
									}
								} else {
									pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0], location[1] - 40);
								}
								mPosition = position;
							}
						}
					} else {
						// Without a brand tree no popup is shown, only the error message.
						CommonUtils.showErromsg(mContext);
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * Holder shared by all adapters: region_area serves the picker columns and the other fields
	 * the results table.
	 */
	public final class ViewHolder {
		public TextView brand;
		public TextView day_cumulative;
		public TextView month_to_date;
		public TextView cumulative_completion_rate_of_the_day;
		public TextView year_basis;
		public TextView link_relative_ratio;
		public TextView YOY;
		public TextView MOM;
		public TextView target_of_the_month;
		public TextView delivery_schedule;
		public RelativeLayout layout_brand;
		public TextView tv_line;
		public TextView delivery_ytd;
		public TextView line_ytd;
		public TextView region_area;
	}

}
