/*
 * Dialog button handler bound to one file path: it dismisses the dialog and passes that path, with
 * the list screen, to Uploadlist.showUploadConfirm.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UploadFileListener implements DialogInterface.OnClickListener {
	
	final Uploadlist uploadList;
	private final String path;

	UploadFileListener(Uploadlist uploadList, String path) {
		super();
		this.uploadList = uploadList;
		this.path = path;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Uploadlist.showUploadConfirm(uploadList, path);
	}

}
