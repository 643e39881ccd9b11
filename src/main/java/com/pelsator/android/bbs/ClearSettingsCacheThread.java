/*
 * Deletes the picture and avatar cache folders under external storage on a worker thread, off the
 * UI thread.
 */
package com.pelsator.android.bbs;

import android.os.Environment;

/**
 * 清理 Settings 显示大小的两个缓存目录，然后发消息 1
 */
final class ClearSettingsCacheThread extends Thread {
	final Settings settings;

	ClearSettingsCacheThread(Settings settings) {
		this.settings = settings;
	}

	public final void run() {
		BbsUtils.deleteRecursively(Environment.getExternalStorageDirectory() + "/pelsator/pelsator_cache_pic/", false);
		BbsUtils.deleteRecursively(Environment.getExternalStorageDirectory() + "/pelsator/pelsator_cache_avatar/", false);
		// Message 1 is sent only after both deletions return, so the helper sees the finished
		// cleanup.
		settings.helper.sendEmptyMessage(1);
	}
}
