/*
 * Dialog button handler that dismisses the dialog and then calls finish() on the Update screen.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UpdateExitListener implements DialogInterface.OnClickListener {
	
	final Update update;

	UpdateExitListener(Update update) {
		super();
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		update.finish();
	}

}
