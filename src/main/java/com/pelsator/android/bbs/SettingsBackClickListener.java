/*
 * Closes Settings without setting a result, playing push_right_out as the exit with no enter
 * animation for the screen beneath.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * Settings 的返回按钮
 */
final class SettingsBackClickListener implements View.OnClickListener {
	final Settings settings;

	SettingsBackClickListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		settings.finish();
		settings.overridePendingTransition(0, R.anim.push_right_out);
	}
}
