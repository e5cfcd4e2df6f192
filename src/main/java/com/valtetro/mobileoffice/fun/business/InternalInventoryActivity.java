/*
 * Shows an inventory table for one brand scope and date. The user can reload it, pick another date
 * from a calendar popup, or tap a row to open a small action popup offering series drill-down and
 * day or month trend charts. Starting data comes in through the launching intent. Later data comes
 * from one inventory endpoint, reached by four request helpers that differ only in which response
 * handler gets the reply: one redraws this table, the others open chart or series screens. Row
 * taps store the row's area, brand code and name in fields that the popup actions then send, so a
 * row tap must come before those actions.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import android.view.GestureDetector.SimpleOnGestureListener;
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
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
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
 * The annotation lets the class call API level 16 methods, such as View.setBackground on the
 * calendar grid, without lint errors on lower minimum levels.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public class InternalInventoryActivity extends BusinessBaseActivity
        implements OnClickListener, OnRefreshListener {
    /**
     * Holds activitytime split on dashes. It is refreshed in onClick, onResume and onRefresh, and
     * the area response handler reuses it, so that handler sees the date from the most recent
     * click.
     */
    private String[] splits;
    private String str = "";
    /**
     * Update time text of the loaded data, shown in tv_updTime. It stays empty until the intent
     * bundle or a refresh supplies data.
     */
    private String updTime = "";
    private String[] split2s;
    private LinearLayout invis;
    private TextView tv_updTime;
    private ListView stock_listview;
    private MyAdapter myAdapter;
    private RelativeLayout tv_errMsg;
    private TextView stock_brand;
    private String title;
    /**
     * Full response behind the table. The distribution curve action shows a toast instead of
     * opening while this is null.
     */
    private InternalInventoryInfo deliveryData;
    /**
     * Rows shown by MyAdapter. The adapter reads this field on every getCount and getView call, so
     * replacing it needs a new or notified adapter.
     */
    private ArrayList<InternalInventoryInfo.InternalInventory> list;
    private SwipeRefreshLayout mSwipeLayout;
    private Context mContext;
    private Resources res;
    /**
     * Brand scope of the table. The value DPCA switches to the national view, which changes row
     * colors, the area label, the row popup layout and the series action path.
     */
    private String brandCode;
    private String brandAudi;
    private String brandChangeCode;
    private BrandInfo brandInfo;
    private String brand;
    private String area;
    private String brandChange;
    /**
     * Area code from the launching intent, sent with every pull-to-refresh and calendar date
     * change.
     */
    private String mAreaCode;
    private String audi;
    private String brandAbbreviation;
    PopupWindow pop;
    View view;
    private TextView tx_audi;
    private AreaInfoBean areaInfo;
    private BrandInfo.Brand.BrandChild brandChildv;
    private String audiCode;
    private String areaCode;
    private String areaPCode;
    private String activitytime;
    /**
     * Brand code of the last tapped row. It is the brand parameter for drill-down and trend
     * requests, and the area response compares it against area codes.
     */
    private String mBrandPChangeCode;
    /**
     * Set when the series entry is tapped. It makes the area response request type "2" instead of
     * "1", and it clears flag in the distribution curve action.
     */
    private boolean mAudiFlag;
    /**
     * Handles day trend chart replies. On code "200" with a parseable body it opens TendencyChart
     * with the data, title, date and tapped brand name. An unparseable body shows a toast, other
     * codes go to the shared error handler, and the progress dialog is closed in every case.
     */
    BaseRequest.VolleyResponseContent volleyBillingChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = GsonUtility.json2BeanObject(result.getData(),
                        InternalInventoryInfo.class);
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
            // Failure path: closes the progress dialog and shows the connection error toast,
            // without opening any screen.
            System.out.println("失败================");
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();

        }

    };
    /**
     * brandList and childBrandlist back the two lists in the series picker. Both are cleared and
     * refilled each time the picker opens, so entries do not pile up across openings.
     */
    ArrayList<BrandInfo.Brand.BrandChild> brandList = new ArrayList<>();
    ArrayList<BrandInfo.Brand.BrandChild> childBrandlist = new ArrayList<>();
    /**
     * Code of the series chosen in the picker. Empty means the "all" head entry, which makes the
     * confirm button switch brand instead of loading one series.
     */
    private String audiSCode = "";
    private boolean reFrush;
    private String[] splittimes;
    /**
     * Ends up true when the tapped row's brand code matches no top-level brand in brandInfo. In
     * that case the series entry is hidden in the row popup.
     */
    private boolean mpopAudiFlag;

    /**
     * Captures today's date once per instance, with month and day unpadded: a month of 3 and a day
     * of 5 come out as "3" and "5". These strings feed the calendar's today button. Field
     * initializers such as currentDate = "" run before this body, so these assignments win.
     */
    public InternalInventoryActivity() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year = currentDate.split("-")[0];
        month = currentDate.split("-")[1];
        day = currentDate.split("-")[2];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dotstock);
        res = getResources();
        mContext = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // The bundle is optional. Without it brandInfo, areaInfo, deliveryData and list stay null,
        // and init then shows the error view instead of the table.
        Bundle bundle = intent.getBundleExtra("bundle");
        System.out.println(deliveryData + ":businessData");
        if (bundle != null) {
            brandInfo = (BrandInfo) bundle.getSerializable("brandInfo");
            areaInfo = (AreaInfoBean) bundle.getSerializable("areaInfo");
            deliveryData = (InternalInventoryInfo) bundle.getSerializable("businessData");
            if (deliveryData != null) {
                updTime = deliveryData.getUpdTime();
                list = deliveryData.getArray();
            }
        }
        // The time and brandCode extras are preconditions. init splits the time string, and the
        // check below calls equals on brandCode, so each must be present.
        activitytime = intent.getStringExtra("time");
        brandAudi = intent.getStringExtra("brandAudi");
        brandCode = intent.getStringExtra("brandCode");
        // For the national brand the area label comes from a string resource; for any other brand
        // it comes from the intent.
        if (brandCode.equals("DPCA")) {
            area=getResources().getString(R.string.unified_national_price);
        } else {
            area = intent.getStringExtra("area");
        }
        mAreaCode = intent.getStringExtra("areaCode");
        System.out.println(updTime + ":updTime");

        final TextView stock_title = (TextView) findViewById(R.id.stock_title);
        // An empty title keeps the layout's default text. A missing title is passed on to setText
        // as null.
        if (!"".equals(title)) {
            stock_title.setText(title);
        }
        // Order matters. init builds the table and header, then initPopupWindow creates pop and
        // tx_audi. The row click handler in MyAdapter uses both once the user taps a row.
        init();
        initPopupWindow();

        Integer.parseInt(getTimeNow().split(":")[0]);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records the same user action code as the on-screen back button, after the platform back
        // handling has run.
        recordUserAction(CommonString.USER_ID, "B0005E");
    }

    /**
     * Builds the row action popup once and reuses it for every row. It is not focusable, so the
     * list behind it keeps receiving touches, and it closes on outside touches or a tap on its
     * background. The area entry is hidden, leaving series, day trend and month trend, all routed
     * to onClick.
     */
    private void initPopupWindow() {
        view = getLayoutInflater().inflate(R.layout.view_popupwindow, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(false);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        tx_audi = (TextView) view.findViewById(R.id.tx_audi);

        TextView tx_area = (TextView) view.findViewById(R.id.tx_area);
        tx_area.setVisibility(View.GONE);
        TextView tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
        TextView tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);
        tx_tendency_chart.setOnClickListener(this);
        tx_audi.setOnClickListener(this);
        tx_month_tendency_chart.setOnClickListener(this);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Today's date with zero-padded month and day. It is used only to give time its starting
     * value.
     */
    private String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * Wires the header buttons to onClick and hides the parts of the shared layout that this
     * screen does not use. It shows activitytime underlined as the calendar trigger, then either
     * binds the table or shows the error view when no rows arrived.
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
        RelativeLayout stock_area = (RelativeLayout) findViewById(R.id.stock_area);
        stock_area.setVisibility(View.GONE);
        final TextView stock_new_stork = (TextView) findViewById(R.id.stock_new_stork);
        stock_new_stork.setText(getResources().getString(R.string.internal_inventory));
        stock_brand = (TextView) findViewById(R.id.stock_brand);
        RelativeLayout stock_time = (RelativeLayout) findViewById(R.id.stock_time);
        RelativeLayout stock_audi = (RelativeLayout) findViewById(R.id.stock_audi);
        stock_time.setOnClickListener(this);
        stock_audi.setOnClickListener(this);
        TextView dot_brand = (TextView) findViewById(R.id.dot_brand);
        dot_brand.setText(brandAudi);
        dot_brand.setTextColor(res.getColor(R.color.text_gray));

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
        tv_time = (TextView) findViewById(R.id.tv_time);
        System.out.println(time + ":time");
        split2s = activitytime.split("-");
        tv_time.setText(activitytime);
        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on after
        // the underline flag is set.
        tv_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_time.getPaint().setAntiAlias(true);
        // Without starting data the update time line is hidden. A later successful refresh shows
        // it again.
        if (deliveryData == null) {
            tv_updTime.setVisibility(View.GONE);
        } else {
            tv_updTime.setText(updTime);
        }

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        stock_listview = (ListView) findViewById(R.id.stock_listview);
        invis = (LinearLayout) findViewById(R.id.invis);
        // An adapter is created only when rows exist, since MyAdapter.getCount calls list.size().
        if (list == null) {
            invis.setVisibility(View.GONE);
            tv_errMsg.setVisibility(View.VISIBLE);
        } else {
            myAdapter = new MyAdapter(this);
            stock_listview.setAdapter(myAdapter);

        }
        TextView stock_value_of_inventory_coefficient = (TextView) findViewById(R.id.stock_value_of_inventory_coefficient);
        stock_value_of_inventory_coefficient.setVisibility(View.GONE);
        TextView stock_value_of_inventory_line = (TextView) findViewById(R.id.stock_value_of_inventory_line);
        stock_value_of_inventory_line.setVisibility(View.GONE);
        // Both preference reads default to "-1", so with neither name stored the fragment key is
        // "-1-1". The joined string is ContentFragment's only argument.
        String userName1 = (String) SharedPreferencesUtils.getParam(this,
                CommonString.LOGINUSERNAME, "-1");
        String userName2 = (String) SharedPreferencesUtils.getParam(this,
                CommonString.USERNAME, "-1");
        String userName = userName1 + userName2;
        Fragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("key", userName);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace swaps out whatever fragment is already in layout_business rather than adding
        // another one on top.
        fragmentManager.beginTransaction().replace(R.id.layout_business, fragment).commit();
        LinearLayout layout_change = (LinearLayout) findViewById(R.id.layout_change);
        layout_change.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CommonString.isHomeBack) {
            showProgressDialog();
            splits = activitytime.split("-");
            sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                    "QG", "DPCA", "2");
            // brandCode is reset after the request goes out; the request map already holds DPCA,
            // so both agree.
            brandCode = "DPCA";
            CommonString.isHomeBack = false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {

        if (activitytime != null) {
            splits = activitytime.split("-");
        }
        year_c = Integer.parseInt(splits[0]);
        month_c = Integer.parseInt(splits[1]);
        day_c = Integer.parseInt(splits[2]);

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.im_help:
                showTicketBasicInfo();
                break;
            case R.id.im_distribution_curve:
                pop.dismiss();
                // Without loaded data the curve screen has nothing to draw, so only a toast
                // appears.
                if (deliveryData == null) {
                    Toast.makeText(mContext, res.getString(R.string.distribution_curve_erro),
                            Toast.LENGTH_LONG).show();
                } else {
                    // flag is cleared for the national brand or after a series tap. The intent
                    // itself always carries flag false.
                    if (brandCode.equals("DPCA")||mAudiFlag) {
                        flag = false;
                    }
                    intent.setClass(this, DistributionCurveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", deliveryData);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("area", "");
                    intent.putExtra("brandAudi", brandAudi);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    intent.putExtra("flag", false);
                    startActivity(intent);

                }
                break;

            case R.id.stock_back:
                recordUserAction(CommonString.USER_ID, "B0005E");
                pop.dismiss();
                finish();
                break;
            // Three cases. On the first opening a PopupWindows is built. After a date was
            // confirmed (ischang), the saved timePop is shown again with a calendar at offset 0
            // around year_c, month_c and day_c, and the last tapped cell mSelectNum is reselected.
            // Otherwise a fresh calendar is built.
            case R.id.stock_time:
                pop.dismiss();
                if (timePop == null) {
                    new PopupWindows(this, v);
                } else {

                    if (ischang) {
                        jumpMonth = 0;
                        jumpYear = 0;
                        // Both offsets are reset before the adapter is built, so the grid opens on
                        // the base month rather than on the month last swiped to.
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
                }
                System.out.println("选择时间");
                break;
            // Series drill-down. For the national brand the area list is fetched first, and its
            // handler then sends the inventory request. Otherwise the inventory request goes out
            // directly with the tapped row's area and brand. Both paths end in
            // volleyBillingAudiDataResponseContent, which opens the series screen.
            case R.id.tx_audi:
                System.out.println("按车系下钻");
                pop.dismiss();
                mAudiFlag = true;
                showProgressDialog();
                if (brandCode.equals("DPCA")) {
                    sendArea(CommonString.USER_ID, mBrandPChangeCode, CommonString.LG_PARAM);
                    areaPCode = "";
                } else {
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                            areaCode, mBrandPChangeCode, "2");
                }
                break;
            // Month trend: area is sent empty with type "4", and the reply goes to
            // volleyChartdataResponseContent, which marks the chart as monthly.
            case R.id.tx_month_tendency_chart:
                pop.dismiss();
                System.out.println("趋势图");
                showProgressDialog();
                sendMonthTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM,
                        splits[0] + splits[1] + splits[2], "", mBrandPChangeCode, "4");

                break;
            // Day trend: area is sent empty with type "3", and the reply goes to
            // volleyBillingChartdataResponseContent.
            case R.id.tx_tendency_chart:
                pop.dismiss();
                System.out.println("趋势图");
                showProgressDialog();
                sendTendencyChartdata(CommonString.USER_ID, CommonString.LG_PARAM,
                        splits[0] + splits[1] + splits[2], "", mBrandPChangeCode, "3");
                break;
            default:
                break;
        }

    }

    /**
     * Posts the day trend request. The endpoint and parameter keys match the other inventory
     * requests; only the response handler differs. lgParam must be non-null because getLgParam is
     * called on it.
     */
    private void sendTendencyChartdata(String userId, LgParamBean lgParam, String date, String area,
                                       String brand, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);

        SentRequest sentRequest = new SentRequest(volleyBillingChartdataResponseContent,
                "https://office.example/oapp/business/getInventory", map);
        sentRequest.send();
    }

    private PopupWindow audiPop;
    private ListView lv_audi;
    /**
     * Index of the row whose popup was handled last. Tapping that same row again toggles the popup
     * instead of moving it.
     */
    private int mPosition = 0;

    /**
     * Opens the series picker. lv_brand lists a head entry (national label, empty code) followed
     * by the children of the first top-level brand. lv_audi lists an "all" head entry plus the
     * series of the brand whose code equals brandCode, and none for the national brand. Taps only
     * update fields; the confirm button sends the request.
     */
    private void showAudiPopupWindow(View v) {

        final BrandInfo brandInfox = new BrandInfo();
        BrandInfo.Brand brand = brandInfox.new Brand();
        final BrandInfo.Brand.BrandChild brandChild = brand.new BrandChild();
        brandChild.setBrandAbbreviation(res.getString(R.string.DPCA));
        brandChild.setBrandCode("");

        final BrandInfo.Brand.BrandChild brandChildx = brand.new BrandChild();
        brandChildx.setBrandAbbreviation(res.getString(R.string.all_complete));
        brandChildx.setBrandCode("");
        // Clearing first keeps a reopened picker from repeating entries.
        if (brandList != null) {
            brandList.clear();
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());

        } else {
            brandList.add(brandChild);
            brandList.addAll(brandInfo.getBrandList().get(0).getBrandChild());
        }
        View audiView = getLayoutInflater().inflate(R.layout.audi_popupwindow, null);
        // Fixed size of 750 by 650 pixels, centered in the anchor's window. It is focusable, so
        // back presses and outside touches close it.
        audiPop = new PopupWindow(audiView, 750, 650);
        audiPop.setFocusable(true);
        audiPop.setOutsideTouchable(true);
        audiPop.showAtLocation(v, Gravity.CENTER, 0, 0);

        ListView lv_brand = (ListView) audiView.findViewById(R.id.lv_brand);
         lv_audi = (ListView) audiView.findViewById(R.id.lv_audi);

        // Finds the top-level brand whose code equals brandCode and stores its index in audiIndex,
        // the highlighted brand row. If none matches, audiIndex and lv_brandAreaAdapter keep their
        // earlier values.
        for (int i = 0; i < brandInfo.getBrandList().size(); i++) {

            if (brandCode.equals(brandInfo.getBrandList().get(i).getBrandCode())) {

                audiIndex = i;
                if (childBrandlist != null) {
                    childBrandlist.clear();
                    childBrandlist.add(brandChildx);
                    if (!brandCode.equals("DPCA")) {
                        childBrandlist.addAll(brandInfo.getBrandList().get(i).getBrandChild());

                    }
                    // Preselects the series chosen last time: audinum becomes the index of the
                    // child whose code equals audiSCode, with the last match winning. When
                    // audiSCode is empty, audinum keeps its previous value.
                    if (audiSCode != null && !audiSCode.equals("")) {
                        for (int j = 0; j < childBrandlist.size(); j++) {

                            if (audiSCode.equals(childBrandlist.get(j).getBrandCode())) {
                                audinum = j;
                            }
                        }
                    }

                    lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                    lv_audi.setAdapter(lv_brandAreaAdapter);

                }
            }
        }

        lv_brandAreaAdapter.setSelectPosition(audinum);

        lv_brandAreaAdapter.notifyDataSetChanged();
        brandAdapter = new AudiAdapter(brandList, mContext);
        brandAdapter.setSelectPosition(audiIndex);
        brandAdapter.notifyDataSetChanged();
        lv_brand.setAdapter(brandAdapter);
        TextView audi_sure = (TextView) audiView.findViewById(R.id.tx_audi_sure);
        TextView audi_cancel = (TextView) audiView.findViewById(R.id.tx_audi_cancel);
        // Position 0 is the synthetic head entry. It collapses the series list to "all" and takes
        // audiCode and the abbreviation from the first top-level brand. Any other position takes
        // the clicked entry's code, and if a top-level brand has that code, fills the series list
        // with that brand's children.
        lv_brand.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (childBrandlist != null) {
                        childBrandlist.clear();
                        childBrandlist.add(brandChildx);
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
                    for (BrandInfo.Brand brand : brandInfo.getBrandList()) {
                        if (audiCode.equals(brand.getBrandCode())) {
                            if (childBrandlist != null) {
                                childBrandlist.clear();
                                childBrandlist.add(brandChildx);
                                childBrandlist.addAll(brand.getBrandChild());
                            }

                        }
                    }
                    // A new adapter starts with its highlight at index 0. When no brand matched,
                    // the series list keeps its earlier entries under that fresh highlight.
                    lv_brandAreaAdapter = new AudiAdapter(childBrandlist, mContext);
                    lv_audi.setAdapter(lv_brandAreaAdapter);
                    lv_brandAreaAdapter.notifyDataSetChanged();
                    brandAdapter.setSelectPosition(position);
                    brandAdapter.notifyDataSetChanged();
                }
            }
        });

        // Position 0 selects "all" and clears audiSCode. Any other position stores that series'
        // code and abbreviation, which the confirm button then uses.
        lv_audi.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

        // Decides what to load. With no series chosen and a new brand other than the national one,
        // brandCode switches and the area list is fetched; its handler then requests data. With a
        // series chosen, the table reloads for that series. When audiCode is the national brand,
        // the table reloads for area "QG". Both reload paths read the first two parts of
        // splittimes as the date.
        audi_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                LgParamBean lgParam = new LgParamBean();
                lgParam.setSeq(1);
                lgParam.setSession("123456789012345");
                if (audiSCode.equals("")) {
                    if (!audiCode.equals(brandCode)) {
                        if (!audiCode.equals("DPCA")) {
                            reFrush = true;
                            brandCode = audiCode;
                            sendArea(CommonString.USER_ID, brandChangeCode, CommonString.LG_PARAM);
                            stock_brand.setText(brandAbbreviation);
                        }
                    }
                } else {
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1],
                            areaCode, audiSCode, "2");
                    stock_brand.setText(brandAbbreviation);
                }
                System.out.println(audiCode + ":audiCode");
                System.out.println(brandAbbreviation + ":brandAbbreviation");

                if (audiCode != null && (audiCode.equals("DPCA"))) {
                    brandCode = audiCode;
                    sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splittimes[0] + splittimes[1],
                            "QG", brandCode, "2");
                    stock_brand.setText(brandAbbreviation);
                }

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
     * Posts the month trend request. It matches the day trend sender except that the reply goes to
     * volleyChartdataResponseContent.
     */
    private void sendMonthTendencyChartdata(String userId, LgParamBean lgParam, String date, String area,
                                            String brand, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyChartdataResponseContent,
                "https://office.example/oapp/business/getInventory", map);
        sentRequest.send();
    }

    /**
     * Handles month trend replies. It works like the day chart handler, except the intent also
     * carries isMonth, which starts true and is not changed in this class, so TendencyChart
     * receives it as true.
     */
    BaseRequest.VolleyResponseContent volleyChartdataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = GsonUtility.json2BeanObject(result.getData(),
                        InternalInventoryInfo.class);
                if (businessData != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    intent.setClass(mContext, TendencyChart.class);
                    intent.putExtra("title", title);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", "");

                    intent.putExtra("isMonth", isMonth);
                    intent.putExtra("activitytime", activitytime);
                    intent.putExtra("brandChange", brandChange);
                    intent.putExtra("target", CommonString.INTERNALINVENTORYINFO);
                    startActivity(intent);
                    System.out.println(area + ":area2222222222222222222");
                } else {
                    Toast.makeText(mContext, res.getString(R.string.daily_chart_erro), Toast.LENGTH_LONG)
                            .show();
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
        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                mAreaCode, brandCode, "2");
    }

    /**
     * Index of the brand row to highlight in the picker, taken from the top-level brand list.
     */
    private int audiIndex;
    private AudiAdapter brandAdapter;
    private AudiAdapter lv_brandAreaAdapter;
    /**
     * Index of the series row to highlight in the picker, remembered between openings.
     */
    private int audinum;
    private boolean isMonth = true;

    /**
     * Holder shared by both adapters: MyAdapter fills the table fields and AudiAdapter uses only
     * region_area. Field names and view ids do not pair by name; year_basis holds delivery_YOY and
     * YOY holds delivery_year_basis, for example. Go by the findViewById calls.
     */
    public final class ViewHolder {
        public TextView brand;
        public TextView day_cumulative;
        public TextView month_to_date;
        public TextView year_basis;
        public TextView link_relative_ratio;
        public TextView YOY;
        public TextView MOM;
        public TextView target_of_the_month;
        public TextView cumulative_completion_rate_of_the_day;
        public TextView delivery_schedule;
        public RelativeLayout layout_brand;
        public TextView delivery_month_to_date_line;
        public TextView region_area;
    }

    /**
     * Table adapter over list. getItem returns the position rather than the row, so callers index
     * list themselves.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            super();
            this.mInflater = LayoutInflater.from(context);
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
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_deliverydata, null);
                holder.brand = (TextView) convertView.findViewById(R.id.delivery_brand);
                holder.day_cumulative = (TextView) convertView.findViewById(R.id.delivery_day_cumulative);
                holder.month_to_date = (TextView) convertView.findViewById(R.id.delivery_month_to_date);
                holder.year_basis = (TextView) convertView.findViewById(R.id.delivery_YOY);
                holder.link_relative_ratio = (TextView) convertView.findViewById(R.id.delivery_MOM);
                holder.YOY = (TextView) convertView.findViewById(R.id.delivery_year_basis);
                holder.MOM = (TextView) convertView.findViewById(R.id.delivery_link_relative_ratio);
                holder.target_of_the_month = (TextView) convertView.findViewById(R.id.target_of_the_month);
                holder.cumulative_completion_rate_of_the_day = (TextView) convertView.findViewById(R.id.cumulative_completion_rate_of_the_day);
                holder.delivery_schedule = (TextView) convertView.findViewById(R.id.delivery_schedule);
                holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
                holder.delivery_month_to_date_line = (TextView) convertView.findViewById(R.id.delivery_month_to_date_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final InternalInventoryInfo.InternalInventory internalInventory = list.get(position);
            // Under the national scope, rows are colored by brand code B, D or DPCA. Any other
            // code keeps the view's current color.
            if (brandCode.equals("DPCA")) {
                if (list.get(position).getBrandCode().equals("B")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.brandbule));
                } else if (list.get(position).getBrandCode().equals("D")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.red));
                } else if (list.get(position).getBrandCode().equals("DPCA")) {
                    holder.brand.setTextColor(getResources().getColor(R.color.black));
                }
                holder.brand.setText(list.get(position).getBrand());
            } else {
                holder.brand.setText(list.get(position).getBrand());
            }
            // The month-to-date column and its divider line are hidden on this screen.
            holder.delivery_month_to_date_line.setVisibility(View.GONE);
            holder.month_to_date.setVisibility(View.GONE);
            holder.target_of_the_month.setText(String.valueOf(list.get(position).getTotalInventory()));
            // The coefficient is shown with exactly two decimals: 1.5 becomes "1.50" and 2.346
            // becomes "2.35".
            DecimalFormat df = new DecimalFormat("0.00");

            holder.day_cumulative.setText(String.valueOf(df.format(list.get(position).getInventoryCoefficient())));
            holder.cumulative_completion_rate_of_the_day
                    .setText(String.valueOf(list.get(position).getInventory3()));
            // Rate columns get a percent sign appended to the getter's value as it is, with no
            // scaling.
            holder.year_basis.setText(list.get(position).getInventory3Rate() + "%");
            holder.link_relative_ratio.setText(String.valueOf(list.get(position).getInventory6()));
            holder.YOY.setText(list.get(position).getInventory6Rate() + "%");
            holder.MOM.setText(String.valueOf(list.get(position).getInventoryOther()));
            System.out.println(internalInventory.getInventoryOtherRate()+":internalInventory.getInventoryOtherRate()");
            holder.delivery_schedule.setText(list.get(position).getInventoryOtherRate() + "%");
            holder.brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.brand.getPaint().setAntiAlias(true);
            // A row tap stores the row's area, area code, brand code and brand name for the popup
            // actions. It then shows, hides or moves the action popup next to the row.
            holder.layout_brand.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    area = list.get(position).getArea();
                    areaCode = list.get(position).getAreaCode();
                    mBrandPChangeCode = list.get(position).getBrandCode();
                    System.out.println(mBrandPChangeCode+":===========mBrandPChangeCode");
                    brandChange = list.get(position).getBrand();
                    // Without brand metadata from the launching bundle, no popup appears and a
                    // generic error message shows instead.
                    if (brandInfo != null && brandInfo.getBrandList() != null) {
                        System.out.println(brandInfo.getBrandList()+":brandInfo.getBrandList()");
                        // On a match the index jumps to the last slot, so the loop ends with the
                        // flag false; each miss sets the flag true. For codes X, Y, Z and row code
                        // Y: index 0 sets true, then index 1 matches and stops, leaving false.
                        // With no match the flag ends true; an empty list leaves it unchanged.
                        for (int j = 0; j < brandInfo.getBrandList().size(); j++) {
                            if (mBrandPChangeCode.equals(brandInfo.getBrandList().get(j).getBrandCode())) {
                                mpopAudiFlag = false;
                                j = brandInfo.getBrandList().size() - 1;
                            } else {
                                mpopAudiFlag = true;
                            }
                        }
                        if (mpopAudiFlag) {
                            tx_audi.setVisibility(View.GONE);
                        } else {
                            tx_audi.setVisibility(View.VISIBLE);
                        }
                        // The tapped layout's screen position anchors the popup, 40 px above the
                        // row's top. For non-national brands it is also shifted 10 px to the left.
                        final int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        if (!mBrandPChangeCode.equals("DPCA")) {
                            if (mpopAudiFlag) {
                                tx_audi.setVisibility(View.GONE);
                            } else {
                                tx_audi.setVisibility(View.VISIBLE);
                            }
                            // Tapping the same row again closes a showing popup or opens a hidden
                            // one. Tapping a different row closes the popup and reopens it at the
                            // new row. mPosition is updated either way.
                            if (mPosition == position) {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY,
                                                location[0] - 10, location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY,
                                            location[0] - 10, location[1] - 40);
                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY,
                                                location[0] - 10, location[1] - 40);
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY,
                                                location[0] - 10, location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY,
                                            location[0] - 10, location[1] - 40);
                                }
                                mPosition = position;
                            }
                        } else {
                            // The national row never offers series drill-down, whatever the match
                            // above found.
                            tx_audi.setVisibility(View.GONE);
                            if (mPosition == position) {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY,
                                                location[0], location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY,
                                            location[0], location[1] - 40);
                                }
                                mPosition = position;
                            } else {
                                if (pop != null) {
                                    if (pop.isShowing()) {
                                        pop.dismiss();
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY,
                                                location[0], location[1] - 40);
                                    } else {
                                        pop.showAtLocation(v, Gravity.NO_GRAVITY,
                                                location[0], location[1] - 40);
                                    }
                                } else {
                                    pop.showAtLocation(v, Gravity.NO_GRAVITY,
                                            location[0], location[1] - 40);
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
     * Handles the area list reply. It uses the abbreviation of the area whose code equals the
     * tapped brand code as the area label, then sends the inventory request that leads to the
     * series screen: type "2" after a series tap, "1" otherwise. The date comes from splits as set
     * by the last onClick.
     */
    BaseRequest.VolleyResponseContent volleyAreaResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {

            if (result.getResponseCode().equals("200")) {
                areaInfo = GsonUtility.json2BeanObject(result.getData(), AreaInfoBean.class);

                if (areaInfo != null) {
                    for (AreaInfoBean.AreaList areaList : areaInfo.getAreaList()) {
                        if (mBrandPChangeCode.equals(areaList.getAreaCode())) {
                            area = areaList.getAreaAbbreviation();

                        }
                    }
                }

                if (mAudiFlag) {
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                            areaCode, mBrandPChangeCode, "2");
                } else {
                    sentDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, splits[0] + splits[1] + splits[2],
                            areaCode, mBrandPChangeCode, "1");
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
     * Requests the area list for a brand. Unlike the inventory requests it sends no date, area or
     * type.
     */
    private void sendArea(String userId, String brand, LgParamBean lgParam) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("brand", brand);
        map.put("lgParam", lgParam.getLgParam());
        SentRequest sentRequest = new SentRequest(volleyAreaResponseContent,
                "https://office.example/oapp/business/getAreaList", map);
        sentRequest.send();
    }

    /**
     * Opens InternalInventoryAudiActivity for the tapped row. Parsed data goes into the bundle
     * along with brandInfo and areaInfo. If the body cannot be parsed, the screen still opens
     * without data and with the update time this handler last saw.
     */
    BaseRequest.VolleyResponseContent volleyBillingAudiDataResponseContent = new BaseRequest.VolleyResponseContent() {
        // This handler's own update time, separate from the activity field. It keeps the last
        // parsed value and is null before any.
        private String updTime;

        @Override
        public void responseSuccess(BaseResponse result) {

            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = GsonUtility.json2BeanObject(result.getData(),
                        InternalInventoryInfo.class);
                if (businessData != null) {
                    System.out.println(result.getData() + ":--------------result.getData()");
                    System.out.println(businessData.getUpdTime() + "businessData.getUpdTime()");
                    updTime = businessData.getUpdTime();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessData", businessData);
                    bundle.putSerializable("brandInfo", brandInfo);
                    System.out.println(areaInfo + ":areaInfo");
                    bundle.putSerializable("areaInfo", areaInfo);
                    Intent intent = new Intent();
                    intent.setClass(mContext, InternalInventoryAudiActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("areaPCode", areaPCode);
                    intent.putExtra("mAudiFlag",true);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);

                    intent.putExtra("brandAudi", brandChange);
                    intent.putExtra("brandPChangeCode", mBrandPChangeCode);
                    startActivity(intent);
                    System.out.println(businessData.getArray() + ":businessData.getDeliveryInfoList()");
                    System.out.println(CommonString.deliveryAreaList + ":CommonString.deliveryList");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, InternalInventoryAudiActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("updTime", updTime);
                    intent.putExtra("areaCode", areaCode);
                    Bundle bundle = new Bundle();

                    bundle.putSerializable("brandInfo", brandInfo);
                    bundle.putSerializable("areaInfo", areaInfo);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("mAudiFlag", true);
                    intent.putExtra("area", area);
                    intent.putExtra("time", activitytime);
                    intent.putExtra("brandAudi", brandChange);
                    intent.putExtra("brandPChangeCode", mBrandPChangeCode);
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
     * Posts the inventory request for the series screen. Its reply goes to
     * volleyBillingAudiDataResponseContent.
     */
    private void sentDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand,
                                 String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyBillingAudiDataResponseContent,
                "https://office.example/oapp/business/getInventory", map);
        sentRequest.send();
    }

    /**
     * Calendar popup. It builds the first month grid into the flipper and shows this window
     * centered over parent as soon as it is constructed. timePop is a second window over the same
     * view, kept for the reuse path in onClick. Every close handler dismisses both windows.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.popupwindow_calendar11, null);
            timePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            currentMonth = (TextView) view.findViewById(R.id.currentMonth);
            jumpMonth = 0;
            jumpYear = 0;
            // gestureDetector must exist before addGridView runs, because the grid's touch
            // listener forwards every event to it.
            gestureDetector = new GestureDetector(mContext, new MyGestureListener());
            flipper = (ViewFlipper) view.findViewById(R.id.flipper);
            // Clearing the flipper drops any grids it still holds before the new one goes in at
            // index 0.
            flipper.removeAllViews();
            calV = new CalendarAdapter(mContext, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
            addGridView();
            gridView.setBackground(res.getDrawable(R.drawable.c3));
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);
            addTextToTopTextView(currentMonth);
            final TextView popupwindow_calendar_today = (TextView) view.findViewById(R.id.popupwindow_calendar_today);
            // The today button is labelled with the unpadded day number from the constructor.
            popupwindow_calendar_today.setText(day);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            // An empty background drawable is set because on older Android releases a PopupWindow
            // only closes on outside touches when it has a background.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();

            // Touches on the popup root outside the grid and buttons close the calendar.
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();
                    return true;
                }
            });
            final Button popupwindow_calendar_bt_enter = (Button) view
                    .findViewById(R.id.popupwindow_calendar_bt_enter);
            final Button popupwindow_calendar_bt_cancel = (Button) view
                    .findViewById(R.id.popupwindow_calendar_bt_cancel);
            // The enter button only closes the calendar and does not apply a selection.
            popupwindow_calendar_bt_enter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();
                }
            });
            // This button commits a date. When a cell was tapped, selectTime becomes activitytime,
            // its dash-free form goes into time, and the table reloads for that date with
            // mAreaCode and brandCode. Parts Y, 03 and 05 give time Y0305. ischang lets the next
            // opening reuse timePop.
            popupwindow_calendar_bt_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                    timePop.dismiss();
                    if (selectTime != null) {
                        String[] split = selectTime.split("-");
                        time = split[0] + split[1] + split[2];
                        PopupWindows.this.dismiss();
                        showProgressDialog();
                        activitytime = selectTime;
                        sentRefrushDataRequest(CommonString.USER_ID, CommonString.LG_PARAM, time, mAreaCode,
                                brandCode, "2");
                        tv_time.setText(activitytime);

                        ischang = true;
                    }
                }
            });
            // Resets the base date to today's unpadded strings from the constructor and rebuilds
            // the grid with the five-argument adapter constructor. jumpMonth returns to 0 here;
            // jumpYear is left as it is.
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
     * Static month and year offsets from the base date. Being static, they are shared by every
     * instance of this activity and outlive it, which is why each opening resets them to 0.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;

    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private TextView tv_time;
    /**
     * Base date of the calendar, parsed from activitytime in onClick or set by the today button.
     * Swipes add month offsets to it.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;


    /**
     * Date picked in the calendar, with zero-padded month and day and dashes between the parts. It
     * is null until a cell is tapped.
     */
    private String selectTime;
    private String currentDate = "";
    private String year;
    private String month;
    private String day;
    /**
     * Index base for placing new grids in the flipper. It stays 0 in this class, so each new grid
     * goes in at index 1.
     */
    private int gvFlag = 0;
    private int mSeclect = 0;
    /**
     * Dash-free date set by the commit button. It starts as today's padded date from getTime.
     */
    private String time = getTime();

    private boolean flag = true;

    /**
     * A horizontal fling longer than 120 px changes the month. Dragging left (start x more than
     * 120 px past end x) shows the next month, and dragging right shows the previous one. Shorter
     * flings return false, so the grid handles the touch as usual.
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
     * Builds a fresh grid for one month after the current offset, inserts it after the shown one,
     * animates to it and removes the old grid at index 0, so the flipper holds one grid after each
     * swipe. jumpMonth 0 becomes 1, one month after the base date.
     */
    private void enterNextMonth(int gvFlag) {
        addGridView();
        jumpMonth++;
        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);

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
     * Mirror of enterNextMonth: the offset drops by one, so jumpMonth 0 becomes -1, and the grid
     * slides in from the other side.
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();
        jumpMonth--;

        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        calV.setSlide(false);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);


        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    private TextView currentMonth;
    private PopupWindow timePop;
    private boolean ischang = false;
    private boolean isChangeSelect = false;
    private int mSelectNum = 0;


    /**
     * Header text built from the adapter's shown year and month, each followed by a suffix
     * character, then a tab. calV must already be set.
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }


    /**
     * Creates a new seven-column grid with stretched columns, 1 px spacing and a transparent
     * selector, and stores it in gridView. Callers add it to the flipper themselves.
     */
    private void addGridView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int Width = display.getWidth();
        int Height = display.getHeight();
        gridView = new GridView(this);
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        if (Width == 720 && Height == 1280) {
            gridView.setColumnWidth(40);
        }
        gridView.setBackground(res.getDrawable(R.drawable.c3));
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);

        // Every touch goes to the gesture detector, and its result is returned. A recognised fling
        // consumes the event; other touches still reach item clicks.
        gridView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Only taps at positions from startPosition - 7 through endPosition - 7 are
                // accepted; with a start of 10 and an end of 40 that is 3 to 33.
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();

                if (startPosition <= position + 7 && position <= endPosition - 7) {

                    // The cell's text is split at dots and the part before the first dot is used
                    // as the day number.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // Month and day are zero-padded to two digits: month "3" and day "5" give
                    // Y-03-05, while "12" and "25" pass through unchanged.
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

                    Toast.makeText(InternalInventoryActivity.this,
                            scheduleYear + "-" + scheduleMonth + "-" + scheduleDay, 2000).show();

                    // Highlights the tapped cell and stores its position in mSelectNum, so a later
                    // reopening can reselect it.
                    isChangeSelect = true;

                    if (isChangeSelect) {

                        calV.isChangeItem(true);
                        calV.setSelectItem(position);

                        calV.notifyDataSetChanged();
                        isChangeSelect = false;

                    }

                    mSelectNum = position;
                    ColorDrawable colorDrawable = new ColorDrawable(
                            Color.rgb(23, 126, 214));

                }
            }

        });
        gridView.setLayoutParams(params);
    }

    /**
     * Posts the table reload. Its reply goes to volleyBillingDataResponseContent, which redraws
     * this screen instead of opening another.
     */
    private void sentRefrushDataRequest(String userId, LgParamBean lgParam, String date, String area, String brand,
                                        String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("area", area);
        map.put("brand", brand);
        map.put("type", type);
        SentRequest sentRequest = new SentRequest(volleyBillingDataResponseContent,
                "https://office.example/oapp/business/getInventory", map);
        sentRequest.send();
    }

    /**
     * On code "200" with a parseable body, the table, update time and content views are rebuilt.
     * With an unparseable body, deliveryData becomes null and the error view shows. The swipe
     * spinner stops in every outcome, failure included.
     */
    BaseRequest.VolleyResponseContent volleyBillingDataResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {

            if (result.getResponseCode().equals("200")) {
                InternalInventoryInfo businessData = GsonUtility.json2BeanObject(result.getData(),
                        InternalInventoryInfo.class);
                deliveryData = businessData;
                if (businessData != null) {
                    updTime = businessData.getUpdTime();

                    // The old list is emptied before list points at the new array, and a new
                    // adapter is then built to read it.
                    if (list != null) {
                        list.clear();
                    }
                    deliveryData = businessData;
                    list = deliveryData.getArray();
                    myAdapter = new MyAdapter(mContext);
                    myAdapter.notifyDataSetChanged();
                    stock_listview.setAdapter(myAdapter);
                    invis.setVisibility(View.VISIBLE);
                    tv_errMsg.setVisibility(View.GONE);
                    tv_updTime.setText(updTime);
                    tv_updTime.setVisibility(View.VISIBLE);
                } else {
                    invis.setVisibility(View.GONE);
                    tv_errMsg.setVisibility(View.VISIBLE);
                    tv_updTime.setVisibility(View.GONE);
                    CommonUtils.dealResponseError(mContext, result);
                }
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
            mSwipeLayout.setRefreshing(false);
            dismissProgressDialog();
            dismissProgressDialog();
            Toast.makeText(mContext, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }

    };

    private int mSelect = 0;

    /**
     * Current time of day, 24-hour, as HH:mm:ss.
     */
    private String getTimeNow() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * Adapter for both picker lists. It keeps the list object it was given, so changes to
     * brandList or childBrandlist show after a notify. mPosition is the highlighted row and
     * defaults to 0.
     */
    private class AudiAdapter extends BaseAdapter {

        ArrayList<BrandInfo.Brand.BrandChild> arrayList;
        private int mPosition;
        private LayoutInflater mInflater;
        private String mCode;

        public AudiAdapter(ArrayList<BrandInfo.Brand.BrandChild> arrayList, Context context) {
            super();
            this.arrayList = arrayList;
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

        public void setSelectAreaCode(String brandCode) {
            this.mCode = brandCode;
        }

        /**
         * Inflates item_region rows and reuses them through the shared holder; only region_area is
         * looked up.
         */
        @Override
        public View getView(final int position, View convertView,ViewGroup parent) {
            ViewHolder holder;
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

            // The highlight follows the list index: the row at mPosition gets the first color and
            // every other row the second.
            if (mPosition == position) {
                holder.region_area.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.region_area.setTextColor(Color.parseColor("#8a8a8a"));
            }

            return convertView;
        }
    }


}
