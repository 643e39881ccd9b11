/*
 * Drives the forum screens under Robolectric against the test server that the base class starts,
 * covering lists, paging, menus, login gating, posting and picture uploads. Helpers build a screen
 * and block in await until its adapter is set and its progress dialog has closed, so each check
 * reads loaded data. Screens chain through next(), which builds the target activity from the
 * intent the previous screen started. Several tests seed or read the "piclist" preferences, whose
 * shareAid and sharePath values are pipe-joined lists ending in "null". Outcomes are cross-checked
 * by calling BbsUtils directly against the same server.
 */
package com.pelsator.android.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Forum area: the Forum tab, Forumdisplay, Post with its attachments (Uploadlist, Upload) and Search. */
public class ForumTest extends AppTestCase {

	static Forum openForumTab() {
		// Waits until Forum has set hotAdapter; tests that read it straight after setup would
		// otherwise find null.
		final Forum forum = Robolectric.buildActivity(Forum.class).setup().visible().get();
		await(() -> forum.hotAdapter != null);
		return forum;
	}

	static Forumdisplay openForum(String fid, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Forumdisplay.class)
				.putExtra("forumfid", fid).putExtra("forumname", name);
		// The wait requires both a set adapter and a closed progress dialog, so the first page has
		// arrived before any test counts rows.
		final Forumdisplay fd = Robolectric.buildActivity(Forumdisplay.class, intent).setup().visible().get();
		await(() -> fd.adapter != null && !fd.pd.isShowing());
		return fd;
	}

	static String tidOf(Forumdisplay fd, int row) {
		// Rows are raw HashMaps from the screen's list, and the thread id is stored under
		// "itemTid".
		return (String) ((HashMap) fd.forumList.get(row)).get("itemTid");
	}

	/** A drag down from the top of the list, as a finger would do it. */
	static void pullDown(View v) {
		// All events share the down time t. The moves come at t+20, t+40 and t+60 and the up at
		// t+100, while y runs 10, 60, 300, 600 at x = 50, a drag of 590 pixels.
		long t = SystemClock.uptimeMillis();
		int[] ys = { 10, 60, 300, 600 };
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
	}

	// ---------------------------------------------------------------- 1. Forum tab

	@Test
	public void forumTabShowsHotAllAndFavoriteBoards() {
		final Forum forum = openForumTab();
		// The shipped data holds four hot boards.
		assertEquals(4, forum.hotAdapter.getCount());
		forum.allRadio.performClick();
		await(() -> forum.allAdapter != null);
		assertEquals(View.VISIBLE, forum.forumExpList.getVisibility());
		assertEquals(3, forum.allAdapter.getGroupCount());
		assertEquals("综合讨论区", ((HashMap) forum.allAdapter.getGroup(0)).get("forumname"));
		assertEquals("灌水闲聊", ((HashMap) forum.allAdapter.getChild(0, 0)).get("forumname"));
		// Logged out: the favorite radio shows the login panel, whose button opens Login.
		forum.favRadio.performClick();
		// With no session the favorite radio swaps the main panel for the login panel.
		assertEquals(View.VISIBLE, forum.loginPanel.getVisibility());
		assertEquals(View.GONE, forum.mainPanel.getVisibility());
		forum.loginButton.performClick();
		// The for-result intent is kept so that receiveResult below can answer exactly that
		// request.
		Intent loginIntent = shadowOf(forum).getNextStartedActivityForResult().intent;
		assertEquals(Login.class.getName(), loginIntent.getComponent().getClassName());
		// Back from a successful login: alice's favorite board is listed.
		login("alice", "alice123");
		// login() has already stored the session, so the screen finds it when the OK result makes
		// it reload.
		shadowOf(forum).receiveResult(loginIntent, Activity.RESULT_OK, new Intent());
		// After login the same list shows alice's single favorite board. The wait also covers the
		// progress dialog, so the row is read only after loading ends.
		await(() -> forum.hotAdapter.getCount() == 1 && !forum.progressDialog.isShowing());
		assertEquals("数码科技", ((HashMap) forum.forums.get(0)).get("forumname"));
		assertEquals(View.VISIBLE, forum.mainPanel.getVisibility());
	}

	@Test
	public void aFailedHotRequestKeepsTheCachedHotBoards() throws Exception {
		// A first successful load fills the cache with the four boards.
		assertEquals(4, BbsUtils.loadHotForums(RuntimeEnvironment.getApplication(), false).size());
		// This load cannot reach the server; the tab opened afterwards must still show the cached
		// four.
		withDeadServer(() -> BbsUtils.loadHotForums(RuntimeEnvironment.getApplication(), false));
		assertEquals(4, openForumTab().hotAdapter.getCount());
	}

	static HashMap board(String cat, String name) {
		// Builds a minimal forum row. With forumcat "1" the row becomes a category; a "0" row
		// falls under the category before it. The id and the three count fields all get "1", so
		// each of those keys has a value.
		HashMap b = new HashMap();
		b.put("forumcat", cat);
		b.put("forumname", name);
		for (String key : new String[] { "forumfid", "forumthreads", "forumposts", "forumtodayposts" }) {
			b.put(key, "1");
		}
		return b;
	}

	/** Children line up with their categories, an empty category included. */
	@Test
	public void allBoardsKeepEachForumUnderItsCategory() {
		// Worked example: two "1" rows in a row give two groups. The first group gets no children
		// because the next row is another category, and the "0" row lands as child 0 of group 1.
		ArrayList list = new ArrayList();
		list.add(board("1", "空分区"));
		list.add(board("1", "分区"));
		list.add(board("0", "版块"));
		AllForumListAdapter all = new AllForumListAdapter(RuntimeEnvironment.getApplication(), list);
		assertEquals(2, all.getGroupCount());
		assertEquals(0, all.getChildrenCount(0));
		assertEquals("版块", ((HashMap) all.getChild(1, 0)).get("forumname"));
	}

	@Test
	public void forumRowOpensForumdisplayAndRecordsHistory() {
		Forum forum = openForumTab();
		String fid = (String) ((HashMap) forum.forums.get(0)).get("forumfid");
		// Opening a board must add its fid to history, so the test first proves it is absent.
		assertFalse(BbsUtils.isInHistory(forum, "fid", fid));
		forum.forumListView.performItemClick(forum.hotAdapter.getView(0, null, forum.forumListView), 0, 0);
		Forumdisplay fd = next(forum, Forumdisplay.class);
		assertEquals(fid, fd.forumfid);
		assertTrue(BbsUtils.isInHistory(forum, "fid", fid));
	}

	@Test
	public void backTwiceWithinThreeSecondsExits() {
		Forum forum = openForumTab();
		// The first Back only warns with a toast and leaves the screen open.
		back(forum);
		assertEquals("再按一次退出程序", toast());
		assertFalse(forum.isFinishing());
		// After 3 s the first press no longer counts.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		// The looper clock has moved 3 seconds, so this press again counts as a first press. The
		// press after it, within the window, finishes the screen.
		back(forum);
		assertFalse(forum.isFinishing());
		back(forum);
		assertTrue(forum.isFinishing());
	}

	// ---------------------------------------------------------------- 2. Forumdisplay list

	@Test
	public void threadListPagesRefreshesAndOpensThreads() {
		final Forumdisplay fd = openForum("3", "数码科技");
		// One page holds 20 threads, and thread 144 is first in board 3.
		assertEquals(20, fd.adapter.getCount());
		assertEquals("144", tidOf(fd, 0));
		// The footer loads page 2.
		fd.lv.performItemClick(fd.footerlayout, 21, 0);
		await(() -> fd.adapter.getCount() == 40 && !fd.pd.isShowing());
		assertEquals("2", fd.footerPage.getText().toString());
		// Back at the top, pull to refresh goes back to page 1.
		for (int i = 0; i < 50 && fd.lv.getFirstVisiblePosition() > 0; i++) {
			// Scrolls up until row 0 is visible, at most 50 times, so a list that does not move
			// cannot loop forever.
			fd.lv.scrollListBy(-300);
		}
		// Lets the scroll settle before the drag starts.
		shadowOf(Looper.getMainLooper()).idle();
		pullDown(fd.lv);
		// A refresh replaces the list with page 1 rather than adding to it, so the count falls
		// back to 20.
		await(() -> fd.adapter.getCount() == 20);
		assertEquals("1", fd.footerPage.getText().toString());
		// A row opens the thread and is remembered as read.
		fd.lv.performItemClick(fd.adapter.getView(0, null, fd.lv), 1, 0);
		// Position 1 of the click maps to data row 0, so the list carries one row ahead of its
		// data.
		Intent started = shadowOf(fd).getNextStartedActivityForResult().intent;
		assertEquals(Viewthread.class.getName(), started.getComponent().getClassName());
		assertEquals("144", started.getStringExtra("tid"));
		assertEquals("list", started.getStringExtra("clickfrom"));
		assertTrue(BbsUtils.isInHistory(fd, "tid", "144"));
	}

	@Test
	public void onlyTodaysThreadsCarryTheNewMark() {
		// In board 21 the first thread is from today and the second is older. The "new" mark is an
		// ImageSpan inside the subject text.
		Forumdisplay fd = openForum("21", "摄影天地");
		assertEquals("5", tidOf(fd, 0));
		CharSequence today = ((TextView) fd.adapter.getView(0, null, fd.lv).findViewById(R.id.itemSubject)).getText();
		CharSequence older = ((TextView) fd.adapter.getView(1, null, fd.lv).findViewById(R.id.itemSubject)).getText();
		assertEquals(1, ((Spanned) today).getSpans(0, today.length(), ImageSpan.class).length);
		// An older subject may not be Spanned at all, so the check accepts plain text as well as
		// text without image spans.
		assertFalse(older instanceof Spanned && ((Spanned) older).getSpans(0, older.length(), ImageSpan.class).length > 0);
	}

	// ---------------------------------------------------------------- 3. menu panel

	@Test
	public void menuPanelOrdersAndSearchesAndClosesOnListTouch() {
		final Forumdisplay fd = openForum("2", "灌水闲聊");
		fd.menubutton.performClick();
		assertEquals(View.VISIBLE, fd.menupanel.getVisibility());
		long t = SystemClock.uptimeMillis();
		// A bare touch down on the list is enough to hide the open panel.
		fd.lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		assertEquals(View.GONE, fd.menupanel.getVisibility());
		// Tapping the board name opens the panel too.
		fd.forumnameview.performClick();
		assertEquals(View.VISIBLE, fd.menupanel.getVisibility());
		// Order by time: saved for this forum and the list reloads.
		final ThreadListAdapter before = fd.adapter;
		fd.orderByTimeRadio.performClick();
		await(() -> fd.adapter != before && !fd.pd.isShowing());
		// The order is stored per forum id, here "2".
		assertTrue(BbsUtils.hasForumOrder(fd, "2"));
		assertEquals("dateline", fd.orderBy);
		// A fresh screen for the same board restores the stored order on its radio.
		Forumdisplay again = openForum("2", "灌水闲聊");
		assertTrue(again.orderByTimeRadio.isChecked());
		// Search in this forum.
		fd.forumnameview.performClick();
		// The panel is reopened because the touch above closed it.
		fd.search_key.setText("求助");
		fd.submit.performClick();
		Intent search = shadowOf(fd).getNextStartedActivity();
		assertEquals(Search.class.getName(), search.getComponent().getClassName());
		assertEquals("2", search.getStringExtra("forumfid"));
		assertEquals("灌水闲聊", search.getStringExtra("forumname"));
		assertEquals("求助", search.getStringExtra("searchkey"));
		// Submitting a search also closes the panel.
		assertEquals(View.GONE, fd.menupanel.getVisibility());
	}

	@Test
	public void favoriteToggleAddsAndRemovesTheForumOnTheServer() {
		// The favorite toggle needs a session, so alice logs in first.
		login("alice", "alice123");
		final Forumdisplay fd = openForum("2", "灌水闲聊");
		assertEquals("收藏本板", fd.favheader.getText().toString());
		fd.favheader.performClick();
		// The header flips to the remove label only after the server has answered, and the wait
		// also covers the progress dialog.
		await(() -> "取消收藏".equals(fd.favheader.getText().toString()) && !fd.pd.isShowing());
		assertEquals("收藏成功", toast());
		// favoriteFids asks the server itself, so this checks the stored state rather than the
		// label.
		assertTrue(favoriteFids(fd).contains("2"));
		// The second toggle goes through btn_fav instead of the header; both must reach the same
		// action.
		fd.btn_fav.performClick();
		await(() -> "收藏本板".equals(fd.favheader.getText().toString()) && !fd.pd.isShowing());
		assertFalse(favoriteFids(fd).contains("2"));
	}

	static ArrayList<String> favoriteFids(Activity a) {
		// Fetches the session's favorite boards from the server with the stored auth and collects
		// their fids.
		ArrayList<String> fids = new ArrayList<String>();
		for (Object o : BbsUtils.loadFavoriteForums(a, new LoginStatusStore(a).getShareAuth(), false)) {
			fids.add((String) ((HashMap) o).get("forumfid"));
		}
		return fids;
	}

	@Test
	public void favoriteAndNewThreadNeedLogin() {
		Forumdisplay fd = openForum("22", "旅游出行");
		// Logged out, the favorite button goes straight to Login and shows no progress dialog.
		fd.btn_fav.performClick();
		assertEquals(Login.class.getName(), shadowOf(fd).getNextStartedActivity().getComponent().getClassName());
		assertFalse(fd.pd.isShowing());
		fd.postnewbutton.performClick();
		assertEquals(Login.class.getName(), shadowOf(fd).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- 4. options menu

	@Test
	public void optionsMenuRefreshesLogsOutAndGoesHome() {
		login("alice", "alice123");
		final Forumdisplay fd = openForum("22", "旅游出行");
		final ThreadListAdapter first = fd.adapter;
		// Menu item 2 reloads the list, seen as a new adapter.
		shadowOf(fd).clickMenuItem(2);
		await(() -> fd.adapter != first && !fd.pd.isShowing());
		// Result 2 (a new thread was posted) reloads the list too.
		final ThreadListAdapter second = fd.adapter;
		fd.postnewbutton.performClick();
		shadowOf(fd).receiveResult(shadowOf(fd).getNextStartedActivityForResult().intent, 2, new Intent());
		await(() -> fd.adapter != second && !fd.pd.isShowing());
		// Logout asks first.
		shadowOf(fd).clickMenuItem(3);
		// Logout waits for the positive button; only then is the session cleared.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new LoginStatusStore(fd).isLoggedIn());
		shadowOf(fd).clickMenuItem(4);
		// Item 4 leaves with result code 1 and finishes the screen.
		assertEquals(1, shadowOf(fd).getResultCode());
		assertTrue(fd.isFinishing());
	}

	// ---------------------------------------------------------------- 5. new thread

	@Test
	public void newThreadIsPostedWithTypeAndSmiley() {
		login("alice", "alice123");
		final Forumdisplay fd = openForum("2", "灌水闲聊");
		fd.postnewbutton.performClick();
		final Post post = next(fd, Post.class);
		// The placeholder, then every type of the forum, the last one too.
		assertEquals(4, post.typeSpinner.getAdapter().getCount());
		assertEquals("分享", post.typeSpinner.getAdapter().getItem(3).toString());
		post.publishButton.performClick();
		// Publishing with an empty subject stops at a dialog before anything is sent.
		assertEquals("请输入标题", dialogMessage());
		post.subjectInput.setText("客户端发的新帖");
		post.messageInput.setText("正文");
		// The caret sits after the two characters of "正文", so the smiley code is inserted at the
		// end.
		post.messageInput.setSelection(2);
		post.smileGrid.performItemClick(post.smileGrid.getAdapter().getView(0, null, post.smileGrid), 0, 0);
		assertEquals("正文{:4_130:}", post.messageInput.getText().toString());
		post.publishButton.performClick();
		assertEquals("请选择分类", dialogMessage());
		// Spinners report their choice only after a layout pass (the base class sets this), hence
		// the idle before reading selectedTypeId.
		post.typeSpinner.setSelection(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 2 of the spinner maps to type id "2".
		assertEquals("2", post.selectedTypeId);
		post.publishButton.performClick();
		// The success dialog appears only after the post round-trip, so the wait checks that the
		// progress dialog has closed and reads the latest dialog's message.
		await(() -> !post.progressDialog.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != null
				&& dialogMessage().equals("主题发表成功"));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(post.isFinishing());
		// Result 2 is the code Forumdisplay treats as a new thread.
		assertEquals(2, shadowOf(post).getResultCode());
		// Sorted by dateline, the new thread is first in board 2.
		HashMap top = (HashMap) BbsUtils.loadThreadList(fd, "2", "", "dateline").get(0);
		assertEquals("客户端发的新帖", top.get("itemSubject"));
	}

	@Test
	public void postButtonIsHiddenInInfoForums() {
		BbsUtils.checkUpdate(RuntimeEnvironment.getApplication());
		// After checkUpdate, board 11 hides the new-thread button as INVISIBLE, while board 12
		// keeps it.
		assertEquals(View.INVISIBLE, openForum("11", "站务公告").postnewbutton.getVisibility());
		assertEquals(View.VISIBLE, openForum("12", "意见建议").postnewbutton.getVisibility());
	}

	@Test
	public void backFromAFilledPostAsksAndDiscardsPictures() {
		// Seeds one uploaded picture: aid 7 and its path, each list closed by "|null", which the
		// label counts as one picture.
		RuntimeEnvironment.getApplication().getSharedPreferences("piclist", 0).edit()
				.putString("shareAid", "7|null").putString("sharePath", "/x/a.jpg|null").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Post.class).putExtra("forumfid", "22");
		Post post = Robolectric.buildActivity(Post.class, intent).setup().visible().get();
		assertEquals("1张图片", post.picListText.getText().toString());
		back(post);
		assertFalse(post.isFinishing());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(post.isFinishing());
		// Confirming Back removes the stored aids as well as closing the screen.
		assertNull(post.getSharedPreferences("piclist", 0).getString("shareAid", null));
	}

	/** Post, Reply and Pmsend opened without a network: they show, and Back closes them. */
	@Test
	public void writingScreensOpenedOfflineCloseOnBack() {
		// With the default network inactive, each writing screen toasts the network error when it
		// opens.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		for (Class<? extends Activity> screen : Arrays.asList(Post.class, Reply.class, Pmsend.class)) {
			Activity a = Robolectric.buildActivity(screen).setup().visible().get();
			assertEquals("网络连接错误，请检查", toast());
			// Back is sent as a real down/up pair through dispatchKeyEvent, not through onKeyDown.
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(screen.getName(), a.isFinishing());
		}
	}

	// ---------------------------------------------------------------- 6. attachments

	static File picture(String name) throws Exception {
		// Writes a 40×30 JPEG into the app cache so the gallery pick has a real image file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Picks the file from the gallery, confirms, and runs Upload; returns the list after the result. */
	static Uploadlist uploadFromGallery(final Uploadlist list, File file) {
		list.uploadButton.performClick();
		// Item 1 of the chooser dialog is the gallery, which starts an ACTION_PICK.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked file comes back as a file URI, which Uploadlist turns into the path that
		// Upload receives.
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		final Upload upload = next(list, Upload.class);
		assertEquals(file.getPath(), upload.filePath);
		// Not on Wi-Fi: Upload asks first.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Upload finishes by itself once the transfer ends.
		await(() -> upload.isFinishing());
		// The test hands Upload's result code and intent back to the list, since nothing delivers
		// them between the two built activities.
		shadowOf(list).receiveResult(new Intent(list, Upload.class), shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		return list;
	}

	@Test
	public void picturesAreUploadedListedDeletedAndSentWithTheReply() throws Exception {
		login("alice", "alice123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Post.class).putExtra("forumfid", "22");
		ActivityController<Post> postScreen = Robolectric.buildActivity(Post.class, intent).setup().visible();
		Post post = postScreen.get();
		post.uploadButton.performClick();
		// Post is paused and stopped so that the later restart runs its resume again and re-reads
		// piclist.
		postScreen.pause().stop();
		Uploadlist list = next(post, Uploadlist.class);
		assertEquals(0, list.adapter.getCount());
		uploadFromGallery(list, picture("one.jpg"));
		uploadFromGallery(list, picture("two.jpg"));
		assertEquals(2, list.adapter.getCount());
		String aids = list.getSharedPreferences("piclist", 0).getString("shareAid", "");
		// Two uploads leave two numeric aids followed by "null".
		assertTrue(aids, aids.matches("\\d+\\|\\d+\\|null"));
		// Delete the first picture after confirming.
		ListView lv = list.picListView;
		// The row is built straight from the adapter, so its delete button can be clicked without
		// a layout pass.
		View row = lv.getAdapter().getView(0, null, lv);
		row.findViewById(R.id.picdelete).performClick();
		assertTrue(dialogMessage().contains("one.jpg"));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.adapter.getCount());
		// Deleting the first picture leaves the second aid, taken from the old list, as the only
		// one.
		String left = aids.split("\\|")[1];
		assertEquals(left + "|null", list.getSharedPreferences("piclist", 0).getString("shareAid", ""));
		assertTrue(list.getSharedPreferences("piclist", 0).getString("sharePath", "").endsWith("two.jpg|null"));
		// Back on Post: its label counts the picture left, and Back asks before discarding it.
		list.finish();
		// Post resumes and recounts piclist, which now holds one picture.
		postScreen.restart().start().resume();
		assertEquals("1张图片", post.picListText.getText().toString());
		back(post);
		// With a picture attached, Back asks before discarding instead of closing.
		assertTrue(dialogMessage().startsWith("返回将丢失"));
		assertFalse(post.isFinishing());
		// The remaining aid goes out with a new thread.
		ArrayList result = BbsUtils.postToForum(list, new LoginStatusStore(list).getShareAuth(), "带图的帖子", "看图", "22", null, null, "newthread");
		assertEquals("1", ((HashMap) result.get(0)).get("postNewMsg"));
		assertEquals("带图的帖子", ((HashMap) BbsUtils.loadThreadList(list, "22", "", "dateline").get(0)).get("itemSubject"));
	}

	@Test
	public void aPictureAlreadyAtThumbnailSizeIsListed() throws Exception {
		// A 100×60 image; its thumbnail bitmap must still be usable, not recycled, when the row is
		// drawn.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		RuntimeEnvironment.getApplication().getSharedPreferences("piclist", 0).edit()
				.putString("shareAid", "9|null").putString("sharePath", file.getPath() + "|null").commit();
		Uploadlist list = Robolectric.buildActivity(Uploadlist.class).setup().visible().get();
		View row = list.adapter.getView(0, null, list.picListView);
		ImageView thumb = (ImageView) row.findViewById(R.id.uploadimageview);
		assertFalse(((BitmapDrawable) thumb.getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void aRefusedUploadShowsTheReasonAndAddsNothing() throws Exception {
		login("alice", "alice123");
		Uploadlist list = Robolectric.buildActivity(Uploadlist.class).setup().visible().get();
		// A text file passes through the same gallery path as a picture.
		File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
		FileOutputStream out = new FileOutputStream(text);
		out.write("hello".getBytes());
		out.close();
		uploadFromGallery(list, text);
		// The server's refusal is shown with its error code, and neither the list nor piclist
		// gains an entry.
		assertEquals("上传失败,错误代码：7", dialogMessage());
		assertEquals(0, list.adapter.getCount());
		assertNull(list.getSharedPreferences("piclist", 0).getString("shareAid", null));
	}

	// ---------------------------------------------------------------- 7. search

	static Search openSearch(Forumdisplay fd, String keyword) {
		// Searches from the board's panel and waits until the loading dialog has closed, so
		// results are present.
		fd.search_key.setText(keyword);
		fd.submit.performClick();
		final Search search = next(fd, Search.class);
		await(() -> !search.loadingDialog.isShowing());
		return search;
	}

	@Test
	public void searchListsPagesAndOpensThreads() {
		Forumdisplay fd = openForum("3", "数码科技");
		final Search search = openSearch(fd, "数码");
		assertEquals(20, search.resultAdapter.getCount());
		// Three result pages; the footer loads the next one.
		assertEquals("3", search.maxPageText.getText().toString());
		assertEquals(1, search.resultList.getFooterViewsCount());
		// This list has no leading row, so the footer sits at position 20, right after the twenty
		// results.
		search.resultList.performItemClick(search.footerView, 20, 0);
		await(() -> search.resultAdapter.getCount() == 40 && !search.loadingDialog.isShowing());
		assertEquals("2", search.pageText.getText().toString());
		// Here position 0 is result row 0, whose tid the started Viewthread must carry.
		search.resultList.performItemClick(search.resultAdapter.getView(0, null, search.resultList), 0, 0);
		Intent started = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(Viewthread.class.getName(), started.getComponent().getClassName());
		assertEquals(((HashMap) search.results.get(0)).get("itemTid"), started.getStringExtra("tid"));
	}

	@Test
	public void searchMessageClosesSearch() {
		Forumdisplay fd = openForum("3", "数码科技");
		// With no match the server's message is shown in a dialog, and its OK button closes
		// Search.
		Search search = openSearch(fd, "没有这个词");
		assertEquals("对不起，没有找到匹配结果。", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(search.isFinishing());
	}
}
