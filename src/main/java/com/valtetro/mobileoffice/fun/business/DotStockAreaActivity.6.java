package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 经销商现场库存
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockAreaActivity extends BusinessBaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private String mBrandCode;
	private String mAreaCode;
	private String mAreaChildCode;
	private String mBrandPChangeCode;

	private boolean isNewOrders = false;
	private boolean isCueAnalysis = false;
	private boolean isBillingData = false;
	private boolean isDeliveryData = false;
	private boolean mAudiFlag;
	private boolean mIschangeFlag;

	private TextView currentMonth;
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * The default dataType "0" is what the point-inventory request sends until it is changed.
	 */
	private String dataType = "0";
	private String type;
	private String changeAreaCode;

	private String activitytime;
	private String[] splits;
	private String selectTime;
	private String url;
	/**
	 * An empty audiSCode means no audi sub-code is chosen, and refresh then sends
	 * mBrandPChangeCode as the brand.
	 */
	private String audiSCode = "";

	private boolean isChangeAudi = false;
	private boolean isChangeArea = false;

	private Resources res;
	/**
	 * jumpMonth and jumpYear are static, so every instance shares them and their offsets survive
	 * activity recreation. They count from year_c/month_c and are passed to CalendarAdapter as
	 * offsets.
	 */
	private static int jumpMonth = 0; // 月份跳转
	private static int jumpYear = 0;

	private int mSelectNum = 0;
	private boolean isChangeSelect = false;
	
	/**
	 * This posts to the point-inventory endpoint and shows the progress dialog before sending.
	 * Replies go to volleyChartdataResponseContent.
	 */
	private void sendMonthTendencyChartdata(String usrId,LgParamBean lgParamBean,String date,String area,String brand,String type,String dataType){
		Map<String,String> params=new HashMap<String, String>();
		params.put("userId", usrId);
		params.put("lgParam",lgParamBean.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type", type);
		params.put("dataType", dataType);
		SentRequest sentRequest =new SentRequest(volleyChartdataResponseContent, "https://server.example/app/business/getPointInventory", params);
		showProgressDialog();
		sentRequest.send();
	}
		
		/**
		 * SwipeRefreshLayout refresh运行的接口
		 */
		@Override
		public void onRefresh() {
			// Pull-to-refresh reloads the currently selected day through refresh.
			refresh();
		}
		// 刷新月份数据
		private void refresh() {
			// The dialog is shown before the request is chosen, and every branch below sends
			// exactly one request.
			showProgressDialog();
			// The request date is the first three dash-separated parts of activitytime joined
			// together, so a value of the form yyyy-MM-dd is sent as yyyyMMdd. activitytime must
			// hold at least three such parts, or indexing splits fails.
			splits = activitytime.split("-");
			// When mBrandCode is set, it is the fallback brand in this branch. When it is null,
			// the fallback brand is mBrandPChangeCode instead.
			if (mBrandCode != null) {
				// The brand code DPCA overrides every other selection: the area is always QG and
				// the type always "2", whatever the area and audi flags say. mBrandPChangeCode
				// must be non-null whenever refresh runs.
				if(mBrandPChangeCode.equals("DPCA")){
					sentRefrushDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode,
							"2", dataType);
				} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					// A changed area takes precedence, so changeAreaCode replaces both
					// mAreaChildCode and mAreaCode. A non-empty audiSCode replaces the brand. An
					// empty audiSCode falls back to mBrandPChangeCode.
					if (isChangeArea) {
						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, audiSCode, type, dataType);
							}
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandCode, type, dataType);
						}
					} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
						// With area QG and no audi change, this branch sends the child area code.
						// The matching path at 279, where mBrandCode is null, sends mAreaCode.
						if (mAreaCode != null && mAreaCode.equals("QG")) {
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									if(isChangeArea){
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,
												splits[0] + splits[1] + splits[2],
												changeAreaCode, mBrandPChangeCode, type, dataType);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,
												splits[0] + splits[1] + splits[2],
												mAreaCode, mBrandPChangeCode, type, dataType);
									}
								} else if(isChangeArea){
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, audiSCode, type, dataType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaCode, audiSCode, type, dataType);
								}
							} else if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaChildCode, mBrandCode, type, dataType);
							}
						} else if (isChangeAudi) {
							if (audiSCode == "") {
								if(isChangeArea){
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, mBrandPChangeCode, type, dataType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaChildCode, mBrandPChangeCode, type, dataType);
								}
							} else if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, audiSCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaChildCode, audiSCode, type, dataType);
							}
						} else if(isChangeArea){
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaChildCode, mBrandCode, type, dataType);
						}
					} else if (isChangeAudi) {
						if (audiSCode == "") {
							if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type, dataType);
							}
						} else if(isChangeArea){
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, audiSCode, type, dataType);
						}
					} else if(isChangeArea){
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								changeAreaCode, mBrandCode, type, dataType);
					} else {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								mAreaCode, mBrandCode, type, dataType);
					}
				} else if (isChangeAudi) {
					if (audiSCode == "") {
						if(isChangeArea){
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandPChangeCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, mBrandPChangeCode, type, dataType);
						}
					} else if(isChangeArea){
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								changeAreaCode, audiSCode, type, dataType);
					} else {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								mAreaCode, audiSCode, type, dataType);
					}
				} else if(isChangeArea){
					sentRefrushDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2],
							changeAreaCode, mBrandCode, type, dataType);
				} else {
					sentRefrushDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2],
							mAreaCode, mBrandCode, type, dataType);
				}
			} else if(mBrandPChangeCode.equals("DPCA")){
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode,
						"2", dataType);
			} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
				// With area QG, the area sent is QG itself unless changeAreaCode applies.
				if (mAreaCode != null && mAreaCode.equals("QG")) {
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type, dataType);
							}
						} else if(isChangeArea){
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, audiSCode, type, dataType);
						}
					} else if(isChangeArea){
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								changeAreaCode, mBrandPChangeCode, type, dataType);
					} else {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								mAreaCode, mBrandPChangeCode, type, dataType);
					}
				} else if(isChangeArea){
					if (isChangeAudi) {
						if (audiSCode == "") {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandPChangeCode, type, dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, audiSCode, type, dataType);
						}
					} else {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								changeAreaCode, mBrandPChangeCode, type, dataType);
					}
				} else if (isChangeAudi) {
					if (audiSCode == "") {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								mAreaChildCode, mBrandPChangeCode, type, dataType);
					} else {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								mAreaChildCode, audiSCode, type, dataType);
					}
				} else {
					sentRefrushDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2],
							mAreaChildCode, mBrandPChangeCode, type, dataType);
				}
			} else if (isChangeAudi) {
				if (audiSCode == "") {
					if(isChangeArea){
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								changeAreaCode, mBrandPChangeCode, type, dataType);
					} else {
						sentRefrushDataRequest(CommonString.USER_ID,
								CommonString.LG_PARAM,
								splits[0] + splits[1] + splits[2],
								mAreaCode, mBrandPChangeCode, type, dataType);
					}
				} else if(isChangeArea){
					sentRefrushDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2],
							changeAreaCode, audiSCode, type, dataType);
				} else {
					sentRefrushDataRequest(CommonString.USER_ID,
							CommonString.LG_PARAM,
							splits[0] + splits[1] + splits[2],
							mAreaCode, audiSCode, type, dataType);
				}
			} else if(isChangeArea){
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2],
						changeAreaCode, mBrandPChangeCode, type, dataType);
			} else {
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM,
						splits[0] + splits[1] + splits[2],
						mAreaCode, mBrandPChangeCode, type, dataType);
			}
		}
		
	/**
	 * areaType is sent under the "brand" key. No progress dialog is shown for the area list.
	 */
	private void sendArea(String usrId,String areaType,LgParamBean lgParamBean) {
		Map<String,String> params=new HashMap<String, String>();
		params.put("userId",usrId);
		params.put("brand",areaType);
		params.put("lgParam",lgParamBean.getLgParam());
		SentRequest sentRequest =new SentRequest(volleyAreaResponseContent, "https://server.example/app/business/getAreaList", params);
		sentRequest.send();
	}
	
	/**
	 * This uses the same endpoint and parameters as sendMonthTendencyChartdata but shows no
	 * progress dialog. Replies go to volleyBillingAudiDataResponseContent.
	 */
	private void sentDataRequest(String user, LgParamBean lgParam, String date, String area, String brand, String type, String dataType){
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", user);
		params.put("lgParam", lgParam.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type", type);
		params.put("dataType", dataType);
		SentRequest sentRequest =new SentRequest(volleyBillingAudiDataResponseContent,"https://server.example/app/business/getPointInventory",params);
		sentRequest.send();
	}
	
	/**
	 * The new month's grid is inserted right after the child at gvFlag and shown. Index 0 is then
	 * removed, so the flipper keeps a single child between moves. gvFlag is expected to be the
	 * current child's index.
	 */
	private void enterNextMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		jumpMonth++; // 下一个月
		// calV is replaced before the header is updated, because addTextToTopTextView reads the
		// year and month from calV.
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 移动到下一月后，将当前月显示在头标题中

		// The grid must be added before showNext, or there is no following child to flip to.
		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	/**
	 * showPrevious from index 0 wraps to the last child. That last child is the grid just added at
	 * gvFlag + 1, so the new month is the one shown before the old grid at 0 is removed.
	 */
	private void enterPrevMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		jumpMonth--; // 上一个月
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 移动到上一月后，将当前月显示在头标题中
		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}

	/**
	 * 移动到下一月后，将当前月显示在头标题中
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		// Year Y and month M produce "Y年M月" followed by a tab. calV must already be set.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear())
				.append("年")
				.append(calV.getShowMonth())
				.append("月")
				.append("\t");
		view.setText(textDate);
		
	}

	/**
	 * 创建日历的gridView，并设置点击每一天时的处理
	 */
	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();
		gridView = new GridView(this);
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
		}
		gridView.setBackground(res.getDrawable(R.drawable.c3));
		gridView.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
		// A transparent selector stops the default highlight from covering the adapter's own
		// selected-item styling.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除gridView选中时的黄色背景
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		// Touches go to gestureDetector first, which must be non-null by the time the user touches
		// the grid. Its return value decides whether the event is consumed.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();

				// Only positions from startPosition - 7 to endPosition - 7 react. For example,
				// with start 10 and end 40, positions 3 through 33 are accepted.
				if (startPosition <= position + 7 && position <= endPosition - 7) {

					// The text before the first "." of the clicked item is taken as the day
					// number.
					String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear(); // 这一天的年
					String scheduleMonth = calV.getShowMonth(); // 这一天的月
					// The month and day are padded to two digits, so month "6" and day "3" give
					// "Y-06-03". The toast shows the unpadded values.
					if (scheduleMonth.length() > 1) {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + scheduleMonth + "-" + "0" + scheduleDay;
						}
					} else {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + "0" + scheduleMonth + "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + "0" + scheduleMonth + "-" + "0" + scheduleDay;
						}
					}
					Toast.makeText(DotStockAreaActivity.this,
							scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
					isChangeSelect = true;
					if (isChangeSelect) {
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged();
						isChangeSelect = false;
					}
					// mSelectNum keeps the grid position of the last accepted click.
					mSelectNum = position;
					ColorDrawable cd = new ColorDrawable(Color.rgb(23, 126, 214));
				}
			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * The first set flag picks the endpoint, in this order: new orders, cue analysis, billing,
	 * delivery, and otherwise point inventory. New orders and cue analysis send no dataType.
	 * Billing and delivery always send CommonString.ISBIGCUSTOMERSDATA and ignore the dataType
	 * argument. Those two also share one response handler.
	 */
	private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand, String type,
			String dataType) {
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type", type);
		SentRequest sentRequest;
		// url is overwritten on every call except the point-inventory case, where it keeps its
		// previous value.
		if (isNewOrders) {
			url = "https://server.example/app/business/getOrderQuery";
			sentRequest =new SentRequest(volleyResponseContent,url,params);
		} else if (isCueAnalysis) {
			url = "https://server.example/app/business/getCule";
			sentRequest =new SentRequest(volleyResponseContent,url,params);
		} else if (isBillingData) {
			params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
			url = "https://server.example/app/business/getInvoice";
			sentRequest =new SentRequest(volleyDeliveryDataResponseContent,url,params);
		} else if (isDeliveryData) {
			params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
			url = "https://server.example/app/business/getDelivery";
			sentRequest =new SentRequest(volleyDeliveryDataResponseContent,url,params);
		} else {
			params.put("dataType", dataType);
			sentRequest =new SentRequest(volleyBillingDataResponseContent,"https://server.example/app/business/getPointInventory",params);
		}
		sentRequest.send();
		// mIschangeFlag tracks the type last sent: "2" sets it and "1" clears it. Any other type
		// leaves it unchanged. type must be non-null here.
		if (type.equals("2")) {
			mIschangeFlag = true;
		} else if (type.equals("1")) {
			mIschangeFlag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen clears mAudiFlag, so it never stays set across a pause.
		if (mAudiFlag) {
			mAudiFlag = false;
		}
	}

	// SimpleDateFormat函数语法：G 年代标志符 y 年 M 月 d 日 h 时 在上午或下午 (1~12) H 时 在一天中 (0~23) m 分 s 秒 S
	// 毫秒 E 星期 D 一年中的第几天 F 一月中第几个星期几 w 一年中第几个星期 W 一月中第几个星期 a 上午 / 下午 标记符
	// k 时 在一天中 (1~24) K 时 在上午或下午 (0~11) z 时区
	private String getTimeNow() {

		// This gives 24-hour local time, for example "14:05:09".
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		String date = sDateFormat.format(new Date());
		return date;

	}

}
