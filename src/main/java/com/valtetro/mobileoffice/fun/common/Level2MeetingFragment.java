/*
 * Collects level-two training details in eight text fields and turns them into one query string
 * built on the "lv2Url" argument. "Check QR code" requires a non-empty theme and then opens
 * CheckQRCodeActivity with that string plus the theme. "Export" posts the same string with type
 * "1" to the code-export service. The export request shows and hides the host's progress dialog,
 * so the host must be a BaseActivity.
 */
package com.valtetro.mobileoffice.fun.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 二级培训：填写培训信息，生成二维码（打开CheckQRCodeActivity）或导出二维码内容
 */
public class Level2MeetingFragment extends Fragment {

	private Context mContext;
	private String lv2Url;
	private EditText et_class, et_department, et_school, et_the_teachers_name, et_the_teacher_work_number,
			et_purpose, et_content, et_note;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so root layout parameters from the XML are not applied.
		View view = inflater.inflate(R.layout.fragment_level2_meeting, null);
		mContext = getActivity();
		// The fragment must be created with arguments holding "lv2Url"; that value is the base of
		// the QR content.
		lv2Url = getArguments().getString("lv2Url");
		et_class = (EditText) view.findViewById(R.id.et_class);
		et_department = (EditText) view.findViewById(R.id.et_department);
		et_school = (EditText) view.findViewById(R.id.et_school);
		et_the_teachers_name = (EditText) view.findViewById(R.id.et_the_teachers_name);
		et_the_teacher_work_number = (EditText) view.findViewById(R.id.et_the_teacher_work_number);
		et_purpose = (EditText) view.findViewById(R.id.et_purpose);
		et_content = (EditText) view.findViewById(R.id.et_content);
		et_note = (EditText) view.findViewById(R.id.et_note);

		// 查看二维码
		TextView tv_check_the_qr_code = (TextView) view.findViewById(R.id.tv_check_the_qr_code);
		tv_check_the_qr_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The training theme is read from et_content; only this field is required.
				String theme = et_content.getText().toString().trim();
				// 培训主题不能为空
				if (TextUtils.isEmpty(theme)) {
					Toast.makeText(mContext, getString(R.string.hint_the_theme), Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(mContext, CheckQRCodeActivity.class);
				// "data" carries the full parameter string and "meetingComplete" carries the theme
				// on its own.
				intent.putExtra("data", getData());
				intent.putExtra("meetingComplete", theme);
				startActivity(intent);
			}
		});

		// 导出二维码内容
		Button bt_export_the_qr_code = (Button) view.findViewById(R.id.bt_export_the_qr_code);
		bt_export_the_qr_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Export sends the same string as the QR screen, with type "1"; it is not checked
				// for an empty theme.
				sendExport(CommonString.USER_ID, CommonString.LG_PARAM, getData(), "1");
			}
		});
		return view;
	}

	/**
	 * 二维码内容：lv2Url加上填写的培训信息和用户id
	 */
	private String getData() {
		return lv2Url + "?meetingTheme=" + esc(et_content.getText().toString().trim())
				+ "&className=" + esc(et_class.getText().toString().trim())
				+ "&department=" + esc(et_department.getText().toString().trim())
				+ "&school=" + esc(et_school.getText().toString().trim())
				+ "&teacherName=" + esc(et_the_teachers_name.getText().toString().trim())
				+ "&teacherWorkNumber=" + esc(et_the_teacher_work_number.getText().toString().trim())
				+ "&purpose=" + esc(et_purpose.getText().toString().trim())
				+ "&note=" + esc(et_note.getText().toString().trim())
				+ "&qruserID=" + CommonString.USER_ID;
	}

	/** 只转义会拆开参数的字符，中文保持原样 */
	static String esc(String s) {
		// "%" must be replaced first so the escapes added afterwards are not escaped again. Trace:
		// "50% a&b" becomes "50%25 a&b", then "50%25 a%26b", then "50%25%20a%26b".
		return s.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B").replace(" ", "%20");
	}

	BaseRequest.VolleyResponseContent volleyQRExportResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// On code "200" the server's message is shown; other codes go to dealResponseError.
			// The host's progress dialog is closed either way.
			if (result.getResponseCode().equals("200")) {
				Toast.makeText(mContext, result.getResponseMsg(), Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.dealResponseError(mContext, result);
			}
			((BaseActivity) mContext).dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			((BaseActivity) mContext).dismissProgressDialog();
		}
	};

	/**
	 * Opens the host activity's progress dialog, which one of the two callbacks closes.
	 */
	protected void sendExport(String userId, LgParamBean lgParam, String content, String type) {
		((BaseActivity) mContext).showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("content", content);
		map.put("type", type);
		map.put("lgParam", lgParam.getLgParam());
		// Form fields are the user id, the content string, the type and the login parameter.
		SentRequest sentRequest = new SentRequest(volleyQRExportResponseContent, "https://office.example/oapp/userInfo/codeExport", map);
		sentRequest.send();
	}
}
