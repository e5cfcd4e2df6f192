package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Business screen showing order figures for one date, area and brand or series. It handles the tab
 * bar, the date, area and series pickers, drill-down requests and pull-to-refresh.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VillageActivity extends BusinessBaseActivity implements
		OnClickListener, OnRefreshListener {
	private String activitytime;
	private String area;
	private TextView line1, line2, line3;
	private TextView cue_day_cumulative, cue_yoy, cue_month_to_date,
			cue_mom, cue_year_basis, link_relative_ratio;
	private boolean isSwitch;
	private boolean isBillingData, isDeliveryData, isCueAnalysis, isNewOrders,
			isDotStock;
	private boolean reFrush;
	private TextView tv_cue_analysis;
	private TextView tv_new_orders;
	private ListView cue_analysis_listview;
	private TextView as_of_last_month_delivery_order;
	private TextView as_of_last_month_delivery_order_unsubscribe_this_month;
	private TextView the_cumulative_effective_order;
	private TextView cue_analysis_title;
	private TextView cue_brand;
	private TextView tv_area, tv_audi, tv_time;
	private String brandAbbreviation;
	private String audiAbbreviation;
	private String areaPCode;
	private String areaChildCode;
	private String areaCode;
	private TextView tv_updTime;

	private String updTime = "";
	/**
	 * Static, so the values are shared by every instance of this screen. The time case resets both
	 * to 0 before it reopens a cached calendar popup.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private String[] splits;
	private String[] splits2;
	private CalendarAdapter calV = null;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String day;
	private MyAdapter myAdapter;
	private SwipeRefreshLayout mSwipeLayout;
	private Resources res;
	
	private LinearLayout invis;
	private boolean flag = true;
	private String type;
	PopupWindow pop;
	private String title;// 目录导航的标题
	private boolean mIschangeFlag;
	private boolean isWeek = true;
	private PopupWindow timePop;
	private int mSelectNum =0;
	private boolean ischang = false;
	private RelativeLayout tv_errMsg;

	private String url;
	private ArrayList<BusinessData.Record> list;
	private BusinessData deliveryData;
	private Context mContext;
	private String brandChangeCode;
	private String mBrandPChangeCode;
	private String mChangeCode;
	private boolean mAudiFlag;
	private String mBrandAudi;

	private void init() {
		line1 = (TextView) findViewById(R.id.line1);
		line2 = (TextView) findViewById(R.id.line2);
		line3 = (TextView) findViewById(R.id.line3);
		cue_day_cumulative = (TextView) findViewById(R.id.cue_day_cumulative);// 日
																				// 累计订单
		cue_month_to_date = (TextView) findViewById(R.id.cue_month_to_date);// 当月新订单
		cue_yoy = (TextView) findViewById(R.id.cue_yoy);// 上年同期
		cue_mom = (TextView) findViewById(R.id.cue_mom);// 上月同期
		cue_year_basis = (TextView) findViewById(R.id.cue_year_basis);// 同比
		link_relative_ratio = (TextView) findViewById(R.id.link_relative_ratio);// 环比
		as_of_last_month_delivery_order = (TextView) findViewById(R.id.as_of_last_month_delivery_order);// 截止上月交车订单
		as_of_last_month_delivery_order_unsubscribe_this_month = (TextView) findViewById(R.id.as_of_last_month_delivery_order_unsubscribe_this_month);//截止上月交车订单-本月退订
		the_cumulative_effective_order = (TextView) findViewById(R.id.the_cumulative_effective_order);// 累计有效订单
		
		
		RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
		im_help.setOnClickListener(this);

		RelativeLayout area_area = (RelativeLayout) findViewById(R.id.area_area);// 区域
		RelativeLayout area_audi = (RelativeLayout) findViewById(R.id.area_audi);// 车系
		area_area.setOnClickListener(this);
		area_audi.setOnClickListener(this);

		ImageView im_area = (ImageView) findViewById(R.id.im_area);
		im_area.setImageResource(R.drawable.site_icon);
		ImageView im_brand = (ImageView) findViewById(R.id.im_brand);
		im_brand.setImageResource(R.drawable.brand_icon);

		// 无数据时提示信息
		tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);

		// 上次更新时间
		tv_updTime = (TextView) findViewById(R.id.tv_updTime);
		// updTime starts as "", so the label stays hidden unless a value was stored before init
		// runs.
		if (updTime.equals("")) {
			tv_updTime.setVisibility(View.GONE);
		} else {
			tv_updTime.setText(updTime);
		}

		// 车系
		tv_audi = (TextView) findViewById(R.id.tv_audi);
		tv_audi.setText(mBrandAudi);

		// 区域
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_area.setText(area);

		// 时间
		tv_time = (TextView) findViewById(R.id.tv_time);
		// Flag 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces every paint flag, so
		// anti-aliasing has to be switched back on right after it.
		tv_audi.getPaint().setFlags(8);
		tv_audi.getPaint().setAntiAlias(true);
		tv_area.getPaint().setFlags(8);
		tv_area.getPaint().setAntiAlias(true);
		
		//返回
		RelativeLayout back = (RelativeLayout)findViewById(R.id.cue_analysis_back);
		back.setOnClickListener(this);

		// 小箭头返回按钮
		RelativeLayout ib_cue_analysis_back = (RelativeLayout) findViewById(R.id.ib_cue_analysis_back);
		ib_cue_analysis_back.setOnClickListener(this);

		TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);

		im_distribution_curve.setOnClickListener(this);

		cue_brand = (TextView) findViewById(R.id.cue_brand);
		// activitytime must be set before init, or split throws. It is expected in yyyy-MM-dd
		// form, the same form getTime produces.
		splits2 = activitytime.split("-");
		tv_time.setText(activitytime);
		tv_time.getPaint().setFlags(8);
		tv_time.getPaint().setAntiAlias(true);

		// 时间选择控制

		RelativeLayout area_time = (RelativeLayout) findViewById(R.id.area_time);
		area_time.setOnClickListener(this);

		/** 获取下拉刷新对象 **/
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// The type code follows mIschangeFlag: "2" when it is set, "1" otherwise.
		if (mIschangeFlag) {
			type = "2";
		} else {
			type = "1";
		}

		cue_analysis_listview = (ListView) findViewById(R.id.cue_analysis_listview);
		invis = (LinearLayout) findViewById(R.id.invis);
		// 调用装填器为listview装填数据
		if (list == null) {
			invis.setVisibility(View.GONE);
			tv_errMsg.setVisibility(View.VISIBLE);
		} else {
			myAdapter = new MyAdapter(this);
			cue_analysis_listview.setAdapter(myAdapter);
		}

		
		// The order-query endpoint uses the new-order labels and shows the three extra rows. Every
		// other endpoint uses the day, month, YOY and MOM labels and hides those rows and their
		// separator lines.
		if (url.equals("https://office-app.example/business/getOrderQuery")) {
			cue_day_cumulative.setText(res.getString(R.string.effective_order_during_the_month));
			cue_month_to_date.setText(res.getString(R.string.the_month_of_new));
			cue_yoy.setText(res.getString(R.string.unsubscribe_during_the_month));
			cue_mom.setText(res.getString(R.string.month_effective_order));
			cue_year_basis.setText(res.getString(R.string.year_basis));
			link_relative_ratio.setText(res.getString(R.string.link_relative_ratio));
			as_of_last_month_delivery_order.setText(res.getString(R.string.as_of_last_month_delivery_order));
			as_of_last_month_delivery_order_unsubscribe_this_month.setText(res.getString(R.string.as_of_last_month_delivery_order_unsubscribe_this_month));
			the_cumulative_effective_order.setText(res.getString(R.string.the_cumulative_effective_order));
			as_of_last_month_delivery_order.setVisibility(View.VISIBLE);
			as_of_last_month_delivery_order_unsubscribe_this_month.setVisibility(View.VISIBLE);
			the_cumulative_effective_order.setVisibility(View.VISIBLE);
		}else {
			cue_day_cumulative.setText(res.getString(R.string.day));
			cue_month_to_date.setText(res.getString(R.string.month_to_date));
			cue_yoy.setText(res.getString(R.string.YOY));
			cue_mom.setText(res.getString(R.string.MOM));
			cue_year_basis.setText(res.getString(R.string.year_basis));
			link_relative_ratio.setText(res.getString(R.string.link_relative_ratio));
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			as_of_last_month_delivery_order.setVisibility(View.GONE);
			as_of_last_month_delivery_order_unsubscribe_this_month.setVisibility(View.GONE);
			the_cumulative_effective_order.setVisibility(View.GONE);
		}

		// Each preference falls back to "-1", so if neither is stored the key becomes "-1-1".
		Fragment frg = null;
		String userName = (String) SharedPreferencesUtils.getParam(this,
				CommonString.LOGINUSERNAME, "-1")
				+ (String) SharedPreferencesUtils.getParam(this,
						CommonString.USERNAME, "-1");
		frg = new ContentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", userName);
		frg.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		// replace, not add, so running init again does not stack a second fragment in the
		// container.
		fm.beginTransaction().replace(R.id.layout_business, frg).commit();

		// 左右铰链按钮
		LinearLayout layout_linkage = (LinearLayout) findViewById(R.id.layout_linkage);
		// The linkage buttons are only ever made visible here. When isSwitch is false their
		// visibility is left as the layout sets it.
		if (isSwitch) {
			layout_linkage.setVisibility(View.VISIBLE);
		}

		TextView tv_billing_data = (TextView) findViewById(R.id.tv_billing_data);// 开票数据
		TextView tv_delivery_data = (TextView) findViewById(R.id.tv_delivery_data);// 交车数据
		tv_cue_analysis = (TextView) findViewById(R.id.tv_cue_analysis);// 催单分析
		tv_new_orders = (TextView) findViewById(R.id.tv_new_orders);// 新车订单
		TextView tv_dot_stock = (TextView) findViewById(R.id.tv_dot_stock);// 点库存分析

		// Highlights the tab that matches the endpoint this screen was opened with.
		if (url.equals("https://office-app.example/business/getCule")) {
			tv_cue_analysis.setTextColor(res.getColor(R.color.tv_orange));
		} else if (url.equals("https://office-app.example/business/getOrderQuery")) {
			tv_new_orders.setTextColor(res.getColor(R.color.tv_orange));
		}

		tv_billing_data.setOnClickListener(this);
		tv_delivery_data.setOnClickListener(this);
		tv_cue_analysis.setOnClickListener(this);
		tv_new_orders.setOnClickListener(this);
		tv_dot_stock.setOnClickListener(this);
	}

	/**
	 * Current device date in yyyy-MM-dd, the form the other methods split on "-".
	 */
	private String getTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		return date;
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the drill-down menu if it is open.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		// splits is refreshed only when activitytime is non-null. Otherwise the previous split is
		// reused. At least three numeric parts are needed, or the parsing below throws.
		if (this.activitytime != null) {
			this.splits = this.activitytime.split("-");
		}
		this.year_c = Integer.parseInt(this.splits[0]);
		this.month_c = Integer.parseInt(this.splits[1]);
		this.day_c = Integer.parseInt(this.splits[2]);
		Intent intent = new Intent();
		// All tab flags are cleared on every click, so only the case that sets one leaves it true.
		isBillingData = false;
		isDeliveryData = false;
		isCueAnalysis = false;
		isNewOrders = false;
		isDotStock = false;
		switch (v.getId()) {
		
		// 返回 催单、新车订单、点库存 二级页面
		case R.id.cue_analysis_back:
			finish();
			break;
		case R.id.ib_cue_analysis_back:
			// The back arrow resets to the top level: brand "DPCA", area "QG", level "2", with the
			// area label set to the national text. It also clears the tracked activity history.
			mBrandPChangeCode = "DPCA";
			cue_brand.setText(res.getString(R.string.brand));
			sentRefrushDataRequest(CommonString.USER_ID,
					CommonString.LG_PARAM,
					splits[0] + splits[1] + splits[2], "QG",
					mBrandPChangeCode, "2");
			tv_area.setText(res.getString(R.string.unified_national_price));
			area = res.getString(R.string.unified_national_price);
			ActivityRemoveUtils.getInstence().clearActivityHistory();
			break;
		case R.id.im_help:
			showTicketBasicInfo();
			break;
		case R.id.im_distribution_curve:
			pop.dismiss();
			// The curve screen needs loaded data. Without it, only a toast is shown.
			if (deliveryData == null) {
				Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
			} else {
				// Once cleared, flag is never set back to true in this class, so later launches of
				// the curve screen also receive false.
				if (mBrandPChangeCode.equals("DPCA") || mIschangeFlag) {
					flag = false;
				}
				intent.setClass(this, DistributionCurveActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("businessData", deliveryData);
				intent.putExtra("title", title);
				intent.putExtra("bundle", bundle);
				intent.putExtra("activitytime", activitytime);
				intent.putExtra("area", area);
				// Series label priority: series abbreviation, then brand abbreviation, then the
				// label received at start.
				if (audiAbbreviation != null) {
					intent.putExtra("brandAudi", audiAbbreviation);
				} else if (brandAbbreviation != null) {
					intent.putExtra("brandAudi", brandAbbreviation);
				} else {
					intent.putExtra("brandAudi", mBrandAudi);
				}
				intent.putExtra("target", CommonString.CUEANALYSIS);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
			break;
		case R.id.area_time:
			pop.dismiss();
			// The cached time popup is reused only when ischang is set. It reopens at the current
			// month because the jump offsets are reset, and it restores the previously selected
			// day.
			if (timePop == null) {
				new PopupWindows(this, v);
			} else {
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
			break;
		case R.id.area_area:
			System.out.println("区域选择");
			pop.dismiss();
			// Area selection is ignored at the "DPCA" level.
			if (!mBrandPChangeCode.equals("DPCA")) {
				showAreaPopupWindow(v);
			}
			break;
		case R.id.area_audi:
			System.out.println("车系选择");
			pop.dismiss();
			showAudiPopupWindow(v);
			break;
		case R.id.tv_billing_data:
			isBillingData = true;
			title = res.getString(R.string.billing_data);
			onRefresh();
			break;
		case R.id.tv_delivery_data:
			isDeliveryData = true;
			title = res.getString(R.string.delivery_data);
			onRefresh();
			break;
		case R.id.tv_cue_analysis:
			isCueAnalysis = true;
			title = res.getString(R.string.cue_analysis);
			cue_analysis_title.setText(res.getString(R.string.cue_analysis));
			tv_cue_analysis.setTextColor(res.getColor(R.color.tv_orange));
			tv_new_orders.setTextColor(res.getColor(R.color.black));
			cue_day_cumulative.setText(res.getString(R.string.day));
			cue_month_to_date.setText(res.getString(R.string.month_to_date));
			cue_yoy.setText(res.getString(R.string.YOY));
			cue_mom.setText(res.getString(R.string.MOM));
			cue_year_basis.setText(res.getString(R.string.year_basis));
			link_relative_ratio.setText(res.getString(R.string.link_relative_ratio));
			
			as_of_last_month_delivery_order.setVisibility(View.GONE);
			as_of_last_month_delivery_order_unsubscribe_this_month.setVisibility(View.GONE);
			the_cumulative_effective_order.setVisibility(View.GONE);
			onRefresh();
			break;
		case R.id.tv_new_orders:
			isNewOrders = true;
			title = res.getString(R.string.new_orders);
			cue_analysis_title.setText(res.getString(R.string.new_orders));
			tv_new_orders.setTextColor(res.getColor(R.color.tv_orange));
			tv_cue_analysis.setTextColor(res.getColor(R.color.black));
			cue_day_cumulative.setText(res.getString(R.string.effective_order_during_the_month));
			cue_month_to_date.setText(res.getString(R.string.the_month_of_new));
			cue_yoy.setText(res.getString(R.string.unsubscribe_during_the_month));
			cue_mom.setText(res.getString(R.string.month_effective_order));
			cue_year_basis.setText(res.getString(R.string.year_basis));
			link_relative_ratio.setText(res.getString(R.string.link_relative_ratio));
			as_of_last_month_delivery_order.setText(res.getString(R.string.as_of_last_month_delivery_order));
			as_of_last_month_delivery_order_unsubscribe_this_month.setText(res.getString(R.string.as_of_last_month_delivery_order_unsubscribe_this_month));
			the_cumulative_effective_order.setText(res.getString(R.string.the_cumulative_effective_order));
			as_of_last_month_delivery_order.setVisibility(View.VISIBLE);
			as_of_last_month_delivery_order_unsubscribe_this_month.setVisibility(View.VISIBLE);
			the_cumulative_effective_order.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.tv_dot_stock:
			title = res.getString(R.string.dot_stock);
			isDotStock = true;
			onRefresh();
			break;
			case R.id.tx_audi:
				System.out.println("按车系下钻");
				pop.dismiss();
				mAudiFlag = true;
				reFrush = false;
				showProgressDialog();
				System.out.println(areaChildCode + ":areaChildCode11111111111111111");
				// At the "DPCA" level, the area list is loaded first. The brand code is kept in
				// mChangeCode and the parent area is cleared. Below that level, the child area is
				// used when present, otherwise areaCode, with mode "2" for series drill-down.
				if (mBrandPChangeCode.equals("DPCA")) {
					mChangeCode = brandChangeCode;
					sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
					areaPCode = "";
				} else {
					if (areaChildCode != null
							&& !areaChildCode.equals("")) {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0]
										+ splits[1] + splits[2], areaChildCode,
								brandChangeCode, "2");
					} else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0]
										+ splits[1] + splits[2], areaCode,
								brandChangeCode, "2");
					}
				}
				break;
			case R.id.tx_area:
				pop.dismiss();
				mAudiFlag = false;
				reFrush = false;
				showProgressDialog();
				// Same as the series drill-down, but with mode "1" for area drill-down.
				if (mBrandPChangeCode.equals("DPCA")) {
					mChangeCode = brandChangeCode;
					sendArea(CommonString.USER_ID, brandChangeCode,
							CommonString.LG_PARAM);
					areaPCode = "";
				} else {
					if (areaChildCode != null
							&& !areaChildCode.equals("")) {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0]
										+ splits[1] + splits[2], areaChildCode,
								brandChangeCode, "1");
					} else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0]
										+ splits[1] + splits[2], areaCode,
								brandChangeCode, "1");
					}
				}
				System.out.println("按区域下钻");
				break;
			case R.id.tx_tendency_chart:
				System.out.println("趋势图");
				isWeek = false;
				pop.dismiss();
				// The trend chart uses mode "3", the week chart "5" and the month chart "4". Each
				// passes the date and the brand code.
				if (areaChildCode != null
						&& !areaChildCode.equals("")) {
					sendTendencyChartdata(CommonString.USER_ID,
							CommonString.LG_PARAM, splits[0]
									+ splits[1] + splits[2], areaChildCode,
							brandChangeCode, "3");
				} else {
					sendTendencyChartdata(CommonString.USER_ID,
							CommonString.LG_PARAM, splits[0]
									+ splits[1] + splits[2], areaCode,
							brandChangeCode, "3");
				}
				break;
			case R.id.tx_week_tendency_chart:
				isWeek = true;
				pop.dismiss();
				showProgressDialog();
				sendTendencyChartdata(CommonString.USER_ID,
						CommonString.LG_PARAM, splits[0]
								+ splits[1] + splits[2], areaChildCode,
						brandChangeCode, "5");
				break;
			case R.id.tx_month_tendency_chart:
				pop.dismiss();
				if (areaChildCode != null
						&& !areaChildCode.equals("")) {
					sendMonthTendencyChartdata(CommonString.USER_ID,
							CommonString.LG_PARAM, splits[0]
									+ splits[1] + splits[2], areaChildCode,
							brandChangeCode, "4");
				} else {
					sendMonthTendencyChartdata(CommonString.USER_ID,
							CommonString.LG_PARAM, splits[0]
									+ splits[1] + splits[2], areaCode,
							brandChangeCode, "4");
				}
				break;
		}
	}

}
