/*
 * Drives GestureContentView through the touch handler of its last child, a GestureDrawline, by
 * sending touch events at the centres of a 3 by 3 grid of nodes, and records every callback in one
 * string. In verify mode the view is built with a stored code and each drawing should give success
 * or fail. In set mode the drawn code should be handed over. Cell size comes from the screen
 * width, so node positions follow whatever display Robolectric configures.
 */
package com.valtetro.framework.gesture;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Verify mode compares the drawn node digits with the stored code; set mode hands the code over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GestureContentViewTest {

    /**
     * Each callback appends a word ending in a semicolon, so the sequence of calls can be compared
     * as one string.
     */
    private final StringBuilder calls = new StringBuilder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Width of one node cell; the grid is taken to fill the screen width in three equal columns.
     */
    private final int block = ctx.getResources().getDisplayMetrics().widthPixels / 3;

    @Test
    public void verifyModeChecksStoredCode() {
        GestureContentView view = new GestureContentView(ctx, true, "1235", callBack());
        GestureDrawline line = (GestureDrawline) view.getChildAt(view.getChildCount() - 1);

        draw(line, 1, 2, 3, 5);
        assertEquals("success;", calls.toString());

        // Clearing lets the second drawing be judged; the third drawing below comes without a
        // clear and must add nothing.
        view.clearDrawlineState(0L);
        draw(line, 1, 2, 3, 6);
        assertEquals("success;fail;", calls.toString());

        // 清除之前的绘制不被接受
        draw(line, 1, 2, 3, 5);
        assertEquals("success;fail;", calls.toString());
    }

    @Test
    public void setModeHandsOverCode() {
        GestureContentView view = new GestureContentView(ctx, false, "", callBack());
        GestureDrawline line = (GestureDrawline) view.getChildAt(view.getChildCount() - 1);
        // Node 5 is touched twice, yet the code handed over is 7536, so a node already in the path
        // is not added again.
        draw(line, 7, 5, 3, 6, 5);
        assertEquals("input 7536;", calls.toString());
    }

    /**
     * All events share one timestamp: DOWN on the first node, MOVE on each later node, then UP on
     * the last one.
     */
    private void draw(GestureDrawline line, int... nodes) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            send(line, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, nodes[i]);
        }
        send(line, t, MotionEvent.ACTION_UP, nodes[nodes.length - 1]);
    }

    private void send(GestureDrawline line, long t, int action, int node) {
        // Nodes are numbered 1 to 9 row by row; node 6 gives column 5 % 3 = 2 and row 5 / 3 = 1,
        // so its centre is at 2.5 and 1.5 cells.
        float x = ((node - 1) % 3 + 0.5f) * block;
        float y = ((node - 1) / 3 + 0.5f) * block;
        MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
        line.onTouchEvent(ev);
        // Obtained events come from a pool and are returned with recycle once handled.
        ev.recycle();
    }

    private GestureDrawline.GestureCallBack callBack() {
        return new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                calls.append("input ").append(inputCode).append(";");
            }

            @Override
            public void checkedSuccess() {
                calls.append("success;");
            }

            @Override
            public void checkedFail() {
                calls.append("fail;");
            }
        };
    }
}
