package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.valtetro.mobileoffice.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lint is told that calls up to Jelly Bean are allowed here; it adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataAreaActivity extends BusinessBaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	private DeliveryDataInfo deliveryData;
	private DeliveryDataAreaActivity.MyAdapter myAdapter;
	private RelativeLayout tv_errMsg;
	private LinearLayout invis;
	private TextView tv_updTime;
	private ListView delivery_audi_listview;
	private RelativeLayout delivery_audi_time;
	private TextView delivery_title;
	PopupWindow pop;
	private String url;
	private String brandB;
	private String area;
	private TextView tx_audi;
	private TextView tx_area;
	View view;
	private boolean mpopFlag;
	private String updTime;
	private boolean mIschangeFlag;
	private String mBrandAudi;
	private String mBrandCode;
	private String mAreaPCode;
	private String mAreaCode;
	private String mAreaChildCode;
	private String mAudiSCode;
	private String mBrandPChangeCode;
	private String mChangeCode;
	private Context mContext;
	private Resources res;
	private BrandInfo brandInfo;
	private AreaInfoBean areaInfo;
	private String title = "";
	private String regionCode = "";
	private String villageCode = "";
	private String networkCode = "";
	private String currentDate = "";
	private String isBigCustomersData = "0";
	private boolean isChangeAudi = false;
	private boolean isChangeArea = false;
	/**
	 * Handles the reload of this screen's own delivery data and refreshes the list in place.
	 */
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility.json2BeanObject(result.getData(),
						DeliveryDataInfo.class);
				System.out.println(result.getData() + ":--------------result.getData()");
				// This is assigned before the null check, so a body that fails to parse clears the
				// held data as well as taking the error branch.
				deliveryData = businessData;
				if (businessData != null) {
					updTime = businessData.getUpdTime();
					deliveryData = businessData;
					// The old list is emptied before the reference is replaced; anything still
					// holding that list object sees it empty.
					if (list != null) {
						list.clear();
					}
					list = businessData.getArray();
					// A new adapter is built for every successful response rather than updating
					// the existing one.
					myAdapter = new MyAdapter(mContext);
					delivery_audi_listview.setAdapter(myAdapter);
					invis.setVisibility(View.VISIBLE);
					tv_errMsg.setVisibility(View.GONE);
					tv_updTime.setText(updTime);
					tv_updTime.setVisibility(View.VISIBLE);
				} else {
					invis.setVisibility(View.GONE);
					tv_errMsg.setVisibility(View.VISIBLE);
					tv_updTime.setVisibility(View.GONE);
					CommonUtils.dealResponseError(mContext, result);
				}
				DeliveryDataAreaActivity.this.dismissProgressDialog();
				// Only the 200 path stops the swipe refresh indicator.
				mSwipeLayout.setRefreshing(false);
			} else {
				invis.setVisibility(View.GONE);
				tv_errMsg.setVisibility(View.VISIBLE);
				CommonUtils.dealResponseError(mContext, result);
			}
			DeliveryDataAreaActivity.this.dismissProgressDialog();
		}

		// A failed request leaves the current list and visibility as they were; only the dialog is
		// dismissed and a toast shown.
		@Override
		public void responseFail() {
			System.out.println("失败================");
			DeliveryDataAreaActivity.this.dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};
	private String activitytime;
	private ArrayList<DeliveryDataInfo.DeliveryInfo> list;
	private boolean ischang = false;
	private boolean isChangeSelect = false;
	private int mSelect = 0;
	private String year;
	private String month;
	private String day;
	private SwipeRefreshLayout mSwipeLayout;

	/**
	 * The date is read once, when the activity object is built, so year, month and day do not
	 * change while the screen stays open.
	 */
	public DeliveryDataAreaActivity() {
		Date date = new Date();
		// The pattern does not zero-pad, so month 3 gives "3", not "03", and month and day can
		// each be one or two characters; the split fields keep that form.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flag is set before setContentView so the layout is laid out without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_deliverydata_audi);
		mContext = this;
		res = this.getResources();
		ActivityRemoveUtils.getInstence().addActivity(this);
		Intent intent = getIntent();
		// Senders must put the serialized beans under "businessData", "brandInfo" and "areaInfo"
		// in a bundle stored as the "bundle" extra; a missing bundle leaves them null.
		Bundle bundle = intent.getBundleExtra("bundle");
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
		// This overwrites the "0" default with the extra, which is null when the sender did not
		// set it.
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
		RelativeLayout delivery_audi_area = (RelativeLayout) findViewById(R.id.delivery_audi_area);
		RelativeLayout delivery_audi_audi = (RelativeLayout) findViewById(R.id.delivery_audi_audi);
		delivery_audi_time.setOnClickListener(this);
		delivery_audi_area.setOnClickListener(this);
		delivery_audi_audi.setOnClickListener(this);
	}

	// 初始化PopWindow的方法
	private void initPopupWindow() {

		view = getLayoutInflater().inflate(R.layout.view_popu_week, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Not focusable, so key events such as Back keep going to the activity while the popup is
		// shown.
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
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
	 * Handles the stock data request: on 200 it forwards the current selection to
	 * DotStockAreaActivity.
	 */
	BaseRequest.VolleyResponseContent volleyDotStockResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(),
						InternalInventoryInfo.class);
				if (businessData != null) {
					// This branch sets the updTime field but passes no "updTime" extra; the next
					// screen reads the time from the bundled data.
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
					// Area codes picked on this screen take precedence over the codes this
					// activity was started with.
					if (isChangeArea) {
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", villageCode);
						intent.putExtra("areaChildCode", networkCode);
					} else {
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					intent.putExtra("dataType", "0");
					// Once a brand code has been picked here it wins over the one received in the
					// intent.
					if (mChangeCode != null)
						intent.putExtra("brandPChangeCode", mChangeCode);
					else
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					startActivity(intent);
				} else {
					// With no parsed data the next screen is still opened, with the bundle lacking
					// "businessData" and the previous updTime passed as an extra.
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
			}
			DeliveryDataAreaActivity.this.dismissProgressDialog();
			// This runs on every response, including a non-200 error, so this screen closes once
			// the stock data call returns; a failed request keeps it open.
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
	 * Handles the business data request: on 200 it forwards the current selection and the url to
	 * AreaActivity.
	 */
	BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),
						BusinessData.class);
				System.out.println(businessData + ":businessData");
				if (businessData != null) {
					// This local shadows the updTime field, so the field keeps its earlier value.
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
						intent.putExtra("areaCode", villageCode);
						intent.putExtra("areaChildCode", networkCode);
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
					if (mChangeCode != null)
						intent.putExtra("brandPChangeCode", mChangeCode);
					else
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					startActivity(intent);
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			DeliveryDataAreaActivity.this.dismissProgressDialog();
			// As with the stock response, this activity finishes after any response and the next
			// screen takes over.
			finish();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			DeliveryDataAreaActivity.this.dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};

	private boolean isSwitch;
	private int mSelectNum = 0;
}
