/*
 * Confirm button of the clear-cache dialog. It shows the panel's progress dialog with a cleaning
 * message, lets a key press dismiss it, and runs ClearCacheThread in the background.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class MorePanelClearCacheListener implements DialogInterface.OnClickListener {
	final MorePanel panel;

	MorePanelClearCacheListener(MorePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		panel.progressDialog.show();
		panel.messageText.setText("正在清理...");
		panel.progressDialog.setOnKeyListener(new ClearCacheKeyListener(this));
		new ClearCacheThread(this).start();
	}
}
