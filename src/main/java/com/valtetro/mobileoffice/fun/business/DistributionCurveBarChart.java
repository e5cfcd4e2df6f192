/*
 * Holds one bar chart's inputs: labels, values and axis limits, each filled in through setters.
 * setBarChartData then styles a CombinedChart, builds its data through generateBarData, and
 * installs it. Every field is read inside setBarChartData, so all setters must be called before
 * it. Calls made afterwards are not reflected until it runs again.
 */
package com.valtetro.mobileoffice.fun.business;

import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class DistributionCurveBarChart {
	private final int itemcount = 10;
	private String[] xTarget;
	private ArrayList<Float> data;
	private float lYAxisMax;
	private float rYAxisMax;
	private float rYAxisMin;

	/**
	 * Month labels that nothing in this class uses.
	 */
	protected String[] mMonths = new String[] { "Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug", "Sep", "Okt" };

	/**
	 * Bar i is painted colors[i], so bar colors follow position rather than value. The list has 29
	 * entries.
	 */
	protected String[] colors = new String[] { "#facd89", "#f6b37f", "#b3d465",
			"#8fc31f", "#8957a1", "#ea68a2", "#009e96", "#32b16c", "#ec3aea","#ec3abc","#ec3a96",

			"#f4467f", "#e3415c", "#d456e3", "#bc4bdd", "#4bd1dd", "#4bbcdd", "#52b1dd",
			"#528ddd", "#5873e9", "#5f58e9", "#855bef", "#9750e7", "#ac5ed1", "#19b83e",
			"#5fdc52", "#a6dc52","#edc846","#f6937f"
	};

	public String[] getxTarget() {
		return xTarget;
	}

	public void setxTarget(String[] xTarget) {
		this.xTarget = xTarget;
	}

	public ArrayList<Float> getData() {
		return data;
	}

	public void setData(ArrayList<Float> data) {
		this.data = data;
	}

	public float getlYAxisMax() {
		return lYAxisMax;
	}

	public void setlYAxisMax(float lYAxisMax) {
		this.lYAxisMax = lYAxisMax;
	}

	public float getrYAxisMax() {
		return rYAxisMax;
	}

	public void setrYAxisMax(float rYAxisMax) {
		this.rYAxisMax = rYAxisMax;
	}

	public float getrYAxisMin() {
		return rYAxisMin;
	}

	public void setrYAxisMin(float rYAxisMin) {
		this.rYAxisMin = rYAxisMin;
	}

	/**
	 * Applies touch, zoom and drag settings, both axes and the x-axis, then builds CombinedData
	 * from xTarget and the bars from data.
	 */
	public void setBarChartData(CombinedChart mChart) {
		mChart.setContentDescription("");
		mChart.setDrawGridBackground(false);
		mChart.setDrawBarShadow(false);

		mChart.setTouchEnabled(true);

		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		mChart.setPinchZoom(true);

		// 隐藏图例
		mChart.getLegend().setEnabled(false);
		mChart.setBackgroundColor(Color.parseColor("#00000000"));

		Legend mLegend = mChart.getLegend(); // 设置比例图标示
		mLegend.setForm(Legend.LegendForm.SQUARE);// 样式
		mLegend.setFormSize(10f);
		mLegend.setXEntrySpace(20f);

		mLegend.setTextColor(Color.parseColor("#000000"));

		// Right-axis labels get a "%" suffix, so 50.0 shows as "50.0%". The axis is disabled
		// further down, so this formatter never shows.
		ValueFormatter f = new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				String str = value + "%";
				return str;
			}
		};

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setStartAtZero(false);
		rightAxis.setDrawGridLines(true);
		rightAxis.setValueFormatter(f);
		rightAxis.setAxisMaxValue(rYAxisMax);
		rightAxis.setAxisMinValue(rYAxisMin);
		rightAxis.setTextSize(11f);
		rightAxis.setAxisLineColor(Color.parseColor("#A8ACB3"));

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setDrawGridLines(true);
		// The left axis runs from 0 up to lYAxisMax, which the caller rounds up from the largest
		// value.
		leftAxis.setAxisMaxValue(lYAxisMax);
		leftAxis.setAxisMinValue(0);
		leftAxis.setTextSize(11f);
		leftAxis.setAxisLineColor(Color.parseColor("#A8ACB3"));

		/**
		 * xAxis 设置位置、网格线以及字体大小
		 */
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setTextSize(11f);

		xAxis.setSpaceBetweenLabels(3);

		// Labels fix the number of x slots. With the caller's padding there are 10 slots even when
		// fewer bars exist, which leaves the extra slots empty.
		CombinedData data = new CombinedData(xTarget);

		data.setData(generateBarData());

		mChart.getAxisRight().setEnabled(false);
		mChart.getAxisLeft().setEnabled(true);

		mChart.setData(data);
		// At most 8 x slots are visible at once. With 10 slots, the rest are reached by dragging.
		mChart.setVisibleXRangeMaximum(8);
		mChart.animateY(1000);
	}

	public BarData generateBarData() {

		BarData d = new BarData();

		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

		// Each value becomes a bar at x index equal to its list position, matching the label at
		// the same index.
		for (int index = 0; index < data.size(); index++)
			entries.add(new BarEntry(data.get(index), index));

		BarDataSet set = new BarDataSet(entries, "Bar DataSet");

		set.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				// Values printed on bars are cut toward zero, so 12.9 shows as "12".
				return "" + (int) value;
			}
		});

		List<Integer> colorlist = new ArrayList<Integer>();
		for (int i = 0; i < data.size(); i++) {
			colorlist.add(Color.parseColor(colors[i]));
		}
		set.setColors(colorlist);

		set.setValueTextColor(Color.parseColor("#333333"));
		set.setValueTextSize(11f);
		d.addDataSet(set);
		// Half of each slot is left as space between bars.
		set.setBarSpacePercent(50);
		set.setAxisDependency(YAxis.AxisDependency.LEFT);

		return d;

	}

	private float getRandom(float range, float startsfrom) {
		return (float) (Math.random() * range) + startsfrom;
	}

}
