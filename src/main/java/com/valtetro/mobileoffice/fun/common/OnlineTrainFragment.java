/*
 * Shows the online training page in a WebView, using the shared CommonString.OnlinTrainUrl. The
 * address may arrive after the view exists, so loading is tried both when the view is created and
 * whenever the page becomes visible. loadedUrl stops the same address from being loaded twice.
 */
package com.valtetro.mobileoffice.fun.common;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.util.CommonString;

/**
 * 在线培训：显示培训网页（CommonString.OnlinTrainUrl，由CultivateActivity请求得到）
 */
public class OnlineTrainFragment extends Fragment {
	private WebView webView;
	/** 已加载的地址 */
	private String loadedUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_signin, null);
		webView = (WebView) view.findViewById(R.id.web_signin);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error stops the load.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}
		});
		// A recreated view starts with an empty WebView, so forgetting the last address lets it
		// load again.
		loadedUrl = null;
		loadTrainUrl();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 地址是异步返回的，切换到本页时再加载
		if (isVisibleToUser) {
			loadTrainUrl();
		}
	}

	private void loadTrainUrl() {
		// Skips when the view is not built yet, which happens if the page becomes visible before
		// onCreateView. Also skips when the address has not arrived or is the one already shown.
		if (webView != null && !TextUtils.isEmpty(CommonString.OnlinTrainUrl)
				&& !CommonString.OnlinTrainUrl.equals(loadedUrl)) {
			loadedUrl = CommonString.OnlinTrainUrl;
			webView.loadUrl(loadedUrl);
		}
	}
}
