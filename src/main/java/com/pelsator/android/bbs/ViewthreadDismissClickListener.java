/*
 * Dialog button that only dismisses its dialog; the viewer it holds is not touched.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class ViewthreadDismissClickListener implements DialogInterface.OnClickListener {
	final Viewthread viewthread;

	ViewthreadDismissClickListener(Viewthread viewthread) {
		this.viewthread = viewthread;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
