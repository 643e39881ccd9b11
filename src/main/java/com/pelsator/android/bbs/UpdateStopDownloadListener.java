/*
 * Stop button handler that closes its dialog, cancels the download through the static
 * Update.cancelDownload and finishes the Update screen.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UpdateStopDownloadListener implements DialogInterface.OnClickListener {
	
	final Update update;

	UpdateStopDownloadListener(Update update) {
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
