/*
 * Shows a web page in a WebView, opening the URL from the launching intent with a language
 * parameter chosen from the saved "switch_language" setting. onCreate wires the title bar and then
 * calls initData. initData sets up storage and JavaScript, exposes a close() bridge to the page,
 * feeds load progress into a SlowlyProgressBar, and sends every navigation through
 * shouldOverrideUrlLoading. That handler first offers the URL to the payment SDK's interceptor,
 * then hands the wap-pay scheme to an outside app, and otherwise loads the URL in place with a
 * fixed Referer. finish() releases the progress bar.
 */
package com.valtetro.mobileoffice.fun.common;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class CtripTravelActivity extends BaseActivity {

	private WebView webView;
	private Context mContext;
	private SlowlyProgressBar slowlyProgressBar;

	private RelativeLayout layout_important;
	private TextView tv_basic_info_result;
	private String url;

	private boolean isFirstPage = true;

	String useId;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_common_webview2);

		// The setting defaults to 0; only the value 1 selects Chinese, and every other value
		// selects English.
		int languageType = (Integer) SharedPreferencesUtils.getParam(this, "switch_language", 0);
		webView = (WebView) findViewById(R.id.web_notepad);
		layout_important = (RelativeLayout) findViewById(R.id.layout_important);
		tv_basic_info_result = (TextView) findViewById(R.id.tv_basic_info_result);

		RelativeLayout layout_important_info = (RelativeLayout) findViewById(R.id.layout_important_info);
		RelativeLayout layout_back = (RelativeLayout) findViewById(R.id.layout_back);

		Intent intent = getIntent();

		if (languageType == 1) {
			// The parameter is joined with "&", so the intent URL must already carry a query; for
			// example, "page?id=7" becomes "page?id=7&lang=cn".
			url = intent.getStringExtra("url") + "&lang=cn";
		} else {
			url = intent.getStringExtra("url") + "&lang=en";
		}
		useId = intent.getStringExtra("userId");

		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The back layout is hidden below, so this bar is the visible way out; it closes the page
		// and records action S0015E.
		layout_important_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				recordUserAction(CommonString.USER_ID, "S0015E");
			}
		});
		layout_important.setVisibility(View.VISIBLE);
		tv_basic_info_result.setText(R.string.ctrip_travel);
		layout_back.setVisibility(View.GONE);

		initData();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
	private void initData() {
		getSlowlyProgressBar();
		WebSettings settings = webView.getSettings();
		// / 开启Application Cache功能
		settings.setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓冲大小，我设的是10M
		// getDir creates these private directories if they are missing, so the cache and database
		// paths always exist before the WebView uses them.
		settings.setAppCachePath(mContext.getDir("cache", Context.MODE_PRIVATE).getPath());
		// // 设置数据库缓存路径
		settings.setDatabasePath(mContext.getDir("database", Context.MODE_PRIVATE).getPath());
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);// 启用应用缓存
		settings.setDomStorageEnabled(true);// 开启 DOM storage 功能
		settings.setDatabaseEnabled(true); // 启用数据库
		settings.setSaveFormData(true);
		settings.setSavePassword(true);

		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Scripts in the page can call AndroidFunction.close() to end this activity.
		webView.addJavascriptInterface(new JavaScriptInterface(), "AndroidFunction");

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {// 载入进度改变而触发
				super.onProgressChanged(view, newProgress);

				// finish() sets the bar to null, so progress callbacks that arrive after closing
				// are ignored.
				if (slowlyProgressBar != null) {
					// 载入的进度改变而触发
					slowlyProgressBar.setProgress(newProgress);
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			// Any certificate error cancels the load; the page never proceeds on an invalid
			// certificate.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书有误时取消加载
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

				// When the SDK recognises a payment URL, it takes over the navigation and later
				// reports through onPayResult, which may not run on the UI thread; for that reason
				// the return URL is posted with runOnUiThread.
				PayTask task = new PayTask(CtripTravelActivity.this);
				boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
					@Override
					public void onPayResult(final H5PayResultModel result) {
						// 支付结果返回
						final String url = result.getReturnUrl();
						// An empty return URL means nothing is reloaded and the WebView stays
						// where it is.
						if (!TextUtils.isEmpty(url)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									webView.loadUrl(url);
								}
							});
						}
					}
				});

				// 判断是否成功拦截
				if (!isIntercepted) {
					// The wap-pay scheme is sent through ACTION_VIEW to whichever app handles it;
					// if no app does, the exception is only logged and the page stays open.
					if (url.startsWith("weixin://wap/pay?")) {
						try {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					} else {
						// 如果不是4.4 执行直接自己拼的referer请求
						if (!"4.4.3".equals(Build.VERSION.RELEASE) && !"4.4.4".equals(Build.VERSION.RELEASE)) {
							Map<String, String> extraHeaders = new HashMap<String, String>();
							extraHeaders.put("Referer", "https://secure.ctrip.com");
							view.loadUrl(url, extraHeaders);
						} else {// 如果是4.4 执行js返回回去
							view.loadDataWithBaseURL("https://secure.ctrip.com", "<script>window.location.href=\"" + url
									+ "\";</script>", "text/html", "utf-8", null);
						}
					}
				}

				// Returning true in every case tells the WebView that this code has dealt with the
				// URL itself, whether the SDK intercepted it or it was loaded here.
				return true;
			}

		});

		System.out.println(url);

		webView.loadUrl(url);

	}

	private void getSlowlyProgressBar() {
		// The bar is given the display width in pixels and, on the next line, a height of 2.
		slowlyProgressBar = new SlowlyProgressBar(findViewById(R.id.p), getWindowManager().getDefaultDisplay()
				.getWidth());
		slowlyProgressBar.setViewHeight(2);
	}

	/**
	 * Destroying and clearing the bar here means that whichever path closes the activity, later
	 * progress callbacks skip it.
	 */
	public void finish() {
		super.finish();
		if (slowlyProgressBar != null) {
			slowlyProgressBar.destroy();
			slowlyProgressBar = null;
		}
	}

	public class JavaScriptInterface {
		/**
		 * 该方法运行在JS线程
		 */
		@JavascriptInterface
		public void close() {
			// Methods on a JavaScript bridge run on a background thread, so finish is posted to
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}

	}

	/**
	 * 是否属于scheme，如果是需进行特殊处理，防止ActivityNotFoundException.
	 *
	 * @param url
	 *            url
	 * @return boolean
	 */
	public boolean parseScheme(String url) {
		// Returns true when the URL contains "platformapi/startapp"; a null URL throws
		// NullPointerException.
		return url.contains("platformapi/startapp");
	}

	@SuppressLint("NewApi")
	public void onBackPressed() {
		super.onBackPressed();
		// The default back handling runs first, and then action S0015E is recorded.
		recordUserAction(CommonString.USER_ID, "S0015E");
	}
}
