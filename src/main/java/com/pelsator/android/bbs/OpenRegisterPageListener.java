/*
 * Positive button of the register prompt. It dismisses the dialog and opens the registration web
 * page in a browser through an ACTION_VIEW intent.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenRegisterPageListener implements DialogInterface.OnClickListener {
	final RegisterClickListener owner;
	
	OpenRegisterPageListener(RegisterClickListener owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent("android.intent.action.VIEW");
		Uri content_url = Uri.parse("http://bbs.forum.example/member.php?mod=register");
		intent.setData(content_url);
		// The intent is started from the Login activity, reached through the owning
		// RegisterClickListener.
		owner.loginActivity.startActivity(intent);
	}
}
