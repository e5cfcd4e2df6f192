// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** A bubble series. */
public class BubbleDataSet extends DataSet<BubbleEntry> {

    private float highlightCircleWidth = 2.5f;

    public BubbleDataSet(List<BubbleEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setHighlightCircleWidth(float width) {
        this.highlightCircleWidth = width;
    }
}
