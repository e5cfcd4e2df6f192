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
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.NetDotOrderInfo;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderAreaActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so these offsets are shared by every instance of this activity and survive it being
     * recreated; they are reset to 0 when the time popup is reused.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;

    private List<NetDotOrderInfo.ArrayBean> list;

    private SwipeRefreshLayout mSwipeLayout;
    private Resources res;//获取资源
    private Context mContext;
    private String brandChangeCode, areaChildCode;
    private MyAdapter myAdapter;
    private String brandAudi;
    private String type;
    private boolean isBillingData;
    private boolean isDeliveryData;
    private boolean isCueAnalysis;
    private boolean isNewOrders;
    private boolean isDotStock;
    private boolean isSwitch;
    private String title;
    private String brand;
    private String mChangeCode;
    private String mBrandPChangeCode;
    private boolean mIschangeFlag;
    private String mBrandAudi;
    private String areaPCode;
    private String areaCode;
    private boolean mAudiFlag;
    private BrandInfo brandInfo;
    private String audiAbbreviation;
    private String brandAbbreviation;
    private ListView stock_listview;
    private String area;
    private String activitytime;
    private  LinearLayout invis;
    private String updTime = "";
    private NetDotOrderInfo deliveryData;

    private TextView dot_brand;
    PopupWindow pop;
    private String[] split2s;
    private String[] splits;
    private TextView stock_brand;
    private PopupWindow timePop;
    private TextView tv_billing_data;
    private TextView tv_cue_analysis;
    private TextView tv_delivery_data;
    private TextView tv_dot_stock;
    private RelativeLayout tv_errMsg;
    private TextView tv_new_orders;
    private TextView tv_time;
    private TextView tv_updTime;
    private TextView tx_area;
    private TextView tx_audi;
    private TextView tx_dot_area;
    private TextView tx_invoice;
    private TextView tx_production;
    private CalendarAdapter calV = null;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String orderType = "1";
    private boolean flag = true;
    private int mSelectNum = 0;
    private boolean ischang = false;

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
        dot_brand.setText(mBrandAudi);
        tv_time = (TextView) findViewById(R.id.tv_time);
        // setFlags replaces every paint flag rather than adding one, so anti-aliasing is cleared
        // here and has to be switched back on after it.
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
        // activitytime is split on "-" and must hold at least three numeric parts; onClick parses
        // the same three parts on every click.
        split2s = activitytime.split("-");
        tv_time.setText(activitytime);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //是否设置抗锯齿效果
        tv_time.getPaint().setAntiAlias(true);//抗锯齿
        // updTime defaults to "", so it is never null here; an empty value hides the label instead
        // of showing blank text.
        if(!updTime.equals("")){//当updTime有数据时显示
            tv_updTime.setText(updTime);
        }else {//否则文本隐藏
            tv_updTime.setVisibility(View.GONE);
        }
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // mIschangeFlag picks the initial query type, "2" when set and "1" otherwise.
        if (mIschangeFlag) {
            type = "2";
        } else {
            type = "1";
        }

        stock_listview = (ListView) findViewById(R.id.stock_listview);
        invis = (LinearLayout) findViewById(R.id.invis);

        // Without data the list area is hidden and the error layout shown; the adapter is only
        // attached when list is non-null.
        if (list == null){
            invis.setVisibility(View.GONE);
            tv_errMsg.setVisibility(View.VISIBLE);
        }else{
            myAdapter = new MyAdapter(this);
            stock_listview.setAdapter(myAdapter);
        }

        // Each preference falls back to "-1" when unset, and the two values are concatenated into
        // the fragment's "key" argument.
        String userName = (String) SharedPreferencesUtils.getParam(DotOrderAreaActivity.this, CommonString.LOGINUSERNAME, "-1") + (String) SharedPreferencesUtils.getParam(DotOrderAreaActivity.this, CommonString.USERNAME, "-1");
        Fragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("key", userName);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace rather than add, so running init again swaps the fragment instead of stacking a
        // second one.
        fragmentManager.beginTransaction().replace(R.id.layout_business, fragment).commit();

        tx_production = (TextView)findViewById(R.id.tx_production);
        tx_invoice = (TextView)findViewById(R.id.tx_invoice);
        // The two tabs' selected states follow orderType, which starts as "1".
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

        // When isSwitch is set, the linkage bar is shown and the stock tab is highlighted.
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
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {

        // This runs before the switch for every click, including close and back, so a malformed
        // activitytime throws before any branch is reached. Parsing drops leading zeros: a month
        // part "05" gives month_c 5, while the request dates below keep "05" because they join the
        // raw strings.
        splits = activitytime.split("-");
        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);

        Intent intent = new Intent();
        // All five tab flags are cleared on each click, so after a tab tap only that tab's flag is
        // true when onRefresh runs.
        isBillingData = false;
        isDeliveryData = false;
        isCueAnalysis = false;
        isNewOrders = false;
        isDotStock = false;

        switch (v.getId()) {
            case R.id.im_help://用户提示信息界面

                    showTicketBasicInfo();

                break;

            case R.id.im_distribution_curve://分配曲线
                // Dismissed unconditionally, so pop must already exist whenever this id can be
                // clicked; the same holds for the other branches that dismiss it.
                pop.dismiss();
                if (deliveryData == null) {
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
                } else {
                    // flag starts true and is only ever set false here; nothing in this class sets
                    // it back to true.
                    if (mBrandPChangeCode.equals("DPCA") || mIschangeFlag) {
                        flag = false;
                    }
                    intent.setClass(this, DistributionCurveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", deliveryData);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("area", area);
                    // The abbreviation passed on prefers the series abbreviation, then the brand
                    // abbreviation, then mBrandAudi.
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
            case R.id.tv_dot_stock://网点库存
                title = res.getString(R.string.dot_stock);
                isSwitch = true;
                isDotStock = true;
                onRefresh();
                break;

            case R.id.stock_back://关闭当前界面
                finish();
                break;
            case R.id.ib_stock_back://返回
                // Back resets to the national level: type "2", parent code "DPCA" and area "QG".
                // mBrandPChangeCode is assigned before the request so the request carries the new
                // value.
                type = "2";
                mBrandPChangeCode = "DPCA";
                stock_brand.setText(getResources().getString(R.string.brand));
                // The date is the three parts joined without separators, e.g. "yyyy", "05", "09"
                // become "yyyy0509".
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, type, orderType);
                area = res.getString(R.string.unified_national_price);
                tx_dot_area.setText(res.getString(R.string.unified_national_price));
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            case R.id.stock_time://选择时间
                pop.dismiss();
                // A new calendar popup is built on first use, or whenever ischang is false. Only
                // when ischang is set is the existing one reused, with the static jump offsets
                // reset to 0 and the previously selected item restored.
                if (timePop == null) {
                    new PopupWindows(this, v);
                } else {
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
            case R.id.stock_area://区域选择
                pop.dismiss();
                System.out.println("区域选择");
                // Area selection is ignored while the parent code is "DPCA".
                if (!mBrandPChangeCode.equals("DPCA")) {
                    showAreaPopupWindow(v);
                }
                break;
            case R.id.tx_production:
                showProgressDialog();
                // orderType "1" is production and "2" is invoice; the two selected states must
                // mirror it before refresh() reads it.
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
                mAudiFlag = true;
                showProgressDialog();
                // At the "DPCA" level, drilling down requests the brand's areas instead of data.
                // The loop keeps the abbreviation of the last matching brand code and leaves
                // brandAudi unchanged if none matches; brandInfo must be non-null here.
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                     for(int i = 0;i<brandInfo.getBrandList().size();i++) {
                         if (brandInfo.getBrandList().get(i).getBrandCode().equals(brandChangeCode)) {
                             brandAudi = brandInfo.getBrandList().get(i).getBrandAbbreviation();
                         }
                     }
                } else {
                    // An empty or null child area falls back to areaCode. The type argument
                    // selects the query: "2" by series, "1" by area, "3" trend chart, "4" monthly
                    // trend.
                    if (areaChildCode == null || areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, brandChangeCode, "2", orderType);
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "2", orderType);
                    }
                }
                break;
            case R.id.tx_area:
                pop.dismiss();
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
                if (areaChildCode == null || areaChildCode.equals("")) {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, brandChangeCode, "4", orderType);
                } else {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "4", orderType);
                }
                break;
            case R.id.tx_tendency_chart://趋势图
                pop.dismiss();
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

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("userId", userId);
        // lgParam must be non-null because its value is read here.
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        // The dataType argument travels under the key "orderType".
        map.put("orderType", dataType);

        // The chart reply is handled by volleyBillingChartdataResponseContent.
        SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent, "https://service.example/app/business/getOrderPlaceQuery", map);

        sentRequest.send();

    }

}
