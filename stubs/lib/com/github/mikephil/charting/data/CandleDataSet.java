// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** A candle series. */
public class CandleDataSet extends DataSet<CandleEntry> {

    private float bodySpace = 0.1f;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setBodySpace(float space) {
        this.bodySpace = space;
    }
}
