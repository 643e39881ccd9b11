/*
 * Confirm handler for the quit-clear dialog that stores quitclear through the editor passed in by
 * Settings, then redraws the Settings menu.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * 确认「退出时清理缓存」：写入 "1"
 */
final class QuitClearConfirmListener implements DialogInterface.OnClickListener {
	final Settings settings;
	private final SharedPreferences.Editor editor;

	QuitClearConfirmListener(Settings settings, SharedPreferences.Editor editor) {
		this.settings = settings;
		this.editor = editor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		editor.putString("quitclear", "1");
		// commit writes synchronously, so the value is saved before the menu is rebuilt.
		editor.commit();
		settings.refreshMenu();
	}
}
