/*
 * Click handler for the visited-threads row; the switch itself happens in
 * Settings.toggleThreadVisited, with no confirmation dialog.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * Settings 的「已读帖子标记」开关
 */
final class ThreadVisitedToggleListener implements View.OnClickListener {
	final Settings settings;

	ThreadVisitedToggleListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		settings.toggleThreadVisited();
	}
}
