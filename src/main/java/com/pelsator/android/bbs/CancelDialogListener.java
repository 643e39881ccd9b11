/*
 * Dialog button handler used as the negative button of RegisterClickListener's prompt; pressing it
 * only dismisses that dialog.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final RegisterClickListener owner;
	
	CancelDialogListener(RegisterClickListener owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
