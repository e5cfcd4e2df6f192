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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.util.CommonString;

/**
 * The annotation covers View.setBackground on the calendar grid, which only exists from API 16
 * (Jelly Bean).
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DeliveryDataVillageActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView tv_current_time;
    private GestureDetector gestureDetector = null;
    /**
     * Static, so every instance shares this offset; the popup resets it to 0 each time it opens.
     */
    private static int jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0;       //滑动跨越一年，则弹出next ye或prev year
    private TextView currentMonth;         //显示当前年月的textview
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private CalendarAdapter calV = null;
    private int month_c = 0;
    private int day_c = 0;
    private PopupWindow timePop;
    private String selectTime;
    private String time;
    private String activitytime;
    private String changeAreaCode;
    private String mAreaChildCode;
    private String mAreaCode;
    private String mBrandCode;
    private String mBrandPChangeCode;
    private String type;
    /**
     * Starts as an empty string, not null, so the equals("") checks below can treat empty as "no
     * sub-brand chosen".
     */
    private String audiSCode = "";
    private boolean isChangeArea = false;
    private boolean ischang = false;
    private boolean isChangeAudi = false;
    private String year;
    private String month;
    private String day;
    public class PopupWindows extends PopupWindow {
        public PopupWindows(final Context mContext, final View parent) {
            View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
            // A second full-screen window built from the same view. Every close path dismisses
            // both this and the outer popup.
            timePop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            // Reset so the calendar opens on the base month, not on the month left by an earlier
            // swipe.
            jumpMonth = 0;
            jumpYear = 0;
            // The fling listener moves one month per horizontal swipe of more than 120 px.
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());// 给当前View添加手势监听
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            // Clears the flipper so it holds exactly one grid after the add below.
            flipper.removeAllViews();
            calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
            addGridView();
            // res must already be assigned before the popup is built, or this dereference fails.
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);

            addTextToTopTextView(currentMonth);
            TextView today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
            today.setText(day);


            //弹出窗口设置
            this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // Some older Android versions only close a PopupWindow on an outside touch or the back
            // key if it has a background. An empty BitmapDrawable supplies one without drawing
            // anything.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            this.update();
            // Any touch that reaches the root view closes both windows. Returning true consumes
            // the event.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            Button btOK = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            Button btCancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);
            // The button with the enter id only closes the windows. It does not apply selectTime.
            btOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();

                }
            });
            // The button with the cancel id applies the chosen date and reloads the data.
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                    // With no date picked, the windows close and nothing is requested.
                    if (selectTime != null) {
                        // selectTime needs at least three '-'-separated parts, or the indexing
                        // below throws. The parts are joined as they are, with no padding, so
                        // "yyyy-MM-dd" becomes "yyyyMMdd".
                        String[] time1 = selectTime.split("-");
                        time = time1[0] + time1[1] + time1[2];
                        dismiss();
                        showProgressDialog();
                        // Set before the request so the label update after it shows the same value
                        // that was sent.
                        activitytime = selectTime;
                        // Every branch below resolves to one request.
                        if (mBrandCode != null) {
                            if(mAreaChildCode!=null&&!mAreaChildCode.equals("")) {
                                // Checked first, so a "DPCA" brand overrides all area and
                                // sub-brand choices and always sends area "QG" with type "2".
                                // mBrandPChangeCode must be non-null here.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", "DPCA", "2", isBigCustomersData);
                                } else if (mAreaCode != null && mAreaCode.equals("QG")) {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode, type, isBigCustomersData);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                // Inside the outer else isChangeArea is already
                                                // false, so only the mAreaChildCode request can run.
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type, isBigCustomersData);
                                                }
                                            } else {
                                                if (isChangeArea) {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                                } else {
                                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, audiSCode, type, isBigCustomersData);
                                                }
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandCode, type, isBigCustomersData);
                                            }
                                        }
                                    }
                                }
                            }else {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", "DPCA", "2", isBigCustomersData);
                                } else {
                                    if (isChangeArea) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode, type, isBigCustomersData);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Same resolution as the mBrandCode branch above, with
                            // mBrandPChangeCode standing in wherever mBrandCode would be sent.
                            if(mAreaChildCode!=null&&!mAreaChildCode.equals("")) {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    // mBrandPChangeCode equals "DPCA" here, so this sends the same
                                    // brand value as the literal in the other branch.
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", mBrandPChangeCode, "2", isBigCustomersData);
                                } else if (mAreaCode != null && mAreaCode.equals("QG")) {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    } else {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, audiSCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    }
                                }
                            }else {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", mBrandPChangeCode, "2", isBigCustomersData);
                                } else {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, audiSCode, type, isBigCustomersData);
                                            } else {
                                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, audiSCode, type, isBigCustomersData);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, changeAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                        } else {
                                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type, isBigCustomersData);
                                        }
                                    }
                                }
                            }

                        }
                        // Runs after the request is issued, whichever branch sent it.
                        tv_current_time.setText(activitytime);
                        // Records that the user has picked a date in this activity.
                        ischang = true;
                    }

                }
            });
            //回到今天点击事件
            view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only the month offset is cleared; jumpYear keeps its value.
                    jumpMonth = 0;
                    // This constructor takes the date from the year, month and day strings. Each
                    // must hold a plain integer, or parseInt throws NumberFormatException.
                    calV = new CalendarAdapter(mContext, getResources(), Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
                }
            });
        }
    }

    /**
     * Passed unchanged as the last argument of every refresh request; "0" unless changed
     * elsewhere.
     */
    private String isBigCustomersData = "0";
    private Resources res;


    private int year_c = 0;

    /**
     * Turns horizontal flings on the calendar into month changes. Vertical movement is ignored.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean rtnFlag = false;
            int gvFlag = 0;
            // Start x minus end x greater than 120 px means a leftward swipe, which shows the next
            // month. A distance of exactly 120 does nothing.
            if (e1.getX() - e2.getX() > 120) {
                //像左滑动
                rtnFlag = true;
                enterNextMonth(gvFlag);
            } else if (e1.getX() - e2.getX() < -120) {
                //向右滑动
                rtnFlag = true;
                enterPrevMonth(gvFlag);
            }
            // True only when a month change was triggered, so other flings are left for other
            // handlers.
            return rtnFlag;
        }
    }
}
