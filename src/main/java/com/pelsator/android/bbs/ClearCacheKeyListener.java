/*
 * Dismisses the cache-clearing progress dialog on any key event that reaches it, such as Back.
 * Returning false lets the dialog's normal key handling run as well.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ClearCacheKeyListener implements DialogInterface.OnKeyListener {
	final MorePanelClearCacheListener listener;

	ClearCacheKeyListener(
			MorePanelClearCacheListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		listener.panel.progressDialog.dismiss();
		return false;
	}
}
