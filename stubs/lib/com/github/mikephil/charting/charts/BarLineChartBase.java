// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A view that keeps the data and settings it is given and draws them plainly: one slot per x
 * index, bars and lines scaled to the left or right axis, axis labels and the x labels. When
 * more x indexes are loaded than setVisibleXRangeMaximum allows, a drag scrolls through them.
 * No zoom, no animation.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    protected T mData;
    private String description = "";
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * The legend is only handed out for its settings and is never drawn here; the library draws it
     * unless it is disabled.
     */
    private final Legend legend = new Legend();

    private boolean drawGridBackground;
    private boolean drawBarShadow;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float visibleXRangeMaximum;
    private float extraTopOffset;
    private float extraBottomOffset;

    /** The first x index shown at the left edge (may be fractional while dragging). */
    private float startX;

    // worked out in onDraw, used by the touch handling
    private final RectF content = new RectF();
    private float slotWidth = 1f;
    private int xCount;
    private int visibleCount = 1;

    private float downX;
    private float downStartX;
    private boolean moved;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat defaultFormat = new DecimalFormat("0.#");

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bars to draw, or null. */
    protected abstract BarData getBarData();

    /** The lines to draw, or null. */
    protected abstract LineData getLineData();

    public void setData(T data) {
        this.mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** Kept only: the stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /** Kept only: the stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    /** Shows at most this many x indexes at once; the rest are reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /**
     * Only redraws here: this stub has no custom viewport offsets to drop, while the library
     * clears those set with setViewPortOffsets and works the offsets out again.
     */
    public void resetViewPortOffsets() {
        invalidate();
    }

    /** Scrolls so that x index xIndex is at the left edge (as far as the data allows). */
    public void moveViewToX(float xIndex) {
        this.startX = xIndex;
        invalidate();
    }

    /** In dp. */
    public void setExtraTopOffset(float offset) {
        this.extraTopOffset = offset;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    /** Draws at once; the stand-in does not animate. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** Draws at once; the stand-in does not animate. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    // ---------------------------------------------------------------- drawing

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /** The lowest and highest value of the sets on one axis, as {min, max}, or null if none. */
    private float[] dataRange(YAxis.AxisDependency side) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        boolean any = false;
        List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
        for (DataSet<? extends Entry> set : sets) {
            if (set.getAxisDependency() != side || set.getEntryCount() == 0) {
                continue;
            }
            any = true;
            min = Math.min(min, set.getYMin());
            max = Math.max(max, set.getYMax());
        }
        return any ? new float[]{min, max} : null;
    }

    /** The axis range as {min, max}. */
    private float[] axisRange(YAxis axis) {
        float[] r = dataRange(axis.getAxisDependency());
        float min = r == null ? 0 : r[0];
        float max = r == null ? 1 : r[1];
        if (axis.isStartAtZeroEnabled()) {
            min = Math.min(0, min);
            max = Math.max(0, max);
        }
        if (axis.hasCustomMin()) {
            min = axis.getAxisMinValue();
        }
        if (axis.hasCustomMax()) {
            max = axis.getAxisMaxValue();
        }
        // No space is added above or below the data here; the library's y axis by default leaves
        // 10% of the range free at the top and at the bottom.
        if (max <= min) {
            max = min + 1;
        }
        return new float[]{min, max};
    }

    private String format(ValueFormatter f, float value) {
        return f != null ? f.getFormattedValue(value) : defaultFormat.format(value);
    }

    private String[] axisLabels(YAxis axis, float[] range) {
        // Labels split the range into labelCount minus one equal steps from min to max; the
        // library rounds the step to a round number, so its labels can differ in value and in
        // count.
        int n = Math.max(2, axis.getLabelCount());
        String[] labels = new String[n];
        for (int k = 0; k < n; k++) {
            labels[k] = format(axis.getValueFormatter(), range[0] + (range[1] - range[0]) * k / (n - 1));
        }
        return labels;
    }

    private float widest(String[] labels, float textSize) {
        textPaint.setTextSize(dp(textSize));
        float w = 0;
        for (String s : labels) {
            if (s != null) {
                w = Math.max(w, textPaint.measureText(s));
            }
        }
        return w;
    }

    private float y(float value, float[] range) {
        return content.bottom - (value - range[0]) / (range[1] - range[0]) * content.height();
    }

    /** The centre of x index i. */
    private float xCenter(float i) {
        return content.left + (i - startX + 0.5f) * slotWidth;
    }

    private float clampStart(float start) {
        return Math.max(0, Math.min(start, xCount - visibleCount));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing; the library draws its no-data text instead.
        if (mData == null) {
            return;
        }
        float[] leftRange = axisRange(axisLeft);
        float[] rightRange = axisRange(axisRight);
        String[] leftLabels = axisLabels(axisLeft, leftRange);
        String[] rightLabels = axisLabels(axisRight, rightRange);

        textPaint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = textPaint.getFontSpacing();
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;

        content.left = getPaddingLeft() + dp(8)
                + (axisLeft.isEnabled() ? widest(leftLabels, axisLeft.getTextSize()) + dp(4) : 0);
        content.right = getWidth() - getPaddingRight() - dp(8)
                - (axisRight.isEnabled() ? widest(rightLabels, axisRight.getTextSize()) + dp(4) : 0);
        content.top = getPaddingTop() + dp(16) + dp(extraTopOffset) + (xTop ? xLabelHeight : 0);
        content.bottom = getHeight() - getPaddingBottom() - dp(8) - dp(extraBottomOffset)
                - (xTop ? 0 : xLabelHeight);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        xCount = mData.getXValCount();
        visibleCount = Math.max(1, xCount);
        if (visibleXRangeMaximum > 0) {
            visibleCount = Math.max(1, Math.min(visibleCount, (int) Math.ceil(visibleXRangeMaximum)));
        }
        slotWidth = content.width() / visibleCount;
        startX = clampStart(startX);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, leftRange, leftLabels, true);
        drawYAxis(canvas, axisRight, rightRange, rightLabels, false);
        drawXAxis(canvas, xTop);

        canvas.save();
        canvas.clipRect(content.left, getPaddingTop(), content.right, content.bottom);
        drawData(canvas, leftRange, rightRange);
        canvas.restore();

        if (description != null && description.length() > 0) {
            textPaint.setTextSize(dp(9));
            textPaint.setColor(Color.GRAY);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, content.right, content.bottom - dp(4), textPaint);
        }
    }

    /** Draws the bars, then the lines. */
    protected void drawData(Canvas canvas, float[] leftRange, float[] rightRange) {
        drawBars(canvas, leftRange, rightRange);
        drawLines(canvas, leftRange, rightRange);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, String[] labels, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(axis.getAxisLineColor());
        float x = left ? content.left : content.right;
        canvas.drawLine(x, content.top, x, content.bottom, paint);

        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        paint.setColor(Color.rgb(220, 220, 220));
        paint.setStrokeWidth(dp(0.5f));
        for (int k = 0; k < labels.length; k++) {
            float v = range[0] + (range[1] - range[0]) * k / (labels.length - 1);
            float y = y(v, range);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (labels[k] != null) {
                float tx = left ? content.left - dp(4) : content.right + dp(4);
                canvas.drawText(labels[k], tx, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, boolean top) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);
        float axisY = top ? content.top : content.bottom;
        canvas.drawLine(content.left, axisY, content.right, axisY, paint);

        List<String> labels = mData.getXVals();
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float gap = xAxis.getSpaceBetweenLabels() * textPaint.measureText("h");
        float baseline = top ? content.top - dp(4) : content.bottom + textPaint.getTextSize() + dp(2);
        float lastRight = -Float.MAX_VALUE;
        int first = (int) Math.floor(startX);
        for (int i = first; i < Math.min(labels.size(), first + visibleCount + 1); i++) {
            float cx = xCenter(i);
            if (xAxis.isDrawGridLinesEnabled() && cx >= content.left && cx <= content.right) {
                paint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(cx, content.top, cx, content.bottom, paint);
            }
            String label = labels.get(i);
            if (label == null || cx < content.left || cx > content.right) {
                continue;
            }
            float half = textPaint.measureText(label) / 2;
            // Here a label is skipped when it would overlap the last one drawn; the library
            // instead draws every nth label, with n worked out from label width and
            // spaceBetweenLabels.
            if (cx - half < lastRight + gap) {
                continue;
            }
            canvas.drawText(label, cx, baseline, textPaint);
            lastRight = cx + half;
        }
    }

    /** The colour of bar (or stack part) index: a set with one colour uses it for every bar. */
    private int colorOf(DataSet<?> set, int index) {
        return set.getColors().size() == 1 ? set.getColor() : set.getColor(index);
    }

    /** The left and right edge of the bar of set j (of count) at x index i. */
    private float[] barEdges(BarDataSet set, int j, int count, int i) {
        float slotLeft = content.left + (i - startX) * slotWidth;
        float space = slotWidth * set.getBarSpacePercent() / 100f;
        float barWidth = (slotWidth - space) / count;
        float l = slotLeft + space / 2 + j * barWidth;
        return new float[]{l, l + barWidth};
    }

    private void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        if (!set.isDrawValuesEnabled() || Color.alpha(set.getValueTextColor()) == 0) {
            return;
        }
        String text = format(set.getValueFormatter(), value);
        if (text == null) {
            return;
        }
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y - dp(3), textPaint);
    }

    protected void drawBars(Canvas canvas, float[] leftRange, float[] rightRange) {
        BarData bars = getBarData();
        if (bars == null) {
            return;
        }
        List<BarDataSet> sets = bars.getDataSets();
        paint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < sets.size(); j++) {
            BarDataSet set = sets.get(j);
            float[] range = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? leftRange : rightRange;
            float base = y(Math.max(range[0], Math.min(range[1], 0)), range);
            List<BarEntry> entries = set.getYVals();
            for (int p = 0; p < entries.size(); p++) {
                BarEntry e = entries.get(p);
                float[] edge = barEdges(set, j, sets.size(), e.getXIndex());
                if (edge[1] < content.left || edge[0] > content.right) {
                    continue;
                }
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(edge[0], content.top, edge[1], content.bottom, paint);
                }
                if (e.isStacked()) {
                    float[] vals = e.getVals();
                    float sum = 0;
                    for (int k = 0; k < vals.length; k++) {
                        paint.setColor(colorOf(set, k));
                        float from = y(sum, range);
                        sum += vals[k];
                        float to = y(sum, range);
                        canvas.drawRect(edge[0], Math.min(from, to), edge[1], Math.max(from, to), paint);
                    }
                } else {
                    paint.setColor(colorOf(set, p));
                    float top = y(e.getVal(), range);
                    canvas.drawRect(edge[0], Math.min(base, top), edge[1], Math.max(base, top), paint);
                }
                drawValue(canvas, set, e.getVal(), (edge[0] + edge[1]) / 2, Math.min(base, y(e.getVal(), range)));
                paint.setStyle(Paint.Style.FILL);
            }
        }
    }

    protected void drawLines(Canvas canvas, float[] leftRange, float[] rightRange) {
        LineData lines = getLineData();
        if (lines == null) {
            return;
        }
        for (LineDataSet set : lines.getDataSets()) {
            float[] range = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? leftRange : rightRange;
            List<Entry> entries = set.getYVals();
            Path path = new Path();
            for (int p = 0; p < entries.size(); p++) {
                Entry e = entries.get(p);
                if (p == 0) {
                    path.moveTo(xCenter(e.getXIndex()), y(e.getVal(), range));
                } else {
                    path.lineTo(xCenter(e.getXIndex()), y(e.getVal(), range));
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            for (Entry e : entries) {
                float cx = xCenter(e.getXIndex());
                float cy = y(e.getVal(), range);
                canvas.drawCircle(cx, cy, dp(set.getCircleSize()), paint);
                drawValue(canvas, set, e.getVal(), cx, cy - dp(set.getCircleSize()));
            }
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downStartX = startX;
                moved = false;
                if (dragEnabled && xCount > visibleCount && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved && dragEnabled && xCount > visibleCount) {
                    startX = clampStart(downStartX - dx / slotWidth);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // A tap only calls performClick here; the library's tap also highlights the
                // touched value and tells a value-selected listener if one is set.
                if (!moved) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
