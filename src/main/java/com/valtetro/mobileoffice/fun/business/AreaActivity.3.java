package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen of business figures for one date, area and brand. It has a tab row for the data kinds,
 * popups for choosing time, area and brand, and pull-to-refresh.
 */
@TargetApi( 16 )
public class AreaActivity extends BusinessBaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * These are static, so every instance of this activity shares them. They are reset to 0 only
     * when an existing time popup is shown again.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;

    private ListView cue_analysis_listview;
    private TextView cue_analysis_title;
    private TextView cue_brand;

    private String title;
    private boolean isCueAnalysis;
    private boolean isNewOrders;
    private boolean isBillingData;
    private boolean isDeliveryData;
    private boolean isDotStock;

    private TextView cue_day_cumulative;
    private TextView cue_month_to_date;
    private TextView cue_yoy;
    private TextView cue_mom;
    private TextView cue_year_basis;
    private TextView link_relative_ratio;
    private TextView as_of_last_month_delivery_order;
    private TextView as_of_last_month_delivery_order_unsubscribe_this_month;
    private TextView the_cumulative_effective_order;
    private TextView line1;
    private TextView line2;
    private TextView line3;

    private String brandChangeCode;
    private String brandAbbreviation;
    private String audiAbbreviation;

    private boolean mIschangeFlag;
    private String mBrandAudi;
    private String mBrandPChangeCode;
    private String mChangeCode;

    private boolean isSwitch;

    private BusinessData deliveryData;

    PopupWindow pop;
    private Resources res;
    private RelativeLayout tv_errMsg;
    private TextView tv_updTime;
    private String updTime = "";
    private TextView tv_time;
    private TextView tv_audi;
    private TextView tv_area;
    private String[] split2s;
    private String activitytime;
    private String area;
    private String url;
    private String type;
    private PopupWindow timePop;
    private CalendarAdapter calV = null;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private boolean flag = true;
    private boolean isWeek = true;
    private ArrayList<BusinessData.Record> list;
    private String[] splittimes;
    private MyAdapter myAdapter;
    private String areaCode;
    private String areaChildCode;
    private Context mContext;
    private SwipeRefreshLayout mSwipeLayout;
    private String areaPCode;
    private boolean reFrush;
    private TextView tv_new_orders;
    private TextView tv_cue_analysis;
    private LinearLayout invis;
    private boolean mAudiFlag;
    private int mSelectNum = 0;
    private String day;
    private boolean ischang = false;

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
        	// The update time is shown only when delivery data is present.
        	if (deliveryData == null) {
                tv_updTime.setVisibility(View.GONE);
            } else {
                tv_updTime.setText(updTime);
            }
            tv_audi=(TextView) findViewById(R.id.tv_audi);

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

            // activitytime must be set before init runs, since it is split and shown here without
            // a null check.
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

            // The request type follows mIschangeFlag: "2" when it is set, "1" otherwise.
            if(mIschangeFlag){
                type="2";
            } else {
                type="1";
            }


            cue_analysis_listview=(ListView) findViewById(R.id.cue_analysis_listview);
            invis=(LinearLayout) findViewById(R.id.invis);
            // With no record list the table is hidden and the error view shown. The adapter is
            // bound only when a list exists.
            if(list==null){
                invis.setVisibility(View.GONE);
                tv_errMsg.setVisibility(View.VISIBLE);
            }else {
                myAdapter=new MyAdapter(this);
                cue_analysis_listview.setAdapter(myAdapter);

            }

        // url must be non-null. The order-query address switches the headers to order labels and
        // shows three extra rows. Any other address gets the default labels, with the divider
        // lines and those rows hidden.
        if(url.equals("https://app.example/oapp/business/getOrderQuery")){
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




        // Each stored value falls back to "-1", so a missing login name and user name give "-1-1".
        // Both preferences must hold Strings or the cast fails.
        String userName = ((String)SharedPreferencesUtils.getParam(this,
                CommonString.LOGINUSERNAME, "-1"))+((String)SharedPreferencesUtils.getParam(
                        this, CommonString.USERNAME, "-1"));


        // Each call to init replaces whatever fragment is in layout_business with a new one keyed
        // by the user name.
        Fragment detailFragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key",userName);
        detailFragment.setArguments(bundle);
        FragmentManager fm=getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.layout_business, detailFragment).commit();

        LinearLayout layout_linkage = (LinearLayout) findViewById(R.id.layout_linkage);
        if(isSwitch){
            layout_linkage.setVisibility(View.VISIBLE);
        }

        TextView tv_billing_data=(TextView) findViewById(R.id.tv_billing_data);
        TextView tv_delivery_data=(TextView) findViewById(R.id.tv_delivery_data);
        tv_cue_analysis=(TextView) findViewById(R.id.tv_cue_analysis);
            tv_new_orders=(TextView) findViewById(R.id.tv_new_orders);
        TextView tv_dot_stock=(TextView) findViewById(R.id.tv_dot_stock);
        // The tab matching the current url is highlighted. Any other url leaves both tabs in their
        // layout colour.
        if (url.equals("https://app.example/oapp/business/getCule")){
            tv_cue_analysis.setTextColor(res.getColor(R.color.tv_orange));
        } else if (url.equals("https://app.example/oapp/business/getOrderQuery")){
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
        // Formats today as zero-padded yyyy-MM-dd, using the device's default time zone and
        // locale.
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

        // A touch closes the open popup and is still passed to the default handling.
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
        // activitytime is parsed again on every click, before the switch, so every branch sees
        // fresh splittimes and year_c/month_c/day_c. It must hold three dash-separated integers,
        // or parseInt or the index access throws before any click is handled. Joining the parts
        // gives the request date: yyyy-MM-dd becomes the 8-character yyyyMMdd.
        splittimes = this.activitytime.split("-");
        year_c = Integer.parseInt(splittimes[0]);
        month_c = Integer.parseInt(splittimes[1]);
        day_c = Integer.parseInt(splittimes[2]);
        Intent intent=new Intent();
        // All five tab flags are cleared before the switch. After a tab click exactly one is true,
        // and any other click leaves all five false.
        isBillingData = false;
        isDeliveryData = false;
        isCueAnalysis = false;
        isNewOrders = false;
        isDotStock = false;
        switch (v.getId()) {
            // Only closes this screen; the shared tab flags were already cleared above.
            case R.id.cue_analysis_back:
                finish();
                break;
            case R.id.ib_cue_analysis_back:
                // Returning to the national view forces the brand code back to DPCA and requests
                // area "QG" with type "2". It also resets the area label and clears the stored
                // activity history.
                mBrandPChangeCode = "DPCA";
                cue_brand.setText(res.getString(R.string.brand));
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG",  mBrandPChangeCode, "2");
                tv_area.setText(res.getString(R.string.unified_national_price));
                area =res.getString(R.string.unified_national_price);
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            case R.id.im_help:
                showTicketBasicInfo();
                break;
            case R.id.im_distribution_curve:
                // pop is dismissed without a null check, so it must already exist whenever this
                // view can be clicked.
                pop.dismiss();
                if(deliveryData==null){
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
                }else {
                    // flag starts true and this branch only ever clears it. It is cleared when the
                    // brand code is DPCA or the change flag is set, and the cleared value is
                    // passed on to the curve screen.
                    if(mBrandPChangeCode.equals("DPCA") || mIschangeFlag){
                        flag=false;
                    }
                    intent.setClass(this, DistributionCurveActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("businessData", deliveryData);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle",bundle);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("area", area);
                    // The brand label passed on takes the first non-null of audiAbbreviation,
                    // brandAbbreviation and mBrandAudi, in that order.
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
                // The time popup is built on first use. It is reused only when ischang is set: the
                // shared jump offsets are reset and the stored selection mSelectNum is reapplied.
                // Otherwise a new popup is built.
                if (timePop == null) {
                    new PopupWindows(this, v);
                } else if(ischang){
                    jumpMonth = 0;
                    jumpYear = 0;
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
                // Area selection is not offered while the brand code is DPCA.
                if (!mBrandPChangeCode.equals("DPCA")) {
                    showAreaPopupWindow(v);
                }

                break;
            case R.id.area_audi:
                System.out.println("车系选择");
                pop.dismiss();
                showAudiPopupWindow(v);
                break;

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
                isCueAnalysis = true;
                title= res.getString(R.string.cue_analysis);
                // The cue tab resets the headers to the default labels and hides the three order
                // rows, mirroring what init does for non-order urls.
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
                // The order tab applies the same labels and row visibility that init uses for the
                // order-query url, so switching tabs matches a fresh start.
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
                isDotStock = true;
                title= res.getString(R.string.dot_stock);
                onRefresh();
                break;
            case R.id.tx_audi://车系
                System.out.println("按车系下钻");
                pop.dismiss();
                mAudiFlag = true;
                reFrush=false;
                showProgressDialog();
                // With brand code DPCA the area list is fetched first and areaPCode is cleared.
                // Otherwise a non-empty areaChildCode takes precedence over areaCode. The last
                // argument "2" here and "1" in the area branch tell the two drill-downs apart.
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
                // The month trend uses type "4", the week trend "5" and the general trend "3". The
                // child code is preferred the same way as in the drill-downs.
                if(areaChildCode!=null&&!areaChildCode.equals("")){
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaChildCode, brandChangeCode, "4");
                }else {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaCode, brandChangeCode, "4");
                }
                break;
            case R.id.tx_week_tendency_chart://周趋势图
                // This branch sets isWeek true and the general trend branch sets it false, so the
                // shared trend request can tell which one was asked for.
                isWeek=true;
                pop.dismiss();
                showProgressDialog();
                sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaChildCode, brandChangeCode, "5");
                break;
            case R.id.tx_tendency_chart:
                System.out.println("趋势图");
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
        // lgParam must be non-null, since its value is read here.
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        // The reply is handled by volleyMonthChartdataResponseContent, and the request goes to the
        // current url. The progress dialog is shown before sending so it is up before any reply
        // arrives.
        SentRequest sentRequest = new SentRequest(volleyMonthChartdataResponseContent, url, map);
        showProgressDialog();
        sentRequest.send();
    }

}
