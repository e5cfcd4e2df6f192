/*
 * Turns one finger stroke across the nine shared points into a digit string and draws the stroke.
 * Down and move events add each newly entered point to the path. Release builds the code and
 * either compares it with the saved password or hands it to the callback. The view then ignores
 * touches until clearDrawlineState, possibly deferred on the main-thread handler, resets the
 * images, the path and the flags.
 */
package com.valtetro.framework.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valtetro.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的连线层：跟踪手指经过的点，画出连线，抬起时得到密码（经过的点的编号 1-9 组成的字符串）。
 * 设置模式下把密码交给 onGestureCodeInput；验证模式下与保存的密码比较，回调 checkedSuccess 或 checkedFail。
 * 抬起后不再接受绘制，直到 clearDrawlineState 把状态清空。
 */
public class GestureDrawline extends View {

    private final List<GesturePoint> points;
    /**
     * Points in the order they were entered; each point appears at most once, so a code has one to
     * nine digits.
     */
    private final List<GesturePoint> path = new ArrayList<GesturePoint>();
    private final boolean isVerify;
    private final String passWord;
    private final GestureCallBack callBack;
    private final Paint paint;
    /**
     * Bound to the main looper so delayed clears run on the UI thread, where the view and the
     * image backgrounds may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isDrawEnable = true;
    private boolean isWrong = false;
    private float fingerX;
    private float fingerY;

    public GestureDrawline(Context context, List<GesturePoint> points, boolean isVerify, String passWord,
                           GestureCallBack callBack) {
        super(context);
        this.points = points;
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDrawEnable) {
            // While locked after a stroke, events are still consumed, so the gesture stays with
            // this view and no new path begins.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                fingerX = event.getX();
                fingerY = event.getY();
                GesturePoint point = pointAt(fingerX, fingerY);
                // A finger between point rectangles finds no point and only moves the trailing
                // segment; re-entering a point already in the path adds nothing.
                if (point != null && !path.contains(point)) {
                    point.setState(R.drawable.gesture_node_pressed);
                    path.add(point);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (path.isEmpty()) {
                    // A stroke that touched no point neither locks the view nor calls back, so the
                    // user can simply try again.
                    break;
                }
                isDrawEnable = false;
                // Pins the loose end of the line to the last point's centre, so the segment onDraw
                // adds toward the finger has no length after release.
                fingerX = path.get(path.size() - 1).centerX;
                fingerY = path.get(path.size() - 1).centerY;
                StringBuilder code = new StringBuilder();
                for (GesturePoint p : path) {
                    // Example: entering the top row left to right and then the centre gives
                    // "1235".
                    code.append(p.num);
                }
                if (isVerify) {
                    if (code.toString().equals(passWord)) {
                        callBack.checkedSuccess();
                    } else {
                        isWrong = true;
                        for (GesturePoint p : path) {
                            p.setState(R.drawable.gesture_node_wrong);
                        }
                        callBack.checkedFail();
                    }
                } else {
                    callBack.onGestureCodeInput(code.toString());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                clearState();
                break;
            default:
                break;
        }
        return true;
    }

    private GesturePoint pointAt(float x, float y) {
        for (GesturePoint p : points) {
            // Right and bottom edges are exclusive; because the padded rectangles do not overlap,
            // at most one point can match.
            if (x >= p.left && x < p.right && y >= p.top && y < p.bottom) {
                return p;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path.isEmpty()) {
            return;
        }
        // Red after a failed check, otherwise a fixed colour; both the finished segments and the
        // trailing one use it.
        paint.setColor(isWrong ? Color.RED : Color.rgb(0x2E, 0x9B, 0xF0));
        for (int i = 1; i < path.size(); i++) {
            GesturePoint from = path.get(i - 1);
            GesturePoint to = path.get(i);
            canvas.drawLine(from.centerX, from.centerY, to.centerX, to.centerY, paint);
        }
        GesturePoint last = path.get(path.size() - 1);
        canvas.drawLine(last.centerX, last.centerY, fingerX, fingerY, paint);
    }

    /**
     * 清除连线和点的状态，delayTime 毫秒后执行（0 立即执行），之后可以重新绘制
     */
    public void clearDrawlineState(long delayTime) {
        if (delayTime <= 0) {
            clearState();
        } else {
            // A positive delayTime keeps the current nodes and line on screen for that long before
            // the reset.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearState();
                }
            }, delayTime);
        }
    }

    private void clearState() {
        // Resets all nine points, not only those in the path, so every shared grid image is back
        // to its normal background.
        for (GesturePoint p : points) {
            p.setState(R.drawable.gesture_node_normal);
        }
        path.clear();
        isWrong = false;
        isDrawEnable = true;
        invalidate();
    }

    public interface GestureCallBack {
        /**
         * 设置模式：输入的手势密码
         */
        void onGestureCodeInput(String inputCode);

        /**
         * 验证模式：密码正确
         */
        void checkedSuccess();

        /**
         * 验证模式：密码错误
         */
        void checkedFail();
    }

    /**
     * 九宫格中的一个点：所在区域、中心、编号（1-9）和显示它的 ImageView
     */
    static class GesturePoint {
        final int left;
        final int top;
        final int right;
        final int bottom;
        final int centerX;
        final int centerY;
        final int num;
        final ImageView image;

        GesturePoint(int left, int top, int right, int bottom, ImageView image, int num) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            // Integer centre of the rectangle; for 90 to 270 it is 180, where line segments start
            // and end.
            this.centerX = (left + right) / 2;
            this.centerY = (top + bottom) / 2;
            this.image = image;
            this.num = num;
        }

        void setState(int drawableId) {
            image.setBackgroundResource(drawableId);
        }
    }
}
