/*
 * Key listener for a Forumdisplay dialog: any key event dismisses activity.pd, then returns false
 * so the dialog's default key handling still runs.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissDialogKeyListener implements DialogInterface.OnKeyListener {
	final Forumdisplay activity;
	
	DismissDialogKeyListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final boolean onKey(final DialogInterface dialog, int keyCode, final KeyEvent event) {
		activity.pd.dismiss();
        return false;
	}
}
