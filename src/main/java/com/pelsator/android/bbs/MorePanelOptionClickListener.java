/*
 * Click handler bound to one option label. Only the no-image-mode and hot-push labels act, each
 * toggling the matching panel setting without rebuilding the menu.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * 点击选项
 * 
 */
final class MorePanelOptionClickListener implements View.OnClickListener {
	final MorePanel panel;
	private final String option;

	MorePanelOptionClickListener(MorePanel panel, String option) {
		this.panel = panel;
		this.option = option;
	}

	@Override
	public final void onClick(View v) {
		if (option.equals("无图片模式")) {
			panel.togglePhotoDownload();
		}
		if (option.equals("热点推送")) {
			panel.toggleMessageService();
		}
	}
}
