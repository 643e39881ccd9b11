/*
 * Robolectric tests that drive the Favorite, Space, Visitor, Topic and AllForum screens against
 * the test server, using login, await, back, toast and withDeadServer from AppTestCase. Each test
 * builds its screen with open, passing intent extras as name and value pairs. Loading runs off the
 * main thread, so every test polls with await until the screen's public fields are filled before
 * it asserts on them. Navigation is checked through the intents recorded by the Robolectric
 * shadow, and startedForResult also checks the request code. Logging in before open makes the
 * screen load as that user.
 */
package com.pelsator.android.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Newer screens: Favorite, Space, Visitor, Topic and AllForum, each started from its own intent. */
public class NewerScreensTest extends AppTestCase {

	/**
	 * Extras alternate between name and value. open(Space.class, "uid", "1") puts uid=1, and an
	 * odd count throws on extras[i + 1].
	 */
	static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup() runs the activity through its start lifecycle, and visible() attaches its window
		// so list rows are laid out and getChildAt finds them.
		return Robolectric.buildActivity(screen, intent).setup().visible().get();
	}

	static Intent startedForResult(Activity from, int requestCode) {
		// Takes the oldest recorded start-for-result off the queue, so consecutive calls see
		// starts in order. With none recorded, started is null and reading requestCode fails the
		// test.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	/** A finger dragging the list down from its top. */
	static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y=10 and moves through 60 and 200 to 400, 20 ms apart, then
		// lifts at 100 ms: a 390 px drag at x=50.
		int[] ys = { 10, 60, 200, 400 };
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
	}

	@Test
	public void favoriteShowsBothTabsAndRefreshShowsNewFavorite() {
		login("alice", "alice123");
		final Favorite fav = open(Favorite.class);
		// postAdapter is set only when the first load is done, so checking dataList any earlier
		// would race the loader.
		await(() -> fav.postAdapter != null);
		assertEquals("2", fav.dataList.get(0).get("threadtid"));
		// A thread row opens the thread.
		fav.listView.performItemClick(fav.listView.getChildAt(0), 0, 0);
		// Thread rows are started for result with request code 1.
		Intent thread = startedForResult(fav, 1);
		assertEquals(Viewthread.class.getName(), thread.getComponent().getClassName());
		assertEquals("2", thread.getStringExtra("tid"));
		// A favorite added on the server shows after a pull to refresh.
		BbsUtils.performFavoriteAction(fav, new LoginStatusStore(fav).getShareAuth(), "thread", "add", "4", "");
		pullDown(fav.refreshListView);
		// Two rows: the favorite from before, thread 2, plus the new thread 4.
		await(() -> fav.dataList.size() == 2);
		// The forum tab lists the favorite forum; its row opens Forumdisplay.
		fav.forumTab.performClick();
		// The rows can still be thread rows from the other tab, so the wait lasts until the first
		// row carries the forum layout's forumfid view.
		await(() -> fav.forumAdapter != null && fav.listView.getChildAt(0) != null
				&& fav.listView.getChildAt(0).findViewById(R.id.forumfid) != null);
		fav.listView.performItemClick(fav.listView.getChildAt(0), 0, 0);
		Intent forum = startedForResult(fav, 1);
		assertEquals(Forumdisplay.class.getName(), forum.getComponent().getClassName());
		assertEquals("3", forum.getStringExtra("forumfid"));
		// Back finishes the screen instead of switching tabs.
		back(fav);
		assertTrue(fav.isFinishing());
	}

	@Test
	public void spaceFollowAndUnfollowChangeTheFollowerCount() {
		login("bob", "bob123");
		final Space space = open(Space.class, "uid", "1");
		// The name and the thread list arrive separately, so the wait covers both.
		await(() -> "alice".equals(space.usernameView.getText().toString()) && space.threadAdapter != null);
		// bob and carol follow alice; bob's view counts as a visit.
		assertEquals("2", space.followerText.getText().toString());
		assertEquals("已关注", space.followButton.getText().toString());
		// alice's threads in the current table (3 written, 15 generated in 数码科技).
		assertEquals(18, space.threadItems.size());
		// Unfollowing drops alice's followers from 2 to 1; following again below brings the count
		// back to 2.
		space.followButton.performClick();
		await(() -> "1".equals(space.followerText.getText().toString()));
		assertEquals("关注", space.followButton.getText().toString());
		assertEquals("已取消关注", toast());
		space.followButton.performClick();
		await(() -> "2".equals(space.followerText.getText().toString()));
		// The visitors open in Visitor; a thread row in Viewthread.
		space.findViewById(R.id.visit_title).performClick();
		Intent visitors = shadowOf(space).getNextStartedActivity();
		assertEquals(Visitor.class.getName(), visitors.getComponent().getClassName());
		assertEquals("1", visitors.getStringExtra("showuid"));
		// List position 1 holds threadItems index 0, so one row sits before the thread rows.
		space.threadList.performItemClick(space.threadList.getChildAt(1), 1, 0);
		assertEquals(space.threadItems.get(0).get("itemTid"), startedForResult(space, 1).getStringExtra("tid"));
	}

	@Test
	public void spaceArchiveTableShowsItsThreads() {
		login("alice", "alice123");
		// As the login screen does: alice's own threads, which store the archive tables.
		BbsUtils.loadUserThreads(RuntimeEnvironment.getApplication(), "1", "0", "1", false);
		final Space space = open(Space.class, "uid", "1");
		await(() -> space.threadAdapter != null);
		// The spinner lists the archive tables after the current one, newest first.
		space.tableSpinner.setSelection(2);
		// tableId, the single thread and the list's visibility change at different times during
		// the reload, so the wait covers all three.
		await(() -> "1".equals(space.tableId) && space.threadItems.size() == 1 && space.threadList.getVisibility() == View.VISIBLE);
		assertEquals("8", space.threadItems.get(0).get("itemTid"));
	}

	@Test
	public void spaceAsksGuestsToLogInAndRefreshesAfterLogin() {
		// There is no login here, so the follow button offers to follow and clicking it asks for a
		// login.
		final Space space = open(Space.class, "uid", "3");
		await(() -> "carol".equals(space.usernameView.getText().toString()));
		assertEquals("关注", space.followButton.getText().toString());
		space.followButton.performClick();
		assertEquals(Login.class.getName(), startedForResult(space, 2101).getComponent().getClassName());
		// alice (who follows carol, followed back) logs in: result 2101 refreshes the follow state.
		login("alice", "alice123");
		// receiveResult matches the start made with a Login intent, which was request 2101, so the
		// screen reloads the follow state with alice's login.
		shadowOf(space).receiveResult(new Intent(space, Login.class), Activity.RESULT_OK, new Intent());
		await(() -> "相互关注".equals(space.followButton.getText().toString()));
	}

	@Test
	public void visitorListsTheSpaceVisitorsAndOpensTheirSpace() {
		login("carol", "carol123");
		final Visitor visitor = open(Visitor.class, "showuid", "1");
		await(() -> visitor.adapter != null);
		assertEquals("bob", visitor.visitorList.get(0).get("username"));
		ListView list = visitor.refreshListView.getRefreshableView();
		// The row is clicked directly rather than through performItemClick, so the row's own
		// listener opens the space.
		list.getChildAt(0).performClick();
		Intent space = shadowOf(visitor).getNextStartedActivity();
		assertEquals(Space.class.getName(), space.getComponent().getClassName());
		assertEquals("2", space.getStringExtra("uid"));
		back(visitor);
		assertTrue(visitor.isFinishing());
	}

	@Test
	public void visitorSendsGuestsToLogin() {
		Visitor visitor = open(Visitor.class, "showuid", "1");
		// A guest is sent to Login with a plain start, not a start for result, as soon as the
		// screen is created.
		assertEquals(Login.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void topicShowsItsTypeAndANewThreadAfterPosting() {
		login("bob", "bob123");
		final Topic topic = open(Topic.class, "forumfid", "2", "defaultTypeid", "1", "defaultTypename", "闲聊");
		await(() -> topic.adapter != null);
		assertEquals("闲聊", ((TextView) topic.findViewById(R.id.main_top_title)).getText().toString());
		assertEquals(1, topic.threadList.size());
		assertEquals("1", topic.threadList.get(0).get("itemTid"));
		// The new-post button opens Post for this forum with its types.
		topic.findViewById(R.id.btn_postnew).performClick();
		// Post is started with request code 0.
		Intent post = startedForResult(topic, 0);
		assertEquals(Post.class.getName(), post.getComponent().getClassName());
		assertEquals("2", post.getStringExtra("forumfid"));
		assertTrue(post.getStringExtra("typeIDs").startsWith("1,2,3"));
		// A thread posted in this type shows when Post returns 2.
		BbsUtils.postToForum(topic, new LoginStatusStore(topic).getShareAuth(), "闲聊新帖", "内容", "2", "1", "", "newthread");
		shadowOf(topic).receiveResult(post, 2, new Intent());
		// The newest thread is placed first, at index 0.
		await(() -> topic.threadList.size() == 2 && topic.listView.getVisibility() == View.VISIBLE);
		assertEquals("闲聊新帖", topic.threadList.get(0).get("itemSubject"));
		// A row opens the thread.
		topic.listView.performItemClick(topic.listView.getChildAt(0), 0, 0);
		assertEquals(topic.threadList.get(0).get("itemTid"), startedForResult(topic, 1).getStringExtra("tid"));
	}

	@Test
	public void topicShowsTheListItCachedForFiveMinutesThenAsksTheServer() throws Exception {
		final Topic first = open(Topic.class, "forumfid", "2", "defaultTypeid", "1", "defaultTypename", "闲聊");
		await(() -> first.adapter != null);
		withDeadServer(() -> {
			Topic again = open(Topic.class, "forumfid", "2", "defaultTypeid", "1", "defaultTypename", "闲聊");
			// The list equals the one loaded while the server was up and no error shows, so this
			// open was served from the stored file.
			assertEquals(first.threadList, again.threadList);
			assertEquals(View.GONE, again.errorLayout.getVisibility());
			// Backdating the stored list by six minutes, past the five in the test's name, makes
			// the next open ask the server. The server does not answer, so the error panel
			// appears.
			new File(again.getFilesDir(), "forum2_1.xml").setLastModified(System.currentTimeMillis() - 6 * 60 * 1000);
			final Topic later = open(Topic.class, "forumfid", "2", "defaultTypeid", "1", "defaultTypename", "闲聊");
			await(() -> later.errorLayout.getVisibility() == View.VISIBLE);
		});
	}

	@Test
	public void topicLoadsMorePagesAsItScrolls() {
		final Topic topic = open(Topic.class, "forumfid", "3", "defaultTypeid", "4", "defaultTypename", "手机");
		await(() -> topic.adapter != null);
		// The first page holds 20 threads.
		assertEquals(20, topic.threadList.size());
		// Scrolling to the end loads the next (last) page.
		await(() -> {
			// Each poll scrolls another 300 px, until the second page has loaded and the footer
			// reports there is nothing more.
			topic.listView.scrollListBy(300);
			return topic.threadList.size() > 20 && topic.footerHint.getText().toString().equals("没有更多了");
		});
		// 23 means the last page adds 3 threads.
		assertEquals(23, topic.threadList.size());
	}

	@Test
	public void topicWithoutThreadsShowsTheErrorPanelWhichRetries() {
		// Forum 22 with type 9 has no threads, so the load ends in the error panel and the failure
		// toast.
		final Topic topic = open(Topic.class, "forumfid", "22", "defaultTypeid", "9", "defaultTypename", "无");
		await(() -> topic.errorLayout.getVisibility() == View.VISIBLE);
		assertEquals("加载失败,请稍后重试", toast());
		// Clearing the toasts makes the next toast() read come from the retry, not from the first
		// load.
		ShadowToast.reset();
		topic.errorLayout.performClick();
		// The click hides the panel at once and loads again, and that load fails again.
		assertEquals(View.GONE, topic.errorLayout.getVisibility());
		await(() -> topic.errorLayout.getVisibility() == View.VISIBLE);
		assertEquals("加载失败,请稍后重试", toast());
	}

	@Test
	public void allForumListsForumsByCategoryAndOpensOne() {
		final AllForum all = open(AllForum.class);
		final ExpandableListView list = (ExpandableListView) all.findViewById(R.id.forum_exlist);
		await(() -> list.getExpandableListAdapter() != null);
		// Three category groups.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(0);
		// Children are laid out only after expansion, so the wait lasts until at least one child
		// row follows the group header.
		await(() -> list.getChildCount() > 1);
		View child = list.getChildAt(1);
		assertEquals("灌水闲聊", ((TextView) child.findViewById(R.id.forumname)).getText().toString());
		// Flat position 1 is the first forum of group 0, because position 0 is the group header.
		list.performItemClick(child, 1, list.getItemIdAtPosition(1));
		Intent forum = startedForResult(all, 1);
		assertEquals(Forumdisplay.class.getName(), forum.getComponent().getClassName());
		assertEquals("2", forum.getStringExtra("forumfid"));
		back(all);
		assertTrue(all.isFinishing());
	}
}
