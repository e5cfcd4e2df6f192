// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The x labels of a chart and its data sets. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    protected List<String> xVals;
    protected List<T> dataSets;

    public ChartData() {
        this(new ArrayList<String>(), new ArrayList<T>());
    }

    public ChartData(String[] xVals, List<T> dataSets) {
        this(xVals == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(xVals)), dataSets);
    }

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    /** The number of x labels, or when there are none, one past the highest x index used. */
    public int getXValCount() {
        if (!xVals.isEmpty()) {
            return xVals.size();
        }
        int count = 0;
        for (T set : getDataSets()) {
            for (Entry e : set.getYVals()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return count;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void addDataSet(T set) {
        dataSets.add(set);
    }

    /** Sets the value-label size of every data set held now. */
    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            set.setValueTextSize(size);
        }
    }

    /** Sets the value formatter of every data set held now. */
    public void setValueFormatter(ValueFormatter f) {
        for (T set : dataSets) {
            set.setValueFormatter(f);
        }
    }
}
