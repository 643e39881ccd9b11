/*
 * A switch click calls Settings.togglePhotoDownload, the same call MenuItemClickListener makes for
 * menu position 1.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * Settings 的「无图片模式」开关
 */
final class PhotoDownloadToggleListener implements View.OnClickListener {
	final Settings settings;

	PhotoDownloadToggleListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		settings.togglePhotoDownload();
	}
}
