/*
 * Lists personal-information rows, one name/value pair per line, taken from the static
 * PersonalInfoActivity.LIST and shown in the salary-result row layout. The on-screen back area and
 * the system back key both log action "S0002E" for the current user before finishing.
 */
package com.valtetro.mobileoffice.fun.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.PersonalInformation;
import com.valtetro.mobileoffice.util.CommonString;

import java.util.ArrayList;

/**
 * 基本信息页面：逐行显示个人信息的名称和值（PersonalInfoActivity.LIST）
 */
public class BasicInfoActivity extends BaseActivity {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_info);
		mContext = BasicInfoActivity.this;
		init();
	}

	private void init() {
		RelativeLayout layout_basic_info_back = (RelativeLayout) findViewById(R.id.layout_basic_info_back);
		layout_basic_info_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recordUserAction(CommonString.USER_ID, "S0002E");
				finish();
			}
		});

		ListView lv_basic_info = (ListView) findViewById(R.id.lv_basic_info);
		// The adapter keeps a reference to the shared static list itself, not a copy, so the list
		// must already be filled when this screen opens.
		lv_basic_info.setAdapter(new MyAdapter(mContext, PersonalInfoActivity.LIST));
	}

	private class MyAdapter extends BaseAdapter {

		private ArrayList<PersonalInformation.BasicInfo> list;
		private LayoutInflater mInflater;

		public MyAdapter(Context context, ArrayList<PersonalInformation.BasicInfo> list) {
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
			ViewHolder holder;
			// ViewHolder pattern: the TextViews are looked up once per inflated row and stored in
			// the view's tag for reuse.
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

	/**
	 * Does not call super; it logs the same action as the back area and then finishes.
	 */
	public void onBackPressed() {
		recordUserAction(CommonString.USER_ID, "S0002E");
		finish();
	};
}
