/*
 * Main-thread handler for MorePanel, reached from background threads. Message 0 follows an update
 * check, message 1 follows cache clearing, and message 88 resets the pending-exit flag.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class MorePanelHandler extends Handler {
	WeakReference panelRef;

	MorePanelHandler(MorePanel panel) {
		this.panelRef = new WeakReference(panel);
	}

	public final void handleMessage(Message msg) {
		MorePanel panel = (MorePanel) panelRef.get();
		switch (msg.what) {
		case 0:
			SharedPreferences sharedPreferences = panel.getSharedPreferences(
					MorePanel.versionKey, 0);
			// Version data comes from the preferences named by MorePanel.versionKey; with no
			// stored vcode, nothing is shown.
			String vCode = sharedPreferences.getString("vcode", null);

			if (vCode != null) {
				// An update is offered only when the installed version code is lower than vcode,
				// for example installed 5 and stored "6". Otherwise an up-to-date toast appears.
				if (BbsUtils.getVersionCode(panel) < Integer.parseInt(vCode)) {
					String vName = sharedPreferences.getString("vname", null);
					String vInfo = sharedPreferences.getString("vinfo", null);
					String info = "软件名称：示例网";
					info += "\n当前版本：" + BbsUtils.getVersionName(panel);
					info += "\n最新版本：" + vName;
					info += "\n更新内容：" + vInfo;
					AlertDialog.Builder builder = new AlertDialog.Builder(panel);
					builder.setMessage(info);
					builder.setTitle("软件升级");
					builder.setPositiveButton("确认",
							new UpdateConfirmListener(this, panel));
					builder.setNegativeButton("取消", new UpdateCancelListener(
							this));
					builder.create().show();
				} else {
					BbsUtils.showToast(panel.getApplicationContext(), "您使用的版本已经是最新了!");
				}
			}
			break;
		case 1:
			BbsUtils.showToast(panel.getApplicationContext(), "缓存清理已完成!");
			// The menu is rebuilt with the logged-in flag so that its entries match the session.
			if (panel.session.isLoggedIn()) {
				panel.refreshMenu(true);
			} else {
				panel.refreshMenu(false);
			}
			break;
		case 88: {
			MorePanel.resetExitPending();
		}
		}
		// This runs after every message, including 88 and unknown codes, so the progress dialog is
		// closed whatever reply arrives.
		panel.progressDialog.dismiss();
	}
}
