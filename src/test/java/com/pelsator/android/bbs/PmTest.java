/*
 * Drives the private-message screens Pmlist, Pmview and Pmsend under Robolectric against the forum
 * server run by the base class, logging in as the sample users before each scenario. openList and
 * openView build an activity from an intent carrying the extras those screens read. They return it
 * only once its adapter is set, so assertions read loaded data. drag feeds slow touch gestures
 * into the list views to set off paging and pull-to-refresh. The send test logs in three times in
 * turn, so each later user reads what the earlier one wrote to the server. One test serves a
 * modified data file and restarts the server with serve(null) in a finally block.
 */
package com.pelsator.android.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Private messages: Pmlist, Pmsend and Pmview against the forum server. */
public class PmTest extends AppTestCase {

	/**
	 * Builds Pmlist with the filter extra the test picks (privatepm or announcepm here), runs
	 * setup and visible, then waits through the inherited await until the adapter is set, so
	 * pmList already holds the first page.
	 */
	static Pmlist openList(String filter) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pmlist.class).putExtra("filter", filter);
		// visible() attaches the window, so dispatched touches and item clicks reach the list
		// views.
		final Pmlist list = Robolectric.buildActivity(Pmlist.class, intent).setup().visible().get();
		await(() -> list.adapter != null);
		return list;
	}

	/**
	 * Same pattern for Pmview. The tests pass an empty touid for an announcement and an empty pmid
	 * when opening a conversation by the partner's uid alone.
	 */
	static Pmview openView(String touid, String pmid, String pmnum, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pmview.class).putExtra("touid", touid)
				.putExtra("pmid", pmid).putExtra("pmnum", pmnum).putExtra("pusername", name);
		final Pmview view = Robolectric.buildActivity(Pmview.class, intent).setup().visible().get();
		await(() -> view.adapter != null);
		return view;
	}

	/** A slow finger drag from y to y2, in four steps. */
	static void drag(View v, int y, int y2) {
		// Every event shares the down time t, and event times step by 200 ms, so the gesture reads
		// as slow; the up event comes at t + 1000.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Intermediate positions are linear with integer division truncating toward zero: for
			// y = 400 and y2 = 50 the moves go to 313, 225, 138 and 50.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 * i, MotionEvent.ACTION_MOVE, 50, y + (y2 - y) * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, y2, 0));
		// Runs whatever the gesture posted to the main looper, such as scroll or refresh
		// callbacks, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsConversationsNewestFirstAndClearsUnread() {
		login("alice", "alice123");
		// Seeds an unread count of 2 under privatepm, so the next assertion can show that opening
		// the list resets it to 0.
		RuntimeEnvironment.getApplication().getSharedPreferences("gxskysetup", 0).edit().putString("privatepm", "2").commit();
		Pmlist list = openList("privatepm");
		assertEquals("0", list.getSharedPreferences("gxskysetup", 0).getString("privatepm", null));
		assertEquals("私人消息", list.titleView.getText().toString());
		// bob wrote last (today), carol yesterday.
		assertEquals("bob", list.pmList.get(0).get("pusername"));
		assertEquals("carol", list.pmList.get(1).get("pusername"));
		// A row opens the conversation with the extras Pmview reads.
		list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
		// getNextStartedActivityForResult only finds the intent if the row was opened with
		// startActivityForResult.
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(Pmview.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("touid"));
		// The 12 here matches the pmnum that pullingDownLoadsOlderMessages passes when it opens
		// the alice–bob conversation.
		assertEquals("12", started.getStringExtra("pmnum"));
		// Back closes the list.
		back(list);
		assertTrue(list.isFinishing());
	}

	@Test
	public void listLoadsMoreAtItsEndAndPullingRefreshesToPageOne() throws Exception {
		// 12 more announcements than the shipped data: two pages of ten.
		File data = File.createTempFile("forumdata", ".txt");
		// Older than the shipped ones but written after them: the list goes by time, not by the file.
		StringBuilder more = new StringBuilder(new String(Files.readAllBytes(Paths.get("stubs/forumserver/forumdata.txt")), "UTF-8"));
		// Counts down from 12, so the line for i = 12 carries -22 and the one for i = 1 carries
		// -11. The test expects 旧通知1 to sort ahead of 旧通知12.
		for (int i = 12; i >= 1; i--) {
			more.append("announce|-").append(10 + i).append(" 09:00|旧通知").append(i).append("|内容").append(i).append("\n");
		}
		// The copy goes to a temporary file, leaving stubs/forumserver/forumdata.txt unchanged.
		Files.write(data.toPath(), more.toString().getBytes("UTF-8"));
		// The running server is stopped before serve starts a new one on the temporary file, ahead
		// of any request.
		server.stop();
		serve(data);
		try {
			login("bob", "bob123");
			final Pmlist list = openList("announcepm");
			// Only ten rows arrive at first: two shipped announcements lead, then 旧通知1 onward.
			assertEquals(10, list.pmList.size());
			assertEquals("客户端新版本发布", list.pmList.get(0).get("subject"));
			assertEquals("旧通知1", list.pmList.get(2).get("subject"));
			// A finger scrolls the list to its end: the next page comes.
			for (int i = 0; i < 10 && list.pmList.size() == 10; i++) {
				drag(list.listView, 400, 50);
			}
			// Page two adds the remaining four of the 14 announcements.
			await(() -> list.pmList.size() == 14);
			assertEquals("旧通知12", list.pmList.get(13).get("subject"));
			// Back up to the top and a pull more: page 1 again.
			for (int i = 0; i < 10 && list.pmList.size() == 14; i++) {
				drag(list.refreshListView, 50, 400);
			}
			// A refresh replaces the list with page one, so the size falls from 14 back to 10.
			await(() -> list.pmList.size() == 10);
			assertEquals("客户端新版本发布", list.pmList.get(0).get("subject"));
		} finally {
			// Runs even when an assertion fails, so the modified data is not left served for later
			// tests.
			server.stop();
			serve(null);
		}
	}

	@Test
	public void announcementsHaveNoSendButtonAndNoReply() {
		login("bob", "bob123");
		Pmlist list = openList("announcepm");
		// INVISIBLE rather than GONE: the hidden button still takes its layout space.
		assertEquals(View.INVISIBLE, list.sendButton.getVisibility());
		assertEquals("客户端新版本发布", list.pmList.get(0).get("subject"));
		// An announcement is opened with an empty touid and pmnum 1, and its reply panel is
		// expected to be GONE.
		Pmview view = openView("", list.pmList.get(0).get("pmid"), "1", "系统消息");
		assertEquals(View.GONE, view.replyPanel.getVisibility());
		assertEquals("客户端新版本已经发布，欢迎更新。", view.pmList.get(0).get("message"));
	}

	@Test
	public void sentMessageReachesTheOtherUserAndTheReplyComesBack() {
		login("carol", "carol123");
		final Pmlist mine = openList("privatepm");
		// The list's send button starts Pmsend, which next() fetches from the list that started
		// it.
		mine.sendButton.performClick();
		final Pmsend send = next(mine, Pmsend.class);
		send.recipientEdit.setText("bob");
		send.contentEdit.setText("bob，周末的照片发我一份");
		send.sendButton.performClick();
		// Sending is complete once Pmsend finishes itself; the result code and toast are only
		// meaningful after that.
		await(() -> send.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		assertEquals("发送成功", toast());
		// result 1011 reloads carol's list: the conversation with bob comes first with the new message
		shadowOf(mine).receiveResult(new Intent(mine, Pmsend.class), Activity.RESULT_OK, new Intent());
		// Waits on the text of row 0, which only matches once the reload has brought the new
		// message to the top.
		await(() -> "bob，周末的照片发我一份".equals(mine.pmList.get(0).get("message")));

		// Logging in as bob changes the session, so the list opened next is bob's view of the same
		// server data.
		login("bob", "bob123");
		Pmlist list = openList("privatepm");
		assertEquals("carol", list.pmList.get(0).get("pusername"));
		assertEquals("bob，周末的照片发我一份", list.pmList.get(0).get("message"));
		// touid 3 is passed together with the pmid and pmnum taken from bob's first row.
		final Pmview view = openView("3", list.pmList.get(0).get("pmid"), list.pmList.get(0).get("pmnum"), "carol");
		// The newest message sits at the end of Pmview's list, unlike Pmlist, where the newest
		// conversation is first.
		assertEquals("bob，周末的照片发我一份", view.pmList.get(view.pmList.size() - 1).get("message"));
		// bob answers with the quick reply: it shows at the end, and Back reports the change.
		view.replyEdit.setText("好的，马上发");
		// The reply panel's send button has no field here, so it is found inside replyPanel by
		// R.id.btn_send.
		view.replyPanel.findViewById(R.id.btn_send).performClick();
		// Both conditions are needed: the row must be added and the progress dialog closed, so the
		// cleared input is checked only after the request ends.
		await(() -> view.pmList.size() == 2 && !view.progressDialog.isShowing());
		assertEquals("好的，马上发", view.pmList.get(1).get("message"));
		assertEquals("", view.replyEdit.getText().toString());
		back(view);
		assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());

		login("carol", "carol123");
		// carol reopens the conversation by bob's uid with an empty pmid. The reply bob sent must
		// come back as its last message.
		Pmview back = openView("2", "", "3", "bob");
		assertEquals("好的，马上发", back.pmList.get(back.pmList.size() - 1).get("message"));
	}

	@Test
	public void pullingDownLoadsOlderMessages() {
		login("alice", "alice123");
		final Pmview view = openView("2", "", "12", "bob");
		// Only ten of the twelve messages load first, and the header label reports the remaining
		// two.
		assertEquals(10, view.pmList.size());
		assertEquals("还有2条", labelOf(view));
		// Selecting row 0 and letting 100 ms of looper time pass puts the list at its top, where a
		// pull can start.
		view.listView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Starting at y = 10 keeps the touch near the top edge, and the drag spans 390 pixels
		// downward.
		drag(view.pullRefreshListView, 10, 400);
		await(() -> view.pmList.size() == 12);
		// After the older page arrives, the oldest message is first and the label drops to zero.
		assertEquals("你好，alice！", view.pmList.get(0).get("message"));
		assertEquals("还有0条", labelOf(view));
	}

	@Test
	public void emptyFieldsAreRefusedAndBackAsksBeforeDiscarding() {
		login("alice", "alice123");
		// Built without an intent, so Pmsend starts with both fields empty.
		Pmsend send = Robolectric.buildActivity(Pmsend.class).setup().visible().get();
		send.contentEdit.setText("没有收件人");
		send.sendButton.performClick();
		// With content but no recipient, the refusal comes as an alert dialog, not a toast.
		assertEquals("请输入收件人", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		send.backButton.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("返回将丢失已输入的内容，您确认返回吗？", shadowOf(ask).getMessage().toString());
		// The negative button only closes the dialog. idle() runs the dismissal before isShowing
		// is read.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(send.isFinishing());
		send.backButton.performClick();
		// The positive button of the second confirmation discards the input and finishes the
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(send.isFinishing());
	}

	@Test
	public void unknownRecipientIsReportedAndNothingCloses() {
		login("alice", "alice123");
		final Pmsend send = Robolectric.buildActivity(Pmsend.class).setup().visible().get();
		send.recipientEdit.setText("nobody");
		send.contentEdit.setText("在吗");
		send.sendButton.performClick();
		// Waits for the request to end. The progress dialog closes on the error, and the screen
		// stays open so the recipient can be corrected.
		await(() -> !send.progressDialog.isShowing());
		assertEquals("收件人不存在", toast());
		assertFalse(send.isFinishing());
	}

	/**
	 * Depends on the pull header being child 0 of pullRefreshListView and the label being the
	 * header's child 1; a layout change to either breaks the lookup.
	 */
	static String labelOf(Pmview view) {
		// The header's second line holds the label set by setLastUpdatedLabel.
		android.view.ViewGroup header = (android.view.ViewGroup) view.pullRefreshListView.getChildAt(0);
		return ((TextView) header.getChildAt(1)).getText().toString();
	}
}
