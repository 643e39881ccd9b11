package com.pelsator.android.bbs;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final Forumdisplay activity;
	
	RefreshClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// Same action as RefreshClickListenerB: both call refreshThreads.
		Forumdisplay.toggleFavorite(activity);
	}
}
