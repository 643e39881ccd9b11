/*
 * Dialog button handler that only dismisses the dialog it was pressed on.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UploadDismissListener implements DialogInterface.OnClickListener {
	
	final Upload upload;
	
	UploadDismissListener(Upload upload) {
		this.upload = upload;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
