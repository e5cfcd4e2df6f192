/*
 * Shows an after-sales figures table with one row per record: name, today's figure, month to date,
 * goal, last year, last month, and year-on-year and month-on-month percentages. The first rows
 * come from a serialized record in the launching intent. Pull-to-refresh and a calendar popup send
 * a new query to the endpoint passed in as "url". Tapping a row's name opens a small options popup
 * whose choices request drill-down or monthly trend data. A single shared response callback reads
 * four mode flags to decide whether to redraw the list or start another screen, and it clears all
 * four flags once it has handled any response.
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
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextPaint;
import android.util.Log;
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
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.valtetro.mobileoffice.bean.AfterSalesInfo;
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
 * The activity serves as click handler for its own header views and for the options popup, and as
 * refresh listener for the swipe layout. Every request it sends goes through sendAfterSaleData and
 * comes back to volleyAfterSaleResponseContent.
 */
public class AfterSalesServicesCancelledRegionalActivity extends BusinessBaseActivity
        implements OnClickListener, OnRefreshListener {

    public static String TAG = AfterSalesServicesCancelledRegionalActivity.class.getSimpleName();
    private TextView tv_time;
    private ListView afterSales_listview;
    private RelativeLayout afterSales_time, afterSales_area, afterSales_audi;
    /**
     * These are the rows the adapter draws. The same reference is taken from businessData at
     * start-up and replaced by the new record's array after each refresh.
     */
    private ArrayList<AfterSalesInfo.Record> list;
    private AfterSalesInfo businessData;
    private SwipeRefreshLayout mSwipeLayout;
    private String title;
    /**
     * Holds the day picked in the calendar grid as zero-padded year-MM-dd. It stays null until a
     * cell is tapped, and the date-applying button does nothing while it is null.
     */
    private String selectTime;
    /**
     * year_c, month_c and day_c are the date the calendar adapters are built around. onClick
     * re-parses them from activitytime on every click, and the calendar's today button overwrites
     * them with the device date.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private ImageView prevMonth;
    private ImageView nextMonth;
    private GestureDetector gestureDetector = null;
    private TextView currentMonth;
    private PopupWindow timePop;
    private int gvFlag = 0;
    /**
     * jumpMonth and jumpYear are static, so every instance of this activity shares them. Each
     * month swipe moves jumpMonth by one from the base date, and opening the calendar or tapping
     * today sets it back to 0.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    private Resources res;
    private Context mContext;
    private String OnAcode, name;

    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private LinearLayout invis;
    private TextView afterSales_distribution_curve;
    /**
     * Set when the field is initialized, as yyyy-MM-dd. After a calendar date is applied it is
     * overwritten with the compact yyyyMMdd form.
     */
    private String time = getTime();
    private AfterSalesServicesCancelledAdapter afterSalesServicesCancelledAdapter;
    /**
     * code is the code of the row last tapped. It goes into the drill-down and trend requests, and
     * into the extras of the screens those requests open.
     */
    private String code, activitytime, url;
    /**
     * Index of the row whose options popup was last shown. Because it starts at 0, the first tap
     * on row 0 is handled as a repeat tap on the same row, which toggles the popup.
     */
    private int mPosition = 0;
    /**
     * Captures the device date as year, month and day strings. The "yyyy-M-d" pattern writes no
     * leading zeros, so a fifth day is "5", not "05", and splitting on "-" always yields three
     * parts. The calendar's today button parses these strings back into numbers.
     */
    public AfterSalesServicesCancelledRegionalActivity() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year = currentDate.split("-")[0];
        month = currentDate.split("-")[1];
        day = currentDate.split("-")[2];
    }
    private boolean isFresh = false;
    /**
     * isFresh, isDrilldown, isDay and isMonth are set just before a request is sent. The response
     * callback checks them in that order, so if two were set, the earlier one in that order
     * decides what happens.
     */
    private boolean isDrilldown = false;
    private boolean flag = true;
    private boolean isChangeSelect = false;      // 选中某天改变
    private boolean isDay = false;
    private boolean isMonth = false;
    private String year;
    private String month;
    private String day;
    private String[] splits ;
    /**
     * Becomes true once a calendar date has been applied. After that, the time button reopens the
     * existing calendar popup with the previous selection instead of building a new one.
     */
    private boolean ischang = false;
    private RelativeLayout tv_errMsg;
    private TextView tx_audi;
    private TextView tx_area;
    PopupWindow pop ;
    /**
     * Grid position of the calendar cell last tapped. It is restored with setSelectItem when the
     * calendar is reopened after a date was applied.
     */
    private int mSelectNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen flags are set before setContentView. The activity registers itself with
        // ActivityRemoveUtils so that the home-style back button can later clear it along with the
        // rest of the stack.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cueanalysis_new);
        ActivityRemoveUtils.getInstence().addActivity(this);
        res = getResources();
        mContext = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        intent.getBooleanExtra("isHomeBack", false);
        Bundle bundle = intent.getBundleExtra("bundle");
        OnAcode = intent.getStringExtra("code");
        System.out.println(bundle+":bundleExtra");
        // The serialized record must be read before init runs, because init decides from list
        // whether to show the table or the error panel, and it puts updTime in the header. If
        // there is no bundle or no record, list stays null and only the error panel is shown.
        if (bundle != null) {
            businessData = (AfterSalesInfo) bundle.getSerializable("businessData");
            System.out.println(businessData+":businessData");
            if (businessData != null) {
                updTime = businessData.getUpdTime();
                list = businessData.getArray();

            }
        }
        // activitytime and url are read before init because init writes activitytime into the date
        // label and calls endsWith on url, so url must not be null.
        activitytime = intent.getStringExtra("time");
        url = intent.getStringExtra("url");
        init();
        // The options popup is built after init, since the click handlers that show or dismiss pop
        // depend on it existing.
        initPopupWindow();
    }

    View view;

    /**
     * Builds the per-row options popup once and reuses it for every row. It is not focusable but
     * can be touched outside, so taps elsewhere still reach the list. Only the supervision
     * drill-down and the monthly trend options stay visible. The area option, the divider and the
     * daily trend option are hidden here. Tapping the popup's own background dismisses it.
     */
    private void initPopupWindow() {
        view= getLayoutInflater().inflate(R.layout.view_popupwindow,null);
        pop= new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pop.setFocusable(false);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        tx_audi= (TextView) view.findViewById(R.id.tx_audi);
        tx_area= (TextView) view.findViewById(R.id.tx_area);
        TextView  pop_line= (TextView) view.findViewById(R.id.pop_line);
        tx_audi.setText(res.getString(R.string.salas_supervision));
        // Label of the option for drilling down by province. It is set here but hidden on the next
        // line.
        tx_area.setText("按省份下钻");
        tx_area.setVisibility(View.GONE);
        pop_line.setVisibility(View.GONE);
        TextView  tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
        tx_tendency_chart.setVisibility(View.GONE);
        TextView tx_month_tendency_chart= (TextView) view.findViewById(R.id.tx_month_tendency_chart);
        tx_month_tendency_chart.setOnClickListener(this);
        tx_audi.setOnClickListener(this);
        tx_area.setOnClickListener(this);
        tx_tendency_chart.setOnClickListener(this);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void init() {
        // Wires the header, the date label, the swipe-refresh list and the help view, and fills
        // them from the state onCreate loaded. The area selector is made invisible rather than
        // gone, so it still takes up its space in the header.
        afterSales_time = (RelativeLayout) findViewById(R.id.area_time);
        afterSales_area = (RelativeLayout) findViewById(R.id.area_area);
        afterSales_audi = (RelativeLayout) findViewById(R.id.area_audi);
        afterSales_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
        afterSales_distribution_curve.setOnClickListener(this);
        afterSales_area.setVisibility(View.INVISIBLE);
        afterSales_time.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(activitytime);
        // The date label is underlined so that it reads as tappable. Tapping its container opens
        // the calendar.
        TextPaint paint = tv_time.getPaint();
        paint.setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
        RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);

        /**
         * 标题
         */
        RelativeLayout afterSales_back = (RelativeLayout) findViewById(R.id.cue_analysis_back);
        afterSales_back.setOnClickListener(this);
        RelativeLayout ib_afterSales_back = (RelativeLayout) findViewById(R.id.ib_cue_analysis_back);
        ib_afterSales_back.setOnClickListener(this);
        TextView afterSales_title = (TextView) findViewById(R.id.cue_analysis_title);
        afterSales_title.setText(title);
        /**
         * 当月目标
         */
        TextView aftersale_month_goal = (TextView) findViewById(R.id.aftersale_month_goal);
        TextView aftersale_line = (TextView) findViewById(R.id.aftersale_line);
        aftersale_month_goal.setVisibility(View.VISIBLE);
        aftersale_line.setVisibility(View.VISIBLE);
        /**
         * 加载主列表
         */

        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        afterSales_listview = (ListView) findViewById(R.id.cue_analysis_listview);

        invis = (LinearLayout) findViewById(R.id.invis);
        // A null list means there was no usable record in the intent. The table is hidden and the
        // error panel shown until a refresh brings data. An empty list still gets an adapter and
        // draws no rows.
        if (list == null) {
            invis.setVisibility(View.GONE);
            tv_errMsg.setVisibility(View.VISIBLE);
        } else {
            afterSalesServicesCancelledAdapter = new AfterSalesServicesCancelledAdapter(this);
            afterSales_listview.setAdapter(afterSalesServicesCancelledAdapter);
        }
        tv_updTime = (TextView) findViewById(R.id.tv_updTime);
        tv_updTime.setText(updTime);


        LinearLayout larea_audi = (LinearLayout) findViewById(R.id.larea_audi);
        larea_audi.setVisibility(View.GONE);
        TextView chart_unit = (TextView) findViewById(R.id.chart_unit);
        // The unit caption above the table is shown only for the endpoint whose path ends in
        // "business/getAfterSaleValues". For every other url it keeps its layout visibility.
        if(url.endsWith("business/getAfterSaleValues")){
            chart_unit.setVisibility(View.VISIBLE);
        }

        // The fragment key joins the login user name and the user name from shared preferences.
        // Either part is "-1" when it is missing, so two missing values give "-1-1".
        String key = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1") + (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
        Fragment fragment = new ContentFragment();
        Bundle arg = new Bundle();
        arg.putString("key", key);
        fragment.setArguments(arg);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment replaces whatever is in layout_business. It gets its key through its
        // arguments bundle.
        fragmentManager.beginTransaction().replace(R.id.layout_business, fragment).commit();
    }

    /**
     * @Title: onRefresh
     * @Description: SwipeRefreshLayout，滚动刷新
     */
    @Override
    public void onRefresh() {
        // Rebuilds the query date from activitytime. The three parts are joined without
        // separators, so parts "Y", "07" and "09" become "Y0709". If activitytime is null, splits
        // keeps its earlier value, and it must already hold three parts.
        if (activitytime != null) {
            splits = activitytime.split("-");
        }
        isFresh = true;
        // A refresh queries with the area left empty, using the code from the launching intent and
        // tableType "2" with type "2". The callback then replaces the list in place, because
        // isFresh is set.
        sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "", OnAcode, "2", "2", url);
    }


    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The date is parsed before the switch, for every clicked view. So activitytime must be a
        // three-part dash-separated numeric string even for clicks that never use the date, or
        // parseInt throws.
        if (activitytime != null) {
            splits = activitytime.split("-");
        }
        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);
        switch (v.getId()) {
            case R.id.cue_analysis_back:
                // Dismisses the row options popup before finishing, so it is not left attached to
                // a closing window.
                pop.dismiss();
                finish();
                break;
            case R.id.ib_cue_analysis_back:
                // This back control does not call finish itself. It asks ActivityRemoveUtils to
                // clear its registered activities, and this one was registered in onCreate.
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            case R.id.im_help:
                if (CommonString.HELPDATA != null) {
                    showTicketBasicInfo(CommonString.HELPDATA, mContext);
                }
                break;
            case R.id.im_distribution_curve:
                Intent intent = new Intent();
                // Without a loaded record there is nothing to plot, so a toast is shown instead.
                // Otherwise the whole record goes to the distribution screen, with empty area and
                // brand filters and the after-sales target.
                if(businessData == null){
                    Toast.makeText(mContext,res.getString(R.string.distribution_curve_erro),1000).show();
                }else {
                    intent.setClass(this, DistributionCurveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    intent.putExtra("title",title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("area", "");
                    intent.putExtra("brandAudi", "");
                    intent.putExtra("target", CommonString.AFTERSALES);
                    intent.putExtra("flag", flag);
                    startActivity(intent);
                }
                break;
            case R.id.area_time:
                pop.dismiss();
                // The first tap builds the calendar popup. After a date has been applied, the
                // existing timePop is reused: the month offsets are reset, a fresh adapter is
                // built around the current date, and the last tapped cell is selected again. In
                // every other case the popup is rebuilt.
                if (timePop == null) {
                    new PopupWindows(this, v);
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
                    new PopupWindows(this, v);
                }
                break;
            case R.id.tx_audi:
                // Drill-down sends the tapped row's code with tableType "3". When the response
                // arrives, the supervision screen opens, whether or not the data parsed.
                isDrilldown = true;
                pop.dismiss();
                sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "", code, "3", "2", url);
                break;

            case R.id.tx_month_tendency_chart:
                pop.dismiss();
                // The monthly trend request differs from the refresh only in using the tapped
                // row's code and type "4". The callback then opens TendencyChart with isMonth set.
                isMonth = true;
                sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "", code, "2", "4", url);
                break;
            case R.id.tx_tendency_chart:
                pop.dismiss();
                // The daily trend request uses type "3". Its option is hidden in initPopupWindow,
                // so this case runs only if that view is made visible again.
                isDay = true;
                sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "", code, "2", "3", url);
                break;
            default:
                break;
        }
    }

    private TextView tv_updTime;

    /**
     * @param userId,      登录用户ID
     * @param lgParam, 接口验证参数
     * @param date,          查询日期
     * @Title: sendAfterSaleData
     */
    protected void sendAfterSaleData(String userId, LgParamBean lgParam, String date, String area, String manager, String tableType, String type, String url) {
        // Puts up the progress dialog before sending. Every path through the response callback,
        // including failure, dismisses it. The server receives seven keys, and lgParam must be
        // non-null because getLgParam is called on it. The reply goes to the shared callback,
        // which reads the mode flags set by the caller.
        showProgressDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("manager", manager);
        map.put("tableType", tableType);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyAfterSaleResponseContent, url, map);
        sentRequest.send();
    }

    /**
     * 售后数据返回接口
     */
    private String updTime;
    /**
     * Handles every reply. With code "200" and a parsed record, the first flag set, checked in the
     * order isFresh, isDrilldown, isDay, isMonth, chooses what to do. Then every flag is cleared
     * and the refresh spinner is stopped, so the next request starts with no mode set.
     */
    BaseRequest.VolleyResponseContent volleyAfterSaleResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                AfterSalesInfo afterSalesData = (AfterSalesInfo) GsonUtility.json2BeanObject(result.getData(), AfterSalesInfo.class);
                if (afterSalesData != null) {
                    if (isFresh) {
                        updTime = afterSalesData.getUpdTime();
                        // The old list is cleared before the reference is swapped to the new
                        // record's array. A new adapter is then attached, because the adapter
                        // reads the list field at draw time. The table, the header time and the
                        // error panel are toggled back to the data state.
                        if (list != null) {
                            list.clear();
                        }
                        tv_updTime.setText(updTime);
                        businessData = afterSalesData;
                        list = businessData.getArray();

                        afterSalesServicesCancelledAdapter = new AfterSalesServicesCancelledAdapter(mContext);
                        afterSalesServicesCancelledAdapter.notifyDataSetChanged();
                        afterSales_listview.setAdapter(afterSalesServicesCancelledAdapter);
                        invis.setVisibility(View.VISIBLE);
                        tv_errMsg.setVisibility(View.GONE);
                        tv_updTime.setVisibility(View.VISIBLE);
                    } else if (isDrilldown) {
                        // The drill-down result travels as a serialized record in a bundle. The
                        // current date, the row code and the endpoint go along, so the next screen
                        // can query again itself.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessData", afterSalesData);
                        Intent intent = new Intent();
                        intent.setClass(mContext, AfterSalesServicesCancelledSupervisionActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("time", activitytime);
                        intent.putExtra("code", code);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (isDay) {
                        // Both trend cases open TendencyChart with the tapped row's name as
                        // brandChange. The monthly case differs only by the extra isMonth flag.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessData", afterSalesData);
                        Intent intent = new Intent();
                        intent.setClass(mContext, TendencyChart.class);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("activitytime", activitytime);
                        intent.putExtra("brandChange", name);
                        intent.putExtra("code", code);
                        intent.putExtra("title", title);
                        intent.putExtra("target", CommonString.AFTERSALES);
                        startActivity(intent);
                    } else if (isMonth) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessData", afterSalesData);
                        Intent intent = new Intent();
                        intent.setClass(mContext, TendencyChart.class);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("activitytime", activitytime);
                        intent.putExtra("brandChange", name);
                        intent.putExtra("code", code);
                        intent.putExtra("title", title);
                        intent.putExtra("isMonth",isMonth);
                        intent.putExtra("target", CommonString.AFTERSALES);
                        startActivity(intent);
                    }
                    dismissProgressDialog();
                } else {
                    // When the record is null and a refresh was running, the table goes back to
                    // the error state and the error is reported. A failed drill-down still opens
                    // the supervision screen, passing the old updTime and no record. Any other
                    // mode just reports the error.
                    if (isFresh) {
                        invis.setVisibility(View.GONE);
                        tv_errMsg.setVisibility(View.VISIBLE);
                        tv_updTime.setVisibility(View.GONE);
                        CommonUtils.dealResponseError(mContext, result);
                    } else if (isDrilldown) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, AfterSalesServicesCancelledSupervisionActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("updTime", updTime);
                        intent.putExtra("time", activitytime);
                        intent.putExtra("code", code);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        CommonUtils.dealResponseError(mContext, result);
                    }
                    dismissProgressDialog();
                }
                isFresh = false;
                isDrilldown = false;
                isMonth = false;
                isDay = false;
                mSwipeLayout.setRefreshing(false);
                dismissProgressDialog();
            }else {
                isFresh = false;
                isDrilldown = false;
                isMonth = false;
                isDay = false;
                mSwipeLayout.setRefreshing(false);
                dismissProgressDialog();
                CommonUtils.dealResponseError(mContext, result);
            }
        }

        @Override
        public void responseFail() {
            isFresh = false;
            isDrilldown = false;
            isMonth = false;
            isDay = false;
            mSwipeLayout.setRefreshing(false);
            dismissProgressDialog();
        }
    };

    /**
     * 向左滑动
     *
     * @param gvFlag
     */
    private void enterNextMonth(int gvFlag) {

        // The new month's grid goes in at index gvFlag + 1, after the current one. showNext
        // animates to it, and removeViewAt(0) drops the old grid, so the flipper holds one grid
        // after the swipe. Each adapter is built from the fixed base date plus the updated
        // jumpMonth.
        addGridView(); // 添加一个gridView
        jumpMonth++; // 下一个月

        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);

        flipper.addView(gridView, gvFlag + 1);

        flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);

    }

    /**
     * 向右滑动
     *
     * @param gvFlag
     */
    private void enterPrevMonth(int gvFlag) {
        // This mirrors enterNextMonth with jumpMonth moving back one. The new grid is still added
        // after the current one, and showPrevious wraps to it, because the flipper held a single
        // child.
        addGridView(); // 添加一个gridView
        jumpMonth--; // 上一个月

        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
        flipper.addView(gridView, gvFlag + 1);

        flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_right_out));
        flipper.showPrevious();
        flipper.removeViewAt(0);

    }

    /**
     * 添加头部的年份和月份信息
     *
     * @param view
     */
    public void addTextToTopTextView(TextView view) {
        // The caption is the adapter's shown year, the year character, the shown month, the month
        // character and a trailing tab. calV must be set before this is called.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年")
                .append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    @SuppressLint("NewApi")
    private void addGridView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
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
        // 去除gridView边框
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return AfterSalesServicesCancelledRegionalActivity.this.gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // Only taps with position at least startPosition - 7 and at most endPosition - 7
                // are handled, measured against the adapter's start and end positions. Taps
                // outside that range are ignored.
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                if (startPosition <= position + 7
                        && position <= endPosition - 7) {
                    // The cell text is cut at the first "." and the part before it is kept as the
                    // day number.
                    String scheduleDay = calV.getDateByClickItem(position)
                            .split("\\.")[0]; // 这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // Month and day are padded to two digits, so a shown month "3" and day "5"
                    // give year-03-05. This padded form is later split and joined into the
                    // yyyyMMdd query.
                    if (scheduleMonth.length() > 1) {
                        if (scheduleDay.length() > 1) {
                            selectTime = scheduleYear + "-" + scheduleMonth
                                    + "-" + scheduleDay;
                        } else {
                            selectTime = scheduleYear + "-" + scheduleMonth
                                    + "-0" + scheduleDay;
                        }
                    } else {
                        if (scheduleDay.length() > 1) {
                            selectTime = scheduleYear + "-0" + scheduleMonth
                                    + "-" + scheduleDay;
                        } else {
                            selectTime = scheduleYear + "-0" + scheduleMonth
                                    + "-0" + scheduleDay;
                        }
                    }
                    // The toast shows the unpadded parts, while selectTime keeps the padded form.
                    Toast.makeText(AfterSalesServicesCancelledRegionalActivity.this,
                            scheduleYear + "-" + scheduleMonth + "-"
                                    + scheduleDay, 2000).show();
                    isChangeSelect = true;
                    if (isChangeSelect) {
                        calV.isChangeItem(true);
                        // Marks the tapped cell as selected and redraws. Recording the position
                        // lets the selection be restored when the popup is reopened.
                        calV.setSelectItem(position);
                        calV.notifyDataSetChanged();
                        isChangeSelect = false;
                    }
                    mSelectNum = position;
                    int bulueFloor = Color.rgb(23, 126, 214);
                    ColorDrawable colorDrawable = new ColorDrawable(bulueFloor);
                }
            }
        });
        gridView.setLayoutParams(params);
    }

    /**
     * Turns a horizontal fling into a month change. If the finger ends 120 pixels or more to the
     * left of where it started, for example down at x 400 and up at x 250, a difference of 150,
     * the next month is shown. If it ends 120 pixels or more to the right, the previous month is
     * shown. Shorter or vertical flings are not consumed.
     */
    private class MyGestureListener extends SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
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

    @SuppressLint("NewApi")
    public class PopupWindows extends PopupWindow {
        /**
         * Builds the calendar popup. A second PopupWindow, timePop, is created around the same
         * view, but this object is the one shown here. Every close handler dismisses both. The
         * month offsets are reset and a new gesture detector is created before the first grid is
         * added, since that grid's touch listener uses the detector.
         */
        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.popupwindow_calendar11,
                    null);

            timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            currentMonth = (TextView) view.findViewById(R.id.currentMonth);

            jumpMonth = 0;
            jumpYear = 0;
            // 滑动手势监听
            gestureDetector = new GestureDetector(mContext,new MyGestureListener());

            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            // Old grids are cleared first, so the flipper starts with only this month's grid at
            // index 0. The swipe methods rely on that single child.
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
            // The today button is labelled with the device day number taken in the constructor.
            popupwindow_calendar_today.setText(day);
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.MATCH_PARENT);
            // An empty background drawable is set along with focus and outside touch, so taps
            // outside the popup can dismiss it.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            this.update();

            // A touch on the popup's root view, outside the grid and buttons that handle their own
            // touches, closes both popups and consumes the event.
            view.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            // 关闭事件
            Button popupwindow_calendar_bt_enter = (Button) view
                    .findViewById(R.id.popupwindow_calendar_bt_enter);
            Button popupwindow_calendar_bt_cancel = (Button) view
                    .findViewById(R.id.popupwindow_calendar_bt_cancel);

            // The button bound as popupwindow_calendar_bt_enter only closes the popups and applies
            // nothing.
            popupwindow_calendar_bt_enter
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PopupWindows.this.dismiss();
                            timePop.dismiss();

                        }
                    });

            popupwindow_calendar_bt_cancel
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The button bound as popupwindow_calendar_bt_cancel applies the
                            // picked day. With a selection, year-MM-dd becomes the compact
                            // yyyyMMdd time and the label shows the new date. The refresh query is
                            // then built from that date. ischang is set, so later opens reuse this
                            // popup. With no selection it only closes.
                            PopupWindows.this.dismiss();
                            timePop.dismiss();
                            if (selectTime != null) {
                                String[] split = selectTime.split("-");
                                time = split[0] + split[1]
                                        + split[2];
                                PopupWindows.this.dismiss();
                                showProgressDialog();
                                activitytime = selectTime;
                                tv_time.setText(activitytime);
                                onRefresh();
                                ischang = true;

                            }
                        }
                    });

            View today = view.findViewById(R.id.popupwindow_calendar_today);
            today.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Jumps the grid back to the device's current month. The base date fields are
                    // reset from the constructor's strings and the adapter is built through its
                    // constructor with no month offsets. The caption is then updated to match.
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
     * Returns the device date as zero-padded yyyy-MM-dd. It is used only to initialize the time
     * field.
     */
    private String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return date;

    }

    /**
     * Caches the views of one table row, so a recycled row skips the findViewById lookups.
     */
    public final class ViewHolder {
        public TextView brand;
        public TextView day_cumulative;
        public TextView month_to_date;
        public TextView year_basis;
        public TextView link_relative_ratio;
        public TextView YOY;
        public TextView MOM;
        public TextView aftersale_month_goal_item;
        public RelativeLayout layout_brand;
        public TextView aftersale_line;
    }

    /**
     * Draws the shared list field, so it always reflects whatever list refers to when a row is
     * drawn. getItem returns the position rather than the record, and getCount needs list to be
     * non-null.
     */
    private class AfterSalesServicesCancelledAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public AfterSalesServicesCancelledAdapter(Context context) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its views cached only when no recycled view is given.
            // Otherwise the holder stored in the tag is reused, and every field below is set again
            // so that no stale values remain.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_cueanalysis_new, null);
                holder.brand = (TextView) convertView.findViewById(R.id.brand);// 品牌型号
                holder.day_cumulative = (TextView) convertView.findViewById(R.id.day_cumulative);
                holder.month_to_date = (TextView) convertView.findViewById(R.id.month_to_date);
                holder.YOY = (TextView) convertView.findViewById(R.id.YOY);
                holder.MOM = (TextView) convertView.findViewById(R.id.MOM);
                holder.year_basis = (TextView) convertView.findViewById(R.id.year_basis);
                holder.link_relative_ratio = (TextView) convertView.findViewById(R.id.link_relative_ratio);
                holder.aftersale_line = (TextView) convertView.findViewById(R.id.aftersale_line);
                holder.aftersale_month_goal_item = (TextView) convertView.findViewById(R.id.aftersale_month_goal_item);
                holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.brand.setTextColor(getResources().getColor(R.color.black));
            holder.brand.setText(list.get(position).getName());


            // Any value containing "-" is coloured red and all others green. So "-3.2" is red and
            // "5" is green, and a bare "-" is red as well.
            if (list.get(position).getYoy().contains("-")) {
                holder.YOY.setTextColor(getResources().getColor(R.color.red));
            }else{
                holder.YOY.setTextColor(getResources().getColor(R.color.green));
            }

            if (list.get(position).getMom().contains("-")) {
                holder.MOM.setTextColor(getResources().getColor(R.color.red));
            }else{
                holder.MOM.setTextColor(getResources().getColor(R.color.green));
            }

            // A bare "-" is shown as it is, and any other value gets a percent sign. So "-3.2"
            // shows as "-3.2%", while "-" stays "-".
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
            holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.brand.getPaint().setAntiAlias(true);
            holder.day_cumulative.setText(String.valueOf(list.get(position).getToday()));
            holder.month_to_date.setText(String.valueOf(list.get(position).getMonth()));
            holder.aftersale_month_goal_item.setVisibility(View.VISIBLE);
            holder.aftersale_line.setVisibility(View.VISIBLE);
            holder.aftersale_month_goal_item.setText(list.get(position).getGoal());
            holder.year_basis.setText(String.valueOf(list.get(position).getLastYear()));
            holder.link_relative_ratio.setText(String.valueOf(list.get(position).getLastMonth()));
            // Tapping a row's name records its code and name for the option requests, then places
            // the options popup relative to the name's screen position. Tapping the same row again
            // toggles the popup. Tapping a different row moves it. A row whose code equals "DPCA"
            // hides both drill-down options, so only the monthly trend option remains, and the
            // popup is placed without the 10-pixel left shift.
            holder.layout_brand.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int []to =new int[2];
                    code = list.get(position).getCode();
                    name=list.get(position).getName();
                    v.getLocationOnScreen(to);
                     // code comes from the record and must be non-null, since equals is called on
                     // it.
                     if(!code.equals("DPCA")){
                        tx_audi.setVisibility(View.VISIBLE);
                         if(mPosition==position){
                             if(pop!=null){
                                 if(pop.isShowing()){
                                     pop.dismiss();

                                 }else{
                                     // The popup is placed 10 pixels left of and 40 pixels above
                                     // the tapped name's top-left corner on screen.
                                     pop.showAtLocation(v, Gravity.NO_GRAVITY, to[0]-10, to[1]-40);
                                 }
                             }else{
                                 pop.showAtLocation(v, Gravity.NO_GRAVITY, to[0]-10, to[1]-40);
                             }
                             mPosition=position;
                         }else{
                             if(pop!=null){
                                 if(pop.isShowing()){
                                     // When another row is tapped while the popup is showing, it
                                     // is dismissed before being shown again, because
                                     // showAtLocation is called here on a popup that is already
                                     // displayed.
                                     pop.dismiss();
                                     pop.showAtLocation(v, Gravity.NO_GRAVITY, to[0]-10, to[1]-40);
                                 }else{
                                     pop.showAtLocation(v, Gravity.NO_GRAVITY, to[0]-10, to[1]-40);
                                 }
                             }else{
                                 pop.showAtLocation(v, Gravity.NO_GRAVITY, to[0]-10, to[1]-40);
                             }
                             mPosition=position;
                         }
                        }else{
                         tx_audi.setVisibility(View.GONE);
                         tx_area.setVisibility(View.GONE);
                         if(mPosition==position){
                             if(pop!=null){
                                 if(pop.isShowing()){
                                     pop.dismiss();

                                 }else{
                                     pop.showAtLocation(v, Gravity.NO_GRAVITY, to[0], to[1]-40);
                                 }
                             }else{
                                 pop.showAtLocation(v, Gravity.NO_GRAVITY, to[0], to[1]-40);
                             }
                             mPosition=position;
                         }else{
                             if(pop!=null){
                                 if(pop.isShowing()){
                                     pop.dismiss();
                                     pop.showAtLocation(v, Gravity.NO_GRAVITY, to[0], to[1]-40);
                                 }else{
                                     pop.showAtLocation(v, Gravity.NO_GRAVITY, to[0], to[1]-40);
                                 }
                             }else{
                                 pop.showAtLocation(v, Gravity.NO_GRAVITY, to[0], to[1]-40);
                             }
                             mPosition=position;
                         }
                     }

                }
            });
            return convertView;
        }
    }
}
