/*
 * Inserts three notices through the shared DBManager and checks the unread, read and all lists. It
 * then updates one notice, deletes another, and checks the lists and a reloaded notice again. The
 * expected orders show lists sorted by date, newest first, with state 0 unread and state 1 read.
 */
package com.valtetro.framework.greendao;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Notices go to real SQLite; unread (state 0), read (state 1) and all lists come newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBManagerTest {

    @Test
    public void listsByStateNewestFirst() {
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        // Dates 1000, 2000 and 3000 fix the expected order, newest first: fresh, read, old.
        Notice old = new Notice(null, 2, "old", "c1", "", 1000L, 0, "m1");
        Notice read = new Notice(null, 3, "read", "c2", "", 2000L, 1, "m2");
        Notice fresh = new Notice(null, 6, "fresh", "c3", "http://x", 3000L, 0, "m3");
        db.insertNotice(old);
        db.insertNotice(read);
        db.insertNotice(fresh);

        assertEquals("fresh,old", titles(db.loadAllUnreadNotices()));
        assertEquals("read", titles(db.loadAllReadedNotices()));
        assertEquals("fresh,read,old", titles(db.loadAllNotices()));

        // Marking fresh read and deleting read leaves old as the only unread notice and fresh as
        // the only read one.
        fresh.setState(1);
        db.updateNotice(fresh);
        db.deleteNotice(read);
        assertEquals("old", titles(db.loadAllUnreadNotices()));
        assertEquals("fresh", titles(db.loadAllReadedNotices()));
        // With read deleted, fresh is still the newest, so index 0 is the updated record reloaded
        // from the table.
        Notice back = db.loadAllNotices().get(0);
        assertEquals("m3", back.getMsgId());
        assertEquals(3000L, back.getDate());
        assertEquals(6, back.getType());
    }

    private static String titles(List<Notice> notices) {
        StringBuilder sb = new StringBuilder();
        for (Notice n : notices) {
            // Joins titles with commas, with no separator before the first.
            sb.append(sb.length() == 0 ? "" : ",").append(n.getTitle());
        }
        return sb.toString();
    }
}
