/*
 * Confirm button of MorePanel's update prompt. It closes the dialog and starts Service_Update from
 * the panel when the SD card is mounted; otherwise it only shows a toast asking the user to check
 * the card.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.content.Intent;

final class UpdateConfirmListener implements
		DialogInterface.OnClickListener {
	final MorePanelHandler handler;

	private final MorePanel panel;

	UpdateConfirmListener(MorePanelHandler handler,
			MorePanel morePanel) {
		this.handler = handler;
		this.panel = morePanel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!BbsUtils.isSdCardMounted()) {
			BbsUtils.showToast(panel.getApplicationContext(),
					"SD卡不可用，请检查");
		} else {
			Intent intent = new Intent(panel, Service_Update.class);
			panel.startService(intent);
		}
	}
}
