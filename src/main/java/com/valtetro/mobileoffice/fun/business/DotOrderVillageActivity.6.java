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
 * setBackground, used in addGridView, needs API 16, which this annotation covers.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderVillageActivity extends BusinessBaseActivity implements
        View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

	private GestureDetector gestureDetector = null;

	// 获取日历控件对象
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	/**
	 * jumpMonth and jumpYear are static, so the offset is shared by every instance and kept while
	 * the process lives, even across recreation of the activity.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)

	private TextView currentMonth;

	private Resources res;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;

	private String dataType = "0";

	private String audiSCode = "";

	private boolean isChangeArea = false;
	private boolean isChangeAudi = false;

	private String changeAreaCode;
	private String activitytime;

	private String[] splits;

	private int mSelectNum = 0;
	private boolean isChangeSelect = false;
	private String selectTime;
	private boolean isNewOrders;
	private boolean isBillingData;
	private boolean isCueAnalysis;

	private String type;
	private String url;
	private boolean isDeliveryData;


	/**
	 * Same endpoint and parameters as sentDataRequest, but the reply goes to
	 * volleyChartdataResponseContent.
	 */
	private void sendMonthTendencyChartdata(String userId,
											LgParamBean lgParam, String date, String area, String brand,String type,String dataType) {
		Map<String, String> params = new HashMap<>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type",type);
		params.put("dataType", dataType);
		SentRequest request = new SentRequest(volleyChartdataResponseContent,
				"https://mobileoffice.example/business/getPointInventory", params);
		// Only this request shows the progress dialog here. sentDataRequest and sendArea send
		// without it.
		showProgressDialog();
		request.send();
	}


	private boolean mAudiFlag;
	private String mBrandCode;
	private String mBrandPChangeCode;
	private String mAreaCode;
	private String mAreaChildCode;
	private boolean mIschangeFlag;


	@Override
	public void onRefresh() {
		refresh();
	}


	/**
	 * Asks for the area list for one brand. No date is sent.
	 */
	private void sendArea(String userId, String brand,
			LgParamBean lgParam) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("brand", brand);
		params.put("lgParam", lgParam.getLgParam());
		SentRequest request = new SentRequest(volleyAreaResponseContent,
				"https://mobileoffice.example/business/getAreaList", params);
		request.send();
	}

	private void sentDataRequest(String userId,
			LgParamBean lgParam, String date, String area, String brand,String type,String DataType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type", type);
		params.put("dataType", DataType);
		SentRequest request = new SentRequest(volleyBillingAudiDataResponseContent,
				"https://mobileoffice.example/business/getPointInventory", params);
		request.send();
	}

	private void enterNextMonth(int gvFlag) {
		addGridView();
		// The offset changes before the adapter is built, because CalendarAdapter takes jumpMonth
		// to pick the month shown.
		jumpMonth++;
		calV = new CalendarAdapter(this, this.getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);
		calV.setSlide(false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);
		// The new grid goes in after gvFlag and is shown, then child 0 is removed, so each swipe
		// leaves the flipper with as many children as it had before.
		flipper.addView(gridView, gvFlag + 1);
		// 尽量加一些动画，让月份的变动效果更佳平滑和好看啊！
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
	}


	private void enterPrevMonth(int gvFlag) {

		addGridView(); // 添加一个gridView  
		// Same order as enterNextMonth. jumpYear is passed unchanged and only the month offset
		// moves.
		jumpMonth--; // 上一个月 

        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c,
        		month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth); // 设置顶部年月  
		flipper.addView(gridView, gvFlag + 1);
		// 尽量加一些动画，让月份的变动效果更佳平滑和好看啊！
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}



	/**
	 * calV must already be built. The header is the adapter's year, 年, its month, 月, then a tab.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
	
		view.setText(textDate);
	}

	// 填充每日信息一个月的每一日的信息(gridview adapter)
	private void addGridView() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 取得屏幕的宽度和高度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();

		gridView = new GridView(this);
		// Seven columns, one per weekday.
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		if (Width == 720 && Height == 1280) {
			
			gridView.setColumnWidth(40);
		}

		// res must be assigned before the first grid is built.
		gridView.setBackground(res.getDrawable(R.drawable.c3));

		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉GridView选中时的黄色背景

		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);

		// gestureDetector must be assigned before the grid receives touches. The grid reports
		// whatever the detector returns, so an event the detector consumes does not reach the
		// grid's own touch handling.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			// 将gridview中的触摸事件回传给gestureDetector

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return DotOrderVillageActivity.this.gestureDetector
						.onTouchEvent(event);
			}
		});
		// 注册点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0,// The AdapterView
					View arg1,// The view within the AdapterView that was
								// clicked
					int position, // The position of the view in the adapter
					long arg3// The row id of the item that was clicked
			) {
				// 点击了本月的item区域(点击到了日)

				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				if (startPosition <= position + 7 && position <= endPosition - 7) {

					// Only the text before the first '.' of the clicked item is used as the day.
					// The dot is escaped because split takes a regex.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();

					// Pads month and day to two digits, so selectTime reads year-MM-dd. Month "3"
					// and day "7" give year-03-07. The toast below shows the unpadded values.
					if (scheduleMonth.length() > 1) {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + scheduleMonth
									+ "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + scheduleMonth
									+ "-" + 0 + scheduleDay;
						}
					} else {
						if (scheduleDay.length() > 1) {
							selectTime = scheduleYear + "-" + 0 + scheduleMonth
									+ "-" + scheduleDay;
						} else {
							selectTime = scheduleYear + "-" + 0 + scheduleMonth
									+ "-" + 0 + scheduleDay;
						}
					}
					Toast.makeText(DotOrderVillageActivity.this,
							scheduleYear + "-" + scheduleMonth + "-"
									+ scheduleDay, 2000).show();

					 isChangeSelect = true;
					if (isChangeSelect) {
						// The adapter is told which position to highlight and then redrawn.
						calV.isChangeItem(true);
						calV.setSelectItem(position);
						calV.notifyDataSetChanged();
						isChangeSelect = false;
					}
					// Stores the grid position, not the day number.
					mSelectNum = position;
					ColorDrawable colorDrawable = new ColorDrawable(
							Color.rgb(23, 126, 214));

				}
			}

		});

		gridView.setLayoutParams(params);

	}

	private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand, String type, String dataType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("date", date);
		params.put("area", area);
		params.put("brand", brand);
		params.put("type", type);
		SentRequest request = null;
		// The flags are checked in this order, so when several are set the first one wins.
		// New-order and cue requests carry no dataType. Billing and delivery always send
		// CommonString.ISBIGCUSTOMERSDATA in place of the dataType argument, and only the last
		// branch uses the argument.
		if (isNewOrders) {
			url = "https://mobileoffice.example/business/getOrderQuery";
			request = new SentRequest(volleyResponseContent,
					url, params);
		} else if (isCueAnalysis) {
			url = "https://mobileoffice.example/business/getCule";
			request = new SentRequest(volleyResponseContent,
					url, params);
		} else if (isBillingData) {
			params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
			url = "https://mobileoffice.example/business/getInvoice";
			request = new SentRequest(
					volleyDeliveryDataResponseContent, url, params);
		} else if(isDeliveryData){
			params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
			url = "https://mobileoffice.example/business/getDelivery";
			request = new SentRequest(
					volleyDeliveryDataResponseContent, url, params);
		}else {
			// url is not assigned on this branch, so it keeps whichever endpoint an earlier call
			// chose, or null.
			params.put("dataType", dataType);
			request = new SentRequest(volleyBillingDataResponseContent,
					 "https://mobileoffice.example/business/getPointInventory", params);
		}
		request.send();

		// type must be non-null. "2" sets mIschangeFlag, "1" clears it, and any other value leaves
		// it as it was.
		if(type.equals("2")){
			mIschangeFlag = true;
		}else if(type.equals("1")){
			mIschangeFlag = false;
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The flag is cleared every time the activity leaves the foreground.
		if (mAudiFlag) {
			mAudiFlag = false;
		}

	}

	/**
	 * Local time of day in 24-hour form with two digits per field, for example 09:05:03.
	 */
	private String getTimeNow() {

		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}
	/**
	 * Builds one request from the current date, area and brand selection. The progress dialog is
	 * shown before the date is parsed.
	 */
	private void refresh(){

		showProgressDialog();
		// activitytime must hold at least two '-' separators. Its first three parts are joined
		// with no separator to form the date parameter, so "a-b-c" is sent as "abc".
		splits = activitytime.split("-");
		if (mBrandCode != null) { // 品牌细分有切换操作
			// mBrandPChangeCode must be non-null here. When it equals this literal, area and type
			// are fixed to "QG" and "2" regardless of the area or brand switches, and type "2"
			// then sets mIschangeFlag.
			if (mBrandPChangeCode.equals("DPCA")) {
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM, splits[0] + splits[1]
								+ splits[2], "QG", mBrandPChangeCode, "2", dataType);
			} else {
				// Brand precedence below: audiSCode when the brand changed and audiSCode is
				// non-empty, mBrandPChangeCode when it changed and audiSCode is empty, otherwise
				// mBrandCode. Area precedence: changeAreaCode whenever isChangeArea is set,
				// otherwise mAreaCode or mAreaChildCode depending on the branch.
				if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					if (isChangeArea) { // 区域有调整变更
						if (isChangeAudi) { // 品牌有调整变更
							if (audiSCode.equals("")) {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode,
										type, dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type,
										dataType);
							}
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandCode, type, dataType);
						}
					} else {
						if (mAreaChildCode != null
								&& !mAreaChildCode.equals("")) {
							if (mAreaCode != null && mAreaCode.equals("QG")) {
								if (isChangeAudi) { // 品牌有调整变更
									if (audiSCode.equals("")) {
										if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													splits[0] + splits[1]
															+ splits[2],
													changeAreaCode,
													mBrandPChangeCode, type,
													dataType);
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													splits[0] + splits[1]
															+ splits[2],
													mAreaCode,
													mBrandPChangeCode, type,
													dataType);
										}
									} else {
										if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													splits[0] + splits[1]
															+ splits[2],
													changeAreaCode, audiSCode,
													type, dataType);
										} else {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													splits[0] + splits[1]
															+ splits[2],
													mAreaCode, audiSCode, type,
													dataType);
										}
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode, mBrandCode, type,
												dataType);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaChildCode, mBrandCode, type,
												dataType);

									}

								}

							} else {
								if (isChangeAudi) { // 品牌有调整变更
									if ("".equals(audiSCode)) {
										if (isChangeArea) {
											sentRefrushDataRequest(
													CommonString.USER_ID,
													CommonString.LG_PARAM,
													splits[0] + splits[1]
															+ splits[2],
													changeAreaCode,
													mBrandPChangeCode, type,
													dataType);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaChildCode, mBrandPChangeCode, type,
												dataType);
										}
									} else {
										if (isChangeArea) {
											sentRefrushDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM, splits[0]
															+ splits[1] + splits[2],
													changeAreaCode, audiSCode, type,
													dataType);
										} else {
											sentRefrushDataRequest(CommonString.USER_ID,
													CommonString.LG_PARAM, splits[0]
															+ splits[1] + splits[2],
													mAreaChildCode, audiSCode, type,
													dataType);
										}

									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode, mBrandCode, type,
												dataType);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaChildCode, mBrandCode, type,
												dataType);

									}

								}
							}
						} else {
							if (isChangeAudi) { // 品牌有调整变更
								if ("".equals(audiSCode)) {
									if (isChangeArea) {
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM,
												splits[0] + splits[1] + splits[2],
												changeAreaCode, mBrandPChangeCode, type,
												dataType);
									} else {
										sentRefrushDataRequest(
												CommonString.USER_ID,
												CommonString.LG_PARAM,
												splits[0] + splits[1] + splits[2],
												mAreaCode, mBrandPChangeCode, type,
												dataType);
									}
								} else {
									if (isChangeArea) {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												changeAreaCode, audiSCode, type,
												dataType);
									} else {
										sentRefrushDataRequest(CommonString.USER_ID,
												CommonString.LG_PARAM, splits[0]
														+ splits[1] + splits[2],
												mAreaCode, audiSCode, type,
												dataType);
									}
								}
							} else {
								if (isChangeArea) {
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
							}
						}
					}
				} else {
					// 判断区域或品牌是否有发生变化
					if (isChangeAudi) { // 品牌有调整变更
						if ("".equals(audiSCode)) {
							if (isChangeArea) {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type,
										dataType);
							} else {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type,
										dataType);
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type,
										dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaCode, audiSCode, type,
										dataType);
							}

						}
					} else {
						if (isChangeArea) {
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

					}

				}
			}
		} else {
			// 判断区域或品牌是否有发生变化
			if (mBrandPChangeCode.equals("DPCA")) {
				sentRefrushDataRequest(CommonString.USER_ID,
						CommonString.LG_PARAM, splits[0] + splits[1]
								+ splits[2], "QG", mBrandPChangeCode, "2", dataType);
			} else {
				if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
					if (mAreaCode != null && mAreaCode.equals("QG")) {
						if (isChangeAudi) { // 品牌有调整变更
							if (audiSCode.equals("")) {
								if (isChangeArea) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, mBrandPChangeCode,
											type, dataType);
								} else {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaCode, mBrandPChangeCode, type,
											dataType);
								}
							} else {
								if (isChangeArea) {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											changeAreaCode, audiSCode, type,
											dataType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											mAreaCode, audiSCode, type,
											dataType);

								}
							}
						} else {

							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type,
										dataType);
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type,
										dataType);
							}
						}
					} else {
						if (isChangeArea) {
							if (isChangeAudi) { // 品牌有调整变更
								if ("".equals(audiSCode)) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											changeAreaCode, mBrandPChangeCode,
											type, dataType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											changeAreaCode, audiSCode, type,
											dataType);

								}
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type,
										dataType);

							}
						} else {
							if (isChangeAudi) { // 品牌有调整变更
								if ("".equals(audiSCode)) {
									sentRefrushDataRequest(
											CommonString.USER_ID,
											CommonString.LG_PARAM,
											splits[0] + splits[1] + splits[2],
											mAreaChildCode, mBrandPChangeCode,
											type, dataType);
								} else {
									sentRefrushDataRequest(CommonString.USER_ID,
											CommonString.LG_PARAM, splits[0]
													+ splits[1] + splits[2],
											mAreaChildCode, audiSCode, type,
											dataType);

								}
							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaChildCode, mBrandPChangeCode, type,
										dataType);

							}

						}

					}
				} else {
					if (isChangeAudi) { // 品牌有调整变更
						if ("".equals(audiSCode)) {
							if (isChangeArea) {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										changeAreaCode, mBrandPChangeCode, type,
										dataType);
							} else {
								sentRefrushDataRequest(
										CommonString.USER_ID,
										CommonString.LG_PARAM,
										splits[0] + splits[1] + splits[2],
										mAreaCode, mBrandPChangeCode, type,
										dataType);
							}
						} else {
							if (isChangeArea) {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										changeAreaCode, audiSCode, type,
										dataType);

							} else {
								sentRefrushDataRequest(CommonString.USER_ID,
										CommonString.LG_PARAM, splits[0]
												+ splits[1] + splits[2],
										mAreaCode, audiSCode, type,
										dataType);
							}
						}
					} else {
						if (isChangeArea) {

							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									changeAreaCode, mBrandPChangeCode, type,
									dataType);
						} else {
							sentRefrushDataRequest(CommonString.USER_ID,
									CommonString.LG_PARAM,
									splits[0] + splits[1] + splits[2],
									mAreaCode, mBrandPChangeCode, type,
									dataType);

						}
					}
				}
			}
		}

	}


}
