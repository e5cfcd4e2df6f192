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
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen that first loads the area list, then requests delivery data for the chosen area, brand
 * and date. The results go to DeliveryDataAreaActivity, or to TendencyChart for the month and
 * weekly trends. It also serves as the click and pull-to-refresh listener.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataVillageActivity extends BusinessBaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private Context mContext;
    private String title;
    private TextView delivery_title;
    private Resources res;// 语言资源
    private DeliveryDataInfo deliveryData;
    private ArrayList<DeliveryDataInfo.DeliveryInfo> list;
    private boolean isDeliveryData;
    private boolean isCueAnalysis;
    private boolean isNewOrders;
    private boolean isDotStock;
    private boolean isBillingData;
    private TextView delivery_audi_region;
    private TextView delivery_audibranding;
    private RelativeLayout tv_errMsg;
    private RelativeLayout delivery_audi_time;// 点击弹出日期选择
    private TextView tv_delivery_data;// 交付成单选择
    private TextView tv_cue_analysis;// 线索分析选择
    private TextView tv_new_orders;
    private TextView tv_dot_stock;
    private TextView tv_billing_data;// 结算分析选择
    private TextView tv_current_time;
    private TextView tv_updTime;
    private String time;
    private LinearLayout invis;
    private TextView tv_audi;
    private TextView tx_area;
    private TextView tx_audi;
    private BrandInfo brandInfo;
    private AreaInfoBean areaInfo;
    private int amount;
    private int index;
    private int num;
    private PopupWindow areaPop;
    private PopupWindow audiPop;
    private PopupWindow timePop;
    PopupWindow pop;
    private boolean mpopFlag;// 用户是否从选择区域触发
    private boolean mpopAudiFlag;// 用户是否从选择奥迪触发
    private String updTime;
    private SwipeRefreshLayout mSwipeLayout;
    private String activitytime;
    private TextView currentMonth;
    private ImageView prevMonth;// 点击向前翻页图片
    private ImageView nextMonth;// 点击向后翻页图片
    private boolean mAudiFlag = false;// 点击非全部品牌进入的各地区页面，不出现点击品牌的弹出框

    // 自定义日历
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    /**
     * Static, so the month and year offsets are shared by all instances of this activity and
     * outlive a single instance. 0 means the current month or year.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
    private String mAreaCode;// 区域参数
    private String mAreaPCode;// 区域参数
    private String mAreaChildCode;// 区域参数
    private String mArea;// 区域参数
    private String mBrandCode;// 品牌参数
    private String mBrandPChangeCode;// 品牌参数
    private String mChangeCode;// 进入切换后品牌参数
    private String mAudiSCode;// 进入切换后品牌参数
    private String type;// 品牌类型参数
    private String changeAreaCode;// 区域切换后选中的区域码
    private int mSeclect = 0;// 区域选中的区域项
    private int mPosition = 0;
    private String brandCode;
    private String brandPChangeCode;
    private String brandChangeCode;
    private String brandAudi;// 由品牌页传递过来的品牌
    private String brandChange;// 由品牌页传递过来的品牌
    private String areaPCode;
    private String areaCode;
    private String areaChildCode;
    private String area;
    private String audi;
    private String brand;
    private String[] split2s;
    private String brandAbbreviation;// 根据名字获得的品牌码
    private String audiAbbreviation;// 根据名字获得的品牌码
    private boolean flag = true;// 用户品牌是否默认传下来的品牌
    private String audiCode;// 由品牌页传递过来的品牌
    private boolean mIschangeFlag;// 品牌是否改变
    private String brandB;// 由品牌还未改变截取过的字符串
    private boolean isSwitch;// 销售分析和交付分析切换
    private String[] splittimes;// 切割时间
    private String selectTime;
    private String mBrandAudi;
    private boolean isMonth = true;
    private boolean isWeek = true;
    private int audinum;
    private String url;
    /**
     * Kept as a string flag, "0" by default, and passed unchanged to the data requests and to
     * DeliveryDataAreaActivity.
     */
    private String isBigCustomersData = "0";
    private TextView tx_big_customers;
    private TextView tx_no_big_customers;

    /**
     * Opens TendencyChart for the month trend. It passes isMonth and the CUEANALYSIS target, and
     * the chart data travels as a serialized BusinessData inside the "bundle" extra.
     */
    BaseRequest.VolleyResponseContent volleyMonthChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            // The response code is compared as the string "200". Any other code goes to
            // CommonUtils.dealResponseError, and no screen is opened.
            if (result.getResponseCode().equals("200")) {
                BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(
                        result.getData(), BusinessData.class);
                if (businessData != null) {
                    System.out.println(result.getData()
                            + ":--------------result.getData()");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    Intent intent = new Intent();
                    intent.setClass(mContext, TendencyChart.class);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", mArea);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("isMonth", isMonth);
                    intent.putExtra("target", CommonString.CUEANALYSIS);
                    startActivity(intent);
                    System.out.println(businessData.getArray()
                            + ":businessData.getDeliveryInfoList()");
                    System.out.println(CommonString.deliveryAreaList
                            + ":CommonString.deliveryAreaList");
                } else {
                    Toast.makeText(mContext,
                            res.getString(R.string.daily_chart_erro),
                            Toast.LENGTH_LONG).show();
                }

            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            // The progress dialog is dismissed after both the success and the error branch.
            // responseFail dismisses it as well.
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

    /**
     * Same flow as the month chart, but it parses DeliveryDataInfo and sends isWeek with the
     * DELIVERYDATA target, so TendencyChart must read the bundle as that type.
     */
    BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(
                        result.getData(), DeliveryDataInfo.class);
                if (businessData != null) {
                    System.out.println(result.getData()
                            + ":--------------result.getData()");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    Intent intent = new Intent();
                    intent.setClass(mContext, TendencyChart.class);
                    intent.putExtra("title", title);
                    intent.putExtra("area", mArea);
                    intent.putExtra("isWeek", isWeek);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("target", CommonString.DELIVERYDATA);
                    startActivity(intent);
                    System.out.println(businessData.getArray()
                            + ":businessData.getDeliveryInfoList()");
                    System.out.println(CommonString.deliveryAreaList
                            + ":CommonString.deliveryAreaList");
                } else {
                    Toast.makeText(mContext,
                            res.getString(R.string.daily_chart_erro),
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

    /**
     * Opens the area-level delivery screen whether or not the data parsed. The area, brand, time
     * and big-customer values are passed on so that screen can repeat the same query.
     */
    BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(
                        result.getData(), DeliveryDataInfo.class);
                System.out.println(businessData + ":businessData");
                if (businessData != null) {
                    // This local updTime hides the field of the same name. The null-data branch
                    // below sends the field value instead.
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
                    intent.putExtra("mAudiFlag", mAudiFlag);
                    intent.putExtra("url", url);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaChildCode", areaChildCode);
                    intent.putExtra("area", mArea);
                    intent.putExtra("isSwitch", isSwitch);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("isBigCustomersData", isBigCustomersData);
                    intent.putExtra("brandAudi", brandChange);
                    // brandChangeCode must be non-null, since equals is called on it. Both
                    // branches send the same brandPChangeCode: mChangeCode when set, else
                    // mBrandPChangeCode. Only a specific brand, one whose code differs from the
                    // parent code, also adds "brandCode".
                    if (brandChangeCode.equals(mBrandPChangeCode)) {
                        if (mChangeCode != null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        } else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }


                    } else {// 表示选择的具体的某个品牌
                        if (mChangeCode != null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        } else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }
                        intent.putExtra("brandCode", brandChangeCode);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DeliveryDataAreaActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaChildCode", areaChildCode);
                    intent.putExtra("area", mArea);
                    intent.putExtra("mAudiFlag", mAudiFlag);
                    intent.putExtra("url", url);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("isSwitch", isSwitch);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("isBigCustomersData", isBigCustomersData);
                    intent.putExtra("brandAudi", brandChange);
                    // Same brand rule as the parsed-data branch: "brandCode" is added only when a
                    // specific brand was chosen.
                    if (brandChangeCode.equals(mBrandPChangeCode)) {
                        if (mChangeCode != null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        } else {
                            intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                        }
                    } else {// 表示选择的具体的某个品牌
                        if (mChangeCode != null) {
                            intent.putExtra("brandPChangeCode", mChangeCode);
                        } else {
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
            Toast.makeText(mContext, res.getString(R.string.conection_err),
                    Toast.LENGTH_SHORT).show();
        }
    };

    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();

    private ListView lv_audi;// 品牌
    private AudiAdapter lv_brandAreaAdapter;
    private AudiAdapter brandAdapter;// 品牌适配器
    private AreaAdapter areaAdapter1;
    /**
     * Values such as audiSCode start as "" rather than null, so the refresh path can call equals
     * on them before a brand is ever switched.
     */
    private MyAdapter myAdapter;
    private String audiSCode = "";
    BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(result.getData(),
                        AreaInfoBean.class);
                // The first entry of the returned area list becomes the default area code and
                // name, so the response must parse and hold at least one area; an empty list
                // throws here before any request is sent.
                mAreaCode = ((AreaInfoBean.AreaList) areaInfo.getAreaList().get(0)).getAreaCode();// 默认的公司编码
                area = ((AreaInfoBean.AreaList) areaInfo.getAreaList().get(0)).getAreaAbbreviation();// 默认的公司名称
                // 数据不是刷新的
                if (!reFrush) {
                    if (mAudiFlag) {
                        // The date parameter is splittimes[0], [1] and [2] joined with no
                        // separator, so splittimes must hold at least three parts. The type is "2"
                        // when entered from a single brand (mAudiFlag) and "1" otherwise.
                        sentDataRequest(CommonString.USER_ID,
                                CommonString.LG_PARAM, splittimes[0]
                                        + splittimes[1] + splittimes[2], areaChildCode,
                                brandChangeCode, "2",
                                isBigCustomersData);

                    } else {

                        sentDataRequest(CommonString.USER_ID,
                                CommonString.LG_PARAM, splittimes[0]
                                        + splittimes[1] + splittimes[2], areaChildCode,
                                brandChangeCode, "1",
                                isBigCustomersData);

                    }

                    // 数据是刷新的
                } else {
                    // A non-empty audiSCode means the brand was switched on this screen. Only when
                    // audiCode is also set is the narrower area choice dropped; otherwise the
                    // earlier city, village and network codes are kept.
                    if (!audiSCode.equals("")) {
                        if (audiCode != null) {
                            // Clearing isChangeArea and the region, village and network codes
                            // makes the refresh use the default area instead of a narrower one
                            // chosen earlier.
                            isChangeArea = false;
                            mAreaPCode = "";
                            mAreaChildCode = "";
                            regionCode = "";
                            villageCode = "";
                            networkCode = "";
                            // changeAreaCode is set to null rather than "", so later checks must
                            // test it for null.
                            changeAreaCode = null;
                        }
                        // mAreaCode was just set from the first list entry, so the fallback to
                        // mAreaChildCode is used only when that entry carries a null or empty
                        // code.
                        if (mAreaCode != null && !mAreaCode.equals("")) {
                            sentRefrushDataRequest(CommonString.USER_ID,
                                    CommonString.LG_PARAM, splittimes[0]
                                            + splittimes[1] + splittimes[2],
                                    mAreaCode, audiSCode, type,
                                    isBigCustomersData);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID,
                                    CommonString.LG_PARAM, splittimes[0]
                                            + splittimes[1] + splittimes[2],
                                    mAreaChildCode, audiSCode, type,
                                    isBigCustomersData);
                        }


                    } else {
                        // With no switched brand, every narrower area selection is cleared first,
                        // so the refresh goes out for the top-level default area with the parent
                        // brand code mBrandPChangeCode.
                        mAreaChildCode = "";
                        mAreaPCode = "";
                        regionCode = "";
                        villageCode = "";
                        networkCode = "";
                        changeAreaCode = null;
                        isChangeArea = false;
                        sentRefrushDataRequest(CommonString.USER_ID,
                                CommonString.LG_PARAM, splittimes[0]
                                        + splittimes[1] + splittimes[2],
                                mAreaCode, mBrandPChangeCode, type,
                                isBigCustomersData);
                    }

                    // The region label shows the default area name from the list, not any narrower
                    // area cleared above.
                    delivery_audi_region.setText(area);
                    // Reset after a refresh so the next area response takes the first-load path
                    // unless a new refresh sets the flag again.
                    reFrush = false;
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
        }
    };
    ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    private AreaInfoBean.AreaList.AreaChild network;// 选择的网店返回值
    private AreaInfoBean.AreaList.AreaChild village;
    private AreaInfoBean.AreaList.AreaChild region;// 如果二级的ChangeCode不同，选择该项，如果相同，选择三级
    private ListView lvNetwork;
    private AreaAdapter lvNetworkAreaAdapter;
    private AreaAdapter lvNetworkAreaAdapter1;
    private ListView lvRegion;
    private AreaAdapter lvRegionAreaAdapter;
    private ListView lvVillage;
    private AreaAdapter lvVillageAreaAdapter;
    private AreaAdapter lv_audiAreaAdapter;
    private String regionCode = "";
    private String villageCode = "";
    private String networkCode = "";
    private String villageArea = "";// 乡镇名称
    private String regionArea = "";// 市名称
    private String networkArea = "";// 网店名称
    private boolean isChangeArea = false;
    private int networkNum;
    private AreaAdapter lvVillageAreaAdapter1;
    private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    private int audiIndex;
    private BrandInfo.Brand.BrandChild brandChildv;
    View view;
    HashMap<String, ArrayList<String>> audiMap;
    ArrayList<String> DCAD;
    ArrayList<String> DPAD;
    ArrayList<String> DPCA;
    private boolean reFrush;

}
