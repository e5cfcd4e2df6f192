/*
 * Lists the branch records passed in the fragment's "list" argument, colouring each name by its
 * state code and labelling it as a 4S or 3S point. Tapping a row records that row's checkNodeId
 * and opens InspectionTasksActivity with it, and a no-data view is shown when the argument is
 * absent. A separate request method posts the task-list query and, on a "200" response, opens the
 * same activity with the parsed task data bundled in, reading the checkNodeId field set by the
 * last tap. The host must be a BaseActivity, whose progress dialog is shown before the request and
 * dismissed in each response path.
 */
package com.valtetro.mobileoffice.fun.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.BranchesInfo;
import com.valtetro.mobileoffice.bean.InspectionTasksInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AfterCheckingFragment extends Fragment {
    private ListView listView;
    private Resources mRes;
    private String checkNodeId;
    private String[] times;

    /**
     * Builds the list from the arguments; getArguments() must be non-null or this throws, while a
     * missing "list" key yields null and takes the no-data branch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_after_checking, null);
        mRes = getActivity().getResources();
        listView = (ListView) view.findViewById(R.id.lv_after_checking);

        final ArrayList<BranchesInfo.Branches> list = (ArrayList<BranchesInfo.Branches>) getArguments().getSerializable("list");
        // getTime formats only the "yyyy" pattern, which has no hyphen, so times ends up holding a
        // single element, the whole year string.
        String time = getTime();
        times = time.split("-");

        if (list != null) {
            listView.setAdapter(new MyAdapter(list, getActivity()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Kept in the field rather than a local because the response callback below
                    // reads it when it starts the activity.
                    checkNodeId = list.get(position).getCheckNodeId();
                    Intent intent = new Intent(getActivity(), InspectionTasksActivity.class);
                    intent.putExtra("checkNodeId", checkNodeId);
                    startActivity(intent);
                }
            });
        } else {
            // An empty but non-null list still takes the adapter branch, showing zero rows without
            // this view.
            view.findViewById(R.id.rl_no_data).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Sends the request through SentRequest with volleyInspectionReportTaskResponseContent as its
     * callback; lgParam must be non-null since its getLgParam value is read, and the dialog stays
     * up until a response or failure arrives.
     */
    protected void sendInspectionReportTaskData(String userId, LgParamBean lgParam, String date, String checkNodeId) {
        ((BaseActivity)getActivity()).showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("lgParam", lgParam.getLgParam());
        map.put("date", date);
        map.put("checkNodeId", checkNodeId);
        SentRequest sentRequest = new SentRequest(volleyInspectionReportTaskResponseContent,
                "https://oapp.corp.example/oapp/patrol/aftersale/patrolTaskList",
                map);
        sentRequest.send();
    }

    BaseRequest.VolleyResponseContent volleyInspectionReportTaskResponseContent = new BaseRequest.VolleyResponseContent() {
        @Override
        public void responseSuccess(BaseResponse result) {
            // The code is compared as a string; any other value is handed to
            // CommonUtils.dealResponseError and no activity is opened.
            if (result.getResponseCode().equals("200")) {
                InspectionTasksInfo taskData = (InspectionTasksInfo) GsonUtility.json2BeanObject(result.getData(),
                        InspectionTasksInfo.class);
                // When the data does not parse, the activity still opens but receives only
                // checkNodeId and no "bundle" extra.
                if (taskData != null) {
                    Intent intent = new Intent(getActivity(), InspectionTasksActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("taskData", taskData);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("checkNodeId", checkNodeId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), InspectionTasksActivity.class);
                    intent.putExtra("checkNodeId", checkNodeId);
                    startActivity(intent);
                }
                ((BaseActivity) getActivity()).dismissProgressDialog();
            } else {
                CommonUtils.dealResponseError(getActivity(), result);
                ((BaseActivity)getActivity()).dismissProgressDialog();
            }
        }

        @Override
        public void responseFail() {
            ((BaseActivity)getActivity()).dismissProgressDialog();
        }
    };

    /**
     * 内部类
     */
    public final class ViewHolder {
        /**
         * Holds the two row TextViews so a recycled row, found through its view tag, skips the
         * findViewById lookups.
         */
        public TextView name;
        public TextView namePointType;
    }

    /**
     * 适配器
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<BranchesInfo.Branches> list;

        public MyAdapter(ArrayList<BranchesInfo.Branches> list, Context context) {
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // list is never null here because the adapter is only created after the null check in
            // onCreateView.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as a boxed Integer rather than the Branches record; the click
            // listener reads the record from list itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            BranchesInfo.Branches branchesInfo= list.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_site_check, null);
                holder.name = (TextView) convertView.findViewById(R.id.tv_point);
                holder.namePointType = (TextView) convertView.findViewById(R.id.tv_point_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // State "0" gives gray and "2" orange; every other value, e.g. "1", falls to green. A
            // null state would throw on equals.
            if (list.get(position).getState().equals("0")) {
                holder.name.setTextColor(mRes.getColor(R.color.bg_gray));
            } else if (list.get(position).getState().equals("2")) {
                holder.name.setTextColor(mRes.getColor(R.color.pro_orange));
            } else { //绿色
                holder.name.setTextColor(mRes.getColor(R.color.pro_green));
            }

            holder.namePointType.setText(branchesInfo.is4SPoint() ? "4S网点" : "3S网点");
            // 4S points use the color_FBD860 resource, all others plain gray, matching the label
            // chosen on the line above.
            holder.namePointType.setTextColor(branchesInfo.is4SPoint() ? getResources().getColor(R.color.color_FBD860): Color.GRAY);

            holder.name.setText(list.get(position).getNetworkName());
            return convertView;
        }

    }

    /**
     * Formats the current time as a four-digit year using the default locale and time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        Date d = new Date();
        long timemi = d.getTime();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
        String strdate = sDateFormat.format(timemi);

        return strdate;
    }
}
