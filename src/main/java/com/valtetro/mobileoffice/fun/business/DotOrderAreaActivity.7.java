package com.valtetro.mobileoffice.fun.business;

import static com.valtetro.mobileoffice.util.CommonString.LG_PARAM;
import static com.valtetro.mobileoffice.util.CommonString.USER_ID;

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

/**
 * Needed because View.setBackground(Drawable), used when the popup grid is built, exists only from
 * API 16.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DotOrderAreaActivity extends BusinessBaseActivity implements OnClickListener, OnRefreshListener {

    private PopupWindow timePop;
    private TextView currentMonth;
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private Resources res;
    /**
     * Static, so the month offset is shared by every instance of this activity. PopupWindows
     * resets it to 0 each time, so each popup starts at the month given to CalendarAdapter.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String activitytime;
    private String changeAreaCode;
    private String mAreaChildCode;
    private String mAreaCode;
    private String mBrandCode;
    private String mBrandPChangeCode;
    private String selectTime;
    private TextView tv_time;
    private String type;
    /**
     * Passed unchanged as the last argument of every refresh request below.
     */
    private String orderType = "1";
    /**
     * Default query date. It is evaluated when the instance is constructed and is replaced only
     * when a date is applied from the calendar popup.
     */
    private String time = getTime();
    private String audiSCode = "";
    private boolean isChangeAudi = false;
    private boolean isChangeArea = false;
    private boolean ischang = false;
    private String year;
    private String month;
    private String day;

    /**
     * Builds the calendar popup and shows it, centered on parent, from inside the constructor. A
     * second PopupWindow, timePop, is created over the same content view, and every close path
     * dismisses both.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
            timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            // Must run before the adapter is created, so the new calendar opens with no month or
            // year offset.
            jumpMonth = 0;
            jumpYear = 0;
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            // Clears the flipper so the grid added below is its only child, at index 0.
            flipper.removeAllViews();
            // 对日历控件的数据进行管理
            calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
            // gridView is used right after this call, so it must be non-null by then. res must
            // also be set before this constructor runs.
            addGridView();
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);
            // 显示具体年-月-日
            addTextToTopTextView(currentMonth);
            TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
            // day is shown as-is. The today button's handler later parses it as an integer.
            popupwindow_calendar_today.setText(day);
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.MATCH_PARENT);
            // On older Android versions a popup needs a non-null background for outside touches
            // and the back key to dismiss it. Any drawable works, even an empty one.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            this.update();
            // Returns true, so a touch reaching the root content view is consumed and closes both
            // popups without applying a date.
            view.setOnTouchListener(new OnTouchListener() {
                // 触摸弹窗内容即关闭弹窗
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);
            // This handler only closes the popups. The date is applied by the handler on
            // popupwindow_calendar_bt_cancel.
            popupwindow_calendar_bt_enter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();
                }
            });
            // Closes the popups, then applies the selected date. With selectTime still null,
            // nothing is refreshed and tv_time keeps its text.
            popupwindow_calendar_bt_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();
                    // 按所选日期及当前区域、品牌条件刷新数据
                    if (selectTime != null) {
                        // selectTime must have at least three '-' separated parts, or indexing
                        // throws. Parts after the third are ignored, and the parts are joined
                        // without padding. For example, "a-b-c" becomes "abc".
                        String[] life = selectTime.split("-");
                        time = life[0] + life[1] + life[2];
                        PopupWindows.this.dismiss();
                        activitytime = selectTime;
                        // The progress dialog is shown before any request is sent.
                        showProgressDialog();
                        // The brand argument is chosen like this. With isChangeAudi set, audiSCode
                        // is sent, or mBrandPChangeCode when audiSCode is empty. Without it, this
                        // branch sends mBrandCode, and the mBrandCode == null branch sends
                        // mBrandPChangeCode.
                        if (mBrandCode != null) {
                            if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                                // mBrandPChangeCode must be non-null here, or equals throws.
                                // "DPCA" overrides every area and brand choice: area "QG" and type
                                // "2" are always sent.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, "QG", "DPCA", "2", orderType);
                                } else {
                                    // When mAreaCode is "QG", mAreaChildCode is never sent. The
                                    // area is changeAreaCode if the area was changed, otherwise
                                    // mAreaCode.
                                    if (mAreaCode != null && mAreaCode.equals("QG")) {
                                        if (isChangeAudi) {
                                            // audiSCode starts as "", so it is non-null unless
                                            // reassigned. Empty means the brand code to use is
                                            // mBrandPChangeCode.
                                            if (audiSCode.equals("")) {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            mBrandPChangeCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                            mBrandPChangeCode, type, orderType);
                                                }

                                            } else {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            audiSCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                            audiSCode, type, orderType);
                                                }

                                            }

                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        mBrandCode, type, orderType);
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode, mBrandCode,
                                                        type, orderType);
                                            }

                                        }
                                    } else {
                                        // For an area other than "QG", a changed area
                                        // (changeAreaCode) takes precedence over the child area.
                                        if (isChangeArea) {
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            mBrandPChangeCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            audiSCode, type, orderType);
                                                }
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        mBrandCode, type, orderType);
                                            }
                                        } else {
                                            if (mAreaChildCode.equals("")) {
                                                if (isChangeAudi) {
                                                    if (audiSCode.equals("")) {
                                                        sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                                mBrandPChangeCode, type, orderType);
                                                    } else {
                                                        sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                                audiSCode, type, orderType);
                                                    }
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                            mBrandCode, type, orderType);
                                                }
                                            } else {
                                                if (isChangeArea) {
                                                    if (isChangeAudi) {
                                                        if (audiSCode.equals("")) {
                                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                    changeAreaCode, mBrandPChangeCode, type, orderType);
                                                        } else {
                                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                    changeAreaCode, audiSCode, type, orderType);
                                                        }
                                                    } else {
                                                        sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                                mBrandCode, type, orderType);
                                                    }
                                                } else {
                                                    // With the area unchanged, the child area code is
                                                    // sent in place of mAreaCode.
                                                    if (isChangeAudi) {
                                                        if (audiSCode.equals("")) {
                                                            if (isChangeArea) {
                                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                        changeAreaCode, mBrandPChangeCode, type,
                                                                        orderType);
                                                            } else {
                                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                        mAreaChildCode, mBrandPChangeCode, type,
                                                                        orderType);
                                                            }
                                                        } else {
                                                            if (isChangeArea) {
                                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                        changeAreaCode, audiSCode, type, orderType);
                                                            } else {
                                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                        mAreaChildCode, audiSCode, type, orderType);
                                                            }
                                                        }

                                                    } else {
                                                        if (isChangeArea) {
                                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                    changeAreaCode, mBrandCode, type, orderType);
                                                        } else {
                                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time,
                                                                    mAreaChildCode, mBrandCode, type, orderType);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            } else {
                                // Same brand and type rules as above, but with an empty or null
                                // child area, so the area is changeAreaCode or mAreaCode.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, "QG", mBrandPChangeCode, "2",
                                            orderType);
                                } else {
                                    if (isChangeArea) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        audiSCode, type, orderType);
                                            }
                                        } else {
                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode, mBrandCode,
                                                    type, orderType);
                                        }
                                    } else {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                        audiSCode, type, orderType);
                                            }
                                        } else {
                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode, mBrandCode,
                                                    type, orderType);
                                        }

                                    }

                                }
                            }

                        } else {
                            // mBrandCode is null on this path, so every non-audi request falls
                            // back to mBrandPChangeCode as the brand.
                            if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, "QG", mBrandPChangeCode, "2",
                                            orderType);
                                } else {
                                    if (mAreaCode != null && mAreaCode.equals("QG")) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            mBrandPChangeCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                            mBrandPChangeCode, type, orderType);
                                                }

                                            } else {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            audiSCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                            audiSCode, type, orderType);
                                                }

                                            }

                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            }

                                        }
                                    } else {
                                        if (isChangeArea) {
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            mBrandPChangeCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                            audiSCode, type, orderType);
                                                }
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            }
                                        } else {
                                            // With the area unchanged, the non-empty child area is
                                            // sent as the area.
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaChildCode,
                                                            mBrandPChangeCode, type, orderType);
                                                } else {
                                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaChildCode,
                                                            audiSCode, type, orderType);
                                                }
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaChildCode,
                                                        mBrandPChangeCode, type, orderType);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Same rules with no child area and no mBrandCode: the area is
                                // changeAreaCode or mAreaCode, and the brand is audiSCode or
                                // mBrandPChangeCode.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(USER_ID, LG_PARAM, time, "QG", mBrandPChangeCode, "2",
                                            orderType);
                                } else {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                        mBrandPChangeCode, type, orderType);
                                            }

                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                        audiSCode, type, orderType);
                                            } else {
                                                sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode, audiSCode,
                                                        type, orderType);
                                            }
                                        }

                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time, changeAreaCode,
                                                    mBrandPChangeCode, type, orderType);
                                        } else {
                                            sentRefrushDataRequest(USER_ID, LG_PARAM, time, mAreaCode,
                                                    mBrandPChangeCode, type, orderType);
                                        }

                                    }
                                }
                            }
                        }

                        // Runs only after a request was sent. It shows the applied date and marks
                        // that the date has been changed.
                        tv_time.setText(activitytime);
                        ischang = true;
                    }
                }
            });
            // Resets the calendar to the date held in year, month and day, which must all be
            // numeric strings or parseInt throws. Only jumpMonth is reset here, not jumpYear.
            view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpMonth = 0;
                    // Uses the three-argument CalendarAdapter constructor, unlike the one with
                    // jump offsets used when the popup opens.
                    calV = new CalendarAdapter(mContext, getResources(), Integer.parseInt(year), Integer.parseInt(month),
                            Integer.parseInt(day));
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
                }
            });

        }

    }

    /**
     * Turns a horizontal fling into a month change. Velocity and vertical movement are ignored,
     * and only the horizontal distance between the two events counts.
     */
    private class MyGestureListener extends SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Always 0, so the month-change methods always get the same flag from here.
            int gvFlag = 0;
            // Needs more than 120 px of leftward travel. For example, a fling from x=400 to x=250
            // moves 150 px, so the next month is shown.
            if (e1.getX() - e2.getX() > 120) {
                // 像左滑动
                enterNextMonth(gvFlag);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                // 向右滑动
                enterPrevMonth(gvFlag);
                return true;
            }
            // Shorter flings are not consumed and leave the month unchanged.
            return false;
        }
    }

}
