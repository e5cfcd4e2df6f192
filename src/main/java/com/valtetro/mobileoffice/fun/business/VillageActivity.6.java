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

/**
 * Village manage activity handle village data. 
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VillageActivity extends BusinessBaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	
	/**
	 * setting the touch event listener of month
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// month changes always start from flag 0, not from the activity's gvFlag
			int gvFlag = 0;
			// A horizontal move of more than 120 px counts as a swipe. Finger moving left shows
			// the next month, moving right the previous one.
			if (e1.getX() - e2.getX() > 120) {
				// left
				enterNextMonth(gvFlag);
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				// right
				enterPrevMonth(gvFlag);
				return true;
			}

			// Shorter or mostly vertical moves are not consumed, so other handlers still get them.
			return false;
		}
	}
	
	private TextView tv_time;
	private String changeAreaCode;
	private String mBrandCode;
	private String mAreaCode;
	private String mBrandPChangeCode;
	private String mAreaChildCode;
	private Context mContext;
	
	private Resources res;
	private String type;
	private String activitytime;
	
	private boolean mAudiFlag;
	private String selectTime;
	
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	/**
	 * Months to move from the current month, changed by flings and read when a CalendarAdapter is
	 * built.
	 */
	private static int jumpMonth = 0; // calendar gridview offset ,is the result of calculating
	private static int jumpYear = 0;  // as like jumpMonth

	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	
	private TextView currentMonth;
	/**
	 * Evaluated during field initialization, before any constructor body of this class runs.
	 */
	private String time = getTime();
	View view;
	
	private String audiSCode="";
	private boolean isChangeAudi=false;
	private boolean isChangeArea=false;
	
	/** 
	 * popup window, show the chose time of date 
	 **/
	private PopupWindow timePop;
	private View inflate;
	private int gvFlag = 0;
	
	private boolean ischang = false;
	private String year;
	private String month;
	private String day;
	
	/**
	 * mAudiFlag is cleared whenever the activity leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(mAudiFlag){
			mAudiFlag = false;
		}
	}
	

	/**
	 * Builds and shows the calendar picker centred on parent, filling the screen.
	 */
	public  class PopupWindows extends PopupWindow {
		public PopupWindows(final Context mContext, View parent) {
			
			View view = View.inflate(mContext,R.layout.popupwindow_calendar11, null);
			timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			currentMonth = (TextView) view.findViewById(R.id.currentMonth);
			// jumpMonth and jumpYear are static and shared by every instance, so they are reset
			// here so each popup opens on the current month rather than the last one browsed.
			jumpMonth = 0;
			jumpYear = 0;
			gestureDetector = new GestureDetector(mContext,new MyGestureListener());
		    
			flipper = (ViewFlipper) view.findViewById(R.id.flipper);
			// Clearing first keeps index 0 the only page when the popup is rebuilt.
			flipper.removeAllViews();
			
			calV = new CalendarAdapter(mContext, getResources(),jumpMonth,jumpYear, year_c, month_c, day_c);
			// gridView is used right after this call, so addGridView must have assigned it.
			addGridView();
			// setBackground needs API 16, which is why the class is marked @TargetApi(JELLY_BEAN).
			gridView.setBackground(res.getDrawable(R.drawable.c3));
			gridView.setAdapter(calV);
		    flipper.addView(gridView, 0);
			addTextToTopTextView(currentMonth);
			TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
			popupwindow_calendar_today.setText(day);
			
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			// A non-null background lets outside touches and the back key dismiss the popup on
			// older Android releases.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			this.update();
			
			// Any touch on the root view that no child consumes closes the popup, and returning
			// true consumes the event.
			view.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Both this window and timePop are dismissed on every exit path so neither
					// stays open.
					dismiss();
					timePop.dismiss();
					return true;
				}});
			
			Button popupwindow_calendar_bt_enter =
					(Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
			Button popupwindow_calendar_bt_cancel =
					(Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);
			// Enter only closes both popups; it sends no request and leaves tv_time unchanged.
			popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dismiss();
					timePop.dismiss();
				}
			});
			// This handler, not the enter one, applies the selected date and sends the refresh
			// request.
			popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dismiss();
					timePop.dismiss();
					if(selectTime!=null){
						// selectTime must hold at least three '-' separated parts or indexing
						// throws; the parts are joined without separators, so "a-b-c" is sent as
						// "abc".
						String selectTimeString[] = selectTime.split("-");
						 time =selectTimeString[0]+selectTimeString[1]+selectTimeString[2];
						dismiss();
						showProgressDialog();
						activitytime = selectTime ;
						
						// The request takes an area code and a brand code. Area: changeAreaCode
						// when isChangeArea, else mAreaChildCode or mAreaCode as the branches
						// below choose. Brand: audiSCode when isChangeAudi and it is non-empty,
						// mBrandPChangeCode when isChangeAudi and it is empty, otherwise
						// mBrandCode.
						if(mBrandCode!=null){

								if(mAreaChildCode!=null&&!mAreaChildCode.equals("")){
									// A "DPCA" brand always sends the fixed area "QG" and type
									// "2", whatever the area or brand changes say.
									// mBrandPChangeCode must be non-null here, or equals() throws.
									if(mBrandPChangeCode.equals("DPCA")){
										sentRefrushDataRequest(CommonString.USER_ID
					    								, CommonString.LG_PARAM,time,"QG","DPCA","2");
									}else{
										if(mAreaCode!=null&&mAreaCode.equals("QG")){
											
											if(isChangeAudi){
												if(audiSCode.equals("")){
													if(isChangeArea){
														sentRefrushDataRequest(CommonString.USER_ID
									    								, CommonString.LG_PARAM
									    								, time,changeAreaCode,mBrandPChangeCode,type);
													}else{
														sentRefrushDataRequest(CommonString.USER_ID
									    								, CommonString.LG_PARAM
									    								, time,mAreaCode,mBrandPChangeCode,type);
													}
												}else{
													if(isChangeArea){
														sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    										, time,changeAreaCode,audiSCode,type);
													}else{
														sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    										, time,mAreaCode,audiSCode,type);
													}
												}
											}else{
												if(isChangeArea){
													sentRefrushDataRequest(CommonString.USER_ID
					    										, CommonString.LG_PARAM
					    										, time,changeAreaCode,mBrandCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
					    										, CommonString.LG_PARAM
					    										, time,mAreaCode,mBrandCode,type);
												}
											}
											
										}else{
											if(isChangeArea){
												if(isChangeAudi){
													if(audiSCode.equals("")){
														sentRefrushDataRequest(CommonString.USER_ID
									    								, CommonString.LG_PARAM
									    								, time,changeAreaCode,mBrandPChangeCode,type);
													}else{
														sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    											, time,changeAreaCode,audiSCode,type);
													}
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
				    										, CommonString.LG_PARAM
				    										, time,changeAreaCode,mBrandCode,type);
												}
												
											}else{
												
												if(isChangeAudi){
													if(audiSCode.equals("")){
														// Only a non-empty child area outside "QG" with no
														// area change sends mAreaChildCode.
														sentRefrushDataRequest(CommonString.USER_ID
							    										, CommonString.LG_PARAM
							    										, time
							    										,mAreaChildCode,mBrandPChangeCode,type);
													}else{
														sentRefrushDataRequest(CommonString.USER_ID
							    										, CommonString.LG_PARAM
							    										, time,mAreaChildCode,audiSCode,type);
													}
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
							    										, CommonString.LG_PARAM
							    										, time,mAreaChildCode,mBrandCode,type);
												}
											}
											
										}
									}
								}else{
									
									// With no child area the brand rules stay the same, but the
									// area falls back to mAreaCode when no area change is made.
									if(mBrandPChangeCode.equals("DPCA")){
										sentRefrushDataRequest(CommonString.USER_ID
			    								, CommonString.LG_PARAM,time,"QG","DPCA","2");
									}else{
										
										if(isChangeArea){
											
											if(isChangeAudi){
												if(!audiSCode.equals("")){
													sentRefrushDataRequest(CommonString.USER_ID
								    								, CommonString.LG_PARAM
								    								, time,changeAreaCode,audiSCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
							    								, CommonString.LG_PARAM
							    						, time,changeAreaCode,mBrandPChangeCode,type);
												}
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
							    							, CommonString.LG_PARAM
							    							, time	,changeAreaCode,mBrandCode,type);
											}
											
										}else{
											if(isChangeAudi){
												if(!audiSCode.equals("")){
													sentRefrushDataRequest(CommonString.USER_ID
								    								, CommonString.LG_PARAM
								    								, time,mAreaCode,audiSCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
							    								, CommonString.LG_PARAM
							    								, time,mAreaCode,mBrandPChangeCode,type);
												}
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
							    								, CommonString.LG_PARAM
							    								, time,mAreaCode,mBrandCode,type);
											}
										}
									
									}
								}
						}else{
							// mBrandCode is null on this side, so every branch that would send
							// mBrandCode sends mBrandPChangeCode instead.
							if(mAreaChildCode!=null&&!mAreaChildCode.equals("")){
								if(mBrandPChangeCode.equals("DPCA")){
									sentRefrushDataRequest(CommonString.USER_ID
									, CommonString.LG_PARAM,time,"QG",mBrandPChangeCode,"2");
								}else{
									if(mAreaCode!=null&&mAreaCode.equals("QG")){
										if(isChangeAudi){
											if(audiSCode.equals("")){
												if(isChangeArea){
													sentRefrushDataRequest(CommonString.USER_ID
						    								, CommonString.LG_PARAM
						    								, time,changeAreaCode,mBrandPChangeCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
						    								, CommonString.LG_PARAM
						    								, time,mAreaCode,mBrandPChangeCode,type);
												}
											}else{
												if(isChangeArea){
													sentRefrushDataRequest(CommonString.USER_ID
					    										, CommonString.LG_PARAM
					    										, time,changeAreaCode,audiSCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
					    										, CommonString.LG_PARAM
					    										, time,mAreaCode,audiSCode,type);
												}
											}
										}else{
											if(isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID
				    										, CommonString.LG_PARAM
				    										, time,changeAreaCode,mBrandPChangeCode,type);
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
				    										, CommonString.LG_PARAM
				    										, time,mAreaCode,mBrandPChangeCode,type);
											}
										}
									}else{
										if(isChangeArea){
											if(isChangeAudi){
												if(audiSCode.equals("")){
													sentRefrushDataRequest(CommonString.USER_ID
								    								, CommonString.LG_PARAM
								    								, time,changeAreaCode,mBrandPChangeCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    										, time,changeAreaCode,audiSCode,type);
												}
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
			    										, CommonString.LG_PARAM
			    										, time,changeAreaCode,mBrandPChangeCode,type);
											}
										}else{
											if(isChangeAudi){
												if(audiSCode.equals("")){
													sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    										, time
						    										,mAreaChildCode,mBrandPChangeCode,type);
												}else{
													sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    										, time,mAreaChildCode,audiSCode,type);
												}
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
						    										, CommonString.LG_PARAM
						    										, time,mAreaChildCode,mBrandPChangeCode,type);
											}
										}
									}
								}
							}else{
								if(mBrandPChangeCode.equals("DPCA")){
									sentRefrushDataRequest(CommonString.USER_ID
									, CommonString.LG_PARAM,time,"QG",mBrandPChangeCode,"2");
								}else{
									if(isChangeAudi){
										if(audiSCode.equals("")){
											if(isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID
							    								, CommonString.LG_PARAM
							    								, time,changeAreaCode,mBrandPChangeCode,type);
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
						    								, CommonString.LG_PARAM
						    								, time,mAreaCode,mBrandPChangeCode,type);
											}
										}else{
											if(isChangeArea){
												sentRefrushDataRequest(CommonString.USER_ID
				    										, CommonString.LG_PARAM
				    										, time,changeAreaCode,audiSCode,type);
											}else{
												sentRefrushDataRequest(CommonString.USER_ID
				    										, CommonString.LG_PARAM
				    										, time,mAreaCode,audiSCode,type);
											}
										}
									}else{
										if(isChangeArea){
											sentRefrushDataRequest(CommonString.USER_ID
					    										, CommonString.LG_PARAM
					    										, time,changeAreaCode,mBrandPChangeCode,type);
										}else{
											sentRefrushDataRequest(CommonString.USER_ID
					    										, CommonString.LG_PARAM
					    										, time,mAreaCode,mBrandPChangeCode,type);
										}
									}
								}
							}
						}
						
						// The label and ischang change only after a selected date was sent; with
						// selectTime null the popup just closes.
						tv_time.setText(activitytime);
						ischang = true;
					}
					
				}
			});
			view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Only jumpMonth is reset here; jumpYear keeps its value. year, month and day
					// must be numeric strings, or parseInt throws NumberFormatException.
					jumpMonth = 0;
					calV = new CalendarAdapter(mContext, getResources(),
                    		Integer.parseInt(year),
                    		Integer.parseInt(month),
                    		Integer.parseInt(day)
                    		);
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
					
				}
			});
		}
	}
}
