/*
 * Lists merit grades from the shared static CommonString.MERITLIST. Each entry gets one row with a
 * year label, the grade text and one to five filled stars chosen by the grade string. onCreate
 * sets mContext and res before init, which wires the back button and binds the list to the
 * adapter. Both exits null MERITLIST, so whatever opens this screen must fill that list again
 * first.
 */
package com.valtetro.mobileoffice.fun.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.MeritInfo;
import com.valtetro.mobileoffice.util.CommonString;

import java.util.ArrayList;

public class MeritInfoActivity extends BaseActivity {

	private Context mContext;
	/**
	 * The adapter's getView reads this for the year suffix and the star drawable, so it must be
	 * set before init binds the adapter.
	 */
	private Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merit_info);

		mContext = this;
		res = getResources();
		init();
	}

	private void init() {
		RelativeLayout layout_merit_info_back = (RelativeLayout) findViewById(R.id.layout_merit_info_back);
		layout_merit_info_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both exits, this button and system back, clear MERITLIST so the next visit fetches
				// the grades anew, and log the same "S0006E" action before the screen closes.
				CommonString.MERITLIST = null;
				recordUserAction(CommonString.USER_ID, "S0006E");
				finish();
			}
		});

		TextView view = (TextView) findViewById(R.id.tv_merit_info_title);

		ListView lv_merit_info = (ListView) findViewById(R.id.lv_merit_info);
		// Precondition: MERITLIST must be non-null here, since the adapter keeps this same
		// reference and getCount calls size() on it.
		lv_merit_info.setAdapter(new MyAdapter(mContext, CommonString.MERITLIST));
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<MeritInfo.Merit> list;

		public MyAdapter(Context context, ArrayList<MeritInfo.Merit> meritlist) {
			mInflater = LayoutInflater.from(context);
			this.list = meritlist;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed, not the Merit at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * getDrawable(int) on Resources is deprecated, hence the suppression.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and ignores convertView, so filled stars never carry
			// over from another position; the holder is only a local bundle of references.
			ViewHolder holder = new ViewHolder();
			View view = mInflater.inflate(R.layout.item_merit_info, null);
			holder.tv_merit_info_years = (TextView) view.findViewById(R.id.tv_merit_info_years);
			holder.tv_merit_info_evaluation_results = (TextView) view.findViewById(R.id.tv_gradetext);
			holder.iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
			holder.iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
			holder.iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
			holder.iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
			holder.iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);

			// The label is the getYears() value followed by the R.string.year text.
			holder.tv_merit_info_years.setText(list.get(position).getYears()+res.getString(R.string.year));
			holder.tv_merit_info_evaluation_results.setText(list.get(position).getGradeText());
			// grade "1" is the best and fills all five stars
			if (list.get(position).getGrade().equals("1")){
				// Each branch fills a prefix of the stars: "1" fills five, "2" four, "3" three,
				// "4" two, and any other value, such as "5", fills only iv_star1. Stars left unset
				// keep the layout's own image. For example, grade "3" fails the "1" and "2" tests,
				// matches "3" and sets stars one to three. getGrade() must be non-null, as equals
				// is called on it.
				holder.iv_star1.setImageDrawable(res.getDrawable(R.drawable.star_per));
				holder.iv_star2.setImageDrawable(res.getDrawable(R.drawable.star_per));
				holder.iv_star3.setImageDrawable(res.getDrawable(R.drawable.star_per));
				holder.iv_star4.setImageDrawable(res.getDrawable(R.drawable.star_per));
				holder.iv_star5.setImageDrawable(res.getDrawable(R.drawable.star_per));
			} else if (list.get(position).getGrade().equals("2")){
				holder.iv_star1.setImageDrawable(res.getDrawable(R.drawable.star_per));
				holder.iv_star2.setImageDrawable(res.getDrawable(R.drawable.star_per));
				holder.iv_star3.setImageDrawable(res.getDrawable(R.drawable.star_per));
				holder.iv_star4.setImageDrawable(res.getDrawable(R.drawable.star_per));
			} else if (list.get(position).getGrade().equals("3")){
				holder.iv_star1.setImageDrawable(res.getDrawable(R.drawable.star_per));
				holder.iv_star2.setImageDrawable(res.getDrawable(R.drawable.star_per));
				holder.iv_star3.setImageDrawable(res.getDrawable(R.drawable.star_per));
			}else if (list.get(position).getGrade().equals("4")){
				holder.iv_star1.setImageDrawable(res.getDrawable(R.drawable.star_per));
				holder.iv_star2.setImageDrawable(res.getDrawable(R.drawable.star_per));
			}else{
				holder.iv_star1.setImageDrawable(res.getDrawable(R.drawable.star_per));
			}
			return view;
		}
	}

	/**
	 * Holds one row's view references; getView builds one per row and does not store it.
	 */
	public final class ViewHolder {
		public TextView tv_merit_info_years;
		public TextView tv_merit_info_evaluation_results;
		public ImageView iv_star1;
		public ImageView iv_star2;
		public ImageView iv_star3;
		public ImageView iv_star4;
		public ImageView iv_star5;
	}

	@Override
	public void onBackPressed() {
		// System back also clears the shared MERITLIST before logging "S0006E".
		CommonString.MERITLIST = null;
		recordUserAction(CommonString.USER_ID, "S0006E");
		finish();
	}

}
