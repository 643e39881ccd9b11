/*
 * OK button of the upgrade dialog that SettingsHelper builds, which starts the download service.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 确认升级：有 SD 卡时启动下载服务
 */
final class SettingsUpdateConfirmListener implements DialogInterface.OnClickListener {
	final Settings settings;

	SettingsUpdateConfirmListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Without mounted external storage only a toast is shown; otherwise Service_Update is
		// started with no extras.
		if (!BbsUtils.isSdCardMounted()) {
			BbsUtils.showToast(settings, "SD卡不可用，请检查");
		} else {
			settings.startService(new Intent(settings, Service_Update.class));
		}
	}
}
