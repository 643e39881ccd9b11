/*
 * Forumdisplay dialog key listener: any key event dismisses activity.pd and returns false, so the
 * dialog still applies its own key handling.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ForumdisplayDialogKeyListener implements DialogInterface.OnKeyListener {
	final Forumdisplay activity;
	
	ForumdisplayDialogKeyListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
       activity.pd.dismiss();
       return false;
	}
}
