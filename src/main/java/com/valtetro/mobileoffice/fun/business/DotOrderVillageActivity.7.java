package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.util.CommonString;

/**
 * setBackground, used on the calendar grid, exists only from API 16, which is why the class is
 * marked for Jelly Bean.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderVillageActivity extends BusinessBaseActivity
		implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private TextView tv_time;
	private PopupWindow timePop;
	private TextView currentMonth;
	/**
	 * Static, so the month offset is shared by every instance of this activity; the popup
	 * constructor resets it and jumpYear to 0 each time it opens.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减少一年,默认为0(即当前年)
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0; // 获取当前日期的：年、月、日
	private String selectTime;
	/**
	 * time is filled by getTime() during field initialisation, before any constructor body runs;
	 * it is overwritten once a day is confirmed.
	 */
	private String type,dataType = "0", time = getTime(), activitytime;
	private Resources res;
	private String mAreaCode, mBrandCode, mBrandPChangeCode, mAreaChildCode; 
	private String changeAreaCode,audiSCode= "";
	private boolean isChangeArea = false,isChangeAudi = false,ischang=false;
	private String year;
	private String month;
	private String day;

	/**
	 * Full-screen calendar popup. Each construction rebuilds the adapter, grid and listeners from
	 * the current year_c, month_c and day_c.
	 */
	public class PopupWindows extends PopupWindow {

		/**
		 * The deprecation suppression covers Resources.getDrawable(int) and the no-argument
		 * BitmapDrawable.
		 */
		@SuppressWarnings("deprecation")
		public PopupWindows(final Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);

			timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			currentMonth = (TextView) view.findViewById(R.id.currentMonth); // 显示年月的textview
			jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
			jumpYear = 0; // 滑动跨越一年，则增加或者减少一年,默认为0(即当前年)
			gestureDetector = new GestureDetector(mContext, new MyGestureListener());

			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			// Clearing first leaves the flipper with exactly one grid, at index 0, after this
			// constructor.
			flipper.removeAllViews();
			calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, year_c,
					month_c, day_c);
			addGridView();
			// res must already be assigned before the popup is built, or this line throws.
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			gridView.setAdapter(calV);
			flipper.addView(gridView, 0);
			addTextToTopTextView(currentMonth);
			
			TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
			// Shows the raw day string, so it displays whatever day holds, with no formatting.
			popupwindow_calendar_today.setText(day);
			
			// 设置PopupWindow的宽和高
			this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			// 设置PopupWindow外可点击
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			// 设置弹出的位置（居中）
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			// update() applies the size, focus and touch settings to the window already on screen.
			this.update();

			// A touch that reaches the root view, because no child consumed it, closes both
			// windows. Returning true consumes the event.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					PopupWindows.this.dismiss();
					// Both this popup and timePop are dismissed together so neither is left open.
					timePop.dismiss();
					return true;
				}
			});
			Button popupwindow_calendar_bt_enter = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);
			Button popupwindow_calendar_bt_cancel = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_cancel);
			popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
				}

			});
			// Sends a refresh only when a day has been picked (selectTime is non-null); otherwise
			// it just closes the windows.
			popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
					if (null != selectTime) {
						// selectTime needs at least three "-" separated parts, or this throws. The
						// parts are joined as they are, with no padding, and anything after the
						// third is dropped. For example, "YYYY-MM-DD" becomes "YYYYMMDD".
						String stringArray[] = selectTime.split("-");
						time = stringArray[0] + stringArray[1] + stringArray[2];
						PopupWindows.this.dismiss();
						
						activitytime = selectTime;
						
						showProgressDialog();
						
						// In every branch below, mBrandPChangeCode must be non-null because equals
						// is called on it. When isChangeAudi is true, audiSCode must also be
						// non-null.
						if (mBrandCode != null) {
							if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
								// A "DPCA" brand ignores the area and change flags and always
								// sends area "QG" with type "2".
								if(mBrandPChangeCode.equals("DPCA")){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, "QG",
											"DPCA", "2", dataType);
								}
								else if ( mAreaCode != null && mAreaCode.equals("QG")) {
									// The area argument is changeAreaCode when isChangeArea is
									// set; otherwise it is mAreaCode or mAreaChildCode. The brand
									// argument is audiSCode when isChangeAudi is set and audiSCode
									// is non-empty, mBrandPChangeCode when isChangeAudi is set and
									// audiSCode is empty, and mBrandCode otherwise.
									if(isChangeAudi){
										if(audiSCode.equals("")){
											if (isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														mBrandPChangeCode, type, dataType);
											}
											else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
														mBrandPChangeCode, type, dataType);
											}
										}else{
											if (isChangeArea) {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														audiSCode, type, dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
														audiSCode, type, dataType);
											}
										
										}
									}
									else{
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
													mBrandCode, type, dataType);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
													mBrandCode, type, dataType);
										}
									}
									
								} else {
									if (isChangeArea){
										if(isChangeAudi){
											if(audiSCode.equals("")){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														mBrandPChangeCode, type, dataType);
											}else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														audiSCode, type, dataType);
											}
										}else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
													mBrandCode, type, dataType);
										}
									}
									else{
										if (mAreaChildCode.equals("")){
											if(isChangeAudi){
												if(audiSCode.equals("")){
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
															mBrandPChangeCode, type, dataType);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
															audiSCode, type, dataType);
												}
											}else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
														mBrandCode, type, dataType);
											}
										}
										else{
											if(isChangeArea){
												if(isChangeAudi){
													if(audiSCode.equals("")){
														sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
																mBrandPChangeCode, type, dataType);
													}else{
														sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
																audiSCode, type, dataType);
													}
												}else{
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
															mBrandCode, type, dataType);
												}
											}
											else{
												if(isChangeAudi){
													if(audiSCode.equals("")){
														if (isChangeArea){
															sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
																	mBrandPChangeCode, type, dataType);
														}
														else{
															sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaChildCode,
																	mBrandPChangeCode, type, dataType);
														}
													}else{
														if (isChangeArea) {
															sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
																	audiSCode, type, dataType);
														} else {
															sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaChildCode,
																	audiSCode, type, dataType);
														}
													}
												}
												else{
													if (isChangeArea) {
														sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
																mBrandCode, type, dataType);
													} else {
														sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaChildCode,
																mBrandCode, type, dataType);
													}
												}
											}
										}
									}
								}
								
							} else {
								if(mBrandPChangeCode.equals("DPCA")){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, "QG",
											"DPCA", "2", dataType);
								}
								else{
									if(isChangeArea){
										if(isChangeAudi){
											if(!audiSCode.equals("")){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, changeAreaCode, audiSCode, type, dataType);
											}
											else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, changeAreaCode, mBrandPChangeCode, type,
														dataType);
											}
										}
										else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													time, changeAreaCode, mBrandCode, type, dataType);
										}
									}
									else{
										if(isChangeAudi){
											if(!audiSCode.equals("")){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, mAreaCode, audiSCode, type, dataType);
											}
											else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, mAreaCode, mBrandPChangeCode, type, dataType);
											}
										}
										else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													time, mAreaCode, mBrandCode, type, dataType);
										}
									}
								}
							}

						} else {
							// With no mBrandCode, every fallback brand below is mBrandPChangeCode
							// instead of mBrandCode.
							if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
								if(mBrandPChangeCode.equals("DPCA")){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, "QG",
											mBrandPChangeCode, "2", dataType);
								}
								else if ( mAreaCode != null && mAreaCode.equals("QG")) {
									if(isChangeAudi){
										if(audiSCode.equals("")){
											if (isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														mBrandPChangeCode, type, dataType);
											}
											else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
														mBrandPChangeCode, type, dataType);
											}
										}
										else{
											if (isChangeArea) {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
														audiSCode, type, dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
														audiSCode, type, dataType);
											}
										}
									}
									else{
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, changeAreaCode,
													mBrandPChangeCode, type, dataType);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
													mBrandPChangeCode, type, dataType);
										}
									}
								} else {
									if (isChangeArea){
										if(isChangeAudi){
											if(audiSCode.equals("")){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
														mBrandPChangeCode, type, dataType);
											}else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
														audiSCode, type, dataType);
											}
										}
										else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, mAreaCode,
													mBrandPChangeCode, type, dataType);
										}
									}
									else{
										if(isChangeAudi){
											if(audiSCode.equals("")){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, mAreaChildCode, mBrandPChangeCode, type,
														dataType);
											}else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, mAreaChildCode, audiSCode, type,
														dataType);
											}
										}
										else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													time, mAreaChildCode, mBrandPChangeCode, type,
													dataType);
										}
									}

								}
															
							} else {
								if(mBrandPChangeCode.equals("DPCA")){
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,time, "QG",
											mBrandPChangeCode, "2", dataType);
								}
								else{
									if(isChangeAudi){
										if(audiSCode.equals("")){
											if(isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, changeAreaCode, mBrandPChangeCode, type,
														dataType);
											}
											else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, mAreaCode, mBrandPChangeCode, type,
														dataType);
											}
										}
										else{
											if(isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, changeAreaCode, audiSCode, type, dataType);
											}
											else{
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														time, mAreaCode, audiSCode, type, dataType);
											}
										}
										
									}
									else{
										if(isChangeArea){
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													time, changeAreaCode, mBrandPChangeCode, type, dataType);
										}
										else{
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													time, mAreaCode, mBrandPChangeCode, type, dataType);
										}
									}
								}
							}

						}

						// The label and the ischang flag are updated only after the request has
						// been issued, and only on this path where a day was selected.
						tv_time.setText(activitytime);
						ischang=true;
					}
				}
			});
			TextView popupwindow_calendar_today1 = (TextView)view.findViewById(R.id.popupwindow_calendar_today);
			popupwindow_calendar_today1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the month offset is reset here; jumpYear keeps its value.
					jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
					// year, month and day must hold integer strings, or parseInt throws
					// NumberFormatException.
					calV = new CalendarAdapter(mContext, getResources(), Integer.parseInt(year),
							Integer.parseInt(month), Integer.parseInt(day));
					
					gridView.setAdapter(calV);
					addTextToTopTextView(currentMonth);
				}
			});
		}
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
			// A fling counts only when it covers more than 120 px horizontally; velocity is not
			// checked. If e1 starts to the right of e2, the finger moved left, and the calendar
			// moves to the next month.
			if (e1.getX() - e2.getX() > 120) {
				// 向左滑动
				enterNextMonth(gvFlag);

				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				// 向右滑动
				enterPrevMonth(gvFlag);

				return true;
			}
			// Returning false for shorter or vertical flings leaves them to other handlers.
			return false;
		}
	}

}
