package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * 二网库存
 * */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockVillageActivity extends BusinessBaseActivity implements OnClickListener, OnRefreshListener {
	/**
	 * Most of these fields come from the launching intent in onCreate and are passed on unchanged
	 * to the next screen unless the user picks a new area or brand.
	 */
	private String title;
	private String updTime = "";
	private String activitytime;
	private BrandInfo brandInfo;
	private AreaInfoBean areaInfo;
	View view;
	private Context mContext;
	private MyAdapter myAdapter;
	private boolean isSwitch;
	private Resources res;
	private InternalInventoryInfo deliveryData;
	private ArrayList<InternalInventoryInfo.InternalInventory> list;
	private String area;
	private String url;
	private LinearLayout invis;
	private RelativeLayout tv_errMsg;
	private TextView tv_updTime;
	private SwipeRefreshLayout mSwipeLayout;
	private ListView stock_listview;
	private String brandB;
	private String mAreaChildCode;
	private String mAreaCode;
	private String mAreaPCode;
	private String mAudiSCode;
	private String mBrandAudi;
	private String mBrandCode;
	private String mBrandPChangeCode;
	private String mChangeCode;
	private boolean mIschangeFlag;
	private String currentDate = "";
	private String year;
	private String month;
	private String day;
	private String dataType = "0";
	/**
	 * These three codes are forwarded in place of mAreaPCode, mAreaCode and mAreaChildCode only
	 * while isChangeArea is true.
	 */
	private String regionCode = "";
	private String villageCode = "";
	private String networkCode = "";
	private boolean isChangeArea = false;
	private boolean isChangeAudi = false;

	/**
	 * 获取当前日期
	 */
	public DotStockVillageActivity() {

		// This runs when the object is constructed, before onCreate, so year, month and day hold
		// that moment's date, not the time of a later refresh.
		Date date = new Date();
		// The pattern "yyyy-M-d" does not zero-pad, so single-digit months and days come out as
		// one character. This differs from getTime, which uses "yyyy-MM-dd".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		// The split on "-" always yields three parts here, because the pattern has exactly two
		// separators.
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag is set before setContentView, so the layout is inflated into a
		// window that is already full screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_dotstock);
		mContext=this;
		res = getResources();
		ActivityRemoveUtils.getInstence().addActivity(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		Bundle bl = intent.getBundleExtra("bundle");
		activitytime = intent.getStringExtra("time");
		// Without the bundle, brandInfo, areaInfo, deliveryData and list stay null, and updTime
		// keeps its empty default.
		if (bl != null) {
			brandInfo = (BrandInfo) bl.getSerializable("brandInfo");
			areaInfo = (AreaInfoBean) bl.getSerializable("areaInfo");
			deliveryData = (InternalInventoryInfo) bl.getSerializable("businessData");
			if (deliveryData != null) {
				updTime = deliveryData.getUpdTime();
				list = deliveryData.getArray();

			}
		}
		mIschangeFlag =  intent.getBooleanExtra("mAudiFlag",false);
		isSwitch =  intent.getBooleanExtra("isSwitch",false);
		mBrandAudi =intent.getStringExtra("brandAudi");
		mBrandCode =intent.getStringExtra("brandCode");
		mAreaPCode =intent.getStringExtra("areaPCode");
		mAudiSCode =intent.getStringExtra("audiSCode");
		mBrandPChangeCode =intent.getStringExtra("brandPChangeCode");
		mAreaCode =intent.getStringExtra("areaCode");
		mAreaChildCode =intent.getStringExtra("areaChildCode");
		area =intent.getStringExtra("area");
		url =intent.getStringExtra("url");
		// getStringExtra returns null when the extra is absent, so the "0" default of dataType is
		// replaced by null in that case.
		dataType = intent.getStringExtra("dataType");

		System.out.println(updTime + ":updTime");
		TextView owner_tv = (TextView) findViewById(R.id.stock_title);
		if (!"".equals(title)) {
			owner_tv.setText(title);
		}
		// The popup built in initPopupWindow reads mpopFlag and mpopAudiFlag as they are at this
		// point. Any change to those flags must happen before this call.
		init();
		initview();
		initPopupWindow();
		String now = getTimeNow();
		String[] s = now.split(":");
		Integer.parseInt(s[0]);
	}

	private void initview() {
		RelativeLayout stock_area = (RelativeLayout) findViewById(R.id.stock_area);
		RelativeLayout stock_audi = (RelativeLayout) findViewById(R.id.stock_audi);
		RelativeLayout stock_time = (RelativeLayout) findViewById(R.id.stock_time);
		stock_time.setOnClickListener(this);
		stock_area.setOnClickListener(this);
		stock_audi.setOnClickListener(this);
	}

	/**
	 * On a "200" response this always opens DeliveryDataAreaActivity, whether or not the data
	 * parsed. On any completed response, including an error code, this screen then finishes. A
	 * network failure leaves it open.
	 */
	BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility
						.json2BeanObject(result.getData(), DeliveryDataInfo.class);
				System.out.println(businessData + ":businessData");
				if (businessData != null) {
					// This local updTime shadows the field. The parsed value is forwarded only in
					// this branch. The else branch forwards the field's value and no businessData.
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
					intent.putExtra("mAudiFlag",mIschangeFlag);
					intent.putExtra("url",url);
					intent.putExtra("isSwitch",true);
					// isChangeArea selects the newly chosen region, village and network codes over
					// the ones this screen was opened with. The same choice is repeated in each
					// branch below.
					if(isChangeArea){
						intent.putExtra("areaPCode", regionCode);

						intent.putExtra("areaCode",villageCode);
						intent.putExtra("areaChildCode", networkCode);
					}else{
						intent.putExtra("areaPCode",mAreaPCode);

						intent.putExtra("areaCode",mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}
					intent.putExtra("area", area);

					intent.putExtra("time", activitytime);

					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);

					if(isChangeAudi){
						intent.putExtra("brandAudi", brandB);
					}else{
						intent.putExtra("brandAudi",mBrandAudi );
					}

					// A non-null mChangeCode takes precedence over the code received in the
					// intent.
					if(mChangeCode!=null){
						intent.putExtra("brandPChangeCode",mChangeCode );
					}else{
						intent.putExtra("brandPChangeCode",mBrandPChangeCode );
					}
					startActivity(intent);

				} else {

					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataAreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime",updTime);
					if(isChangeArea){
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", villageCode);
						intent.putExtra("areaChildCode", networkCode);
					}else{
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode",mAreaChildCode);
					}
					intent.putExtra("isSwitch",true);
					intent.putExtra("area", area);
					intent.putExtra("mAudiFlag",mIschangeFlag);
					intent.putExtra("url",url);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", activitytime);
					if(isChangeAudi){
						intent.putExtra("brandAudi", brandB);
					}else{
						intent.putExtra("brandAudi",mBrandAudi );
					}
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
					if(mChangeCode!=null){
						intent.putExtra("brandPChangeCode",mChangeCode );
					}else{
						intent.putExtra("brandPChangeCode",mBrandPChangeCode );
					}
					startActivity(intent);
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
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
	/**
	 * This mirrors the delivery handler but targets AreaActivity and does not pass
	 * isBigCustomersData. It also finishes this screen after any completed response.
	 */
	BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				BusinessData businessData = (BusinessData) GsonUtility
						.json2BeanObject(result.getData(), BusinessData.class);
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
					intent.putExtra("mAudiFlag",mIschangeFlag);
					intent.putExtra("url",url);
					intent.putExtra("isSwitch",true);
					if(isChangeArea){
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode",villageCode);
						intent.putExtra("areaChildCode", networkCode);
					}else{
						intent.putExtra("areaPCode",mAreaPCode);
						intent.putExtra("areaCode",mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}

					intent.putExtra("area", area);

					intent.putExtra("time", activitytime);

					if(isChangeAudi){
						intent.putExtra("brandAudi", brandB);
					}else{
						intent.putExtra("brandAudi",mBrandAudi );
					}
					if(mChangeCode!=null){
						intent.putExtra("brandPChangeCode",mChangeCode );
					}else{
						intent.putExtra("brandPChangeCode",mBrandPChangeCode );
					}
					startActivity(intent);

				} else {

					Intent intent = new Intent();
					intent.setClass(mContext, AreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime",updTime);
					if(isChangeArea){
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", villageCode);
						intent.putExtra("areaChildCode", networkCode);
					}else{
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode",mAreaChildCode);
					}
					intent.putExtra("isSwitch",true);
					intent.putExtra("area", area);
					intent.putExtra("mAudiFlag",mIschangeFlag);
					intent.putExtra("url",url);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("time", activitytime);
					if(isChangeAudi){
						intent.putExtra("brandAudi", brandB);
					}else{
						intent.putExtra("brandAudi",mBrandAudi );
					}
					if(mChangeCode!=null){
						intent.putExtra("brandPChangeCode",mChangeCode );
					}else{
						intent.putExtra("brandPChangeCode",mBrandPChangeCode );
					}
					startActivity(intent);
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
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
	/**
	 * Unlike the other two handlers, this one refreshes the list in place and never finishes the
	 * screen. It also stops the swipe-refresh spinner on both the success and error paths.
	 */
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(), InternalInventoryInfo.class);
				// deliveryData is overwritten even when parsing returns null.
				deliveryData = businessData;
				if (businessData != null) {
					updTime = businessData.getUpdTime();
					// Clearing empties the old list object itself. That object is the same one
					// obtained from the previous deliveryData, so that array is emptied too before
					// list is replaced.
					if (list != null) {
						list.clear();
					}
					deliveryData = businessData;
					list = businessData.getArray();
					myAdapter = new MyAdapter(mContext);
					myAdapter.notifyDataSetChanged();
					// A new adapter is attached on every successful refresh rather than reusing
					// the existing one.
					stock_listview.setAdapter(myAdapter);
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
				dismissProgressDialog();
				mSwipeLayout.setRefreshing(false);
			} else {
				mSwipeLayout.setRefreshing(false);
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * This returns a zero-padded date, for example a day of 7 becomes "07". It therefore does not
	 * match the unpadded fields set in the constructor.
	 */
	private String getTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

	PopupWindow pop;
	private TextView tx_area;
	private TextView tx_audi;
	private boolean mpopFlag;
	private boolean mpopAudiFlag;

	private void initPopupWindow() {

		view = this.getLayoutInflater().inflate(R.layout.view_popupwindow, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Because the popup is not focusable, key events stay with the activity. With outside
		// touch enabled, the popup can be dismissed by touching outside it.
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi=(TextView) view.findViewById(R.id.tx_audi);
		tx_area=(TextView) view.findViewById(R.id.tx_area);

		if (mpopFlag) {
			tx_area.setVisibility(View.GONE);
		}
		if (mpopAudiFlag) {
			tx_audi.setVisibility(View.GONE);
		}
		TextView tx_tendency_chart = (TextView) view
				.findViewById(R.id.tx_tendency_chart);

		TextView tx_month_tendency_chart = (TextView) view
				.findViewById(R.id.tx_month_tendency_chart);

		// All popup entries route to this activity's onClick, so their view ids must be handled
		// there.
		tx_tendency_chart.setOnClickListener(this);
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_month_tendency_chart.setOnClickListener(this);
		// A tap on the popup's root view, outside any entry, only closes the popup.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

}
