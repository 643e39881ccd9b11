package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnClickListener {
	
	final Update update;

	UpdateDismissListener(Update update) {
		super();
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Update.cancelDownload(update);
		update.finish();
	}

}
