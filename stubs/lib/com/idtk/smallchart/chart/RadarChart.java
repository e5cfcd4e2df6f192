// Stand-in for SmallChart (com.idtk.smallchart), not the real library:
// only the members this app calls, written from its callers.
package com.idtk.smallchart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.idtk.smallchart.interfaces.iData.IRadarData;

import java.util.ArrayList;
import java.util.List;

/**
 * A radar chart view: one spoke per type name (setTypes), and each series drawn as a polygon
 * whose k-th corner lies on spoke k at value / (largest value of all series) of the radius.
 * A series with more values than spokes uses only the first ones. The lists are kept, not
 * copied, and read at each draw.
 */
public class RadarChart extends View {

    private static final int RINGS = 4;

    private ArrayList<IRadarData> dataList = new ArrayList<IRadarData>();
    private String[] types = new String[0];

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(ArrayList<IRadarData> dataList) {
        this.dataList = dataList == null ? new ArrayList<IRadarData>() : dataList;
        invalidate();
    }

    public void setTypes(String[] types) {
        this.types = types == null ? new String[0] : types;
        invalidate();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private double angle(int k, int n) {
        return -Math.PI / 2 + 2 * Math.PI * k / n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = types.length;
        if (n == 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        textPaint.setTextSize(dp(11));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - textPaint.getFontSpacing() * 2;
        if (radius <= 0) {
            return;
        }

        // the web: rings and spokes, with the type names at the spoke ends
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(Color.LTGRAY);
        for (int ring = 1; ring <= RINGS; ring++) {
            float r = radius * ring / RINGS;
            Path path = new Path();
            for (int k = 0; k < n; k++) {
                float x = cx + (float) (r * Math.cos(angle(k, n)));
                float y = cy + (float) (r * Math.sin(angle(k, n)));
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, paint);
        }
        for (int k = 0; k < n; k++) {
            float cos = (float) Math.cos(angle(k, n));
            float sin = (float) Math.sin(angle(k, n));
            canvas.drawLine(cx, cy, cx + radius * cos, cy + radius * sin, paint);
            if (types[k] != null) {
                float lx = cx + (radius + textPaint.getFontSpacing()) * cos;
                float ly = cy + (radius + textPaint.getFontSpacing()) * sin + textPaint.getTextSize() / 3;
                canvas.drawText(types[k], lx, ly, textPaint);
            }
        }

        float max = 0;
        for (IRadarData data : dataList) {
            List<Float> values = data.getValue();
            for (int k = 0; values != null && k < Math.min(n, values.size()); k++) {
                if (values.get(k) != null) {
                    max = Math.max(max, values.get(k));
                }
            }
        }
        if (max <= 0) {
            max = 1;
        }

        // the series
        for (IRadarData data : dataList) {
            List<Float> values = data.getValue();
            if (values == null || values.isEmpty()) {
                continue;
            }
            Path path = new Path();
            int corners = Math.min(n, values.size());
            for (int k = 0; k < corners; k++) {
                Float v = values.get(k);
                float r = radius * Math.max(0, v == null ? 0 : v) / max;
                float x = cx + (float) (r * Math.cos(angle(k, n)));
                float y = cy + (float) (r * Math.sin(angle(k, n)));
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(data.getPaintWidth());
            paint.setColor(data.getColor());
            canvas.drawPath(path, paint);
        }
    }
}
