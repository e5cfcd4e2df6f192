/*
 * Shows the salary rows passed in by the interval query screen. onCreate reads the
 * SalaryInquiryInfo stored under "salaryDate" in the "bundle" extra and binds its list to a
 * ListView through MyAdapter. It also places a ContentFragment in R.id.container, passing the
 * user's name under "key". The adapter treats the last list entry as a totals row with its own
 * layout.
 */
package com.valtetro.mobileoffice.fun.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.SalaryInquiryInfo;
import com.valtetro.mobileoffice.bean.SalaryInquiryInfo.InquiryInfo;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 区间查询数据展示
 *
 */
public class SalaryIntervalQueryResultActivity extends BaseActivity {

	/**
	 * Rows from the query result; this stays null if the bundle carries no SalaryInquiryInfo.
	 */
	private ArrayList<InquiryInfo> array;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salary_interval_query_result);
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		SalaryInquiryInfo salary = (SalaryInquiryInfo) bundle.getSerializable("salaryDate");
		if(salary != null){
			array = salary.getArray();
		}
		init();
		
		// The two stored name values are joined with no separator, and each falls back to "-1"
		// when absent.
		String userName = (String) SharedPreferencesUtils.getParam(this, CommonString.LOGINUSERNAME, "-1")+(String)SharedPreferencesUtils.getParam(this, CommonString.USERNAME, "-1");
		Fragment layFragment = new ContentFragment();
		Bundle args = new Bundle();
		args.putString("key", userName);
		layFragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, layFragment).commit();
	}
	
	/**
	 * The back area finishes the activity; the adapter is built from array, so array must be set
	 * before this runs.
	 */
	private void init() {
		RelativeLayout salary_query_result_back = (RelativeLayout) findViewById(R.id.salary_query_result_back);
		salary_query_result_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		@SuppressWarnings("unused")
		TextView view = (TextView) findViewById(R.id.tv_title_result);
		
		ListView lv_result = (ListView) findViewById(R.id.lv_result);
		lv_result.setAdapter(new MyAdapter(this, array));
	}
	
	public final class ViewHolder {
		public TextView tv_salary_interval_time;
		public TextView tv_discover_salary;
		public TextView tv_discover_reword;

	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<InquiryInfo> list;
		
		public MyAdapter(Context context, ArrayList<InquiryInfo> list) {
			this.mInflater = LayoutInflater.from(context);
			this.list = list;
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
			// A new row is inflated on every call and convertView is not reused, because the last
			// position uses a different layout from the others.
			ViewHolder holder = new ViewHolder();
			View view;
			if(position == list.size() - 1){
				view = mInflater.inflate(R.layout.item_salary_total,null);	
			}else{
				view = mInflater.inflate(R.layout.item_salary_interval, null);
			}
			holder.tv_salary_interval_time = (TextView) view.findViewById(R.id.tv_salary_interval_time);
			holder.tv_discover_salary = (TextView) view.findViewById(R.id.tv_discover_salary);
			holder.tv_discover_reword = (TextView) view.findViewById(R.id.tv_discover_reword);
			
			view.setTag(holder);
			
			// The totals row shows ¥YfSalary/¥SfSalary and ¥YfBonus/¥SfBonus as plain text, with
			// no colouring and no check for empty values.
			if(position == list.size() - 1){
				holder.tv_salary_interval_time.setText(list.get(position).getName());
				holder.tv_discover_salary.setText("\u00A5"+list.get(position).getYfSalary() + "/\u00A5" + list.get(position).getSfSalary());
				holder.tv_discover_reword.setText("\u00A5"+list.get(position).getYfBonus()+ "/\u00A5" + list.get(position).getSfBonus());
			}else{
				holder.tv_salary_interval_time.setText(list.get(position).getName());
				// Other rows colour the second amount with HTML. An empty YfBonus shows ¥0/¥0
				// without reading SfBonus, and YfSalary decides the salary column in the same way.
				if (TextUtils.isEmpty(list.get(position).getYfBonus()) ) {
					holder.tv_discover_reword.setText(Html.fromHtml("\u00A5"+ 0+"/"+"<font color='#ff6b2c'>"+"\u00A5"+ 0 + "</font>"));
				}  else {
					holder.tv_discover_reword.setText(Html.fromHtml("\u00A5"+list.get(position).getYfBonus()+"/"+"<font color='#ff6b2c'>"+"\u00A5"+list.get(position).getSfBonus() + "</font>"));
				}
				if(TextUtils.isEmpty(list.get(position).getYfSalary())){
					holder.tv_discover_salary.setText(Html.fromHtml("\u00A5"+ 0+"/"+"<font color='#ff6b2c'>"+"\u00A5"+ 0 + "</font>"));
				}else{
					holder.tv_discover_salary.setText(Html.fromHtml("\u00A5"+list.get(position).getYfSalary()+"/"+"<font color='#ff6b2c'>"+"\u00A5"+list.get(position).getSfSalary() + "</font>"));
				}
			}
			return view;
		}

	}
	
}
