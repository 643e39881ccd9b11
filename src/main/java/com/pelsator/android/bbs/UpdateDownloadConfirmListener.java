/*
 * Confirm handler for the update dialog that either installs an apk already downloaded or starts a
 * new download.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

final class UpdateDownloadConfirmListener implements DialogInterface.OnClickListener {
	
	final Update update;

	UpdateDownloadConfirmListener(Update update) {
		super();
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();

		// Without mounted external storage a toast is shown and the Update screen closes.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			BbsUtils.showToast(update, "检查不到SD存储卡,无法更新");
			dialog.dismiss();
			update.finish();
		}
		else {
			// apiurl is read first; forumclient.apk is fetched from it only when no newer apk is
			// already saved.
			final String apiUrl = update.getResources().getText(R.string.apiurl).toString();
			// 检查已下载的apk是否存在且版本高于当前版本
			if (Update.apkFile.exists()) {
				String filePath = Update.apkFile.getPath();
				PackageManager pm = update.getPackageManager();
				PackageInfo pi = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

				if (pi != null) {
					// 直接安装更新
					if (BbsUtils.getVersionCode(update) < pi.versionCode) {
						update.installApk();
						return;
					}
				}
			}
			// 下载更新
			update.startDownload(apiUrl + "forumclient.apk");
		}
	}

}
