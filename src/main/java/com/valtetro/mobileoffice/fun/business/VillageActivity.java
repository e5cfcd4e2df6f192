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
 * This only tells lint that API 16 calls in this class are accepted. Nothing is checked at
 * runtime, so older devices are not kept out by it.
 */
@TargetApi(16)
public class VillageActivity extends BusinessBaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	public static String TAG = VillageActivity.class.getSimpleName();


	private String brandPChangeCode;
	private String changeAreaCode;

	private View inflate;
	View view;

	private String area;

	private String title;
	private String type;
	private String brandChange;
	private String brandAbbreviation;

	private BusinessData deliveryData;
	private ArrayList<BusinessData> array;
	private ArrayList<BusinessData.Record> list;

	private String areaCode;
	private String areaChildCode;
	private String areaPCode;
	private String mChangeCode;
	private PopupWindow audiPop;
	private PopupWindow areaPop;
	private PopupWindow timePop;
	PopupWindow pop;
	private boolean ischang = false;
	private boolean isChangeSelect = false;
	private int mSelect = 0;
	private String audiCode;
	private String brandChangeCode;
	private String activitytime;
	private String selectTime;


	private BrandInfo brandInfo;//品牌信息

	private AreaInfoBean areaInfo;//区域信息


	private String audiAbbreviation;
	private boolean isDeliveryData;
	private boolean isDotStock;
	private boolean isCueAnalysis;
	private boolean isNewOrders;

	private String url;

	private String mAreaChildCode;

	private int audinum;


	/**
	 * The no-body delivery branch forwards this field. DotStock responses overwrite it, so an
	 * empty response can carry the time of an earlier one, or "" if none has arrived.
	 */
	private String updTime = "";

	private TextView line1, line2, line3, the_cumulative_effective_order,
			as_of_last_month_delivery_order, as_of_last_month_delivery_order_unsubscribe_this_month,

	tv_new_orders, link_relative_ratio, cue_year_basis, cue_month_to_date, cue_day_cumulative, cue_yoy, cue_mom,
			cue_brand;

	private TextView tv_area, tv_audi, tv_cue_analysis, tv_time, tv_updTime, tx_area, tx_audi;

	private RelativeLayout tv_errMsg;
	private LinearLayout delivery_audi_time;
	private LinearLayout invis;
	private ListView cue_analysis_listview;
	private ListView delivery_listview;
	private ListView lvRegion;
	private ListView lvVillage;
	private ListView lvNetwork;
	private AreaAdapter lvRegionAreaAdapter;
	private AreaAdapter lvVillageAreaAdapter;
	private AreaAdapter lvNetworkAreaAdapter;
	private AudiAdapter brandAdapter;
	private AudiAdapter lv_brandAreaAdapter;
	private MyAdapter myAdapter;
	private SwipeRefreshLayout mSwipeLayout;
	private int index = 0;


	/**
	 * These are static, so the calendar offsets are shared by every instance and survive this
	 * activity being recreated. They are not reset on a new launch.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;// 日历控件
	private ViewFlipper flipper = null;//日历容器
	private GridView gridView = null;
	private TextView currentMonth;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	private int gvFlag = 0;

	private Context mContext;
	private boolean mAudiFlag;

	private Resources res;

	private boolean mpopAudiFlag;
	private boolean mpopFlag;

	private int mSelectNum = 0;


	private int audiIndex;


	private boolean reFrush;

	private boolean isSwitch;


	private ImageView nextMonth;

	private ImageView prevMonth;
	private int mSeclect = 0;
	/**
	 * This runs once, when the activity object is constructed and before onCreate. It does not
	 * refresh on later requests.
	 */
	private String time = getTime();

	private String brandCode;
	private String mBrandCode;

	private String brandB;

	private String mAreaCode, mAreaPCode;

	private TextView cue_analysis_title;

	private boolean mIschangeFlag;

	private int mPosition = 0;

	private String mArea;

	private int amount;

	private String audiSCode="";
	private String mAudiSCode;


	private String str = "";

	private ListView lv_audi;
	private boolean flag = true;

	private boolean isBillingData;

	private String mBrandAudi;
	private String mBrandPChangeCode;
	private String brandAudi;
	private boolean isMonth = true;
	private boolean isWeek = true;


	/**
	 * This handles the monthly trend request. On success it opens TendencyChart and keeps this
	 * screen on the back stack, because finish() is not called here.
	 */
	BaseRequest.VolleyResponseContent volleyMonthChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// Only the exact string "200" counts as success. Any other code is passed to
			// dealResponseError, and nothing is opened.
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),
						BusinessData.class);
				if (businessData != null) {
					System.out.println(result.getData() + ":--------------result.getData()");
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					// This extra is the only difference from the billing chart callback, which
					// sends "isWeek" instead. The chart screen has to tell the two apart by which
					// key is present.
					intent.putExtra("isMonth", isMonth);
					intent.putExtra("target", CommonString.CUEANALYSIS);
					startActivity(intent);
					System.out.println(businessData.getArray() + ":businessData.getDeliveryInfoList()");
					System.out.println(CommonString.deliveryAreaList + ":CommonString.deliveryAreaList");

				} else {
					Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			// Every responseSuccess path ends here, so the dialog closes whether the body parsed,
			// was empty or came with an error code.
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
	 * This is the same flow as the monthly callback, but the chart is told "isWeek" rather than
	 * "isMonth".
	 */
	BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),
						BusinessData.class);
				if (businessData != null) {
					System.out.println(result.getData() + ":--------------result.getData()");
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("isWeek", isWeek);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("target", CommonString.CUEANALYSIS);
					startActivity(intent);
					System.out.println(businessData.getArray() + ":businessData.getDeliveryInfoList()");
					System.out.println(CommonString.deliveryAreaList + ":CommonString.deliveryAreaList");

				} else {
					Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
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

	ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
	ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();

	ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();

	private AreaInfoBean.AreaList.AreaChild region;
	private AreaInfoBean.AreaList.AreaChild village;
	private AreaInfoBean.AreaList.AreaChild network;

	private String regionCode = "";
	private String villageCode = "";
	private String villageArea = "";
	private String networkCode = "";
	private String networkArea = "";
	private String regionArea = "";
	private boolean isChangeAudi = false;
	private boolean isChangeArea = false;

	//变量的声明
	private String[] splits, splits2;


	private BrandInfo.Brand.BrandChild brandChildv;


	private int num, networkNum;

	/**
	 * Any success callback, including one with a non-200 code, ends by finishing this activity.
	 * Only responseFail keeps the user here.
	 */
	BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(),
						DeliveryDataInfo.class);
				System.out.println(businessData + ":businessData");
				if (businessData != null) {
					// This local shadows the field updTime, so a delivery response never updates
					// the field itself.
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
					intent.putExtra("isSwitch", true);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("url", url);
					// When the user changed the area on this screen, the region, village and
					// network codes picked here win. Otherwise the codes this screen started with
					// are passed on.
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
					// When the user changed the brand here, brandB is sent. Otherwise mBrandAudi
					// is sent.
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					// Any non-null mChangeCode takes precedence, even an empty one.
					// mBrandPChangeCode is used only while mChangeCode is null.
					if (mChangeCode != null) {
						intent.putExtra("brandPChangeCode", mChangeCode);
					} else {
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					}
					startActivity(intent);
				} else {
					// With no parsed body, DeliveryDataAreaActivity is still opened with the same
					// filters and lists, but with no "businessData" entry. The receiver has to
					// cope with that key being absent.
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
					intent.putExtra("area", area);
					intent.putExtra("isSwitch", true);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("url", url);
					// The brand and area info travel inside a nested Bundle under the key
					// "bundle". The receiver reads them with getBundleExtra("bundle"), not
					// directly from the intent. The next activity gets a serialized copy of these
					// objects.
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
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

			// The dialog is dismissed before finish() so that it is not still attached when the
			// window goes away.
			dismissProgressDialog();
			finish();
		}

		@Override
		public void responseFail() {
			// On network failure the user stays on this screen and only a toast is shown, so the
			// request can be retried from here.
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Stock results go to DotStockAreaActivity with the same area and brand precedence rules as
	 * the delivery callback.
	 */
	BaseRequest.VolleyResponseContent volleyDotStockResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(), InternalInventoryInfo.class);
				if (businessData != null) {

					// This writes the field rather than a local, so a later empty stock response
					// forwards this time.
					updTime = businessData.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					System.out.println(areaInfo + ":areaInfo");
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);
					intent.putExtra("title", title);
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
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					// Both branches send dataType "0", so this screen always opens the stock view
					// with that type.
					intent.putExtra("dataType", "0");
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
					intent.putExtra("updTime", updTime);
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
					Bundle bundle = new Bundle();
					intent.putExtra("mAudiFlag", mIschangeFlag);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					intent.putExtra("dataType", "0");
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
			// As with deliveries, this screen is left after any success callback, whatever the
			// response code.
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
