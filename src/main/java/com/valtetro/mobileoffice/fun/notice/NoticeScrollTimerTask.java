/*
 * A TimerTask that scrolls a ListView up by one row each time it runs. run executes on the Timer's
 * thread, so it only posts a message. The Handler then does the scrolling on the thread whose
 * Looper was current when this task was built. The Context argument is never stored.
 */
package com.valtetro.mobileoffice.fun.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.TimerTask;

/**
 * 定时向上滚动的任务
 */
public class NoticeScrollTimerTask extends TimerTask {

    private ListView listView;
    private int itemHeight;

    /**
     * 构造方法
     * @param  context  上下文
     * @param  listView ListView
     * @param  itemHeight 每条数据项的高度
     */
    public NoticeScrollTimerTask(Context context, ListView listView, int itemHeight) {
        this.listView = listView;
        this.itemHeight = itemHeight;
    }

    @Override
    public void run() {
        Message message = handler.obtainMessage();
        handler.sendMessage(message);

    }

    /**
     * The no-arg Handler binds to the constructing thread's Looper, so the task must be created on
     * a thread that has one, such as the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The first visible child's top is zero or negative, so this scrolls exactly to the
            // next row's edge. With itemHeight 100 and top -30 it scrolls 70 px over 800 ms.
            listView.smoothScrollBy(itemHeight + listView.getChildAt(0).getTop(), 800);
        };
    };


}
