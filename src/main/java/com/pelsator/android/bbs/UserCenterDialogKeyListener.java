/*
 * Dismisses the user center's loading dialog on every key event and returns false, leaving the key
 * to the dialog's normal handling.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UserCenterDialogKeyListener implements DialogInterface.OnKeyListener {
	final UserCenter userCenter;

	UserCenterDialogKeyListener(UserCenter userCenter) {
		this.userCenter = userCenter;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		userCenter.loadingDialog.dismiss();
		return false;
	}
}
