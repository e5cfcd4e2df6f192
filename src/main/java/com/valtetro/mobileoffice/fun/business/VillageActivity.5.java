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
import java.util.HashMap;
import java.util.Map;

/**
 * setBackground on the grid needs API 16, which this annotation declares.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VillageActivity extends BusinessBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    //记录当前月，便于点击日历后获取当前月也来填充标题
    private static int jumpMonth = 0;
    //是要实现跳至某年，便于向前、向后滑动后也可以获取当前年
    private static int jumpYear = 0;
    private String url;
    private boolean isBillingData;
    private boolean isDotStock;
    private boolean isDeliveryData;
    private boolean isNewOrders;
    private boolean isCueAnalysis;
    private String type;
    private String activitytime;
    private String[] splits;
    private String mAreaChildCode;
    private String changeAreaCode;
    private String mAreaCode;
    private String mBrandCode;
    private String mBrandPChangeCode;
    private boolean mIschangeFlag;

    private TextView currentMonth; //顶部：   XXXX年 , XX月

    private Resources res = null;
    private String selectTime;

    @Override
    public void onRefresh() {
        // 根据日期选择和品牌选择从服务器刷新最新的数据
        System.out.println(mAreaChildCode + ":mAreaChildCode11111111111111");
        System.out.println(mAreaCode + ":mAreaCode2222222222222222222");
        // activitytime must split into at least three parts on "-", or indexing splits[2] throws;
        // the three parts are joined with no separator, so a "yyyy-MM-dd" value is sent as
        // "yyyyMMdd".
        splits = activitytime.split("-");
        showProgressDialog();
        if (mBrandCode != null) {
            // mBrandPChangeCode must be non-null whenever mBrandCode is set. This fixed brand code
            // overrides every area and Audi flag and always sends area "QG" with type "2".
            if (mBrandPChangeCode.equals("DPCA")) {
               sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2");
            } else if (mAreaChildCode == null || mAreaChildCode.equals("")) {
                // Area rule used throughout: changeAreaCode wins when isChangeArea is set. Brand
                // rule: audiSCode is used when isChangeAudi is set and it is non-empty,
                // mBrandPChangeCode when isChangeAudi is set and it is empty, and otherwise
                // mBrandCode.
                if (isChangeAudi) {
                    if (audiSCode == "") {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                        }
                    } else {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
                        }
                    }
                } else {
                    if (isChangeArea) {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type);
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandCode, type);
                    }
                }
            } else {
                if (isChangeArea) {
                    if (isChangeAudi) {
                        if (audiSCode.equals("")) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                        }
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type);
                    }
                } else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                    // Under "QG" the child area is sent only on the non-Audi path without an area
                    // change; the Audi paths send mAreaCode itself.
                    if (mAreaCode != null && mAreaCode.equals("QG")) {
                        if (isChangeAudi) {
                            if (audiSCode.equals("")) {
                                if (isChangeArea) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                                }
                            } else {
                                if (isChangeArea) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
                                }
                            }
                        } else {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type);
                            } else {
                                // This is the only "QG" case that narrows the request to
                                // mAreaChildCode.
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandCode, type);
                            }
                        }
                    } else {
                        if (isChangeAudi) {
                            if (audiSCode == "") {
                                if (isChangeArea) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type);
                                }
                            } else {
                                if (isChangeArea) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode, type);
                                }
                            }
                        } else {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandCode, type);
                            }
                        }
                    }
                } else {
                    if (isChangeAudi) {
                        if (audiSCode == "") {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                            }
                        } else {
                            if (isChangeArea) {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
                            }
                        }
                    } else {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandCode, type);
                        }
                    }
                }
            }
        } else if (mBrandPChangeCode.equals("DPCA")) {
            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2");
        } else if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
            // Under "QG" this branch always sends mAreaCode or changeAreaCode, never the child
            // code.
            if (mAreaCode != null && mAreaCode.equals("QG")) {
                // 发送区域ID和品牌信息
                if (isChangeAudi) {
                    if (audiSCode.equals("")) {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                        }
                    } else {
                        if (isChangeArea) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
                        }
                    }
                } else {
                    if (isChangeArea) {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                    }
                }
            } else {
                // For any other parent area, the child code is the area unless an area change
                // overrides it.
                if (isChangeArea) {
                    if (isChangeAudi) {
                        if (audiSCode == "") {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                        }
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                    }
                } else {
                    if (isChangeAudi) {
                        if (audiSCode == "") {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, audiSCode, type);
                        }
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type);
                    }
                }
            }
        } else {
            if (isChangeAudi) {
                if (audiSCode == "") {
                    if (isChangeArea) {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                    }
                } else {
                    if (isChangeArea) {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, audiSCode, type);
                    }
                }
            } else {
                if (isChangeArea) {
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                } else {
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                }
            }
        }
    }

    private GridView gridView = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;

    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Starts empty, so the brand fallback to mBrandPChangeCode applies until an Audi code is
     * chosen.
     */
    private String audiSCode = "";
    private boolean isChangeAudi = false;
    private boolean isChangeArea = false;
    private int mSelectNum = 0;
    private boolean isChangeSelect = false;

    /**
     * 向左滑动跳至下一个月
     *
     * @param gvFlag
     */
    private void enterNextMonth(int gvFlag) {
        addGridView(); // 添加一个gridView
        jumpMonth++; // 下一个月

        // The adapter gets the accumulated offsets together with the fixed year_c, month_c and
        // day_c, so the month shown is derived from those values plus the offsets rather than
        // stored directly.
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth); // 移动到下一个月后，顶部变为当前月

        // 动画
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_out));
        flipper.showNext();
        // Keeps only the incoming grid in the flipper.
        flipper.removeViewAt(0);
    }

    /**
     * 向右滑动跳至上一个月
     *
     * @param gvFlag
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();  // 添加一个gridView
        jumpMonth--; // 上一个月

        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth); // 移动到上一个月后，顶部变为当前月

        // 动画
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_right_out));
        // With the old grid at index 0 and the new one at index 1, showPrevious wraps around to
        // index 1. That is why the new grid is added after the current one even when going
        // backwards.
        flipper.showPrevious();
        // Removing the outgoing grid keeps child views from piling up on repeated swipes.
        flipper.removeViewAt(0);
    }

    /**
     * calV must already be assigned, because the title is read from the adapter. The output has
     * the form "<year>年<month>月" followed by a tab.
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年")
                .append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    private GestureDetector gestureDetector = null;

    /**
     * 创建显示日历的GridView
     */
    private void addGridView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int Width = display.getWidth();
        int Height = display.getHeight();

        gridView = new GridView(this);
        // Seven columns, one for each weekday. Stretch mode widens them to fill the screen width.
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        if (Width == 720 && Height == 1280) {
            gridView.setColumnWidth(40);
        }

        gridView.setBackground(res.getDrawable(R.drawable.c3));
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉GridView选中时的背景色
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        // gestureDetector must be created before the first touch reaches a grid, or this throws.
        // Its return value decides whether the grid still handles the touch itself.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            // 将gridview中的触摸事件回传给gestureDetector
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //点击任何一天
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Accepts positions from startPosition - 7 through endPosition - 7. For example,
                // with start 10 and end 40, positions 3 to 33 respond and all others are ignored.
                if ((startPosition <= position + 7) && (position <= endPosition - 7)) {
                    // Only the part before the first "." of the cell text is kept as the day
                    // number.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];// 这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // Single-digit month and day get a leading zero so selectTime is always
                    // "yyyy-MM-dd". For example, month "3" and day "5" give "-03-05".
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
                    Toast.makeText(VillageActivity.this, "" + scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
                    isChangeSelect = true;
                    if (isChangeSelect) {
                        // The adapter is told which cell is selected and redrawn, so the highlight
                        // moves to the clicked day.
                        calV.isChangeItem(true);
                        calV.setSelectItem(position);
                        calV.notifyDataSetChanged();
                        isChangeSelect = false;
                    }
                    // The clicked grid position is kept so the selection can be referenced after
                    // the click.
                    mSelectNum = position;
                    new ColorDrawable(Color.rgb(23, 126, 214));
                }
            }
        });
        gridView.setLayoutParams(params);


    }

    /**
     * 刷新Event数据
     *
     * @param userId   用户ID
     * @param lgParam
     * @param selectTime 选择的日期
     * @param mAreaCode  区域的code
     * @param mBrandCode 品牌的Code
     * @param type       项目类型
     */
    private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String selectTime, String mAreaCode, String mBrandCode, String type) {

        // lgParam must be non-null, because its value is read before any request is built.
        Map params = new HashMap<>();
        params.put("userId", userId);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", selectTime);
        params.put("area", mAreaCode);
        params.put("brand", mBrandCode);
        params.put("type", type);
        SentRequest mSentRequest = null;
        // The flags are checked in a fixed order, so if several are set, the first match picks the
        // endpoint and handler. Only the billing and delivery requests add the dataType parameter.
        if (isNewOrders) {
            url = "https://office.example/business/getOrderQuery";
            mSentRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
        } else if (isCueAnalysis) {
            url = "https://office.example/business/getCule";
            mSentRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
        } else if (isBillingData) {
            params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://office.example/business/getInvoice";
            mSentRequest = new SentRequest(volleyDeliveryDataResponseContent, url, params);
        } else if (isDeliveryData) {
            params.put("dataType", CommonString.ISBIGCUSTOMERSDATA);
            url = "https://office.example/business/getDelivery";
            mSentRequest = new SentRequest(volleyDeliveryDataResponseContent, url, params);
        } else if (isDotStock) {
            url = "https://office.example/business/getPointInventory";
            mSentRequest = new SentRequest(volleyDotStockResponseContent, url, params);
        } else {
            // With no flag set, this reuses whatever url the field last held, which is still null
            // until a branch above has assigned it.
            mSentRequest = new SentRequest(volleyBillingDataResponseContent, url, params);
        }
        mSentRequest.send();
        // The flag records the last type sent. Any type other than "1" or "2" leaves it unchanged,
        // and a null type throws.
        if (type.equals("2")) {
            mIschangeFlag = true;
        } else if (type.equals("1")) {
            mIschangeFlag = false;
        }
    }

    /**
     * 发送区域的请求
     *
     * @param userId
     * @param brand
     * @param lgParam
     */
    private void sendArea(String userId, String brand, LgParamBean lgParam) {
        // The area list is requested for a single brand. The reply is handled by
        // volleyAreaResponseContent.
        Map params = new HashMap<>();
        params.put("userId", userId);
        params.put("brand", brand);
        params.put("lgParam", lgParam.getLgParam());
        SentRequest mSentRequest = new SentRequest(volleyAreaResponseContent, "https://office.example/business/getAreaList", params);
        mSentRequest.send();
    }

    /**
     * 发送
     *
     * @param userId
     * @param lgParam
     * @param date
     * @param area
     * @param brand
     * @param type
     */
    private void sentDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand, String type) {
        Map params = new HashMap<>();
        params.put("userId", userId);
        params.put("lgParam", lgParam.getLgParam());
        params.put("date", date);
        params.put("area", area);
        params.put("brand", brand);
        params.put("type", type);
        // This request goes to the url currently held in the field, set by the last flag-selected
        // refresh, so it follows whichever endpoint sentRefrushDataRequest chose last.
        SentRequest mSentRequest = new SentRequest(volleyBillingAudiDataResponseContent, url, params);
        mSentRequest.send();
    }
}
