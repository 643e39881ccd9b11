/*
 * Key listener for a Forumdisplay dialog: every key event, back included, dismisses activity.pd
 * and returns true, so the dialog's own key handling never runs.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissDialogKeyConsumer implements DialogInterface.OnKeyListener {
	final Forumdisplay activity;
	
	DismissDialogKeyConsumer(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final boolean onKey(final DialogInterface dialog, int keyCode, final KeyEvent event) {
		activity.pd.dismiss();
		return true;
	}	

}
