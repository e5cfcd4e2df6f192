/*
 * Shows one notice: the content passed in the launching Intent goes into a TextView, and the title
 * goes into the navigation bar. The bar gets a back icon that closes the screen, and its
 * right-hand button is hidden. The extra keys match those that NoticesHistoryActivity sends for
 * type-2 notices. That activity also sends link and date extras, which this screen never reads.
 */
package com.valtetro.mobileoffice.fun.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

/**
 * 消息详情页面
 */
public class NoticeDetailActivity extends DefaultStatusAcitvity {
    private NavigationBar phone_tab_navbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        String title = getIntent().getStringExtra("message_title");
        String content = getIntent().getStringExtra("message_content");

        // Runs after setContentView because init looks up the navigation bar in the inflated
        // layout.
        init(title);

        TextView tvNoticeContent = (TextView) findViewById(R.id.tv_notice_content);
        tvNoticeContent.setText(content);
    }

    /**
     * 初始化视图
     * @param  title 消息标题
     */
    private void init(String title) {
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar(title);
    }

    /**
     * 初始化标题
     * @param  title 消息标题
     */
    private void initTitleBar(String title){
        // 标题栏 导航按钮
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the activity returns the user to whichever screen started it.
                        finish();
                    }
                });
        HelperTabNavBar.setRightGone(phone_tab_navbar);
        HelperTabNavBar.setTitle(phone_tab_navbar,title);
    }

}
