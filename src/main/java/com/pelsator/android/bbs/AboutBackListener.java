/*
 * Back-button click handler for About that finishes the activity and replaces its exit animation
 * with a hold-and-slide-left transition.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class AboutBackListener implements View.OnClickListener {
	final About about;

	AboutBackListener(About activity) {
		about = activity;
	}

	public final void onClick(View v) {
		about.finish();
		about.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
	}
}
