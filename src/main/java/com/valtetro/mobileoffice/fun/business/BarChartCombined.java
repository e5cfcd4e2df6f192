/*
 * Configures a CombinedChart that draws bars against the left Y axis and up to two lines against
 * the right Y axis. Callers first fill the fields through the setters (series, x labels, axis
 * bounds, colors, flag and start position), then call setBarChartCombined, which styles the chart
 * and axes and builds the line data and bar data from those fields. The bar data comes from the
 * single list data when it is set; otherwise each entry of datas becomes its own bar set. Bar
 * colors come from the shared colors array, read per bar position by MyBarDataSet.
 */
package com.valtetro.mobileoffice.fun.business;

import android.graphics.Color;
import android.util.Log;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BarChartCombined {
    /**
     * First right-axis line series; line data is built only when this is non-null.
     */
    private ArrayList<Float> Linedata;
    /**
     * Second line series, drawn only when Linedata is also set.
     */
    private ArrayList<Float> LinedataX;
    /**
     * Single bar series; when it is null, generateBarData builds bars from datas instead.
     */
    private ArrayList<Float> data;
    /**
     * X labels given to CombinedData, and also to the multi-series BarData; entry x indices point
     * into this array.
     */
    private String[] xTarget;
    private float lYAxisMax;
    private float rYAxisMax;
    private float rYAxisMin;
    /**
     * MyBarDataSet.getColor reads colors[index] directly, so every bar position that gets drawn
     * needs an element here.
     */
    private int[] colors;
    private float lViewToX;
    /**
     * Chooses the right-axis label format: false adds a percent sign, true shows the plain number.
     */
    private boolean flag;
    /**
     * Read only when data is null; each map entry becomes one bar set, and the keys are not used.
     */
    private Map<Integer,List<Float>> datas ;
    /**
     * Right-axis formatter, rebuilt from flag on each setBarChartCombined call.
     */
    private  ValueFormatter f ;
    private static final String TAG = "BarChartCombined";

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

    public ArrayList<Float> getLinedata() {
        return Linedata;
    }

    public void setLinedata(ArrayList<Float> linedata) {
        Linedata = linedata;
    }

    public ArrayList<Float> getLinedataX() {
        return LinedataX;
    }

    public void setLinedataX(ArrayList<Float> linedataX) {
        LinedataX = linedataX;
    }

    /**
     * Reads every field at call time, so all setters must be called before this; calling it again
     * rebuilds the chart from the current field values.
     */
    public void setBarChartCombined(CombinedChart mChart) {
        mChart.setDescription("");
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);

        mChart.setTouchEnabled(true);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);

        mChart.setPinchZoom(true);

        Legend lineEntity= mChart.getLegend();
        lineEntity.setEnabled(false);

        mChart.setBackgroundColor(Color.parseColor("#00000000"));

        // Bars are drawn first, so the lines are painted on top of them.
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        Legend mLegend = mChart.getLegend();
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setFormSize(10f);
        mLegend.setXEntrySpace(20f);
        mLegend.setTextColor(Color.parseColor("#000000"));

        // With 12.34 the label becomes "12.3%" when flag is false and "12.3" when it is true;
        // DecimalFormat "0.0" keeps one decimal place.
        if (!flag){
            f=new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    DecimalFormat df=new DecimalFormat("0.0");
                    return df.format(value)+"%";
                }
            };
        }else {
            f=new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    DecimalFormat df=new DecimalFormat("0.0");
                    return ""+df.format(value);
                }
            };
        }




        /////////右侧Y轴
        YAxis rightAxis = mChart.getAxisRight();
        // The line sets depend on the right axis, so rYAxisMin and rYAxisMax must cover the line
        // values for the lines to show fully.
        rightAxis.setStartAtZero(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setValueFormatter(f);
        rightAxis.setAxisMaxValue(rYAxisMax);
        rightAxis.setAxisMinValue(rYAxisMin);

        rightAxis.setTextSize(10f);

        /////////左侧Y轴
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMaxValue(lYAxisMax);
        // Asks for 8 left-axis labels without forcing that exact count.
        leftAxis.setLabelCount(8,false);
        // Bars are measured from zero on the left axis, with lYAxisMax as the top.
        leftAxis.setAxisMinValue(0);//设置最小值
        leftAxis.setTextSize(10f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        CombinedData data = new CombinedData(xTarget);

        // LinedataX set on its own draws nothing, because line data is only built when Linedata is
        // present.
        if (Linedata!=null){
            data.setData(generateLineData());
        }

        // Bars are always added: data must be set, or else datas; with both null, generateBarData
        // throws a NullPointerException on datas.entrySet().
        data.setData(generateBarData());

        mChart.getAxisRight().setEnabled(true);
        mChart.getAxisLeft().setEnabled(true);

        mChart.setData(data);
        // At most 10 x positions are visible at once; the rest are reached by dragging.
        mChart.setVisibleXRangeMaximum(10);//我们最多允许放大到几个时间区间
        mChart.resetViewPortOffsets();
        // Scrolls to lViewToX only after the data and the visible range are set, because the view
        // range depends on both.
        mChart.moveViewToX(lViewToX);
        mChart.animateY(1000);
    }


    /**
     * Each list position becomes the entry's x index, so Linedata [3.5, 4.0] gives points (x 0,
     * 3.5) and (x 1, 4.0). Both sets use the right axis and differ only in color.
     */
    public LineData generateLineData() {

        LineData d = new LineData();

        System.out.println(Linedata+":"+"Linedata");
        System.out.println(LinedataX+":"+"LinedataZ");

        ArrayList<Entry> entries1 = new ArrayList<Entry>();

        for (int index = 0; index < Linedata.size(); index++) {
            entries1.add(new Entry(Linedata.get(index), index));
        }

        LineDataSet set1 = new LineDataSet(entries1, "50对比线");
        set1.setColor(Color.parseColor("#C039D4"));
        set1.setLineWidth(1.5f);
        set1.setCircleColor(Color.parseColor("#C039D4"));
        set1.setCircleSize(3f);
        set1.setFillColor(Color.parseColor("#C039D4"));
        set1.setDrawCubic(false);
        set1.setDrawValues(true);
        set1.setValueTextSize(10f);
        // Fully transparent value text, so the values are drawn but cannot be seen.
        set1.setValueTextColor(Color.parseColor("#00000000"));
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        d.addDataSet(set1);
            if (LinedataX!=null){
                ArrayList<Entry> entries2 = new ArrayList<Entry>();

                for (int index = 0; index < LinedataX.size(); index++) {
                    entries2.add(new Entry(LinedataX.get(index), index));
                }

                LineDataSet set2 = new LineDataSet(entries2, "50对比线");
                set2.setColor(Color.parseColor("#F4C32E"));
                set2.setLineWidth(1.5f);
                set2.setCircleColor(Color.parseColor("#F4C32E"));
                set2.setCircleSize(3f);
                set2.setFillColor(Color.parseColor("#F4C32E"));
                set2.setDrawCubic(false);
                set2.setDrawValues(true);
                set2.setValueTextSize(10f);
                set2.setValueTextColor(Color.parseColor("#00000000"));
                set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
                d.addDataSet(set2);
            }


        return d;
    }

    public void setMultiColors(int... colors) {
        this.colors = colors;
    }


    /**
     * Two ways to build the bars: a single set from data, or one set per datas entry with all sets
     * sharing xTarget. In both cases each value's list position is its x index, and every set uses
     * the left axis and the same colors array.
     */
    public BarData generateBarData() {
        BarData d;
        if (data!=null){

             d = new BarData();
            ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

            for (int index = 0; index < data.size(); index++) {
                entries.add(new BarEntry(data.get(index), index));
            }

            MyBarDataSet set = new MyBarDataSet(entries, "Bar DataSet");
            set.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The cast truncates toward zero: 7.9 shows as "7" and -2.5 as "-2".
                    int n = (int) value;
                    return n + "";
                }
            });
            set.setColors(colors);
            set.setValueTextSize(12f);
            // Half of each bar slot is left as space between bars.
            set.setBarSpacePercent(50f);

            d.addDataSet(set);
            // Setting the axis after addDataSet still takes effect, since d holds this same set
            // object.
            set.setAxisDependency(YAxis.AxisDependency.LEFT);


        }else {
            // Sets are added in the map's own iteration order, which decides their order in the
            // chart.
            Set<Map.Entry<Integer,List<Float>>>  entry=datas.entrySet(); // map变为set
            ArrayList<BarDataSet> dataSets=new ArrayList<BarDataSet>();
            for (Map.Entry<Integer, List<Float>> datas : entry) { //循环增强
                List<Float> datasets = datas.getValue();
                ArrayList<BarEntry> entries = new ArrayList<BarEntry>();


                for(int index=0;index<datasets.size();index++){//////////////循环list
                    entries.add(new BarEntry(datasets.get(index), index));
                }
                MyBarDataSet set = new MyBarDataSet(entries, "Bar DataSet");

                set.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        int n = (int) value;
                        return  n + "";
                    }
                });
                set.setColors(colors);
                set.setValueTextSize(12f);
                set.setBarSpacePercent(50f);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                dataSets.add(set);//把几条柱子的数据加入集合即可
            }
            // Unlike the single-series branch, this BarData carries the xTarget labels itself.
            d = new BarData(xTarget,dataSets);
        }
        return d;


    }

    /**
     * Returns a value in the range [startsfrom, startsfrom + range).
     */
    private float getRandom(float range, float startsfrom) {
        return (float) (Math.random() * range) + startsfrom;
    }

    /**
     * Inner, non-static class, so it reads the enclosing instance's colors array; the color is
     * chosen per entry position rather than cycling through a set list of colors.
     */
    public class MyBarDataSet extends BarDataSet{

        public MyBarDataSet(List<BarEntry> yVals, String label) {
            super(yVals, label);
        }

        @Override
        public int getColor(int index) {
                Log.d(TAG, "getColor: "+colors[index]);
                return colors[index];
            }
        }

    public Map<Integer, List<Float>> getDatas() {
        return datas;
    }

    public void setDatas(Map<Integer,List<Float>> datas) {
        this.datas = datas;
    }
}
