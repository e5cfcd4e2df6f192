package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

@TargetApi(16)
public class DotStockAreaActivity extends BusinessBaseActivity implements OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    private String activitytime;
    private ArrayList<InternalInventoryInfo.InternalInventory> list;
    private SwipeRefreshLayout mSwipeLayout;
    private String title;
    private PopupWindow timePop;
    private String[] splits,split2s;
    private TextView tv_time, tx_dot_area,dot_brand;
    private InternalInventoryInfo deliveryData;
    private ListView stock_listview;
    private TextView tv_billing_data,tv_delivery_data,tv_cue_analysis,tv_new_orders,tv_dot_stock,tv_updTime;
    private String area;
    private Resources res;
    private Context mContext;
    private String updTime="";
    private CalendarAdapter calV = null;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String areaCode;
    private String areaPCode;
    private String areaChildCode;
    private String brandChangeCode;
    private String brand;
    private String brandAudi;
    private String brandAbbreviation;
    private String audiAbbreviation;
    private boolean isBillingData, isDeliveryData,isCueAnalysis,isNewOrders,isDotStock,isSwitch;
    private TextView stock_brand;
    private BrandInfo brandInfo;
    PopupWindow pop;
    private LinearLayout invis;
    private RelativeLayout tv_errMsg;
    private MyAdapter myAdapter;
    private boolean mIschangeFlag ;
    private boolean mAudiFlag ;
    private String mBrandAudi;
    private String mChangeCode;
    private String mBrandPChangeCode;
    private String type;
    private TextView tx_area;
    private TextView tx_audi;
    private TextView tx_production;
    private TextView tx_invoice;
    private String dataType = "0";
    private boolean flag = true;
    private int mSelectNum = 0;
    private boolean ischang = false;

    /**
     * Wires the views and listeners; res, activitytime, area, mBrandAudi and updTime must already
     * be set, since they are read here.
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
        dot_brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dot_brand.getPaint().setAntiAlias(true);
        tx_dot_area.setText(area);
        tx_dot_area.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tx_dot_area.getPaint().setAntiAlias(true);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_time.getPaint().setAntiAlias(true);
        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
        tv_time = (TextView)findViewById(R.id.tv_time);
        // activitytime is expected in the dash-separated year-month-day form that onClick() later
        // parses.
        split2s = activitytime.split("-");
        tv_time.setText(activitytime);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_time.getPaint().setAntiAlias(true);

        //更新时间显示
        if (! updTime.equals("")) {
            tv_updTime.setText(updTime);
        }else{
            // 8 is View.GONE; the update-time line is hidden when no time was supplied.
            tv_updTime.setVisibility(8);
        }

        mSwipeLayout = (SwipeRefreshLayout)findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // type "2" is used in change mode and "1" otherwise; later requests send it unchanged.
        if (mIschangeFlag) {
            type = "2";
        }else{
            type = "1";
        }

        stock_listview = (ListView)findViewById(R.id.stock_listview);
        //进销存图按钮
        invis = (LinearLayout) findViewById(R.id.invis);
        // Without data the chart button row is hidden and the error view shown (0 is
        // View.VISIBLE); no adapter is attached.
        if (list == null) {
            invis.setVisibility(8);
            tv_errMsg.setVisibility(0);
        }else{
            myAdapter = new MyAdapter(this);
            stock_listview.setAdapter(myAdapter);
        }

        TextView stock_value_of_inventory_coefficient = (TextView)findViewById(R.id.stock_value_of_inventory_coefficient);
        stock_value_of_inventory_coefficient.setVisibility(8);
        TextView stock_value_of_inventory_line = (TextView)findViewById(R.id.stock_value_of_inventory_line);
        stock_value_of_inventory_line.setVisibility(8);

        // Both preferences default to "-1", so the fragment key is "-1-1" when neither is stored.
        String key = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1");
        String name = (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
        key += name;
        ContentFragment content_fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        content_fragment.setArguments(bundle);
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // replace() swaps out any fragment already in layout_business, so calling init() again
        // leaves one ContentFragment.
        fragmentManager.beginTransaction().replace(R.id.layout_business, content_fragment).commit();

        //生产开票数据开关
        tx_production = (TextView) findViewById(R.id.tx_production);
        tx_invoice = (TextView) findViewById(R.id.tx_invoice);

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
        // In switch mode the linkage tabs are shown and the dot-stock tab is highlighted as the
        // current one.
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
        // A touch that reaches the activity closes the menu popup and is still passed on to the
        // default handling.
        if(pop != null&&pop.isShowing()){
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Every click first parses activitytime as three dash-separated integers, so a value
        // without three numeric parts throws here, even for the back button.
        splits = activitytime.split("-");
        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);

        String date;
        Intent intent = new Intent();
        // Clear all tab flags so that only the tab clicked below is true when onRefresh() runs.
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
                    // flag is only ever cleared here, so once a "DPCA" or change-mode launch
                    // happens, every later launch from this activity also passes false.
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

                    // The brandAudi extra prefers audiAbbreviation, then brandAbbreviation, and
                    // falls back to mBrandAudi.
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

            case R.id.tv_dot_stock:
                title=res.getString(R.string.dot_stock);
                isSwitch = true;
                isDotStock = true;
                onRefresh();

                break;

            case R.id.stock_back:
                finish();
                break;
            case R.id.ib_stock_back:
                // Return to the nationwide view: brand code "DPCA", area "QG" and type "2", then
                // clear the stacked activity history.
                type = "2";
                mBrandPChangeCode = "DPCA";
                stock_brand.setText(getResources().getString(R.string.brand));
                // The request date joins the split parts without separators as written, e.g.
                // "2016-05-09" becomes "20160509".
                date = splits[0] + splits[1] + splits[2];
                sentRefrushDataRequest(CommonString.USER_ID,
                        CommonString.LG_PARAM,date, "QG", mBrandPChangeCode,type, dataType);
                area = res.getString(R.string.unified_national_price);
                tx_dot_area.setText(res.getString(R.string.unified_national_price));
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            case R.id.stock_time:
                pop.dismiss();
                // The calendar popup is built on first use; when ischang is set the existing one
                // is reused instead of rebuilt.
                if(timePop == null){
                    new PopupWindows(this, v);
                }else if (ischang){
                    // jumpMonth and jumpYear are static and shared by all instances; resetting
                    // them reopens the calendar at the base month.
                    jumpMonth = 0;
                    jumpYear  = 0;
                    timePop.setFocusable(true);
                    timePop.setOutsideTouchable(true);
                    timePop.showAtLocation(v, Gravity.CENTER, 0, 0);
                    // Restore the previously chosen cell so the reused calendar shows the last
                    // selection.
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
                // The area picker is only offered outside the "DPCA" view.
                if (!mBrandPChangeCode.equals("DPCA")) {
                    showAreaPopupWindow(v);
                }
                break;

            case R.id.tx_production:
                showProgressDialog();
                // dataType "0" selects production data and "1" invoice data; the two toggles are
                // kept mutually exclusive, matching init().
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
                mAudiFlag = true;
                showProgressDialog();
                date = splits[0] + splits[1] + splits[2];
                // In the "DPCA" view drilling down loads the area list for the selected brand
                // instead of requesting data directly.
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode,CommonString.LG_PARAM);
                    areaPCode = "";
                    // If several entries share the brand code the last one wins; if none match,
                    // brandAudi keeps its previous value.
                    for (int i=0;i<brandInfo.getBrandList().size();i++) {
                        if (brandInfo.getBrandList().get(i).getBrandCode().equals(brandChangeCode)) {
                            brandAudi = brandInfo.getBrandList().get(i).getBrandAbbreviation();
                        }
                    }

                }else{
                    // A non-empty areaChildCode takes precedence over areaCode; type "2" asks for
                    // data grouped by car series.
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
                mAudiFlag = false;
                showProgressDialog();
                date = splits[0] + splits[1] + splits[2];
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                }else {
                    // Same area choice as above, with type "1" for data grouped by area.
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
            case R.id.tx_month_tendency_chart:
                pop.dismiss();
                System.out.println("趋势图");
                date = splits[0] + splits[1] + splits[2];
                // Type "4" requests the monthly trend chart for the narrowest area set.
                if ( areaChildCode!=null&&!areaChildCode.equals("")) {
                    sendMonthTendencyChartdata(CommonString.USER_ID,
                            CommonString.LG_PARAM, date, areaChildCode, brandChangeCode, "4", dataType);
                }else{
                    sendMonthTendencyChartdata(CommonString.USER_ID,
                            CommonString.LG_PARAM, date, areaCode, brandChangeCode, "4", dataType);
                }
                break;
            case R.id.tx_tendency_chart:
                pop.dismiss();
                showProgressDialog();
                date = splits[0] + splits[1] + splits[2];
                // Type "3" requests the trend chart; areaCode is used only when no child area is
                // set.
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
        // lgParam must be non-null, since its value is read directly; all values are sent as
        // request parameters.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", user_id);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        params.put("dataType", dataType);
        // The reply is handled by volleyBillingChartdataResponseContent, the same handler the
        // chart requests share.
        SentRequest sentRequest = new SentRequest(
                volleyBillingChartdataResponseContent,
                "https://service.example/app/business/getPointInventory", params);
        sentRequest.send();
    }


}
