package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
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
 * Screen for business figures picked by one of the is* mode flags. It has a swipeable month grid
 * for choosing a date and pull-to-refresh to reload.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataVillageActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private boolean isDotStock;
    private boolean isNewOrders;
    private boolean isDeliveryData;
    private boolean  isBillingData;
    private boolean  isCueAnalysis;
    /**
     * An empty or null mAreaChildCode means no sub-area is chosen, and onRefresh then sends
     * mAreaCode.
     */
    private String mAreaCode,mAreaChildCode;
    private String mBrandCode;
    /**
     * Static, so the month offset is shared by all instances and survives leaving and re-entering
     * this screen within the process.
     */
    private static int jumpMonth = 0;
    
    
    private boolean mAudiFlag=false;
    /**
     * Empty means no audi code is chosen. It must stay non-null because onRefresh calls equals on
     * it.
     */
    private String audiSCode="";
    private boolean isChangeArea=false;
    private int mSelectNum=0;
    private boolean isChangeSelect=false;
    private boolean isChangeAudi=false;
    
    
    private void sentRefrushDataRequest(String userId, LgParamBean lg,String time,String areaCode,String brand,String flag,String isBigCustomersData){
            Map<String, String> params = new HashMap<String, String>();
    		params.put("userId", userId);
    		params.put("lgParam", lg.getLgParam());
    		params.put("date", time);
    		params.put("area", areaCode);
    		params.put("brand", brand);
    		params.put("type", flag);
    		SentRequest volleyRequest;
    		// The checks run in a fixed order and the first flag that is true wins: new orders,
    		// then cue analysis, then billing, then delivery, then dot stock. Billing, delivery
    		// and the fallback also send dataType and share one response handler.
    		if(isNewOrders){
    			url ="https://mobile-office.example/app/business/getOrderQuery";
    			volleyRequest = new SentRequest(volleyResponseContent, url, params);
    		}else if(isCueAnalysis){
    			url ="https://mobile-office.example/app/business/getCule";
    			volleyRequest = new SentRequest(volleyResponseContent, url,params);
    		}else if(isBillingData){
    			params.put("dataType", isBigCustomersData);
    			url="https://mobile-office.example/app/business/getInvoice";
    			volleyRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
    		}else if(isDeliveryData){
    			params.put("dataType", isBigCustomersData);
    			url ="https://mobile-office.example/app/business/getDelivery";
    			volleyRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
    		}else if(isDotStock){
    			url="https://mobile-office.example/app/business/getPointInventory";
    			volleyRequest = new SentRequest(volleyDotStockResponseContent, url, params);
    		}else{
    			params.put("dataType", isBigCustomersData);
    			volleyRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
    		}
    		volleyRequest.send();
    		// Runs after send(). Flag "2" sets mIschangeFlag and "1" clears it. Any other value
    		// leaves it unchanged. Flag must not be null, because equals is called on it.
    		if (flag.equals("2")) {
                mIschangeFlag=true;
            } else if (flag.equals("1")) {
                mIschangeFlag=false;
    		}
    }
    private GestureDetector gestureDetector = null;  
    private CalendarAdapter calV = null;  
    private ViewFlipper flipper = null;  
    private GridView gridView = null;  

    /**
     * Static for the same reason as jumpMonth.
     */
    private static int jumpYear=0;
  
    private int year_c = 0;  
    private int month_c = 0;  
    private int day_c = 0;  

    private boolean mIschangeFlag;
    
	private String changeAreaCode;
	private String mBrandPChangeCode;

	private String selectTime;
	private String[] splittimes;
	private String activitytime;
	private String type;
	private String url;
	private Resources res;
    
    @SuppressLint("NewApi")
	private void enterNextMonth(int gvFlag){  
    	addGridView();     
        jumpMonth++;         
        calV = new CalendarAdapter(this,getResources(),jumpMonth,jumpYear, year_c, month_c, day_c);       
        calV.setSlide(false);
        gridView.setAdapter(calV);
        // Must come after calV is replaced, because the header text is read from the adapter.
        addTextToTopTextView(currentMonth);
        
        flipper.addView(gridView,gvFlag+1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(DeliveryDataVillageActivity.this,R.anim.push_left_in));  
        flipper.setOutAnimation(AnimationUtils.loadAnimation(DeliveryDataVillageActivity.this,R.anim.push_left_out));      
        flipper.showNext();  
        // Dropping the old grid after the switch keeps the flipper at a single child, so the next
        // call can insert at gvFlag + 1 again.
        flipper.removeViewAt(0);   
    }  
      
  
    @SuppressLint("NewApi")
	private void enterPrevMonth(int gvFlag){  
    	addGridView();    
        jumpMonth--;                                    
        calV = new CalendarAdapter(this,getResources(),jumpMonth,jumpYear,year_c, month_c, day_c);       
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
 
        flipper.addView(gridView,gvFlag+1); 
        flipper.setInAnimation(AnimationUtils.loadAnimation(DeliveryDataVillageActivity.this,R.anim.push_right_in));  
        flipper.setOutAnimation(AnimationUtils.loadAnimation(DeliveryDataVillageActivity.this,R.anim.push_right_out));  

        flipper.showPrevious();  
        flipper.removeViewAt(0);                       
    } 
    
    /**
     * Writes the shown year followed by 年, the month followed by 月, then a tab. calV must already
     * be set.
     */
    public void addTextToTopTextView(TextView view){       
        StringBuffer textDate = new StringBuffer();      
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");         
        view.setText(textDate);      
    }   
    
    
    
    private TextView currentMonth; 
    
    
    @SuppressLint("NewApi")
	private void addGridView(){
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	WindowManager wm=this.getWindowManager();
		Display d=wm.getDefaultDisplay();
		int Width=d.getWidth();
		int Height=d.getHeight();
		gridView = new GridView(this);
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
        }
		gridView.setBackground(res.getDrawable(R.drawable.c3));
		gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// Accepts positions from startPosition - 7 up to endPosition - 7. For example,
				// with start 10 and end 40, positions 3 through 33 react to a click and all others
				// are ignored.
				if (startPosition <= position + 7&& position <= endPosition - 7) {
					// Only the text before the first "." of the clicked item is kept as the day.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0];
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					// Zero-pads month and day to two digits. For example, month "3" and day "15"
					// give "-03-15". The year is used as returned.
					if (scheduleMonth.length() > 1) {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + scheduleMonth+ "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + scheduleMonth+ "-0" + scheduleDay;
                        }
                    } else {
                        if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-0" + scheduleMonth+ "-" +scheduleDay;
                        } else {
							selectTime = scheduleYear + "-0" + scheduleMonth+ "-0" + scheduleDay;
					}
                    }
					// The toast shows the unpadded parts, not selectTime.
					Toast.makeText(DeliveryDataVillageActivity.this,
							scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
					isChangeSelect=true;
					if(isChangeSelect == true){
						// Marks the clicked cell as selected and redraws the grid.
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged();
						isChangeSelect=false;
					}
					
					// Stores the grid position, not a date.
					mSelectNum=position;
		            int tColor=Color.rgb(23, 126, 214);
					ColorDrawable cd = new ColorDrawable(tColor);
				}
			}
		});
		gridView.setLayoutParams(params);
    }
    
    
    /**
     * Sent as dataType for billing, delivery and the fallback request. The default is "0".
     */
    private String isBigCustomersData="0";
	// Picks the area and brand codes for the request from the current area, brand and audi selections
	@SuppressLint("NewApi")
	@Override
	public void onRefresh() {
		showProgressDialog();
		// activitytime must split on "-" into at least three parts or indexing fails. The parts
		// are joined without separators, so yyyy-MM-dd becomes yyyyMMdd.
		splittimes = activitytime.split("-");
		if (mBrandCode != null) {
			// Brand "DPCA" bypasses every area and audi choice. The request always uses area "QG"
			// and type "2", which also sets mIschangeFlag. mBrandPChangeCode must not be null
			// here.
			if (mBrandPChangeCode.equals("DPCA")) {
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM, splittimes[0] + splittimes[1]+ splittimes[2], "QG", mBrandPChangeCode, "2",isBigCustomersData);
			} else {
				// The rules followed below are these. A changed area (changeAreaCode) replaces the
				// stored area. A changed audi code replaces the brand when it is non-empty. A
				// changed audi with an empty code falls back to mBrandPChangeCode. Otherwise
				// mBrandCode is used.
				if (mAreaChildCode == null || mAreaChildCode.equals("")) {
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splittimes[0]+ splittimes[1] + splittimes[2],changeAreaCode, mBrandPChangeCode, type,isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM, splittimes[0]+ splittimes[1] + splittimes[2],mAreaCode, mBrandPChangeCode, type,isBigCustomersData);
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM, splittimes[0]+ splittimes[1]+ splittimes[2], changeAreaCode,audiSCode, type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM, splittimes[0]+ splittimes[1]+ splittimes[2],mAreaCode, audiSCode, type, isBigCustomersData);
							}
						}
					} else {
						if (isChangeArea) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,mBrandCode, type,isBigCustomersData);
						}
					}
				} else {
					if (isChangeArea) {
						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode, mBrandPChangeCode,type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,audiSCode,type,isBigCustomersData);
							}
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
						}
					} else {
						if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
							// When the top-level area is "QG", the sub-area code is sent only when
							// the audi choice was not changed. With an audi change, mAreaCode is
							// sent instead.
							if (mAreaCode != null && mAreaCode.equals("QG")) {
								if (isChangeAudi) {
									if (audiSCode.equals("")) {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode,mBrandPChangeCode, type,isBigCustomersData);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaCode, mBrandPChangeCode,type, isBigCustomersData);
										}
									} else {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,audiSCode, type, isBigCustomersData);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,audiSCode, type, isBigCustomersData);
										}
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaChildCode,mBrandCode, type,isBigCustomersData);
									}
								}
							} else {
								// For any top-level area other than "QG", a non-empty sub-area
								// code takes the place of mAreaCode.
								if (isChangeAudi) {
									if (audiSCode.equals("")) {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode, mBrandPChangeCode,type, isBigCustomersData);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaChildCode, mBrandPChangeCode,type, isBigCustomersData);
										}
									} else {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode, audiSCode,type, isBigCustomersData);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],mAreaChildCode, audiSCode,type, isBigCustomersData);
										}
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaChildCode,mBrandCode, type, isBigCustomersData);
									}
								}
							}
						} else {
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode, mBrandPChangeCode,type, isBigCustomersData);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,mBrandPChangeCode, type,isBigCustomersData);
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,audiSCode, type,isBigCustomersData);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,audiSCode, type,isBigCustomersData);
									}
								}
							} else {
								if (isChangeArea) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandCode, type, isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,mBrandCode, type, isBigCustomersData);
								}
							}
						}
					}
				}
			}
		} else {
			// With no mBrandCode, every branch below sends mBrandPChangeCode as the brand unless a
			// non-empty changed audi code replaces it.
			if (mBrandPChangeCode.equals("DPCA")) {
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2], "QG", mBrandPChangeCode,"2",isBigCustomersData);
			} else {
				if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					// Here the "QG" area always sends mAreaCode or changeAreaCode and never the
					// sub-area code.
					if (mAreaCode != null && mAreaCode.equals("QG")) {
						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								if (isChangeArea) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,mBrandPChangeCode,type, isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaCode,mBrandPChangeCode,type,isBigCustomersData);
								}
							} else {
								if (isChangeArea) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,audiSCode,type,isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaCode,audiSCode,type,isBigCustomersData);
								}
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,mBrandPChangeCode,type,isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaCode,mBrandPChangeCode,type,isBigCustomersData);
							}
						}
					} else {
						if (isChangeArea) {
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,mBrandPChangeCode,type,isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,audiSCode,type,isBigCustomersData);
								}
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],changeAreaCode,mBrandPChangeCode,type,isBigCustomersData);
							}
						} else {
							if (isChangeAudi) {
								if (audiSCode.equals("")) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaChildCode,mBrandPChangeCode,type,isBigCustomersData);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaChildCode,audiSCode,type,isBigCustomersData);
								}
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] + splittimes[2],mAreaChildCode,mBrandPChangeCode,type,isBigCustomersData);
							}
						}
					}
				} else {
					if (isChangeAudi) {
						if (audiSCode.equals("")) {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],changeAreaCode, mBrandPChangeCode,type, isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,mBrandPChangeCode, type,isBigCustomersData);
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,audiSCode, type,isBigCustomersData);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], mAreaCode,audiSCode, type,isBigCustomersData);
							}
						}
					} else {
						if (isChangeArea) {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2], changeAreaCode,mBrandPChangeCode, type, isBigCustomersData);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,CommonString.LG_PARAM,splittimes[0] + splittimes[1] +splittimes[2],mAreaCode,mBrandPChangeCode, type, isBigCustomersData);
						}
					}
				}
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on every pause so the flag does not carry over into the next resume.
		if (mAudiFlag) {
			mAudiFlag=false;
		}
	}
    
	
    /**
     * Returns the current time of day only, as 24-hour HH:mm:ss in the default time zone.
     */
    private String getTimeNow(){  
    	SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");    
        String date = sDateFormat.format(new Date());   
        return date;  
    }  
}
