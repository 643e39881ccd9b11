/*
 * Click handler that does nothing; used as an AlertDialog button, the dialog still closes by
 * default.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class ViewthreadNoOpClickListener implements DialogInterface.OnClickListener {
	final Viewthread viewthread;

	ViewthreadNoOpClickListener(Viewthread viewthread) {
		this.viewthread = viewthread;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
