/*
 * Click handler for the quit-clear row that changes nothing itself and only opens the confirmation
 * dialog.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * Settings 的「退出时清理缓存」开关
 */
final class QuitClearToggleListener implements View.OnClickListener {
	final Settings settings;

	QuitClearToggleListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		settings.showQuitClearDialog();
	}
}
