/*
 * Lets the user pick a year and month, checks it against a lower bound, and requests that month's
 * salary from the server. onCreateView sets date to the current month as a six-digit yyyyMM
 * string. The date dialog can replace it, and both the query button and the dialog's confirm
 * button send it through sendSalaryInquiryData. The request callback turns a successful reply into
 * a SalaryInfoBean and opens SalaryQueryResultActivity with it, or reports the error. The host
 * activity must be a SalaryQueryActivity, whose progress dialog is shown before each request and
 * dismissed in the callbacks.
 */
package com.valtetro.mobileoffice.fun.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.SalaryInfoBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 薪资查询 日期选择界面
 */
public class SalaryQueryFragment extends Fragment implements View.OnClickListener {

	private LinearLayout layout_change_data;
	private Button btn_inquiries;
	private TextView tv_date;

	private Calendar calendar;
	/**
	 * mYear and mMonth hold the last year and zero-based month picked in the dialog. mYear stays 0
	 * until the first pick, and showDateDialog uses that to fall back to today.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private AlertDialog dialog;
	/**
	 * Year, month and day strings of the current date, filled by getTime; onCreateView reads the
	 * first two for the initial label.
	 */
	private String[] splits;
	/**
	 * Six-digit yyyyMM month sent as yearmonth. It starts at the current month and changes only
	 * when the dialog accepts a month.
	 */
	private String date;
	private Intent intent;

