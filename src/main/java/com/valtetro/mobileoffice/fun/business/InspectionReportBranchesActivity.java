/*
 * Shows an inspection report table for one brand, one row per check area, and lets the user change
 * the year and the task, pull to refresh, open a radar chart for a row and open the after-checking
 * screen. Intent extras seed the year, the brand code (beforeCode), the manager, the task list and
 * the first report. Choosing a year asks for that year's tasks; its response picks the first task
 * and requests the report, and the report response rebuilds the list adapter. The fields list,
 * taskId and code are shared: the adapter reads list, onRefresh and the radar request read taskId,
 * and a row tap sets code for the radar request. Every request shows the progress dialog, and each
 * of its callback paths dismisses it.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.BranchesInfo;
import com.valtetro.mobileoffice.bean.InspectionReportInfo;
import com.valtetro.mobileoffice.bean.InspectionTasksInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.bean.RadarMapDataInfo;
import com.valtetro.mobileoffice.fun.common.ContentFragment;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;
import com.valtetro.mobileoffice.util.WheelView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InspectionReportBranchesActivity extends BaseActivity implements OnClickListener ,OnRefreshListener{

	private RelativeLayout inspection_report_back;
	private ListView inspection_report_listview;
	private RelativeLayout layout_inspection_report_date;
	private RelativeLayout layout_inspection_report_task;
	private TextView tv_inspection_report_task;
	private TextView tv_inspection_report_date;
	private TextView im_distribution_curve;
	private LinearLayout invis;
	private String year;
	/**
	 * Rows the adapter reads directly. It is replaced whole when a report arrives, which is why a
	 * new adapter is set each time instead of notifying the old one.
	 */
	private ArrayList<InspectionReportInfo.InspectionReport> list = new ArrayList<InspectionReportInfo.InspectionReport>();
	private Context mContext;
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Report handed over by the calling screen; when it is null the table is hidden and the error
	 * view shown from the start.
	 */
	private InspectionReportInfo inspectionReportData;
	/**
	 * Tasks whose titles fill taskList. The task dialog's positive button reads array.get(index),
	 * so array and taskList must stay in the same order and size.
	 */
	private ArrayList<InspectionTasksInfo.InspectionTasks> array;
	/**
	 * Task the report requests are made for. It is set from the extras, from the task dialog, or
	 * from the first task of a newly chosen year.
	 */
	private String taskId;
	private InspectionTasksInfo taskData;
	private String selectedTitle;
	/**
	 * Wheel position chosen in the task dialog; it is reset to 0 each time the dialog opens.
	 */
	private int index;	
	/**
	 * Last date confirmed in the year dialog. mYear of 0 means nothing has been confirmed yet, so
	 * the dialog opens on today's date.
	 */
	private int mYear, mMonth, mDay;
	private Calendar calendar;
	/**
	 * Compared as a double against Build.VERSION.SDK_INT in hidDay to pick how the day and month
	 * spinners are hidden.
	 */
	private static double TELVERSION = 5.0;
	private boolean isDwon;
	private String name;
	private String code;
	private Resources res;
	PopupWindow pop;
	View view;
	TextView pop_line;
	TextView tx_tendency_chart;
	TextView tx_month_tendency_chart;
	TextView tx_audi;
	TextView tx_area;
	private RelativeLayout tv_errMsg;
	/**
	 * Row whose popup was last toggled. Starts at 0, so a first tap on row 0 takes the same-row
	 * toggle path, which shows the popup because it is not yet showing.
	 */
	private int mPosition = 0;
	/**
	 * beforeCode is the brand code sent as brandCode with every report and radar request; manager
	 * is sent with every report request.
	 */
	private String beforeCode, manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取窗口的实例,设置全屏,隐藏状态
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_inspection_report);
		res = getResources();
		mContext = InspectionReportBranchesActivity.this;
		
		Intent intent = getIntent();
		year = intent.getStringExtra("year");
		// The caller's code extra is kept as beforeCode, separate from code, which a row tap
		// overwrites.
		beforeCode = intent.getStringExtra("code");
		manager = intent.getStringExtra("manager");
	        
	  	// Both beans travel as Serializable inside this bundle; without the bundle both stay null.
	  	Bundle bundle = intent.getBundleExtra("bundle");
	  	if (bundle != null) {
	  			taskData = (InspectionTasksInfo) bundle.getSerializable("taskData");
	  			inspectionReportData = (InspectionReportInfo) bundle.getSerializable("inspectionReportData");
	  	}
	  	
	  	// The wheel titles and taskId come from the same array, so index i in taskList matches
	  	// task i in array. The task picked on the screen above is the current one.
	  	if (taskData != null) {
	  			array = taskData.getArray();
	  		if (array != null) {
			  		taskList.clear();
		  			for (int i = 0; i < array.size(); i++) {
		  				taskList.add(array.get(i).getTitle());
		  			}
		  			// taskId is read from the extras only when a task array exists; otherwise it
		  			// stays null until a task is chosen or a year's task list arrives.
		  			taskId = intent.getStringExtra("taskId");
	  		}
	  	}    
    
	  	if (inspectionReportData != null) {
	  			list = inspectionReportData.getArray();
	  	}
	  	
	  	// init builds the views and listeners, and initPopupWindow creates pop afterwards. Both
	  	// finish in onCreate before any tap can reach onClick, which dismisses pop.
	  	init();
	  	initPopupWindow();
	}
	
	/**
	 * Builds the row popup once and reuses it for every row. Only the radar entry stays visible:
	 * the two drill-down entries, the divider and the trend entry are set to GONE.
	 */
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(
				R.layout.view_popupwindow, null);
		pop = new PopupWindow(view,
		LayoutParams.MATCH_PARENT,
		LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		pop.setTouchable(true);
		// The popup is closed explicitly by a second tap on its row, the back button, the radar
		// entry or a tap on its own root view.
		pop.setOutsideTouchable(true);

		tx_audi = (TextView) view.findViewById(R.id.tx_audi);
		tx_area = (TextView) view.findViewById(R.id.tx_area);
		pop_line = (TextView) view.findViewById(R.id.pop_line);

		tx_audi.setText("区域下钻");
		tx_area.setText("按省份下钻");
		
		tx_audi.setVisibility(View.GONE);
		tx_area.setVisibility(View.GONE);
		pop_line.setVisibility(View.GONE);

		tx_tendency_chart = (TextView) view.findViewById(R.id.tx_tendency_chart);
		tx_tendency_chart.setVisibility(View.GONE);

		tx_month_tendency_chart = (TextView) view.findViewById(R.id.tx_month_tendency_chart);
		// Clicks on this entry reach the activity's onClick, which dismisses the popup and
		// requests the radar data for the row tapped last.
		tx_month_tendency_chart.setText("雷达图");
		tx_month_tendency_chart.setOnClickListener(this);

		tx_audi.setOnClickListener(this);
		tx_area.setOnClickListener(this);
		tx_tendency_chart.setOnClickListener(this);
		
		
		// A tap on any part of the popup that has no listener of its own falls through to this
		// root view and closes it.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

  private void init() {
       inspection_report_back = (RelativeLayout) findViewById(R.id.inspection_report_back);
       tv_inspection_report_date = (TextView) findViewById(R.id.tv_inspection_report_date);
       tv_inspection_report_date.setText(year);
       tv_inspection_report_task= (TextView) findViewById(R.id.tv_inspection_report_task);
       im_distribution_curve = (TextView) findViewById(R.id.im_distribution_curve);
       invis = (LinearLayout) findViewById(R.id.invis);
       inspection_report_listview = (ListView) findViewById(R.id.inspection_report_listview);
       tv_errMsg = (RelativeLayout) findViewById(R.id.tv_errMsg);
       layout_inspection_report_date = (RelativeLayout) findViewById(R.id.layout_inspection_report_date);
       layout_inspection_report_task = (RelativeLayout) findViewById(R.id.layout_inspection_report_task);
       // The task label comes from its own extra rather than being looked up from taskId, so the
       // caller must pass matching taskTitle and taskId.
       tv_inspection_report_task.setText(getIntent().getStringExtra("taskTitle"));

       inspection_report_back.setOnClickListener(this);
       layout_inspection_report_date.setOnClickListener(this);
       layout_inspection_report_task.setOnClickListener(this);
       im_distribution_curve.setOnClickListener(this);
       
       if (inspectionReportData != null) {
    	   list = inspectionReportData.getArray();
       } else {
    	   // With no report the table container invis is hidden and the error view shown; the
    	   // adapter below is still set on the current list.
    	   invis.setVisibility(View.GONE);
		   tv_errMsg.setVisibility(View.VISIBLE);
       }
       inspection_report_listview.setAdapter(new InspectionReportAdapter(mContext));

       mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
       mSwipeLayout.setOnRefreshListener(this);
       // Colours the spinning refresh indicator; a pull calls onRefresh.
       mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
			android.R.color.holo_green_light,
			android.R.color.holo_orange_light,
			android.R.color.holo_red_light);
    		 
       // The fragment key joins the stored login name and user name, each falling back to "-1";
       // when neither is stored the key is "-1-1".
       String key =(String) SharedPreferencesUtils.getParam(InspectionReportBranchesActivity.this,CommonString.LOGINUSERNAME,"-1")+(String)SharedPreferencesUtils.getParam(InspectionReportBranchesActivity.this,CommonString.USERNAME,"-1");

       // ContentFragment replaces whatever is in layout_business and receives the key as its "key"
       // argument.
       Fragment newContent = new ContentFragment();
       Bundle args = new Bundle();
       args.putString("key", key); // 注意key
       newContent.setArguments(args);
       // 获取Fragment管理器
       FragmentManager fragmentManager = this.getSupportFragmentManager();
       // 打开一个事务
       FragmentTransaction fragmentTransaction = fragmentManager
               .beginTransaction();
       // 用newContent这个Fragment实例替换layout为layoutid的容器的内容。
       fragmentTransaction.replace(R.id.layout_business, newContent);
       // 提交
       fragmentTransaction.commit();
 }

 @Override
 public void onClick(View v) {
        switch (v.getId()) {
        case R.id.inspection_report_back:
              // Dismissing before finish keeps the popup from being left showing over a finishing
              // activity.
              pop.dismiss();
              finish();
              break;
        case R.id.tx_month_tendency_chart:
			pop.dismiss();
			// Uses code from the row tapped last, passed into the manager parameter, with table
			// type "4".
			sendRadarMap(CommonString.USER_ID, CommonString.LG_PARAM,taskId, code, "4");
			break;
        case R.id.layout_inspection_report_date:
       		showDateDialog();
       		break;
        case R.id.layout_inspection_report_task:
       		showDataDialog();
          break;
        case R.id.im_distribution_curve:
       		// The after-checking request carries only the user id and the login parameter.
       		sendAfterChecking(CommonString.USER_ID, CommonString.LG_PARAM);
       		break;
        default:
              break;
        }
 }
 
 /**
  * Handles the radar response: on "200" it fills the shared static lists
  * CommonString.radarMapDataList and nameArray from the data, then starts RadarChartActivity with
  * the bean and the ids that produced it.
  */
 BaseRequest.VolleyResponseContent volleyRadarMapResponseContent = new BaseRequest.VolleyResponseContent() {
		
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				RadarMapDataInfo radarMapData = GsonUtility.json2BeanObject(result.getData(), RadarMapDataInfo.class);
					if (radarMapData != null) {
						Intent intent = new Intent();
					    intent.setClass(mContext, RadarChartActivity.class);
					    // Both static lists are cleared first, so entries from an earlier chart do
					    // not remain alongside the new ones.
					    CommonString.radarMapDataList.clear();
					    CommonString.nameArray.clear();
					    for (int i = 0; i < radarMapData.getArray().size(); i++) {
					    	// One entry per series, holding that series' own points.
					    	CommonString.radarMapDataList.add(radarMapData.getArray().get(i).getArray());
					    }
					    
					    // Axis names come from the first series only; with no series no names are
					    // added.
					    for (int i = 0; !CommonString.radarMapDataList.isEmpty() && i < CommonString.radarMapDataList.get(0).size(); i++) {
					    	CommonString.nameArray.add(CommonString.radarMapDataList.get(0).get(i).getClassName());
					    }
					    
					    // The chart screen receives the same taskId, code, brand code and table
					    // type, so it can repeat the request.
					    Bundle bundle = new Bundle();
					    bundle.putSerializable("radarMapData", radarMapData);
					    bundle.putString("taskId", taskId);
					    bundle.putString("code", code);
					    bundle.putString("brandCode", beforeCode);
					    bundle.putString("tableType", "4");
					    intent.putExtra("bundle", bundle);
					    startActivity(intent);
					}
				// The progress dialog is dismissed on success even when the data did not convert
				// and no screen opens.
				dismissProgressDialog();
			} else {
				// Non-"200" codes are handed to CommonUtils.dealResponseError before the dialog
				// closes.
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
			}
		}
		
		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
	
 BaseRequest.VolleyResponseContent volleyAfterCheckingResponseContent = new BaseRequest.VolleyResponseContent() {
		
		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {
				// A null conversion result opens nothing; the dialog is still dismissed below.
				BranchesInfo afterCheckingData = GsonUtility.json2BeanObject(result.getData(), BranchesInfo.class);
					if (afterCheckingData != null) {
						Intent intent = new Intent(mContext, AfterCheckingActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("afterCheckingData", afterCheckingData);
			    		intent.putExtra("bundle", bundle);
			    		startActivity(intent);
					}
				dismissProgressDialog();
			} else {
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
			}
		}
		
		@Override
		public void responseFail() {
			dismissProgressDialog();
		}
	};
  
  /**
   * The manager argument is sent under "manager"; from onClick it holds the tapped row's area
   * code. brandCode always comes from beforeCode, and flag is fixed at "0".
   */
  private void sendRadarMap(String userId, LgParamBean lgParam, String taskId, String manager, String tableType) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("taskId", taskId);
		params.put("manager", manager);
		params.put("tableType", tableType);
		params.put("brandCode", beforeCode);
		params.put("flag", "0");
		SentRequest sentRequest = new SentRequest(volleyRadarMapResponseContent,
				"https://mobile-office.example/oapp/patrol/aftersale/patrolReportRadar", params);
		sentRequest.send();
  }
  
  private void sendAfterChecking(String userId, LgParamBean lgParam) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		SentRequest sentRequest = new SentRequest(volleyAfterCheckingResponseContent,
				"https://mobile-office.example/oapp/patrol/aftersale/patrolPlaceList", params);
		sentRequest.send();
  }
  
  	/**
  	 * Titles shown on the task wheel. Position i matches array.get(i), which the dialog relies on
  	 * to turn a wheel index into a taskId.
  	 */
  	private ArrayList<String> taskList = new ArrayList<String>();
   
	private void showDataDialog() {
		View outerView = LayoutInflater.from(this).inflate(
				R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView
				.findViewById(R.id.wheel_view_wv);

		// Titles are rebuilt from taskData on every opening, so a year change shows its own tasks
		// here. With no taskData the previous titles are kept.
		if (taskData != null) {
			taskList.clear();
			array = taskData.getArray();
			for (int i = 0; i < array.size(); i++) {
				taskList.add(array.get(i).getTitle());
			}
		}
		wv.setOffset(0);
		wv.setItems(taskList);
		// Selecting position 0 together with index = 0 means confirming without turning the wheel
		// picks the first task.
		wv.setSeletion(0);
		index = 0;
		// Opening the dialog resets index to the first task, which the wheel shows; after that
		// index and selectedTitle change only when the wheel reports a selection.
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedTitle = item;
				index = selectedIndex;
			}
		});

		new AlertDialog.Builder(this).setTitle("任务选择").setView(outerView)
				.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Console logging of the choice only; the label and taskId are
								// taken from index, not from selectedTitle.
								System.out.println("选中了" + selectedTitle);
								System.out.println("选中了index:" + index);
								tv_inspection_report_task.setText(taskList.get(index));
								// The new taskId is stored before onRefresh, because onRefresh
								// reads the field to build its request.
								taskId = array.get(index).getTaskId();
								onRefresh();
							}
						}).show();
	}
	
	
	
	
	
      /**
       * 显示年份选择对话框
       */
       private void showDateDialog() {
       		// Builds a year-only picker: the calendar view is switched off and hidDay hides the
       		// day and month spinners.
       		calendar = Calendar.getInstance();
       		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	final View view = getLayoutInflater().inflate(R.layout.dialog_datechange, null);

			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
			
			datePicker.setCalendarViewShown(false);
			
			hidDay(datePicker);
			
			calendar.setTimeInMillis(System.currentTimeMillis());

			// After a confirmed choice the picker reopens on the saved year and month, with the
			// day taken from today.
			if (mYear!=0) {
				datePicker.init(mYear,mMonth,calendar.get(Calendar.DAY_OF_MONTH), null);
			} else{
				datePicker.init(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH), null);
			}

			builder.setView(view);

			builder.setTitle(getResources().getString(R.string.set_date));

			builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					StringBuffer sb = new StringBuffer();
					// Only the year is kept, formatted with %d as plain digits.
					sb.append(String.format("%d", datePicker.getYear()));
					tv_inspection_report_date.setText(sb);
					
					year = sb.toString();
					// Requests the task list for that year with an empty checkNodeId; its response
					// selects the first task and reloads the report. The label and year change
					// here even if that year turns out to have no tasks.
					sendInspectionReportTaskData(CommonString.USER_ID, CommonString.LG_PARAM, year, "");
					// The picked values are saved after the request is sent; the request runs
					// asynchronously, so this order does not affect it.
					mYear = datePicker.getYear();
					mMonth = datePicker.getMonth();
					mDay = datePicker.getDayOfMonth();
					dialog.dismiss();
				}
			});

			builder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
     	}
	
       /**
        * Hides the day and month spinners of a DatePicker so that only the year can be chosen,
        * using view ids or, on other branches, private fields.
        */
       private void hidDay(DatePicker mDatePicker) {

		Class<? extends DatePicker> clazz = (Class<? extends DatePicker>) mDatePicker.getClass();
		Field mDaySpinnerField = null;
		Field mMonthSpinnerField = null;
		Field mYearSpinnerField = null;
		try {
			// SDK_INT is an int and is widened to a double here. For any SDK_INT of at least 5.0
			// this first branch runs and returns, and the reflection code below is not reached.
			if(Build.VERSION.SDK_INT >= TELVERSION) {
				// getIdentifier returns 0 when the framework has no such id, which is checked for
				// the day id below.
				int day_id = Resources.getSystem().getIdentifier("day", "id", "android");
				int month_id = Resources.getSystem().getIdentifier("month", "id", "android");
				if(day_id!=0) { 
					View mDaySpinner = (View) mDatePicker.findViewById(day_id); 
					View mMonthSpinner = (View) mDatePicker.findViewById(month_id);
					// Only the day view is checked for null; once it is found, both it and the
					// month view are hidden.
					if(mDaySpinner!=null) { 
						mDaySpinner.setVisibility(View.GONE); 
						mMonthSpinner.setVisibility(View.GONE); 
						return; 
					} 
				} 
				// When the ids or views are not found, the picker is returned unchanged with all
				// spinners visible.
				return;
			} else if(Build.VERSION.SDK_INT >= 14) {  
				// These branches read the picker's private spinner fields by name; the names
				// differ between the two branches.
				mDaySpinnerField = clazz.getDeclaredField("mDaySpinner");  
				mMonthSpinnerField = clazz.getDeclaredField("mMonthSpinner"); 
				mYearSpinnerField = clazz.getDeclaredField("mYearSpinner");
			} else {  
				mDaySpinnerField = clazz.getDeclaredField("mDayPicker"); 
				mMonthSpinnerField = clazz.getDeclaredField("mMonthPicker"); 
				mYearSpinnerField = clazz.getDeclaredField("mYearPicker");
			} 

			// setAccessible is needed before reading private fields, or get throws
			// IllegalAccessException.
			mDaySpinnerField.setAccessible(true);
			mMonthSpinnerField.setAccessible(true);
			mYearSpinnerField.setAccessible(true);
			View mDayView = (View) mDaySpinnerField.get(mDatePicker);
			View mMonthView = (View) mMonthSpinnerField.get(mDatePicker);
			View mYearView = (View) mYearSpinnerField.get(mDatePicker);

			mDayView.setVisibility(View.GONE);
			mMonthView.setVisibility(View.GONE);
			// The year spinner is set visible explicitly, in case it started out hidden.
			mYearView.setVisibility(View.VISIBLE);

		} catch (NoSuchFieldException e) { 

			// Any reflection failure is only logged, and the picker keeps every spinner.
			e.printStackTrace(); 

		} catch (IllegalArgumentException e) { 

			e.printStackTrace(); 

		} catch (IllegalAccessException e) { 

			e.printStackTrace(); 

		}

	}

      /**
       * Called by the swipe layout and after a task is chosen. It sends the current taskId with an
       * empty area and table type "4".
       */
      @Override
      public void onRefresh() {
    		// manager here is the area manager the screen was opened with; the brandCode inside
    		// the request is the brand (beforeCode).
    		sendInspectionReportData(CommonString.USER_ID, CommonString.LG_PARAM, taskId, "",manager,"4");
      }

	  /**
	   * Replaces taskData with the tasks of the chosen year, selects and shows its first task and
	   * reloads the report for it. The wheel picks up the new titles the next time it opens.
	   */
	  BaseRequest.VolleyResponseContent volleyInspectionReportTaskResponseContent = new BaseRequest.VolleyResponseContent() {

	    // The new task set replaces taskData only when it is non-empty; otherwise a toast appears
	    // and taskData and taskId keep their old values.
	    @Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				InspectionTasksInfo tasks = GsonUtility.json2BeanObject(result.getData(), InspectionTasksInfo.class);
					if (tasks != null && tasks.getArray() != null && !tasks.getArray().isEmpty()) {
						taskData = tasks;
						// The first task becomes current, and its title replaces the task label.
						taskId = taskData.getArray().get(0).getTaskId();
						tv_inspection_report_task.setText(taskData.getArray().get(0).getTitle());
							// Chains straight into the report request for that task; its own
							// callback updates the table.
							sendInspectionReportData(CommonString.USER_ID, CommonString.LG_PARAM, taskId, "",manager,"4");
							} else{
							Toast.makeText(mContext, "您选择的年份没有任务!", Toast.LENGTH_SHORT).show();
							}
				dismissProgressDialog();
		    } else {
				CommonUtils.dealResponseError(mContext, result);
				dismissProgressDialog();
			}
 		}

    @Override
	public void responseFail() {
			dismissProgressDialog();
		}
	 };
	  
	  
	/**
	 * date carries the year string from the year dialog, for example the digits shown in the date
	 * label.
	 */
	protected void sendInspectionReportTaskData(String userId,
			LgParamBean lgParam, String date, String checkNodeId) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("date", date);
		params.put("checkNodeId", checkNodeId);
		SentRequest sentRequest = new SentRequest(volleyInspectionReportTaskResponseContent,
				"https://mobile-office.example/oapp/patrol/aftersale/patrolTaskList", params);
		sentRequest.send();
	}

	/**
	 * Handles the report response. On "200" it either forwards the result to
	 * InspectionReportAreaActivity (when isDwon is set) or shows it in this table. On other codes
	 * it hides the table. In every case it stops the refresh spinner.
	 */
	BaseRequest.VolleyResponseContent volleyInspectionReportResponseContent = new BaseRequest.VolleyResponseContent() {

		@Override
		public void responseSuccess(BaseResponse result) {
			if (result.getResponseCode().equals("200")) {

				// This local shadows the field of the same name, so the field keeps the report the
				// screen was opened with.
				final InspectionReportInfo inspectionReportData = GsonUtility.json2BeanObject(result.getData(), InspectionReportInfo.class);
				if (inspectionReportData != null) {
					if (isDwon) {
						Intent intent = new Intent(mContext,InspectionReportAreaActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("taskData", taskData);
						bundle.putSerializable("inspectionReportData",
								inspectionReportData);
						intent.putExtra("bundle", bundle);
						intent.putExtra("year", year);
						intent.putExtra("code", code);
						startActivity(intent);
						// The flag is cleared after forwarding, so the next report response fills
						// this table again.
						isDwon = false;
					} else {
						// The list is replaced and a fresh adapter set, because the adapter reads
						// list directly and holds no copy.
						list = inspectionReportData.getArray();
						InspectionReportAdapter inspectionReportAdapter = new InspectionReportAdapter(
								mContext);
						inspection_report_listview
								.setAdapter(inspectionReportAdapter);
						inspectionReportAdapter.notifyDataSetChanged();
						invis.setVisibility(View.VISIBLE);
						tv_errMsg.setVisibility(View.GONE);
					}
				} else {
  				if (isDwon) {
  				    Intent intent = new Intent(mContext,InspectionReportAreaActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("taskData", taskData);
					bundle.putSerializable("inspectionReportData",
					inspectionReportData);
					intent.putExtra("bundle", bundle);
					intent.putExtra("year", year);
					intent.putExtra("code", code);
					startActivity(intent);
					isDwon = false;
				} else {
					invis.setVisibility(View.GONE);
					tv_errMsg.setVisibility(View.VISIBLE);
					}
				}
				dismissProgressDialog();
			} else {
					// A non-"200" response hides the table and shows the error view before the
					// error handler runs.
					invis.setVisibility(View.GONE);
					tv_errMsg.setVisibility(View.VISIBLE);
					CommonUtils.dealResponseError(mContext, result);
					dismissProgressDialog();
				}
				// The refresh spinner stops on both response-code paths, as well as in
				// responseFail below.
				mSwipeLayout.setRefreshing(false);
		}
				@Override
				public void responseFail() {
					dismissProgressDialog();
					mSwipeLayout.setRefreshing(false);
				}
			};

	/**
	 * area is sent as given; every call here passes an empty string. brandCode always comes from
	 * beforeCode.
	 */
	protected void sendInspectionReportData(String userId, LgParamBean lgParam,
			String taskId, String area ,String manager ,String tableType) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lgParam", lgParam.getLgParam());
		params.put("taskId", taskId);
		params.put("area", area);
		params.put("manager", manager);
		params.put("tableType", tableType);
		params.put("brandCode", beforeCode);
		SentRequest sentRequest = new SentRequest(
				volleyInspectionReportResponseContent,
				"https://mobile-office.example/oapp/patrol/aftersale/patrolReport", params);
		sentRequest.send();
	}

	/**
	 * Adapter over the activity's list field; each row shows an area's network count, average
	 * score, previous-period figures and rectification figures, and a tap on the area name opens
	 * the popup.
	 */
	private class InspectionReportAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public InspectionReportAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}
        
		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row bean; getView reads list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when none is recycled, and its child views are
			// cached in a ViewHolder tag so a recycled row skips findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_inspection_report, null);
		
				holder.inspection_brand = (TextView) convertView.findViewById(R.id.inspection_brand);
				holder.tv_patrol_network = (TextView) convertView.findViewById(R.id.tv_patrol_network);
				holder.tv_average_coincidence = (TextView) convertView.findViewById(R.id.tv_average_coincidence);	
				holder.tv_previous_period = (TextView) convertView.findViewById(R.id.tv_previous_period);
				holder.tv_last_year = (TextView) convertView.findViewById(R.id.tv_last_year);
				holder.tv_after_rectification_item = (TextView) convertView.findViewById(R.id.tv_after_rectification_item);
				holder.tv_rectificationed_items = (TextView) convertView.findViewById(R.id.tv_rectificationed_items);
				holder.layout_brand = (RelativeLayout) convertView.findViewById(R.id.layout_brand);
		
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final InspectionReportInfo.InspectionReport inspectionReport = list.get(position);
			holder.inspection_brand.setText(list.get(position).getCheckarea());
			holder.tv_patrol_network.setText(list.get(position).getPatrolNetwork());
			// The average score is shown as is with "%" appended.
			holder.tv_average_coincidence.setText(list.get(position).getAverageCoincidence()+"%");

			// An empty score shows as "0%"; otherwise the value gets "%" appended, so "85" shows
			// as "85%".
			holder.tv_after_rectification_item.setText((TextUtils.isEmpty(inspectionReport.getAverageCoincidenceTre()) ? 0 : inspectionReport.getAverageCoincidenceTre())+"%");

			// An empty value shows as "0", without a percent sign.
			holder.tv_last_year.setText(TextUtils.isEmpty(inspectionReport.getPatrolNetworkTre())?"0":inspectionReport.getPatrolNetworkTre());

			// A "-" value is shown as is, any other non-empty value gets "%", and an empty or null
			// value shows "-". TextUtils.equals accepts null, so a null value reaches the last
			// branch.
			if (TextUtils.equals("-", list.get(position).getLastMonth())) {
				holder.tv_previous_period.setText(list.get(position).getLastMonth());
			} else if(!TextUtils.isEmpty(inspectionReport.getLastMonth())) {
				holder.tv_previous_period.setText(list.get(position).getLastMonth()+"%");
			} else {
				holder.tv_previous_period.setText("-");
			}
			
			// Same three cases for the rectified-items figure: "-" unchanged, "12.5" becomes
			// "12.5%", empty becomes "-".
			if (TextUtils.equals("-", list.get(position).getLastMonthTre())) {
				holder.tv_rectificationed_items.setText(list.get(position).getLastMonthTre());
			} else if(!TextUtils.isEmpty(inspectionReport.getLastMonthTre())) {
				holder.tv_rectificationed_items.setText(list.get(position).getLastMonthTre()+"%");
			} else {
				holder.tv_rectificationed_items.setText("-");
			}
			
			
			//设置品牌文字下划线
			holder.inspection_brand.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// Paint.setFlags replaces every flag with underline alone, which clears anti-aliasing,
			// so it is switched back on here.
			holder.inspection_brand.getPaint().setAntiAlias(true);

			//添加点击事件
			holder.layout_brand.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					final int[] location = new int[2];
					// Each tap stores the row's area code and brand in the activity fields before
					// the popup appears; the radar entry then sends this code.
					String checkareaCode = list.get(position).getCheckareaCode();
					String checkbrand = list.get(position).getCheckbrand();
					InspectionReportBranchesActivity.this.code = checkareaCode;
					InspectionReportBranchesActivity.this.name = checkbrand;
					v.getLocationOnScreen(location);
					// For codes other than "DPCA" the popup is placed 10 pixels left of and 40
					// pixels above the row's screen position. For "DPCA" it is placed at the row's
					// x, 40 pixels above, and both drill-down entries are hidden.
					if (!code.equals("DPCA")) {
							// Tapping the same row again toggles the popup. Tapping a different
							// row closes it if open and shows it at the new row.
							if (mPosition == position) {
									if (pop!=null) {
										if (pop.isShowing()) {
												pop.dismiss();
											} else{
												pop.showAtLocation(v, Gravity.NO_GRAVITY,
												location[0]-10,location[1]-40);
											}
									} else{
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0]-10,location[1]-40);
										}
									// Recording the position after each tap lets the next tap tell
									// a repeat tap on this row from a tap on another row.
									mPosition = position;
							} else {
  								  if (pop != null) {
									if (pop.isShowing()) {
											pop.dismiss();
											pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0]-10,location[1]-40);
										} else{
											pop.showAtLocation(v, Gravity.NO_GRAVITY,
											location[0]-10,location[1]-40);
										}
									} else{
  										 	pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0]-10,location[1]-40);
									 }
  								 mPosition = position;
						}
					}else {
						// The drill-down entries are already hidden in initPopupWindow; they are
						// set to GONE again here for this code.
						tx_audi.setVisibility(View.GONE);
						tx_area.setVisibility(View.GONE);
						if (mPosition == position) {
								if (pop!=null) {
									if (pop.isShowing()) {
										pop.dismiss();
									} else {
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0],	location[1]-40);
									}
								} else{
									pop.showAtLocation(v, Gravity.NO_GRAVITY,location[0],location[1]-40);
								}
								mPosition = position;
								
							} else {
								if (pop!=null) {
									if (pop.isShowing()) {
										pop.dismiss();
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0],  location[1]-40);
									} else {
										pop.showAtLocation(v, Gravity.NO_GRAVITY,
										location[0],location[1]-40);
									}
								} else{
									pop.showAtLocation(v, Gravity.NO_GRAVITY,location[0],location[1]-40);
								}mPosition = position;
							}
					}
					} 
					});
			// The same row view object is returned, whether recycled or newly inflated, with its
			// text and click listener refreshed.
			return convertView;
		 }
	}

	/**
	 * Cached child views of one report row, stored in the row view's tag.
	 */
	public final class ViewHolder {
		public TextView tv_average_coincidence;
		public TextView inspection_brand;
		public TextView tv_previous_period;
		public TextView tv_rectificationed_items;
		public TextView tv_patrol_network;
		public TextView tv_last_year;
		public RelativeLayout layout_brand;
		public TextView tv_after_rectification_item;
	}

	/**
	 * Formats the current time with the pattern yyyy-MM, giving a four-digit year, a dash and a
	 * two-digit month.
	 */
	@SuppressLint("SimpleDateFormat") private String getTime() {
		Date date = new Date();
		long mTime = date.getTime();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
		String strdate = sDateFormat.format(mTime);
		return strdate;
	}
}
