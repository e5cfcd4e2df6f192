/*
 * Builds a link from the "url" argument, a meeting theme and the current user id, then encodes it
 * as an 800 by 800 QR image on a worker thread and shows it with the tv_data label. Each render
 * writes the image to filePath, decodes it to a bitmap and deletes the file. qrLock keeps the
 * render at view creation and any click-triggered renders from using that file at the same time.
 * The export link posts the current data string through sendExport, whose callback closes the
 * progress dialog it opened.
 */
package com.valtetro.mobileoffice.fun.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valtetro.framework.zxing.utils.QRCodeUtil;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyQRCodeFragment extends Fragment {

	private Context mContext;
	/**
	 * Link text shared by the create button and the export click; it holds the default theme until
	 * the create button sets it from the text box.
	 */
	private String data;
	private String trim;
	private String url;
	private String time;
	/**
	 * Guards filePath, which every render in this fragment reuses, so one thread cannot delete the
	 * file while another is still decoding it.
	 */
	private final Object qrLock = new Object();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_qr_code, null);
		mContext = getActivity();
		// Requires an arguments Bundle holding the "url" entry.
		url = getArguments().getString("url");
		final EditText contentET = (EditText) view.findViewById(R.id.et_the_theme);
		final ImageView imageView = (ImageView) view.findViewById(R.id.create_qr_iv);
		final TextView tv_data = (TextView)view.findViewById(R.id.tv_data);
		final String filePath = getFileRoot(mContext) + File.separator
				+ "qr_" + System.currentTimeMillis() + ".jpg";
		data = url+"?meetingTheme=会议主题&qruserID=" + CommonString.USER_ID;
		Button createQrBtn = (Button) view.findViewById(R.id.create_qr_btn);
		createQrBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard only when the input method is active and a focused view with
				// a window token exists, so no call is made on a null focus.
				if (imm.isActive() && ((Activity) mContext).getCurrentFocus() != null) {
					if (((Activity) mContext).getCurrentFocus().getWindowToken() != null) {
						imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				trim = contentET.getText().toString().trim();
				// trim() never returns null, so only the empty check matters: an empty box falls
				// back to the default theme, otherwise the typed text passes through
				// Level2MeetingFragment.esc first.
				if (trim!=null&&!trim.equals("")){
					data = url+"?meetingTheme="+ Level2MeetingFragment.esc(trim) + "&qruserID=" + CommonString.USER_ID;
				}else {
					data = url+"?meetingTheme=会议主题&qruserID=" + CommonString.USER_ID;
				}
				System.out.println(data+":data");
				final String payload = data;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Encodes data as it stood when the button was clicked, at 800 by 800
						// pixels, into filePath.
						synchronized (qrLock) {
							boolean success = QRCodeUtil.createQRImage(payload , 800, 800, null, filePath);
							if (success) {
								final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										imageView.setImageBitmap(bitmap);
										tv_data.setVisibility(View.VISIBLE);
									}
								});
							}
							// The file is deleted whether or not encoding succeeded; on success
							// the bitmap is already in memory.
							new File(filePath).delete();
						}
					}
				}).start();
			}
		});
		view.findViewById(R.id.tv_export_data).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println(data+":export_data");
				// Exports the link as last set, default or typed, with type "0".
				sendExport(CommonString.USER_ID, CommonString.LG_PARAM, data, "0");
			}
		});

		time = getTime();

		// The render at view creation copies the default-theme link, so later clicks do not change
		// what this thread encodes.
		final String initialPayload = data;
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (qrLock) {
					boolean success = QRCodeUtil.createQRImage(initialPayload , 800, 800, null, filePath);
					// The fragment may be detached by the time encoding ends, so the image is
					// posted only when getActivity() is still non-null.
					final Activity activity = getActivity();
					if (success && activity != null) {
						final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								System.out.println(initialPayload+":data");
								imageView.setImageBitmap(bitmap);
								tv_data.setVisibility(View.VISIBLE);
							}
						});
					}
					new File(filePath).delete();
				}
			}
		}).start();

		return view;
	}

	/**
	 * Response code "200" shows the server message as a toast; any other code goes to
	 * CommonUtils.dealResponseError. Every path, failure included, dismisses the dialog, and the
	 * casts require the host activity to be a BaseActivity.
	 */
	BaseRequest.VolleyResponseContent volleyQRExportResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				Toast.makeText(mContext, result.getResponseMsg(), Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.dealResponseError(mContext,result);
			}
			((BaseActivity) mContext).dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			System.out.println("失败================");
			((BaseActivity) mContext).dismissProgressDialog();
		}

	};

	protected void sendExport(String userId, LgParamBean lgParam, String content, String type) {

		((BaseActivity) mContext).showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("content", content);
		map.put("type", type);
		map.put("lgParam", lgParam.getLgParam());
		SentRequest sentRequest = new SentRequest(volleyQRExportResponseContent, "https://office.example/oapp/userInfo/codeExport", map);
		sentRequest.send();

	}

	private String getFileRoot(Context context) {
		// Uses the app's external files directory when storage is mounted and that directory is
		// available, else the internal files directory.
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
		// Formats with the device's default locale and time zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		return date;
	}

}
