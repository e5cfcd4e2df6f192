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
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen listing delivery or billing figures for one brand and area. It handles taps on the
 * filters, drill-downs, charts and data tabs, and reloads on swipe-to-refresh.
 */
@TargetApi(16)
public class DeliveryDataVillageActivity extends BusinessBaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private Resources res;

    private DeliveryDataInfo deliveryData;
    private String area;
    private String type;
    private String mBrandPChangeCode;
    private String mBrandAudi;
    private String activitytime;
    private RelativeLayout tv_errMsg;
    private String url;
    private String title;
    private String brand;
    private String updTime;

    private String audiAbbreviation;
    private String brandAbbreviation;
    private String areaChildCode;
    private String areaCode;
    private String areaPCode;

    private TextView tv_current_time;
    private TextView tv_updTime;
    private TextView delivery_audi_region;
    private TextView tv_audi;
    private RelativeLayout delivery_audi_time;

    private String brandChangeCode;

    private CalendarAdapter calV = null;
    private int year_c = 0;

    private String[] splittimes, split2s;
    private String mChangeCode;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Static month and year offsets for the calendar, shared across instances of this activity.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    private boolean mAudiFlag = false;


    private SwipeRefreshLayout mSwipeLayout;
    //联动间过来的数据集合
    private ArrayList<DeliveryDataInfo.DeliveryInfo> list;
    private DeliveryDataVillageActivity.MyAdapter myAdapter;

    //车系
    private String brandAudi;

    private LinearLayout invis;
    private TextView delivery_audibranding;

    private TextView tx_big_customers;
    private TextView tx_no_big_customers;
    private TextView tx_area;
    private TextView tx_audi;

    /**
     * "0" selects the big-customer view; init treats any other non-null value as the other view.
     */
    private String isBigCustomersData = "0";

    private boolean flag = true;
    private TextView delivery_title;

    PopupWindow pop;
    private PopupWindow timePop;
    //结算数据
    private boolean isBillingData;
    //分销数据
    private boolean isDeliveryData;
    //重点分析
    private boolean isCueAnalysis;
    //新增订单
    private boolean isNewOrders;
    //点铺铺货
    private boolean isDotStock;
    private TextView tv_billing_data;
    private TextView tv_delivery_data;
    private TextView tv_cue_analysis;
    private TextView tv_new_orders;
    private TextView tv_dot_stock;
    private boolean isSwitch;

    private boolean isWeek = true;
    private boolean mIschangeFlag ;
    private BrandInfo brandInfo;
    private boolean ischang = false;
    //记录时间选择项
    private int mSelectNum = 0;

    private void init() {
        TextView delivery_audi_cumulative_completion_rate_of_the_day = (TextView) findViewById(R.id.delivery_audi_cumulative_completion_rate_of_the_day);
        delivery_audi_cumulative_completion_rate_of_the_day.setVisibility(View.GONE);


        RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);
        // activitytime must be non-null here, and title and url must be non-null further down, or
        // init throws.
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
        	delivery_schedule.setText(getResources().getString(R.string.billing_schedule));
        } 
        // type follows mIschangeFlag: "2" when set, "1" otherwise.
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
        // With no list from the linkage screen, the content is hidden and the error panel is
        // shown. myAdapter then stays null.
        if (list == null) {
            invis.setVisibility(View.GONE);
            //没有数据App提示用户请求数据失败，可返回重试
            tv_errMsg.setVisibility(View.VISIBLE);

        } else {
            myAdapter = new DeliveryDataVillageActivity.MyAdapter(this);
            delivery_audi_listview.setAdapter(myAdapter);
        }
        String tenantId_ss_userId_ss = (String) SharedPreferencesUtils.getParam(this,CommonString.LOGINUSERNAME, "-1");
        String tenantId = (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
        // The fragment key is the login name followed by the user name. Each defaults to "-1", so
        // with neither saved the key is "-1-1".
        String key = tenantId_ss_userId_ss + "" + tenantId;
        ContentFragment newContent = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        newContent.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        // The shared content fragment is swapped into layout_business on every init.
        fm.beginTransaction().replace(R.id.layout_business, newContent).commit();
        LinearLayout layout_linkage ;
        layout_linkage = (LinearLayout) findViewById(R.id.layout_linkage);
        tv_billing_data = (TextView) findViewById(R.id.tv_billing_data);
        tv_delivery_data = (TextView) findViewById(R.id.tv_delivery_data);
        tv_cue_analysis = (TextView) findViewById(R.id.tv_cue_analysis);
        tv_new_orders = (TextView) findViewById(R.id.tv_new_orders);
        tv_dot_stock = (TextView) findViewById(R.id.tv_dot_stock);
        // The billing endpoint always shows the linkage bar with billing highlighted. The delivery
        // endpoint shows it, with delivery highlighted, only after a tab switch.
        if (url.equals("https://office.example/oapp/business/getInvoice")) {
          tv_billing_data.setTextColor(res.getColor(R.color.tv_orange));
          layout_linkage.setVisibility(View.VISIBLE);
        } else if (url.equals("https://office.example/oapp/business/getDelivery") && isSwitch) {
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
        // Big customers are selected by default; the isBigCustomersData check below overrides
        // this.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes the drill-down popup if it is open.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Every tap parses activitytime first, even the back button. So activitytime must hold
        // three dash-separated integers, or any click throws before the switch runs.
        splittimes = activitytime.split("-");
        year_c = Integer.parseInt(splittimes[0]);
        month_c = Integer.parseInt(splittimes[1]);
        day_c = Integer.parseInt(splittimes[2]);
        Intent intent = new Intent();
      //联动
        isBillingData = false;
        isDeliveryData = false;
        isCueAnalysis = false;
        isNewOrders = false;
        isDotStock = false;
        switch (v.getId()) {
            case R.id.im_help:
                showTicketBasicInfo();
                break;

            case R.id.im_distribution_curve: {
                // pop must already exist before this and the other pop.dismiss() calls run.
                pop.dismiss();
                // Without loaded data the curve screen is not opened; only a toast is shown.
                if (deliveryData == null) {
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
                    break;
                }
                // Once set false, flag is never set back to true here. Every later launch of the
                // curve screen from this instance passes false.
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
        			// The brand icon resets to the top level: brand "DPCA", area "QG" shown as the
        			// national label, and type "2". The current big-customer choice is kept. The
        			// activity history is then cleared.
        			mBrandPChangeCode = "DPCA";
        			delivery_audibranding.setText(res.getString(R.string.brand));
        			// The date is the three parts joined without separators, so "aa-bb-cc" becomes
        			// "aabbcc". No zero padding is added, so the server sees whatever padding
        			// activitytime already had.
        			sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG", mBrandPChangeCode, "2",isBigCustomersData);
        			delivery_audi_region.setText(res.getString(R.string.unified_national_price));
        			area=res.getString(R.string.unified_national_price);
        			ActivityRemoveUtils.getInstence().clearActivityHistory();
       			break;
           //返回事件
            case R.id.delivery_audi_audi_back:
            	finish();
            	 
                break;
            case R.id.delivery_audi_time:
              //关闭弹窗
               pop.dismiss();
             // The calendar popup is reused only when ischang is set; otherwise a new PopupWindows
             // is built on every tap. Reuse needs calV to be non-null.
             if (timePop == null) {
                    PopupWindows popupWindows = new PopupWindows(this, v);
                } else {
                  if (ischang) {
                        // jumpMonth and jumpYear are static, so they are shared by every instance.
                        // They are zeroed here before the reused calendar is shown.
                        jumpMonth = 0;
                        jumpYear = 0;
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
               // The area picker is only offered below the top "DPCA" level.
               if(!mBrandPChangeCode.equals("DPCA"))
                showAreaPopupWindow(v);
                
              
                break;
            case R.id.delivery_audi_audi:
                System.out.println("车系选择");
                pop.dismiss();
                showAudiPopupWindow(v);
               
                
                break;
            case R.id.tx_audi:
                mAudiFlag = true;
                pop.dismiss();
                showProgressDialog();
                // At the top "DPCA" level, a drill-down first loads the areas for the chosen brand
                // and clears the parent area code. Below that level, it requests data for the
                // current area directly.
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                    // The loop has no break. If several brands share the code, the last match sets
                    // brandAudi; if none match, brandAudi keeps its old value.
                    for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                      if (((BrandInfo.Brand) brandInfo.getBrandList().get(i)).getBrandCode().equals(brandChangeCode)) {
                            brandAudi = ((BrandInfo.Brand) brandInfo.getBrandList().get(i)).getBrandAbbreviation();
                        }

                    }
                } else {
                  if (areaChildCode != null && !areaChildCode.equals("")) {
                        // Drill-down by series sends type "2", while drill-down by area sends type
                        // "1". These are the same codes init derives from mIschangeFlag.
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaChildCode, brandChangeCode, "2",isBigCustomersData);
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areaCode, brandChangeCode, "2",isBigCustomersData);
                    }
                }
                System.out.println("按车系下钻");
               pop.dismiss();

                break;
           case R.id.tx_area:
                // Same path as tx_audi, but mAudiFlag is false and the request type is "1".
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

                if (areaChildCode != null&&areaChildCode.equals("")) {
                    // The month chart uses type "4" and has its own response callback.
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM,
                            splittimes[0] + splittimes[1] + splittimes[2],
                           areaCode, brandChangeCode, "4",isBigCustomersData);
                } else {
                    sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM,
                            splittimes[0] + splittimes[1] + splittimes[2],
                            areaChildCode, brandChangeCode, "4",isBigCustomersData);
                }
                break;

          case R.id.tx_week_tendency_chart:
                isWeek = true;
                pop.dismiss();
                showProgressDialog();
                // Uses the child area code when it is non-null and non-empty; otherwise it falls
                // back to the parent area code.
                String areatype = areaCode;
                if (areaChildCode != null&&!areaChildCode.equals("")) {
                    areatype = areaChildCode;
                }
                // Week ("5") and range ("3") charts share one response callback. isWeek is set
                // before sending so the callback can tell which chart came back.
                sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], areatype, brandChangeCode, "5",isBigCustomersData);
                break;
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
				// isSwitch stays true after any tab switch. The next init uses it to decide
				// whether the delivery tab shows the linkage bar.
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
                isBigCustomersData = "0";
                // The choice is written both to this screen and to the shared static in
                // CommonString, so other screens read the same value. "0" means big customers, "1"
                // means the rest.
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
     * Builds the month chart request. The map keys must match what the server reads at url.
     * lgParam must be non-null because its value is read directly.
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
        // The progress dialog is shown by this method itself, just before the send.
        showProgressDialog();
        sentRequest.send();
    }
    /**
     * Same parameters as the month chart, but the reply goes to the billing chart callback used
     * for both week and range charts.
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
     * Unlike the chart senders, this one shows no progress dialog. Callers show it before calling.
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
}
