/*
 * Shows the user's monthly attendance: absence quotas and absence records, both held in the shared
 * static lists CommonString.ETDELIST and ETJLLIST. onCreate runs getTime first to fill splits with
 * today's year, month and day. It then runs init, which uses splits for the month label and the
 * default query month, and binds the two lists if they already hold rows. Tapping the month label
 * opens a year/month picker. Confirming a month, or pressing the search button, posts the user id,
 * login parameter and a yyyyMM month to the server, and the response callback replaces both shared
 * lists and rebuilds both adapters. Leaving through the back key or the back layout sets both
 * lists to null.
 */
package com.valtetro.mobileoffice.fun.common;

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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.AttendenceInfo;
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

/**考勤页面
 */
public class AttendenceInfoActivity extends BaseActivity {

    private Context mContext;
    private Resources res;
    private NoScrollListview lv_absence_quota;
    private NoScrollListview lv_absence_record;
    private RelativeLayout tv_absence_quota;
    private RelativeLayout tv_absence_record;
    private RelativeLayout layout_no_attendence;
    private ScrollView sv_attendence_info;
    private TextView tv_attence_change_time;
    /**
     * Compared with Build.VERSION.SDK_INT in hidDay to choose how the day column is hidden. It is
     * static and non-final, so all instances share it.
     */
    private static double TELVERSION = 5.0;
    /**
     * Year and zero-based month last confirmed in the picker. mYear stays 0 until the first
     * confirm, which makes showDateDialog open on the current date instead.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private Calendar calendar;

    private AlertDialog dialog;

    private Intent intent;
    /**
     * Today's date as {yyyy, MM, dd} strings, filled by getTime. init and the picker read it, so
     * getTime must run first.
     */
    private String[] splits;
    /**
     * Month to query as a yyyyMM string, e.g. "201509". init sets it to the current month, and a
     * confirmed picker choice replaces it only when it is 201507 or later.
     */
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendence_info);
        mContext = AttendenceInfoActivity.this;
        res = getResources();

        // getTime must run before init, because init reads splits[0] and splits[1] for the label
        // and the default month. Its return value is not used.
        getTime();
        init();
    }

    private void init() {

        ((ScrollView)findViewById(R.id.sv_attendence_info)).smoothScrollTo(0,20);

        RelativeLayout attendence_info_back = (RelativeLayout) findViewById(R.id.attendence_info_back);
        attendence_info_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting the shared lists to null means the next time this screen opens, init
                // shows the empty layout until a new query returns.
                CommonString.ETDELIST = null;
                CommonString.ETJLLIST = null;
                finish();
                recordUserAction(CommonString.USER_ID, "S0007E");
            }
        });
        tv_attence_change_time = (TextView) findViewById(R.id.tv_attence_change_time);
        // Shows the current month, e.g. "2015年09月"; splits[1] is already zero-padded by the MM
        // pattern.
        tv_attence_change_time.setText(splits[0]+"年"+splits[1]+"月");
        tv_attence_change_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDateDialog();
            }
        });

        // On a new instance date is null, so the query defaults to today's year and month, e.g.
        // "2015" plus "09" gives "201509".
        if(date == null){
            date = splits[0]+splits[1];
        }
        ImageButton ib_attence = (ImageButton) findViewById(R.id.ib_attence);
        ib_attence.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A plain string comparison works here because both sides are six-digit yyyyMM
                // strings, so text order matches date order; "201506" sorts before "201507" and is
                // rejected.
                System.out.println(date+"-----------------:date");
                //早于201507的月份不允许查询
                if(date.compareTo("201507")<0){
                    Toast.makeText(mContext, res.getString(R.string.erro_time), Toast.LENGTH_SHORT).show();
                }else{
                    // Queries the month currently held in date. The response callback then
                    // refreshes both lists on screen.
                    sendAttendenceInfoData(CommonString.USER_ID, CommonString.LG_PARAM,date);

                }
            }
        });
        TextView view = (TextView) findViewById(R.id.tv_title_attendence_info);
        lv_absence_quota = (NoScrollListview) findViewById(R.id.lv_absence_quota);
        lv_absence_record = (NoScrollListview) findViewById(R.id.lv_absence_record);

        tv_absence_quota = (RelativeLayout) findViewById(R.id.tv_absence_quota);
        tv_absence_record = (RelativeLayout) findViewById(R.id.tv_absence_record);

        layout_no_attendence = (RelativeLayout) findViewById(R.id.layout_no_attendence);

        sv_attendence_info = (ScrollView) findViewById(R.id.sv_attendence_info);

        // When both lists are null or empty, the scroll view is hidden and the empty-state layout
        // is shown; otherwise their visibility is left as the layout sets it.
        if ((CommonString.ETDELIST == null || CommonString.ETDELIST.size() <= 0) && (CommonString.ETJLLIST==null || CommonString.ETJLLIST.size()<=0)) {
            sv_attendence_info.setVisibility(View.GONE);
            layout_no_attendence.setVisibility(View.VISIBLE);
        }

        // A list gets an adapter only when it has rows. Otherwise its section header is hidden,
        // and it stays hidden until a response fills that list.
        if (CommonString.ETDELIST != null && CommonString.ETDELIST.size() > 0) {

            lv_absence_quota.setAdapter(new AbsenceQuotaAdapter(CommonString.ETDELIST, mContext));
        } else {

            tv_absence_quota.setVisibility(View.GONE);
        }

        if (CommonString.ETJLLIST != null && CommonString.ETJLLIST.size() > 0) {

            lv_absence_record.setAdapter(new AbsenceRecordAdapter(CommonString.ETJLLIST, mContext));
        } else {
            tv_absence_record.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // Same cleanup as the back layout, except that recordUserAction runs before finish here.
        CommonString.ETDELIST = null;
        CommonString.ETJLLIST = null;
        recordUserAction(CommonString.USER_ID, "S0007E");
        finish();
    }

    /**
     * Formats the current time as yyyy-MM-dd and splits it on "-". For example, "2015-09-03" gives
     * splits {"2015","09","03"} and a return value of "20150903".
     */
    @SuppressLint("SimpleDateFormat") private String getTime() {

        Date date = new Date();
        long time = date.getTime();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        splits = (sDateFormat.format(time).split("-"));
        return splits[0]+splits[1]+splits[2];
    }

    /**
     * 显示一个对话框，对话框上显示一个只选年月的DatePicker
     */
    private void showDateDialog(){
        calendar=Calendar.getInstance();
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // The dialog layout is inflated with no parent because the AlertDialog builder attaches it
        // through setView.
        final View view=(View) getLayoutInflater().inflate(R.layout.dialog_datechange, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        // Turning off the calendar view leaves only the spinners, so hidDay can hide the day
        // spinner.
        datePicker.setCalendarViewShown(false);
        hidDay(datePicker);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The picker opens on the last confirmed year and month, or on today's if none has been
        // confirmed. The day is always today's, since that column is hidden.
        if(mYear!=0){
            datePicker.init(mYear, mMonth, calendar.get(Calendar.DAY_OF_MONTH),null);
        }else {
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),null);
        }

        builder.setView(view);
        builder.setTitle(getResources().getString(R.string.set_date));
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The label uses the month shifted to one-based and zero-padded, e.g. year 2015
                // and picker month 8 give "2015年09月".
                StringBuffer sb  = new StringBuffer();
                sb.append(String.format("%d年%02d月",
                        datePicker.getYear(),
                        datePicker.getMonth() + 1));
                mYear = datePicker.getYear();
                mMonth = datePicker.getMonth();
                mDay = datePicker.getDayOfMonth();
                String picked;
                // getMonth is zero-based, so values below 9 (January to September) need a leading
                // zero to keep picked at six digits. For example, month 8 gives "201509" and month
                // 10 gives "201511".
                if(mMonth<9){
                    picked = String.valueOf(mYear)+"0"+String.valueOf(mMonth+1);
                }else{
                    picked = String.valueOf(mYear)+String.valueOf(mMonth+1);
                }

                System.out.println(splits[0]+splits[1]+"---------------:splits[0] + splits[1]");
                // A month before 201507 only shows a toast, and date, the label and the lists keep
                // their old values. mYear and mMonth are already updated at this point, so the
                // picker reopens on the rejected month.
                if(picked.compareTo("201507")<0){
                    Toast.makeText(mContext, res.getString(R.string.erro_time), Toast.LENGTH_SHORT).show();
                }else{
                    // Only a valid choice is stored in date, so a later press of the search button
                    // queries this same month.
                    date = picked;
                    tv_attence_change_time.setText(sb);
                    sendAttendenceInfoData(CommonString.USER_ID, CommonString.LG_PARAM,date);
                    // dialog here is the click callback's parameter, not the activity field.
                    dialog.dismiss();
                }
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /*** 隐藏DatePicker的日
     *
     */
    private void hidDay(DatePicker mDatePicker) {
        // Hides the day column so the picker only selects year and month. Reflection failures are
        // only printed, which leaves the day column visible.
        Class<? extends DatePicker> c = mDatePicker.getClass();
        Field fd = null;
        Field fm = null;
        Field fy = null;
        try {
            // With TELVERSION at 5.0, this branch covers SDK 5 and above. It looks up the
            // platform's internal "day" view id and hides that view, and does nothing if the id or
            // the view is not found.
            if (Build.VERSION.SDK_INT >= TELVERSION) {//通过系统资源id查找day控件
                int daySpinnerId = Resources.getSystem().getIdentifier("day",
                        "id", "android");
                if (daySpinnerId != 0) {
                    View daySpinner = mDatePicker.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
                // Returns early so the field-based reflection below is not run after the id
                // lookup.
                return;
            } else if (Build.VERSION.SDK_INT >= 14) {
                // Otherwise the private spinner fields are read by reflection; their names depend
                // on the platform level.
                fd = c.getDeclaredField("mDaySpinner");
                fm = c.getDeclaredField("mMonthSpinner");
                fy = c.getDeclaredField("mYearSpinner");
            } else {
                fd = c.getDeclaredField("mDayPicker");
                fm = c.getDeclaredField("mMonthPicker");
                fy = c.getDeclaredField("mYearPicker");
            }
            // Private fields must be made accessible before get. A missing field throws
            // NoSuchFieldException, which is caught below.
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
     * Handles the attendance query response. A "200" code with a body that parses replaces both
     * shared lists and rebuilds the views; other codes go to CommonUtils.dealResponseError; a
     * network failure shows a connection-error toast. The progress dialog opened by
     * sendAttendenceInfoData is dismissed on every path.
     */
    BaseRequest.VolleyResponseContent volleyAttendenceResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                AttendenceInfo attendenceinfo = (AttendenceInfo) GsonUtility.json2BeanObject(result.getData(), AttendenceInfo.class);

                // A null bean leaves the previous lists and views in place and shows the server's
                // message instead.
                if (attendenceinfo != null) {
                    CommonString.ETDELIST = attendenceinfo.getEtDeList();
                    CommonString.ETJLLIST = attendenceinfo.getEtJlList();
                    // The content area is shown when either list has rows, and the empty layout
                    // only when both are null or empty.
                    if (CommonString.ETDELIST != null && CommonString.ETDELIST.size() > 0) {
                        sv_attendence_info.setVisibility(View.VISIBLE);
                        layout_no_attendence.setVisibility(View.GONE);
                    } else if(CommonString.ETJLLIST != null && CommonString.ETJLLIST.size() > 0){
                        sv_attendence_info.setVisibility(View.VISIBLE);
                        layout_no_attendence.setVisibility(View.GONE);
                    }else{
                        sv_attendence_info.setVisibility(View.GONE);
                        layout_no_attendence.setVisibility(View.VISIBLE);
                    }

                    // Each section header follows its own list, so a month with records but no
                    // quotas shows only the record section.
                    if (CommonString.ETJLLIST != null && CommonString.ETJLLIST.size() > 0) {

                        tv_absence_record.setVisibility(View.VISIBLE);
                    } else {
                        tv_absence_record.setVisibility(View.GONE);
                    }
                    if (CommonString.ETDELIST != null && CommonString.ETDELIST.size() > 0) {

                        tv_absence_quota.setVisibility(View.VISIBLE);
                    } else {
                        tv_absence_quota.setVisibility(View.GONE);
                    }
                    // Null lists are swapped for empty ones so the adapters' getCount never sees
                    // null. This also clears rows left from the previously shown month.
                    lv_absence_quota.setAdapter(new AbsenceQuotaAdapter(CommonString.ETDELIST != null ? CommonString.ETDELIST : new ArrayList<AttendenceInfo.EtDeList>(), mContext));
                    lv_absence_record.setAdapter(new AbsenceRecordAdapter(CommonString.ETJLLIST != null ? CommonString.ETJLLIST : new ArrayList<AttendenceInfo.EtJlList>(), mContext));

                } else {
                    Toast.makeText(mContext, result.getResponseMsg(),Toast.LENGTH_SHORT).show();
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
            Toast.makeText(mContext, getResources().getString(R.string.conection_err), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows the progress dialog, then posts userId, lgParam.getLgParam() and the yyyyMM month; the
     * result arrives in volleyAttendenceResponseContent. lgParam is dereferenced, so it must not
     * be null.
     */
    protected void sendAttendenceInfoData(String userId, LgParamBean lgParam,String yearmonth) {
        showProgressDialog();

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("yearmonth",yearmonth);

        SentRequest sentRequest = new SentRequest(volleyAttendenceResponseContent,"https://oapp.company.example/oapp/userInfo/getWorkCheckList", map);
        sentRequest.send();
    }

    /**
     * Binds one absence-quota row per EtDeList entry and reuses row views through the ViewHolder
     * stored in the view's tag.
     */
    private class AbsenceQuotaAdapter extends BaseAdapter {

        private ArrayList<AttendenceInfo.EtDeList> list;
        private LayoutInflater mInflater;

        public AbsenceQuotaAdapter(ArrayList<AttendenceInfo.EtDeList> list, Context context) {
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated and its text views are looked up once; recycled views get
            // their holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_absence_quota, null);

                holder.tv_quota_type = (TextView) convertView.findViewById(R.id.tv_quota_type);
                holder.tv_quota_quantity = (TextView) convertView.findViewById(R.id.tv_quota_quantity);
                holder.tv_already_used = (TextView) convertView.findViewById(R.id.tv_already_used);
                holder.tv_overplus = (TextView) convertView.findViewById(R.id.tv_overplus);
                holder.tv_expiry_date = (TextView) convertView.findViewById(R.id.tv_expiry_date);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // The quantity, used and remaining values each get the getKtartText2 text appended,
            // and the end date is followed by "截至".
            holder.tv_quota_type.setText(list.get(position).getKtartText());
            holder.tv_quota_quantity
                    .setText(list.get(position).getAnzhl() + list.get(position).getKtartText2());
            holder.tv_already_used
                    .setText(list.get(position).getKverb() + list.get(position).getKtartText2());
            holder.tv_overplus
                    .setText(list.get(position).getQqde_left() + list.get(position).getKtartText2());
            holder.tv_expiry_date.setText(list.get(position).getDeend() + " 截至");

            return convertView;
        }
    }

    /**
     * Binds one absence-record row per EtJlList entry, reusing row views the same way as the quota
     * adapter.
     */
    private class AbsenceRecordAdapter extends BaseAdapter {

        private ArrayList<AttendenceInfo.EtJlList> list;

        private LayoutInflater mInflater;

        public AbsenceRecordAdapter(ArrayList<AttendenceInfo.EtJlList> list, Context context) {

            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_absence_record, null);

                holder.tv_the_absence_of_type = (TextView) convertView.findViewById(R.id.tv_the_absence_of_type);
                holder.tv_start_date = (TextView) convertView.findViewById(R.id.tv_start_date);
                holder.tv_number_of_absences = (TextView) convertView.findViewById(R.id.tv_number_of_absences);

                holder.tv_days_of_absence = (TextView) convertView.findViewById(R.id.tv_days_of_absence);
                holder.tv_calendar_days = (TextView) convertView.findViewById(R.id.tv_calendar_days);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_the_absence_of_type.setText(list.get(position).getAtext());
            // Shows the period as the begin date, the localized R.string.to word, then the end
            // date.
            holder.tv_start_date.setText(
                    list.get(position).getBegda() + res.getString(R.string.to) + list.get(position).getEndda());
            holder.tv_number_of_absences.setText(list.get(position).getStdaz());

            holder.tv_days_of_absence.setText(list.get(position).getAbwtg());
            holder.tv_calendar_days.setText(list.get(position).getKaltg());

            return convertView;
        }

    }

    /**
     * Both adapters share this holder, and each fills only the fields for its own row layout.
     */
    public final class ViewHolder {

        public TextView tv_the_absence_of_type;
        public TextView tv_start_date;
        public TextView tv_end_date;
        public TextView tv_number_of_absences;
        public TextView tv_days_of_absence;
        public TextView tv_calendar_days;
        public TextView tv_quota_type;
        public TextView tv_quota_quantity;
        public TextView tv_already_used;
        public TextView tv_overplus;
        public TextView tv_expiry_date;
        public TextView tv_employer;

    }
}
