package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockVillageActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private TextView currentMonth;
    /**
     * These offsets are static, so they are shared by every instance of this activity and outlive
     * it within the process. A recreated activity resumes at the same month offset. They count
     * months relative to year_c and month_c.
     */
    private static int jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String dataType = "0";
    private String audiSCode = "";
    private boolean isChangeArea = false;
    private boolean isChangeAudi = false;
    private Resources res;
    private int mSelectNum = 0;
    private String selectTime;
    private boolean isChangeSelect = false;
    private String[] splits;
    private String changeAreaCode;
    private String type;
    private String activitytime;
    private String mAreaCode;
    private String mAreaChildCode;
    private String mBrandPChangeCode;
    private boolean mAudiFlag;
    private String mBrandCode;
    private boolean mIschangeFlag;
    private String url;
    private boolean isBillingData;
    private boolean isCueAnalysis;
    private boolean isDeliveryData;
    private boolean isNewOrders;

    /**
     * This request shows the progress dialog before sending. Its reply goes to the chart handler.
     */
    private void sendMonthTendencyChartdata(String userid, LgParamBean lgParam, String date, String area, String brand, String type, String dataType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userid);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        params.put("dataType", dataType);
        // lgParam must be non-null, since its value is read when the map is built.
        SentRequest sq = new SentRequest(volleyChartdataResponseContent, "https://office.example/mobile/business/getPointInventory", params);
        showProgressDialog();
        sq.send();
    }

    /**
     * A pull-to-refresh gesture reruns the same request selection as refresh().
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * The area list is requested without a progress dialog.
     */
    private void sendArea(String userid, String brand, LgParamBean lgParam) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userid);
        params.put("brand", brand);
        params.put("lgParam", lgParam.getLgParam());
        SentRequest sq = new SentRequest(volleyAreaResponseContent, "https://office.example/mobile/business/getAreaList", params);
        sq.send();
    }

    /**
     * This uses the same endpoint and parameters as the chart request, but with a different
     * response handler and no progress dialog.
     */
    private void sentDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand, String type, String dataType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        params.put("dataType", dataType);

        SentRequest sq = new SentRequest(volleyBillingAudiDataResponseContent, "https://office.example/mobile/business/getPointInventory", params);
        sq.send();
    }

    /**
     * The order of steps matters. jumpMonth must change before the adapter is built, and the
     * header reads calV, so it comes after. The new grid is inserted at gvFlag + 1 and shown.
     * Removing child 0 afterwards leaves the flipper holding only the new grid.
     */
    private void enterNextMonth(int gvFlag) {
        addGridView();     //添加一个gridView
        jumpMonth++;       //下一个月
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);

        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * The new grid also goes at gvFlag + 1. With one existing child and gvFlag 0 it lands at index
     * 1. showPrevious from index 0 wraps to the last child, which is the new grid, and
     * removeViewAt(0) then drops the old one.
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();     //添加一个gridView
        jumpMonth--;       //上一个月
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);

        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * 添加头部的年份月份信息
     */
    public void addTextToTopTextView(TextView view) {
        // The header is written as year, "年", month, "月" and a tab. Both values are read from
        // calV, so the adapter must be set first.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年")
                .append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * A new grid is built on every month change and replaces the gridView field. Listeners that
     * read calV always see the adapter of the latest grid.
     */
    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //取得屏幕的高宽
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        int Width = display.getWidth();
        int Height = display.getHeight();

        gridView = new GridView(this);
        // There are seven columns, one per weekday. The stretch mode widens them to fill the row.
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        if (Width == 720 && Height == 1280) {
            gridView.setColumnWidth(40);
        }
        Drawable rightBg = res.getDrawable(R.drawable.c3);
        gridView.setBackground(rightBg);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        // The transparent selector hides the default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);

        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // gestureDetector must be assigned before the first touch, or this throws.
                // Returning its result lets a recognised fling consume the event.
                return DotStockVillageActivity.this.gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击任何一个item，得到这个item的日期(排除点击的是周日到周六(点击不为年份月份，那一行))
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Only positions from startPosition - 7 to endPosition - 7 inclusive respond. For
                // example, with start 10 and end 40, taps on cells 3 through 33 are handled and
                // all others are ignored.
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    // Only the text before the first "." of the cell's date string is kept as the
                    // day.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();

                    // Padding is decided by string length. Month "3" and day "5" become "-03-05",
                    // while two-character values are used as they are. The toast shows the
                    // unpadded form.
                    if (scheduleMonth.length() > 1) {
                        if (scheduleDay.length() > 1) {
                            selectTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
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
                    Toast.makeText(DotStockVillageActivity.this,scheduleYear+"-"+scheduleMonth+"-"+scheduleDay,2000).show();
                    isChangeSelect = true;
                    //标记选中的日期
                    if (isChangeSelect) {
                        // The adapter draws the selection itself, so the cell is marked and the
                        // grid redrawn. The selector is transparent and shows nothing.
                        calV.isChangeItem(true);
                        calV.setSelectItem(position);
                        calV.notifyDataSetChanged();
                        isChangeSelect = false;
                    }
                    // The grid position is stored, not the date. It refers to the grid currently
                    // shown.
                    mSelectNum = position;
                    Drawable selectDrawble = new ColorDrawable(Color.rgb(23, 126, 214));

                }
            }
        });
        gridView.setLayoutParams(params);
    }

    /**
     * The first true flag wins, in the order isNewOrders, isCueAnalysis, isBillingData,
     * isDeliveryData. The order matters if more than one is set. The field url is updated only for
     * those four, so the default inventory request leaves it holding its previous value.
     */
    private void sentRefrushDataRequest(String userid, LgParamBean lgParam, String date, String area, String brand, String type, String dataType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userid);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        SentRequest sq;

        // Order and cue requests carry no dataType parameter.
        if (isNewOrders) {
            url = "https://office.example/mobile/business/getOrderQuery";
            sq = new SentRequest(volleyResponseContent, url, params);
        } else if (isCueAnalysis) {
            url = "https://office.example/mobile/business/getCule";
            sq = new SentRequest(volleyResponseContent, url, params);
        } else if (isBillingData) {
            // Billing and delivery always send CommonString.ISBIGCUSTOMERSDATA, never the dataType
            // argument, and share one response handler.
            params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://office.example/mobile/business/getInvoice";
            sq = new SentRequest(volleyDeliveryDataResponseContent, url, params);
        } else if (isDeliveryData) {
            params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://office.example/mobile/business/getDelivery";
            sq = new SentRequest(volleyDeliveryDataResponseContent, url, params);
        } else {
            params.put("dataType", dataType);
            sq = new SentRequest(volleyBillingDataResponseContent, "https://office.example/mobile/business/getPointInventory", params);
        }

        sq.send();
        // type must be non-null here. "2" sets mIschangeFlag, "1" clears it, and any other value
        // leaves it as it was. This runs after send() has been called.
        if (type.equals("2")) {
            mIschangeFlag = true;
        } else if (type.equals("1")) {
            mIschangeFlag = false;
        }
    }

    /**
     * mAudiFlag is cleared every time the activity pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mAudiFlag) {
            mAudiFlag = false;
        }
    }

    /**
     * The time is formatted in 24-hour "HH:mm:ss". A new formatter is made on each call, so no
     * SimpleDateFormat instance is shared between threads.
     */
    private String getTimeNow() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * activitytime must split on "-" into at least three parts, or splits[2] throws. The parts are
     * joined with no separator, so "YYYY-MM-DD" is sent as "YYYYMMDD". The progress dialog is
     * shown before any branch runs, and every branch sends exactly one request. mBrandPChangeCode
     * must be non-null, because both top-level paths call equals on it.
     */
    private void refresh() {
        showProgressDialog();
        splits = activitytime.split("-");
        if (mBrandCode != null) {
            // Brand "DPCA" ignores every area and audi selection. It always sends area "QG" with
            // type "2", so mIschangeFlag ends up true.
            if (mBrandPChangeCode.equals("DPCA")) {
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2", dataType);
            } else {
                // In this mBrandCode branch, changeAreaCode is sent as area whenever isChangeArea
                // is set. isChangeAudi picks audiSCode or mBrandPChangeCode as brand, and
                // otherwise mBrandCode is sent.
                if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                    if (isChangeArea) {
                        if (isChangeAudi) {
                            if (audiSCode.equals("")) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                            }
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type, dataType);
                        }
                    } else {
                        if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            // When the area is "QG" and unchanged, the area sent depends on the
                            // audi flag. With isChangeAudi it is mAreaCode; without it, the child
                            // code mAreaChildCode is sent.
                            if (mAreaCode != null && mAreaCode.equals("QG")) {
                                if (isChangeAudi) {
                                    if (audiSCode.equals("")) {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type, dataType);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type, dataType);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandCode, type, dataType);
                                    }
                                }
                            } else {
                                if (isChangeAudi) {
                                    if (audiSCode == "") {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type, dataType);
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode, type, dataType);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type, dataType);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandCode, type, dataType);
                                    }
                                }
                            }
                        } else {
                            if (isChangeAudi) {
                                if (audiSCode == "") {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                                    }
                                } else {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type, dataType);
                                    }
                                }
                            } else {
                                if (isChangeArea) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type, dataType);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandCode, type, dataType);
                                }
                            }
                        }
                    }
                } else {
                    if (isChangeAudi) {
                        if (audiSCode == "") {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                            }
                        } else {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type, dataType);
                            }
                        }
                    } else {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type, dataType);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandCode, type, dataType);
                        }
                    }
                }
            }
        } else if (mBrandPChangeCode.equals("DPCA")) {
            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2", dataType);
        } else {
            // A non-empty child area with a parent other than "QG" sends mAreaChildCode as area,
            // unless isChangeArea substitutes changeAreaCode.
            if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                if (mAreaCode != null && mAreaCode.equals("QG")) {
                    if (isChangeAudi) {
                        if (audiSCode.equals("")) {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                            }
                        } else {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type, dataType);
                            }
                        }
                    } else {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                        }
                    }
                } else {
                    if (isChangeArea) {
                        if (isChangeAudi) {
                            if (audiSCode == "") {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                            }
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                        }
                    } else {
                        if (isChangeAudi) {
                            if (audiSCode == "") {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type, dataType);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode, type, dataType);
                            }
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type, dataType);
                        }
                    }
                }
            } else {
                // Without a child area, mAreaCode is the area unless changeAreaCode overrides it.
                if (isChangeAudi) {
                    if (audiSCode == "") {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                        }
                    } else {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type, dataType);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type, dataType);
                        }
                    }
                } else {
                    if (isChangeArea) {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type, dataType);
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type, dataType);
                    }
                }
            }
        }

    }
}
