/*
 * Opens the search page whose address arrives in the "url" extra, inside the shared web view
 * layout titled "搜索", with share and close hidden. The chrome client forwards load progress to a
 * SlowlyProgressBar. The web client keeps link navigation inside the view and cancels loads on SSL
 * errors. Back steps through web history before leaving, and finish releases the progress bar.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.fun.common.SlowlyProgressBar;

/**
 * 现场检核的搜索页面：打开服务器给出的搜索网页（extra "url"）
 */
public class SearchWebActivity extends BaseActivity {
    private WebView webView;
    private SlowlyProgressBar slowlyProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        String url = getIntent().getStringExtra("url");
        initTitle();
        init(url);
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.nav_title)).setText("搜索");
        findViewById(R.id.web_share).setVisibility(View.GONE);
        findViewById(R.id.iv_close_button).setVisibility(View.GONE);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(String url) {
        // The progress bar spans the display width and is 2 high.
        slowlyProgressBar = new SlowlyProgressBar(findViewById(R.id.p), getWindowManager().getDefaultDisplay().getWidth());
        slowlyProgressBar.setViewHeight(2);
        webView = (WebView) findViewById(R.id.wv_common);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of any cached copy.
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
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same view and returning true keeps link navigation
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时取消加载
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first pops web history and only closes the activity once there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // After finishing, the progress bar is destroyed and the field cleared, which the progress
        // callback checks for.
        super.finish();
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
    }
}
