/*
 * Shows a pull-to-refresh table for one date, one area and one brand, fetched from a server. Each
 * row is keyed by area or by brand and holds four detail entries. onCreate copies the first rows,
 * the area tree and the brand tree from the launching intent. The date, area and brand popups and
 * the swipe gesture change the codes held in fields, then call sentDataRequest. One shared
 * callback reads the isFresh, isDrilldown and isWeek flags to decide what happens next: replace
 * the table, open W2BrandActivity for the tapped row, or open WeekChartActivity. Switching to
 * another parent brand first reloads the area tree through sendArea, and that callback then sends
 * the data request.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.bean.AreaInfoBean;
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BrandInfo.Brand;
import com.valtetro.mobileoffice.bean.BrandInfo.Brand.BrandChild;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.W2Bean;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the refresh and click listener interfaces itself, so onRefresh and a single onClick
 * switch serve the swipe gesture, the header controls and the row popup entries. Nearly all state
 * is held in fields. The popups write those fields and the many request branches read them, so the
 * order of user actions decides which area and brand codes a later request carries.
 */
public class W2AreaActivity extends BusinessBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnClickListener {

    /**
     * Table list; W2Adapter is attached to it only when rows exist.
     */
    private ListView mListview;
    private W2Adapter mW2Adapter;
    /**
     * Rows shown by W2Adapter, read by position. It stays null when the intent carried no payload,
     * and in that case no adapter is created. The data callback clears it and points it at each
     * new payload's array.
     */
    private ArrayList<W2Bean.W2Info> list;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Last payload accepted into the table; its update time is shown in tv_updTime.
     */
    private W2Bean businessData;
    /**
     * Brand tree used by the row popup and the brand picker. It is passed unchanged to every
     * drill-down screen.
     */
    private BrandInfo brandInfo;
    /**
     * Area tree used by the row popup and the area picker. It is replaced whenever sendArea gets
     * an answer for another brand.
     */
    private AreaInfoBean areaInfo;
    private String updTime;
    private ListView lv_audi;

    private String currentDate = "";
    /**
     * Stays 0, so both month-change methods add the new grid at index 1 of the flipper and then
     * remove the old grid at index 0.
     */
    private int gvFlag = 0;
    /**
     * Adapter of the calendar grid now on screen. It is replaced on every month change and every
     * reset, and it is read by the title text and the cell tap handler.
     */
    private CalendarAdapter calV = null;
    private GestureDetector gestureDetector = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    /**
     * activitytime split on hyphens into year, month and day. The request code joins the three
     * parts, so a value shaped yyyy-MM-dd is sent as yyyyMMdd. onClick also parses the parts into
     * year_c, month_c and day_c.
     */
    private String splits[];

    private TextView tx_audi;
    private TextView tx_area;
    /**
     * Becomes true once a calendar date has been applied. The w2_time click then reuses timePop
     * and restores the last tapped cell instead of building a new PopupWindows.
     */
    private boolean ischang = false;

    /**
     * When true, the row popup hides its area drill entry. The row click handler recomputes it
     * from whether the row's area code is a top-level entry of areaInfo.
     */
    private boolean mpopFlag;
    /**
     * When true, the row popup hides its brand drill entry. It is recomputed on each row click
     * from whether the row's brand code is a top-level brand in brandInfo.
     */
    private boolean mpopAudiFlag;

    /**
     * Content view of the row action popup, inflated once in initPopupWindow.
     */
    View view;
    /**
     * Row action popup. Row clicks toggle it or move it, and most header clicks dismiss it before
     * doing their own work.
     */
    PopupWindow pop;

    /**
     * Area picker popup, rebuilt on every opening by showAreaPopupWindow.
     */
    private PopupWindow areaPop;
    /**
     * Brand picker popup, rebuilt on every opening by showAudiPopupWindow.
     */
    private PopupWindow audiPop;

    /**
     * Second popup over the calendar view. The PopupWindows constructor stores it so that w2_time
     * can show it again after a date has been applied.
     */
    private PopupWindow timePop;
    private TextView tv_time;
    private TextView tv_updTime;
    private TextView tv_w2_audi;
    private TextView tx_w2_area;

    private LinearLayout delivery_audi_time;
    private RelativeLayout w2_time;
    private RelativeLayout w2_area;
    private RelativeLayout w2_audi;
    private TextView w2_brand;
    private LinearLayout invis;
    private RelativeLayout tv_errMsg;
    private RelativeLayout w2_back;
    private RelativeLayout home_w2_back;
    private RelativeLayout im_help;
    private Context mContext;
    /**
     * A field initializer that runs at construction, so this holds the device date as yyyy-MM-dd
     * until the calendar apply handler overwrites it with the compact selected date.
     */
    private String time = getTime();
    /**
     * Set only by a calendar cell tap, as a zero-padded year-month-day. It stays null until the
     * first tap, and the apply handler does nothing while it is null.
     */
    private String selectTime;
    private TextView currentMonth;
    private Resources res;
    /**
     * Tells the area callback which path called sendArea: false for a drill from the row popup,
     * true for a parent-brand switch confirmed in the brand picker.
     */
    private boolean reFrush;
    /**
     * Static, so the month offset is shared by every instance of this activity. Opening or
     * resetting the calendar sets it to 0, and each fling moves it by one.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    /**
     * Base date for CalendarAdapter. onClick parses it from activitytime before every dispatch,
     * and the today label sets it from the device date.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Position of the row whose popup was last toggled. It starts at 0, so the first tap on row 0
     * counts as the same row and, with the popup closed, simply opens it.
     */
    private int mPosition = 0;
    /**
     * Grid position last tapped in the calendar. It is highlighted again when timePop is reused.
     */
    private int mSelectNum = 0;
    private boolean isChangeSelect = false;
    /**
     * isFresh, isDrilldown and isWeek route the next data response. The callback tests them in
     * that order and clears all three afterwards, whether the call succeeded or not.
     */
    private boolean isFresh = false;
    private boolean isDrilldown = false;
    /**
     * Loaded from the intent extra named mAudiFlag. True means brand rows with type 2 and a
     * clickable network column in the area picker. False means area rows with type 1 and a
     * clickable sub-brand column in the brand picker.
     */
    private boolean mIschangeFlag;
    /**
     * Drill mode for the next W2BrandActivity launch: true after the brand drill entry, false
     * after the area drill entry. onPause clears it.
     */
    private boolean mAudiFlag;
    /**
     * Set by the trend chart entry so that the next successful response opens WeekChartActivity.
     */
    private boolean isWeek;

    /**
     * Area name shown in tx_w2_area. It comes from the intent and is later replaced by the area
     * picker or by a reloaded area tree.
     */
    private String area;
    /**
     * Area name of the last tapped row, passed on by both drill and chart launches.
     */
    private String mArea;
    /**
     * Brand name of the last tapped row, passed on as brandAudi or brandChange.
     */
    private String brandChange;
    /**
     * Brand label taken from the intent and shown in tv_w2_audi until the brand picker changes it.
     */
    private String mBrandAudi;

    /**
     * Hyphenated date taken from the intent extra time. It is replaced by selectTime when a
     * calendar date is applied, and every request date is derived from it through splits.
     */
    private String activitytime;
    /**
     * Area code from the intent. The area callback replaces it with the code of the first entry of
     * a reloaded tree.
     */
    private String mAreaCode;
    /**
     * Parent code of the intent's area, used by the area picker to find the region and village to
     * highlight. A parent-brand switch empties it.
     */
    private String mAreaPCode;
    /**
     * Sub-brand code from the intent. It is read only to highlight a row in the brand picker.
     */
    private String mAudiSCode;
    /**
     * Set to the tapped row's brand code when a drill starts under the fixed brand code. If set,
     * it is passed on as brandPChangeCode in place of mBrandPChangeCode.
     */
    private String mChangeCode;
    /**
     * Brand code from the intent. Whether it is null picks which half of onRefresh and of the date
     * apply handler runs, and it is the default brand in the first half.
     */
    private String mBrandCode;
    private String brandCode;
    /**
     * Brand code of the last tapped row, sent by the drill and trend chart requests.
     */
    private String brandChangeCode;
    /**
     * Parent brand code from the intent. Many branches compare it with the fixed brand code, and a
     * confirmed parent-brand switch replaces it.
     */
    private String mBrandPChangeCode;
    /**
     * Parent brand picked in the left column of the brand picker. It is null until the user picks
     * one and then drives the picker's highlight and the area confirm request.
     */
    private String audiCode;
    /**
     * Request type sent by refresh, date and area changes; drill requests send their own literal
     * types.
     */
    private String type;
    /**
     * areaPCode, areaCode and areaChildCode describe the last tapped row's place in areaInfo. The
     * drill requests read them and they are passed on to W2BrandActivity.
     */
    private String areaPCode;
    private String areaCode;
    private String areaChildCode;
    /**
     * Child area code from the intent. When it is null or empty, most branches send mAreaCode
     * instead. A parent-brand switch empties it.
     */
    private String mAreaChildCode;

