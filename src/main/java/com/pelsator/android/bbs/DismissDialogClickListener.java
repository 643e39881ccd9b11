/*
 * Dialog button handler for Forumdisplay dialogs; any button press simply dismisses the dialog it
 * came from.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final Forumdisplay activity;
	
	DismissDialogClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
