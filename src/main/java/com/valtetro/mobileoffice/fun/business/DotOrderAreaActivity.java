package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.View;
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
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.NetDotOrderInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * This annotation only silences lint for Jelly Bean APIs; it adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderAreaActivity extends BusinessBaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * These fields are static, so the month and year offsets are shared by every instance of this
     * activity. That includes the copies this page opens of itself, and the values outlive any
     * single instance.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    private PopupWindow areaPop;
    private String audi;
    private int audiIndex;
    private PopupWindow audiPop;
    private String brand;
    private AudiAdapter brandAdapter;
    private String brandChange;
    private String brandChangeCode;
    private BrandInfo.Brand.BrandChild brandChildv;
    private String brandCode;
    private String brandPChangeCode;
    private String changeAreaCode;
    private TextView currentMonth;
    private int index;
    private ListView lvNetwork;
    private ListView lvRegion;
    private ListView lvVillage;
    private ListView lv_audi;
    private AudiAdapter lv_brandAreaAdapter;
    private String mAreaChildCode;
    private String mAreaCode;
    private String mAreaPCode;
    private String mAudiSCode;
    private String mBrandAudi;
    private String mBrandCode;
    private String mBrandPChangeCode;
    private String mChangeCode;
    private SwipeRefreshLayout mSwipeLayout;
    private boolean mpopAudiFlag;
    private boolean mpopFlag;
    private MyAdapter myAdapter;
    private AreaInfoBean.AreaList.AreaChild network;
    private ImageView nextMonth;
    private NetDotOrderInfo.ArrayBean orderInfoSelected;
    PopupWindow pop;
    private ImageView prevMonth;
    private boolean reFrush;
    private String selectTime;
    private String[] splits;
    private PopupWindow timePop;
    private TextView tv_time;
    private TextView tv_updTime;
    private TextView tx_area;
    private TextView tx_dot_area;
    private String type;
    private String url;
    private AreaInfoBean.AreaList.AreaChild village;
    private String str = "";
    private String updTime = "";
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private int gvFlag = 0;
    private int mSeclect = 0;
    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<>();
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<>();
    /**
     * audiSCode starts as "" rather than null, so the equals check in the area listener is safe to
     * call.
     */
    private String audiSCode = "";
    ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<>();
    private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<>();
    private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<>();
    private boolean isMonth = true;
    private int mSelect = 0;

    private String title;
    private TextView tv_delivery_data;
    private TextView tv_dot_stock;
    private TextView tv_cue_analysis;
    private TextView tv_billing_data;
    private TextView tv_new_orders;
    private Context mContext;
    private boolean isDeliveryData;
    private boolean isDotStock;
    private boolean isCueAnalysis;
    private boolean isBillingData;
    private boolean isNewOrders;
    private String activitytime;


    private List<NetDotOrderInfo.ArrayBean> list;
    private NetDotOrderInfo deliveryData;
    private boolean isSwitch;
    private String  brandAudi;
    private TextView tx_audi;
    private int amount;

    private TextView tx_invoice;
    private TextView tx_production ;
    private String  brandB;

    private String  brandAbbreviation;
    private String  audiAbbreviation;
    private int networkNum;
    private int num;
    private LinearLayout delivery_audi_time;

    private LinearLayout invis;
    private ListView delivery_listview;
    private ListView stock_listview;
    private TextView stock_brand;
    private TextView  dot_brand;
    private int  audinum;
    private String area;

    private Resources res;
    private AreaInfoBean areaInfo;

    private BrandInfo brandInfo;

    private String  audiCode;

    private RelativeLayout tv_errMsg;
    private boolean mIschangeFlag;

    private String mArea;

    /**
     * orderType defaults to "1" and is forwarded with every request and every page opened from
     * here.
     */
    private String orderType = "1";

    /**
     * 请求网点订单数据后打开图表页面
     */
    BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // Only the response code "200" counts as success; any other code goes to
            // dealResponseError. The progress dialog is dismissed on every path.
            if (result.getResponseCode().equals("200")) {
                NetDotOrderInfo businessData = GsonUtility.json2BeanObject(result.getData(), NetDotOrderInfo.class);


                if (businessData != null) {
                    Bundle bundle = new Bundle();
                    // Bundle.putSerializable requires these beans to be Serializable.
                    // orderInfoSelected is passed as it stands, null included.
                    bundle.putSerializable("businessData",businessData);
                    bundle.putSerializable("orderInfoSelected", orderInfoSelected);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotOrderChartActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("area", mArea);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, res.getString(R.string.daily_chart_erro),
                            Toast.LENGTH_LONG).show();
                }

            } else {

                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            // A failure dismisses the dialog and shows the connection error; no retry is made.
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err),
                    Toast.LENGTH_SHORT).show();
        }

    };
    private String networkCode = "";


    private String regionCode = "";
    private String villageCode = "";
    private String villageArea = "";
    private String networkArea = "";
    private String regionArea = "";


    /**
     * 请求网点订单数据后打开图表页面（附带是否按月）
     */
    BaseRequest.VolleyResponseContent volleyChartdataResponseContent = new BaseRequest.VolleyResponseContent() {
        // This works like the listener above, except it also passes isMonth to the chart page.
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                NetDotOrderInfo businessData = GsonUtility.json2BeanObject(result.getData(), NetDotOrderInfo.class);

                if (businessData != null) {
                    System.out.println(result.getData() + ":--------------result.getData()");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData",businessData);
                    bundle.putSerializable("orderInfoSelected", orderInfoSelected);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotOrderChartActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", mArea);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("isMonth", isMonth);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    startActivity(intent);
                    System.out.println(businessData.getArray() + ":businessData.getDeliveryInfoList()");
                    System.out.println(CommonString.deliveryAreaList + ":CommonString.deliveryAreaList");
                } else {
                    Toast.makeText(mContext, res.getString(R.string.daily_chart_erro),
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
    private AreaInfoBean.AreaList.AreaChild region;
    private String areaChildCode;
    private String areaPCode;
    private String areaCode;



    /**
     * 接口请求获取区域信息
     */
    BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                areaInfo = GsonUtility.json2BeanObject(result.getData(), AreaInfoBean.class);
                // The first entry of the area list is taken as the current area, so the list must
                // hold at least one entry.
                mAreaCode = areaInfo.getAreaList().get(0).getAreaCode();
                area = areaInfo.getAreaList().get(0).getAreaAbbreviation();

                // When reFrush is false, the request is a plain load using areaChildCode and
                // brandChangeCode. When it is true, the branch below handles a refresh and then
                // clears the flag, so the next area response goes down this first path again.
                if (!reFrush) {
                    if (mAudiFlag) {
                        // The first three entries of splits are joined with no separator, so
                        // splits must hold at least three elements before this response arrives.
                        // The sixth argument is "2" when mAudiFlag is set and "1" otherwise.
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                splits[0]+splits[1]+splits[2],areaChildCode,brandChangeCode,"2",orderType);
                    }else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                splits[0]+splits[1]+splits[2],areaChildCode,brandChangeCode,"1",orderType);
                    }

                }else {
                    System.out.println(brandCode+":brandCode");
                    // audiSCode starts as "", so an empty value takes the else branch. That branch
                    // clears the area selection and requests with mBrandPChangeCode.
                    if(!audiSCode.equals("")){
                        // When audiCode is set, the earlier area codes and the area-change flag
                        // are dropped before the refresh is sent.
                        if (audiCode!=null){
                            isChangeArea = false;
                            mAreaChildCode = "";
                            mAreaPCode="";
                            regionCode = "";
                            villageCode = "";
                            networkCode="";
                            changeAreaCode = null;
                        }
                        // The request falls back to mAreaChildCode only when the response supplied
                        // no area code.
                        if (mAreaCode == null ||mAreaCode.equals("")){
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                    splits[0]+splits[1]+splits[2],mAreaChildCode,audiSCode,type,orderType);
                        }else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                    splits[0]+splits[1]+splits[2],mAreaCode,audiSCode,type,orderType);
                        }
                    }else {
                        mAreaChildCode = "";
                        mAreaPCode="";
                        regionCode = "";
                        villageCode = "";
                        networkCode="";
                        isChangeArea = false;
                        changeAreaCode = null;
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                splits[0]+splits[1]+splits[2],mAreaCode,mBrandPChangeCode,type,orderType);
                    }
                    // The label is set after the request is sent, and it shows the abbreviation of
                    // the first area in the response.
                    tx_dot_area.setText(area);
                    reFrush=false;

                }
            }else {
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();

        }

        // Unlike the other listeners, a failed area request only dismisses the dialog and shows no
        // message.
        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();

        }
    };
    private boolean isChangeAudi = false;
    private boolean isChangeArea = false;

    /**
     * This runs during construction, before onCreate and before the fields declared below it are
     * initialized. getTime() therefore sees those fields at their defaults (0, false, null).
     */
    private String time = getTime();
    private int mSelectNum =0 ;
    View view;
    private int mPosition =0;
    private boolean mAudiFlag;
    private boolean ischang = false;
    private boolean isChangeSelect = false;
    private boolean flag = true;

    /**
     * 请求数据后以新的选择条件重新打开本页面
     */
    BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

        // This field shadows the activity's own updTime, so the assignment below never changes the
        // outer field. The fallback branch reads this copy, which holds the time from the last
        // successful parse, or null if there has been none.
        private String updTime;

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                NetDotOrderInfo businessData = GsonUtility.json2BeanObject(result.getData(), NetDotOrderInfo.class);

                if (businessData != null) {
                    System.out.println(result.getData() + ":--------------result.getData()");
                    System.out.println(businessData.getUpdTime() +"businessData.getUpdTime()");
                    updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData",businessData);
                    bundle.putSerializable("brandInfo", brandInfo);

                    System.out.println(areaInfo+":areaInfo");
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    // This reopens this same page with the new filters passed as extras, instead
                    // of updating the current instance.
                    intent.setClass(mContext, DotOrderAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("areaCode",areaCode);
                    intent.putExtra("areaPCode",areaPCode);
                    intent.putExtra("areaChildCode",areaChildCode);
                    intent.putExtra("mAudiFlag",mAudiFlag);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area",mArea);
                    intent.putExtra("isSwitch",isSwitch);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("brandAudi",brandChange);
                    intent.putExtra("orderType",orderType);
                    // Both branches forward mChangeCode when it is set, and mBrandPChangeCode
                    // otherwise. brandCode is added only when brandChangeCode differs from
                    // mBrandPChangeCode. brandChangeCode must be non-null here, or equals throws.
                    if (brandChangeCode.equals(mBrandPChangeCode)){
                        if (mChangeCode!=null){
                            intent.putExtra("brandPChangeCode",mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode",mBrandPChangeCode);
                        }

                    }else {
                        if (mChangeCode!=null){
                            intent.putExtra("brandPChangeCode",mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode",mBrandPChangeCode);
                        }
                        intent.putExtra("brandCode",brandChangeCode);
                    }

                    startActivity(intent);
                } else {
                    // Without parsed data, the page is still reopened with the same filters. The
                    // bundle carries no businessData, and updTime comes from the listener's own
                    // field.
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotOrderAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("areaPCode",areaPCode);
                    intent.putExtra("areaCode",areaCode);
                    intent.putExtra("areaChildCode",areaChildCode);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area",mArea);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("brandAudi",brandChange);
                    intent.putExtra("orderType",orderType);
                    intent.putExtra("isSwitch",isSwitch);
                    // This uses the same brand-code rule as the success branch above.
                    if (brandChangeCode.equals(mBrandPChangeCode)){
                        if (mChangeCode!=null){
                            intent.putExtra("brandPChangeCode",mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode",mBrandPChangeCode);
                        }

                    }else {
                        if (mChangeCode!=null){
                            intent.putExtra("brandPChangeCode",mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode",mBrandPChangeCode);
                        }
                        intent.putExtra("brandCode",brandChangeCode);
                    }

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
            Toast.makeText(mContext, res.getString(R.string.conection_err),
                    Toast.LENGTH_SHORT).show();
        }

    };

    private String[] split2s;

    private AreaAdapter lvRegionAreaAdapter;
    private AreaAdapter lvVillageAreaAdapter;
    private AreaAdapter lvNetworkAreaAdapter;
}
