/*
 * A switch click calls Settings.toggleNightMode, the same call MenuItemClickListener makes for
 * menu position 2.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * Settings 的「夜间模式」开关
 */
final class NightModeToggleListener implements View.OnClickListener {
	final Settings settings;

	NightModeToggleListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		settings.toggleNightMode();
	}
}
