/*
 * Any key event on the Feedback progress dialog dismisses it. Returning false leaves the key
 * unconsumed.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Feedback 的进度框：按键只关闭进度框
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final Feedback feedback;

	DialogKeyListener(Feedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		feedback.progressDialog.dismiss();
		return false;
	}
}
