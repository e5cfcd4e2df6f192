// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.data;

/** A bar's value; a stacked bar holds its parts bottom first and its value is their sum. */
public class BarEntry extends Entry {

    private float[] vals;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
        this.vals = vals;
    }

    /** The stacked parts, or null for a plain bar. */
    public float[] getVals() {
        return vals;
    }

    public boolean isStacked() {
        return vals != null;
    }

    private static float sum(float[] vals) {
        float s = 0;
        for (float v : vals) {
            s += v;
        }
        return s;
    }
}
