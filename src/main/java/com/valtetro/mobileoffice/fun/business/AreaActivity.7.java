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
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.util.CommonString;

// Calendar time-picker popup, its swipe gesture handling, and the logic that
// sends a refresh request for the chosen date.
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AreaActivity extends BusinessBaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private View inflate;
	private PopupWindow timePop;
	private TextView tv_time;
	private Context mContext;

	private Resources res;
	View view;
	private String day;
	private String type;
	private TextView currentMonth;
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String selectTime;
	private String activitytime;
	private String changeAreaCode;
	private String mAreaChildCode;
	private String mAreaCode;
	private String mBrandCode;
	private String mBrandPChangeCode;
	/**
	 * This holds the joined date string sent with each refresh request. It starts from getTime()
	 * and is replaced whenever a date is applied.
	 */
	private String time = getTime();
	private String month;
	private String year;
	private String audiSCode = "";
	/**
	 * These flags decide which area code and brand code the refresh request uses.
	 */
	private boolean isChangeArea = false, isChangeAudi = false;
	/**
	 * This is set once a date from the popup has been applied.
	 */
	private boolean ischang = false;

	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(final Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
			timePop = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);// FILL_PARENT 决定弹出窗口的大小 是相对于窗口的
			currentMonth = (TextView) view.findViewById(R.id.currentMonth);
			// jumpMonth and jumpYear are static and shared by every instance. Resetting them here
			// makes each new popup open on the current month rather than the last one swiped to.
			jumpMonth = 0;
			jumpYear = 0;
			gestureDetector = new GestureDetector(mContext,
					new MyGestureListener());
			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			// The flipper is cleared first so that the one grid page added below sits alone at
			// index 0.
			flipper.removeAllViews();
			calV = new CalendarAdapter(mContext, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			addGridView();
			// View.setBackground needs API 16, which is why the class is targeted at JELLY_BEAN.
			// res must already be set before this popup is built.
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			gridView.setAdapter(calV);
			flipper.addView(gridView, 0);

			addTextToTopTextView(currentMonth);

			TextView popupwindow_calendar_today = (TextView) view
					.findViewById(R.id.popupwindow_calendar_today);
			popupwindow_calendar_today.setText(day);

			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.FILL_PARENT);
			// A non-null background drawable, together with focusable and outside-touchable, is
			// what lets outside touches and the back key close the popup on older platform
			// releases.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			this.update();
			// Any touch that reaches the root content view and is not consumed by a child closes
			// both windows. Returning true consumes the touch.
			view.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					timePop.dismiss();
					return true;
				}
			});
			Button popupwindow_calendar_bt_enter = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);
			Button popupwindow_calendar_bt_cancel = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_cancel);
			popupwindow_calendar_bt_enter
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							dismiss();
							timePop.dismiss();
						}
					});
			popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismiss();
					timePop.dismiss();

					// Only this listener acts on a chosen date; the enter button just closes both
					// windows. Nothing is sent while selectTime is still null.
					if (selectTime != null) {
						// selectTime must hold at least three dash-separated parts, or arry[2]
						// throws. The parts are joined without separators, so "x-y-z" becomes
						// "xyz", and that becomes the time sent with the request.
						String arry[] = selectTime.split("-");
						time = arry[0] + arry[1] + arry[2];
						PopupWindows.this.dismiss();
						// The progress dialog is shown before the request is sent, so every
						// request branch below runs with it visible.
						showProgressDialog();
						activitytime = selectTime;
						if (mBrandCode != null) {
							if (mAreaChildCode != null
									&& !mAreaChildCode.equals("")) {
								// mBrandPChangeCode must be non-null whenever a date is applied,
								// because equals is called on it directly here and at 268, 328 and
								// 459.
								if (mBrandPChangeCode.equals("DPCA")) {
									// For the "DPCA" brand, the area, brand and type are fixed to
									// "QG", "DPCA" and "2", whatever area or brand changes were
									// made.
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM, time, "QG",
											"DPCA", "2");
								} else {
									if (mAreaCode != null
											&& mAreaCode.equals("QG")) {
										// Brand parameter rule: when isChangeAudi is set, a
										// non-empty audiSCode wins, otherwise mBrandPChangeCode is
										// used. Without isChangeAudi, mBrandCode is sent. Area
										// parameter rule: changeAreaCode when isChangeArea is set,
										// otherwise the current area code.
										if (isChangeAudi) {
											if (audiSCode.equals("")) {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															mBrandPChangeCode,
															type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															mBrandPChangeCode,
															type);
												}
											} else {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															audiSCode, type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															audiSCode, type);
												}
											}
										} else if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, changeAreaCode,
													mBrandCode, type);
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, mAreaCode,
													mBrandCode, type);
										}
									} else {
										// Outside "QG" with a non-empty child area, the
										// unchanged-area cases send mAreaChildCode rather than
										// mAreaCode (227, 244, 259).
										if (isChangeArea) {
											if (isChangeAudi) {
												if (audiSCode.equals("")) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															mBrandPChangeCode,
															type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															audiSCode, type);
												}
											} else {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, changeAreaCode,
														mBrandCode, type);
											}
										} else if (isChangeAudi) {
											if (audiSCode.equals("")) {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															mBrandPChangeCode,
															type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															mAreaChildCode,
															mBrandPChangeCode,
															type);
												}
											} else {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															audiSCode, type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															mAreaChildCode,
															audiSCode, type);
												}
											}
										} else if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, changeAreaCode,
													mBrandCode, type);
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, mAreaChildCode,
													mBrandCode, type);
										}
									}
								}
							} else {
								// Without a child area, the area parameter is changeAreaCode or
								// mAreaCode, and no "QG" test is made.
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM, time, "QG",
											"DPCA", "2");
								} else {
									if (isChangeArea) {
										if (isChangeAudi) {
											if (!audiSCode.equals("")) {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time,
														changeAreaCode,
														audiSCode, type);
											} else {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time,
														changeAreaCode,
														mBrandPChangeCode,
														type);
											}
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, changeAreaCode,
													mBrandCode, type);
										}
									} else {
										if (isChangeAudi) {
											if (!audiSCode.equals("")) {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, mAreaCode,
														audiSCode, type);
											} else {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, mAreaCode,
														mBrandPChangeCode,
														type);
											}
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, mAreaCode,
													mBrandCode, type);
										}
									}
								}
							}
						} else {
							// With mBrandCode null, mBrandPChangeCode takes its place as the
							// fallback brand. The area falls back to mAreaCode even when a child
							// area is set.
							if (mAreaChildCode != null
									&& !mAreaChildCode.equals("")) {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM, time, "QG",
											mBrandPChangeCode, "2");
								} else {
									if (mAreaCode != null
											&& mAreaCode.equals("QG")) {
										if (isChangeAudi) {
											if (audiSCode.equals("")) {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															mBrandPChangeCode,
															type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															mBrandPChangeCode,
															type);
												}
											} else {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															audiSCode, type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															audiSCode, type);
												}
											}
										} else if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, changeAreaCode,
													mBrandPChangeCode, type);
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, mAreaCode,
													mBrandPChangeCode, type);
										}
									} else {
										if (isChangeArea) {
											if (isChangeAudi) {
												if (audiSCode.equals("")) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															mBrandPChangeCode,
															type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															audiSCode, type);
												}
											} else {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, changeAreaCode,
														mBrandPChangeCode, type);
											}
										} else if (isChangeAudi) {
											if (audiSCode.equals("")) {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															mBrandPChangeCode,
															type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															mBrandPChangeCode,
															type);
												}
											} else {
												if (isChangeArea) {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time,
															changeAreaCode,
															audiSCode, type);
												} else {
													sentRefrushDataRequest(
															CommonString.USER_ID,
															CommonString.LG_PARAM,
															time, mAreaCode,
															audiSCode, type);
												}
											}
										} else if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, changeAreaCode,
													mBrandPChangeCode, type);
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													time, mAreaCode,
													mBrandPChangeCode, type);
										}
									}
								}
							} else {
								if (mBrandPChangeCode.equals("DPCA")) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM, time, "QG",
											mBrandPChangeCode, "2");
								} else {
									if (isChangeAudi) {
										if (audiSCode.equals("")) {
											if (isChangeArea) {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, changeAreaCode,
														mBrandPChangeCode, type);
											} else {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, mAreaCode,
														mBrandPChangeCode, type);
											}
										} else {
											if (isChangeArea) {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, changeAreaCode,
														audiSCode, type);
											} else {
												sentRefrushDataRequest(
														CommonString.USER_ID,
														CommonString.LG_PARAM,
														time, mAreaCode,
														audiSCode, type);
											}
										}
									} else if (isChangeArea) {
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, time,
												changeAreaCode,
												mBrandPChangeCode, type);
									} else {
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, time,
												mAreaCode, mBrandPChangeCode,
												type);
									}
								}
							}
						}

						// The label shows the dashed form of the date, while the request got the
						// joined form built from the same selectTime.
						tv_time.setText(activitytime);
						ischang = true;
					}
				}
			});

			// Returning to today resets only jumpMonth, not jumpYear. year, month and day must
			// hold numeric strings, or parseInt throws NumberFormatException.
			View.OnClickListener pagerOnClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					jumpMonth = 0;
					calV = new CalendarAdapter(mContext, getResources(),
							Integer.parseInt(year), Integer.parseInt(month),
							Integer.parseInt(day));
					gridView.setAdapter(calV);
					addTextToTopTextView(currentMonth);
				}
			};
			// 回到今天所在的月份
			view.findViewById(R.id.popupwindow_calendar_today)
					.setOnClickListener(pagerOnClickListener);

		}
	}

	/**
	 * 左右滑动切换月份
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// gvFlag is always 0 when passed to the month-change methods.
			int gvFlag = 0;
			// A fling counts as a month change only when the horizontal travel exceeds 120 pixels.
			// Vertical movement and velocity are ignored. For example, going from x=400 to x=250
			// gives 150, so the next month is shown.
			if (e1.getX() - e2.getX() > 120) {
				// 向左滑动
				enterNextMonth(gvFlag);
				// Returning true marks the fling as consumed, and false lets shorter flings pass
				// on.
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				// 向右滑动
				enterPrevMonth(gvFlag);
				return true;
			}
			return false;
		}
	}

}
