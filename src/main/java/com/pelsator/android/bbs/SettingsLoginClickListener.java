/*
 * Click handler on the login line of Settings that only asks for confirmation through
 * showLogoutDialog and clears nothing here.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * Settings 的 text_login (登录时才显示)：询问是否注销
 */
final class SettingsLoginClickListener implements View.OnClickListener {
	final Settings settings;

	SettingsLoginClickListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		settings.showLogoutDialog();
	}
}
