package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
 * 点单量分区统计Activity
 *
 */
@TargetApi(16)
public class DotOrderAreaActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * gridView实现日历横向滑动
     */
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	/**
	 * Static, so the offsets are shared by every instance of this activity and outlive any one of
	 * them.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;

    /**
     * 选中点击日期字符串
     */
    private String selectTime;
    /**
     * 年月显示
     */
	private TextView currentMonth;

	/**
	 * 目录资源
	 */
	private Resources res;
	private String type;

	/**
	 * Passed as dataType on every refresh request. It reaches the server only in the fallback
	 * branch of sentRefrushDataRequest.
	 */
	private String orderType = "1";

    private boolean isNewOrders;
    private boolean isBillingData;
    private boolean isDeliveryData;
    private boolean isCueAnalysis;
    /**
     * Empty means no series is picked, so a series change falls back to mBrandPChangeCode.
     */
    private String audiSCode = "";
    private boolean isChangeAudi = false;
    private boolean isChangeArea = false;
    /**
     * 请求类型为"2"时置为true，为"1"时置为false
     */
    private boolean mIschangeFlag;

	private String activitytime;

    private String mAreaCode;
    private String mAreaChildCode;
    private String[] splits;
    private String mBrandCode;
    private boolean mAudiFlag;
    private String url;



    private int mSelectNum = 0;
    private boolean isChangeSelect = false;

	private String mBrandPChangeCode;
  	private String changeAreaCode;

    /**
     * 发送月度趋势图表数据请求
     * @param userId
     * @param lgParam
     * @param date
     * @param area
     * @param brand
     * @param type
     * @param dataType
     */

	private void sendMonthTendencyChartdata(String userId,LgParamBean lgParam, String date, String area,String brand,String type,String dataType) {
		Map<String, String> requestParam = new HashMap<>();
		requestParam.put("userId", userId);
		// lgParam must not be null.
		requestParam.put("lgParam", lgParam.getLgParam());
		requestParam.put("date", date);
		requestParam.put("area", area);
		requestParam.put("brand", brand);
		requestParam.put("type",type);
		requestParam.put("orderType", dataType);
		// Same endpoint as sentDataRequest, but the reply goes to the chart callback.
		SentRequest sentRequest = new SentRequest(volleyChartdataResponseContent,
				"https://service.example/app/business/getOrderPlaceQuery",
				requestParam);
		// Unlike sentDataRequest and sendArea, this request shows the progress dialog first.
		this.showProgressDialog();
		sentRequest.send();
	}



	@Override
	public void onRefresh() {
		refresh();
	}


	private void refresh() {
		this.showProgressDialog();
		// Expects activitytime as "yyyy-MM-dd" or longer. The first three parts are joined with no
		// separator, so "yyyy-MM-dd" is sent as "yyyyMMdd". Fewer than three parts throws
		// ArrayIndexOutOfBoundsException, and a null activitytime throws NullPointerException.
		splits = activitytime.split("-");
        // When mBrandCode is set, an unchanged series sends mBrandCode. When it is null, the
        // branch below sends mBrandPChangeCode in that place instead.
        if (mBrandCode != null) {
            // The "DPCA" brand overrides every other selection: it always sends area "QG" and type
            // "2", whatever the change flags hold. mBrandPChangeCode must not be null here.
            if (this.mBrandPChangeCode.equals("DPCA")) {
                sentRefrushDataRequest(CommonString.USER_ID,
                        CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                        "QG", mBrandPChangeCode, "2", this.orderType);
            } else {
                if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					if (isChangeArea) {
						// Brand choice used throughout: after a series change, a non-empty
						// audiSCode wins and an empty one falls back to mBrandPChangeCode. Without
						// a series change, the base brand is sent. Area choice: changeAreaCode
						// whenever isChangeArea is set.
						if (isChangeAudi) {
							//车系和区域发生变化
							if (!audiSCode.equals("")) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type,
										this.orderType);
							} else
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode,
										type, this.orderType);
						} else {
							//车系不变，区域变
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode, mBrandCode,
									type, this.orderType);
						}
					} else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
						// With a child code under area "QG", a series change sends the parent
						// mAreaCode. With no series change, the child code mAreaChildCode is sent.
						if (mAreaCode != null && mAreaCode.equals("QG")) {
							if (isChangeAudi) {
								if (!audiSCode.equals("")) {
									if (isChangeArea) {
										//车系和区域都发生变化
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode, audiSCode,
												type, this.orderType);
									} else {
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaCode, audiSCode, type,
												this.orderType);
									}
								} else {
									if (isChangeArea) {
										//车系和区域都发生变化
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode, mBrandPChangeCode,
												type, this.orderType);
									} else {
										//车系变，区域不变
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaCode, mBrandPChangeCode,
												type, this.orderType);
									}
								}
							} else {
								if (isChangeArea) {
									//车系不变，区域变
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], changeAreaCode,
											mBrandCode, type, this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], mAreaChildCode,
											mBrandCode, type, this.orderType);
								}
							}
						} else {
							if (isChangeAudi) {
								if (audiSCode == "") {
									if (isChangeArea) {
										//车系和区域都发生变化
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode,
												mBrandPChangeCode, type,
												this.orderType);
									} else {
										//车系变，区域不变
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaChildCode,
												mBrandPChangeCode, type,
												this.orderType);
									}
								} else {
									if (isChangeArea) {
										//车系和区域都发生变化
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode, audiSCode,
												type, this.orderType);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaChildCode, audiSCode, type,
												this.orderType);
									}
								}
							} else {
								if (isChangeArea) {
									//车系不变，区域变
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], changeAreaCode,
											mBrandCode, type, this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], mAreaChildCode,
											mBrandCode, type, this.orderType);
								}
							}
						}
					} else {

						if (isChangeAudi) {
							if (audiSCode == "") {
								if (isChangeArea) {
									//车系和区域都发生变化
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], changeAreaCode,
											mBrandPChangeCode, type, this.orderType);
								} else {
									//车系变，区域不变
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], mAreaCode,
											mBrandPChangeCode, type, this.orderType);
								}

							} else {
								if (isChangeArea) {
									//车系和区域都发生变化
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], changeAreaCode,
											audiSCode, type, this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2], mAreaCode, audiSCode,
											type, this.orderType);
								}
							}
						} else {
							if (isChangeArea) {
								//车系不变，区域变
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], changeAreaCode,
										mBrandCode, type, this.orderType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], mAreaCode,
										mBrandCode, type, this.orderType);
							}

						}
					}
				} else {
					if (isChangeAudi) {
						if (audiSCode == "") {
							if (isChangeArea) {
								//车系和区域都发生变化
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], changeAreaCode,
										mBrandPChangeCode, type, this.orderType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], mAreaCode,
										mBrandPChangeCode, type, this.orderType);
							}
						} else {
							if (isChangeArea) {
								//车系和区域都发生变化
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], changeAreaCode,
										audiSCode, type, this.orderType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], mAreaCode, audiSCode,
										type, this.orderType);
							}
						}
					} else {
						if (isChangeArea) {
							//车系不变，区域变
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode,
									mBrandCode, type, this.orderType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], mAreaCode,
									mBrandCode, type, this.orderType);
						}
					}
				}
			}
		} else {
			if (this.mBrandPChangeCode.equals("DPCA")) {

				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
						"QG", this.mBrandPChangeCode, "2", this.orderType);
			} else {

				if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					// In this branch an unchanged area under "QG" always sends mAreaCode. The
					// child code is not used here.
					if (mAreaCode != null && mAreaCode.equals("QG")) {

						if (isChangeAudi) {
							if (audiSCode.equals("")) {
								if (isChangeArea) {
									//车系和区域都发生变化
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, mBrandPChangeCode, type,
											this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaCode, mBrandPChangeCode, type,
											this.orderType);
								}
							} else {
								if (isChangeArea) {
									//车系发生变化，区域变
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, audiSCode, type,
											this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaCode, audiSCode, type,
											this.orderType);
								}
							}

						} else {
							if (isChangeArea) {
								//车系不变，区域变
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], changeAreaCode,
										mBrandPChangeCode, type, this.orderType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type,
										this.orderType);
							}

						}
					} else {
						// Outside "QG", an unchanged area sends the child code mAreaChildCode.
						if (isChangeArea) {
							if (isChangeAudi) {
								//车系和区域都发生变化
								if (audiSCode == "") {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											changeAreaCode, mBrandPChangeCode, type,
											this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											changeAreaCode, audiSCode, type,
											this.orderType);
								}
							} else {
								//车系不变，区域变
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type,
										this.orderType);
							}
						} else {
							if (isChangeAudi) {
								if (audiSCode == "") {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											mAreaChildCode, mBrandPChangeCode,
											type, this.orderType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											mAreaChildCode, audiSCode, type,
											this.orderType);
								}
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], mAreaChildCode,
										mBrandPChangeCode, type, this.orderType);
							}

						}
					}

				} else {
					// With no child code, an unchanged area falls back to mAreaCode.
					if (isChangeAudi) {
						if (audiSCode == "") {
							if (isChangeArea) {
								//车系和区域都发生变化
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], changeAreaCode,
										mBrandPChangeCode, type, this.orderType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], mAreaCode,
										mBrandPChangeCode, type, this.orderType);
							}
						} else {
							if (isChangeArea) {
								//车系和区域都发生变化
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], changeAreaCode,
										audiSCode, type, this.orderType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2], mAreaCode, audiSCode,
										type, this.orderType);
							}
						}
					} else {
						if (isChangeArea) {
							//车系不变，区域变
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM, splits[0] + splits[1]
											+ splits[2], changeAreaCode,
									mBrandPChangeCode, type, this.orderType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2], mAreaCode,
									mBrandPChangeCode, type, this.orderType);

						}
					}
				}
			}
		}
	}

    private void sendArea(String userId, String brand, LgParamBean lgParam) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("userId", userId);
        requestParam.put("brand", brand);
        requestParam.put("lgParam", lgParam.getLgParam());
        // Area list for the given brand. No progress dialog is shown for it.
        SentRequest sentRequest = new SentRequest(volleyAreaResponseContent,
                "https://service.example/app/business/getAreaList", requestParam);
        sentRequest.send();
    }

    private void sentDataRequest(String userId, LgParamBean lgParam,
                                 String date, String area, String brand,String type,String dataType) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("userId", userId);
        requestParam.put("lgParam", lgParam.getLgParam());
        requestParam.put("date", date);
        requestParam.put("area", area);
        requestParam.put("brand", brand);
        requestParam.put("type",type);
        requestParam.put("orderType", dataType);
        // Same endpoint and parameters as the chart request. The reply goes to
        // volleyBillingAudiDataResponseContent, and no progress dialog is shown.
        SentRequest sentRequest = new SentRequest(volleyBillingAudiDataResponseContent,
                "https://service.example/app/business/getOrderPlaceQuery", requestParam);
        sentRequest.send();
    }


    /**
     * 向左滑动（日历向左移动）
     * @param gvFlag
     */

	private void enterNextMonth(int gvFlag) { // 切换至下个月

		addGridView();   // 添加一个gridView

		jumpMonth++;     // 下一个月

		// The adapter is rebuilt from the stored today values plus the running offset. Two left
		// swipes leave jumpMonth at 2, so it shows the month two after the current one.
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 显示当前年月
        // The new grid goes in after the shown one. The addView index must not exceed the
        // flipper's child count.
        flipper.addView(gridView, gvFlag+1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(DotOrderAreaActivity.this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(DotOrderAreaActivity.this,
				R.anim.push_left_out));
		flipper.showNext();
		// The old grid at index 0 is removed only after the flip starts, so the flipper holds one
		// grid between swipes. That keeps gvFlag+1 a valid insert index when gvFlag is 0.
		flipper.removeViewAt(0);

	}

    /**
     * 向右滑动（日历向右移动）
     * @param gvFlag
     */

	private void enterPrevMonth(int gvFlag) { // 切换至上个月

		addGridView();   // 添加一个gridView

		jumpMonth--;     // 上一个月

		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth); // 显示当前年月
        flipper.addView(gridView, gvFlag+1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(DotOrderAreaActivity.this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(DotOrderAreaActivity.this,
				R.anim.push_right_out));
		// With two children and index 0 shown, showPrevious wraps round to index 1, the grid just
		// added. That lets the same add-then-remove order work in both directions.
		flipper.showPrevious();
		flipper.removeViewAt(0);

	}

    /**
     * 在顶部显示当前年月
     * @param view
     */
	
	public void addTextToTopTextView(TextView view) {
		// Gives "<year>年<month>月" followed by a tab, both values taken from the current calV.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年").append(
				calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}
	
	private void addGridView() {

		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		WindowManager windowManager = getWindowManager();
		//获取当前屏幕
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();
		gridView = new GridView(this);
        /**
         * 日历表的部分样式设置
         */
		gridView.setNumColumns(7);
		//设置日历表的column宽度
		gridView.setColumnWidth(40);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        //重置
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
		}
		// res must be assigned before any grid is built, or this throws NullPointerException.
		gridView.setBackground(res.getDrawable(R.drawable.c3));

		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			// 将gridview中的触摸事件回传给gestureDetector
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When the detector returns true, the grid's own touch handling is skipped for
				// that event.
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// gridView中的每一个item的点击事件
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 点击任何一个item，得到这个item的日期（排除范围外的日期）
                int startPostion = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Accepts positions from startPostion - 7 through endPosition - 7. With start 10
                // and end 40, positions 3 to 33 respond and the rest are ignored.
                if (startPostion <= position + 7 && position <= endPosition -7) {
                    // Only the text before the first '.' is kept as the day.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];
                    //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // Month and day are padded to two digits. Month "3" and day "12" give
                    // "<year>-03-12".
                    if (scheduleMonth.length() > 1) {
                        if (scheduleDay.length() > 1) {
                            selectTime = scheduleYear + "-" + scheduleMonth + "-"  + scheduleDay;
                        } else {
                            selectTime = scheduleYear + "-" + scheduleMonth + "-0" + scheduleDay;
                        }
                    } else {
                        if (scheduleDay.length() > 1) {
                            selectTime = scheduleYear + "-0" + scheduleMonth + "-" + scheduleDay;
                        } else {
                            selectTime = scheduleYear + "-0" + scheduleMonth + "-0" + scheduleDay;
                        }
                    }


                    // The toast shows the unpadded form, so it can differ from selectTime.
                    Toast.makeText(DotOrderAreaActivity.this, scheduleYear+ "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
                    isChangeSelect = true;
                    if (isChangeSelect) {
                        calV.isChangeItem(true);
                        calV.setSelectItem(position);
                        calV.notifyDataSetChanged();
                        isChangeSelect = false;
                    }
                    // Stores the grid position, not the date, of the last accepted click.
                    mSelectNum = position;
                    new ColorDrawable(Color.rgb(23,126,214));

				}

			}
		});
		gridView.setLayoutParams(params);
	}


    private void sentRefrushDataRequest(String userId, LgParamBean lgParam,
                                        String date, String area, String brand,String type,String dataType) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("userId", userId);
        requestParam.put("lgParam", lgParam.getLgParam());
        requestParam.put("date", date);
        requestParam.put("area", area);
        requestParam.put("brand", brand);
        requestParam.put("type", type);
        SentRequest sentRequest;
        // The flags are checked in this order, so isNewOrders beats isCueAnalysis, which beats
        // isBillingData, which beats isDeliveryData. New-order and clue requests carry no
        // orderType. Billing and delivery requests send CommonString.ISBIGCUSTOMERSDATA and ignore
        // dataType. Only the fallback request sends dataType.
        if(isNewOrders){
            url = "https://service.example/app/business/getOrderQuery";
            sentRequest = new SentRequest(volleyResponseContent,
                    url, requestParam);
        }else if(isCueAnalysis){
            url = "https://service.example/app/business/getCule";
            sentRequest = new SentRequest(volleyResponseContent,
                    url, requestParam);
        }else if(isBillingData){
            requestParam.put("orderType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://service.example/app/business/getInvoice";
            sentRequest = new SentRequest(volleyDeliveryDataResponseContent,
                    url, requestParam);
        }else if(isDeliveryData){
            requestParam.put("orderType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://service.example/app/business/getDelivery";
            sentRequest = new SentRequest(volleyDeliveryDataResponseContent,
                    url, requestParam);
        }else{
            requestParam.put("orderType",dataType);
            sentRequest = new SentRequest(
                    volleyBillingDataResponseContent,
                    "https://service.example/app/business/getOrderPlaceQuery", requestParam);
        }
        sentRequest.send();
        // mIschangeFlag is set after send() returns. A type other than "1" or "2" leaves it as it
        // was, and a null type throws NullPointerException.
        if(type.equals("2")){
            mIschangeFlag = true;
        }else if(type.equals("1")){
            mIschangeFlag = false;
        }
    }


	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on every pause.
		if(mAudiFlag){
			mAudiFlag = false;
		}
	}

	/**
	 * Current wall-clock time as HH:mm:ss in the default time zone, with no date part.
	 */
	private String getTimeNow() {
		// 实例化SimpleDateFormat，并指定格式
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		// 获取当前时间
		String date = sDateFormat.format(new Date());
		return date;
	}
}
