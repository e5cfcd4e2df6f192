/*
 * Shows a list of inspection plan entries for one month and lets the user pick another month to
 * reload it from the server. onCreate takes an initial list and a code from the Intent. init
 * labels the header with the current year and month and shows either the list or a no-data panel.
 * Tapping the year area opens a DatePicker dialog whose day field hidDay hides; confirming stores
 * the picked year and month, formats them as a year-month string and posts them with the code to
 * the patrol schedule endpoint. volleyPlanResponseContent then swaps in a new adapter or the
 * no-data panel, and every reply path closes the progress dialog opened before the request.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.InspectionPlanBean;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 点检 任务总概览详情规划表
 */
public class InspectionPlanActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rLatout_year;
    private TextView tv_year;
    private Context mContext;
    /**
     * mYear stays 0 until the user confirms a date, and showDateDialog uses that to tell whether
     * to reopen on the last picked month.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private RelativeLayout layout_plan_back;
    /**
     * Compared as a double against SDK_INT in hidDay.
     */
    private static double TELVERSION = 5.0;
    private Calendar calendar;
    private String time;
    private ListView listView;
    private ArrayList<InspectionPlanBean.PlanInfo> list;
    private InspectionPlanBean planData;
    private RelativeLayout rl_no_data;
    /**
     * Read from the "code" extra and sent as managerId with each reload.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        mContext = this;
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        // Both the bundle and its "planData" may be absent. list then stays null and init shows
        // the no-data panel.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            planData = (InspectionPlanBean) bundle.getSerializable("planData");
            if (planData != null) {
                list = planData.getArray();
            }
        }
        init();
    }

    private void init() {
        layout_plan_back = (RelativeLayout) findViewById(R.id.layout_plan_back);
        layout_plan_back.setOnClickListener(this);
        rLatout_year = (RelativeLayout) findViewById(R.id.rl_year);
        tv_year = (TextView) findViewById(R.id.tv_year);
        listView = (ListView) findViewById(R.id.lv_inspection_plan);
        rLatout_year.setOnClickListener(this);
        // The header always starts on the current month, whatever period the passed-in list
        // covers. time has the form yyyy-MM, so split yields year and month.
        time = getTime();
        String[] split = time.split("-");
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        tv_year.setText(split[0] + "年" + split[1] + "月");
        // A null or empty list leaves the list view without an adapter and shows the no-data
        // panel.
        if (list != null && list.size() > 0) {
            MyAdapter myAdapter = new MyAdapter(list, mContext);
            listView.setAdapter(myAdapter);
        }else{
            rl_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_year:
                showDateDialog();
                break;
            case R.id.layout_plan_back:
                finish();
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        Date date = new Date();
        long unixLong = date.getTime();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
        String strdate = sDateFormat.format(unixLong);
        return strdate;
    }

    private void showDateDialog() {
        calendar = Calendar.getInstance();
        AlertDialog.Builder mYearAlertDialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_datechange, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        datePicker.setCalendarViewShown(false);
        // Hides the day field so the user picks only a year and month.
        hidDay(datePicker);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // After a confirmed pick the dialog reopens on that year and month with today's day;
        // before any pick it opens on today.
        if (mYear != 0) {
            datePicker.init(mYear, mMonth, calendar.get(Calendar.DAY_OF_MONTH), null);
        } else {
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), null);
        }
        mYearAlertDialog.setView(view);
        mYearAlertDialog.setTitle(getResources().getString(R.string.set_date));
        mYearAlertDialog.setPositiveButton(getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer sb = new StringBuffer();
                        // DatePicker months are 0-based, so one is added: month index 2 shows as
                        // 03月.
                        sb.append(String.format("%d年%02d月", datePicker.getYear(), datePicker.getMonth() + 1));
                        tv_year.setText(sb);
                        mYear = datePicker.getYear();
                        mMonth = datePicker.getMonth();
                        mDay = datePicker.getDayOfMonth();
                        // Zero-pads single-digit months so time keeps the yyyy-MM form of getTime.
                        // Index 2 gives -03 and index 10 gives -11.
                        if (mMonth + 1 > 9) {
                            time = mYear + "-" + (mMonth + 1);
                        } else {
                            time = mYear + "-0" + (mMonth + 1);
                        }
                        // Reloads with the global user id and login parameter; the list changes
                        // later, in volleyPlanResponseContent.
                        sendInspectionPlanData(CommonString.USER_ID, CommonString.LG_PARAM, time,code);
                        dialog.dismiss();
                    }
                });
        mYearAlertDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        mYearAlertDialog.create().show();
    }

    /**
     * Hides the picker's day field. From level 5 up (TELVERSION) it looks up the platform view id
     * "day" and hides that view, then returns whether or not the view was found. Otherwise it
     * reads the picker's private day, month and year fields by reflection, hides the day field and
     * shows the other two.
     */
    private void hidDay(DatePicker mDatePicker) {
        Field f_day = null;
        Field f_month = null;
        Field f_year = null;
        Class<?> mDatePickerClass = mDatePicker.getClass();
        try {
            if (Build.VERSION.SDK_INT >= TELVERSION) {
                int day_id = Resources.getSystem().getIdentifier("day", "id", "android");
                if (day_id != 0) {
                    View day = mDatePicker.findViewById(day_id);
                    if (day != null) {
                        day.setVisibility(View.GONE);
                        return;
                    }
                }
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                f_day = mDatePickerClass.getDeclaredField("mDaySpinner");
                f_month = mDatePickerClass.getDeclaredField("mMonthSpinner");
                f_year = mDatePickerClass.getDeclaredField("mYearSpinner");
            } else {
                f_day = mDatePickerClass.getDeclaredField("mDayPicker");
                f_month = mDatePickerClass.getDeclaredField("mMonthPicker");
                f_year = mDatePickerClass.getDeclaredField("mYearPicker");
            }
            f_day.setAccessible(true);
            f_month.setAccessible(true);
            f_year.setAccessible(true);
            View view_day = (View) f_day.get(mDatePicker);
            View view_month = (View) f_month.get(mDatePicker);
            View view_year = (View) f_year.get(mDatePicker);
            view_day.setVisibility(View.GONE);
            view_month.setVisibility(View.VISIBLE);
            view_year.setVisibility(View.VISIBLE);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one row's three text views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    public final class ViewHolder {
        public TextView tv_work_number;
        public TextView tv_the_theme;
        public TextView tv_details_time;
    }

    /**
     * Adapter over a fixed list; each reload creates a new instance rather than changing the list.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<InspectionPlanBean.PlanInfo> list;

        public MyAdapter(ArrayList<InspectionPlanBean.PlanInfo> list, Context context) {
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the PlanInfo at it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and tags a new row only when no recycled view is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_details, null);
                holder.tv_work_number = (TextView) convertView.findViewById(R.id.tv_work_number);
                holder.tv_the_theme = (TextView) convertView.findViewById(R.id.tv_the_theme);
                holder.tv_details_time = (TextView) convertView.findViewById(R.id.tv_details_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row shows the entry's task name, planned date and actual date.
            holder.tv_work_number.setText(list.get(position).getCheckTaskName());
            holder.tv_the_theme.setText(list.get(position).getPlanDate());
            holder.tv_details_time.setText(list.get(position).getActualDate());
            return convertView;
        }
    }

    /**
     * Shows the progress dialog, then posts userId, lgParam's value, the year-month date and
     * managerId. lgParam must be non-null. The reply arrives in volleyPlanResponseContent, which
     * closes the dialog.
     */
    private void sendInspectionPlanData(String userId, LgParamBean lgParam, String time,String managerId) {
        showProgressDialog();
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", time);
        map.put("managerId", managerId);
        SentRequest sentRequest = new SentRequest(volleyPlanResponseContent,
                "https://mobile-office.example/oapp/patrol/aftersale/getPatrolScheduleList", map);
        sentRequest.send();
    }

    BaseRequest.VolleyResponseContent volleyPlanResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // Only response code "200" counts as success; any other code goes to
            // CommonUtils.dealResponseError.
            if (result.getResponseCode().equals("200")) {
                InspectionPlanBean planData = (InspectionPlanBean) GsonUtility.json2BeanObject(result.getData(),
                        InspectionPlanBean.class);
                // A null parse result shows the no-data panel.
                if (planData != null) {
                    ArrayList<InspectionPlanBean.PlanInfo> list1 = planData.getArray();
                    // A non-empty list hides the no-data panel and replaces the adapter. An empty
                    // one shows the panel but leaves the current adapter in place.
                    if(list1.size()>0){
                        rl_no_data.setVisibility(View.GONE);
                        MyAdapter myAdapter = new MyAdapter(list1, mContext);
                        listView.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    }else{
                        rl_no_data.setVisibility(View.VISIBLE);
                    }
                }else{
                    rl_no_data.setVisibility(View.VISIBLE);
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

}
