/*
 * Any key on the loading dialog cancels the picture view. It flags pic so the download result is
 * not shown, and it consumes the event.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PicKeyListener implements DialogInterface.OnKeyListener {
	final Pic pic;

	PicKeyListener(Pic pic) {
		this.pic = pic;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 设置取消标识符
		pic.isLoading = true;
		// 隐藏进度对话框
		pic.loadingDialog.dismiss();
		return true;
	}
}
