/*
 * Builds the nine-point gesture grid as a square as wide as the screen, sizing each point from one
 * third of the screen width. A GestureDrawline laid over the grid shares the same point list for
 * hit-testing and for changing point images. Touches go to that line layer, which sets the images'
 * backgrounds directly; this view only measures, places and forwards clearing.
 */
package com.valtetro.framework.gesture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valtetro.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码容器：3x3 的点（宽度为屏幕宽度）加上盖在上面的连线层 GestureDrawline。
 * 点按行编号 1-9，密码就是手指依次经过的点的编号。
 */
public class GestureContentView extends ViewGroup {

    private final int blockWidth;
    private final List<GestureDrawline.GesturePoint> points = new ArrayList<GestureDrawline.GesturePoint>();
    private final GestureDrawline gestureDrawline;

    /**
     * @param isVerify 是否为校验模式（否则为设置模式）
     * @param passWord 校验模式下保存的密码
     */
    public GestureContentView(Context context, boolean isVerify, String passWord,
                              GestureDrawline.GestureCallBack callBack) {
        super(context);
        // Example: a 1080-pixel-wide screen gives blocks of 360, a padding of 90 and a 1080-pixel
        // square; the first point then spans 90 to 270 on both axes.
        blockWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
        int padding = blockWidth / 4;
        for (int i = 0; i < 9; i++) {
            ImageView image = new ImageView(context);
            image.setBackgroundResource(R.drawable.gesture_node_normal);
            addView(image);
            int left = (i % 3) * blockWidth;
            int top = (i / 3) * blockWidth;
            // 点的可触区域比显示的点略小一圈，斜着划过时不会误选旁边的点
            points.add(new GestureDrawline.GesturePoint(left + padding, top + padding,
                    left + blockWidth - padding, top + blockWidth - padding, image, i + 1));
        }
        // Added last so it is drawn above the point images and, since it covers the whole square,
        // it is the child that receives the touches.
        gestureDrawline = new GestureDrawline(context, points, isVerify, passWord, callBack);
        addView(gestureDrawline);
    }

    /**
     * 把手势密码视图放进 parent
     */
    public void setParentView(ViewGroup parent) {
        parent.addView(this, new LayoutParams(blockWidth * 3, blockWidth * 3));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = blockWidth * 3;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The point images get the same two-padding inset used for their rectangles in the
            // constructor, so each image fills exactly the area that hit-testing checks.
            int childSize = child == gestureDrawline ? size : blockWidth - 2 * (blockWidth / 4);
            child.measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (GestureDrawline.GesturePoint p : points) {
            p.image.layout(p.left, p.top, p.right, p.bottom);
        }
        gestureDrawline.layout(0, 0, blockWidth * 3, blockWidth * 3);
    }

    /**
     * 清除连线，delayTime 毫秒后可重新绘制
     */
    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
    }
}
