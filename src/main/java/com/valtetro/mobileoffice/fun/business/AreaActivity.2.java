package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Area-level business list with pull-to-refresh and a popup menu. Loads the current area first,
 * then requests the area's data, and can open VillageActivity with the chosen codes.
 */
@TargetApi(16)
public class AreaActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	public static String	TAG				= AreaActivity.class.getSimpleName();

	private String			title;
	private String			updTime			= "";
	private ListView		cue_analysis_listview;
	private TextView		cue_analysis_title;
	private BusinessData	deliveryData;
	private ArrayList<BusinessData.Record>	list;
	private Context			mContext;
	private SwipeRefreshLayout mSwipeLayout;
	private LinearLayout	invis;
	private TextView		tv_updTime;
	private RelativeLayout	tv_errMsg;
	private MyAdapter		myAdapter;
	private BrandInfo 		brandInfo;
	private AreaInfoBean	areaInfo;
	private TextView 		tv_area;
	private boolean 		reFrush;
	private String				mAreaPCode;
	private String				mAreaCode;
	private String				mAreaChildCode;
	private String				mAudiSCode;
	private String				mBrandPChangeCode;
	private boolean				mAudiFlag;
	private String				mArea;
	private boolean				mIschangeFlag;
	private String mBrandCode;

	private String[] splittimes;
	private Resources res;
	private String area;//区域名称
	private String areaCode;//区域编码4组

	private String brandChange;
	PopupWindow				pop;
	private View inflate;
	private String changeAreaCode;//编辑框区域编码
	private String audiCode;
	private String brandChangeCode;
	private boolean isSwitch;
	private String url;
	private String mBrandAudi;
	private String month;
	private String day;
	private String year;
	private boolean mpopFlag;
	private boolean mpopAudiFlag;
	private TextView tx_audi;
	private TextView tx_area;
	View view;
	private String areaPCode;//区域父编码2组
	private String areaChildCode;//区域父编码3组
	private String activitytime;
	private String currentDate = "";
	private String regionCode = "";
	private String villageCode = "";
	private String networkCode = "";
	private String audiSCode = "";
	private boolean isChangeArea = false;
	private String mChangeCode;
	private String type;//请求类型

	/**
	 * The pattern "yyyy-M-d" does not zero-pad, so month and day are one or two characters. The
	 * values are fixed when the activity is constructed and are not recomputed later.
	 */
	public AreaActivity() {
		Date date=new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); //当前日期
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_cueanalysis);
		res = getResources();
		mContext = this;
		ActivityRemoveUtils.getInstence().addActivity(this);
		Intent intent = getIntent();
		title=intent.getStringExtra("title");
		Bundle bundleExtra = intent.getBundleExtra("bundle");//取得数据
		activitytime = intent.getStringExtra("time");
		System.out.println(bundleExtra+":bundleExtra");
		// Without the "bundle" extra, brandInfo, areaInfo, deliveryData and list all stay null.
		if(bundleExtra!=null){

			brandInfo = (BrandInfo) bundleExtra.getSerializable("brandInfo");
			areaInfo = (AreaInfoBean) bundleExtra.getSerializable("areaInfo");
			deliveryData = (BusinessData) bundleExtra.getSerializable("businessData");
			System.out.println(deliveryData+":deliveryData");
			if (deliveryData != null) {
				updTime = deliveryData.getUpdTime();
				list = deliveryData.getArray();
			}
		}

		isSwitch = 	intent.getBooleanExtra("isSwitch", false);
		url = intent.getStringExtra("url");
		mBrandAudi = intent.getStringExtra("brandAudi");
		mBrandCode = intent.getStringExtra("brandCode");
		mAreaPCode = intent.getStringExtra("areaPCode");
		mAudiSCode=intent.getStringExtra("audiSCode");
		mBrandPChangeCode=intent.getStringExtra("brandPChangeCode");
		mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
		area = intent.getStringExtra("area");
		mAreaCode = intent.getStringExtra("areaCode");
		mAreaChildCode = intent.getStringExtra("areaChildCode");

		cue_analysis_title = (TextView) findViewById(R.id.cue_analysis_title);
		// A missing title extra is null and still passes this check. Only an empty string keeps
		// the layout's own text.
		if(!"".equals(title)){
			cue_analysis_title.setText(title);
		}
		// mpopFlag and mpopAudiFlag must be set before initPopupWindow runs, because their values
		// are read only once there. Both default to false, which shows both entries.
		init();
        initPopupWindow();
	}

	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.view_popu_week, null);

		pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// The popup is not focusable, and touches outside it may close it.
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView tx_tendency_chart= (TextView) view.findViewById(R.id.tx_tendency_chart);
		TextView tx_month_tendency_chart=(TextView) view.findViewById(R.id.tx_month_tendency_chart);
		tx_month_tendency_chart.setOnClickListener(this);
		TextView tx_week_tendency_chart = (TextView) view.findViewById(R.id.tx_week_tendency_chart);
		tx_week_tendency_chart.setOnClickListener(this);
		if(mpopFlag){
			tx_area.setVisibility(View.GONE);
		}
		if(mpopAudiFlag){
			tx_audi.setVisibility(View.GONE);
		}
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);
        // A tap on the popup's background closes it. The child items handle their own clicks
        // through onClick.
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	// 携带返回数据跳转到VillageActivity
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {

		// This field shadows the activity's updTime, so this callback never changes the activity's
		// copy.
		private String updTime;

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData  dataList = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
				if(dataList!=null){
					updTime = dataList.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", dataList);
					bundle.putSerializable("brandInfo", brandInfo);
					System.out.println(areaInfo+":areaInfo");
					bundle.putSerializable("areaInfo",  areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, VillageActivity.class);
					intent.putExtra("title",  title);
					intent.putExtra("areaPCode", areaPCode);//2组
					intent.putExtra("areaCode", areaCode);//4组
					intent.putExtra("areaChildCode", areaChildCode);//3组
					intent.putExtra("mAudiFlag",mAudiFlag);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area",mArea);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("time", activitytime);
					intent.putExtra("brandAudi", brandChange);
					// Both branches choose brandPChangeCode the same way: mChangeCode when it is
					// set, otherwise mBrandPChangeCode. brandCode is added only when the brand
					// changed. brandChangeCode must be non-null by now, because equals is called
					// on it.
					if(brandChangeCode.equals(mBrandPChangeCode)){
						if(!(mChangeCode!=null)){
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}else{
							intent.putExtra("brandPChangeCode", mChangeCode);
						}
					}else{
						if(!(mChangeCode!= null)){
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}else{
							intent.putExtra("brandPChangeCode", mChangeCode);
						}
						intent.putExtra("brandCode", brandChangeCode);
					}
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(mContext, VillageActivity.class);
					intent.putExtra("title",  title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("areaCode", areaCode);//4组
					intent.putExtra("areaChildCode", areaChildCode);//3组
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo",  areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("area", mArea);
					intent.putExtra("mAudiFlag",mAudiFlag);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("time", activitytime);
					intent.putExtra("brandAudi", brandChange);
					if(brandChangeCode.equals(mBrandPChangeCode)){
						if(!(mChangeCode!=null)){
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}else{
							intent.putExtra("brandPChangeCode", mChangeCode);
						}
					}else{
						if(!(mChangeCode!= null)){
						intent.putExtra("brandPChangeCode", mBrandPChangeCode);
						}else{
							intent.putExtra("brandPChangeCode", mChangeCode);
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
			Toast.makeText(mContext,res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}

	};

	//接口返回数据
	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(), BusinessData.class);
				// This is assigned before the null check, so a failed parse leaves deliveryData
				// null.
				deliveryData = businessData;
				if (businessData!=null) {
					updTime = businessData.getUpdTime();
					if(list!=null){
						list.clear();
					}
					deliveryData= businessData;
					list = businessData.getArray();
					myAdapter = new MyAdapter(mContext);
					myAdapter.notifyDataSetChanged();
					cue_analysis_listview.setAdapter(myAdapter);
					tv_updTime.setText(updTime);
					tv_updTime.setVisibility(View.VISIBLE);
					invis.setVisibility(View.VISIBLE);
					tv_errMsg.setVisibility(View.GONE);
				}else{
					invis.setVisibility(View.GONE);
					tv_errMsg.setVisibility(View.VISIBLE);
					tv_updTime.setVisibility(View.GONE);
					CommonUtils.dealResponseError(mContext, result);
				}

				// This step and the matching one at the end run for every response code. The
				// dialog and the refresh spinner therefore always stop.
				dismissProgressDialog();
				mSwipeLayout.setRefreshing(false);
			} else {
				invis.setVisibility(View.GONE);
				tv_errMsg.setVisibility(View.VISIBLE);
				tv_updTime.setVisibility(View.GONE);
				mSwipeLayout.setRefreshing(false);
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
			mSwipeLayout.setRefreshing(false);

		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			mSwipeLayout.setRefreshing(false);
			Toast.makeText(mContext,  res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}

	};

	
	/**
	 * Sets the current area from the response, then sends the matching data request. reFrush
	 * selects between the first load and a later refresh.
	 */
	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(result.getData(),AreaInfoBean.class);
				// The first entry always becomes the current area. A null bean or an empty list
				// throws here.
				mAreaCode=areaInfo.getAreaList().get(0).getAreaCode();
				area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
				dismissProgressDialog();
				if(!reFrush){
				if(mAudiFlag){
					// splittimes must hold at least three parts. They are joined without
					// separators, so the date string keeps whatever padding the parts have. "2"
					// and "1" are the request types for the audi and non-audi cases.
					sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2],areaChildCode,brandChangeCode,"2");
				}else{
					sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0]+splittimes[1]+splittimes[2],areaChildCode,brandChangeCode,"1");
				}
				}else{
					// A non-empty audiSCode means the query was clicked. When audiCode is also
					// set, the earlier region, village and network choices are dropped.
					if(!audiSCode.equals("")){//点击查询
						if(audiCode!=null){//调整点击查询 修改区域标志位
							isChangeArea = false;
							mAreaChildCode = "";
							mAreaPCode = "";
							regionCode = "";
							villageCode = "";
							networkCode = "";
							changeAreaCode = null;
						}
						// mAreaCode was just set from the response, so mAreaChildCode is used only
						// when the first area's code is null or empty.
						if(mAreaCode!=null&&!mAreaCode.equals("")){
						sentRefrushDataRequest(CommonString.USER_ID ,CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2],mAreaCode,audiSCode,type);
						}else{
						sentRefrushDataRequest(CommonString.USER_ID ,CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2],mAreaChildCode,audiSCode,type);
						}
					}else{//切换左右车型查询
						changeAreaCode = null;
						mAreaChildCode = "";
						mAreaPCode = "";
						regionCode = "";
						villageCode = "";
						networkCode = "";
						isChangeArea = false;
						sentRefrushDataRequest(CommonString.USER_ID ,CommonString.LG_PARAM, splittimes[0]+splittimes[1]+splittimes[2],mAreaCode,mBrandPChangeCode,type);
					}
					tv_area.setText(area);
					// Clearing reFrush makes the next area response take the first-load path.
					reFrush = false;
				}

			}else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			// Unlike the other two callbacks, this failure shows no toast.
			dismissProgressDialog();

		}

	};

}
