/*
 * Shows a user's training records between two dates and adds up their course hours. onCreateView
 * calls getTime to fill splits with today's year, month and day. It then calls init, which wires
 * the views and either draws the static CommonString.TRAINLIST cache or requests the range from
 * the first of January to today. The search button reads the yyyyMMdd strings set by the two date
 * dialogs and sends them through showTrainInfo; the response callback stores the parsed list and
 * goal time back in CommonString and redraws the list, count and totals. The back button clears
 * that cache before finishing the activity.
 */
package com.valtetro.mobileoffice.fun.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.TrainInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TrainInfoFragment extends Fragment implements View.OnClickListener {

	public String TAG = TrainInfoFragment.class.getSimpleName();

	private AlertDialog dialog;
	/**
	 * Recreated with the current time each time a date dialog opens; only its year, month and day
	 * feed the picker's starting date.
	 */
	private Calendar calendar;// 用来装日期的  
	// 定义控件
	private TextView tv_train_start_time, tv_train_end_time, data_count, data_time, data_total_time, tv_date;

	// 声明默认的日期（年，月，日）variable
	private int mYear, mMonth, mDay;
	/**
	 * Zero-based month, like DatePicker. endYear stays 0 until the end dialog is confirmed, and 0
	 * is the marker for "not chosen yet", as mYear is for the start.
	 */
	private int endYear, endMonth, endDay;
	/**
	 * Both hold eight-digit yyyyMMdd strings, so comparing them as strings orders them the same
	 * way as the dates.
	 */
	private String startDate;
	private String endDate;


	private View view;
	private Resources res;
	private ListView lv_train_info;


	/**
	 * Set by getTime to the year, two-digit month and two-digit day. init and onClick read it, so
	 * getTime must run before them.
	 */
	private String[] splits;
	private RelativeLayout layout_no_train;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		view = inflater.inflate(R.layout.activity_train_info, null);
		res = getActivity().getResources();

		// Called for its side effect on splits; the returned string is not used here.
		getTime();

		init();
		return view;
	}

	/**
	 * Formats now as yyyy-MM-dd, keeps the three parts in splits and returns them joined. For
	 * example, month 3 and day 7 give the year followed by 0307, with zero padding from the
	 * pattern.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		Date date = new Date();
		long time = date.getTime();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strdate = sDateFormat.format(time);
		System.out.println(strdate + "-----------------:strdate");

		splits = strdate.split("-");
		return splits[0] + splits[1] + splits[2];
	}

	private void init() {
		RelativeLayout layout_train_info_back = (RelativeLayout) view.findViewById(R.id.layout_train_info_back);
		layout_train_info_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the cache makes the next opening of this screen fetch from the server
				// instead of showing the old list.
				CommonString.TRAINLIST = null;
				getActivity().finish();
			}
		});

		tv_train_start_time = (TextView) view.findViewById(R.id.tv_train_start_time);
		// The default start text is the first day of the current year, matching the range sent on
		// first load.
		tv_train_start_time.setText(splits[0] + "/01/01");

		tv_train_end_time = (TextView) view.findViewById(R.id.tv_train_end_time);
		tv_train_end_time.setText(splits[0] + "/" + splits[1] + "/" + splits[2]);

		ImageView iv_train = (ImageView) view.findViewById(R.id.iv_train);
		iv_train.setOnClickListener(this);

		tv_train_start_time.setOnClickListener(this);
		tv_train_end_time.setOnClickListener(this);

		data_count = (TextView) view.findViewById(R.id.data_count);
		// Summary views stay hidden until a list is shown, either from the cache below or from a
		// successful response.
		data_count.setVisibility(View.INVISIBLE);

		lv_train_info = (ListView) view.findViewById(R.id.lv_train_info);
		layout_no_train = (RelativeLayout) view.findViewById(R.id.layout_no_train);
		data_time = (TextView) view.findViewById(R.id.data_time);
		data_time.setVisibility(View.INVISIBLE);
		data_total_time = (TextView) view.findViewById(R.id.data_total_time);
		data_total_time.setVisibility(View.INVISIBLE);

		// A non-null cached list is drawn without any request. The date labels still show the
		// default range, not the range that produced the cache.
		if(CommonString.TRAINLIST != null){	
			lv_train_info.setAdapter(new MyAdapter(getActivity(), CommonString.TRAINLIST));

			data_count.setVisibility(View.VISIBLE);
			data_count.setText(String.format(getString(R.string.train_count),
					CommonString.TRAINLIST.size()));
			// count is the shared running total of course hours; it is reset so the sum is not
			// added on top of a previous one.
			count = 0;

			for (int i = 0; i < CommonString.TRAINLIST.size(); i++) {		
				// Each course time must be a numeric string, since Float.parseFloat throws
				// NumberFormatException otherwise.
				float num = Float.parseFloat(CommonString.TRAINLIST.get(i).getTrainCourseTime());
				count += num;
			}
			System.out.println(CommonString.GoalTime+":CommonString.GoalTime");

			DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
			String strCount = decimalFormat.format(count); 
			// A goal time of "-1" or an empty string means there is none, and the total-goal line
			// stays hidden.
			if (!(CommonString.GoalTime.equals("-1")) && !(CommonString.GoalTime.equals(""))) {
				data_total_time.setVisibility(View.VISIBLE);
				data_total_time.setText(res.getString(R.string.train_total_time) + CommonString.GoalTime);
			}
			
			data_time.setVisibility(View.VISIBLE);
			data_time.setText(res.getString(R.string.train_time) + strCount);

		}
		else{
			 // A first load with no cache asks for the first of January through today, that is
			 // year + "0101" to year + month + day.
			 showTrainInfo(CommonString.USER_ID, CommonString.LG_PARAM, splits[0]+"0101", splits[0]+splits[1]+splits[2]); 
		}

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
			// When the start dialog was never confirmed, mYear is still 0 and the start falls back
			// to the first of January; the end falls back to today in the same way.
			if(mYear == 0){
				startDate = splits[0]+"0101";
			}

			if(endYear == 0){
				endDate = getTime();
			}

			// String comparison works because both are fixed eight-digit dates. A start equal to
			// or after the end shows the time-error toast and sends nothing.
			if(startDate.compareTo(endDate) < 0){
				showTrainInfo(CommonString.USER_ID, CommonString.LG_PARAM, startDate, endDate);
				// Resets the total when a request is issued; the success callback resets it again
				// before summing.
				count = 0;
			}
			else{
				Toast.makeText(getActivity(), res.getString(R.string.time_error), Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}
	/**
	 * Shared by init, onClick and the response callback; holds the float sum of the shown courses'
	 * hours.
	 */
	float count = 0;
	/**
	 * Puts the four form fields in a map and sends them with SentRequest; the result arrives in
	 * volleyTrainInfoDataResponseContent.
	 */
	private void showTrainInfo(final String userId, final LgParamBean lgParam, String startTime, String endTime) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("userId", userId);
		// getLgParam is called on lgParam, so a null LgParamBean cannot be passed here.
		map.put("lgParam", lgParam.getLgParam());
		map.put("startDate", startTime);
		map.put("endDate", endTime);


		SentRequest sentRequest = new SentRequest(volleyTrainInfoDataResponseContent, 
				"https://portal.example/app/userInfo/getTrain", map);
		sentRequest.send();
	}

	// SentRequest Response
	BaseRequest.VolleyResponseContent volleyTrainInfoDataResponseContent
	= new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			// The response code is compared as the string "200"; any other code goes to
			// CommonUtils.dealResponseError.
			if (result.getResponseCode().equals("200")) {

				// A null bean after parsing counts as no data and switches to the empty-state
				// layout below.
				TrainInfo trainInfo = (TrainInfo)GsonUtility.json2BeanObject(result.getData(), TrainInfo.class);
				if(trainInfo != null){
					count =  0;
					lv_train_info.setVisibility(View.VISIBLE);
					// The parsed list and goal time replace the static cache, so init can redraw
					// them without a request next time.
					CommonString.TRAINLIST = trainInfo.getArray();
					CommonString.GoalTime = trainInfo.getGoalTime();
					lv_train_info.setAdapter(new MyAdapter(getActivity(), CommonString.TRAINLIST));
					layout_no_train.setVisibility(View.GONE);

					data_count.setVisibility(View.VISIBLE);
					data_count.setText(String.format(getString(R.string.train_count),
							CommonString.TRAINLIST.size()));

					for (int i = 0; i < CommonString.TRAINLIST.size(); i++) {		
						float num = Float.parseFloat(CommonString.TRAINLIST.get(i).getTrainCourseTime());
						count += num;
					}

					System.out.println(CommonString.GoalTime+":CommonString.GoalTime");
					if (!(CommonString.GoalTime.equals("-1")) && !(CommonString.GoalTime.equals(""))) {
						data_total_time.setVisibility(View.VISIBLE);
						data_total_time.setText(res.getString(R.string.train_total_time) + CommonString.GoalTime);
					} else {
						// Hidden explicitly here because an earlier response may have shown it.
						data_total_time.setVisibility(View.INVISIBLE);
					}

					DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
					String strCount = decimalFormat.format(count); 
					data_time.setVisibility(View.VISIBLE);
					data_time.setText(res.getString(R.string.train_time) + strCount);

				}
				else{
					lv_train_info.setVisibility(View.GONE);
					data_count.setVisibility(View.GONE);
					data_time.setVisibility(View.INVISIBLE);
					data_total_time.setVisibility(View.INVISIBLE);
					layout_no_train.setVisibility(View.VISIBLE);

					// Shows the server's own message along with the empty state.
					Toast.makeText(getActivity(), result.getResponseMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			else {
				// 服务器出错
				CommonUtils.dealResponseError(getActivity(), result);
			}
		}

		@Override
		public void responseFail() {
			// getActivity returns null once the fragment is detached, so the toast is skipped
			// then.
			if (getActivity() != null) {
				Toast.makeText(getActivity(), R.string.conection_err, Toast.LENGTH_SHORT).show();
			}

			// 服务器出错   
		}
	};

	// listView设置
	private class MyAdapter extends BaseAdapter {
		/**
		 * The inflater comes from the context passed in; list is the same object as the
		 * CommonString cache.
		 */
		private LayoutInflater mInflater;
		private ArrayList<TrainInfo.Train> list;
		
		public MyAdapter(Context context, ArrayList<TrainInfo.Train> list) {
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row's Train object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the holder stored in the tag, so findViewById runs only when a
			// row view is first inflated.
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


			// Every field is set on each call because a recycled row still carries the previous
			// item's text.
			holder.tv_beginTime.setText(list.get(position).getBeginTime()+"  至  " + list.get(position).getEndTime());
			holder.tv_trainCourseTime.setText(res.getString(R.string.period) + list.get(position).getTrainCourseTime());
			holder.tv_trainCourseName.setText(list.get(position).getTrainCourseName());
			holder.tv_trackTeacher.setText(res.getString(R.string.track_teacher) + list.get(position).getTrackTeacher());

			// 设置是否通过图片
			if(list.get(position).getIsPass().equals("Y")){
				holder.iv_isPass.setImageDrawable(res.getDrawable(R.drawable.icon_passed));
				holder.tv_isPass.setText(res.getString(R.string.train_pass));		
				// Only "Y" counts as passed; any other value shows the failed icon and the failure
				// reason. Visibility is set in both branches because rows are recycled.
				holder.layout_lostMarkText.setVisibility(View.GONE);
			}
			else{
				holder.iv_isPass.setImageDrawable(res.getDrawable(R.drawable.icon_enpassed));
				holder.tv_isPass.setText(res.getString(R.string.train_no_pass));
				holder.layout_lostMarkText.setVisibility(View.VISIBLE);
				holder.tv_lostMarkText.setText(res.getString(R.string.reasons_for_the_failure) + list.get(position).getLostMarkText());
			}

			holder.tv_cost.setText(res.getString(R.string.cost) + list.get(position).getCost());
			holder.tv_checkStatusText.setText(res.getString(R.string.check_status_text) + list.get(position).getCheckStatusText());

			return convertView;
		}

	}

	// ViewHolder
	public final class ViewHolder {
		/**
		 * Caches a row's child views so getView does not look them up again.
		 */
		public TextView tv_beginTime,tv_trainCourseName,tv_trainCourseTime,tv_trackTeacher,tv_cost, 
		tv_isPass, tv_checkStatusText, tv_lostMarkText;
		public ImageView iv_isPass;
		public LinearLayout layout_lostMarkText;
	}


	/**
	 * Opens a spinner-style date picker for the range start. On confirm it updates the label,
	 * mYear, mMonth, mDay and startDate.
	 */
	private void showStartDateDialog() {
		calendar = Calendar.getInstance();
		// 我们先找来一个xml
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_datechange, null);

		// 把xml初始化进来
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		calendar.setTimeInMillis(System.currentTimeMillis());

		// Reopening keeps the last confirmed start; before any confirm, the picker shows the first
		// of January of the current year.
		if (mYear != 0) {
			datePicker.init(mYear, mMonth, mDay, null);
		} else {
			//设置初始化日期
			mMonth = 0;
			// mYear is left at 0 here, so a cancel still counts as no start date chosen.
			mDay = 1;
		    datePicker.init(calendar.get(Calendar.YEAR), mMonth, mDay, null);
		}

		builder.setView(view);
		builder.setTitle("设置日期信息");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				// The label month is one-based and zero-padded, so picker month 2 and day 5
				// display as year/03/05.
				sb.append(String.format("%d/%02d/%02d",
						datePicker.getYear(),
						datePicker.getMonth() + 1,
						datePicker.getDayOfMonth()));
				tv_train_start_time.setText(sb);
				mYear = datePicker.getYear();
				mMonth = datePicker.getMonth();
				mDay = datePicker.getDayOfMonth();

				// mMonth < 9 means a one-digit calendar month, which gets a leading 0, and days
				// under 10 get one too. For example, mMonth 2 and mDay 5 give year + "03" + "05".
				if (mMonth < 9) {
					if (mDay < 10) {
						startDate = String.valueOf(mYear) + "0" + String.valueOf(mMonth + 1) + "0" + String.valueOf(mDay);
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

		builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * Works like the start dialog, but for endYear, endMonth, endDay and endDate, and defaults to
	 * today.
	 */
	private void showEndDateDialog() {
		calendar = Calendar.getInstance();

		// 我们先找来一个xml
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_datechange, null);

		// 把xml初始化进来
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		calendar.setTimeInMillis(System.currentTimeMillis());

		if (endYear != 0) {
			datePicker.init(endYear, endMonth, endDay, null);
		} else {
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		}

		builder.setView(view);
		builder.setTitle("设置日期信息");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				sb.append(String.format("%d/%02d/%02d", datePicker.getYear(), datePicker.getMonth() + 1,
						datePicker.getDayOfMonth()));
				tv_train_end_time.setText(sb);

				endYear = datePicker.getYear();
				endMonth = datePicker.getMonth();
				endDay = datePicker.getDayOfMonth();
				dialog.dismiss();

				// Uses the same padding as startDate, so endMonth 10 and endDay 3 give year + "11"
				// + "03".
				if (endMonth < 9) {
					if (endDay < 10) {
						endDate = String.valueOf(endYear) + "0" + String.valueOf(endMonth + 1) + "0" + String.valueOf(endDay);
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

		builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

}
