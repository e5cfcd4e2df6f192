/*
 * Shows after-sales cancellation figures as a list of rows, one per record. The first response
 * arrives through the launching Intent, and later responses replace it on swipe refresh or when a
 * new date is picked in a calendar popup. onCreate reads the Intent extras, init binds the list
 * adapter, and initPopupWindow builds a drill-down menu that opens when a row is tapped. Each menu
 * choice or refresh sets one boolean flag and calls sendAfterSaleData. Every request shares the
 * single callback volleyAfterSaleResponseContent, which reads those flags to either redraw the
 * list or start another activity, then clears all four. The calendar popup lets the user page
 * through months with fling gestures and tap a day; applying that day rewrites activitytime and
 * triggers a refresh.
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
import android.util.Log;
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
 *   售后取消情况督导
 */

public class AfterSalesServicesCancelledSupervisionActivity extends BusinessBaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener{
    /**
     * Log tag used by onCreate.
     */
    public static String TAG = AfterSalesServicesCancelledSupervisionActivity.class.getSimpleName();
    private ImageView nextMonth;
    private ImageView prevMonth;
    private TextView currentMonth;
    /**
     * tv_errMsg is a layout, not a text view; it is shown in place of invis whenever there is no
     * list to display.
     */
    private RelativeLayout afterSales_area,tv_errMsg,afterSales_audi,afterSales_time;
    private TextView tv_time;
    private TextView afterSales_distribution_curve;
    private ListView afterSales_listview;
    private Context mContext;
    /**
     * code and name are set when a row is tapped and are sent with drill-down and trend requests;
     * OnAcode comes from the Intent's "code" extra and is sent as the manager parameter on
     * refresh.
     */
    private String code,OnAcode, name;
    private AfterSalesServicesCancelledAdapter afterSalesServicesCancelledAdapter;
    /**
     * Rows rendered by the adapter, which reads this field directly; a successful refresh points
     * it at the new response's array.
     */
    private ArrayList<AfterSalesInfo.Record> list;
    private AfterSalesInfo businessData;
    private TextView tv_updTime;
    /**
     * activitytime is the date shown in tv_time and is split on "-" into three parts to build
     * request dates; currentDate holds the constructor's unpadded "yyyy-M-d" form.
     */
    private String activitytime,currentDate = "";
    /**
     * timePop stays null until the calendar is first opened; pop is the drill-down menu built by
     * initPopupWindow.
     */
    private PopupWindow timePop,pop;
    private String  title;
    /**
     * This initializer runs before the constructor body and holds the padded "yyyy-MM-dd" form
     * from getTime. Confirming a date in the calendar replaces it with the compact "yyyyMMdd"
     * form.
     */
    private String url, updTime,time = getTime(),selectTime;
    /**
     * Month offset from the calendar's base date, passed to CalendarAdapter; it is static, so it
     * is shared by all instances, and each opening of the calendar resets it to 0.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    /**
     * Base date for the calendar, re-parsed from activitytime at the start of every onClick.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private int gvFlag = 0;
    /**
     * Becomes true once a picked date has been applied; after that, reopening the calendar reuses
     * timePop instead of building a new PopupWindows.
     */
    private boolean ischang = false;
    //选中样式按钮位置
    private int mSelectNum = 0;
    //所有日期的选择状态是否有变化
    private boolean isChangeSelect = false;
    /**
     * Created in the PopupWindows constructor; each calendar grid's touch listener forwards events
     * to it.
     */
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    /**
     * year, month and day hold today's unpadded parts from the constructor, used by the calendar's
     * today button; splits holds the last split of activitytime.
     */
    private String year, month, day,splits[];
    private SwipeRefreshLayout mSwipeLayout;
    private LinearLayout invis;
    private Resources res;
    /**
     * Index of the last tapped row, so a second tap on the same row toggles the menu instead of
     * moving it.
     */
    private int mPosition = 0;
    /**
     * isFresh, isDrilldown, isDay and isMonth tell the shared callback what the pending request
     * was for; it checks them in that order and clears all of them after any response.
     */
    private boolean isFresh = false;
    private boolean isDrilldown = false;
    private TextView tx_audi,tx_area;
    View view;
    /**
     * Stays true in this class and is forwarded as the "flag" extra to DistributionCurveActivity.
     */
    private boolean flag = true;
    private boolean isDay = false;
    private boolean isMonth = false;

