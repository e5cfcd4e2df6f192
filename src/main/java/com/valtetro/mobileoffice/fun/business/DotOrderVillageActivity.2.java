package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This screen shows inventory rows for the given area and brand. Its popup switches area or brand,
 * and response callbacks either reload the list or hand off to area screens.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderVillageActivity extends BusinessBaseActivity implements OnClickListener, OnRefreshListener {



    private LinearLayout invis; //隐藏公告内容和分割线
    private RelativeLayout tv_errMsg; //公告网络缺失时


    private boolean isSwitch; //是否切换
    private boolean mIschangeFlag;  //判断是否已经切换品牌了

    private boolean mpopFlag;  //为真时在popwindow中隐藏地区
    private boolean mpopAudiFlag; //为真时在popwindow中隐藏品牌



    private DotOrderVillageActivity.MyAdapter myAdapter;
    private String updTime = ""; //(公告时间)
    private String currentDate = ""; // 当前日期
    private String dataType = "0";

    private InternalInventoryInfo deliveryData;

    private String title; //(名称)
    private String activitytime;
    private BrandInfo brandInfo;
    private AreaInfoBean areaInfo;

    private String mBrandCode; //品牌code
    private String mBrandAudi;  //品牌名称 (现在名称)

    private SwipeRefreshLayout mSwipeLayout;
    /**
     * These three stay "" until an area is picked. They are forwarded only when isChangeArea is
     * true.
     */
    private String regionCode = ""; //选择地区code
    private String villageCode = ""; //选择地区code
    private String networkCode = ""; //选择地区code

    private String mBrandPChangeCode; //切换的品牌管理部code


    private String brandB;  //品牌

    private Context mContext;
    private String mAudiSCode;  //管理部
    private Resources res;

    private String mAreaPCode;//上级code
    private String mAreaCode;//当前区域code
    private String mAreaChildCode; //下级CODE

    private String area;//区域


    /**
     * This stays null until a brand management code is picked on this screen. Null means the
     * received mBrandPChangeCode is forwarded.
     */
    private String mChangeCode; //品牌管理部code


    private boolean isChangeArea = false;  //是否切换了地区
    private boolean isChangeAudi = false;  //是否切换了品牌

    private ListView stock_listview;
    View view;

    PopupWindow pop;

    private ArrayList<InternalInventoryInfo.InternalInventory> list;

    private String url;

    private TextView tx_area; //地区
    private TextView tx_audi; //品牌
    private TextView tv_updTime;  //更新时期
    private String month;
    private String day;
    private String year;


    /**
     * The date is fixed when the instance is created, not on each refresh. A screen left open past
     * midnight keeps the earlier day.
     */
    public DotOrderVillageActivity() {
        Date date = new Date();
        // "M" and "d" are not zero-padded, so a single-digit month or day stays one character,
        // like "3" rather than "03". The year, month and day strings below keep that form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year = currentDate.split("-")[0];
        month = currentDate.split("-")[1];
        day = currentDate.split("-")[2];
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the first layout pass already runs
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dotstock);
        mContext = this;
        res = this.getResources();
        ActivityRemoveUtils.getInstence().addActivity(this);


        //标题从前面捕获  和  业务概览从上一级传递过来
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        Bundle bundle = intent.getBundleExtra("bundle");
        activitytime = intent.getStringExtra("time");


        // list and updTime are filled only from the bundle's "businessData". Without it, list
        // stays null and updTime stays "".
        if (bundle != null) {
            brandInfo = (BrandInfo) bundle.getSerializable("brandInfo"); //品牌
            areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo"); //区域

            deliveryData = (InternalInventoryInfo) bundle.getSerializable("businessData");
            if (deliveryData != null) {

                updTime = deliveryData.getUpdTime();
                list = deliveryData.getArray();

            }
        }

        mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
        isSwitch = intent.getBooleanExtra("isSwitch", false);
        mBrandAudi = intent.getStringExtra("brandAudi");
        mBrandCode = intent.getStringExtra("brandCode");

        mAreaPCode = intent.getStringExtra("areaPCode");

        mAudiSCode = intent.getStringExtra("audiSCode");

        mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");

        mAreaCode = intent.getStringExtra("areaCode");
        mAreaChildCode = intent.getStringExtra("areaChildCode");
        area = intent.getStringExtra("area");

        url = intent.getStringExtra("url");


        // This replaces the "0" default and becomes null when the caller did not pass "dataType".
        dataType = intent.getStringExtra("dataType");
        System.out.println(updTime + ":updTime");


        TextView stock_title = (TextView) findViewById(R.id.stock_title);
        // Only an empty title is skipped. A missing extra gives null, which still reaches setText.
        if (!"".equals(title)) {
            stock_title.setText(title);
        }


        // initPopupWindow must run after any code that sets mpopFlag or mpopAudiFlag, because it
        // reads them immediately.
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




    private void initPopupWindow() {


        view = this.getLayoutInflater().inflate(R.layout.view_popupwindow,
                null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup takes no focus, so key events such as back keep going to the activity while it
        // is shown.
        pop.setFocusable(false);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);

        tx_audi = (TextView) view
                .findViewById(R.id.tx_audi);
        tx_area = (TextView) view
                .findViewById(R.id.tx_area);

        // Both flags are read only once, here. Setting them after initPopupWindow runs will not
        // hide either entry.
        if (mpopFlag) {
            tx_area.setVisibility(View.GONE);
        }

        if (mpopAudiFlag) {
            tx_audi.setVisibility(View.GONE);
        }

        TextView tx_tendency_chart = (TextView) view
                .findViewById(R.id.tx_tendency_chart);
        TextView tx_month_tendency_chart = (TextView) view
                .findViewById(R.id.tx_month_tendency_chart);

        tx_tendency_chart.setOnClickListener(this);
        tx_audi.setOnClickListener(this);
        tx_area.setOnClickListener(this);
        tx_month_tendency_chart.setOnClickListener(this);

        // 点击空白处时，隐藏掉pop窗口
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }

    /**
     * "yyyy-MM-dd" pads with zeros, unlike currentDate. Strings from the two formats differ for
     * single-digit months or days and cannot be compared directly.
     */
    private String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * On a 200 response, this opens AreaActivity with the current area and brand selection and
     * then closes this screen. Other codes go to the shared error handler.
     */
    BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
                System.out.println(businessData + ":businessData");
                if (businessData != null) {
                    String updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, AreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("mAudiFlag", mIschangeFlag);
                    intent.putExtra("url", url);
                    intent.putExtra("isSwitch", true);
                    // If an area was picked on this screen, the picked codes are sent. Otherwise
                    // the codes received in the launching intent are passed through.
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

                    // brandB is forwarded only after a brand switch here. Otherwise the brand name
                    // this screen received is sent on.
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    // A non-null mChangeCode means a brand management code was chosen here, and it
                    // takes priority over the received one.
                    if (mChangeCode != null) {
                        intent.putExtra("brandPChangeCode", mChangeCode);

                    } else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }


                    startActivity(intent);


                } else {

                    // With no parsed data, AreaActivity still opens, but the bundle has no
                    // "businessData" entry. "updTime" here is this screen's own value, not one
                    // from the response.
                    Intent intent = new Intent();
                    intent.setClass(mContext, AreaActivity.class);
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
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);

                    intent.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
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
            // This runs on every success callback, including a non-200 response, so this screen
            // always closes once a response arrives. Only responseFail keeps it open so the user
            // can retry.
            finish();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();

        }
    };


    //区域接口返回
    BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest.VolleyResponseContent() {

        // This mirrors volleyResponseContent but opens DeliveryDataAreaActivity and adds
        // "isBigCustomersData" in both branches.
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(), DeliveryDataInfo.class);
                System.out.println(businessData + ":businessData");
                if (businessData != null) {
                    String updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);


                    Intent intent = new Intent();
                    intent.setClass(mContext, DeliveryDataAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("bundle", bundle);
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

                    intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);

                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    if (mChangeCode != null) {
                        intent.putExtra("brandPChangeCode", mChangeCode);

                    } else {
                        intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }


                    startActivity(intent);


                } else {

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
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);

                    intent.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        intent.putExtra("brandAudi", brandB);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);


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
     * This refreshes the list in place instead of navigating, and it also ends the pull-to-refresh
     * spinner on 200 and non-200 responses.
     */
    BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(), InternalInventoryInfo.class);
                // This is assigned before the null check, so an unparseable response also clears
                // the previously held data.
                deliveryData = businessData;

                //判断是否有数据
                if (businessData != null) {
                    updTime = businessData.getUpdTime();

                    // The old rows are emptied before the new list replaces them, so any holder of
                    // the previous list object sees it empty.
                    if (list != null) {
                        list.clear();
                    }
                    deliveryData = businessData;
                    list = businessData.getArray();
                    // A new adapter is built for each response, and setAdapter attaches it. The
                    // notify call before attaching has no list to refresh yet.
                    myAdapter = new DotOrderVillageActivity.MyAdapter(mContext);
                    myAdapter.notifyDataSetChanged();

                    stock_listview.setAdapter(myAdapter);


                    //显示隐藏
                    invis.setVisibility(View.VISIBLE);
                    tv_errMsg.setVisibility(View.GONE);

                    tv_updTime.setText(updTime);
                    tv_updTime.setVisibility(View.VISIBLE);
                } else {
                    // A 200 response with unparseable data is treated like an error. The notice
                    // block is hidden and the error view is shown.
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
            // dismissProgressDialog can run up to three times on one path, so it has to tolerate a
            // dialog that is already dismissed.
            dismissProgressDialog();

            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();


        }
    };


}
