/*
 * Cancel button handler for Update that dismisses nothing and stops nothing itself; it only calls
 * Update.confirmCancel.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UpdateCancelButtonListener implements DialogInterface.OnClickListener {
	
	final Update update;

	UpdateCancelButtonListener(Update update) {
		super();
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		update.confirmCancel();
	}

}
