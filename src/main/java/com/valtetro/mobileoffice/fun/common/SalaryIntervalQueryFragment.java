/*
 * Lets the user pick a start and an end month, checks them, requests the salary records for that
 * range, and opens the result screen. onCreateView fills the two labels with January and the
 * current month of this year. The two picker dialogs overwrite those labels and the yyyyMM strings
 * startDate and endData. The query button fills in any month that was never picked from the
 * current date. It then requires both months to be no earlier than 201507, the span to be within
 * twelve months and the start not to be after the end, and posts the request. The response
 * callback turns the JSON data into a SalaryInquiryInfo and hands it to
 * SalaryIntervalQueryResultActivity in a bundle.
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
import com.valtetro.mobileoffice.bean.SalaryInquiryInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 区间查询
 *
 */
public class SalaryIntervalQueryFragment extends Fragment implements View.OnClickListener{

	private TextView tv_start_time,tv_end_time,tv_date;
    /**
     * Start month as confirmed in the picker; mMonth is zero-based, and mYear stays 0 until the
     * start dialog is confirmed, which the query button reads as "no start chosen".
     */
    private int mYear,mMonth,mDay;
    /**
     * End month, zero-based like mMonth; endYear becomes non-zero as soon as the end dialog opens,
     * even if that dialog is then cancelled.
     */
    private int endYear,endMonth;
    /**
     * Start month as a six-digit yyyyMM string such as "201509"; the range checks compare it as
     * text, which orders correctly only because both sides have exactly this shape.
     */
    private String startDate;
    private String endData;
    private Calendar calendar;
    private AlertDialog dialog;
    private static double TELVERSION = 5.0;
    /**
     * Current date as year, month and day strings, filled by getTime; onCreateView and the query
     * button read it, so getTime must run before either of them.
     */
    private String[] splits;
    
    
    public String TAG = SalaryIntervalQueryFragment.class.getSimpleName();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_salary_interval, null);
		LinearLayout layout_start_time = (LinearLayout) view.findViewById(R.id.layout_start_time);
		tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
		LinearLayout layout_end_time = (LinearLayout) view.findViewById(R.id.layout_end_time);
		tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
		Button btn_interval = (Button) view.findViewById(R.id.btn_interval);
		layout_start_time.setOnClickListener(this);
		layout_end_time.setOnClickListener(this);
		btn_interval.setOnClickListener(this);
		// Called for its side effect of filling splits before the two labels below read it.
		getTime();
		// Default range runs from January to the current month of this year; for a year Y and
		// month 06 the labels read Y年01月 and Y年06月.
		tv_start_time.setText(splits[0]+"年01月");
		tv_end_time.setText(splits[0]+"年" + splits[1]+"月");
		return view;
	}
	
    /**
     * Month picker for the start; it opens on the last confirmed start month, or on January of the
     * current year to match the default label.
     */
    private void showStartDateDialog() {
    	
        calendar = Calendar.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressWarnings("static-access")
		View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_datechange, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        datePicker.setCalendarViewShown(false);
        hidDay(datePicker);
        // The picker's day comes from today; that column is hidden, so only the year and month
        // chosen matter.
        calendar.setTimeInMillis(System.currentTimeMillis());
        if(mYear!=0){
        	datePicker.init(mYear, mMonth, calendar.get(Calendar.DAY_OF_MONTH),
        			null);
        }else{
        	datePicker.init(calendar.get(Calendar.YEAR), 0, calendar.get(Calendar.DAY_OF_MONTH),
        			null);	
        }
        
        builder.setView(view);
        builder.setTitle(getResources().getString(R.string.set_date));
        builder.setPositiveButton(getResources().getString(R.string.sure),
                new dialogOkClick(datePicker));
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new dialogNoClick());
        builder.create().show();
         
    }
    
    /**
     * Confirm handler for the start dialog; it writes the chosen month to the label and to mYear,
     * mMonth and startDate, which the query button reads.
     */
    class dialogOkClick implements DialogInterface.OnClickListener {
        private final DatePicker datePicker;

        dialogOkClick(DatePicker datePicker) {
            this.datePicker = datePicker;
        }
    	
        @Override
        public void onClick(DialogInterface dialog, int which) {
            StringBuffer sb = new StringBuffer();
            sb.append(String.format("%d年%02d月",
                    datePicker.getYear(),
                    datePicker.getMonth() + 1));
            tv_start_time.setText(sb);
            
            mYear = datePicker.getYear();
            mMonth = datePicker.getMonth();
            mDay = datePicker.getDayOfMonth();
     
            // Zero-based months 0 to 8 (January to September) need a leading zero: year 2015 with
            // mMonth 8 gives "201509", while mMonth 9 gives "201510" with no padding.
            if (mMonth < 10 - 1) {
            	startDate = String.valueOf(mYear)+ "0"+ String.valueOf(mMonth + 1);
                
            } else{
        		startDate = String.valueOf(mYear)+ String.valueOf(mMonth + 1);
            }
            
            
            // The dialog here is the callback's parameter, which shadows the field of the same
            // name.
            dialog.dismiss();
        }
    }
    
    class dialogNoClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
    
    /**
     * Shows the host activity's progress dialog, which the response callback dismisses; the cast
     * means this fragment must be hosted by SalaryQueryActivity. Both months are sent as yyyyMM
     * strings.
     */
    private void sendSalaryInquiryData(String userId, LgParamBean lgParam, String startDate, String endDate){
    	((SalaryQueryActivity)getActivity()).showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("startYearmonth", startDate);
		map.put("endYearmonth", endDate);
    	SentRequest sentRequest = new SentRequest(volleyDataResponseContent,
				"https://office.example/oapp/wage/getSalaryList",
				map);
		sentRequest.send();
    }
    
    /**
     * Handles the salary list reply; both paths return early once the fragment is detached,
     * because getActivity() is then null and the casts and toasts below would fail.
     */
    BaseRequest.VolleyResponseContent volleyDataResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
    		if (getActivity() == null) {
    			return;
    		}
    		// Only the code "200" counts as success; if the data parses to null, the user stays on
    		// this screen and the progress dialog is still dismissed at the end.
    		if(result.getResponseCode().equals("200")){
    			Bundle bundle = new Bundle();
    			SalaryInquiryInfo salaryDate = (SalaryInquiryInfo) GsonUtility.json2BeanObject(result.getData(),SalaryInquiryInfo.class);
    			if(salaryDate != null){
        			// The keys "salaryDate" and "bundle" must match what
        			// SalaryIntervalQueryResultActivity reads.
        			bundle.putSerializable("salaryDate", salaryDate);
            		Intent intent = new Intent(getActivity(), SalaryIntervalQueryResultActivity.class);
            		intent.putExtra("bundle", bundle);
            		getActivity().startActivity(intent);
    			}
    		}else{
    			((SalaryQueryActivity)getActivity()).dismissProgressDialog();
    			CommonUtils.dealResponseError(getActivity(),result);
    		}
    		((SalaryQueryActivity)getActivity()).dismissProgressDialog();
		}
		
		@Override
		public void responseFail() {
			if (getActivity() == null) {
				return;
			}
			((SalaryQueryActivity)getActivity()).dismissProgressDialog();
			Toast.makeText(getActivity(), getResources().getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
		}
	};
    
  // Hides the day column so that only year and month can be picked.
  private void hidDay(DatePicker mDatePicker) {  
	  Class<? extends DatePicker> c = mDatePicker.getClass();  
	  Field fd = null;  
	  Field fm = null;  
	  Field fy = null;  
  	  try {   
    		// From Lollipop on, the day spinner is found through the framework's view id "day"; if
    		// it is not found, the method returns and the day column stays visible.
    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){  
    		    int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android"); 
    		    if (daySpinnerId != 0) { 
    		        View daySpinner = mDatePicker.findViewById(daySpinnerId); 
    		        if (daySpinner != null) { 
    		        	daySpinner.setVisibility(View.GONE); 
    		        	return;
    		        }  
	        	}
	        	return;
	       }else if (Build.VERSION.SDK_INT>=14) {  
	           fd = c.getDeclaredField("mDaySpinner");  
	           fm = c.getDeclaredField("mMonthSpinner");  
	           fy = c.getDeclaredField("mYearSpinner");  
	       } else {  
	           fd = c.getDeclaredField("mDayPicker");  
	           fm = c.getDeclaredField("mMonthPicker");  
	           fy = c.getDeclaredField("mYearPicker");  
	       }   
	       fd.setAccessible(true);  
	       fm.setAccessible(true);  
	       fy.setAccessible(true);  
	       View vd = (View)fd.get(mDatePicker);  
	       View vm = (View)fm.get(mDatePicker);  
	       View vy = (View)fy.get(mDatePicker);  
	       vd.setVisibility(View.GONE);  
	       vm.setVisibility(View.VISIBLE);  
	       vy.setVisibility(View.VISIBLE);  
	   }catch (NoSuchFieldException e) {   
		  e.printStackTrace();  
	   }catch (IllegalArgumentException e) {   
		   e.printStackTrace();   
	   }catch (IllegalAccessException e) {    
		   e.printStackTrace();   
	   }   
  }  


	@Override
	public void onClick(View v) {
		Log.d(TAG, "on click");
		switch(v.getId()){
		case R.id.layout_start_time:
			showStartDateDialog();
			break;
		case R.id.layout_end_time:
			showEndDateDialog();
			break;
		case R.id.btn_interval:
			// mYear is 0 when no start month was confirmed, so the default January of this year is
			// used; year 2016 gives "201601".
			if(mYear == 0){
				startDate = splits[0]+"01";
			}
			// Checking endYear alone is not enough, because opening and cancelling the end dialog
			// sets it while endData stays null; so both are checked before falling back to the
			// current month.
			if(endYear == 0 || endData == null){
				endData = getTime();
			}
			// Plain string comparison works because both sides are six-digit yyyyMM values; a
			// start or end month before 201507 gets the same message.
			if(startDate.compareTo("201507") < 0){
				Log.d(TAG, "hdw startDate = " + startDate);
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.erro_time), Toast.LENGTH_SHORT).show();
			}else if(endData.compareTo("201507") < 0){
				Log.d(TAG, "hdw endData = " + endData);
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.erro_time), Toast.LENGTH_SHORT).show();
			}else{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		        Calendar bef = Calendar.getInstance();   
		        Calendar aft = Calendar.getInstance();   
		        System.out.println(startDate+"------------:startDate");
		        try {
					bef.setTime(sdf.parse(startDate));
					System.out.println(sdf.parse(startDate)+"----------:sdf.parse(startDate)");
					aft.setTime(sdf.parse(endData));
					System.out.println(sdf.parse(endData)+"----------:sdf.parse(endData)");
				} catch (ParseException e) {
					e.printStackTrace();
				}  
		        // The span in months is the year difference times 12 plus the month difference.
		        // From 201507 to 201606 this gives 12 + (5 − 6) = 11, which passes; from 201507 to
		        // 201607 it gives 12, which is refused.
		        int result = aft.get(Calendar.MONTH) - bef.get(Calendar.MONTH);
		        System.out.println(aft.get(Calendar.MONTH)+"----------:aft.get(Calendar.MONTH)");
		        System.out.println(bef.get(Calendar.MONTH)+"----------:bef.get(Calendar.MONTH)");
		        int month = (aft.get(Calendar.YEAR) - bef.get(Calendar.YEAR)) * 12;
		        System.out.println(Math.abs(month + result));
				// The absolute value lets a reversed range pass this check; the order is tested
				// next, so such a range gets the time_error message rather than one_year_time.
				if(Math.abs(month + result) >= 0 && Math.abs(month + result) <= 11){
					if(startDate.compareTo(endData) <= 0){
						sendSalaryInquiryData(CommonString.USER_ID, CommonString.LG_PARAM, startDate, endData);
					}else{
						Toast.makeText(getActivity(),getResources().getString(R.string.time_error), Toast.LENGTH_SHORT).show();	
					}
				}else{
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.one_year_time), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	
	/**
	 * Same picker as the start dialog, but it opens on the last confirmed end month or on the
	 * current month.
	 */
	private void showEndDateDialog() {
    	
        calendar = Calendar.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressWarnings("static-access")
		View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_datechange, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        datePicker.setCalendarViewShown(false);
        hidDay(datePicker);
        calendar.setTimeInMillis(System.currentTimeMillis());
        if(endYear!=0){
        	datePicker.init(endYear, endMonth, calendar.get(Calendar.DAY_OF_MONTH),
        			null);
        }else{
        	datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
        			null);	
        	// Stored now so that reopening the dialog starts on the same month; endData is not set
        	// until the user confirms.
        	endYear = calendar.get(Calendar.YEAR);
        	endMonth = calendar.get(Calendar.MONTH);
        }
        
        builder.setView(view);
        builder.setTitle(getResources().getString(R.string.set_date));
        builder.setPositiveButton(getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						 StringBuffer sb = new StringBuffer();
				            sb.append(String.format("%d年%02d月",
				                    datePicker.getYear(),
				                    datePicker.getMonth() + 1));
				            tv_end_time.setText(sb);
				            
				            endYear = datePicker.getYear();
				            endMonth = datePicker.getMonth();
				            mDay = datePicker.getDayOfMonth();
				     
				            if (endMonth < 10 - 1) {
				            	endData = String.valueOf(endYear)+ "0"+ String.valueOf(endMonth + 1);
				                
				            } else{
				        		endData = String.valueOf(endYear)+ String.valueOf(endMonth + 1);
				            }
							dialog.dismiss();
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
	
	@SuppressLint("SimpleDateFormat")
	private String getTime(){
		Date date = new Date();
		long time = date.getTime();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		splits = sDateFormat.format(time).split("-");
		return splits[0] + splits[1] ; 
	}
}
