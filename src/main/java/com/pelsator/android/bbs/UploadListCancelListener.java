/*
 * Dialog button handler for the upload list that dismisses its dialog and does nothing more.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UploadListCancelListener implements DialogInterface.OnClickListener {
	
	final Uploadlist uploadList;

	UploadListCancelListener(Uploadlist uploadList) {
		super();
		this.uploadList = uploadList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
