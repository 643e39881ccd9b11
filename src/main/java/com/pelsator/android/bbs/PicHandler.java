/*
 * Message 0 from PicDownloadThread puts the downloaded bitmap in the image view and closes the
 * loading dialog; any other code is ignored.
 */
package com.pelsator.android.bbs;

import android.os.Handler;
import android.os.Message;

final class PicHandler extends Handler {
	final Pic pic;

	PicHandler(Pic pic) {
		this.pic = pic;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			pic.picView.setImageBitmap(pic.bitmap);
			pic.loadingDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