    /**
     * Copies the intent data into fields first, because init reads area, mBrandAudi, activitytime,
     * businessData, list and mIschangeFlag. The window is made fullscreen before the layout is
     * set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_w2);
        // Registers with the shared ActivityRemoveUtils instance, whose clearActivityHistory is
        // what the home button calls.
        ActivityRemoveUtils.getInstence().addActivity(this);
        mContext = this;
        res = getResources();

        Intent intent = getIntent();
        // The three beans travel inside a nested Bundle under the extra named bundle. If it is
        // missing, all three beans and list stay null and init shows the error layout.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            businessData = (W2Bean) bundle.getSerializable("businessData");
            brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
            areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo");
            // updTime and list come only from businessData, so a bundle without it leaves the
            // table empty.
            if (businessData != null) {
                updTime = businessData.getUpdTime();
                list = businessData.getArray();
            }
        }
        activitytime = intent.getStringExtra("time");
        mBrandAudi = intent.getStringExtra("brandAudi");
        mBrandCode = intent.getStringExtra("brandCode");
        mAreaPCode = intent.getStringExtra("areaPCode");

        mAudiSCode = intent.getStringExtra("audiSCode");
        mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");
        // This extra's name differs from the field it fills: it selects brand rows when true and
        // area rows when false for this screen.
        mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);

        area = intent.getStringExtra("area");
        mAreaCode = intent.getStringExtra("areaCode");
        mAreaChildCode = intent.getStringExtra("areaChildCode");
        mAreaCode = intent.getStringExtra("areaCode");
        init();
        initPopupWindow();
    }

    /**
     * Builds the row action popup once. It is not focusable but is touchable and closes on outside
     * touches. The area, brand and trend entries all route to this activity's onClick. The monthly
     * chart entry is always hidden, and the trend entry gets the weekly trend text.
     */
    private void initPopupWindow() {
        view = this.getLayoutInflater().inflate(R.layout.view_popupwindow, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(false);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        tx_audi = (TextView) view.findViewById(R.id.tx_audi);
        tx_area = (TextView) view.findViewById(R.id.tx_area);
        TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
        TextView tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);

        tx_month_tendency_chart.setVisibility(View.GONE);
        tx_audi.setOnClickListener(this);
        tx_area.setOnClickListener(this);
        tx_tendency_chart.setText(res.getString(R.string.week_trend_chart));
        tx_tendency_chart.setOnClickListener(this);
        // Both flags are still false at creation, so both drill entries start visible. The row
        // click handler updates visibility before each show.
        if (mpopFlag) {
            tx_area.setVisibility(View.GONE);
        }
        if (mpopAudiFlag) {
            tx_audi.setVisibility(View.GONE);
        }
        // A tap on the popup's own root closes it. The entries inside have their own listeners,
        // which also dismiss it.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Wires the header controls, the list and the refresh layout. It then chooses between the
     * table and the error layout and sets type from the intent state. Finally it places a
     * ContentFragment in layout_business.
     */
    private void init() {
        w2_time = (RelativeLayout) findViewById(R.id.w2_time);
        w2_area = (RelativeLayout) findViewById(R.id.w2_area);
        w2_audi = (RelativeLayout) findViewById(R.id.w2_audi);
        w2_time.setOnClickListener(this);
        w2_area.setOnClickListener(this);
        w2_audi.setOnClickListener(this);

        tx_w2_area = (TextView) findViewById(R.id.tx_w2_area);
        tx_w2_area.setText(area);
        tv_w2_audi = (TextView) findViewById(R.id.tv_audi);
        tv_w2_audi.setText(mBrandAudi);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(activitytime);

        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing must
        // be switched back on right after it for each label.
        tv_w2_audi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_w2_audi.getPaint().setAntiAlias(true);
        tx_w2_area.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tx_w2_area.getPaint().setAntiAlias(true);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_time.getPaint().setAntiAlias(true);

        ((ImageView) findViewById(R.id.im_site)).setImageResource(R.drawable.site_icon);
        ((ImageView) findViewById(R.id.im_brand)).setImageResource(R.drawable.brand_icon);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        // Four framework colours cycle in the refresh spinner.
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mListview = (ListView) findViewById(R.id.w2_listview);
        w2_back = (RelativeLayout) findViewById(R.id.w2_back);
        w2_back.setOnClickListener(this);
        home_w2_back = (RelativeLayout) findViewById(R.id.ib_w2_back);
        home_w2_back.setOnClickListener(this);

        im_help = (RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);
        TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
        // INVISIBLE rather than GONE, so the curve label keeps its space in the header while
        // hidden.
        im_distribution_curve.setVisibility(View.INVISIBLE);
        invis = (LinearLayout) findViewById(R.id.invis);
        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
        w2_brand = (TextView) findViewById(R.id.w2_brand);
        tv_updTime = (TextView) findViewById(R.id.tv_updTime);
        // Without businessData the update time row is removed entirely. The data callback makes it
        // visible again after a successful refresh.
        if (businessData == null) {
            tv_updTime.setVisibility(View.GONE);

        } else {
            tv_updTime.setText(updTime);
        }
        // type follows the row kind: 2 for brand rows, 1 for area rows. It is sent by the refresh,
        // date change and area change requests.
        if (mIschangeFlag) {
            type = "2";
        } else {
            type = "1";
        }
        // A null list means no payload arrived. The adapter is created only when rows exist,
        // because W2Adapter.getCount reads list.size().
        if (list == null) {
            invis.setVisibility(View.GONE);
            tv_errMsg.setVisibility(View.VISIBLE);
        } else {
            mW2Adapter = new W2Adapter(mContext);
            mListview.setAdapter(mW2Adapter);
        }
        // Both preferences fall back to -1, so if both are missing the fragment key becomes -1-1.
        String loginUserName = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1");
        String myName = (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
        String mMyName = loginUserName + myName;
        // The key argument is the login name followed directly by the user name, with no
        // separator.
        ContentFragment contentFragment = new ContentFragment();

        Bundle budle = new Bundle();
        budle.putString("key", mMyName);
        contentFragment.setArguments(budle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.layout_business, contentFragment).commit();
    }

    // Reloads the table for the current date with the selected area and brand
    @Override
    public void onRefresh() {
        // Sends one request from the current fields. The fixed brand code always wins and asks for
        // QG with type 2. Otherwise the area is changeAreaCode after an area confirm, else
        // mAreaCode or mAreaChildCode. The brand is audiSCode after a brand confirm with a
        // sub-brand, mBrandPChangeCode after one without, and otherwise mBrandCode or
        // mBrandPChangeCode. isFresh makes the answer replace the table in place.
        showProgressDialog();
        // The date is taken from activitytime each time, so a date applied earlier in the calendar
        // stays in use.
        splits = activitytime.split("-");
        isFresh = true;
        // mBrandCode set means the screen was opened for a sub-brand. In this half, mBrandCode is
        // the brand sent when the brand picker has not been confirmed.
        if (mBrandCode != null) {
            // The fixed parent brand ignores every area and brand selection and always asks for QG
            // with type 2.
            if (mBrandPChangeCode.equals("DPCA")) {
                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG",
                        mBrandPChangeCode, "2");
            } else {
                // With a child area from the intent, an earlier area confirm decides the area
                // first. Otherwise the choice depends on whether mAreaCode is QG.
                if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                    // After an area confirm the area is always changeAreaCode. The brand is
                    // audiSCode if a sub-brand was confirmed, mBrandPChangeCode if the picker was
                    // confirmed without one, and mBrandCode if it was never confirmed.
                    if (isChangeArea) {
                        if (isChangeAudi) {
                            // Empty audiSCode means the brand picker was confirmed without a
                            // sub-brand, so the parent code is sent instead.
                            if (audiSCode.equals("")) {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, mBrandPChangeCode, type);
                            } else {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, audiSCode, type);
                            }
                        } else {
                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                    + splits[2], changeAreaCode, mBrandCode, type);
                        }
                    } else {
                        if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            // With QG from the intent and a brand confirm, the request keeps
                            // mAreaCode. Without a brand confirm, it sends mAreaChildCode with
                            // mBrandCode.
                            if (mAreaCode != null && mAreaCode.equals("QG")) {
                                if (isChangeAudi) {
                                    if (audiSCode.equals("")) {
                                        if (isChangeArea) {
                                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                    + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                                        } else {
                                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                    + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                    + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                                        } else {
                                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                    + splits[1] + splits[2], mAreaCode, audiSCode, type);
                                        }
                                    }
                                } else {
                                    if (isChangeArea) {
                                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                + splits[1] + splits[2], changeAreaCode, mBrandCode, type);
                                    } else {

                                        // Example: opened with area QG, child X and sub-brand B,
                                        // then pulled down with no popup changes. The request
                                        // carries X and B with the screen's type.
                                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                + splits[1] + splits[2], mAreaChildCode, mBrandCode, type);
                                    }
                                }
                            }
                            else {
                                // For any other parent area the child area is the target, unless
                                // an area confirm replaced it with changeAreaCode.
                                if (isChangeAudi) {
                                    if (audiSCode.equals("")) {
                                        if (isChangeArea) {
                                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                    + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                                        } else {
                                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                    + splits[1] + splits[2], mAreaChildCode, mBrandPChangeCode, type);
                                        }

                                    } else {
                                        if (isChangeArea) {
                                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                    + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                                        } else {
                                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                    + splits[1] + splits[2], mAreaChildCode, audiSCode, type);
                                        }
                                    }

                                } else {
                                    if (isChangeArea) {
                                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                + splits[1] + splits[2], changeAreaCode, mBrandCode, type);
                                    } else {
                                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                + splits[1] + splits[2], mAreaChildCode, mBrandCode, type);
                                    }
                                }

                            }

                        } else {
                            if (isChangeAudi) {
                                if (audiSCode.equals("")) {
                                    if (isChangeArea) {
                                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                + splits[1] + splits[2], changeAreaCode, mBrandPChangeCode, type);
                                    } else {
                                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                                    }
                                } else {

                                    if (isChangeArea) {
                                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                + splits[1] + splits[2], changeAreaCode, audiSCode, type);
                                    } else {
                                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]
                                                + splits[1] + splits[2], mAreaCode, audiSCode, type);
                                    }
                                }
                            } else {
                                if (isChangeArea) {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                            + splits[2], changeAreaCode, mBrandCode, type);
                                } else {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                            + splits[2], mAreaCode, mBrandCode, type);
                                }

                            }

                        }
                    }
                } else {
                    // With no child area, mAreaCode is the default target and changeAreaCode
                    // replaces it after an area confirm. The brand follows the same three-way
                    // choice as above.
                    if (isChangeAudi) {
                        if (audiSCode.equals("")) {
                            if (isChangeArea) {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, mBrandPChangeCode, type);

                            } else {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], mAreaCode, mBrandPChangeCode, type);
                            }
                        } else {

                            if (isChangeArea) {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], mAreaCode, audiSCode, type);
                            }
                        }
                    } else {
                        if (isChangeArea) {
                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                    + splits[2], changeAreaCode, mBrandCode, type);
                        } else {
                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                    + splits[2], mAreaCode, mBrandCode, type);
                        }
                    }
                }

            }
        } else {
            // With no mBrandCode, the default brand is mBrandPChangeCode. This holds whether or
            // not the area was changed, until a sub-brand is confirmed.
            if (mBrandPChangeCode.equals("DPCA")) {
                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG",
                        mBrandPChangeCode, "2");
            } else {
                if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                    // QG as the intent's area: the area is mAreaCode, or changeAreaCode after an
                    // area confirm. The brand is audiSCode only when a sub-brand was confirmed.
                    if (mAreaCode != null && mAreaCode.equals("QG")) {
                        if (isChangeAudi) {
                            if (audiSCode.equals("")) {
                                if (isChangeArea) {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                            + splits[2], changeAreaCode, mBrandPChangeCode, type);
                                } else {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                            + splits[2], mAreaCode, mBrandPChangeCode, type);
                                }
                            } else {
                                if (isChangeArea) {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                            + splits[2], changeAreaCode, audiSCode, type);
                                } else {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                            + splits[2], mAreaCode, audiSCode, type);
                                }
                            }
                        } else {
                            if (isChangeArea) {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, mBrandPChangeCode, type);
                            } else {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], mAreaCode, mBrandPChangeCode, type);
                            }
                        }
                    } else {
                        // Other areas with a child: the child area is the default, and
                        // changeAreaCode wins once the area picker was confirmed.
                        if (isChangeArea) {
                            if (isChangeAudi) {
                                if (audiSCode.equals("")) {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                            + splits[2], changeAreaCode, mBrandPChangeCode, type);
                                } else {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                            + splits[2], changeAreaCode, audiSCode, type);
                                }
                            } else {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, mBrandPChangeCode, type);
                            }
                        } else {
                            if (isChangeAudi) {
                                if (audiSCode.equals("")) {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                            + splits[2], mAreaChildCode, mBrandPChangeCode, type);
                                } else {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                            + splits[2], mAreaChildCode, audiSCode, type);
                                }
                            } else {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], mAreaChildCode, mBrandPChangeCode, type);
                            }
                        }
                    }

                } else {
                    // No child area: mAreaCode or changeAreaCode, with the parent brand unless a
                    // sub-brand was confirmed.
                    if (isChangeAudi) {
                        if (audiSCode.equals("")) {

                            if (isChangeArea) {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, mBrandPChangeCode, type);
                            } else {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], mAreaCode, mBrandPChangeCode, type);
                            }
                        } else {
                            if (isChangeArea) {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], mAreaCode, audiSCode, type);
                            }
                        }
                    } else {
                        if (isChangeArea) {
                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                    + splits[2], changeAreaCode, mBrandPChangeCode, type);
                        } else {
                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                    + splits[2], mAreaCode, mBrandPChangeCode, type);
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the current date into year_c, month_c and day_c before dispatching. The calendar
     * branch therefore opens on activitytime's month, and the drill and chart cases send the same
     * date. If activitytime is null, the splits from an earlier call are used.
     */
    @Override
    public void onClick(View v) {
        if (activitytime != null) {
            splits = activitytime.split("-");
        }
        // activitytime must hold at least three hyphen-separated numeric parts, or the parsing
        // throws.
        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);
        switch (v.getId()) {
            case R.id.im_help:

                // Help is shown only after the shared help data has been loaded into CommonString.
                if (CommonString.HELPDATA != null) {
                    showTicketBasicInfo(CommonString.HELPDATA, mContext);
                }
                break;
            // The row popup is dismissed before finish so no popup stays attached to this window.
            case R.id.w2_back:
                pop.dismiss();
                finish();
                break;
            // Sets the shared home flag and clears the registered activities. onResume reloads
            // with default codes when it sees the flag.
            case R.id.ib_w2_back:
                CommonString.isHomeBack = true;
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            case R.id.w2_time:
                pop.dismiss();
                // The first tap builds a new PopupWindows. Later taps reuse timePop only after a
                // date was applied: the grid is rebuilt at offset 0 from the current date and the
                // last tapped cell is selected again.
                if (timePop == null) {
                    new PopupWindows(this, v);
                } else {
                    if (ischang) {
                        jumpMonth = 0;
                        jumpYear = 0;
                        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
                        gridView.setAdapter(calV);
                        addTextToTopTextView(currentMonth);
                        timePop.setFocusable(true);
                        timePop.setOutsideTouchable(true);
                        // 17 is the value of Gravity.CENTER, so the reused calendar is centred
                        // like a new one.
                        timePop.showAtLocation(v, 17, 0, 0);
                        calV.setSelectItem(mSelectNum);
                        calV.setIschange("11");
                        calV.notifyDataSetChanged();

                    } else {
                        new PopupWindows(this, v);
                    }

                }
                break;
            case R.id.w2_area:
                pop.dismiss();
                // The area picker is not offered while the fixed brand code is the parent brand.
                if (!mBrandPChangeCode.equals("DPCA")) {
                    showAreaPopupWindow(v);
                }
                break;
            case R.id.w2_audi:
                pop.dismiss();
                showAudiPopupWindow(v);
                break;
            // Drills by brand into the last tapped row, whose click stored areaChildCode, areaCode
            // and brandChangeCode. isDrilldown sends the answer to W2BrandActivity with mAudiFlag
            // true. reFrush false makes any area reload finish the drill.
            case R.id.tx_audi:
                pop.dismiss();

                isDrilldown = true;
                mAudiFlag = true;
                reFrush = false;
                showProgressDialog();
                // Under the fixed brand, the area tree must first be reloaded for the tapped row's
                // brand. sendArea's callback then sends the type 2 request, and areaPCode is
                // emptied for the launched screen.
                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                } else {
                    // A non-empty child code from the row lookup is sent in place of areaCode.
                    // Type 2 asks for rows by brand.
                    if (areaChildCode != null && !areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                                areaChildCode, brandChangeCode, "2");
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                                areaCode, brandChangeCode, "2");
                    }
                }
                break;
            // Drills by area into the last tapped row. It works like the brand drill but with
            // mAudiFlag false, so the follow-up request or the direct one uses type 1.
            case R.id.tx_area:
                pop.dismiss();

                isDrilldown = true;
                mAudiFlag = false;
                reFrush = false;
                showProgressDialog();

                if (mBrandPChangeCode.equals("DPCA")) {
                    mChangeCode = brandChangeCode;
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                } else {
                    if (areaChildCode != null && !areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                                areaChildCode, brandChangeCode, "1");
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                                areaCode, brandChangeCode, "1");
                    }
                }
                System.out.println("按区域下钻");
                break;
            // Asks for the weekly trend of the tapped row's area and brand with type 3. isWeek
            // sends a successful answer to WeekChartActivity.
            case R.id.tx_tendency_chart:

                pop.dismiss();
                isWeek = true;
                showProgressDialog();
                // The child code wins over areaCode for the chart request, in the same way as for
                // the drills.
                if (areaChildCode != null && !areaChildCode.equals("")) {
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                            areaChildCode, brandChangeCode, "3");
                } else {
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                            areaCode, brandChangeCode, "3");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs the default back handling, then records a fixed action code for the current user.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        recordUserAction(CommonString.USER_ID, "B0009E");
    }

    /**
     * Cells of one table row: tv_brand and layout_brand for the name column, plus nine text cells
     * for each of four detail entries. AreaAdapter and AudiAdapter reuse the class but fill only
     * region_area.
     */
    public final class ViewHolder {
        private TextView tv_brand;
        private RelativeLayout layout_brand;
        private TextView region_area;

        private TextView w2_car_week1;
        private TextView w2_batch_order_quantity1;
        private TextView w2_disposal_meet_the_quantity1;
        private TextView w2_reply_to_meet_rate1;
        private TextView w2_pick_up_the_car_batch_quantity1;
        private TextView w2_the_car_completion1;
        private TextView w2_dealer1;
        private TextView w2_dpca1;
        private TextView w2_network_rob_orders1;

        private TextView w2_car_week2;
        private TextView w2_batch_order_quantity2;
        private TextView w2_disposal_meet_the_quantity2;
        private TextView w2_reply_to_meet_rate2;
        private TextView w2_pick_up_the_car_batch_quantity2;
        private TextView w2_the_car_completion2;
        private TextView w2_dealer2;
        private TextView w2_dpca2;
        private TextView w2_network_rob_orders2;
        private TextView w2_car_week3;
        private TextView w2_batch_order_quantity3;
        private TextView w2_disposal_meet_the_quantity3;
        private TextView w2_reply_to_meet_rate3;
        private TextView w2_pick_up_the_car_batch_quantity3;
        private TextView w2_the_car_completion3;
        private TextView w2_dealer3;
        private TextView w2_dpca3;
        private TextView w2_network_rob_orders3;

        private TextView w2_car_week4;
        private TextView w2_batch_order_quantity4;
        private TextView w2_disposal_meet_the_quantity4;
        private TextView w2_reply_to_meet_rate4;
        private TextView w2_pick_up_the_car_batch_quantity4;
        private TextView w2_the_car_completion4;
        private TextView w2_dealer4;
        private TextView w2_dpca4;
        private TextView w2_network_rob_orders4;

    }

    /**
     * Reads the activity's list field directly rather than a copy, so clearing or replacing list
     * changes what it shows. The data callback builds a new instance after each refresh.
     */
    private class W2Adapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public W2Adapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // list must be non-null here; init creates the adapter only when it is.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Both getItem and getItemId return the position itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Views are inflated with a null parent and cached with their holder in the tag, so
            // recycled rows skip the lookups below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_w2, null);
                holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
                holder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
                holder.w2_car_week1 = (TextView) convertView.findViewById(R.id.w2_car_week1);
                holder.w2_batch_order_quantity1 = (TextView) convertView.findViewById(R.id.w2_batch_order_quantity1);
                holder.w2_disposal_meet_the_quantity1 = (TextView) convertView
                        .findViewById(R.id.w2_disposal_meet_the_quantity1);
                holder.w2_reply_to_meet_rate1 = (TextView) convertView.findViewById(R.id.w2_reply_to_meet_rate1);
                holder.w2_pick_up_the_car_batch_quantity1 = (TextView) convertView
                        .findViewById(R.id.w2_pick_up_the_car_batch_quantity1);
                holder.w2_the_car_completion1 = (TextView) convertView.findViewById(R.id.w2_the_car_completion1);
                holder.w2_dealer1 = (TextView) convertView.findViewById(R.id.w2_dealer1);
                holder.w2_dpca1 = (TextView) convertView.findViewById(R.id.w2_dpca1);
                holder.w2_network_rob_orders1 = (TextView) convertView.findViewById(R.id.w2_network_rob_orders1);
                holder.w2_car_week2 = (TextView) convertView.findViewById(R.id.w2_car_week2);
                holder.w2_batch_order_quantity2 = (TextView) convertView.findViewById(R.id.w2_batch_order_quantity2);
                holder.w2_disposal_meet_the_quantity2 = (TextView) convertView
                        .findViewById(R.id.w2_disposal_meet_the_quantity2);
                holder.w2_reply_to_meet_rate2 = (TextView) convertView.findViewById(R.id.w2_reply_to_meet_rate2);
                holder.w2_pick_up_the_car_batch_quantity2 = (TextView) convertView
                        .findViewById(R.id.w2_pick_up_the_car_batch_quantity2);
                holder.w2_the_car_completion2 = (TextView) convertView.findViewById(R.id.w2_the_car_completion2);
                holder.w2_dealer2 = (TextView) convertView.findViewById(R.id.w2_dealer2);
                holder.w2_dpca2 = (TextView) convertView.findViewById(R.id.w2_dpca2);
                holder.w2_network_rob_orders2 = (TextView) convertView.findViewById(R.id.w2_network_rob_orders2);
                holder.w2_car_week3 = (TextView) convertView.findViewById(R.id.w2_car_week3);
                holder.w2_batch_order_quantity3 = (TextView) convertView.findViewById(R.id.w2_batch_order_quantity3);
                holder.w2_disposal_meet_the_quantity3 = (TextView) convertView
                        .findViewById(R.id.w2_disposal_meet_the_quantity3);
                holder.w2_reply_to_meet_rate3 = (TextView) convertView.findViewById(R.id.w2_reply_to_meet_rate3);
                holder.w2_pick_up_the_car_batch_quantity3 = (TextView) convertView
                        .findViewById(R.id.w2_pick_up_the_car_batch_quantity3);
                holder.w2_the_car_completion3 = (TextView) convertView.findViewById(R.id.w2_the_car_completion3);
                holder.w2_dealer3 = (TextView) convertView.findViewById(R.id.w2_dealer3);
                holder.w2_dpca3 = (TextView) convertView.findViewById(R.id.w2_dpca3);
                holder.w2_network_rob_orders3 = (TextView) convertView.findViewById(R.id.w2_network_rob_orders3);
                holder.w2_car_week4 = (TextView) convertView.findViewById(R.id.w2_car_week4);
                holder.w2_batch_order_quantity4 = (TextView) convertView.findViewById(R.id.w2_batch_order_quantity4);
                holder.w2_disposal_meet_the_quantity4 = (TextView) convertView
                        .findViewById(R.id.w2_disposal_meet_the_quantity4);
                holder.w2_reply_to_meet_rate4 = (TextView) convertView.findViewById(R.id.w2_reply_to_meet_rate4);
                holder.w2_pick_up_the_car_batch_quantity4 = (TextView) convertView
                        .findViewById(R.id.w2_pick_up_the_car_batch_quantity4);
                holder.w2_the_car_completion4 = (TextView) convertView.findViewById(R.id.w2_the_car_completion4);
                holder.w2_dealer4 = (TextView) convertView.findViewById(R.id.w2_dealer4);
                holder.w2_dpca4 = (TextView) convertView.findViewById(R.id.w2_dpca4);
                holder.w2_network_rob_orders4 = (TextView) convertView.findViewById(R.id.w2_network_rob_orders4);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Brand rows colour the name by brand code: B gets the brandbule colour, D red, and
            // any other code black. The column header is relabelled on every bind.
            if (mIschangeFlag) {
                if (list.get(position).getBrandCode().equals("B")) {
                    holder.tv_brand.setTextColor(getResources().getColor(R.color.brandbule));
                } else if (list.get(position).getBrandCode().equals("D")) {
                    holder.tv_brand.setTextColor(getResources().getColor(R.color.red));
                } else {
                    holder.tv_brand.setTextColor(getResources().getColor(R.color.black));
                }
                holder.tv_brand.setText(list.get(position).getBrand());
                w2_brand.setText(res.getString(R.string.brand));
            } else {

                // Area names longer than seven characters are cut, so a ten-character name shows
                // its first seven characters followed by the dots.
                if (list.get(position).getArea().length() > 7) {
                    holder.tv_brand.setText(list.get(position).getArea().substring(0, 7) + "···");
                } else {
                    holder.tv_brand.setText(list.get(position).getArea());
                }
                w2_brand.setText(res.getString(R.string.area));
            }
            // Each row needs at least four detail entries. Entries 0 to 3 fill the four column
            // groups in order, and a shorter list throws IndexOutOfBoundsException.
            ArrayList<W2Bean.W2Info.W2Data> detailArray = list.get(position).getDetailArray();
            holder.w2_car_week1.setText(detailArray.get(0).getWeek());
            holder.w2_batch_order_quantity1.setText(detailArray.get(0).getPsorderQuantity());
            holder.w2_disposal_meet_the_quantity1.setText(detailArray.get(0).getPsSatisfy());
            holder.w2_reply_to_meet_rate1.setText(detailArray.get(0).getPssatisfyrate());
            holder.w2_pick_up_the_car_batch_quantity1.setText(detailArray.get(0).getPsLiftCapacity());
            holder.w2_the_car_completion1.setText(detailArray.get(0).getVehicleCompletionRate());
            holder.w2_dealer1.setText(detailArray.get(0).getVenderDefault());
            holder.w2_dpca1.setText(detailArray.get(0).getDcDefault());
            holder.w2_network_rob_orders1.setText(detailArray.get(0).getGrabOrder());
            holder.w2_car_week2.setText(detailArray.get(1).getWeek());
            holder.w2_batch_order_quantity2.setText(detailArray.get(1).getPsorderQuantity());
            holder.w2_disposal_meet_the_quantity2.setText(detailArray.get(1).getPsSatisfy());
            holder.w2_reply_to_meet_rate2.setText(detailArray.get(1).getPssatisfyrate());
            holder.w2_pick_up_the_car_batch_quantity2.setText(detailArray.get(1).getPsLiftCapacity());
            holder.w2_the_car_completion2.setText(detailArray.get(1).getVehicleCompletionRate());
            holder.w2_dealer2.setText(detailArray.get(1).getVenderDefault());
            holder.w2_dpca2.setText(detailArray.get(1).getDcDefault());
            holder.w2_network_rob_orders2.setText(detailArray.get(1).getGrabOrder());

            holder.w2_car_week3.setText(detailArray.get(2).getWeek());
            holder.w2_batch_order_quantity3.setText(detailArray.get(2).getPsorderQuantity());
            holder.w2_disposal_meet_the_quantity3.setText(detailArray.get(2).getPsSatisfy());
            holder.w2_reply_to_meet_rate3.setText(detailArray.get(2).getPssatisfyrate());
            holder.w2_pick_up_the_car_batch_quantity3.setText(detailArray.get(2).getPsLiftCapacity());
            holder.w2_the_car_completion3.setText(detailArray.get(2).getVehicleCompletionRate());
            holder.w2_dealer3.setText(detailArray.get(2).getVenderDefault());
            holder.w2_dpca3.setText(detailArray.get(2).getDcDefault());
            holder.w2_network_rob_orders3.setText(detailArray.get(2).getGrabOrder());


            holder.w2_car_week4.setText(detailArray.get(3).getWeek());
            holder.w2_batch_order_quantity4.setText(detailArray.get(3).getPsorderQuantity());
            holder.w2_disposal_meet_the_quantity4.setText(detailArray.get(3).getPsSatisfy());
            holder.w2_reply_to_meet_rate4.setText(detailArray.get(3).getPssatisfyrate());
            holder.w2_pick_up_the_car_batch_quantity4.setText(detailArray.get(3).getPsLiftCapacity());
            holder.w2_the_car_completion4.setText(detailArray.get(3).getVehicleCompletionRate());

            holder.w2_dealer4.setText(detailArray.get(3).getVenderDefault());
            holder.w2_dpca4.setText(detailArray.get(3).getDcDefault());
            holder.w2_network_rob_orders4.setText(detailArray.get(3).getGrabOrder());

            // A new listener is set on every bind so it captures this call's position. It records
            // the row's area and brand for the popup entries, works out which drill entries apply,
            // then shows or toggles the popup under the row.
            holder.layout_brand.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    mArea = list.get(position).getArea();
                    areaChildCode = list.get(position).getAreaCode();
                    brandChangeCode = list.get(position).getBrandCode();
                    brandChange = list.get(position).getBrand();
                    // Classifies the row's area code against areaInfo. A top-level match keeps the
                    // area drill (mpopFlag false) and sets areaPCode and areaCode when the parent
                    // is mAreaCode or QG. areaChildCode is emptied for a QG row or a child of QG.
                    // Otherwise the children are searched for the parent and mpopFlag becomes
                    // true.
                    for (int i = 0; i < areaInfo.getAreaList().size(); i++) {
                        if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
                            mpopFlag = false;
                            if (areaInfo.getAreaList().get(i).getAreaParentCode().equals(mAreaCode)) {
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                if (areaChildCode.equals("QG")) {
                                    areaChildCode = "";
                                }

                            } else if (areaInfo.getAreaList().get(i).getAreaParentCode().equals("QG")) {
                                areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                areaCode = areaChildCode;
                                areaChildCode = "";
                            }
                            // Setting i to the last index ends the loop after this match, so later
                            // entries cannot set mpopFlag back to true. An empty list leaves the
                            // flag as it was.
                            i = areaInfo.getAreaList().size() - 1;
                        } else {
                            // On a non-matching entry, if the code is one of its children, that
                            // entry supplies areaPCode and areaCode while areaChildCode keeps the
                            // row's own code.
                            for (int j = 0; j < areaInfo.getAreaList().get(i).getAreaChild().size(); j++) {
                                if (areaChildCode.equals(areaInfo.getAreaList().get(i).getAreaChild().get(j)
                                        .getAreaCode())) {

                                    areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();
                                    areaCode = areaInfo.getAreaList().get(i).getAreaCode();

                                }
                            }
                            mpopFlag = true;

                        }

                    }
                    System.out.println(brandInfo + ":brandInfo111111111111111111111111111");
                    // Without brand data the popup is not shown and a common error message appears
                    // instead.
                    if (brandInfo != null && brandInfo.getBrandList() != null) {
                        // Same early-exit pattern: mpopAudiFlag ends false only if the row's brand
                        // code is a top-level brand.
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (brandChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                                mpopAudiFlag = false;
                                j = brandInfo.getBrandList().size() - 1;
                            } else {
                                mpopAudiFlag = true;
                            }

                        }

                        // Visibility is set on every click because one popup instance serves all
                        // rows.
                        if (mpopFlag) {
                            tx_area.setVisibility(View.GONE);
                        } else {
                            tx_area.setVisibility(View.VISIBLE);
                        }
                        if (mpopAudiFlag) {
                            tx_audi.setVisibility(View.GONE);
                        } else {
                            tx_audi.setVisibility(View.VISIBLE);
                        }

                        // The popup is placed from the row view's screen position: 10 px to the
                        // left and 200 px below for ordinary rows.
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        if (!brandChangeCode.equals("DPCA")) {
                            // Tapping the same row again toggles the popup. Tapping another row
                            // closes it if open and reopens it at the new row. Both paths record
                            // the position.
                            if (mPosition == position) {

                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] + 200);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] + 200);
                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] + 200);
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] + 200);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] + 200);
                                }
                                mPosition = position;
                            }
                        } else {
                            // Rows with the fixed brand code hide both drill entries, leaving only
                            // the trend chart. Their popup is placed without the 10 px shift.
                            tx_audi.setVisibility(View.GONE);
                            tx_area.setVisibility(View.GONE);
                            if (mPosition == position) {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + 200);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + 200);
                                }

                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + 200);
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + 200);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + 200);
                                }

                                mPosition = position;
                            }
                        }
                    } else {
                        CommonUtils.showErromsg(mContext);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Device date parts without zero padding, filled by the instance initializer below. The today
     * label shows day and resets the calendar from these values.
     */
    private String day;
    private String month;
    private String year;

    /**
     * The constructor builds the calendar view and shows this popup centred over parent. It also
     * stores a second PopupWindow over the same view in timePop. Every close path dismisses both
     * popups.
     */
    @SuppressLint("NewApi")
    public class PopupWindows extends PopupWindow {

        @SuppressWarnings("deprecation")
        public PopupWindows(Context mContext, View parent) {
            // A new calendar layout per construction, so listeners below capture this instance's
            // view and buttons.
            View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
            // timePop wraps the same view, so whichever popup is showing displays the grid built
            // here.
            timePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            // Offsets restart at 0 so the grid opens on the month of year_c and month_c that
            // onClick has just parsed.
            jumpMonth = 0;
            jumpYear = 0;
            // The detector is stored in a field because every grid made by addGridView sends its
            // touches to it.
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            // The flipper is emptied so it holds exactly one grid. The month-change methods rely
            // on that when they add at index 1 and remove index 0.
            flipper.removeAllViews();
            calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
            addGridView();
            // addGridView has set the gridView field to the new grid, so the background and
            // adapter apply to the grid added next.
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);
            addTextToTopTextView(currentMonth);

            TextView popupwindow_calendar_today = (TextView) view
                    .findViewById(R.id.popupwindow_calendar_today);
            // The today label shows the unpadded device day.
            popupwindow_calendar_today.setText(day);

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // An empty background drawable, together with the focusable and outside-touch
            // settings, lets touches outside the content close the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();
            // Any touch delivered to the root view closes both popups and consumes the event.
            view.setOnTouchListener(new OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {

                    dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);

            // The bt_enter button only closes both popups; it applies no date.
            popupwindow_calendar_bt_enter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                }
            });
            // Applies the picked date and reloads the table for it
            popupwindow_calendar_bt_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                    // Nothing happens until a cell has been tapped. Then time takes the compact
                    // date, activitytime the hyphenated one for later refreshes, and an area and
                    // brand choice similar to onRefresh runs with time as the date.
                    if (selectTime != null) {
                        String times[] = selectTime.split("-");
                        // Example: a selection shaped yyyy-MM-dd gives the eight-digit yyyyMMdd
                        // string sent as the date.
                        time = times[0] + times[1] + times[2];
                        dismiss();
                        showProgressDialog();
                        // Stored so that refreshes, drills and later calendar openings use the
                        // newly picked date.
                        activitytime = selectTime;
                        isFresh = true;
                        tv_time.setText(activitytime);
                        // With mBrandCode set, mBrandCode is the default brand sent until the
                        // brand picker is confirmed.
                        if (mBrandCode != null) {
                            if (mAreaChildCode != null && !mAreaChildCode.equals("")) {

                                // The fixed parent brand sends QG, the fixed brand literal and
                                // type 2 whatever else was selected.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG",
                                            "DPCA", "2");
                                } else {
                                    // QG as the intent's area: mAreaCode, or changeAreaCode after
                                    // an area confirm, is sent. Here mAreaChildCode is not used
                                    // even when no brand was confirmed.
                                    if (mAreaCode != null && mAreaCode.equals("QG")) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                if (isChangeArea) {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                            changeAreaCode, mBrandPChangeCode, type);

                                                } else {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                            mAreaCode, mBrandPChangeCode, type);
                                                }
                                            } else {
                                                if (isChangeArea) {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                            changeAreaCode, audiSCode, type);
                                                } else {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                            mAreaCode, audiSCode, type);
                                                }
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        changeAreaCode, mBrandCode, type);
                                            } else {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        mAreaCode, mBrandCode, type);
                                            }
                                        }
                                    } else {
                                        // Other parent areas: changeAreaCode after an area
                                        // confirm, otherwise the intent's child area. Either way
                                        // the brand is audiSCode, mBrandPChangeCode or mBrandCode
                                        // by the same rule.
                                        if (isChangeArea) {
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                                            time, changeAreaCode, mBrandPChangeCode, type);
                                                } else {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                                            time, changeAreaCode, audiSCode, type);
                                                }

                                            } else {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        changeAreaCode, mBrandCode, type);
                                            }
                                        } else {
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                                            time, mAreaChildCode, mBrandPChangeCode, type);
                                                } else {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                                            time, mAreaChildCode, audiSCode, type);
                                                }
                                            } else {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        mAreaChildCode, mBrandCode, type);
                                            }
                                        }
                                    }
                                }

                            } else {

                                // No child area: the fixed brand still forces QG; otherwise the
                                // choice is between changeAreaCode and mAreaCode.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG",
                                            mBrandPChangeCode, "2");
                                } else {
                                    if (isChangeArea) {
                                        if (isChangeAudi) {
                                            if (!audiSCode.equals("")) {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        changeAreaCode, audiSCode, type);
                                            } else {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        changeAreaCode, mBrandPChangeCode, type);
                                            }

                                        } else {
                                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                    changeAreaCode, mBrandCode, type);
                                        }
                                    } else {
                                        if (isChangeAudi) {
                                            if (!audiSCode.equals("")) {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        mAreaCode, audiSCode, type);
                                            } else {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        mAreaCode, mBrandPChangeCode, type);
                                            }

                                        } else {
                                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                    mAreaCode, mBrandCode, type);
                                        }

                                    }

                                }
                            }

                        } else {
                            // With no mBrandCode, mBrandPChangeCode is the default brand in every
                            // branch below.
                            if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG",
                                            mBrandPChangeCode, "2");
                                } else {
                                    // QG as the intent's area sends mAreaCode or changeAreaCode,
                                    // with audiSCode only after a confirmed sub-brand.
                                    if (mAreaCode != null && mAreaCode.equals("QG")) {
                                        if (isChangeAudi) {
                                            if (audiSCode.equals("")) {
                                                if (isChangeArea) {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                            changeAreaCode, mBrandPChangeCode, type);
                                                } else {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                            mAreaCode, mBrandPChangeCode, type);
                                                }
                                            } else {
                                                if (isChangeArea) {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                            changeAreaCode, audiSCode, type);
                                                } else {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                            mAreaCode, audiSCode, type);
                                                }
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        changeAreaCode, mBrandPChangeCode, type);
                                            } else {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        mAreaCode, mBrandPChangeCode, type);
                                            }
                                        }
                                    } else {
                                        // Other parent areas send changeAreaCode after an area
                                        // confirm, otherwise mAreaCode.
                                        if (isChangeArea) {
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                                            time, changeAreaCode, mBrandPChangeCode, type);
                                                } else {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                                            time, changeAreaCode, audiSCode, type);
                                                }

                                            } else {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        changeAreaCode, mBrandPChangeCode, type);
                                            }
                                        } else {
                                            if (isChangeAudi) {
                                                if (audiSCode.equals("")) {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                                            time, mAreaCode, mBrandPChangeCode, type);
                                                } else {
                                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,
                                                            time, mAreaCode, audiSCode, type);
                                                }
                                            } else {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        mAreaCode, mBrandPChangeCode, type);
                                            }
                                        }
                                    }

                                }
                            } else {
                                // No child area: the same two area choices, with the fixed brand
                                // still taking priority.
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG",
                                            mBrandPChangeCode, "2");
                                } else {
                                    if (isChangeAudi) {
                                        if (audiSCode.equals("")) {
                                            if (isChangeArea) {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        changeAreaCode, mBrandPChangeCode, type);

                                            } else {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        mAreaCode, mBrandPChangeCode, type);
                                            }
                                        } else {
                                            if (isChangeArea) {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        changeAreaCode, audiSCode, type);
                                            } else {
                                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                        mAreaCode, audiSCode, type);
                                            }
                                        }
                                    } else {
                                        if (isChangeArea) {
                                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                    changeAreaCode, mBrandPChangeCode, type);
                                        } else {
                                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time,
                                                    mAreaCode, mBrandPChangeCode, type);
                                        }
                                    }
                                }
                            }
                        }

                        // Set only after a request was sent, so the next w2_time tap reuses
                        // timePop and highlights mSelectNum.
                        ischang = true;
                    }
                }

            });
            // Resets year_c, month_c and day_c to the device date and rebuilds the grid with the
            // five-argument CalendarAdapter constructor. jumpMonth goes back to 0 and jumpYear is
            // left as it is.
            view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpMonth = 0;
                    year_c = Integer.parseInt(year);
                    month_c = Integer.parseInt(month);
                    day_c = Integer.parseInt(day);
                    calV = new CalendarAdapter(mContext, getResources(), Integer.parseInt(year),
                            Integer.parseInt(month), Integer.parseInt(day));
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
                }
            });
        }
    }

    /**
     * Switches months on horizontal flings of more than 120 px. From x 400 to x 250 the difference
     * is 150, above 120, so the next month shows. A rightward fling of the same size shows the
     * previous month. Shorter or vertical flings return false and leave the touch to the grid.
     */
    private class MyGestureListener extends SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getX() - e2.getX() > 120) {
                enterNextMonth(gvFlag);

                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                enterPrevMonth(gvFlag);
                return true;
            }
            return false;
        }
    }

    /**
     * Builds a fresh grid for the next month, adds it after the current one, slides it in from the
     * right and removes index 0, so the flipper again holds a single grid.
     */
    private void enterNextMonth(int gvFlag) {
        addGridView();
        jumpMonth++;
        // calV is replaced before the title update because addTextToTopTextView reads the shown
        // year and month from it.
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
        // gvFlag is 0, so the new grid goes to index 1 and showNext moves onto it before the old
        // grid at index 0 is removed.
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * Mirror of enterNextMonth: one month back, with the right-hand slide animations and
     * showPrevious.
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();
        jumpMonth--;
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
     * Writes calV's shown year and month, each followed by its fixed suffix character, then a tab.
     * It must run after calV is replaced so the title matches the grid.
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * Creates a new seven-column grid and stores it in the gridView field, so callers must set its
     * adapter and add it to the flipper afterwards.
     */
    @SuppressLint("NewApi")
    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int Width = display.getWidth();
        @SuppressWarnings("deprecation")
        int Height = display.getHeight();

        // A new GridView each call: the old one stays in the flipper until the caller removes it.
        gridView = new GridView(this);
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        if (Width == 720 && Height == 1280) {
            gridView.setColumnWidth(40);
        }
        gridView.setBackground(res.getDrawable(R.drawable.c3));
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(000000000));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        // Touches go to the shared gesture detector so flings change months. Its return value
        // decides whether the grid still handles the touch as a tap.
        gridView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return W2AreaActivity.this.gestureDetector.onTouchEvent(event);
            }
        });

        // Turns a tapped cell into selectTime and highlights it. The date is only applied later,
        // by the calendar button handler.
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // A tap counts only when position + 7 is at least the adapter's start position and
                // position is at most its end position minus 7. For example, start 10 and end 40
                // accept positions 3 to 33.
                int startPositon = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                if (startPositon <= position + 7 && position <= endPosition - 7) {
                    // Only the cell text before the first dot is used as the day number.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];
                    String scheduleYear = calV.getShowYear();
                    // Month and day are padded to two digits below because the apply handler joins
                    // the hyphen-split parts into the request date. Month 3 and day 7 give -03-07,
                    // while the toast shows the unpadded parts.
                    String scheduleMonth = calV.getShowMonth();
                    // Pad month and day to two digits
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
                    Toast.makeText(W2AreaActivity.this, scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000)
                            .show();
                    // The tapped cell is marked through calV right away; the flag is set and
                    // cleared within this block.
                    isChangeSelect = true;
                    if (isChangeSelect) {
                        calV.isChangeItem(true);
                        calV.setSelectItem(position);
                        calV.notifyDataSetChanged();
                        isChangeSelect = false;
                    }
                    // Remembered so a reused timePop highlights the same cell again.
                    mSelectNum = position;
                    ColorDrawable sd = new ColorDrawable(Color.rgb(0x17, 0x7e, 0xd6));

                }
            }
        });
        gridView.setLayoutParams(params);
    }

    /**
     * Formats the current device date with zero-padded month and day; it only feeds the
     * initializer of the time field.
     */
    private String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    {
        // Instance initializer that runs at construction, before onCreate. The yyyy-M-d pattern
        // leaves month and day without leading zeros.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year = currentDate.split("-")[0];
        month = currentDate.split("-")[1];
        day = currentDate.split("-")[2];
    }

    /**
     * Builds the six request parameters and sends them. Every answer goes to
     * volleyW2ResponseContent, so the flags set before the call decide what the answer does.
     * lgParam must be non-null because its value is read here.
     */
    private void sentDataRequest(String userId, LgParamBean lgParam, String time, String area, String brand,
                                 String type) {
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("userId", userId);
        mapParam.put("lgParam", lgParam.getLgParam());
        mapParam.put("date", time);
        mapParam.put("area", area);
        mapParam.put("brand", brand);
        mapParam.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyW2ResponseContent,
                "https://office.example/oapp/business/getWPlus2Datas", mapParam);
        sentRequest.send();
    }

    /**
     * Shared by every data request. A 200 code with a parsable payload is routed by isFresh, then
     * isDrilldown, then isWeek. Whatever the outcome, the routing flags and the refresh spinner
     * are reset at the end.
     */
    BaseRequest.VolleyResponseContent volleyW2ResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {

            if (result.getResponseCode().equals("200")) {
                // This local shadows the field. The field is only replaced in the isFresh branch,
                // so drill and chart answers leave the table as it is.
                W2Bean businessData = GsonUtility.json2BeanObject(result.getData(), W2Bean.class);
                if (businessData != null) {
                    if (isFresh) {
                        updTime = businessData.getUpdTime();
                        // The old rows are cleared before list points at the new array, and a new
                        // adapter is attached over it.
                        if (list != null) {
                            list.clear();
                        }
                        tv_updTime.setText(updTime);
                        W2AreaActivity.this.businessData = businessData;
                        list = W2AreaActivity.this.businessData.getArray();

                        mW2Adapter = new W2Adapter(mContext);
                        mW2Adapter.notifyDataSetChanged();
                        mListview.setAdapter(mW2Adapter);

                        // A successful refresh undoes the error layout that init or a failed
                        // refresh may have shown.
                        invis.setVisibility(View.VISIBLE);
                        tv_errMsg.setVisibility(View.GONE);
                        tv_updTime.setVisibility(View.VISIBLE);
                    } else if (isDrilldown) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessData", businessData);
                        bundle.putSerializable("brandInfo", brandInfo);
                        bundle.putSerializable("areaInfo", areaInfo);
                        Intent intent = new Intent();
                        intent.setClass(mContext, W2BrandActivity.class);
                        intent.putExtra("areaPCode", areaPCode);
                        intent.putExtra("areaCode", areaCode);
                        intent.putExtra("areaChildCode", areaChildCode);

                        intent.putExtra("mAudiFlag", mAudiFlag);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("area", mArea);
                        intent.putExtra("time", activitytime);
                        intent.putExtra("brandAudi", brandChange);
                        // Both branches pick brandPChangeCode the same way, preferring
                        // mChangeCode. They differ only in that brandCode is added when the row's
                        // brand is not the current parent brand.
                        if (brandChangeCode.equals(mBrandPChangeCode)) {
                            if (mChangeCode != null) {
                                intent.putExtra("brandPChangeCode", mChangeCode);
                            } else {
                                intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                            }

                        } else {
                            if (mChangeCode != null) {
                                intent.putExtra("brandPChangeCode", mChangeCode);
                            } else {
                                intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                            }
                            intent.putExtra("brandCode", brandChangeCode);
                        }

                        startActivity(intent);
                    } else if (isWeek) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessData", businessData);
                        Intent intent = new Intent();
                        intent.setClass(mContext, WeekChartActivity.class);
                        intent.putExtra("title", "W+2");
                        intent.putExtra("area", mArea);
                        intent.putExtra("activitytime", activitytime);
                        intent.putExtra("brandChange", brandChange);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                    // The dialog is closed here and again at the end of the method.
                    dismissProgressDialog();
                } else {
                    // A 200 answer without a parsable payload: a refresh shows the error layout
                    // and hides the update time.
                    if (isFresh) {
                        invis.setVisibility(View.GONE);
                        tv_errMsg.setVisibility(View.VISIBLE);

                        tv_updTime.setVisibility(View.GONE);
                        CommonUtils.dealResponseError(mContext, result);
                    } else if (isDrilldown) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("brandInfo", brandInfo);
                        bundle.putSerializable("areaInfo", areaInfo);
                        intent.putExtra("bundle", bundle);
                        intent.setClass(mContext, W2BrandActivity.class);
                        intent.putExtra("areaPCode", areaPCode);
                        intent.putExtra("areaCode", areaCode);
                        intent.putExtra("areaChildCode", areaChildCode);
                        intent.putExtra("mAudiFlag", mAudiFlag);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("area", mArea);
                        intent.putExtra("time", activitytime);
                        intent.putExtra("brandAudi", brandChange);
                        if (brandChangeCode.equals(mBrandPChangeCode)) {
                            if (mChangeCode != null) {
                                intent.putExtra("brandPChangeCode", mChangeCode);
                            } else {
                                intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                            }

                        } else {
                            if (mChangeCode != null) {
                                intent.putExtra("brandPChangeCode", mChangeCode);
                            } else {
                                intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                            }
                            intent.putExtra("brandCode", brandChangeCode);
                        }
                        startActivity(intent);
                    } else {
                        CommonUtils.dealResponseError(mContext, result);
                    }
                    dismissProgressDialog();
                }

                // Flags are cleared only after routing, so a later response is not sent down the
                // same path.
                isWeek = false;
                isFresh = false;
                isDrilldown = false;
                mSwipeLayout.setRefreshing(false);
            } else {
                isWeek = false;
                isFresh = false;
                isDrilldown = false;
                mSwipeLayout.setRefreshing(false);
                CommonUtils.dealResponseError(mContext, result);

            }
            dismissProgressDialog();
        }

        // On a failed call the flags are cleared and the spinner and dialog stop, while the table
        // keeps its current rows.
        @Override
        public void responseFail() {
            isFresh = false;
            isDrilldown = false;
            isWeek = false;
            mSwipeLayout.setRefreshing(false);
            dismissProgressDialog();
        }
    };

    /**
     * When the shared home flag is set, reloads with QG, the fixed brand literal and type 2 as a
     * fresh table, then clears the flag. The date comes from splits as left by the last onRefresh
     * or onClick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CommonString.isHomeBack) {
            showProgressDialog();
            isFresh = true;
            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG",
                    "DPCA", "2");
            brandCode = "DPCA";
            CommonString.isHomeBack = false;
        }
    }

    /**
     * Asks for the area tree of one brand. The answer goes to volleyAreaResponseContent, which
     * reads reFrush as set by the caller.
     */
    private void sendArea(String userId, String brandCode, LgParamBean lgParam) {
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("userId", userId);
        mapParam.put("brand", brandCode);
        mapParam.put("lgParam", lgParam.getLgParam());
        SentRequest sentRequest = new SentRequest(volleyAreaResponseContent,
                "https://office.example/oapp/business/getAreaList", mapParam);
        sentRequest.send();
    }


    /**
     * Replaces areaInfo and resets mAreaCode and area to the first entry of the new tree. With
     * reFrush false it finishes a drill by requesting the tapped row with type 2 or 1 by
     * mAudiFlag. With reFrush true it finishes a parent-brand switch by requesting the new brand.
     */
    BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

        public void responseSuccess(BaseResponse result) {

            // Any code other than 200 ends the drill and shows the common error.
            if (result.getResponseCode().equals("200")) {
                // The new tree must have at least one entry, since its first entry becomes the
                // current area.
                areaInfo = GsonUtility.json2BeanObject(result.getData(), AreaInfoBean.class);
                mAreaCode = areaInfo.getAreaList().get(0).getAreaCode();
                area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
                dismissProgressDialog();
                // isFresh is not set on the drill path, so the data answer goes to the drill route
                // when isDrilldown is set.
                if (!reFrush) {
                    if (mAudiFlag) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                                areaChildCode, brandChangeCode, "2");
                    } else {

                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                                areaChildCode, brandChangeCode, "1");
                    }

                } else {
                    // With a sub-brand picked, and a parent brand picked in the picker, the
                    // earlier area selection is dropped: isChangeArea goes false and every stored
                    // area and picker code is emptied.
                    if (!audiSCode.equals("")) {
                        if (audiCode != null) {
                            isChangeArea = false;
                            mAreaChildCode = "";
                            mAreaPCode = "";
                            regionCode = "";
                            villageCode = "";
                            networkCode = "";
                            changeAreaCode = null;
                        }
                        // mAreaCode was just set from the new tree, so the mAreaChildCode fallback
                        // runs only when that entry's code is empty.
                        if (mAreaCode != null && !mAreaCode.equals("")) {
                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                    + splits[2], mAreaCode, audiSCode, type);
                        } else {
                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                    + splits[2], mAreaChildCode, audiSCode, type);
                        }

                    } else {
                        // Without a sub-brand, the whole area selection is reset and the parent
                        // brand is sent with the first area of the new tree.
                        changeAreaCode = null;
                        mAreaChildCode = "";
                        mAreaPCode = "";
                        regionCode = "";
                        villageCode = "";
                        networkCode = "";
                        isChangeArea = false;

                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                                mAreaCode, mBrandPChangeCode, type);
                    }
                    // The header shows the new first area, and reFrush goes back to false so a
                    // later area answer counts as a drill again.
                    tx_w2_area.setText(area);
                    reFrush = false;
                }
            }

            else {
                isDrilldown = false;
                CommonUtils.dealResponseError(mContext, result);
                dismissProgressDialog();
            }
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            isDrilldown = false;
            dismissProgressDialog();
        }
    };

    /**
     * index, num and networkNum are the rows highlighted in the region, village and network
     * columns. They are reset to 0 on every opening.
     */
    private int index = 0;
    private int num = 0;
    private int amount = 0;
    private int networkNum = 0;
    /**
     * Picker selections that outlive the popup, so reopening restores them. Empty means untouched
     * since the last reset, and the placeholder code of the synthetic first rows means the whole
     * level.
     */
    private String regionCode = "";
    private String villageCode = "";
    private String networkCode = "";
    /**
     * Sub-brand picked in the brand picker. It is empty when none is picked, and then requests
     * fall back to a parent brand code.
     */
    private String audiSCode = "";
    /**
     * Names of the picked village, network and region, used for the area label on confirm. Empty
     * means that level was not named.
     */
    private String villageArea = "";
    private String networkArea = "";
    private String regionArea = "";

    private ListView lvRegion;
    private ListView lvVillage;
    private ListView lvNetwork;
    private AreaAdapter lvRegionAreaAdapter;
    private AreaAdapter lvVillageAreaAdapter;
    private AreaAdapter lvNetworkAreaAdapter;
    /**
     * Region column: one synthetic row followed by the children of the first top-level area.
     */
    ArrayList<AreaList.AreaChild> regionList = new ArrayList<AreaList.AreaChild>();

    private AreaList.AreaChild region;
    private AreaList.AreaChild village;
    private AreaList.AreaChild network;

    /**
     * Village and network columns, each starting with the synthetic all row. The pickers clear and
     * refill these shared lists rather than replacing them.
     */
    private ArrayList<AreaList.AreaChild> villagearrayList = new ArrayList<AreaList.AreaChild>();
    private ArrayList<AreaList.AreaChild> lvNetworkarrayList = new ArrayList<AreaList.AreaChild>();
    /**
     * True once the area picker was confirmed with a code. From then on, refreshes, date changes
     * and brand confirms send changeAreaCode. A parent-brand switch in the area callback sets it
     * false again.
     */
    private boolean isChangeArea = false;

    /**
     * Builds a fresh three-column area picker on each opening. Regions come from the children of
     * the first area entry, and villages and networks are filled as the user drills down.
     * Highlights come first from the intent's codes, then from any region and village picked in an
     * earlier opening.
     */
    @SuppressWarnings("deprecation")
    private void showAreaPopupWindow(View v) {
        index = 0;
        num = 0;
        amount = 0;
        networkNum = 0;
        // areaInfo must hold at least one entry; its first entry's children are the regions.
        ArrayList<AreaInfoBean.AreaList.AreaChild> areaChild = areaInfo.getAreaList().get(0).getAreaChild();
        AreaInfoBean dom = new AreaInfoBean();
        AreaList areaList = dom.new AreaList();
        AreaInfoBean.AreaList.AreaChild childto = areaList.new AreaChild();
        childto.setAreaAbbreviation(res.getString(R.string.unified_national_price));
        // The region row and the village and network rows share one placeholder code. The click
        // handlers and the confirm logic compare against it.
        childto.setAreaCode("9999");
        AreaInfoBean.AreaList.AreaChild childclose = areaList.new AreaChild();
        childclose.setAreaAbbreviation(res.getString(R.string.all_complete));
        childclose.setAreaCode("9999");
        // The lists are fields, so they are cleared first to avoid repeating rows from an earlier
        // opening.
        if (regionList != null) {
            regionList.clear();
            regionList.add(0, childto);
            regionList.addAll(areaChild);
        } else {
            regionList.add(0, childto);
            regionList.addAll(areaChild);
        }

        if (villagearrayList != null) {
            villagearrayList.clear();
            villagearrayList.add(0, childclose);
        } else {
            villagearrayList.add(0, childclose);
        }
        if (lvNetworkarrayList != null) {
            lvNetworkarrayList.clear();
            lvNetworkarrayList.add(0, childclose);
        } else {
            lvNetworkarrayList.add(0, childclose);
        }
        final ArrayList<String> list = new ArrayList<String>();
        list.add(res.getString(R.string.all_complete));
        LayoutInflater mLayoutInflater;
        mLayoutInflater = this.getLayoutInflater();
        View view = mLayoutInflater.inflate(R.layout.area_popupwindow, null);
        // A new full-screen popup per call, so the listeners below capture this call's synthetic
        // rows.
        areaPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        areaPop.setFocusable(true);
        areaPop.setOutsideTouchable(true);
        areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);
        TextView tx_sure;
        TextView tx_cancel;
        tx_sure = (TextView) view.findViewById(R.id.tx_sure);
        tx_cancel = (TextView) view.findViewById(R.id.tx_cancel);
        lvRegion = (ListView) view.findViewById(R.id.region);
        lvVillage = (ListView) view.findViewById(R.id.village);
        lvNetwork = (ListView) view.findViewById(R.id.network);

        // The region adapter is made before the highlight is known; its position is set further
        // down.
        lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
        // Preselect region, village and network for the area the screen was opened with
        if (mAreaPCode != null && !mAreaPCode.equals("") && regionCode.equals("") && villageCode.equals("")) {
            // QG as parent means mAreaCode is itself a region. It picks the region, the region's
            // children fill the villages, and mAreaChildCode picks the village. In brand mode,
            // that village's children fill the network column.
            if (mAreaPCode.equals("QG")) {
                for (int i = 0; i < regionList.size(); i++) {
                    if (mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())) {
                        index = i;
                        for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                            if (mAreaCode != null
                                    && mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
                                if (villagearrayList != null) {
                                    villagearrayList.clear();
                                    villagearrayList.add(0, childclose);
                                    villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                } else {
                                    villagearrayList.add(0, childclose);
                                    villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                }

                                for (int k = 0; k < villagearrayList.size(); k++) {
                                    if (mAreaChildCode != null
                                            && mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
                                        num = k;
                                        for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
                                            if (mIschangeFlag && mAreaChildCode != null
                                                    && mAreaChildCode.equals(areaInfo.getAreaList().get(m)
                                                    .getAreaCode())) {
                                                if (lvNetworkarrayList != null) {
                                                    lvNetworkarrayList.clear();
                                                    lvNetworkarrayList.add(0, childclose);
                                                    lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
                                                            .getAreaChild());
                                                } else {
                                                    lvNetworkarrayList.add(0, childclose);
                                                    lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
                                                            .getAreaChild());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Otherwise mAreaPCode is the region and mAreaCode the village. In brand mode the
                // network row comes from networkCode if set, else from mAreaChildCode, and a
                // stored villageCode overrides the village row.
                for (int i = 0; i < regionList.size(); i++) {
                    if (mAreaCode != null && mAreaPCode.equals(regionList.get(i).getAreaCode())) {
                        index = i;
                        for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                            if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
                                if (villagearrayList != null) {
                                    villagearrayList.clear();
                                    villagearrayList.add(0, childclose);
                                    villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                } else {
                                    villagearrayList.add(0, childclose);
                                    villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                }

                                for (int k = 0; k < villagearrayList.size(); k++) {
                                    if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
                                        num = k;
                                        if (mIschangeFlag) {
                                            for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
                                                if (mAreaCode.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
                                                    if (lvNetworkarrayList != null) {
                                                        lvNetworkarrayList.clear();
                                                        lvNetworkarrayList.add(0, childclose);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
                                                                .getAreaChild());
                                                    } else {
                                                        lvNetworkarrayList.add(0, childclose);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
                                                                .getAreaChild());
                                                    }
                                                }
                                                for (int l = 0; l < lvNetworkarrayList.size(); l++) {
                                                    if (networkCode != null && !networkCode.equals("")) {
                                                        if (networkCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {

                                                            networkNum = l;
                                                        }

                                                    } else {
                                                        if (mAreaChildCode != null
                                                                && mAreaChildCode.equals(lvNetworkarrayList.get(l)
                                                                .getAreaCode())) {
                                                            networkNum = l;
                                                        }
                                                    }

                                                }

                                            }
                                        }
                                    }
                                    // A village picked earlier in the picker overrides the one
                                    // derived from the intent.
                                    if (villageCode != null && !villageCode.equals("")
                                            && villageCode.equals(villagearrayList.get(k).getAreaCode())) {
                                        num = k;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } else {

            // Runs when a region or village was already picked, or no parent code came in. The
            // same lookups start from mAreaCode as a region, or from mAreaPCode when mAreaCode is
            // not a region.
            System.out.println(mAreaCode + ":mAreaCode");
            for (int i = 0; i < regionList.size(); i++) {
                if (mAreaCode != null && mAreaCode.equals(regionList.get(i).getAreaCode())) {
                    index = i;
                    for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                        if (mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
                            if (villagearrayList != null) {
                                villagearrayList.clear();
                                villagearrayList.add(0, childclose);
                                villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                            } else {
                                villagearrayList.add(0, childclose);
                                villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                            }

                            for (int k = 0; k < villagearrayList.size(); k++) {
                                if (mAreaChildCode != null
                                        && mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
                                    num = k;
                                    if (mIschangeFlag) {
                                        for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
                                            if (mAreaCode.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
                                                if (lvNetworkarrayList != null) {
                                                    lvNetworkarrayList.clear();
                                                    lvNetworkarrayList.add(0, childclose);
                                                    lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
                                                            .getAreaChild());
                                                    for (int l = 0; l < lvNetworkarrayList.size(); l++) {
                                                        if (mAreaChildCode != null
                                                                && mAreaChildCode.equals(lvNetworkarrayList.get(l)
                                                                .getAreaCode())) {
                                                            amount = l;
                                                        }
                                                    }
                                                } else {
                                                    lvNetworkarrayList.add(0, childclose);
                                                    lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
                                                            .getAreaChild());
                                                }

                                            }
                                            for (int l = 0; l < lvNetworkarrayList.size(); l++) {
                                                if (networkCode != null && !networkCode.equals("")) {
                                                    if (networkCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {

                                                        networkNum = l;
                                                    }

                                                } else {
                                                    if (mAreaChildCode != null
                                                            && mAreaChildCode.equals(lvNetworkarrayList.get(l)
                                                            .getAreaCode())) {
                                                        networkNum = l;
                                                    }
                                                }

                                            }

                                        }
                                    }
                                }
                                if (villageCode != null && !villageCode.equals("")
                                        && villageCode.equals(villagearrayList.get(k).getAreaCode())) {
                                    num = k;
                                }

                            }
                        }
                    }
                } else if (mAreaCode != null && mAreaPCode != null) {
                    // mAreaCode is not a region here, so mAreaPCode is tried as the region and
                    // mAreaCode as its village.
                    if (mAreaPCode.equals(regionList.get(i).getAreaCode())) {
                        index = i;
                        for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                            if (mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) {
                                if (villagearrayList != null) {
                                    villagearrayList.clear();
                                    villagearrayList.add(0, childclose);
                                    villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                } else {
                                    villagearrayList.add(0, childclose);
                                    villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                }

                                for (int k = 0; k < villagearrayList.size(); k++) {
                                    if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
                                        num = k;
                                        if (mIschangeFlag) {
                                            for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
                                                if (mAreaCode.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
                                                    if (lvNetworkarrayList != null) {
                                                        lvNetworkarrayList.clear();
                                                        lvNetworkarrayList.add(0, childclose);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
                                                                .getAreaChild());
                                                    } else {
                                                        lvNetworkarrayList.add(0, childclose);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m)
                                                                .getAreaChild());
                                                    }

                                                }
                                                for (int l = 0; l < lvNetworkarrayList.size(); l++) {
                                                    if (networkCode != null && !networkCode.equals("")) {
                                                        if (networkCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {

                                                            networkNum = l;
                                                        }

                                                    } else {
                                                        if (mAreaChildCode != null
                                                                && mAreaChildCode.equals(lvNetworkarrayList.get(l)
                                                                .getAreaCode())) {
                                                            networkNum = l;
                                                        }
                                                    }

                                                }

                                            }
                                        }
                                    }
                                    if (villageCode != null && !villageCode.equals("")
                                            && villageCode.equals(villagearrayList.get(k).getAreaCode())) {
                                        num = k;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        // A region picked in an earlier opening overrides everything above. Its children refill
        // the villages, a stored villageCode picks the village, and in brand mode the stored
        // networkCode picks the network row.
        if (!regionCode.equals("")) {
            for (int i = 0; i < regionList.size(); i++) {
                if (regionCode.equals(regionList.get(i).getAreaCode())) {
                    System.out.println(regionList.size() + ":areaInfo.getAreaList().size()");
                    index = i;
                    System.out.println(i + ":i");
                    for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
                        System.out.println(areaInfo.getAreaList().get(f).getAreaCode() + ":arealist.getAreaCode()");
                        if (regionCode.equals(areaInfo.getAreaList().get(f).getAreaCode())) {
                            if (villagearrayList != null) {
                                villagearrayList.clear();
                                System.out.println(areaInfo.getAreaList().get(f).getAreaChild()
                                        + ":arealist.getAreaChild()11111111");
                                villagearrayList.add(0, childclose);
                                villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
                                if (!villageCode.equals("")) {
                                    for (int j = 0; j < villagearrayList.size(); j++) {
                                        System.out.println(villageCode + ":villageCode");
                                        System.out.println(villagearrayList.get(j).getAreaCode()
                                                + ":areaInfo.getAreaList().get(j).getAreaCode())");
                                        if (villageCode.equals(villagearrayList.get(j).getAreaCode())) {
                                            System.out.println(j + ":j");
                                            System.out.println(villagearrayList.get(j).getAreaCode()
                                                    + ":areaInfo.getAreaList().get(j).getAreaCode())");
                                            num = j;
                                            if (mIschangeFlag) {
                                                for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
                                                    if (villageCode.equals(areaInfo.getAreaList().get(k).getAreaCode())) {
                                                        if (lvNetworkarrayList != null) {
                                                            lvNetworkarrayList.clear();
                                                            lvNetworkarrayList.add(0, childclose);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k)
                                                                    .getAreaChild());
                                                        } else {
                                                            lvNetworkarrayList.add(0, childclose);
                                                            lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k)
                                                                    .getAreaChild());
                                                        }
                                                        for (int l = 0; l < lvNetworkarrayList.size(); l++) {
                                                            if (networkCode != null
                                                                    && networkCode.equals(lvNetworkarrayList.get(l)
                                                                    .getAreaCode())) {
                                                                networkNum = l;
                                                            }

                                                        }

                                                    }
                                                }
                                            }
                                        }

                                    }
                                }

                            } else {
                                villagearrayList.add(0, childclose);
                                villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
                            }
                        }
                    }
                }
            }
        }
        // Adapters are made once the lists and positions are final; each highlights its position
        // in red.
        lvRegionAreaAdapter.setSelectPosition(index);
        lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
        System.out.println(num + ":num");
        lvVillageAreaAdapter.setSelectPosition(num);
        lvVillageAreaAdapter.notifyDataSetChanged();
        lvVillage.setAdapter(lvVillageAreaAdapter);
        lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
        lvNetworkAreaAdapter.setSelectPosition(networkNum);
        lvNetwork.setAdapter(lvNetworkAreaAdapter);

        lvRegion.setAdapter(lvRegionAreaAdapter);
        lvRegionAreaAdapter.notifyDataSetChanged();
        // Any region tap resets village and network to the placeholder code and clears their
        // names, so confirming right away sends the region. Row 0 selects every region under a
        // fixed name. Other rows refill the villages from the matching area entry and empty the
        // networks.
        lvRegion.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                villageArea = "";
                networkArea = "";
                villageCode = "9999";
                networkCode = "9999";
                // Row 0 is the synthetic region row, so both lower columns fall back to their all
                // rows.
                if (position == 0) {
                    if (villagearrayList != null) {
                        villagearrayList.clear();
                        villagearrayList.add(childclose);
                        lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
                        lvVillage.setAdapter(lvVillageAreaAdapter);
                        lvVillageAreaAdapter.notifyDataSetChanged();
                    }
                    if (lvNetworkarrayList != null) {
                        lvNetworkarrayList.clear();
                        lvNetworkarrayList.add(0, childclose);
                        lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                        lvNetwork.setAdapter(lvNetworkAreaAdapter);
                        lvNetworkAreaAdapter.notifyDataSetChanged();
                    }
                    regionCode = "9999";
                    regionArea = "全国";
                    lvRegionAreaAdapter.setSelectPosition(position);
                    lvRegionAreaAdapter.notifyDataSetChanged();
                } else {
                    System.out.println(position + ":position333333333333333333333");
                    // getItemId returns the position, so this is the tapped entry of regionList.
                    region = (AreaInfoBean.AreaList.AreaChild) regionList.get((int) parent.getAdapter().getItemId(
                            position));
                    regionCode = region.getAreaCode();
                    regionArea = region.getAreaAbbreviation();
                    System.out.println(regionCode + ":regionCode");
                    for (AreaList arealist : areaInfo.getAreaList()) {
                        System.out.println(arealist.getAreaCode() + ":arealist.getAreaCode()");
                        if (regionCode.equals(arealist.getAreaCode())) {
                            if (villagearrayList != null) {
                                villagearrayList.clear();
                                System.out.println(arealist.getAreaChild() + ":arealist.getAreaChild()11111111");
                                villagearrayList.add(0, childclose);
                                villagearrayList.addAll(arealist.getAreaChild());
                            } else {
                                System.out.println(arealist.getAreaChild() + ":arealist.getAreaChild()2222222");
                                villagearrayList.add(0, childclose);
                                villagearrayList.addAll(arealist.getAreaChild());
                            }
                        }
                    }
                    System.out.println(villagearrayList + ":villagearrayList");
                    lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
                    lvVillage.setAdapter(lvVillageAreaAdapter);
                    lvVillageAreaAdapter.notifyDataSetChanged();
                    if (lvNetworkarrayList != null) {
                        lvNetworkarrayList.clear();
                        lvNetworkarrayList.add(0, childclose);
                    } else {
                        lvNetworkarrayList.add(0, childclose);
                    }
                    lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                    lvNetwork.setAdapter(lvNetworkAreaAdapter);
                    lvNetworkAreaAdapter.notifyDataSetChanged();

                    lvRegionAreaAdapter.setSelectPosition(position);
                    lvRegionAreaAdapter.notifyDataSetChanged();
                }

            }
        });
        // A village tap resets the network to the placeholder code. Row 0 keeps the village as
        // placeholder and names it after the region. If no region was picked in this session, the
        // region comes from the intent: mAreaCode when its parent is QG, otherwise mAreaPCode.
        lvVillage.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                networkArea = "";
                networkCode = "9999";
                // Row 0 is the synthetic all row of the village column.
                if (position == 0) {
                    if ("".equals(regionCode)) {
                        if (mAreaPCode.equals("QG")) {
                            regionCode = mAreaCode;
                        } else {
                            regionCode = mAreaPCode;
                        }
                        for (AreaList arealist : areaInfo.getAreaList()) {
                            if (regionCode.equals(arealist.getAreaCode())) {
                                regionArea = arealist.getAreaAbbreviation();
                            }
                        }
                    }
                    if (lvNetworkarrayList != null) {
                        lvNetworkarrayList.clear();
                        lvNetworkarrayList.add(0, childclose);
                        lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                        lvNetwork.setAdapter(lvNetworkAreaAdapter);
                    }
                    villageCode = "9999";
                    villageArea = regionArea;
                    lvVillageAreaAdapter.setSelectPosition(position);
                    lvVillageAreaAdapter.notifyDataSetChanged();
                } else {
                    // Other rows pick that village and record its position in num.
                    num = position;
                    village = (AreaInfoBean.AreaList.AreaChild) villagearrayList.get((int) parent.getAdapter().getItemId(
                            position));
                    villageCode = village.getAreaCode();
                    villageArea = village.getAreaAbbreviation();

                    // In brand mode the village's children, found by code among the top-level
                    // entries, fill the network column after the all row.
                    if (mIschangeFlag) {
                        for (AreaList arealist : areaInfo.getAreaList()) {
                            if (villageCode.equals(arealist.getAreaCode())) {
                                if (lvNetworkarrayList != null) {
                                    lvNetworkarrayList.clear();
                                    lvNetworkarrayList.add(0, childclose);
                                    lvNetworkarrayList.addAll(arealist.getAreaChild());
                                } else {
                                    lvNetworkarrayList.add(0, childclose);
                                    lvNetworkarrayList.addAll(arealist.getAreaChild());
                                }
                            }
                        }
                    }
                    lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                    lvNetwork.setAdapter(lvNetworkAreaAdapter);
                    lvNetworkAreaAdapter.notifyDataSetChanged();

                    lvVillageAreaAdapter.setSelectPosition(position);
                    lvVillageAreaAdapter.notifyDataSetChanged();
                }
            }
        });
        // The network column reacts to taps only for brand rows.
        if (mIschangeFlag) {
            lvNetwork.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Network row 0: with no village picked, mAreaCode becomes the village.
                    // Otherwise the village itself becomes the network choice, under its own name.
                    if (position == 0) {
                        if ("".equals(villageCode)) {
                            villageCode = mAreaCode;
                            for (AreaList arealist : areaInfo.getAreaList()) {
                                if (villageCode.equals(arealist.getAreaCode())) {
                                    villageArea = arealist.getAreaAbbreviation();
                                }
                            }
                        } else {
                            networkCode = villageCode;
                            for (AreaList arealist : areaInfo.getAreaList()) {
                                if (villageCode.equals(arealist.getAreaCode())) {
                                    networkArea = arealist.getAreaAbbreviation();
                                }
                            }
                        }
                        lvNetworkAreaAdapter.setSelectPosition(position);
                        lvNetworkAreaAdapter.notifyDataSetChanged();
                    } else {
                        // getItemId returns the position, so this is the tapped network entry.
                        network = (AreaInfoBean.AreaList.AreaChild) lvNetworkarrayList.get((int) parent.getAdapter()
                                .getItemId(position));
                        networkCode = network.getAreaCode();
                        networkArea = network.getAreaAbbreviation();
                        lvNetworkAreaAdapter.setSelectPosition(position);
                        lvNetworkAreaAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // The deepest selected level decides which area is requested
        tx_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPop.dismiss();
                // Example: region R picked with village and network left at the placeholder gives
                // R. With all three at the placeholder it gives QG. An empty networkCode means the
                // network column was never touched in this session.
                if (networkCode.equals("")) {
                    if (villageCode.equals("")) {
                        if (regionCode.equals("9999")) {
                            changeAreaCode = "QG";
                        } else {
                            changeAreaCode = regionCode;
                        }

                    } else if (villageCode.equals("9999")) {
                        if (regionCode.equals("9999")) {
                            changeAreaCode = "QG";
                        } else {
                            changeAreaCode = regionCode;
                        }

                    } else {
                        changeAreaCode = villageCode;
                    }
                } else {
                    if (networkCode.equals("9999")) {
                        if (villageCode.equals("9999")) {
                            if (regionCode.equals("9999")) {
                                changeAreaCode = "QG";
                            } else {
                                changeAreaCode = regionCode;
                            }
                        } else {
                            changeAreaCode = villageCode;
                        }
                    } else {
                        changeAreaCode = networkCode;
                    }
                }
                System.out.println(regionCode + ":regionCode");
                // An empty result sends nothing. Otherwise the label uses the deepest non-empty
                // name, or the first area entry's name when no region was picked.
                if (!changeAreaCode.equals("")) {
                    isFresh = true;
                    if (networkArea.equals("")) {
                        if (villageArea.equals("")) {
                            if (regionCode.equals("")) {
                                area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
                            } else {
                                area = regionArea;
                            }
                        } else {
                            area = villageArea;
                        }
                    } else {
                        area = networkArea;
                    }

                    tx_w2_area.setText(area);
                    isChangeArea = true;
                    // Brand for the request: audiSCode if set, then audiCode if a parent brand was
                    // picked, then mBrandCode. When mBrandCode is null, the fallback after
                    // audiSCode is mBrandPChangeCode.
                    if (mBrandCode != null) {
                        showProgressDialog();
                        if (audiCode != null) {
                            if (audiSCode.equals("")) {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, audiCode, type);
                            } else {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, audiSCode, type);
                            }

                        } else {
                            if (audiSCode.equals("")) {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, mBrandCode, type);
                            } else {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, audiSCode, type);
                            }

                        }
                    } else {
                        showProgressDialog();
                        if (audiSCode.equals("")) {
                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                    + splits[2], changeAreaCode, mBrandPChangeCode, type);
                        } else {
                            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                    + splits[2], changeAreaCode, audiSCode, type);
                        }

                    }
                }
            }
        });

        // Cancel closes the picker but keeps any codes already picked in this session.
        tx_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPop.dismiss();
            }
        });
        // A tap on the root view also closes the picker without sending.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPop.dismiss();
            }
        });
    }

    /**
     * Adapter over a list it does not copy, so handlers that clear and refill that list must
     * rebuild or notify it. One position is drawn in red and all others in grey.
     */
    private class AreaAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private String mCode;
        private int mPosition;
        ArrayList<AreaInfoBean.AreaList.AreaChild> arrayList;

        /**
         * Keeps the caller's list reference.
         */
        public AreaAdapter(ArrayList<AreaInfoBean.AreaList.AreaChild> list, Context context) {
            this.arrayList = list;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Position shown in red on the next redraw. The caller must call notifyDataSetChanged or
         * attach the adapter afterwards.
         */
        public void setSelectPosition(int position) {
            mPosition = position;
        }

        public void setSelectAreaCode(String code) {
            mCode = code;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItemId also returns the position, and the click handlers use it as the list
            // index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the outer ViewHolder and fills only region_area.
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_region, null);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaInfoBean.AreaList.AreaChild areaChild = arrayList.get(position);

            holder.region_area.setText(areaChild.getAreaAbbreviation());
            // Only the stored position is red, so setting a new position and notifying moves the
            // highlight.
            if (this.mPosition == position) {

                holder.region_area.setTextColor(Color.parseColor("#ff0000"));
            } else {

                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }
            return convertView;
        }
    }

    /**
     * brandAdapter drives the parent-brand column and lv_brandAreaAdapter the sub-brand column.
     */
    private AudiAdapter brandAdapter;
    private AudiAdapter lv_brandAreaAdapter;
    /**
     * Parent column: a synthetic first row with an empty code, followed by the children of the
     * first brand in brandInfo.
     */
    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<BrandInfo.Brand.BrandChild>();
    /**
     * Sub-brand column, always starting with an all row whose code is empty.
     */
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<BrandInfo.Brand.BrandChild>();
    /**
     * Parent brand row last tapped in the picker.
     */
    private BrandInfo.Brand.BrandChild brandChildv;

    /**
     * Area code built by the area picker's confirm. It is null before then, and the area callback
     * sets it back to null when a parent-brand switch drops the area selection.
     */
    private String changeAreaCode;

    /**
     * Set true by every brand picker confirm. From then on, refreshes and date changes send
     * audiSCode or mBrandPChangeCode instead of mBrandCode.
     */
    private boolean isChangeAudi = false;

    /**
     * Rows highlighted in the sub-brand and parent columns, reset on each opening.
     */
    private int audinum = 0;
    private int audiIndex = 0;
    /**
     * Labels written to tv_w2_audi on confirm; the sub-brand label wins when set.
     */
    private String brandAbbreviation;
    private String audiAbbreviation;

    /**
     * Builds the two-column brand picker on each opening, with parent brands on the left and
     * sub-brands on the right. While no parent brand has been picked, the highlight follows the
     * intent's codes; afterwards it follows audiCode and audiSCode. Confirming either requests the
     * data directly or switches tree through sendArea first.
     */
    private void showAudiPopupWindow(View v) {
        audinum = 0;
        audiIndex = 0;
        BrandInfo brand = new BrandInfo();
        Brand brandGroup = brand.new Brand();
        BrandChild brandto = brandGroup.new BrandChild();
        BrandChild brandChild = brandGroup.new BrandChild();
        brandto.setBrandAbbreviation(res.getString(R.string.DPCA));
        brandto.setBrandCode("");
        brandChild.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChild.setBrandCode("");
        if (brandList != null) {
            brandList.clear();
            brandList.add(brandto);
            // brandInfo must hold at least one brand; the children of its first brand form the
            // left column after the synthetic row.
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        } else {
            brandList.add(brandto);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }
        // The shared field list is cleared first so reopening does not repeat rows.
        if (childBrandlist != null) {
            childBrandlist.clear();
            childBrandlist.add(0, brandChild);
        } else {
            childBrandlist.add(0, brandChild);
        }
        LayoutInflater mLayoutInflater;
        mLayoutInflater = this.getLayoutInflater();
        final View view = mLayoutInflater.inflate(R.layout.audi_popupwindow, null);

        audiPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) view.findViewById(R.id.lv_brand);
        lv_audi = (ListView) view.findViewById(R.id.lv_audi);

        // Preselect the brand and sub-brand the screen currently shows
        if (audiCode == null && mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
            // Under the fixed brand, the left highlight is the row whose code equals mBrandCode.
            // For area rows, that brand's children fill the sub-brand column and mAudiSCode picks
            // the sub-brand.
            if (mBrandPChangeCode.equals("DPCA")) {
                for (int i = 0; i < brandList.size(); i++) {
                    if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
                        audiIndex = i;
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (childBrandlist != null
                                    && mBrandCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                                childBrandlist.clear();
                                childBrandlist.add(brandChild);

                                if (!mIschangeFlag) {
                                    if (!mBrandCode.equals("DPCA")) {
                                        childBrandlist.addAll(brandInfo.getBrandList().get(j).getBrandChild());
                                    }
                                    if (mAudiSCode != null && !mAudiSCode.equals("")) {
                                        for (int k = 0; k < childBrandlist.size(); k++) {
                                            if (mAudiSCode.equals(childBrandlist.get(k).getBrandCode())) {
                                                audinum = k;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

            } else {
                // Otherwise audiIndex is the top-level index in brandInfo whose code equals
                // mBrandPChangeCode. For area rows, the sub-brand is picked by audiSCode, or by
                // mBrandCode when audiSCode is empty.
                for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                    if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                        audiIndex = i;
                        if (childBrandlist != null) {
                            childBrandlist.clear();
                            childBrandlist.add(brandChild);
                            if (!mIschangeFlag) {
                                if (!mBrandPChangeCode.equals("DPCA")) {
                                    childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());
                                }
                                if (audiSCode != null && !audiSCode.equals("")) {
                                    for (int k = 0; k < childBrandlist.size(); k++) {
                                        if (audiSCode.equals(childBrandlist.get(k).getBrandCode())) {
                                            audinum = k;
                                        }
                                    }
                                } else if (mBrandCode != null && !mBrandCode.equals("")) {
                                    for (int k = 0; k < childBrandlist.size(); k++) {
                                        if (mBrandCode.equals(childBrandlist.get(k).getBrandCode())) {
                                            audinum = k;
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

            }

        }
        // Once a parent brand was picked in an earlier opening, audiCode drives the same lookups
        // and audiSCode picks the sub-brand.
        if (audiCode != null) {
            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                if (audiCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                    audiIndex = i;
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChild);
                        if (!mIschangeFlag) {
                            if (!audiCode.equals("DPCA")) {
                                childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());
                            }
                            if (audiSCode != null && !audiSCode.equals("")) {
                                for (int k = 0; k < childBrandlist.size(); k++) {
                                    if (audiSCode.equals(childBrandlist.get(k).getBrandCode())) {
                                        audinum = k;
                                    }
                                }
                            }
                        }
                    }
                }

            }

        }
        System.out.println(mBrandPChangeCode + ":mBrandPChangeCode");
        // The sub-brand adapter is attached before its position is set, so the notify call below
        // redraws the highlight.
        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);

        lv_audi.setAdapter(lv_brandAreaAdapter);
        lv_brandAreaAdapter.setSelectPosition(audinum);
        lv_brandAreaAdapter.notifyDataSetChanged();

        brandAdapter = new AudiAdapter(brandList, mContext);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();

        lv_brand.setAdapter(brandAdapter);
        TextView audi_sure;
        TextView audi_cancel;
        audi_sure = (TextView) view.findViewById(R.id.tx_audi_sure);
        audi_cancel = (TextView) view.findViewById(R.id.tx_audi_cancel);

        // Left column taps change the parent brand and rebuild the sub-brand column.
        lv_brand.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Any left tap clears the sub-brand choice, so confirming right away changes only
                // the parent brand.
                audiSCode = "";
                audiAbbreviation = null;
                if (position == 0) {
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChild);
                        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                        lv_audi.setAdapter(lv_brandAreaAdapter);
                    }

                    audiCode = brandInfo.getBrandList().get(0).getBrandCode();
                    brandAbbreviation = brandInfo.getBrandList().get(0).getBrandAbbreviation();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                } else {
                    // Other rows take the row's code and name. For area rows, that brand's
                    // children, found among the top-level brands, fill the sub-brand column.
                    brandChildv = brandList.get(position);
                    audiCode = brandChildv.getBrandCode();
                    brandAbbreviation = brandChildv.getBrandAbbreviation();
                    if (!mIschangeFlag) {
                        for (BrandInfo.Brand brandItem : brandInfo.getBrandList()) {
                            if (audiCode.equals(brandItem.getBrandCode())) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChild);
                                    childBrandlist.addAll(brandItem.getBrandChild());
                                }

                            }
                        }
                    }

                    lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                    lv_audi.setAdapter(lv_brandAreaAdapter);
                    lv_brandAreaAdapter.notifyDataSetChanged();

                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();

                }
            }
        });
        // The sub-brand column reacts only for area rows; for brand rows it keeps just the all
        // row.
        if (!mIschangeFlag) {
            lv_audi.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    audiAbbreviation = null;
                    // Row 0 picks the whole parent brand as the sub-brand: audiCode when a parent
                    // was picked, otherwise mBrandPChangeCode, whose name is looked up in
                    // brandInfo.
                    if (position == 0) {

                        audiSCode = "";
                        if (audiCode == null) {
                            audiSCode = mBrandPChangeCode;
                            for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                                if (audiSCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                                    audiAbbreviation = brandInfo.getBrandList().get(i).getBrandAbbreviation();
                                }
                            }
                        } else {
                            audiSCode = audiCode;
                            audiAbbreviation = brandAbbreviation;
                        }

                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    } else {
                        // Other rows take the sub-brand code and name straight from the tapped
                        // row.
                        audiSCode = childBrandlist.get(position).getBrandCode();
                        audiAbbreviation = childBrandlist.get(position).getBrandAbbreviation();

                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();

                    }
                }
            });
        }
        audi_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFresh only when one of the branches below sends a request
                isFresh = (audiSCode != null && !audiSCode.equals("")) || (audiCode != null && (!audiCode.equals(mBrandPChangeCode) || audiCode.equals("DPCA")));
                // With a sub-brand, switching to another parent that is not the fixed brand goes
                // through sendArea with reFrush true, and the area callback sends the request.
                // Otherwise the request is sent now.
                if (audiSCode != null && !audiSCode.equals("")) {
                    showProgressDialog();
                    // audiCode becomes the new parent brand before sendArea, so the area callback
                    // and later refreshes use it.
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        showProgressDialog();
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                        if (audiAbbreviation != null) {
                            tv_w2_audi.setText(audiAbbreviation);
                        } else {
                            tv_w2_audi.setText(brandAbbreviation);
                        }
                    } else {
                        // Direct request: changeAreaCode after an area confirm, otherwise the
                        // intent's child area or mAreaCode.
                        if (mAreaChildCode != null && !mAreaChildCode.equals("")) {
                            if (changeAreaCode != null) {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], mAreaChildCode, audiSCode, type);
                            }

                        } else {
                            if (changeAreaCode != null) {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], changeAreaCode, audiSCode, type);
                            } else {
                                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1]
                                        + splits[2], mAreaCode, audiSCode, type);
                            }

                        }
                    }

                    if (audiAbbreviation != null) {
                        tv_w2_audi.setText(audiAbbreviation);
                    } else {
                        tv_w2_audi.setText(brandAbbreviation);
                    }

                } else {

                    // Without a sub-brand, only a switch to another parent that is not the fixed
                    // brand does anything, through sendArea. Confirming the current parent sends
                    // no request.
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        showProgressDialog();
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                        tx_w2_area.setText(area);
                        if (audiAbbreviation != null) {
                            tv_w2_audi.setText(audiAbbreviation);
                        } else {
                            tv_w2_audi.setText(brandAbbreviation);
                        }
                    }

                }
                // Picking the fixed brand switches the screen to brand rows: type 2, mIschangeFlag
                // true and the header relabelled. It asks for QG with type 2, and the area label
                // becomes the unified_national_price string.
                if (audiCode != null) {
                    if (audiCode.equals("DPCA")) {
                        type = "2";
                        showProgressDialog();
                        mIschangeFlag = true;
                        mBrandPChangeCode = audiCode;

                        w2_brand.setText(res.getString(R.string.brand));
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                                "QG", mBrandPChangeCode, "2");
                        tx_w2_area.setText(res.getString(R.string.unified_national_price));
                        area = res.getString(R.string.unified_national_price);
                        if (audiAbbreviation != null) {
                            tv_w2_audi.setText(audiAbbreviation);
                        } else {
                            tv_w2_audi.setText(brandAbbreviation);
                        }

                    }
                }

                // Set on every confirm, even when nothing was sent, so later refreshes and date
                // changes read the picker's codes.
                isChangeAudi = true;
                audiPop.dismiss();
            }
        });

        audi_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audiPop.dismiss();
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audiPop.dismiss();
            }
        });
    }

    /**
     * Same single-highlight adapter as AreaAdapter, over brand children and showing their
     * abbreviations.
     */
    private class AudiAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private String mCode;
        private int mPosition;
        ArrayList<BrandInfo.Brand.BrandChild> arrayList;

        public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> list, Context context) {
            this.arrayList = list;
            this.mInflater = LayoutInflater.from(context);
        }

        public void setSelectPosition(int position) {
            mPosition = position;
        }

        public void setSelectAreaCode(String code) {
            mCode = code;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_region, null);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BrandInfo.Brand.BrandChild areaChild = arrayList.get(position);

            holder.region_area.setText(areaChild.getBrandAbbreviation());
            if (this.mPosition == position) {

                holder.region_area.setTextColor(Color.parseColor("#ff0000"));
            } else {

                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }
            return convertView;
        }
    }

    /**
     * mAudiFlag is cleared whenever the screen pauses, such as when the drill screen opens, so it
     * lasts only from a drill click to the next pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mAudiFlag) {
            mAudiFlag = false;
        }
    }
}
