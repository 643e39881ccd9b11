/*
 * The same instance runs twice: first on a worker thread to fetch picList, then posted back to the
 * UI thread to show it.
 */
package com.pelsator.android.bbs;

import android.os.Looper;

import com.pelsator.android.bbs.utils.AppUtils;

/**
 * 后台从服务器读取相册图片列表，再回到界面线程显示。
 */
final class LoadPicsRunnable implements Runnable {
	final Albumpic albumpic;

	LoadPicsRunnable(Albumpic albumpic) {
		this.albumpic = albumpic;
	}

	@Override
	public void run() {
		// The main-looper check tells which of the two passes this is.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			albumpic.loadPictures(albumpic.picList);
			return;
		}
		albumpic.picList = AppUtils.readAlbumPics(albumpic, albumpic.albumId, false);
		albumpic.runOnUiThread(this);
	}
}
