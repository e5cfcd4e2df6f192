// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** A scatter series. */
public class ScatterDataSet extends DataSet<Entry> {

    private float shapeSize = 15f;

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setScatterShapeSize(float size) {
        this.shapeSize = size;
    }
}
