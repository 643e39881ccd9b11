/*
 * Dismisses the picture viewer's loading dialog on any key event and returns false, leaving the
 * key to the dialog's own handling.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ViewPicKeyDismissListener implements DialogInterface.OnKeyListener {
	final ViewPic viewPic;

	ViewPicKeyDismissListener(ViewPic viewPic) {
		this.viewPic = viewPic;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		viewPic.loadingDialog.dismiss();
		return false;
	}
}
