/*
 * Shows a full-screen weekly chart built from business figures passed in through the launching
 * Intent. onCreate reads the extras into fields, then init fills the header views and initData
 * builds the chart. initData flattens the serialized W2Bean rows into parallel per-week lists. It
 * then derives axis bounds by rounding the extremes at their leading digit and hands the lists and
 * bounds to a WeekChart, which is bound to the CombinedChart last. The only user interaction
 * handled is the back button, which finishes the activity.
 */
package com.valtetro.mobileoffice.fun.business;

import android.content.Intent;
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
import com.valtetro.mobileoffice.bean.W2Bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeekChartActivity extends BaseActivity implements
        OnChartValueSelectedListener, View.OnClickListener {
    private CombinedChart mChart;
    private WeekChart weekChart;
    private Bundle bundleExtra;
    private String area;
    private String title;
    private String activitytime;
    private String brandChange;
    private TextView tv_year_basis;
    private TextView tv_ratio;
    private ImageView im_hb;
    /**
     * These lists run in parallel: initData appends exactly one element to each per detail row, so
     * index k in every list refers to the same week label xTarget[k].
     */
    ArrayList<String> xTarget = new ArrayList<>();
    ArrayList<Float> cardata = new ArrayList<>();
    ArrayList<Float> LineData = new ArrayList<>();
    ArrayList<Float> volumeData = new ArrayList<>();
    ArrayList<Float> comprehensiveData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_week_chart);
        mChart=(CombinedChart) findViewById(R.id.chart1);
        weekChart = new WeekChart();
        Intent intent = getIntent();
        bundleExtra = intent.getBundleExtra("bundle");
        area = intent.getStringExtra("area");
        activitytime = intent.getStringExtra("activitytime");
        brandChange = intent.getStringExtra("brandChange");
        title = intent.getStringExtra("title");
        // init must follow the extra reads above, because it writes area, brandChange, title and
        // activitytime into the header.
        init();
        initData();
    }

    private void initData() {
        // Rows are visited in nested order, outer array first and then each detail array, so the
        // chart keeps that order left to right.
        W2Bean businessData = (W2Bean) bundleExtra.getSerializable("businessData");
        for (int i = 0; i < businessData.getArray().size(); i++) {
            for (int j = 0; j < businessData.getArray().get(i).getDetailArray().size(); j++) {
                String week = businessData.getArray().get(i).getDetailArray().get(j).getWeek();
                xTarget.add(week);
                System.out.println(businessData.getArray().get(i).getDetailArray().get(j).getPsLiftCapacity() + ":businessData.getArray().get(i).getDetailArray().get(j).getPsLiftCapacity()");
                cardata.add(Float.parseFloat(businessData.getArray().get(i).getDetailArray().get(j).getPsLiftCapacity()));
                // The completion rate may carry a percent sign, which delete strips so
                // Float.parseFloat accepts it.
                LineData.add(Float.parseFloat(delete(businessData.getArray().get(i).getDetailArray().get(j).getVehicleCompletionRate())));
                volumeData.add(Float.parseFloat(businessData.getArray().get(i).getDetailArray().get(j).getGrabOrder()));
                // The combined value is lift capacity plus grab orders, so its maximum bounds the
                // left axis for both bar series.
                comprehensiveData.add(Float.parseFloat(businessData.getArray().get(i).getDetailArray().get(j).getPsLiftCapacity()) + Float.parseFloat(businessData.getArray().get(i).getDetailArray().get(j).getGrabOrder()));
            }

        }
        // With no detail rows these lists are empty, so zero stands in for the maximum and
        // minimum.
        Float max = comprehensiveData.isEmpty() ? 0f : Collections.max(comprehensiveData);
        Float max1 = LineData.isEmpty() ? 0f : Collections.max(LineData);
        Float min = LineData.isEmpty() ? 0f : Collections.min(LineData);
        if (max.floatValue() == 0) {
            weekChart.setlYAxisMax(100);
        } else {
            // For a largest combined value of 1234.0, getMaxNumber gives 2000 and the left axis
            // tops out at 2000.
            weekChart.setlYAxisMax(Math.round(getMaxNumber(max)));
        }
        weekChart.setFlag(false);
        // The fixed 0 to 80 right-axis range is used only when both the highest and lowest rate
        // are zero.
        if (max1.floatValue() == 0 && min.floatValue() == 0) {
            weekChart.setrYAxisMax(80);
            weekChart.setrYAxisMin(0);
        } else {
            weekChart.setrYAxisMax(getMaxLineData(max1));
            weekChart.setrYAxisMin(getMinLineData(min));
        }
        weekChart.setCardata(cardata);
        weekChart.setxTarget(toStringArray(xTarget));
        weekChart.setlViewToX(20);
        weekChart.setLinedata(LineData);
        weekChart.setVolumeData(volumeData);
        weekChart.setComprehensiveData(comprehensiveData);
        // All data and bounds are set before the chart view is handed over, so the WeekChart has
        // everything when it binds to mChart.
        weekChart.setBarChartCombined(mChart);
    }

    /**
     * Rounds up at the leading digit and keeps the magnitude, so 1234.0 gives 2000 and 950.0 gives
     * 1000. Float.toString uses E notation from 10^7 upward, so 1.5E7 gives 2 followed by seven
     * zeros. The plain branch appends one zero for each integer digit after the leading digit.
     */
    private float getMaxNumber(float max) {
        String string = String.valueOf(max);
        String substring = string.substring(0, 1);
        int i = Integer.parseInt(substring);
        String str = String.valueOf(i + 1);
        System.out.println(string.length() + ":string.length()");
        String data = null;
        //含有E就是科学计算法舍去后面+1,,,舍去后面补零
        if (string.contains("E")) {
            data = str;
            String[] split = string.split("E");
            int d = Integer.parseInt(split[1]);
            for (int j = 0; j < d; j++) {
                data = data + "0";
            }
        } else {
            data = str;
            for (int j = 0; j < string.split("\\.")[0].length() - 1; j++) {
                data = data + "0";
            }
        }
        System.out.println(data + ":data");
        return Float.parseFloat(data);
    }

    private void init() {
        RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.tendencyChart_back);
        TextView title_name = (TextView) findViewById(R.id.tendencyChart_title);
        TextView time_text = (TextView) findViewById(R.id.tendencyChart_time);
        TextView area_text = (TextView) findViewById(R.id.tendencyChart_area);
        TextView brand_change = (TextView) findViewById(R.id.tendencyChart_audi);
        TextView day = (TextView) findViewById(R.id.tv_day);
        ImageView imageView = (ImageView) findViewById(R.id.im_tb);
        tv_year_basis = (TextView) findViewById(R.id.tv_year_basis);
        im_hb = (ImageView) findViewById(R.id.im_hb);
        time_text.setText(activitytime);
        System.out.println(area + ":area");
        if (area != null) {
            // Labels longer than seven characters are cut to their first seven and followed by the
            // dots; a missing extra hides the label entirely.
            if (area.length() > 7) {
                area_text.setText(area.subSequence(0, 7) + "···");
            } else {
                area_text.setText(area);
            }
        } else {
            area_text.setVisibility(View.GONE);
        }
        if (brandChange != null) {
            if (brandChange.length() > 7) {
                brand_change.setText(brandChange.subSequence(0, 7) + "···");
            } else {
                brand_change.setText(brandChange);
            }
        } else {
            brand_change.setVisibility(View.GONE);
        }
        // The header reads as the passed title, a dash, then the week_chart string resource.
        title_name.setText(title + "-" + getResources().getString(R.string.week_chart));

        backBtn.setOnClickListener(this);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tendencyChart_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Returns the third dash-separated field with the week character appended, so "a-b-12" gives
     * "12周"; input with fewer than two dashes throws on the index.
     */
    private String formatMonthDate(String mDate) {
        String[] de = mDate.split("-");
        return de[2] + "周";
    }

    /**
     * Copies the list into a new array of exactly its size; an empty list gives an empty array.
     */
    public static String[] toStringArray(List<String> _list) {
        String[] myStr = new String[_list.size()];
        _list.toArray(myStr);
        return myStr;
    }

    //获取灰度数值的最大值
    private float getMaxLineData(Float maxLine) {
        String s = String.valueOf(maxLine);
        String date = null;
        //小于0
        if (s.contains("-")) {
            // For negatives the leading digit is lowered, moving toward zero. The zero count
            // subtracts the sign, leading digit, point and one fractional digit from the length,
            // so -35.0 gives -20.
            String substring = s.substring(1, 2);
            int i = Integer.parseInt(substring);
            date = "-" + String.valueOf(i - 1);
            for (int j = 0; j < s.length() - 4; j++) {
                date = date + "0";
            }
        } else {
            String substring = s.substring(0, 1);
            if (substring.equals("0")) {
                substring = "1";
            }
            int i = Integer.parseInt(substring);
        date = String.valueOf(i + 1);
            String substring2 = s.substring(1, 2);
            // With one integer digit no zeros are added. Only a result of 2 from a string longer
            // than three characters becomes 2.4, so 0.85 and 1.25 give 2.4 while 1.5 gives 2.
            if(substring2.equals(".")){
                if (date.equals("2")) {
                    if (s.length() > 3) {
                        date = date + ".4";
                    }
                }
            }else {
                for (int j = 0; j < s.split("\\.")[0].length() - 1; j++) {
                    date = date + "0";
                }
            }

        }
        return Float.parseFloat(date);
    }
    //获取灰度数值的最小值
    private float getMinLineData(Float minLine) {
        String s = String.valueOf(minLine);
        String date = null;
        String[] split = s.split("\\.");
        System.out.println(s + ":valueOf");
        System.out.println(s.length() + ":split[0]");
        if (split[0].contains("-")) {
            // Negative values move away from zero: -35.0 takes digit 3, raises it to 4, and adds
            // one zero for the integer part "-35", giving -40.
            String substring = split[0].substring(1, 2);
            int i = Integer.parseInt(substring);
            date = "-" + String.valueOf(i + 1);
            for (int j = 0; j < split[0].length() - 2; j++) {
                date = date + "0";
            }
        } else {
            String substring = split[0].substring(0, 1);
            if (substring.equals("0")) {
                substring = "1";
            }
            int i = Integer.parseInt(substring);
            date = String.valueOf(i - 1);
            for (int j = 0; j < split[0].length() - 1; j++) {
                date = date + "0";
            }
        }
        return Float.parseFloat(date);
    }

    /**
     * Drops the last character whenever a percent sign appears anywhere in the string, so "85%"
     * becomes "85"; strings without one are returned unchanged.
     */
    private String delete(String mString) {
        String caseInfo = mString;
        if (caseInfo.contains("%")) {
            caseInfo = caseInfo.substring(0, caseInfo.length() - 1);
        }
        return caseInfo;
    }
}
