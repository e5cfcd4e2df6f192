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
 * The annotation covers View.setBackground, used on the grid below, which needs API 16 (Jelly
 * Bean).
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotStockAreaActivity extends BusinessBaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so the offset outlives a single popup and is shared by every instance; the popup
     * constructor resets it to 0 so each calendar opens on the current month.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    /**
     * Also static and reset to 0 with jumpMonth when a popup is built; both are passed to the
     * CalendarAdapter as offsets from year_c/month_c.
     */
    private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
    private Resources res = null;
    private String activitytime;
    private TextView tv_time;
    private String changeAreaCode;
    private String mAreaChildCode;
    private String mBrandCode;
    private String mAreaCode;
    private String mBrandPChangeCode;
    private PopupWindow timePop;
    private String selectTime;
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private TextView currentMonth;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String type;
    /**
     * Passed unchanged as the last argument of every refresh request sent from the date popup.
     */
    private String dataType = "0";
    /**
     * Default query date used until a picked date replaces it in the popup's date handler.
     */
    private String time = getTime();
    private String audiSCode = "";
    private boolean isChangeAudi = false;
    private boolean isChangeArea = false;
    /**
     * Set to true once a picked date has been applied and a refresh request sent.
     */
    private boolean ischang = false;
    private String year;
    private String month;
    private String day;

    /**
     * 弹出效果
     */
    public class PopupWindows extends PopupWindow {

        /**
         * Builds the calendar popup and shows it at once. timePop wraps the same content view, and
         * every close path dismisses both windows together.
         */
        public PopupWindows(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.popupwindow_calendar11,
                    null);
            timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            jumpMonth = 0;
            jumpYear = 0;
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            // Clears any children inflated from the layout so the new grid is the flipper's only
            // child, at index 0.
            flipper.removeAllViews();

            calV = new CalendarAdapter(mContext, getResources(), jumpMonth,
                    jumpYear, year_c, month_c, day_c);
            // addGridView has to run first, since gridView is used immediately after it.
            addGridView();
            // res starts as null, so it must be assigned before this popup is constructed.
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);
            addTextToTopTextView(currentMonth);
            TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
            // day is a String field; if it is still null the label shows no text.
            popupwindow_calendar_today.setText(day);

            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // An empty drawable gives the window a non-null background, which PopupWindow needs on
            // older Android versions to dismiss on outside touches and the back key.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();
            // A touch on the root view that no child consumes closes both windows; returning true
            // consumes the event.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);
            // This handler only closes the popups; it does not apply selectTime.
            popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                }
            });
            // Applying the picked date and sending the refresh request happens in this handler.
            // Nothing is sent if no date has been selected.
            popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                    // 确定的事件
                    if (selectTime != null) {
                        // selectTime must have at least three dash-separated parts, or indexing
                        // timeStr throws ArrayIndexOutOfBoundsException.
                        String[] timeStr = selectTime.split("-");
                        // The parts are joined without separators, so year-month-day becomes
                        // yearmonthday.
                        time = timeStr[0] + timeStr[1] + timeStr[2];
                        dismiss();
                        activitytime = selectTime;
                        // The progress dialog is shown before the request is sent.
                        showProgressDialog();
                        // A non-null mBrandCode means a single brand; null means a brand group,
                        // handled in the outer else branch.
                        if (mBrandCode != null) {
                            if (mAreaChildCode != null && !mAreaChildCode.equals("")) {// 选择的为二级区域
                                // mBrandPChangeCode must be non-null here or equals throws. DPCA
                                // always queries area "QG" with type "2", ignoring the area and
                                // brand-group flags.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", "DPCA", "2", dataType);
                                } else {
                                    // Only the nationwide area "QG" uses mAreaCode. Other areas
                                    // fall through to the branches that use mAreaChildCode.
                                    if (mAreaCode != null && mAreaCode.equals("QG")) {// 选择的为所有区域的品牌
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                if (isChangeArea) {// 默认品牌时，选择了除品牌组以外的其他八个品牌，如：DVW，FORD等
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                                }
                                            } else {// 选择的为品牌组，并且更换地区，那么audiSCode也要进行请求
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, dataType);
                                                }
                                            }
                                        } else {
                                            if (isChangeArea) {// 默认品牌时，选择了除品牌组以外的其他八个品牌，并且选择了区域，如：DVW，FORD等
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, dataType);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode, type, dataType);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea || mAreaChildCode.equals("")) {// 选择的为国资（湖北）组时，品牌为DVW，FORD等，
                                            // 或者选择所有品牌的品牌组（DPCA,VW,SKD..)
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    if (isChangeArea) {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                                    } else {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                                    }
                                                } else {// 选择的为品牌组，并且更换地区，那么audiSCode也要进行请求
                                                    if (isChangeArea) {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, dataType);
                                                    } else {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, dataType);
                                                    }
                                                }
                                            } else {//品牌为DVW，FORD等
                                                if (isChangeArea) {// 默认品牌时，选择了除品牌组以外的其他八个品牌，如：DVW，FORD等
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode, type, dataType);
                                                }
                                            }
                                        } else {
                                            // With no area change, the second-level area
                                            // mAreaChildCode is sent rather than mAreaCode.
                                            if (isChangeAudi) {//选择的为①③④⑤⑥⑦⑨品牌组
                                                if (audiSCode.equals("")) {
                                                    if (isChangeArea) {// 默认品牌时，选择了除品牌组以外的其他八个品牌，如：DVW，FORD等
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                                    } else {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type, dataType);
                                                        // String二级地区, String品牌(非品牌组) String：类型：一维表
                                                    }
                                                } else {// 选择的为品牌组，并且更换地区，那么audiSCode也要进行请求
                                                    if (isChangeArea) {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, dataType);
                                                    } else {
                                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, audiSCode, type, dataType);
                                                    }
                                                }
                                            } else {////品牌为DVW，FORD等并且更换了地区组或直接更換了除品牌組外的八个品牌
                                                if (isChangeArea) {// 默认品牌时，选择了除品牌组以外的其他八个品牌，并且选择了区域，如：DVW，FORD等
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                            mAreaChildCode, mBrandCode, type, dataType);
                                                } //二级地区，排除DPCA（微型车在下面判断），品牌不为品牌组
                                            }
                                        }
                                    }
                                }
                            } else {// 选择的为一级区域的品牌
                                // Same DPCA override as for second-level areas: area "QG", type
                                // "2".
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", mBrandPChangeCode, "2", dataType);
                                } else {
                                    if (isChangeArea) {// 默认品牌时，选择了除品牌组以外的其他八个品牌，并且选择了区域,如：DVW，FORD等
                                        if (isChangeAudi)// 选择了品牌组(①③④⑤⑥⑦⑨品牌)，那么品牌显示默认
                                        {
                                            // An empty audiSCode falls back to mBrandPChangeCode
                                            // as the brand.
                                            if (!audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, dataType);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, dataType);
                                        }
                                    } else {
                                        if (isChangeAudi)// 没有选择区域，选择了品牌组(①③④⑤⑥⑦⑨品牌)，那么品牌显示默认
                                        {
                                            if (!audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, dataType);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode, type, dataType);
                                        }
                                    }
                                }
                            }
                        } else {// 选择的为品牌组
                            // Brand-group path. Without isChangeAudi, the brand sent is
                            // mBrandPChangeCode rather than mBrandCode.
                            if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", mBrandPChangeCode, "2", dataType);
                                } else {
                                    // mAreaCode is null-checked before comparing, so a null area
                                    // takes the second-level branch.
                                    if (mAreaCode != null && mAreaCode.equals("QG")) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                if(isChangeArea){// 默认品牌组时，选择了除品牌组以外的其他八个品牌，如：DVW，FORD等
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                                }else{
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                                }
                                            } else {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, dataType);
                                                }
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {// 默认品牌组时，选择了除品牌组以外的其他八个品牌，并且选择了区域,如：DVW，FORD等
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, dataType);
                                                }
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                            }
                                        } else {// 品牌直接为品牌组①；选择了二级区域，如：国资(湖北)
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type, dataType);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, audiSCode, type, dataType);
                                                }
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type, dataType);
                                            }
                                        }
                                    }
                                }
                            } else { // 品牌组没有二级区域，并且有更换地区组或者品牌组
                                // No second-level area: the area is mAreaCode unless changed, and
                                // DPCA still forces "QG" with type "2".
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", mBrandPChangeCode, "2", dataType);
                                } else {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if(isChangeArea){// 默认品牌组时，选择了除品牌组以外的其他八个品牌，如：DVW，FORD等
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                            }else{
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,audiSCode, type, dataType);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type,dataType);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, dataType);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, dataType);
                                        }
                                    }
                                }
                            }
                        }
                        // The label and ischang change only after a request has been sent for the
                        // picked date.
                        tv_time.setText(activitytime);
                        ischang = true;
                    }
                }
            });

            /**
             * 返回当前年月的button
             */
            view.findViewById(R.id.popupwindow_calendar_today)
                    .setOnClickListener(new View.OnClickListener() {

                        // Rebuilds the grid with the three-value adapter constructor from the
                        // stored year, month and day. Integer.parseInt throws
                        // NumberFormatException if any of them is null or not numeric. Only
                        // jumpMonth is reset here.
                        public void onClick(View v) {
                            // 显示当前年月日期
                            jumpMonth = 0;
                            calV = new CalendarAdapter(mContext, getResources(),
                                    Integer.parseInt(year), Integer.parseInt(month),
                                    Integer.parseInt(day));
                            gridView.setAdapter(calV);
                            addTextToTopTextView(currentMonth);

                        }
                    });
        }


    }

    /**
     * Turns horizontal flings on the calendar into month changes. Velocity is not checked, only
     * distance.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            // A fling with more than 120 px of leftward finger travel (start x minus end x) goes
            // to the next month, and more than 120 px rightward goes to the previous one. Anything
            // shorter returns false and the event is not consumed.
            if (e1.getX() - e2.getX() > 120) {
                // 像左滑动
                enterNextMonth(0);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                // 向右滑动
                enterPrevMonth(0);
                return true;
            }
            return false;
        }
    }
}
