/*
 * Runs on the UI thread after the Settings background tasks: what 0 compares the stored latest
 * version with the installed one and offers an upgrade, and what 1 reports a finished cache clean
 * and redraws the menu.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Settings 的结果：0 检查新版本，1 清理缓存完成
 */
final class SettingsHelper extends Handler {
	/**
	 * A weak reference, so a pending message does not keep a closed Settings alive.
	 */
	WeakReference<Settings> settingsRef;

	SettingsHelper(Settings settings) {
		this.settingsRef = new WeakReference<Settings>(settings);
	}

	public final void handleMessage(Message msg) {
		Settings settings = settingsRef.get();
		if (settings == null) {
			// Once Settings has been collected the message is dropped, and the progress dialog is
			// left alone as well.
			return;
		}
		switch (msg.what) {
		case 0:
			// Mode 0 is MODE_PRIVATE; vcode, vname and vinfo are read from the preferences named
			// by Settings.versionKey.
			SharedPreferences version = settings.getSharedPreferences(Settings.versionKey, 0);
			String vCode = version.getString("vcode", null);
			// A missing vcode counts as up to date; with installed code 12, vcode "13" opens the
			// dialog and vcode "12" shows the toast.
			if (vCode != null && BbsUtils.getVersionCode(settings) < Integer.parseInt(vCode)) {
				String info = "当前版本：" + BbsUtils.getVersionName(settings);
				info += "\n最新版本：" + version.getString("vname", null);
				info += "\n更新内容：" + version.getString("vinfo", null);
				AlertDialog.Builder builder = new AlertDialog.Builder(settings);
				builder.setMessage(info);
				builder.setTitle("软件升级");
				builder.setPositiveButton(settings.getResources().getString(R.string.alertdialog_ok),
						new SettingsUpdateConfirmListener(settings));
				// A null listener means Cancel only closes the dialog.
				builder.setNegativeButton(settings.getResources().getString(R.string.alertdialog_cancel), null);
				builder.create().show();
			} else {
				BbsUtils.showToast(settings, "您使用的版本已经是最新了!");
			}
			break;
		case 1:
			BbsUtils.showToast(settings, "缓存清理已完成!");
			settings.refreshMenu();
			break;
		}
		// This runs for every what, unknown values included, so the progress dialog closes after
		// either task.
		settings.progressDialog.dismiss();
	}
}
