package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.content.Intent;

final class UpdateConfirmListener implements
		DialogInterface.OnClickListener {
	final MorePanelHandler handler;

	private final MorePanel panel;

	UpdateConfirmListener(MorePanelHandler aMorePanelHandler,
			MorePanel morePanel) {
		this.handler = aMorePanelHandler;
		this.panel = morePanel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The update service starts only when the SD card is mounted; otherwise a toast asks the
		// user to check it.
		if (!BbsUtils.isSdCardMounted()) {
			BbsUtils.showToast(panel.getApplicationContext(),
					"SD卡不可用，请检查");
		} else {
			Intent j = new Intent(panel, Service_Update.class);
			panel.startService(j);
		}
	}
}
