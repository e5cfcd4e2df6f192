package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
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
 * Dot-stock screen. It lists inventory for a brand, area and date, switches between production and
 * invoice data, and drills down by area or car series.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderVillageActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private String activitytime;
    private InternalInventoryInfo deliveryData;
    private ArrayList<InternalInventoryInfo.InternalInventory> list;
    private String[] split2s;
    private String area;
    private String areaCode;
    private String areaPCode;
    private boolean mIschangeFlag;
    private String title;
    private RelativeLayout tv_errMsg;
    private ListView stock_listview;
    private CalendarAdapter calV = null;
    private TextView dot_brand;
    private TextView tx_dot_area;
    PopupWindow pop;
    private SwipeRefreshLayout mSwipeLayout;
    private TextView tv_updTime;
    private TextView stock_brand;
    private PopupWindow timePop;
    private boolean mAudiFlag;
    private String mBrandAudi;
    private String audiAbbreviation;
    private String brandAudi;
    private String mChangeCode;
    private String mBrandPChangeCode;
    private boolean isBillingData;
    private boolean isDeliveryData;
    private boolean isCueAnalysis;
    private boolean isNewOrders;
    private boolean isDotStock;
    private TextView tv_billing_data;
    private TextView tv_delivery_data;
    private TextView tv_cue_analysis;
    private TextView tv_new_orders;
    private TextView tv_dot_stock;
    private TextView tv_time;
    private boolean isSwitch;
    private boolean flag = true;
    private String brand;
    private String type;
    private LinearLayout invis;
    /**
     * These are static, so every instance of this activity shares them.
     */
    private static int jumpMonth = 0; // 月份设置
    private static int jumpYear = 0; // 年份设置
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String updTime = "";
    private String[] splits;
    private MyAdapter myAdapter;
    private BrandInfo brandInfo;
    private String brandAbbreviation;
    private String dataType = "0";
    private TextView tx_production;
    private TextView tx_invoice;
    private Context mContext;
    private String areaChildCode;
    private String brandChangeCode;
    private TextView tx_area;
    private TextView tx_audi;
    private Resources res;
    private int mSelectNum = 0;
    private boolean ischang = false;

    /**
     * Expects res, activitytime, area, mBrandAudi and the flags to be set before it runs. A null
     * activitytime fails at the split.
     */
    private void init() {

        RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.stock_back);
        back.setOnClickListener(this);
        RelativeLayout ib_stock_back = (RelativeLayout) findViewById(R.id.ib_stock_back);
        ib_stock_back.setOnClickListener(this);
        TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
        im_distribution_curve.setOnClickListener(this);

        tv_updTime = (TextView) findViewById(R.id.tv_updTime);
        TextView stock_new_stork = (TextView) findViewById(R.id.stock_new_stork);
        stock_new_stork.setText(res.getString(R.string.dot_stock));
        stock_brand = (TextView) findViewById(R.id.stock_brand);

        // 站点图标
        ImageView im_site = (ImageView) findViewById(R.id.im_site);
        im_site.setImageResource(R.drawable.site_icon);
        // 品牌图标
        ImageView im_brand = (ImageView) findViewById(R.id.im_brand);
        im_brand.setImageResource(R.drawable.brand_icon);

        // 品牌
        dot_brand = (TextView) findViewById(R.id.dot_brand);
        dot_brand.setText(mBrandAudi);
        // 时间
        tv_time = (TextView) findViewById(R.id.tv_time);

        // 地区
        tx_dot_area = (TextView) findViewById(R.id.tx_dot_area);
        tx_dot_area.setText(area);
        // setFlags replaces every paint flag, which clears anti-aliasing, so setAntiAlias(true)
        // has to come after it. The same order applies to tx_dot_area and tv_time.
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

        // 更新时间
        if (!updTime.equals("")) {
            tv_updTime.setText(updTime);
        } else {
            tv_updTime.setVisibility(View.GONE);
        }
        // 设置下拉刷新器
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // type is "2" when mIschangeFlag is set and "1" otherwise. Later requests send this value
        // as-is.
        if (mIschangeFlag) {
            type = "2";
        } else {
            type = "1";
        }

        stock_listview = (ListView) findViewById(R.id.stock_listview);
        invis = (LinearLayout) findViewById(R.id.invis);

        // Only a null list shows the error view. An empty list still gets an adapter and shows an
        // empty list.
        if (list == null) {
            invis.setVisibility(View.GONE);
            tv_errMsg.setVisibility(View.VISIBLE);
        } else {
            myAdapter = new MyAdapter(this);
            stock_listview.setAdapter(myAdapter);
        }

        // 库存系数
        TextView stock_value_of_inventory_coefficient = (TextView) findViewById(R.id.stock_value_of_inventory_coefficient);
        stock_value_of_inventory_coefficient.setVisibility(View.GONE);
        // 库存线
        TextView stock_value_of_inventory_line = (TextView) findViewById(R.id.stock_value_of_inventory_line);
        stock_value_of_inventory_line.setVisibility(View.GONE);

        // Both preference values default to "-1", so with neither stored the fragment key is
        // "-1-1".
        String userName = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1") + (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
        Fragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("key", userName);
        fragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // replace swaps out whatever fragment is in layout_business, so running init again does
        // not stack fragments.
        fragmentManager.beginTransaction().replace(R.id.layout_business, fragment).commit();
        tx_production = (TextView) findViewById(R.id.tx_production);
        tx_invoice = (TextView) findViewById(R.id.tx_invoice);
        // "0" selects production and any other value selects invoice. tx_production and tx_invoice
        // set "0" and "1" respectively.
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
        // When arriving in switch mode, the linkage bar is shown and the dot-stock tab is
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes an open pop before normal handling continues.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Every click, including back, parses activitytime first. It must hold at least three
        // dash-separated integers, or the click throws before the switch runs. The date sent below
        // is the three parts joined as they stand: "2016-05-09" gives "20160509", while "2016-5-9"
        // gives "201659".
        splits = activitytime.split("-");
        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);
        Intent intent = new Intent();
        // All five tab flags are cleared before the switch. After a tab click exactly one of them
        // is true; any other click leaves all five false.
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
                // pop must be non-null here. It is dismissed before the deliveryData check, so the
                // popup closes even when only the toast appears.
                pop.dismiss();
                if (deliveryData == null) {
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
                    break;
                }

                // flag is cleared at the national level ("DPCA") or when mIschangeFlag is set.
                // Nothing in this branch sets it back to true, so once cleared it stays false for
                // later taps.
                if (mBrandPChangeCode.equals("DPCA")) {
                    flag = false;
                } else {
                    if (mIschangeFlag) {
                        flag = false;
                    }
                }

                intent.setClass(this, DistributionCurveActivity.class);
                Bundle bundle = new Bundle();
                // 接受参数并传递
                bundle.putSerializable("businessData", deliveryData);
                intent.putExtra("title", title);
                intent.putExtra("bundle", bundle);
                intent.putExtra("activitytime", activitytime);
                intent.putExtra("area", area);
                // Sets the brand label for the curve screen. audiAbbreviation wins over
                // brandAbbreviation, and mBrandAudi is used only when both are null.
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
                break;
            case R.id.tv_billing_data:
                // 计费数据
                isBillingData = true;
                isSwitch = true;
                title = res.getString(R.string.billing_data);
                onRefresh();
                break;
            case R.id.tv_delivery_data:
                // 交货数据
                isDeliveryData = true;
                isSwitch = true;
                title = res.getString(R.string.delivery_data);
                onRefresh();
                break;
            case R.id.tv_cue_analysis:
                // 线索分析
                isCueAnalysis = true;
                isSwitch = true;
                title = res.getString(R.string.cue_analysis);
                onRefresh();
                break;
            case R.id.tv_new_orders:
                // 新订单
                isNewOrders = true;
                isSwitch = true;
                title = res.getString(R.string.new_orders);
                onRefresh();
                break;
            case R.id.tv_dot_stock:
                // 网点库存
                title = res.getString(R.string.dot_stock);
                isSwitch = true;
                isDotStock = true;
                onRefresh();
                break;
            case R.id.stock_back:
                finish();
                break;
            case R.id.ib_stock_back:
                // 返回到全国数据
                type = "2";
                mBrandPChangeCode = "DPCA";
                stock_brand.setText(getResources().getString(R.string.brand));
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), "QG", mBrandPChangeCode, type, dataType);
                area = res.getString(R.string.unified_national_price);
                tx_dot_area.setText(res.getString(R.string.unified_national_price));
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            case R.id.stock_time:
                // 年份月份
                pop.dismiss();
                if (timePop == null) {
                    new PopupWindows(this, v);
                } else {
                    // The existing time popup is reused only when ischang is set; otherwise a new
                    // PopupWindows is built. jumpMonth and jumpYear are static, so resetting them
                    // also affects other instances of this activity.
                    if (ischang) {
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
                }
                System.out.println("选择时间");
                break;
            case R.id.stock_area:
                // 选择地区
                System.out.println("区域选择");
                pop.dismiss();
                // Area selection is not offered at the national brand level ("DPCA").
                if (!mBrandPChangeCode.equals("DPCA")) {
                    showAreaPopupWindow(v);
                }
                break;
            case R.id.tx_production:
                // The progress dialog is shown before dataType changes and the reload starts.
                // Production sends dataType "0".
                showProgressDialog();
                dataType = "0";
                tx_production.setSelected(true);
                tx_invoice.setSelected(false);
                refresh();
                break;
            case R.id.tx_invoice:
                showProgressDialog();
                // Invoice sends dataType "1".
                dataType = "1";
                tx_production.setSelected(false);
                tx_invoice.setSelected(true);
                refresh();
                break;
            case R.id.stock_audi:
                // 车系选择
                System.out.println("车系选择");
                pop.dismiss();
                showAudiPopupWindow(v);
                break;
            case R.id.tx_audi:
                // 车系下钻
                System.out.println("按车系下钻");
                pop.dismiss();
                mAudiFlag = true;
                showProgressDialog();
                // At the national level, drilling down first requests the area list for the chosen
                // brand and clears areaPCode. Below that level it requests data directly with type
                // "2", using areaChildCode when non-empty and areaCode otherwise.
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                } else {
                    if (areaChildCode != null && !areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaChildCode, brandChangeCode, "2", dataType);
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaCode, brandChangeCode, "2", dataType);
                    }
                }
                break;
            case R.id.tx_area:
                pop.dismiss();
                // 地区下钻
                mAudiFlag = false;
                showProgressDialog();
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                    // brandInfo must be non-null here. If several entries match, the last match's
                    // abbreviation is kept. If none match, brandAudi keeps its previous value.
                    for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                        if (brandInfo.getBrandList().get(i).getBrandCode().equals(brandChangeCode)) {
                            brandAudi = brandInfo.getBrandList().get(i).getBrandAbbreviation();
                        }
                    }
                } else {
                    // Same area choice as the series drill-down, but with type "1" for area.
                    if (areaChildCode != null && !areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaChildCode, brandChangeCode, "1", dataType);
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaCode, brandChangeCode, "1", dataType);
                    }
                }

                System.out.println("按区域下钻");
                break;
            case R.id.tx_month_tendency_chart:
                // 月趋势图
                pop.dismiss();
                System.out.println("趋势图");
                // Monthly trend uses type "4", with areaChildCode when non-empty and areaCode
                // otherwise.
                if (areaChildCode != null && !areaChildCode.equals("")) {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaChildCode, brandChangeCode, "4", dataType);
                } else {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaCode, brandChangeCode, "4", dataType);
                }
                break;
            case R.id.tx_tendency_chart:
                pop.dismiss();
                showProgressDialog();
                // The condition is written inverted compared with the other branches, but the
                // choice is the same: areaCode only when areaChildCode is null or empty. Type "3"
                // selects the trend chart.
                if (areaChildCode == null || areaChildCode.equals("")) {
                    sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaCode, brandChangeCode, "3", dataType);
                } else {
                    sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, (splits[0] + splits[1] + splits[2]), areaChildCode, brandChangeCode, "3", dataType);
                }
                System.out.println("趋势图");
                break;
            default:
                break;
        }
    }

    // 趋势图
    private void sendTendencyChartdata(String userId, LgParamBean lgParam, String date, String area, String brand, String type, String dataType) {
        // lgParam must be non-null because getLgParam() is called on it. All seven values go into
        // the request map unchanged.
        Map map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        map.put("dataType", dataType);
        // The response is delivered to volleyBillingChartdataResponseContent.
        SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent, "https://server.example/business/getPointInventory", map);
        sentRequest.send();
    }

}
