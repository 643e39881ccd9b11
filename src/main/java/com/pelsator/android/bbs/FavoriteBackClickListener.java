/*
 * Closes the Favorite screen with no enter animation (0) and push_right_out as its exit animation.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * Favorite 的返回按钮
 */
final class FavoriteBackClickListener implements View.OnClickListener {
	final Favorite favorite;

	FavoriteBackClickListener(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public final void onClick(View v) {
		favorite.finish();
		favorite.overridePendingTransition(0, R.anim.push_right_out);
	}
}
