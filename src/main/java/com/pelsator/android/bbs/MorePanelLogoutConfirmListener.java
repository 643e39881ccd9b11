/*
 * Confirm button of the logout dialog. It erases stored login data through a new LoginStatusStore,
 * swaps the login-state text for the login button, and rebuilds the menu as logged out.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.View;

/**
 * 确定注销
 * 
 */
final class MorePanelLogoutConfirmListener implements DialogInterface.OnClickListener {
	final MorePanel panel;

	MorePanelLogoutConfirmListener(MorePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new LoginStatusStore(panel).clearLoginData();
		BbsUtils.showToast(panel, "注销成功");
		panel.loginStateText.setVisibility(View.GONE);
		panel.loginButton.setVisibility(View.VISIBLE);
		panel.refreshMenu(false);
	}
}