	/**
	 * API level from which hidDay hides the day column by its system resource id instead of by
	 * reflection.
	 */
	private static double TELVERSION = 5.0;
	public String TAG = SalaryQueryFragment.class.getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_salary_query, null);
		layout_change_data = (LinearLayout) view
				.findViewById(R.id.layout_change_data);
		btn_inquiries = (Button) view.findViewById(R.id.btn_inquiries);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		btn_inquiries.setOnClickListener(this);
		layout_change_data.setOnClickListener(this);

		// getTime also fills splits as a side effect, so it must run before the label below reads
		// splits.
		date = getTime();
		tv_date.setText(splits[0] + "年" + splits[1] + "月");
		return view;
	}

	@Override	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		Date date = new Date();
		long time = date.getTime();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The yyyy-MM-dd pattern pads month and day to two digits, so a date in March 2016 splits
		// into 2016, 03 and the day, and the result is 201603.
		splits = sDateFormat.format(time).split("-");
		return splits[0] + splits[1];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_change_data:// 日期选择
			showDateDialog();
			break;

		case R.id.btn_inquiries:// 查询
			// Both strings are six-digit yyyyMM, so string order matches month order: 201506 is
			// rejected, while 201507 and 201612 are sent.
			if (date.compareTo("201507") < 0) {
				Log.d(TAG, "hdw date = " +date);
				// 0-前者与后者相同 负数-前面的字串比后面的字串小 正数-前者比后者大
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.erro_time), Toast.LENGTH_SHORT).show();
			} else {
				// 参数：userId lgParam yearmonth
				sendSalaryInquiryData(CommonString.USER_ID, date,
						CommonString.LG_PARAM);
			}
			break;
		}
	}

	private void showDateDialog() {

		calendar = Calendar.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_datechange, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		// Only the spinners are wanted; hidDay then hides the day column so just year and month
		// remain.
		datePicker.setCalendarViewShown(false);
		hidDay(datePicker);
		calendar.setTimeInMillis(System.currentTimeMillis());
		// A month picked earlier is reopened with today's day of month; otherwise the picker
		// starts at today.
		if (mYear != 0) {
			datePicker.init(mYear, mMonth, calendar.get(Calendar.DATE), null);
		} else {
			datePicker.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE), null);
		}

		builder.setView(view);
		builder.setTitle(getResources().getString(R.string.set_date));

		builder.setPositiveButton(getResources().getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						sb.append(String.format("%d年%02d月",
								datePicker.getYear(),
								datePicker.getMonth() + 1));
						// These are stored before the bound check, so even a rejected month
						// becomes the picker's starting point next time.
						mYear = datePicker.getYear();
						mMonth = datePicker.getMonth();
						mDay = datePicker.getDayOfMonth();
						String picked;
						// DatePicker months are zero-based, so values 0 to 8 are months 1 to 9 and
						// need a leading zero. Year 2016 with month 2 gives 201603; month 10 gives
						// 201611.
						if (mMonth < 9) {
							picked = String.valueOf(mYear) + "0"
									+ String.valueOf(mMonth + 1);
						} else {
							picked = String.valueOf(mYear)
									+ String.valueOf(mMonth + 1);
						}
						// Same lower bound as the query button. The label and date change only
						// when the month is accepted here.
						if (picked.compareTo("201507") < 0) {
							Log.d(TAG, "hdw date 1 = " +picked);
							// 0-前者与后者相同 负数-前面的字串比后面的字串小 正数-前者比后者大
							Toast.makeText(
									getActivity(),
									getActivity().getResources().getString(
											R.string.erro_time),
									Toast.LENGTH_SHORT).show();
						} else {
							date = picked;
							tv_date.setText(sb);
							// 参数：userId lgParam yearmonth
							sendSalaryInquiryData(CommonString.USER_ID, date,
									CommonString.LG_PARAM);
							// This dialog is the listener's parameter, which shadows the field of
							// the same name.
							dialog.dismiss();
						}

					}
				});

		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**
	 * Shows the host's progress dialog, then posts userId, the lgParam string and the yyyyMM month
	 * as form fields. The reply arrives in volleyDataResponseContent.
	 */
	private void sendSalaryInquiryData(String userId, String date,
			LgParamBean lgParam) {
		((SalaryQueryActivity) getActivity()).showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("yearmonth", date);
		SentRequest sentRequest = new SentRequest(volleyDataResponseContent,
				"https://mobile-office.example/oapp/wage/getSalaryWithMonth", map);
		sentRequest.send();
	}

	/**
	 * Handles the salary reply. Both callbacks return early when the fragment is no longer
	 * attached, since every later step needs the activity.
	 */
	BaseRequest.VolleyResponseContent volleyDataResponseContent = new BaseRequest.VolleyResponseContent() {
		public void responseSuccess(BaseResponse result) {
			System.out.println(result.getData() + ":--------------result.getData()");
			if (getActivity() == null) {
				return;
			}
			// Only the string code 200 counts as success. A body that Gson can't map to
			// SalaryInfoBean shows the server's message instead. Every path past the attachment
			// check ends by dismissing the progress dialog.
			if (result.getResponseCode().equals("200")) {
				SalaryInfoBean salaryDate = (SalaryInfoBean) GsonUtility
						.json2BeanObject(result.getData(),
								SalaryInfoBean.class);
				if (salaryDate != null) {
					intent = new Intent(getActivity(),
							SalaryQueryResultActivity.class);
					Bundle bundle = new Bundle();
					// The keys bundle and salaryDate are the ones SalaryQueryResultActivity reads
					// back.
					bundle.putSerializable("salaryDate", salaryDate);
					intent.putExtra("bundle", bundle);
					getActivity().startActivity(intent);
				} else {
					Toast.makeText(getActivity(), result.getResponseMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				((SalaryQueryActivity) getActivity()).dismissProgressDialog();
				CommonUtils.dealResponseError(getActivity(), result);
			}
			((SalaryQueryActivity) getActivity()).dismissProgressDialog();
		}

		public void responseFail() {
			if (getActivity() == null) {
				return;
			}
			((SalaryQueryActivity) getActivity()).dismissProgressDialog();
			Toast.makeText(
					getActivity(),
					SalaryQueryFragment.this.getResources().getString(
							R.string.conection_err), Toast.LENGTH_SHORT)
					.show();
		}
	};

	// 隐藏DatePicker的日，只显示年、月
	private void hidDay(DatePicker mDatePicker) {
		Class<? extends DatePicker> c = mDatePicker.getClass();
		Field fd = null;
		Field fy = null;
		Field fm = null;
		try {
			// From TELVERSION up, the platform's day view is found by its system id and hidden,
			// and the early return skips the reflective path. Lower levels read the private
			// spinner fields, whose names differ before and after API 14.
			if (Build.VERSION.SDK_INT >= TELVERSION) {
				int daySpinnerId = Resources.getSystem().getIdentifier("day",
						"id", "android");
				if (daySpinnerId != 0) {
					View daySpinner = mDatePicker.findViewById(daySpinnerId);
					if (daySpinner != null) {
						daySpinner.setVisibility(View.GONE);
					}
				}
				return;
			} else if (Build.VERSION.SDK_INT >= 14) {
				// 修改代码让4.0版本适配
				fd = c.getDeclaredField("mDaySpinner");

				fm = c.getDeclaredField("mMonthSpinner");
				fy = c.getDeclaredField("mYearSpinner");
			} else {
				fd = c.getDeclaredField("mDayPicker");
				fm = c.getDeclaredField("mMonthPicker");
				fy = c.getDeclaredField("mYearPicker");
			}

			// The fields are private, so they must be made accessible before get. A missing field
			// throws NoSuchFieldException, which is only printed and leaves the day column
			// visible.
			fd.setAccessible(true);
			fm.setAccessible(true);
			fy.setAccessible(true);

			View vd = (View) fd.get(mDatePicker);
			View vm = (View) fm.get(mDatePicker);
			View vy = (View) fy.get(mDatePicker);

			vd.setVisibility(View.GONE);
			vm.setVisibility(View.VISIBLE);
			vy.setVisibility(View.VISIBLE);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
