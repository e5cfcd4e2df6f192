/*
 * Loads the feedback page from the "url" extra in the shared web view layout, titled with the
 * feedback string, with share and close hidden. Page progress drives a SlowlyProgressBar, and
 * links keep loading inside the view. Both the on-screen back arrow and the system back key first
 * step back through web history. Only when leaving does it log "B0011E" and close; finish then
 * releases the progress bar.
 */
package com.valtetro.mobileoffice.fun.common;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.CommonString;

/**
 * 意见反馈（业务）：打开服务器返回的反馈页面（extra "url"）
 */
public class FeedBackActivity extends DefaultStatusAcitvity {

    private SlowlyProgressBar slowlyProgressBar;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        url = getIntent().getStringExtra("url");
        initView();
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // The progress bar spans the display width and is 2 high.
        slowlyProgressBar = new SlowlyProgressBar(findViewById(R.id.p), getWindowManager().getDefaultDisplay().getWidth());
        slowlyProgressBar.setViewHeight(2);
        webView = (WebView) findViewById(R.id.wv_common);
        webView.getSettings().setJavaScriptEnabled(true);
        // No cache, so each visit fetches the page fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The null check is needed because finish() clears the bar while the page may
                // still report progress.
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//SSL验证失败时取消加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps followed links inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * 导航栏：标题为意见反馈，不显示分享
     */
    private void initView() {
        ((TextView) findViewById(R.id.nav_title)).setText(getString(R.string.feedback));
        findViewById(R.id.web_share).setVisibility(View.GONE);
        findViewById(R.id.iv_close_button).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.web_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through onBackPressed, so it also steps back through history
                // and logs the action on exit.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 网页可以后退时先后退
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // Logged only when the activity is actually leaving, not on a history step.
        recordUserAction(CommonString.USER_ID, "B0011E");
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // After finishing, the bar is destroyed and the field cleared, which the progress callback
        // checks for.
        super.finish();
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
    }
}
