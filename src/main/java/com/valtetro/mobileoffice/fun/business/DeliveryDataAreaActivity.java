/*
 * Shows a list of delivery, billing or similar figures for one area and brand, and lets the user
 * query it again by date, area, brand, data kind and big-customer filter, or drill into a row.
 * onCreate reads the starting codes, date and endpoint from the Intent, then init, initview and
 * initPopupWindow wire up the views; every click first splits activitytime again into splittimes,
 * which all later requests join into a yyyyMMdd date. The area, brand and calendar popups only
 * update selection fields; sentRefrushDataRequest, onRefresh and the confirm handlers turn those
 * fields into a request, and the flags set by the tab clicks pick its endpoint and callback.
 * volleyBillingDataResponseContent refills the list in place, while the other callbacks start a
 * chart, area, village or stock screen, and the AreaActivity and stock replies also finish this
 * one. All state sits in plain fields that handlers, adapters and callbacks read alike, so the
 * order of assignments before each request matters.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList.AreaChild;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that handles its own view clicks and swipe-to-refresh. Every request goes out as a form
 * map of userId, lgParam, date, area, brand, type and, for most endpoints, dataType. Replies
 * arrive on the anonymous callback fields declared among the members.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataAreaActivity extends BusinessBaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Data currently behind the list. The distribution-curve button passes it on and shows an
	 * error toast while it is null. The refresh callback assigns it before its null check, so a
	 * reply that decodes to null clears it.
	 */
	private DeliveryDataInfo deliveryData;
	private ListView delivery_audi_listview;
	private TextView delivery_audi_region, tv_current_time;
	/**
	 * Rows rendered by MyAdapter. They come from the Intent bundle in onCreate and are replaced by
	 * each in-place refresh reply. MyAdapter and its row click handler index this list by list
	 * position.
	 */
	private ArrayList<DeliveryDataInfo.DeliveryInfo> list;
	private Context mContext;
	/**
	 * Last item picked in the network, region and village columns of the area popup. Only the
	 * codes and names copied from these items are read later.
	 */
	private AreaInfoBean.AreaList.AreaChild network, region, village;
	/**
	 * Rows to highlight in the village and network columns, recomputed each time the area popup
	 * opens.
	 */
	private int num, networkNum;
	/**
	 * activitytime is the chosen date as three dash-separated parts; onClick, onRefresh and init
	 * split it, and requests join the parts, so yyyy-MM-dd becomes yyyyMMdd. title is compared
	 * with string resources in init and forwarded to every screen that is started. area is the
	 * label under the region header.
	 */
	private String activitytime, title = "", area, brand, areaPCode,
			areaChildCode, audi;
    /**
     * Brand picked in the left column of the brand popup. It stays null until the first tap there,
     * and while it is null the popup preselects from the Intent codes instead.
     */
    private String audiCode;// 品牌代码
	/**
	 * Area code resolved by the area popup's confirm. The refresh branches use it only while
	 * isChangeArea is true, and the brand-change reload in the area callback resets it to null.
	 */
	private String changeAreaCode; // 切换区域后的代码
	private BrandInfo.Brand.BrandChild brandChildv;
	private ListView lvRegion;
	private ListView lvVillage;
	private ListView lvNetwork;
	private ListView lv_audi;
	/**
	 * mAudiFlag records whether a row drill was by second-level brand (request type "2") or by
	 * area ("1"); onPause clears it. The is* data-kind flags are all cleared at the top of
	 * onClick, and the tapped tab then sets one of them for sentRefrushDataRequest to read.
	 */
	private boolean mAudiFlag, mpopAudiFlag, isCueAnalysis,
			isBillingData, isSwitch,isNewOrders,isDotStock,isDeliveryData;// 是否查询奥迪车
	/**
	 * Filled from the Intent extra "mAudiFlag". It decides the request type in init, whether
	 * MyAdapter shows brand or area names, and whether the network column and the second-level
	 * brand column react to taps. sentRefrushDataRequest rewrites it from the type it sends.
	 */
	private boolean mIschangeFlag; // 是否切换区域的区分码
	private String mArea, type,
			mAudiSCode;
	private String mAreaCode; // 区域的代码
	private String mAreaChildCode; // 区域的下级社区代码
	private String mAreaPCode; // 区域的上级代码
	private String mBrandCode; // 品牌的代码
	private String mBrandPChangeCode; // 品牌的上级的代码
	/**
	 * Update time of the shown data. It is displayed in tv_updTime and forwarded to screens opened
	 * from a reply whose body decodes to null.
	 */
	private String updTime;
	private String time;
	/**
	 * Action popup shown next to a tapped row, offering the drills and trend charts.
	 * initPopupWindow builds it once, and each row tap repositions it.
	 */
	PopupWindow pop;// 点击品牌
	/**
	 * url is the endpoint for drill requests, chart requests and the default refresh. It starts as
	 * the Intent extra, and sentRefrushDataRequest overwrites it whenever a data-kind flag is set.
	 * audiAbbreviation and brandAbbreviation hold the labels picked in the brand popup.
	 */
	private String url, audiAbbreviation, brandAbbreviation;
	private Resources res;
	View view;
	/**
	 * Left column of the area popup: a placeholder at index 0 followed by the children of the
	 * first AreaList entry. It is rebuilt every time the popup opens.
	 */
	ArrayList<AreaInfoBean.AreaList.AreaChild> regionList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private LinearLayout invis;// 时间
	private boolean mpopFlag;
	private RelativeLayout tv_errMsg, delivery_audi_time;
	/**
	 * Middle column of the area popup. Every rebuild clears it and inserts the placeholder with
	 * code 9999 before any children are added.
	 */
	private ArrayList<AreaInfoBean.AreaList.AreaChild> villagearrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>(); // 第二层
	/**
	 * Right column of the area popup. It receives children only in change mode; otherwise it holds
	 * just the placeholder.
	 */
	private ArrayList<AreaInfoBean.AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaInfoBean.AreaList.AreaChild>();
	private TextView tv_audi, tv_billing_data,tv_new_orders,tv_dot_stock, tv_cue_analysis,tv_delivery_data;// 查询奥迪不同品牌
	/**
	 * areaPop and audiPop are built again on every opening. timePop is created once by
	 * PopupWindows and shown again after a date has been applied.
	 */
	private PopupWindow areaPop, audiPop, timePop;
	/**
	 * Day tapped in the calendar, zero-padded as yyyy-MM-dd. The calendar's cancel-button handler
	 * copies it into activitytime. It stays null until a day cell is tapped.
	 */
	private String selectTime;// 点击浮层的时间
	/**
	 * Parts of activitytime. They are reassigned at the start of onClick and onRefresh, so any
	 * request built later on those paths, including in callbacks that run afterwards, uses the
	 * latest date.
	 */
	private String[] splittimes;
	private String[] split2s;// 用于分割日期的截取
	/**
	 * Rows to highlight when popups open: amount for the network column, audinum and audiIndex for
	 * the two brand columns, and index for the region column.
	 */
	private int amount, audinum, audiIndex, index;
	private String regionCode = ""; // 区域的代码
	private String villageCode = ""; // 社区的代码
	private String villageArea = ""; // 社区的名称
	private String networkCode = ""; // 网点的代码
	private String networkArea = ""; // 网点的名称
	private String regionArea = ""; // 区域的名称
    /**
     * Area code taken from a tapped row. Drill and chart requests use it when areaChildCode is
     * empty, and it is forwarded to DeliveryDataVillageActivity.
     */
    private String areaCode = "";
	/**
	 * Passed to DistributionCurveActivity and recomputed on each curve click.
	 */
	private boolean flag = true;
	/**
	 * Created by PopupWindows before addGridView runs, because the touch listener on each grid
	 * forwards events to it.
	 */
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	/**
	 * Month offset from year_c/month_c shown by the calendar. The fling handlers step it by one,
	 * and PopupWindows and the reopen path reset it. It is static, so every instance of this
	 * activity shares it.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;

    /**
     * Date parts parsed from activitytime on every click. The calendar adapters are built around
     * them, and the today button overwrites them with the constructor's year, month and day.
     */
    private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Today's date in yyyy-M-d form, set in the constructor.
	 */
	private String currentDate = "";
	private int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
	private TextView currentMonth, tv_updTime;// 浮层上的年
	private ImageView prevMonth, nextMonth;// 浮层上的左右按钮
	private int mSeclect = 0;// 记录选中日期
	/**
	 * isWeek goes to the chart screen with the trend reply: the weekly chart click sets it true
	 * and the daily trend click sets it false. isMonth is sent along with month chart replies.
	 */
	private boolean isWeek = false, isMonth = true;
	/**
	 * brandB is the label picked in the brand popup; it is forwarded as brandAudi once
	 * isChangeAudi is set. brandChange and brandChangeCode come from the tapped row. mChangeCode
	 * is set when a row is drilled from the "DPCA" level and then takes priority as
	 * brandPChangeCode. mBrandAudi comes from the Intent, and brandAudi is looked up during those
	 * drills.
	 */
	private String brandB, brandChange, brandPChangeCode, brandChangeCode,
			mChangeCode,  mBrandAudi, brandAudi;
	private String isBigCustomersData = "0";// 大客户 0默认 1 是 2 否
	/**
	 * The two big-customer toggles, whose selected state follows isBigCustomersData, and the row
	 * popup's drill entries, which are shown or hidden per row.
	 */
	private TextView tx_big_customers, tx_no_big_customers, tx_area, tx_audi, region_area;
	private SwipeRefreshLayout mSwipeLayout;
	private TextView delivery_title, delivery_audibranding;
	/**
	 * MyAdapter compares this with the tapped row, so a second tap on the same row toggles the
	 * action popup.
	 */
	private int mPosition = 0;// 点击浮层上区域下标
	private AreaAdapter lvNetworkAreaAdapter,lvRegionAreaAdapter,lvVillageAreaAdapter;
	/**
	 * Replaced by each area-list reply. Its first AreaList entry is taken as the current area, and
	 * the area popup and row taps search its entries.
	 */
	private AreaInfoBean areaInfo; // 区域信息
	private AudiAdapter brandAdapter,lv_brandAreaAdapter;
	private MyAdapter myAdapter;

	/**
	 * 图表数据请求回调，成功时跳转到趋势图页
	 */
	BaseRequest.VolleyResponseContent volleyMonthChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

		// Only code "200" is parsed. The chart screen receives the whole BusinessData together
		// with the current area, brand, date and isMonth. Any other code goes through
		// CommonUtils.dealResponseError, and the progress dialog is dismissed in both cases.
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = GsonUtility.json2BeanObject(
						result.getData(), BusinessData.class);
				if (businessData != null) { // 数据不为空才传
					Bundle bundle = new Bundle();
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
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			// A transport failure shows the connection-error toast and opens no screen.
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

		// Handles replies to sendTendencyChartdata (types "3" and "5"). The body is decoded as
		// DeliveryDataInfo and sent with isWeek, so the chart screen can tell a weekly series from
		// the daily trend.
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo  businessData = GsonUtility.json2BeanObject(
				                result.getData(), DeliveryDataInfo.class);
				if (businessData!= null) {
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

	/**
	 * Left and right columns of the brand popup, rebuilt each time it opens.
	 */
	ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
	ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();
	/**
	 * Brand tree received through the Intent bundle. The brand popup and row taps search its
	 * getBrandList() entries and their getBrandChild() lists, and it is forwarded to every screen
	 * this activity opens.
	 */
	private BrandInfo brandInfo;
    /**
     * Second-level brand picked in the brand popup. An empty string means none was picked, and
     * requests then fall back to mBrandPChangeCode or mBrandCode.
     */
    private String audiSCode = "";// 二级品牌代码
	/**
	 * Tells the area-list reply what to do. It is true after the brand popup confirm, which means
	 * reload this list, and false after a row drill, which means open the village screen.
	 */
	private boolean reFrush;
    /**
     * Set by the brand popup confirm. From then on, refreshes use audiSCode or mBrandPChangeCode
     * instead of the Intent's mBrandCode, and opened screens get brandB as their brand label.
     */
    private boolean isChangeAudi = false;

	/*
	 * 获取区域信息请求回调
	 */
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

		// Receives the area tree for the brand requested by sendArea and stores it in areaInfo
		// before branching, so both paths and the next area popup see the new tree.
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				areaInfo = GsonUtility.json2BeanObject(result.getData(),AreaInfoBean.class);
				// The first AreaList entry becomes the current area, so the reply must contain at
				// least one entry.
				mAreaCode = areaInfo.getAreaList().get(0).getAreaCode();
				area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
				// reFrush false means this reply follows a tx_audi or tx_area drill from the
				// "DPCA" level. The drill request only goes out now, using the row codes saved by
				// the row click, with type "2" for a second-level brand drill and "1" for an area
				// drill.
				if (reFrush != true) {// 是否刷新查询（不是刷新时跳转到区域数据列表）
					
					if (mAudiFlag) {// 奥迪车点击跳转,否则不足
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
					// No second-level brand was picked, so every area selection is cleared. The
					// reload then uses the new brand's first area mAreaCode, and the brand sent is
					// mBrandPChangeCode, which the confirm handler has just set to the picked
					// brand.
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

					// Any confirm that reaches sendArea has a non-null audiCode, so the same reset
					// applies here; the reload then asks for audiSCode.
					if(audiCode!=null){//如果选择出货备货对的品牌查询
						
						isChangeArea = false;
						mAreaChildCode = "";
						mAreaPCode = "";
						regionCode = "";
						villageCode = "";
						networkCode = "";
						changeAreaCode = null;
					}

					// mAreaCode was just set from the reply, so the mAreaChildCode branch runs
					// only when that code came back empty.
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
					// reFrush is cleared, so a later area reply is treated as a drill unless the
					// confirm sets it again.
					delivery_audi_region.setText(area);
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
			// A failed area request only dismisses the dialog; the pending drill or reload is not
			// sent.
			System.out.println("失败================");
			dismissProgressDialog();
		}
	};
	/**
	 * Set by the area popup confirm. While it is true, refreshes and the opened area and stock
	 * screens use changeAreaCode, with regionCode as the parent, instead of the Intent codes. The
	 * brand-change reload in the area callback clears it.
	 */
	private boolean isChangeArea = false;
	/**
	 * 获取出货备货大客户和区域及品牌转化信息请求回调
	 */
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

		// Receives the sentDataRequest reply for a row drill and opens DeliveryDataVillageActivity
		// with the row's area codes and the brand and area trees. When the body decodes to null,
		// the screen still opens, but without "businessData", with the updTime field, and with
		// brandAudi instead of the row's brand name.
		@Override
		public void responseSuccess(BaseResponse result) {
			// A non-200 reply opens no screen; the error is reported and the dialog is dismissed.
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo businessData = GsonUtility.json2BeanObject(
						result.getData(), DeliveryDataInfo.class);
				if (businessData != null) {

					// Local copy that shadows the field; the field keeps its earlier value.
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
					intent.putExtra("brandAudi", brandChange);
					intent.putExtra("isBigCustomersData", isBigCustomersData);
					intent.putExtra("time", activitytime);
					// brandChangeCode is the tapped row's brand. brandPChangeCode goes out as
					// mChangeCode when a "DPCA"-level drill has set it, and as mBrandPChangeCode
					// otherwise. brandCode is added only when the row's brand differs from
					// mBrandPChangeCode.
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
	private String brandCode;
	/**
	 * Set once a date has been applied in the calendar. After that, the time header shows timePop
	 * again instead of building a new calendar popup.
	 */
	private boolean ischang = false;
	private boolean isChangeSelect = false;
	private int mSelect = 0;
	/**
	 * Today's year, month and day without leading zeros, from the constructor. The calendar's
	 * today button and its day label use them.
	 */
	private String year;
	private String month;
	private String day;
	/**
	 * Grid position of the last tapped calendar day; it is selected again when timePop reopens.
	 */
	private int mSelectNum = 0;
	/**
	 * Callback for in-place refreshes (billing, delivery and the default endpoint). When the body
	 * decodes, it swaps in the new rows, builds a new MyAdapter and shows the list and update
	 * time; otherwise it shows the error layout.
	 */
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(),
						DeliveryDataInfo.class);
				System.out.println(result.getData() + ":--------------result.getData()");
				deliveryData = businessData;
				if (businessData != null) {
					updTime = businessData.getUpdTime();
					deliveryData = businessData;
					// The previous rows are cleared and the field is pointed at the reply's array.
					// MyAdapter reads the field, so the new adapter renders the new rows.
					if (list != null) {
						list.clear();
					}
					list = businessData.getArray();
					myAdapter = new MyAdapter(mContext);
					delivery_audi_listview.setAdapter(myAdapter);
					invis.setVisibility(View.VISIBLE);
					tv_errMsg.setVisibility(View.GONE);
					tv_updTime.setText(updTime);
					tv_updTime.setVisibility(View.VISIBLE);
				} else {
					// With code 200 but a body that decodes to null, invis and the update time are
					// hidden, the error layout is shown, and the reply goes to dealResponseError.
					invis.setVisibility(View.GONE);
					tv_errMsg.setVisibility(View.VISIBLE);
					tv_updTime.setVisibility(View.GONE);
					CommonUtils.dealResponseError(mContext, result);
				}
				DeliveryDataAreaActivity.this.dismissProgressDialog();
				// Every reply stops the swipe refresh indicator.
				mSwipeLayout.setRefreshing(false);
			} else {
				// For a non-200 code, invis is hidden and the error layout is shown; the
				// update-time label is left as it was.
				invis.setVisibility(View.GONE);
				tv_errMsg.setVisibility(View.VISIBLE);
				CommonUtils.dealResponseError(mContext, result);
				mSwipeLayout.setRefreshing(false);
			}
			DeliveryDataAreaActivity.this.dismissProgressDialog();
		}

		// A failed request leaves the current list and visibility as they were; only the dialog and
		// the refresh indicator are dismissed and a toast shown.
		@Override
		public void responseFail() {
			System.out.println("失败================");
			DeliveryDataAreaActivity.this.dismissProgressDialog();
			mSwipeLayout.setRefreshing(false);
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Splits today's date, formatted without zero padding, into year, month and day. A
	 * single-digit month therefore comes out as, for example, "9" rather than "09".
	 */
	public DeliveryDataAreaActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];

	}

	/**
	 * The extras are read before init, which splits activitytime and calls title.equals and
	 * url.endsWith, so the Intent must supply "time", "title" and "url".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_deliverydata_audi);
		mContext = this;
		res = this.getResources();
		// Registers the activity with ActivityRemoveUtils; the ib_delivery_audi_back click later
		// calls clearActivityHistory on the same helper.
		ActivityRemoveUtils.getInstence().addActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// The bundle is optional. Without it, list and deliveryData stay null and init shows the
		// error layout, and brandInfo and areaInfo, which the popups and row taps need, stay null
		// as well.
		if (bundle != null) {
			deliveryData = (DeliveryDataInfo) bundle.getSerializable("businessData");
			System.out.println(deliveryData + ":businessData");
			brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
			areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo");
			if (deliveryData != null) {
				updTime = deliveryData.getUpdTime();
				list = deliveryData.getArray();
			}
		}
		title = intent.getStringExtra("title");
		// The sender's "mAudiFlag" extra fills mIschangeFlag, not mAudiFlag.
		mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
		mBrandAudi = intent.getStringExtra("brandAudi");
		mBrandCode = intent.getStringExtra("brandCode");
		mAreaPCode = intent.getStringExtra("areaPCode");
		mAudiSCode = intent.getStringExtra("audiSCode");
		mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");
		mAreaCode = intent.getStringExtra("areaCode");
		mAreaChildCode = intent.getStringExtra("areaChildCode");
		isSwitch = intent.getBooleanExtra("isSwitch", false);
		activitytime = intent.getStringExtra("time");
		area = intent.getStringExtra("area");
		isBigCustomersData = intent.getStringExtra("isBigCustomersData");
		System.out.println(area + ":area");
		url = intent.getStringExtra("url");
		delivery_title = (TextView) findViewById(R.id.delivery_audi_audi_title);
		if (!"".equals(title))
			delivery_title.setText(title);
		init();
		initview();
		initPopupWindow();
		String time = getTimeNow();
		String[] split = time.split(":");
		Integer.parseInt(split[0]);
	}

	private void initview() {
		delivery_audi_time = (RelativeLayout) findViewById(R.id.delivery_audi_time);
		// The date, area and brand header bars all route to onClick, which tells them apart by
		// view id.
		RelativeLayout delivery_audi_area = (RelativeLayout) findViewById(R.id.delivery_audi_area);
		RelativeLayout delivery_audi_audi = (RelativeLayout) findViewById(R.id.delivery_audi_audi);
		delivery_audi_time.setOnClickListener(this);
		delivery_audi_area.setOnClickListener(this);
		delivery_audi_audi.setOnClickListener(this);
	}

	// 初始化PopWindow的方法
	private void initPopupWindow() {

		// The row action popup is inflated once. It is not focusable but accepts outside touches,
		// and MyAdapter moves it next to each tapped row.
		view = getLayoutInflater().inflate(R.layout.view_popu_week, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		// Drill entries; MyAdapter hides or shows them per row according to the row's area and
		// brand.
		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView tx_tendency_chart = (TextView) view
				.findViewById(R.id.tx_tendency_chart);
		TextView tx_month_tendency_chart = (TextView) view
				.findViewById(R.id.tx_month_tendency_chart);
		tx_month_tendency_chart.setOnClickListener(this);
		TextView tx_week_tendency_chart = (TextView) view
				.findViewById(R.id.tx_week_tendency_chart);
		tx_week_tendency_chart.setOnClickListener(this);
		System.out.println(mpopFlag + ":mpopFlag");
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);
		// Tapping the popup's content dismisses it
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * Reply to the dot-stock refresh. It decodes InternalInventoryInfo and opens
	 * DotStockAreaActivity with the current area and brand, whether or not the body decoded.
	 */
	BaseRequest.VolleyResponseContent volleyDotStockResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(),
						InternalInventoryInfo.class);
				if (businessData != null) {
					updTime = businessData.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					System.out.println(areaInfo + ":areaInfo");
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);

					intent.putExtra("title", title);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("isSwitch", true);
					// After an area confirm, the new screen gets regionCode as the parent and
					// changeAreaCode as both area and child code; otherwise the Intent codes are
					// passed through.
					if (isChangeArea) {
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", changeAreaCode);
						intent.putExtra("areaChildCode", changeAreaCode);
					} else {
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					// The brand label is the brand popup's choice once one has been confirmed, and
					// the received label otherwise.
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					intent.putExtra("dataType", "0");
					// A code set by a "DPCA"-level drill takes priority over the received parent
					// brand.
					if (mChangeCode != null)
						intent.putExtra("brandPChangeCode", mChangeCode);
					else
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, DotStockAreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("isSwitch", true);
					if (isChangeArea) {
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", changeAreaCode);
						intent.putExtra("areaChildCode", changeAreaCode);
					} else {
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", area);
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("time", activitytime);
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					intent.putExtra("dataType", "0");
					if (mChangeCode != null)
						intent.putExtra("brandPChangeCode", mChangeCode);
					else
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);

					startActivity(intent);
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
				return;
			}
			DeliveryDataAreaActivity.this.dismissProgressDialog();
			// This runs on every 200 response, so this screen closes once the stock data call
			// returns; a non-200 error or a failed request keeps it open.
			finish();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			DeliveryDataAreaActivity.this.dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Reply to the new-order and cue-analysis refreshes. It follows the same pattern as the stock
	 * callback, but opens AreaActivity with BusinessData and the current url.
	 */
	BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),
						BusinessData.class);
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
					if (isChangeArea) {
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", changeAreaCode);
						intent.putExtra("areaChildCode", changeAreaCode);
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
					if (mChangeCode != null)
						intent.putExtra("brandPChangeCode", mChangeCode);
					else
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);

					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, AreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					if (isChangeArea) {
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", changeAreaCode);
						intent.putExtra("areaChildCode", changeAreaCode);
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
					if (mChangeCode != null)
						intent.putExtra("brandPChangeCode", mChangeCode);
					else
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					startActivity(intent);
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
				return;
			}
			DeliveryDataAreaActivity.this.dismissProgressDialog();
			// As with the stock response, this activity finishes after any 200 response and the
			// next screen takes over.
			finish();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			DeliveryDataAreaActivity.this.dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};

	/* 按钮初始化 */
	private void init() {
		((TextView)findViewById(R.id.delivery_audi_cumulative_completion_rate_of_the_day)).setVisibility(View.GONE);
		// Binds the main screen: the underlined headers, the data list or error layout, the user
		// fragment, the data-kind tabs and the big-customer toggles. It reads title, activitytime,
		// url and isBigCustomersData, which onCreate has already filled.
		RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
		im_help.setOnClickListener(this);

		tv_current_time = (TextView) findViewById(R.id.tv_current_time);
		split2s = activitytime.split("-");
		tv_current_time.setText(activitytime);
		tv_current_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_current_time.getPaint().setAntiAlias(true);

		tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);

		tv_updTime = (TextView) findViewById(R.id.tv_updTime);
		delivery_audi_region = (TextView) findViewById(R.id.delivery_audi_region);
		delivery_audi_region.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		delivery_audi_region.getPaint().setAntiAlias(true);
		tv_audi = (TextView) findViewById(R.id.tv_audi);
		tv_audi.setText(mBrandAudi);
		tv_audi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_audi.getPaint().setAntiAlias(true);
		
		ImageView im_site = (ImageView) findViewById(R.id.im_site);
		im_site.setImageResource(R.drawable.site_icon);
		
		ImageView im_brand = (ImageView) findViewById(R.id.im_brand);
		im_brand.setImageResource(R.drawable.brand_icon);
		
		// Without an update time from the bundle the label is hidden; the refresh callback shows
		// it again.
		if (updTime != null) {
			tv_updTime.setText(updTime);
		} else {
			tv_updTime.setVisibility(View.GONE);
		}

		TextView delivery_schedule = (TextView) findViewById(R.id.delivery_audi_schedule);
		// Only the billing title changes the schedule header, switching it to the billing label.
		if (title.equals(getResources().getString(R.string.billing_data))) {
			delivery_schedule.setText(getResources().getString(
					R.string.billing_schedule));
		}

		delivery_audi_region.setText(area);
		System.out.println(brandAudi + ":brandAudi");
		delivery_audibranding = (TextView) findViewById(R.id.delivery_audibranding);

		// Requests built from init's state use type "2" in change mode and "1" otherwise.
		// sentRefrushDataRequest later keeps mIschangeFlag in step with what it sends, but type
		// itself changes only in the brand popup's "DPCA" branch.
		if (mIschangeFlag) {
			type = "2";
		} else {
			type = "1";
		}

		RelativeLayout back = (RelativeLayout) findViewById(R.id.delivery_audi_audi_back);
		back.setOnClickListener(this);
		RelativeLayout ib_delivery_audi_back = (RelativeLayout) findViewById(R.id.ib_delivery_audi_back);
		ib_delivery_audi_back.setOnClickListener(this);
		TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
		im_distribution_curve.setOnClickListener(this);

		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		delivery_audi_listview = (ListView) findViewById(R.id.delivery_audi_listview);
		invis = (LinearLayout) findViewById(R.id.invis);

		// Without rows from the Intent no adapter is set, because MyAdapter.getCount reads
		// list.size().
		if (list == null) {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		} else {
			myAdapter = new MyAdapter(this);
			delivery_audi_listview.setAdapter(myAdapter);
		}

		// Joins the login name and the user name, each defaulting to "-1", so with neither stored
		// the key is "-1-1". The fragment receives it under "key".
		String userName = (String) SharedPreferencesUtils.getParam(this,
				CommonString.LOGINUSERNAME, "-1")
				+ (String) SharedPreferencesUtils.getParam(this,
						CommonString.USERNAME, "-1");
		ContentFragment cFragment = new ContentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", userName);
		cFragment.setArguments(bundle);
		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction().replace(R.id.layout_business, cFragment)
				.commit();
		
		LinearLayout layout_linkage = (LinearLayout) findViewById(R.id.layout_linkage);
		tv_billing_data = (TextView) findViewById(R.id.tv_billing_data);
		tv_delivery_data = (TextView) findViewById(R.id.tv_delivery_data);
		tv_cue_analysis = (TextView) findViewById(R.id.tv_cue_analysis);
		tv_new_orders = (TextView) findViewById(R.id.tv_new_orders);
		tv_dot_stock = (TextView) findViewById(R.id.tv_dot_stock);
		// The endpoint suffix decides which tab starts highlighted. The tab bar is shown for the
		// invoice endpoint, and for the delivery endpoint only when isSwitch arrived true.
		if (url.endsWith("/business/getInvoice")) {
			tv_billing_data.setTextColor(res.getColor(R.color.tv_orange));
			layout_linkage.setVisibility(View.VISIBLE);
		} else if(url.endsWith("/business/getDelivery")
				&& isSwitch){
			layout_linkage.setVisibility(View.VISIBLE);
			tv_delivery_data.setTextColor(res.getColor(R.color.tv_orange));
		}
		tv_billing_data.setOnClickListener(this);
		tv_delivery_data.setOnClickListener(this);
		tv_cue_analysis.setOnClickListener(this);
		tv_new_orders.setOnClickListener(this);
		tv_dot_stock.setOnClickListener(this);
		
		tx_big_customers = (TextView) findViewById(R.id.tx_big_customers);
		tx_no_big_customers = (TextView) findViewById(R.id.tx_no_big_customers);

		// The first toggle is selected first and then corrected from the Intent value: "0" keeps
		// it, and any other non-null value selects the second toggle.
		tx_big_customers.setSelected(true);
		tx_big_customers.setOnClickListener(this);
		tx_no_big_customers.setOnClickListener(this);

		if (isBigCustomersData != null) {
			if (isBigCustomersData.equals("0")) {
				tx_big_customers.setSelected(true);
				tx_no_big_customers.setSelected(false);
			} else {
				tx_big_customers.setSelected(false);
				tx_no_big_customers.setSelected(true);
			}
		}

	}
	/**
	 * Any touch that reaches the activity closes the row action popup before normal handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Every click first parses activitytime into splittimes and year_c/month_c/day_c, so it must
	 * hold three numeric dash-separated parts. All data-kind flags are cleared next: a tab click
	 * sets its own flag before onRefresh, while any other path that reaches sentRefrushDataRequest
	 * falls to its default branch and reuses the current url.
	 */
	@Override
	public void onClick(View v) {
		splittimes = activitytime.split("-");
		year_c = Integer.parseInt(splittimes[0]);
		month_c = Integer.parseInt(splittimes[1]);
		day_c = Integer.parseInt(splittimes[2]);
		Intent intent = new Intent();
		isBillingData = isDeliveryData = isCueAnalysis = isNewOrders = isDotStock = false;
		switch (v.getId()) {
		case R.id.im_help:
			showTicketBasicInfo();
			break;

		case R.id.im_distribution_curve:
			System.out.println(deliveryData + ":deliveryData");
			pop.dismiss();
			if (deliveryData == null) {
				Toast.makeText(mContext,
						res.getString(R.string.distribution_curve_erro),
						Toast.LENGTH_LONG).show();
			} else {
				// flag is false when the curve is opened at the "DPCA" level or with the change
				// flag, and true otherwise.
				if (mBrandPChangeCode.equals("DPCA") || mIschangeFlag) {
					flag = false;
				} else {
					flag = true;
				}
				intent.setClass(this, DistributionCurveActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("businessData", deliveryData);
				intent.putExtra("title", title);
				intent.putExtra("bundle", bundle);
				intent.putExtra("activitytime", activitytime);
				intent.putExtra("area", this.area);
				
				// The label prefers the second-level brand picked in the brand popup, then its
				// first-level brand, then the label from the Intent.
				if(audiAbbreviation != null){
					intent.putExtra("brandAudi", audiAbbreviation);
				} else if(brandAbbreviation != null) {
					intent.putExtra("brandAudi", brandAbbreviation);
				} else {
					intent.putExtra("brandAudi", mBrandAudi);
				}
				intent.putExtra("target", CommonString.DELIVERYDATA);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
			break;
		// Billing tab: sets its flag, title and tab colours, then onRefresh sends the request to
		// the invoice endpoint and the list is refilled in place.
		case R.id.tv_billing_data:
			isBillingData = true;
			isSwitch = true;
			title = res.getString(R.string.billing_data);
			delivery_title.setText(res.getString(R.string.billing_data));
			tv_billing_data.setTextColor(res.getColor(R.color.tv_orange));
			tv_delivery_data.setTextColor(res.getColor(R.color.black));
			onRefresh();
			break;
		case R.id.tv_delivery_data:
			isDeliveryData = true;
			isSwitch = true;
			title = res.getString(R.string.delivery_data);
			delivery_title.setText(res.getString(R.string.delivery_data));
			tv_delivery_data.setTextColor(res.getColor(R.color.tv_orange));
			tv_billing_data.setTextColor(res.getColor(R.color.black));
			onRefresh();
			break;
		// Cue analysis and new orders only change the title and flag; their replies open
		// AreaActivity and close this screen.
		case R.id.tv_cue_analysis:
			isCueAnalysis = true;
			isSwitch = true;
			title = res.getString(R.string.cue_analysis);
			onRefresh();
			break;
		case R.id.tv_new_orders:
			isNewOrders = true;
			isSwitch = true;
			title = res.getString(R.string.new_orders);
			onRefresh();
			break;
		// The dot-stock refresh opens DotStockAreaActivity and then closes this screen.
		case R.id.tv_dot_stock:
			title = res.getString(R.string.dot_stock);
			isDotStock = true;
			isSwitch = true;
			onRefresh();
			break;
		// The toggle value is written both to this screen and to the shared
		// CommonString.ISBIGCUSTOMERSDATA before the list reloads. All data-kind flags were
		// cleared above, so the reload goes to the current url.
		case R.id.tx_big_customers:
			isBigCustomersData = "0";
			CommonString.ISBIGCUSTOMERSDATA = "0";
			tx_big_customers.setSelected(true);
			tx_no_big_customers.setSelected(false);
			onRefresh();
			break;

		case R.id.tx_no_big_customers:
			isBigCustomersData = "1";
			CommonString.ISBIGCUSTOMERSDATA = "1";
			tx_big_customers.setSelected(false);
			tx_no_big_customers.setSelected(true);
			onRefresh();
			break;

		case R.id.delivery_audi_audi_back:
			pop.dismiss();
			this.finish();
			break;
		// Resets the brand to "DPCA" and the area to "QG" with type "2", relabels the headers, and
		// clears ActivityRemoveUtils' history. The reload goes to the current url, because the
		// data-kind flags were cleared at the top of onClick.
		case R.id.ib_delivery_audi_back:
			mBrandPChangeCode = "DPCA";
			delivery_audibranding.setText(res.getString(R.string.brand));
			sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
					splittimes[0] + splittimes[1] + splittimes[2], "QG",
					mBrandPChangeCode, "2", isBigCustomersData);

			delivery_audi_region.setText(res
					.getString(R.string.unified_national_price));
			this.area = res.getString(R.string.unified_national_price);
			ActivityRemoveUtils.getInstence().clearActivityHistory();
			break;
		// The first opening builds the calendar popup. After a date has been applied (ischang),
		// the existing timePop is shown again with the offsets reset to the current date's month
		// and the last tapped cell selected again.
		case R.id.delivery_audi_time:
			pop.dismiss();
			if (timePop == null) {
				new PopupWindows(this, v);
			} else {
				if (ischang) {
					jumpMonth = 0;
					jumpYear = 0;
					calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
					gridView.setAdapter(calV);
					addTextToTopTextView(currentMonth);
					timePop.setFocusable(true);
					timePop.setOutsideTouchable(true);
					timePop.showAtLocation(v, Gravity.CENTER, 0, 0);
					calV.setSelectItem(mSelectNum);
					calV.setIschange("11");
					calV.notifyDataSetChanged();
				} else {
					new PopupWindows(this, v);
				}
			}
			System.out.println("选择时间");

			break;
		case R.id.delivery_audi_area:
			System.out.println("区域选择");
			pop.dismiss();
			// The area chooser does not open at the "DPCA" brand level.
			if (!mBrandPChangeCode.equals("DPCA")) {
				showAreaPopupWindow(v);
			}

			break;
		case R.id.delivery_audi_audi:
			System.out.println("车系选择");
			pop.dismiss();

			showAudiPopupWindow(v);

			break;
		// Drill by second-level brand (type "2"). At the "DPCA" level, the area tree for the row's
		// brand is fetched first and volleyAreaResponseContent sends the drill; otherwise the
		// drill goes out now with the row's child area, or its area when the child is empty.
		case R.id.tx_audi:// 单量明细，按车系下钻

			mAudiFlag = true;
			reFrush = false;
			showProgressDialog();
			if (mBrandPChangeCode.equals("DPCA")) {
				mChangeCode = brandChangeCode;
				sendArea(CommonString.USER_ID, brandChangeCode,
						CommonString.LG_PARAM);
				// areaPCode is blanked, so the village screen receives an empty parent code.
				areaPCode = "";

				// Looks up the short name of the row's brand for the village screen; if several
				// entries match, the last one is kept.
				for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
					if (brandInfo.getBrandList().get(i).getBrandCode()
							.equals(brandChangeCode)) {
						brandAudi = brandInfo.getBrandList().get(i)
								.getBrandAbbreviation();
					}
				}
			} else {

				if (areaChildCode != null && !areaChildCode.equals("")) {
					sentDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splittimes[0] + splittimes[1] + splittimes[2],
							areaChildCode, brandChangeCode, "2", isBigCustomersData);
				} else {
					sentDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splittimes[0] + splittimes[1] + splittimes[2],
							areaCode, brandChangeCode, "2", isBigCustomersData);
				}
			}
			System.out.println("按车系下钻");
			pop.dismiss();
			break;
		// Drill by area: the same steps as the second-level brand drill, but with type "1".
		case R.id.tx_area: // 按区域下钻
			pop.dismiss();
			mAudiFlag = false;
			reFrush = false;
			showProgressDialog();
			if (mBrandPChangeCode.equals("DPCA")) {
				mChangeCode = brandChangeCode;
				sendArea(CommonString.USER_ID, brandChangeCode,
						CommonString.LG_PARAM);
				areaPCode = "";

				for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
					if (brandInfo.getBrandList().get(i).getBrandCode()
							.equals(brandChangeCode)) {
						brandAudi = brandInfo.getBrandList().get(i)
								.getBrandAbbreviation();
					}
				}
			} else {

				if (areaChildCode != null && !areaChildCode.equals("")) {
					sentDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splittimes[0] + splittimes[1] + splittimes[2],
							areaChildCode, brandChangeCode, "1", isBigCustomersData);
				} else {
					sentDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splittimes[0] + splittimes[1] + splittimes[2],
							areaCode, brandChangeCode, "1", isBigCustomersData);
				}
			}
			System.out.println("按车系下钻");

			break;
		// The month trend uses type "4", with the row's child area or, when that is empty, its
		// area; the reply goes to volleyMonthChartdataResponseContent.
		case R.id.tx_month_tendency_chart:
			pop.dismiss();
			if (areaChildCode == null || areaChildCode.equals("")) {
				sendMonthTendencyChartdata(CommonString.USER_ID,
						CommonString.LG_PARAM,
						splittimes[0] + splittimes[1] + splittimes[2],
						areaCode, brandChangeCode, "4", isBigCustomersData);

			} else {
				sendMonthTendencyChartdata(CommonString.USER_ID,
						CommonString.LG_PARAM,
						splittimes[0] + splittimes[1] + splittimes[2],
						areaChildCode, brandChangeCode, "4", isBigCustomersData);
			}
			break;
		// Weekly trend (type "5"). isWeek is set before sending so the chart reply can forward it.
		case R.id.tx_week_tendency_chart:
			isWeek = true;
			pop.dismiss();
			showProgressDialog();
			String area = areaCode;
			if(!TextUtils.isEmpty(areaChildCode)) {
				area = areaChildCode;
			}
			sendTendencyChartdata(CommonString.USER_ID,
					CommonString.LG_PARAM,
					splittimes[0] + splittimes[1] + splittimes[2],
					area, brandChangeCode, "5", isBigCustomersData);
			break;
		// Daily trend (type "3"), with isWeek cleared.
		case R.id.tx_tendency_chart:
			isWeek = false;
			pop.dismiss();
			if (areaChildCode == null || areaChildCode.equals("")) {
				sendTendencyChartdata(CommonString.USER_ID,
						CommonString.LG_PARAM,
						splittimes[0] + splittimes[1] + splittimes[2],
						areaCode, brandChangeCode, "3", isBigCustomersData);
			} else {
				sendTendencyChartdata(CommonString.USER_ID,
						CommonString.LG_PARAM,
						splittimes[0] + splittimes[1] + splittimes[2],
						areaChildCode, brandChangeCode, "3", isBigCustomersData);
			}
			System.out.println("趋势图");

			break;
		default:
			break;
		}

	}
	
	/**
	 * Posts the form map to url with the month chart callback. An earlier sentRefrushDataRequest
	 * may have replaced url, so the chart comes from the endpoint refreshed last.
	 */
	private void sendMonthTendencyChartdata(String user_id, LgParamBean lgBean,
			String date, String area, String brand, String type,
			String isBigCustomersData) {

		Map<String, String> bizData = new HashMap<String, String>();
		bizData.put("userId", user_id);
		bizData.put("lgParam", lgBean.getLgParam());
		bizData.put("date", date);
		bizData.put("area", area);
		bizData.put("brand", brand);
		bizData.put("type", type);
		bizData.put("dataType", isBigCustomersData);
		SentRequest bizRequest = new SentRequest(volleyMonthChartdataResponseContent, url,
				bizData);
		// 显示请求页面
		showProgressDialog();

		// 发送请求
		bizRequest.send();
	}

	/**
	 * Sends the same form as the month chart, but the reply goes to
	 * volleyBillingChartdataResponseContent.
	 */
	private void sendTendencyChartdata(String user_id, LgParamBean lgBean,
			String date, String area, String brand, String type,
			String isBigCustomersData) {

		Map<String, String> bizData = new HashMap<String, String>();
		bizData.put("userId", user_id);
		bizData.put("lgParam", lgBean.getLgParam());
		bizData.put("date", date);
		bizData.put("area", area);
		bizData.put("brand", brand);
		bizData.put("type", type);
		bizData.put("dataType", isBigCustomersData);
		SentRequest bizRequest = new SentRequest(volleyBillingChartdataResponseContent, url,
				bizData);
		// 显示请求页面
		showProgressDialog();

		// 发送请求
		bizRequest.send();
	}

    /**
     * Posts a row drill to url. It shows no progress dialog itself, so callers show one, and
     * volleyBillingAudiDataResponseContent dismisses it.
     */
    private void sentDataRequest(String userId, LgParamBean lgParam, String date,
                                      String area, String brand, String type,String dataType) {
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        map.put("dataType", dataType);
        SentRequest sentRequest = new SentRequest(volleyBillingAudiDataResponseContent, url, map);
        sentRequest.send();
    }

    /**
     * Builds the two-column brand chooser. The left column is the first brand followed by its
     * children; the right column is an all-entry followed by the children of the selected left
     * brand, and holds only the all-entry in change mode. Preselection comes from audiCode and
     * audiSCode after an earlier pick on this screen, and from the Intent codes otherwise.
     */
    private void showAudiPopupWindow(View v) {
        audinum = 0;
        audiIndex = 0;
        BrandInfo brandInfox = new BrandInfo();
        BrandInfo.Brand brand = brandInfox.new Brand();
        BrandInfo.Brand.BrandChild brandChild = brand.new BrandChild();
        // The left placeholder carries the first brand's name with an empty code; a click on
        // position 0 maps it back to that brand.
        brandChild.setBrandAbbreviation(brandInfo.getBrandList().get(0).getBrandAbbreviation());
        brandChild.setBrandCode("");
        BrandInfo.Brand.BrandChild brandChildx = brand.new BrandChild();
        // The right placeholder; choosing it picks the left brand itself.
        brandChildx.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChildx.setBrandCode("");
        if (brandList != null) {
            brandList.clear();
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        } else {
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }
        if (childBrandlist != null) {
            childBrandlist.clear();
            childBrandlist.add(0, brandChildx);
        } else {
            childBrandlist.add(0, brandChildx);
        }
        View audiView = getLayoutInflater().inflate(
                R.layout.audi_popupwindow, null);

        audiPop = new PopupWindow(audiView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
        lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);
        System.out.println(mBrandPChangeCode + ":mBrandPChangeCode");
        // With no pick on this screen yet, the Intent's parent code mBrandPChangeCode and brand
        // code mBrandCode decide which rows start highlighted.
        if (audiCode == null) {
            if (mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
                // At the "DPCA" level, the highlighted left row is the one matching mBrandCode,
                // and the right column is filled from that brand's children.
                if (mBrandPChangeCode.equals("DPCA")) {
                    for (int i = 0; i < brandList.size(); i++) {
                        if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
                            audiIndex = i;
                            for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                                if (childBrandlist != null && mBrandCode.equals(brandInfo
                                        .getBrandList().get(j).getBrandCode())) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChildx);
                                    if (mIschangeFlag == false) {
                                        if (!mBrandCode.equals("DPCA")) {
                                            childBrandlist.addAll(brandInfo
                                                    .getBrandList().get(j)
                                                    .getBrandChild());
                                        }
                                        // Before any brand confirm, the right highlight follows
                                        // the Intent's second-level code mAudiSCode; after one, it
                                        // follows the last picked audiSCode.
                                        if (isChangeAudi == false) {
                                            if (mAudiSCode != null
                                                    && !mAudiSCode.equals("")) {
                                                for (int k = 0; k < childBrandlist
                                                        .size(); k++) {
                                                    if (mAudiSCode
                                                            .equals(childBrandlist
                                                                    .get(k)
                                                                    .getBrandCode())) {
                                                        audinum = k;
                                                    }
                                                }
                                            }
                                        } else {
                                            if (audiSCode != null
                                                    && !audiSCode.equals("")) {
                                                for (int k = 0; k < childBrandlist
                                                        .size(); k++) {
                                                    if (audiSCode
                                                            .equals(childBrandlist
                                                                    .get(k)
                                                                    .getBrandCode())) {
                                                        audinum = k;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Otherwise the parent brand mBrandPChangeCode is looked up in brandInfo, and
                    // the right highlight follows audiSCode, or mBrandCode when nothing was
                    // picked.
                    for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                        if (mBrandPChangeCode.equals(brandInfo.getBrandList()
                                .get(i).getBrandCode())) {
                            audiIndex = i;
                            if (childBrandlist != null) {
                                childBrandlist.clear();
                                childBrandlist.add(brandChildx);
                                if (mIschangeFlag == false) {
                                    if (!mBrandPChangeCode.equals("DPCA")) {
                                        childBrandlist.addAll(brandInfo
                                                .getBrandList().get(i)
                                                .getBrandChild());
                                    }
                                    if (audiSCode != null
                                            && !audiSCode.equals("")) {
                                        for (int j = 0; j < childBrandlist
                                                .size(); j++) {
                                            if (audiSCode.equals(childBrandlist
                                                    .get(j).getBrandCode())) {
                                                audinum = j;
                                            }
                                        }
                                    } else {
                                        if (mBrandCode != null
                                                && !mBrandCode.equals("")) {
                                            for (int j = 0; j < childBrandlist
                                                    .size(); j++) {
                                                if (mBrandCode
                                                        .equals(childBrandlist
                                                                .get(j)
                                                                .getBrandCode())) {
                                                    audinum = j;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A left pick from an earlier opening overrides the Intent-based preselection.
        if (audiCode != null) {
            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                if (audiCode.equals(brandInfo.getBrandList().get(i)
                        .getBrandCode())) {
                    audiIndex = i;
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChildx);
                        if (mIschangeFlag == false) {
                            if (!audiCode.equals("DPCA")) {
                                childBrandlist.addAll(brandInfo.getBrandList()
                                        .get(i).getBrandChild());
                            }
                            if (audiSCode != null && !audiSCode.equals("")) {
                                for (int j = 0; j < childBrandlist
                                        .size(); j++) {
                                    if (audiSCode.equals(childBrandlist
                                            .get(j).getBrandCode())) {
                                        audinum = j;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        System.out.println(audiSCode + ":audiSCode");
        // A code that is not found leaves audinum or audiIndex at 0, which highlights the
        // placeholder rows.
        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
        lv_audi.setAdapter(lv_brandAreaAdapter);
        System.out.println(audinum + ":audinum");
        lv_brandAreaAdapter.setSelectPosition(audinum);
        lv_brandAreaAdapter.notifyDataSetChanged();

        brandAdapter = new AudiAdapter(brandList, mContext);
        System.out.println(audiIndex + ":audiIndex");
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();
        lv_brand.setAdapter(brandAdapter);

        TextView audi_sure = (TextView) audiView.findViewById(R.id.tx_audi_sure);
        TextView audi_cancel = (TextView) audiView
                .findViewById(R.id.tx_audi_cancel);

        // A left tap clears any right pick, so confirm sees audiSCode as "" until a right row is
        // tapped. Position 0 stands for the first brand; any other row loads its children into the
        // right column unless in change mode.
        lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                audiSCode = "";
                audiAbbreviation = null;
                if (position == 0) {
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChildx);
                        lv_brandAreaAdapter = new AudiAdapter(childBrandlist,
                                mContext);
                        lv_audi.setAdapter(lv_brandAreaAdapter);
                    }
                    audiCode = brandInfo.getBrandList().get(0).getBrandCode();
                    brandAbbreviation = brandInfo.getBrandList().get(0).getBrandAbbreviation();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                } else {
                    brandChildv = brandList.get(position);
                    audiCode = brandChildv.getBrandCode();
                    brandAbbreviation = brandChildv.getBrandAbbreviation();
                    if (mIschangeFlag == false) {
                        for (BrandInfo.Brand brand : brandInfo.getBrandList()) {
                            if (audiCode.equals(brand.getBrandCode())) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChildx);
                                    childBrandlist.addAll(brand.getBrandChild());
                                }
                            }
                        }
                    }
                    lv_brandAreaAdapter = new AudiAdapter(childBrandlist,
                            mContext);
                    lv_audi.setAdapter(lv_brandAreaAdapter);
                    lv_brandAreaAdapter.notifyDataSetChanged();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                }
            }
        });
        if (mIschangeFlag == false) {
            // Right taps are handled only outside change mode. Position 0 picks the left brand
            // itself, or the received parent brand when nothing was tapped on the left; any other
            // row picks that child's code and label.
            lv_audi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    audiAbbreviation = null;
                    if (position == 0) {
                        audiSCode = "";
                        if (audiCode == null) {
                            audiSCode = mBrandPChangeCode;
                            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                                if (audiSCode.equals(brandInfo.getBrandList()
                                        .get(i).getBrandCode())) {
                                    audiAbbreviation = brandInfo.getBrandList()
                                            .get(i).getBrandAbbreviation();
                                }
                            }
                        } else {
                            audiSCode = audiCode;
                            audiAbbreviation = brandAbbreviation;
                        }
                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    } else {
                        audiSCode = childBrandlist.get(position).getBrandCode();
                        audiAbbreviation = childBrandlist.get(position)
                                .getBrandAbbreviation();
                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // Confirm decides what to send. If a new left brand was picked that is neither "DPCA" nor
        // the current parent, it sets reFrush, makes that brand the parent and fetches its area
        // tree, and the area callback then reloads the list. Every confirm ends by setting
        // isChangeAudi and closing the popup.
        audi_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no right pick, nothing is sent unless the left brand changed to one other
                // than "DPCA".
                if (audiSCode.equals("")) {
                    if (audiCode != null
                            && !audiCode.equals(mBrandPChangeCode)
                            && !audiCode.equals("DPCA")) {
                        showProgressDialog();
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode,
                                CommonString.LG_PARAM);
                        if (audiAbbreviation != null) {
                            tv_audi.setText(audiAbbreviation);
                            brandB = audiAbbreviation;
                        } else {
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    }
                } else {
                    showProgressDialog();
                    if (audiCode != null
                            && !audiCode.equals(mBrandPChangeCode)
                            && !audiCode.equals("DPCA")) {
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode,
                                CommonString.LG_PARAM);
                        if (audiAbbreviation != null) {
                            tv_audi.setText(audiAbbreviation);
                            brandB = audiAbbreviation;
                        } else {
                            brandB = brandAbbreviation;
                            tv_audi.setText(brandAbbreviation);
                        }
                    } else if (audiCode == null || !audiCode.equals("DPCA")) {
                        if (mAreaChildCode != null
                                && !mAreaChildCode.equals("")) {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(
                                        CommonString.USER_ID,
                                        CommonString.LG_PARAM,
                                        splittimes[0]
                                                + splittimes[1]
                                                + splittimes[2],
                                        changeAreaCode, audiSCode, type,
                                        isBigCustomersData);
                            } else {
                                sentRefrushDataRequest(
                                        CommonString.USER_ID,
                                        CommonString.LG_PARAM,
                                        splittimes[0]
                                                + splittimes[1]
                                                + splittimes[2],
                                        mAreaChildCode, audiSCode, type,
                                        isBigCustomersData);
                            }

                        } else {
                            if (changeAreaCode != null) {
                                sentRefrushDataRequest(
                                        CommonString.USER_ID,
                                        CommonString.LG_PARAM,
                                        splittimes[0]
                                                + splittimes[1]
                                                + splittimes[2],
                                        changeAreaCode, audiSCode, type,
                                        isBigCustomersData);
                            } else {
                                sentRefrushDataRequest(
                                        CommonString.USER_ID,
                                        CommonString.LG_PARAM,
                                        splittimes[0]
                                                + splittimes[1]
                                                + splittimes[2],
                                        mAreaCode, audiSCode, type,
                                        isBigCustomersData);
                            }
                        }
                    }
                    if (audiAbbreviation != null) {
                        brandB = audiAbbreviation;
                        tv_audi.setText(audiAbbreviation);
                    } else {
                        brandB = brandAbbreviation;
                        tv_audi.setText(brandAbbreviation);
                    }
                }
                // Picking "DPCA" switches to area "QG" with type "2", the unified_national_price
                // label and "DPCA" as the parent brand; this runs after the branches above.
                if (audiCode != null && audiCode.equals("DPCA")) {
                    type = "2";
                    showProgressDialog();
                    mBrandPChangeCode = audiCode;
                    delivery_audibranding.setText(res.getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID,
                            CommonString.LG_PARAM, splittimes[0]
                                    + splittimes[1] + splittimes[2],
                            "QG", audiCode, "2", isBigCustomersData);
                    delivery_audi_region.setText(res
                            .getString(R.string.unified_national_price));
                    area = res.getString(R.string.unified_national_price);
                    if (audiAbbreviation != null) {
                        brandB = audiAbbreviation;
                        tv_audi.setText(audiAbbreviation);
                    } else {
                        brandB = brandAbbreviation;
                        tv_audi.setText(brandAbbreviation);
                    }
                }
                // Records that a brand was confirmed, which moves later refreshes and opened
                // screens to the popup's choice even when nothing was sent.
                isChangeAudi = true;
                audiPop.dismiss();

            }
        });

        audi_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                audiPop.dismiss();

            }
        });
        audiView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                audiPop.dismiss();

            }
        });
    }

    /**
     * Fetches the area tree for one brand from the fixed area-list endpoint. Unlike the other
     * senders it leaves url unchanged, and its reply goes to volleyAreaResponseContent.
     */
    private void sendArea(String userId, String brand, LgParamBean lgParam) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("brand", brand);
        params.put("lgParam", lgParam.getLgParam());
        SentRequest sentRequest = new SentRequest(
                volleyAreaResponseContent,
                "https://mobile-office.example/oapp/business/getAreaList",
                params);
        sentRequest.send();
    }

	/**
	 * 展示地区的PopupWindow的方法
	 * 
	 * @param view
	 */
	@SuppressWarnings({ "deprecation", "static-access" })
	private void showAreaPopupWindow(View view) {
		// Builds the three-column area chooser. Both placeholders carry code 9999, which the
		// confirm handler replaces with the level above, and with "QG" at the top. On the first
		// opening the highlights come from the Intent codes; after picks in an earlier opening
		// they come from regionCode, villageCode and networkCode.
		index = 0;
		num = 0;
		amount = 0;
		networkNum = 0;
		final ArrayList<AreaChild> areaChild = areaInfo.getAreaList().get(0)
				.getAreaChild();
		AreaInfoBean areaInfoBean = new AreaInfoBean();
		AreaList arealist = areaInfoBean.new AreaList();
		final AreaChild chilld_1 = arealist.new AreaChild();
		chilld_1.setAreaAbbreviation(res.getString(R.string.unified_national_price));
		chilld_1.setAreaCode("9999");
		final AreaChild chilld_2 = arealist.new AreaChild();
		chilld_2.setAreaAbbreviation(res.getString(R.string.all_complete));
		chilld_2.setAreaCode("9999");
		if (regionList != null) {
			regionList.clear();
			regionList.add(0, chilld_1);
			regionList.addAll(areaChild);
		} else {
			regionList.add(0, chilld_1);
			regionList.addAll(areaChild);
		}
		if (villagearrayList != null) {
			villagearrayList.clear();
			villagearrayList.add(0, chilld_2);
		} else {
			villagearrayList.add(0, chilld_2);
		}
		if (lvNetworkarrayList != null) {
			lvNetworkarrayList.clear();
			lvNetworkarrayList.add(0, chilld_2);
		} else {
			lvNetworkarrayList.add(0, chilld_2);
		}
		// 将自定义的布局文件设置给PopupWindow
		View pView = getLayoutInflater().inflate(R.layout.area_popupwindow,
				null);
		areaPop = new PopupWindow(pView, -1, -1);
		areaPop.setFocusable(true);
		areaPop.setOutsideTouchable(true);
		areaPop.showAtLocation(view, Gravity.CENTER, 0, 0);
		lvRegion = (ListView) pView.findViewById(R.id.region);
		lvVillage = (ListView) pView.findViewById(R.id.village);
		lvNetwork = (ListView) pView.findViewById(R.id.network);
		TextView tx_sure = (TextView) pView.findViewById(R.id.tx_sure);
		TextView tx_cancel = (TextView) pView.findViewById(R.id.tx_cancel);
		lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
		System.out.println(mAreaPCode + ":mAreaPCode");
		// First opening: the codes come from the Intent and nothing has been picked yet.
		if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("") && villageCode.equals("")) {
			// When the parent is "QG", mAreaCode is looked up in the left column, its children
			// fill the middle column and mAreaChildCode is highlighted there. In change mode, the
			// right column gets the children of mAreaChildCode.
			if (mAreaPCode.equals("QG")) { // 判断区域上级为全国时
				for (int j = 0; j < regionList.size(); j++) {
					if (mAreaCode != null
							&& mAreaCode.equals(regionList.get(j).getAreaCode())) {
						index = j;
						for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
							if (mAreaCode.equals(areaInfo.getAreaList().get(k)
									.getAreaCode())
									&& villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, chilld_2);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(k).getAreaChild());
								for (int a = 0; a < villagearrayList.size(); a++) {
									if (mAreaChildCode != null
											&& mAreaChildCode
													.equals(villagearrayList
															.get(a)
															.getAreaCode())) {
										num = a;
										if (mIschangeFlag) {
											for (int b = 0; b < areaInfo
													.getAreaList().size(); b++) {
												if (mAreaChildCode.equals(areaInfo
														.getAreaList().get(b)
														.getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(
																0, chilld_2);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(b)
																		.getAreaChild());
													} else {
														lvNetworkarrayList.add(
																0, chilld_2);
														lvNetworkarrayList
																.addAll(areaInfo
																		.getAreaList()
																		.get(b)
																		.getAreaChild());
													}
												}
											}
										}

									}
								}

							}
						}
					}
				}

			} else {
				// Otherwise mAreaPCode is the left row and mAreaCode the middle one. In change
				// mode, the right column gets mAreaCode's children, highlighting networkCode or,
				// failing that, mAreaChildCode.
				for (int j = 0; j < regionList.size(); j++) {
					if (mAreaCode != null
							&& mAreaPCode.equals(regionList.get(j).getAreaCode())) {
						index = j;
						for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
							if (mAreaPCode.equals(areaInfo.getAreaList().get(k)
									.getAreaCode())
									&& villagearrayList != null) {
								villagearrayList.clear();
								villagearrayList.add(0, chilld_2);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(k).getAreaChild());
								for (int a = 0; a < villagearrayList.size(); a++) {
									if (mAreaCode.equals(villagearrayList.get(a).getAreaCode())) {
										num = a;
										if (mIschangeFlag) {
											for (int b = 0; b < areaInfo.getAreaList().size(); b++) {
												if (mAreaCode.equals(areaInfo.getAreaList().get(b).getAreaCode())) {
													if (lvNetworkarrayList != null) {
														lvNetworkarrayList.clear();
														lvNetworkarrayList.add(0, chilld_2);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(b).getAreaChild());
													} else {
														lvNetworkarrayList.add(0, chilld_2);
														lvNetworkarrayList.addAll(areaInfo.getAreaList().get(b).getAreaChild());
													}
												}
												for (int d = 0; d < lvNetworkarrayList.size(); d++) {
													if (networkCode != null && !networkCode.equals("")) {
														if (networkCode
																.equals(lvNetworkarrayList
																		.get(d)
																		.getAreaCode())) {
															networkNum = d;
														}
													} else if (mAreaChildCode != null
															&& mAreaChildCode
																	.equals(lvNetworkarrayList
																			.get(d)
																			.getAreaCode())) {
														networkNum = d;
													}
												}
											}

										}

									}
									if (villageCode != null
											&& !villageCode.equals("")
											&& villageCode
													.equals(villagearrayList.get(a)
															.getAreaCode())) {
										num = a;
									}
								}
							}
						}
					}
				}
			}
		} else {
			// After picks from an earlier opening, or without a parent code, the left row is found
			// by mAreaCode or else by mAreaPCode, and the middle and right columns are filled the
			// same way. A villageCode from an earlier pick overrides the middle highlight.
			System.out.println(mAreaCode + ":mAreaCode");
			for (int j = 0; j < regionList.size(); j++) {
				if (mAreaCode != null
						&& mAreaCode.equals(regionList.get(j).getAreaCode())) {
					index = j;
					for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
						if (mAreaCode.equals(areaInfo.getAreaList().get(k)
								.getAreaCode())
								&& villagearrayList != null) {
							villagearrayList.clear();
							villagearrayList.add(0, chilld_2);
							villagearrayList.addAll(areaInfo.getAreaList()
									.get(k).getAreaChild());
							for (int a = 0; a < villagearrayList.size(); a++) {
								if (villagearrayList.get(a).getAreaCode().equals(mAreaChildCode)) {
									num = a;
									if (mIschangeFlag) {
										for (int b = 0; b < areaInfo.getAreaList().size(); b++) {
											if (mAreaCode.equals(areaInfo.getAreaList().get(b).getAreaCode())) {
												if (lvNetworkarrayList != null) {
													lvNetworkarrayList.clear();
													lvNetworkarrayList.add(0,chilld_2);
													lvNetworkarrayList.addAll(areaInfo.getAreaList().get(b).getAreaChild());

													for (int h = 0; h < lvNetworkarrayList.size(); h++) {
														if (mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(h).getAreaCode())) {
															amount = h;
														}
													}
												} else {
													lvNetworkarrayList.add(0, chilld_2);
													lvNetworkarrayList.addAll(areaInfo.getAreaList().get(b).getAreaChild());
												}
											}
											for (int d = 0; d < lvNetworkarrayList.size(); d++) {
												if (networkCode != null && !networkCode.equals("")) {
													if (networkCode.equals(lvNetworkarrayList.get(d).getAreaCode())) {
														networkNum = d;
													}
												} else if (mAreaChildCode != null && mAreaChildCode.equals(lvNetworkarrayList.get(d).getAreaCode())) {
													networkNum = d;
												}
											}
										}

									}

								}
								if (villageCode != null
										&& !villageCode.equals("")
										&& villageCode
												.equals(villagearrayList.get(a)
														.getAreaCode())) {
									num = a;
								}
							}
						}
					}
				} else if (mAreaCode != null && mAreaPCode != null
						&& mAreaPCode.equals(regionList.get(j).getAreaCode())) {
					index = j;
					for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
						if (mAreaPCode.equals(areaInfo.getAreaList().get(k)
								.getAreaCode())
								&& villagearrayList != null) {
							villagearrayList.clear();
							villagearrayList.add(0, chilld_2);
							villagearrayList.addAll(areaInfo.getAreaList()
									.get(k).getAreaChild());
							for (int a = 0; a < villagearrayList.size(); a++) {
								if (mAreaCode.equals(villagearrayList.get(a)
										.getAreaCode())) {
									num = a;
									if (mIschangeFlag) {
										for (int b = 0; b < areaInfo
												.getAreaList().size(); b++) {
											if (mAreaCode.equals(areaInfo
													.getAreaList().get(b)
													.getAreaCode())) {
												if (lvNetworkarrayList != null) {
													lvNetworkarrayList.clear();
													lvNetworkarrayList.add(0,
															chilld_2);
													lvNetworkarrayList
															.addAll(areaInfo
																	.getAreaList()
																	.get(b)
																	.getAreaChild());
												} else {
													lvNetworkarrayList.add(0,
															chilld_2);
													lvNetworkarrayList
															.addAll(areaInfo
																	.getAreaList()
																	.get(b)
																	.getAreaChild());
												}
											}
											for (int d = 0; d < lvNetworkarrayList
													.size(); d++) {
												if (networkCode != null
														&& networkCode
																.equals(lvNetworkarrayList
																		.get(d)
																		.getAreaCode())) {
													networkNum = d;
												}
											}
										}

									}

								}
								if (villageCode != null
										&& !villageCode.equals("")
										&& villageCode.equals(villagearrayList.get(a)
												.getAreaCode())) {
									num = a;
								}
							}
						}
					}
				}
			}
		}
		// A region picked in an earlier opening overrides the left highlight and the middle list,
		// and in change mode the picked village decides the right column. A pick of the region
		// placeholder stores 9999, which matches index 0.
		if (!regionCode.equals("")) {
			for (int i = 0; i < regionList.size(); i++) {
				if (regionCode.equals(regionList.get(i).getAreaCode())) {
					System.out.println(regionList.size()
							+ ":areaInfo.getAreaList().size()");
					index = i;
					System.out.println(i + ":i");
					for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
						System.out.println(areaInfo.getAreaList().get(j)
								.getAreaCode()
								+ ":arealist.getAreaCode()");
						if (regionCode.equals(areaInfo.getAreaList().get(j)
								.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out.println(areaInfo.getAreaList()
										.get(j).getAreaChild()
										+ ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, chilld_2);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(j).getAreaChild());
								if (!villageCode.equals("")) {
									for (int a = 0; a < villagearrayList.size(); a++) {
										System.out.println(villageCode
												+ ":villageCode");
										System.out.println(villagearrayList
												.get(a).getAreaCode()
												+ ":areaInfo.getAreaList().get(j).getAreaCode())");
										if (villageCode
												.equals(villagearrayList.get(a)
														.getAreaCode())) {
											System.out.println(a + ":j");
											System.out
													.println(villagearrayList
															.get(a)
															.getAreaCode()
															+ ":areaInfo.getAreaList().get(j).getAreaCode())");
											num = a;
											if (mIschangeFlag) {
												for (int b = 0; b < areaInfo
														.getAreaList().size(); b++) {
													if (villageCode
															.equals(areaInfo
																	.getAreaList()
																	.get(b)
																	.getAreaCode())) {
														if (lvNetworkarrayList != null) {
															lvNetworkarrayList
																	.clear();
															lvNetworkarrayList
																	.add(0,
																			chilld_2);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(b)
																			.getAreaChild());
														} else {
															lvNetworkarrayList
																	.add(0,
																			chilld_2);
															lvNetworkarrayList
																	.addAll(areaInfo
																			.getAreaList()
																			.get(b)
																			.getAreaChild());
														}
														for (int d = 0; d < lvNetworkarrayList
																.size(); d++) {
															if (networkCode != null
																	&& networkCode
																			.equals(lvNetworkarrayList
																					.get(d)
																					.getAreaCode())) {
																networkNum = d;
															}
														}
													}
												}

											}

										}
									}
								}
							} else {
								System.out
										.println(areaInfo.getAreaList().get(j)
												.getAreaChild()
												+ ":arealist.getAreaChild()2222222");
								villagearrayList.add(0, chilld_2);
								villagearrayList.addAll(areaInfo.getAreaList()
										.get(j).getAreaChild());
							}
						}
					}
				}
			}
		}
		System.out.println(index + ":index");
		// All three adapters are new for this opening, so the highlights computed above are set
		// before each list gets its adapter.
		lvRegionAreaAdapter.setSelectPosition(index);

		lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
		System.out.println(num + ":num");
		lvVillageAreaAdapter.setSelectPosition(num);
		lvVillageAreaAdapter.notifyDataSetChanged();
		lvVillage.setAdapter(lvVillageAreaAdapter);
		lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);

		lvNetworkAreaAdapter.setSelectPosition(networkNum);
		lvNetwork.setAdapter(lvNetworkAreaAdapter);
		lvRegion.setAdapter(lvRegionAreaAdapter);
		lvRegionAreaAdapter.notifyDataSetChanged();

		// 区域的点击事件的监听
		lvRegion.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				villageArea = "";
				networkArea = "";
				villageCode = "9999";
				networkCode = "9999";
				// The placeholder row sets the region to 9999, which confirm turns into "QG", and
				// uses the literal regionArea name.
				if (position == 0) { // 点击全国时
					if (villagearrayList != null) {
						villagearrayList.clear();
						villagearrayList.add(chilld_2);
						lvVillageAreaAdapter = new AreaAdapter(villagearrayList,
								mContext);
						lvVillage.setAdapter(lvVillageAreaAdapter);
						lvVillageAreaAdapter.notifyDataSetChanged();
					}
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, chilld_2);
						lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					regionCode = "9999";
					regionArea = "全国";
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				} else { // 点击区域时
					System.out.println(position + ":position333333333333333333333");
					// getItemId returns the position, so this is regionList.get(position).
					region = (AreaChild) regionList.get((int) parent
							.getAdapter().getItemId(position));
					regionCode = region.getAreaCode();
					regionArea = region.getAreaAbbreviation();
					System.out.println(regionCode + ":regionCode");
					for (AreaList arealist : areaInfo.getAreaList()) {
						System.out.println(arealist.getAreaCode()
								+ ":arealist.getAreaCode()");
						if (regionCode.equals(arealist.getAreaCode())) {
							if (villagearrayList != null) {
								villagearrayList.clear();
								System.out
										.println(arealist.getAreaChild()
												+ ":arealist.getAreaChild()11111111");
								villagearrayList.add(0, chilld_2);
								villagearrayList
										.addAll(arealist.getAreaChild());
							} else {
								System.out
										.println(arealist.getAreaChild()
												+ ":arealist.getAreaChild()2222222");
								villagearrayList.add(0, chilld_2);
								villagearrayList
										.addAll(arealist.getAreaChild());
							}
						}
					}
					System.out.println(villagearrayList + ":villagearrayList");
					lvVillageAreaAdapter = new AreaAdapter(villagearrayList,
							mContext);
					lvVillage.setAdapter(lvVillageAreaAdapter);
					lvVillageAreaAdapter.notifyDataSetChanged();
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, chilld_2);
					} else {
						lvNetworkarrayList.add(0, chilld_2);
					}
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,
							mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);

					lvNetworkAreaAdapter.notifyDataSetChanged();
					lvRegionAreaAdapter.setSelectPosition(position);
					lvRegionAreaAdapter.notifyDataSetChanged();
				}

			}
		});

		// 村庄点击事件
		lvVillage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				networkArea = "";
				networkCode = "9999";
				// The village placeholder keeps the region level. If no region was tapped in this
				// opening, the region comes from the Intent: mAreaCode when the parent is "QG",
				// else mAreaPCode. mAreaPCode must not be null here.
				if (position == 0) {
					if ("".equals(regionCode)) {
						if (mAreaPCode.equals("QG")) {
							regionCode = mAreaCode;
						} else {
							regionCode = mAreaPCode;
						}
						for (AreaList arealist : areaInfo.getAreaList()) {
							if (regionCode.equals(arealist.getAreaCode())) {
								regionArea = arealist.getAreaAbbreviation();
							}
						}
					}
					if (lvNetworkarrayList != null) {
						lvNetworkarrayList.clear();
						lvNetworkarrayList.add(0, chilld_2);
						lvNetworkAreaAdapter = new AreaAdapter(
								lvNetworkarrayList, mContext);
						lvNetwork.setAdapter(lvNetworkAreaAdapter);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
					villageCode = "9999";
					villageArea = regionArea;
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				} else {
					num = position;
					village = (AreaChild) villagearrayList.get((int) parent
							.getAdapter().getItemId(position));
					villageCode = village.getAreaCode();
					villageArea = village.getAreaAbbreviation();
					// In change mode the tapped village's children fill the right column;
					// otherwise the right column stays a single placeholder.
					if (mIschangeFlag) {
						for (AreaList arealist : areaInfo.getAreaList()) {
							if (villageCode.equals(arealist.getAreaCode())) {
								if (lvNetworkarrayList != null) {
									lvNetworkarrayList.clear();
									lvNetworkarrayList.add(0, chilld_2);
									lvNetworkarrayList.addAll(arealist
											.getAreaChild());
								} else {
									lvNetworkarrayList.add(0, chilld_2);
									lvNetworkarrayList.addAll(arealist
											.getAreaChild());
								}
							}
						}
					}
					lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList,
							mContext);
					lvNetwork.setAdapter(lvNetworkAreaAdapter);
					lvNetworkAreaAdapter.notifyDataSetChanged();
					lvVillageAreaAdapter.setSelectPosition(position);
					lvVillageAreaAdapter.notifyDataSetChanged();
				}

			}
		});
		// 网点点击事件
		if (mIschangeFlag) {
			lvNetwork.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position == 0) {
						// With no village state, villageCode becomes mAreaCode. Otherwise the
						// network level takes the village's code and name, so confirm requests the
						// village.
						if ("".equals(villageCode)) {
							villageCode = mAreaCode;
							for (AreaList arealist : areaInfo.getAreaList()) {
								if (villageCode.equals(arealist.getAreaCode())) {
									villageArea = arealist.getAreaAbbreviation();
								}
							}
						} else {
							networkCode = villageCode;
							for (AreaList arealist : areaInfo.getAreaList()) {
								if (villageCode.equals(arealist.getAreaCode())) {
									networkArea = arealist.getAreaAbbreviation();
								}
							}
						}
						lvNetworkAreaAdapter.setSelectPosition(position);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					} else {
						network = (AreaChild) lvNetworkarrayList
								.get((int) parent.getAdapter().getItemId(
										position));
						networkCode = network.getAreaCode();
						networkArea = network.getAreaAbbreviation();
						lvNetworkAreaAdapter.setSelectPosition(position);
						lvNetworkAreaAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		// 区域选择"确定"按钮的点击事件
		tx_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				areaPop.dismiss();
				if (networkCode.equals("")) {
					if (villageCode.equals("")) {
						if (regionCode.equals("9999")) {
							changeAreaCode = "QG";
						} else {
							changeAreaCode = regionCode;
						}
					} else if (villageCode.equals("9999")) {
						if (regionCode.equals("9999")) {
							changeAreaCode = "QG";
						} else {
							changeAreaCode = regionCode;
						}

					} else {
						changeAreaCode = villageCode;
					}

				} else {
					if (networkCode.equals("9999")) {
						if (villageCode.equals("9999")) {
							if (regionCode.equals("9999")) {
								changeAreaCode = "QG";
							} else {
								changeAreaCode = regionCode;
							}
						} else {
							changeAreaCode = villageCode;
						}
					} else {
						changeAreaCode = networkCode;
					}
				}
				// The label follows the same order by name, falling back to the first AreaList
				// entry's name.
				if (!changeAreaCode.equals("")) {
					if (networkArea.equals("")) {
						if (villageArea.equals("")) {
							if (regionArea.equals("")) {
								area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
							} else {
								area = regionArea;
							}

						} else {
							area = villageArea;
						}

					} else {
						area = networkArea;
					}
					delivery_audi_region.setText(area);
					isChangeArea = true;
					System.out.println(mAreaCode + ":mAreaCode1111111111111111111");
					// Brand for the reload: with an Intent brand code, the popup's second-level
					// pick, else its left pick, else mBrandCode; without an Intent brand code, the
					// second-level pick or mBrandPChangeCode.
					if (mBrandCode != null) {
						showProgressDialog();
						if (audiCode != null) {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, audiCode, type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
							}
						} else {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, mBrandCode, type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
							}
						}
					} else {
						showProgressDialog();
						if (audiSCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2], changeAreaCode, audiSCode, type, isBigCustomersData);
						}
					}
				}

			}
		});

		// 区域选择"取消"按钮的点击事件
		tx_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});

		pView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				areaPop.dismiss();
			}
		});

	}

    /**
     * Horizontal flings of more than 120 px change the month. Starting at x 400 and ending at 250
     * gives 150, which moves to the next month; going from 250 to 400 gives -150, which moves to
     * the previous one. Shorter moves are not consumed.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean isFling = true;
            if (e1.getX() - e2.getX() > 120) {
                // 向左滑
                enterNextMonth(0);
            } else if (e1.getX() - e2.getX() < -120) {
                // 向右滑
                enterPrevMonth(0);
            } else {
                isFling = false;
            }

            return isFling;

        }
    }

    private String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    private String getTimeNow() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }
    
    
    /**
     * Chooses the endpoint and callback from the data-kind flags in this order: new orders, cue
     * analysis, billing, delivery, dot stock, then the default. The chosen endpoint is stored in
     * url, so later drill and chart requests use it too. dataType is sent only for billing,
     * delivery and the default. After sending, type "2" turns change mode on and "1" turns it off,
     * before the reply arrives.
     */
    private void sentRefrushDataRequest(String userId, LgParamBean lg,String time,String areaCode,String brand,String flag,String isBigCustomersData){
            Map<String, String> params = new HashMap<String, String>();
    		params.put("userId", userId);
    		params.put("lgParam", lg.getLgParam());
    		params.put("date", time);
    		params.put("area", areaCode);
    		params.put("brand", brand);
    		params.put("type", flag);
    		SentRequest volleyRequest;
    		if(isNewOrders){
    			url ="https://mobile-office.example/app/business/getOrderQuery";
    			volleyRequest = new SentRequest(volleyResponseContent, url, params);
    		}else if(isCueAnalysis){
    			url ="https://mobile-office.example/app/business/getCule";
    			volleyRequest = new SentRequest(volleyResponseContent, url,params);
    		}else if(isBillingData){
    			params.put("dataType", isBigCustomersData);
    			url="https://mobile-office.example/app/business/getInvoice";
    			volleyRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
    		}else if(isDeliveryData){
    			params.put("dataType", isBigCustomersData);
    			url ="https://mobile-office.example/app/business/getDelivery";
    			volleyRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
    		}else if(isDotStock){
    			url="https://mobile-office.example/app/business/getPointInventory";
    			volleyRequest = new SentRequest(volleyDotStockResponseContent, url, params);
    		}else{
    			params.put("dataType", isBigCustomersData);
    			volleyRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
    		}
    		volleyRequest.send();
    		// MyAdapter reads mIschangeFlag while binding, so the next render already follows the
    		// type that was sent.
    		if (flag.equals("2")) {
                mIschangeFlag=true;
            } else if (flag.equals("1")) {
                mIschangeFlag=false;
    		}
    }
    
    /**
     * Adds a grid for the following month at index gvFlag+1 (1 for the flings' 0), slides to it
     * and removes index 0, so the flipper keeps a single grid.
     */
    @SuppressLint("NewApi")
	private void enterNextMonth(int gvFlag){  
    	addGridView();     
        jumpMonth++;         
        calV = new CalendarAdapter(this,getResources(),jumpMonth,jumpYear, year_c, month_c, day_c);       
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
        
        flipper.addView(gridView,gvFlag+1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(DeliveryDataAreaActivity.this,R.anim.push_left_in));  
        flipper.setOutAnimation(AnimationUtils.loadAnimation(DeliveryDataAreaActivity.this,R.anim.push_left_out));      
        flipper.showNext();  
        flipper.removeViewAt(0);   
    }  
      
  
    /**
     * Mirror of enterNextMonth: goes one month back and uses the right-side animations.
     */
    @SuppressLint("NewApi")
	private void enterPrevMonth(int gvFlag){  
    	addGridView();    
        jumpMonth--;                                    
        calV = new CalendarAdapter(this,getResources(),jumpMonth,jumpYear,year_c, month_c, day_c);       
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
 
        flipper.addView(gridView,gvFlag+1); 
        flipper.setInAnimation(AnimationUtils.loadAnimation(DeliveryDataAreaActivity.this,R.anim.push_right_in));  
        flipper.setOutAnimation(AnimationUtils.loadAnimation(DeliveryDataAreaActivity.this,R.anim.push_right_out));  

        flipper.showPrevious();  
        flipper.removeViewAt(0);                       
    } 
    
    /**
     * Writes the shown year and month, each followed by its Chinese unit character, and a tab,
     * taken from the current calendar adapter.
     */
    public void addTextToTopTextView(TextView view){       
        StringBuffer textDate = new StringBuffer();      
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");         
        view.setText(textDate);      
    }   
    
    
    /**
     * Creates a fresh 7-column grid whose touches go to gestureDetector, so the detector must
     * exist before the first grid is built. Tapped days become selectTime.
     */
    @SuppressLint("NewApi")
	private void addGridView(){
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	WindowManager wm=this.getWindowManager();
		Display d=wm.getDefaultDisplay();
		int Width=d.getWidth();
		int Height=d.getHeight();
		gridView = new GridView(this);
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
        }
		gridView.setBackground(res.getDrawable(R.drawable.c3));
		gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// Only cells from startPosition-7 up to endPosition-7 are handled as days.
				if (startPosition <= position + 7&& position <= endPosition - 7) {
					// The cell text is split at "." and the part before it is used as the day.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0];
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					// A one-digit month or day gets a leading 0, so 9 becomes 09.
					if (scheduleMonth.length() > 1) {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + scheduleMonth+ "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + scheduleMonth+ "-0" + scheduleDay;
                        }
                    } else {
                        if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-0" + scheduleMonth+ "-" +scheduleDay;
                        } else {
							selectTime = scheduleYear + "-0" + scheduleMonth+ "-0" + scheduleDay;
					}
                    }
					Toast.makeText(DeliveryDataAreaActivity.this,
							scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
					isChangeSelect=true;
					if(isChangeSelect == true){
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged();
						isChangeSelect=false;
					}
					
					// Remembered so that a calendar shown again highlights the same cell.
					mSelectNum=position;
		            int tColor=Color.rgb(23, 126, 214);
					ColorDrawable cd = new ColorDrawable(tColor);
				}
			}
		});
		gridView.setLayoutParams(params);
    }
	// Picks the area and brand codes for the request from the current area, brand and audi selections
	@SuppressLint("NewApi")
	@Override
	public void onRefresh() {
		// splittimes is refreshed here because a swipe refresh does not pass through onClick.
		showProgressDialog();
		splittimes = activitytime.split("-");
		if (mBrandCode != null) {
			// At the "DPCA" level, this branch always reloads area "QG" with type "2".
			if (mBrandPChangeCode.equals("DPCA")) {
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM, splittimes[0] + splittimes[1]+ splittimes[2], "QG", mBrandPChangeCode, "2",isBigCustomersData);
			} else {
				// Brand rule in this branch: after a brand confirm, audiSCode if set, else
				// mBrandPChangeCode; before one, the Intent brand mBrandCode. Area rule:
				// changeAreaCode after an area confirm, else mAreaCode.
				if (mAreaChildCode == null || mAreaChildCode.equals("")) {
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splittimes[0]+ splittimes[1] + splittimes[2],changeAreaCode, mBrandPChangeCode, type,isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM, splittimes[0]+ splittimes[1] + splittimes[2],mAreaCode, mBrandPChangeCode, type,isBigCustomersData);
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM, splittimes[0]+ splittimes[1]+ splittimes[2], changeAreaCode,audiSCode, type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM, splittimes[0]+ splittimes[1]+ splittimes[2],mAreaCode, audiSCode, type, isBigCustomersData);
							}
						}
					} else {
						if (isChangeArea) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,mBrandCode, type,isBigCustomersData);
						}
					}
				} else {
					// With a child area from the Intent, the area sent is changeAreaCode after an
					// area confirm and mAreaChildCode otherwise, except that a "QG" mAreaCode
					// combined with a brand confirm sends mAreaCode. Example: mAreaChildCode "C",
					// mAreaCode "A" and no confirms send area "C" with brand mBrandCode.
					if (isChangeArea) {
						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode, mBrandPChangeCode,type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,audiSCode,type,isBigCustomersData);
							}
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
						}
					} else {
						if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
							if (mAreaCode != null && mAreaCode.equals("QG")) {
								if (isChangeAudi) {
									if (audiSCode.equals("")) {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode,mBrandPChangeCode, type,isBigCustomersData);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaCode, mBrandPChangeCode,type, isBigCustomersData);
										}
									} else {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,audiSCode, type, isBigCustomersData);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,audiSCode, type, isBigCustomersData);
										}
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaChildCode,mBrandCode, type,isBigCustomersData);
									}
								}
							} else {
								if (isChangeAudi) {
									if (audiSCode.equals("")) {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode, mBrandPChangeCode,type, isBigCustomersData);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaChildCode, mBrandPChangeCode,type, isBigCustomersData);
										}
									} else {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode, audiSCode,type, isBigCustomersData);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],mAreaChildCode, audiSCode,type, isBigCustomersData);
										}
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaChildCode,mBrandCode, type, isBigCustomersData);
									}
								}
							}
						} else {
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode, mBrandPChangeCode,type, isBigCustomersData);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,mBrandPChangeCode, type,isBigCustomersData);
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,audiSCode, type,isBigCustomersData);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,audiSCode, type,isBigCustomersData);
									}
								}
							} else {
								if (isChangeArea) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,mBrandCode, type, isBigCustomersData);
								}
							}
						}
					}
				}
			}
		} else {
			// Without an Intent brand code, the brand falls back to mBrandPChangeCode whenever no
			// second-level brand was picked.
			if (mBrandPChangeCode.equals("DPCA")) {
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG", mBrandPChangeCode,"2",isBigCustomersData);
			} else {
				if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					// With a "QG" mAreaCode, this branch sends changeAreaCode or mAreaCode and
					// never the child code; otherwise it sends changeAreaCode or mAreaChildCode.
					if (mAreaCode != null && mAreaCode.equals("QG")) {
						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								if (isChangeArea) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,mBrandPChangeCode,type, isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaCode,mBrandPChangeCode,type,isBigCustomersData);
								}
							} else {
								if (isChangeArea) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,audiSCode,type,isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaCode,audiSCode,type,isBigCustomersData);
								}
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,mBrandPChangeCode,type,isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaCode,mBrandPChangeCode,type,isBigCustomersData);
							}
						}
					} else {
						if (isChangeArea) {
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,mBrandPChangeCode,type,isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,audiSCode,type,isBigCustomersData);
								}
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,mBrandPChangeCode,type,isBigCustomersData);
							}
						} else {
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaChildCode,mBrandPChangeCode,type,isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaChildCode,audiSCode,type,isBigCustomersData);
								}
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaChildCode,mBrandPChangeCode,type,isBigCustomersData);
							}
						}
					}
				} else {
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode, mBrandPChangeCode,type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,mBrandPChangeCode, type,isBigCustomersData);
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,audiSCode, type,isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,audiSCode, type,isBigCustomersData);
							}
						}
					} else {
						if (isChangeArea) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandPChangeCode, type, isBigCustomersData);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],mAreaCode,mBrandPChangeCode, type, isBigCustomersData);
						}
					}
				}
			}
		}
	}

    /**
     * mAudiFlag is cleared whenever the screen is paused, so an area-list reply handled after a
     * pause drills with type "1".
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mAudiFlag){
            mAudiFlag = false;
        }
    }

    /**
     * Calendar popup: builds the month grid in a ViewFlipper, shows itself centred, and keeps
     * timePop on the same view for later reopening. Its buttons close both popups, and the cancel
     * button's handler applies the tapped date and reloads.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext,
                    R.layout.popupwindow_calendar11, null);

            // timePop wraps the same view; onClick shows it again once ischang is set.
            timePop = new PopupWindow(view, -1,
                    -1);
            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            // A new popup always starts at the month of year_c/month_c.
            jumpMonth = 0;

            jumpYear = 0; // 滑动年份归0

            // Must be set before addGridView, whose touch listener uses it.
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            flipper.removeAllViews();
            calV = new CalendarAdapter(mContext, getResources(),
                    jumpMonth, jumpYear, year_c, month_c, day_c);
            addGridView();
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);
            addTextToTopTextView(currentMonth);

            TextView pop_day = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
            // Today's day number, without padding, shown on the today button.
            pop_day.setText(day);


            this.setWidth(-1);
            this.setHeight(-1);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();

            // A touch that reaches the popup's root view closes both popups.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            Button enter, cancel;
            enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);

            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                    // Nothing happens unless a day was tapped. The date becomes yyyyMMdd in time
                    // and yyyy-MM-dd in activitytime, so later clicks and refreshes keep it.
                    if (selectTime != null) {
                        String[] structurePostArgs = selectTime.split("-");
                        time = structurePostArgs[0] + structurePostArgs[1] + structurePostArgs[2];
                        dismiss();
                        showProgressDialog();
                        activitytime = selectTime;
                        // The request follows onRefresh's area and brand rules, including "QG"
                        // with "DPCA" and type "2" at the "DPCA" level, but uses the new date.
                        if (mBrandCode != null) {
                            if ( mAreaChildCode != null && !mAreaChildCode.equals("")) {
                                if (mBrandPChangeCode.equals("DPCA")){
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG",
                                            "DPCA", "2", isBigCustomersData);
                                } else if (mAreaCode != null && mAreaCode.equals("QG")) {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                        mBrandPChangeCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        audiSCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                        audiSCode, type, isBigCustomersData);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    mBrandCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                    mBrandCode, type, isBigCustomersData);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        audiSCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    mBrandCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                            mBrandPChangeCode, type, isBigCustomersData);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode,
                                                            mBrandPChangeCode, type, isBigCustomersData);
                                                }
                                            } else {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                            audiSCode, type, isBigCustomersData);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode,
                                                            audiSCode, type, isBigCustomersData);
                                                }
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        mBrandCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode,
                                                        mBrandCode, type, isBigCustomersData);
                                            }
                                        }
                                    }
                                }
                            } else if (mBrandPChangeCode.equals("DPCA")) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG",
                                        "DPCA", "2", isBigCustomersData);
                            } else {
                                if (isChangeArea) {
                                    if (isChangeAudi) {
                                        if (!(audiSCode.equals(""))) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    audiSCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode,
                                                type, isBigCustomersData);
                                    }
                                } else {
                                    if (isChangeAudi) {
                                        if (!(audiSCode.equals(""))) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                    audiSCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode,
                                                type, isBigCustomersData);
                                    }
                                }
                            }
                        } else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            if (mBrandPChangeCode.equals("DPCA")) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG",
                                        mBrandPChangeCode, "2", isBigCustomersData);

                            } else if (mAreaCode != null && mAreaCode.equals("QG")) {
                                if (isChangeAudi) {
                                    if (audiSCode.equals("")) {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    audiSCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                    audiSCode, type, isBigCustomersData);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                mBrandPChangeCode, type, isBigCustomersData);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                mBrandPChangeCode, type, isBigCustomersData);
                                    }
                                }
                            } else {
                                if (isChangeArea) {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    audiSCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                mBrandPChangeCode, type, isBigCustomersData);
                                    }
                                } else {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                        mBrandPChangeCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        audiSCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                        audiSCode, type, isBigCustomersData);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    }
                                }
                            }
                        } else if (mBrandPChangeCode.equals("DPCA")) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG",
                                    mBrandPChangeCode, "2", isBigCustomersData);
                        } else {
                            if (isChangeAudi) {
                                if (audiSCode.equals("")) {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                mBrandPChangeCode, type, isBigCustomersData);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                mBrandPChangeCode, type, isBigCustomersData);
                                    }
                                } else {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                audiSCode, type, isBigCustomersData);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                audiSCode, type, isBigCustomersData);
                                    }
                                }
                            } else {
                                if (isChangeArea) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                            mBrandPChangeCode, type, isBigCustomersData);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                            mBrandPChangeCode, type, isBigCustomersData);
                                }
                            }
                        }
                        // The header shows the new date, and ischang makes the next opening reuse
                        // timePop.
                        tv_current_time.setText(activitytime);
                        ischang = true;
                    }
                }
            });

            // Returns the grid to today using the constructor's parts. year_c, month_c and day_c
            // are overwritten too, until the next click parses activitytime again.
            view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    jumpMonth = 0;
                    year_c = Integer.parseInt(year);
                    month_c = Integer.parseInt(month);
                    day_c = Integer.parseInt(day);
                    calV = new CalendarAdapter(mContext, getResources(),
                            Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
                }
            });
        }
    }

    /**
     * Renders one list row per DeliveryInfo and makes the brand cell open the row action popup; it
     * reads the outer list field on every call.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Requires list to be non-null; init attaches this adapter only when it is.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled through ViewHolder tags, and every bind sets colours, texts
            // and visibility again, so a recycled row shows only the current item.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_deliverydata, null);
                holder.brand = (TextView) convertView.findViewById(R.id.delivery_brand);
                holder.day_cumulative = (TextView) convertView.findViewById(R.id.delivery_day_cumulative);
                holder.month_to_date = (TextView) convertView.findViewById(R.id.delivery_month_to_date);
                holder.year_basis = (TextView) convertView.findViewById(R.id.delivery_YOY);
                holder.link_relative_ratio = (TextView) convertView.findViewById(R.id.delivery_MOM);
                holder.YOY = (TextView) convertView.findViewById(R.id.delivery_year_basis);
                holder.MOM = (TextView) convertView.findViewById(R.id.delivery_link_relative_ratio);
                holder.target_of_the_month = (TextView) convertView.findViewById(R.id.target_of_the_month);
                holder.cumulative_completion_rate_of_the_day = (TextView) convertView.findViewById(R.id.cumulative_completion_rate_of_the_day);
                holder.delivery_schedule = (TextView) convertView.findViewById(R.id.delivery_schedule);
                holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
                holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
                holder.delivery_ytd = (TextView) convertView.findViewById(R.id.delivery_ytd);
                holder.line_ytd = (TextView) convertView.findViewById(R.id.line_ytd);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final DeliveryDataInfo.DeliveryInfo deliveryInfo = list.get(position);
            // Change mode shows the brand name, coloured according to brand codes "B" and "D".
            // Otherwise the area name is shown, cut to 7 characters plus "···", so a 9-character
            // name keeps its first 7, and the column header switches to the area label.
            if (mIschangeFlag) {
                if (list.get(position).getBrandCode().equals("B")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
                } else if (list.get(position).getBrandCode().equals("D")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.red));
                } else if (list.get(position).getBrandCode().equals("DPCA")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.black));
                } else {
                    holder.brand.setTextColor(getResources().getColor(R.color.black));
                }

                holder.brand.setText(deliveryInfo.getBrand());
            } else {
                delivery_audibranding.setText(res.getString(R.string.area));

                if (deliveryInfo.getArea().length() > 7) {
                    holder.brand.setText(deliveryInfo.getArea().substring(0, 7) + "···");
                } else {
                    holder.brand.setText(deliveryInfo.getArea());
                }
            }

            holder.day_cumulative.setText(String.valueOf(deliveryInfo.getToday()));
            holder.month_to_date.setText(String.valueOf(deliveryInfo.getMonth()));

            // A value containing "-" is shown in red, anything else in green. A bare "-" is shown
            // as is and any other value gets "%", so "-3.2" shows as a red "-3.2%".
            if (list.get(position).getYoy().contains("-")) {
                holder.YOY.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.YOY.setTextColor(getResources().getColor(R.color.green));
            }

            if (list.get(position).getMom().contains("-")) {
                holder.MOM.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.MOM.setTextColor(getResources().getColor(R.color.green));
            }

            if (String.valueOf(deliveryInfo.getYoy()).equals("-")) {
                holder.YOY.setText(String.valueOf(deliveryInfo.getYoy()));
            } else {
                holder.YOY.setText(deliveryInfo.getYoy() + "%");
            }

            if (String.valueOf(deliveryInfo.getMom()).equals("-")) {
                holder.MOM.setText(String.valueOf(deliveryInfo.getMom()));
            } else {
                holder.MOM.setText(deliveryInfo.getMom() + "%");
            }

            holder.year_basis.setText(String.valueOf(deliveryInfo.getLastYear()));
            holder.link_relative_ratio.setText(String.valueOf(deliveryInfo.getLastMonth()));
            holder.target_of_the_month.setText(String.valueOf(deliveryInfo.getGoal()));

            // A rate that prints as "0.0" becomes "0%"; other rates get "%" appended, so 12.5
            // shows as "12.5%".
            if (String.valueOf(deliveryInfo.getCurrentRate()).equals("0.0")) {
                holder.cumulative_completion_rate_of_the_day.setText("0%");
            } else {
                holder.cumulative_completion_rate_of_the_day.setText(deliveryInfo.getCurrentRate() + "%");
            }
            // The daily completion rate is hidden and the YTD column is shown instead.
            holder.cumulative_completion_rate_of_the_day.setVisibility(View.GONE);
            holder.tv_line.setVisibility(View.GONE);
            holder.delivery_ytd.setVisibility(View.VISIBLE);
            holder.line_ytd.setVisibility(View.VISIBLE);
            holder.delivery_ytd.setText(deliveryInfo.getYtd());

            if (String.valueOf(deliveryInfo.getTotalRate()).equals("0.0")) {
                holder.delivery_schedule.setText("0%");
            } else {
                holder.delivery_schedule.setText(deliveryInfo.getTotalRate() + "%");
            }

            holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.brand.getPaint().setAntiAlias(true);

            // A tap stores the row's area name, area code and brand in the fields the drill and
            // chart requests read, then derives the parent and area codes from areaInfo.
            holder.layout_brand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mArea = list.get(position).getArea();
                    areaChildCode = list.get(position).getAreaCode();
                    brandChangeCode = list.get(position).getBrandCode();
                    brandChange = list.get(position).getBrand();

                    System.out.println(area + ":area");
                    System.out.println(mAreaCode + ":mAreaCode");

                    // If the row code is itself an AreaList entry, tx_area stays visible. With
                    // parent mAreaCode, areaPCode and areaCode come from that entry, and a "QG"
                    // row clears the child code; with parent "QG", the child code is cleared.
                    // Setting i to the last index ends the loop after a match. A row found only as
                    // a child sets areaPCode and areaCode from the entry that owns it and hides
                    // tx_area.
                    for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
                        if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
                            mpopFlag = false;
                            if (areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)) {
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                if (areaChildCode.equals("QG")) {
                                    areaChildCode = "";
                                }
                            } else if (areaInfo.getAreaList().get(i).getAreaParentCode().equals("QG")) {
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                areaChildCode = "";
                            }

                            i = areaInfo.getAreaList().size() - 1;
                        } else {
                            for (int j = 0; j < areaInfo.getAreaList().get(i).getAreaChild().size(); j++) {
                                if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaChild().get(j).getAreaCode())) {
                                    areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                    areaCode = areaInfo.getAreaList().get(i).getAreaCode();
                                }
                            }

                            mpopFlag = true;
                        }
                    }

                    // tx_audi is shown only when the row's brand is a top-level entry of
                    // brandInfo; the same last-index trick ends the loop on a match.
                    if (brandInfo != null && brandInfo.getBrandList() != null) {
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (brandChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                                mpopAudiFlag = false;
                                j = brandInfo.getBrandList().size() - 1;
                            } else {
                                mpopAudiFlag = true;
                            }
                        }

                        // 弹出区域和车别框状态
                        if (mpopFlag) {
                            tx_area.setVisibility(View.GONE);
                        } else {
                            tx_area.setVisibility(View.VISIBLE);
                        }

                        if (mpopAudiFlag) {
                            tx_audi.setVisibility(View.GONE);
                        } else {
                            tx_audi.setVisibility(View.VISIBLE);
                        }

                        int[] location = new int[2];
                        v.getLocationOnScreen(location);//获取xForm和yFrom的坐标

                        // Rows with brand "DPCA" hide both drill entries and show the popup
                        // without the 30 px shift to the left. A second tap on the row tapped last
                        // closes the popup if it is showing; a tap on another row moves it there.
                        if (!brandChangeCode.equals("DPCA")) {
                            if (mPosition == position) {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 30, location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 30, location[1] - 40);
                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 30, location[1] - 40);
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 30, location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 30, location[1] - 40);
                                }
                                mPosition = position;
                            }
                        } else {

                            tx_audi.setVisibility(View.GONE);
                            tx_area.setVisibility(View.GONE);

                            if (mPosition == position) {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                }
                                mPosition = position;
                            }
                        }
                    } else {
                        // Without brand data the row cannot be drilled, and an error is shown
                        // instead.
                        CommonUtils.showErromsg(mContext);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Region column adapter: shows each name, in red for the row given to setSelectPosition and in
     * grey for the rest. Its mPosition is its own field, not the activity's, and a change shows
     * after notifyDataSetChanged or a new setAdapter.
     */
    private class AreaAdapter extends BaseAdapter {
        ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList;

        public AreaAdapter(ArrayList<AreaInfoBean.AreaList.AreaChild> list, Context context) {
            this.arrayList = list;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectPosition(int position) {
            mPosition = position;
        }

        public void setSelectAreaCode(String AreaCode) {
            this.mCode = AreaCode;
        }

        private int mPosition;//根据当前被选中设置文字颜色
        private String mCode;
        private LayoutInflater mInflater;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_region, null);

                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AreaInfoBean.AreaList.AreaChild areaChild = arrayList.get(position);
            holder.region_area.setText(areaChild.getAreaAbbreviation());

            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }

            return convertView;
        }
    }

    /**
     * Applies the same highlighting to the brand columns, showing brand short names as the text.
     */
    private class AudiAdapter extends BaseAdapter {
        ArrayList<BrandInfo.Brand.BrandChild> arrayList;

        public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> list, Context context) {
            this.arrayList = list;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectPosition(int position) {
            mPosition = position;
        }

        public void setSelectAreaCode(String AreaCode) {
            this.mCode = AreaCode;
        }

        private int mPosition;//根据当前被选中设置文字颜色
        private String mCode;

        private LayoutInflater mInflater;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_region, null);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BrandInfo.Brand.BrandChild areaChild = arrayList.get(position);
            holder.region_area.setText(areaChild.getBrandAbbreviation());
            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }

            return convertView;
        }
    }

    /**
     * View holder shared by the row adapter, which uses every field except region_area, and the
     * two popup adapters, which use only region_area.
     */
    public final class ViewHolder {
        public TextView brand;
        public TextView day_cumulative;
        public TextView month_to_date;
        public TextView year_basis;
        public TextView link_relative_ratio;
        public TextView YOY;
        public TextView MOM;
        public TextView target_of_the_month;
        public TextView delivery_schedule;
        public TextView cumulative_completion_rate_of_the_day;
        public RelativeLayout layout_brand;
        public TextView region_area;
        public TextView tv_line;
        public TextView delivery_ytd;
        public TextView line_ytd;
    }

}
