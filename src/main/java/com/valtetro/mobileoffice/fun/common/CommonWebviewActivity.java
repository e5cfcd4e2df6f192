/*
 * Hosts a WebView for the server's HTML pages, or for a given address when it is opened for
 * sharing. onCreate chooses between the calendar, document index and approval index pages from the
 * intent flags. It appends the user id, OS, device, app version and the saved language as cn or
 * en. The page gets a JavaScript bridge named "AndroidFunction" whose close() finishes the
 * activity. The close button and the back key share the same branching, and each exit records a
 * user action code. With the share flag set, a navigation bar with a title and a WeChat share
 * button is shown.
 */
package com.valtetro.mobileoffice.fun.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.http.HttpVolley;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.ResourceUtil;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import com.valtetro.mobileoffice.wx.IWeChatShare;
import com.valtetro.mobileoffice.wx.WeChatManager;
import com.valtetro.mobileoffice.wx.WeChatShareSceneType;

/**
 * 类描述：通用WebView 引导页
 */
public class CommonWebviewActivity extends DefaultStatusAcitvity {

    private SlowlyProgressBar slowlyProgressBar;
    String url;
    private WebView webView;
    private String bpmApprovalUrl;
    private String[] splits;
    private boolean isBPM;
    /**
     * True until a link is followed inside the WebView. Approval pages use it so that back first
     * returns to the start page before leaving.
     */
    private boolean isFirstPage= true;
    private boolean isShare;
    private String title;
    private String content;
    private ImageView mWebBack;
    private TextView mNavTitle;
    private ImageView mWebShare;
    private LinearLayout mNavgation;
    private boolean isCalendarQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        // Base address passed through HttpVolley.rewrite. The page path and query string are
        // appended below.
        bpmApprovalUrl = HttpVolley.rewrite("https://oapp.example/");
        Intent intent = getIntent();
        isBPM = intent.getBooleanExtra("isBPM", false);
        isShare = intent.getBooleanExtra("share", false);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        isCalendarQuery = intent.getBooleanExtra("isCalendarQuery",false);
        url = intent.getStringExtra("url");
        int
                languageType = ((int) SharedPreferencesUtils.getParam(CommonWebviewActivity.this, "switch_language", 0));
        // The calendar page's userId parameter carries CommonString.USER_ID and
        // CommonString.UserPsw joined by "$", unlike the other two pages.
        if(isCalendarQuery){
            if(languageType ==1) {
                bpmApprovalUrl = bpmApprovalUrl+"oappHtml/views/calendar.html"
                        + "?userId=" + CommonString.USER_ID + "$"+CommonString.UserPsw+"&osVersion=" + getOSinfo
                        ().getOperatePlatform() + "_" + getOSinfo().getOs() + "&phoneType=" + getOSinfo().getMachineType() + "&versionNum=" + getVersion() +"&lang=cn";
            }else {
                bpmApprovalUrl = bpmApprovalUrl+"oappHtml/views/calendar.html"
                        + "?userId=" + CommonString.USER_ID + "$"+CommonString.UserPsw+"&osVersion=" + getOSinfo().getOperatePlatform() + "_" + getOSinfo()
                        .getOs() + "&phoneType=" + getOSinfo().getMachineType() + "&versionNum=" + getVersion() +"&lang=en";
            }
        }else{
            if (!isBPM) {
                if (languageType ==1) {
                    bpmApprovalUrl = bpmApprovalUrl+"oappHtml/views/indexDoc.html"
                            + "?userId=" + CommonString.USER_ID + "&osVersion=" + getOSinfo
                            ().getOperatePlatform() + "_" + getOSinfo().getOs() + "&phoneType=" + getOSinfo().getMachineType() + "&versionNum=" + getVersion() +"&lang=cn";
                } else {
                    bpmApprovalUrl = bpmApprovalUrl+"oappHtml/views/indexDoc.html"
                            + "?userId=" + CommonString.USER_ID + "&osVersion=" + getOSinfo().getOperatePlatform() + "_" + getOSinfo()
                            .getOs() + "&phoneType=" + getOSinfo().getMachineType() + "&versionNum=" + getVersion() +"&lang=en";
                }
                // For the document index, an extra containing "http" replaces the built address
                // with the text from the first "http" onward, so any prefix before the address is
                // dropped.
                if(url!=null){
                    if(url.contains("http")){
                        bpmApprovalUrl = url.substring(url.indexOf("http"));
                    }
                }
            } else {
                if (languageType ==1) {
                    bpmApprovalUrl = bpmApprovalUrl+"oappHtml/views/index.html"
                            + "?userId=" + CommonString.USER_ID + "&osVersion=" + getOSinfo
                            ().getOperatePlatform() + "_" + getOSinfo().getOs() + "&phoneType=" + getOSinfo().getMachineType() + "&versionNum=" + getVersion() +"&lang=cn";
                } else {
                    bpmApprovalUrl = bpmApprovalUrl+"oappHtml/views/index.html"
                            + "?userId=" + CommonString.USER_ID + "&osVersion=" + getOSinfo().getOperatePlatform() + "_" + getOSinfo()
                            .getOs() + "&phoneType=" + getOSinfo().getMachineType() + "&versionNum=" + getVersion() +"&lang=en";
                }
            }
        }

