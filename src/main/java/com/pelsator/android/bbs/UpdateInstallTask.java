/*
 * UI-thread step after a download that closes the progress dialog with cancel, then calls
 * Update.installApk.
 */
package com.pelsator.android.bbs;

/**
 * 关闭进度框并安装apk
 */
final class UpdateInstallTask implements Runnable {
	
	final Update update;

	UpdateInstallTask(Update update) {
		this.update = update;
	}

	@Override
	public final void run() {
		update.progressDialog.cancel();
		update.installApk();
	}

}
