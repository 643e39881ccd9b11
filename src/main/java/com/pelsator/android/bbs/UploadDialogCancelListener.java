/*
 * Runs when the progress dialog is cancelled, which UploadTask allows with setCancelable(true),
 * and asks for confirmation: "确认" leads to UploadDismissYesListener and "取消" leads to
 * UploadDismissNoListener.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class UploadDialogCancelListener implements DialogInterface.OnCancelListener {

	final UploadTask task;

	UploadDialogCancelListener(UploadTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(task.upload);
		confirmDialog.setMessage("您确定取消上传吗？");
		confirmDialog.setTitle("提示");
		confirmDialog.setPositiveButton("确认", new UploadDismissYesListener(this));
		confirmDialog.setNegativeButton("取消", new UploadDismissNoListener(this));
		confirmDialog.create().show();
	}

}
