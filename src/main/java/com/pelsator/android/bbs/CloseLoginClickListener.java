/*
 * Click handler that closes the Login activity and replaces the default exit transition with the
 * hold and push-left-out animations.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class CloseLoginClickListener implements View.OnClickListener {
	final Login loginActivity;
	
	CloseLoginClickListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	public final void onClick(View v) {
		loginActivity.finish();
		// Called right after finish() so this animation pair is used for the close.
		loginActivity.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
	}
}
