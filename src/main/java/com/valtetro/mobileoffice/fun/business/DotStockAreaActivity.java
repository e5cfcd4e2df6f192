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
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import java.util.ArrayList;

/**
 * 经销商
 * 库存
 * 地区
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockAreaActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Because these offsets are static, they outlive any one instance of this activity and are
     * shared by every instance.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;

    private Context mContext;
    private String title;
    private TextView dot_brand,currentMonth;
    private TextView stock_brand;
    private TextView tx_area;
    private TextView tx_production;
    private PopupWindow timePop;
    private PopupWindow areaPop;
    private PopupWindow audiPop;
    PopupWindow pop;
    private TextView tx_invoice;
    private RelativeLayout tv_errMsg;
    private TextView tx_audi;
    private TextView tv_time;
    private TextView tv_updTime;
    private TextView tv_delivery_data;
    private TextView tv_billing_data;
    private TextView tv_cue_analysis;
    private TextView tv_dot_stock;
    private TextView tv_new_orders;
    private TextView tx_dot_area;
    private String brandChange;
    private int amount;
    private ListView stock_listview;
    private ListView delivery_listview;
    private ListView lvRegion,lvVillage,lvNetwork;
    private boolean  isCueAnalysis,
            isDotStock,
            isDeliveryData,
            isNewOrders,isBillingData;
    private boolean mpopFlag;
    private boolean mpopAudiFlag;
    private boolean mIschangeFlag;
    private String brandChangeCode;
    private String areaChildCode;
    /**
     * Sent as the last argument of every data request and passed on to the village screen. It
     * defaults to "0".
     */
    private String dataType="0";
    private ImageView prevMonth;	// 上月切换按钮
    private ImageView nextMonth;	// 下月切换按钮
    private Resources res;
    private LinearLayout invis;
    private int networkNum;
    private int audiIndex;
    private int index;
    private String str="";
    private String type;
    private String activitytime;
    private String selectTime;
    /**
     * Starts empty rather than null. The audi callback writes only its own shadowing field, never
     * this one.
     */
    private String updTime="";
    private int audinum;
    private boolean reFrush;
    private String url;
    private InternalInventoryInfo deliveryData;
    View view;
    private boolean isSwitch;
    private String area;
    private SwipeRefreshLayout mSwipeLayout;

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

    private ArrayList<InternalInventoryInfo.InternalInventory> list;
    private DotStockAreaActivity.MyAdapter myAdapter;

    private int num;

    private AudiAdapter brandAdapter;
    ArrayList<BrandInfo.Brand.BrandChild> brandList=new ArrayList<BrandInfo.Brand.BrandChild>();
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist=new ArrayList<BrandInfo.Brand.BrandChild>();
    private BrandInfo brandInfo;
    private BrandInfo.Brand.BrandChild brandChildv;
    private String brandCode;
    private String brandB;
    private String audi;

    private String[] splits;
    private String[] split2s;
    private String audiSCode="";

    /**
     * Opens the trend chart for the billing view. Unlike volleyChartdataResponseContent, it passes
     * no isMonth flag.
     */
    BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent=new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            Intent intent;
            // The response code is compared as the string "200", so getResponseCode must not
            // return null.
            if (result.getResponseCode().equals("200")) {

                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
                        .json2BeanObject(result.getData(), InternalInventoryInfo.class);
                if (businessData != null) {
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    intent = new Intent();
                    intent.setClass(mContext,
                            TendencyChart.class);
                    intent.putExtra("title", title);
                    // mArea is sent as the area label. This callback does not change it.
                    intent.putExtra("area", mArea);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext,
                            res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG)
                            .show();
                }

            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            // The progress dialog is dismissed after both the success and the error-code paths,
            // and also in responseFail.
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }
    };
    private LinearLayout delivery_audi_time;
    private String areaCode;
    private String areaPCode;
    private String audiCode;
    private String brand;
    private String brandAbbreviation;
    private String audiAbbreviation;
    private String mAreaChildCode;
    private ListView lv_audi;
    private String mAreaCode;
    private String mAreaPCode;
    private String brandPChangeCode;
    private String mChangeCode;
    private String mArea;

    private String changeAreaCode;
    private String brandAudi;
    private String mAudiSCode;
    /**
     * These flags track whether the brand or the area selection has changed. The refresh path
     * resets isChangeArea to false whenever it clears the area codes.
     */
    private boolean isChangeAudi=false;
    private boolean isChangeArea=false;
    private String mBrandAudi;
    private String mBrandCode;
    private String mBrandPChangeCode;


    ArrayList<AreaInfoBean.AreaList.AreaChild> regionList=new ArrayList<AreaInfoBean.AreaList.AreaChild>();

    private AreaInfoBean.AreaList.AreaChild village;
    private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList=new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList=new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    private AreaInfoBean.AreaList.AreaChild region;
    private AreaInfoBean.AreaList.AreaChild network;
    private boolean isMonth=true;

    /**
     * Opens the trend chart and passes isMonth so the chart can choose between monthly and other
     * granularity.
     */
    BaseRequest.VolleyResponseContent volleyChartdataResponseContent=new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            Intent intent;
            if (result.getResponseCode().equals("200")) {

                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
                        .json2BeanObject(result.getData(), InternalInventoryInfo.class);
                if (businessData != null) {
                    System.out.println(result.getData()+":--------------result.getData()");
                    Bundle bundle=new Bundle();

                    bundle.putSerializable("businessData", businessData);
                    intent = new Intent();
                    intent.setClass(mContext,
                            TendencyChart.class);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", mArea);
                    // isMonth starts true and is sent as it stands when this response arrives.
                    intent.putExtra("isMonth", isMonth);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    startActivity(intent);
                    System.out.println(businessData.getArray()+":businessData.getDeliveryInfoList()");
                    System.out.println(CommonString.deliveryAreaList+":CommonString.deliveryAreaList");

                } else {
                    Toast.makeText(mContext,
                            res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG)
                            .show();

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

    private AudiAdapter lv_brandAreaAdapter;
    private AreaAdapter lvRegionAreaAdapter;
    private AreaAdapter lvVillageAreaAdapter;
    private AreaAdapter lvNetworkAreaAdapter;
    private AreaInfoBean areaInfo;
    /**
     * Codes start empty rather than null. The refresh path also resets them to "" when the area
     * selection is cleared.
     */
    private String regionCode="";
    private String villageCode="";
    private String villageArea="";
    private String networkCode="";
    private String networkArea="";
    private String regionArea="";
    /**
     * Area list callback. On first load it requests data for the current selection. After a
     * pull-to-refresh it resets the area selection as needed and re-requests data.
     */
    BaseRequest.VolleyResponseContent volleyAreaResponseContent=new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {

            if (result.getResponseCode().equals("200")) {
                areaInfo = (AreaInfoBean) GsonUtility
                        .json2BeanObject(result.getData(), AreaInfoBean.class);

                // Assumes the response parsed to a non-null bean whose area list has at least one
                // entry. The first entry becomes the default area code and the label shown in
                // tx_dot_area.
                mAreaCode=areaInfo.getAreaList().get(0).getAreaCode();
                area=areaInfo.getAreaList().get(0).getAreaAbbreviation();

                if (!reFrush) {
                    if (mAudiFlag) {
                        // The date argument joins the first three parts of splits with no
                        // separator, so splits must hold at least three elements. For parts 2016,
                        // 05 and 01 the value is 20160501. The sixth argument is "2" when
                        // mAudiFlag is set and "1" otherwise.
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0]+splits[1]+splits[2], areaChildCode, brandChangeCode, "2",dataType);
                    }else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0]+splits[1]+splits[2], areaChildCode, brandChangeCode, "1",dataType);
                    }
                }else {
                    System.out.println(brandCode+":brandCode");
                    // audiSCode starts as "" and must stay non-null for this test. An empty value
                    // means no sub-brand is chosen, so the refresh falls back to mBrandPChangeCode
                    // below.
                    if (!audiSCode.equals("")) {
                        // When a brand code is set, every stored area choice is cleared, so the
                        // refresh is sent for the default area.
                        if (audiCode!=null) {
                            isChangeArea=false;
                            mAreaChildCode="";
                            mAreaPCode="";
                            regionCode="";
                            villageCode="";
                            networkCode="";
                            changeAreaCode=null;
                        }
                        // mAreaCode was just taken from the first area in this response. The child
                        // code is used only when that value is empty or null.
                        if (mAreaCode!=null&&!mAreaCode.equals("")) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0]+splits[1]+splits[2], mAreaCode, audiSCode, type,dataType);
                        }else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0]+splits[1]+splits[2], mAreaChildCode, audiSCode, type,dataType);
                        }
                    }else{
                        mAreaChildCode="";
                        mAreaPCode="";
                        regionCode="";
                        villageCode="";
                        networkCode="";
                        isChangeArea=false;
                        changeAreaCode=null;
                          sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0]+splits[1]+splits[2], mAreaCode, mBrandPChangeCode, type,dataType);
                    }
                    tx_dot_area.setText(area);
                    // Clearing the flag sends the next area response down the initial-load path
                    // instead of the refresh path.
                    reFrush = false;
                }
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            // Unlike the other callbacks, a failed area request shows no toast. It only dismisses
            // the progress dialog.
            System.out.println("失败================");
            dismissProgressDialog();
        }
    };
    private boolean isChangeSelect=false;
    /**
     * Opens DotStockVillageActivity whether or not the response parsed. The brand and area beans
     * already loaded are passed along with it.
     */
    BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

        // This field shadows the activity's updTime, so the value stored by this callback never
        // reaches the outer field.
        private String updTime;

        @Override
        public void responseSuccess(BaseResponse result) {
            Intent intent;
            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
                        .json2BeanObject(result.getData(), InternalInventoryInfo.class);

                if (businessData != null) {
                    System.out.println(result.getData()+":--------------result.getData()");
                    System.out.println(businessData.getUpdTime()+"businessData.getUpdTime()");

                    updTime=businessData.getUpdTime();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    System.out.println(areaInfo+":areaInfo");
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent = new Intent();
                    intent.setClass(mContext,
                            DotStockVillageActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("areaChildCode", areaChildCode);
                    intent.putExtra("mAudiFlag", mAudiFlag);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", mArea);
                    intent.putExtra("isSwitch", isSwitch);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("brandAudi", brandChange);
                    intent.putExtra("dataType", dataType);
                    // Both branches send the same brandPChangeCode, preferring mChangeCode when it
                    // is set. The extra brandCode is added only when the selected brand differs
                    // from mBrandPChangeCode. brandChangeCode must be non-null here.
                    if (brandChangeCode.equals(mBrandPChangeCode)) {
                        if (mChangeCode!=null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }
                    }else {
                        if (mChangeCode!=null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }
                        intent.putExtra("brandCode", brandChangeCode);
                    }
                    startActivity(intent);
                } else {
                    // With no parsed data, the village screen is still opened but the bundle
                    // carries no businessData entry, so that screen must cope with its absence.
                    // updTime here still holds the value from an earlier successful response, or
                    // null if there was none.
                    intent = new Intent();
                    intent.setClass(mContext,
                            DotStockVillageActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaChildCode", areaChildCode);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", mArea);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("brandAudi", brandChange);
                    intent.putExtra("dataType", dataType);
                    intent.putExtra("isSwitch", isSwitch);
                    if (brandChangeCode.equals(mBrandPChangeCode)) {
                        if (mChangeCode!=null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }
                    }else {
                        if (mChangeCode!=null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        }else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }
                        intent.putExtra("brandCode", brandChangeCode);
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
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Evaluated once when the instance is constructed, before onCreate runs.
     */
    private String time = getTime();
    private int mPosition=0;
    private boolean flag=true;
    private boolean mAudiFlag;

    private boolean ischang=false;
    private int mSelect=0;
    private int mSelectNum=0;
}
