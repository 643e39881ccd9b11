/*
 * Positive button of the logout dialog, which clears the stored login through loginManager,
 * confirms with a toast and hides the login line.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.View;

/**
 * 确定注销：清除登录数据，隐藏 text_login
 */
final class SettingsLogoutConfirmListener implements DialogInterface.OnClickListener {
	final Settings settings;

	SettingsLogoutConfirmListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		settings.loginManager.clearLoginData();
		BbsUtils.showToast(settings, "注销成功");
		// GONE also frees the row's space in the layout.
		settings.findViewById(R.id.text_login).setVisibility(View.GONE);
	}
}
