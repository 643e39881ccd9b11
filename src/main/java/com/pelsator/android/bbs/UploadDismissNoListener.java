/*
 * Declines cancelling after the progress dialog was cancelled: it closes the confirmation and
 * shows the progress dialog again.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UploadDismissNoListener implements DialogInterface.OnClickListener {

	final UploadDialogCancelListener parent;

	UploadDismissNoListener(UploadDialogCancelListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.task.progressDialog.show();
	}

}
