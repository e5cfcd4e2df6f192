/*
 * Shows a list of family members taken from the static FAMILYLIST of PersonalInfoActivity, one row
 * per entry with relation, name, service unit and occupation. The inner adapter reads that list by
 * position and reuses row views through a ViewHolder kept in each view's tag. Leaving by the back
 * layout or the system back key records user action "S0003E" and finishes.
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

public class FamilyInfoActivity extends BaseActivity {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_info);
		mContext = this;
		init();
	}

	private void init() {
		RelativeLayout layout_family_info_back = (RelativeLayout) this
				.findViewById(R.id.layout_family_info_back);
		layout_family_info_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The system back key records the same action code, so both ways out are logged
				// the same.
				recordUserAction(CommonString.USER_ID, "S0003E");
				finish();
			}
		});

		TextView view = (TextView) findViewById(R.id.tv_family_info_title);

		ListView lv_family_info = (ListView) findViewById(R.id.lv_family_info);

		// The adapter keeps this list reference instead of a copy, so FAMILYLIST must be filled
		// before the activity starts; if it is null, getCount throws as soon as the list view asks
		// for a count.
		lv_family_info.setAdapter(new MyAdapter(mContext,
				PersonalInfoActivity.FAMILYLIST));
	}

	/**
	 * listview 的 adapter
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
		private ArrayList<PersonalInformation.Family> list;

		public MyAdapter(Context context, ArrayList<PersonalInformation.Family> list) {
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		// 设置Item显示的条数
		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the boxed position, not the Family entry, so callers of getItem get an Integer.
		 */
		public Object getItem(int i) {
			return i;
		}
 
		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {
			ViewHolder holder;

			// A row is inflated only when no recycled view is passed in; a recycled view already
			// carries its holder, which skips the four lookups.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.item_family_info, null);

				holder.tv_relation = (TextView) view
						.findViewById(R.id.tv_relation);
				holder.tv_family_name = (TextView) view
						.findViewById(R.id.tv_family_name);
				holder.tv_service_unit = (TextView) view
						.findViewById(R.id.tv_service_unit);
				holder.tv_Occupation = (TextView) view
						.findViewById(R.id.tv_Occupation);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// All four fields are set on every call, so a recycled row never keeps text from an
			// earlier entry.
			holder.tv_relation.setText(list.get(i).getSubtyName());
			holder.tv_family_name.setText(list.get(i).getFanam());
			holder.tv_service_unit.setText(list.get(i).getZszdw());
			holder.tv_Occupation.setText(list.get(i).getZcszy());

			return view;
		}

	}

	/**
	 * 存放控件
	 */
	public final class ViewHolder {
		public TextView tv_relation;// 关系
		public TextView tv_family_name;// 姓名
		public TextView tv_service_unit;// 服务单位
		public TextView tv_Occupation;// 职称
	}
	
	@Override
	public void onBackPressed() {
		// Unlike the back-layout click, this exit also clears TRAINLIST in CommonString.
		CommonString.TRAINLIST = null;
		recordUserAction(CommonString.USER_ID, "S0003E");
		finish();
	}

}
