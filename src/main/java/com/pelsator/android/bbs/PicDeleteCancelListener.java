/*
 * Cancel action of the picture-delete confirmation dialog: it only closes the dialog, so the list
 * and the stored share entries stay unchanged.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class PicDeleteCancelListener implements DialogInterface.OnClickListener
{
	final PicDeleteClickListener parent;
	
	PicDeleteCancelListener(PicDeleteClickListener parent) {
		this.parent = parent;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
