/*
 * Runs a check-in flow. It picks a location provider and starts listening for position fixes, then
 * opens the QR scanner. When a code comes back, it loads that code as a URL in a WebView, with the
 * user, the formatted position and device details appended. The location listener keeps
 * locationStr current through showLocation, but initData reads it only once, so the page gets
 * whatever fix arrived before the scan returned. A JavaScript bridge named AndroidFunction lets
 * the page close the screen, and finish stops location updates and tears down the progress bar.
 */
package com.valtetro.mobileoffice.fun.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.MyApplication;
import com.valtetro.mobileoffice.fun.uploadinvoice.QrCodeScanActivity;
import com.valtetro.mobileoffice.util.CommonString;

import java.text.DecimalFormat;
import java.util.List;

public class SignInActivity extends BaseActivity{
	private RelativeLayout layout_important;
	private Context mContext;
	private MyApplication application;
	private String userId;
	private String encrypt;
	/**
	 * Stays empty until a fix arrives, so a scan that returns before any location leaves the place
	 * parameter blank.
	 */
	private String locationStr = "";
	private WebView webView;
	private String bpmApprovalUrl;
	private SlowlyProgressBar slowlyProgressBar;
	/**
	 * onActivityResult matches this request code to recognise the scanner's reply.
	 */
	private final int REQUEST_CODE_SCAN_INVOICE = 1112;
	//定义LocationManager对象  
	private LocationManager locationManager;  
	private double latitude = 0.0; //纬度  
	private double longitude = 0.0; //经度  
	private String locationProvider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_webview2);
		mContext = this;
		userId = getIntent().getStringExtra("userId");
		webView = (WebView)findViewById(R.id.web_notepad);
		layout_important = (RelativeLayout)findViewById(R.id.layout_important);
		RelativeLayout layout_important_info = (RelativeLayout) findViewById(R.id.layout_important_info);
		RelativeLayout layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		TextView tvTitle = (TextView)findViewById(R.id.tv_basic_info_result);
		tvTitle.setText("签到确认");
		layout_important.setVisibility(View.VISIBLE);
		layout_back.setVisibility(View.GONE);
		layout_important_info.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		application = (MyApplication)getApplication();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 
		//获取所有可用的位置提供器  
		List<String> providers = locationManager.getProviders(true);  
		// GPS is preferred over network positioning when both are enabled; with neither,
		// locationProvider stays null and the branch below runs.
		if (providers.contains(LocationManager.GPS_PROVIDER)) {  
		    //如果是GPS  
		    locationProvider = LocationManager.GPS_PROVIDER;  
		}else if(providers.contains(LocationManager.NETWORK_PROVIDER)){  
		    //如果是Network  
		    locationProvider = LocationManager.NETWORK_PROVIDER;  
		}else{  
		    Toast.makeText(this, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();  
		}
		// A null provider means no position can be read, so if GPS is off the user is offered the
		// location settings; both dialog buttons end this activity.
		if(locationProvider == null){
			if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				new AlertDialog.Builder(mContext)
				.setTitle(mContext.getString(R.string.note)).setMessage(mContext.getString(R.string.setting_gps_tips))
				.setPositiveButton(mContext.getString(R.string.sure), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 转到手机设置界面，用户设置GPS
								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
								finish();
							}
						}
					).setNegativeButton(mContext.getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
			}
		}else{
			//获取上次的位置，一般第一次运行，此值为null  
			Location location = locationManager.getLastKnownLocation(locationProvider);  
			if (location != null) {  
			    // 显示当前的位置信息       
			    showLocation(location);  
			}
			//监视地理位置变化 参数1，设备：有GPS_PROVIDER和NETWORK_PROVIDER两种  
			//参数2，位置信息更新周期，单位毫秒 参数3，位置变化最小距离：当位置距离变化超过此值时，将更新位置信息  
			//参数4，监听  
			locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);  
			// The scanner starts only after updates are requested, so a fix can arrive while the
			// user scans; its reply comes back to onActivityResult under
			// REQUEST_CODE_SCAN_INVOICE.
			Intent intent = new Intent(this, QrCodeScanActivity.class);
			intent.putExtra("scan_mode", 2);
			startActivityForResult(intent, REQUEST_CODE_SCAN_INVOICE);    
		}	
	}

	//创建位置监听器  
	LocationListener locationListener = new LocationListener() {  
		//位置发生改变时调用  
		@SuppressWarnings("deprecation")
		@Override  
		public void onLocationChanged(Location location) {  
		    // Each fix overwrites locationStr, and updates keep coming until finish removes this
		    // listener.
		    showLocation(location);  
		}  
		
		//provider被用户关闭时调用  
		@SuppressWarnings("deprecation")
		@Override  
		public void onProviderDisabled(String provider) {  
		}
		
		//provider被用户开启时调用  
		@SuppressWarnings("deprecation")
		@Override  
		public void onProviderEnabled(String provider) {  
		}  
		
		//provider状态变化时调用  
		@SuppressWarnings("deprecation")
		@Override  
		public void onStatusChanged(String provider, int status, Bundle arg2) {  
		}  
	};  
	
	/**
	 * 显示地理位置经度和纬度信息 
	 */
	private void showLocation(Location location) {
		// Always six decimal places, longitude first: longitude 116.4 and latitude 39.9 give
		// "116.400000,39.900000".
		DecimalFormat df=new DecimalFormat("#.000000");
		locationStr = df.format(location.getLongitude())+","+df.format(location.getLatitude());
	}

	@SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
	@SuppressWarnings("deprecation")
	private void initData(String encrypt){
		// The bar is created before the load starts so that onProgressChanged has something to
		// update.
		getSlowlyProgressBar();
		// A userId passed in the launching intent takes priority, and CommonString.UserId is the
		// fallback. Each parameter is appended after a leading &, so the scanned text is expected
		// to be a URL that already has a query string.
		if(userId == null){
			bpmApprovalUrl = encrypt + "&userId=" + CommonString.UserId + "&place=" + locationStr
					+ "&osVersion=" + ((BaseActivity) this).getOSinfo().getOperatePlatform()+
					"_"+((BaseActivity) this).getOSinfo().getOs() + "&phoneType=" + 
					((BaseActivity) this).getOSinfo().getMachineType() + "&versionNum=" + ((BaseActivity) this).getVersion();
		}else{
			bpmApprovalUrl = encrypt + "&userId=" + userId + "&place=" + locationStr
					+ "&osVersion=" + ((BaseActivity) this).getOSinfo().getOperatePlatform()+
					"_"+((BaseActivity) this).getOSinfo().getOs() + "&phoneType=" + 
					((BaseActivity) this).getOSinfo().getMachineType() + "&versionNum=" + ((BaseActivity) this).getVersion();
		}
    	
		//允许使用JavaScript脚本  
		webView.getSettings().setJavaScriptEnabled(true);
		// With caching off, every load fetches the page again from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The page reaches the close method below as AndroidFunction.close().
		webView.addJavascriptInterface(new JavaScriptInterface(),"AndroidFunction"); 
		webView.setWebChromeClient(new WebChromeClient() {  
			  
	    	@Override  
	        public void onProgressChanged(WebView view, int newProgress) {  
	    		super.onProgressChanged(view, newProgress);
	    		if (slowlyProgressBar != null) {
	    			slowlyProgressBar.setProgress(newProgress);
	    		}
	        } 
		});
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			    // Any SSL error cancels the load instead of proceeding, so the page stays
			    // unloaded.
			    handler.cancel();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link the page follows is loaded in this same WebView instead of being
				// handed to another app.
				view.loadUrl(url);
				return true;
			}
		});
		System.out.println(bpmApprovalUrl);
		webView.loadUrl(bpmApprovalUrl);
	}
	
	private void getSlowlyProgressBar() {
		// The bar gets the default display's width here, and its height is set to 2 on the next
		// line.
		slowlyProgressBar = new SlowlyProgressBar(findViewById(R.id.p), getWindowManager().getDefaultDisplay().getWidth());
		slowlyProgressBar.setViewHeight(2);
	}
	
	public class JavaScriptInterface{
		@JavascriptInterface
		public void close(){
			// JavaScript bridge calls arrive off the UI thread, so finish is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	}
	
	@Override  
    public void finish() {  
        super.finish();  
        // Removing the listener stops fixes from reaching this activity after it closes.
        // locationManager is assigned in onCreate before any path that can call finish.
        locationManager.removeUpdates(locationListener);
        // The bar exists only once initData has run, so this check covers a close that happens
        // before any scan result.
        if (slowlyProgressBar != null) {
			slowlyProgressBar.destroy();
			slowlyProgressBar = null;
		}
    } 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, such as backing out of the scanner, closes this screen because there
		// is no code to load.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SCAN_INVOICE:
				// The scanned text becomes the base URL for initData.
				String scanResult = data.getStringExtra("scanResult");
				Log.d("AcmeCorp", "scan invoice result : " + scanResult);
				System.out.println("scan invoice result : " + scanResult);
				initData(scanResult);
				break;
			}
		} else {
			finish();
		}
	}
}
