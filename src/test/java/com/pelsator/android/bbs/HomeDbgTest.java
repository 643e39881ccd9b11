package com.pelsator.android.bbs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeDbgTest extends AppTestCase {
	@Test public void tabs() throws Exception {
		MainTabs tabs = Robolectric.buildActivity(MainTabs.class).setup().visible().get();
		System.out.println("home=" + tabs.getLocalActivityManager().getActivity("首页") + " view=" + tabs.tabHost.getCurrentView() + " content=" + tabs.tabHost.getTabContentView().getChildCount());
		tabs.moreRadio.performClick();
		System.out.println("more=" + tabs.getLocalActivityManager().getActivity("更多") + " view=" + tabs.tabHost.getCurrentView() + " tag=" + tabs.tabHost.getCurrentTabTag());
	}
}
