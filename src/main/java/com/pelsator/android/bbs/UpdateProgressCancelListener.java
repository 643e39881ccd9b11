/*
 * Cancel listener that passes a dialog cancel, such as back, to Update.confirmCancel and stops
 * nothing itself.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UpdateProgressCancelListener implements DialogInterface.OnCancelListener {
	
	final Update update;

	UpdateProgressCancelListener(Update update) {
		super();
		this.update = update;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		update.confirmCancel();
	}

}
