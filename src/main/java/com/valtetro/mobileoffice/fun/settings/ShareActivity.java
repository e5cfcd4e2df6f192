/*
 * Shows the app's share page in a WebView and lets the user send its address to WeChat. The title
 * bar's left icon closes the screen, and its right button opens a dialog whose two choices map to
 * a chat session or the timeline. share then hands the app name, the page address and the launcher
 * icon to WeChatManager and reports the outcome with a toast.
 */
package com.valtetro.mobileoffice.fun.settings;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.http.HttpVolley;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.util.HelperTabNavBar;
import com.valtetro.mobileoffice.util.ResourceUtil;
import com.valtetro.mobileoffice.util.ShareDialog;
import com.valtetro.mobileoffice.wx.IWeChatShare;
import com.valtetro.mobileoffice.wx.WeChatManager;
import com.valtetro.mobileoffice.wx.WeChatShareSceneType;

/**
 * 分享：显示应用的分享页面，可分享给微信好友或朋友圈
 */
public class ShareActivity extends DefaultStatusAcitvity {
    /**
     * 分享页面地址
     */
    private static final String SHARE_URL = HttpVolley.rewrite("https://oapp.example/oappHtml/views/share.html");
    private NavigationBar phone_tab_navbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The content view must already be set so the bar can be found; initTitleBar relies on
        // this field.
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HelperTabNavBar.setRightButton(phone_tab_navbar, getString(R.string.share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        HelperTabNavBar.setTitle(phone_tab_navbar, getString(R.string.share));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebView webView = (WebView) findViewById(R.id.wv_share);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch the page from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//SSL验证失败时取消加载
            }
        });
        // The same address is loaded here and shared later, so the page shown and the page shared
        // are one.
        webView.loadUrl(SHARE_URL);
    }

    /**
     * 选择分享到微信好友或朋友圈
     */
    private void showShareDialog() {
        // Anonymous subclass: each button override picks the scene that share passes on.
        ShareDialog shareDialog = new ShareDialog(ShareActivity.this) {
            @Override
            public void btnWxShare() {
                share(WeChatShareSceneType.WeChatShareSceneType_Session);
            }

            @Override
            public void btnWxCircleShare() {
                share(WeChatShareSceneType.WeChatShareSceneType_Timeline);
            }
        };
        shareDialog.show();
    }

    private void share(WeChatShareSceneType sceneType) {
        // The launcher icon serves as the share thumbnail.
        Bitmap thumb = ResourceUtil.getBitmap(R.drawable.ic_launcher);
        String title = getString(R.string.app_name);
        // The app name fills all three text arguments. The call gets the base context, while the
        // callbacks toast on this activity.
        WeChatManager.getInstance().createShare(getBaseContext(), title, title, title, SHARE_URL, sceneType, new IWeChatShare() {
            @Override
            public void weChatShareSuccess() {
                // A toast is the only report of either result; the screen stays open.
                Toast.makeText(ShareActivity.this, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void weChatShareFailure(int errCode, String errMsg) {
                Toast.makeText(ShareActivity.this, getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
            }
        }, thumb);
    }
}
