/*
 * Generic negative button for MorePanel dialogs; it only dismisses the dialog and leaves the panel
 * untouched.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class MorePanelCancelListener implements DialogInterface.OnClickListener {
	final MorePanel panel;

	MorePanelCancelListener(MorePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
