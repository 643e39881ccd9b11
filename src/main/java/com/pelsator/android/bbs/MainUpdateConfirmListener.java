/*
 * Positive button of Main's update prompt. It closes the dialog, then starts the Service_Update
 * service, or only shows a toast when the SD card is not mounted.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 确认软件升级
 * 
 */
final class MainUpdateConfirmListener implements DialogInterface.OnClickListener {
	final Main main;

	MainUpdateConfirmListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!BbsUtils.isSdCardMounted()) {
			BbsUtils.showToast(main.getApplicationContext(), "SD卡不可用，请检查");
		} else {
			Intent intent = new Intent(main, Service_Update.class);
			main.startService(intent);
		}
	}
}
