/*
 * Click listener that toggles the current forum's favourite state through the static
 * Forumdisplay.toggleFavorite, passing the activity it holds.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class FavoriteButtonClickListener implements View.OnClickListener {
	final Forumdisplay activity;
	
	FavoriteButtonClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// Same action as FavoriteHeaderClickListener: both call toggleFavorite.
		Forumdisplay.toggleFavorite(activity);
	}
}
