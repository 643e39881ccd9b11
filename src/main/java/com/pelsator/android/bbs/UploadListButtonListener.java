/*
 * View click handler that calls exitActivity on the upload list screen.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class UploadListButtonListener implements View.OnClickListener {
	
	final Uploadlist uploadList;

	UploadListButtonListener(Uploadlist uploadList) {
		this.uploadList = uploadList;
	}

	@Override
	public final void onClick(View v) {
		uploadList.exitActivity();
	}

}
