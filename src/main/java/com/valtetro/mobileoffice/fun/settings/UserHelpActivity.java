/*
 * Shows a static help page with only a back icon and a title. Leaving by the system back key or by
 * the back icon both record the same action code, C0011E, after the screen is finished.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.os.Bundle;
import android.view.View;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

/**
 * 用户帮助
 */
public class UserHelpActivity extends DefaultStatusAcitvity {
    private NavigationBar phone_tab_navbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help);
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        recordUserAction(CommonString.USER_ID, "C0011E");
    }

    private void init() {
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();
    }

    private void initTitleBar() {

        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish does not return early, so the action code below is still recorded after
                // it.
                UserHelpActivity.this.finish();
                recordUserAction(CommonString.USER_ID, "C0011E");
            }
        });

        // The right slot is hidden because the help page has no header action.
        HelperTabNavBar.setRightGone(phone_tab_navbar);

        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.user_help));
    }

}
