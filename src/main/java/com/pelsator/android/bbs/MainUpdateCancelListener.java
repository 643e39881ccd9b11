/*
 * Negative button of Main's update prompt: it only closes the dialog, and the held Main reference
 * is not used.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

/**
 * 取消下载更新
 * 
 */
final class MainUpdateCancelListener implements DialogInterface.OnClickListener {
	final Main main;

	MainUpdateCancelListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
