/*
 * Confirm button of the picture error dialog: it finishes the viewer activity, reached through the
 * message handler that built the dialog.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class ViewPicFinishClickListener implements DialogInterface.OnClickListener {
	final ViewPicMessageHandler messageHandler;

	ViewPicFinishClickListener(ViewPicMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		messageHandler.viewPic.finish();
	}
}
