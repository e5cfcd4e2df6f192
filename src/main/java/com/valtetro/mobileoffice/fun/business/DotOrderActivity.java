/*
 * Shows a list of order rows for one date, brand and area, and moves the user on to related
 * reports. The launching intent supplies the first rows in a bundle plus the date, brand, area and
 * request address. Pull-to-refresh, the production/invoice toggle and a calendar popup all reload
 * the list through sentRefrushDataRequest, whose endpoint and callback depend on five tab flags
 * that onClick clears and then sets. Tapping a row's first column opens a small popup whose
 * drill-down and trend items send requests; their callbacks start detail activities with this
 * screen's state packed into extras. The fields activitytime, brandCode, orderType and type are
 * shared by every request path.
 */
package com.valtetro.mobileoffice.fun.business;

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
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.NetDotOrderInfo;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every button and popup item and as the swipe-refresh listener,
 * so all user actions come back through onClick or onRefresh.
 */
public class DotOrderActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    private RelativeLayout tv_errMsg;
    private ListView stock_listview;
    private List<NetDotOrderInfo.ArrayBean> list;
    /**
     * The five tab flags. onClick resets all of them on every click and sets at most one, and
     * sentRefrushDataRequest checks four of them in a fixed order to pick its endpoint.
     */
    private boolean isCueAnalysis=false;
    private boolean isBillingData=false;
    private boolean isNewOrders=false;
    private boolean isDeliveryData=false;
    private boolean isDotStock=false;
    private TextView tv_delivery_data;
    private TextView tv_new_orders;//订单
    private TextView tv_billing_data;//开票
    private TextView tv_cue_analysis;
    private TextView tv_dot_stock;//经销商库存
    private TextView tv_time;
    /**
     * Sent as the "type" parameter on list reloads: "2" when onCreate sees the special brand code,
     * otherwise "1".
     */
    private String type;
    /**
     * The selected date, first from the "time" extra and later from the calendar. Every request
     * splits it on "-" and joins the three parts with no separator to form the date parameter, so
     * it must always hold exactly three numeric parts.
     */
    private String activitytime;
    /**
     * Field initializers run before the constructor body, so this already holds getTime()'s
     * zero-padded date; the calendar's apply button later replaces it with the joined yyyyMMdd
     * form.
     */
    private String time = getTime();
    /**
     * The address the default (list refresh) branch posts to; the tab branches overwrite it, and
     * it is forwarded as the "url" extra to the screens the tabs open.
     */
    private String url;
    /**
     * The area label: from the intent, or a resource string for the special brand. A row tap and
     * the area-list callback overwrite it, and it is forwarded as the "area" extra.
     */
    private String area;
    private String title;
    private TextView tv_updTime;
    private LinearLayout invis;
    private String updTime = "";
    private TextView stock_brand;
    private TextView tx_area;
    private PopupWindow timePop;
    /**
     * Area code of the last tapped row, used by drill-down and chart requests; mAreaCode below is
     * the intent's area code and is used by list reloads.
     */
    private String areaCode;
    private String brandCode;
    private String mAreaCode;
    /**
     * The response now shown in the list, taken from the intent bundle or from the latest refresh;
     * the distribution-curve action refuses to open while it is null.
     */
    private NetDotOrderInfo deliveryData;
    private SwipeRefreshLayout mSwipeLayout;
    private DotOrderActivity.MyAdapter myAdapter;
    private Context mContext;
    private BrandInfo brandInfo;
    private AreaInfoBean areaInfo;
    private Resources res;
    PopupWindow pop;
    /**
     * True when the series drill-down item was chosen, false for the area item; the area-list
     * callback uses it to send "type" 2 or 1, and it is forwarded as the "mAudiFlag" extra.
     */
    private boolean mAudiFlag;
    /**
     * Parent area code of the tapped row, looked up in areaInfo; set to "" on the special-brand
     * path.
     */
    private String areaPCode;
    private boolean isSwitch;
    private String brandAudi;
    /**
     * Brand code of the last tapped row; sent as "brand" by drill-down and chart requests and
     * compared against area codes in the area-list callback.
     */
    private String mBrandPChangeCode;
    private TextView currentMonth;
    private String brandChange;
    View view;
    private String  str="";
    private TextView tx_audi;
    private TextView tx_production;
    private TextView tx_invoice;
    /**
     * True only for the special brand; forwarded as "mAudiFlag" to the tab screens and makes the
     * distribution-curve screen get flag=false.
     */
    private boolean mIschangeFlag;
    /**
     * The row tapped last, passed to the chart screen as "orderInfoSelected".
     */
    private NetDotOrderInfo.ArrayBean orderInfoSelected;
    private boolean flag = true;
    private GestureDetector gestureDetector = null;
    /**
     * Static, so these month and year offsets are shared by every instance of this activity. Each
     * new calendar popup and each reopen after a date was applied resets them to 0, and jumpYear
     * is only ever set to 0 in this class.
     */
    private static int jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0;       //滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    /**
     * Base year, month and day the calendar adapter counts offsets from; onClick reparses them
     * from activitytime before every action, and the today button sets them from the constructor's
     * values.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private int gvFlag = 0;
    /**
     * Zero-padded date of the last tapped calendar cell, null until a day is tapped; the
     * calendar's bt_cancel button is the one that applies it.
     */
    private String selectTime;
    /**
     * Example: after a day is tapped, mSelectNum holds that cell's grid position, so reopening the
     * calendar highlights the same cell.
     */
    private int mSeclect=0;
    private String[] split2s;
    /**
     * "1" while tx_production is selected and "2" while tx_invoice is; sent as "orderType" by list
     * reloads, drill-downs and charts.
     */
    private String orderType="1";
    /**
     * Today's parts in "yyyy-M-d" form, so they are unpadded; the today button parses them and the
     * calendar popup shows day as its today label.
     */
    private String year;
    private String month;
    private String day;

    /**
     * Runs before onCreate. The "yyyy-M-d" pattern gives unpadded parts, so the third month and
     * the seventh day come out as "3" and "7", not "03" and "07".
     */
    public DotOrderActivity() {
//获取当前年月日
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); //当期日期
        year = currentDate.split("-")[0];
        month = currentDate.split("-")[1];
        day = currentDate.split("-")[2];
    }

    /**
     * Reads the intent, chooses the brand mode, then builds the views. init must run after the
     * intent fields are set, because it writes area, brandAudi and activitytime into labels and
     * decides from list whether to show rows or the error panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Fullscreen is requested before setContentView, so the layout is measured without the
        // status bar.
        setContentView(R.layout.activity_dot_order);
        res=getResources();
        mContext = this;
        //这里前面页面传递过来的数据
        Intent intent = getIntent();
        //得到标题
        title = intent.getStringExtra("title");
        //公共的ACtivity类的添加和移除activity类
        ActivityRemoveUtils.getInstence().addActivity(this);

        // The bundle is optional. Without it, deliveryData and list stay null and init shows the
        // error panel instead of the list.
        Bundle bundle = intent.getBundleExtra("bundle");
        System.out.println(deliveryData + ":businessData");
        //初始化数据
        if (bundle != null) {
            brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
            areaInfo=(AreaInfoBean) bundle.getSerializable("areaInfo");
            deliveryData = (NetDotOrderInfo) bundle.getSerializable("businessData");
            if (deliveryData != null) {
                updTime = deliveryData.getUpdTime();//-更新时间
                list=  deliveryData.getArray();//-数据list
            }
        }

        activitytime = intent.getStringExtra("time");
        System.out.println(activitytime+":activitytime");

        url = intent.getStringExtra("url");//-请求地址
        brandAudi = intent.getStringExtra("brandAudi");//--传递过来的品牌名字
        brandCode = intent.getStringExtra("brandCode");//--品牌代码
        isSwitch = intent.getBooleanExtra("isSwitch", false);//--查询标识
        // brandCode must be present in the intent, because equals is called on it. The special
        // brand shows a resource label and uses type "2"; any other brand uses the intent's area
        // and type "1".
        if (brandCode.equals("DPCA")) {
            area = getResources().getString(R.string.unified_national_price);
            type = "2";
            mIschangeFlag=true;
        } else {
            type = "1";
            area = intent.getStringExtra("area");
            mIschangeFlag=false;
        }
        mAreaCode = intent.getStringExtra("areaCode");//--areacode

        stock_title = (TextView) findViewById(R.id.stock_title);
        // The title is applied only when it differs from ""; otherwise the layout's own text
        // stays.
        if (!"".equals(title)) {
            stock_title.setText(title);
        }

        // initPopupWindow creates tx_audi and tx_area, which the row click handler in MyAdapter
        // shows or hides, so it must run before any row can be tapped.
        init();
        initPopupWindow();
        String currentTime = getTimeNow();
        String[] split = currentTime.split(":");
        int timeNum = Integer.parseInt(split[0]);
    }

    /**
     * Logs the back action under a fixed action code after the normal back handling; the
     * stock_back button logs the same code.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        recordUserAction(CommonString.USER_ID, "B0006E");
    }

    /**
     * Description:弹出框
     */
    private void initPopupWindow() {
        // Builds the row popup once per activity. It is touchable but not focusable, and a tap on
        // its background dismisses it. Its four items all route to onClick, which dismisses it
        // again before acting.
        view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(false);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        tx_audi = (TextView) view.findViewById(R.id.tx_audi);
        tx_area = (TextView) view.findViewById(R.id.tx_area);
        TextView tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);
        TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
        tx_tendency_chart.setOnClickListener(this);

        // Visible here only as a default; the row click handler shows or hides tx_area and tx_audi
        // for each tapped row.
        tx_area.setVisibility(View.VISIBLE);

        tx_area.setOnClickListener(this);
        tx_audi.setOnClickListener(this);
        tx_month_tendency_chart.setOnClickListener(this);
        //点击弹出框，popupWindow消失
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Zero-padded "yyyy-MM-dd", unlike the constructor's unpadded parts; used only to initialise
     * the time field.
     */
    private String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    private TextView stock_title;

    private String[] splits;
    /**
     * Binds the header buttons, labels, toggle and tab bar to this activity, sets up the list, and
     * puts a ContentFragment into layout_business. tx_production starts selected to match
     * orderType "1".
     */
    private void init() {
        RelativeLayout im_help = (RelativeLayout) this.findViewById(R.id.im_help);
        im_help.setOnClickListener(this);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.stock_back);
        back.setOnClickListener(this);
        RelativeLayout ib_stock_back = (RelativeLayout) findViewById(R.id.ib_stock_back);
        ib_stock_back.setOnClickListener(this);
        tv_updTime = (TextView) findViewById(R.id.tv_updTime);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.stock_area);
        RelativeLayout stock_audi = (RelativeLayout) findViewById(R.id.stock_audi);
        stock_audi.setOnClickListener(this);
        TextView tx_dot_area  = (TextView) findViewById(R.id.tx_dot_area);

        tx_dot_area.setText(area);
        tx_dot_area.setTextColor(res.getColor(R.color.text_gray));
        TextView view = (TextView) findViewById(R.id.stock_new_stork);
        stock_brand = (TextView) findViewById(R.id.stock_brand);
        RelativeLayout stock_time = (RelativeLayout) findViewById(R.id.stock_time);
        stock_time.setOnClickListener(this);
        TextView dot_brand = (TextView) findViewById(R.id.dot_brand);
        dot_brand.setText(brandAudi);
        dot_brand.setTextColor(res.getColor(R.color.text_gray));
        // The brand and date labels are underlined, and anti-aliasing is enabled on the same Paint
        // so the underline renders smoothly.
        dot_brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dot_brand.getPaint().setAntiAlias(true);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(activitytime);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_time.getPaint().setAntiAlias(true);
        tx_production = (TextView) findViewById(R.id.tx_production);
        tx_invoice = (TextView) findViewById(R.id.tx_invoice);
        tx_production.setSelected(true);
        tx_production.setOnClickListener(this);
        tx_invoice.setOnClickListener(this);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout_change);

        // Without initial data the update-time label is hidden; a successful refresh sets its text
        // and makes it visible again.
        if (deliveryData == null) {
            tv_updTime.setVisibility(View.GONE);
        } else {
            tv_updTime.setText(updTime);
        }


        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        stock_listview = (ListView) findViewById(R.id.stock_listview);
        invis = (LinearLayout) findViewById(R.id.invis);
        // With no initial rows, no adapter is attached; volleyBillingDataResponseContent creates
        // and attaches one when a refresh returns data, so getCount never runs on a null list from
        // this path.
        if (list == null) {
            invis.setVisibility(View.GONE);
            tv_errMsg.setVisibility(View.VISIBLE);
        } else {
            myAdapter = new DotOrderActivity.MyAdapter(this);
            stock_listview.setAdapter(myAdapter);
        }

        // Joins two stored preferences with "-1" as each default, so a missing login name and user
        // name give "-1-1". The result is passed to the fragment under the "key" argument.
        String userName = (((String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1")) +
                ((String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1")));

        //将名字传递到侧拉fragment
        Fragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString( "key", userName);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.layout_business, fragment).commit();

        LinearLayout layout_linkage = (LinearLayout) findViewById(R.id.layout_linkage);
        tv_billing_data = (TextView) findViewById(R.id.tv_billing_data);
        tv_delivery_data = (TextView) findViewById(R.id.tv_delivery_data);
        tv_cue_analysis = (TextView) findViewById(R.id.tv_cue_analysis);


        tv_new_orders = (TextView) findViewById(R.id.tv_new_orders);//订单
        tv_dot_stock = (TextView) findViewById(R.id.tv_dot_stock);
        // The tab bar appears only when the intent's isSwitch is true, and the dealer-stock tab is
        // then coloured orange to mark it as the current one.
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

    /**
     * CommonString.isHomeBack is a shared static flag. When it is set, the list reloads with a
     * fixed area code, the special brand and type "2", keeping the current orderType. brandCode is
     * switched afterwards so later adapter colouring matches, and the flag is cleared so this runs
     * once per set.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(CommonString.isHomeBack){
            showProgressDialog();
            splits = activitytime.split("-");
            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2] , "QG", "DPCA","2",orderType);
            brandCode="DPCA";
            CommonString.isHomeBack=false;

        }
    }

    /**
     * Only touches that reach the activity (not consumed by a child view) arrive here, and each
     * one closes the row popup if it is showing.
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
     * Every click first reparses the date into splits and year_c, month_c and day_c. If
     * activitytime is null, the splits from the previous call are reused. It then clears all tab
     * flags, so every non-tab action takes the default branch of sentRefrushDataRequest.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        if(activitytime!=null){
            splits = activitytime.split("-");
        }

        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);
        isBillingData = false;
        isDeliveryData = false;
        isCueAnalysis = false;
        isNewOrders = false;
        isDotStock = false;
        switch (v.getId()) {


            case R.id.im_help:

                showTicketBasicInfo();
                break;
            // Opens the distribution curve for the current data, or shows a toast when no data is
            // loaded. flag starts true and is only ever set to false here, so once it is false for
            // the special brand it stays false for later opens.
            case R.id.im_distribution_curve:
                pop.dismiss();
                intent = new Intent();
                if (deliveryData == null) {
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
                } else {
                    if (brandCode.equals("DPCA") || mIschangeFlag ) {
                        flag = false;
                    }
                    intent.setClass(this, DistributionCurveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", deliveryData);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("area", area);
                    intent.putExtra("brandAudi", brandAudi);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    intent.putExtra("flag", flag);
                    startActivity(intent);
                }
                break;

            // Each tab case sets its own flag, forces isSwitch, sets the title used by the next
            // screen, and calls onRefresh. The matching callback opens the tab's activity and
            // finishes this one on a 200 response.
            case R.id.tv_billing_data:
                isBillingData=true;
                isSwitch = true;
                title =  res.getString(R.string.billing_data);
                onRefresh();
                break;
            case R.id.tv_delivery_data:
                isDeliveryData= true;
                isSwitch = true;
                title =  res.getString(R.string.delivery_data);
                onRefresh();
                break;
            case R.id.tv_cue_analysis:
                isCueAnalysis=true;
                isSwitch = true;
                title =  res.getString(R.string.cue_analysis);
                onRefresh();
                break;
            case R.id.tv_new_orders:
                isNewOrders=true;
                isSwitch = true;
                title =  res.getString(R.string.new_orders);
                onRefresh();
                break;
            // isDotStock matches no branch in sentRefrushDataRequest, so this tab reloads this
            // list in place through the intent's url.
            case R.id.tv_dot_stock:
                title =  res.getString(R.string.dot_stock);
                isSwitch = true;
                isDotStock=true;
                onRefresh();
                break;
            case R.id.stock_back:
                recordUserAction(CommonString.USER_ID, "B0006E");
                pop.dismiss();
                finish();
                break;
            // The first open builds a PopupWindows, which also creates timePop. Once a date has
            // been applied (ischang), timePop is reused: the calendar resets to offset 0 from
            // year_c and month_c, and the last picked cell mSelectNum is re-highlighted. Otherwise
            // a new popup is built.
            case R.id.stock_time:
                pop.dismiss();
                if (timePop == null) {
                    new PopupWindows(this,v);
                } else if (ischang) {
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
                    new PopupWindows(this,v);
                }

                System.out.println("选择时间");
                break;
            // Switches to production data: orderType "1", the toggle highlight moves, and the list
            // reloads with the intent's area code.
            case R.id.tx_production:
                showProgressDialog();
                orderType="1";
                tx_production.setSelected(true);
                tx_invoice.setSelected(false);
                splits = activitytime.split("-");
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, brandCode,type,orderType);
                break;
            // Switches to invoice data with orderType "2"; the reload is otherwise the same as the
            // production case.
            case R.id.tx_invoice:
                showProgressDialog();
                tx_production.setSelected(false);
                tx_invoice.setSelected(true);
                orderType="2";
                splits = activitytime.split("-");
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, brandCode,type,orderType);
                break;
            // Series drill-down for the tapped row. For the special brand, the area list is
            // fetched first, and its callback sends the drill-down with type "2" because mAudiFlag
            // is true. Otherwise the parent code is found in areaInfo and the drill-down is sent
            // directly.
            case R.id.tx_audi:
                System.out.println("按车系下钻");
                pop.dismiss();
                mAudiFlag = true;
                showProgressDialog();
                if(brandCode.equals("DPCA")){
                    sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                }else{
                    // If several entries match areaCode, the last one wins; with no match,
                    // areaPCode keeps its previous value.
                    for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
                        if (areaCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
                            areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();//得到父亲区域

                        }
                    }
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode,"2",orderType);
                }


                break;
            // Area drill-down: the same flow as the series case, but mAudiFlag is false and the
            // type is "1".
            case R.id.tx_area:
                pop.dismiss();
                mAudiFlag = false;
                showProgressDialog();
                if(brandCode.equals("DPCA")){
                    sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                }else{
                for (int i = 0; i < areaInfo.getAreaList().size(); i++) {

                    if (areaCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
                        areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();//得到父亲区域

                    }
                }
                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode,"1",orderType);
                }
                System.out.println("按区域下钻");
                break;


            // The month trend chart sends type "4" and is answered by
            // volleyChartdataResponseContent, which also forwards isMonth.
            case R.id.tx_month_tendency_chart:
                pop.dismiss();
                System.out.println("趋势图");
                showProgressDialog();
                sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM,
                        splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode,"4",orderType);
                break;

            // The trend chart sends type "3" and is answered by
            // volleyBillingChartdataResponseContent; both chart requests use the tapped row's
            // areaCode and brand code.
            case R.id.tx_tendency_chart:
                pop.dismiss();
                System.out.println("趋势图");
                showProgressDialog();
                sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM,
                        splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode,"3",orderType);
                break;
        }

    }
    /**
     * Description:趋势图数据请求
     *
     * @param userId
     * @param lgParam
     * @param date
     * @param area
     * @param brand
     */
    private void sendTendencyChartdata(String userId, LgParamBean lgParam,
                                     String date, String area, String brand, String type,String dataType) {
        // The dataType argument travels under the "orderType" key. The callback opens the chart
        // screen but does not finish this activity, so back returns here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        params.put("orderType", dataType);

        SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent, "https://api.example/app/business/getOrderPlaceQuery", params);
        sentRequest.send();
    }
    /**
     * On a 200 response with parseable data, starts DotOrderChartActivity with the new data, the
     * selected row and the current filters. Null data shows a toast, and a non-200 code goes to
     * dealResponseError. The progress dialog is closed on every success path.
     */
    BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                NetDotOrderInfo  businessData = GsonUtility.json2BeanObject(result.getData(), NetDotOrderInfo.class);
                if (businessData != null) {
                    Bundle bundle ;
                    bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("orderInfoSelected", orderInfoSelected);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotOrderChartActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("area",area);
                    intent.putExtra("orderType",orderType);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange",brandChange);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    startActivity(intent);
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
     * Never reassigned in this class, so the month chart request always forwards true.
     */
    private boolean isMonth = true;

    /**
     * Same parameters as sendTendencyChartdata, but answered by volleyChartdataResponseContent.
     * onClick has already shown the progress dialog before this second call.
     */
    private void sendMonthTendencyChartdata(String userId, LgParamBean lgParam,
                                       String date, String area, String brand, String type,String dataType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        params.put("orderType", dataType);

        SentRequest sentRequest = new SentRequest(volleyChartdataResponseContent, "https://api.example/app/business/getOrderPlaceQuery", params);
        showProgressDialog();
        sentRequest.send();
    }

    /**
     * Identical to the trend-chart callback apart from the extra isMonth value; it also leaves
     * this activity open.
     */
    BaseRequest.VolleyResponseContent volleyChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                NetDotOrderInfo  businessData = GsonUtility.json2BeanObject(result.getData(), NetDotOrderInfo.class);
                if (businessData != null) {
                    Bundle bundle ;
                    bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("orderInfoSelected", orderInfoSelected);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotOrderChartActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area",area);
                    intent.putExtra("orderType",orderType);
                    intent.putExtra("isMonth", isMonth);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange",brandChange);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    System.out.println(CommonString.DELIVERYDATA+":CommonString.DELIVERYDATA");
                    startActivity(intent);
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
     * Called both by the swipe gesture and by the tab cases in onClick, so the endpoint depends on
     * whatever tab flag is set at that moment.
     */
    @Override
    public void onRefresh() {
        showProgressDialog();
        splits = activitytime.split("-");
        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, brandCode,type,orderType);
    }

    //刷新的时候请求
    private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand,String type,String cdertype) {
        // The endpoint and callback follow the tab flags set in onClick, checked in this order.
        // New orders and lead analysis share volleyResponseContent and send no orderType. Billing
        // and delivery share volleyDeliveryDataResponseContent and send the big-customer dataType. With
        // no flag set, the url from the intent is used, cdertype is sent as orderType, and
        // volleyBillingDataResponseContent refreshes this list in place.
        Map<String, String> params = new HashMap<String, String>();
        // These six parameters are common to every branch; each branch adds at most one more key.
        params.put("userId", userId);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        SentRequest sentRequest;
        // The first true flag wins. Flags stay set until the next click, so a swipe after a failed
        // tab request retries the same tab endpoint. Assigning url also changes the address that
        // later default-branch reloads and the forwarded url extra use.
        if (isNewOrders) {//--新车订单
            url = "https://api.example/app/business/getOrderQuery";
            sentRequest = new SentRequest(volleyResponseContent, url, params);
        } else if (isCueAnalysis) {//--线索分析
            url = "https://api.example/app/business/getCule";
            sentRequest = new SentRequest(volleyResponseContent, url, params);
        } else if (isBillingData) {//--开票
            params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://api.example/app/business/getInvoice";
            sentRequest = new SentRequest(volleyDeliveryDataResponseContent, url, params);
        } else if (isDeliveryData) {//--交货
            params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://api.example/app/business/getDelivery";
            sentRequest = new SentRequest(volleyDeliveryDataResponseContent, url, params);
        } else {
            params.put("orderType", cdertype);
            sentRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
        }
        sentRequest.send();
    }

    /**
     * Fetches the area list for the tapped row's brand; volleyAreaResponseContent then sends the
     * drill-down itself.
     */
    private void sendArea(String userId, String mBrandPChange, LgParamBean lgParam) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("brand", mBrandPChange);
        params.put("lgParam", lgParam.getLgParam());

        SentRequest sentRequest = new SentRequest(volleyAreaResponseContent, "https://api.example/app/business/getAreaList", params);
        sentRequest.send();
    }

    /**
     * Description:报单的区域下钻
     *
     * @param userId
     * @param lgParam
     * @param date
     * @param area
     * @param brand
     * @param type
     */
    private void sentDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand, String type,String dataType) {
        // Answered by volleyBillingAudiDataResponseContent, which opens DotOrderAreaActivity; type
        // "1" selects area rows and "2" selects series rows.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        params.put("orderType", dataType);
        SentRequest sentRequest = new SentRequest(volleyBillingAudiDataResponseContent, "https://api.example/app/business/getOrderPlaceQuery", params);
        sentRequest.send();
    }

    /**
     * Called only from onFling, with gvFlag 0. Worked through: the flipper holds one grid, the new
     * grid is added at index 1, showNext moves to it, and index 0 is removed. The flipper is left
     * with just the new grid.
     */
    private void enterNextMonth(int gvFlag) {
        addGridView();
        jumpMonth++;                                     //下一个月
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
     * 移动到上一个月
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();   //添加一个gridView
        jumpMonth--;    //上一个月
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

    //添加头部的年份和月份
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * Builds a fresh seven-column grid for each month shown. gestureDetector must already exist,
     * because the touch listener calls it on every touch; PopupWindows creates it before its first
     * addGridView call.
     */
    private void addGridView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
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

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);

        gridView.setOnTouchListener(new View.OnTouchListener() {
            //将gridview中的触摸事件回传给gestureDetector
            public boolean onTouch(View v, MotionEvent event) {
                return DotOrderActivity.this.gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Accepts only cells where startPosition <= position + 7 and position <=
                // endPosition - 7. For example, with getStartPositon 10 and getEndPosition 45,
                // positions 3 through 38 pass and all other taps are ignored.
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();

                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    // Keeps the text before the first "." of the cell's date, then zero-pads month
                    // and day by length. Month "3" and day "7" give year-03-07, while "11" and
                    // "25" are used as they are.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    if (scheduleMonth.length() > 1) {
                        if (scheduleDay.length() > 1) {
                            selectTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
                        }else {//天小于10
                            selectTime =   scheduleYear + "-" + scheduleMonth + "-"+ "0"+scheduleDay;
                        }
                    }else {//月份小于10的时候的
                        if (scheduleDay.length() > 1) {
                            selectTime =   scheduleYear + "-"  +"0" + scheduleMonth + "-" + scheduleDay;
                        }else {//天小于10
                            selectTime =   scheduleYear + "-" +"0" + scheduleMonth + "-"+ "0"+scheduleDay;
                        }
                    }


                    Toast.makeText(DotOrderActivity.this, scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
                    // The flag is set just before it is tested, so the adapter is told of the new
                    // selection and redrawn on every accepted tap.
                    isChangeSelect = true;
                    if (isChangeSelect) {
                        calV.isChangeItem(true);     //通知适配器更改了 选择的是哪天
                        calV.setSelectItem(position); //设置谁被选中
                        calV.notifyDataSetChanged();  //通知gridview刷新数据
                        isChangeSelect = false;
                    }
                    // Remembered so the stock_time case can restore this highlight when timePop is
                    // reshown.
                    mSelectNum = position;
                    new ColorDrawable(Color.rgb(23, 126, 214));
                }
            }
        });

        gridView.setLayoutParams(params);
    }

    /**
     * Replaces areaInfo with the fetched list and takes the area label from the entry whose area
     * code equals the tapped brand code. It then sends the series or area drill-down according to
     * mAudiFlag. The dialog stays open on success, because the drill-down callback closes it; a
     * non-200 code closes it here.
     */
    BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {

            if (result.getResponseCode().equals("200")) {

                areaInfo = GsonUtility.json2BeanObject(result.getData(), AreaInfoBean.class);
                for (AreaInfoBean.AreaList area : areaInfo.getAreaList()) {

                    if (mBrandPChangeCode.equals(area.getAreaCode())) {
                        DotOrderActivity.this.area=area.getAreaAbbreviation();
                    }
                }
                if (mAudiFlag) {
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode,"2",orderType);//--查上一级别的车系销量
                } else {
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, mBrandPChangeCode,"1",orderType);//--查上一级别的区域销量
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
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Opens DotOrderAreaActivity on any 200 response, with the data in the bundle when it parses
     * and without it when it does not. This activity is not finished. The inner updTime shadows
     * the activity field: it is set from parsed data but forwarded only in the null-data branch,
     * where it holds the value from an earlier response, if any.
     */
    BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

        private String updTime;

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                NetDotOrderInfo businessData = GsonUtility.json2BeanObject(result.getData(), NetDotOrderInfo.class);
                if (businessData != null) {
                    System.out.println(result.getData() + ":--------------result.getData()");
                    System.out.println(businessData.getUpdTime() + "businessData.getUpdTime()");
                    updTime = businessData.getUpdTime();
                    Bundle bundle ;
                    bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    System.out.println(areaInfo+":areaInfo");
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotOrderAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("mAudiFlag", mAudiFlag);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area",area);//--父区域
                    intent.putExtra("time", activitytime);
                    intent.putExtra("isSwitch", isSwitch);
                    intent.putExtra("brandAudi", brandChange);
                    intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    intent.putExtra("orderType", orderType);
                    startActivity(intent);
                    System.out.println(businessData.getArray() + ":businessData.getDeliveryInfoList()");
                    System.out.println(CommonString.deliveryAreaList + ":CommonString.deliveryList");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotOrderAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("mAudiFlag", mAudiFlag);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area",area);//--父区域
                    intent.putExtra("time", activitytime);
                    intent.putExtra("isSwitch", isSwitch);
                    intent.putExtra("brandAudi", brandChange);
                    intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    intent.putExtra("orderType", orderType);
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
     * Handles the billing and delivery tabs by opening DeliveryDataActivity with isSwitch forced
     * to true. Once a 200 response arrives, this activity finishes; an error code keeps it open.
     */
    BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {

            if (result.getResponseCode().equals("200")) {

                // Parsed as DeliveryDataInfo, not the list's own type. The forwarded updTime is
                // this screen's update time, not one taken from the new response.
                DeliveryDataInfo businessData = GsonUtility.json2BeanObject(result.getData(), DeliveryDataInfo.class);
                if (businessData != null) {
                    Bundle bundle;
                    bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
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
                    intent.putExtra("area",area);//--父区域;
                    intent.putExtra("time", activitytime);
                    intent.putExtra("url", url);
                    intent.putExtra("isSwitch", true);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("brandAudi", brandAudi);
                    intent.putExtra("brandCode", brandCode);
                    intent.putExtra("updTime",updTime);
                    intent.putExtra("isBigCustomersData",CommonString.ISBIGCUSTOMERSDATA);
                    startActivity(intent);
                }
                dismissProgressDialog();
            } else {
                CommonUtils.dealResponseError(mContext, result);
                dismissProgressDialog();
                // An error code returns early, so this activity stays open and the user can retry.
                return;
            }
            dismissProgressDialog();
            // Finishing after startActivity removes this screen from the back stack, so back from
            // the opened screen skips it.
            finish();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            // The request may have come from a swipe, so the refresh spinner is stopped here as
            // well.
            mSwipeLayout.setRefreshing(false);
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Handles the new-orders and lead-analysis tabs; both open CueAnalysisActivity. A 200 response
     * finishes this activity. A failed request only closes the dialog and shows no message.
     */
    BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                // Parsed as BusinessData. In both branches the next screen always receives
                // isSwitch true and this screen's area and brand, with the data only when it
                // parsed.
                BusinessData businessData = GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
                if (businessData != null) {
                    Bundle bundle ;
                    bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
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
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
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
            finish();
        }

        @Override
        public void responseFail() {
            dismissProgressDialog();
        }
    };

    //经销商库存数据刷新后更新列表
    BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                NetDotOrderInfo businessData = GsonUtility.json2BeanObject(result.getData(), NetDotOrderInfo.class);
                // Assigned before the null check, so an empty response clears deliveryData and the
                // distribution-curve action then shows its error toast.
                deliveryData = businessData;
                if (businessData != null) {
                    updTime = businessData.getUpdTime();
                    // The old list is cleared before the reference is swapped, then a new adapter
                    // is attached, so the ListView never reads from a list that is being replaced.
                    if (list != null) {
                        list.clear();
                    }
                    deliveryData = businessData;
                    list = businessData.getArray();
                    myAdapter = new DotOrderActivity.MyAdapter(mContext);
                    myAdapter.notifyDataSetChanged();
                    stock_listview.setAdapter(myAdapter);
                    invis.setVisibility(View.VISIBLE);
                    tv_errMsg.setVisibility(View.GONE);
                    tv_updTime.setText(updTime);
                    tv_updTime.setVisibility(View.VISIBLE);
                } else {
                    // A 200 response that does not parse is treated like an error: the list is
                    // hidden, and dealResponseError is still given the result.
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
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }
    };

    private int mSelectNum = 0;
    /**
     * Set once a calendar date is applied; from then on the stock_time case reshows timePop
     * instead of building a new calendar.
     */
    private boolean ischang = false;
    private boolean isChangeSelect = false;

    /**
     * Returns the time of day as "HH:mm:ss".
     */
    private String getTimeNow() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * Builds and shows the calendar, and also stores a second PopupWindow over the same layout in
     * timePop; the buttons dismiss both together. The constructor resets the month offsets,
     * creates gestureDetector before addGridView needs it, and empties the flipper so it starts
     * with a single grid.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext,View parent) {
            View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
            timePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            currentMonth = (TextView) view.findViewById(R.id.currentMonth); // 显示年月
            jumpMonth = 0;
            jumpYear = 0;
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            flipper.removeAllViews();
            calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear,
                    year_c, month_c, day_c);
            addGridView();
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);
            addTextToTopTextView(currentMonth);  //显示年月

            final TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today); //显示今日
            // Shows today's unpadded day number, for example "7" rather than "07".
            popupwindow_calendar_today.setText(day);

            // 设置宽度
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置高度
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置背景
            setBackgroundDrawable(new BitmapDrawable());
            // 设置可获得焦点
            setFocusable(true);
            // 设置外部可点击
            setOutsideTouchable(true);
            // 设置弹出窗口布局
            setContentView(view);

            // 居中显示
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            // 刷新状态
            update();
            // A touch that reaches the root view without being consumed by a child closes both
            // windows and is reported as handled.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();
                    return true;
                }
            });

            Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter); // 确定按钮
            Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel); //取消按钮

            // This button only closes the calendar; the picked day is not applied.
            popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();
                }
            });

            //取消时间的点击事件
            popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener() {
                // Applies the tapped day when there is one. For example, a selectTime of
                // year-03-07 becomes time year+"0307", replaces activitytime, reloads the list and
                // updates the date label. The onClick that opened the calendar cleared the tab
                // flags, so the reload takes the default branch.
                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();


//给刷新的表传递数据
                    if (selectTime != null) {
                        String[] split = selectTime.split("-");
                        time = split[0] + split[1] + split[2];
                        PopupWindows.this.dismiss();
                        showProgressDialog();
                        activitytime = selectTime;
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, brandCode,type,orderType);
                        tv_time.setText(activitytime);
                        ischang = true;
                    }

                }
            });

            // Jumps back to today using the constructor's values and a five-argument
            // CalendarAdapter constructor instead of the offset-based one. It does not pick a day,
            // so selectTime is unchanged.
            view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpMonth = 0;
                    year_c = Integer.parseInt(year);
                    month_c = Integer.parseInt(month);
                    day_c = Integer.parseInt(day);
                    calV = new CalendarAdapter(mContext, getResources(),
                            Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
                }
            });

        }
    }

    /**
     * Only the horizontal distance counts: a swipe from x 400 to x 250 is 150 > 120 and goes to
     * the next month, and one from 250 to 400 goes to the previous month. Smaller moves return
     * false.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int gvFlag = 0;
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
     * Description:列表的adapter
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }


        public int getCount() {
            return list.size();
        }

        /**
         * Returns the position rather than the row; callers that need data read list directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final DotOrderActivity.ViewHolder holder;
            // Inflates the row layout once per recycled view and caches the looked-up views in the
            // tag. The holder's fields are assigned here, not through initView.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_dot_order, null);
                holder = new DotOrderActivity.ViewHolder((ViewGroup)  convertView);
                holder.deliveryBrand = (TextView) convertView.findViewById(R.id.delivery_brand);//--标题

                holder.netDotOrderAmount = (TextView) convertView.findViewById(R.id.net_dot_order_amount);/*需求量*/
                holder.netDotOrderChannel = (TextView) convertView.findViewById(R.id.net_dot_order_channel);/*渠道*/
                holder.netDotOrderCompleteAmount = (TextView) convertView.findViewById(R.id.net_dot_order_complete_amount);/*完成量*/
                holder.netDotOrderCreateDate = (TextView) convertView.findViewById(R.id.net_dot_order_create_date);/*下单日期*/
                holder.netDotOrderPayType = (TextView) convertView.findViewById(R.id.net_dot_order_pay_type);/*付款方式*/
                holder.netDotOrderDeleteAmount = (TextView) convertView.findViewById(R.id.net_dot_order_delete_amount);/*删除量*/
                holder.netDotOrderRecommendAmount = (TextView) convertView.findViewById(R.id.net_dot_order_recommend_amount);/*获取量*/
                holder.netDotOrderSpecialNumber = (TextView) convertView.findViewById(R.id.net_dot_order_special_number);/*特殊备案号*/
                holder.netDotOrderStatus = (TextView) convertView.findViewById(R.id.net_dot_order_status);/*当前状态*/
                holder.stockNewStork = (TextView) convertView.findViewById(R.id.stock_new_stork);/*订单号*/

                convertView.setTag(holder);
            } else {
                holder = (DotOrderActivity.ViewHolder)  convertView.getTag();
            }
            // In special-brand mode, the first column shows the row's brand and is coloured by
            // brand code B, D or the special code. Otherwise the column header is renamed to the
            // area string and the row's area is shown.
            if(brandCode.equals("DPCA")){
                if(list.get(position).getBrandCode().equals("B")){//这里根据需求判断
                    holder.deliveryBrand.setTextColor(getResources().getColor(R.color.brandbule));
                }else if(list.get(position).getBrandCode().equals("D")){
                    holder.deliveryBrand.setTextColor(getResources().getColor(R.color.red));

                }else if(list.get(position).getBrandCode().equals("DPCA")){
                    holder.deliveryBrand.setTextColor(getResources().getColor(R.color.black));
                }
                holder.deliveryBrand.setText(list.get(position).getBrand());
            }else {
                stock_brand.setText(getResources().getString(R.string.area));
                holder.deliveryBrand.setText(list.get(position).getArea());
            }


            final NetDotOrderInfo.ArrayBean internalInventory = list.get(position);
            bindData( position, holder, internalInventory);


            // Tapping the first column records the row as the target of the popup's drill-down and
            // chart actions. It then places the popup 80 px above the tapped view, for example at
            // (80, 420) for a view at (100, 500). Rows with the special brand hide both drill-down
            // items and use no x offset.
            holder.deliveryBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderInfoSelected = list.get(position);

                    area = list.get(position).getArea();
                    areaCode = list.get(position).getAreaCode();
                    mBrandPChangeCode = list.get(position).getBrandCode();

                    brandChange = list.get(position).getBrand();
                    int [] location = new int[2];
                    v.getLocationOnScreen(location);//返回的是一个像素点数组,0是x坐标,1是y坐标
                    if(!mBrandPChangeCode.equals("DPCA")){
                        tx_audi.setVisibility(View.VISIBLE);
                        tx_area.setVisibility(View.VISIBLE);
                        // Tapping the same row again toggles the popup; tapping another row moves
                        // it. mPosition starts at 0, so the first tap on row 0 takes this toggle
                        // path.
                        if (mPosition == position) {
                            if (pop != null) {
                                if (pop.isShowing()) {
                                    pop.dismiss();
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-20, location[1]-80);//数据的同一行
                                }
                            } else {
                                pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-20, location[1]-80);//xy坐标
                            }
                            mPosition = position;

                        } else {
                            if (pop != null) {
                                if (pop.isShowing()) {
                                    pop.dismiss();
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-20, location[1]-80);
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-20,location[1]-80 );
                                }
                            } else {
                                pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-20, location[1]-80);
                            }
                            mPosition = position;
                        }
                    }else {
                        tx_audi.setVisibility(View.GONE);
                        tx_area.setVisibility(View.GONE);
                        if (mPosition == position) {
                            if (pop != null) {
                                if (pop.isShowing()) {
                                    pop.dismiss();
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-80);//数据的同一行
                                }
                            } else {
                                pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-80);//xy坐标
                            }
                            mPosition = position;

                        } else {
                            if (pop != null) {
                                if (pop.isShowing()) {
                                    pop.dismiss();
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-80);
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0],location[1]-80 );
                                }
                            } else {
                                pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-80);
                            }
                            mPosition = position;
                        }
                    }
                }

            });

            return convertView;
        }


        /**
         * @param position
         * @param holder
         * @param internalInventory
         */
        private void bindData( int position, DotOrderActivity.ViewHolder holder, NetDotOrderInfo.ArrayBean internalInventory) {
            holder.stockNewStork.setText(internalInventory.getOrderId());/*订单号*/
            holder.netDotOrderStatus.setText(internalInventory.getStatus());/*当前状态*/
            holder.netDotOrderSpecialNumber.setText(internalInventory.getSpecialCode());/*特殊备案号*/
            holder.netDotOrderRecommendAmount.setText(internalInventory.getCommendNum() + "");/*获取量*/
            holder.netDotOrderDeleteAmount.setText(internalInventory.getDeleteNum() + "");/*删除量*/
            holder.netDotOrderPayType.setText(internalInventory.getPaymentCode());/*付款方式*/
            holder.netDotOrderCreateDate.setText(internalInventory.getOrderCreateDate());/*下单日期*/
            holder.netDotOrderCompleteAmount.setText(internalInventory.getFinishNum() + "");/*完成量*/
            holder.netDotOrderChannel.setText(internalInventory.getChannelCode());/*渠道*/
            holder.netDotOrderAmount.setText(internalInventory.getDemandNum() + "");/*需求量*/
        }
    }


    /**
     * The row whose popup was last shown or toggled; starts at 0.
     */
    private int mPosition = 0;

    /**
     * Description:列表项的holder
     */
    public final class ViewHolder {
        protected ViewGroup itemView;

        /**
         * Unchecked generic cast: a wrong view type surfaces as a ClassCastException where the
         * result is assigned.
         */
        protected <T> T findViewById(int id) {
            View view = itemView.findViewById(id);
            return (T) view;
        }

        public ViewHolder(ViewGroup itemView) {
            this.itemView = itemView;
        }

        /**
         * Looks up every view the holder declares, including layoutBrand, deliveryMonthToDateLine,
         * tvLine and lineYtd, which getView does not assign.
         */
        private void initView() {
            layoutBrand = (RelativeLayout) findViewById(R.id.layout_brand);
            deliveryBrand = (TextView) findViewById(R.id.delivery_brand);//--标题
            stockNewStork = (TextView) findViewById(R.id.stock_new_stork);/*订单号*/
            netDotOrderCreateDate = (TextView) findViewById(R.id.net_dot_order_create_date);/*下单日期*/
            netDotOrderChannel = (TextView) findViewById(R.id.net_dot_order_channel);/*渠道*/
            deliveryMonthToDateLine = (TextView) findViewById(R.id.delivery_month_to_date_line);
            netDotOrderPayType = (TextView) findViewById(R.id.net_dot_order_pay_type);/*付款方式*/
            tvLine = (TextView) findViewById(R.id.tv_line);
            netDotOrderSpecialNumber = (TextView) findViewById(R.id.net_dot_order_special_number);/*特殊备案号*/
            netDotOrderAmount = (TextView) findViewById(R.id.net_dot_order_amount);/*需求量*/
            netDotOrderRecommendAmount = (TextView) findViewById(R.id.net_dot_order_recommend_amount);/*获取量*/
            netDotOrderDeleteAmount = (TextView) findViewById(R.id.net_dot_order_delete_amount);/*删除量*/
            netDotOrderCompleteAmount = (TextView) findViewById(R.id.net_dot_order_complete_amount);/*完成量*/
            netDotOrderStatus = (TextView) findViewById(R.id.net_dot_order_status);/*当前状态*/
            lineYtd = (TextView) findViewById(R.id.line_ytd);

        }

        public RelativeLayout layoutBrand;
        public TextView deliveryBrand;//--标题
        public TextView stockNewStork;/*订单号*/
        public TextView netDotOrderCreateDate;/*下单日期*/
        public TextView netDotOrderChannel;/*渠道*/
        public TextView deliveryMonthToDateLine;
        public TextView netDotOrderPayType;/*付款方式*/
        public TextView tvLine;
        public TextView netDotOrderSpecialNumber;/*特殊备案号*/
        public TextView netDotOrderAmount;/*需求量*/
        public TextView netDotOrderRecommendAmount;/*获取量*/
        public TextView netDotOrderDeleteAmount;/*删除量*/
        public TextView netDotOrderCompleteAmount;/*完成量*/
        public TextView netDotOrderStatus;/*当前状态*/
        public TextView lineYtd;
    }
}
