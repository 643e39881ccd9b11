/*
 * Maps the four bottom radio buttons of MainTabs to TabHost tabs by tag. The chosen tag is also
 * stored in the static currentTabName, so other code can read which tab is showing.
 */
package com.pelsator.android.bbs;

import android.widget.RadioGroup;

final class MainTabsRadioListener implements RadioGroup.OnCheckedChangeListener {

	final MainTabs tabs;

	MainTabsRadioListener(MainTabs mainTabs) {
		this.tabs = mainTabs;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id not listed here leaves both the current tab and currentTabName unchanged.
		switch (checkedId) { // 对不同的选项卡进行处理
		case R.id.radio_button0:
			tabs.tabHost.setCurrentTabByTag("首页");
			MainTabs.currentTabName = "首页";
			break;
		case R.id.radio_button1:
			tabs.tabHost.setCurrentTabByTag("社区");
			MainTabs.currentTabName = "社区";
			break;
		case R.id.radio_button2:
			tabs.tabHost.setCurrentTabByTag("信息");
			MainTabs.currentTabName = "信息";
			break;
		case R.id.radio_button3:
			tabs.tabHost.setCurrentTabByTag("更多");
			MainTabs.currentTabName = "更多";
			break;
		}
	}
}
