/*
 * Lets any key press, such as Back, close the update-check progress dialog. Returning false also
 * leaves the event to the dialog's normal handling.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MorePanelMenuKeyListener implements
		DialogInterface.OnKeyListener {
	final MorePanelMenuClickListener listener;

	MorePanelMenuKeyListener(
			MorePanelMenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		listener.panel.progressDialog.dismiss();
		return false;
	}
}
