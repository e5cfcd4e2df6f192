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
 * Activity that requests inventory data by area, brand and date and opens chart or area screens
 * from the responses. TargetApi only silences lint for APIs up to JELLY_BEAN; it adds no runtime
 * version check.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockVillageActivity extends BusinessBaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Static, so the month and year offsets are shared by every instance of this activity and
	 * outlive a single instance within the process.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private Context mContext;
	// 区域
	private TextView tx_area;
	private String mAreaPCode;
	private String mAreaCode;
	private String mAreaChildCode;
	private String mArea;
	private AreaInfoBean areaInfo;
	private String area;
	private String areaCode;
	private String areaChildCode;
	private String areaPCode;
	private String changeAreaCode;
	ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private String regionCode = "";
	private String villageCode = "";
	private String villageArea = "";
	private String networkCode = "";
	private String networkArea = "";
	private String regionArea = "";
	private boolean isChangeArea = false;
	private boolean isMonth = true;
	// 品牌
	private TextView tx_audi;
	private String brand;
	private String brandCode;
	private BrandInfo brandInfo;
	private BrandInfo.Brand.BrandChild brandChildv;
	ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
	// 日期
	private TextView tx_production;
	private TextView tx_invoice;
	private LinearLayout invis;
	private String str = "";
	private String updTime = "";
	private TextView tv_updTime;
	private TextView dot_brand;
	private String audi;
	private String audiCode;
	private String audiAbbreviation;
	private int audinum;
	private String[] splits;
	private String[] split2s;
	// 标题
	private String title;
	private int audiIndex;
	private String audiSCode = "";
	private boolean isChangeAudi = false;
	ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();
	private String brandAudi;
	private RelativeLayout tv_errMsg;
	private ImageView nextMonth;
	private TextView currentMonth;
	private TextView tv_time;
	private Resources res;
	private int networkNum;
	private int num;
	private int index;
	private String brandB;
	private AudiAdapter brandAdapter;
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private PopupWindow areaPop;
	private ViewFlipper flipper = null;
	private ImageView prevMonth;
	private GridView gridView = null;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	private int gvFlag = 0;
	private int mSeclect = 0;
	private boolean isDotStock;
	private boolean isSwitch;
	private boolean isNewOrders;
	private boolean isDeliveryData;
	private boolean isBillingData;
	private boolean isCueAnalysis;
	private PopupWindow timePop;
	private TextView tv_dot_stock;
	private TextView tv_new_orders;
	private TextView tv_delivery_data;
	private TextView tv_billing_data;
	private TextView tv_cue_analysis;
	private String activitytime;
	private String selectTime;
	/**
	 * Evaluated once while the activity object is constructed, before onCreate runs.
	 */
	private String time = getTime();
	private String brandChange;
	private int amount;

	private String type;
	private String brandChangeCode;
	/**
	 * Sent as the last argument of every data request below until something reassigns it.
	 */
	private String dataType = "0";
	private String url;
	private TextView stock_brand;
	private PopupWindow audiPop;
	private ListView lv_audi;
	private ListView stock_listview;
	private ListView delivery_listview;
	private AudiAdapter lv_brandAreaAdapter;
	private String mBrandAudi;
	private String mBrandCode;
	private String mBrandPChangeCode;
	private String brandPChangeCode;
	private String mChangeCode;
	private InternalInventoryInfo deliveryData;
	private TextView delivery_audi_region; 
	private ArrayList<InternalInventoryInfo.InternalInventory> list;
	private LinearLayout delivery_audi_time;
	PopupWindow pop;
	private SwipeRefreshLayout mSwipeLayout;
	private String mAudiSCode;
	View view;
	private boolean mIschangeFlag;
	private int mPosition;
	private int mSelectNum;
	private int mSelect = 0;
	private boolean ischang;
	private boolean isChangeSelect;
	private boolean mpopFlag;
	private boolean mAudiFlag;
	private AreaAdapter lvRegionAreaAdapter;
	private ListView lvRegion;
	private AreaInfoBean.AreaList.AreaChild region;
	private AreaInfoBean.AreaList.AreaChild network;
	private AreaInfoBean.AreaList.AreaChild village;
	private boolean mpopAudiFlag;
	private boolean flag = true;
	private TextView tx_dot_area;
	private boolean reFrush;
	private MyAdapter myAdapter;

	private String brandAbbreviation;
	private ListView lvNetwork;
	private AreaAdapter lvNetworkAreaAdapter;
	private ListView lvVillage;
	private AreaAdapter lvVillageAreaAdapter;

	/**
	 * Opens the trend chart from a billing chart response. Unlike the other chart callback, it
	 * does not pass isMonth.
	 */
	BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {

			// The code is compared as a string; anything other than "200" goes to the shared error
			// handler.
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				// A body that does not parse into the bean shows a toast instead of opening the
				// chart.
				if (businessData != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					Intent intent = new Intent();
					intent.setClass(mContext, TendencyChart.class);
					intent.putExtra("title", title);
					intent.putExtra("area", mArea);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("bundle", bundle);
					intent.putExtra("target",
							CommonString.INTERNALINVENTORYINFO);
					startActivity(intent);
				} else {
					Toast.makeText(mContext,
							res.getString(R.string.daily_chart_erro),
							Toast.LENGTH_LONG).show();
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			// Runs after both the success and error branches, so the dialog closes either way.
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
	 * Same flow as the billing chart callback, but it also passes isMonth to the chart screen.
	 */
	BaseRequest.VolleyResponseContent volleyChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {

			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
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
					intent.putExtra("isMonth", isMonth);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("target",
							CommonString.INTERNALINVENTORYINFO);
					System.out.println(CommonString.DELIVERYDATA
							+ ":CommonString.DELIVERYDATA");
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
	 * Area list callback. On success it always sends a data request next, so it leaves the
	 * progress dialog up.
	 */
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {

			if (result.getResponseCode().equals("200")) {
				areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(
						result.getData(), AreaInfoBean.class);
				// Takes the first entry as the default area, so this requires a non-empty area
				// list.
				mAreaCode = ((AreaInfoBean.AreaList) areaInfo.getAreaList()
						.get(0)).getAreaCode();
				area = ((AreaInfoBean.AreaList) areaInfo.getAreaList().get(0))
						.getAreaAbbreviation();
				
				// Initial load. mAudiFlag picks request type "2" over "1". splits needs at least
				// three parts, which are joined with no separator; for example, "a", "b" and "c"
				// become "abc".
				if (!reFrush) {
					if (mAudiFlag) {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], areaChildCode,
								brandChangeCode, "2", dataType);
					} else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], areaChildCode,
								brandChangeCode, "1", dataType);
					}
				} else {
					System.out.println(brandCode + ":brandCode");
					if (!audiSCode.equals("")) {
						// The region, village and network selections are cleared only when
						// audiCode is set. Otherwise the previous area choice stays in effect.
						if (audiCode != null) {
							isChangeArea = false;
							mAreaChildCode = "";
							mAreaPCode = "";
							regionCode = "";
							villageCode = "";
							changeAreaCode = null;
							networkCode = "";
						}
						// The top-level area code wins when it is present. The child area code is
						// the fallback.
						if ((mAreaCode != null) && !mAreaCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0]
											+ splits[1] + splits[2], mAreaCode,
									audiSCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0]
											+ splits[1] + splits[2],
									mAreaChildCode, audiSCode, type, dataType);
						}
					} else {
						// With no sub-brand selected, every area selection is reset and the
						// refresh uses the parent brand code.
						mAreaChildCode = "";
						mAreaPCode = "";
						regionCode = "";
						villageCode = "";
						networkCode = "";
						isChangeArea = false;
						changeAreaCode = null;
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], mAreaCode,
								mBrandPChangeCode, type, dataType);
					}
					// The label falls back to the default area's abbreviation. Clearing reFrush
					// sends the next area response down the initial-load path.
					tx_dot_area.setText(area);
					reFrush = false;
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
		}

		// Unlike the other callbacks, a failure here shows no toast.
		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
		}

	};

	/**
	 * Opens DotStockAreaActivity whether or not the body parses. Only the parsed case carries
	 * businessData.
	 */
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {

			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				if (businessData != null) {
					// Stored so that a later response that does not parse can still pass the last
					// known update time.
					updTime = businessData.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					System.out.println(String.valueOf(areaInfo) + ":areaInfo");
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
					// brandChangeCode must be non-null here. Both branches set brandPChangeCode
					// the same way: mChangeCode when it is set, else mBrandPChangeCode. The
					// brandCode extra is added only when the chosen brand differs from the parent
					// brand.
					if (brandChangeCode.equals(mBrandPChangeCode)) {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						} else {
							intent.putExtra("brandPChangeCode",
									mBrandPChangeCode);
						}
					} else {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						} else {
							intent.putExtra("brandPChangeCode",
									mBrandPChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);
					}
					startActivity(intent);
				} else {
					// Fallback launch without businessData. The receiver gets the same area, brand
					// and time extras, plus the updTime from the last parsed response (initially
					// empty).
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);
					intent.putExtra("title", title);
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
					if (brandChangeCode.equals(mBrandPChangeCode)) {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						} else {
							intent.putExtra("brandPChangeCode",
									mBrandPChangeCode);
						}
					} else {
						if (mChangeCode != null) {
							intent.putExtra("brandPChangeCode", mChangeCode);
						} else {
							intent.putExtra("brandPChangeCode",
									mBrandPChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);
					}
					startActivity(intent);
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			// Dismissed after either branch, including the error-handler path.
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
}
