/*
 * Configures an MPAndroidChart CombinedChart that draws a line series against the right axis over
 * stacked bars against the left axis. The caller fills the data lists, labels, axis limits, scroll
 * position and format flag through the setters, then calls setBarChartCombined. That method sets
 * up the axes and a label formatter chosen by flag, then merges the results of generateLineData
 * and generateBarData into one CombinedData. The scatter, candle and bubble generators build
 * sample series sized to cardata, with fixed or random values from getRandom.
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
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 画折线图、柱状图
 */

public class WeekChart {

    /**
     * Each value becomes one point of the right-axis line, at x position equal to its list index.
     */
    private ArrayList<Float> Linedata;
    /**
     * Holds the second (upper) segment of each stacked bar; it must have at least as many items as
     * volumeData.
     */
    private ArrayList<Float> cardata;
    private ArrayList<Float> comprehensiveData;
    /**
     * Holds the first (lower) segment of each stacked bar; its size sets how many bars are drawn.
     */
    private ArrayList<Float> volumeData;
    private ArrayList<Float> LinedataX;
    /**
     * This is the x index that the chart scrolls to after the data is set.
     */
    private float lViewToX;
    /**
     * These labels are shown under the x axis; entry index i is drawn at label xTarget[i].
     */
    private String[] xTarget;
    /**
     * The left axis runs from 0 up to this value.
     */
    private float lYAxisMax;
    /**
     * rYAxisMax and rYAxisMin bound the right axis that the line series uses.
     */
    private float rYAxisMax;
    private float rYAxisMin;
    private ValueFormatter valueFormatter;
    /**
     * Chooses the right-axis label style: false adds a percent sign, and true prints one decimal
     * place.
     */
    private boolean flag;

    public float getlViewToX() {
        return lViewToX;
    }

