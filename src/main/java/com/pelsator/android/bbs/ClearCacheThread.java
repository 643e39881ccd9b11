/*
 * Background job started by MorePanelClearCacheListener. It resets the stored lastdate preference
 * to "0" and deletes the cached picture directory on external storage.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

final class ClearCacheThread extends Thread {
	final MorePanelClearCacheListener listener;
	ClearCacheThread(MorePanelClearCacheListener listener) {
		this.listener = listener;
	}

	public final void run() {
		SharedPreferences sharedPreferences = listener.panel.
			getSharedPreferences(MorePanel.prefsName, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("lastdate", "0");
		editor.commit();
		BbsUtils.deleteRecursively(Environment.getExternalStorageDirectory() + "/pelsator/pelsator_cache_pic/", false);

		try {
			// After a half-second pause it posts message 1 to the panel's handler, which shows the
			// completion toast, rebuilds the menu and closes the progress dialog.
			Thread.sleep(500);
		} catch (InterruptedException e) {		
			e.printStackTrace();
		}
		listener.panel.handler.sendEmptyMessage(1);
	}
}
