/*
 * Click handler that closes the Forumdisplay activity and replaces the default exit transition
 * with the hold and push-left-out animations.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
	final Forumdisplay activity;
	
	CloseActivityClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.finish();
		// Called right after finish() so this animation pair is used for the close.
		activity.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
	}
}
