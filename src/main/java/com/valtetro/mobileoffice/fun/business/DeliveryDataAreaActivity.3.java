package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataAreaActivity extends BusinessBaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * title and areaCode start as "" so the equals calls in init work before they are set.
	 */
	private String title = "", areaCode = "";
	private String type, brand, activitytime;
	private String area, brandAudi;
	private DeliveryDataInfo deliveryData;
	private boolean mIschangeFlag, isDeliveryData, isBillingData,
			isCueAnalysis, isNewOrders, isDotStock;
	private String[] splittimes, split2s;
	private String url;
	private BrandInfo brandInfo;
	private String areaChildCode, mChangeCode, mBrandAudi, mBrandPChangeCode,
			brandChangeCode, areaPCode;
	private boolean mAudiFlag, reFrush;
	private ArrayList<DeliveryDataInfo.DeliveryInfo> list;
	private DeliveryDataAreaActivity.MyAdapter myAdapter;
	private RelativeLayout delivery_audi_time, tv_errMsg;
	private SwipeRefreshLayout mSwipeLayout;
	private TextView tv_updTime, tv_billing_data, tv_delivery_data,
			tv_cue_analysis, tv_new_orders, tv_dot_stock;
	private Context mContext;
	/**
	 * "0" selects big-customer data and "1" selects non-big-customer data.
	 */
	private String updTime, isBigCustomersData = "0", audiAbbreviation,
			brandAbbreviation;
	private TextView delivery_audi_region, tv_audi, tv_current_time, delivery_title;
	private TextView tx_big_customers, tx_no_big_customers, delivery_audibranding;
	private TextView tx_area, tx_audi;
	private ListView delivery_audi_listview;
	private LinearLayout invis;
	private Resources res;
	private PopupWindow timePop;
	private CalendarAdapter calV = null;
	/**
	 * These static offsets are shared by all instances of this activity.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private int year_c = 0, month_c = 0, day_c = 0;
	PopupWindow pop;
	private boolean flag = true, isWeek = false;
	private int mSelectNum = 0;
	private boolean ischang = false;
	private boolean isSwitch;

	/* 按钮初始化 */
	private void init() {
		((TextView)findViewById(R.id.delivery_audi_cumulative_completion_rate_of_the_day)).setVisibility(View.GONE);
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
		
		if (updTime != null) {
			tv_updTime.setText(updTime);
		} else {
			tv_updTime.setVisibility(View.GONE);
		}

		TextView delivery_schedule = (TextView) findViewById(R.id.delivery_audi_schedule);
		if (title.equals(getResources().getString(R.string.billing_data))) {
			delivery_schedule.setText(getResources().getString(
					R.string.billing_schedule));
		}

		delivery_audi_region.setText(area);
		System.out.println(brandAudi + ":brandAudi");
		delivery_audibranding = (TextView) findViewById(R.id.delivery_audibranding);

		// type is "2" when the change flag is set and "1" otherwise.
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

		// With no list, the content area is hidden and the error view is shown, and no adapter is
		// created.
		if (list == null) {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		} else {
			myAdapter = new MyAdapter(this);
			delivery_audi_listview.setAdapter(myAdapter);
		}

		// The fragment key is the login name followed by the user name, with "-1" used for either
		// one that is not stored.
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
		// The linkage bar is always shown for the invoice URL. For the delivery URL it is shown
		// only after a tab has been switched (isSwitch).
		if (url.equals("https://portal.example/app/business/getInvoice")) {
			tv_billing_data.setTextColor(res.getColor(R.color.tv_orange));
			layout_linkage.setVisibility(View.VISIBLE);
		} else if(url.equals("https://portal.example/app/business/getDelivery")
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

		tx_big_customers.setSelected(true);
		tx_big_customers.setOnClickListener(this);
		tx_no_big_customers.setOnClickListener(this);

		// The big-customers tab is the default. Then "0" keeps it selected and any other value
		// selects the non-big tab, while null leaves the default.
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
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity first closes the menu popup if it is open.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		// Every click re-parses activitytime, so it must hold at least three dash-separated
		// numeric parts, or any tap throws before the switch runs. The parts are later joined as
		// strings, so zero padding is kept: "yyyy-MM-dd" becomes "yyyyMMdd".
		splittimes = activitytime.split("-");
		year_c = Integer.parseInt(splittimes[0]);
		month_c = Integer.parseInt(splittimes[1]);
		day_c = Integer.parseInt(splittimes[2]);
		Intent intent = new Intent();
		// All five tab flags are cleared on every click, so when onRefresh runs after a tab tap,
		// only that tab's flag is true. Other clicks leave all five false.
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
				// flag is only ever set to false here and never back to true, so once the curve
				// has been opened at the "DPCA" level or with the change flag, every later curve
				// gets false.
				if (mBrandPChangeCode.equals("DPCA") || mIschangeFlag) {
					flag = false;
				}
				intent.setClass(this, DistributionCurveActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("businessData", deliveryData);
				intent.putExtra("title", title);
				intent.putExtra("bundle", bundle);
				intent.putExtra("activitytime", activitytime);
				intent.putExtra("area", this.area);
				
				// The brandAudi extra falls back in order: series abbreviation, then brand
				// abbreviation, then mBrandAudi.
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
		case R.id.tv_dot_stock:
			title = res.getString(R.string.dot_stock);
			isDotStock = true;
			isSwitch = true;
			onRefresh();
			break;
		case R.id.tx_big_customers:
			isBigCustomersData = "0";
			// The global copy keeps other screens on the same big-customer filter as this one.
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
			this.finish();
			break;
		case R.id.ib_delivery_audi_back:
			// This resets the view to the national level. The brand code goes back to "DPCA" and
			// the area is sent as "QG" with type "2". The labels and this.area are switched to the
			// national text so later requests and the curve screen agree.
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
		case R.id.delivery_audi_time:
			pop.dismiss();
			if (timePop == null) {
				new PopupWindows(this, v);
			} else {
				// The existing calendar popup is reused only when ischang is set. jumpMonth and
				// jumpYear are static, so resetting them here affects every instance and reopens
				// the calendar at the current month.
				if (ischang) {
					jumpMonth = 0;
					jumpYear = 0;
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
			// The area picker stays closed while at the "DPCA" brand level.
			if (!mBrandPChangeCode.equals("DPCA")) {
				showAreaPopupWindow(v);
			}

			break;
		case R.id.delivery_audi_audi:
			System.out.println("车系选择");
			pop.dismiss();

			showAudiPopupWindow(v);

			break;
		case R.id.tx_audi:// 单量明细，按车系下钻

			mAudiFlag = true;
			reFrush = false;
			showProgressDialog();
			// At the "DPCA" level, the chosen brand's areas are fetched first and areaPCode is
			// cleared. brandAudi takes the abbreviation of the last brand whose code matches, and
			// stays unchanged if none matches.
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

				// A non-empty child area code takes precedence over areaCode. Type "2" requests
				// the per-series breakdown, while the area drill below sends "1".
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
		case R.id.tx_month_tendency_chart:
			pop.dismiss();
			// Month tendency uses type "4" and its own response listener. It uses the same
			// child-area-first rule.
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
		case R.id.tx_week_tendency_chart:
			// isWeek is the only thing that tells a week request (type "5") from a plain tendency
			// request (type "3"). Both go through sendTendencyChartdata and the same response
			// listener.
			isWeek = true;
			pop.dismiss();
			showProgressDialog();
			// This local shadows the area field, so this.area is left untouched.
			String area = areaCode;
			if(!TextUtils.isEmpty(areaChildCode)) {
				area = areaChildCode;
			}
			sendTendencyChartdata(CommonString.USER_ID,
					CommonString.LG_PARAM,
					splittimes[0] + splittimes[1] + splittimes[2],
					area, brandChangeCode, "5", isBigCustomersData);
			break;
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
	 * Every request posts to the current url field. "type" selects the dataset and "dataType"
	 * carries the big-customer flag, "0" or "1". lgBean must be non-null because getLgParam is
	 * called on it directly.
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
		// This differs from sendTendencyChartdata only in the response listener that receives the
		// result.
		SentRequest bizRequest = new SentRequest(volleyMonthChartdataResponseContent, url,
				bizData);
		// 显示请求页面
		showProgressDialog();

		// 发送请求
		bizRequest.send();
	}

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
}
