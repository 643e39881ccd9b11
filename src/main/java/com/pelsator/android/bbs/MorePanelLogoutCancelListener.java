/*
 * Cancel button of the logout confirmation: it closes the dialog and leaves the stored login data
 * as it is.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

/**
 * 取消注销
 * 
 */
final class MorePanelLogoutCancelListener implements DialogInterface.OnClickListener {
	final MorePanel panel;

	MorePanelLogoutCancelListener(MorePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
