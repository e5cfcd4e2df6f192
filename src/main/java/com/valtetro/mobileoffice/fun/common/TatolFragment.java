/*
 * Builds the salary total screen from the serialized "total" argument. The first Detailed entry's
 * first result becomes the heading, and its remaining results fill a NoScrollListview through
 * MyAdapter. The argument must be set before the view is created, and that first entry and its
 * result list must be non-empty.
 */
package com.valtetro.mobileoffice.fun.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.bean.SalaryInfoBean;

import java.util.ArrayList;

/*
 * 薪资查询的合计结果界面
 */
public class TatolFragment extends Fragment {
	/**
	 * Held by the fragment, so it outlives each view; MyAdapter reads this same list object.
	 */
	private ArrayList<SalaryInfoBean.SalaryInfo.Detailed.Result> totalList = new ArrayList<SalaryInfoBean.SalaryInfo.Detailed.Result>();

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_total, null);
		TextView tv_detailed_tatol = (TextView) view.findViewById(R.id.tv_detailed_tatol);
		NoScrollListview lv_detailed_tatol = (NoScrollListview) view.findViewById(R.id.lv_detailed_tatol);

		ArrayList<SalaryInfoBean.SalaryInfo.Detailed> total = (ArrayList<SalaryInfoBean.SalaryInfo.Detailed>) getArguments()
				.getSerializable("total");
		// 第一条为标题，其余为明细
		tv_detailed_tatol.setText(total.get(0).getList().get(0).getName());
		// Without clearing, recreating the view would append the rows a second time.
		totalList.clear();
		// Starting at 1 skips the heading; for example, four results give three rows.
		for (int i = 1; i < total.get(0).getList().size(); i++) {
			totalList.add(total.get(0).getList().get(i));
		}
		lv_detailed_tatol.setAdapter(new MyAdapter(totalList, getActivity()));
		return view;
	}

	// 自定义Adapter
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<SalaryInfoBean.SalaryInfo.Detailed.Result> list;

		public MyAdapter(ArrayList<SalaryInfoBean.SalaryInfo.Detailed.Result> list, Context context) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row view is inflated and its children looked up only once; after that, the holder
			// stored in its tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_salaryresult, null);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.value = (TextView) convertView.findViewById(R.id.tv_value);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).getName());
			holder.value.setText(list.get(position).getValue());
			return convertView;
		}
	}

	public final class ViewHolder {
		public TextView name;
		public TextView value;
	}
}
