/*
 * Displays the text passed in the "string" extra under a navigation bar titled "关于", whose back
 * icon closes the screen. AboutActivity is the caller shown here that supplies that extra.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

public class DetailsActivity extends DefaultStatusAcitvity {

    private NavigationBar phone_tab_navbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Returns null when the starting Intent carries no "string" extra; the value goes
        // unchanged to setText below.
        String string = getIntent().getStringExtra("string");
        TextView tv_string = (TextView) findViewById(R.id.tv_string);
        //组件设置
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        //标题栏显示
        initTitleBar();
        tv_string.setText(string);
    }
    /**
     * 标题栏配置
     */
    private void initTitleBar() {
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the caller, such as AboutActivity.
                DetailsActivity.this.finish();
            }
        });
        HelperTabNavBar.setRightGone(phone_tab_navbar);
        HelperTabNavBar.setTitle(phone_tab_navbar, "关于");
    }

}
