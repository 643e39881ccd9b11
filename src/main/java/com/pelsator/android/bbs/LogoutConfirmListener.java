package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener {
	final Forumdisplay activity;
	
	LogoutConfirmListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();			        			
		// Saved login data is cleared through a new store instance rather than through
		// activity.session.
		LoginStatusStore loginStore = new LoginStatusStore(activity);
		loginStore.clearLoginData();
		BbsUtils.showToast(activity, "注销成功");					  
	}
}
