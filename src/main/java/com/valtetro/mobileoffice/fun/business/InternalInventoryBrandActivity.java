/*
 * Shows internal inventory figures as a list of brand rows and lets the user re-query them by
 * brand or series, by date through a calendar popup, or by pull-to-refresh, or open chart and
 * drill-down screens. onCreate copies Intent extras into many shared fields (area and brand codes,
 * activitytime, the row list) before init builds the list, so the order there matters. User
 * choices in the row popup, the brand popup, the area popup and the calendar update those fields.
 * One of five request helpers then posts a parameter map, and each helper has its own response
 * callback. The refresh callback replaces list and rebuilds MyAdapter in place, the chart
 * callbacks start TendencyChart, the drill-down callback starts InternalInventoryAudiActivity, and
 * the area callback reloads areaInfo and then sends a data request. Every click and refresh splits
 * activitytime on "-" into three numeric parts, so that extra must keep that shape.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.valtetro.mobileoffice.bean.AreaInfoBean.AreaList.AreaChild;
import com.valtetro.mobileoffice.bean.BrandInfo;
import com.valtetro.mobileoffice.bean.BrandInfo.Brand;
import com.valtetro.mobileoffice.bean.BrandInfo.Brand.BrandChild;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo.InternalInventory;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.ActivityRemoveUtils;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the header views and the row-popup items, and as the refresh
 * listener for the swipe layout. onClick tells the sources apart by view id, and the popups and
 * adapters below are inner classes that read and write this activity's fields directly.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class InternalInventoryBrandActivity extends BusinessBaseActivity implements OnClickListener, OnRefreshListener {
    /**
     * Refilled from activitytime at the start of onClick and onRefresh. Its three parts are joined
     * without separators to form the request date, so a "yyyy-MM-dd" activitytime is sent as
     * "yyyyMMdd".
     */
    private String[] splits;
    /**
     * Row action popup built once in initPopupWindow. Row taps, onTouchEvent and most onClick
     * cases all use this same window, and most onClick cases dismiss it before doing anything
     * else.
     */
    PopupWindow pop;
    private TextView stock_brand;
    private Context mContext;
    private TextView tv_updTime;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Starts empty so that init() can hide the update-time label when the Intent carries no
     * business data. volleyBillingDataResponseContent overwrites it with each new result.
     */
    private String updTime = "";
    private String brand;
    private RelativeLayout tv_errMsg;
    /**
     * Adapter for the third column of the area popup. It is rebuilt whenever a higher column
     * changes, so that its highlight falls back to row 0.
     */
    private AreaAdapter lvNetworkAreaAdapter;
    private TextView tv_time;
    /**
     * Request type sent on refreshes: "2" when the screen was opened with the mAudiFlag extra set,
     * otherwise "1". sentRefrushDataRequest also sets mAudiFlag from this value.
     */
    private String type;
    /**
     * Created in the PopupWindows constructor. Touches on each calendar grid are forwarded to it
     * so that a horizontal fling changes the month.
     */
    private GestureDetector gestureDetector = null;
    /**
     * Calendar adapter for the grid now on screen. It is replaced on every month change and by the
     * today button, so readers such as the item-click handler always see the newest one.
     */
    private CalendarAdapter calV = null;
    /**
     * Both offsets are static, so their values outlive this activity instance. The PopupWindows
     * constructor and the reuse path in onClick set them back to 0 before building a calendar.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
    /**
     * Holds the calendar grids. The month-change methods add a new grid and then remove index 0,
     * so after a swipe it again holds a single grid.
     */
    private ViewFlipper flipper = null;
    private TextView currentMonth;
    private GridView gridView = null;
    /**
     * year_c, month_c and day_c are parsed again from activitytime on every click, so the calendar
     * opens on the month being shown. The today button overwrites them with the current date.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Set in the constructor with the "yyyy-M-d" pattern, so its month and day have no leading
     * zeros; year, month and day are split from it.
     */
    private String currentDate = "";
    private int gvFlag = 0;// 每次添加gridview到viewflipper中时给的标记
    private int mSeclect = 0;
    /**
     * Set during field initialisation with the zero-padded "yyyy-MM-dd" pattern. The calendar's
     * apply handler later overwrites it with a dash-free value such as "yyyyMMdd".
     */
    private String time = getTime();
    /**
     * Read from the "time" extra and shown in tv_time. Any click parses it with Integer.parseInt
     * on its three dash-separated parts, and the calendar replaces it with selectTime once a day
     * is applied.
     */
    private String activitytime;

    /**
     * Second window over the calendar layout, created inside PopupWindows. After a date has been
     * applied (ischang), the time header shows this window again instead of building a new
     * calendar.
     */
    private PopupWindow timePop;

    private String str = "";
    private int mPosition = 0;

    private TextView dot_brand;
    private TextView tx_dot_area;
    private ListView stock_listview;
    private LinearLayout invis;
    /**
     * Rows shown by MyAdapter. When it is null, init shows the error view and sets no adapter. The
     * refresh callback replaces it with each new result.
     */
    private ArrayList<InternalInventoryInfo.InternalInventory> list;
    private ImageView prevMonth;
    private ImageView nextMonth;
    View view;
    private String title;
    private TextView tx_area;
    private Resources res;
    /**
     * Last inventory result, first from the launching bundle and then from each refresh. The
     * distribution-curve action forwards it and shows a toast when it is null.
     */
    private InternalInventoryInfo deliveryData;

    /**
     * Lists BrandChild abbreviations for the two columns of the brand popup. Exactly one row, at
     * mPosition, is drawn in the highlight colour. getItem returns the position rather than the
     * element.
     */
    private class AudiAdapter extends BaseAdapter {
        ArrayList<BrandChild> arrayList;
        private LayoutInflater mInflater;
        /**
         * Defaults to 0, so a newly built adapter highlights its first row, the placeholder entry,
         * until setSelectPosition is called.
         */
        private int mPosition;
        private String mCode;

        public AudiAdapter(ArrayList<BrandChild> list1, Context context) {
            arrayList = list1;
            this.mInflater = LayoutInflater.from(context);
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

        public void setSelectPosition(int position) {
            mPosition = position;
        }

        public void setSelectAreaCode(String code) {
            mCode = code;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag. The text colour is set on both branches
         * below so that a recycled row never keeps the highlight of the row it showed before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_region, null);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BrandChild areaChild = (BrandChild) arrayList.get(position);
            holder.region_area.setText(areaChild.getBrandAbbreviation());

            // With mPosition 2 and five rows, only the row at position 2 gets the highlight colour
            // and the other four get the grey one.
            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }

            return convertView;
        }
    }

    /**
     * Backing lists for the brand popup's first and second columns. showAudiPopupWindow clears and
     * refills these same list objects rather than creating new ones, so adapters built on them see
     * every change.
     */
    ArrayList<BrandChild> brandList = new ArrayList<BrandChild>();
    ArrayList<BrandChild> childBrandlist = new ArrayList<BrandChild>();

    /**
     * Single-column adapter over plain strings. getView only updates the text colour of each row
     * and leaves the text from the item_region layout as inflated.
     */
    private class AreaAllAdapter extends BaseAdapter {
        ArrayList<String> arrayList = new ArrayList<String>();
        private LayoutInflater mInflater;
        private int mPosition;

        public AreaAllAdapter(ArrayList<String> list, Context context) {
            arrayList = list;
            this.mInflater = LayoutInflater.from(context);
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

        public void setSelectPosition(int position) {
            mPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_region, null);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }

            return convertView;
        }
    }

    /**
     * Shows AreaChild abbreviations in the three area columns. getItemId returns the position, and
     * the column click handlers use that id as an index into the backing list, so the two must
     * stay equal.
     */
    private class AreaAdapter extends BaseAdapter {
        ArrayList<AreaChild> arrayList;
        private LayoutInflater mInflater;
        private int mPosition;
        private String mCode;

        public AreaAdapter(ArrayList<AreaChild> list1, Context context) {
            arrayList = list1;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        /**
         * The area column listeners index their lists with this value, for example
         * regionList.get(getItemId(3)) reads element 3.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectPosition(int position) {
            mPosition = position;
        }

        public void setSelectAreaCode(String code) {
            mCode = code;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_region, null);
                holder.region_area = (TextView) convertView.findViewById(R.id.region_area);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaChild areaChild = (AreaChild) arrayList.get(position);
            holder.region_area.setText(areaChild.getAreaAbbreviation());

            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }

            return convertView;
        }
    }

    /**
     * Series code chosen in the brand popup's second column, where "" means no series is chosen.
     * It is cleared on every first-column click, and the confirm handler uses it to pick between a
     * brand change and a series refresh.
     */
    private String audiSCode = "";

    /**
     * Shared by every adapter in this class. The area and brand adapters fill only region_area,
     * while MyAdapter binds the remaining inventory fields.
     */
    public final class ViewHolder {

        public TextView delivery_schedule;
        public TextView cumulative_completion_rate_of_the_day;
        public TextView target_of_the_month;
        public TextView MOM;
        public TextView YOY;
        public TextView link_relative_ratio;
        public TextView year_basis;
        public TextView month_to_date;
        public TextView day_cumulative;
        public TextView brand;
        public TextView region_area;
        public RelativeLayout layout_brand;
        public TextView delivery_month_to_date_line;
        /**
         * The brand TextView's own colours, captured when the row is inflated. They are restored
         * for brand codes without a fixed colour, so a recycled row does not keep another brand's
         * colour.
         */
        public ColorStateList brandColors;
    }

    /**
     * Binds one inventory row per element of the activity's list field. Because it reads that
     * field on each call, replacing list is followed by setting a fresh adapter in the refresh
     * callback.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the outer list directly, which is why init creates this adapter only when list
            // is non-null.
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
                // The inventory row layout has more columns than this screen fills. The
                // month-to-date column is hidden further down on every bind.
                convertView = mInflater.inflate(R.layout.item_deliverydata, null);
                holder.brand = (TextView) convertView.findViewById(R.id.delivery_brand);
                holder.brandColors = holder.brand.getTextColors();
                holder.day_cumulative = (TextView) convertView.findViewById(R.id.delivery_day_cumulative);
                holder.month_to_date = (TextView) convertView.findViewById(R.id.delivery_month_to_date);
                holder.year_basis = (TextView) convertView.findViewById(R.id.delivery_YOY);
                holder.link_relative_ratio = (TextView) convertView.findViewById(R.id.delivery_MOM);
                // YOY is bound to delivery_year_basis and MOM to delivery_link_relative_ratio,
                // while year_basis and link_relative_ratio hold delivery_YOY and delivery_MOM. The
                // setText calls below follow these bindings, not the field names.
                holder.YOY = (TextView) convertView.findViewById(R.id.delivery_year_basis);
                holder.MOM = (TextView) convertView.findViewById(R.id.delivery_link_relative_ratio);
                holder.target_of_the_month = (TextView) convertView.findViewById(R.id.target_of_the_month);
                holder.cumulative_completion_rate_of_the_day = (TextView) convertView
                        .findViewById(R.id.cumulative_completion_rate_of_the_day);
                holder.delivery_schedule = (TextView) convertView.findViewById(R.id.delivery_schedule);
                holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
                holder.delivery_month_to_date_line = (TextView) convertView
                        .findViewById(R.id.delivery_month_to_date_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            InternalInventory internalInventory = list.get(position);
            // The brand name and its colour are written only when the screen was opened with the
            // drill-down flag. Brand codes other than the three listed get the layout's default
            // colour.
            if (mIschangeFlag) {
                // 按品牌代码设置品牌文字颜色
                if (list.get(position).getBrandCode().equals("B")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
                } else if (list.get(position).getBrandCode().equals("D")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.red));
                } else if (list.get(position).getBrandCode().equals("DPCA")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.black));
                } else {
                    holder.brand.setTextColor(holder.brandColors);
                }
                holder.brand.setText(list.get(position).getBrand());
            }

            // Hidden on every bind rather than once, because a recycled row must not show the
            // column either.
            holder.delivery_month_to_date_line.setVisibility(View.GONE);
            holder.month_to_date.setVisibility(View.GONE);
            // Column mapping: total inventory goes to the target column, the coefficient to
            // day_cumulative, inventory3 and its rate to the next pair, inventory6 and its rate to
            // the pair after, and the other inventory and its rate to the last pair.
            holder.target_of_the_month.setText(String.valueOf(list.get(position).getTotalInventory()));
            // Fixes the coefficient at two decimals with DecimalFormat's default half-even
            // rounding, so 1.5 shows as "1.50" and 0.125 as "0.12".
            DecimalFormat df = new DecimalFormat("0.00");
            holder.day_cumulative.setText(String.valueOf(df.format(list.get(position).getInventoryCoefficient())));
            holder.cumulative_completion_rate_of_the_day
                    .setText(String.valueOf(list.get(position).getInventory3()));
            // Rates are concatenated with a percent sign as they come from the bean, so a rate of
            // 12.5 shows as "12.5%" with no reformatting.
            holder.year_basis.setText(list.get(position).getInventory3Rate() + "%");
            holder.link_relative_ratio.setText(String.valueOf(list.get(position).getInventory6()));
            holder.YOY.setText(list.get(position).getInventory6Rate() + "%");
            holder.MOM.setText(String.valueOf(list.get(position).getInventoryOther()));
            System.out.println(internalInventory.getInventoryOtherRate() + ":internalInventory.getInventoryOtherRate()");
            holder.delivery_schedule.setText(list.get(position).getInventoryOtherRate() + "%");
            // setFlags replaces the whole flag set with only the underline flag, which drops
            // anti-aliasing; the next line turns it back on.
            holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.brand.getPaint().setAntiAlias(true);

            // A new listener is attached on every bind and captures that bind's position. Tapping
            // the row copies the row's area, brand code and brand name into activity fields, which
            // the row popup items read later.
            holder.layout_brand.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    area = list.get(position).getArea();
                    brandChangeCode = list.get(position).getBrandCode();
                    areaChildCode = list.get(position).getAreaCode();
                    brandChangeCode = list.get(position).getBrandCode();
                    brandChange = list.get(position).getBrand();
                    // brandInfo comes only from the launching bundle. Without it the tap shows a
                    // common error message and no popup.
                    if (brandInfo != null && brandInfo.getBrandList() != null) {
                        // mpopAudiFlag ends false when the row's brand code equals any top-level
                        // brand code. On a match, j is set to size-1 so the loop stops: with three
                        // brands and a match at j=0, j becomes 2 and then 3, so later mismatches
                        // cannot set the flag back to true.
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (brandChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                                mpopAudiFlag = false;
                                j = brandInfo.getBrandList().size() - 1;
                            } else {
                                mpopAudiFlag = true;
                            }
                        }

                        // The drill-down item appears only for rows whose brand code is one of the
                        // top-level brands.
                        if (mpopAudiFlag) {
                            tx_audi.setVisibility(View.GONE);
                        } else {
                            tx_audi.setVisibility(View.VISIBLE);
                        }

                        // The popup is drawn 40 px above the row's top on screen, and for brands
                        // other than DPCA also 10 px to the left. A row at (0, 500) gives (0, 460)
                        // for DPCA and (-10, 460) otherwise.
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // DPCA rows get a popup with only the chart items, because both drill-down
                        // and area entries are hidden.
                        if (brandChangeCode.equals("DPCA")) {
                            tx_audi.setVisibility(View.GONE);
                            tx_area.setVisibility(View.GONE);
                            // mPosition here is the activity's field, since MyAdapter declares
                            // none. Tapping the same row again toggles the popup; tapping a
                            // different row dismisses it and shows it again at the new row.
                            if (mPosition == position) {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                    }

                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 40);
                                }
                                mPosition = position;
                            }
                        } else {
                            if (mPosition == position) {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
                                    }

                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 10, location[1] - 40);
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
     * Splits today's date into unpadded year, month and day strings, which the calendar's today
     * label and today button use. Field initialisers such as time have already run when this body
     * starts.
     */
    public InternalInventoryBrandActivity() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year = currentDate.split("-")[0];
        month = currentDate.split("-")[1];
        day = currentDate.split("-")[2];
    }

    /**
     * Unpadded parts of the construction-time date, for example "7" rather than "07" for the
     * month.
     */
    private String year;
    private String month;
    private String day;
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so that the first layout pass already
        // uses the full window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dotstock);
        mContext = this;
        res = getResources();
        // Registered so that the home button's clearActivityHistory call can also close this
        // screen.
        ActivityRemoveUtils.getInstence().addActivity(this);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        Bundle bundle = intent.getBundleExtra("bundle");
        activitytime = intent.getStringExtra("time");
        // Without the bundle, brandInfo, areaInfo and list stay null. init then shows the error
        // view, and row taps show the common error message.
        if (bundle != null) {
            brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
            areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo");
            deliveryData = (InternalInventoryInfo) bundle.getSerializable("businessData");
            if (deliveryData != null) {
                updTime = deliveryData.getUpdTime();
                list = deliveryData.getArray();
            }
        }
        // The "mAudiFlag" extra is stored in mIschangeFlag, not in the mAudiFlag field. It decides
        // whether brand names are drawn in rows, the request type, and whether series can be
        // picked in the brand popup.
        mIschangeFlag = intent.getBooleanExtra("mAudiFlag", false);
        mBrandAudi = intent.getStringExtra("brandAudi");
        mBrandCode = intent.getStringExtra("brandCode");
        mAreaPCode = intent.getStringExtra("areaPCode");
        mAudiSCode = intent.getStringExtra("audiSCode");
        mBrandPChangeCode = intent.getStringExtra("brandPChangeCode");
        mAreaCode = intent.getStringExtra("areaCode");
        // areaCode keeps the opening value for the drill-down Intent, while mAreaCode changes with
        // later area and brand choices.
        areaCode = mAreaCode;
        mAreaChildCode = intent.getStringExtra("areaChildCode");
        area = intent.getStringExtra("area");
        String time = getTimeNow();
        String str[] = time.split(":");
        int hour = Integer.parseInt(str[0]);
        TextView stock_title = (TextView) findViewById(R.id.stock_title);
        // The layout's own title stays only when the extra is exactly the empty string.
        if (!"".equals(title)) {
            stock_title.setText(title);
        }
        // Called in this order: init binds the list and header, initview wires the selector rows,
        // and initPopupWindow builds the row popup that row taps need.
        init();
        initview();
        initPopupWindow();
    }

    /**
     * The area selector row is hidden, so only the time and brand selectors in this header
     * respond, both through onClick.
     */
    private void initview() {
        RelativeLayout stock_area = (RelativeLayout) findViewById(R.id.stock_area);
        RelativeLayout stock_audi = (RelativeLayout) findViewById(R.id.stock_audi);
        RelativeLayout stock_time = (RelativeLayout) findViewById(R.id.stock_time);
        stock_time.setOnClickListener(this);
        stock_area.setVisibility(View.GONE);
        stock_audi.setOnClickListener(this);
    }

    /**
     * Builds the row action popup once. tx_audi and tx_area are kept in fields because each row
     * tap changes their visibility.
     */
    private void initPopupWindow() {
        view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
        pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The popup is not focusable but is touchable and outside-touchable, so touches outside it
        // still reach this activity, and onTouchEvent dismisses it.
        pop.setFocusable(false);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        tx_audi = (TextView) view.findViewById(R.id.tx_audi);
        tx_area = (TextView) view.findViewById(R.id.tx_area);
        tx_area.setVisibility(View.GONE);
        if (mpopAudiFlag) {
            tx_audi.setVisibility(View.GONE);
        }
        TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
        TextView tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);
        tx_tendency_chart.setOnClickListener(this);
        tx_audi.setOnClickListener(this);

        tx_area.setVisibility(View.GONE);
        tx_month_tendency_chart.setOnClickListener(this);
        // Tapping the popup's background rather than one of its items closes it.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Zero-padded date, for example month 3 becomes "03". It is used only to initialise time.
     */
    private String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * Binds the header and list views and fills the labels from fields set in onCreate. It also
     * commits ContentFragment into layout_business.
     */
    private void init() {
        RelativeLayout im_help = (RelativeLayout) findViewById(R.id.im_help);
        im_help.setOnClickListener(this);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.stock_back);
        back.setOnClickListener(this);
        RelativeLayout ib_stock_back = (RelativeLayout) findViewById(R.id.ib_stock_back);
        ib_stock_back.setOnClickListener(this);
        TextView im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
        im_distribution_curve.setOnClickListener(this);
        tv_updTime = (TextView) findViewById(R.id.tv_updTime);
        TextView stock_new_stork = (TextView) findViewById(R.id.stock_new_stork);
        stock_new_stork.setText(res.getString(R.string.internal_inventory));
        stock_brand = (TextView) findViewById(R.id.stock_brand);
        ImageView im_site = (ImageView) findViewById(R.id.im_site);
        im_site.setImageResource(R.drawable.site_icon);
        ImageView im_brand = (ImageView) findViewById(R.id.im_brand);
        im_brand.setImageResource(R.drawable.brand_icon);
        dot_brand = (TextView) findViewById(R.id.dot_brand);
        dot_brand.setText(mBrandAudi);

        // 放置时间
        tv_time = (TextView) findViewById(R.id.tv_time);
        //放置区域

        tx_dot_area = (TextView) findViewById(R.id.tx_dot_area);
        tx_dot_area.setText(area);
        dot_brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dot_brand.getPaint().setAntiAlias(true);
        tx_dot_area.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tx_dot_area.getPaint().setAntiAlias(true);

        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(activitytime);
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_time.getPaint().setAntiAlias(true);
        // Blank update time hides the label. The refresh callback shows it again once data
        // arrives.
        if (!updTime.equals("")) {
            tv_updTime.setText(updTime);
        } else {
            tv_updTime.setVisibility(View.GONE);
        }


        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        // setColorScheme is the deprecated form of setting the spinner colours, hence the
        // deprecation suppression on onCreate.
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Example: opened from a drill-down with mAudiFlag true gives type "2"; opened plainly
        // gives "1".
        if (mIschangeFlag) {
            type = "2";
        } else {
            type = "1";
        }

        stock_listview = (ListView) findViewById(R.id.stock_listview);
        invis = (LinearLayout) findViewById(R.id.invis);
        // A null list means nothing came in the bundle. The list container is hidden and the error
        // view is shown until a refresh succeeds.
        if (list == null) {
            invis.setVisibility(View.GONE);
            tv_errMsg.setVisibility(View.VISIBLE);
        } else {
            myAdapter = new MyAdapter(this);
            stock_listview.setAdapter(myAdapter);
        }
        // The inventory-coefficient header and its divider line are hidden on this screen.
        TextView stock_value_of_inventory_coefficient = (TextView) findViewById(R.id.stock_value_of_inventory_coefficient);
        stock_value_of_inventory_coefficient.setVisibility(View.GONE);
        TextView stock_value_of_inventory_line = (TextView) findViewById(R.id.stock_value_of_inventory_line);
        stock_value_of_inventory_line.setVisibility(View.GONE);

        // 创建并且提交Fragment
        String spNumber = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1") + (String) SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
        // The fragment's "key" argument joins two stored preferences, each defaulting to "-1", so
        // with neither stored it is "-1-1".
        Fragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("key", spNumber);
        fragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace rather than add, so a recreated activity does not stack a second fragment in the
        // container.
        fragmentManager.beginTransaction().replace(R.id.layout_business, fragment).commit();
        LinearLayout layout_change = (LinearLayout) findViewById(R.id.layout_change);
        layout_change.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    private TextView tx_audi;
    private String mBrandAudi;
    /**
     * Recomputed on every row tap. True hides the drill-down item because the row's brand code
     * matched no top-level brand.
     */
    private boolean mpopAudiFlag;
    /**
     * True after a drill-down or a type "2" refresh, false after a type "1" refresh and in
     * onPause. volleyAreaResponseContent uses it to choose request type "2" or "1".
     */
    private boolean mAudiFlag;
    private BrandInfo brandInfo;
    private String brandAudi;
    private String brandCode;

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Example: "yyyy-MM-dd" splits into three parts whose join gives the "yyyyMMdd" date
        // string used in the requests below.
        splits = activitytime.split("-");
        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);

        // One Intent is created for every click but is only filled and started in the
        // distribution-curve case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.im_help:
                showTicketBasicInfo();
                break;
            // Forwards the current result to the curve screen and shows a toast instead when there
            // is none.
            case R.id.im_distribution_curve:
                pop.dismiss();
                if (deliveryData != null) {
                    intent.setClass(this, DistributionCurveActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("businessData", deliveryData);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle", bundle1);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("area", "");
                    // A brand picked in the brand popup takes precedence over the brand name the
                    // screen was opened with.
                    if (brandAbbreviation != null) {
                        intent.putExtra("brandAudi", brandAbbreviation);
                    } else {
                        intent.putExtra("brandAudi", mBrandAudi);
                    }
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    intent.putExtra("flag", false);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, res.getString(R.string.distribution_curve_erro), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.stock_back:
                pop.dismiss();
                finish();
                break;
            case R.id.ib_stock_back:
                // Sets the shared home-back flag and closes every registered activity, this one
                // included.
                CommonString.isHomeBack = true;
                ActivityRemoveUtils.getInstence().clearActivityHistory();
                break;
            case R.id.stock_time:
                pop.dismiss();
                // The first open builds a PopupWindows calendar. After a date has been applied
                // (ischang), the cached timePop is reset to activitytime's month with the last
                // chosen cell highlighted; otherwise a fresh calendar is built.
                if (timePop == null) {
                    new PopupWindows(this, v);
                } else if (ischang) {
                    jumpMonth = 0; // 每次月添加，增加或减去 一个月,默认为0（即显示当前月）
                    jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
                    // Both offsets are 0 here, so the grid shows the month parsed from
                    // activitytime just above.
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
                    new PopupWindows(this, v);
                }
                System.out.println("选择时间");
                break;
            case R.id.stock_audi:
                System.out.println("车系选择");
                pop.dismiss();
                showAudiPopupWindow(v);
                break;
            // Drills into the brand of the last tapped row. A DPCA parent first loads areas for
            // that brand, and the area callback then sends the drill-down request; other parents
            // request directly.
            case R.id.tx_audi:
                System.out.println("按车系下钻");
                pop.dismiss();
                mAudiFlag = true;
                showProgressDialog();
                // Requires mBrandPChangeCode to be non-null, since equals is called on it.
                if (mBrandPChangeCode.equals("DPCA")) {
                    sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                    // Cleared so that the drill-down Intent built in
                    // volleyBillingAudiDataResponseContent carries an empty parent area code.
                    areaPCode = "";
                    //根据code从品牌获得品牌名
                    for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                        if (brandInfo.getBrandList().get(i).getBrandCode().equals(brandChangeCode)) {
                            brandAudi = brandInfo.getBrandList().get(i).getBrandAbbreviation();
                        }
                    }
                } else {
                    // Sends the row's own child area code when it has one, otherwise the area code
                    // the screen opened with.
                    if (areaChildCode == null || areaChildCode.equals("")) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaCode, brandChangeCode, "2");
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "2");
                    }
                }
                break;
            // Monthly trend request: type "4" with an empty area. sendMonthTendencyChartdata shows
            // its own progress dialog.
            case R.id.tx_month_tendency_chart:
                pop.dismiss();
                System.out.println("趋势图");
                sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "", brandChangeCode, "4");
                break;
            case R.id.tx_tendency_chart:
                pop.dismiss();
                System.out.println("趋势图");
                showProgressDialog();

                // Daily trend request: type "3" with an empty area, answered by
                // volleyBillingChartdataResponseContent.
                sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "", brandChangeCode, "3");
                break;

            default:
                break;
        }
    }

    /**
     * Posts the daily-trend parameters to the inventory endpoint. lgParam is reduced to its
     * getLgParam string and all values go in as form strings.
     */
    private void sendTendencyChartdata(String userId, LgParamBean lgParam, String date, String area, String brand, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        // The callback passed here decides what happens with the answer; for this helper it opens
        // TendencyChart.
        SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent,
                "https://mobileoffice.example/app/business/getInventory", map);
        sentRequest.send();
    }

    private boolean mIschangeFlag;
    /**
     * Rows to highlight in the brand popup: audiIndex in the first column, audinum in the second.
     * Both reset to 0 on each open.
     */
    private int audiIndex;
    private int audinum;

    /**
     * Rebuilds both brand columns from brandInfo and works out which rows to highlight from the
     * codes the screen holds. It then shows a full-screen focusable popup whose confirm button
     * picks one of three request paths.
     */
    private void showAudiPopupWindow(View v) {
        audinum = 0;
        audiIndex = 0;
        // Placeholder rows are created through the bean's inner classes. brandChild heads the
        // first column and brandChild1 heads the second, and both have code "".
        BrandInfo brandInfox = new BrandInfo();
        Brand brand = brandInfox.new Brand();
        BrandChild brandChild = brand.new BrandChild();
        brandChild.setBrandAbbreviation(res.getString(R.string.DPCA));
        brandChild.setBrandCode("");
        final BrandChild brandChild1 = brand.new BrandChild();
        brandChild1.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChild1.setBrandCode("");

        // The first column is the placeholder followed by the children of the first brand entry.
        // If that entry has children X and Y, the column is [placeholder, X, Y].
        if (brandList!=null) {
            brandList.clear();
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }else {
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }
        // The second column starts with only its placeholder and is filled below once a parent
        // brand is known.
        if (childBrandlist!=null) {
            childBrandlist.clear();
            childBrandlist.add(0,brandChild1);
        }else {
            childBrandlist.add(0,brandChild1);
        }

        // A new popup and view are inflated on every open, so listeners and adapters below never
        // carry over from an earlier open.
        View audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
        audiPop = new PopupWindow(audiView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);
        ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
        lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);
        System.out.println(mBrandPChangeCode+":mBrandPChangeCode");
        // Preselection runs only when the screen has a parent brand code.
        if (mBrandPChangeCode != null && !mBrandPChangeCode.equals("")) {
            // With a DPCA parent, audiIndex is the index in brandList whose code equals
            // mBrandCode. The second column is filled from the matching brand entry unless
            // mIschangeFlag is set, and audinum comes from mAudiSCode.
            if (mBrandPChangeCode.equals("DPCA")) {
                for (int i = 0; i < brandList.size(); i++) {
                    if (brandList.get(i).getBrandCode().equals(mBrandCode)) {
                        audiIndex = i;
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (childBrandlist != null && mBrandCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                                childBrandlist.clear();
                                childBrandlist.add(brandChild1);
                                if (!mIschangeFlag) {
                                    if (!mBrandCode.equals("DPCA")) {
                                        childBrandlist.addAll(brandInfo.getBrandList().get(j).getBrandChild());
                                    }
                                    if ((mAudiSCode != null) && (!mAudiSCode.equals(""))) {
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
                // Otherwise audiIndex is the index of mBrandPChangeCode within brandInfo's brand
                // list, and audinum is the second-column index whose code equals mBrandCode.
                for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
                    if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                        audiIndex = i;
                        if (childBrandlist != null) {
                            childBrandlist.clear();
                            childBrandlist.add(brandChild1);
                            if (!mIschangeFlag) {
                                if (!mBrandPChangeCode.equals("DPCA")) {
                                    childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());
                                }
                                if ((mBrandCode != null) && (!mBrandCode.equals(""))) {
                                    for (int j = 0; j < childBrandlist.size(); j++) {
                                        if (mBrandCode.equals(childBrandlist.get(j).getBrandCode())) {
                                            audinum = j;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs on every open after the block above and recomputes from mBrandPChangeCode and
        // audiSCode. As a result, a series picked in an earlier open is highlighted again.
        // mBrandPChangeCode must be non-null here.
        for (int i = 0; i < brandInfo.getBrandList().size(); i++) {
            if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {
                audiIndex = i;
                if (childBrandlist != null) {
                    childBrandlist.clear();
                    childBrandlist.add(brandChild1);
                    if (!mIschangeFlag) {
                        if (!mBrandPChangeCode.equals("DPCA")) {
                            childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());
                        }
                        if (audiSCode != null && !audiSCode.equals("")) {
                            for (int j = 0; j < childBrandlist.size(); j++) {
                                if (audiSCode.equals(childBrandlist.get(j).getBrandCode())) {
                                    audinum = j;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Adapters are built after the lists are final; setSelectPosition before
        // notifyDataSetChanged makes the first draw show the chosen rows.
        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
        lv_audi.setAdapter(lv_brandAreaAdapter);
        lv_brandAreaAdapter.setSelectPosition(audinum);
        lv_brandAreaAdapter.notifyDataSetChanged();

        brandAdapter = new AudiAdapter(brandList, mContext);
        lv_brand.setAdapter(brandAdapter);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();

        TextView audi_sure = (TextView) audiView.findViewById(R.id.tx_audi_sure);
        TextView audi_cancel = (TextView) audiView.findViewById(R.id.tx_audi_cancel);

        // A first-column click always clears audiSCode. Position 0 resets the second column to its
        // placeholder and takes audiCode from the first brand entry. Other positions take audiCode
        // from the row and, unless mIschangeFlag is set, load that brand's children into the
        // second column.
        lv_brand.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                audiSCode = "";
                if (position == 0) {
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChild1);
                        // A new adapter starts with mPosition 0, so the highlight in the second
                        // column returns to the placeholder.
                        lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                        lv_audi.setAdapter(lv_brandAreaAdapter);
                    }
                    audiCode = brandInfo.getBrandList().get(0).getBrandCode();
                    brandAbbreviation = brandInfo.getBrandList().get(0).getBrandAbbreviation();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                } else {
                    brandChildv = brandList.get(position);
                    audiCode = brandChildv.getBrandCode();
                    brandAbbreviation = brandChildv.getBrandAbbreviation();
                    if (!mIschangeFlag) {
                        for (Brand brand : brandInfo.getBrandList()) {
                            if (audiCode.equals(brand.getBrandCode())) {
                                if (childBrandlist != null) {
                                    childBrandlist.clear();
                                    childBrandlist.add(brandChild1);
                                    childBrandlist.addAll(brand.getBrandChild());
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
        // Series can be picked only when the screen was not opened as a drill-down. Otherwise the
        // second column holds only its placeholder.
        if (!mIschangeFlag) {
            lv_audi.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (position == 0) {
                        audiSCode = "";
                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    } else {
                        audiSCode = childBrandlist.get(position).getBrandCode();
                        brandAbbreviation = childBrandlist.get(position).getBrandAbbreviation();
                        lv_brandAreaAdapter.setSelectPosition(position);
                        lv_brandAreaAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // With no series and audiCode equal to the current parent, nothing is sent. A different
        // non-DPCA brand reloads areas and then refreshes in place. A chosen series refreshes with
        // that code, and DPCA refreshes with "QG" and type "2".
        audi_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audiSCode.equals("")) {
                    if (audiCode != null && !audiCode.equals(mBrandPChangeCode) && !audiCode.equals("DPCA")) {
                        showProgressDialog();
                        // reFrush tells volleyAreaResponseContent to refresh this list instead of
                        // drilling down.
                        reFrush = true;
                        mBrandPChangeCode = audiCode;
                        sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                        dot_brand.setText(brandAbbreviation);
                    }
                } else {
                    showProgressDialog();

                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode,
                            audiSCode, type);
                    dot_brand.setText(brandAbbreviation);
                }
                // Checked separately from the branch above, so a DPCA choice always sends its own
                // "QG" refresh.
                if (audiCode != null && audiCode.equals("DPCA")) {
                    showProgressDialog();
                    mBrandPChangeCode = audiCode;
                    stock_brand.setText(getResources().getString(R.string.brand));
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, "2");
                    tx_dot_area.setText(res.getString(R.string.unified_national_price));
                    dot_brand.setText(brandAbbreviation);
                }
                // The popup closes whichever path ran; results arrive later through the refresh
                // callback.
                audiPop.dismiss();
            }
        });
        audi_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audiPop.dismiss();
            }
        });
        audiView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audiPop.dismiss();
            }
        });
    }

    /**
     * Rows to highlight in the three area columns; all three are reset to 0 when the popup opens.
     */
    private int index;
    private int num;
    private int amount;
    ArrayList<AreaChild> regionList = new ArrayList<AreaChild>();
    private AreaInfoBean areaInfo;
    private ListView lvRegion;
    private ListView lvVillage;
    private ListView lvNetwork;
    private AreaAdapter lvRegionAreaAdapter;
    private AreaAdapter lvVillageAreaAdapter;
    private AreaChild region;
    private ArrayList<AreaChild> villagearrayList = new ArrayList<AreaChild>();
    private ArrayList<AreaChild> lvNetworkarrayList = new ArrayList<AreaChild>();
    private PopupWindow areaPop;
    /**
     * regionCode, villageCode and networkCode keep the last choice between opens: "" means
     * untouched and "9999" means the placeholder row was chosen. They steer both preselection and
     * the confirm mapping.
     */
    private String regionCode = "";
    private String villageCode = "";
    private AreaChild village;
    private String villageArea = "";
    private String networkCode = "";
    private AreaChild network;
    private String networkArea = "";
    private String regionArea = "";

    /**
     * Builds three cascading area columns from areaInfo, preselects rows from the held codes, and
     * on confirm turns the deepest choice into mAreaCode and refreshes. mAreaPCode, mAreaCode and
     * mAreaChildCode must be non-null when their comparisons run.
     */
    private void showAreaPopupWindow(View v) {
        index = 0;
        num = 0;
        amount = 0;
        // Expects areaInfo to hold at least one area list; the first one's children become the
        // region column after the placeholder.
        ArrayList<AreaChild> areaChild = areaInfo.getAreaList().get(0).getAreaChild();
        AreaInfoBean areaInfoBean = new AreaInfoBean();
        AreaList areaList = areaInfoBean.new AreaList();
        AreaChild areaChild1 = areaList.new AreaChild();
        // Both placeholders carry code "9999", so choosing one can be recognised by code alone.
        areaChild1.setAreaAbbreviation(res.getString(R.string.unified_national_price));
        areaChild1.setAreaCode("9999");
        final AreaChild areaChild2 = areaList.new AreaChild();
        areaChild2.setAreaAbbreviation(res.getString(R.string.all_complete));
        areaChild2.setAreaCode("9999");

        if (regionList != null) {
            regionList.clear();
            regionList.add(0, areaChild1);
            regionList.addAll(areaChild);
        } else {
            regionList.add(0, areaChild1);
            regionList.addAll(areaChild);
        }
        if (villagearrayList != null) {
            villagearrayList.clear();
            villagearrayList.add(0, areaChild2);
        } else {
            villagearrayList.add(0, areaChild2);
        }
        if (lvNetworkarrayList != null) {
            lvNetworkarrayList.clear();
            lvNetworkarrayList.add(0, areaChild2);
        } else {
            lvNetworkarrayList.add(0, areaChild2);
        }

        ArrayList<String> allList = new ArrayList<String>();
        allList.add(res.getString(R.string.all_complete));
        System.out.println(allList.get(0)+":allList");
        this.getWindowManager().getDefaultDisplay().getHeight();
        this.getWindowManager().getDefaultDisplay().getWidth();

        View areaView = getLayoutInflater().inflate(R.layout.area_popupwindow, null);
        areaPop = new PopupWindow(areaView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        areaPop.setFocusable(true);
        areaPop.setOutsideTouchable(true);
        areaPop.showAtLocation(v, Gravity.CENTER, 0, 0);

        lvRegion = (ListView) areaView.findViewById(R.id.region);
        lvVillage = (ListView) areaView.findViewById(R.id.village);
        lvNetwork = (ListView) areaView.findViewById(R.id.network);
        TextView tx_sure = (TextView) areaView.findViewById(R.id.tx_sure);
        TextView tx_cancel = (TextView) areaView.findViewById(R.id.tx_cancel);

        lvRegionAreaAdapter = new AreaAdapter(regionList, mContext);
        AreaAllAdapter allAdapter = new AreaAllAdapter(allList, mContext);
        // 根据已选地区定位各级列表的选中项
        if (!mAreaPCode.equals("") && regionCode.equals("") && villageCode.equals("")) {
            // With parent "QG", mAreaCode is itself a region. It is selected in column one, column
            // two is filled from the matching entry, mAreaChildCode is selected there, and column
            // three is filled from mAreaChildCode's entry.
            if (mAreaPCode.equals("QG")) {
                for (int i = 0; i < regionList.size(); i++) {
                    if (mAreaCode.equals(regionList.get(i).getAreaCode())) {
                        index = i;
                        for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                            if ((mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) && (villagearrayList != null)) {
                                villagearrayList.clear();
                                villagearrayList.add(0, areaChild2);
                                villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                for (int k = 0; k < villagearrayList.size(); k++) {
                                    if (mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
                                        num = k;
                                        for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
                                            if (mAreaChildCode.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
                                                if (lvNetworkarrayList != null) {
                                                    lvNetworkarrayList.clear();
                                                    lvNetworkarrayList.add(0, areaChild2);
                                                    lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
                                                } else {
                                                    lvNetworkarrayList.add(0, areaChild2);
                                                    lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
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
                // Otherwise mAreaPCode is the region and mAreaCode sits one level below it, so
                // column two is selected by mAreaCode and column three is filled from it.
                for (int i = 0; i < regionList.size(); i++) {
                    if (mAreaPCode.equals(regionList.get(i).getAreaCode())) {
                        index = i;
                        for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                            if ((mAreaPCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) && (villagearrayList != null)) {
                                villagearrayList.clear();
                                villagearrayList.add(0, areaChild2);
                                villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                                for (int k = 0; k < villagearrayList.size(); k++) {
                                    if (mAreaCode.equals(villagearrayList.get(k).getAreaCode())) {
                                        num = k;
                                        for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
                                            if (mAreaCode.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
                                                if (lvNetworkarrayList != null) {
                                                    lvNetworkarrayList.clear();
                                                    lvNetworkarrayList.add(0, areaChild2);
                                                    lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
                                                } else {
                                                    lvNetworkarrayList.add(0, areaChild2);
                                                    lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
                                                }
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
            // 选择了地区重新选择
            System.out.println(mAreaCode+":mAreaCode");
            // Here column one is matched against mAreaCode and column two against mAreaChildCode;
            // amount records mAreaChildCode's row in column three.
            for (int i = 0; i < regionList.size(); i++) {
                if (mAreaCode.equals(regionList.get(i).getAreaCode())) {
                    index = i;
                    for (int j = 0; j < areaInfo.getAreaList().size(); j++) {
                        if ((mAreaCode.equals(areaInfo.getAreaList().get(j).getAreaCode())) && (villagearrayList != null)) {
                            villagearrayList.clear();
                            villagearrayList.add(0, areaChild2);
                            villagearrayList.addAll(areaInfo.getAreaList().get(j).getAreaChild());
                            for (int k = 0; k < villagearrayList.size(); k++) {
                                if (mAreaChildCode.equals(villagearrayList.get(k).getAreaCode())) {
                                    num = k;
                                    for (int m = 0; m < areaInfo.getAreaList().size(); m++) {
                                        if (mAreaCode.equals(areaInfo.getAreaList().get(m).getAreaCode())) {
                                            if (lvNetworkarrayList != null) {
                                                lvNetworkarrayList.clear();
                                                lvNetworkarrayList.add(0, areaChild2);
                                                lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
                                                for (int l = 0; l < lvNetworkarrayList.size(); l++) {
                                                    if (mAreaChildCode.equals(lvNetworkarrayList.get(l).getAreaCode())) {
                                                        amount = l;
                                                    }
                                                }
                                            } else {
                                                lvNetworkarrayList.add(0, areaChild2);
                                                lvNetworkarrayList.addAll(areaInfo.getAreaList().get(m).getAreaChild());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        // A region chosen in an earlier open overrides the preselection above. Column two is
        // refilled from it, and if a village was also chosen, column three is refilled from that
        // village.
        if (!regionCode.equals("")) {
            for (int i = 0; i < regionList.size(); i++) {
                if (regionCode.equals(regionList.get(i).getAreaCode())) {
                    index = i;
                    for (int f = 0; f < areaInfo.getAreaList().size(); f++) {
                        if (regionCode.equals(areaInfo.getAreaList().get(f).getAreaCode())) {
                            if (villagearrayList != null) {
                                villagearrayList.clear();
                                villagearrayList.add(0, areaChild2);
                                villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
                                if (!villageCode.equals("")) {
                                    for (int j = 0; j < villagearrayList.size(); j++) {
                                        if (villageCode.equals(villagearrayList.get(j).getAreaCode())) {
                                            num = j;
                                            for (int k = 0; k < areaInfo.getAreaList().size(); k++) {
                                                if (villageCode.equals(areaInfo.getAreaList().get(k).getAreaCode())) {
                                                    if (lvNetworkarrayList != null) {
                                                        lvNetworkarrayList.clear();
                                                        lvNetworkarrayList.add(0, areaChild2);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k).getAreaChild());
                                                    } else {
                                                        lvNetworkarrayList.add(0, areaChild2);
                                                        lvNetworkarrayList.addAll(areaInfo.getAreaList().get(k).getAreaChild());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                villagearrayList.add(0, areaChild2);
                                villagearrayList.addAll(areaInfo.getAreaList().get(f).getAreaChild());
                            }

                        }
                    }
                }

            }

        }
        // Column two is only told its selection when num is non-zero, because a new adapter
        // already highlights row 0.
        lvRegionAreaAdapter.setSelectPosition(index);
        lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
        // Example: a village at index 2 gives num 2, so row 2 of column two is highlighted.
        if (num != 0) {
            System.out.println(num+":num");
            lvVillageAreaAdapter.setSelectPosition(num);
            lvVillageAreaAdapter.notifyDataSetChanged();
        }

        lvVillage.setAdapter(lvVillageAreaAdapter);

        lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
        lvNetwork.setAdapter(lvNetworkAreaAdapter);


        lvRegion.setAdapter(lvRegionAreaAdapter);
        lvRegionAreaAdapter.notifyDataSetChanged();

        // A region click clears the village and network choices. Position 0 sets regionCode to
        // "9999" and resets column three. Other positions refill column two from the matching area
        // list and reset column three to its placeholder.
        lvRegion.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                villageArea = "";
                networkArea = "";
                villageCode = "";
                networkCode = "";
                if (position == 0) {
                    if (villagearrayList == null) {

                        villagearrayList.clear();
                        villagearrayList.add(areaChild2);
                        lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
                        lvVillage.setAdapter(lvVillageAreaAdapter);
                        lvVillageAreaAdapter.notifyDataSetChanged();
                    }
                    if (lvNetworkarrayList != null) {
                        lvNetworkarrayList.clear();
                        lvNetworkarrayList.add(0, areaChild2);
                        lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                        lvNetwork.setAdapter(lvNetworkAreaAdapter);
                        lvNetworkAreaAdapter.notifyDataSetChanged();
                    }
                    regionCode = "9999";
                    //设置区域为全国地区的名称
                    regionArea = "全国";

                    lvRegionAreaAdapter.setSelectPosition(position);
                    lvRegionAreaAdapter.notifyDataSetChanged();
                } else {
                    System.out.println(position+":position333333333333333333333");
                    // getItemId equals position in AreaAdapter, so this reads regionList at the
                    // clicked position.
                    region = (AreaChild) regionList.get((int) parent.getAdapter().getItemId(position));
                    regionCode = region.getAreaCode();
                    regionArea = region.getAreaAbbreviation();
                    System.out.println(regionCode+":regionCode");
                    for (AreaList arealist : areaInfo.getAreaList()) {

                        System.out.println(arealist.getAreaCode() + ":arealist.getAreaCode()");
                        if (regionCode.equals(arealist.getAreaCode())) {
                            if (villagearrayList != null) {
                                villagearrayList.clear();
                                System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()11111111");
                                villagearrayList.add(0, areaChild2);
                                villagearrayList.addAll(arealist.getAreaChild());
                            } else {
                                System.out.println(arealist.getAreaChild()+":arealist.getAreaChild()2222222");
                                villagearrayList.add(0, areaChild2);
                                villagearrayList.addAll(arealist.getAreaChild());

                            }
                        }

                    }
                    System.out.println(villagearrayList+":villagearrayList");
                    lvVillageAreaAdapter = new AreaAdapter(villagearrayList, mContext);
                    lvVillage.setAdapter(lvVillageAreaAdapter);
                    lvVillageAreaAdapter.notifyDataSetChanged();
                    if (lvNetworkarrayList != null) {
                        lvNetworkarrayList.clear();
                        lvNetworkarrayList.add(0, areaChild2);
                    } else {
                        lvNetworkarrayList.add(0, areaChild2);
                    }
                    lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                    lvNetwork.setAdapter(lvNetworkAreaAdapter);
                    lvNetworkAreaAdapter.notifyDataSetChanged();
                    lvRegionAreaAdapter.setSelectPosition(position);
                    lvRegionAreaAdapter.notifyDataSetChanged();
                }

            }
        });
        // Position 0 sets villageCode to "9999" and resets column three. Other rows refill column
        // three from the area list whose code matches the village.
        lvVillage.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (lvNetworkarrayList != null) {
                        lvNetworkarrayList.clear();
                        lvNetworkarrayList.add(0, areaChild2);
                        lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                        lvNetwork.setAdapter(lvNetworkAreaAdapter);
                        lvNetworkAreaAdapter.notifyDataSetChanged();
                    }
                    villageCode = "9999";
                    lvVillageAreaAdapter.setSelectPosition(position);
                    lvVillageAreaAdapter.notifyDataSetChanged();
                } else {
                    village = (AreaChild) villagearrayList.get((int) parent.getAdapter().getItemId(position));

                    villageCode = village.getAreaCode();
                    villageArea = village.getAreaAbbreviation();
                    for (AreaList arealist : areaInfo.getAreaList()) {
                        if (villageCode.equals(arealist.getAreaCode())) {
                            if (lvNetworkarrayList != null) {
                                lvNetworkarrayList.clear();
                                lvNetworkarrayList.add(0, areaChild2);
                                lvNetworkarrayList.addAll(arealist.getAreaChild());
                            } else {
                                lvNetworkarrayList.add(0, areaChild2);
                                lvNetworkarrayList.addAll(arealist.getAreaChild());
                            }
                        }
                    }

                    lvNetworkAreaAdapter = new AreaAdapter(lvNetworkarrayList, mContext);
                    lvNetwork.setAdapter(lvNetworkAreaAdapter);
                    lvNetworkAreaAdapter.notifyDataSetChanged();
                    //亮灯
                    lvVillageAreaAdapter.setSelectPosition(position);
                    lvVillageAreaAdapter.notifyDataSetChanged();
                }
            }
        });
        // Network rows are selectable only when mAudiFlag was true when the popup opened;
        // otherwise clicks there do nothing.
        if (mAudiFlag) {
            lvNetwork.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    network = (AreaChild) lvNetworkarrayList.get((int) parent.getAdapter().getItemId(position));
                    networkCode = network.getAreaCode();
                    networkArea = network.getAreaAbbreviation();
                    //亮灯
                    lvNetworkAreaAdapter.setSelectPosition(position);
                    lvNetworkAreaAdapter.notifyDataSetChanged();
                }
            });
        }
        // Maps the deepest choice to mAreaCode. Region placeholder only gives "QG"; region R with
        // no village or the village placeholder gives R; village V gives V; network N gives N.
        tx_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPop.dismiss();
                if (networkCode.equals("")) {
                    if (villageCode.equals("")) {
                        if (regionCode.equals("9999")) {
                            mAreaCode = "QG";
                        } else {
                            mAreaCode = regionCode;
                        }

                    } else {
                        if (villageCode.equals("9999")) {
                            if (regionCode.equals("9999")) {
                                mAreaCode = "QG";
                            } else {
                                mAreaCode = regionCode;
                            }
                        } else {
                            mAreaCode = villageCode;
                        }
                    }
                } else {
                    if (networkCode.equals("")) {
                        if (villageCode.equals("")) {
                            if (regionCode.equals("9999")) {
                                mAreaCode = "QG";
                            } else {
                                mAreaCode = regionCode;
                            }

                        } else {
                            mAreaCode = villageCode;
                        }
                    } else {
                        mAreaCode = networkCode;
                    }
                }
                //更新区域显示并重新请求数据
                if (!mAreaCode.equals("")) {
                    if (networkArea.equals("")) {
                        if (villageArea.equals("")) {
                            if (regionArea.equals("9999")) {
                                area=areaInfo.getAreaList().get(0).getAreaAbbreviation();
                            } else {
                                area = regionArea;
                            }
                        } else {
                            area = villageArea;
                        }
                    } else {
                        area = networkArea;
                    }
                    tx_dot_area.setText(area);
                    // The brand sent is audiCode from the brand popup if set, else mBrandCode,
                    // else mBrandPChangeCode.
                    if (mBrandCode != null) {
                        if (audiCode != null) {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode,
                                    audiCode, type);
                        } else {
                            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode,
                                    mBrandCode, type);
                        }
                    } else {
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode,
                                mBrandPChangeCode, type);
                    }
                }

            }
        });
        tx_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                areaPop.dismiss();
            }
        });
        areaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPop.dismiss();
            }
        });

    }

    /**
     * Same parameters as the daily trend, but answered by volleyChartdataResponseContent, and it
     * raises the progress dialog itself before sending.
     */
    private void sendMonthTendencyChartdata(String userId, LgParamBean lgParam, String date, String area, String brand, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyChartdataResponseContent,
                "https://mobileoffice.example/app/business/getInventory", map);
        showProgressDialog();
        sentRequest.send();
    }

    /**
     * Only the monthly callback passes this to TendencyChart as the "isMonth" extra; the daily
     * callback leaves it out.
     */
    private boolean isMonth = true;

    /**
     * Handles the monthly trend answer: code "200" with parsable data starts TendencyChart; null
     * data shows a toast; other codes go to dealResponseError.
     */
    BaseRequest.VolleyResponseContent volleyChartdataResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // The progress dialog is dismissed after all three outcomes, and also on network
            // failure below.
            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(), InternalInventoryInfo.class);
                if (businessData != null) {
                    System.out.println(result.getData() + ":--------------result.getData()");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);

                    Intent intent = new Intent();
                    intent.setClass(mContext, TendencyChart.class);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", "");
                    intent.putExtra("isMonth", isMonth);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    System.out.println(CommonString.DELIVERYDATA + ":CommonString.DELIVERYDATA");
                    startActivity(intent);
                    System.out.println(businessData.getArray() + ":businessData.getDeliveryInfoList()");
                    System.out.println(CommonString.deliveryAreaList + ":CommonString.deliveryAreaList");
                } else {
                    Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
                }
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    public void onRefresh() {
        showProgressDialog();
        splits = activitytime.split("-");
        // Example: mBrandCode set, parent not DPCA, mAreaChildCode null: the request uses
        // mAreaCode and mBrandCode with the screen's type.
        if (mBrandCode != null) {
            if (mBrandPChangeCode.equals("DPCA")) {
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, type);
            } else {
                if (mAreaChildCode == null) {
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandCode, type);
                } else {
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaChildCode, mBrandCode, type);
                }
            }
        } else {
            if (mBrandPChangeCode.equals("DPCA")) {
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], "QG", mBrandPChangeCode, type);
            } else {
                sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
            }
        }
    }

    /**
     * Handles the daily trend answer like the monthly callback, but the Intent has no isMonth
     * extra.
     */
    BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(), InternalInventoryInfo.class);
                if (businessData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);

                    Intent intent = new Intent();
                    intent.setClass(mContext, TendencyChart.class);
                    intent.putExtra("title", title);
                    intent.putExtra("area", "");
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    startActivity(intent);

                } else {
                    Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG).show();
                }
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * areaCode is the opening area code, kept for the drill-down Intent. areaPCode is sent as the
     * parent area and is cleared by the DPCA drill-down path.
     */
    private String areaCode;
    private String areaPCode;
    private ListView lv_audi;

    /**
     * Requests the area tree for one brand. volleyAreaResponseContent replaces areaInfo and chains
     * to a data request.
     */
    private void sendArea(String userId, String brand, LgParamBean lgParam) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("brand", brand);
        map.put("lgParam", lgParam.getLgParam());

        SentRequest sentRequest = new SentRequest(volleyAreaResponseContent,
                "https://mobileoffice.example/app/business/getAreaList", map);
        sentRequest.send();
    }

    private AudiAdapter lv_brandAreaAdapter;
    private AudiAdapter brandAdapter;
    private BrandChild brandChildv;
    private PopupWindow audiPop;
    /**
     * audiCode and brandAbbreviation come from the brand popup. brandChangeCode is the brand code
     * of the last tapped row and is sent by the chart and drill-down requests.
     */
    private String audiCode;
    private String brandAbbreviation;
    private String brandChangeCode;

    /**
     * Replaces areaInfo and resets mAreaCode and area to its first entry, so the response must
     * hold at least one area list. Without reFrush it sends the drill-down request, with type "2"
     * or "1" from mAudiFlag.
     */
    BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                areaInfo = (AreaInfoBean) GsonUtility.json2BeanObject(result.getData(), AreaInfoBean.class);
                mAreaCode = areaInfo.getAreaList().get(0).getAreaCode();
                area = areaInfo.getAreaList().get(0).getAreaAbbreviation();
                // With reFrush set, the list is refreshed in place and the area label updated. The
                // flag is then cleared so the next area answer drills down again.
                if (!reFrush) {
                    if (mAudiFlag) {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "2");
                    } else {
                        sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], areaChildCode, brandChangeCode, "1");
                    }
                } else {
                    System.out.println(brandCode+":brandCode");
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2], mAreaCode, mBrandPChangeCode, type);
                    tx_dot_area.setText(area);
                    reFrush = false;
                }
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();

        }
    };
    private boolean reFrush;

    BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {
        // Shadows the activity's updTime. It is set on each successful parse and is what the
        // null-data branch passes as "updTime", so there it holds an earlier result's value or
        // null.
        private String updTime;

        // Both branches start InternalInventoryAudiActivity with the same extras its caller reads
        // in onCreate. brandChange, the tapped row's brand name, is passed as "brandAudi", and
        // only the non-null branch includes businessData.
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(), InternalInventoryInfo.class);

                if (businessData != null) {
                    System.out.println(result.getData() + ":--------------result.getData()");
                    System.out.println(businessData.getUpdTime() + "businessData.getUpdTime()");
                    updTime = businessData.getUpdTime();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    System.out.println(areaInfo+":areaInfo");
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, InternalInventoryAudiActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaChildCode", areaChildCode);

                    intent.putExtra("mAudiFlag", true);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("brandAudi", brandChange);
                    intent.putExtra("brandPChangeCode", brandChangeCode);
                    startActivity(intent);
                    System.out.println(businessData.getArray() + ":businessData.getDeliveryInfoList()");
                    System.out.println(CommonString.deliveryAreaList + ":CommonString.deliveryList");

                } else {
                    // Even with no data, the drill-down screen opens, carrying brand and area
                    // trees but no businessData.
                    Intent intent = new Intent();
                    intent.setClass(mContext, InternalInventoryAudiActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("mAudiFlag", true);
                    intent.putExtra("areaChildCode", areaChildCode);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("brandAudi", brandChange);
                    intent.putExtra("brandPChangeCode", brandChangeCode);
                    startActivity(intent);
                }
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Grid position of the last clicked day, reapplied when the cached timePop is shown again.
     */
    private int mSelectNum = 0;
    private String selectTime;
    /**
     * Becomes true once a date is applied, which makes the time header reuse timePop.
     */
    private boolean ischang = false;
    private boolean isChangeSelect = false;
    private int mSelect = 0;
    /**
     * areaChildCode is the child area of the last tapped row. The m-prefixed fields below start
     * from Intent extras and are changed by the popups.
     */
    private String areaChildCode;
    private String mAreaCode;
    private String mBrandCode;
    private String mBrandPChangeCode;
    private String mAreaChildCode;
    private String mAreaPCode;
    private String mAudiSCode;
    private String brandChange;
    private String area;

    /**
     * Sends the drill-down request. Its callback opens a new screen rather than refreshing this
     * list.
     */
    private void sentDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyBillingAudiDataResponseContent,
                "https://mobileoffice.example/app/business/getInventory", map);
        sentRequest.send();
    }

    /**
     * Builds a grid for jumpMonth+1, inserts it after the current one, animates to it, then
     * removes index 0. With gvFlag 0 the new grid goes to index 1 and ends as the only child.
     */
    private void enterNextMonth(int gvFlag) {
        // 添加一个gridView
        addGridView();
        jumpMonth++; // 下一个月

        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        flipper.showNext();
        // Removing index 0 keeps the flipper at one grid, so gvFlag+1 stays a valid insert index
        // on the next swipe.
        flipper.removeViewAt(0);
    }

    /**
     * Mirrors enterNextMonth with jumpMonth-1 and right-side animations.
     */
    private void enterPrevMonth(int gvFlag) {
        // 添加一个gridView
        addGridView();
        jumpMonth--; // 上一个月

        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        // With two children and index 0 shown, showPrevious wraps to index 1, which is the grid
        // just added.
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * Writes the adapter's shown year and month, each followed by its Chinese unit character, then
     * a tab.
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * Creates a new seven-column grid and stores it in gridView, replacing the previous reference.
     * Touches go to the gesture detector, and clicks inside the valid range choose a day.
     */
    private void addGridView() {

        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //取得屏幕的宽度和高度
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        int Width = display.getWidth();
        int Height = display.getHeight();
        gridView = new GridView(this);
        // Seven columns, one per weekday, so each row of the adapter is one week.
        gridView.setNumColumns(7);   //设置每行显示的条目个数
        gridView.setColumnWidth(40);   //设置每列的宽度
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        if (Width == 720 && Height == 1280) {
            gridView.setColumnWidth(40);
        }
        gridView.setBackground(res.getDrawable(R.drawable.c3));

        gridView.setGravity(Gravity.CENTER_VERTICAL);

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); //去除GridView的选中效果 
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        // Returning the detector's result lets a recognised fling consume the touch, so it does
        // not also count as an item click.
        gridView.setOnTouchListener(new OnTouchListener() {
            // 将gridview中的触摸事件回传给gestureDetector
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return InternalInventoryBrandActivity.this.gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // 只处理当月有效日期范围内的点击，得到补零后的日期
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Example: with start 3 and end 33, position 0 passes because 3 <= 7, position 26
                // passes because 26 <= 26, and position 27 fails.
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    // The day is the part before the first dot in the adapter's string for that
                    // cell.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // Pads month and day to two digits: month "3" and day "5" give "Y-03-05",
                    // where Y is the shown year.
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
                    Toast.makeText(InternalInventoryBrandActivity.this, scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();
                    // The flag is set and read at once, so the highlight block runs on every valid
                    // click.
                    isChangeSelect = true;
                    if (isChangeSelect) {
                        calV.isChangeItem(true);
                        calV.setSelectItem(position);
                        calV.notifyDataSetChanged();
                        isChangeSelect = false;
                    }
                    // Remembered so that the reuse path in onClick can highlight this cell again.
                    mSelectNum = position;
                    new ColorDrawable(Color.rgb(23, 126, 214));
                }
            }
        });
        gridView.setLayoutParams(params);

    }

    /**
     * Sends the in-place refresh and then sets mAudiFlag from type: "2" sets it, "1" clears it,
     * and any other type leaves it unchanged.
     */
    private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyBillingDataResponseContent,
                "https://mobileoffice.example/app/business/getInventory", map);
        sentRequest.send();
        // Runs right after send(), so mAudiFlag changes before the response arrives.
        if (type.equals("2")) {
            mAudiFlag = true;
        } else if (type.equals("1")) {
            mAudiFlag = false;
        }
    }

    /**
     * Replaces the shown rows with each successful answer. Because deliveryData is assigned before
     * the null check, a null parse clears it, and the distribution-curve action then shows its
     * toast.
     */
    BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = (InternalInventoryInfo) GsonUtility.json2BeanObject(result.getData(), InternalInventoryInfo.class);
                // Parsing result, possibly null; it becomes the data forwarded to the distribution
                // curve.
                deliveryData=businessData;
                if (businessData != null) {
                    updTime = businessData.getUpdTime();
                    // The old list is emptied before list points at the new array.
                    if (list != null) {
                        list.clear();
                    }
                    deliveryData=businessData;
                    list = businessData.getArray();

                    myAdapter = new MyAdapter(mContext);
                    myAdapter.notifyDataSetChanged();
                    stock_listview.setAdapter(myAdapter);
                    invis.setVisibility(View.VISIBLE);
                    tv_errMsg.setVisibility(View.GONE);
                    tv_updTime.setText(updTime);
                    tv_updTime.setVisibility(View.VISIBLE);
                } else {
                    // No data hides the list container and update time and shows the error view.
                    invis.setVisibility(View.GONE);
                    tv_errMsg.setVisibility(View.VISIBLE);
                    tv_updTime.setVisibility(View.GONE);
                    CommonUtils.dealResponseError(mContext, result);
                }
                dismissProgressDialog();
                // The swipe spinner is stopped on every outcome, including network failure below,
                // so a pull never leaves it spinning.
                mSwipeLayout.setRefreshing(false);
            } else {
                mSwipeLayout.setRefreshing(false);
                CommonUtils.dealResponseError(mContext, result);
            }
            dismissProgressDialog();
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();
            dismissProgressDialog();
            mSwipeLayout.setRefreshing(false);
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();

        }
    };
    private MyAdapter myAdapter;

    @Override
    protected void onPause() {
        super.onPause();
        if (mAudiFlag) {
            mAudiFlag = false;
        }
    }

    /**
     * Current time as "HH:mm:ss".
     */
    private String getTimeNow() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * A fling counts only when its horizontal travel exceeds 120 px; vertical travel is ignored.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean ret = false;

            // Example: from x=300 to x=150 is 150 > 120, so the next month; from 100 to 250 is
            // -150, so the previous; from 200 to 150 is 50, so nothing happens and false is
            // returned.
            if (e1.getX() - e2.getX() > 120) { //向左滑动
                enterNextMonth(gvFlag);
                ret = true;
            } else if (e1.getX() - e2.getX() < -120) { //向右滑动
                enterPrevMonth(gvFlag);
                ret = true;
            }
            return ret;
        }
    }

    /**
     * Calendar popup. It shows itself with the inflated view and also builds timePop over that
     * same view, so the handlers dismiss both, since either may be the window showing it.
     */
    public class PopupWindows extends PopupWindow {
        @SuppressWarnings("deprecation")
        public PopupWindows(final Context mContext, View parent) {
            // This view is the content of both this popup and timePop.
            View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
            timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            // The static offsets are reset so the first grid shows the month of year_c and
            // month_c.
            jumpMonth = 0;
            jumpYear = 0;
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());

            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            flipper.removeAllViews();
            calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear,
                    year_c, month_c, day_c);
            addGridView();   // 添加一个gridView
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);

            addTextToTopTextView(currentMonth);
            TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
            popupwindow_calendar_today.setText(day);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // A background drawable is set so that outside-touch dismissal takes effect on older
            // platform versions.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);

            update();
            // A touch that no child consumes anywhere on the calendar view closes both windows.
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();  //在界面上点击任何处界面都消失
                    timePop.dismiss();
                    return true;
                }
            });


            Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            Button popupwindow_calendar_bt_cancel = (Button) view.findViewById(R.id.popupwindow_calendar_bt_cancel);

            // This button only closes the calendar; applying a date is done by the other button
            // below.
            popupwindow_calendar_bt_enter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                }
            });
            // Applies selectTime if a day was clicked. The date is sent without dashes, and the
            // same area and brand choice as onRefresh is used, with "DPCA" as the brand when
            // mBrandCode is set.
            popupwindow_calendar_bt_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    timePop.dismiss();
                    if (selectTime != null) {
                        String str[] = selectTime.split("-");
                        // Example: "Y-03-05" becomes "Y0305".
                        time = str[0] + str[1] + str[2];
                        dismiss();
                        showProgressDialog();
                        activitytime = selectTime;

                        // mBrandCode set: a DPCA parent sends "QG" and "DPCA"; otherwise the child
                        // area if present, else mAreaCode, with mBrandCode.
                        if (mBrandCode != null) {
                            if (mAreaChildCode == null) {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", "DPCA", type);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandCode, type);
                                }
                            } else {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", "DPCA", type);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandCode, type);
                                }
                            }
                        } else {
                            if (mAreaChildCode == null) {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", mBrandPChangeCode, type);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode, mBrandPChangeCode, type);
                                }
                            } else {
                                if (mBrandPChangeCode.equals("DPCA")) {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, "QG", mBrandPChangeCode, type);
                                } else {
                                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaChildCode, mBrandPChangeCode, type);
                                }
                            }

                        }
                        tv_time.setText(activitytime);
                        // Marks that a date was applied, so the next time-header click reuses
                        // timePop.
                        ischang = true;
                    }

                }
            });
            //今天
            view.findViewById(R.id.popupwindow_calendar_today).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only jumpMonth is reset here, and the five-argument adapter is built from
                    // today's unpadded year, month and day strings, which later swipes count from.
                    jumpMonth = 0;
                    year_c = Integer.parseInt(year);
                    month_c = Integer.parseInt(month);
                    day_c = Integer.parseInt(day);
                    calV = new CalendarAdapter(mContext, getResources(), year_c, month_c, day_c); //创建一个适配器
                    // gridView is the one currently in the flipper, so the new adapter replaces
                    // its contents.
                    gridView.setAdapter(calV);
                    addTextToTopTextView(currentMonth);
                }
            });
        }

    }
}
