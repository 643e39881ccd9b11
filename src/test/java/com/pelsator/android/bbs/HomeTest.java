/*
 * Robolectric tests drive the home screens of the forum client: splash, guide, the tab host,
 * Main's channel lists, ArticleView, Customize, the update offer and back-to-exit. Each test
 * builds real activities and waits with await for asynchronous loads. It then checks what the
 * screens show against reference data loaded through BbsUtils from the same test server. Shared
 * helpers follow one order: openMain runs the update check so channels exist, and rows lays a list
 * out before any getChildAt is read. The @Before method resets the storage shadows and two static
 * fields, which would otherwise carry state from one test into the next.
 */
package com.pelsator.android.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Home area: SplashScreen, Guide, MainTabs, Main with its channel lists, ArticleView and Customize. */
public class HomeTest extends AppTestCase {

	@Before
	public void host() {
		// Every test starts with a mounted card; single tests switch it to removed to reach the
		// card-missing branches.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 total, 50000 free and 50000 available blocks for the storage directory,
		// so free-space queries on it see room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// Static fields outlive a test in the same JVM; the back-twice test sets exitPending and
		// the tab test sets currentTabName.
		Main.exitPending = false;
		MainTabs.currentTabName = null;
	}

	/** Page 1 of the headline channel as the server gives it (its order follows the clock). */
	static ArrayList headlines() {
		// This is the reference list that rows and taps are compared against. Because the order
		// follows the clock, tests compare by index against a fresh load rather than against fixed
		// titles.
		return BbsUtils.loadArticleList(app(), "929", "1", false);
	}

	static String get(ArrayList items, int i, String key) {
		// Casts item i to a HashMap and reads the key as a String; a missing key gives null.
		return (String) ((HashMap) items.get(i)).get(key);
	}

	/** Thread links (tid) open Viewthread; articles (no id, or "文章"+aid) open ArticleView. */
	static void assertOpens(ArrayList items, int i, Intent started) {
		String id = get(items, i, "id");
		// An empty id or one starting with "文章" counts as an article, checked by aid; for example
		// id "文章12" expects ArticleView, while "7" expects Viewthread with tid "7".
		if (id.equals("") || id.startsWith("文章")) {
			assertEquals(ArticleView.class.getName(), started.getComponent().getClassName());
			assertEquals(get(items, i, "aid"), started.getStringExtra("aid"));
		} else {
			assertEquals(Viewthread.class.getName(), started.getComponent().getClassName());
			assertEquals(id, started.getStringExtra("tid"));
		}
	}

	/** Home tab as the splash leaves it: the channels of the update check, page 0 loaded. */
	static Main openMain() {
		// The update check stores the channel list (929 to 933 are subscribed after it) that Main
		// builds its tabs from, so it must run before the activity is built.
		BbsUtils.checkUpdate(app());
		// visible() attaches the window so views can be measured, laid out and clicked.
		final Main main = Robolectric.buildActivity(Main.class).setup().visible().get();
		// Page 0 gets its adapter only once its article list has loaded.
		await(() -> list(main, 0).getAdapter() != null);
		return main;
	}

	static Class_MyListView list(Main main, int page) {
		// pageViews holds one page view per channel in tab order, so page 0 is the headline
		// channel 929.
		return (Class_MyListView) ((View) main.pageViews.get(page)).findViewById(R.id.main_listview);
	}

