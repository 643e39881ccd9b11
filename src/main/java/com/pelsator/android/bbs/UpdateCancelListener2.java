package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UpdateCancelListener2 implements DialogInterface.OnCancelListener {
	
	final Update update;

	UpdateCancelListener2(Update update) {
		super();
		this.update = update;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		update.confirmCancel();
	}

}
