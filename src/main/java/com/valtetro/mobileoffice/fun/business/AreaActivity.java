package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import java.util.ArrayList;

/**
 * Screen for one area and brand selection. It opens the trend charts or switches to the delivery
 * data or dot stock screens. Every extra it sends is read from fields when the response arrives,
 * not when the request was made. So any selection changed in between is what gets passed on.
 */
@TargetApi(16)
public class AreaActivity extends BusinessBaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static String TAG = AreaActivity.class.getSimpleName();
    private String url;
    private String type;
    private AreaInfoBean areaInfo;
    private PopupWindow timePop;
    private PopupWindow audiPop;
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    /**
     * Static, so this offset is shared by all instances and outlives this screen; it is not reset
     * when a new AreaActivity is created.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private int gvFlag = 0;
    private TextView currentMonth;
    private ImageView prevMonth;
    private ImageView nextMonth;
    private int mSeclect = 0;
    ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
    private String audiCode;
    private String brandB;
    private String areaPCode;
    private String areaCode;
    private String areaChildCode;
    private String mAreaPCode;
    private String mAreaCode;
    private String mAreaChildCode;
    private String regionCode = "";
    private String villageCode = "", changeAreaCode;
    private String networkCode = "";
    private String villageArea = "";
    private String networkArea = "";
    private String regionArea = "";
    private String area;
    private String mArea;
    /**
     * Field initializers run during construction, before onCreate, so this time is fixed when the
     * instance is built, not when data is loaded.
     */
    private String time = getTime();
    private int mPosition = 0;
    private boolean flag = true;
    private boolean isMonth = true;
    private boolean isWeek = true;
    private boolean    isDotStock, isSwitch, isDeliveryData, isBillingData, mAudiFlag, isNewOrders, isCueAnalysis;
    private TextView   tv_time, tv_updTime, tv_area, tv_audi, tv_new_orders, tv_cue_analysis;
    private RelativeLayout tv_errMsg;
    // as of last month delivery order  the cumulative effective order 
    private TextView as_of_last_month_delivery_order, the_cumulative_effective_order, as_of_last_month_delivery_order_unsubscribe_this_month;
    private String brandAudi, mBrandAudi;
    private String activitytime;
    private String selectTime;
    private ListView   lvRegion;
    private ListView   cue_analysis_listview;
    private TextView   line1;
    private TextView   line2, link_relative_ratio;
    private TextView   line3;
    private TextView   cue_month_to_date;
    private TextView   cue_day_cumulative;
    private TextView   cue_brand;
    private TextView   cue_mom;
    private TextView   cue_year_basis;
    private TextView   cue_yoy;
    private ListView   lvVillage;
    private AreaAdapter     lvVillageAreaAdapter;
    private ListView   lvNetwork;
    private AreaAdapter     lvNetworkAreaAdapter;
    private AreaAdapter     lvRegionAreaAdapter;
    private TextView   tx_area;
    private LinearLayout   invis;
    private View inflate;
    private int networkNum;
    private TextView   tx_audi;
    private TextView cue_analysis_title;
    private int num;
    private int index;
    private ListView lv_audi;
    private int     audinum ;
    private AudiAdapter     brandAdapter;
    private AudiAdapter     lv_brandAreaAdapter;
    private BusinessData deliveryData;
    private AreaInfoBean.AreaList.AreaChild village;
    private AreaInfoBean.AreaList.AreaChild network;
    private AreaInfoBean.AreaList.AreaChild region;
    private PopupWindow     areaPop;
    private String          mBrandCode;
    private String          brandCode;
    private String          audiAbbreviation;
    private String          mBrandPChangeCode;
    private String          mChangeCode;
    private MyAdapter myAdapter;
    private int amount;
    private SwipeRefreshLayout mSwipeLayout;
    private String str = "";
    private BrandInfo brandInfo;
    private BrandInfo.Brand.BrandChild brandChildv;
    private LinearLayout delivery_audi_time;
    private boolean reFrush;
    private String updTime = "";
    private String brandChange;
    
    private String brandAbbreviation;
    private String brandChangeCode;
    private String brandPChangeCode;

    View view;
    PopupWindow pop;
    private Resources res;
    private Context    mContext;

    // Opens the monthly trend chart once its data has been loaded
    BaseRequest.VolleyResponseContent volleyMonthChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		// On success with parseable data, opens TendencyChart with isMonth. On a non-200 code or
		// unparseable data, this screen stays open.
		@Override
		public void responseSuccess(BaseResponse result) {
			// The code is compared as a string, so only the exact text "200" counts as success.
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),BusinessData.class);
				if(businessData != null){
					System.out.println(result.getData()+":--------------result.getData()");
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					// This is the only extra that differs from the billing chart handler, which
					// sends isWeek instead; both use the CUEANALYSIS target.
					intent.putExtra("isMonth", isMonth);
					intent.putExtra("target", CommonString.CUEANALYSIS);
					AreaActivity.this.startActivity(intent);
					System.out.println(businessData.getArray()+":businessData.getDeliveryInfoList()");
					System.out.println(CommonString.deliveryAreaList+":CommonString.deliveryAreaList");
				}else{
					Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
				}
			}else{
				CommonUtils.dealResponseError(mContext, result);
			}
			// Runs after both the success and error branches, so the progress dialog closes
			// whatever the response code was.
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};
	
	// Opens the billing trend chart once its data has been loaded
	BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		// Same flow as the monthly chart handler, except that the chart is told isWeek rather than
		// isMonth.
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),BusinessData.class);
				if(businessData != null){
					System.out.println(result.getData()+":--------------result.getData()");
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
					intent.putExtra("target", CommonString.CUEANALYSIS);
					AreaActivity.this.startActivity(intent);
					System.out.println(businessData.getArray()+":businessData.getDeliveryInfoList()");
					System.out.println(CommonString.deliveryAreaList+":CommonString.deliveryAreaList");
				}else{
					Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
				}
			}else{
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

    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();

    private String audiSCode = "";
    private String mAudiSCode;
    private boolean isChangeArea = false;
    private boolean isChangeAudi = false;
    private String title;
    private int audiIndex;
    private int mSelectNum = 0;
    private boolean mpopFlag, mpopAudiFlag, mIschangeFlag, ischang = false, isChangeSelect = false;
    private int mSelect = 0;
   
    private ArrayList<BusinessData> array;
    private ArrayList<BusinessData.Record> list;
    private String[] splittimes;
    private String[] split2s;
   
    // Switches to the delivery data screen with the current area and brand selection, then closes this one
    BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest.VolleyResponseContent() {

        // Switches to DeliveryDataAreaActivity whether or not the data parsed. When parsing gives
        // null, the screen still opens, but the bundle has no "businessData" key, so the target
        // must cope with that key being absent.
        @Override
        public void responseSuccess(BaseResponse result) {

            if (result.getResponseCode().equals("200")) {
            	DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(),DeliveryDataInfo.class);
                System.out.println(businessData+":businessData");
                if (businessData != null) {
                    // This local shadows the updTime field. The field is not changed here, so the
                    // null branch below sends whatever the field already held.
                    String updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent in = new Intent();
                    in.setClass(mContext, DeliveryDataAreaActivity.class);
                    in.putExtra("title", title);
                    in.putExtra("updTime", updTime);
                    in.putExtra("bundle", bundle);
                    in.putExtra("mAudiFlag", mIschangeFlag);
                    in.putExtra("url", url);
                    in.putExtra("isSwitch", true);
                    // isChangeArea picks the region, village and network codes chosen on this
                    // screen. Otherwise the codes already held in mAreaPCode, mAreaCode and
                    // mAreaChildCode are sent. The same rule is repeated in every branch below.
                    if (isChangeArea) {
                        in.putExtra("areaPCode", regionCode);
                        in.putExtra("areaCode", villageCode);
                        in.putExtra("areaChildCode", networkCode);
                    } else {
                        in.putExtra("areaPCode", mAreaPCode);
                        in.putExtra("areaCode", mAreaCode);
                        in.putExtra("areaChildCode", mAreaChildCode);
                    }
                    in.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
                    in.putExtra("area", area);
                    in.putExtra("time", activitytime);
                    // The brand follows the same rule: brandB after a change on this screen,
                    // mBrandAudi otherwise.
                    if (isChangeAudi) {
                        in.putExtra("brandAudi", brandB);
                    } else {
                        in.putExtra("brandAudi", mBrandAudi);
                    }
                    // A non-null mChangeCode always takes precedence over mBrandPChangeCode.
                    if(mChangeCode != null){
                        in.putExtra("brandPChangeCode", mChangeCode);
                    }else{
                    in.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(in);
                } else {
                    // Fallback when the data did not parse: the same screen and selection extras,
                    // but without "businessData". brandInfo and areaInfo are still bundled.
                    Intent in = new Intent();
                    in.setClass(mContext, DeliveryDataAreaActivity.class);
                    in.putExtra("title", title);
                    in.putExtra("updTime", updTime);
                    if (isChangeArea) {
                        in.putExtra("areaPCode", regionCode);
                        in.putExtra("areaCode", villageCode);
                        in.putExtra("areaChildCode", networkCode);
                    } else {
                        in.putExtra("areaPCode", mAreaPCode);
                        in.putExtra("areaCode", mAreaCode);
                        in.putExtra("areaChildCode", mAreaChildCode);
                    }
                    in.putExtra("isSwitch", true);
                    in.putExtra("area", area);
                    in.putExtra("mAudiFlag", mIschangeFlag);
                    in.putExtra("url", url);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    in.putExtra("bundle", bundle);
                    in.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
                    in.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        in.putExtra("brandAudi", brandB);
                    } else {
                        in.putExtra("brandAudi", mBrandAudi);
                    }
                    if (mChangeCode != null) {
                    	in.putExtra("brandPChangeCode", mChangeCode);
                    } else {
                    	in.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(in); 
                }
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            // The order matters: the dialog is dismissed, then this screen finishes after
            // startActivity. For a non-200 code, no screen was started, yet finish() still runs,
            // so the user leaves this screen after the error is shown.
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

    // Switches to the dot stock screen with the current area and brand selection, then closes this one
    BaseRequest.VolleyResponseContent volleyDotStockResponseContent = new BaseRequest.VolleyResponseContent() {

        // Switches to DotStockAreaActivity. It mirrors the delivery handler, including the area
        // and brand precedence rules and finish() after any non-failure response.
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
            	InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(),InternalInventoryInfo.class);
                if (businessData != null) {
                    // Unlike the delivery handler, this writes the field, so the parsed update
                    // time stays on this instance. The success branch sends it only inside
                    // businessData, with no separate "updTime" extra.
                    updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    System.out.println(areaInfo+":areaInfo");
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent in = new Intent();
                    in.setClass(mContext, DotStockAreaActivity.class);
                    in.putExtra("title", title);
                    in.putExtra("isSwitch", true);
                    if (isChangeArea) {
                        in.putExtra("areaPCode", regionCode);
                        in.putExtra("areaCode", villageCode);
                        in.putExtra("areaChildCode", networkCode);
                    } else {
                        in.putExtra("areaPCode", mAreaPCode);
                        in.putExtra("areaCode", mAreaCode);
                        in.putExtra("areaChildCode", mAreaChildCode);
                    }
                    in.putExtra("mAudiFlag", mIschangeFlag);
                    in.putExtra("bundle", bundle);
                    in.putExtra("area", area);
                    in.putExtra("url", url);
                    in.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        in.putExtra("brandAudi", brandB);
                    } else {
                        in.putExtra("brandAudi", mBrandAudi);
                    }
                    // Both branches send the same "0", so the target gets one dataType whether or
                    // not the data parsed.
                    in.putExtra("dataType", "0");
                    if (mChangeCode != null) {
                        in.putExtra("brandPChangeCode", mChangeCode);
                    } else {
                        in.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(in);

                } else {
                    // Fallback when the data did not parse: no "businessData" in the bundle. The
                    // "updTime" extra carries the field's last value, which may be the initial
                    // empty string.
                    Intent in = new Intent();
                    in.setClass(mContext, DotStockAreaActivity.class);
                    in.putExtra("title", title);
                    in.putExtra("updTime", updTime);
                    in.putExtra("isSwitch", true);
                    in.putExtra("url", url);
                    if (isChangeArea) {
                        in.putExtra("areaPCode", regionCode);
                        in.putExtra("areaCode", villageCode);
                        in.putExtra("areaChildCode", networkCode);
                    } else {
                        in.putExtra("areaPCode", mAreaPCode);
                        in.putExtra("areaCode", mAreaCode);
                        in.putExtra("areaChildCode", mAreaChildCode);
                    }
                    Bundle bundle = new Bundle();
                    in.putExtra("mAudiFlag", mIschangeFlag);
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    in.putExtra("bundle", bundle);
                    in.putExtra("area", area);
                    in.putExtra("time", activitytime);
                    if (isChangeAudi) {
                        in.putExtra("brandAudi", brandB);
                    } else {
                        in.putExtra("brandAudi", mBrandAudi);
                    }
                    in.putExtra("dataType", "0");
                    if (mChangeCode != null) {
                        in.putExtra("brandPChangeCode", mChangeCode);
                    } else {
                        in.putExtra("brandPChangeCode", mBrandPChangeCode);
                    }
                    startActivity(in);
                }
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            // As in the delivery handler, this screen closes even on the error branch, where
            // nothing was started.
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
}
