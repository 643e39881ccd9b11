/*
 * On every tab switch in MainTabs, reapplies the night or day theme according to the current
 * night-style setting.
 */
package com.pelsator.android.bbs;

import android.widget.TabHost;

/**
 * 标签改变事件
 * 
 */
final class MainTabChangeListener implements TabHost.OnTabChangeListener {
	final MainTabs tabs;

	MainTabChangeListener(MainTabs mainTabs) {
		this.tabs = mainTabs;
	}

	public final void onTabChanged(String tabId) {
		if (BbsUtils.isNightStyle(tabs)) {
			tabs.applyNightTheme();
		} else {
			tabs.applyDayTheme();
		}
	}
}
