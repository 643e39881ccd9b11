package com.pelsator.android.bbs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import forumserver.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScratchTest {
	ForumServer server;

	@Before public void up() throws Exception { try { server = ForumServer.start(18080); } catch (java.net.BindException e) { } }
	@After public void down() { if (server != null) server.stop(); }

	interface Cond { boolean ok(); }
	static void waitFor(Cond c, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.ok()) return;
			Thread.sleep(30);
		}
		fail("timeout");
	}

	@Test public void splashToGuide() throws Exception {
		final SplashScreen s = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(new Cond() { public boolean ok() { return shadowOf(s).getNextStartedActivity() != null || s.isFinishing(); } }, 15000);
		System.out.println("splash text=" + s.loadMessage.getText() + " finishing=" + s.isFinishing());
		Context c = RuntimeEnvironment.getApplication();
		System.out.println("tabnames=" + BbsUtils.getTabNames(c) + " now=" + BbsUtils.getNowTabNames(c) + " ids=" + BbsUtils.getNowTabIds(c));
		System.out.println("vcode=" + c.getSharedPreferences("version", 0).getString("vcode", null));
	}

	@Test public void mainListAndFooter() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		BbsUtils.checkUpdate(c);
		final Main m = Robolectric.buildActivity(Main.class).setup().visible().get();
		System.out.println("tabs=" + m.tabGroup.getChildCount() + " login visible=" + (m.loginButton.getVisibility() == View.VISIBLE));
		final ListView lv = (ListView) ((View) m.pageViews.get(0)).findViewById(R.id.main_listview);
		waitFor(new Cond() { public boolean ok() { return lv.getAdapter() != null; } }, 10000);
		lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 720, 4000);
		System.out.println("rows=" + lv.getCount() + " children=" + lv.getChildCount());
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.textmessage);
			TextView b = (TextView) lv.getChildAt(i).findViewById(R.id.bbsid);
			System.out.println(" row " + i + " " + (t == null ? "-" : t.getText()) + " bbsid=" + (b == null ? "-" : b.getText()));
		}
		// tap row 2 (first article row)
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("row tap -> " + next);
		// footer
		int last = lv.getChildCount() - 1;
		lv.performItemClick(lv.getChildAt(last), last, last);
		System.out.println("dialog showing=" + m.pagerAdapter.progressDialog.isShowing());
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("after page2 dialog showing=" + m.pagerAdapter.progressDialog.isShowing() + " footerState=" + m.pagerAdapter.footerStates.get(0));
		// back twice
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		System.out.println("pending=" + Main.exitPending);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
		System.out.println("pending after 3s=" + Main.exitPending);
	}

	@Test public void articleView() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ArticleView.class).putExtra("aid", "4");
		final ArticleView a = Robolectric.buildActivity(ArticleView.class, i).setup().get();
		waitFor(new Cond() { public boolean ok() { return a.titleText.getText().length() > 0; } }, 10000);
		System.out.println("title=" + a.titleText.getText() + " content=" + a.contentText.getText() + " line=" + a.dividerLine.getVisibility());
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("content after img=" + a.contentText.getText());
	}

	@Test public void customize() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		BbsUtils.checkUpdate(c);
		ActivityController<Customize> ac = Robolectric.buildActivity(Customize.class).setup().visible();
		Customize cu = ac.get();
		ListView lv = cu.listView;
		lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 720, 4000);
		System.out.println("cats=" + lv.getCount() + " radios=" + cu.radioGroup.getChildCount());
		lv.performItemClick(lv.getChildAt(7), 7, 7);
		System.out.println("now=" + BbsUtils.getNowTabNames(c) + " ids=" + BbsUtils.getNowTabIds(c) + " radios=" + cu.radioGroup.getChildCount());
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		cu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		System.out.println("result=" + shadowOf(cu).getResultCode() + " finishing=" + cu.isFinishing());
	}

	@Test public void guideAndTabs() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Guide.class).putExtra("guidefrom", "splashscreen");
		Guide g = Robolectric.buildActivity(Guide.class, i).setup().visible().get();
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) g.findViewById(R.id.guide_viewpager);
		vp.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		View start = g.findViewById(R.id.guide_start);
		System.out.println("start=" + start);
		start.performClick();
		System.out.println("guide next=" + shadowOf(g).getNextStartedActivity() + " first=" + g.getSharedPreferences("gxskysetup", 0).getString("isfirstin", null));
		MainTabs t = Robolectric.buildActivity(MainTabs.class).setup().visible().get();
		t.forumRadio.setChecked(true);
		System.out.println("tab=" + t.tabHost.getCurrentTabTag() + " " + MainTabs.currentTabName);
	}
}
