/*
 * Confirms cancelling: it clears task.running so the chunk loop stops after its current chunk,
 * cancels the AsyncTask with interruption, and finishes the upload screen.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UploadCancelYesListener implements DialogInterface.OnClickListener {

	final UploadCancelButtonListener parent;

	UploadCancelYesListener(UploadCancelButtonListener parent) {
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
