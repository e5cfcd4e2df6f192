/*
 * Turns one serialized business report, passed in through the Intent, into a bar chart plus a
 * header. The "target" extra picks which of four report classes is read from the "bundle" extra.
 * The "flag" extra picks what labels the bars. When true, labels are area names, or names for
 * after-sales, cut to 6 characters. When false, labels are brands, or names for after-sales. Each
 * branch fills two parallel lists, labels and values, which are then handed to
 * DistributionCurveBarChart together with a left-axis maximum. The header texts come from the
 * remaining extras.
 */
package com.valtetro.mobileoffice.fun.business;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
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

public class DistributionCurveActivity extends BaseActivity implements
		OnChartValueSelectedListener, View.OnClickListener {

	/**
	 * Chart view from the layout; barChart writes its data and axis settings into it.
	 */
	private CombinedChart mChart;
	/**
	 * Holds labels, values and axis limits until setBarChartData applies them to mChart, so its
	 * setters must all run first.
	 */
	private DistributionCurveBarChart barChart;
	private BarData mBarData;
	private Resources res;
	/**
	 * Taken from the Intent and shown in the header. brandAudi also decides whether the last
	 * report row is left out in the short-list branches below.
	 */
	private String area, activitytime, brandAudi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_distributioncurve);

		mChart = (CombinedChart) findViewById(R.id.distributioncurve_chart);
		barChart = new DistributionCurveBarChart();
		res = getResources();

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		boolean flag = intent.getBooleanExtra("flag", false);
		String target = intent.getStringExtra("target");
		area = intent.getStringExtra("area");
		activitytime = intent.getStringExtra("activitytime");
		brandAudi = intent.getStringExtra("brandAudi");
		Bundle bundle = intent.getBundleExtra("bundle");
		// Parallel lists: label i names the bar with value i. Labels can outnumber values because
		// blank labels are added when there are fewer than 10 rows.
		ArrayList<String> xTarget = new ArrayList<String>();
		ArrayList<Float> chartData = new ArrayList<Float>();

		// target is compared with equals on itself, so the Intent must carry a "target" extra. A
		// target matching none of the four branches leaves both lists empty.
		if (target.equals(CommonString.DELIVERYDATA)) {
			DeliveryDataInfo businessData = (DeliveryDataInfo) bundle
					.getSerializable("businessData");

			// flag true labels bars by area. flag false labels them by brand.
			if (flag) {
				if (businessData.getArray().size() < 10) {
					// For brand DPCA the loop stops at size() - 1, so the last row gets neither a
					// label nor a bar.
					if (brandAudi.equals("DPCA")) {
						for (int i = 0; i < businessData.getArray().size() - 1; i++) {
							if (businessData.getArray().get(i).getArea()
									.length() > 6) {
								businessData.getArray().get(i).getArea()
										.substring(0, 6);

								xTarget.add(businessData.getArray().get(i)
										.getArea().substring(0, 6));
							} else {
								xTarget.add(businessData.getArray().get(i)
										.getArea());
							}
							chartData
									.add(businessData.getArray().get(i)
											.getToday());
						}
					} else {
						for (int i = 0; i < businessData.getArray().size(); i++) {
							if (businessData.getArray().get(i).getArea()
									.length() > 6) {
								businessData.getArray().get(i).getArea()
										.substring(0, 6);
								xTarget.add(businessData.getArray().get(i)
										.getArea().substring(0, 6));
							} else {
								xTarget.add(businessData.getArray().get(i)
										.getArea());
							}
							chartData
									.add(businessData.getArray().get(i)
											.getToday());
						}
					}
					// pad the x axis to 10 labels
					for (int i = 0; i < 10 - businessData.getArray().size(); i++) {
						xTarget.add("");
					}
				} else {
					// With 10 or more rows there is no padding, and every row is charted under its
					// area label.
					for (int i = 0; i < businessData.getArray().size(); i++) {
						if (businessData.getArray().get(i).getArea().length() > 6) {
							xTarget.add(businessData.getArray().get(i)
									.getArea().substring(0, 6));
						} else {
							xTarget.add(businessData.getArray().get(i)
									.getArea());
						}
						chartData.add(businessData.getArray().get(i)
								.getToday());
					}

				}
			} else {
				// Brand view of delivery data. The row selection matches the area view: the DPCA
				// short list drops the last row.
				if (businessData.getArray().size() < 10) {
					if (brandAudi.equals("DPCA")) {
						for (int i = 0; i < businessData.getArray().size() - 1; i++) {
							xTarget.add(businessData.getArray().get(i)
									.getBrand());
							chartData
									.add(businessData.getArray().get(i)
											.getToday());
						}
					} else {
						for (int i = 0; i < businessData.getArray().size(); i++) {
							xTarget.add(businessData.getArray().get(i)
									.getBrand());
							chartData
									.add(businessData.getArray().get(i)
											.getToday());
						}
					}
					for (int i = 0; i < 10 - businessData.getArray().size(); i++) {
						xTarget.add("");
					}
				} else {
					for (int i = 0; i < businessData.getArray().size(); i++) {

						xTarget.add(businessData.getArray().get(i).getBrand());
						// Only this delivery branch rounds each value to a whole number before
						// charting, so for example 12.6 becomes 13.0.
						chartData.add(Float.valueOf(Math.round(businessData
								.getArray().get(i).getToday())));
					}
				}
			}
		} else if (target.equals(CommonString.INTERNALINVENTORYINFO)) {
			InternalInventoryInfo businessData = (InternalInventoryInfo) bundle
					.getSerializable("businessData");

			// Inventory values come from getTotalInventory and are cast to float. In the area view
			// every row is kept whatever the brand.
			if (flag) {
				if (businessData.getArray().size() < 10) {
					for (int i = 0; i < businessData.getArray().size(); i++) {
						if (businessData.getArray().get(i).getArea().length() > 6) {
							businessData.getArray().get(i).getArea()
									.substring(0, 6);
							xTarget.add(businessData.getArray().get(i)
									.getArea().substring(0, 6));
						} else {
							xTarget.add(businessData.getArray().get(i)
									.getArea());
						}
						chartData.add((float) businessData.getArray().get(i)
								.getTotalInventory());

					}
					for (int i = 0; i < 10 - businessData.getArray().size(); i++) {
						xTarget.add("");
					}
				} else {
					for (int i = 0; i < businessData.getArray().size(); i++) {
						if (businessData.getArray().get(i).getArea().length() > 6) {
							businessData.getArray().get(i).getArea()
									.substring(0, 6);
							xTarget.add(businessData.getArray().get(i)
									.getArea().substring(0, 6));
						} else {
							xTarget.add(businessData.getArray().get(i)
									.getArea());
						}
						chartData.add((float) businessData.getArray().get(i)
								.getTotalInventory());

					}

				}
			} else {
				if (businessData.getArray().size() < 10) {
					if (brandAudi.equals("DPCA")) {
						for (int i = 0; i < businessData.getArray().size() - 1; i++) {
							xTarget.add(businessData.getArray().get(i)
									.getBrand());
							chartData.add((float) businessData.getArray().get(i)
									.getTotalInventory());
						}
					} else {
						for (int i = 0; i < businessData.getArray().size(); i++) {
							xTarget.add(businessData.getArray().get(i)
									.getBrand());
							chartData.add((float) businessData.getArray().get(i)
									.getTotalInventory());
						}
					}
					for (int i = 0; i < 10 - businessData.getArray().size(); i++) {
						xTarget.add("");
					}
				} else {
					// With 10 or more rows, rows whose brand code equals "DPCA" are skipped one by
					// one, instead of dropping the last row.
					for (int i = 0; i < businessData.getArray().size(); i++) {
						if (!businessData.getArray().get(i).getBrandCode()
								.equals("DPCA")) {
							xTarget.add(businessData.getArray().get(i)
									.getBrand());
							chartData.add((float) businessData.getArray().get(i)
									.getTotalInventory());
						}

					}
				}
			}

		} else if (target.equals(CommonString.CUEANALYSIS)) {
			// Cue-analysis data follows the same label and row rules as the inventory branch, but
			// charts getToday.
			BusinessData businessData = (BusinessData) bundle
					.getSerializable("businessData");

			if (flag) {
				if (businessData.getArray().size() < 10) {
					for (int i = 0; i < businessData.getArray().size(); i++) {
						if (businessData.getArray().get(i).getArea().length() > 6) {
							businessData.getArray().get(i).getArea()
									.substring(0, 6);
							xTarget.add(businessData.getArray().get(i)
									.getArea().substring(0, 6));
						} else {
							xTarget.add(businessData.getArray().get(i)
									.getArea());
						}
						chartData.add(businessData.getArray().get(i)
								.getToday());
					}
					for (int i = 0; i < 10 - businessData.getArray().size(); i++) {
						xTarget.add("");
					}
				} else {
					for (int i = 0; i < businessData.getArray().size(); i++) {
						if (businessData.getArray().get(i).getArea().length() > 6) {
							xTarget.add(businessData.getArray().get(i)
									.getArea().substring(0, 6));
						} else {
							xTarget.add(businessData.getArray().get(i)
									.getArea());
						}
						chartData.add(businessData.getArray().get(i)
								.getToday());
					}
				}
			} else {
				if (businessData.getArray().size() < 10) {
					if (brandAudi.equals("DPCA")) {
						for (int i = 0; i < businessData.getArray().size() - 1; i++) {
							xTarget.add(businessData.getArray().get(i)
									.getBrand());
							chartData
									.add(businessData.getArray().get(i)
											.getToday());
						}
					} else {
						for (int i = 0; i < businessData.getArray().size(); i++) {
							xTarget.add(businessData.getArray().get(i)
									.getBrand());
							chartData
									.add(businessData.getArray().get(i)
											.getToday());
						}
					}
					for (int i = 0; i < 10 - businessData.getArray().size(); i++) {
						xTarget.add("");
					}
				} else {
					for (int i = 0; i < businessData.getArray().size(); i++) {
						if (!businessData.getArray().get(i).getBrandCode()
								.equals("DPCA")) {
							xTarget.add(businessData.getArray().get(i)
									.getBrand());
							chartData.add(businessData.getArray().get(i)
									.getToday());
						}
					}
				}
			}

		} else if (target.equals(CommonString.AFTERSALES)) {
			// After-sales rows have no area or brand, so getName labels the bars in both views.
			// Only the area-style view cuts names to 6 characters.
			AfterSalesInfo businessData = (AfterSalesInfo) bundle
					.getSerializable("businessData");

			if(flag){
				if (businessData.getArray().size() < 10) {

					for (int i = 0; i < businessData.getArray().size(); i++) {
						if (businessData.getArray().get(i).getName().length() > 6) {
							businessData.getArray().get(i).getName()
									.substring(0, 6);
							xTarget.add(businessData.getArray().get(i).getName()
									.substring(0, 6));
						} else {
							xTarget.add(businessData.getArray().get(i).getName());
						}
						chartData.add(businessData.getArray().get(i)
								.getToday());
					}
					for (int i = 0; i < 10 - businessData.getArray().size(); i++) {
						xTarget.add("");
					}
				} else {
					for (int i = 0; i < businessData.getArray().size(); i++) {
						if (businessData.getArray().get(i).getName().length() > 6) {
							xTarget.add(businessData.getArray().get(i).getName()
									.substring(0, 6));
						} else {
							xTarget.add(businessData.getArray().get(i).getName());
						}
						chartData.add(businessData.getArray().get(i)
								.getToday());
					}
				}
			}else {
				if (businessData.getArray().size() < 10) {
					if (brandAudi.equals("DPCA")) {
						for (int i = 0; i < businessData.getArray().size() - 1; i++) {
							xTarget.add(businessData.getArray().get(i).getName());
							chartData
									.add(businessData.getArray().get(i)
											.getToday());
						}
					} else {
						for (int i = 0; i < businessData.getArray().size(); i++) {
							xTarget.add(businessData.getArray().get(i).getName());
							chartData
									.add(businessData.getArray().get(i)
											.getToday());
						}
					}
					for (int i = 0; i < 10 - businessData.getArray().size(); i++) {
						xTarget.add("");
					}
				} else {
					for (int i = 0; i < businessData.getArray().size(); i++) {
						// Here the skip test compares the row name, not a brand code, with "DPCA".
						if (!businessData.getArray().get(i).getName()
								.equals("DPCA")) {
							xTarget.add(businessData.getArray().get(i).getName());
							chartData.add(businessData.getArray().get(i)
									.getToday());
						}
					}
				}
			}


		}
		System.out.println(chartData + ":chartData");
		// An empty chartData is treated as all zero, because Collections.max throws
		// NoSuchElementException on an empty list. This happens with an unmatched target or with a
		// single DPCA row.
		Float chartData1 = chartData.isEmpty() ? 0f : Collections.max(chartData);

		// An all-zero chart gets a fixed left axis of 5. getMaxNumber(0) would give only 1, since
		// "0" becomes "1".
		if (chartData1 == 0) {
			barChart.setlYAxisMax(5);
		} else {
			// getMaxNumber already returns a whole number, so the rounding only converts it to an
			// integer. A maximum of 0.5 becomes "0", then "1", so the axis tops out at 1. A
			// maximum of 345 gives 400.
			barChart.setlYAxisMax(Math.round(getMaxNumber(chartData1)));
		}
		// The right axis gets a fixed 0–100 range. DistributionCurveBarChart disables that axis,
		// so only the left axis shows.
		barChart.setrYAxisMax(100);
		barChart.setrYAxisMin(0);
		barChart.setData(chartData);
		barChart.setxTarget(toStringArray(xTarget));
		barChart.setBarChartData(mChart);

		TextView tendencyChart_title = (TextView) findViewById(R.id.tendencyChart_title);
		RelativeLayout tendencyChart_back = (RelativeLayout) findViewById(R.id.tendencyChart_back);
		TextView tendencyChart_time = (TextView) findViewById(R.id.tendencyChart_time);
		TextView tendencyChart_area = (TextView) findViewById(R.id.tendencyChart_area);
		TextView tendencyChart_audi = (TextView) findViewById(R.id.tendencyChart_audi);

		tendencyChart_time.setText(activitytime);
		// Areas longer than 7 characters show their first 7 followed by an ellipsis, so a
		// 10-character area appears as 7 characters plus "···".
		if (area.length() > 7) {
			tendencyChart_area.setText(area.substring(0, 7) + "···");
		} else {
			tendencyChart_area.setText(area);
		}

		tendencyChart_audi.setText(brandAudi);
		// Title reads "<title>-" followed by the localized distribution-curve string.
		tendencyChart_title.setText(title
				+ "-"
				+ res.getString(R.string.distribution_curve));
		tendencyChart_back.setOnClickListener(this);

	}

	/**
	 * Copies the labels into a new array of exactly the list's size, the form
	 * DistributionCurveBarChart.setxTarget takes.
	 */
	public static String[] toStringArray(List<String> strList) {
		String[] strs = new String[strList.size()];
		strList.toArray(strs);
		return strs;
	}

	/**
	 * Selecting a bar does nothing.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}

	@Override
	public void onClick(View v) {
		// Only the back area reacts. It closes this screen and returns to the previous one.
		switch (v.getId()) {
		case R.id.tendencyChart_back:
			finish();
			break;

		default:
			break;
		}

	}

	// axis maximum: leading digit plus one, padded with zeros
	private float getMaxNumber(float chartData1) {
		// Works on the text of the whole part. For 345.0 the text is "345": the leading 3 becomes
		// 4, then 3 − 1 = 2 zeros give 400. For 9.0 the result is 10.
		String string = String.valueOf((long) Math.abs(chartData1));
		// Only the first character of the digit text is read. For this to be a digit, the value
		// must be at least 0 after Math.abs, which always holds.
		String first = string.substring(0, 1);
		int firstnum = Integer.parseInt(first);
		int firstnum1 = firstnum + 1;
		String data = String.valueOf(firstnum1);
		System.out.println(string.length() + ":string.length()");
		// The "− 1" covers the leading digit, so 12.25 gives "12" and so 20. The sign is dropped,
		// so a negative value uses its size.
		for (int i = 0; i < string.length() - 1; i++) {
			data = data + "0";
		}
		System.out.println(data + ":data");
		// The result is a round number just above the leading digit, such as 400 for 345, and it
		// is at least 1.
		return Float.parseFloat(data);

	}
}
