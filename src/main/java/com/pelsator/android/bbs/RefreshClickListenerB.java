package com.pelsator.android.bbs;

import android.view.View;

final class RefreshClickListenerB implements View.OnClickListener {
	final Forumdisplay activity;
	
	RefreshClickListenerB(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// Same action as RefreshClickListener: both call refreshThreads.
		Forumdisplay.toggleFavorite(activity);
	}
}
