/*
 * Keeps Main's tabs in step with pager swipes. On page selection it records the index and clicks
 * the tab child whose view id equals that index; for a radio button, that click fires the group's
 * checked-change handling.
 */
package com.pelsator.android.bbs;

import android.support.v4.view.ViewPager;

/**
 * 页面改变事件
 * 
 */
final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final Main main;

	MainPageChangeListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		main.indicatorOffset = position;
		for (int i = 0; i <= main.tabGroup.getChildCount() - 1; i++) {
			// This compares view ids, not child positions, so a tab is matched only if its id
			// equals its page index.
			if (main.tabGroup.getChildAt(i).getId() == position) {
				main.tabGroup.getChildAt(i).performClick();
			}
		}
	}
}