    /**
     * Splits today's date in the unpadded "yyyy-M-d" form, so month 3 and day 5 come out as "3"
     * and "5" with no leading zero.
     */
    public AfterSalesServicesCancelledSupervisionActivity() {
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
        Log.d(TAG, "onCreate");
        // Requests fullscreen before setContentView so the window flag is in place when the layout
        // is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置页面布局
        setContentView(R.layout.activity_cueanalysis_new);
        // Registers this instance with ActivityRemoveUtils, whose clearActivityHistory is called
        // by the ib_cue_analysis_back button.
        ActivityRemoveUtils.getInstence().addActivity(this);

        res = getResources();
        mContext = this;

        //1、获取第一次发送请求的结果：接收解析并显示
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        intent.getBooleanExtra("isHomeBack",false);
        // This bundle carries the first response; if it or its businessData is missing, list stays
        // null and init shows the error panel instead of the list.
        Bundle bundleExtra = intent.getBundleExtra("bundle");
        OnAcode = intent.getStringExtra("code");
        System.out.println(bundleExtra+":bundleExtra");
        if (bundleExtra != null) {
            businessData = (AfterSalesInfo) bundleExtra.getSerializable("businessData");
            System.out.println(businessData+":businessData");
            if (businessData != null) {
                updTime = businessData.getUpdTime();
                list = businessData.getArray();
            }
        }
        // Both extras are used unchecked later: init calls url.endsWith, and onClick and onRefresh
        // split activitytime into three numeric parts.
        activitytime = intent.getStringExtra("time");
        url = intent.getStringExtra("url");

        //布局界面
        init();
        //下钻弹出菜单

        initPopupWindow();
    }

