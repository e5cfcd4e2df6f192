// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.data;

/** The scatter data sets of a chart. */
public class ScatterData extends ChartData<ScatterDataSet> {

    public ScatterData() {
        super();
    }
}
