/*
 * Builds the salary detail page from the Detailed groups passed under detailed. Each of the first
 * three groups supplies a heading, taken from the first item of its list, and rows, taken from the
 * remaining items. MyAdapter shows those rows as name and value pairs in three lists. The prompt
 * text that SalaryQueryResultActivity stores in CommonString.DETAILEDHUASHU is shown above them,
 * or hidden when empty.
 */
package com.valtetro.mobileoffice.fun.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.bean.SalaryInfoBean;
import com.valtetro.mobileoffice.util.CommonString;

import java.util.ArrayList;

/*
 * 薪资查询的明细结果界面
 */
public class SalaryResultFragmet extends Fragment {
	private TextView tv_detailed_list;
	private TextView tv_other_detail;
	private TextView tv_wage_statistics;
	private NoScrollListview lv_detailed_list;
	private NoScrollListview lv_other_detail;
	private NoScrollListview lv_wage_statistics;
	public ArrayList<String> list;
	/**
	 * Row lists for the three sections. Because they are fields, onCreateView clears them before
	 * refilling so a rebuilt view gets no duplicate rows.
	 */
	private ArrayList<SalaryInfoBean.SalaryInfo.Detailed.Result> detailedList = new ArrayList<>();
	private ArrayList<SalaryInfoBean.SalaryInfo.Detailed.Result> rewordList = new ArrayList<>();
	private ArrayList<SalaryInfoBean.SalaryInfo.Detailed.Result> totalList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_salary, null);
		tv_detailed_list = (TextView) view.findViewById(R.id.tv_detailed_list);
		lv_detailed_list = (NoScrollListview) view
				.findViewById(R.id.lv_detailed_list);
		tv_other_detail = (TextView) view.findViewById(R.id.tv_other_detail);
		lv_other_detail = (NoScrollListview) view
				.findViewById(R.id.lv_other_detail);
		tv_wage_statistics = (TextView) view
				.findViewById(R.id.tv_wage_statistics);
		lv_wage_statistics = (NoScrollListview) view
				.findViewById(R.id.lv_wage_statistics);
		TextView tv_huashu = (TextView) view.findViewById(R.id.tv_huashu);
		// 竖直滚动
		ScrollView scrollView = (ScrollView) view
				.findViewById(R.id.scrollview);
		scrollView.smoothScrollTo(0, 20);

		// Needs at least three groups, each with a non-empty list; item 0 of each list is the
		// section heading, not a row.
		ArrayList<SalaryInfoBean.SalaryInfo.Detailed> detailed = (ArrayList<SalaryInfoBean.SalaryInfo.Detailed>) getArguments()
				.getSerializable("detailed");
		tv_detailed_list.setText(detailed.get(0).getList().get(0).getName());
		tv_other_detail.setText(detailed.get(1).getList().get(0).getName());
		tv_wage_statistics.setText(detailed.get(2).getList().get(0).getName());
		
		detailedList.clear();
		rewordList.clear();
		totalList.clear();
		// Starting at 1 skips the heading item, so a list of four items gives three rows.
		for (int i = 1; i < detailed.get(0).getList().size(); i++) {
			detailedList.add(detailed.get(0).getList().get(i));
		}
		for (int i = 1; i < detailed.get(1).getList().size(); i++) {
			rewordList.add(detailed.get(1).getList().get(i));
		}
		for (int i = 1; i < detailed.get(2).getList().size(); i++) {
			totalList.add(detailed.get(2).getList().get(i));
		}
		if(!TextUtils.isEmpty(CommonString.DETAILEDHUASHU)){
			tv_huashu.setText(CommonString.DETAILEDHUASHU);
		}else{
			tv_huashu.setVisibility(View.GONE);
		}
	    
		lv_detailed_list.setAdapter(new MyAdapter(detailedList, getActivity()));
		lv_other_detail.setAdapter(new MyAdapter(rewordList, getActivity()));
		lv_wage_statistics.setAdapter(new MyAdapter(totalList, getActivity()));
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
			// Returns the position itself, not the Result; getView reads the list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A row view is inflated only once, and its two TextViews are kept in the tag so
			// recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_salaryresult,
						null);
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.value = (TextView) convertView
						.findViewById(R.id.tv_value);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(list.get(position).getName());
			holder.value.setText(list.get(position).getValue());
			return convertView;
		}

	}

	/**
	 * Holds the name and value views of one inflated row.
	 */
	public final class ViewHolder {
		public TextView name;
		public TextView value;
	}
}
