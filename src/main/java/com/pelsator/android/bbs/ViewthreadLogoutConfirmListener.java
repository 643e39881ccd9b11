/*
 * Confirms logout: closes the dialog, clears the stored login data through LoginStatusStore, then
 * shows a success toast.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class ViewthreadLogoutConfirmListener implements DialogInterface.OnClickListener {
	final Viewthread viewthread;

	ViewthreadLogoutConfirmListener(Viewthread viewthread) {
		this.viewthread = viewthread;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new LoginStatusStore(viewthread).clearLoginData();
		BbsUtils.showToast(viewthread, "注销成功");
	}
}
