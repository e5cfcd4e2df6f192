/*
 * Shows the meeting or second-level training records for one date, and lets the user query, export
 * or pick another date. The rows live in the static CommonString.meetingQueryArray. init shows
 * whatever that array already holds, each successful query replaces it, and the back paths clear
 * it. Every request sends the user id, the login parameter, and the current time and type. Picking
 * a date rewrites time and reruns the query at once. The two response callbacks refresh the list
 * or show a message, then close the progress dialog.
 */
package com.valtetro.mobileoffice.fun.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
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
import com.valtetro.mobileoffice.bean.MeetingQueryBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * @功能：会议、二级培训记录 放大点击 研讨主题界面
 */
public class CheckTheDetailsActivity extends BaseActivity implements View.OnClickListener {
	private ListView lv_details;
	private ListView lv_train_info;
	private RelativeLayout layout_no_details;
	private Context mContext;
	/**
	 * Date string sent to the server. It starts as the "time" extra and becomes "yyyy-MM-dd" once
	 * the user picks a date in the dialog.
	 */
	private String time;
	/**
	 * Record kind taken from the intent. "1" selects the training wording for the empty message,
	 * and the value is passed unchanged to both requests.
	 */
	private String type;
	private MyAdapter adapter;
	private AlertDialog dialog;
	private TextView tv_details_time;
	/**
	 * Compared against SDK_INT in hidDay; the int SDK level is widened to double for the
	 * comparison.
	 */
	private static double TELVERSION = 5;
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_details);
		mContext = this;
		
		Intent intent = getIntent();
		time = intent.getStringExtra("time");
		// The caller must supply type, because init calls equals on it without a null check.
		type = intent.getStringExtra("type");
		
		init();
	}

	private void init() {
		RelativeLayout layout_details_back = (RelativeLayout) findViewById(R.id.layout_details_back);
		ImageView iv_details = (ImageView) findViewById(R.id.iv_details);
		tv_details_time = (TextView) findViewById(R.id.tv_details_time);
		lv_details = (ListView) findViewById(R.id.lv_details);
		layout_no_details = (RelativeLayout) findViewById(R.id.layout_no_details);
		layout_details_back.setOnClickListener(this);
		iv_details.setOnClickListener(this);
		tv_details_time.setOnClickListener(this);
		tv_details_time.setText(time);
		// 查找无数据ui
		TextView tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		// Only "1" gets the training empty-state text; any other type falls back to the meeting
		// string resource.
		if(type.equals("1")){
			tv_no_data.setText("无二级培训记录");
		}else {
			tv_no_data.setText(getResources().getString(R.string.no_meeting_data));	
		}
		// 导出数据
		TextView tv_details_export = (TextView) findViewById(R.id.tv_details_export);
		tv_details_export.setOnClickListener(this);
		// Only null counts as no data. An empty list still installs the adapter and hides the
		// placeholder, which leaves a blank list.
		if(CommonString.meetingQueryArray == null){
			layout_no_details.setVisibility(View.VISIBLE);
		}else {
			adapter = new MyAdapter(mContext, CommonString.meetingQueryArray);
			lv_details.setAdapter(adapter);
			layout_no_details.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_details_back:
			// 返回按钮
			CommonString.meetingQueryArray = null;
			finish();
			break;
		case R.id.tv_details_export:
			// The export request carries only user id, time and type, so the server builds the
			// export itself; the local list merely gates whether the request is allowed.
			if(CommonString.meetingQueryArray != null){
				sendExport(CommonString.USER_ID, CommonString.LG_PARAM, time, type);
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.no_details_export), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_details:
			// 查询
			sendMeetingQuery(CommonString.USER_ID, CommonString.LG_PARAM, time, type);
			break;
		//选择时间
		case R.id.tv_details_time:
			showStartDateDialog();
			break;
		default:
			break;
		}
	}
	// 导出数据
	protected void sendExport(String userId, LgParamBean lgParam,
			String time, String type) {
		showProgressDialog();
		Map<String, String> map=new HashMap<String, String>();
		
		map.put("userId", userId);
		map.put("time", time);
		map.put("type", type);
		// lgParam is dereferenced here, so CommonString.LG_PARAM must be set before any request is
		// sent.
		map.put("lgParam", lgParam.getLgParam());
		
		SentRequest sentRequest=new SentRequest(volleyQRExportResponseContent, "https://oapp.example/oapp/userInfo/meetingExport", map);
		sentRequest.send();
	}

	// 根据时间 类型查询数据
	protected void sendMeetingQuery(String userId, LgParamBean lgParam,
			String time, String type) {
		showProgressDialog();
		Map<String, String> map=new HashMap<String, String>();
		
		map.put("userId", userId);
		map.put("time", time);
		map.put("type", type);
		map.put("lgParam", lgParam.getLgParam());
		
		SentRequest sentRequest=new SentRequest(volleyMeetingQueryResponseContent, "https://oapp.example/oapp/userInfo/meetingQuery", map);
		sentRequest.send();
	}

	/**
	 * On code "200" the server's message is toasted, otherwise dealResponseError handles it. The
	 * success and failure paths both dismiss the dialog opened by sendExport.
	 */
	BaseRequest.VolleyResponseContent volleyQRExportResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if(result.getResponseCode().equals("200")){
				Toast.makeText(mContext, result.getResponseMsg(), Toast.LENGTH_SHORT).show();
			}else{
				CommonUtils.dealResponseError(mContext, result);
			}
			dismissProgressDialog();
		}
		
		@Override
		public void responseFail() {
			System.out.println("失败================");
			dismissProgressDialog();
		}
	};
	
	BaseRequest.VolleyResponseContent volleyMeetingQueryResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if(result.getResponseCode().equals("200")){
				MeetingQueryBean meetingQueryBean=(MeetingQueryBean)GsonUtility.json2BeanObject(result.getData(), MeetingQueryBean.class);
				// Resetting to null first means a failed parse or a missing array shows the
				// placeholder instead of the previous rows.
				CommonString.meetingQueryArray = null;
				if(meetingQueryBean!=null){
					CommonString.meetingQueryArray=meetingQueryBean.getArray();
				}
				if(CommonString.meetingQueryArray == null){
					layout_no_details.setVisibility(View.VISIBLE);
				}else {
					// A new adapter wrapping the fresh list replaces the old one, rather than the
					// existing adapter being updated.
					adapter = new MyAdapter(mContext, CommonString.meetingQueryArray);
					adapter.notifyDataSetChanged();
					lv_details.setAdapter(adapter);
					layout_no_details.setVisibility(View.GONE);
				}
			}else{
				CommonUtils.dealResponseError(mContext, result);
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
	 *  lv_details 适配器
	 */
	private class MyAdapter extends BaseAdapter {

		/**
		 * Holds the same list reference that was passed in, which here is the static array itself.
		 */
		private ArrayList<MeetingQueryBean.Array> list;
		private LayoutInflater mInflater;

		public MyAdapter(Context context, ArrayList<MeetingQueryBean.Array> array) {
			this.list = array;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			// Returns the boxed position, not the row object.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates item_details only when no recycled view is offered, and caches its three
		 * TextViews in a ViewHolder tag so scrolling skips findViewById.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=mInflater.inflate(R.layout.item_details, null);
				holder.tv_work_number=(TextView)convertView.findViewById(R.id.tv_work_number);
				holder.tv_the_theme=(TextView)convertView.findViewById(R.id.tv_the_theme);
				holder.tv_details_time=(TextView)convertView.findViewById(R.id.tv_details_time);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// Joins id and name with a slash, so id 1024 and name A are shown as "1024/A".
			holder.tv_work_number.setText(list.get(position).getUserId()+"/"+list.get(position).getName());
			holder.tv_the_theme.setText(list.get(position).getMeetingName());
			holder.tv_details_time.setText(list.get(position).getTime());
			return convertView;
		}
	}
	public final class ViewHolder {
		public TextView tv_work_number;
		public TextView tv_the_theme;
		public TextView tv_details_time;
	}
	
	/**
	 * 点击日历
	 */
	private Calendar calendar;
	/**
	 * Last confirmed pick. mYear 0 means nothing has been picked yet, and mMonth is zero-based
	 * like DatePicker's month.
	 */
	private int mYear, mMonth, mDay;
	private void showStartDateDialog() {
		this.calendar = Calendar.getInstance();
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    View view = getLayoutInflater().inflate(R.layout.dialog_datechange, null);
		    final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		    datePicker.setCalendarViewShown(false);
		    calendar.setTimeInMillis(System.currentTimeMillis());
		    // Reopening the dialog restores the last confirmed date; otherwise it starts on today
		    // from calendar.
		    if(mYear != 0 ){
		    	datePicker.init(mYear, mMonth, mDay, null);
		    }else {
		    	datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
			}
		    builder.setView(view);
		    builder.setTitle("设置日期信息");
		    builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		        StringBuffer sb = new StringBuffer();
		        // The displayed text adds 1 to the zero-based month and zero-pads month and day.
		        sb.append(String.format("%d-%02d-%02d", 
		                datePicker.getYear(), 
		                datePicker.getMonth() + 1,
		                datePicker.getDayOfMonth()));
		        tv_details_time.setText(sb);
		        // 赋值给全局变量
		        mYear = datePicker.getYear();
		        mMonth = datePicker.getMonth();
		        mDay = datePicker.getDayOfMonth();
		        // Builds the same padded string by hand. Month index 8 is the ninth month and gets
		        // "-09"; index 9 gets "-10". Day 5 becomes "-05".
		        if(mMonth<9){
		        	if(mDay<10){
		        		time = String.valueOf(mYear)+"-0"+String.valueOf(mMonth+1)+"-0"+String.valueOf(mDay);	
		        	}else{
		        		time = String.valueOf(mYear)+"-0"+String.valueOf(mMonth+1)+"-"+String.valueOf(mDay);
		        	}
		        }else{
		        	if(mDay<10){
		        		time = String.valueOf(mYear)+"-"+String.valueOf(mMonth+1)+"-0"+String.valueOf(mDay);	
		        	}else{
		        		time = String.valueOf(mYear)+"-"+String.valueOf(mMonth+1)+"-"+String.valueOf(mDay);
		        	}
		        }
		        dialog.dismiss();
		        
		        //时间选择完毕之后直接查询
		        //获取历史会议或培训记录
		        sendMeetingQuery(CommonString.USER_ID,CommonString.LG_PARAM, time, type);
		      }
		    });
		    builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		      
		      }
		    });
		    builder.create().show();
	}
	/**
	 * Hides the day column of a DatePicker so that only month and year stay visible.
	 */
	private void hidDay(DatePicker mDatePicker) {
		  Class<? extends DatePicker> c = mDatePicker.getClass();
		   Field fd = null, fm = null, fy = null;
		try {
			if (android.os.Build.VERSION.SDK_INT >= TELVERSION) {
		        // Looks up the platform's own "day" view id. A result of 0 means there is no such
		        // id, and the method then returns without changing anything.
		        int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
		        if (daySpinnerId != 0) {
		                    View daySpinner = mDatePicker.findViewById(daySpinnerId);
		                    if (daySpinner != null) {
		                        daySpinner.setVisibility(View.GONE);
		                        return;
		                    }
		            } 
		        return;
			} else if (android.os.Build.VERSION.SDK_INT >= 14) {
		      fd = c.getDeclaredField("mDaySpinner");
		      fm = c.getDeclaredField("mMonthSpinner");
		      fy = c.getDeclaredField("mYearSpinner");
			} else {
				fd = c.getDeclaredField("mDayPicker");
				fm = c.getDeclaredField("mMonthPicker");
				fy = c.getDeclaredField("mYearPicker");
			}
			
			// The spinners are private fields of DatePicker, so access must be forced. Any
			// reflection exception is printed and the picker is left unchanged.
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
	/**
	 * 点击返回键
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the shared rows on the hardware back path too, matching the back button in
		// onClick.
		CommonString.meetingQueryArray = null;
		finish();
	}
}