    /**
     * Builds the drill-down menu once and reuses it for every row. Only the branch drill-down and
     * month-trend entries start visible; the province entry, its divider and the day-trend entry
     * are hidden. All entries route their clicks to the activity's onClick.
     */
    private void initPopupWindow() {
        //加载布局管理器
        view=this.getLayoutInflater().inflate(R.layout.view_popupwindow, null);
        pop=new PopupWindow(view,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the list underneath keeps receiving touches while the menu is shown;
        // outside touches dismiss it.
        pop.setFocusable(false);//不能获取焦点
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        tx_audi = (TextView) view.findViewById(R.id.tx_audi);
        tx_area = (TextView) view.findViewById(R.id.tx_area);
        TextView pop_line = (TextView) view.findViewById(R.id.pop_line);
        tx_audi.setText("按网点下钻");
        tx_area.setText("按省份下钻");
        tx_area.setVisibility(View.GONE);
        pop_line.setVisibility(View.GONE);
        TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
        tx_tendency_chart.setVisibility(View.GONE);
        TextView tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);

        tx_month_tendency_chart.setOnClickListener(this);
        tx_audi.setOnClickListener(this);
        tx_area.setOnClickListener(this);
        tx_tendency_chart.setOnClickListener(this);

        // Tapping the menu's background, outside any entry, just closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    //布局函数
    private void init() {
        //标题栏
        afterSales_time = (RelativeLayout) findViewById(R.id.area_time);
        // INVISIBLE rather than GONE, so the area entry keeps its space in the title bar.
        afterSales_area = (RelativeLayout)findViewById(R.id.area_area);
        afterSales_audi = (RelativeLayout)findViewById(R.id.area_audi);
        afterSales_distribution_curve = (TextView)findViewById(R.id.im_distribution_curve);
        afterSales_distribution_curve.setOnClickListener(this);
        afterSales_area.setVisibility(View.INVISIBLE);
        afterSales_time.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(activitytime);
        // The underline marks the date as tappable; area_time opens the calendar.
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_time.getPaint().setAntiAlias(true);//抗锯齿

        RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);

        RelativeLayout afterSales_back = (RelativeLayout) findViewById(R.id.cue_analysis_back);
        afterSales_back.setOnClickListener(this);
        RelativeLayout ib_afterSales_back = (RelativeLayout) findViewById(R.id.ib_cue_analysis_back);
        ib_afterSales_back.setOnClickListener(this);

        TextView afterSales_title = (TextView) findViewById(R.id.cue_analysis_title);
        afterSales_title.setText(title);
        TextView afterSales_month_goal = (TextView) findViewById(R.id.aftersale_month_goal);
        TextView aftersale_line = (TextView) findViewById(R.id.aftersale_line);
        // Shows the goal column header, matching the goal cell each row makes visible in getView.
        afterSales_month_goal.setVisibility(View.VISIBLE);
        aftersale_line.setVisibility(View.VISIBLE);

        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
        //下滑刷新
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        // A swipe-down gesture calls onRefresh, which reloads the list for activitytime.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //数据内容部分
        afterSales_listview = (ListView) findViewById(R.id.cue_analysis_listview);
        //刷新内容部分
        invis = (LinearLayout) findViewById(R.id.invis);

        //没有数据
        if (list == null) {
            // No adapter is set in this case; a later successful refresh sets one and swaps invis
            // and tv_errMsg back.
            invis.setVisibility(View.GONE);
            tv_errMsg.setVisibility(View.VISIBLE);
        } else {
            afterSalesServicesCancelledAdapter = new AfterSalesServicesCancelledAdapter(this);
            afterSales_listview.setAdapter(afterSalesServicesCancelledAdapter);
        }

        tv_updTime = (TextView) findViewById(R.id.tv_updTime);
        tv_updTime.setText(updTime);

        //隐藏可售按钮
        LinearLayout aftersales_live_btn = (LinearLayout)findViewById(R.id.larea_audi);
        aftersales_live_btn.setVisibility(View.GONE);
        TextView chart_unit = (TextView) findViewById(R.id.chart_unit);
        // The unit label appears only when the endpoint URL ends with that path.
        if (url.endsWith("business/getAfterSaleValues")){
            chart_unit.setVisibility(View.VISIBLE);
        }

        // Joins two stored user values, each defaulting to "-1" when absent, into the "key"
        // argument of ContentFragment.
        String strUserName = (String) SharedPreferencesUtils.getParam(this,
                CommonString.LOGINUSERNAME, "-1");
        strUserName = strUserName + (String) SharedPreferencesUtils.getParam(this,
                CommonString.USERNAME, "-1");
        Fragment contentFragment = new ContentFragment();
        Bundle argument = new Bundle();
        argument.putString("key", strUserName);
        contentFragment.setArguments(argument);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replaces whatever fragment occupies layout_business.
        fragmentManager.beginTransaction().replace(R.id.layout_business, contentFragment).commit();

    }

