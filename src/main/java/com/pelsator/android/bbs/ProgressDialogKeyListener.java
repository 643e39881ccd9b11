/*
 * Closes Space's progress dialog on any key event, whether down or up.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Space 的加载框：任意按键关闭
 */
final class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {
	final Space space;

	ProgressDialogKeyListener(Space space) {
		this.space = space;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		space.progressDialog.dismiss();
		// Returning false leaves the key unconsumed, so the dialog's own key handling still runs.
		return false;
	}
}
