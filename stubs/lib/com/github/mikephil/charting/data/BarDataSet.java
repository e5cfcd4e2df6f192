// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A bar series. Subclasses may override getColor(int) to colour bars by index; the chart asks
 * getColor(int) only when the set holds more than one colour.
 */
public class BarDataSet extends DataSet<BarEntry> {

    private float barSpacePercent = 15f;
    private String[] stackLabels = new String[]{"Stack"};

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** The share of each bar slot left empty, in percent. */
    public void setBarSpacePercent(float percent) {
        this.barSpacePercent = percent;
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }

    public void setStackLabels(String[] labels) {
        this.stackLabels = labels;
    }
}
