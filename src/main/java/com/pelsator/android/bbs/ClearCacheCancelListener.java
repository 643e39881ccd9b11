/*
 * Negative-button handler for the Settings clear-cache confirmation; it starts no cleanup thread
 * and touches no Settings state.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class ClearCacheCancelListener implements DialogInterface.OnClickListener {
	final Settings settings;

	ClearCacheCancelListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 只关闭对话框，不清理
		dialog.dismiss();
	}
}
