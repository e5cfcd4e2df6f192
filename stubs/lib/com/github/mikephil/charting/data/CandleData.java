// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.data;

/** The candle data sets of a chart. */
public class CandleData extends ChartData<CandleDataSet> {

    public CandleData() {
        super();
    }
}
