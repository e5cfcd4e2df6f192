/*
 * Shows a bar chart of per-date order counts passed in through the launching Intent. onCreate runs
 * three steps in a fixed order: initialData reads the extras, including the serialized
 * NetDotOrderInfo in the "bundle" extra; initView binds the header views and fills them from those
 * extras; initChart walks the data's array to build x labels and four per-date series. initChart
 * then picks the left-axis ceiling through getMaxNumber and configures the chart in initBarChart.
 * Finally creatBarData turns the series, held in the shared chartDatas map, into four colored bar
 * data sets on mChart. Only the back area reacts to clicks, and the chart selection callbacks do
 * nothing.
 */
package com.valtetro.mobileoffice.fun.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.valtetro.mobileoffice.BaseActivity;
import com.valtetro.mobileoffice.bean.NetDotOrderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DotOrderChartActivity extends BaseActivity implements OnChartValueSelectedListener, View.OnClickListener {

    private BarChart mChart;
    private BarChartCombined mBarChartCombined;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private XAxis xAxis;
    private Legend legend;
    private LimitLine limitLine;
    private BarData barData;
    private RelativeLayout tendencyChartBack;

    private TextView tendencyChartTitle;

    private TextView tendencyChartTime;

    private TextView tendencyChartArea;

    private TextView tendencyChartAudi;

    private TextView chartUnit;
    private String title;
    private String target;
    private Bundle bundleExtra;
    private String area;
    private String orderType;
    private String activitytime;
    private String brandChange;
    private boolean isMonth;
    private NetDotOrderInfo netDotOrderInfo;
    private NetDotOrderInfo.ArrayBean orderBean;
    private TextView tvOrders;
    private TextView tvRecommand;
    private TextView tvDelete;
    private TextView tvRatio;
    private TextView orderTypeTitle;

    ArrayList<String> xTarget = new ArrayList<String>();
    ArrayList<Float> chartData = new ArrayList<Float>();
    /**
     * Keyed 0 to 3 in insertion order, which the LinkedHashMap preserves, so creatBarData pairs
     * each series with the color at the same position in colors.
     */
    Map<Integer, List<Float>> chartDatas = new LinkedHashMap<Integer, List<Float>>();
    ArrayList<Float> LineData = new ArrayList<Float>();
    ArrayList<Float> YOYData = new ArrayList<Float>();
    ArrayList<Float> MOMData = new ArrayList<Float>();

    /**
     * Per-date series filled one element per array entry by initChart, so index j of each list
     * lines up with index j of xTarget.
     */
    List<Float> commendNum = new ArrayList<Float>();
    List<Float> delNum = new ArrayList<Float>();
    List<Float> comNum = new ArrayList<Float>();
    List<Float> demandNum = new ArrayList<Float>();

    private float lViewToX = 0;
    /**
     * One color per series in chartDatas order (demand, commend, delete, finish). creatBarData
     * indexes it with a running counter, so it needs at least as many entries as chartDatas has
     * keys.
     */
    private int colors[] = {Color.RED, Color.parseColor("#F4C32E"), Color.parseColor("#7AE05A"), Color.parseColor("#467ab3") };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dot_order_chart);
        // Order matters: initView reads orderType, area and the other extras set here, and
        // initChart needs both netDotOrderInfo and the mChart view bound in initView.
        initialData();
        initView();
        initChart();
    }

    /**
     * Splits on hyphens and returns the second field followed by 月. The input needs at least two
     * hyphen-separated fields.
     */
    private String formatMonthDate(String string) {
        String date[] = string.split("-");
        return date[1]+"月";
    }
    /**
     * Returns the second and third hyphen-separated fields joined by a slash, so fields a-b-c give
     * b/c. It needs at least three fields.
     */
    private String formatDate(String string) {
        String date[] = string.split("-");
        return date[1]+"/"+date[2];
    }

    /**
     * Copies the list into a new array of exactly its size, in list order.
     */
    public static String[] toStringArray(List<String> l) {
        String[] array = new String[l.size()];
        l.toArray(array);
        return array;
    }


    private void initChart() {

        // One pass appends one x label and one value to each of the four series per entry. It also
        // tracks the largest of the four counts across all entries as maxY.
        List<NetDotOrderInfo.ArrayBean> beans = netDotOrderInfo.getArray();
        float maxY = 0f;
        for (int i = 0; i < beans.size(); i++) {
            // isMonth picks the label style: a month label for monthly data, month/day for daily
            // data.
            if (isMonth){
                lViewToX = 2.5f;
                xTarget.add(formatMonthDate(beans.get(i).getDate()));
            }else {
                lViewToX = 20f;
                xTarget.add(formatDate(beans.get(i).getDate()));
            }
            NetDotOrderInfo.ArrayBean dotOrderBean = beans.get(i);
            List<Float> result = new ArrayList<Float>();
            // The same four counts go both into the series lists and into result, which is used
            // only for the max search.
            commendNum.add(Float.valueOf(dotOrderBean.getCommendNum()));
            delNum.add(Float.valueOf(dotOrderBean.getDeleteNum()));
            comNum.add(Float.valueOf(dotOrderBean.getFinishNum()));
            demandNum.add(Float.valueOf(dotOrderBean.getDemandNum()));
            result.add(Float.valueOf(dotOrderBean.getCommendNum()));
            result.add(Float.valueOf(dotOrderBean.getDeleteNum()));
            result.add(Float.valueOf(dotOrderBean.getDemandNum()));
            result.add(Float.valueOf(dotOrderBean.getFinishNum()));
            // result always holds four values here, so Collections.max never sees an empty list.
            // maxY starts at 0, so an empty array or all-zero counts leave it at 0, and
            // getMaxNumber then gives 1.
            float max = Collections.max(result);
            if(max>maxY) {
                maxY = max;
            }
        }
        // This insertion order fixes both draw order and color: demand gets colors[0], commend
        // colors[1], delete colors[2] and finish colors[3].
        chartDatas.put(0,demandNum);
        chartDatas.put(1,commendNum);
        chartDatas.put(2,delNum);
        chartDatas.put(3,comNum);
        // The ceiling is rounded to an int before initBarChart takes it back as a float. For
        // example, a maxY of 356 gives 400 and stays 400.
        float mainMaxYAxis = getMaxNumber(maxY);
        initBarChart(mChart, Math.round(mainMaxYAxis));

        // Must run after the loop, since it reads xTarget and chartDatas. Its returned BarData is
        // not kept, because it already sets the data on mChart.
        creatBarData();
    }



    /**
     * Reads every value the screen needs from the Intent. The "bundle" extra is a precondition,
     * since it is dereferenced directly. "businessData" feeds the chart and "orderInfoSelected" is
     * stored in orderBean.
     */
    private void initialData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        target = intent.getStringExtra("target");
        bundleExtra = intent.getBundleExtra("bundle");
        area = intent.getStringExtra("area");
        orderType = intent.getStringExtra("orderType");
        activitytime = intent.getStringExtra("activitytime");
        brandChange = intent.getStringExtra("brandChange");
        isMonth = intent.getBooleanExtra("isMonth", false);
        bundleExtra = intent.getBundleExtra("bundle");
        netDotOrderInfo = (NetDotOrderInfo) bundleExtra.getSerializable("businessData");
        orderBean = (NetDotOrderInfo.ArrayBean) bundleExtra.getSerializable("orderInfoSelected");
    }

    @Override
    public void onClick(View v) {
        // Only the back area registers this listener (in initView), and it closes the screen.
        switch (v.getId()) {
            case R.id.tendencyChart_back:
                finish();
                break;
        }
    }

    /**
     * Required by OnChartValueSelectedListener; selecting a bar has no effect here.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Binds the header and chart views and fills them from values read in initialData, so it must
     * run after that method.
     */
    private void initView() {

        tendencyChartBack = (RelativeLayout) findViewById(R.id.tendencyChart_back);
        tendencyChartTitle = (TextView) findViewById(R.id.tendencyChart_title);
        tendencyChartTime = (TextView) findViewById(R.id.tendencyChart_time);
        tendencyChartArea = (TextView) findViewById(R.id.tendencyChart_area);
        tendencyChartAudi = (TextView) findViewById(R.id.tendencyChart_audi);
        chartUnit = (TextView) findViewById(R.id.chart_unit);
        tvOrders = (TextView) findViewById(R.id.tv_orders);
        tvRecommand = (TextView) findViewById(R.id.tv_recommand);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvRatio = (TextView) findViewById(R.id.tv_ratio);
        orderTypeTitle = (TextView) findViewById(R.id.order_type);
        mChart = (BarChart) findViewById(R.id.chart1);
        // orderType is dereferenced directly, so it must be non-null. "1" selects 批售 and any other
        // value 零售, inserted into the net_dot_order_type format string.
        orderTypeTitle.setText(String.format(getString(R.string.net_dot_order_type), orderType.equals("1") ? "批售" : "零售"));

        tendencyChartBack.setOnClickListener(this);
        tendencyChartTime.setText(activitytime);
        // An area longer than 7 characters is cut to its first 7 plus ···, so a 10-character area
        // shows 7 characters then ···. A null value hides the view instead. The brand below
        // follows the same rule.
        if (area != null) {
            if (area.length() > 7) {
                tendencyChartArea.setText(area.subSequence(0, 7) + "···");
            } else {
                tendencyChartArea.setText(area);
            }

        } else {
            tendencyChartArea.setVisibility(View.GONE);
        }
        if (brandChange != null) {
            if (brandChange.length() > 7) {
                tendencyChartAudi.setText(brandChange.subSequence(0, 7) + "···");
            } else {
                tendencyChartAudi.setText(brandChange);
            }

        } else {
            tendencyChartAudi.setVisibility(View.GONE);
        }
        // The title suffix depends on isMonth, the same flag that picks the x-label style in
        // initChart.
        if (isMonth) {
            tendencyChartTitle.setText(title + "-" + getResources().getString(R.string.monthly_chart));
        } else {
            tendencyChartTitle.setText(title + "-" + getResources().getString(R.string.daily_chart));
        }


    }

    /**
     * 将首位数字加一并按数量级补零，作为Y轴上限
     */
    private float getMaxNumber(float number) {
        // Works on the float's string form: the first character plus one, then zeros. Without an
        // exponent the zero count is the length minus 3, which fits a form like 356.0. For
        // example, "356.0" gives 4 and two zeros, so 400; 12.5 gives 20; 9999.0 gives 10 and three
        // zeros, so 10000.
        String strNumber = String.valueOf(number);
        String subNum = strNumber.substring(0, 1);
        int i = Integer.parseInt(subNum);
        int j = i + 1;
        String data = String.valueOf(j);
        System.out.println(strNumber.length() + ":string.length()");
        // From ten million up, Float.toString uses an exponent, as in 1.2345678E7. The zero count
        // is then the exponent, giving 2 followed by seven zeros, 20000000.
        if (strNumber.contains("E")) {
            String strs[] = strNumber.split("E");
            int multiple = Integer.parseInt(strs[1]);
            for (int m = 0; m < multiple; m++) {
                data = data + "0";
            }
        } else {
            for (int k = 0; k < strNumber.length()-3; k++) {
                data = data + "0";
            }
        }
        System.out.println(data + ":data");
        return Float.parseFloat(data);
    }

    /**
     * Sets zoom, offsets, axes and legend. barChart and mChart are used interchangeably, and
     * initChart passes mChart.
     */
    private void initBarChart(BarChart barChart, float mainMaxYAxis) {

        barChart.setPinchZoom(true);
        barChart.setExtraBottomOffset(10f);
        barChart.setExtraTopOffset(30f);

        // The right axis gets a zero range and a formatter returning null, and is then disabled by
        // setEnabled(false) further down, so only the left axis shows.
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setStartAtZero(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                return null;
            }
        });
        rightAxis.setAxisMaxValue(0);
        rightAxis.setAxisMinValue(0);
        rightAxis.setTextSize(10f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true);
        // The left axis runs from 0 to the rounded ceiling from getMaxNumber. Passing false asks
        // for about 8 labels without forcing that exact count.
        leftAxis.setAxisMaxValue(mainMaxYAxis);
        leftAxis.setLabelCount(8, false);
        leftAxis.setAxisMinValue(0);
        leftAxis.setTextSize(10f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);// X轴之间的间隔

        barChart.getAxisRight().setEnabled(false);
        // legend and mLegend are the same Legend object, since both calls reach mChart. It is
        // disabled, so the form and text settings after it only matter if it is enabled again.
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
        Legend mLegend = mChart.getLegend();
        mLegend.setForm(Legend.LegendForm.SQUARE);

        mLegend.setFormSize(10f);
        mLegend.setXEntrySpace(20f);
        mLegend.setTextColor(Color.parseColor("#000000"));
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextSize(12f);
        // Animates along the x direction over 1500 milliseconds.
        barChart.animateX(1500);
    }

    /**
     * Turns each chartDatas entry, in insertion order, into a BarDataSet. Each entry's list index
     * becomes its x index, matching the labels in xTarget.
     */
    private BarData creatBarData() {
        Set<Map.Entry<Integer, List<Float>>> entrySet = chartDatas.entrySet();

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        int i = 0;
        for (Map.Entry<Integer, List<Float>> entry : entrySet) {
            List<Float> lineDataEntrys = entry.getValue();

            ArrayList<BarEntry> yVals = new ArrayList<>();

            for (int j = 0; j < lineDataEntrys.size(); j++) {
                yVals.add(new BarEntry(lineDataEntrys.get(j), j));
            }
            
            // create a dataset
            BarDataSet set1 = new BarDataSet(yVals, "Bar DataSet");
            // Shows bar values truncated to whole numbers, so 12.9 shows as 12.
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    int e = (int) value;
                    return "" + e;
                }
            });
            // i advances once per data set, so the fourth set uses colors[3].
            set1.setColor(colors[i++]);
            set1.setValueTextSize(12);
            // Leaves half of each bar slot as space.
            set1.setBarSpacePercent(50);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);

            dataSets.add(set1);
        }

        // Labels and data sets together give one group of four bars per date. The data-level
        // formatter again truncates values to integers.
        BarData data = new BarData(xTarget, dataSets);
        data.setValueTextSize(10f);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int e = (int) value;
                return "" + e;
            }
        });
        mChart.setData(data);
        return data;
    }
}
