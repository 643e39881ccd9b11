package com.pelsator.android.bbs;

import android.view.View;

final class PlaceholderClickListener implements View.OnClickListener {
	final Forumdisplay activity;
	
	PlaceholderClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	/**
	 * Clicks on this view are accepted but have no effect.
	 */
	public final void onClick(View v) {}
}
