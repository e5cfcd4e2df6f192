/*
 * Activity form of the QR screen. The link base comes from the "url" Intent extra, the same render
 * and export flow runs, and a back button only finishes. Render threads read the data field when
 * they run and hold qrLock only around encode, decode and delete, posting the image after
 * releasing it. A separate meeting query posts the date from getTime, stores the returned array in
 * CommonString.meetingQueryArray and opens CheckTheDetailsActivity with that date.
 */
package com.valtetro.mobileoffice.fun.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.zxing.utils.QRCodeUtil;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.MeetingQueryBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyQrCodeActivity extends BaseActivity {

	private Context mContext;
	private String data;
	private String trim;
	private String url;
	private String time;
	private final Object qrLock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code);
		mContext = this;
		// If the extra is missing, url is null and, by Java string concatenation, every built link
		// starts with the text "null".
		url = getIntent().getStringExtra("url");
		final EditText contentET = (EditText) findViewById(R.id.et_the_theme);
		final ImageView imageView = (ImageView) findViewById(R.id.create_qr_iv);
		final TextView tv_data = (TextView)findViewById(R.id.tv_data);
		// One temp path per activity instance, named with the creation time in milliseconds and
		// shared by every render.
		final String filePath = getFileRoot(mContext) + File.separator
				+ "qr_" + System.currentTimeMillis() + ".jpg";
		data = url+"?meetingTheme=会议主题&qruserID=" + CommonString.USER_ID;
		Button createQrBtn = (Button) findViewById(R.id.create_qr_btn);
		TextView view = (TextView) findViewById(R.id.tv_qr_code_details);
		createQrBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive() && getCurrentFocus() != null) {
					if (getCurrentFocus().getWindowToken() != null) {
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				trim = contentET.getText().toString().trim();
				if (trim!=null&&!trim.equals("")){
					data = url+"?meetingTheme="+ Level2MeetingFragment.esc(trim) + "&qruserID=" + CommonString.USER_ID;
				}else {
					data = url+"?meetingTheme=会议主题&qruserID=" + CommonString.USER_ID;
				}
				System.out.println(data+":data");
				new Thread(new Runnable() {
					@Override
					public void run() {
						final boolean success;
						final Bitmap bitmap;
						synchronized (qrLock) {
							// Reads the data field at run time, so if another click changes it
							// before this thread gets the lock, the newer link is encoded.
							success = QRCodeUtil.createQRImage(data , 800, 800, null, filePath);
							// Decoding happens inside the lock and before the delete, because the
							// next holder may overwrite or remove the same file; bitmap stays null
							// when encoding fails.
							bitmap = success ? BitmapFactory.decodeFile(filePath) : null;
							new File(filePath).delete();
						}
						// Only the success flag and bitmap leave the lock; the image view update
						// runs on the UI thread.
						if (success) {
							MyQrCodeActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									imageView.setImageBitmap(bitmap);
									tv_data.setVisibility(View.VISIBLE);
								}
							});
						}
					}
				}).start();
			}
		});

		// Stored for the meeting query callback, which passes it as the "time" extra.
		time = getTime();

		findViewById(R.id.layout_qr_code_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.tv_export_data).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println(data+":export_data");
				// Sends the link as last set; this request carries no type field.
				sendExport(CommonString.USER_ID, CommonString.LG_PARAM, data);
			}
		});

		// Render at creation, using the default-theme link set above unless a click has already
		// replaced data.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean success;
				final Bitmap bitmap;
				synchronized (qrLock) {
					success = QRCodeUtil.createQRImage(data , 800, 800, null, filePath);
					bitmap = success ? BitmapFactory.decodeFile(filePath) : null;
					new File(filePath).delete();
				}
				if (success) {
					MyQrCodeActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							System.out.println(data+":data");
							imageView.setImageBitmap(bitmap);
							tv_data.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * On "200" shows the server message, otherwise hands the response to
	 * CommonUtils.dealResponseError; every path, failure included, dismisses the progress dialog
	 * opened by sendExport.
	 */
	BaseRequest.VolleyResponseContent volleyQRExportResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {

			if (result.getResponseCode().equals("200")) {
				Toast.makeText(mContext, result.getResponseMsg(), Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.dealResponseError(mContext,result);
			}

			dismissProgressDialog();

		}

		@Override
		public void responseFail() {

			System.out.println("失败================");
			dismissProgressDialog();

		}

	};

	protected void sendExport(String userId, LgParamBean lgParam,String content) {

		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("content", content);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest sentRequest = new SentRequest(volleyQRExportResponseContent, "https://office.example/oapp/userInfo/codeExport", map);
		sentRequest.send();

	}

	/**
	 * On "200" parses the data into a MeetingQueryBean. The shared array is replaced only when
	 * parsing yields an object, yet the details screen opens either way and then shows whatever
	 * array was stored before.
	 */
	BaseRequest.VolleyResponseContent volleyMeetingQueryResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {

			if (result.getResponseCode().equals("200")) {
				MeetingQueryBean meetingQueryBean = (MeetingQueryBean) GsonUtility.json2BeanObject(result.getData(), MeetingQueryBean.class);
				if (meetingQueryBean != null) {
					CommonString.meetingQueryArray = meetingQueryBean.getArray();
				}
				Intent intent = new Intent(mContext, CheckTheDetailsActivity.class);
				intent.putExtra("time", time);
				startActivity(intent);
			} else {
				CommonUtils.dealResponseError(mContext,result);
			}

			dismissProgressDialog();

		}

		@Override
		public void responseFail() {

			System.out.println("失败================");
			dismissProgressDialog();

		}

	};

	/**
	 * Shows the progress dialog, which the callback closes, then posts userId, time and lgParam;
	 * lgParam must be non-null.
	 */
	protected void sendMeetingQuery(String userId, LgParamBean lgParam,String time) {

		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("time", time);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest sentRequest = new SentRequest(volleyMeetingQueryResponseContent, "https://office.example/oapp/userInfo/meetingQuery", map);
		sentRequest.send();

	}

	private String getFileRoot(Context context) {
		// Prefers the app's external files directory when storage is mounted and it is available,
		// else the internal files directory; for example, unmounted storage sends images to
		// internal storage.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File external = context.getExternalFilesDir(null);
			if (external != null) {
				return external.getAbsolutePath();
			}
		}
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 *
	 * @return 当前日期，yyyy-MM-dd
	 */
	private String getTime(){
		// Uses the device's default locale and time zone, so the date follows the device clock.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		return date;
	}

}
