/*
 * Handles the progress dialog's cancel button by asking the user to confirm: "确认" goes to
 * UploadCancelYesListener, which stops the upload, and "取消" goes to UploadCancelNoListener, which
 * shows the progress dialog again.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class UploadCancelButtonListener implements DialogInterface.OnClickListener {
	
	final UploadTask task;

	UploadCancelButtonListener(UploadTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(task.upload);
		confirmDialog.setMessage("您确定取消上传吗？");
		confirmDialog.setTitle("提示");
		confirmDialog.setPositiveButton("确认", new UploadCancelYesListener(this));
		confirmDialog.setNegativeButton("取消", new UploadCancelNoListener(this));
		confirmDialog.create().show();
	}

}
