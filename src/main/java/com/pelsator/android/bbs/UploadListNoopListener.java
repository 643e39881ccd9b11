/*
 * Dialog click handler for the upload list whose onClick is empty, so a click does nothing beyond
 * what the dialog itself does.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UploadListNoopListener implements DialogInterface.OnClickListener {
	
	final Uploadlist uploadList;

	UploadListNoopListener(Uploadlist uploadList) {
		super();
		this.uploadList = uploadList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
