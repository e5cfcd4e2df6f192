/*
 * Gets a claim number either typed into the field or scanned from a QR code and sends it to the
 * receipts query endpoint. On success it stores the parsed ticket in the static
 * CommonString.ticketInfo and opens the confirmation screen. The queryReceiptsRequest field is
 * non-null only while a request is in flight. Both the scan button and the "next" button do
 * nothing during that time, and each response callback clears the field so the buttons work again.
 */
package com.valtetro.mobileoffice.fun.uploadinvoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.TicketInfoBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写报销单号界面
 */


public class TicketNumberActivity extends DefaultStatusAcitvity {

    /**
     * Matched in onActivityResult to pick out the result coming back from the scanner.
     */
    private final int REQUEST_CODE_SCAN_TICKET = 1111;

    private NavigationBar phone_tab_navbar;
    private EditText etTicketNumber;
    private ImageButton ibScanQrCode;

    /**
     * Set just before send and cleared in both callbacks, which stops a second query from starting
     * while one is running.
     */
    private SentRequest queryReceiptsRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_number);
        init();
    }

    private void init() {
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();

        etTicketNumber = (EditText) findViewById(R.id.et_ticket_number);
        ibScanQrCode = (ImageButton) findViewById(R.id.ib_scan_qrcode);
        ibScanQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryReceiptsRequest == null) {
                    Intent intent = new Intent(TicketNumberActivity.this, QrCodeScanActivity.class);
                    // The scanner is started with a "scan_mode" extra, and its text comes back in
                    // the "scanResult" extra.
                    intent.putExtra("scan_mode", 1);
                    startActivityForResult(intent, REQUEST_CODE_SCAN_TICKET);
                }
            }
        });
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
                        if (queryReceiptsRequest == null) {
                            // The text is passed on untrimmed, so input made only of spaces is not
                            // empty and still gets sent.
                            String ticketNumber = etTicketNumber.getText().toString();
                            queryTicketNumber(ticketNumber);
                        }
                    }
                });

        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.ticket_number_title));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan brings back a code other than RESULT_OK and is ignored, which leaves
        // the typed field as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN_TICKET:
                    // The scanned text goes through the same query path as a typed number,
                    // including the emptiness check.
                    String result = data.getStringExtra("scanResult");
                    queryTicketNumber(result);
                    break;
            }
        }
    }

    /**
     * 判断报销单号是否有效
     */
    private boolean verifyTicketNumber(String ticketNumber) {
        // Every number is accepted here, so the emptiness test in queryTicketNumber is the only
        // check applied before sending.
        return true;
    }

    /**
     * 查询报销单号请求
     */
    private void queryTicketNumber(String ticketNumber) {
        // A null or empty number shows the invalid-number toast and sends nothing.
        if (! TextUtils.isEmpty(ticketNumber) && verifyTicketNumber(ticketNumber)) {
            showProgressDialog();
            // The request carries the shared user id and login parameter along with the claim
            // number.
            Map map = new HashMap();
            map.put("userId", CommonString.USER_ID);
            map.put("lgParam", CommonString.LG_PARAM.getLgParam());
            map.put("number", ticketNumber);

            queryReceiptsRequest = new SentRequest(volleyResponseContent,
                                                    "https://mobile-office.example/office/finance/receiptsQuery",
                                                    map);
            queryReceiptsRequest.send();
        } else {
            showToast(getString(R.string.invalid_ticket_number));
        }
    }

    private BaseRequest.VolleyResponseContent volleyResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // The in-flight marker is cleared before anything else, so the buttons work again even
            // if handling the error moves elsewhere.
            queryReceiptsRequest = null;
            dismissProgressDialog();

            if (! result.operateSuccess()) {
                CommonUtils.dealResponseError(TicketNumberActivity.this, result);
            } else {
                // The response data is parsed into a TicketInfoBean and stored statically, and
                // TicketConfirmActivity later reads it from there.
                TicketInfoBean ticketInfoBean = (TicketInfoBean) GsonUtility.json2BeanObject(result.getData(),
                                                                        TicketInfoBean.class);
                CommonString.ticketInfo= ticketInfoBean;
                //显示确认界面
                startTicketComfirmActivity();
            }
        }

        @Override
        public void responseFail() {
            // A failed request clears the marker and closes the progress dialog, just as success
            // does, so the user can try again.
            queryReceiptsRequest = null;
            dismissProgressDialog();
            showToast(getString(R.string.request_failed));
        }
    };

    /**
     * 跳转至确认报销单信息界面
     */
    private void startTicketComfirmActivity() {
        // This screen stays open underneath, so backing out of the confirmation returns here with
        // the number still filled in.
        Intent intent = new Intent(TicketNumberActivity.this, TicketConfirmActivity.class);
        startActivity(intent);
    }
}
