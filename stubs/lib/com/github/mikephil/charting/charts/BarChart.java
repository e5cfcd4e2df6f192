// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;

/** A bar chart view: bar groups, one slot per x label. */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BarData getBarData() {
        return mData;
    }

    @Override
    protected LineData getLineData() {
        return null;
    }
}