        init();
        initView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
    private void init() {
        getSlowlyProgressBar();
        webView = (WebView) findViewById(R.id.wv_common);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new JavaScriptInterface(), "AndroidFunction");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.setProgress(newProgress);
                }
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, leaving the page unloaded.
                handler.cancel();//SSL验证失败时取消加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                isFirstPage=false;
                view.loadUrl(url);
                return true;
            }
        });
        // Shared views load the raw "url" extra and ignore the address built in onCreate.
        if(isShare){
            webView.loadUrl(url);
        }else {
            webView.loadUrl(bpmApprovalUrl);
        }

        findViewById(R.id.iv_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branching as onBackPressed, except that finish runs on every path, so the
                // button always closes the screen.
                if(!isCalendarQuery){
                    if(!isBPM){
                        webView.loadUrl("javascript:returnTo()");
                        recordUserAction(CommonString.USER_ID,"S0010E");
                    }else if(!isFirstPage){
                        isFirstPage = true;
                        webView.loadUrl(bpmApprovalUrl);
                    }else {
                        recordUserAction(CommonString.USER_ID,"F0001E");
                    }
                }else{
                    recordUserAction(CommonString.USER_ID,"S0009E");
                }

                finish();
            }
        });
    }

    public class JavaScriptInterface{
        @JavascriptInterface
        public void close(){
            // JavaScript bridge calls arrive off the main thread, so finish is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }


    private void getSlowlyProgressBar() {
        // The bar is sized to the full display width and drawn 2 units high.
        slowlyProgressBar = new SlowlyProgressBar(findViewById(R.id.p), getWindowManager().getDefaultDisplay().getWidth());
        slowlyProgressBar.setViewHeight(2);
    }

    @Override
    protected void onResume() {
            // Approval and calendar pages are forced to portrait each time the activity resumes.
            if(isBPM||isCalendarQuery){
                if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
        }
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // The null check and reset let finish run more than once without destroying the bar twice.
        // Finish can be reached from the close button, the nav back button and the JavaScript
        // bridge.
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        if(!isCalendarQuery){
            // Document pages hand back to the page's returnTo() script and stay open. Approval
            // pages step back to the start page once, then leave on the next press.
            if(!isBPM){
                webView.loadUrl("javascript:returnTo()");
                recordUserAction(CommonString.USER_ID,"S0010E");
            }else if(!isFirstPage){
                isFirstPage = true;
                webView.loadUrl(bpmApprovalUrl);
            }else {
                super.onBackPressed();
                recordUserAction(CommonString.USER_ID,"F0001E");
            }
        }else{
            super.onBackPressed();
            recordUserAction(CommonString.USER_ID,"S0009E");
        }
    }


    /**
     * 初始化导航栏与分享
     */
    private void initView() {
        mWebBack = (ImageView) findViewById(R.id.web_back);
        mNavTitle = (TextView) findViewById(R.id.nav_title);
        mWebShare = (ImageView) findViewById(R.id.web_share);
        mNavgation = (LinearLayout)findViewById(R.id.navgation);
        mNavgation.setVisibility(isShare?View.VISIBLE:View.GONE);
        mNavTitle.setText(title);
        mWebBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mWebShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the same "url" extra that was loaded, using the intent's title and
                // content and the launcher icon as thumbnail, to a WeChat chat session. Both
                // result callbacks are empty.
                Bitmap thumb = ResourceUtil.getBitmap(R.drawable.ic_launcher);
                WeChatManager weChatManager = WeChatManager.getInstance();
                weChatManager.createShare(getBaseContext(), title, content, "", url, WeChatShareSceneType.WeChatShareSceneType_Session, new IWeChatShare() {
                    @Override
                    public void weChatShareSuccess() {

                    }

                    @Override
                    public void weChatShareFailure(int errCode, String errMsg) {
                    }
                },thumb);
            }
        });
    }
}