    public void setlViewToX(float lViewToX) {
        this.lViewToX = lViewToX;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String[] getxTarget() {
        return xTarget;
    }

    public void setxTarget(String[] xTarget) {
        this.xTarget = xTarget;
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

    public ArrayList<Float> getLinedata() {
        return Linedata;
    }

    public void setLinedata(ArrayList<Float> linedata) {
        Linedata = linedata;
    }

    public ArrayList<Float> getCardata() {
        return cardata;
    }

    public void setCardata(ArrayList<Float> cardata) {
        this.cardata = cardata;
    }

    public ArrayList<Float> getComprehensiveData() {
        return comprehensiveData;
    }

    public void setComprehensiveData(ArrayList<Float> comprehensiveData) {
        this.comprehensiveData = comprehensiveData;
    }

    public ArrayList<Float> getVolumeData() {
        return volumeData;
    }

    public void setVolumeData(ArrayList<Float> volumeData) {
        this.volumeData = volumeData;
    }

    public WeekChart() {
    }

    /**
     * setBarChartCombined must be called after every setter has run: the size printouts below
     * dereference xTarget, cardata, volumeData, comprehensiveData and Linedata, so a missing list
     * throws a NullPointerException before any data is set.
     */
    public void setBarChartCombined(CombinedChart mChart) {
        mChart.setDescription("");
        mChart.setDrawGridBackground(false);//是否绘制图表边框的背景颜色。 绘制图表背景。 图表背景将在轴的后面绘制。
        mChart.setDrawBarShadow(false);//设置条形阴影是否在所有条形后面绘制。
        mChart.setTouchEnabled(true); //图表是否接收任何触摸手势，默认true
        mChart.setDragEnabled(true); //图表是否可通过拖动来移动，默认true
        mChart.setScaleEnabled(false); //图表是否可以缩放，默认true
        // 图表是否可以通过触摸手势缩放，默认true
        mChart.setPinchZoom(true);
        //是否显示图例
        mChart.getLegend().setEnabled(false);

        //为图表设置透明
        mChart.setBackgroundColor(Color.parseColor("#00000000"));

        // 绘制顺序
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.BUBBLE,
                CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE,
                CombinedChart.DrawOrder.SCATTER
        });


        Legend mLegend = mChart.getLegend(); // 设置比例图标示
        mLegend.setForm(Legend.LegendForm.SQUARE);// 设置比例图样式
        mLegend.setFormSize(10);
        mLegend.setXEntrySpace(20f);
        mLegend.setTextColor(Color.parseColor("#000000"));

        if (!flag) {
            // The raw float is printed with "%" added, so 12.5 is shown as "12.5%" and 40.0 as
            // "40.0%".
            valueFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float v) {
                    return v + "%";
                }
            };
        } else {
            valueFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float v) {
                    // DecimalFormat("0.0") keeps exactly one decimal with its default half-even
                    // rounding, so 3.14 gives "3.1" and 7 gives "7.0".
                    DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
                    String value = df.format(v);
                    return "" + value;
                }
            };
        }

        //获取右边轴线
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setStartAtZero(false);
        //设置是否绘制网格线
        rightAxis.setDrawGridLines(true);//绘制网格
        rightAxis.setValueFormatter(valueFormatter);
        //设置最大值
        rightAxis.setAxisMaxValue(rYAxisMax);
        // The minimum is set explicitly, so the right axis can start above or below zero to fit
        // the line values.
        rightAxis.setAxisMinValue(rYAxisMin);
        rightAxis.setTextSize(10);

        //获取左边轴线
        YAxis leftAxis = mChart.getAxisLeft();
        rightAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true);//绘制网格
        leftAxis.setAxisMaxValue(lYAxisMax);
        // The left axis is pinned to start at zero, so bar heights are read from a zero baseline.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextSize(10);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//绘制网格
        xAxis.setSpaceBetweenLabels(2); //设置标签之间的间隔

        // The label array fixes the x slots that both the line and the bar entries are placed on.
        CombinedData data = new CombinedData(xTarget);

        System.out.println(xTarget.length + ":xTarget");
        System.out.println(cardata.size() + ":cardata");
        System.out.println(volumeData.size() + ":volumeData");
        System.out.println(comprehensiveData.size() + ":comprehensiveData");
        System.out.println(Linedata.size() + ":Linedata");

        // 折线图数据
        data.setData(generateLineData());
        // 柱状图数据
        data.setData(generateBarData());

        mChart.getAxisRight().setEnabled(true);
        mChart.getAxisLeft().setEnabled(true);
        mChart.setData(data);
        // At most 10 x slots are visible at once; with more labels the chart is scrolled by
        // dragging, since scaling is turned off above.
        mChart.setVisibleXRangeMaximum(10);//最多显示10个数据
        mChart.resetViewPortOffsets();
        // The view scrolls so that slot lViewToX is at the left edge; for example 5 shows slots 5
        // to 14 when 10 are visible.
        mChart.moveViewToX(lViewToX);// 将视图移动到指定的x位置
        mChart.animateY(1000);
    }

    /**
     * 获取 折线图图
     *
     * @return data
     */
    public LineData generateLineData() {

        // Builds one line series from Linedata, plus a second series when LinedataX is not null;
        // both are tied to the right axis.
        LineData d = new LineData();
        System.out.println(Linedata + ":Linedata");
        System.out.println(LinedataX + ":LinedataZ");
        //数据
        int index;
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (index = 0; index < Linedata.size(); index++) // 循环次数设为模块中项目的多少
            entries.add(new Entry(Linedata.get(index), index));

        //线部分
        LineDataSet set = new LineDataSet(entries, "50对比线");
        set.setColor(Color.parseColor("#C039D4"));
        set.setLineWidth(1.5f);
        set.setCircleColor(Color.parseColor("#C039D4"));
        set.setCircleSize(3f);
        set.setFillColor(Color.parseColor("#C039D4"));
        set.setDrawCubic(false);
        set.setDrawValues(true);
        set.setValueTextSize(10f);
        // The value text color has zero alpha, so the value labels are drawn but cannot be seen.
        set.setValueTextColor(Color.parseColor("#00000000"));
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        d.addDataSet(set);

        if (LinedataX != null) {
            //数据
            entries = new ArrayList<Entry>();
            for (index = 0; index < LinedataX.size(); index++) // 循环次数设为模块中项目的多少
                entries.add(new Entry(LinedataX.get(index), index));

            //线部分
            set = new LineDataSet(entries, "50对比线");
            set.setColor(Color.parseColor("#F4C32E"));
            set.setLineWidth(1.5f);
            set.setCircleColor(Color.parseColor("#F4C32E"));
            set.setCircleSize(3f);
            set.setFillColor(Color.parseColor("#F4C32E"));
            set.setDrawCubic(false);
            set.setDrawValues(true);
            set.setValueTextSize(10f);
            set.setValueTextColor(Color.parseColor("#00000000"));
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            d.addDataSet(set);
        }
        return d;
    }

    /**
     * 获取 柱状图数据
     *
     * @return data
     */
    public BarData generateBarData() {

        // Builds the stacked bar series that the chart shows on the left axis.
        BarData d = new BarData();
        //数据
        int index;
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (index = 0; index < cardata.size(); index++) // 循环次数设为模块中项目的多少
            entries.add(new BarEntry(cardata.get(index), index));

        //柱部分
        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                // The cast truncates toward zero, so 7.9 is labelled "7" and -2.6 is labelled
                // "-2".
                int value = (int) v;
                return "" + value;
            }
        });
        set.setColor(Color.parseColor("#7AE05A"));
        set.setValueTextSize(12f);
        set.setBarSpacePercent(0f); //柱子宽度
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        //数据
        ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();
        // Each bar stacks volumeData[i] under cardata[i]; if cardata is shorter than volumeData,
        // cardata.get throws IndexOutOfBoundsException.
        for (index = 0; index < volumeData.size(); index++) {
            entries1.add(new BarEntry(new float[]{volumeData.get(index), cardata.get(index)}, index));
        }

        //数据 部分
        BarDataSet set1 = new BarDataSet(entries1, "");
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                int value = (int) v;
                return "" + value;
            }
        });
        set1.setStackLabels(new String[]{"Stack 1", "Stack 2"});
        // The two colors are applied in stack order: the first to the volumeData segment and the
        // second to the cardata segment.
        set1.setColors(new int[]{Color.parseColor("#EC3828"), Color.parseColor("#467ab3")});
        set1.setValueTextSize(12f);
        set1.setBarSpacePercent(50f); //柱子宽度
        d.addDataSet(set1);
        //XY轴位置
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        return d;
    }

    /**
     * 获取 scatterdata
     *
     * @return scatterdata
     */
    public ScatterData generateScatterData() {

        // Builds one scatter point per cardata item, each with a random y from getRandom(20, 15),
        // that is, between 15 and 35.
        ScatterData d = new ScatterData();

        ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int index = 0; index < cardata.size(); index++)
            entries.add(new Entry(getRandom(20f, 15f), index));

        ScatterDataSet set = new ScatterDataSet(entries, "Scatter DataSet");
        set.setColor(Color.GREEN);
        set.setScatterShapeSize(7.5f);
        set.setDrawValues(false);
        set.setValueTextSize(10f);
        d.addDataSet(set);
        return d;
    }

    /**
     * 获取 蜡烛图数据
     *
     * @return candledata
     */
    public CandleData generateCandleData() {

        // Each cardata index gets the same candle: high 20, low 10, open 13 and close 17.
        CandleData d = new CandleData();

        ArrayList<CandleEntry> entries = new ArrayList<CandleEntry>();

        for (int index = 0; index < cardata.size(); index++)
            entries.add(new CandleEntry(index, 20, 10, 13, 17));

        CandleDataSet set = new CandleDataSet(entries, "Candle DataSet");
        set.setColor(Color.rgb(80, 80, 80));
        set.setBodySpace(0.3f);
        set.setValueTextSize(10f);
        set.setDrawValues(false);
        d.addDataSet(set);

        return d;
    }

    /**
     * 获取 泡泡图数据
     *
     * @return bubbledata
     */
    public BubbleData generateBubbleData() {

        BubbleData bd = new BubbleData();

        ArrayList<BubbleEntry> entries = new ArrayList<BubbleEntry>();

        for (int index = 0; index < cardata.size(); index++) {
            // The y value lies between 30 and 50 and also sets the bubble size, so taller bubbles
            // are drawn larger.
            float y = getRandom(20f, 30f);
            entries.add(new BubbleEntry(index, y, y));
        }

        BubbleDataSet set = new BubbleDataSet(entries, "Bubble DataSet");
        set.setColors(ColorTemplate.VORDIPLOM_COLORS);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.WHITE);
        set.setHighlightCircleWidth(1.5f);
        set.setDrawValues(true);
        bd.addDataSet(set);

        return bd;
    }

    private float getRandom(float range, float startsfrom) {
        // Math.random() returns a value in [0, 1), so the result lies in [startsfrom, startsfrom +
        // range); for example, range 20 and start 15 give a value from 15 up to just under 35.
        return (float) (Math.random() * range) + startsfrom;
    }
}
