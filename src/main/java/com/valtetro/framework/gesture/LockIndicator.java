/*
 * Draws a read-only 3x3 preview of a gesture code, marking each digit 1 to 9 found in the string
 * with the pressed image. The order of the digits does not change the drawing; only which ones
 * appear matters.
 */
package com.valtetro.framework.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.valtetro.framework.R;

/**
 * 手势密码的缩略图：3x3 的小点，已设置的密码经过的点显示为选中
 */
public class LockIndicator extends View {

    private final Drawable normal;
    private final Drawable pressed;
    private final int nodeSize;
    private final int gap;
    private String path = "";

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        normal = context.getResources().getDrawable(R.drawable.lock_pattern_node_normal);
        pressed = context.getResources().getDrawable(R.drawable.lock_pattern_node_pressed);
        float density = context.getResources().getDisplayMetrics().density;
        // Falls back to 10 dp when the drawable reports no intrinsic width; for example, density 3
        // gives 30-pixel nodes, 15-pixel gaps and a 120-pixel square.
        nodeSize = normal.getIntrinsicWidth() > 0 ? normal.getIntrinsicWidth() : (int) (10 * density);
        gap = nodeSize / 2;
    }

    /**
     * 显示密码 path（点的编号 1-9 组成的字符串），"" 清空
     */
    public void setPath(String path) {
        this.path = path;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = nodeSize * 3 + gap * 2;
        // resolveSize keeps the three-node-plus-two-gap size unless the parent's spec limits or
        // fixes it.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 9; i++) {
            Drawable node = path.indexOf(String.valueOf(i + 1)) >= 0 ? pressed : normal;
            int left = (i % 3) * (nodeSize + gap);
            int top = (i / 3) * (nodeSize + gap);
            node.setBounds(left, top, left + nodeSize, top + nodeSize);
            node.draw(canvas);
        }
    }
}
