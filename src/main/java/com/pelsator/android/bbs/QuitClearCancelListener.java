/*
 * Cancel handler for the quit-clear confirmation that writes no preference, so refreshMenu
 * rebuilds from the unchanged stored setting.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

/**
 * 取消「退出时清理缓存」：不写入，重建菜单让开关回到原状态
 */
final class QuitClearCancelListener implements DialogInterface.OnClickListener {
	final Settings settings;

	QuitClearCancelListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		settings.refreshMenu();
	}
}
