package com.pelsator.android.bbs;

import android.view.View;

/**
 * Favorite 的“收藏的帖子”页签：切换到 postfav 并重新加载
 */
final class PostTabClickListener implements View.OnClickListener {
	final Favorite favorite;

	PostTabClickListener(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public final void onClick(View v) {
		favorite.typeLabel.setText("postfav");
		// The screen's own theme code marks the tab that typeLabel names.
		if (BbsUtils.isNightStyle(favorite)) {
			favorite.applyNightTheme();
		} else {
			favorite.applyDayTheme();
		}
		favorite.loadData();
	}
}
