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
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 网点库存业务
 * 
 */
@TargetApi(16)
public class DotStockVillageActivity extends BusinessBaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {


    /**
     * Year and month jump
     */
    private static int jumpMonth = 0;
    /**
     * Year and month jump
     */
    private static int jumpYear = 0;

    /**
     * titlt: billing data,Delivery data,Cue Auctionation,New orders,
     * Dot Stock Village
     */
    private String title;
    /**
     * Determine whether to click on the dot inventory
     */
    private boolean isDotStock;
    private boolean isBillingData;
    private boolean isDeliveryData;
    private boolean isCueAnalysis;
    private boolean isNewOrders;


    /**
     * brand abbreviation
     */
    private String brandAbbreviation;
    /**
     * audi brand abbreviation
     */
    private String audiAbbreviation;

    /**
     * Background color, position coordinates, animation, masking and
     * initialization
     */
    PopupWindow pop;
    /**
     * ListViews are used to display model data (invoicing data)
     */
    private ListView stock_listview;
    /**
     * Attach the ArrayList object (invoicing data)
     */
    private ArrayList<InternalInventoryInfo.InternalInventory> list;

    /**
     * Activity saved period
     */
    private String activitytime;
    /**
     * Constant (region)
     */
    private String area;
    /**
     * Constant (car series)
     */
    private String brand;
    /**
     * Brand code
     */
    private String brandChangeCode;

    private String type;
    private boolean flag = true;

    private RelativeLayout tv_errMsg;
    /**
     * Business class (orange) is selected
     */
    private boolean isSwitch;
    /**
     * Distribution curve data entity class
     */
    private InternalInventoryInfo deliveryData;

    // 时间选择器
    private PopupWindow timePop;
    private CalendarAdapter calV = null;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    // 选中哪一项
    private int mSelectNum = 0;
    private String mBrandPChangeCode;
    private BrandInfo brandInfo;
    private boolean ischang = false;
    private boolean mIschangeFlag;
    private String mBrandAudi;
    private String mChangeCode;

    private String[] splits;

    private TextView tv_billing_data;
    private TextView tv_delivery_data;
    private TextView tv_cue_analysis;
    private TextView tv_new_orders;
    private TextView tv_dot_stock;

    private TextView dot_brand;
    private TextView tx_dot_area;
    private TextView tx_area;
    private TextView tx_audi;
    private TextView tv_time;
    private LinearLayout invis;
    private String updTime = "";
    private TextView stock_brand, tv_updTime;

    private SwipeRefreshLayout mSwipeLayout;
    private String areaPCode;
    private String areaChildCode;
    private String areaCode;
    private boolean mAudiFlag;
    private String brandAudi;
    private Context mContext;


    private Resources res;

    private TextView tx_production, tx_invoice;
    /**
     * 0 Indicates production 1 Indicates invoicing
     */
    private String dataType = "0";
    private String[] split2s;

    private MyAdapter myAdapter;

    /**
     * Needs res, activitytime, area, mBrandAudi, dataType and the flags to be set before it is
     * called. A null activitytime throws at the split below.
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
        dot_brand.setText(mBrandAudi);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tx_dot_area = (TextView) findViewById(R.id.tx_dot_area);
        tx_dot_area.setText(area);
        dot_brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dot_brand.getPaint().setAntiAlias(true);
        tx_dot_area.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tx_dot_area.getPaint().setAntiAlias(true);
        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);

        tv_time = (TextView) findViewById(R.id.tv_time);
        split2s = activitytime.split("-");

        tv_time.setText(activitytime);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_time.getPaint().setAntiAlias(true);

        // updTime starts as "", so the update-time label stays hidden until a non-empty value is
        // assigned.
        if (!updTime.equals("")) {
            tv_updTime.setText(updTime);
        } else {
            tv_updTime.setVisibility(View.GONE);
        }

        /**
         *    Widget for listening                                        */
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        // mIschangeFlag selects request type "2"; otherwise type "1" is used.
        if (mIschangeFlag) {
            type = "2";
        } else {
            type = "1";
        }
        stock_listview = (ListView) findViewById(R.id.stock_listview);
        invis = (LinearLayout) findViewById(R.id.invis);
        // Only a null list shows the error view. An empty list still gets an adapter and shows an
        // empty table.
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

