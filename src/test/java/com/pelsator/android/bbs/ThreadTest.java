/*
 * Covers Viewthread and the screens it opens against the forum server's sample threads. The areas
 * are paging and the jump panel, quick and full replies, favorites, sharing, links inside posts,
 * and the picture screens ViewPic and Pic. open builds Viewthread from tid, subject and clickfrom,
 * then returns only when loaded sees the post adapter set and the progress dialog closed. loaded
 * is called again after every action that reloads a page. row builds a post's view straight from
 * the list adapter, and spans pulls typed spans out of its message to count pictures and links.
 * sdCard mounts external storage with free space registered before the picture paths are
 * exercised.
 */
package com.pelsator.android.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Viewthread, quick and full reply, favorite, share, links in posts, ViewPic and Pic. */
public class ThreadTest extends AppTestCase {

	static void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 blocks with 50000 free and 50000 available, so free-space checks on the
		// card pass.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}

	static Viewthread open(String tid, String subject, String from) {
		Intent i = new Intent(app(), Viewthread.class).putExtra("tid", tid).putExtra("subject", subject).putExtra("clickfrom", from);
		Viewthread vt = Robolectric.buildActivity(Viewthread.class, i).setup().visible().get();
		loaded(vt);
		return vt;
	}

	static void loaded(final Viewthread vt) {
		// For a reload the adapter already exists, so only the closed progress dialog shows that
		// the new page is in.
		await(() -> vt.postAdapter != null && !vt.progressDialog.isShowing());
	}

