/*
 * Shows a full-screen combined bar-and-line trend chart for one data set passed in through the
 * launching Intent. onCreate reads the extras, init binds the header views and labels them by
 * period, and initData then unpacks a serialized bean chosen by target into parallel lists of x
 * labels, bar values and year-on-year and month-on-month line values. initData also works out the
 * left and right Y-axis bounds from those lists with three digit-based rounding helpers and hands
 * everything to a BarChartCombined together with the CombinedChart view. init must run before
 * initData, because initData hides or relabels views that init looks up.
 */
package com.valtetro.mobileoffice.fun.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.AfterSalesInfo;
import com.valtetro.mobileoffice.bean.BusinessData;
import com.valtetro.mobileoffice.bean.DeliveryDataInfo;
import com.valtetro.mobileoffice.bean.InternalInventoryInfo;
import com.valtetro.mobileoffice.util.CommonString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TendencyChart extends BaseActivity implements OnChartValueSelectedListener, View.OnClickListener {
	private String title, target;
	private String activitytime, area, brandChange;
	private Bundle bundleExtra;
	private CombinedChart mChart;
	private BarChartCombined mBarChartCombined;
	ArrayList<String> xTarget = new ArrayList<String>();
	ArrayList<Float> chartData = new ArrayList<Float>();
	/**
	 * Gets every ratio value, two per entry for the delivery and cue targets, only to find the
	 * right-axis range; it is never passed to the chart.
	 */
	ArrayList<Float> LineData = new ArrayList<Float>();
	ArrayList<Float> YOYData = new ArrayList<Float>();//同比
	ArrayList<Float> MOMData = new ArrayList<Float>();//环比
	private TextView tv_ratio, tv_year_basis;
	private boolean isMonth,isWeek;
	private ImageView im_hb, im_tb;
	/**
	 * Starts true and is passed to setFlag; the inventory branch keeps it true and the other
	 * branches clear it.
	 */
	private boolean flag = true;
	/**
	 * Set to 2.5 for monthly data and to 20 otherwise for each entry read, then passed on
	 * unchanged; stays 0 when no entry is read.
	 */
	private float lViewToX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tendencychart);

		mChart = (CombinedChart) findViewById(R.id.chart1);

		mBarChartCombined = new BarChartCombined();
		// 柱形颜色
		mBarChartCombined.setMultiColors(Color.parseColor("#7AE05A"));
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		target = intent.getStringExtra("target");
		bundleExtra = intent.getBundleExtra("bundle");
		area = intent.getStringExtra("area");
		activitytime = intent.getStringExtra("activitytime");
		brandChange = intent.getStringExtra("brandChange");
		// Both default to false, which init treats as the daily view.
		isMonth = intent.getBooleanExtra("isMonth", false);
		isWeek =intent.getBooleanExtra("isWeek", false);
		// init must come first: initData hides or relabels tv_ratio, im_hb, tv_year_basis and
		// im_tb, which stay null until init finds them.
		init();
		initData();
	}

	private void initData() {
		// Each branch appends one x label and one bar value per entry, so xTarget and chartData
		// keep the same length; monthly data uses the month value and formatMonthDate, other data
		// the day value and formatDate. target must be non-null.
		if (target.equals(CommonString.DELIVERYDATA)) {
			DeliveryDataInfo businessData = (DeliveryDataInfo) bundleExtra.getSerializable("businessData");
			System.out.println(businessData.getArray().size()+":businessData.getArray().size()");
			for (int i = 0; i < businessData.getArray().size(); i++) {
				// Cleared only inside the loop, so an empty delivery list leaves flag at its
				// initial true.
				flag = false;
				if (isMonth) {
					lViewToX = (float) 2.5;
					xTarget.add(formatMonthDate(businessData.getArray().get(i).getDate()));
					chartData.add(businessData.getArray().get(i).getMonth());
				} else {
					lViewToX = 20;
					xTarget.add(formatDate(businessData.getArray().get(i).getDate()));
					chartData.add(businessData.getArray().get(i).getToday());
				}
				// A "-" ratio counts as 0. LineData gets the month-on-month value and then the
				// year-on-year value, so it grows by two per entry while MOMData and YOYData grow
				// by one each.
				if (businessData.getArray().get(i).getMom().equals("-")) {
					LineData.add(Float.parseFloat("0"));
					MOMData.add(Float.parseFloat("0"));
				} else {
					LineData.add(Float.parseFloat(businessData.getArray().get(i).getMom()));
					MOMData.add(Float.parseFloat(businessData.getArray().get(i).getMom()));
				}
				if (businessData.getArray().get(i).getYoy().equals("-")) {
					LineData.add(Float.parseFloat("0"));
					YOYData.add(Float.parseFloat("0"));
				} else {
					LineData.add(Float.parseFloat(businessData.getArray().get(i).getYoy()));
					YOYData.add(Float.parseFloat(businessData.getArray().get(i).getYoy()));
				}
			}
		} else if (target.equals(CommonString.INTERNALINVENTORYINFO)) {
			// Inventory has no month-on-month series: those views are hidden, the year-on-year
			// caption is reused for the inventory coefficient, and MOMData stays empty.
			flag = true;
			tv_year_basis.setText(getResources().getString(R.string.inventory_coefficient));
			im_hb.setVisibility(View.GONE);
			tv_ratio.setVisibility(View.GONE);
			InternalInventoryInfo businessData = (InternalInventoryInfo) bundleExtra.getSerializable("businessData");
			for (int i = 0; i < businessData.getArray().size(); i++) {
				if (isMonth) {
					lViewToX = (float) 2.5;
					xTarget.add(formatMonthDate(businessData.getArray().get(i).getDate()));
				} else {
					lViewToX = 20;
					xTarget.add(formatDate(businessData.getArray().get(i).getDate()));
				}
				chartData.add((float) businessData.getArray().get(i).getTotalInventory());
				// The coefficient feeds both the axis range and the drawn year-on-year line.
				LineData.add(businessData.getArray().get(i).getInventoryCoefficient());
				YOYData.add(businessData.getArray().get(i).getInventoryCoefficient());
			}
		} else if (target.equals(CommonString.CUEANALYSIS)) {
			// Unlike the delivery branch, flag is cleared before the loop, so it is false even
			// when there are no entries.
			flag = false;
			BusinessData businessData = (BusinessData) bundleExtra.getSerializable("businessData");
			for (int i = 0; i < businessData.getArray().size(); i++) {
				if (isMonth) {
					lViewToX = (float) 2.5;
					xTarget.add(formatMonthDate(businessData.getArray().get(i).getDate()));
					chartData.add(businessData.getArray().get(i).getMonth());
				} else {
					lViewToX = 20;
					xTarget.add(formatDate(businessData.getArray().get(i).getDate()));
					chartData.add(businessData.getArray().get(i).getToday());
				}
				if (businessData.getArray().get(i).getMom().equals("-")) {
					LineData.add(Float.parseFloat("0"));
					MOMData.add(Float.parseFloat("0"));
				} else {
					LineData.add(Float.parseFloat(businessData.getArray().get(i).getMom()));
					MOMData.add(Float.parseFloat(businessData.getArray().get(i).getMom()));
				}
				if (businessData.getArray().get(i).getYoy().equals("-")) {
					LineData.add(Float.parseFloat("0"));
					YOYData.add(Float.parseFloat("0"));
				} else {
					LineData.add(Float.parseFloat(businessData.getArray().get(i).getYoy()));
					YOYData.add(Float.parseFloat(businessData.getArray().get(i).getYoy()));
				}
			}
		} else if (target.equals(CommonString.AFTERSALES)) {
			flag = false;
			AfterSalesInfo businessData = (AfterSalesInfo) bundleExtra.getSerializable("businessData");
			// After-sales also has no month-on-month series, so MOMData stays empty.
			im_hb.setVisibility(View.GONE);
			tv_ratio.setVisibility(View.GONE);
			for (int i = 0; i < businessData.getArray().size(); i++) {
				if (isMonth) {
					lViewToX = (float) 2.5;
					xTarget.add(formatMonthDate(businessData.getArray().get(i).getDate()));
					chartData.add(businessData.getArray().get(i).getMonth());
				} else {
					lViewToX = 20;
					xTarget.add(formatDate(businessData.getArray().get(i).getDate()));
					chartData.add(businessData.getArray().get(i).getToday());
				}
				if (businessData.getArray().get(i).getYoy().equals("-")) {
					// For this one brandChange value, a missing ratio hides the year-on-year views
					// and adds nothing to YOYData, so YOYData can end up shorter than xTarget; any
					// other brand gets a 0. LineData gets 0 either way.
					if ("DPCA".equals(brandChange)) {
						tv_year_basis.setVisibility(View.GONE);
						im_tb.setVisibility(View.GONE);
					} else {
						YOYData.add(Float.parseFloat("0"));
					}
					LineData.add(Float.parseFloat("0"));
				} else {
					LineData.add(Float.parseFloat(businessData.getArray().get(i).getYoy()));
					YOYData.add(Float.parseFloat(businessData.getArray().get(i).getYoy()));
				}
			}
		}
		System.out.println(chartData+":chartData");
		// Collections.max and min throw on an empty list, so zero stands in for an empty chartData
		// or LineData. If target matches no branch, nothing is added.
		Float max = chartData.isEmpty() ? 0f : Collections.max(chartData);// 取chartData最大值
		Float max2 = LineData.isEmpty() ? 0f : Collections.max(LineData);// 取LineData最大值
		Float min = LineData.isEmpty() ? 0f : Collections.min(LineData);// 取LineData最小值
		System.out.println(getMaxLineData(max2)+":max2");
		System.out.println(getMaxLineData(min)+":min");
		// A zero bar maximum gets a fixed left-axis top of 100; otherwise getMaxNumber rounds it
		// up, so 3456.0 becomes 4000.
		if (max == 0) {
			mBarChartCombined.setlYAxisMax(100);
		}else{
			mBarChartCombined.setlYAxisMax(Math.round(getMaxNumber(max)));
		}
		mBarChartCombined.setFlag(flag);
		// When every ratio is 0, or none was read, the right axis falls back to the range 0 to 80.
		if (max2 == 0 && min == 0) {
			mBarChartCombined.setrYAxisMax(80);
			mBarChartCombined.setrYAxisMin(0);
		} else {
			mBarChartCombined.setrYAxisMax(getMaxLineData(max2));
			mBarChartCombined.setrYAxisMin(getMinLineData(min));
		}
		mBarChartCombined.setData(chartData);
		mBarChartCombined.setxTarget(toStringArray(xTarget));
		mBarChartCombined.setlViewToX(lViewToX);
		mBarChartCombined.setLinedata(YOYData);
		mBarChartCombined.setLinedataX(MOMData);
		mBarChartCombined.setBarChartCombined(mChart);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void init() {
		RelativeLayout tendencyChart_back = (RelativeLayout) findViewById(R.id.tendencyChart_back);
		TextView tendencyChart_title = (TextView) findViewById(R.id.tendencyChart_title);
		TextView tendencyChart_time = (TextView) findViewById(R.id.tendencyChart_time);
		TextView tendencyChart_area = (TextView) findViewById(R.id.tendencyChart_area);
		TextView tendencyChart_audi = (TextView) findViewById(R.id.tendencyChart_audi);
		TextView tv_day = (TextView) findViewById(R.id.tv_day);
		im_tb = (ImageView) findViewById(R.id.im_tb);
		tv_year_basis = (TextView) findViewById(R.id.tv_year_basis);
		im_hb = (ImageView) findViewById(R.id.im_hb);
		tv_ratio = (TextView) findViewById(R.id.tv_ratio);
		tendencyChart_time.setText(activitytime);
		System.out.println(area+":area");
		// Area and brand labels are cut to seven characters plus an ellipsis; a null value hides
		// its label instead.
		if (area != null) {
			if (area.length() > 7) {
				tendencyChart_area.setText(area.subSequence(0, 7) + "···");
			} else {
				tendencyChart_area.setText(area);
			}
		}else{
			tendencyChart_area.setVisibility(View.GONE);
		}
		if (brandChange != null) {
			if (brandChange.length() > 7) {
				tendencyChart_audi.setText(brandChange.subSequence(0, 7) + "···");
			} else {
				tendencyChart_audi.setText(brandChange);
			}
		}else{
			tendencyChart_audi.setVisibility(View.GONE);
		}
		
		// isMonth takes precedence over isWeek; only the monthly view relabels the two ratio
		// captions.
		if (isMonth) {
			tv_year_basis.setText(getResources().getString(R.string.month_year_basis));
			tv_ratio.setText(getResources().getString(R.string.month_link_relative_ratio));
			tv_day.setText(getResources().getString(R.string.month));
			tendencyChart_title.setText(title + "-" + getResources().getString(R.string.monthly_chart));
		}else if(!isWeek){
			tv_day.setText(getResources().getString(R.string.day));
			tendencyChart_title.setText(title + "-" + getResources().getString(R.string.daily_chart));
		}else{
			tv_day.setText(getResources().getString(R.string.week));
			tendencyChart_title.setText(title + "-" + getResources().getString(R.string.week_chart));
		}
		tendencyChart_back.setOnClickListener(this);
		TextView chart_unit = (TextView) findViewById(R.id.chart_unit);
		// The unit caption is made visible only for after-sales data whose title equals the
		// after_production string.
		if (target.equals(CommonString.AFTERSALES) && title.equals(getResources().getString(R.string.after_production))) {
			chart_unit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}

	@Override
	public void onClick(View view) {
		// Only the back area registers this listener here, and it closes the activity.
		switch (view.getId()) {
		case R.id.tendencyChart_back:// 返回
			finish();
			break;
		default:
			break;
		}

	}

	/*
	 * left Y 对应系列最大值
	 */

	private float getMaxNumber(float num) {
		// Rounds num up to one more than its leading digit followed by zeros, reading digits from
		// Float.toString: 3456.0 gives 4 followed by three zeros, which is 4000. From 1e7 upward
		// Float.toString uses E notation, so the zeros are counted from the exponent instead:
		// 1.2345E7 gives 2 followed by seven zeros. A value below 1, such as 0.5, gives 1. The
		// first character must be a digit, so num must not be negative.
		String string = String.valueOf(num);
		String substring = string.substring(0, 1);
		int parseInt = Integer.parseInt(substring);
		int number = parseInt + 1;
		String data = String.valueOf(number);
		System.out.println(string.length()+":string.length()");
		if (string.contains("E")) {
			String[] split = string.split("E");
			int numI = Integer.parseInt(split[1]);
			for (int i=0;i<numI;i++) {
				data+="0";
			}
		}else{
			for (int i = 0; i < string.indexOf(".") - 1; i++) {
				data += "0";
			}
		}
		System.out.println(data+":data");
		return Float.parseFloat(data);
	}

	/**
	 * An array of exactly the list's size lets toArray fill it in place.
	 */
	public static String[] toStringArray(List<String> strList) {
		// 创建一个数组大小相当的字符串数组
		String[] array = new String[strList.size()];
		// 集合转换为数组
		strList.toArray(array);
		return array;
	}

	/*
	 * right Y 对应系列最大值
	 */
	private float getMaxLineData(Float num) {
		// A positive value takes its leading digit plus one, with a leading 0 counted as 1, and
		// pads zeros for the remaining integer digits, so 35.6 gives 40. With one integer digit
		// the result is that digit plus one, so 5.0 gives 6. When that sum is 2 and the text is
		// longer than three characters it becomes 2.4, so 1.25 gives 2.4 while 1.5 gives 2.
		String valueOf = String.valueOf(num);
		String substring;
		String data;
		// A negative maximum moves toward zero: the first digit minus one, padded with as many
		// zeros as the text length minus four, so -35.6 gives -20 and -5.0 gives -4.
		if (valueOf.contains("-")) {
			int parseInt = Integer.parseInt(valueOf.substring(1, 2));
			data = String.valueOf(parseInt - 1);
			data = "-" + data;
			for (int i = 0; i < valueOf.length()-4; i++) {
				data += "0";
			}
		} else {
			substring = valueOf.substring(0, 1);
			if (substring.equals("0")) {
				substring = "1";
			}
			int parseInt = Integer.parseInt(substring);
			int number = parseInt + 1;
			data = String.valueOf(number);
			if (!valueOf.substring(1, 2).equals(".")) {
				for (int i = 0; i < valueOf.indexOf(".") - 1; i++) {
					data += "0";
				}
			} else if (data.equals("2")) {
				if (valueOf.length() > 3) {
					data += ".4";
				}
			}
		}
		return Float.parseFloat(data);
	}

	/*
	 * right Y 对应系列最小值
	 */
	private float getMinLineData(Float num) {
		// Works on the integer part only. A negative minimum moves away from zero, so -12.5 gives
		// -20 and -5.0 gives -6. A non-negative minimum lowers its leading digit by one and keeps
		// its integer length, so 35.0 gives 20, 12.5 gives "00", which is 0, and 0.5 gives 0
		// because its leading 0 is first turned into 1.
		String substring;
		String data;
		String valueOf = String.valueOf(num);
		// The dot is escaped because split takes a regular expression, in which a bare dot matches
		// any character.
		String[] split = valueOf.split("\\.");
		System.out.println(valueOf+":valueOf");
		System.out.println(valueOf.length()+":split[0]");
		if (split[0].contains("-")) {
			int parseInt = Integer.parseInt(split[0].substring(1, 2));
			parseInt += 1;
			data = String.valueOf(parseInt);
			data = "-" + data;
			for (int i = 0; i < split[0].length() - 2; i++) {
				data += "0";
			}
		} else {
			substring = split[0].substring(0, 1);
			if (substring.equals("0")) {
				substring = "1";
			}
			int parseInt = Integer.parseInt(substring);
			parseInt--;
			data = String.valueOf(parseInt);
			for (int i = 0; i < split[0].length() - 1; i++) {
				data += "0";
			}
		}
		return Float.parseFloat(data);

	}

	/**
	 * Text containing a hyphen returns its second and third hyphen-separated parts joined by a
	 * slash, which needs at least three parts. Text without a hyphen is returned whole with 周
	 * appended.
	 */
	private String formatDate(String string) {
		String[] parts = string.split("-");
		if (parts.length <= 1) {
			return parts[0] + "周";
		}
		return parts[1] + "/" + parts[2];
	}

	/**
	 * Returns the second hyphen-separated part followed by 月, so the text needs at least one
	 * hyphen.
	 */
	private String formatMonthDate(String string) {
		String[] parts = string.split("-");
		return parts[1] + "月";
	}

	/**
	 * Drops the first four characters and appends 月, so the text must be at least four characters
	 * long.
	 */
	private String formatMonth(String string) {
		return string.substring(4) + "月";
	}

}
