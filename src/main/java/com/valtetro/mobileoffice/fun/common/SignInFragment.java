/*
 * Shows a check-in page in a WebView. When the view is created it reads the url and userId
 * arguments, appends device, version and language parameters, and loads the result. Both
 * pushToScanView and the page's AndroidFunction.pushToScanView open SignInActivity with the same
 * userId. The page reloads on every resume, so it refreshes after that scan screen closes.
 * canGoBack and goBack let the host activity send back presses into the WebView history.
 */
package com.valtetro.mobileoffice.fun.common;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.http.HttpVolley;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.util.CommonString;

public class SignInFragment extends Fragment{
	private WebView webView;
	
	private String mUrl;
	private String bpmApprovalUrl;
	private String userId;
	public String TAG = SignInFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		Log.d(TAG,"onCreateView");
		bpmApprovalUrl = HttpVolley.rewrite("https://oapp.example/");
	    View view = inflater.inflate(R.layout.fragment_signin, null);
		webView = (WebView)view.findViewById(R.id.web_signin);

		// The arguments must be set and must contain "url". Parameters are appended after a
		// leading &, so that url is expected to already have a query string.
		Bundle bundle = this.getArguments();
		String url = bundle.getString("url");
		userId = bundle.getString("userId");

		// LANGUAGETYPE 1 selects lang=cn, and any other value selects lang=en.
		if(CommonString.LANGUAGETYPE == 1) {
			mUrl = url + "&osVersion=" + ((BaseActivity) getActivity()).getOSinfo().getOperatePlatform() +
					"_" + ((BaseActivity) getActivity()).getOSinfo().getOs() + "&phoneType=" +
					((BaseActivity) getActivity()).getOSinfo().getMachineType() + "&versionNum=" +
					((BaseActivity) getActivity()).getVersion() + "&lang=cn";
		}else {
			mUrl = url + "&osVersion=" + ((BaseActivity) getActivity()).getOSinfo().getOperatePlatform() +
					"_" + ((BaseActivity) getActivity()).getOSinfo().getOs() + "&phoneType=" +
					((BaseActivity) getActivity()).getOSinfo().getMachineType() + "&versionNum=" +
					((BaseActivity) getActivity()).getVersion() + "&lang=en";
		}
		initData();

		return view;
	}

	private void initData(){
		//允许使用JavaScript脚本  
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.addJavascriptInterface(new JavaScriptInterface(),"AndroidFunction");
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		System.out.println(mUrl);
		webView.loadUrl(mUrl);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This also runs on the first resume, right after onCreateView has started the initial
		// load.
		webView.reload();
	}

	public boolean canGoBack(){
		// Returns false before the view exists or when the WebView has no earlier page.
		if(webView != null && webView.canGoBack()) {
			return true;
		} else {
			return false;
		}
	}

	public void goBack(){
		if(webView != null) { webView.goBack();}
	}
	
	public void pushToScanView(){
		Log.d(TAG,"pushToScanView1");
		Intent intent = new Intent(getActivity(),SignInActivity.class);
		intent.putExtra("userId",userId);
		startActivity(intent);
	}
	
	public class JavaScriptInterface{
		@JavascriptInterface
		public void pushToScanView(){
			// Starts the same SignInActivity as the fragment's own pushToScanView, carrying the
			// userId taken from the arguments.
			Log.d(TAG,"pushToScanView userId = "+userId);
			Intent intent = new Intent(getActivity(),SignInActivity.class);
			intent.putExtra("userId",userId);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void close(){
			// Closes the whole host activity, not only this fragment.
			getActivity().finish();
		}
	}

}
