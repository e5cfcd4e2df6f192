package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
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
 * This only suppresses lint checks for API 16 calls. Nothing here guards the code at runtime.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VillageActivity extends BusinessBaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	private TextView cue_analysis_title;
	private ListView cue_analysis_listview;
	private String title;
	private Context mContext;
	private BrandInfo brandInfo;
	private BusinessData deliveryData;
	private String updTime = "";
	private ArrayList<BusinessData.Record> list;
	private String currentDate = "";
	public static String TAG = VillageActivity.class.getSimpleName();
	private TextView tv_area, tv_updTime;
	private VillageActivity.MyAdapter myAdapter;
	private RelativeLayout tv_errMsg;
	private Resources res;
	private AreaInfoBean areaInfo;
	private String audiSCode = "";
	private String mAreaPCode;
	private String mAreaChildCode;
	private String mAreaCode;
	private String areaPCode;
	private String areaCode;
	private String areaChildCode;
	private SwipeRefreshLayout mSwipeLayout;
	private LinearLayout invis;
	private String regionCode = "";
	private String villageCode = "";
	private String networkCode = "";
	private String mBrandAudi;
	private boolean isChangeArea = false;
	private String changeAreaCode;
	private String mBrandCode;
	private String[] splits;
	private String mAudiSCode;
	private String mBrandPChangeCode;
	private String mChangeCode;
	private boolean mIschangeFlag;
	private boolean mAudiFlag;
	private String area;
	private String mArea;
	private boolean isSwitch;
	private String url;
	private String activitytime;
	private View inflate;
	private boolean mpopFlag;
	private boolean mpopAudiFlag;
	private TextView tx_area;
	private TextView tx_audi;
	PopupWindow pop;
	View view;

	public VillageActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		// year, month and day are declared further down without initializers, so these assignments
		// are not overwritten. With the "yyyy-M-d" pattern, month and day have no leading zero, so
		// March gives "3", not "03".
		year = currentDate.split("-")[0];
		month = currentDate.split("-")[1];
		day = currentDate.split("-")[2];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// The fullscreen flag is set before setContentView, so the layout is built without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_cueanalysis);
		res = getResources();
		mContext = this;
		// The activity is registered with ActivityRemoveUtils so it can be finished together with
		// the others it tracks.
		ActivityRemoveUtils.getInstence().addActivity(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		Bundle bundle = intent.getBundleExtra("bundle");
		activitytime = intent.getStringExtra("time");
		System.out.println(bundle + ":bundleExtra");
		// Without a bundle, list stays null and updTime stays "".
		if (bundle != null) {
			brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
			areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo");
			deliveryData = (BusinessData) bundle.getSerializable("businessData");
			System.out.println(deliveryData + ":deliveryData");
			if (deliveryData != null) {
				updTime = deliveryData.getUpdTime();
				list = deliveryData.getArray();
			}
		}
		isSwitch = intent.getBooleanExtra("isSwitch", false);
		url = intent.getStringExtra("url");
		mBrandAudi = intent.getStringExtra("brandAudi");
		mBrandCode = intent.getStringExtra("brandCode");
		mAreaPCode = intent.getStringExtra("areaPCode");
		mAudiSCode = intent.getStringExtra("audiSCode");
		mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");
		// The extra key is "mAudiFlag", the same key the outgoing intents use for mAudiFlag. Its
		// value lands in mIschangeFlag, not mAudiFlag.
		mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
		area = intent.getStringExtra("area");
		mAreaCode = intent.getStringExtra("areaCode");
		mAreaChildCode = intent.getStringExtra("areaChildCode");
		cue_analysis_title = (TextView) findViewById(R.id.cue_analysis_title);
		// A null title also passes this check and reaches setText.
		if (!"".equals(title)) {
			cue_analysis_title.setText(title);
		}
		init();
		// Popup entries are hidden according to mpopFlag and mpopAudiFlag as they stand at this
		// call. Later changes to those flags do not affect the popup.
		initPopupWindow();
	}




	BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {
		public void responseSuccess(BaseResponse result) {
			// Only the string "200" counts as success. Any other code stops the refresh indicator
			// and hands the result to the shared error handler.
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),
						BusinessData.class);
				deliveryData = businessData;
				if (businessData != null) {
					updTime = businessData.getUpdTime();
					// The old list is cleared before it is replaced, so any list that still holds
					// it, such as one from the launching bundle, is emptied too.
					if (list != null) {
						list.clear();
					}
					deliveryData = businessData;
					list = businessData.getArray();
					// A new adapter is set on every successful load instead of updating the old
					// one.
					myAdapter = new MyAdapter(mContext);
					myAdapter.notifyDataSetChanged();
					cue_analysis_listview.setAdapter(myAdapter);
					tv_updTime.setText(updTime);
					tv_updTime.setVisibility(View.VISIBLE);
					invis.setVisibility(View.VISIBLE);
					tv_errMsg.setVisibility(View.GONE);
				} else {
					invis.setVisibility(View.GONE);
					tv_errMsg.setVisibility(View.VISIBLE);
					tv_updTime.setVisibility(View.GONE);
					CommonUtils.dealResponseError(mContext, result);
				}
				mSwipeLayout.setRefreshing(false);
				dismissProgressDialog();
			} else {
				mSwipeLayout.setRefreshing(false);
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};

	BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(result.getData(),
						AreaInfoBean.class);
				// This assumes the response holds at least one area. An empty list throws
				// IndexOutOfBoundsException, and a null bean throws NullPointerException.
				mAreaCode = areaInfo.getAreaList().get(0).getAreaCode(); // 拿取区域的code,用于请求数据 

				area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
				dismissProgressDialog();
				// Outside a refresh, the request type follows mAudiFlag: "2" when it is set, "1"
				// otherwise. splits must hold at least three parts.
				if (!reFrush) {
					if (mAudiFlag) {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2],
								areaChildCode, brandChangeCode, "2");
					} else {
						sentDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2],
								areaChildCode, brandChangeCode, "1");
					}

				} else {
					System.out.println(brandCode + ":brandCode");
					// An empty audiSCode always clears the narrower area selection and queries by
					// mAreaCode with mBrandPChangeCode.
					if (audiSCode.equals("")) {
						mAreaChildCode = "";
						mAreaPCode = "";
						regionCode = "";
						villageCode = "";
						networkCode = "";
						changeAreaCode = null;
						isChangeArea = false;
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM, splits[0] + splits[1]
										+ splits[2], mAreaCode, mBrandPChangeCode, type);
					} else {
						// The selection is cleared only when audiCode is non-null. Otherwise
						// mAreaChildCode survives and serves as the fallback below when mAreaCode
						// is null or empty.
						if (audiCode != null) {
							isChangeArea = false;
							mAreaChildCode = "";
							mAreaPCode = "";
							regionCode = "";
							villageCode = "";
							networkCode = "";
							changeAreaCode = null;
						}
						if (mAreaCode != null && !mAreaCode.equals("")) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaCode, audiSCode, type);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaChildCode, audiSCode, type);
						}
					}
					tv_area.setText(area);
					// This is reset so that the next area response takes the non-refresh path.
					reFrush = false;
				}
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};
	BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {
		// This listener declares its own updTime, which hides the activity's field, so the time
		// read here never reaches the activity and is only passed on as an extra.
		private String updTime;

		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				BusinessData businessData = (BusinessData) GsonUtility.json2BeanObject(result.getData(),
						BusinessData.class);
				if (businessData != null) {
					updTime = businessData.getUpdTime();
					Bundle bundle = new Bundle();
					bundle.putSerializable("businessData", businessData);
					bundle.putSerializable("brandInfo", brandInfo);
					System.out.println(areaInfo + ":areaInfo");
					bundle.putSerializable("areaInfo", areaInfo);
					Intent intent = new Intent();
					intent.setClass(mContext, AreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaChildCode", areaChildCode);
					intent.putExtra("mAudiFlag", mAudiFlag);
					intent.putExtra("bundle", bundle);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("area", mArea);
					intent.putExtra("url", url);
					intent.putExtra("time", activitytime);
					intent.putExtra("brandAudi", brandChange);
					// Both branches pick the same brandPChangeCode, which is mChangeCode when
					// non-null and mBrandPChangeCode otherwise. Only a changed brand adds
					// brandCode. A null brandChangeCode throws here.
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
					// With no data, AreaActivity still starts, but the bundle carries no
					// businessData and updTime goes as a plain extra.
					Intent intent = new Intent();
					intent.setClass(mContext, AreaActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("updTime", updTime);
					intent.putExtra("areaPCode", areaPCode);
					intent.putExtra("areaCode", areaCode);
					intent.putExtra("areaChildCode", areaChildCode);
					Bundle bundle = new Bundle();
					bundle.putSerializable("brandInfo", brandInfo);
					bundle.putSerializable("areaInfo", areaInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("mAudiFlag", mAudiFlag);
					intent.putExtra("url", url);
					intent.putExtra("isSwitch", isSwitch);
					intent.putExtra("area", mArea);
					intent.putExtra("time", activitytime);
					intent.putExtra("brandAudi", brandChange);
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
			dismissProgressDialog();
		}

		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
			Toast.makeText(mContext, res.getString(R.string.conection_err),
					Toast.LENGTH_SHORT).show();
		}
	};
	private String month;
	private String day;
	private String year;
	private String audiCode;
	private String brandCode;
	private String brandChangeCode;
	private String brandChange;
	private boolean reFrush;
	private String type;
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.view_popu_week, null);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a popup that is full width and as
		// tall as its content.
		pop = new PopupWindow(view, -1, -2);
		// The popup is not focusable but accepts touches, and touches outside it may dismiss it.
		pop.setFocusable(false);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
		TextView tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);
		tx_month_tendency_chart.setOnClickListener(this);
		TextView tx_week_tendency_chart = (TextView) view.findViewById(R.id.tx_week_tendency_chart);
		tx_week_tendency_chart.setOnClickListener(this);
		if (mpopFlag) {
			tx_area.setVisibility(View.GONE);
		}
		if (mpopAudiFlag) {
			tx_audi.setVisibility(View.GONE);
		}
		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);
		// Tapping anywhere on the popup that is not one of its entries closes it.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}


}
