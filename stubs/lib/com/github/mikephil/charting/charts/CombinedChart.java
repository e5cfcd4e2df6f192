// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

/** A chart view of bars and lines over the same x labels, drawn in the draw order given. */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    public enum DrawOrder { BAR, BUBBLE, CANDLE, LINE, SCATTER }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Earlier kinds are drawn first, so later ones paint over them. */
    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            this.drawOrder = order;
        }
    }

    @Override
    protected BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    @Override
    protected LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    protected void drawData(Canvas canvas, float[] leftRange, float[] rightRange) {
        for (DrawOrder kind : drawOrder) {
            if (kind == DrawOrder.BAR) {
                drawBars(canvas, leftRange, rightRange);
            } else if (kind == DrawOrder.LINE) {
                drawLines(canvas, leftRange, rightRange);
            }
        }
    }
}
