/*
 * Shows two QR-code pages in a pager, but only after a foreign-URL request for module FN3004
 * succeeds: its callback stores the returned url in lv2Url and then builds the pager. The first
 * page gets the "url" extra this activity was started with, and the second gets lv2Url. The tab
 * labels switch pages and set type to "0" or "1". The details label sends a meeting query for
 * today's date and that type, and a success opens CheckTheDetailsActivity. Scroll callbacks from
 * the pager slide a cursor view under the tabs.
 */
package com.valtetro.mobileoffice.fun.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NoScrollViewPager;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.MeetingQueryBean;
import com.valtetro.mobileoffice.bean.OSInfo;
import com.valtetro.mobileoffice.bean.OSInfoBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the details label and both tabs, and as the pager's page-change
 * listener.
 */
public class QrCodeActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private NoScrollViewPager viewPager;
    private ArrayList<Fragment> fragmentsList;
    private TextView tvTabFirst, tvTabSecond;
    private Context mContext;
    /**
     * offset is the left margin that centres the cursor inside one tab, and halfScreen is the
     * width of one tab in pixels.
     */
    private int offset = 0, halfScreen;
    private TextView tvCursor, tv_qr_code_result;
    /**
     * The cursor's own layout params are changed and set back on each scroll, so its leftMargin
     * tracks the pager.
     */
    private RelativeLayout.LayoutParams lp;
    /**
     * url comes from the starting Intent; lv2Url stays null until the foreign-URL response
     * arrives.
     */
    private String url, lv2Url;
    private String time;
    /**
     * Shared by the tab clicks and the meeting query: "0" for the first page and "1" for the
     * second, starting at "0" to match page 0.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        mContext = this;
        url = getIntent().getStringExtra("url");
        init();
        // Computed once at creation, so a later query sends the day the activity was opened, not
        // the day of the click.
        time = getTime();
    }

    private void init() {
        // The pager is not built here; initViewPager runs only from the success callback, because
        // the second page needs the URL that comes back.
        sendForeignUrl(CommonString.USER_ID, CommonString.LG_PARAM, CommonString.OS_INFO, getVersion(), "FN3004");
        findViewById(R.id.layout_qr_code_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_qr_code_details = (TextView) findViewById(R.id.tv_qr_code_details);
        tv_qr_code_details.setOnClickListener(this);
        tv_qr_code_result = (TextView) findViewById(R.id.tv_qr_code_result);
        tvTabFirst = (TextView) findViewById(R.id.tv_qrcode_tab1);
        tvTabSecond = (TextView) findViewById(R.id.tv_qrcode_tab2);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each of the two tabs covers half the screen width, e.g. 540 px on a 1080 px wide
        // display.
        halfScreen = dm.widthPixels / 2;
        tvCursor = (TextView) findViewById(R.id.tv_qrcode_cursor);
        lp = (RelativeLayout.LayoutParams) tvCursor.getLayoutParams();



        tvTabFirst.setOnClickListener(this);

        tvTabSecond.setOnClickListener(this);

    }


    /**
     * Must run after lv2Url is set, because the second fragment copies it into its arguments when
     * it is built.
     */
    private void initViewPager() {
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_qrcode_query);
        // Turns off swipe paging, so the tab clicks are the way to change pages.
        viewPager.setNoScroll(true);
        fragmentsList = new ArrayList<Fragment>();
        Fragment fragment = new MyQRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        fragmentsList.add(fragment);

        Fragment fragment1 = new Level2MeetingFragment();
        Bundle bundle1 = new Bundle();
        System.out.println(lv2Url + ":lv2Url");
        bundle1.putString("lv2Url", lv2Url);
        fragment1.setArguments(bundle1);
        fragmentsList.add(fragment1);

        // Page order follows fragmentsList: index 0 is MyQRCodeFragment and index 1 is
        // Level2MeetingFragment.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentsList));
        tvTabFirst.setSelected(true);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qr_code_details:
                // Sends the creation-time date and whichever type the last tab tap set.
                sendMeetingQuery(CommonString.USER_ID, CommonString.LG_PARAM, time, type);
                break;
            case R.id.tv_qrcode_tab1:
                type = "0";
                // viewPager stays null until the foreign-URL request succeeds, so a tab tap before
                // that changes only type and the label.
                if (viewPager != null) viewPager.setCurrentItem(0);
                tv_qr_code_result.setText("会议签到");
                break;
            case R.id.tv_qrcode_tab2:
                type = "1";
                if (viewPager != null) viewPager.setCurrentItem(1);
                tv_qr_code_result.setText("二级培训");
                break;

            default:
                break;
        }
    }

    protected void sendForeignUrl(String userId, LgParamBean lgParamArray, OSInfoBean osInfoArray, String versionNum,
                                  String moduleId) {
        showProgressDialog();
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("userId", userId);
        parameter.put("lgParam", lgParamArray.getLgParam());
        parameter.put("osInfo", osInfoArray.getOSInfo());
        parameter.put("versionNum", versionNum);
        parameter.put("moduleId", moduleId);
        SentRequest request = new SentRequest(volleyGetForgeinResponseContent,
                "https://oapp.example/oapp/memacct/getForeignUrl", parameter);
        request.send();
    }

    protected void sendMeetingQuery(String userId, LgParamBean lgParamArray, String time, String type) {
        showProgressDialog();
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("userId", userId);
        parameter.put("time", time);
        parameter.put("type", type);
        parameter.put("lgParam", lgParamArray.getLgParam());
        SentRequest request = new SentRequest(volleyMeetingQueryResponseContent,
                "https://oapp.example/oapp/userInfo/meetingQuery", parameter);
        request.send();
    }

    BaseRequest.VolleyResponseContent volleyGetForgeinResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse response) {
            // Any code other than "200" goes to the shared error handler and the pager is never
            // built; a failed request only closes the dialog.
            if (response.getResponseCode().equals("200")) {
                OSInfo oSInfo = (OSInfo) GsonUtility.json2BeanObject(response.getData(), OSInfo.class);
                // If the data cannot be parsed, lv2Url is null and the second fragment still gets
                // built with a null "lv2Url".
                String url = oSInfo == null ? null : oSInfo.getUrl();
                lv2Url = url;
                initViewPager();
            } else {
                CommonUtils.dealResponseError(mContext, response);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            dismissProgressDialog();

        }
    };
    BaseRequest.VolleyResponseContent volleyMeetingQueryResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse response) {
            if (response.getResponseCode().equals("200")) {
                MeetingQueryBean meetingQueryBean = (MeetingQueryBean) GsonUtility.json2BeanObject(response.getData(), MeetingQueryBean.class);
                if (meetingQueryBean != null) {
                    // Results go through a static field in CommonString rather than the Intent,
                    // and an empty parse keeps the earlier array.
                    CommonString.meetingQueryArray = meetingQueryBean.getArray();
                }
                Intent intent = new Intent(mContext, CheckTheDetailsActivity.class);
                intent.putExtra("time", time);
                intent.putExtra("type", type);
                startActivity(intent);
            } else {

                CommonUtils.dealResponseError(mContext, response);
            }
            dismissProgressDialog();
        }

        @Override
        public void responseFail() {
            System.out.println("失败================");
            dismissProgressDialog();

        }
    };

    /**
     * Serves the fragments straight from the list it is given, so the page count is the list size
     * (two here).
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> list;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Centres the cursor in one tab: with halfScreen 540 and a cursor 100 px wide, offset =
        // (540 − 100) / 2 = 220.
        offset = (halfScreen - tvCursor.getLayoutParams().width) / 2;
        if (arg0 == 0) {
            // The page moves a full screen while the cursor moves half a screen, hence arg2 / 2;
            // at page 0 with 540 px scrolled, leftMargin = 270 + 220 = 490.
            lp.leftMargin = arg2 / 2 + offset;
        } else if (arg0 == 1) {
            // On page 1 the cursor starts one tab width in, e.g. 540 + 220 = 760 with no scroll.
            lp.leftMargin = arg2 / 2 + halfScreen + offset;
        }
        tvCursor.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int arg0) {

        // Both tabs are cleared first, so exactly one stays selected after any page change.
        tvTabFirst.setSelected(false);
        tvTabSecond.setSelected(false);

        if (arg0 == 0) {
            tvTabFirst.setSelected(true);
        } else {
            tvTabSecond.setSelected(true);
        }
    }

    private String getTime() {
        // Day only, formatted with the device's default time zone and locale.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        return date;
    }

}
