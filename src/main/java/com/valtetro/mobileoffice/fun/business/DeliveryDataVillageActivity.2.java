package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 各个乡镇的交收日查询的代码段
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataVillageActivity extends BusinessBaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    private String activitytime;
    private String area;
    private String brandB;
    private DeliveryDataInfo deliveryData;
    private RelativeLayout delivery_audi_time;
    private TextView delivery_title;
    private LinearLayout invis;
    private ArrayList<DeliveryDataInfo.DeliveryInfo> list;
    private String mAreaChildCode;
    private String mAreaCode;
    private String mAreaPCode;
    private String mAudiSCode;
    private String mBrandAudi;
    private String mBrandCode;
    private String mBrandPChangeCode;
    private String mChangeCode;
    private SwipeRefreshLayout mSwipeLayout;
    private DeliveryDataVillageActivity.MyAdapter myAdapter;
    private Resources res;
    private String title;
    private RelativeLayout tv_errMsg;
    private TextView tv_updTime;
    private String updTime;
    private String url;
    private String currentDate = "";
    private String isBigCustomersData = "0";
    private String regionCode = "";
    private String villageCode = "";
    private String networkCode = "";
    private boolean isChangeArea = false;
    private Context mContext;
    private boolean mIschangeFlag;
    private boolean isSwitch;

    /**
     * Field initializers run before this body, so the "" given to currentDate is replaced here.
     * The pattern "yyyy-M-d" does not zero-pad: the fifth of March gives month "3" and day "5",
     * not "03" and "05". year, month and day are the three parts split on "-".
     */
    public DeliveryDataVillageActivity() {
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
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_deliverydata_audi);
        mContext = this;
        res = getResources();
        // Registers this activity with the shared ActivityRemoveUtils instance.
        ActivityRemoveUtils.getInstence().addActivity(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        Bundle bdBundle=intent.getBundleExtra("bundle");
        // The bundle is optional. Without it, or without businessData, updTime and list stay null.
        if (bdBundle!=null){
            deliveryData= (DeliveryDataInfo) bdBundle.getSerializable("businessData");
            System.out.println(deliveryData+":businessData");
            brandInfo= (BrandInfo) bdBundle.getSerializable("brandInfo");
            areaInfo= (AreaInfoBean) bdBundle.getSerializable("areaInfo");
            if (deliveryData!=null){
                updTime = deliveryData.getUpdTime();
                list = deliveryData.getArray();
            }
        }

        // Reads the same extra as above, so title is unchanged.
        title = intent.getStringExtra("title");
        mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
        url = intent.getStringExtra("url");
        mBrandAudi = intent.getStringExtra("brandAudi");
        mBrandCode = intent.getStringExtra("brandCode");
        mAreaPCode = intent.getStringExtra("areaPCode");
        mAudiSCode = intent.getStringExtra("audiSCode");
        mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");
        isSwitch = intent.getBooleanExtra("isSwitch",false);
        mAreaCode = intent.getStringExtra("areaCode");
        mAreaChildCode=intent.getStringExtra("areaChildCode");
        area = intent.getStringExtra("area");
        // This overwrites the "0" default. getStringExtra returns null when the extra is absent.
        isBigCustomersData = intent.getStringExtra("isBigCustomersData");
        activitytime = intent.getStringExtra("time");
        delivery_title= (TextView) findViewById(R.id.delivery_audi_audi_title);
        // Only an empty string skips setText; a null title still reaches it.
        if (!"".equals(title)){
            delivery_title.setText(title);
        }
        init();
        initview();
        initPopupWindow();

        // getTimeNow() is expected to start with the hour before a ":". Integer.parseInt throws
        // NumberFormatException if that part is not numeric.
        String[] split=getTimeNow().split(":");
        String h= split[0];
        int hour =Integer.parseInt(h);
    }

    private AreaInfoBean areaInfo;
    private BrandInfo brandInfo;

    private void initview() {
        delivery_audi_time = (RelativeLayout) findViewById(R.id.delivery_audi_time);
        RelativeLayout delivery_audi_area = (RelativeLayout) findViewById(R.id.delivery_audi_area);
        RelativeLayout delivery_audi_audi = (RelativeLayout) findViewById(R.id.delivery_audi_audi);
        delivery_audi_time.setOnClickListener(this);
        delivery_audi_area.setOnClickListener(this);
        delivery_audi_audi.setOnClickListener(this);
    }

    /**
     * Title:        initPopupWindow
     * Description:  初始化弹出框
     * Param:        []
     * Return:       void
     * Throws:
     */

    private TextView tx_area;
    private TextView tx_audi;
    View view;
    PopupWindow pop;

    /**
     * The popup does not take focus, but it accepts touches, and an outside touch dismisses it. A
     * tap on its root view outside the option rows also dismisses it.
     */
    private void initPopupWindow() {
        view = getLayoutInflater().inflate(R.layout.view_popu_week, null);
        // Full width, with height wrapping the option list.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(false);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        tx_audi = (TextView) view.findViewById(R.id.tx_audi);
        tx_area = (TextView) view.findViewById(R.id.tx_area);
        final TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
        final TextView tx_month_tendency_chart= (TextView) view.findViewById(R.id.tx_month_tendency_chart);
        tx_month_tendency_chart.setOnClickListener(this);
        final TextView tx_week_tendency_chart=(TextView) view.findViewById(R.id.tx_week_tendency_chart);
        tx_week_tendency_chart.setOnClickListener(this);
        tx_audi.setOnClickListener(this);
        tx_area.setOnClickListener(this);
        tx_tendency_chart.setOnClickListener(this);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }


    /**
     * Handles the area query. On a 200 code it opens AreaActivity, then dismisses the dialog and
     * finishes this activity. On a non-200 code it also finishes, after reporting the error. Only
     * responseFail keeps this screen open.
     */
    BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
                System.out.println(businessData + ":businessData");
                if (businessData != null) {
                    // This local updTime hides the field. The branch for unparsed data below sends
                    // the field instead, which is the value taken from the incoming bundle.
                    String updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo",areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, AreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    // isSwitch is always true for the next screen, whatever value arrived here.
                    intent.putExtra("isSwitch",true);
                    // When isChangeArea is set, the region, village and network codes chosen on
                    // this screen replace the area codes received in the intent.
                    if(isChangeArea){
                        intent.putExtra("areaPCode",regionCode);
                        intent.putExtra("areaCode",villageCode);
                        intent.putExtra("areaChildCode",networkCode);
                    }else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    intent.putExtra("area", area);
                    // The original time extra is passed through unchanged.
                    intent.putExtra("time", activitytime);
                    // When isChangeAudi is set, brandB replaces the brand passed in.
                    if(isChangeAudi){
                        intent.putExtra("brandAudi", brandB);
                    }else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }

                    // A null mChangeCode means no brand change was made here, so the received
                    // brandPChangeCode is passed on.
                    if (mChangeCode != null) {
                        intent.putExtra("brandPChangeCode", mChangeCode);
                    } else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(intent);
                } else {
                    // Without parsed data the bundle still carries brandInfo and areaInfo, but no
                    // businessData.
                    Intent intent = new Intent();
                    intent.setClass(mContext, AreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);

                    if(isChangeArea){
                        intent.putExtra("areaPCode",regionCode);
                        intent.putExtra("areaCode",villageCode);
                        intent.putExtra("areaChildCode",networkCode);
                    }else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    intent.putExtra("isSwitch",true);
                    intent.putExtra("area", area);
                    intent.putExtra("mAudiFlag",mIschangeFlag);
                    intent.putExtra("url", url);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo",areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("time",activitytime);
                    if(isChangeAudi){
                        intent.putExtra("brandAudi", brandB);
                    }else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    if (mChangeCode != null) {
                        intent.putExtra("brandPChangeCode", mChangeCode);
                    } else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }

                    startActivity(intent);
                }
            } else {
                CommonUtils.dealResponseError(mContext, result);

            }
            dismissProgressDialog();
            // Reached for every response that arrives, including non-200 codes.
            finish();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Follows the same flow as volleyResponseContent, but it opens DotStockAreaActivity and always
     * sends dataType "0".
     */
    BaseRequest.VolleyResponseContent volleyDotStockResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(), InternalInventoryInfo.class);
                if (businessData != null) {
                    // This writes the field, not a local. On success, updTime travels only inside
                    // businessData, not as an extra.
                    updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    System.out.println(areaInfo+":areaInfo");
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotStockAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("isSwitch",true);
                    if(isChangeArea){
                        intent.putExtra("areaPCode",regionCode);
                        intent.putExtra("areaCode",villageCode);
                        intent.putExtra("areaChildCode",networkCode);
                    }else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);
                    if(isChangeAudi){
                        intent.putExtra("brandAudi", brandB);
                    }else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    // dataType "0" is sent in both branches, with or without parsed data.
                    intent.putExtra("dataType","0");
                    if (mChangeCode != null) {
                        intent.putExtra("brandPChangeCode", mChangeCode);
                    } else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }

                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DotStockAreaActivity.class);
                    intent.putExtra("title", title);
                    // This sends the field value, which is still the one received with the
                    // incoming bundle, or null.
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("isSwitch",true);
                    if(isChangeArea){
                        intent.putExtra("areaPCode",regionCode);
                        intent.putExtra("areaCode",villageCode);
                        intent.putExtra("areaChildCode",networkCode);
                    }else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);
                    if(isChangeAudi){
                        intent.putExtra("brandAudi", brandB);
                    }else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    intent.putExtra("dataType","0");
                    if (mChangeCode != null) {
                        intent.putExtra("brandPChangeCode", mChangeCode);
                    } else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }

                    startActivity(intent);
                }
            } else {
                CommonUtils.dealResponseError(mContext, result);

            }
            dismissProgressDialog();
            finish();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * This handler refreshes this screen in place instead of opening another activity, and it
     * never calls finish().
     */
    BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(), DeliveryDataInfo.class);
                System.out.println(result.getData() + ":--------------result.getData()");
                // deliveryData is set before the null check, so a 200 response whose data does not
                // parse leaves deliveryData null.
                deliveryData = businessData;
                if (businessData != null) {
                    updTime = businessData.getUpdTime();
                    // The list currently held is emptied first, then the field is pointed at the
                    // newly parsed array before the adapter is notified.
                    list.clear();
                    deliveryData = businessData;
                    list = businessData.getArray();
                    myAdapter.notifyDataSetChanged();
                    invis.setVisibility(View.VISIBLE);
                    tv_errMsg.setVisibility(View.GONE);
                    tv_updTime.setText(updTime);
                    tv_updTime.setVisibility(View.VISIBLE);

                } else {
                    // When a 200 response carries no usable data, the content block and update
                    // time are hidden and the error layout is shown.
                    invis.setVisibility(View.GONE);
                    tv_errMsg.setVisibility(View.VISIBLE);
                    tv_updTime.setVisibility(View.GONE);
                    CommonUtils.dealResponseError(mContext, result);
                }
                dismissProgressDialog();
                mSwipeLayout.setRefreshing(false);
            } else {
                // On a non-200 code the swipe indicator is stopped here; the content views keep
                // their previous state.
                mSwipeLayout.setRefreshing(false);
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
    String date = null;
    private int mSelectNum = 0;
    private boolean ischang = false;
    private boolean isChangeSelect = false;
    private int mSelect = 0;
    private boolean isChangeAudi = false;
    private String year;
    private String month;
    private String day;

}
