/*
 * Cancel button of MorePanel's update prompt: it only dismisses the dialog and starts no download.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UpdateCancelListener implements
		DialogInterface.OnClickListener {
	final MorePanelHandler handler;

	UpdateCancelListener(MorePanelHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); // 关闭窗口
	}
}
