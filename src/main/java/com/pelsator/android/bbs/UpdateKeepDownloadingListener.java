/*
 * Button handler that closes its dialog and shows Update's progress dialog again; it neither
 * starts nor stops anything.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UpdateKeepDownloadingListener implements DialogInterface.OnClickListener {
	
	final Update update;

	UpdateKeepDownloadingListener(Update update) {
		super();
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		update.progressDialog.show();
	}

}
