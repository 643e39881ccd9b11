/*
 * One instance exists per MorePanel menu row, bound to that row's label. A click runs the action
 * matching the label, and every if is tested in turn against the same text.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

import com.vellazo.sdk.statitistics.GFAgent;

/**
 * 选择菜单
 * 
 */
final class MorePanelMenuClickListener implements View.OnClickListener {
	final MorePanel panel;
	private final String option;

	MorePanelMenuClickListener(MorePanel panel, String option) {
		this.panel = panel;
		this.option = option;
	}

	@Override
	public final void onClick(View v) {
		// Login and logout share one row: a logged-out user goes to Login, and a logged-in user
		// gets the logout dialog.
		if (option.equals("登录") || option.equals("注销")) {
			if (!panel.session.isLoggedIn()) {
				Intent intent = new Intent(panel, Login.class);
				panel.startActivity(intent);
			} else {
				panel.showLogoutDialog();
			}
		}
		if (option.equals("夜间模式") || option.equals("白天模式")) {
			if (BbsUtils.isNightStyle(panel)) {
				BbsUtils.disableNightStyle(panel);
			} else {
				BbsUtils.enableNightStyle(panel);
			}
			// After night style is toggled, MainTabs is started again so the screens reload with
			// the new theme. finishOnPause is set on the panel before that start.
			panel.finishOnPause = true;
			Intent intent = new Intent(panel, MainTabs.class);
			panel.startActivity(intent);
		}
		if (option.equals("帮助与关于")) {
			Intent intent = new Intent(panel, About.class);
			panel.startActivity(intent);
		}
		if (option.equals("意见反馈")) {
			GFAgent.onStartFeedbackActivity(panel);
		}
		if (option.equals("检查最新版本")) {
			// The check runs on UpdateCheckThread, whose message 0 to the panel handler shows the
			// result and dismisses this progress dialog. Any key press dismisses the dialog
			// earlier.
			panel.progressDialog.show();
			panel.messageText.setText("正在检查...");
			panel.progressDialog.setOnKeyListener(new MorePanelMenuKeyListener(
					this));
			new UpdateCheckThread(this).start();
		}
		if (option.equals("退出应用")) {
			panel.handleBackPress();
		}
		if (option.equals("无图片模式")) {
			panel.togglePhotoDownload();
			// Rebuilding the menu refreshes the toggle's displayed state, and passing the login
			// flag keeps the login row showing the right action.
			if (panel.session.isLoggedIn()) {
				panel.refreshMenu(true);
			} else {
				panel.refreshMenu(false);
			}
		}
		if (option.equals("热点推送")) {
			panel.toggleMessageService();
			if (panel.session.isLoggedIn()) {
				panel.refreshMenu(true);
			} else {
				panel.refreshMenu(false);
			}
		}
		if (option.equals("手动清理缓存")) {
			panel.showClearCacheDialog();
		}
	}
}
