/*
 * Opens the login screen with request code 200 when no user is logged in; clicks while logged in
 * do nothing.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

final class LoginRequiredClickListener implements View.OnClickListener {
	final UserCenter userCenter;

	LoginRequiredClickListener(UserCenter userCenter) {
		this.userCenter = userCenter;
	}

	@Override
	public final void onClick(View v) {
		if (!userCenter.session.isLoggedIn()) {
			Intent intent = new Intent(userCenter, Login.class);
			userCenter.startActivityForResult(intent, 200);
		}
	}
}
