/*
 * On every key event the thread viewer's progress dialog is dismissed; false leaves the key to the
 * dialog.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ViewthreadKeyDismissListener implements DialogInterface.OnKeyListener {
	final Viewthread viewthread;

	ViewthreadKeyDismissListener(Viewthread viewthread) {
		this.viewthread = viewthread;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		viewthread.progressDialog.dismiss();
		return false;
	}
}
