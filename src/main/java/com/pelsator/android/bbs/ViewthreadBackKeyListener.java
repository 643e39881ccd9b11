/*
 * Dismisses the thread viewer's progress dialog on any key event and returns false so the dialog
 * still gets the key.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ViewthreadBackKeyListener implements DialogInterface.OnKeyListener {
	final Viewthread viewthread;

	ViewthreadBackKeyListener(Viewthread viewthread) {
		this.viewthread = viewthread;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		viewthread.progressDialog.dismiss();
		return false;
	}
}
