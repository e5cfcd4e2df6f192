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
 * This only tells lint the API level. It adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderVillageActivity extends BusinessBaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Static, so the month offset is shared by every instance and survives the activity being
	 * recreated within the same process.
	 */
	private static int jumpMonth = 0; // 跳动的月份
	/**
	 * Static for the same reason as jumpMonth.
	 */
	private static int jumpYear = 0; // 跳动的年份
	private String activitytime;
	private int amount;
	private String area;
	private String areaChildCode;
	private String areaCode;
	private AreaInfoBean areaInfo;
	private String areaPCode;
	private PopupWindow areaPop;
	private String audi;
	private String audiAbbreviation;
	private String audiCode;
	private int audiIndex;
	private PopupWindow audiPop;
	private int audinum;
	private String brand;
	private String brandAbbreviation;
	private AudiAdapter brandAdapter;
	private String brandAudi;
	private String brandB;
	private String brandChange;
	private String brandChangeCode;
	private BrandInfo.Brand.BrandChild brandChildv;
	private String brandCode;
	private BrandInfo brandInfo;
	private String brandPChangeCode;
	private String changeAreaCode;
	private TextView currentMonth;
	private InternalInventoryInfo deliveryData;
	private TextView delivery_audi_region;
	private LinearLayout delivery_audi_time;
	private ListView delivery_listview;
	private TextView dot_brand;
	private int index;
	private LinearLayout invis;
	private boolean isBillingData;
	private boolean isCueAnalysis;
	private boolean isDeliveryData;
	private boolean isDotStock;
	private boolean isNewOrders;
	private boolean isSwitch;
	private ArrayList<InternalInventoryInfo.InternalInventory> list;
	private ListView lvNetwork;
	private AreaAdapter lvNetworkAreaAdapter;
	private ListView lvRegion;
	private AreaAdapter lvRegionAreaAdapter;
	private ListView lvVillage;
	private AreaAdapter lvVillageAreaAdapter;
	private ListView lv_audi;
	private AudiAdapter lv_brandAreaAdapter;
	private String mArea;
	private String mAreaChildCode;
	private String mAreaCode;
	private String mAreaPCode;
	private boolean mAudiFlag;
	private String mAudiSCode;
	private String mBrandAudi;
	private String mBrandCode;
	private String mBrandPChangeCode;
	private String mChangeCode;
	private Context mContext;
	private boolean mIschangeFlag;
	private SwipeRefreshLayout mSwipeLayout;
	private boolean mpopAudiFlag;
	private boolean mpopFlag;
	private DotOrderVillageActivity.MyAdapter myAdapter;
	private AreaInfoBean.AreaList.AreaChild network;
	private int networkNum;
	/** 下月 click对象 */
	private ImageView nextMonth;
	private int num;
	PopupWindow pop;
	/** 上月 click对象 */
	private ImageView prevMonth;
	private boolean reFrush;
	private AreaInfoBean.AreaList.AreaChild region;
	private Resources res;
	private String selectTime;
	private String[] split2s;
	private String[] splits;
	private TextView stock_brand;
	private ListView stock_listview;
	private PopupWindow timePop;
	private String title;
	private TextView tv_billing_data;
	private TextView tv_cue_analysis;
	private TextView tv_delivery_data;
	private TextView tv_dot_stock;
	private RelativeLayout tv_errMsg;
	private TextView tv_new_orders;
	private TextView tv_time;
	private TextView tv_updTime;
	private TextView tx_area;
	private TextView tx_audi;
	private TextView tx_dot_area;
	private TextView tx_invoice;
	private TextView tx_production;
	private String type;
	private String url;
	View view;
	private AreaInfoBean.AreaList.AreaChild village;
	/**
	 * Both start as "" so they can be passed on or compared before any response sets them.
	 */
	private String str = "";
	private String updTime = "";
	// 日历 girdView 的移动、放大、缩小的手势对象
	private GestureDetector gestureDetector = null;
	// 日历Adapter
	private CalendarAdapter calV = null;
	// 切换视图 flipper
	private ViewFlipper flipper = null;
	// 日历 gird view
	private GridView gridView = null;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	private int gvFlag = 0;
	private int mSeclect = 0;
	private String dataType = "0";
	/**
	 * A field initializer runs before onCreate. Anything getTime reads that is set in onCreate is
	 * not set yet.
	 */
	private String time = getTime();
	private int mPosition = 0;
	private boolean flag = true;

	/**
	 * Opens TendencyChart with the parsed billing data. Unlike volleyChartdataResponseContent, it
	 * passes no isMonth extra.
	 */
	BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// The response code is compared as the string "200". Any other code goes to
			// CommonUtils.dealResponseError.
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				// A body that parses to null shows a toast instead of opening the chart.
				if( businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("area", mArea);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("bundle", bundle);
					intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
					startActivity(intent);

				}else {
					Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
				}
			}else {
				CommonUtils.dealResponseError(mContext, result);
			}
			// The progress dialog is dismissed on every success path, whether or not the chart
			// opened.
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
	 * These lists start empty rather than null, so they can be read before any response arrives.
	 */
	ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
	ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();
	/**
	 * Starts as "", so the refresh path in volleyAreaResponseContent takes the reset branch until
	 * a sub-brand code is stored.
	 */
	private String audiSCode = "";
	ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();

	/**
	 * Empty strings stand for "no selection" at each area level. The refresh path resets these to
	 * "".
	 */
	private String regionCode = "";
	private String villageCode = "";
	private String villageArea = "";
	private String networkCode = "";
	private String networkArea = "";
	private String regionArea = "";

	private boolean isChangeArea = false;
	private boolean isMonth = true;

	/**
	 * Same flow as the billing chart callback, but isMonth is also passed, so the chart can tell a
	 * monthly query from another kind.
	 */
	BaseRequest.VolleyResponseContent volleyChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				if( businessData != null) {
					System.out.println(result.getData()+":--------------result.getData()");
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("isMonth", isMonth);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
					System.out.println(CommonString.DELIVERYDATA+":CommonString.DELIVERYDATA");
					startActivity(intent);
					System.out.println(businessData.getArray()+":businessData.getDeliveryInfoList()");
					System.out.println(CommonString.deliveryAreaList+":CommonString.deliveryAreaList");

				}else {
					Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
				}
			}else {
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

	private boolean isChangeAudi = false;

	/**
	 * Handles the area list. The response either starts the first data request or refreshes with
	 * the current brand selection.
	 */
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(result.getData(),
						AreaInfoBean.class);
				// Takes the first entry of the area list as the current area. An empty list throws
				// here, and nothing below runs.
				mAreaCode =areaInfo.getAreaList().get(0).getAreaCode();
				area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
				// On the first load (reFrush false), data is requested for areaChildCode and
				// brandChangeCode. The type is "2" when mAudiFlag is set and "1" otherwise. splits
				// must hold at least three parts, which are joined with no separator.
				if(!reFrush){
					if (mAudiFlag) {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], areaChildCode,
										brandChangeCode, "2", dataType );
					}else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], areaChildCode,
										brandChangeCode, "1", dataType);
					}
				}else {

					System.out.println(brandCode + ":brandCode");
					// When audiSCode is empty, every stored sub-area code is cleared. The refresh
					// then queries the top area from the response with mBrandPChangeCode.
					if (audiSCode.equals("")) {
						mAreaChildCode = "";
						mAreaPCode = "";
						regionCode = "";
						villageCode = "";
						networkCode = "";
						isChangeArea = false;
						changeAreaCode = null;
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
					}else {
						// The area selections are reset only when audiCode is set. Otherwise the
						// earlier region, village and network codes stay in place.
						if (audiCode != null) {
							isChangeArea = false;
							mAreaChildCode = "";
							mAreaPCode = "";
							regionCode = "";
							villageCode = "";
							changeAreaCode = null;
							networkCode = "";
						}
						// mAreaCode was just set from the response, so this falls back to
						// mAreaChildCode only when that first entry has a null or empty code.
						if (mAreaCode != null && !mAreaCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaCode, audiSCode,
											type, dataType);
						}else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaChildCode, audiSCode,
											type, dataType);
						}
					}
					tx_dot_area.setText(area);
					// Cleared so the next area response takes the first-load path unless a refresh
					// sets the flag again.
					reFrush = false;
				}
			}else {
				// Non-200 codes go to the shared error handler. This path does not dismiss the
				// progress dialog.
				CommonUtils.dealResponseError(mContext, result);
			}
		}

		@Override
		public void responseFail() {
			// A network failure only dismisses the dialog. No toast is shown, unlike the other
			// callbacks.
			System.out.println("失败================");
			dismissProgressDialog();
		}
	};

	/**
	 * Opens DotStockAreaActivity whether or not data came back. With data, the parsed result is
	 * bundled. Without it, only the current selection and updTime are sent.
	 */
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				if( businessData != null) {
					// Kept on the activity, so a later response with no data can still pass the
					// last known update time.
					updTime = businessData.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					// brandInfo and areaInfo go through a Bundle, so both must stay Serializable.
					bundle.putSerializable("brandInfo", brandInfo);
					System.out.println(String.valueOf(areaInfo)+":areaInfo");
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaChildCode", areaChildCode);
					intent.putExtra("mAudiFlag", mAudiFlag);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("time", activitytime);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("brandAudi", brandChange);
					intent.putExtra("dataType", dataType);
					// brandChangeCode must be non-null here, or equals throws. brandPChangeCode is
					// the same in both branches: mChangeCode if set, else mBrandPChangeCode.
					// brandCode is added only when the selected brand differs from
					// mBrandPChangeCode.
					if (brandChangeCode.equals(mBrandPChangeCode)) {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						}else {
							intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}
					}else {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						}else {
							intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);
					}
					startActivity(intent);
				}else {
					// No data: open the next screen with the selection only
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);
					intent.putExtra("title", title);
					// This holds the time from the most recent successful response, or "" if none
					// has arrived yet.
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("areaChildCode", areaChildCode);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("time", activitytime);
					intent.putExtra("brandAudi", brandChange);
					intent.putExtra("dataType", dataType);
					intent.putExtra("isSwitch", isSwitch);
					// Same brand-code rule as the branch with data, so the next screen gets the
					// same selection either way.
					if (brandChangeCode.equals(mBrandPChangeCode)) {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						}else {
							intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}
					}else {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						}else {
							intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);
					}
					startActivity(intent);
				}
			}else {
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

	private int mSelectNum = 0;
	private boolean ischang = false;
	private boolean isChangeSelect = false;
	private int mSelect = 0;
}
