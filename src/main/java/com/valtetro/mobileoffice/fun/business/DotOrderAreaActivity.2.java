package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.valtetro.mobileoffice.bean.NetDotOrderInfo;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lets this class call API 16 methods without lint errors.
 */
@TargetApi(16)
public class DotOrderAreaActivity extends BusinessBaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeLayout;// 刷新控件
    private String title;
    private String updTime  = "";
    private ListView stock_listview;
    private MyAdapter myAdapter;
    private String mBrandCode;
    private boolean   mpopFlag;
    private RelativeLayout tv_errMsg;
    private LinearLayout invis;
    private TextView tv_updTime;
    private TextView tx_audi;
    private TextView tx_area;
    private boolean   mpopAudiFlag;
    private boolean   mIschangeFlag;
    private String    currentDate = "";
    private String month;
    private String year;
    private String day;
    private List<NetDotOrderInfo.ArrayBean> list;
    private String orderType = "1";
    private String    activitytime;
    private BrandInfo brandInfo;
    private AreaInfoBean areaInfo;
    private Context  mContext;
    private String   mAudiSCode;
    private String   mAreaPCode;
    private boolean isSwitch;
    private String   brandB;
    private String   mChangeCode;
    private String   mAreaCode;
    private String   mAreaChildCode;
    private Resources res;
    private String area;
    private String   mBrandPChangeCode;
    private NetDotOrderInfo deliveryData;
    private String url;
    private String mBrandAudi;


    /**
     * The date is read once, when the activity object is built, so year, month and day do not roll
     * over while the screen stays open.
     */
    public DotOrderAreaActivity() {
        Date date = new Date();
        // The single-letter pattern gives month and day with no leading zero. For example, the
        // third month's seventh day splits into "3" and "7". getTime() uses zero-padded
        // "yyyy-MM-dd" instead, so the two strings do not compare equal.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year = currentDate.split("-")[0];
        month = currentDate.split("-")[1];
        day = currentDate.split("-")[2];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is set before setContentView, so the layout is sized for fullscreen from
        // the first pass.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dot_order);
        mContext = this;
        res = getResources();
        ActivityRemoveUtils.getInstence().addActivity(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        Bundle bundle = intent.getBundleExtra("bundle");
        // Without a "bundle" extra, brandInfo, areaInfo, deliveryData and list stay null, and
        // updTime stays "".
        if (bundle != null) {
            brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
            areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo");
            deliveryData = (NetDotOrderInfo) bundle.getSerializable("businessData");
            if (deliveryData != null) {
                updTime = deliveryData.getUpdTime();
                list = deliveryData.getArray();
            }
        }
        activitytime = intent.getStringExtra("time");
        mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
        isSwitch = intent.getBooleanExtra("isSwitch", false);
        mBrandAudi = intent.getStringExtra("brandAudi");
        // The extra overwrites the "1" default. If the caller does not send "orderType", the field
        // becomes null.
        orderType = intent.getStringExtra("orderType");
        mBrandCode = intent.getStringExtra("brandCode");
        mAreaPCode = intent.getStringExtra("areaPCode");
        mAudiSCode = intent.getStringExtra("audiSCode");
        mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");
        mAreaCode = intent.getStringExtra("areaCode");
        mAreaChildCode = intent.getStringExtra("areaChildCode");
        area = intent.getStringExtra("area");
        url = intent.getStringExtra("url");
        System.out.println(updTime + ":updTime");
        TextView stock_title = (TextView) findViewById(R.id.stock_title);
        // Only an empty title keeps the text set in the layout.
        if (!"".equals(title)) {
            stock_title.setText(title);
        }
        // initPopupWindow reads mpopFlag and mpopAudiFlag while it builds the popup. They must be
        // set before this call, because changing them later does not hide the area or audi items.
        init();
        initview();
        initPopupWindow();
        String timeNow = getTimeNow();
        String[] split = timeNow.split(":");
        Integer.parseInt(split[0]);
    }

    private void initview() {
        RelativeLayout stock_area = (RelativeLayout) findViewById(R.id.stock_area);
        RelativeLayout stock_audi = (RelativeLayout) findViewById(R.id.stock_audi);
        RelativeLayout stock_time = (RelativeLayout) findViewById(R.id.stock_time);
        stock_time.setOnClickListener(this);
        stock_area.setOnClickListener(this);
        stock_audi.setOnClickListener(this);
    }

    PopupWindow pop;
    private String networkCode = "";
    private String regionCode = "";
    private String villageCode = "";
    View  view;

    private void initPopupWindow() {
        view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
        pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The popup is not focusable but can be touched outside. A tap outside the popup, or on
        // its own background view, dismisses it, and the item clicks go to this activity's
        // onClick.
        pop.setFocusable(false);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);

        tx_audi = (TextView) view.findViewById(R.id.tx_audi);
        tx_area = (TextView) view.findViewById(R.id.tx_area);
        if (mpopFlag) {
            tx_area.setVisibility(View.GONE);
        }
        if (mpopAudiFlag) {
            tx_audi.setVisibility(View.GONE);
        }
        TextView tx_tendency_chart=(TextView)view.findViewById(R.id.tx_tendency_chart);
        TextView tx_month_tendency_chart=(TextView)view.findViewById(R.id.tx_month_tendency_chart);
        tx_tendency_chart.setOnClickListener(this);
        tx_audi.setOnClickListener(this);
        tx_area.setOnClickListener(this);
        tx_month_tendency_chart.setOnClickListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    private String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }


    /**
     * These are set when the popup changes audi or area. While false, the navigation handlers
     * forward the values this screen was opened with.
     */
    private boolean isChangeAudi = false;
    private boolean isChangeArea = false;

    /**
     * Handles the delivery-data request. On success it opens DeliveryDataAreaActivity with the
     * current or changed brand and area selection, then closes this screen.
     */
    BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest
            .VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(), DeliveryDataInfo.class);
                System.out.println(businessData + ":businessData");
                if (   businessData != null) {
                    String updTime = businessData.getUpdTime();
                    Bundle b = new Bundle();
                    b.putSerializable("businessData", businessData);
                    b.putSerializable("brandInfo", brandInfo);
                    b.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DeliveryDataAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("bundle", b);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    intent.putExtra("isSwitch", true);
                    // When the popup picked a new area, its three codes replace the ones this
                    // screen was opened with. The order is region, then village, then network,
                    // matching areaPCode, areaCode and areaChildCode.
                    if (isChangeArea) {
                        intent.putExtra("areaPCode", regionCode);
                        intent.putExtra("areaCode", villageCode);
                        intent.putExtra("areaChildCode", networkCode);
                    } else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    // Only the DeliveryDataAreaActivity path sends "isBigCustomersData". The
                    // AreaActivity handler below leaves it out.
                    intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    // Any non-null mChangeCode wins, even an empty one. It does not depend on
                    // isChangeAudi, unlike "brandAudi" above.
                    if (mChangeCode!=null){
                        intent.putExtra("brandPChangeCode", mChangeCode);
                    }else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(intent);
                } else {
                    // With no parsed data, the bundle carries no "businessData", so the next
                    // screen gets only brand and area info. "updTime" is then this screen's field:
                    // the value that came in with the intent, or the last one set by a billing
                    // refresh.
                    Intent intent = new Intent();
                    intent.setClass(mContext, DeliveryDataAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    if (isChangeArea) {
                        intent.putExtra("areaPCode", regionCode);
                        intent.putExtra("areaCode", villageCode);
                        intent.putExtra("areaChildCode", networkCode);
                    } else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    intent.putExtra("isSwitch", true);
                    intent.putExtra("area", area);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    Bundle b = new Bundle();
                    b.putSerializable("brandInfo", brandInfo);
                    b.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", b);
                    intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
                    intent.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    if (mChangeCode!=null){
                        intent.putExtra("brandPChangeCode", mChangeCode);
                    }else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(intent);
                }
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
            // This runs on every response, including non-200 ones and those whose data fails to
            // parse, so the screen closes once the next screen is started or the error is handled.
            // Only responseFail keeps it open.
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
     * Same flow as the delivery handler, but the response is parsed as BusinessData and
     * AreaActivity is opened.
     */
    BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest
            .VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
                System.out.println(businessData + ":businessData");
                if (businessData != null) {
                    String updTime = businessData.getUpdTime();
                    Bundle b = new Bundle();
                    b.putSerializable("businessData", businessData);
                    b.putSerializable("brandInfo", brandInfo);
                    b.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, AreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("bundle", b);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    intent.putExtra("isSwitch", true);
                    if (isChangeArea) {
                        intent.putExtra("areaPCode", regionCode);
                        intent.putExtra("areaCode", villageCode);
                        intent.putExtra("areaChildCode", networkCode);
                    } else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    if (mChangeCode!=null){
                        intent.putExtra("brandPChangeCode", mChangeCode);
                    }else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    if (isChangeArea) {
                        intent.putExtra("areaPCode",  regionCode);
                        intent.putExtra("areaCode", villageCode);
                        intent.putExtra("areaChildCode", networkCode);
                    } else {
                        intent.putExtra("areaPCode", mAreaPCode);
                        intent.putExtra("areaCode", mAreaCode);
                        intent.putExtra("areaChildCode", mAreaChildCode);
                    }
                    intent.putExtra("isSwitch", true);
                    intent.putExtra("area", area);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    Bundle b = new Bundle();
                    b.putSerializable("brandInfo", brandInfo);
                    b.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", b);
                    intent.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    if (mChangeCode!=null){
                        intent.putExtra("brandPChangeCode", mChangeCode);
                    }else {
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
            Toast.makeText(mContext,res.getString(R.string.conection_err),Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Handles a reload of this screen's own dot-order data.
     */
    BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest
            .VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // Unlike the two navigation handlers, this one refreshes the current screen in place.
            // It also stops the swipe spinner on every path, so a pull-to-refresh never stays
            // spinning.
            if (result.getResponseCode().equals("200")) {
                NetDotOrderInfo businessData = (NetDotOrderInfo) GsonUtility.json2BeanObject(result.getData(), NetDotOrderInfo.class);
                // deliveryData is replaced even when parsing gives null, so a failed parse drops
                // the previous data.
                deliveryData = businessData;
                if (   businessData != null) {
                    updTime = businessData.getUpdTime();
                    // This clears the list taken from the previous data before the field is
                    // pointed at the new array. The old adapter is dropped, and a new one is built
                    // over the new list.
                    if (list != null) {
                        list.clear();
                    }
                    deliveryData = businessData;
                    list = businessData.getArray();
                    myAdapter = new MyAdapter(mContext);
                    myAdapter.notifyDataSetChanged();
                    stock_listview.setAdapter(myAdapter);
                    invis.setVisibility(View.VISIBLE);
                    tv_errMsg.setVisibility(View.GONE);
                    tv_updTime.setText(updTime);
                    tv_updTime.setVisibility(View.VISIBLE);
                } else {
                    // A 200 response whose data does not parse still shows the error panel and
                    // goes through the common error handling.
                    invis.setVisibility(View.GONE);
                    tv_errMsg.setVisibility(View.VISIBLE);
                    tv_updTime.setVisibility(View.GONE);
                    CommonUtils.dealResponseError(mContext, result);
                }
                dismissProgressDialog();
                mSwipeLayout.setRefreshing(false);
            } else {
                mSwipeLayout.setRefreshing(false);
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
            mSwipeLayout.setRefreshing(false);
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            mSwipeLayout.setRefreshing(false);
            Toast.makeText(mContext,res.getString(R.string.conection_err),Toast.LENGTH_SHORT).show();
        }
    };



}
