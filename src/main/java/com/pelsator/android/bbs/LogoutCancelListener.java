/*
 * Negative-button handler for the Settings logout dialog; no Settings state is changed on this
 * path.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class LogoutCancelListener implements DialogInterface.OnClickListener {
	final Settings settings;

	LogoutCancelListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 取消注销只关闭对话框
		dialog.dismiss();
	}
}
