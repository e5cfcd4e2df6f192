// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** A labelled series of entries with its colours and value-label settings. */
public abstract class DataSet<T extends Entry> {

    protected List<T> yVals;
    private String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private ValueFormatter valueFormatter;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    private boolean drawValues = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<T>() : yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() {
        return yVals;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    /** One colour for the whole set. */
    public void setColor(int color) {
        colors = new ArrayList<Integer>();
        colors.add(color);
    }

    public void setColors(int[] colors) {
        List<Integer> list = new ArrayList<Integer>();
        for (int c : colors) {
            list.add(c);
        }
        this.colors = list;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** The first colour. */
    public int getColor() {
        return colors.get(0);
    }

    /** The colour for position index; the list repeats when it is shorter. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setValueFormatter(ValueFormatter f) {
        this.valueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        // Stored as given in dp; MPAndroidChart converts the size to pixels here, so
        // getValueTextSize returns pixels there but dp in this stub.
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public float getYMin() {
        // Scanned on each call, so an empty set gives Float.MAX_VALUE here (and -Float.MAX_VALUE
        // from getYMax), while MPAndroidChart returns a cached minimum that stays 0 for an empty
        // set.
        float min = Float.MAX_VALUE;
        for (T e : yVals) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : yVals) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }
}
