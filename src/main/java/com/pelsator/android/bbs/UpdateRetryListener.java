package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UpdateRetryListener implements DialogInterface.OnClickListener {
	
	final Update update;

	UpdateRetryListener(Update update) {
		super();
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		update.confirmCancel();
	}

}
