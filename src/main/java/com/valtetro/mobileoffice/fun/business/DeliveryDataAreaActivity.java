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

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataAreaActivity extends BusinessBaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	private DeliveryDataInfo deliveryData;
	private ListView delivery_audi_listview;
	private TextView delivery_audi_region, tv_current_time;
	private ArrayList<DeliveryDataInfo.DeliveryInfo> list;
	private Context mContext;
	private AreaInfoBean.AreaList.AreaChild network, region, village;
	private int num, networkNum;
	private String activitytime, title = "", area, brand, areaPCode,
			areaChildCode, audi, changeAreaCode, audiCode;
	private BrandInfo.Brand.BrandChild brandChildv;
	private ListView lvRegion;
	private ListView lvVillage;
	private ListView lvNetwork;
	private ListView lv_audi;
	private boolean mAudiFlag, mIschangeFlag, mpopAudiFlag, isCueAnalysis,
			isBillingData, isSwitch,isNewOrders,isDotStock,isDeliveryData;// 是否查询奥迪车
	private String mAreaCode, mArea, mBrandPChangeCode, mAreaChildCode, type,
			mAudiSCode, mAreaPCode, mBrandCode;
	private String updTime;
	private String time;
	PopupWindow pop;// 点击品牌
	private String url, audiAbbreviation, brandAbbreviation;
	private Resources res;
	View view;
	ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private LinearLayout invis;// 时间
	private boolean mpopFlag;
	private RelativeLayout tv_errMsg, delivery_audi_time;
	private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>(); // 第二层
	private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private TextView tv_audi, tv_billing_data,tv_new_orders,tv_dot_stock, tv_cue_analysis,tv_delivery_data;// 查询奥迪不同品牌
	private PopupWindow areaPop, audiPop, timePop;
	private String selectTime;// 点击浮层的时间
	private String[] splittimes;
	private String[] split2s;// 用于分割日期的截取
	private int amount, audinum, audiIndex, index;
	private String areaCode = "", regionCode = "", villageCode = "",
			villageArea = "", networkCode = "", networkArea = "",
			regionArea = "";
	private boolean flag = true;
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	/**
	 * Static, so the calendar month and year offsets are shared by every instance and outlive a
	 * recreated activity.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	private int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
	private TextView currentMonth, tv_updTime;// 浮层上的年
	private ImageView prevMonth, nextMonth;// 浮层上的左右按钮
	private int mSeclect = 0;// 记录选中日期
	private boolean isWeek = false, isMonth = true;
	private String brandB, brandChange, brandPChangeCode, brandChangeCode,
			mChangeCode,  mBrandAudi, brandAudi;
	/**
	 * Sent as a string in every request and passed on to the village screen unchanged.
	 */
	private String isBigCustomersData = "0";// 大客户 0默认 1 是 2 否
	private TextView tx_big_customers, tx_no_big_customers, tx_area, tx_audi, region_area;
	private SwipeRefreshLayout mSwipeLayout;
	private TextView delivery_title, delivery_audibranding;
	private int mPosition = 0;// 点击浮层上区域下标
	private AreaAdapter lvNetworkAreaAdapter,lvRegionAreaAdapter,lvVillageAreaAdapter;
	private AreaInfoBean areaInfo;
	private AudiAdapter brandAdapter,lv_brandAreaAdapter;
	private MyAdapter myAdapter;

	/**
	 * 图表数据请求回调，成功时跳转到趋势图页
	 */
	BaseRequest.VolleyResponseContent volleyMonthChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// The response code is compared as the string "200", so a null code throws before any
			// branch runs.
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = GsonUtility.json2BeanObject(
						result.getData(), BusinessData.class);
				if (businessData != null) { // 数据不为空才传
					Bundle bundle = new Bundle();
					// The whole chart payload goes to TendencyChart; "target" tells it to read
					// this as cue-analysis data with the isMonth flag.
					bundle.putSerializable("businessData", businessData);// 一次性传所有的图表数据，在另一个activity中筛选
					// 跳转显示图标页
					Intent intent = new Intent();
					intent.setClass(DeliveryDataAreaActivity.this.mContext,
							TendencyChart.class);
					intent.putExtra("title", title);// 图表名
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("isMonth", isMonth);
					intent.putExtra("target", CommonString.CUEANALYSIS);
					startActivity(intent);

				} else {
					Toast.makeText(DeliveryDataAreaActivity.this.mContext,
							res.getString(R.string.daily_chart_erro),
							Toast.LENGTH_LONG).show();
				}

			} else {
				CommonUtils.dealResponseError(
						DeliveryDataAreaActivity.this.mContext, result);
			}
			// Runs on every success path, including navigation and server errors, so the dialog
			// never stays up after a reply.
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(DeliveryDataAreaActivity.this.mContext,
					res.getString(R.string.conection_err), Toast.LENGTH_SHORT)
					.show();
		}
	};

	/*
	 * 出货数据图表请求回调，成功时跳转到趋势图页
	 */
	BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo  businessData = GsonUtility.json2BeanObject(
				                result.getData(), DeliveryDataInfo.class);
				if (businessData!= null) {
					// Same hand-off as the monthly chart, but "target" is DELIVERYDATA and isWeek
					// is sent instead of isMonth.
					System.out.println(result.getData() + ":--------------result.getData()");
					// 数据不为空才传
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);// 一次性传所有的图表数据，在另一个activity中筛选
					// 跳转显示图标页
					Intent intent = new Intent();
					intent.setClass(DeliveryDataAreaActivity.this.mContext, TendencyChart.class);
					intent.putExtra("title", title);// 图表名
				
					intent.putExtra("area", mArea);
					intent.putExtra("isWeek", isWeek);
					intent.putExtra("activitytime", activitytime);
					intent.putExtra("brandChange", brandChange);
					intent.putExtra("bundle", bundle);
					intent.putExtra("target", CommonString.DELIVERYDATA);

					startActivity(intent);

				} else {
					Toast.makeText(DeliveryDataAreaActivity.this.mContext,
							res.getString(R.string.daily_chart_erro),
							Toast.LENGTH_LONG).show();
				}

			} else {
				CommonUtils.dealResponseError(
						DeliveryDataAreaActivity.this.mContext, result);
			}
			dismissProgressDialog(); 
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(DeliveryDataAreaActivity.this.mContext,
					res.getString(R.string.conection_err), Toast.LENGTH_SHORT)
					.show();
		}

	};

	ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
	ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();
	private BrandInfo brandInfo;
	private String audiSCode = "";
	/**
	 * Only isChangeAudi has an initializer; reFrush starts false, so the first area reply
	 * navigates rather than refreshes.
	 */
	private boolean reFrush,isChangeAudi = false;

	/*
	 * 获取区域信息请求回调
	 */
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				areaInfo = GsonUtility.json2BeanObject(result.getData(),AreaInfoBean.class);
				// Assumes a non-null AreaInfoBean with at least one area; an empty list throws
				// here. The first area becomes the default area code and label.
				mAreaCode = areaInfo.getAreaList().get(0).getAreaCode();
				area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
				if (reFrush != true) {// 是否刷新查询（不是刷新时跳转到区域数据列表）
					
					if (mAudiFlag) {// 奥迪车点击跳转,否则不足
						// The three date parts are joined with no separator. The type argument is
						// "2" when mAudiFlag is set and "1" otherwise.
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splittimes[0] + splittimes[1] + splittimes[2],
								areaChildCode, brandChangeCode, "2",
								isBigCustomersData);
					} else {// 不是奥迪跳转
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splittimes[0] + splittimes[1] + splittimes[2],
								areaChildCode, brandChangeCode, "1",
								isBigCustomersData);
					}

				} else {// 刷新查询（留在当前页面）
					System.out.println(brandCode+":brandCode");
					// An empty audiSCode means a query by main brand: every child-area choice is
					// cleared and the top area is queried with mBrandPChangeCode.
					if(audiSCode.equals("")){//如果选择出货备货对的品牌查询
						mAreaChildCode = "";
						mAreaPCode = "";
						regionCode = "";
						villageCode = "";
						networkCode = "";
						changeAreaCode = null;
						isChangeArea = false;
						sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,
								splittimes[0] + splittimes[1] + splittimes[2],
								mAreaCode, mBrandPChangeCode, type,isBigCustomersData);
					}else{

					// A chosen audiCode also drops the child-area selection, but the query below
					// still uses audiSCode as the brand.
					if(audiCode!=null){//如果选择出货备货对的品牌查询
						
						isChangeArea = false;
						mAreaChildCode = "";
						mAreaPCode = "";
						regionCode = "";
						villageCode = "";
						networkCode = "";
						changeAreaCode = null;
					}

					// mAreaCode was just set from the first area, so the fallback to
					// mAreaChildCode only runs when that code is null or empty. mAreaChildCode may
					// already be "" here.
					if (mAreaCode != null && !mAreaCode.equals("")) {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splittimes[0] + splittimes[1] + splittimes[2],
								mAreaCode, audiSCode, type,isBigCustomersData);
					} else {
						 sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splittimes[0] + splittimes[1] + splittimes[2],
									mAreaChildCode,
									audiSCode, type,isBigCustomersData);
					}
					}
					delivery_audi_region.setText(area);
					// Cleared so the next area reply takes the navigation branch again.
					reFrush=false;

				}

			} else {
				CommonUtils.dealResponseError(
						DeliveryDataAreaActivity.this.mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			// Unlike the other callbacks, a failed area request shows no toast.
			System.out.println("失败================");
			dismissProgressDialog();
		}
	};
	/**
	 * Declared after the callbacks that write it. This is fine because they only run after
	 * construction.
	 */
	private boolean isChangeArea = false;
	/**
	 * 获取出货备货大客户和区域及品牌转化信息请求回调
	 */
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// A non-200 reply opens no screen and shows no error; only the dialog is dismissed.
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo businessData = GsonUtility.json2BeanObject(
						result.getData(), DeliveryDataInfo.class);
				if (businessData != null) {

					// This local shadows the field. The no-data branch below sends the field's
					// value instead.
					String updTime = businessData.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(DeliveryDataAreaActivity.this.mContext,
							DeliveryDataVillageActivity.class);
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
					// The data branch sends brandChange as "brandAudi"; the no-data branch sends
					// the brandAudi field.
					intent.putExtra("brandAudi", brandChange);
					intent.putExtra("isBigCustomersData", isBigCustomersData);
					intent.putExtra("time", activitytime);
					// brandChangeCode must be non-null. Both branches send mChangeCode as
					// "brandPChangeCode" when set, else mBrandPChangeCode; only a sub-brand query
					// adds "brandCode".
					if (brandChangeCode.equals(mBrandPChangeCode)) {// 主品牌查询
						if (mChangeCode!=null) {//转化的品牌
							intent.putExtra("brandPChangeCode",
									mChangeCode);
						} else {
							intent.putExtra("brandPChangeCode",
									mBrandPChangeCode);//主品牌
						}
					} else {// 子品牌查询
						if (mChangeCode!=null) {//转化的品牌
							intent.putExtra("brandPChangeCode",
									mChangeCode);
						} else {
							intent.putExtra("brandPChangeCode",
									mBrandPChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);

					}
					startActivity(intent);
				} else {// 如果为空的跳转（无数据的跳转）,否则提示找不到找数据的
					Intent intent = new Intent();
					intent.setClass(DeliveryDataAreaActivity.this.mContext,
							DeliveryDataVillageActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaChildCode", areaChildCode);
					intent.putExtra("area", mArea);
					intent.putExtra("mAudiFlag", mAudiFlag);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("time", activitytime);
					intent.putExtra("isBigCustomersData", isBigCustomersData);
					intent.putExtra("brandAudi", brandAudi);
					if (brandChangeCode.equals(mBrandPChangeCode)) {// 主品牌查询
						if (mChangeCode!=null) {//转化的品牌
							intent.putExtra("brandPChangeCode",
									mChangeCode);
						} else {
							intent.putExtra("brandPChangeCode",
									mBrandPChangeCode);//主品牌
						}
					} else {// 子品牌查询
						if (mChangeCode!=null) {//转化的品牌
							intent.putExtra("brandPChangeCode",
									mChangeCode);
						} else {
							intent.putExtra("brandPChangeCode",
									mBrandPChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);

					}
					startActivity(intent);
				}
			} 
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(DeliveryDataAreaActivity.this.mContext,
					res.getString(R.string.conection_err), Toast.LENGTH_SHORT)
					.show();
		}
	};
	private String brandCode;

}
