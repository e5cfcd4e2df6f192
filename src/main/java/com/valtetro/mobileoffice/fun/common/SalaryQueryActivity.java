/*
 * Hosts the salary screen as two pages in a ViewPager, SalaryQueryFragment first and
 * SalaryIntervalQueryFragment second. Two tab labels sit above the pages, with a cursor view that
 * slides under them. Tapping a tab switches the page, while the page callbacks move the cursor
 * during a swipe and set which tab is selected. The back key and the title bar's back icon both
 * record action "S0008E" for CommonString.USER_ID and then finish. The interval fragment casts its
 * host to this class to reach the progress dialog.
 */
package com.valtetro.mobileoffice.fun.common;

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
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.util.ArrayList;

/**
 * 工资
 *
 */
public class SalaryQueryActivity extends DefaultStatusAcitvity implements
    View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tvCursor, tvTabFirst, tvTabSecond;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentsList;
    /**
     * halfScreen is the width of one tab in pixels; offset centres the cursor within a tab.
     */
    private int halfScreen, offset = 0; // 屏幕一半宽度、偏移量
    private RelativeLayout.LayoutParams lp;
    private NavigationBar phone_tab_navbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_query);
        init();
    }

    private void init() {
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();
        DisplayMetrics dm = new DisplayMetrics(); // 获取分辨率
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        halfScreen = dm.widthPixels / 2;

        tvCursor = (TextView) findViewById(R.id.tv_salary_cursor);
        // Kept and changed by onPageScrolled, then applied to the cursor again.
        lp = (RelativeLayout.LayoutParams) tvCursor.getLayoutParams();
        tvTabFirst = (TextView) findViewById(R.id.tv_salary_tab1);
        tvTabSecond = (TextView) findViewById(R.id.tv_salary_tab2);

        tvTabFirst.setOnClickListener(this);
        tvTabSecond.setOnClickListener(this);

        initViewPager();
    }

    @Override
    public void onBackPressed() {
        // Clears the shared TRAINLIST before leaving.
        CommonString.TRAINLIST = null;
        recordUserAction(CommonString.USER_ID, "S0008E");
        finish();
    }



    private void initTitleBar() {
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordUserAction(CommonString.USER_ID, "S0008E");
                finish();
            }
        });
        HelperTabNavBar.setRightGone(phone_tab_navbar);
        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.salary_inquiry));
    }

    /**
     * The page order here matches the tab handling: index 0 belongs to tab 1 and index 1 to tab 2.
     */
    private void initViewPager() {

        viewPager = (ViewPager)findViewById(R.id.vp_salary_query);
        fragmentsList = new ArrayList<Fragment>();
        Fragment myAuthorizeFragment = new SalaryQueryFragment();
        fragmentsList.add(myAuthorizeFragment);
        Fragment otherAuthorizeFragment = new SalaryIntervalQueryFragment();
        fragmentsList.add(otherAuthorizeFragment);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentsList));
        // Tab 1 is selected directly here; the page listener is registered only afterwards, so it
        // sets the tab state on later page changes.
        tvTabFirst.setSelected(true);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
    }


    /**
     * FragmentAdapter适配器
     *
     *
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> list;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /*tv_salary_tab1, tv_salary_tab2*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_salary_tab1: {
                viewPager.setCurrentItem(0);
            }
            break;

            case R.id.tv_salary_tab2: {
                viewPager.setCurrentItem(1);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Cursor position is the tab's left edge plus half the swipe distance plus the centring
        // offset. A 1080-pixel screen gives halfScreen 540 and, with a 200-pixel cursor, offset
        // 170; half-way through a swipe from page 0 (540 pixels), leftMargin is 270 + 170 = 440.
        offset = (halfScreen - tvCursor.getLayoutParams().width) / 2;
        if (position == 0) {
            lp.leftMargin = positionOffsetPixels / 2 + offset;
        } else if (position == 1) {
            lp.leftMargin = positionOffsetPixels/2 + halfScreen + offset;
        }
        tvCursor.setLayoutParams(lp);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        tvTabFirst.setSelected(false);
        tvTabSecond.setSelected(false);

        if (position == 0) {
            tvTabFirst.setSelected(true);
        }else {
            tvTabSecond.setSelected(true);
        }
    }

}
