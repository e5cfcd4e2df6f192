// Stand-in for SmallChart (com.idtk.smallchart), not the real library:
// only the members this app calls, written from its callers.
package com.idtk.smallchart.data;

import com.idtk.smallchart.interfaces.iData.IRadarData;

import java.util.ArrayList;

/** A radar series. The chart reads the value list when it draws, so later changes to it show. */
public class RadarData implements IRadarData {

    private ArrayList<Float> value = new ArrayList<Float>();
    private int color = 0xFF3F51B5;
    private float paintWidth = 2f;

    public void setValue(ArrayList<Float> value) {
        this.value = value;
    }

    @Override
    public ArrayList<Float> getValue() {
        return value;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setPaintWidth(float paintWidth) {
        this.paintWidth = paintWidth;
    }

    @Override
    public float getPaintWidth() {
        return paintWidth;
    }
}
