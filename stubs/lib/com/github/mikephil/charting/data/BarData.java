// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** The bar data sets of a chart; several sets are drawn as groups of bars side by side. */
public class BarData extends ChartData<BarDataSet> {

    public BarData() {
        super();
    }

    public BarData(String[] xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