	/** Lays the list out tall enough that every row is a child. */
	static ListView rows(ListView lv) {
		// A ListView creates children only for rows that fit; 4000 px of height fits every row
		// here. Call it again after the data changes so the children are rebound.
		lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 720, 4000);
		return lv;
	}

	static void tapRow(ListView lv, int position) {
		// The child index equals the adapter position only because rows() laid the list out from
		// the top with no scrolling.
		lv.performItemClick(lv.getChildAt(position), position, position);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int resId(View v) {
		// The shadow records which resource the background drawable came from, so backgrounds can
		// be compared by R.drawable id.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	// ---------------------------------------------------------------- 1. SplashScreen

	@Test
	public void splashChecksUpdateStoresChannelsAndOpensGuideOnFirstRun() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Guide guide = next(splash, Guide.class);
		assertEquals("splashscreen", guide.getIntent().getStringExtra("guidefrom"));
		// The splash keeps its loading text and finishes once it has started Guide.
		assertEquals("数据加载中...", splash.loadMessage.getText().toString());
		assertTrue(splash.isFinishing());
		// The update check stores version "1" and all seven channel names, but subscribes only the
		// first five (ids 929 to 933).
		assertEquals("1", app().getSharedPreferences("version", 0).getString("vcode", null));
		assertEquals("头条,新闻,科技,娱乐,体育,财经,汽车", BbsUtils.getTabNames(app()));
		assertEquals("929,930,931,932,933", BbsUtils.getNowTabIds(app()));
		assertEquals("头条,新闻,科技,娱乐,体育", BbsUtils.getNowTabNames(app()));
	}

	@Test
	public void splashImageTapOpensItsThreadAndResult2001OpensMainTabs() {
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The click listener is set only after the splash image has loaded in the background.
		await(() -> splash.splashLayout.hasOnClickListeners());
		splash.splashLayout.performClick();
		// The thread is started for a result; coming back with result code 2001 sends the splash
		// on to MainTabs.
		Intent thread = shadowOf(splash).getNextStartedActivityForResult().intent;
		assertEquals(Viewthread.class.getName(), thread.getComponent().getClassName());
		assertEquals("2", thread.getStringExtra("tid"));
		assertEquals("splash", thread.getStringExtra("clickfrom"));
		shadowOf(splash).receiveResult(thread, 2001, null);
		assertEquals(MainTabs.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// A stored link whose thread address follows a hyphenated prefix opens that thread.
		splash.linkUrl = "http://go-page.example/?to=http://forum.example/thread-5-1-1.html";
		// The tid "5" comes from the thread-5-1-1 part of the stored link.
		splash.splashLayout.performClick();
		assertEquals("5", shadowOf(splash).getNextStartedActivityForResult().intent.getStringExtra("tid"));
	}

	@Test
	public void laterStartOfTheSameDayGoesStraightToMainTabs() {
		// With a stored vcode of "1", isfirstin "1" and today's date as lastdate, this start is a
		// repeat start on the same day.
		app().getSharedPreferences("version", 0).edit().putString("vcode", "1").commit();
		app().getSharedPreferences("gxskysetup", 0).edit().putString("isfirstin", "1")
				.putString("lastdate", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())).commit();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		next(splash, MainTabs.class);
		// The empty tab id list shows that this start stored no channels.
		assertEquals("", BbsUtils.getTabIds(app()));
	}

	// ---------------------------------------------------------------- 2. Guide

	@Test
	public void guideDotsFollowPagesAndStartOpensMainTabs() {
		// The guidefrom value picks the ending: "splashscreen" opens MainTabs on start, while
		// "about" only closes.
		Intent i = new Intent(app(), Guide.class).putExtra("guidefrom", "splashscreen");
		final Guide guide = Robolectric.buildActivity(Guide.class, i).setup().visible().get();
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.ll_guide);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		// The dot for the current page has alpha 255; every other dot has alpha 100.
		assertEquals(255, ((ImageView) dots.getChildAt(0)).getImageAlpha());
		pager.setCurrentItem(4);
		// The start button exists only after the last of the five pages has been shown.
		await(() -> guide.findViewById(R.id.guide_start) != null);
		assertEquals(255, ((ImageView) dots.getChildAt(4)).getImageAlpha());
		assertEquals(100, ((ImageView) dots.getChildAt(0)).getImageAlpha());
		guide.findViewById(R.id.guide_start).performClick();
		// Storing isfirstin "1" is what later starts check so they can skip the guide.
		assertEquals("1", app().getSharedPreferences("gxskysetup", 0).getString("isfirstin", null));
		next(guide, MainTabs.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideFromAboutOnlyCloses() {
		Intent i = new Intent(app(), Guide.class).putExtra("guidefrom", "about");
		final Guide guide = Robolectric.buildActivity(Guide.class, i).setup().visible().get();
		((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(4);
		await(() -> guide.findViewById(R.id.guide_start) != null);
		guide.findViewById(R.id.guide_start).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- 3. MainTabs

	@Test
	public void tabRadiosSwitchTabsAndRepaintTheStyle() {
		MainTabs tabs = Robolectric.buildActivity(MainTabs.class).setup().visible().get();
		// The first tab shown is tagged "首页".
		assertEquals("首页", tabs.tabHost.getCurrentTabTag());
		View bar = tabs.findViewById(R.id.main_radio);
		assertEquals(R.drawable.maintab_toolbar_bg, resId(bar));
		// Night style is switched on before the click, because the bar is repainted on a tab
		// switch and the night background appears only after it.
		BbsUtils.enableNightStyle(tabs);
		tabs.forumRadio.performClick();
		assertEquals("社区", tabs.tabHost.getCurrentTabTag());
		// The tab switch also updates the static currentTabName, which host() resets.
		assertEquals("社区", MainTabs.currentTabName);
		assertEquals(R.drawable.maintab_toolbar_bg_night, resId(bar));
		tabs.moreRadio.performClick();
		assertEquals("更多", tabs.tabHost.getCurrentTabTag());
		// (Robolectric's TabHost records the tab's content instead of starting it)
		assertEquals(MorePanel.class.getName(),
				shadowOf(shadowOf(tabs.tabHost).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- 4.-7. Main: channels, lists, taps

	@Test
	public void homeShowsChannelsCarouselRowsAndLoginButton() {
		Main main = openMain();
		// There is one tab for each of the five subscribed channels.
		assertEquals(5, main.tabGroup.getChildCount());
		assertEquals("头条", ((TextView) main.tabGroup.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, main.loginButton.getVisibility());
		ListView lv = rows(list(main, 0));
		// Loading page 0 caches the list in files/articlelist929.xml; the back-twice test expects
		// exit to delete it.
		assertTrue(new File(app().getFilesDir(), "articlelist929.xml").exists());
		ArrayList items = headlines();
		// refresh header, carousel (articles 0-2), articles 3-9, footer
		assertEquals(10, items.size());
		// Ten rows: the header, the carousel, seven article rows and the footer. Article k (k >=
		// 3) sits at row k - 1, so article 3 is row 2 and article 9 is row 8.
		assertEquals(10, lv.getCount());
		assertEquals(get(items, 0, "title"), text(lv.getChildAt(1), R.id.viewpager_text1));
		// Bound again after a switch to night style, the carousel shows the pages bound then.
		BbsUtils.enableNightStyle(app());
		// The header wrapper is peeled off so that position 0 is the carousel, not the refresh
		// header. getView then rebinds the carousel into its existing child view.
		BaseAdapter articles = (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		View carousel = articles.getView(0, lv.getChildAt(1), lv);
		// The list is laid out again so the children reflect the rebound carousel.
		rows(lv);
		TextView shown = (TextView) carousel.findViewById(R.id.myviewpager).findViewById(R.id.viewpager_text1);
		assertEquals(Color.parseColor("#AA999999"), shown.getCurrentTextColor());
		// Day style is restored before the remaining checks.
		BbsUtils.disableNightStyle(app());
		// Article rows show their titles in half-width characters.
		assertEquals(BbsUtils.toHalfWidth(get(items, 3, "title")), text(lv.getChildAt(2), R.id.textmessage));
		assertEquals(BbsUtils.toHalfWidth(get(items, 9, "title")), text(lv.getChildAt(8), R.id.textmessage));
		assertEquals("查看更多...", text(lv.getChildAt(9), R.id.footer_text));
		// the second channel has its own list
		final ListView news = list(main, 1);
		// Each channel page loads on its own, so the second list needs its own wait.
		await(() -> news.getAdapter() != null);
		assertEquals(BbsUtils.loadArticleList(app(), "930", "1", false).size(), news.getCount());
		assertEquals("新闻第1条", ((HashMap) news.getItemAtPosition(1)).get("title"));
		// The login button is visible here because no user is logged in.
		main.loginButton.performClick();
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void headerShowsTheUserNameWhenLoggedIn() {
		login("alice", "alice123");
		Main main = openMain();
		// Once logged in, the button is gone and the header shows the user name.
		assertEquals(View.GONE, main.loginButton.getVisibility());
		assertEquals("alice", main.loginStateText.getText().toString());
	}

	@Test
	public void pullToRefreshReloadsPageOne() {
		final Main main = openMain();
		final ListView lv = rows(list(main, 0));
		// A refresh installs a new adapter, so waiting for a different reference marks the end of
		// the reload.
		final Object before = lv.getAdapter();
		// a finger on the first article row, dragged down
		long t = SystemClock.uptimeMillis();
		// The touch starts 5 px into row 2, the first article row. It is dragged down 60, 300 and
		// 600 px in 20 ms steps and released at 100 ms.
		int top = lv.getChildAt(2).getTop() + 5;
		int[] ys = { top, top + 60, top + 300, top + 600 };
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
		await(() -> lv.getAdapter() != before);
		assertEquals("刷新成功", toast());
		// The reloaded first page again fills ten rows.
		assertEquals(10, lv.getCount());
	}

	@Test
	public void footerAsksForTheNextPage() {
		final Main main = openMain();
		final ListView lv = rows(list(main, 0));
		// Row 9 is the "查看更多..." footer.
		tapRow(lv, 9);
		assertTrue(main.pagerAdapter.progressDialog.isShowing());
		assertEquals("正在加载...", main.pagerAdapter.progressMessage.getText().toString());
		await(() -> !main.pagerAdapter.progressDialog.isShowing());
		// footerStates is keyed by channel page index; after one load, page 0 holds 2.
		assertEquals(2, main.pagerAdapter.footerStates.get(0));
		ArrayList page2 = BbsUtils.loadArticleList(app(), "929", "2", false);
		// Page 2's ten articles are added before the footer. Page 2 article k sits at row 9 + k,
		// so article 9 is row 18, and the list is laid out again to create those rows.
		assertEquals(20, lv.getCount());
		assertEquals(BbsUtils.toHalfWidth(get(page2, 9, "title")), text(rows(lv).getChildAt(18), R.id.textmessage));
	}

	@Test
	public void footerStopsAtPage100() {
		Main main = openMain();
		ListView lv = rows(list(main, 0));
		// Setting 100 directly reaches the limit without 99 loads.
		main.pagerAdapter.footerStates.put(0, 100);
		tapRow(lv, 9);
		assertEquals("已经是最后了", toast());
		// No load starts at the limit, so no progress dialog is shown.
		assertFalse(main.pagerAdapter.progressDialog.isShowing());
	}

	@Test
	public void rowTapOpensArticleAndGreysTheRow() {
		Main main = openMain();
		ListView lv = rows(list(main, 0));
		ArrayList items = headlines();
		// Row 2 holds article 3, the first one outside the carousel.
		tapRow(lv, 2);
		Intent started = shadowOf(app()).getNextStartedActivity();
		assertOpens(items, 3, started);
		// The history key is aid or tid depending on which kind of item it was, matching the two
		// branches of assertOpens.
		assertTrue(BbsUtils.isInHistory(app(), "aid", get(items, 3, "aid")) || BbsUtils.isInHistory(app(), "tid", get(items, 3, "id")));
		// A tapped row's title turns grey (#999999).
		assertEquals(Color.parseColor("#999999"), ((TextView) lv.getChildAt(2).findViewById(R.id.textmessage)).getCurrentTextColor());
	}

	@Test
	public void carouselTapsOpenArticleOrThread() {
		Main main = openMain();
		// Child 1 is the carousel; text1 opens item 0 and text2 opens item 1.
		View carousel = rows(list(main, 0)).getChildAt(1);
		ArrayList items = headlines();
		carousel.findViewById(R.id.viewpager_text1).performClick();
		assertOpens(items, 0, shadowOf(app()).getNextStartedActivity());
		carousel.findViewById(R.id.viewpager_text2).performClick();
		assertOpens(items, 1, shadowOf(app()).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- 8. ArticleView

	@Test
	public void articleShowsTitleContentImageAndThreadLink() {
		Intent i = new Intent(app(), ArticleView.class).putExtra("aid", "4");
		final ArticleView av = Robolectric.buildActivity(ArticleView.class, i).setup().visible().get();
		// The title is set only after the article has loaded in the background.
		await(() -> av.titleText.getText().length() > 0);
		assertEquals("新手指南更新", av.titleText.getText().toString());
		assertEquals(View.VISIBLE, av.dividerLine.getVisibility());
		assertFalse(av.progressDialog.isShowing());
		assertTrue(av.contentText.getText().toString().contains("新手指南已更新"));
		// the picture arrives and the text is drawn again with it
		final String src = "http://127.0.0.1:18080/img/article/4_1.png";
		// The wait ends when exactly one ImageSpan has this source and its bitmap is the one in
		// the static loader's memory cache, meaning the text was drawn again with the loaded
		// picture.
		await(() -> {
			Spanned text = (Spanned) av.contentText.getText();
			ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
			return images.length == 1 && src.equals(images[0].getSource()) && ArticleView.loader.memoryCache.get(src) != null
					&& ((BitmapDrawable) images[0].getDrawable()).getBitmap() == ArticleView.loader.memoryCache.get(src);
		});
		Spanned content = (Spanned) av.contentText.getText();
		ArticleLinkSpan[] links = content.getSpans(0, content.length(), ArticleLinkSpan.class);
		assertEquals(1, links.length);
		// The single link span opens Viewthread with tid "3".
		links[0].onClick(av.contentText);
		Intent thread = shadowOf(av).getNextStartedActivity();
		assertEquals(Viewthread.class.getName(), thread.getComponent().getClassName());
		assertEquals("3", thread.getStringExtra("tid"));
		av.backButton.performClick();
		assertTrue(av.isFinishing());
	}

	@Test
	public void pictureLinkChecksCardNoImageModeAndWifi() {
		Intent i = new Intent(app(), ArticleView.class).putExtra("aid", "1");
		final ArticleView av = Robolectric.buildActivity(ArticleView.class, i).setup().visible().get();
		await(() -> !av.progressDialog.isShowing());
		ArticleLinkSpan pic = new ArticleLinkSpan("http://pics.example/b.jpg", "图", av);
		// With the card removed, a picture link stops at a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		pic.onClick(null);
		assertEquals("SD卡不可用，无法查看大图", toast());
		// A forum-host link with no dash in it is no thread or forum link: it goes the picture way.
		ShadowToast.reset();
		new ArticleLinkSpan("http://bbs.forum.example/forum.php?mod=forumdisplay&fid=2", "", av).onClick(null);
		assertEquals("SD卡不可用，无法查看大图", toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// photodownload "1" is no-image mode, which the toast below reports; "0" leads to the
		// confirmation dialog.
		av.getSharedPreferences(ArticleView.prefsName, 0).edit().putString("photodownload", "1").commit();
		pic.onClick(null);
		assertEquals("您启用了无图片模式，查看图片请在更多里设置", toast());
		av.getSharedPreferences(ArticleView.prefsName, 0).edit().putString("photodownload", "0").commit();
		pic.onClick(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) shadowOf(dialog).getView().findViewById(R.id.photo_no_alert)).setChecked(true);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(av).getNextStartedActivity();
		assertEquals(ViewPic.class.getName(), view.getComponent().getClassName());
		assertEquals("http://pics.example/b.jpg", view.getStringExtra("murl"));
		assertEquals("1", av.getSharedPreferences(ArticleView.prefsName, 0).getString("photonoalert", null));
	}

	// ---------------------------------------------------------------- 9. Customize

	@Test
	public void customizeTogglesChannelsAndMainRebuildsThem() {
		Main main = openMain();
		main.addButton.performClick();
		// Customize is started for result with request code 1001; the same request is later
		// returned through receiveResult.
		org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1001, req.requestCode);
		Customize cu = Robolectric.buildActivity(Customize.class, req.intent).setup().visible().get();
		ListView lv = rows(cu.listView);
		assertEquals(8, lv.getCount()); // hint row + 7 channels
		// The radio group shows the five subscribed channels.
		assertEquals(5, cu.radioGroup.getChildCount());
		assertEquals("汽车", text(lv.getChildAt(7), R.id.catname));
		// Customize row n is channel n - 1 because row 0 is the hint. Row 7 (汽车, id 935) is
		// appended to the subscription, and row 2 (新闻, 930) is then removed.
		tapRow(lv, 7);
		assertEquals("929,930,931,932,933,935", BbsUtils.getNowTabIds(cu));
		assertEquals("头条,新闻,科技,娱乐,体育,汽车", BbsUtils.getNowTabNames(cu));
		assertEquals(6, cu.radioGroup.getChildCount());
		tapRow(lv, 2);
		assertEquals("929,931,932,933,935", BbsUtils.getNowTabIds(cu));
		// Back finishes Customize with RESULT_OK.
		back(cu);
		assertTrue(cu.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cu).getResultCode());
		// Main rebuilds its tabs from 929,931,932,933,935, which gives five tabs with 汽车 at index
		// 4.
		shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, null);
		assertEquals(5, main.tabGroup.getChildCount());
		assertEquals("汽车", ((TextView) main.tabGroup.getChildAt(4)).getText().toString());
	}

	@Test
	public void headlineChannelCannotBeRemoved() {
		// Customize needs the stored channel list, which the update check writes.
		BbsUtils.checkUpdate(app());
		Customize cu = Robolectric.buildActivity(Customize.class).setup().visible().get();
		// Row 1 is 头条 (929); tapping it gives a toast and leaves the subscription unchanged.
		tapRow(rows(cu.listView), 1);
		assertEquals("头条栏目不能取消定制", toast());
		assertEquals("929,930,931,932,933", BbsUtils.getNowTabIds(cu));
	}

	// ---------------------------------------------------------------- 10. Update offer

	@Test
	public void newerVersionIsOfferedAndConfirmStartsTheDownload() {
		// A server vcode above the stored "1" makes Main offer the update. The finally block puts
		// the server back to "1" and "1.0" for later tests.
		server.set("vcode", "2");
		server.set("vname", "2.0");
		try {
			openMain();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("软件升级", shadowOf(dialog).getTitle().toString());
			assertTrue(shadowOf(dialog).getMessage().toString().contains("最新版本：2.0"));
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
			assertEquals(Service_Update.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
			// without a card the download is not started
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
			// A second Main shows the offer again, now with the card removed.
			Robolectric.buildActivity(Main.class).setup();
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
			assertEquals("SD卡不可用，请检查", toast());
			// With no card, confirming gives a toast and starts no service.
			assertNull(shadowOf(app()).getNextStartedService());
		} finally {
			server.set("vcode", "1");
			server.set("vname", "1.0");
		}
	}

	// ---------------------------------------------------------------- 11. Back twice

	@Test
	public void backTwiceWithin3sClearsCacheAndExits() {
		Main main = openMain();
		// A history entry is added so the exit can be seen to clear it.
		BbsUtils.addClickHistory(main, "aid", "4");
		back(main);
		assertEquals("再按一次退出程序", toast());
		assertTrue(Main.exitPending);
		// Idling 3100 ms passes the 3 s window and clears exitPending, so the next back only asks
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertFalse(Main.exitPending);
		back(main);
		assertFalse(main.isFinishing());
		// A second back within the window finishes Main, deleting the cached list and the click
		// history.
		back(main);
		assertTrue(main.isFinishing());
		assertFalse(new File(app().getFilesDir(), "articlelist929.xml").exists());
		assertFalse(BbsUtils.isInHistory(main, "aid", "4"));
		// The static flag is reset here as well as in host().
		Main.exitPending = false;
	}
}
