/*
 * Matches this row's label against Settings.menuItems by string equality and calls the action for
 * that position.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * Settings 的菜单行：按标签对应 menuItems 的位置（1-4 开关，5 清理缓存，7 检查新版本）
 */
final class MenuItemClickListener implements View.OnClickListener {
	final Settings settings;
	private final String entry;

	MenuItemClickListener(Settings settings, String entry) {
		this.settings = settings;
		this.entry = entry;
	}

	@Override
	public final void onClick(View v) {
		// Indexes 0 and 6 have no action, and a label matching none is ignored. The first equal
		// entry wins, and menuItems needs at least eight entries when the earlier tests fail.
		String[] items = settings.menuItems;
		if (entry.equals(items[1])) {
			settings.togglePhotoDownload();
		} else if (entry.equals(items[2])) {
			settings.toggleNightMode();
		} else if (entry.equals(items[3])) {
			settings.toggleThreadVisited();
		} else if (entry.equals(items[4])) {
			// Position 4 opens the quit-clear dialog rather than toggling a setting.
			settings.showQuitClearDialog();
		} else if (entry.equals(items[5])) {
			settings.showClearCacheDialog();
		} else if (entry.equals(items[7])) {
			settings.checkForUpdate();
		}
	}
}
