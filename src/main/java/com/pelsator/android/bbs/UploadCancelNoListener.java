/*
 * Declines cancelling: it closes the confirmation and shows the upload's progress dialog again, so
 * the running upload stays visible.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UploadCancelNoListener implements DialogInterface.OnClickListener {

	final UploadCancelButtonListener parent;

	UploadCancelNoListener(UploadCancelButtonListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.task.progressDialog.show();
	}

}
