/*
 * Confirms cancelling after the progress dialog was cancelled: it clears running to stop the chunk
 * loop, cancels the AsyncTask and finishes the upload screen.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UploadDismissYesListener implements DialogInterface.OnClickListener {

	final UploadDialogCancelListener parent;

	UploadDismissYesListener(UploadDialogCancelListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.task.running = false;
		parent.task.cancel(true);
		parent.task.upload.finish();
	}

}
