/*
 * Runs BbsUtils.checkUpdate off the UI thread. Message 0 is sent only after the check returns.
 */
package com.pelsator.android.bbs;

/**
 * Settings 的版本行：取服务器版本信息，结果交给 SettingsHelper (消息 0)
 */
final class CheckUpdateThread extends Thread {
	final Settings settings;

	CheckUpdateThread(Settings settings) {
		this.settings = settings;
	}

	public final void run() {
		BbsUtils.checkUpdate(settings);
		settings.helper.sendEmptyMessage(0);
	}
}
