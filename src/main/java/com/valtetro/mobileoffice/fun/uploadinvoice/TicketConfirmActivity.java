/*
 * Displays, read-only, the expense claim held in the shared static CommonString.ticketInfo, which
 * the ticket-number screen fills after a successful query. That field must be set before this
 * screen starts, because init reads seven of its values with no null check. The back icon closes
 * the screen. The "next" button opens the invoice upload screen and closes this one.
 */
package com.valtetro.mobileoffice.fun.uploadinvoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

/**
 * 报销单确认界面
 */

public class TicketConfirmActivity extends DefaultStatusAcitvity {

    private NavigationBar phone_tab_navbar;

    //报销编号
    private TextView tvBno;
    //单据类型
    private TextView tvType;
    //工事代码
    private TextView tvGsdm;
    //申请人
    private TextView tvSqr;
    //报销金额
    private TextView tvBxje;
    //申请日期
    private TextView tvSqrq;
    //报销事由
    private TextView tvBxsy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_confirm);
        init();
    }

    /**
     * 初始化布局
     */
    private void init() {
        // The title bar is set up before the fields are looked up and filled.
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();

        tvBno = (TextView) findViewById(R.id.ticket_number);
        tvType = (TextView) findViewById(R.id.ticket_type);
        tvGsdm = (TextView) findViewById(R.id.ticket_code);
        tvSqr = (TextView) findViewById(R.id.ticket_name);
        tvBxje = (TextView) findViewById(R.id.ticket_money);
        tvSqrq = (TextView) findViewById(R.id.ticket_date);
        tvBxsy = (TextView) findViewById(R.id.ticket_reason);

        // The values come from the static shared field rather than from intent extras, so this
        // screen shows whatever claim was stored last.
        tvBno.setText(CommonString.ticketInfo.getBno());
        tvType.setText(CommonString.ticketInfo.getType());
        tvGsdm.setText(CommonString.ticketInfo.getGsdm());
        tvSqr.setText(CommonString.ticketInfo.getSqr());
        tvBxje.setText(CommonString.ticketInfo.getBxje());
        tvSqrq.setText(CommonString.ticketInfo.getSqrq());
        tvBxsy.setText(CommonString.ticketInfo.getBxsy());
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.next),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Finishing after starting the upload screen takes this confirmation off
                        // the back stack, so back from the upload screen returns to the
                        // ticket-number screen.
                        Intent intent = new Intent(TicketConfirmActivity.this, UploadInvoiceActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.ticket_confirm_title));
    }
}
