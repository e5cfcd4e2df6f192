/*
 * Hosts a WebView that shows one of several internal web pages, chosen by boolean intent extras,
 * and handles its back navigation, share icon and sharing. onCreate builds the start address into
 * bpmApprovalUrl and then calls initData, which sets up the WebView, may replace the address for
 * smart catering, and loads it. Each link the page follows passes through
 * shouldOverrideUrlLoading, which either hands .doc/.docx links to an external app or loads the
 * page, stores it as mShareUrl and asks the server for a thumbnail through getArticleIcon. The
 * share dialog reads mShareTitle, mShareUrl and bitmapThumbnail, which the WebView callbacks and
 * that request fill in, and then reports the share with uploadShareDataRequest.
 */
package com.valtetro.mobileoffice.fun.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valtetro.framework.http.HttpVolley;
import com.valtetro.framework.request.BaseRequest.VolleyResponseContent;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.OSInfo;
import com.valtetro.mobileoffice.bean.OSInfoBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.ShareDialog;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import com.valtetro.mobileoffice.util.WxShareUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NotepadActivity extends BaseActivity {

	public String TAG = NotepadActivity.class.getSimpleName();
	private WebView webView;
	/**
	 * Mode flags read from the intent; onCreate and onBackPressed test them in the same order
	 * (notepad, important, merit, questionnaire), so when several are true the first one wins.
	 */
	private boolean isMeritInfo;
	private boolean isNotepad;
	private boolean isImportant;
	private TextView tv_basic_info_result;
	private RelativeLayout layout_important;
	private boolean isQuestionnaire;
	private SlowlyProgressBar slowlyProgressBar;
	private boolean isFirstPage = true;
	private ImageView mShareIcon;
	/**
	 * Address handed to webView.loadUrl in initData; set in onCreate, and later overwritten by the
	 * smart-catering branch or by the foreign-url response.
	 */
	private String bpmApprovalUrl;
	private boolean mSmartCatering;
	private String url;
	private Context mContext;
	/**
	 * Share thumbnail; set by Glide once an article icon loads, and filled from a bundled drawable
	 * at share time while still null.
	 */
	private Bitmap bitmapThumbnail;
	private boolean canShare;
	private int count;
	/**
	 * jobNumber and shareTime are assigned only in uploadShareDataRequest, so getArticleIcon sends
	 * them as null until a share has been made.
	 */
	private String jobNumber;
	private String mShareTitle;
	private String mShareUrl;
	private String shareTime;
	/**
	 * Share target sent to the server: 1 for moments, 2 for a friend; stays 0 until the first
	 * share.
	 */
	private int type;
	String useId;

    /**
     * SOAP namespace, operation, endpoint and action used together by directLinkForiginNet.
     */
    String nameSpace="http://WebXml.com.cn/";
    String methodName="getMobileCodeInfo";
    String endPoint="http://ws.webxml.com.cn/WebServices/MobileCodeWS.asmx?wsdl"; 
    String soapAction="http://WebXml.com.cn/getMobileCodeInfo";  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.activity_common_webview2);
		mContext = this;
		webView = (WebView) findViewById(R.id.web_notepad);
		mShareIcon = (ImageView) findViewById(R.id.wx_share);
		// The share icon builds a new dialog on each tap; its two buttons differ only in target
		// and description.
		mShareIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "微信分享");
				Log.d(TAG, "WeChatManager.WECHAT_APP_ID = YOUR_WECHAT_APP_ID");
				Log.d(TAG, "bpmApprovalUrl = " + bpmApprovalUrl);
				Log.d(TAG, "微信分享 mShareTitle " + mShareTitle);
				ShareDialog shareDialog = new ShareDialog(NotepadActivity.this) {

					@Override
					public void btnWxShare() {
						// Decoded once and cached in the field, so later shares reuse the fallback
						// until an article icon replaces it.
						if (bitmapThumbnail == null) {
							bitmapThumbnail = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.weixin_share);
						}
						// The last argument false targets a single chat; the moments call below
						// passes true and repeats the title as description.
						WxShareUtils.shareWeb(getApplicationContext(), "YOUR_WECHAT_APP_ID", mShareUrl, mShareTitle, "", bitmapThumbnail, false);
						// A non-null request means a share report is still in flight, so a second
						// tap does not send a duplicate.
						if (mWxShareDataRequest == null) {
							uploadShareDataRequest(2);
						}
					}

					@Override
					public void btnWxCircleShare() {
						if (bitmapThumbnail == null) {
							bitmapThumbnail = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.weixin_share);
						}
						WxShareUtils.shareWeb(getApplicationContext(), "YOUR_WECHAT_APP_ID", mShareUrl, mShareTitle, mShareTitle, bitmapThumbnail, true);
						if (mWxShareDataRequest == null) {
							uploadShareDataRequest(1);							
						}
					}
				};
				shareDialog.show();

			}
		});
		layout_important = (RelativeLayout) findViewById(R.id.layout_important);
		tv_basic_info_result = (TextView) findViewById(R.id.tv_basic_info_result);
		RelativeLayout layout_important_info = (RelativeLayout) findViewById(R.id.layout_important_info);
		RelativeLayout layout_back = (RelativeLayout) findViewById(R.id.layout_back);

		Intent intent = getIntent();
		isNotepad = intent.getBooleanExtra("isNotepad", false);
		isImportant = intent.getBooleanExtra("isImportant", false);
		isMeritInfo = intent.getBooleanExtra("isMeritInfo", false);
		isQuestionnaire = intent.getBooleanExtra("isQuestionnaire", false);
		url = intent.getStringExtra("url");
		useId = intent.getStringExtra("userId");
		canShare = intent.getBooleanExtra(CommonString.PARAMS_SHARE_TO_MOMENTS, false);
		Log.d(TAG, "dbg intent.getBooleanExtra canShare " + canShare);
		
		/* 根据intent携带参数不同, 显示不同的标题 */
		if(!canShare) {
			// Without sharing the title defaults to important news; the questionnaire and
			// smart-catering branches later replace it.
			tv_basic_info_result.setText(R.string.important_news);			
		}
		
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The back button closes the page in every mode, unlike the icon below, which
				// first steps back through web history.
				NotepadActivity.this.finish();
				Log.d(TAG, "新闻返回");
				if (mShareIcon != null) {
					mShareIcon.setVisibility(View.INVISIBLE);
				}
				recordUserAction(CommonString.USER_ID, "S0012E");
			}
		});
		layout_important_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "图标返回新闻列表");
				if (mShareIcon != null) {
					mShareIcon.setVisibility(View.INVISIBLE);
				}
				// A questionnaire closes outright instead of walking back through pages already
				// answered.
				if(isQuestionnaire){
					NotepadActivity.this.finish();
					recordUserAction(CommonString.USER_ID, "S0014E");
				}else{
					if (webView.canGoBack()) {
						webView.goBack(); // goBack()表示返回WebView的上一页面,如果是当前页面,点击这个按钮则不响应任何操作
					}else{
						NotepadActivity.this.finish();	
						recordUserAction(CommonString.USER_ID, "S0012E");
					}
				}
			}
		});
		// Base address; the page branches below append a path and query, while the news,
		// questionnaire and smart-catering modes replace it.
		bpmApprovalUrl = HttpVolley.rewrite("https://mobile-office.example/");
        
		mShareIcon.setVisibility(View.INVISIBLE);
		if (isNotepad) {// 加载通讯录
			// Query carries user id, platform and OS joined by an underscore, machine type and app
			// version, all taken from getOSinfo and getVersion.
			bpmApprovalUrl += "oappHtml/views/phoneDirectory.html?userId=" + useId + "&osVersion=" + getOSinfo().getOperatePlatform() + "_" + getOSinfo().getOs() + "&phoneType=" + getOSinfo().getMachineType() + "&versionNum=" + getVersion() + "&lang=cn";

		} else if (isImportant) { // 加载新闻
			layout_important.setVisibility(View.VISIBLE);
			// Drops anything before the first "http"; e.g. a value with three stray characters in
			// front loses those three. A null value or one without "http" leaves the base address
			// unchanged.
			if ((url != null) && url.contains("http")) {
				bpmApprovalUrl = url.substring(url.indexOf("http"));
			}
		} else if (isMeritInfo) { // 加载绩效信息
			bpmApprovalUrl += "oappHtml/views/grade.html?userId=" + useId + "&osVersion=" + getOSinfo().getOperatePlatform() + "_" + getOSinfo().getOs() + "&phoneType=" + getOSinfo().getMachineType() + "&versionNum=" + getVersion() + "&lang=cn";
		} else if (isQuestionnaire) { // 加载问卷调查
			layout_important.setVisibility(View.VISIBLE);
			tv_basic_info_result.setText(R.string.questionnaire_survey);
			layout_back.setVisibility(View.GONE);
			bpmApprovalUrl = url;
		}

		// Must run last, since initData loads whatever bpmApprovalUrl holds at that point.
		initData();

	}
    
	/**
	 * Non-null only while a share report is pending; both callbacks clear it.
	 */
	private SentRequest mWxShareDataRequest;
	
	/***
	 * 分享至朋友圈和好友 网络请求 返回数据处理
	 * @param shareType 1表示朋友圈, 2表示好友
	 */
	private void uploadShareDataRequest(int shareType) {
		// Values other than 1 and 2 leave type as it was.
		switch (shareType) {
			case 1: {
				type = 1;
				break;
			}
			case 2: {
				type = 2;
				break;
			}			
		}
		
		jobNumber = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, CommonString.USER_ID);
		// Local time to the second in the device's default time zone.
		shareTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

		Log.d(TAG, "微信分享数据");
		Log.d(TAG, "jobNumber = " + jobNumber);
		Log.d(TAG, "shareTime = " + shareTime);
		Log.d(TAG, "type = " + type);
		Log.d(TAG, "title = " + mShareTitle);		

		Map map = new HashMap();
		map.put("jobNumber", jobNumber);
		map.put("shareTime", shareTime);
		map.put("type", type);
		map.put("title", mShareTitle);

		// A successful report closes the activity; a failed one keeps the page open and shows a
		// toast.
		mWxShareDataRequest = new SentRequest(
				new VolleyResponseContent() {
					@Override
					public void responseSuccess(BaseResponse result) {
						Log.d(TAG, "responseSuccess: result code = " + result.getResponseCode());
						mWxShareDataRequest = null;
						dismissProgressDialog();
						Log.d(TAG, "!result.operateSuccess()=" + !result.operateSuccess());
						finish();
					}
					@Override
					public void responseFail() {
						Log.d(TAG, "responseFail");
						mWxShareDataRequest = null;
						dismissProgressDialog();
						showToast(getString(R.string.request_failed));
					}
				},
				"https://mobile-office.example/oapp/memacct/sendWxShareMessage", map);
		mWxShareDataRequest.send();
	}	
	
	
	/* 通过SOAP接口查询手机号码信息 */
	private void directLinkForiginNet() {
		// Network calls run on a worker thread because Android rejects them on the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
                // Request body is the operation named by methodName with two properties; dotNet
                // mode matches .NET-style SOAP services.
                SoapObject rpc = new SoapObject(nameSpace, methodName);     
                rpc.addProperty("mobileCode", "13000000000");
                rpc.addProperty("userId", "");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);     
                envelope.bodyOut = rpc;     
                envelope.dotNet = true;     
                HttpTransportSE transportSE = new HttpTransportSE(endPoint); 
                try { 
                    transportSE.call(soapAction, envelope); 
                } catch (Exception e) {
                    e.printStackTrace(); 
                } 

                // Logs the first property of the response body as text.
                String result = ((SoapObject) envelope.bodyIn).getProperty(0).toString();  
                Log.d(TAG, result);
			}
		}).start();
	}

	/**
	 * 发送海外链接获取请求
	 * 
	 * @param moduleId		url
	 */
	protected void sendForeignUrl(String userId, LgParamBean lgParam, OSInfoBean osInfo, String versionNum, String moduleId) {
		// The reply arrives in volleyGetForgeinResponseContent, which stores the returned address
		// in bpmApprovalUrl.
		showProgressDialog();
		Map map = new HashMap();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("osInfo", osInfo.getOSInfo());
		map.put("versionNum", versionNum);
		map.put("moduleId", moduleId);
		SentRequest forgeinUrlRequest = new SentRequest(volleyGetForgeinResponseContent, "https://mobile-office.example/oapp/memacct/getForeignUrl", map);
		forgeinUrlRequest.send();

	}

	/***
	 * 接收海外链接地址的请求
	 */
	VolleyResponseContent volleyGetForgeinResponseContent = new VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// The response code is compared as the string "200"; any other code goes to
			// CommonUtils.dealResponseError.
			if (result.getResponseCode().equals(200 + "")) {
				OSInfo oSInfo = GsonUtility.json2BeanObject(result.getData(), OSInfo.class);
				bpmApprovalUrl = oSInfo.getUrl();
				dismissProgressDialog();
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	/**
	 * Shared request map, created at the end of initData; each getArticleIcon call overwrites the
	 * same keys.
	 */
	Map params;
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
	private void initData() {
		Log.d(TAG, "initData");
		getSlowlyProgressBar();

		// 启动websetting支持js
		webView.getSettings().setJavaScriptEnabled(true);
		// Every load is fetched from the network, so edits on the server show on the next open.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.addJavascriptInterface(new JavaScriptInterface(), "AndroidFunction");

		webView.getSettings().setDomStorageEnabled(true);// 处理localstorge问题

		// 重写WebChromeClient中的onProgressChanged，
		// 把获取到的值赋值给当前进度条的 progress。
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// finish() nulls the bar, so progress reported after closing is ignored.
				if (slowlyProgressBar != null) {
					slowlyProgressBar.setProgress(newProgress);
				}
			}

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);
				Log.d(TAG, "onReceivedIcon : icon = " + icon);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);				
				// The latest page title becomes the share title, so sharing uses the title of the
				// page currently shown.
				mShareTitle = title;
				Log.d(TAG, "onReceivedTitle : title = " + mShareTitle);
			}		
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,  SslError error) {
				Log.d(TAG, "onReceivedSslError");
				// On any certificate error the load is aborted rather than continued.
				handler.cancel();  
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "shouldOverrideUrlLoading: url = " + url);
				Log.d(TAG, "dbg 发送请求" + url);
				// A link opens externally only when it is non-empty, its path ends in .doc or
				// .docx, and the app is installed; if it is missing, checkWps shows a toast and
				// the link falls through to the else branch.
				if (!TextUtils.isEmpty(url) && isDocUrl(url) && checkWps()) {
					// 打开WPS
					openDoc(url);
				} else {
					// Every other link triggers a thumbnail request, whether or not it is later
					// shown.
					getArticleIcon(url);
					if(canShare) {
						mShareIcon.setVisibility(View.VISIBLE);						
					}
					isFirstPage = false;
					mShareUrl = url;

					// In notepad mode the link is consumed without loading, so the directory page
					// cannot navigate away.
					if (!isNotepad) {
						view.loadUrl(url);
						Log.d(TAG, "judge isWXSharePage :" + url);
						// This check overrides the canShare choice made above, and smart catering
						// then hides the icon in any case.
						if (WxShareUtils.isWXSharePage(url)) {
							mShareIcon.setVisibility(View.VISIBLE);
						} else {
							mShareIcon.setVisibility(View.INVISIBLE);
						}
						if (mSmartCatering) {
							mShareIcon.setVisibility(View.GONE);
						}
					}
				}
				// Returning true stops the WebView from navigating by itself; pages only load
				// through view.loadUrl above.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.d(TAG, "onPageStarted = " + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.d(TAG, "onPageStarted = " + url);
			}
		});

		// Read here rather than in onCreate, so it replaces the address and title picked there;
		// shouldOverrideUrlLoading reads it later, on each click.
		mSmartCatering = getIntent().getBooleanExtra("smart_catering", false);
		if (mSmartCatering) {
			bpmApprovalUrl = url;
			layout_important.setVisibility(View.VISIBLE);
			tv_basic_info_result.setText(R.string.smart_catering);
			mShareIcon.setVisibility(View.GONE);
		}

		Log.d(TAG, "loadUrl = " + bpmApprovalUrl);
		System.out.println(bpmApprovalUrl);

		webView.loadUrl(bpmApprovalUrl);
		
		// getArticleIcon writes into this map, so it must exist before the first link is followed.
		params = new HashMap();

	}

	public static void openDirChooseFile(Activity activity, String[] word) {
		String[] mimeTypes = word;

		Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
		if (word != null) {
			getContentIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
		}
		getContentIntent.setType("*/*");

		getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
	}

	public static void chooseFile(Activity activity, int requestCode) {
		// MIME types for Word, PDF, PowerPoint and Excel files, with two entries for .xls.
		String[] word = {"application/msword", // .doc
				"application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .docx
				"application/pdf", // .pdf
				"application/vnd.ms-powerpoint", // .ppt
				"application/vnd.openxmlformats-officedocument.presentationml.presentation", // .pptx
				"application/vnd.ms-excel", "application/x-excel", // .xls
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" // .xlsx
		};
		openDirChooseFile(activity, word);
	}

	private void openDoc(String url) {
		String packageName = "cn.wps.moffice_eng";
		// The package's launch intent carries the document URL as its data; if the package is not
		// installed nothing happens.
		Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
		if (null != intent) {
			Bundle bundle = new Bundle();
			intent.setData(Uri.parse(url));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private boolean isDocUrl(String url) {
		// Only the path is tested, so a query is ignored: a URL whose path ends "/a.DOC" followed
		// by "?v=1" is lowercased to "/a.doc" and counts.
		String path = Uri.parse(url).getPath();
		if (path == null) {
			return false;
		}
		path = path.toLowerCase();
		return path.endsWith(".doc") || path.endsWith(".docx");
	}

	/**
	 * Returns whether the package has a launch intent and shows a toast when it does not.
	 */
	private boolean checkWps() {
		String packageName = "cn.wps.moffice_eng";
		Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
		if (null == intent) {
			// 无WPS
			Toast.makeText(this, R.string.please_install_wps_first, Toast.LENGTH_SHORT).show();
		}
		return (intent != null);
	}

	/**
	 * Non-null while a thumbnail request is pending; both callbacks clear it.
	 */
	SentRequest mArticleIconUrlRequest;
	
	private void getArticleIcon(String url) {
		// Sends the current share fields with the clicked address; before any share, jobNumber and
		// shareTime are null and type is 0.
		params.put("jobNumber", jobNumber);
		params.put("shareTime", shareTime);
		params.put("type", type);
		params.put("title", mShareTitle);
		params.put("newsurl", url);
		Log.d("dbg", "getArticleIcon url " + url + " map " + params);
		
		mArticleIconUrlRequest = new SentRequest(
				new VolleyResponseContent() {
					@Override
					public void responseSuccess(BaseResponse result) {
						mArticleIconUrlRequest = null;
						Log.d(TAG, "dbg get article icon url " + result);
						String imageUrl = "";
						try {
							// Expects the response data to be JSON with the image address under
							// "data"; on a parse error imageUrl stays empty.
							JSONObject jsonObject = new JSONObject(result.getData());
							imageUrl = (String) jsonObject.get("data");							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.d(TAG, "dbg 图片地址 " + imageUrl);
						
						if(imageUrl != null) {
							// Glide decodes the image asynchronously; until it is ready, a share
							// uses the previous thumbnail or the fallback drawable.
							Glide.with(NotepadActivity.this).
								load(imageUrl)
								.asBitmap()
								.into(new SimpleTarget<Bitmap>() {
								
									@Override
									public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
										Log.d("dbg", "onResourceReady " + resource);
										bitmapThumbnail = resource;
									}
									
									@Override
									public void onLoadFailed(Exception e, Drawable errorDrawable) {
										Log.d("dbg", "onLoadFailed " + e.getMessage());
										super.onLoadFailed(e, errorDrawable);
									}
								});
						}
					}
					@Override
					public void responseFail() {
						mArticleIconUrlRequest = null;
						Log.d(TAG, "dbg responseFail");
					}
				},
				"https://mobile-office.example/oapp/memacct/clickTitle", params);
		mArticleIconUrlRequest.send();	
	}

	private void getSlowlyProgressBar() {
		// Bar spans the display width and is 2 units high.
		slowlyProgressBar = new SlowlyProgressBar(findViewById(R.id.p), getWindowManager().getDefaultDisplay().getWidth());
		slowlyProgressBar.setViewHeight(2);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public void finish() {
		// Releases the bar after closing; nulling it makes the progress callback skip it.
		super.finish();
		if (slowlyProgressBar != null) {
			slowlyProgressBar.destroy();
			slowlyProgressBar = null;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Same mode order as onCreate; when no mode flag is set, pressing back does nothing.
		if (isNotepad) {
			super.onBackPressed();
			recordUserAction(CommonString.USER_ID, "S0011E");
		} else if (isImportant) {
			if (webView.canGoBack()) {
				webView.goBack(); // goBack()表示返回WebView的上一页面,如果是当前页面,点击这个按钮则不响应任何操作
			}else{
				super.onBackPressed();
				recordUserAction(CommonString.USER_ID, "S0012E");
			}
			// Hidden whether the press went back a page or closed the activity.
			mShareIcon.setVisibility(View.INVISIBLE);

		} else if (isMeritInfo) {
			super.onBackPressed();
			recordUserAction(CommonString.USER_ID, "S0013E");

		} else if (isQuestionnaire) {
			super.onBackPressed();
			recordUserAction(CommonString.USER_ID, "S0014E");

		} else if (mSmartCatering) {
			super.onBackPressed();
		}
	}

	/**
	 * Methods exposed to page script; they run on a WebView background thread, which is why close
	 * switches to the UI thread before finishing.
	 */
	public class JavaScriptInterface {
		
		@JavascriptInterface
		public void close() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NotepadActivity.this.finish();
				}
			});
		}

		@JavascriptInterface 
		public void phone(String telphone) {
			// 格式："tel:"+电话
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + telphone));
			dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			NotepadActivity.this.startActivity(dialIntent);
		}
	}
}
