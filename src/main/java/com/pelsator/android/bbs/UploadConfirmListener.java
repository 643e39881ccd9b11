/*
 * Starts the given UploadTask when the user confirms the upload; an AsyncTask can be executed only
 * once, so each confirmation needs a fresh task.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

/**
 * 确认上传监听器
 */
final class UploadConfirmListener implements DialogInterface.OnClickListener {

	final Upload upload;
	private final UploadTask task;
	
	UploadConfirmListener(Upload upload, UploadTask task) {
		this.upload = upload;
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.execute();
	}

}
