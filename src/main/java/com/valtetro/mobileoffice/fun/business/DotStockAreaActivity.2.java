package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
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

/**
 * This only suppresses lint's newer-API warnings up to Jelly Bean; it adds no runtime version
 * check.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockAreaActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


	private BrandInfo brandInfo; // 品牌实体对象

	private AreaInfoBean areaInfo; // 地区实体对象

	private boolean mpopAudiFlag;
	private boolean mpopFlag;
	private LinearLayout invis;

	private RelativeLayout tv_errMsg;

	private SwipeRefreshLayout mSwipeLayout;
	private ListView stock_listview;
    private String title=null;
	private Resources res;
	private String updTime="";
	private String currentDate = "";
	private String year;
    private String month;
	private String day;
	private String area=null;
	private TextView tv_updTime;
	private ArrayList<InternalInventoryInfo.InternalInventory>  list;
	private InternalInventoryInfo deliveryData;
	private DotStockAreaActivity.MyAdapter myAdapter;
	private  Context mContext;
	private String dataType="0";
	private String activitytime;
	private boolean mIschangeFlag;
	private boolean isSwitch;
	private String mAreaPCode;
	private String mAreaCode;
	private String  mAreaChildCode;
	private String mBrandAudi;
	private String mAudiSCode;
	private String mChangeCode;
	private String mBrandPChangeCode;
	private String brandB;
	private String mBrandCode;
	private String url;
	private  TextView tx_audi;
	private TextView tx_area;
	/**
	 * Sent as areaPCode, areaCode and areaChildCode only while isChangeArea is true.
	 */
	private String regionCode = "";
	private String villageCode = "";
	private String networkCode = "";
	/**
	 * These two flags choose between codes picked on this screen and those from the starting
	 * intent when the next screen is launched.
	 */
	private boolean isChangeAudi = false;
	private boolean isChangeArea = false;

	/**
	 * Computed once at construction with unpadded month and day, so a March date gives month "3",
	 * not "03"; an activity kept open past midnight keeps the old date.
	 */
	public DotStockAreaActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year=currentDate.split("-")[0];
		month=currentDate.split("-")[1];
		day=currentDate.split("-")[2];

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_dotstock);
		 mContext=this;
		 res=getResources();
		ActivityRemoveUtils.getInstence().addActivity(DotStockAreaActivity.this);
		Intent intent=getIntent();
		 title=intent.getStringExtra("title");
		// Without the bundle, brandInfo, areaInfo and list stay null and updTime stays "".
		Bundle bundle=intent.getBundleExtra("bundle");
		if(bundle != null){
			brandInfo=(BrandInfo) bundle.getSerializable("brandInfo"); // 获得品牌对象
			areaInfo=(AreaInfoBean) bundle.getSerializable("areaInfo"); // 获得地区对象
			deliveryData = (InternalInventoryInfo) bundle.getSerializable("businessData");
			if(deliveryData!=null){
				updTime=deliveryData.getUpdTime();
				list=deliveryData.getArray();
			}
		}
		activitytime=intent.getStringExtra("time");
		mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
		isSwitch=intent.getBooleanExtra("isSwitch", false);
		mBrandAudi = intent.getStringExtra("brandAudi");
		mBrandCode = intent.getStringExtra("brandCode");
		mAreaPCode=intent.getStringExtra("areaPCode");
		mAudiSCode=intent.getStringExtra("audiSCode");
		mBrandPChangeCode=intent.getStringExtra("brandPChangeCode");
		mAreaCode=intent.getStringExtra("areaCode");
    	mAreaChildCode=intent.getStringExtra("areaChildCode");
		// Replaces the "0" default; a missing extra leaves dataType null.
		dataType=intent.getStringExtra("dataType");
		area=intent.getStringExtra("area");
		url=intent.getStringExtra("url");
		System.out.println(updTime+":updTime");
		TextView stock_title=(TextView)findViewById(R.id.stock_title);
		// A missing title extra is null, which passes this check, so only an explicit empty string
		// skips setText.
		if(!"".equals(title)){
			stock_title.setText(title);
		}
		init();
		initview();
		// mpopFlag and mpopAudiFlag are read only while the popup is built, so changing them after
		// this call does not hide or show its rows.
		initPopupWindow();
		String timestr=getTimeNow();
		String time[]=timestr.split(":");
		// 解析小时,结果未使用
	     Integer.parseInt(time[0]);
	}
	
	/*
	 * 初始化控件
	 */
	private void initview() {
		
		RelativeLayout stock_area =(RelativeLayout)findViewById(R.id.stock_area);
		RelativeLayout stock_audi=(RelativeLayout)findViewById(R.id.stock_audi);
		RelativeLayout stock_time=(RelativeLayout)findViewById(R.id.stock_time);
		stock_time.setOnClickListener(this);
		stock_area.setOnClickListener(this);
		stock_audi.setOnClickListener(this);
	}

	PopupWindow pop;
	View view;
	private void initPopupWindow(){
		//设置contentView
		view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
		pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi = (TextView)view.findViewById(R.id.tx_audi);
		tx_area = (TextView)view.findViewById(R.id.tx_area);
		if(mpopFlag) {
			tx_area.setVisibility(View.GONE);
		} 
		if(mpopAudiFlag) {
			tx_audi.setVisibility(View.GONE);
		}
		TextView tx_tendency_chart = (TextView)view.findViewById(R.id.tx_tendency_chart);
		TextView tx_month_tendency_chart = (TextView)view.findViewById(R.id.tx_month_tendency_chart);
		
		tx_tendency_chart.setOnClickListener(this);
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_month_tendency_chart.setOnClickListener(this);
		// A tap on the popup's content outside its clickable rows dismisses it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	
	/**
	 * Zero-padded, unlike the constructor's fields: the fifth of March formats as "-03-05" here
	 * but "-3-5" there.
	 */
	private String getTime(){
		SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd");
		String   date    =    sDateFormat.format(new java.util.Date());
		return date;
	}


	/**
	 * Any reply from the server makes this screen leave: a 200 always opens AreaActivity, with
	 * parsed data or without, and both a 200 and an error code finish this activity. Only a
	 * transport failure keeps it open, with a toast.
	 */
	BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if(result.getResponseCode().equals("200")){
				BusinessData businessData = (BusinessData) GsonUtility
						.json2BeanObject(result.getData(),
								BusinessData.class);
				System.out.println(businessData + ":businessData");
				if (businessData != null) {
					// This local shadows the field, so the next screen gets the response's update
					// time while this activity's own updTime is left unchanged.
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
					// The next screen is always told it was reached by a switch, whatever this one
					// received.
					intent.putExtra("isSwitch", true);
					// Codes picked on this screen replace the ones this activity was started with;
					// otherwise the incoming codes are passed on unchanged.
					if(isChangeArea){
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
					// brandB is sent only after a brand change here; otherwise the incoming
					// brandAudi passes through.
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					// Any non-null mChangeCode wins over the incoming brandPChangeCode, even when
					// isChangeAudi is false.
					if(mChangeCode != null) {
						intent.putExtra("brandPChangeCode", mChangeCode);
					} else {
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					}
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, AreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					if(isChangeArea){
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
					if(isChangeAudi){
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					if(mChangeCode != null) {
						intent.putExtra("brandPChangeCode", mChangeCode);
					} else {
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					}
					startActivity(intent);
				}
				
				
			}else{
				//请求失败,根据CODE处理错误码
				CommonUtils.dealResponseError(mContext, result);
				
			}
			dismissProgressDialog();//销毁Dialog
			DotStockAreaActivity.this.finish();	
			
		}

		@Override
		public void responseFail() {
			// A transport failure leaves this activity open, unlike a reply with any response
			// code.
			System.out.println("失败================");
			dismissProgressDialog();//销毁Dialog
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
			
		}

	};

	/**
	 * Same hand-off as volleyResponseContent, but to DeliveryDataAreaActivity, with the
	 * isBigCustomersData extra added on both paths.
	 */
	BaseRequest.VolleyResponseContent volleyDeliveryDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if(result.getResponseCode().equals("200")){
				DeliveryDataInfo businessData = (DeliveryDataInfo) GsonUtility
						.json2BeanObject(result.getData(),
								DeliveryDataInfo.class);
				System.out.println(businessData + ":businessData");
				if (businessData != null) {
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
					intent.putExtra("mAudiFlag", mIschangeFlag);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", true);
					if(isChangeArea){
						intent.putExtra("areaPCode", regionCode);
						intent.putExtra("areaCode", villageCode);
						intent.putExtra("areaChildCode", networkCode);
					} else {
						intent.putExtra("areaPCode", mAreaPCode);
						intent.putExtra("areaCode", mAreaCode);
						intent.putExtra("areaChildCode", mAreaChildCode);
					}
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
					intent.putExtra("area", area);
					intent.putExtra("time", activitytime);
					if (isChangeAudi) {
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					if(mChangeCode != null) {
						intent.putExtra("brandPChangeCode", mChangeCode);
					} else {
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					}
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, DeliveryDataAreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					if(isChangeArea){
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
					intent.putExtra("isBigCustomersData", CommonString.ISBIGCUSTOMERSDATA);
					intent.putExtra("time", activitytime);
					if(isChangeAudi){
						intent.putExtra("brandAudi", brandB);
					} else {
						intent.putExtra("brandAudi", mBrandAudi);
					}
					if(mChangeCode != null) {
						intent.putExtra("brandPChangeCode", mChangeCode);
					} else {
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
					}
					startActivity(intent);
				}

			}else{
				//请求失败,根据CODE处理错误码
				CommonUtils.dealResponseError(mContext, result);

			}
			dismissProgressDialog();//销毁Dialog
			DotStockAreaActivity.this.finish();

		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();//销毁Dialog
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();

		}

	};

	/**
	 * Unlike the two callbacks above, this one reloads the list in place and keeps the activity
	 * open; every path ends with the swipe spinner stopped, so a pull-to-refresh never stays
	 * spinning.
	 */
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if(result.getResponseCode().equals("200")){
				InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility
						.json2BeanObject(result.getData(),
								InternalInventoryInfo.class);
				// deliveryData takes the parsed result before the null check, so an empty or
				// unparsable body leaves it null while list keeps its previous reference.
				deliveryData = businessData;
				if (businessData != null) {
					updTime = businessData.getUpdTime();
					// The previous list object is emptied in place before list is pointed at the
					// new array from the response, and a fresh adapter is attached for it.
					if (list != null) {
						list.clear();
					}
					deliveryData = businessData;
					list = businessData.getArray();
					myAdapter = new MyAdapter(mContext);
					myAdapter.notifyDataSetChanged();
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
				dismissProgressDialog();//销毁Dialog
				mSwipeLayout.setRefreshing(false);
			}else{
				mSwipeLayout.setRefreshing(false);
				//请求失败,根据CODE处理错误码
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();//销毁Dialog
			mSwipeLayout.setRefreshing(false);
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();//销毁Dialog
			mSwipeLayout.setRefreshing(false);
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}

	};
	
}
