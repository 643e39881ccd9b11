package com.pelsator.android.bbs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.StringReader;
import java.time.Duration;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** Login, Register, Logout and UserCenter (info, favourite threads, my threads, exit). */
public class UserTest extends AppTestCase {

	static Login typeAndLogin(Login login, String name, String password) {
		login.usernameField.setText(name);
		login.passwordField.setText(password);
		login.loginButton.performClick();
		return login;
	}

	/** Logs in through the Login screen, which also preloads favourites and the user's threads. */
	static void signIn(String name, String password) {
		final Login login = typeAndLogin(Robolectric.buildActivity(Login.class).setup().get(), name, password);
		await(() -> login.isFinishing());
	}

	static UserCenter userCenter() {
		return Robolectric.buildActivity(UserCenter.class).setup().get();
	}

	/** Job 1: the user center's login button opens Login; success stores the session, preloads and returns OK. */
	@Test
	public void loginFromUserCenter() {
		final UserCenter uc = userCenter();
		assertEquals(View.VISIBLE, uc.loginPanel.getVisibility());
		uc.loginButton.performClick();
		ShadowActivity.IntentForResult req = shadowOf(uc).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), req.intent.getComponent().getClassName());
		final Login login = typeAndLogin(Robolectric.buildActivity(Login.class, req.intent).setup().get(), "alice", "alice123");
		await(() -> login.isFinishing());
		assertEquals("欢迎回来!alice", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("1", new LoginStatusStore(app()).getShareUid());
		for (String f : new String[] { "users.xml", "favforum.xml", "favthread.xml", "mythread.xml" }) {
			assertTrue(f, new File(app().getFilesDir(), f).exists());
		}
		shadowOf(uc).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		assertEquals(View.GONE, uc.loginPanel.getVisibility());
		assertEquals("用户名：alice", uc.usernameText.getText().toString());
		// a stored session prefills the login form
		Login again = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("alice123", again.passwordField.getText().toString());
	}

	/** A wrong password clears the password field and says so; the screen stays. */
	@Test
	public void wrongPassword() {
		final Login login = typeAndLogin(Robolectric.buildActivity(Login.class).setup().get(), "alice", "nope");
		await(() -> "登录失败,用户名或者密码错误".equals(toast()));
		assertEquals("", login.passwordField.getText().toString());
		assertFalse(login.isFinishing());
		assertFalse(new LoginStatusStore(app()).isLoggedIn());
	}

	/** Both fields are required: the name first, then the password. */
	@Test
	public void emptyFields() {
		Login login = typeAndLogin(Robolectric.buildActivity(Login.class).setup().get(), "", "x");
		assertEquals("请输入用户名", toast());
		typeAndLogin(login, "alice", "");
		assertEquals("请输入密码", toast());
		assertFalse(login.progressDialog.isShowing());
	}

	/** A server that does not answer reads as a timeout. */
	@Test
	public void deadServerSaysTimeout() throws Exception {
		withDeadServer(() -> {
			typeAndLogin(Robolectric.buildActivity(Login.class).setup().get(), "alice", "alice123");
			await(() -> "网络连接超时".equals(toast()));
		});
	}

	/** Job 2: 注册 asks first, then opens the register page in the browser. */
	@Test
	public void registerOpensBrowser() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.registerButton.performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent browse = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertTrue(browse.getDataString().contains("mod=register"));
	}

	/** Job 3: logout from the more panel clears the session and cached files; the login button is back. */
	@Test
	public void logoutFromMorePanel() {
		signIn("alice", "alice123");
		MorePanel panel = Robolectric.buildActivity(MorePanel.class).setup().get();
		assertEquals(View.GONE, panel.loginButton.getVisibility());
		MoreTest.row(panel, "注销").performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("注销成功", toast());
		assertFalse(new LoginStatusStore(app()).isLoggedIn());
		assertFalse(new File(app().getFilesDir(), "users.xml").exists());
		assertEquals(View.VISIBLE, panel.loginButton.getVisibility());
		assertNotNull(MoreTest.row(panel, "登录"));
		UserCenter uc = userCenter();
		assertEquals(View.VISIBLE, uc.loginPanel.getVisibility());
	}

	/** Job 4: the 信息 tab shows the stored session. */
	@Test
	public void userInfoFromSession() {
		signIn("bob", "bob123");
		UserCenter uc = userCenter();
		assertEquals(View.GONE, uc.loginPanel.getVisibility());
		assertEquals("bob", uc.loginStateText.getText().toString());
		assertEquals("UID：2", uc.uidText.getText().toString());
		assertTrue(uc.threadCountText.getText().toString().startsWith("主题数："));
		assertEquals("时空币（SKB）：5", uc.skbText.getText().toString());
		assertEquals("时空年龄：1岁", uc.ageText.getText().toString());
	}

	/** Job 5: favourite threads page by the footer; a row opens the thread and is marked read. */
	@Test
	public void favouriteThreadsPageAndOpen() {
		signIn("alice", "alice123");
		String auth = new LoginStatusStore(app()).getShareAuth();
		for (int tid = 100; tid < 120; tid++) {
			BbsUtils.performFavoriteAction(app(), auth, "thread", "add", String.valueOf(tid), "");
		}
		final UserCenter uc = userCenter();
		uc.favRadio.performClick();
		await(() -> uc.favAdapter != null);
		assertEquals(20, uc.favAdapter.getCount());
		assertEquals("2", uc.favMaxPageText.getText().toString());
		ListView lv = uc.favListView;
		lv.performItemClick(uc.favFooterView, 20, 20);
		await(() -> uc.favThreads.size() == 21);
		assertEquals(0, lv.getFooterViewsCount());
		View row = uc.favAdapter.getView(0, null, lv);
		String tid = ((TextView) row.findViewById(R.id.favTid)).getText().toString();
		lv.performItemClick(row, 0, 0);
		Intent open = shadowOf(uc).getNextStartedActivity();
		assertEquals(Viewthread.class.getName(), open.getComponent().getClassName());
		assertEquals("favlist", open.getStringExtra("clickfrom"));
		assertEquals(tid, open.getStringExtra("tid"));
		assertTrue(BbsUtils.isInHistory(app(), "tid", tid));
	}

	/** Job 5: a long press offers delete; delete removes the favourite on the server and from the list. */
	@Test
	public void favouriteDelete() {
		signIn("carol", "carol123");
		String auth = new LoginStatusStore(app()).getShareAuth();
		BbsUtils.performFavoriteAction(app(), auth, "thread", "add", "4", "");
		BbsUtils.performFavoriteAction(app(), auth, "thread", "add", "7", "");
		final UserCenter uc = userCenter();
		uc.favRadio.performClick();
		await(() -> uc.favAdapter != null && uc.favAdapter.getCount() == 2);
		ListView lv = uc.favListView;
		// The long press is consumed, so no ordinary click follows it.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, uc.favAdapter.getView(0, null, lv), 0, 0));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(0);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		await(() -> uc.favThreads.size() == 1);
		assertEquals("已取消收藏", toast());
		assertEquals(1, BbsUtils.loadFavoriteThreads(app(), auth, "1", false).size());
	}

	/** Job 6: my threads with the archive spinner and footer paging; a row opens the thread. */
	@Test
	public void myThreadsSpinnerAndPaging() {
		login("bob", "bob123");
		// Signed in with no archive list stored yet: only the newest threads are offered.
		assertEquals(1, userCenter().tableSpinner.getAdapter().getCount());
		String auth = new LoginStatusStore(app()).getShareAuth();
		for (int i = 0; i < 4; i++) {
			BbsUtils.postToForum(app(), auth, "bob 的新帖" + i, "内容" + i, "2", "1", "", "newthread");
		}
		signIn("bob", "bob123");
		final UserCenter uc = userCenter();
		uc.myRadio.performClick();
		await(() -> uc.myAdapter != null && uc.myAdapter.getCount() == 20);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, uc.tableSpinner.getAdapter().getCount());
		ListView lv = uc.myListView;
		lv.performItemClick(uc.myFooterView, 21, 21);
		await(() -> uc.myThreads.size() == 21);
		View row = uc.myAdapter.getView(0, null, lv);
		lv.performItemClick(row, 1, 0);
		Intent open = shadowOf(uc).getNextStartedActivity();
		assertEquals("mylist", open.getStringExtra("clickfrom"));
		assertEquals(((TextView) row.findViewById(R.id.itemTid)).getText().toString(), open.getStringExtra("tid"));
		// back at the top, the 2013 archive holds bob's old thread 10
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		uc.tableSpinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the spinner reports its choice after a layout pass
		await(() -> uc.myThreads != null && uc.myThreads.size() == 1);
		assertEquals("10", ((HashMap) uc.myThreads.get(0)).get("itemTid"));
		// A choice reported before the spinner shows a view (its data just changed) still loads.
		uc.tableSpinner.getOnItemSelectedListener().onItemSelected(uc.tableSpinner, null, 1, 1);
	}

	/** The login reply read with line breaks between its elements keeps each value whole. */
	@Test
	public void indentedLoginReplyKeepsItsValues() throws Exception {
		LoginXmlHandler reply = new LoginXmlHandler();
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(reply);
		reader.parse(new InputSource(new StringReader("<return msg=\"1\" uid=\"2\">\n  <auth>a1</auth>\n  <hash>h1</hash>\n  <username>bob</username>\n</return>")));
		assertEquals("a1", reply.auth);
		assertEquals("h1", reply.hash);
		assertEquals("bob", reply.username);
	}

	/** Job 7: Back once asks to press again; message 88 clears the flag; Back twice closes. */
	@Test
	public void backTwiceExits() {
		UserCenter.exitPending = false;
		UserCenter uc = userCenter();
		back(uc);
		assertTrue(UserCenter.exitPending);
		assertEquals(app().getString(R.string.press_exit), toast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(UserCenter.exitPending);
		back(uc);
		back(uc);
		assertTrue(uc.isFinishing());
		UserCenter.exitPending = false;
	}
}
