/*
 * Draws a 3x3 grid of circles and turns a finger drag across them into a pattern string of cell
 * indexes. Touch events append each hit cell to selectedCell, and onDraw paints the circles and
 * the lines between them. On finger-up the sequence is expanded with any cells that were jumped
 * over, joined into a string and passed to both registered callbacks, and then all selection state
 * is reset. Cells are numbered row by row from 0 to 8, so index / COUNT is the row and index %
 * COUNT is the column.
 */
package com.valtetro.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class GestureView extends View {

    private static final int COUNT = 3;

    /**
     * RADIUS is both the drawn circle radius and the half-width used for hit-testing; OFFSET is
     * the distance between neighbouring centres.
     */
    int RADIUS, OFFSET, ScreenWidth, ScreenHeight;
    Paint mPaint;
    Cell[] cell;
    /**
     * Indexes of the hit cells in order; only the first selectedCount entries are valid.
     * selectedPWCount also counts the skipped middle cells added on finger-up.
     */
    int[] selectedCell;
    int lastX, lastY, selectedCount;
    int selectedPWCount;//判断九宫格循环数之后选定坐标
    int startX, startY;
    /**
     * Set on finger-up or cancel so that later move events add no cells until the next down event.
     */
    boolean drawFinish;
    List<String> list = new ArrayList<String>();
    private GestureCheckCallBack checkCallBack;
    private GestureSetCallBack setPWCallBack;

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Clears every selection and places the centres, shifted left and up by RADIUS / 2. Example:
     * on a 1080-pixel-wide screen RADIUS is 90 and OFFSET is 270, so the columns sit at x 225, 495
     * and 765.
     */
    private void initCell() {
        for (int i = 0; i < COUNT; i++) {
            for (int j = 0; j < COUNT; j++) {
                cell[i * COUNT + j].setIsSelected(false);
                cell[i * COUNT + j].setX(startX + OFFSET * j - RADIUS / 2);
                cell[i * COUNT + j].setY(startY + OFFSET * i - RADIUS / 2);
            }
        }
    }

    private void init(Context context) {
        cell = new Cell[COUNT * COUNT];
        selectedCell = new int[COUNT * COUNT];
        mPaint = new Paint();
        // The grid is sized from the whole screen's pixel dimensions rather than the view's
        // measured size, and the screen size also becomes the view's minimum size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        ScreenWidth = dm.widthPixels;
        ScreenHeight = dm.heightPixels;
        setMinimumWidth(ScreenWidth);
        setMinimumHeight(ScreenHeight);
        drawFinish = false;
        selectedCount = 0;
        selectedPWCount = 0;
        RADIUS = ScreenWidth / (COUNT * 4);//需求图一圆半径
        OFFSET = ScreenWidth / (COUNT + 1);//需求图一圆心之间偏移
        startX = OFFSET;
        // The grid spans OFFSET * (COUNT - 1) pixels vertically, and half of the remaining height
        // is placed above the first row, before the RADIUS / 2 shift.
        startY = (ScreenHeight - OFFSET * (COUNT - 1)) / 2;//需求图一，圆与上下边距宽度求
        for (int i = 0; i < COUNT * COUNT; i++) {
            cell[i] = new Cell();
        }
        initCell();
    }

    /**
     * 判断处于哪个圆中
     *
     * @param X 触点X坐标
     * @param Y 触点Y坐标
     * @return
     */
    int inWhichCircle(int X, int Y) {
        // The hit area is a square of half-side RADIUS, not a circle. Selected cells are skipped,
        // so the first unselected match wins and each cell enters selectedCell at most once
        // between resets.
        for (int i = 0; i < cell.length; i++) {
            if (!cell[i].isSelected()) {
                if (Math.abs(X - cell[i].getX()) < RADIUS && Math.abs(Y - cell[i].getY()) < RADIUS) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 画圆
     *
     * @param canvas 画布
     */
    void drawCell(Canvas canvas) {
        for (int i = 0; i < cell.length; i++) {
            if (cell[i].isSelected()) {
                mPaint.setColor(Color.GREEN);
                mPaint.setStrokeWidth(10);
                canvas.drawCircle(cell[i].getX(), cell[i].getY(), RADIUS, mPaint);//选中状态下圆框
                mPaint.setStrokeWidth(20);
                canvas.drawPoint(cell[i].getX(), cell[i].getY(), mPaint);//选中状态下圆内中心点
            } else {
                mPaint.setColor(Color.WHITE);
                mPaint.setStrokeWidth(5);
                canvas.drawCircle(cell[i].getX(), cell[i].getY(), RADIUS, mPaint);//正常状态下圆框
                canvas.drawPoint(cell[i].getX(), cell[i].getY(), mPaint);//正常状态下圆内中心点
            }

            // When the last two picks lie in a straight line with one cell between them, that
            // middle cell is marked selected. It is then drawn green and cannot be hit, but it is
            // not added to selectedCell. Example: 0 then 2 marks 1, 0 then 6 marks 3, and 2 with 6
            // or 0 with 8 marks 4.
            if (selectedCount >= 2) {
                int cellPrevious = selectedCell[selectedCount - 2];
                int cellNow = selectedCell[selectedCount - 1];
                int cellPreviousX = cellPrevious / COUNT;
                int cellNowX = cellNow / COUNT;
                int cellPreviousY = cellPrevious % COUNT;
                int cellNowY = cellNow % COUNT;
                int cellStart, cellEnd;
                // Moving backwards, the middle cell is one to the left of or one row above the
                // previous cell; moving forwards, it is one to the right or one row below.
                // Example: 8 then 2 differ by 6, so cellEnd is 5.
                if (cellPrevious - cellNow > 0) {
                    cellStart = cellPrevious - 1;
                    cellEnd = cellPrevious - COUNT;
                } else {
                    cellStart = cellPrevious + 1;
                    cellEnd = cellPrevious + COUNT;
                }
                if (Math.abs(cellPrevious - cellNow) == COUNT - 1 && cellPreviousX == cellNowX) {//相差2,中间的值
                    cell[cellStart].setIsSelected(true);
                } else if (Math.abs(cellPrevious - cellNow) == COUNT * (COUNT - 1) && cellPreviousY == cellNowY) {//相差6,中间的值
                    cell[cellEnd].setIsSelected(true);
                } else if ((Math.abs(cellPrevious - cellNow) == COUNT + 1 && cellPreviousX == cellNowY && cellNowX == cellPreviousY)
                        || Math.abs(cellPrevious - cellNow) == 8) {//相差4和8,中心值
                    cell[4].setIsSelected(true);
                }
            }
        }
    }

    /**
     * 连线
     *
     * @param canvas 画布
     */
    void drawLine(Canvas canvas) {
        mPaint.setColor(Color.GREEN);
        mPaint.setStrokeWidth(5);
        for (int i = 1; i < selectedCount; i++) {
            Cell pre = cell[selectedCell[i - 1]];
            Cell next = cell[selectedCell[i]];
            canvas.drawLine(pre.getX(), pre.getY(), next.getX(), next.getY(), mPaint);
        }
        // Draws a rubber-band line from the last picked centre to the finger; it is skipped while
        // the position is still at 0,0, the reset value.
        if (selectedCount != 0 && (lastX != 0 || lastY != 0)) {
            canvas.drawLine(cell[selectedCell[selectedCount - 1]].getX(), cell[selectedCell[selectedCount - 1]].getY(), lastX, lastY, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fresh anti-aliased stroke Paint is built for each frame; drawCell and drawLine then
        // set their own colours and widths on it.
        mPaint = new Paint();
        mPaint.setStrokeWidth(5);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStyle(Paint.Style.STROKE);
        drawCell(canvas);
        drawLine(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawFinish = false;
                int tmpIndex = inWhichCircle((int) event.getX(), (int) event.getY());
                if (tmpIndex != -1) {//选中圈存在的情况
                    cell[tmpIndex].setIsSelected(true);
                    selectedCell[selectedCount++] = tmpIndex;//将存在下表存入selectedCell里面
                    selectedPWCount += 1;
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!drawFinish) {//当手势绘制没有被终止的情况
                    tmpIndex = inWhichCircle((int) event.getX(), (int) event.getY());
                    if (tmpIndex != -1) {//选中圈存在的情况
                        cell[tmpIndex].setIsSelected(true);
                        selectedCell[selectedCount++] = tmpIndex;//将存在下表存入selectedCell里面
                        selectedPWCount += 1;
                    }
                }
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Rebuilds the pattern: first the starting cell, then for each consecutive pair
                // any unlisted middle cell followed by the pair's second cell, so the list size
                // equals selectedPWCount. Example: picks 0 then 2 give "0", "1" and "2" with a
                // count of 3, so the pattern is "012".
                list = new ArrayList<String>();
                for (int i = 0; i < selectedCount; i++) {
                    if (i == 0) {
                        list.add("" + selectedCell[0]);
                    }
                    if (i < selectedCount - 1) {
                        int tmpInt;
                        // tmpInt is the smaller index of the pair, so adding COUNT or 1 to it
                        // reaches the middle cell whichever way the finger moved.
                        if ((selectedCell[i] - selectedCell[i + 1]) < 0) {//取两者中较小的下标
                            tmpInt = selectedCell[i];
                        } else {
                            tmpInt = selectedCell[i + 1];
                        }
                        int cellStartX = selectedCell[i] / COUNT;//矩阵里第一个数行
                        int cellStartY = selectedCell[i] % COUNT;//矩阵里第一个数列
                        int cellEndX = selectedCell[i + 1] / COUNT;//矩阵里第二个数行
                        int cellEndY = selectedCell[i + 1] % COUNT;//矩阵里第二个数列
                        if (Math.abs(selectedCell[i] - selectedCell[i + 1]) == COUNT * (COUNT - 1) && cellStartY == cellEndY && !list.contains("" + (tmpInt + COUNT))) {//相差6,中间的值
                            list.add("" + (tmpInt + COUNT));
                            selectedPWCount += 1;
                        } else if (Math.abs(selectedCell[i] - selectedCell[i + 1]) == COUNT - 1 && cellStartX == cellEndX && !list.contains("" + (tmpInt + 1))) {//相差2,中间的值
                            list.add("" + (tmpInt + 1));
                            selectedPWCount += 1;
                        } else if (((Math.abs(selectedCell[i] - selectedCell[i + 1]) == COUNT + 1 && cellStartX == cellEndY && cellEndX == cellStartY)
                                || Math.abs(selectedCell[i] - selectedCell[i + 1]) == 8) && !list.contains("" + 4)) {//相差4和8,中心值
                            list.add("" + 4);
                            selectedPWCount += 1;
                        }
                        list.add("" + selectedCell[i + 1]);
                    }
                }
                // The callbacks run before the reset below; if no cell was touched they receive an
                // empty string.
                initCallBack(getPW());

                drawFinish = true;//手势绘制终止
                lastX = lastY = selectedCount = selectedPWCount = 0;
                initCell();
                postInvalidate();
                break;
            // A cancelled gesture clears state the same way finger-up does, but reports no
            // pattern.
            case MotionEvent.ACTION_CANCEL:
                drawFinish = true;
                lastX = lastY = selectedCount = selectedPWCount = 0;
                initCell();
                postInvalidate();
                break;
            default:
                break;
        }
        // Returning true for every action keeps the rest of the gesture's events coming after the
        // down event.
        return true;
    }

    private String getPW() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < selectedPWCount; i++) {
            stringBuffer.append(list.get(i));
        }
        return stringBuffer.toString();
    }

    /**
     * When set, both callbacks receive the same string; either one may be null.
     */
    private void initCallBack(String pw) {
        if (checkCallBack != null) {
            checkCallBack.checkedPW(pw);
        }
        if (setPWCallBack != null) {
            setPWCallBack.checkPWSize(pw);
        }
    }

    public interface GestureCheckCallBack {
        void checkedPW(String pw);
    }

    public void setCallBackGestureCheck(GestureCheckCallBack callBackGestureCheck) {
        this.checkCallBack = callBackGestureCheck;
    }

    public interface GestureSetCallBack {
        void checkPWSize(String pw);
    }

    public void setCallBackGestureSet(GestureSetCallBack callBackGestureSet) {
        this.setPWCallBack = callBackGestureSet;
    }
}
