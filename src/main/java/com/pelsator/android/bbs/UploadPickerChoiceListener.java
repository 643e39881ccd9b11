/*
 * Acts on the photo source picked in UploadPickerListener's list. Index 0 takes a picture if the
 * SD card is mounted and otherwise shows a toast; index 1 picks an image from the gallery.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class UploadPickerChoiceListener implements DialogInterface.OnClickListener {
	
	final UploadPickerListener picker;

	UploadPickerChoiceListener(UploadPickerListener picker) {
		super();
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// The indexes follow the order of the items array in UploadPickerListener.
		switch (which) {
		case 0:
			if (BbsUtils.isSdCardMounted()) {
				Uploadlist.takePicture(picker.uploadList);
			}
			else {
				BbsUtils.showToast(picker.uploadList, "SD卡不可用，无法拍照上传");
			}
			break;
		case 1:
			Uploadlist.pickPicture(picker.uploadList);
			break;
		}
	}

}
