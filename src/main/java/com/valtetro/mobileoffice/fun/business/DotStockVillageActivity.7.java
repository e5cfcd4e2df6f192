package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.util.CommonString;

/**
 * View.setBackground, used on the grid below, exists only from Jelly Bean on.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockVillageActivity extends BusinessBaseActivity implements
		OnClickListener, OnRefreshListener {
	private PopupWindow timePop;
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	/**
	 * Static, so the offset is shared by every instance and survives the activity. The popup
	 * constructor resets it to 0 on each open.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	private TextView currentMonth;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String activitytime;
	private String changeAreaCode;
	private String mAreaChildCode;
	private String mAreaCode;
	private String mBrandCode;
	private String mBrandPChangeCode;
	private Resources res;
	private String selectTime;
	private TextView tv_time;
	private String type;
	private String dataType = "0";
	private String time = getTime();
	private String audiSCode = "";
	private boolean isChangeArea = false;
	private boolean isChangeAudi = false;
	private boolean ischang = false;
	private String year;
	private String month;
	private String day;


	/**
	 * Two popups hold the same view: this one is shown, and timePop is only created. Every close
	 * path dismisses both so neither is left behind.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(final Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.popupwindow_calendar11,
					null);
			timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			currentMonth = (TextView) view.findViewById(R.id.currentMonth);
			jumpMonth = 0;
			jumpYear = 0;
			gestureDetector = new GestureDetector(mContext,
					new MyGestureListener());
			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			// Clears grids from an earlier opening so the flipper holds only the one added below.
			flipper.removeAllViews();
			calV = new CalendarAdapter(mContext, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			// Must run before the next line, because it is what makes gridView non-null. res must
			// also be set before the popup is built.
			addGridView();
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			gridView.setAdapter(calV);
			flipper.addView(gridView, 0);
			addTextToTopTextView(currentMonth);
			TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
			// The "today" label shows only the day part, taken from the day field.
			popupwindow_calendar_today.setText(day);

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// PopupWindow needs a non-null background for outside touches and the back key to
			// dismiss it on older platforms.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			update();
			// Touches that no child consumes reach the root view, so tapping the empty area closes
			// the calendar.
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
					return true;
				}
			});
			Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
			Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);
			popupwindow_calendar_bt_enter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					PopupWindows.this.dismiss();
					timePop.dismiss();
					
				}
			});
			popupwindow_calendar_bt_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PopupWindows.this.dismiss();
					timePop.dismiss();
					if (selectTime != null) { //当关闭弹框时选中日历
						// The date string must have at least three "-" parts or the index below
						// throws. The parts are joined with no separator, so "12-34-56" becomes
						// "123456".
						String[] split = selectTime.split("-");
						// Only the cancel button issues a refresh; the enter button above just
						// closes both popups. Nothing is requested until a date has been picked,
						// so selectTime stays null and closing is a no-op.
						time = split[0]+split[1]+split[2];
						PopupWindows.this.dismiss();
						activitytime = selectTime;
						showProgressDialog();
						if (mBrandCode != null) {
							if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
								// mBrandPChangeCode must be non-null in every branch, since equals
								// is called on it directly. The "DPCA" brand always sends area
								// "QG" and type "2", ignoring any area or brand selection.
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
											time, "QG", "DPCA","2",dataType);
								} else {
									if (mAreaCode != null
											&& mAreaCode.equals("QG")) {
										// The brand argument follows one rule: audiSCode when
										// isChangeAudi is set and audiSCode is non-empty,
										// otherwise mBrandPChangeCode when isChangeAudi is set,
										// otherwise mBrandCode.
										if (isChangeAudi) {
											if (audiSCode.equals("")) {
												if (isChangeArea) {
													// The area argument is changeAreaCode whenever
													// isChangeArea is set, otherwise the preselected
													// mAreaCode.
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
												}
											} else {
												if (isChangeArea) {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaCode, audiSCode, type,dataType);
												}
											}
										} else {
											if (isChangeArea) {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, mBrandCode, type,dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaCode, mBrandCode, type,dataType);
											}
	
										}
									} else {
										if (isChangeArea) {
											if (isChangeAudi) {
												if (audiSCode.equals("")) {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time ,changeAreaCode, mBrandPChangeCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
												}
											} else {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, mBrandCode, type,dataType);
											}
										} else {
											if (mAreaChildCode.equals("")) {
												if (isChangeAudi) {
													if (audiSCode.equals("")) {
														sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
																DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
													} else {
														sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
																DotStockVillageActivity.this.time, mAreaCode, audiSCode, type,dataType);
													}
												} else {
													sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaCode, mBrandCode, type,dataType);
												}
											} else {
												if (isChangeArea) {
													if (isChangeAudi) {
														if (audiSCode.equals("")) {
															sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																	DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
														} else {
															sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																	DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
														}
													} else {
														sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																DotStockVillageActivity.this.time, changeAreaCode, mBrandCode, type,dataType);
													}
												} else {
													if (isChangeAudi) {
														if (audiSCode.equals("")){
															if (isChangeArea) {
																sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																		DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
															} else {
																// With no area change on a non-"QG" area, the child
																// area code is sent instead of the parent area.
																sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																		DotStockVillageActivity.this.time, mAreaChildCode, mBrandPChangeCode, type,dataType);
															}
														} else {
															if (isChangeArea) {
																sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
																		DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
															} else {
																sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																		DotStockVillageActivity.this.time, mAreaChildCode, audiSCode, type,dataType);
															}
														}
													} else {
														if (isChangeArea) {
															sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																	DotStockVillageActivity.this.time, changeAreaCode, mBrandCode, type,dataType);
														} else {
															sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
																	DotStockVillageActivity.this.time, mAreaChildCode, mBrandCode, type,dataType);
														}
													}
												}
											}
										}
									}
								}
							} else {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM, 
											DotStockVillageActivity.this.time, "QG", "DPCA", "2",dataType);
								} else {
									if (isChangeArea) {
										if (isChangeAudi) {
											if (audiSCode.equals("")) {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
											}
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
													DotStockVillageActivity.this.time, changeAreaCode, mBrandCode, type,dataType);
										}
									} else {
										if (isChangeAudi) {
											if (audiSCode.equals("")) {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaCode, audiSCode, type,dataType);
											}
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
													DotStockVillageActivity.this.time, mAreaCode, mBrandCode, type,dataType);
										}
									}
								}
							}
						} else {
							// Without mBrandCode, the non-changed brand falls back to
							// mBrandPChangeCode rather than mBrandCode.
							if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
											DotStockVillageActivity.this.time, "QG", mBrandPChangeCode, "2",dataType);
								} else {
									if (mAreaCode != null
											&& mAreaCode.equals("QG")) {
										if (isChangeAudi) {
											if (audiSCode.equals("")) {
												if (isChangeArea) {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
												}
											} else {
												if (isChangeArea) {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaCode, audiSCode, type,dataType);
												}
											}
										} else {
											if (isChangeArea) {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
											}
										}
									} else {
										if (isChangeArea) {
											if (isChangeAudi) {
												if (audiSCode.equals("")) {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaCode, audiSCode, type,dataType);
												}
											} else {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
											}
										} else {
											if (isChangeAudi) {
												if (audiSCode.equals("")){
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaChildCode, mBrandPChangeCode, type,dataType);
												} else {
													sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
															DotStockVillageActivity.this.time, mAreaChildCode, audiSCode, type,dataType);
												}
											} else {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaChildCode, mBrandPChangeCode, type,dataType);
											}
										}
									}
								}
							} else {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM, 
											DotStockVillageActivity.this.time, "QG", mBrandPChangeCode, "2",dataType);
								} else {
									if (isChangeAudi) {
										if (audiSCode.equals("")){
											if (isChangeArea) {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
											}
										} else {
											if (isChangeArea) {
												sentRefrushDataRequest(CommonString.USER_ID,  CommonString.LG_PARAM,
														DotStockVillageActivity.this.time, changeAreaCode, audiSCode, type,dataType);
											} else {
												sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, 
														DotStockVillageActivity.this.time, mAreaCode, audiSCode, type,dataType);
											}
										}
									} else {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													DotStockVillageActivity.this.time, changeAreaCode, mBrandPChangeCode, type,dataType);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
													DotStockVillageActivity.this.time, mAreaCode, mBrandPChangeCode, type,dataType);
										}
									}
								}
							}
						}
						// The label is updated after the request is started, so it shows the
						// picked date even while the progress dialog is up.
						tv_time.setText(activitytime);

						// Set only after a date was actually applied; closing without a selection
						// leaves it unchanged.
						ischang = true;

					}
				}
			});
			view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//闪回今天
					jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
					calV = new CalendarAdapter(mContext,
					getResources(),
					Integer.parseInt(year),
					Integer.parseInt(month),
					Integer.parseInt(day));
					gridView.setAdapter(calV);
					// The header text has to be refreshed after the adapter swap, or it keeps
					// showing the month that was being browsed.
					addTextToTopTextView(currentMonth); // 将当月显示在头标题中
				}
			});
		}
	}

	// 创建手势监听器，以实现月份滑动
	private class MyGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Always 0 here, so the first grid slot is passed to both month changes.
			int gvFlag = 0;
			// Only horizontal distance counts; velocity and vertical movement are ignored. A fling
			// from x=300 to x=150 covers 150 px, which is more than 120, so it goes to the next
			// month.
			if (e1.getX() - e2.getX() > 120) { // 向左滑
				enterNextMonth(gvFlag);
				return true;
			} else if (e1.getX() - e2.getX() < -120) { // 向右滑
				enterPrevMonth(gvFlag);
				return true;
			}
			return false;
		}
	}
}
