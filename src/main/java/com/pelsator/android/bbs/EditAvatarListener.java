/*
 * One object serves as both the Avatarpic edit button listener and the chooser dialog's item
 * listener. The button click builds a two-item dialog with this object as its item handler.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 修改头像：选择拍照或从相册中选择。
 */
final class EditAvatarListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final Avatarpic avatarpic;

	EditAvatarListener(Avatarpic avatarpic) {
		this.avatarpic = avatarpic;
	}

	@Override
	public void onClick(View v) {
		String[] items = { "拍照", "从相册中选择" };
		new AlertDialog.Builder(avatarpic).setTitle("修改头像").setItems(items, this).create().show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Index 0 is 拍照 and calls takePhoto; any other index calls pickFromGallery.
		if (which == 0) {
			avatarpic.takePhoto();
		} else {
			avatarpic.pickFromGallery();
		}
	}
}