    /**
     * Reloads the list for activitytime. The request date is its three dash-separated parts
     * concatenated, so parts "05" and "03" end as "...0503". The request uses manager OnAcode, an
     * empty area, tableType "3" and type "2". If activitytime is null, the splits from the
     * previous call are reused.
     */
    @Override
    public void onRefresh() {
        //网络请求数据函数更改新数据
        if (activitytime != null) {
            splits = activitytime.split("-");
        }
        // Setting isFresh before sending makes the callback redraw the list in place instead of
        // starting an activity.
        isFresh = true;
        sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2], "", OnAcode, "3", "2", url);
    }
    @Override
    public void onClick(View v) {
        // Runs before the switch for every click, so each button parses activitytime first;
        // Integer.parseInt turns "05" into 5.
        if (activitytime != null) {
            splits = activitytime.split("-");
        }
        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);
        switch (v.getId()) {

            case R.id.cue_analysis_back:
                // Closes the menu before finishing so its window is not left attached to the
                // ending activity.
                pop.dismiss();
                finish();
                break;
            case R.id.ib_cue_analysis_back:
                // Only clears the activity history; this case does not call finish itself.
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            case R.id.im_help:
                if (CommonString.HELPDATA != null) {
                    showTicketBasicInfo(CommonString.HELPDATA, mContext);
                }
                break;
            case R.id.im_distribution_curve:
                Intent intent = new Intent();
                // Without a loaded response there is nothing to chart, so only a message is shown.
                if (businessData == null) {
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro),
                            1000).show();
                } else {
                    intent.setClass(this, DistributionCurveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    intent.putExtra("title",title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("area","");
                    intent.putExtra("brandAudi","");
                    intent.putExtra("target",CommonString.AFTERSALES);
                    intent.putExtra("flag",flag);
                    startActivity(intent);
                }
                break;
            //时间选择框
            case R.id.area_time:
                pop.dismiss();

                // The first opening builds a PopupWindows. After a date has been applied
                // (ischang), the existing timePop is reused: its adapter is rebuilt on the base
                // date from activitytime and the last picked cell is re-highlighted. In every
                // other case a new PopupWindows is built.
                if (timePop==null){
                    new PopupWindows(this, v);
                }else if(ischang){
                    // The offsets are reset so the calendar reopens on the applied month rather
                    // than the last month browsed.
                    jumpMonth = 0;
                    jumpYear = 0;
                    calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
                    timePop.setFocusable(true); // 这个很重要
                    timePop.setOutsideTouchable(true);
                    timePop.showAtLocation(v, Gravity.CENTER, 0, 0);
                    // mSelectNum is the grid position saved when a day was tapped.
                    calV.setSelectItem(mSelectNum);
                    calV.setIschange("11");
                    calV.notifyDataSetChanged();
                }else {
                    new PopupWindows(this, v);
                }
                break;
            case R.id.tx_audi:
                pop.dismiss();
                // Drill-down by branch sends the tapped row's code as manager, with tableType "4"
                // and type "2".
                isDrilldown = true;
                sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2], "",
                        code, "4", "2", url);
                break;
            case R.id.tx_month_tendency_chart:
                pop.dismiss();
                // The month trend uses tableType "3" and type "4"; the day trend below differs
                // only in type "3".
                isMonth = true;
                sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2], "", code, "3", "4", url);
                break;
            case R.id.tx_tendency_chart:
                pop.dismiss();
                isDay = true;
                sendAfterSaleData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2], "", code, "3", "3", url);
                break;

        }
    }

    /**
     * Caches one row's views; it is stored as the tag of the inflated row so recycled rows skip
     * findViewById.
     */
    public final class ViewHolder {
        public TextView brand, day_cumulative, month_to_date, YOY, MOM, year_basis, link_relative_ratio,
                aftersale_month_goal_item, aftersale_line;
        public RelativeLayout layout_brand;
    }

    /**
     * Reads the outer list field directly, so getCount reflects whatever list points at when the
     * view asks; list must be non-null while this adapter is attached.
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
            // Returns the position itself, not the record.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is offered.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_cueanalysis_new, null);
                holder.brand = (TextView) convertView.findViewById(R.id.brand);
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
            // Each property is set on every bind because a recycled row still carries the previous
            // row's colors and text.
            holder.brand.setTextColor(getResources().getColor(R.color.black));
            holder.brand.setText(list.get(position).getName());
            // Any "-" in the value turns it red, so both a negative such as "-3.2" and the bare
            // "-" placeholder are red; everything else is green.
            if (list.get(position).getYoy().contains("-")) {
                holder.YOY.setTextColor(getResources().getColor(R.color.red));
            }else {
                holder.YOY.setTextColor(getResources().getColor(R.color.green));
            }
            if (list.get(position).getMom().contains("-")) {
                holder.MOM.setTextColor(getResources().getColor(R.color.red));
            }else {
                holder.MOM.setTextColor(getResources().getColor(R.color.green));
            }
            // The bare "-" placeholder is shown as-is, while any other value gets a percent sign:
            // "12.5" becomes "12.5%" and "-3" becomes "-3%".
            if (String.valueOf(list.get(position).getYoy()).equals("-")) {
                holder.YOY.setText(String.valueOf(list.get(position).getYoy()));
            }else {
                holder.YOY.setText(list.get(position).getYoy()+"%");
            }
            if (String.valueOf(list.get(position).getMom()).equals("-")) {
                holder.MOM.setText(String.valueOf(list.get(position).getMom()));
            }else {
                holder.MOM.setText(list.get(position).getMom()+"%");
            }
            holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
            holder.brand.getPaint().setAntiAlias(true);// 抗锯齿
            holder.day_cumulative.setText(String.valueOf(list.get(position).getToday()));
            holder.month_to_date.setText(String.valueOf(list.get(position).getMonth()));

            holder.aftersale_month_goal_item.setVisibility(View.VISIBLE);
            holder.aftersale_line.setVisibility(View.VISIBLE);
            holder.aftersale_month_goal_item.setText(list.get(position).getGoal());

            holder.year_basis.setText(String.valueOf(list.get(position).getLastYear()));
            holder.link_relative_ratio.setText(String.valueOf(list.get(position).getLastMonth()));

            // A new listener is attached on each bind so it captures this row's position.
            holder.layout_brand.setOnClickListener(new View.OnClickListener() {

                // 点击品牌时在其位置弹出下钻菜单
                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    // Stored in fields because the menu entries handled in onClick send them with
                    // the next request.
                    code = list.get(position).getCode();
                    name = list.get(position).getName();
                    v.getLocationOnScreen(location);
                    // For every code except one hard-coded value, the branch entry is shown and
                    // the menu sits 10 px left of the row. For that one value, the branch and
                    // province entries are hidden and no horizontal offset is applied. Both cases
                    // place the menu 40 px above the row's top edge.
                    if (!code.equals("DPCA")) {
                        tx_audi.setVisibility(View.VISIBLE);
                        // Tapping the same row again toggles the menu; tapping a different row
                        // moves it there.
                        if (mPosition == position) {
                            if (pop != null) {
                                if (pop.isShowing()) {
                                    pop.dismiss();
                                } else {
                                    // Gravity 0 makes the offsets absolute screen coordinates,
                                    // matching the values from getLocationOnScreen.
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
                                    // PopupWindow.showAtLocation does nothing while the window is
                                    // already showing, so it is dismissed first to re-anchor it on
                                    // the new row.
                                    pop.showAtLocation(v, 0, location[0] - 10, location[1] - 40);
                                } else {
                                    pop.showAtLocation(v, 0, location[0] - 10, location[1] - 40);
                                }
                            } else {
                                pop.showAtLocation(v, 0, location[0] - 10, location[1] - 40);
                            }
                            mPosition = position;
                        }
                    }else {
                        // With both drill entries hidden, this row's menu offers only the month
                        // trend.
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

                }
            });

            return convertView;

        }

    }

    //刷新、下钻及趋势图请求的回调

    BaseRequest.VolleyResponseContent volleyAfterSaleResponseContent = new BaseRequest.VolleyResponseContent() {
        // Handles every request from sendAfterSaleData; which branch runs depends on the flag set
        // just before sending.
        @Override
        public void responseSuccess(BaseResponse result) {
            String responseCode = result.getResponseCode();
            // Only code "200" is parsed; any other code clears the flags, stops both progress
            // indicators and passes the result to the error handler.
            if (responseCode.equals("200")) {
                AfterSalesInfo afterSalesData = (AfterSalesInfo) GsonUtility.json2BeanObject(result.getData(),
                        AfterSalesInfo.class);
                // When parsing yields no object, the null branch below decides per flag whether to
                // show an error or still navigate.
                if (afterSalesData != null) {
                    // Branches are checked in priority order, so if several flags were set, only
                    // the first one acts.
                    if (isFresh){
                        updTime = afterSalesData.getUpdTime();
                        // The old rows are cleared before list points at the new response's array.
                        if (list != null) {
                            list.clear();
                        }
                        tv_updTime.setText(updTime);
                        businessData = afterSalesData;
                        list = businessData.getArray();
                        // A fresh adapter is bound to the new list, then the content area replaces
                        // the error panel.
                        afterSalesServicesCancelledAdapter = new AfterSalesServicesCancelledAdapter(mContext);
                        afterSalesServicesCancelledAdapter.notifyDataSetChanged();
                        afterSales_listview.setAdapter(afterSalesServicesCancelledAdapter);
                        invis.setVisibility(View.VISIBLE);
                        tv_errMsg.setVisibility(View.GONE);
                        tv_updTime.setVisibility(View.VISIBLE);
                    }else if (isDrilldown){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessData", afterSalesData);
                        Intent intent = new Intent();
                        intent.setClass(mContext, AfterSalesServicesCancelledBranchesActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("time", activitytime);
                        intent.putExtra("url", url);
                        intent.putExtra("code", code);
                        startActivity(intent);

                    }else if (isDay){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessData", afterSalesData);
                        Intent intent = new Intent();
                        intent.setClass(mContext, TendencyChart.class);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("activitytime", activitytime);
                        intent.putExtra("code", code);
                        intent.putExtra("brandChange", name);
                        intent.putExtra("title", title);
                        intent.putExtra("target",CommonString.AFTERSALES);
                        startActivity(intent);
                    }else if (isMonth){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessData", afterSalesData);
                        Intent intent = new Intent();
                        intent.setClass(mContext, TendencyChart.class);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("title", title);
                        intent.putExtra("activitytime", activitytime);
                        intent.putExtra("brandChange", name);
                        intent.putExtra("code", code);
                        intent.putExtra("isMonth", isMonth);
                        intent.putExtra("target",CommonString.AFTERSALES);
                        startActivity(intent);
                    }
                    dismissProgressDialog();
                } else {
                    // With no parsed data, a refresh shows the error panel; a drill-down still
                    // opens the branch screen without a bundle but with updTime; anything else
                    // goes to the error handler.
                    if (isFresh){
                        invis.setVisibility(View.GONE);
                        tv_errMsg.setVisibility(View.VISIBLE);
                        tv_updTime.setVisibility(View.GONE);
                        CommonUtils.dealResponseError(mContext, result);
                    }else if (isDrilldown){
                        Intent intent = new Intent();
                        intent.setClass(mContext, AfterSalesServicesCancelledBranchesActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("updTime", updTime);
                        intent.putExtra("time", activitytime);
                        intent.putExtra("url", url);
                        intent.putExtra("code", code);
                        startActivity(intent);
                    }else {
                        CommonUtils.dealResponseError(mContext, result);
                    }
                    dismissProgressDialog();
                }
                // Clearing every flag after each handled response means the next request is routed
                // only by the flag its own caller sets.
                isFresh = false;
                isDrilldown = false;
                isMonth = false;
                isDay = false;
                mSwipeLayout.setRefreshing(false);
                dismissProgressDialog();
            } else {
                isFresh = false;
                isDrilldown = false;
                isMonth = false;
                isDay = false;
                mSwipeLayout.setRefreshing(false);
                dismissProgressDialog();
                CommonUtils.dealResponseError(mContext, result);
            }

        }

        // On transport failure the flags and indicators are reset, and no message is shown.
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
     * Shows the progress dialog, puts the seven request fields into a map and sends it through
     * SentRequest with the shared callback. Callers must set their routing flag before calling.
     * lgParam must be non-null because getLgParam is read from it.
     */
    protected void sendAfterSaleData(String userId, LgParamBean lgParam,String selectedTime,String area,String manager,
                                     String tableType,String type,String url) {
        //显示进度条
        showProgressDialog();
        //第二步封装请求地址
        Map paramMap = new HashMap();
        paramMap.put("userId", userId);
        paramMap.put("lgParam", lgParam.getLgParam());
        paramMap.put("date", selectedTime);
        paramMap.put("area", area);
        paramMap.put("manager", manager);
        paramMap.put("tableType",tableType);
        paramMap.put("type",type);
        SentRequest sentRequest = new SentRequest(volleyAfterSaleResponseContent,
                url, paramMap);
        sentRequest.send();
    }

    /**
     * 翻到下个月
     *
     * @param gvFlag
     *            新GridView在ViewFlipper中的位置标记
     */
    private void enterNextMonth(int gvFlag) {
        // Creates a new grid and stores it in gridView, so later adapter calls target the incoming
        // month.
        addGridView();// 动态添加GirdView
        jumpMonth++;
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);// 设置菜单Adapter
        addTextToTopTextView(currentMonth); // 移动到下一月后，将当月显示在头标题中
        // With gvFlag 0 from onFling, the new grid goes in at index 1 behind the current one at
        // index 0. showNext animates to it, and removing index 0 leaves the flipper holding a
        // single grid again.
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * 翻到上个月
     *
     * @param gvFlag
     *            新GridView在ViewFlipper中的位置标记
     */
    private void enterPrevMonth(int gvFlag) {
        // Same steps as enterNextMonth but with jumpMonth decreased and right-side animations.
        addGridView();// 动态添加GirdView
        jumpMonth--;
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);// 设置菜单Adapter
        addTextToTopTextView(currentMonth); // 移动到上一月后，将当月显示在头标题中
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        // With two children, showPrevious from index 0 wraps to index 1, which is the new grid;
        // removing index 0 then leaves only that grid.
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * 移动到下一月后，将当月显示在头标题中
     * 
     * @param view
     *            文本控件
     */
    public void addTextToTopTextView(TextView view) {
        // Writes the adapter's shown year and month as year, "年", month, "月" and a tab into the
        // given header.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * 创建日历GridView，点击日期记录选中时间
     */
    @SuppressLint("NewApi")
    private void addGridView() {
        // Builds one month grid and stores it in gridView. Callers must set its adapter and add it
        // to the flipper.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 取得屏幕的宽度和高度
        WindowManager windowManager = getWindowManager();
        // The screen size is read only for the 720x1280 check below.
        Display display = windowManager.getDefaultDisplay();
        int Width = display.getWidth(); // 屏幕的宽
        int Height = display.getHeight(); // 屏幕的高

        // 设置为7列，每格为一天的日期
        gridView = new GridView(this);
        // Seven columns, one per weekday, stretched to fill the width.
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        if (Width == 720 && Height == 1280) {
            gridView.setColumnWidth(40);
        }
        gridView.setBackground(res.getDrawable(R.drawable.c3));
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        // A transparent selector leaves highlighting of the picked day to the adapter's
        // setSelectItem.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 取消GridView中Item选中时默认的背景色
        gridView.setVerticalSpacing(1); // 垂直间距
        gridView.setHorizontalSpacing(1); // 水平间距
        // 监听手势事件
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // GirdView点击事件

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Only positions with startPosition <= position + 7 and position <= endPosition -
                // 7 are accepted; for example, with start 10 and end 40, positions 3 through 33
                // pass.
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    // The clicked item's text is split on "." and the first part is taken as the
                    // day.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // Pads month and day to two digits so selectTime matches the "yyyy-MM-dd"
                    // shape of getTime: month "5" with day "3" gives "-05-03", while "12" with
                    // "25" stays as is.
                    if (scheduleMonth.length() > 1) {
                        if (scheduleDay.length() > 1) {
                            selectTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
                        }else {
                            selectTime = scheduleYear + "-" + scheduleMonth + "-0" + scheduleDay;
                        }
                    } else {
                        if (scheduleDay.length() > 1) {
                            selectTime = scheduleYear + "-0" + scheduleMonth + "-" + scheduleDay;
                        }else {
                            selectTime = scheduleYear + "-0" + scheduleMonth + "-0" + scheduleDay;
                        }
                    }
                    Toast.makeText(AfterSalesServicesCancelledSupervisionActivity.this, scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
                    isChangeSelect = true;
                    if (isChangeSelect) {
                        // Marks the selection as changed and highlights the tapped cell
                        // immediately.
                        calV.isChangeItem(true);
                        calV.setSelectItem(position);
                        calV.notifyDataSetChanged();
                        isChangeSelect = false;
                    }
                    // Saved so the reopen path in onClick can re-highlight this cell.
                    mSelectNum = position;
                    new ColorDrawable(Color.rgb(23, 126, 214));
                }
            }
        });

        gridView.setLayoutParams(params);

    }

    /**
     * Today's date in zero-padded "yyyy-MM-dd" form.
     */
    private String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        return date;
    }

    /**
     * 手势事件
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Always 0, so enterNextMonth and enterPrevMonth insert the new grid at index 1.
            int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记

            // A leftward drag of more than 120 px shows the next month and a rightward drag of
            // more than 120 px shows the previous one; shorter drags return false so the event is
            // not consumed.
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

    //时间选择框
    @SuppressLint("NewApi")
    public class PopupWindows extends PopupWindow {
        /**
         * Builds the calendar view and shows it through this PopupWindows instance. It also stores
         * a second window, timePop, holding the same view; onClick shows timePop on later openings
         * once a date has been applied. The dismiss handlers close both so whichever is showing
         * goes away.
         */
        @SuppressLint("NewApi")
        public PopupWindows(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
            timePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            // Every new calendar starts on the base month taken from activitytime.
            jumpMonth = 0;
            jumpYear = 0; // 年跳转利用
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            // Clears any grids from an earlier build so the new grid is the flipper's only child.
            flipper.removeAllViews();
            calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear,
                    year_c, month_c, day_c);
            addGridView();// 添加一个gridView
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);
            addTextToTopTextView(currentMonth); // 将当前月显示到控件中
            TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
            // The today button is labelled with today's day number from the constructor.
            popupwindow_calendar_today.setText(day);

            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so outside touches can dismiss the window on older
            // platform versions.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();
            // A touch on the popup's root view, rather than on a child that consumes it, closes
            // both windows.
            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            //点击确定关闭弹窗
            Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);
            // Confirming closes the calendar without applying the tapped day.
            popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();
                }
            });
            //关闭弹窗，有选中时间时按该时间刷新数据
            popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();

                    if (selectTime != null) {
                        String[] split = selectTime.split("-");
                        // For example, parts "Y", "05" and "03" give "Y0503".
                        time = split[0]+split[1]+split[2];
                        PopupWindows.this.dismiss();
                        showProgressDialog();
                        // activitytime takes the padded "yyyy-MM-dd" form, so onRefresh splits it
                        // into zero-padded parts for the request date.
                        activitytime = selectTime;
                        tv_time.setText(activitytime);
                        onRefresh();
                        // Set after the refresh starts so the next opening reuses timePop with
                        // this date as its base.
                        ischang = true;
                    }
                }
            });
            // Jumps the calendar back to today. It rebuilds the adapter from today's parts with
            // the five-argument constructor, which takes no jump offsets, and moves the base date
            // to today.
            view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    jumpMonth = 0;
                    year_c = Integer.parseInt(year);
                    month_c = Integer.parseInt(month);
                    day_c = Integer.parseInt(day);
                    calV = new CalendarAdapter(mContext, getResources(), Integer.parseInt(year),
                            Integer.parseInt(month), Integer.parseInt(day));
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth); // 将当前月显示到控件中

                }
            });
        }
    }
}
