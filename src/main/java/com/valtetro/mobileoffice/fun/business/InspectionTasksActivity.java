/*
 * Shows a screen of inspection tasks for one check node, split into current tasks (state "1") and
 * historical tasks (state "0"), filtered by a year the user picks. Initial tasks come from the
 * launching intent's bundle, and onResume reloads them from the server; each reload clears and
 * refills the two shared lists and binds fresh adapters. Whether the intent carried a "url" extra
 * decides the endpoint used for loading and whether a tapped task opens SiteCheckActivity or
 * AnswerQuestionsActivity. The taskId field carries the task chosen in a row's redo action into
 * the callback that opens the check screen after the server accepts it.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.framework.view.NavigationBar;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.DefaultStatusAcitvity;
import com.valtetro.mobileoffice.bean.InspectionTasksInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.fun.common.NoScrollListview;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;
import com.valtetro.mobileoffice.util.HelperTabNavBar;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InspectionTasksActivity extends DefaultStatusAcitvity implements View.OnClickListener {
    private NoScrollListview lv_now_task;
    /**
     * Tasks with state "1"; the adapter of lv_now_task holds this same list object, so clearing
     * and refilling it here changes what that list view shows.
     */
    private ArrayList<InspectionTasksInfo.InspectionTasks> nowInspectionTasksList = new ArrayList<>();
    /**
     * Tasks with state "0", shared with the adapter of lv_historical_task in the same way.
     */
    private ArrayList<InspectionTasksInfo.InspectionTasks> oldInspectionTasksList = new ArrayList<>();
    private NoScrollListview lv_historical_task;
    private Context mContext;
    private TextView tv_history;
    private TextView tv_year;
    private InspectionTasksInfo taskData;
    private Calendar calendar;
    private RelativeLayout rl_year;
    /**
     * Year chosen in the dialog; 0 means no year has been chosen yet, and then the current year
     * from splits is used instead.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Compared against Build.VERSION.SDK_INT in hidDay, where the int is widened to double.
     */
    private static double TELVERSION = 5.0;
    private String checkNodeId;
    /**
     * Task id of the last tapped row or redo button; volleySiteCheckAgainResponseContent reads it
     * when the request returns, so it must be assigned before the request is sent.
     */
    private String taskId;
    /**
     * Null when the intent has no "url" extra; this choice switches both the task-list endpoint
     * and the screen opened on a row tap.
     */
    private String nowUrl;
    private NavigationBar phone_tab_navbar;
    /**
     * Parts of getTime() split on "-", so index 0 is the four-digit year and index 1 the two-digit
     * month.
     */
    private String[] splits;
    private Resources res;

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_tasks);
        mContext = this;
        res = getResources();
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("bundle");
        checkNodeId = intent.getStringExtra("checkNodeId");
        nowUrl = intent.getStringExtra("url");
        // A missing bundle leaves taskData null, and the lists stay empty until the onResume
        // request returns.
        if (bundleExtra != null) {
            taskData = (InspectionTasksInfo) bundleExtra.getSerializable("taskData");
        }
        if (taskData != null) {
            ArrayList<InspectionTasksInfo.InspectionTasks> list = taskData.getArray();
            nowInspectionTasksList.clear();
            oldInspectionTasksList.clear();
            // Sorts tasks by state: "1" goes to the current list, "0" to the historical list, and
            // any other state is dropped. Each task's getTaskState() must be non-null, or equals
            // throws a NullPointerException.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getTaskState().equals("1")) {
                    nowInspectionTasksList.add(list.get(i));
                }
                if (list.get(i).getTaskState().equals("0")) {
                    oldInspectionTasksList.add(list.get(i));
                }
            }
        }
        // init must run here, before onResume, because onResume reads splits, which init fills.
        init();
    }

    private void init() {
        phone_tab_navbar = (NavigationBar) findViewById(R.id.phone_tab_navbar);
        initTitleBar();
        // The year label starts at the current year, the default sent by onResume until a year is
        // picked.
        splits = getTime().split("-");
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_year.setText(splits[0] + "年");
        lv_now_task = (NoScrollListview) findViewById(R.id.lv_now_task);
        tv_history = (TextView) findViewById(R.id.tv_history);
        lv_historical_task = (NoScrollListview) findViewById(R.id.lv_historical_task);
        rl_year = (RelativeLayout) findViewById(R.id.rl_year);
        rl_year.setOnClickListener(this);
        // Each adapter wraps the shared list field itself, not a copy, so later changes to those
        // lists reach the same adapter.
        lv_now_task.setAdapter(new MyAdapter(nowInspectionTasksList, mContext));
        lv_historical_task.setAdapter(new MyAdapter(oldInspectionTasksList, mContext));
        // An empty list hides its list view; the history header is hidden along with an empty
        // historical list.
        if (nowInspectionTasksList.size() <= 0) {
            lv_now_task.setVisibility(View.GONE);
        } else {
            lv_now_task.setVisibility(View.VISIBLE);
        }
        if (oldInspectionTasksList.size() <= 0) {
            lv_historical_task.setVisibility(View.GONE);
            tv_history.setVisibility(View.GONE);
        } else {
            lv_historical_task.setVisibility(View.VISIBLE);
            tv_history.setVisibility(View.VISIBLE);
        }
        lv_now_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a url extra the task opens in SiteCheckActivity in view mode
                // (reviseState "0"); with one it opens in AnswerQuestionsActivity at the task's
                // own url, together with an upload endpoint for pictures.
                if (nowUrl == null) {
                    taskId = nowInspectionTasksList.get(position).getTaskId();
                    Intent intent = new Intent(mContext, SiteCheckActivity.class);
                    intent.putExtra("checkNodeId", checkNodeId);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("reviseState", "0");
                    startActivity(intent);
                } else {
                    String url = nowInspectionTasksList.get(position).getUrl();
                    taskId = nowInspectionTasksList.get(position).getTaskId();
                    Intent intent = new Intent(mContext, AnswerQuestionsActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("upLoadPicUrl", "https://service.company.example/oapp/patrol/sale/uploadTrialDrivingPatrolPic");
                    startActivity(intent);
                }
            }
        });
        lv_historical_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only historical tasks with isSubmit "1" can be opened; any other value shows a
                // toast and opens nothing. The AnswerQuestionsActivity intent here carries no
                // upload endpoint, unlike the one for current tasks.
                if (oldInspectionTasksList.get(position).getIsSubmit().equals("1")) {
                    if (nowUrl == null) {
                        taskId = oldInspectionTasksList.get(position).getTaskId();
                        Intent intent = new Intent(mContext, SiteCheckActivity.class);
                        intent.putExtra("checkNodeId", checkNodeId);
                        intent.putExtra("taskId", taskId);
                        intent.putExtra("reviseState", "0");
                        startActivity(intent);
                    } else {
                        String url = oldInspectionTasksList.get(position).getUrl();
                        taskId = oldInspectionTasksList.get(position).getTaskId();
                        Intent intent = new Intent(mContext, AnswerQuestionsActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("taskId", taskId);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(mContext, "未查到有效的巡检结果", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate and each return from a
        // task screen, using the picked year when one is set and otherwise the current year.
        if (mYear != 0) {
            sendInspectionReportTaskData(CommonString.USER_ID, CommonString.LG_PARAM, String.valueOf(mYear), checkNodeId);
        } else {
            sendInspectionReportTaskData(CommonString.USER_ID, CommonString.LG_PARAM, splits[0], checkNodeId);
        }
    }

    private void initTitleBar() {
        // The back icon closes this screen, the right-hand item is hidden, and the bar shows a
        // fixed title.
        HelperTabNavBar.setLeftIcon(phone_tab_navbar, R.drawable.nav_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HelperTabNavBar.setRightGone(phone_tab_navbar);
        HelperTabNavBar.setTitle(phone_tab_navbar, "巡检任务");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_year:
                showDateDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the row's child views, stored as the row's tag so reused rows skip the findViewById
     * lookups.
     */
    public final class ViewHolder {
        public TextView tv_task_name;
        public TextView tv_task_date;
        public ProgressBar progressbar;
        public TextView tv_completion;
        public TextView tv_completion_check;
        public TextView tv_coincidence_rate;
        public TextView tv_again;
        public RelativeLayout layout_coincidence_rate;
    }

    /**
     * Binds task rows from the list it wraps. getItem returns the position rather than the task,
     * so callers read tasks from the list directly.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<InspectionTasksInfo.InspectionTasks> list;

        public MyAdapter(ArrayList<InspectionTasksInfo.InspectionTasks> list, Context context) {
            this.list = list;
            this.mInflater = LayoutInflater.from(context);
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when the list view has none to reuse; a recycled row keeps the
            // visibility set for its earlier task unless a branch below changes it.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_inspection_tasks, null);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_task_date = (TextView) convertView.findViewById(R.id.tv_task_date);
                holder.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
                holder.tv_completion = (TextView) convertView.findViewById(R.id.tv_completion);
                holder.tv_completion_check = (TextView) convertView.findViewById(R.id.tv_completion_check);
                holder.tv_coincidence_rate = (TextView) convertView.findViewById(R.id.tv_coincidence_rate);
                holder.tv_again = (TextView) convertView.findViewById(R.id.tv_again);
                holder.layout_coincidence_rate = (RelativeLayout) convertView.findViewById(R.id.layout_coincidence_rate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_task_name.setText(list.get(position).getTitle());
            holder.tv_task_date.setText(list.get(position).getStartTime() + " - " + list.get(position).getEndTime());
            // Picks one case per task. Historical tasks (state "0") only get the green progress
            // drawable, and that drawable is replaced again below. Tasks with a non-empty url hide
            // the pass-rate layout. For the remaining tasks the redo button is shown only when
            // isSubmit is not "0". For example, state "1" with an empty url and isSubmit "1" shows
            // the redo button.
            if (list.get(position).getTaskState().equals("0")) {
                holder.progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_progress_drawable));
            } else if (list.get(position).getUrl() != null && !TextUtils.isEmpty(list.get(position).getUrl())) {
                holder.layout_coincidence_rate.setVisibility(View.GONE);
            } else if (list.get(position).getIsSubmit().equals("0")) {
                holder.tv_again.setVisibility(View.GONE);
            } else {
                holder.tv_again.setVisibility(View.VISIBLE);
            }
            // Whatever the branch above chose, a non-empty url hides both the pass-rate layout and
            // the redo button.
            if (list.get(position).getUrl() != null && !TextUtils.isEmpty(list.get(position).getUrl())) {
                holder.layout_coincidence_rate.setVisibility(View.GONE);
                holder.tv_again.setVisibility(View.GONE);
            }
            // getCheckProgress must hold a decimal integer string, or parseInt throws. Exactly 100
            // gives green styling and any other value orange, so a progress of 99 shows the red
            // drawable with orange text.
            if (Integer.parseInt(list.get(position).getCheckProgress()) == 100) {
                holder.progressbar.setProgressDrawable(res.getDrawable(R.drawable.layer_list_progress_drawable));
                holder.tv_completion.setTextColor(res.getColor(R.color.pro_green));
                holder.tv_completion_check.setTextColor(res.getColor(R.color.pro_green));
            } else {
                holder.progressbar.setProgressDrawable(res.getDrawable(R.drawable.layer_list_red_progress_drawable));
                holder.tv_completion.setTextColor(res.getColor(R.color.pro_orange));
                holder.tv_completion_check.setTextColor(res.getColor(R.color.pro_orange));
            }
            holder.progressbar.setProgress(Integer.parseInt(list.get(position).getCheckProgress()));
            holder.tv_completion_check.setText(list.get(position).getCheckProgress() + "%");
            holder.tv_coincidence_rate.setText(list.get(position).getPercentOfPass() + "%");
            // The listener captures position and this adapter's list, so the redo request is sent
            // for the task shown in this row. A new listener replaces the old one each time the
            // row is rebound.
            holder.tv_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taskId = list.get(position).getTaskId();
                    sendSiteCheckAgainData(CommonString.USER_ID, CommonString.LG_PARAM, taskId);
                }
            });
            return convertView;
        }
    }

    /**
     * Posts userId, lgParam and taskId to the redo endpoint; the reply goes to
     * volleySiteCheckAgainResponseContent, which dismisses the progress dialog shown here on every
     * path.
     */
    private void sendSiteCheckAgainData(String userId, LgParamBean lgParam, String taskId) {
        showProgressDialog();
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("taskId", taskId);
        SentRequest sentRequest = new SentRequest(volleySiteCheckAgainResponseContent,
                "https://service.company.example/oapp/patrol/aftersale/rePatrol", map);
        sentRequest.send();
    }

    /**
     * On response code "200" opens SiteCheckActivity in edit mode (reviseState "1") for the task
     * held in taskId. Any other code goes to CommonUtils.dealResponseError, and a failed request
     * only dismisses the dialog.
     */
    BaseRequest.VolleyResponseContent volleySiteCheckAgainResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                Intent intent = new Intent(mContext, SiteCheckActivity.class);
                intent.putExtra("checkNodeId", checkNodeId);
                intent.putExtra("taskId", taskId);
                intent.putExtra("reviseState", "1");
                startActivity(intent);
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

    private void showDateDialog() {
        // A new Calendar set to the current time supplies the default date and the day of month.
        calendar = Calendar.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_datechange, null);
        final DatePicker datePicker = (DatePicker) view
                .findViewById(R.id.date_picker);
        datePicker.setCalendarViewShown(false);
        // Hides the day and month columns before init sets the date, so only the year column stays
        // visible.
        hidDay(datePicker);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Reopening the dialog after a pick starts at the stored year and month; the day is always
        // today's day of month, since only the year is used.
        if (mYear != 0) {
            datePicker.init(mYear, mMonth, calendar.get(Calendar.DAY_OF_MONTH),
                    null);
        } else {
            datePicker.init(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), null);
        }
        builder.setView(view);
        builder.setTitle(getResources().getString(R.string.set_date));
        builder.setPositiveButton(getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer sb = new StringBuffer();
                        // The label is the picked year followed by the year character, matching
                        // the format init gives it.
                        sb.append(String.format("%d年", datePicker.getYear()));
                        // Stores the pick so later onResume reloads and later dialog openings use
                        // the same year; it then reloads right away for that year.
                        mYear = datePicker.getYear();
                        mMonth = datePicker.getMonth();
                        mDay = datePicker.getDayOfMonth();
                        tv_year.setText(sb);
                        sendInspectionReportTaskData(CommonString.USER_ID, CommonString.LG_PARAM, String.valueOf(mYear), checkNodeId);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Sends userId, lgParam, the year string and checkNodeId to nowUrl, or to the fixed task-list
     * endpoint when nowUrl is null. The progress dialog shown here is dismissed on every callback
     * path.
     */
    protected void sendInspectionReportTaskData(String userId, LgParamBean lgParam, String date, String checkNodeId) {
        ((BaseActivity) mContext).showProgressDialog();
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("checkNodeId", checkNodeId);
        if (nowUrl == null) {
            SentRequest sentRequest = new SentRequest(volleyInspectionReportTaskResponseContent,
                    "https://service.company.example/oapp/patrol/aftersale/patrolTaskList", map);
            sentRequest.send();
        } else {
            SentRequest sentRequest = new SentRequest(volleyInspectionReportTaskResponseContent, nowUrl, map);
            sentRequest.send();
        }
    }

    /**
     * Parses the data field into InspectionTasksInfo and rebuilds both lists by state, as onCreate
     * does. If parsing yields null, all three views are hidden and the lists keep their old
     * contents.
     */
    BaseRequest.VolleyResponseContent volleyInspectionReportTaskResponseContent = new BaseRequest.VolleyResponseContent() {

        @Override
        public void responseSuccess(BaseResponse result) {
            if (result.getResponseCode().equals("200")) {
                InspectionTasksInfo taskData = (InspectionTasksInfo) GsonUtility.json2BeanObject(result.getData(), InspectionTasksInfo.class);
                if (taskData != null) {
                    ArrayList<InspectionTasksInfo.InspectionTasks> list = taskData.getArray();
                    nowInspectionTasksList.clear();
                    oldInspectionTasksList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getTaskState().equals("1")) {
                            nowInspectionTasksList.add(list.get(i));
                        }
                        if (list.get(i).getTaskState().equals("0")) {
                            oldInspectionTasksList.add(list.get(i));
                        }
                    }

                    // Fresh adapters wrap the same refilled list objects; setAdapter already
                    // redraws the list, so notifyDataSetChanged only requests one more refresh.
                    MyAdapter nowAdpter = new MyAdapter(nowInspectionTasksList, mContext);
                    MyAdapter oldAdpter = new MyAdapter(oldInspectionTasksList, mContext);
                    lv_now_task.setAdapter(nowAdpter);
                    nowAdpter.notifyDataSetChanged();
                    lv_historical_task.setAdapter(oldAdpter);
                    oldAdpter.notifyDataSetChanged();
                    if (nowInspectionTasksList.size() <= 0) {
                        lv_now_task.setVisibility(View.GONE);
                    } else {
                        lv_now_task.setVisibility(View.VISIBLE);
                    }
                    if (oldInspectionTasksList.size() <= 0) {
                        lv_historical_task.setVisibility(View.GONE);
                        tv_history.setVisibility(View.GONE);
                    } else {
                        lv_historical_task.setVisibility(View.VISIBLE);
                        tv_history.setVisibility(View.VISIBLE);
                    }
                } else {
                    lv_historical_task.setVisibility(View.GONE);
                    tv_history.setVisibility(View.GONE);
                    lv_now_task.setVisibility(View.GONE);
                }
                ((BaseActivity) mContext).dismissProgressDialog();
            } else {
                CommonUtils.dealResponseError(mContext, result);
                ((BaseActivity) mContext).dismissProgressDialog();
            }
        }

        @Override
        public void responseFail() {
            ((BaseActivity) mContext).dismissProgressDialog();
        }
    };

    // Hides the day and month columns of the picker so that only the year can be chosen.
    private void hidDay(DatePicker mDatePicker) {
        Field fd = null;
        Field fm = null;
        Field fy = null;
        Class<?> c = mDatePicker.getClass();
        try {
            // With SDK_INT at least 5, the day and month spinners are looked up by their framework
            // resource ids. If no "day" id exists, or the picker has no view with it, the method
            // returns without hiding anything.
            if (Build.VERSION.SDK_INT >= TELVERSION) {
                // getIdentifier returns 0 when the framework has no resource with that name, which
                // the next check tests.
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                int monthSpinnerId = Resources.getSystem().getIdentifier("month", "id", "android");
                if (daySpinnerId != 0) {
                    View daySpinner = mDatePicker.findViewById(daySpinnerId);
                    View monthSpinner = mDatePicker.findViewById(monthSpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                        monthSpinner.setVisibility(View.GONE);
                        return;
                    }
                }
                return;
            } else if (Build.VERSION.SDK_INT >= 14) {
                // The reflective branches read the picker's private spinner fields by name, with
                // one set of field names for SDK 14 and above and another for older versions.
                fd = c.getDeclaredField("mDaySpinner");
                fm = c.getDeclaredField("mMonthSpinner");
                fy = c.getDeclaredField("mYearSpinner");
            } else {
                fd = c.getDeclaredField("mDayPicker");
                fm = c.getDeclaredField("mMonthPicker");
                fy = c.getDeclaredField("mYearPicker");
            }
            // setAccessible is needed because the fields are private to the DatePicker class; the
            // year view is set visible explicitly in case it was hidden.
            fd.setAccessible(true);
            fm.setAccessible(true);
            fy.setAccessible(true);
            View vd = (View) fd.get(mDatePicker);
            View vm = (View) fm.get(mDatePicker);
            View vy = (View) fy.get(mDatePicker);
            vd.setVisibility(View.GONE);
            vm.setVisibility(View.GONE);
            vy.setVisibility(View.VISIBLE);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        Date date = new Date();
        long time = date.getTime();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
        String strdate = sDateFormat.format(time);
        return strdate;
    }
}
