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
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AreaActivity extends BusinessBaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Month and year offsets from today's date. They are static, so the offset is shared by every
	 * instance of this activity and outlives any one of them.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	// 日历
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;// 日历适配器显示天数
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	private TextView currentMonth;
	private Resources res;
	// 当前时间
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String activitytime;
	private String url;
	private String type;
	private boolean isBillingData;
	private boolean isDeliveryData;
	private boolean isDotStock;
	private boolean isNewOrders;
	private boolean isCueAnalysis;

	private String mBrandCode;
	private String mBrandPChangeCode;
	private String selectTime; //当前日历选择的时间
	private String[] splittimes;
	/**
	 * 区域编码
	 */
	private String mAreaCode;
	/**
	 * 子区域编码
	 */
	private String mAreaChildCode;
	private String changeAreaCode;
	private String audiSCode = "";
	private boolean isChangeArea = false;
	private boolean isChangeAudi = false;
	private int mSelectNum = 0;
	private boolean isChangeSelect = false;
	private boolean mAudiFlag;
	/**
	 * 记录最近一次刷新请求的类型（type为2时为true，为1时为false）
	 */
	private boolean mIschangeFlag;
	/**
	 * Rebuilds the data request from the current area and brand selection and sends it after
	 * showing the progress dialog. activitytime must be non-null and hold at least two "-"
	 * separators, or the splittimes lookups below throw.
	 */
	@Override
	public void onRefresh() {
		// The date parameter is the three parts joined with nothing between them, e.g.
		// "2019-03-05" becomes "20190305".
		splittimes = activitytime.split("-");
		System.out.println(mAreaChildCode+":mAreaChildCode11111111111111");
		System.out.println(mAreaCode+":mAreaCode2222222222222222222");
		showProgressDialog();

		// Both branches below call mBrandPChangeCode.equals, so mBrandPChangeCode must be non-null
		// whatever mBrandCode holds.
		if(mBrandCode != null){
			// The "DPCA" brand ignores every area and brand flag and always requests area "QG"
			// with type "2", which also sets mIschangeFlag to true.
			if(mBrandPChangeCode.equals("DPCA")){
				sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG", mBrandPChangeCode, "2");
			} else{
				if(mAreaChildCode != null && !mAreaChildCode.equals("")){
					// Area rule used throughout: changeAreaCode whenever isChangeArea is set,
					// otherwise mAreaCode or mAreaChildCode depending on the branch. Brand rule:
					// audiSCode when isChangeAudi is set and audiSCode is non-empty,
					// mBrandPChangeCode when isChangeAudi is set and audiSCode is empty, otherwise
					// mBrandCode.
					if (isChangeArea){
						if(isChangeAudi){
							if(audiSCode.equals("")){
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
							} else{
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
							}
						} else{
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandCode, type);
						}
					} else{
						if(mAreaChildCode != null && !mAreaChildCode.equals("")){

							if(mAreaCode != null && mAreaCode.equals("QG")){
								if(isChangeAudi){
									if(audiSCode.equals("")){
										if(isChangeArea){
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
										} else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
										}

									} else{
										if(isChangeArea){
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
										} else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, audiSCode, type);
										}

									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandCode, type);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, mBrandCode, type);
									}
								}
							} else{
								if(isChangeAudi){
									if( audiSCode == ""){
										if (isChangeArea){
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, mBrandPChangeCode, type);
										}
									} else{
										if (isChangeArea){
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, audiSCode, type);
										}
									}
								} else{
									if (isChangeArea){
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandCode, type);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, mBrandCode, type);
									}

								}
							}
						} else{
							if(isChangeAudi){
								if(audiSCode == ""){
									if (isChangeArea){
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
									}
								} else{
									if (isChangeArea){
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, audiSCode, type);
									}

								}
							} else{
								if (isChangeArea){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandCode, type);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandCode, type);
								}
							}
						}

					}
				} else{
					if(isChangeAudi){
						if(audiSCode == ""){
							if (isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
							}
						} else{
							if (isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, audiSCode, type);
							}
						}
					} else{
						if (isChangeArea){
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandCode, type);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandCode, type);
						}
					}
				}
			}

		} else {
			// mBrandCode is null on this side, so every request here sends mBrandPChangeCode or
			// audiSCode as the brand and never mBrandCode.
			if(mBrandPChangeCode.equals("DPCA")){
				sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG", mBrandPChangeCode, "2");
			} else{
				if(mAreaChildCode != null && !mAreaChildCode.equals("")){
					// With area "QG" and no area change, mAreaCode is sent even though
					// mAreaChildCode is present.
					if(mAreaCode != null && mAreaCode.equals("QG")){
						if(isChangeAudi){
							if(audiSCode.equals("")){
								if(isChangeArea){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
								} else{
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
								}

							} else{
								if(isChangeArea){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
								} else{
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, audiSCode, type);
								}

							}
						}else{
							if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
							}  else{
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
							}
						}
					} else{
						//isChangeArea为true
						if(isChangeArea){
							if(isChangeAudi){
								if(audiSCode == ""){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
								} else{
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
								}
							} else{
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
							}
						} else{
							//isChangeArea为false
							if(isChangeAudi){
								if(audiSCode == ""){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, mBrandPChangeCode, type);
								} else{
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, audiSCode, type);
								}
							} else{
								//isChangeAudi为false
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaChildCode, mBrandPChangeCode, type);
							}
						}
					}
				} else{
					if(isChangeAudi){
						if( audiSCode == ""){
							if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
							} else{
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
							}
						} else{
							if(isChangeArea){
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, audiSCode, type);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, audiSCode, type);
							}
						}
					}else{
						if(isChangeArea){
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], changeAreaCode, mBrandPChangeCode, type);
						} else{
							sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], mAreaCode, mBrandPChangeCode, type);
						}
					}

				}
			}
		}
	}

	/**
	 * 下个月
	 *
	 * @param gvFlag
	 *            ViewFlipper.addView的第几个元素
	 */
	private void enterNextMonth(int gvFlag) {
		// addGridView replaces the gridView field, so the adapter and the flipper below work on
		// the new grid, not the one on screen.
		addGridView(); // 添加一个gridView
		jumpMonth++; // 下一个月

		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);

		calV.setSlide(false);
		gridView.setAdapter(calV);

		addTextToTopTextView(currentMonth);
		// With gvFlag 0 the new grid sits at index 1 and the old one stays at index 0 until it has
		// animated out.
		flipper.addView(gridView, gvFlag + 1);

		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		flipper.showNext();
		// Dropping the old grid keeps the flipper at a single child, so the next swipe again
		// inserts at gvFlag + 1.
		flipper.removeViewAt(0);
	}

	/**
	 * 上个月
	 */
	private void enterPrevMonth(int gvFlag) {
		addGridView(); // 添加一个gridView
		jumpMonth--; // 上一个月

		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);

		addTextToTopTextView(currentMonth); // 移动到上一月后，将当月显示在头标题中

		// The new grid goes after the old one here too. From index 0, showPrevious wraps to the
		// last child, which is the new grid, and removeViewAt(0) then drops the old grid.
		flipper.addView(gridView, gvFlag + 1);

		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}

	/**
	 * 设置显示头标题
	 */
	public void addTextToTopTextView(TextView view) {
		// Relies on calV already being built for the month shown. The title reads e.g. "2019年3月"
		// followed by a tab.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	/**
	 * 创建日历的gridView
	 */
	private void addGridView() {
		// 取得屏幕的宽度和高度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();
		gridView = new GridView(this);
		// One column per weekday.
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		if (Width == 720 && Height == 1280)
			gridView.setColumnWidth(40);

		// View.setBackground needs API 16, which the JELLY_BEAN TargetApi on the class covers.
		gridView.setBackground(res.getDrawable(R.drawable.c3));
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));  //选中后背景用 透明代替
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);

		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch goes to gestureDetector first. A true result stops the grid's own
				// handling of that event, and gestureDetector must be set before the grid receives
				// touches.
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// Only cells inside this position range react. Taps on other cells do nothing.
				if (startPosition <= position + 7 && position <= endPosition - 7) {
					// Only the text before the first "." is kept as the day number.
					String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
					String scheduleYear = calV.getShowYear();   //选择的年份
					String scheduleMonth = calV.getShowMonth();

					// Single-digit month and day values are zero-padded so that selectTime is
					// always yyyy-MM-dd. For example, month "3" and day "5" in 2019 give
					// "2019-03-05".
					if(scheduleMonth.length() > 1){
						if(scheduleDay.length() > 1){
							selectTime =scheduleYear+"-"+scheduleMonth+"-"+ scheduleDay;
						}else{
							selectTime =scheduleYear+"-"+scheduleMonth+"-0"+ scheduleDay;
						}
					}else{
						if(scheduleDay.length() > 1){
							selectTime =scheduleYear+"-0"+scheduleMonth+"-"+ scheduleDay;
						}else{
							selectTime =scheduleYear+"-0"+scheduleMonth+"-0"+ scheduleDay;
						}

					}

					// The toast shows the unpadded date, e.g. "2019-3-5".
					Toast.makeText(AreaActivity.this, scheduleYear+"-"+scheduleMonth+"-"+scheduleDay, 2000).show();
					isChangeSelect = true;  //日历是否改变标识设为true
					if(isChangeSelect){
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged();
						isChangeSelect = false;
					}

					// Remembers the tapped cell index, not a date.
					mSelectNum = position;
					new ColorDrawable(Color.rgb(23,126,214));


				}
			}

		});

		gridView.setLayoutParams(params);

	}

	/**
	 * 刷新数据的网络请求
	 */
	private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String date, String area,
										String brand,String type) {

		// Sends one refresh request with the given parameters to the endpoint picked from the
		// data-type flags.
		Map<String, Object> mParams = new HashMap<>();
		mParams.put("userId",userId);
		mParams.put("lgParam",lgParam.getLgParam());
		mParams.put("date",date);
		mParams.put("area",area);
		mParams.put("brand",brand);
		mParams.put("type",type);
		SentRequest sentRequest = null;
		// The first flag that is set wins, in this order: new orders, cue analysis, billing,
		// delivery, dot stock. If none is set, the request goes to whatever url already holds,
		// which stays null if no earlier call assigned it.
		if (isNewOrders){
			url = "https://server.example/oapp/business/getOrderQuery";
			sentRequest = new SentRequest(volleyBillingDataResponseContent, url, mParams);
		} else if (isCueAnalysis){
			url = "https://server.example/oapp/business/getCule";
			sentRequest = new SentRequest(volleyBillingDataResponseContent, url, mParams);
		} else if (isBillingData){ //开票数据
			// Billing and delivery also send dataType, and both use the delivery response handler,
			// while new orders and cue analysis use the billing handler.
			mParams.put("dataType",CommonString.ISBIGCUSTOMERSDATA);
			url = "https://server.example/oapp/business/getInvoice";
			sentRequest = new SentRequest(volleyDeliveryDataResponseContent, url, mParams);
		} else if (isDeliveryData){ //发货数据
			mParams.put("dataType",CommonString.ISBIGCUSTOMERSDATA);
			url = "https://server.example/oapp/business/getDelivery";
			sentRequest = new SentRequest(volleyDeliveryDataResponseContent, url, mParams);
		}else if(isDotStock){
			//点数库存查询
			url="https://server.example/oapp/business/getPointInventory";
			sentRequest = new SentRequest(volleyDotStockResponseContent, url, mParams);
		}else{
			//沿用当前的url
			sentRequest = new SentRequest(volleyBillingDataResponseContent, url, mParams);
		}

		// type must be non-null here.
		sentRequest.send();
		//记录当前是areaActivity页面各类查询的类型
		if (type.equals("2")){
			// Only "2" and "1" change the flag. Any other type leaves the previous value in place.
			mIschangeFlag = true;

		} else if (type.equals("1")){
			mIschangeFlag = false;
		}
	}

	/**
	 * 获取区域列表的数据请求
	 */
	private void sendArea(String UserId,String brand,LgParamBean lgParam){
		// Requests the area list for a brand, and the reply goes to volleyAreaResponseContent.
		Map<String, Object> mParams = new HashMap<>();
		mParams.put("userId", UserId);
		mParams.put("brand", brand);
		mParams.put("lgParam", lgParam.getLgParam());
		SentRequest sentRequest = new SentRequest(volleyAreaResponseContent, "https://server.example/oapp/business/getAreaList", mParams);
		sentRequest.send();
	}

	/**
	 * 按区域和品牌向当前url发送数据请求
	 */
	private void sentDataRequest(String UserId, LgParamBean lgParam, String startTime,
								 String AreaCode, String mBrand,String type) {
		// Posts to the url field, so this goes to whichever endpoint the last
		// sentRefrushDataRequest selected, or to null if none ran yet.
		Map<String, Object> mParams = new HashMap<>();
		mParams.put("userId", UserId);
		mParams.put("lgParam", lgParam.getLgParam());
		mParams.put("date", startTime);
		mParams.put("area", AreaCode);
		mParams.put("brand", mBrand);
		mParams.put("type", type);

		SentRequest sentRequest = new SentRequest(volleyBillingAudiDataResponseContent, url, mParams);
		sentRequest.send();
	}

	@Override
	protected void onPause() {
		// mAudiFlag is cleared every time the activity leaves the foreground, so it never survives
		// a pause.
		super.onPause();
		//重置mAudiFlag
		if (mAudiFlag){
			mAudiFlag = false;
		}
	}
}
