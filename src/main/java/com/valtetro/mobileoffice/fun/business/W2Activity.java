/*
 * Shows W+2 figures as a list with one row per brand or per area, each row holding four weekly
 * detail columns, and lets the user change the query date, reload, or drill into a row. The first
 * data comes in the launching intent's bundle, and every later data load goes through
 * sentDataRequest. Its one response handler picks an action from the isFresh, isDrilldown and
 * isWeek flags set just before the request: it rebuilds the list, opens W2BrandActivity, or opens
 * WeekChartActivity. Tapping a row copies that row's area and brand codes into fields and opens a
 * popup whose entries read those fields. A calendar popup made of a ViewFlipper of GridViews picks
 * the date, which is stored in activitytime, and each request splits that string on '-' to build
 * its compact date. In brand mode a drill-down first fetches the area list through sendArea and
 * sends the data request only when that reply arrives.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.W2Bean;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own swipe-refresh listener and its own click listener, both for the header
 * controls and for the row popup entries; onClick tells them apart by view id.
 */
public class W2Activity extends BusinessBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    private Context mContext;
    private SwipeRefreshLayout mSwipeLayout;
    private ListView mListview;
    private W2Adapter mW2Adapter;
    private RelativeLayout w2_area, w2_audi, w2_back, w2_time, home_w2_back,im_help;
    private TextView tx_w2_area, tx_audi, tx_area,tv_w2_audi,w2_brand;
    private TextView tv_time;
    View view;
    private LinearLayout invis;
    private RelativeLayout tv_errMsg;
    private TextView tv_updTime;
    private W2Bean businessData;
    /**
     * Row source read directly by W2Adapter; on refresh the old list is cleared and replaced by
     * the new bean's array, and a new adapter is set.
     */
    private ArrayList<W2Bean.W2Info> list;
    /**
     * area, areaCode and brandChange hold the last tapped row and are forwarded to drill-down
     * screens; activitytime is the query date in yyyy-MM-dd form; type is the query type sent with
     * refreshes, "2" in brand mode and "1" otherwise.
     */
    private String area, brandChange, brandAudi, updTime,areaCode,areaPCode,activitytime,type,brandCode;
    /**
     * Parts of activitytime from the last click or refresh; the area reply reuses them, so it
     * sends the date as it was when the drill-down was tapped.
     */
    private String[] splits;
    private Resources res;
    private boolean mIschangeFlag;
    private String mBrandPChangeCode;
    /**
     * Area code sent with swipe refreshes; it comes from the intent and becomes "QG" after a
     * return to the top level.
     */
    private String mAreaCode;
    private AreaInfoBean areaInfo;
    private BrandInfo brandInfo;
    /**
     * Chooses type "2" or "1" for the data request sent from the area reply, and is passed to
     * W2BrandActivity.
     */
    private boolean mAudiFlag;
    private boolean isWeek;

    private TextView currentMonth;
    private ImageView prevMonth;
    private ImageView nextMonth;
    private GestureDetector gestureDetector = null;
    /**
     * Static, so these month and year offsets are shared by all instances of this activity; both
     * are set back to 0 whenever the calendar is built or reshown.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    /**
     * Base date for the calendar, parsed from activitytime at the start of each click.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Becomes true once a date has been applied from the calendar; after that, w2_time reshows the
     * existing timePop instead of building a new popup.
     */
    private boolean ischang = false;
    private String currentDate = "";
    private int gvFlag = 0; //每次添加gridview到viewflipper中时给的标记
    /**
     * Grid position of the last tapped day, restored as the selection when timePop is reshown.
     */
    private int mSelectNum = 0;
    private boolean isChangeSelect = false;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    /**
     * Field initializers run before the constructor body, so this holds today in zero-padded
     * yyyy-MM-dd form until a date is applied; it then becomes the same date with the dashes
     * removed.
     */
    private String time = getTime();
    /**
     * Index of the row whose tap last placed the popup; it starts at 0, so the first tap on row 0
     * takes the same-row path, which shows the popup because it is not yet showing.
     */
    private int mPosition = 0;
    /**
     * isFresh, isDrilldown and isWeek tell volleyW2ResponseContent what to do with the next reply;
     * each request path sets one, and each reply or failure clears all three. They are tested in
     * that order, so refresh wins if more than one is set.
     */
    private boolean isFresh = false;
    private boolean isDrilldown = false;
    /**
     * Today's year, month and day without leading zeros, used by the calendar's today entry.
     */
    private String year,month,day;
    PopupWindow pop;
    /**
     * Null until the calendar is first opened; later kept so it can be reshown.
     */
    private PopupWindow timePop;
    /**
     * Null until a calendar day is tapped; when set, month and day are zero padded.
     */
    private String selectTime;

    /**
     * The pattern "yyyy-M-d" leaves out leading zeros, so month and day can be one digit, for
     * example "3" rather than "03".
     */
    public W2Activity() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year = currentDate.split("-")[0];
        month = currentDate.split("-")[1];
        day = currentDate.split("-")[2];
    }
    /**
     * Intent values are read before init because init writes area, brandAudi, activitytime and
     * updTime into the header, and initPopupWindow runs after init. brandCode is read with no null
     * check, so the launching intent has to supply it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_w2);
        mContext = this;
        res = getResources();
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("bundle");
        // The bundle is optional; without it, list stays null and init shows the error panel
        // instead of the list.
        if (bundleExtra != null) {
            businessData = (W2Bean) bundleExtra.getSerializable("businessData");
            brandInfo = (BrandInfo) bundleExtra.getSerializable("brandInfo");
            areaInfo = (AreaInfoBean) bundleExtra.getSerializable("areaInfo");
            if (businessData != null) {
                updTime = businessData.getUpdTime();
                list = businessData.getArray();
            }
        }
        activitytime = intent.getStringExtra("time");
        brandAudi = intent.getStringExtra("brandAudi");
        brandCode = intent.getStringExtra("brandCode");
        // The fixed brand literal selects brand mode: the header shows the unified price string
        // and type "2" is used. Any other code shows the intent's area and uses type "1".
        if(brandCode.equals("DPCA")) {
            area = getResources().getString(R.string.unified_national_price);
            type = "2";
            mIschangeFlag = true;
        } else {
            type = "1";
            area = intent.getStringExtra("area");
            mIschangeFlag=false;
        }
        mAreaCode = intent.getStringExtra("areaCode");
        init();
        initPopupWindow();
    }

    /**
     * Builds the row action popup once, and onClick handles its entries. The popup is not
     * focusable but reacts to outside touches. The month trend entry is hidden and the trend entry
     * is relabelled as the week trend, and a tap on the popup's root view dismisses it.
     */
    private void initPopupWindow() {
        view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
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
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Binds the header, list and status views and sets click handling on the header controls. No
     * adapter is attached when list is null, and the error panel takes the list area's place; when
     * businessData is null the update time is hidden.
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
        tx_w2_area.setTextColor(res.getColor(R.color.text_gray));
        tv_w2_audi = (TextView) findViewById(R.id.tv_audi);
        tv_w2_audi.setText(brandAudi);
        tv_w2_audi.setTextColor(res.getColor(R.color.text_gray));
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(activitytime);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_time.getPaint().setAntiAlias(true);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mListview = (ListView) findViewById(R.id.w2_listview);
        w2_back = (RelativeLayout) findViewById(R.id.w2_back);
        w2_back.setOnClickListener(this);
        home_w2_back = (RelativeLayout) findViewById(R.id.ib_w2_back);
        home_w2_back.setOnClickListener(this);
        im_help = (RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);
        TextView im_distribution_curve= (TextView) findViewById(R.id.im_distribution_curve);
        im_distribution_curve.setVisibility(View.INVISIBLE);
        invis = (LinearLayout) findViewById(R.id.invis);
        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
        w2_brand=(TextView)findViewById(R.id.w2_brand);
        tv_updTime = (TextView) findViewById(R.id.tv_updTime);
        if (businessData == null) {
            tv_updTime.setVisibility(View.GONE);
        } else {
            tv_updTime.setText(updTime);
        }
        if (list == null) {
            invis.setVisibility(View.GONE);
            tv_errMsg.setVisibility(View.VISIBLE);
        } else {
            mW2Adapter = new W2Adapter(mContext);
            mListview.setAdapter(mW2Adapter);
        }
        // The fragment key joins the stored login user name and user name, and each defaults to
        // "-1", so with neither stored the key is "-1-1".
        String userName = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1") + (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
        Fragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("key", userName);
        fragment.setArguments(args);
        FragmentManager fragmentManager = W2Activity.this.getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.layout_business, fragment).commit();
    }

    /**
     * Reads the activity's list field directly, so that list has to be non-null while the adapter
     * is attached; getItem returns the position, not the bean.
     */
    private class W2Adapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public W2Adapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_w2, null);
                holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
                holder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
                holder.w2_car_week1 = (TextView) convertView.findViewById(R.id.w2_car_week1);
                holder.w2_batch_order_quantity1 = (TextView) convertView.findViewById(R.id.w2_batch_order_quantity1);
                holder.w2_disposal_meet_the_quantity1 = (TextView) convertView.findViewById(R.id.w2_disposal_meet_the_quantity1);
                holder.w2_reply_to_meet_rate1 = (TextView) convertView.findViewById(R.id.w2_reply_to_meet_rate1);
                holder.w2_pick_up_the_car_batch_quantity1 = (TextView) convertView.findViewById(R.id.w2_pick_up_the_car_batch_quantity1);
                holder.w2_the_car_completion1 = (TextView) convertView.findViewById(R.id.w2_the_car_completion1);
                holder.w2_dealer1 = (TextView) convertView.findViewById(R.id.w2_dealer1);
                holder.w2_dpca1 = (TextView) convertView.findViewById(R.id.w2_dpca1);
                holder.w2_network_rob_orders1 = (TextView) convertView.findViewById(R.id.w2_network_rob_orders1);
                holder.w2_car_week2 = (TextView) convertView.findViewById(R.id.w2_car_week2);
                holder.w2_batch_order_quantity2 = (TextView) convertView.findViewById(R.id.w2_batch_order_quantity2);
                holder.w2_disposal_meet_the_quantity2 = (TextView) convertView.findViewById(R.id.w2_disposal_meet_the_quantity2);
                holder.w2_reply_to_meet_rate2 = (TextView) convertView.findViewById(R.id.w2_reply_to_meet_rate2);
                holder.w2_pick_up_the_car_batch_quantity2 = (TextView) convertView.findViewById(R.id.w2_pick_up_the_car_batch_quantity2);
                holder.w2_the_car_completion2 = (TextView) convertView.findViewById(R.id.w2_the_car_completion2);
                holder.w2_dealer2 = (TextView) convertView.findViewById(R.id.w2_dealer2);
                holder.w2_dpca2 = (TextView) convertView.findViewById(R.id.w2_dpca2);
                holder.w2_network_rob_orders2 = (TextView) convertView.findViewById(R.id.w2_network_rob_orders2);
                holder.w2_car_week3 = (TextView) convertView.findViewById(R.id.w2_car_week3);
                holder.w2_batch_order_quantity3 = (TextView) convertView.findViewById(R.id.w2_batch_order_quantity3);
                holder.w2_disposal_meet_the_quantity3 = (TextView) convertView.findViewById(R.id.w2_disposal_meet_the_quantity3);
                holder.w2_reply_to_meet_rate3 = (TextView) convertView.findViewById(R.id.w2_reply_to_meet_rate3);
                holder.w2_pick_up_the_car_batch_quantity3 = (TextView) convertView.findViewById(R.id.w2_pick_up_the_car_batch_quantity3);
                holder.w2_the_car_completion3 = (TextView) convertView.findViewById(R.id.w2_the_car_completion3);
                holder.w2_dealer3 = (TextView) convertView.findViewById(R.id.w2_dealer3);
                holder.w2_dpca3 = (TextView) convertView.findViewById(R.id.w2_dpca3);
                holder.w2_network_rob_orders3 = (TextView) convertView.findViewById(R.id.w2_network_rob_orders3);
                holder.w2_car_week4 = (TextView) convertView.findViewById(R.id.w2_car_week4);
                holder.w2_batch_order_quantity4 = (TextView) convertView.findViewById(R.id.w2_batch_order_quantity4);
                holder.w2_disposal_meet_the_quantity4 = (TextView) convertView.findViewById(R.id.w2_disposal_meet_the_quantity4);
                holder.w2_reply_to_meet_rate4 = (TextView) convertView.findViewById(R.id.w2_reply_to_meet_rate4);
                holder.w2_pick_up_the_car_batch_quantity4 = (TextView) convertView.findViewById(R.id.w2_pick_up_the_car_batch_quantity4);
                holder.w2_the_car_completion4 = (TextView) convertView.findViewById(R.id.w2_the_car_completion4);
                holder.w2_dealer4 = (TextView) convertView.findViewById(R.id.w2_dealer4);
                holder.w2_dpca4 = (TextView) convertView.findViewById(R.id.w2_dpca4);
                holder.w2_network_rob_orders4 = (TextView) convertView.findViewById(R.id.w2_network_rob_orders4);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // In brand mode rows show brand names tinted by their brand code ("B" uses brandbule,
            // "D" red, any other black) and the shared column header reads brand. Otherwise rows
            // show area names and the header reads area. The header is rewritten on each bind.
            if(brandCode.equals("DPCA")) {
                if(list.get(position).getBrandCode().equals("B")) {
                    holder.tv_brand.setTextColor(W2Activity.this.getResources().getColor(R.color.brandbule));
                } else if(list.get(position).getBrandCode().equals("D")) {
                    holder.tv_brand.setTextColor(W2Activity.this.getResources().getColor(R.color.red));
                } else {
                    holder.tv_brand.setTextColor(W2Activity.this.getResources().getColor(R.color.black));
                }
                holder.tv_brand.setText(list.get(position).getBrand());
                w2_brand.setText(res.getString(R.string.brand));
            } else {
                holder.tv_brand.setText(list.get(position).getArea());
                w2_brand.setText(res.getString(R.string.area));
            }
            // Column group n takes detail entry n-1: week label, order quantity, satisfied
            // quantity, satisfy rate, lift capacity, completion rate, the two default counts and
            // the grab order count.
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
            // A new listener is set on each bind so that it captures this row's position. It
            // copies the row's fields into the activity before showing the popup, because the
            // popup entries read those fields rather than the row.
            holder.layout_brand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    area = list.get(position).getArea();                               // 区域名称
                    areaCode = list.get(position).getAreaCode();                       // 区域编码
                    mBrandPChangeCode = list.get(position).getBrandCode();             // 品牌编码
                    brandChange = list.get(position).getBrand();

                    // The popup is placed 200 px below the row's on-screen top. It is shifted 10
                    // px left when the drill-down entries are visible and is not shifted when only
                    // the trend entry shows.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location); //获取v在整个屏幕内的绝对坐标
                    // Rows whose own brand code is not the fixed literal get both drill-down
                    // entries; rows that carry it get only the trend entry.
                    if(!mBrandPChangeCode.equals("DPCA")){
                        tx_audi.setVisibility(View.VISIBLE);
                        tx_area.setVisibility(View.VISIBLE);
                        // Same row as last time: the popup toggles, so two taps show it and then
                        // dismiss it. Another row: an open popup is dismissed and shown again at
                        // the new row. Either way mPosition records this row.
                        if(mPosition == position) {
                            if(pop != null) {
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
                            if(pop != null) {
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
                        tx_audi.setVisibility(View.GONE);
                        tx_area.setVisibility(View.GONE);
                        if(mPosition == position) {
                            if(pop != null) {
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
                            if(pop != null) {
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
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the brand cell and nine text views for each of the four week column groups, looked up
     * once per inflated row.
     */
    public final class ViewHolder {
        private RelativeLayout layout_brand;
        private TextView tv_brand;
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
     * Reloads with the current activitytime, mAreaCode, brandCode and type. The three date parts
     * are joined without dashes, so "...-03-15" is sent ending in "0315", and isFresh makes the
     * reply rebuild the list and stop the swipe spinner.
     */
    @Override
    public void onRefresh() {
        showProgressDialog();
        splits = activitytime.split("-");
        isFresh = true;
        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2] , mAreaCode,brandCode,type);
    }
    /**
     * activitytime is split and parsed into the calendar's base date before the switch, so the
     * calendar opens on the current query date. If activitytime is null, splits keeps its earlier
     * value.
     */
    @Override
    public void onClick(View v) {
        if (activitytime != null) {
            splits = activitytime.split("-");
        }
        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);
        switch (v.getId()) {
            case R.id.im_help:
                if(CommonString.HELPDATA!=null){
                    showTicketBasicInfo(CommonString.HELPDATA,mContext);
                }
                break;
            case R.id.w2_back:
                // Logs the action code, closes the row popup and leaves the screen.
                recordUserAction(CommonString.USER_ID, "B0009E");
                pop.dismiss();
                finish();
                break;
            case R.id.ib_w2_back:
                // Returns to the top level: brand literal, type "2" and area "QG". The fields are
                // updated too, so later swipe refreshes stay at this scope.
                showProgressDialog();
                brandCode="DPCA";
                type = "2";
                mAreaCode = "QG";
                isFresh = true;
                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2] , "QG",brandCode, "2");
                break;
            case R.id.w2_time:
                pop.dismiss();
                // The first open builds a PopupWindows. After a date has been applied, the
                // existing timePop is shown again with the offsets reset, a new adapter for the
                // month of activitytime and the previous selection restored; otherwise a new
                // PopupWindows is built.
                if (timePop == null) {
                    new W2Activity.PopupWindows(W2Activity.this, v);
                } else {
                    if (ischang) {
                        jumpMonth = 0;
                        jumpYear = 0;
                        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
                        gridView.setAdapter(calV);
                        addTextToTopTextView(currentMonth);
                        timePop.setFocusable(true);
                        timePop.setOutsideTouchable(true);
                        timePop.showAtLocation(v, Gravity.CENTER, 0, 0);
                        calV.setSelectItem(mSelectNum);
                        calV.setIschange("11");
                        calV.notifyDataSetChanged();
                    } else {
                        new W2Activity.PopupWindows(W2Activity.this, v);
                    }
                }
                break;
            case R.id.tx_audi:
                pop.dismiss();
                isDrilldown = true;
                mAudiFlag = true;
                showProgressDialog();
                // In brand mode the area list is fetched first and the data request is sent from
                // its reply, with areaPCode left blank. Otherwise areaPCode is looked up in
                // areaInfo: with duplicate codes the last match wins, and with none it keeps its
                // old value. Type "2" is requested.
                if(brandCode.equals("DPCA")) {
                    sendArea(CommonString.USER_ID,mBrandPChangeCode,CommonString.LG_PARAM);
                    areaPCode = "";
                } else {
                    for(int i = 0; i < areaInfo.getAreaList().size(); i++) {
                        if(areaCode.equals(areaInfo.getAreaList().get(i).getAreaCode())){
                            areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();          //区域父编码
                        }
                    }
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2] , areaCode ,mBrandPChangeCode, "2");
                }

                break;
            // Same as tx_audi but with mAudiFlag false, so type "1" is requested either directly
            // or from the area reply.
            case R.id.tx_area:                // 按区域下钻
                pop.dismiss();
                isDrilldown = true;
                mAudiFlag = false;
                showProgressDialog();
                if(brandCode.equals("DPCA")) {
                    sendArea(CommonString.USER_ID,mBrandPChangeCode,CommonString.LG_PARAM);
                    areaPCode="";
                } else {
                    for(int i = 0; i < areaInfo.getAreaList().size(); i++) {
                        if(areaCode.equals(areaInfo.getAreaList().get(i).getAreaCode())) {
                            areaPCode = areaInfo.getAreaList().get(i).getAreaParentCode();          //区域父编码
                        }
                    }

                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2] , areaCode ,mBrandPChangeCode, "1");
                }
                System.out.println("按区域下钻");
                break;
            // Requests type "3" for the tapped row's area and brand; isWeek sends the reply to
            // WeekChartActivity.
            case R.id.tx_tendency_chart:             // 周趋势图
                pop.dismiss();
                isWeek = true;
                showProgressDialog();
                sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2] , areaCode ,mBrandPChangeCode, "3");
                break;
            default:
                break;
        }
    }

    /**
     * One handler for all data requests. It reads the mode flags that were set before the request
     * was sent and clears them after each reply.
     */
    BaseRequest.VolleyResponseContent volleyW2ResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(final BaseResponse result) {
            // A non-200 code skips parsing, clears all three flags, stops the swipe spinner and
            // reports the error.
            if (result.getResponseCode().equals("200")) {
                W2Bean w2Data = (W2Bean) GsonUtility.json2BeanObject(result.getData(), W2Bean.class);
                if (w2Data != null) {
                    // Refresh: the update time and list are replaced, a new adapter is attached so
                    // all rows bind again, and the list, update time and status panels become
                    // visible again.
                    if (isFresh) {
                        updTime = w2Data.getUpdTime();
                        if (list != null) {
                            list.clear();
                        }
                        tv_updTime.setText(updTime);
                        businessData = w2Data;
                        list = businessData.getArray();
                        mW2Adapter = new W2Adapter(mContext);
                        mW2Adapter.notifyDataSetChanged();
                        mListview.setAdapter(mW2Adapter);
                        invis.setVisibility(View.VISIBLE);
                        tv_errMsg.setVisibility(View.GONE);
                        tv_updTime.setVisibility(View.VISIBLE);
                    } else if(isDrilldown) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessData", w2Data);
                        bundle.putSerializable("brandInfo", brandInfo);
                        bundle.putSerializable("areaInfo", areaInfo);
                        Intent intent = new Intent();
                        intent.setClass(mContext, W2BrandActivity.class);
                        intent.putExtra("updTime", updTime);
                        intent.putExtra("areaCode",areaCode);
                        intent.putExtra("areaPCode",areaPCode);

                        intent.putExtra("bundle", bundle);
                        intent.putExtra("mAudiFlag", mAudiFlag);
                        intent.putExtra("time", activitytime);
                        intent.putExtra("area",area);
                        intent.putExtra("brandAudi",brandChange);
                        intent.putExtra("brandPChangeCode",mBrandPChangeCode);
                        startActivity(intent);
                    } else if(isWeek) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessData", w2Data);
                        Intent intent = new Intent();
                        intent.setClass(mContext, WeekChartActivity.class);
                        intent.putExtra("title", "W+2");
                        intent.putExtra("area",area);
                        intent.putExtra("activitytime",activitytime);
                        intent.putExtra("brandChange",brandChange);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                    dismissProgressDialog();
                } else {
                    if (isFresh) {
                        invis.setVisibility(View.GONE);
                        tv_errMsg.setVisibility(View.VISIBLE);
                        tv_updTime.setVisibility(View.GONE);
                        CommonUtils.dealResponseError(mContext, result);
                    } else if(isDrilldown) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("brandInfo",brandInfo);
                        bundle.putSerializable("areaInfo",areaInfo);
                        intent.putExtra("bundle", bundle);
                        intent.setClass(mContext,W2BrandActivity.class);
                        intent.putExtra("updTime",updTime);
                        intent.putExtra("mAudiFlag", mAudiFlag);
                        intent.putExtra("time",activitytime);
                        intent.putExtra("areaCode",areaCode);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("area",area);
                        intent.putExtra("brandAudi",brandChange);
                        intent.putExtra("brandPChangeCode",mBrandPChangeCode);
                        startActivity(intent);
                    } else {
                        CommonUtils.dealResponseError(mContext, result);
                    }
                    dismissProgressDialog();
                }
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

        @Override
        public void responseFail() {
            isFresh = false;
            isDrilldown = false;
            isWeek = false;
            mSwipeLayout.setRefreshing(false);
            dismissProgressDialog();
        }
    };
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        recordUserAction(CommonString.USER_ID, "B0009E");
    }

    /**
     * Full-screen calendar popup. Building it also wraps the same layout in timePop, resets the
     * static offsets, fills the flipper with one grid and shows this window centered over parent.
     * The close handlers dismiss both this window and timePop, so whichever one is showing goes
     * away.
     */
    @SuppressLint("NewApi")
    public class PopupWindows extends PopupWindow {

        public PopupWindows(final Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
            timePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            jumpMonth = 0;
            jumpYear = 0;
            // gestureDetector is created before addGridView because the grid's touch listener
            // sends each event to it.
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            // The flipper starts with the one grid added just below at index 0; the month methods
            // keep it at one child.
            flipper.removeAllViews();
            calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear,year_c, month_c,day_c);
            addGridView();
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);
            addTextToTopTextView(currentMonth);
            TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
            popupwindow_calendar_today.setText(day);

            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set because PopupWindow on older platform versions only
            // dismisses on outside touch or back when it has a background.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();

            // Any touch that reaches the root layout closes the calendar and is consumed.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            final Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            final Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);

            // The enter button only closes the calendar; it applies no date.
            popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                }
            });
            // The button with the cancel id applies the tapped day: time loses its dashes (for
            // example "...-03-07" ends in "0307"), activitytime and the header are updated, a
            // refresh runs and ischang is set. With no day tapped it only closes.
            popupwindow_calendar_bt_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                    if (selectTime != null) {
                        String[] split = selectTime.split("-");
                        time = split[0] + split[1] + split[2];
                        dismiss();
                        showProgressDialog();
                        activitytime = selectTime;
                        tv_time.setText(activitytime);
                        onRefresh();
                        ischang = true;
                    }

                }
            });

            // Today: jumpMonth is reset but jumpYear is not, the base date becomes the
            // constructor's date, and a five-argument CalendarAdapter is set on the current grid
            // without changing the flipper's children.
            view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpMonth = 0;
                    year_c = Integer.parseInt(year);
                    month_c = Integer.parseInt(month);
                    day_c = Integer.parseInt(day);
                    calV = new CalendarAdapter(mContext, getResources(), Integer.parseInt(year), Integer.parseInt(month),Integer.parseInt(day));
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
                }
            });
        }
    }
    /**
     * A horizontal fling of more than 120 px shows the next month when the finger moves left
     * (start x greater than end x) and the previous month when it moves right; smaller moves
     * return false so the grid handles the touch. The local gvFlag of 0 hides the field, so the
     * new grid always goes in at flipper index 1.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int gvFlag = 0;         //每次添加gridview到viewflipper中时给的标记
            if (e1.getX() - e2.getX() > 120) {          //像左滑动
                enterNextMonth(gvFlag);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                enterPrevMonth(gvFlag);
                return true;
            }
            return false;
        }
    }
    // 往后一月
    private void enterNextMonth(int gvFlag) {
        // The flipper holds one grid; the new one is added at index 1, showNext animates to it,
        // and removing index 0 leaves only the new grid, so the flipper never grows.
        addGridView();      // 添加一个gridView
        jumpMonth++;        // 下一个月
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);         // 移动到下一月后，将当月显示在头标题中
        flipper.addView(gridView, gvFlag + 1);      // 添加一个月
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    // 往前一月
    private void enterPrevMonth(int gvFlag) {
        // With two children, showPrevious from index 0 wraps round to the last child, which is the
        // new grid at index 1; removing index 0 then leaves that grid alone.
        addGridView();              // 添加一个gridView
        jumpMonth--;                // 上一个月
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);             // 移动到上一月后，将当月显示在头标题中
        flipper.addView(gridView, gvFlag + 1);          // 添加一个月
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    // 在标题中显示当前年月
    public void addTextToTopTextView(TextView view) {
        // Reads the year and month from calV, so it has to be called after calV is replaced; the
        // title is the year, a year marker, the month, a month marker and a tab.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * Each call creates a new grid and stores it in gridView, which the month methods and onClick
     * then use. Its listeners read calV and gestureDetector when an event arrives, so they follow
     * whichever adapter is current.
     */
    @SuppressLint("NewApi")
    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        WindowManager windowManager=getWindowManager();
        Display display=windowManager.getDefaultDisplay();
        int Width = display.getWidth();
        int Height = display.getHeight();
        gridView = new GridView(this);
        // Seven columns, one per weekday.
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
          if(Width==720&&Height==1280)
        gridView.setColumnWidth(40);

        gridView.setBackground(res.getDrawable(R.drawable.c3));
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));             // 去掉gridView中的点击item背景
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        // Every touch goes to gestureDetector, and its result decides whether the grid consumes
        // the event.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Positions from startPosition - 7 to endPosition - 7 are accepted; with
                // startPosition 3 and endPosition 40, positions 0 through 33 pass.
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    // The day is the text before the first '.' in the cell's date. Month and day
                    // are zero padded to two digits, so month "3" and day "7" give "...-03-07",
                    // while "12" and "25" stay as they are.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    if (scheduleMonth.length() > 1) {
                        if (scheduleDay.length() > 1) {
                            selectTime = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
                        } else {
                            selectTime = scheduleYear + "-" + scheduleMonth + "-" + "0" + scheduleDay;
                        }
                    } else {
                        if (scheduleDay.length() > 1) {
                            selectTime = scheduleYear + "-" + "0" + scheduleMonth + "-" + scheduleDay;
                        } else {
                            selectTime = scheduleYear + "-" + "0" + scheduleMonth + "-" + "0" + scheduleDay;
                        }
                    }
                    Toast.makeText(W2Activity.this, scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
                    // The tapped cell becomes the adapter's selection and the grid redraws;
                    // mSelectNum keeps the position for when timePop is reshown.
                    isChangeSelect = true;
                    if (isChangeSelect) {
                        calV.isChangeItem(true);
                        calV.setSelectItem(position);
                        calV.notifyDataSetChanged();
                        isChangeSelect = false;
                    }
                    mSelectNum = position;
                    ColorDrawable colorDrawable = new ColorDrawable(Color.rgb(23, 126, 214));
                }
            }
        });
        gridView.setLayoutParams(params);
    }
    // 返回当前日期字符串
    private String getTime() {
        // Zero-padded, unlike the constructor's "yyyy-M-d" pattern.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        return date;
    }

    /**
     * Every data load passes through here, and the reply goes to volleyW2ResponseContent. lgParam
     * has to be non-null because getLgParam is read; date is the dashless date built by the
     * caller, and area, brand and type are sent as given.
     */
    private void sentDataRequest(String userId, LgParamBean lgParam, String date, String area,String brand,String type) {
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyW2ResponseContent,"https://mobile-office.example/oapp/business/getWPlus2Datas",map);
        sentRequest.send();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // isHomeBack is a shared static flag. When it is set, the screen reloads the brand-level
        // data for "QG" with "DPCA" and type "2", and the flag is cleared so this runs once.
        if(CommonString.isHomeBack ){
            // 品牌的查询
            showProgressDialog();
            // The literals are passed straight to the request, so updating the fields afterwards
            // does not change it; the fields keep later swipe refreshes at this scope.
            splits = activitytime.split("-");
            isFresh = true;
            sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+splits[1]+splits[2] , "QG",
                    "DPCA", "2");
            brandCode="DPCA";
            type = "2";
            mAreaCode = "QG";
            CommonString.isHomeBack =false;
        }
    }

    /**
     * Fetches the area list for the tapped brand; volleyAreaResponseContent then sends the data
     * request itself.
     */
    private void sendArea(String userId,String brand,LgParamBean lgParam) {
        Map param = new HashMap();
        param.put("userId",userId);
        param.put("brand",brand);
        param.put("lgParam",lgParam.getLgParam());
        SentRequest sentRequest = new SentRequest(volleyAreaResponseContent,"https://mobile-office.example/oapp/business/getAreaList",param);
        sentRequest.send();
    }

    BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(final BaseResponse result) {
            if(result.getResponseCode().equals("200")) {
                // areaInfo is replaced by the new list, which is later forwarded to
                // W2BrandActivity. area takes the abbreviation of the entry whose area code equals
                // the tapped row's brand code; the last match wins, and with no match the tapped
                // row's area stays.
                areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(result.getData(),AreaInfoBean.class);
                for(AreaInfoBean.AreaList areaList : areaInfo.getAreaList()) {
                    if(mBrandPChangeCode.equals(areaList.getAreaCode())) {
                        area = areaList.getAreaAbbreviation();
                    }
                }
                dismissProgressDialog();
                // The dialog is closed before the data request, which shows none of its own; type
                // comes from mAudiFlag, and the date reuses splits from the click.
                if(mAudiFlag){
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], areaCode,mBrandPChangeCode,"2");
                } else {
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM,splits[0] + splits[1] + splits[2], areaCode,mBrandPChangeCode,"1");
                }
            } else {
                // A non-200 code clears isDrilldown and reports the error, so no data request
                // follows.
                isDrilldown = false;
                dismissProgressDialog();
                CommonUtils.dealResponseError(mContext, result);
            }

        }

        // On failure the dialog closes and isDrilldown is cleared. mAudiFlag stays as it was until
        // the next data response clears it.
        @Override
        public void responseFail() {
            System.out.println("失败================");
            isDrilldown = false;
            dismissProgressDialog();
        }
    };
}
