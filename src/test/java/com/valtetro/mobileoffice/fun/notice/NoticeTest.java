/*
 * Robolectric tests that feed the app push broadcasts shaped like the push SDK's and follow the
 * notices through Home's board, the screens each notice type opens, and the history list. They
 * also cover reopening a notice from a tapped notification. The database is emptied before each
 * test, so counts reflect only that test's pushes. Messages are pushed one at a time with a short
 * run in between, which fixes their arrival order and with it the newest-first order of the lists.
 */
package com.valtetro.mobileoffice.fun.notice;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;
import com.valtetro.framework.greendao.DBManager;
import com.valtetro.framework.greendao.Notice;
import com.valtetro.mobileoffice.AppHost;
import com.valtetro.mobileoffice.MainActivity;
import com.valtetro.mobileoffice.activity.HomeActivity;
import com.valtetro.mobileoffice.fun.common.CommonWebviewActivity;
import com.valtetro.mobileoffice.fun.common.NotepadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices: a pushed message on Home's board, its opening by type, the history list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	private final AppHost host = new AppHost();

	@Before
	public void emptyDb() {
		// Deletes every stored notice so the board and history counts start at zero.
		DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
		for (Notice n : db.loadAllNotices()) {
			db.deleteNotice(n);
		}
	}

	/** Plays the push service: the broadcast its SDK sends to the app's receiver. */
	private static void push(String action, String msgId, int type, String title, String message, String link) {
		Intent intent = new Intent(action);
		intent.addCategory("com.PELDARIX.OAPP");
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, msgId);
		intent.putExtra(JPushInterface.EXTRA_TITLE, title);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		// Type and link travel as a JSON string; type 2 with an empty link gives
		// {"type":"2","link":""}.
		intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\",\"link\":\"" + link + "\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	/** A pushed message, delivered before the next one, so each gets its own arrival time. */
	private void message(String msgId, int type, String title, String content) {
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, msgId, type, title, content, "");
		// The 20 ms run delivers this message before the next is sent, so each gets its own
		// arrival time.
		host.run(20);
	}

	@Test
	public void pushedMessageShowsOnBoardAndOpensByType() throws Exception {
		Activity home = host.startSignedIn("V100001", "Pass1001");
		message("m1", 2, "停电通知", "周六9点至12点停电检修");
		message("m2", 5, "外部消息", "http://127.0.0.1/page.html");
		host.run(300);

		TextView count = (TextView) home.findViewById(R.id.tv_notice_number);
		ListView board = (ListView) home.findViewById(R.id.lv_notice_board);
		assertEquals(String.format(home.getString(R.string.notice_count), 2), count.getText().toString());
		assertEquals(2, board.getAdapter().getCount());
		// Newest first: m2, pushed last, is at index 0.
		assertEquals("外部消息", ((Notice) board.getAdapter().getItem(0)).getTitle());

		// the older one, type 2: detail page; it is read now and leaves the board
		board.performItemClick(null, 1, board.getAdapter().getItemId(1));
		Activity detail = host.run(300);
		assertTrue(detail instanceof NoticeDetailActivity);
		assertTrue(AppHost.describe(detail), AppHost.describe(detail).contains("周六9点至12点停电检修"));
		assertEquals(String.format(home.getString(R.string.notice_count), 1), count.getText().toString());
		// Opening m1 marked it read, so one unread notice is left on the board and in the
		// database.
		assertEquals(1, DBManager.getInstance(home).loadAllUnreadNotices().size());
		detail.finish();

		// type 5: the web view with the content as address
		board.performItemClick(null, 0, 0);
		Activity web = host.run(300);
		assertTrue(web instanceof CommonWebviewActivity);
		// For type 5 the message content itself becomes the address.
		assertEquals("http://127.0.0.1/page.html", web.getIntent().getStringExtra("url"));
		web.finish();

		// type 4, the questionnaire: its page address comes from the server (getForeignUrl FN2012)
		message("m3", 4, "问卷调查", "邀您参与");
		host.run(300);
		board.performItemClick(null, 0, 0);
		Activity survey = host.runUntil(NotepadActivity.class, 5000);
		assertEquals(AppHost.server().url() + "/oappHtml/views/questionnaire.html", survey.getIntent().getStringExtra("url"));
		// Opening a notice marks it read, so after m2 and m3 have been opened the count is 0.
		assertEquals(String.format(home.getString(R.string.notice_count), 0), count.getText().toString());
	}

	@Test
	public void historyListsNewestFirstDeletesAndOpensFromNotification() throws Exception {
		Activity home = host.startSignedIn("V100001", "Pass1001");
		message("h1", 2, "第一条", "内容一");
		message("h2", 2, "第二条", "内容二");
		message("h3", 2, "第三条", "内容三");
		host.run(300);

		home.findViewById(R.id.tv_notice_more).performClick();
		Activity history = host.run(300);
		assertTrue(history instanceof NoticesHistoryActivity);
		ListView list = (ListView) history.findViewById(R.id.lv_notice_history_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("第三条", ((Notice) list.getAdapter().getItem(0)).getTitle());

		// swipe menu of the newest row: delete
		list.measure(1080, 1920);
		list.layout(0, 0, 1080, 1920);
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		List<Notice> left = DBManager.getInstance(home).loadAllNotices();
		assertEquals(2, left.size());
		// The deleted row was the newest, so 第二条 now leads the stored notices.
		assertEquals("第二条", left.get(0).getTitle());
		assertEquals(2, list.getAdapter().getCount());
		history.onBackPressed();
		host.run(200);

		// a tapped notification brings the app up with its msgId; Home is open (singleTask), so
		// MainActivity's intent for it after the sign-in, without msgId, comes to onNewIntent; the matching notice opens
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "h1", 2, "第一条", "内容一", "");
		// Idling the main looper delivers the broadcast, whose receiver starts an activity.
		shadowOf(Looper.getMainLooper()).idle();
		// That started intent is launched as MainActivity, which signs in and then starts Home.
		host.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), MainActivity.class);
		Intent toHome = null;
		// Polls for up to 10 seconds, idling the looper every 20 ms, until MainActivity's intent
		// for Home appears.
		for (long end = System.currentTimeMillis() + 10000; toHome == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			toHome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
		// Home already exists, so the intent is delivered through onNewIntent rather than as a new
		// instance.
		new Instrumentation().callActivityOnNewIntent(home, toHome);
		Activity detail = host.runUntil(NoticeDetailActivity.class, 10000);
		assertTrue(AppHost.describe(detail), AppHost.describe(detail).contains("内容一"));
		// h3 was deleted and h1 is now read, which leaves h2 as the only unread notice.
		assertEquals(1, DBManager.getInstance(home).loadAllUnreadNotices().size());
	}
}
