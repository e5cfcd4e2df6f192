/*
 * Lists education history from the static PersonalInfoActivity.EDUCATIONLIST, one row per entry.
 * Each row shows the date range and the school, plus the education name and major when a name is
 * present. That list must be non-null before init runs, since the adapter's getCount reads its
 * size. The title-bar back button and the system back key both record action S0005E and finish the
 * activity; the back key also clears CommonString.TRAINLIST.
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
 * 教育背景页面
 */
public class EducationInfoActivity extends BaseActivity {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_info);
		mContext = EducationInfoActivity.this;
		init();
	}

	private void init() {
		
		RelativeLayout education_info_back=(RelativeLayout) findViewById(R.id.education_info_back);
		TextView view = (TextView) findViewById(R.id.tv_title_education_info);
		
		education_info_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recordUserAction(CommonString.USER_ID, "S0005E");
				finish();
			}
		});
		
		ListView lv_education_info = (ListView) findViewById(R.id.lv_education_info);
		lv_education_info.setAdapter(new MyAdapter(mContext,
				PersonalInfoActivity.EDUCATIONLIST));

	}

	private class MyAdapter extends BaseAdapter {

		private ArrayList<PersonalInformation.Education> list;
		private LayoutInflater mInflater;

		/**
		 * Keeps the list reference it is given and reads entries from it by position in getView.
		 */
		public MyAdapter(Context context, ArrayList<PersonalInformation.Education> list) {
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself rather than the Education entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_education_info,
						null);
				holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
				holder.education_name = (TextView) convertView
						.findViewById(R.id.education_name);
				holder.tv_major = (TextView) convertView
						.findViewById(R.id.tv_major);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The start and end values are joined with the separator "  至   "; for example, "A"
			// and "B" produce "A  至   B".
			holder.tv_start_time.setText(
					list.get(position).getBegda()+"  至   "+list.get(position).getEndda());
			holder.education_name.setText(list.get(position).getSchool());
			// Visibility is set in both branches because rows are recycled; otherwise a row could
			// keep the visibility of the entry it showed before.
			if (!list.get(position).getEducationName().equals("")) {
				holder.tv_major.setVisibility(View.VISIBLE);
				holder.tv_major.setText(list.get(position).getEducationName()
						+" | "+ list.get(position).getMajor());
			}else {
				holder.tv_major.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Holds a row's text views so that getView looks them up only once for each inflated row.
	 */
	public final class ViewHolder {
		public TextView tv_start_time ;
		public TextView education_name ;
		public TextView tv_major;
		public TextView tv_school;
		public TextView tv_end_time;
	}
	/**
	 * Does not call super; it clears TRAINLIST, records S0005E and then finishes directly.
	 */
	public void onBackPressed() {
		CommonString.TRAINLIST = null;
		recordUserAction(CommonString.USER_ID, "S0005E");
		finish();
	};
}
