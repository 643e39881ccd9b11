/*
 * Passes a chosen folder index from one screen to another over the app-local broadcast bus. The
 * static sender posts the index under a single action. Each constructed instance registers itself
 * for that action on the application context and forwards what it receives to its listener.
 */
package com.pelsator.android.bbs.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 照片选择页收听文件夹页的选择：文件夹页发出所选文件夹的序号，照片页的监听者收到后只显示该文件夹。
 */
public class PhotoHelper extends BroadcastReceiver {

	public interface OnFolderSelectedListener {
		void onFolderSelected(int folderIndex);
	}

	private static final String ACTION_SELECT_FOLDER = "com.pelsator.android.bbs.photoloader.SELECT_FOLDER";
	private OnFolderSelectedListener listener;

	public PhotoHelper(Activity activity) {
		LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(this,
				new IntentFilter(ACTION_SELECT_FOLDER));
	}

	public void setListener(OnFolderSelectedListener listener) {
		this.listener = listener;
	}

	public static void selectFolder(Context context, int folderIndex) {
		LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(
				new Intent(ACTION_SELECT_FOLDER).putExtra("folder", folderIndex));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			// A broadcast without the "folder" extra arrives as index 0. While no listener is set,
			// received broadcasts are dropped.
			listener.onFolderSelected(intent.getIntExtra("folder", 0));
		}
	}
}