        // Each missing preference falls back to "-1", so with both missing the key becomes "-1-1".
        String userName = (String) SharedPreferencesUtils.getParam(this,
                CommonString.LOGINUSERNAME, "-1")
                + (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME,
                "-1");
        // replace is used rather than add, so calling init again does not stack a second content
        // fragment.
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

        // When a business tab is active, the linkage bar is shown and the dot stock tab is
        // highlighted in orange.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes the menu popup before normal handling.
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

        // activitytime must hold at least three dash-separated integer parts in year-month-day
        // order, or the parsing below throws before any button is handled. The raw parts keep
        // their leading zeros, so a month part "05" stays "05" in the concatenated date parameter
        // while month_c holds 5.
        splits = activitytime.split("-");
        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);
        Intent intent = new Intent();
        // All five tab flags are cleared on every click, so afterwards at most the flag of the tab
        // just clicked is true and any other click leaves all of them false.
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
                // pop must already exist when this item or the other menu items are clicked,
                // because dismiss is called on it without a check.
                pop.dismiss();
                if (null == deliveryData) {
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro),Toast.LENGTH_LONG).show();
                    break;
                }
                // flag starts true and is only ever set to false here, so once a launch is made at
                // the "DPCA" level or with mIschangeFlag set, every later launch from this screen
                // also passes false.
                if (mBrandPChangeCode.equals("DPCA") || mIschangeFlag) {
                    flag = false;
                }
                intent.setClass(DotStockVillageActivity.this,
                        DistributionCurveActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("businessData", deliveryData);
                intent.putExtra("title", title);
                intent.putExtra("bundle", extras);
                intent.putExtra("activitytime", activitytime);
                intent.putExtra("area", area);
                // The "brandAudi" extra takes the first non-null of the car series abbreviation,
                // then the brand abbreviation, then mBrandAudi.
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
            // Each tab sets its title and flag, marks the business switch as active, and then
            // reloads through onRefresh.
            case R.id.tv_billing_data:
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
                finish();
                break;
            // Returns to the national level: type "2", brand code "DPCA" and area "QG" are sent
            // together, and area selection stays disabled while the code is "DPCA".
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
            case R.id.stock_time:
                pop.dismiss();
                // 时间选择器
                if (timePop == null) {
                    new PopupWindows(this, v);

                } else if (ischang) {
                    jumpMonth = 0;
                    jumpYear = 0;
                    timePop.setFocusable(true);
                    timePop.setOutsideTouchable(true);

                    timePop.showAtLocation(v, Gravity.CENTER, 0, 0);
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
                // At the "DPCA" level there is no area list to choose from, so the menu item does
                // nothing.
                if (mBrandPChangeCode.equals("DPCA"))
                    break;
                showAreaPopupWindow(v);
                break;
            case R.id.tx_production:
                showProgressDialog();
                // dataType "0" means production and "1" means invoicing. The two buttons are kept
                // mutually exclusive in their selected state.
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
            case R.id.tx_audi:
                System.out.println("按车系下钻");
                pop.dismiss();
                mAudiFlag = true;
                showProgressDialog();
                // At the "DPCA" level a drill-down first loads the areas for the chosen brand and
                // clears areaPCode. Below that level data is requested directly, with type "2"
                // meaning by car series.
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode,
                            CommonString.LG_PARAM);
                    areaPCode = "";
                } else {
                    // A non-empty child area code is used in preference to the parent area code.
                    // The same rule applies to the area drill-down and both trend charts.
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

            case R.id.tx_area:
                pop.dismiss();
                mAudiFlag = false;
                showProgressDialog();
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode,
                            CommonString.LG_PARAM);
                    areaPCode = "";

                    // brandInfo must be loaded before this runs. If several brands share the code,
                    // the last match wins; if none match, brandAudi keeps its previous value.
                    for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                        if (brandInfo.getBrandList().get(i).getBrandCode()
                                .equals(brandChangeCode)) {
                            brandAudi = brandInfo.getBrandList().get(i)
                                    .getBrandAbbreviation();
                        }
                    }
                } else {
                    // Type "1" requests the drill-down by area.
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
            case R.id.tx_month_tendency_chart:
                pop.dismiss();
                System.out.println("趋势图");
                // Type "4" requests the monthly trend chart.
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
            case R.id.tx_tendency_chart:
                pop.dismiss();
                showProgressDialog();
                // Same child-over-parent rule as the other requests, written with the condition
                // reversed. Type "3" requests the regional trend chart.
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

        // lgParam must be non-null. The response is delivered to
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

}
