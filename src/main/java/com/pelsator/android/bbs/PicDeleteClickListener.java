/*
 * Responds to a row's delete button by showing a confirmation dialog that names the picture file.
 * Confirm goes to PicDeleteConfirmListener with the row's item and position, and cancel goes to
 * PicDeleteCancelListener. adapter is package-visible so both dialog listeners reach the list and
 * its context through it.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.view.View;

import java.util.HashMap;

final class PicDeleteClickListener implements View.OnClickListener
{
	final UploadListAdapter adapter;

    private final HashMap item;
	
	private final int position;
	
	private final String fileName;
	
	PicDeleteClickListener(UploadListAdapter adapter, String fileName, HashMap item, int position){
		this.adapter = adapter;
		this.fileName = fileName;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.adapter.context);
		alertDialog.setMessage("您确定要删除图片" + this.fileName + "吗？");
		alertDialog.setTitle("提示");
		alertDialog.setPositiveButton("确认", new PicDeleteConfirmListener(this, this.item, this.position));
		alertDialog.setNegativeButton("取消", new PicDeleteCancelListener(this));
		alertDialog.create().show();
	}
}