	/** The row of post n (0 = first of the page), as the list builds it. */
	static View row(Viewthread vt, int n) {
		ListView lv = vt.postList;
		// Position n + 1 because position 0 of the list is not a post. A null convertView makes
		// getView build a fresh row without layout.
		return lv.getAdapter().getView(n + 1, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static <T> T[] spans(View row, Class<T> type) {
		CharSequence cs = ((TextView) row.findViewById(R.id.textmessage)).getText();
		// Requires the message text to be Spanned; the cast fails on a plain string.
		return ((Spanned) cs).getSpans(0, cs.length(), type);
	}

	static void awaitDialog(final String message) {
		// Matches the latest dialog's message exactly, so an earlier dialog does not satisfy the
		// wait.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && message.equals(dialogMessage()));
	}

	static void clickRow(Viewthread vt, int position) {
		// A null view is passed, which works for click handlers that use only the position.
		vt.postList.performItemClick(null, position, 0);
	}

	// ---------------------------------------------------------------- 1. the thread and its posts

	@Test
	public void threadShowsSubjectPostsPageCountAndAd() {
		Viewthread vt = open("1", "", "main");
		assertEquals("大家好，新人报到", vt.subjectView.getText().toString());
		// 45 replies: ceil(45/40) = 2 pages of 40 posts.
		assertEquals("2", vt.maxPageView.getText().toString());
		assertEquals("1", vt.currentPageView.getText().toString());
		// postAdapter counts only posts; header, ad and footer rows are outside its count.
		assertEquals(40, vt.postAdapter.getCount());
		View first = row(vt, 0);
		assertEquals("alice", text(first, R.id.author));
		assertEquals("1", text(first, R.id.floor));
		// Only the date prefix is checked, so the time part may take any form.
		assertTrue(text(first, R.id.dateline).matches("\\d{4}-\\d\\d-\\d\\d.*"));
		assertTrue(text(first, R.id.textmessage).contains("我是 alice"));
		assertEquals("查看下页内容", vt.footerText.getText().toString());
		assertEquals("欢迎访问示例论坛，点此查看新手指南", vt.adTextView.getText().toString());
		// The ad row opens its thread.
		clickRow(vt, vt.postList.getAdapter().getCount() - 2);
		Intent ad = shadowOf(vt).getNextStartedActivity();
		assertEquals(Viewthread.class.getName(), ad.getComponent().getClassName());
		assertEquals("3", ad.getStringExtra("tid"));
	}

	@Test
	public void postPicturesBecomeImages() {
		Viewthread vt = open("4", "春天的公园，随手拍几张", "list");
		// The first post of thread 4 carries three pictures, each turned into an ImageSpan; the
		// second carries none.
		assertEquals(3, spans(row(vt, 0), ImageSpan.class).length);
		assertEquals(0, spans(row(vt, 1), ImageSpan.class).length);
	}

	// ---------------------------------------------------------------- 2. paging

	@Test
	public void nextPreviousAndFooterRowPage() {
		Viewthread vt = open("1", "大家好，新人报到", "main");
		vt.pageDownButton.performClick();
		loaded(vt);
		assertEquals("2", vt.currentPageView.getText().toString());
		// 45 replies plus the first post make 46, so page 2 holds floors 41 to 46.
		assertEquals(6, vt.postAdapter.getCount());
		assertEquals("41", text(row(vt, 0), R.id.floor));
		assertEquals("没有内容了", vt.footerText.getText().toString());
		// Past page 1 the ad footer is gone, leaving only the page footer.
		assertEquals(1, vt.postList.getFooterViewsCount());
		vt.pageDownButton.performClick();
		// On the last page the button only shows a toast and loads nothing.
		assertEquals("已经是最后一页", toast());
		vt.pageUpButton.performClick();
		loaded(vt);
		assertEquals("1", text(row(vt, 0), R.id.floor));
		// Page 1 shows its ad footer again, ahead of the page footer.
		assertEquals(2, vt.postList.getFooterViewsCount());
		vt.pageUpButton.performClick();
		assertEquals("已经是第一页", toast());
		// The footer row "查看下页内容" loads the next page.
		clickRow(vt, vt.postList.getAdapter().getCount() - 1);
		loaded(vt);
		assertEquals("2", vt.currentPageView.getText().toString());
	}

	@Test
	public void jumpPanelJumpsAndBackClosesItFirst() {
		Viewthread vt = open("1", "大家好，新人报到", "main");
		vt.pageBar.performClick();
		assertEquals(View.VISIBLE, vt.selectPagePanel.getVisibility());
		assertEquals("1", vt.selectPageNumView.getText().toString());
		// An empty entry is refused before any load.
		vt.selectPageNumView.setText("");
		vt.pageSelectButton.performClick();
		assertEquals("请输入数字", toast());
		// Past the last page: jumps to the last one.
		vt.selectPageNumView.setText("9");
		vt.pageSelectButton.performClick();
		assertEquals(View.GONE, vt.selectPagePanel.getVisibility());
		loaded(vt);
		assertEquals("2", vt.currentPageView.getText().toString());
		// Page 0 is the first page; a number too long for a page is the last one.
		vt.pageBar.performClick();
		vt.selectPageNumView.setText("0");
		vt.pageSelectButton.performClick();
		loaded(vt);
		assertEquals("1", vt.currentPageView.getText().toString());
		vt.pageBar.performClick();
		// 99999999999 exceeds Integer.MAX_VALUE, yet the jump still ends on page 2.
		vt.selectPageNumView.setText("99999999999");
		vt.pageSelectButton.performClick();
		loaded(vt);
		assertEquals("2", vt.currentPageView.getText().toString());
		vt.pageBar.performClick();
		assertEquals(View.VISIBLE, vt.selectPagePanel.getVisibility());
		// Back with the panel open only hides it, and the activity stays.
		back(vt);
		assertEquals(View.GONE, vt.selectPagePanel.getVisibility());
		assertFalse(vt.isFinishing());
	}

	// ---------------------------------------------------------------- 3. quick reply

	@Test
	public void quickReplyIsPostedAndPageOneReloads() {
		login("alice", "alice123");
		Viewthread vt = open("2", "求助：手机总是自动重启怎么办", "list");
		// Thread 2 starts with 3 posts, so the new reply is the fourth, read through row(vt, 3).
		assertEquals(3, vt.postAdapter.getCount());
		vt.fastReplyEdit.setText("我也遇到过 :)");
		vt.publishButton.performClick();
		// Success comes as a dialog, and page one is reloaded after it is accepted.
		awaitDialog("回复发表成功");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		loaded(vt);
		assertEquals(4, vt.postAdapter.getCount());
		View mine = row(vt, 3);
		assertEquals("alice", text(mine, R.id.author));
		// The raw text keeps the smiley code while the span draws it.
		assertEquals("我也遇到过 :)", text(mine, R.id.textmessage));
		// The smiley code is drawn as its icon.
		assertEquals(1, spans(mine, ImageSpan.class).length);
	}

	@Test
	public void emptyOrLoggedOutQuickReplyPostsNothing() {
		Viewthread vt = open("7", "五一去哪儿玩比较好", "list");
		vt.publishButton.performClick();
		// The empty check shows its dialog at once, so no await is needed here.
		assertEquals("请输入回复内容", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		vt.fastReplyEdit.setText("没登录");
		vt.publishButton.performClick();
		awaitDialog("请先登录后再发表");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(vt.progressDialog.isShowing());
		// Reads thread 7 straight through BbsUtils to show the server still holds only its two
		// posts.
		assertEquals(2, BbsUtils.loadThreadPosts(vt, "7", "1").size());
	}

	// ---------------------------------------------------------------- 4. full reply

	@Test
	public void fullReplyWithSmileyAndPictureReloadsTheThread() throws Exception {
		login("alice", "alice123");
		Viewthread vt = open("6", "建议增加夜间模式", "list");
		// When logged in, the full-reply button opens Reply; the next test shows it opens Login
		// otherwise.
		vt.fastReplyButton.performClick();
		Reply reply = next(vt, Reply.class);
		assertEquals("RE:建议增加夜间模式", reply.replySubject.getText().toString());
		reply.smileButton.performClick();
		assertEquals(View.VISIBLE, reply.smileGrid.getVisibility());
		// Grid item 0 inserts the code {:4_130:} into the message.
		reply.smileGrid.performItemClick(null, 0, 0);
		assertEquals("{:4_130:}", reply.messageInput.getText().toString());
		reply.messageInput.append("好主意");
		reply.uploadButton.performClick();
		Uploadlist list = next(reply, Uploadlist.class);
		// uploadFromGallery and picture() are shared with ForumTest and attach night.jpg.
		ForumTest.uploadFromGallery(list, ForumTest.picture("night.jpg"));
		list.finish();
		// Reply is resumed through the instrumentation after Uploadlist finishes, and its label
		// then shows one picture.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(reply);
		assertEquals("1张图片", reply.picListText.getText().toString());
		reply.publishButton.performClick();
		awaitDialog("回复发表成功");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(reply.isFinishing());
		assertEquals(1000, shadowOf(reply).getResultCode());
		// Robolectric does not pass results between activities by itself, so Reply's code 1000 and
		// result intent are handed to Viewthread here.
		shadowOf(vt).receiveResult(new Intent(vt, Reply.class), 1000, shadowOf(reply).getResultIntent());
		loaded(vt);
		assertEquals(4, vt.postAdapter.getCount());
		View mine = row(vt, 3);
		assertTrue(text(mine, R.id.textmessage).startsWith("{:4_130:}好主意"));
		assertEquals(2, spans(mine, ImageSpan.class).length); // the smiley and the attached picture
	}

	@Test
	public void replyAndFavoriteNeedLoginAndBackAsksBeforeDiscarding() {
		Viewthread vt = open("6", "建议增加夜间模式", "list");
		vt.fastReplyButton.performClick();
		// Logged out, the full-reply button starts Login instead of Reply.
		assertEquals(Login.class.getName(), shadowOf(vt).getNextStartedActivity().getComponent().getClassName());
		vt.favButton.performClick();
		// Favorite asks first, and confirming while logged out also leads to Login.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Login.class.getName(), shadowOf(vt).getNextStartedActivity().getComponent().getClassName());
		Intent i = new Intent(app(), Reply.class).putExtra("tid", "6").putExtra("subject", "s");
		// Reply is built directly with tid and subject extras, without going through Viewthread.
		Reply reply = Robolectric.buildActivity(Reply.class, i).setup().visible().get();
		reply.publishButton.performClick();
		assertEquals("请输入内容", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		reply.messageInput.setText("写了一半");
		// Back with unsaved text opens a confirmation instead of finishing.
		back(reply);
		assertFalse(reply.isFinishing());
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(reply.isFinishing());
		back(reply);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(reply.isFinishing());
	}

	// ---------------------------------------------------------------- 5. favorite

	@Test
	public void favoriteButtonAddsAndDeletesTheFavorite() {
		login("alice", "alice123");
		final Viewthread vt = open("5", "今天早上的人像练习", "list");
		// Thread 5 starts unfavorited for alice.
		assertFalse(vt.isFavorited());
		vt.favButton.performClick();
		assertEquals("您确定要收藏本帖吗？", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		await(() -> "收藏成功".equals(toast()));
		assertTrue(vt.isFavorited());
		// Checks the server side too: alice's first favorite, read through BbsUtils with the
		// session's auth, is thread 5.
		assertEquals("5", ((HashMap) BbsUtils.loadFavoriteThreads(vt, vt.session.getShareAuth(), "1", false).get(0)).get("threadtid"));
		vt.favButton.performClick();
		assertEquals("您确定要取消收藏本帖吗？", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		await(() -> "已取消收藏".equals(toast()));
		assertFalse(vt.isFavorited());
	}

	// ---------------------------------------------------------------- 6. share

	@Test
	public void sharePanelCopiesTheThreadLink() {
		Viewthread vt = open("1", "", "main");
		vt.shareButton.performClick();
		// Item 0 of the share chooser copies the link to the clipboard.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager cm = (ClipboardManager) vt.getSystemService(Context.CLIPBOARD_SERVICE);
		String clip = cm.getPrimaryClip().getItemAt(0).getText().toString();
		// The clip holds the subject and ends with the thread URL. Passing clip as the message
		// prints it if the check fails.
		assertTrue(clip, clip.contains("大家好，新人报到") && clip.endsWith("http://bbs.example/thread-1-1-1.html"));
	}

	// ---------------------------------------------------------------- 7. links in posts

	@Test
	public void threadAndForumLinksOpenTheirScreens() {
		Viewthread vt = open("3", "新手指南：论坛使用说明", "list");
		TextView msg = (TextView) row(vt, 0).findViewById(R.id.textmessage);
		// The first post of thread 3 holds exactly one link, and that link points to thread 1.
		PostLinkSpan[] links = spans(row(vt, 0), PostLinkSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(msg);
		Intent thread = shadowOf(vt).getNextStartedActivity();
		assertEquals(Viewthread.class.getName(), thread.getComponent().getClassName());
		assertEquals("1", thread.getStringExtra("tid"));
		// A forum URL built here covers the other branch: forum-21-1 leads to Forumdisplay with
		// forumfid 21.
		new PostLinkSpan("http://bbs.forum.example/forum-21-1.html", "t", vt).onClick(msg);
		Intent forum = shadowOf(vt).getNextStartedActivity();
		assertEquals(Forumdisplay.class.getName(), forum.getComponent().getClassName());
		assertEquals("21", forum.getStringExtra("forumfid"));
	}

	@Test
	public void pictureLinksCheckCardSpaceNoImageModeAndWifi() {
		Viewthread vt = open("6", "建议增加夜间模式", "list");
		PostLinkSpan pic = new PostLinkSpan("http://pics.example/a.jpg", "外站图", vt);
		// Removed storage is checked first and blocks the picture before any other check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		pic.onClick(null);
		assertEquals("SD卡不可用，无法查看大图", toast());
		sdCard();
		// photodownload "1" in PostAdapter's preference file blocks opening pictures.
		vt.getSharedPreferences(PostAdapter.prefsName, 0).edit().putString("photodownload", "1").commit();
		pic.onClick(null);
		assertEquals("您启用了无图片模式，查看图片请在更多里设置", toast());
		vt.getSharedPreferences(PostAdapter.prefsName, 0).edit().putString("photodownload", "0").commit();
		// Not on Wi-Fi: asks first; "don't remind" is kept.
		pic.onClick(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) shadowOf(dialog).getView().findViewById(R.id.photo_no_alert)).setChecked(true);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(vt).getNextStartedActivity();
		assertEquals(ViewPic.class.getName(), view.getComponent().getClassName());
		assertEquals("http://pics.example/a.jpg", view.getStringExtra("murl"));
		assertEquals("外站图", view.getStringExtra("mtitle"));
		pic.onClick(null);
		// The second click shows no new dialog (the latest is still the first one) and opens
		// ViewPic at once.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(ViewPic.class.getName(), shadowOf(vt).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- 8. ViewPic and Pic

	static String pictureUrl() {
		// Takes the first src="…" value in the first post of thread 5; the offset 5 is the length
		// of src=".
		HashMap post = (HashMap) BbsUtils.loadThreadPosts(app(), "5", "1").get(0);
		String m = (String) post.get("message");
		return m.substring(m.indexOf("src=\"") + 5, m.indexOf('"', m.indexOf("src=\"") + 5));
	}

	@Test
	public void viewPicShowsDownloadsAndSavesThePicture() throws Exception {
		sdCard();
		String url = pictureUrl();
		Intent i = new Intent(app(), ViewPic.class).putExtra("murl", url).putExtra("mtitle", "人像练习");
		final ViewPic vp = Robolectric.buildActivity(ViewPic.class, i).setup().visible().get();
		await(() -> vp.picView != null);
		assertFalse(vp.loadingDialog.isShowing());
		assertEquals("人像练习", ((TextView) vp.findViewById(R.id.imageTitle)).getText().toString());
		// The saved file is named after the URL's last path segment.
		File saved = new File(ViewPic.downloadDir, url.substring(url.lastIndexOf('/') + 1));
		// Where the album folder can't be made (a file stands in its place), nothing is claimed.
		File[] old = ViewPic.downloadDir.listFiles();
		for (int n = 0; old != null && n < old.length; n++) {
			old[n].delete();
		}
		// The emptied directory is removed so a plain file can be created at its path.
		ViewPic.downloadDir.delete();
		try {
			ViewPic.downloadDir.createNewFile();
			vp.downloadButton.performClick();
			assertEquals("下载失败", toast());
		} finally {
			// The blocking file is removed even on failure, so the next click can create the
			// folder.
			ViewPic.downloadDir.delete();
		}
		// Now the folder can be created, and the picture is saved.
		vp.downloadButton.performClick();
		assertEquals("成功下载到相册", toast());
		assertTrue(saved.exists());
		// A third click finds the file already saved.
		vp.downloadButton.performClick();
		assertEquals("图片已存在相册", toast());
		vp.backButton.performClick();
		assertTrue(vp.isFinishing());
		// Opened again: from the cache, without loading.
		ViewPic again = Robolectric.buildActivity(ViewPic.class, i).setup().get();
		assertTrue(again.picView != null);
	}

	@Test
	public void viewPicOfAMissingPictureSaysSoAndCloses() {
		sdCard();
		// Nothing is served at this path, so loading fails.
		Intent i = new Intent(app(), ViewPic.class).putExtra("murl", "http://127.0.0.1:18080/nothing.png").putExtra("mtitle", "无");
		ViewPic vp = Robolectric.buildActivity(ViewPic.class, i).setup().get();
		awaitDialog("图片不存在或无法读取，打开失败");
		// No picture view is created on failure, and accepting the dialog closes the screen.
		assertNull(vp.picView);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(vp.isFinishing());
	}

	@Test
	public void picScreenShowsThePicture() {
		sdCard();
		Intent i = new Intent(app(), Pic.class).putExtra("murl", pictureUrl());
		final Pic pic = Robolectric.buildActivity(Pic.class, i).setup().get();
		await(() -> !pic.loadingDialog.isShowing());
		assertTrue(pic.picView.getDrawable() != null);
		// A second Pic for the same URL never creates a loading dialog, since the picture is
		// already cached on the card.
		assertNull(Robolectric.buildActivity(Pic.class, i).setup().get().loadingDialog);
		// Without a card nothing is cached, and the picture still shows.
		String url = pictureUrl();
		// The cached copy is deleted so the next Pic must load again.
		new File(Pic.cacheDir, url.substring(url.lastIndexOf('/') + 1)).delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		final Pic uncached = Robolectric.buildActivity(Pic.class, i).setup().get();
		await(() -> !uncached.loadingDialog.isShowing());
		// Even with nothing cached, the drawable must hold a bitmap.
		assertTrue(((BitmapDrawable) uncached.picView.getDrawable()).getBitmap() != null);
	}

	// ---------------------------------------------------------------- 9. Back and the menu

	@Test
	public void backFromMessageOpensMainTabsAndFromSplashAnswers2001() {
		Viewthread vt = open("7", "五一去哪儿玩比较好", "message");
		// Opened from a message, Back finishes the screen and starts MainTabs.
		back(vt);
		assertTrue(vt.isFinishing());
		assertEquals(MainTabs.class.getName(), shadowOf(vt).getNextStartedActivity().getComponent().getClassName());
		vt = open("7", "五一去哪儿玩比较好", "splash");
		vt.backButton.performClick();
		assertTrue(vt.isFinishing());
		// Opened from splash, the back button leaves result code 2001.
		assertEquals(2001, shadowOf(vt).getResultCode());
	}

	@Test
	public void menuRefreshesLogsOutAndGoesHome() {
		login("bob", "bob123");
		Viewthread vt = open("7", "五一去哪儿玩比较好", "list");
		// Menu item 2 reloads the thread, and the progress dialog shows at once.
		shadowOf(vt).clickMenuItem(2);
		assertTrue(vt.progressDialog.isShowing());
		loaded(vt);
		// Item 3 logs out while logged in and opens Login once logged out.
		shadowOf(vt).clickMenuItem(3);
		assertEquals("您确定要注销吗？", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("注销成功", toast());
		assertFalse(new LoginStatusStore(vt).isLoggedIn());
		shadowOf(vt).clickMenuItem(3);
		assertEquals(Login.class.getName(), shadowOf(vt).getNextStartedActivity().getComponent().getClassName());
		// Item 4 finishes the screen with result code 1.
		shadowOf(vt).clickMenuItem(4);
		assertTrue(vt.isFinishing());
		assertEquals(1, shadowOf(vt).getResultCode());
	}
}
