/*
 * Shows one month of inspection plans for the outlet named by the checkNodeId argument. It starts
 * at the current month and requests that list. Picking a month in the date dialog, or a confirmed
 * successful delete, requests the shown month again. Responses replace planList through
 * activityChangeFragment, which also toggles the empty-state view. Tapping a row hands its planId
 * to the hosting AfterCheckingActivity for editing. The host must also be a BaseActivity, for the
 * progress dialog.
 */
package com.valtetro.mobileoffice.fun.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.request.BaseRequest;
import com.valtetro.framework.request.SentRequest;
import com.valtetro.framework.response.BaseResponse;
import com.valtetro.framework.utils.GsonUtility;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.InspectionPlanInfo;
import com.valtetro.mobileoffice.bean.LgParamBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 巡检计划（网点检核的第二页）：按月列出巡检计划，可切换月份、修改和删除计划
 */
public class InspectionPlanFragment extends Fragment {
	private TextView tv_year;
	private ListView lv_inspection_plan;
	private View rl_no_data;
	private String checkNodeId;
	/** 显示的年份和月份（月份从1开始） */
	private int mYear, mMonth;
	/**
	 * Shared with PlanAdapter; it is cleared and refilled in place, so the adapter keeps the same
	 * list reference.
	 */
	private ArrayList<InspectionPlanInfo.InspectionPlan> planList = new ArrayList<InspectionPlanInfo.InspectionPlan>();
	private PlanAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_inspection_plan, null);
		// Needs an arguments bundle; if there is none, getArguments returns null and this call
		// throws.
		checkNodeId = getArguments().getString("checkNodeId");
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so adding 1 keeps mMonth in 1 to 12.
		mMonth = calendar.get(Calendar.MONTH) + 1;

		tv_year = (TextView) view.findViewById(R.id.tv_year);
		tv_year.setText(activityGetFragment());
		view.findViewById(R.id.rl_year).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMonthDialog();
			}
		});
		rl_no_data = view.findViewById(R.id.rl_no_data);
		lv_inspection_plan = (ListView) view.findViewById(R.id.lv_inspection_plan);
		adapter = new PlanAdapter();
		lv_inspection_plan.setAdapter(adapter);
		// 点击计划：修改
		lv_inspection_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The position indexes planList directly because the adapter shows that list in order;
			// the cast requires the host to be AfterCheckingActivity.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((AfterCheckingActivity) getActivity()).showNewTaskPlan(planList.get(position).getPlanId());
			}
		});
		// First request uses the current month; the list stays empty until the response arrives.
		sendPlanList(CommonString.USER_ID, CommonString.LG_PARAM, getDate(), checkNodeId);
		return view;
	}

	/**
	 * 显示的月份，格式为 "yyyy年MM月"
	 */
	public String activityGetFragment() {
		// %02d pads the month, so 3 shows as 03; Locale.CHINA keeps the digits the same whatever
		// the device locale.
		return String.format(Locale.CHINA, "%d年%02d月", mYear, mMonth);
	}

	/**
	 * 新增/修改计划后按返回的计划刷新
	 */
	public void activityChangeFragment(InspectionPlanInfo taskPlanData) {
		planList.clear();
		// A null array counts as no plans, leaving the list empty and the no-data view shown.
		if (taskPlanData.getArray() != null) {
			planList.addAll(taskPlanData.getArray());
		}
		adapter.notifyDataSetChanged();
		rl_no_data.setVisibility(planList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 请求参数中的月份，格式为 "yyyy-MM"
	 */
	private String getDate() {
		// Same padding as the title: month 9 becomes 09 after the year and dash.
		return String.format(Locale.CHINA, "%d-%02d", mYear, mMonth);
	}

	private void showMonthDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_datechange, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		// DatePicker months are 0-based, hence mMonth - 1; the day is fixed at 1 because only the
		// year and month are used.
		datePicker.init(mYear, mMonth - 1, 1, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		builder.setTitle(getResources().getString(R.string.set_date));
		builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mYear = datePicker.getYear();
				mMonth = datePicker.getMonth() + 1;
				tv_year.setText(activityGetFragment());
				sendPlanList(CommonString.USER_ID, CommonString.LG_PARAM, getDate(), checkNodeId);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), null);
		builder.create().show();
	}

	private void showDeleteDialog(final String planId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getResources().getString(R.string.delete) + "?");
		builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Nothing is removed locally; the list refreshes only after the server confirms
				// the delete.
				sendDeletePlan(CommonString.USER_ID, CommonString.LG_PARAM, planId);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), null);
		builder.create().show();
	}

	// 巡检计划列表请求
	private void sendPlanList(String userId, LgParamBean lgParam, String date, String checkNodeId) {
		((BaseActivity) getActivity()).showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		// lgParam must be non-null; its string form is what the request sends.
		map.put("lgParam", lgParam.getLgParam());
		map.put("date", date);
		map.put("checkNodeId", checkNodeId);
		SentRequest sentRequest = new SentRequest(volleyPlanListResponseContent,
				"https://oapp.corp.example/oapp/patrol/aftersale/patrolScheduleList", map);
		sentRequest.send();
	}

	// 删除巡检计划请求
	private void sendDeletePlan(String userId, LgParamBean lgParam, String planId) {
		((BaseActivity) getActivity()).showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("lgParam", lgParam.getLgParam());
		map.put("planId", planId);
		SentRequest sentRequest = new SentRequest(volleyDeletePlanResponseContent,
				"https://oapp.corp.example/oapp/patrol/aftersale/delPatrolSchedule", map);
		sentRequest.send();
	}

	BaseRequest.VolleyResponseContent volleyPlanListResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			// The fragment may be detached by the time a response arrives; getActivity is then
			// null, and the callback returns before touching any views.
			if (getActivity() == null) {
				return;
			}
			// The code is compared as the string "200"; any other code goes to the shared error
			// handler.
			if (result.getResponseCode().equals("200")) {
				InspectionPlanInfo taskPlanData = (InspectionPlanInfo) GsonUtility.json2BeanObject(result.getData(),
						InspectionPlanInfo.class);
				// A null parse result leaves the current list untouched, but the dialog is still
				// dismissed below.
				if (taskPlanData != null) {
					activityChangeFragment(taskPlanData);
				}
			} else {
				CommonUtils.dealResponseError(getActivity(), result);
			}
			((BaseActivity) getActivity()).dismissProgressDialog();
		}

		@Override
		public void responseFail() {
			// A failure only closes the dialog; the shown list stays as it was.
			if (getActivity() == null) {
				return;
			}
			((BaseActivity) getActivity()).dismissProgressDialog();
		}
	};

	BaseRequest.VolleyResponseContent volleyDeletePlanResponseContent = new BaseRequest.VolleyResponseContent() {
		@Override
		public void responseSuccess(BaseResponse result) {
			if (getActivity() == null) {
				return;
			}
			((BaseActivity) getActivity()).dismissProgressDialog();
			// The dialog is closed before the reload, which opens a new one in sendPlanList.
			if (result.getResponseCode().equals("200")) {
				// 删除后重新取本月的计划
				sendPlanList(CommonString.USER_ID, CommonString.LG_PARAM, getDate(), checkNodeId);
			} else {
				CommonUtils.dealResponseError(getActivity(), result);
			}
		}

		@Override
		public void responseFail() {
			if (getActivity() == null) {
				return;
			}
			((BaseActivity) getActivity()).dismissProgressDialog();
		}
	};

	/**
	 * Reads planList directly, so every change to it must be followed by notifyDataSetChanged, as
	 * activityChangeFragment does.
	 */
	private class PlanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return planList.size();
		}

		@Override
		public Object getItem(int position) {
			return planList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each row is inflated once, and its views are cached in a ViewHolder tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_inspection_plan, null);
				holder.name = (TextView) convertView.findViewById(R.id.tv_store_name);
				holder.date = (TextView) convertView.findViewById(R.id.tv_check_time);
				holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final InspectionPlanInfo.InspectionPlan plan = planList.get(position);
			holder.name.setText(plan.getNetworkName());
			holder.date.setText(plan.getPlanDate());
			// A new listener is set on every bind, so a recycled row deletes the plan it now
			// shows, not the one it was created for.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(plan.getPlanId());
				}
			});
			return convertView;
		}
	}

	public final class ViewHolder {
		public TextView name;
		public TextView date;
		public TextView delete;
	}
}
