/*
 * Shows a QR code for the string in the "data" intent extra, and reports the generation to the
 * server with the "meetingComplete" extra as the meeting theme. onCreate hides the soft keyboard
 * and renders the QR image on a background thread into a timestamped jpg under app storage. The
 * image is then loaded into the ImageView on the UI thread and the file is deleted. onCreate also
 * sets up the navigation bar and sends the upload request, whose response is acted on only when
 * the code is not "200".
 */
package com.valtetro.mobileoffice.fun.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.framework.zxing.utils.QRCodeUtil;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.OSInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CheckQRCodeActivity extends DefaultStatusAcitvity {

    private Context mContext;

    private ImageView imageView;
    private NavigationBar phone_tab_navbar;

    private String data;
    private String meetingTheme;

    @Override
    @SuppressLint("ResourceAsColor") protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cherk_qr_code);
        mContext = CheckQRCodeActivity.this;
        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        meetingTheme = intent.getStringExtra("meetingComplete");
        imageView = (ImageView) findViewById(R.id.iv_create_qr);
        // The file name includes the current milliseconds, so each launch writes to a separate
        // file.
        String path = getFileRoot(mContext) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        final String filePath = path;

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when an input method is active and a focused view has a window
        // token, which avoids passing a null token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        System.out.println(data+":data");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds an 800x800 QR image with a null logo argument, off the UI thread. The
                // view is updated back on the UI thread through runOnUiThread, and nothing is
                // shown if generation fails.
                boolean success = QRCodeUtil.createQRImage(data, 800, 800, null, filePath);
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            // The file is deleted right after decoding because the bitmap now
                            // holds the image in memory.
                            new File(filePath).delete();
                        }
                    });
                }
            }
        });

        thread.start();

        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();
        upload();
    }

    /**
     * Posts meetingTheme and the current user id as qruserID; a missing extra is put into the map
     * as null.
     */
    private void upload() {
        Map<String, String> map = new HashMap<>();
        map.put("meetingTheme", meetingTheme);
        map.put("qruserID", CommonString.USER_ID);
        SentRequest sentRequest = new SentRequest(codeGenerateResponseContent,"https://oapp.company.example/oapp/userInfo/codeGenerate", map);
        sentRequest.send();

    }

    BaseRequest.VolleyResponseContent codeGenerateResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                OSInfo osinfo = (OSInfo) GsonUtility.json2BeanObject(result.getData(),OSInfo.class);
            } else {
                CommonUtils.dealResponseError(mContext, result);
            }
        }

        @Override public void responseFail() {

        }
    };

    /**
     * Uses the app-specific external files directory when external storage is mounted and that
     * directory is available, and otherwise falls back to the internal files directory.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The back icon closes the activity, the right item is hidden, and the title is fixed to
     * "查看二维码".
     */
    private void initTitleBar() {
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HelperTabNavBar.setRightGone(phone_tab_navbar);
        HelperTabNavBar.setTitle(phone_tab_navbar, "查看二维码");
    }

}
