/*
 * Shows a user's training records for a chosen date range and totals their course hours. onCreate
 * runs getTime before init, because getTime fills splits with today's year, month and day, and
 * both init's default labels and onClick's default query dates read them. Two date dialogs save
 * the picked dates as yyyyMMdd strings. Tapping iv_train sends those dates with the user id to the
 * server. The callback then stores the returned list and goal time in static CommonString fields,
 * rebinds MyAdapter and refreshes the count, total hours and goal labels. Leaving the screen
 * clears the shared list.
 */
package com.valtetro.mobileoffice.fun.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.TrainInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TrainInfoActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private Resources res;
	private ListView lv_train_info;
	private RelativeLayout layout_no_train;
	private TextView tv_train_end_time;
	private TextView tv_train_start_time;
	/**
	 * Last confirmed start date, with the month 0-based as DatePicker gives it. mYear stays 0
	 * until the start dialog is confirmed, and onClick treats 0 as "use the default start".
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Last confirmed end date, also 0-based in month. endYear 0 means the end dialog was never
	 * confirmed, so onClick falls back to today.
	 */
	private int endYear;
	private int endMonth;
	private int endDay;
	/**
	 * Query bounds as 8-digit yyyyMMdd strings. They stay null until a dialog is confirmed or
	 * onClick fills in the defaults.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Today's date as {yyyy, MM, dd}, zero-padded, written only by getTime.
	 */
	private String[] splits;
	private Calendar calendar;
	private AlertDialog dialog;
	private TextView data_count;
	private TextView data_time;
	private TextView data_total_time;

	// Version
	private static double TELVERSION = 5.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_info);
		// getTime must run before init, since init indexes splits and would fail on a null array.
		mContext = this;
		res = getResources();
		getTime();
		init();
	}

	private void init() {
		RelativeLayout layout_train_info_back = (RelativeLayout) this.findViewById(R.id.layout_train_info_back);
		// Does the same as onBackPressed, so the toolbar back control and the system back key
		// leave the screen in the same way.
		layout_train_info_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// TRAINLIST is static, so it outlives this activity. Clearing it makes the next
				// launch open on the empty-state layout instead of the last result.
				CommonString.TRAINLIST = null;
				recordUserAction(CommonString.USER_ID, "S0004E");
				finish();
			}
		});
		tv_train_start_time = (TextView) findViewById(R.id.tv_train_start_time);
		// The default range runs from January 1 of the current year to today. These labels match
		// the fallback values onClick uses when no dialog was confirmed.
		tv_train_start_time.setText(splits[0] + "/01/01");
		tv_train_end_time = (TextView) findViewById(R.id.tv_train_end_time);
		tv_train_end_time.setText(splits[0] + "/" + splits[1] + "/" + splits[2]);
		ImageView iv_train = (ImageView) findViewById(R.id.iv_train);

		iv_train.setOnClickListener(this);
		tv_train_start_time.setOnClickListener(this);
		tv_train_end_time.setOnClickListener(this);

		data_count = (TextView) findViewById(R.id.data_count);
		data_count.setVisibility(View.INVISIBLE);
		TextView tv_train_info_title = (TextView) findViewById(R.id.tv_train_info_title);
		lv_train_info = (ListView) findViewById(R.id.lv_train_info);
		layout_no_train = (RelativeLayout) findViewById(R.id.layout_no_train);
		data_time = (TextView) findViewById(R.id.data_time);
		data_time.setVisibility(View.INVISIBLE);

		data_total_time = (TextView) findViewById(R.id.data_total_time);
		data_total_time.setVisibility(View.INVISIBLE);
		// A list already in the static field is shown at once without a request. Its totals are
		// computed the same way as in the response callback.
		if (CommonString.TRAINLIST != null) {
			lv_train_info.setAdapter(new MyAdapter(this, CommonString.TRAINLIST));
			data_count.setVisibility(View.VISIBLE);
			data_count.setText(String.format(getString(R.string.train_count), CommonString.TRAINLIST.size()));
			for (int i = 0; i < CommonString.TRAINLIST.size(); i++) {
				// Each course time must parse as a float, or parseFloat throws
				// NumberFormatException. count is not reset here, because a new activity starts it
				// at 0.
				float num = Float.parseFloat(CommonString.TRAINLIST.get(i).getTrainCourseTime());
				count += num;
			}
			System.out.println(CommonString.GoalTime + ":CommonString.GoalTime");

			DecimalFormat df = new DecimalFormat("0.00");
			String count1 = df.format(count);

			// A goal time of "-1" or an empty string hides the goal label.
			if (!CommonString.GoalTime.equals("-1") && !CommonString.GoalTime.equals("")) {
				data_total_time.setVisibility(View.VISIBLE);
				data_total_time.setText(res.getString(R.string.train_total_time) + CommonString.GoalTime);
			}
			data_time.setVisibility(View.VISIBLE);
			data_time.setText(res.getString(R.string.train_time) + count1);
		} else {
			layout_no_train.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onBackPressed() {
		CommonString.TRAINLIST = null;
		recordUserAction(CommonString.USER_ID, "S0004E");
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_train_start_time:
			showStartDateDialog();
			break;
		case R.id.tv_train_end_time:
			showEndDateDialog();
			break;
		case R.id.iv_train:
			if (mYear == 0) {
				// Only the start dialog sets mYear, so an unconfirmed start becomes January 1 of
				// this year. The end date is defaulted on its own, and the two dialogs can be used
				// in any order.
				startDate = splits[0] + "0101";
			}
			if (endYear == 0) {
				// Calling getTime here also refreshes splits to the current day.
				endDate = getTime();
			}
			System.out.println(startDate + ":------startDate");
			System.out.println(endDate + ":------endDate");
			// Both strings are 8-digit yyyyMMdd, so comparing them as strings orders them by date.
			// Equal dates are accepted, so a range of a single day can be queried.
			if (startDate.compareTo(endDate) <= 0) {
				showTrainInfo(CommonString.USER_ID, CommonString.LG_PARAM, startDate, endDate);
			} else {
				Toast.makeText(TrainInfoActivity.this, res.getString(R.string.time_error), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The progress dialog opened here is closed by the callback on both success and failure.
	 * lgParam must not be null, because its getLgParam value is sent as a parameter.
	 */
	private void showTrainInfo(String userId, LgParamBean lgParam, String startTime, String endTime) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("startDate", startTime);
		params.put("endDate", endTime);
		String url = "https://mobileoffice.example/oapp/userInfo/getTrain";
		SentRequest sentRequest = new SentRequest(volleyTrainInfoDataResponseContent, url, params);
		sentRequest.send();

	}

	/**
	 * A field initializer creates this callback with the activity, so it exists before the first
	 * request is sent.
	 */
	BaseRequest.VolleyResponseContent volleyTrainInfoDataResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// A 200 response whose data fails to parse into a TrainInfo still lands in the else
			// branch below. That branch hides the list and totals, shows the empty layout and
			// toasts the server's message.
			if (result.getResponseCode().equals("200")) {
				TrainInfo trainInfo = (TrainInfo) GsonUtility.json2BeanObject(result.getData(), TrainInfo.class);
				if (trainInfo != null) {
					// count is reset before summing. Without the reset, each new query would add
					// its hours to the previous total.
					count = 0;
					lv_train_info.setVisibility(View.VISIBLE);
					// The result is stored in the static fields so init can restore it if onCreate
					// runs again before the user leaves.
					CommonString.TRAINLIST = trainInfo.getArray();
					CommonString.GoalTime = trainInfo.getGoalTime();
					lv_train_info.setAdapter(new MyAdapter(TrainInfoActivity.this, CommonString.TRAINLIST));
					layout_no_train.setVisibility(View.GONE);
					data_count.setVisibility(View.VISIBLE);
					data_count.setText(String.format(getString(R.string.train_count), CommonString.TRAINLIST.size()));
					for (int i = 0; i < CommonString.TRAINLIST.size(); i++) {
						float num = Float.parseFloat(CommonString.TRAINLIST.get(i).getTrainCourseTime());
						count += num;
					}

					System.out.println(CommonString.GoalTime + ":CommonString.GoalTime");

					// The goal label is hidden explicitly here because an earlier result may have
					// made it visible.
					if (!CommonString.GoalTime.equals("-1") && !CommonString.GoalTime.equals("")) {
						data_total_time.setVisibility(View.VISIBLE);
						data_total_time.setText(res.getString(R.string.train_total_time) + CommonString.GoalTime);
					} else {
						data_total_time.setVisibility(View.INVISIBLE);
					}

					// The pattern gives exactly two decimals. For example, course times 1.5 and
					// 2.25 sum to 3.75 and show as "3.75", and a sum of 3 shows as "3.00".
					DecimalFormat df = new DecimalFormat("0.00");
					String count1 = df.format(count);

					data_time.setVisibility(View.VISIBLE);
					data_time.setText(res.getString(R.string.train_time) + count1);
				} else {
					lv_train_info.setVisibility(View.GONE);
					data_count.setVisibility(View.GONE);
					data_time.setVisibility(View.INVISIBLE);
					data_total_time.setVisibility(View.INVISIBLE);
					layout_no_train.setVisibility(View.VISIBLE);
					Toast.makeText(TrainInfoActivity.this, result.getResponseMsg(), Toast.LENGTH_SHORT).show();
				}

			} else {
				dismissProgressDialog();
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			dismissProgressDialog();
			Toast.makeText(TrainInfoActivity.this, res.getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Running total of course hours for the displayed list. init and the success callback both
	 * write it.
	 */
	float count = 0;

	// 当天日期
	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		Date date = new Date();
		long times = date.getTime();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strdate = sDateFormat.format(times);
		System.out.println(strdate + "-----------------:strdate");
		splits = strdate.split("-");
		return splits[0] + splits[1] + splits[2];
	}

	// 开始时间
	private void showStartDateDialog() {
		// The calendar supplies only the current year here, and only on the first opening.
		calendar = Calendar.getInstance();
		AlertDialog.Builder datePickDialog = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_datechange, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		calendar.setTimeInMillis(System.currentTimeMillis());
		// After a confirmation the picker reopens on the last chosen start date. Before that it
		// shows January 1 of the current year, matching the initial label.
		if (mYear != 0) {
			datePicker.init(mYear, mMonth, mDay, null);
		} else {
			mMonth = 0;
			mDay = 1;
			datePicker.init(calendar.get(Calendar.YEAR), mMonth, mDay, null);
		}
		datePickDialog.setView(view);

		datePickDialog.setTitle("设置日期信息");
		datePickDialog.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				// DatePicker months are 0-based, so 1 is added for display. %02d pads the month
				// and day to two digits.
				sb.append(String.format("%d/%02d/%02d", datePicker.getYear(), datePicker.getMonth() + 1,
						datePicker.getDayOfMonth()));
				tv_train_start_time.setText(sb);
				mYear = datePicker.getYear();
				mMonth = datePicker.getMonth();
				mDay = datePicker.getDayOfMonth();
				// Pads the month and day by hand to build yyyyMMdd. For example, month index 2 and
				// day 5 give "0" + "3" + "0" + "5", so "0305" follows the year. Month index 11
				// with day 20 gives "1220". The check is mMonth < 9 because index 8 is month 9,
				// the last one-digit month.
				if (mMonth < 9) {
					if (mDay < 10) {
						startDate = String.valueOf(mYear) + "0" + String.valueOf(mMonth + 1) + "0"
								+ String.valueOf(mDay);
					} else {
						startDate = String.valueOf(mYear) + "0" + String.valueOf(mMonth + 1) + String.valueOf(mDay);
					}

				} else {
					if (mDay < 10) {
						startDate = String.valueOf(mYear) + String.valueOf(mMonth + 1) + "0" + String.valueOf(mDay);
					} else {
						startDate = String.valueOf(mYear) + String.valueOf(mMonth + 1) + String.valueOf(mDay);
					}

				}
				dialog.dismiss();
			}
		});
		datePickDialog.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		datePickDialog.create().show();
	}

	/**
	 * On the first branch, it looks up the framework's "day" id and hides that child view if it
	 * exists. It returns either way. The other branches read the picker's private spinner fields
	 * by reflection, hide the day view and leave the month and year visible. A missing field or
	 * access failure is printed and leaves the picker unchanged.
	 */
	private void hidDay(DatePicker mDatePicker) {
		Class<? extends DatePicker> pickerClass = mDatePicker.getClass();
		Field dayField = null;
		Field monthField = null;
		Field yearField = null;

		try {
			// SDK_INT is promoted to double for the comparison with TELVERSION.
			if (Build.VERSION.SDK_INT >= TELVERSION) {
				int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
				if (daySpinnerId != 0) {
					View daySpinner = mDatePicker.findViewById(daySpinnerId);

					if (daySpinner != null) {
						daySpinner.setVisibility(View.GONE);
						return;
					}
				}
				return;
			} else if (Build.VERSION.SDK_INT >= 14) {
				dayField = pickerClass.getDeclaredField("mDaySpinner");
				monthField = pickerClass.getDeclaredField("mMonthSpinner");
				yearField = pickerClass.getDeclaredField("mYearSpinner");

			} else {
				dayField = pickerClass.getDeclaredField("mDayPicker");
				monthField = pickerClass.getDeclaredField("mMonthPicker");
				yearField = pickerClass.getDeclaredField("mYearPicker");

			}
			dayField.setAccessible(true);
			monthField.setAccessible(true);
			yearField.setAccessible(true);
			View dayView = (View) dayField.get(mDatePicker);
			View monthView = (View) monthField.get(mDatePicker);
			View yearView = (View) yearField.get(mDatePicker);
			dayView.setVisibility(View.GONE);
			monthView.setVisibility(View.VISIBLE);
			yearView.setVisibility(View.VISIBLE);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	// 结束时间
	private void showEndDateDialog() {
		calendar = Calendar.getInstance();
		AlertDialog.Builder datePickDialog = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_datechange, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The picker reopens on the last confirmed end date, or on today before any confirmation,
		// matching the initial label.
		if (endYear != 0) {
			datePicker.init(endYear, endMonth, endDay, null);
		} else {
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
					null);
		}
		datePickDialog.setView(view);
		datePickDialog.setTitle("设置日期信息");
		datePickDialog.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				sb.append(String.format("%d/%02d/%02d", datePicker.getYear(), datePicker.getMonth() + 1,
						datePicker.getDayOfMonth()));
				tv_train_end_time.setText(sb);
				endYear = datePicker.getYear();
				endMonth = datePicker.getMonth();
				endDay = datePicker.getDayOfMonth();
				dialog.dismiss();
				// Same padding as the start dialog: month index 9 with day 3 gives "10" + "0" +
				// "3", so "1003" follows the year.
				if (endMonth < 9) {
					if (endDay < 10) {
						endDate = String.valueOf(endYear) + "0" + String.valueOf(endMonth + 1) + "0"
								+ String.valueOf(endDay);
					} else {
						endDate = String.valueOf(endYear) + "0" + String.valueOf(endMonth + 1) + String.valueOf(endDay);
					}

				} else {
					if (endDay < 10) {
						endDate = String.valueOf(endYear) + String.valueOf(endMonth + 1) + "0" + String.valueOf(endDay);
					} else {
						endDate = String.valueOf(endYear) + String.valueOf(endMonth + 1) + String.valueOf(endDay);
					}

				}

			}
		});
		datePickDialog.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		datePickDialog.create().show();
	}

	/**
	 * Binds the records to item_train_info rows and reads from the list it was built with. Each
	 * new result therefore needs a new adapter, as the callback creates one.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<TrainInfo.Train> list;

		public MyAdapter(Context context, ArrayList<TrainInfo.Train> list) {
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position, not the record. Anyone calling getItem gets an Integer.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Row views are inflated only when the ListView has none to recycle, and the holder is
		 * kept in the view's tag. Every field is set on every call, including the visibility of
		 * the failure-reason layout in both branches, because a recycled row still shows its
		 * previous record.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_train_info, null);
				holder.tv_beginTime = (TextView) convertView.findViewById(R.id.tv_beginTime);
				holder.tv_trainCourseTime = (TextView) convertView.findViewById(R.id.tv_trainCourseTime);
				holder.tv_trainCourseName = (TextView) convertView.findViewById(R.id.tv_trainCourseName);
				holder.tv_trackTeacher = (TextView) convertView.findViewById(R.id.tv_trackTeacher);
				holder.tv_isPass = (TextView) convertView.findViewById(R.id.tv_isPass);
				holder.tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
				holder.tv_checkStatusText = (TextView) convertView.findViewById(R.id.tv_checkStatusText);
				holder.iv_isPass = (ImageView) convertView.findViewById(R.id.iv_isPass);
				holder.tv_lostMarkText = (TextView) convertView.findViewById(R.id.tv_lostMarkText);
				holder.layout_lostMarkText = (LinearLayout) convertView.findViewById(R.id.layout_lostMarkText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_beginTime.setText(list.get(position).getBeginTime() + "  至  " + list.get(position).getEndTime());
			holder.tv_trainCourseTime
					.setText(res.getString(R.string.period) + list.get(position).getTrainCourseTime());
			holder.tv_trainCourseName.setText(list.get(position).getTrainCourseName());
			holder.tv_trackTeacher.setText(res.getString(R.string.track_teacher) + list.get(position).getTrackTeacher());
			// Only "Y" counts as passed. Any other value shows the not-passed icon and the failure
			// reason, and a null value would throw.
			if (list.get(position).getIsPass().equals("Y")) {
				holder.iv_isPass.setImageDrawable(res.getDrawable(R.drawable.icon_passed));
				holder.tv_isPass.setText(res.getString(R.string.train_pass));
				holder.layout_lostMarkText.setVisibility(View.GONE);
			} else {
				holder.iv_isPass.setImageDrawable(res.getDrawable(R.drawable.icon_enpassed));
				holder.tv_isPass.setText(res.getString(R.string.train_no_pass));
				holder.layout_lostMarkText.setVisibility(View.VISIBLE);
				holder.tv_lostMarkText.setText(res.getString(R.string.reasons_for_the_failure)
						+ list.get(position).getLostMarkText());
			}
			holder.tv_cost.setText(res.getString(R.string.cost) + list.get(position).getCost());
			holder.tv_checkStatusText
					.setText(res.getString(R.string.check_status_text) + list.get(position).getCheckStatusText());
			return convertView;
		}
	}

	/**
	 * Caches one row's child views so getView avoids repeated findViewById lookups on recycled
	 * rows.
	 */
	public final class ViewHolder {
		public TextView tv_beginTime, tv_trainCourseTime, tv_trainCourseName, tv_trackTeacher, tv_isPass, tv_cost,
				tv_checkStatusText, tv_lostMarkText;
		public ImageView iv_isPass;
		public LinearLayout layout_lostMarkText;
	}

}
