/*
 * Shows a salary query result as up to three swipeable pages, salary detail, reward and total,
 * each with a tab. onCreate unpacks the SalaryInfoBean passed under bundle and salaryDate, sorts
 * its entries by name into the three lists, and stores two prompt texts in CommonString for the
 * page fragments to read. initViewPager builds a page only for each list that is present and hides
 * the tab of each missing one, so pager positions shift. onClick and onPageSelected translate
 * between tabs and positions. A ContentFragment built from the stored user names fills the top
 * layout.
 */
package com.valtetro.mobileoffice.fun.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.SalaryInfoBean;
import com.valtetro.mobileoffice.util.CommonString;
import com.valtetro.mobileoffice.util.SharedPreferencesUtils;

import java.util.ArrayList;

/*
 * 薪资查询结果界面
 */
public class SalaryQueryResultActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Row groups for the salary, reward and total pages. Each stays null when the reply has no
	 * entry of that name, and a null group drops its page.
	 */
	private ArrayList<SalaryInfoBean.SalaryInfo.Detailed> detailed;
	private ArrayList<SalaryInfoBean.SalaryInfo.Detailed> reword;
	private ArrayList<SalaryInfoBean.SalaryInfo.Detailed> total;
	private TextView tx_salary;
	private TextView tx_reward;
	private TextView tx_total;
	private TextView tv_salary_line;
	private TextView tv_reward_line;
	private ViewPager vp_salary_query_result;
	private ArrayList<Fragment> fragmentsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salaryqueryresult);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Without the bundle all three lists stay null, so every tab is hidden and the pager is
		// empty.
		if (bundle != null) {
			SalaryInfoBean salaryDate = (SalaryInfoBean) bundle
					.getSerializable("salaryDate");
			ArrayList<SalaryInfoBean.SalaryInfo> array = salaryDate.getArray();
			for (int i = 0; i < array.size(); i++) {
				// Entry names 0, 1 and 2 pick the salary, reward and total groups; when a name
				// repeats, the later entry wins.
				if (array.get(i).getName().equals("0")) {
					detailed = array.get(i).getDetailed();
					// Stored statically so SalaryResultFragmet can read this prompt text when its
					// page is built.
					CommonString.DETAILEDHUASHU = array.get(i).getHuashu();
				}
				if (array.get(i).getName().equals("1")) {
					reword = array.get(i).getDetailed();
					CommonString.REWORDHUASHU = array.get(i).getHuashu();
				}
				if (array.get(i).getName().equals("2")) {
					total = array.get(i).getDetailed();
				}
			}
		}

		// Each preference falls back to -1 when unset, and the two strings are joined with no
		// separator.
		String userName = (String) SharedPreferencesUtils.getParam(
				SalaryQueryResultActivity.this, CommonString.LOGINUSERNAME,
				"-1")
				+ (String) SharedPreferencesUtils.getParam(
						SalaryQueryResultActivity.this, CommonString.USERNAME,
						"-1");

		Fragment fragment = new ContentFragment();
		Bundle args = new Bundle();
		args.putString("key", userName);
		fragment.setArguments(args);

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.layout_salary, fragment).commit();
		init();
	}

	private void init() {
		tx_salary = (TextView) findViewById(R.id.tx_salary);
		tx_reward = (TextView) findViewById(R.id.tx_reward);
		tx_total = (TextView) findViewById(R.id.tx_total);
		tv_salary_line = (TextView) findViewById(R.id.tv_salary_line);
		tv_reward_line = (TextView) findViewById(R.id.tv_reward_line);
		tx_salary.setOnClickListener(this);
		tx_reward.setOnClickListener(this);
		tx_total.setOnClickListener(this);
		vp_salary_query_result = (ViewPager) findViewById(R.id.vp_salary_query_result);
		RelativeLayout salary_1uery_result_back = (RelativeLayout) findViewById(R.id.salary_1uery_result_back);
		salary_1uery_result_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SalaryQueryResultActivity.this.finish();
			}
		});
		initViewPager();
	}

	private void initViewPager() {

		fragmentsList = new ArrayList<>();
		// Pages are added in tab order and missing groups are skipped. A page's position is
		// therefore its tab index minus the number of missing groups before it.
		if (detailed != null) {
			Fragment fragment = new SalaryResultFragmet();
			Bundle bundle = new Bundle();
			bundle.putSerializable("detailed", detailed);
			fragment.setArguments(bundle);
			fragmentsList.add(fragment);
		} else {
			tx_salary.setVisibility(View.GONE);
			tv_salary_line.setVisibility(View.GONE);
		}

		if (reword != null) {
			Fragment fragment = new RewordFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("reword", reword);
			fragment.setArguments(bundle);
			fragmentsList.add(fragment);
		} else {
			tx_reward.setVisibility(View.GONE);
			tv_salary_line.setVisibility(View.GONE);
		}

		if (total != null) {
			Fragment fragment = new TatolFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("total", total);
			fragment.setArguments(bundle);
			fragmentsList.add(fragment);
		} else {
			tx_total.setVisibility(View.GONE);
			tv_reward_line.setVisibility(View.GONE);
		}

		vp_salary_query_result.setAdapter(new FragmentAdapter(
				getSupportFragmentManager(), fragmentsList));
		// The first shown tab starts selected because onPageSelected is not called for the initial page.
		onPageSelected(0);
		vp_salary_query_result.setCurrentItem(0);
		vp_salary_query_result.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx_salary:
			// The tabs jump to the pager position of their page, which depends on the pages present.
			vp_salary_query_result.setCurrentItem(0);
			break;
		case R.id.tx_reward:
			// Reward is the first page when salary is missing, and total is always the last page
			// present.
			vp_salary_query_result.setCurrentItem(detailed != null ? 1 : 0);
			break;
		case R.id.tx_total:
			vp_salary_query_result.setCurrentItem(fragmentsList.size() - 1);
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Clears all tabs, then selects the one whose page is shown at the given position.
	 */
	@Override
	public void onPageSelected(int arg0) {
		tx_salary.setSelected(false);
		tx_reward.setSelected(false);
		tx_total.setSelected(false);
		// Maps a position back to a tab index by adding one for each missing group before it. With
		// salary present and reward missing, position 1 becomes tab 2, total; with both missing,
		// position 0 also becomes tab 2.
		int tab = arg0;
		if (detailed == null) {
			tab++;
		}
		if (reword == null && tab >= 1) {
			tab++;
		}
		if (tab == 0) {
			tx_salary.setSelected(true);
		} else if (tab == 1) {
			tx_reward.setSelected(true);
		} else {
			tx_total.setSelected(true);
		}
	}

	public class FragmentAdapter extends FragmentPagerAdapter {

		/**
		 * The same list instance the activity filled, so its order fixes the page positions.
		 */
		private ArrayList<Fragment> list;

		public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}
}
