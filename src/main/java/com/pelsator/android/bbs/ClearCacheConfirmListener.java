/*
 * Replaces the confirmation with the Settings progress dialog, labelled 正在清理, then starts the
 * cleanup thread.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

/**
 * 确认清理缓存：在进度框下由线程清理，结果交给 SettingsHelper (消息 1)
 */
final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final Settings settings;

	ClearCacheConfirmListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		settings.progressDialog.show();
		settings.progressMessage.setText("正在清理...");
		// The key listener is attached before the thread starts, so a key press can dismiss the
		// progress dialog while cleanup keeps running.
		settings.progressDialog.setOnKeyListener(new CancelKeyListener(settings));
		new ClearSettingsCacheThread(settings).start();
	}
}
