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
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.util.CommonString;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * setBackground on the grid needs API 16, hence the JELLY_BEAN target.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataAreaActivity extends BusinessBaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Zero until assigned; passed to CalendarAdapter as the current year, month and day.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private TextView currentMonth;
    private ViewFlipper flipper = null;
    private CalendarAdapter calV = null;
    private GridView gridView = null;
    private GestureDetector gestureDetector = null;
    /**
     * Static, so the offsets are shared by all instances and outlive a single activity object
     * within the process.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;

    private String time;
    private String selectTime;
    private String activitytime;
    private String year, month, day;
    private TextView tv_current_time;
    private boolean mAudiFlag;
    /**
     * Passed unchanged as the last argument of every refresh request.
     */
    private String isBigCustomersData = "0";

    private PopupWindow timePop;
    private String audiSCode = "";
    private boolean isChangeAudi = false;
    private boolean isChangeArea = false;
    private String changeAreaCode;
    private String type;
    private boolean ischang = false;

    private String mAreaChildCode;
    private String mBrandPChangeCode;
    private String mAreaCode;
    private String mBrandCode;
    private  Resources res;

    /**
     * Turns horizontal flings into month changes; vertical or short moves are not consumed.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean isFling = true;
            // A horizontal drag must cover more than 120 px to count. Dragging from x=400 to x=250
            // gives 150, so it moves to the next month; a 100 px drag returns false and the fling
            // is left unconsumed.
            if (e1.getX() - e2.getX() > 120) {
                // 向左滑
                enterNextMonth(0);
            } else if (e1.getX() - e2.getX() < -120) {
                // 向右滑
                enterPrevMonth(0);
            } else {
                isFling = false;
            }

            return isFling;

        }
    }

    private String getTime() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. It
        // uses the device's default time zone and locale.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    private String getTimeNow() {
        // 24-hour clock, with seconds.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After any pause mAudiFlag is false, whatever its value before.
        if(mAudiFlag){
            mAudiFlag = false;
        }
    }

    /**
     * Full-screen calendar popup that shows itself on construction. Its buttons and outside
     * touches also close timePop.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext,
                    R.layout.popupwindow_calendar11, null);

            // -1 is MATCH_PARENT for both width and height. timePop wraps the same view, and every
            // close path dismisses it together with this popup.
            timePop = new PopupWindow(view, -1,
                    -1);
            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            // jumpMonth and jumpYear are static, so this reset applies to every instance. Each
            // opening starts at offset zero.
            jumpMonth = 0;

            jumpYear = 0; // 滑动年份归0

            gestureDetector = new GestureDetector(mContext, new MyGestureListener());
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            // After this the flipper holds only the fresh grid, at index 0.
            flipper.removeAllViews();
            // The adapter gets the month and year offsets plus the current date fields.
            calV = new CalendarAdapter(mContext, getResources(),
                    jumpMonth, jumpYear, year_c, month_c, day_c);
            addGridView();
            // res must be assigned before a PopupWindows is built, or this line throws.
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);
            addTextToTopTextView(currentMonth);

            TextView pop_day = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
            pop_day.setText(day);


            this.setWidth(-1);
            this.setHeight(-1);
            // Older platform versions only dismiss a popup on an outside touch or Back when its
            // background is non-null.
            this.setBackgroundDrawable(new BitmapDrawable());
            // Focusable so the Back key reaches the popup instead of the activity.
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            // Shown as soon as it is constructed, centred in the parent's window.
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();

            // A touch that no child consumes closes both popups. Returning true consumes it.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            Button enter, cancel;
            enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);

            // Only closes both popups; no request is sent from here.
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                }
            });

            // This button is the one that applies selectTime and sends the refresh request.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                    // A null selectTime skips the refresh entirely, leaving the label and ischang
                    // untouched. Otherwise it needs at least three dash-separated parts, or the
                    // indexing below throws.
                    if (selectTime != null) {
                        String[] structurePostArgs = selectTime.split("-");
                        // The request takes the date without dashes, so "yyyy-MM-dd" becomes
                        // "yyyyMMdd". activitytime keeps the dashed form for display.
                        time = structurePostArgs[0] + structurePostArgs[1] + structurePostArgs[2];
                        dismiss();
                        showProgressDialog();
                        activitytime = selectTime;
                        // Every branch below picks one area and one brand. Brand "DPCA" overrides
                        // everything and sends area "QG" with type "2". Otherwise the area is
                        // changeAreaCode when isChangeArea is set. The brand is audiSCode when
                        // isChangeAudi is set and audiSCode is non-empty, mBrandPChangeCode when
                        // isChangeAudi is set, and mBrandCode otherwise.
                        if (mBrandCode != null) {
                            if ( mAreaChildCode != null && !mAreaChildCode.equals("")) {
                                // mBrandPChangeCode is dereferenced here, so it must be non-null
                                // on every path that reaches a "DPCA" check.
                                if (mBrandPChangeCode.equals("DPCA")){
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG",
                                            "DPCA", "2", isBigCustomersData);
                                } else if (mAreaCode != null && mAreaCode.equals("QG")) {
                                    // Under area "QG" the child area is never sent; the area is
                                    // changeAreaCode or mAreaCode.
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                        mBrandPChangeCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        audiSCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                        audiSCode, type, isBigCustomersData);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    mBrandCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                    mBrandCode, type, isBigCustomersData);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        audiSCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    mBrandCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                            mBrandPChangeCode, type, isBigCustomersData);
                                                } else {
                                                    // Only in this non-"QG" branch with no area change
                                                    // does mAreaChildCode replace mAreaCode as the sent
                                                    // area.
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode,
                                                            mBrandPChangeCode, type, isBigCustomersData);
                                                }
                                            } else {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                            audiSCode, type, isBigCustomersData);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode,
                                                            audiSCode, type, isBigCustomersData);
                                                }
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        mBrandCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode,
                                                        mBrandCode, type, isBigCustomersData);
                                            }
                                        }
                                    }
                                }
                            } else if (mBrandPChangeCode.equals("DPCA")) {
                                // Even with no child area, "DPCA" still forces area "QG" and type
                                // "2".
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG",
                                        "DPCA", "2", isBigCustomersData);
                            } else {
                                if (isChangeArea) {
                                    if (isChangeAudi) {
                                        if (!(audiSCode.equals(""))) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    audiSCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode,
                                                type, isBigCustomersData);
                                    }
                                } else {
                                    if (isChangeAudi) {
                                        if (!(audiSCode.equals(""))) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                    audiSCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode,
                                                type, isBigCustomersData);
                                    }
                                }
                            }
                        } else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            // With mBrandCode null, mBrandPChangeCode is sent wherever mBrandCode
                            // would otherwise be used.
                            if (mBrandPChangeCode.equals("DPCA")) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG",
                                        mBrandPChangeCode, "2", isBigCustomersData);

                            } else if (mAreaCode != null && mAreaCode.equals("QG")) {
                                if (isChangeAudi) {
                                    if (audiSCode.equals("")) {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    audiSCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                    audiSCode, type, isBigCustomersData);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                mBrandPChangeCode, type, isBigCustomersData);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                mBrandPChangeCode, type, isBigCustomersData);
                                    }
                                }
                            } else {
                                if (isChangeArea) {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    audiSCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                mBrandPChangeCode, type, isBigCustomersData);
                                    }
                                } else {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                        mBrandPChangeCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                        audiSCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                        audiSCode, type, isBigCustomersData);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                    mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    }
                                }
                            }
                        } else if (mBrandPChangeCode.equals("DPCA")) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG",
                                    mBrandPChangeCode, "2", isBigCustomersData);
                        } else {
                            if (isChangeAudi) {
                                if (audiSCode.equals("")) {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                mBrandPChangeCode, type, isBigCustomersData);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                mBrandPChangeCode, type, isBigCustomersData);
                                    }
                                } else {
                                    if (isChangeArea) {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                                audiSCode, type, isBigCustomersData);
                                    } else {
                                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                                audiSCode, type, isBigCustomersData);
                                    }
                                }
                            } else {
                                if (isChangeArea) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode,
                                            mBrandPChangeCode, type, isBigCustomersData);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                            mBrandPChangeCode, type, isBigCustomersData);
                                }
                            }
                        }
                        // The label shows the dashed date, and it changes only after a refresh
                        // request has been sent.
                        tv_current_time.setText(activitytime);
                        // Set only on the path that applied selectTime.
                        ischang = true;
                    }
                }
            });

            // Resets jumpMonth to 0 and rebuilds the adapter from year, month and day. Those must
            // be numeric strings, or parseInt throws NumberFormatException.
            view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    jumpMonth = 0;
                    calV = new CalendarAdapter(mContext, getResources(),
                            Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
                }
            });
        }
    }

}
