package com.pelsator.android.bbs;

import android.view.View;

/**
 * Favorite 的“收藏的版块”页签：切换到 forumfav 并重新加载
 */
final class ForumTabClickListener implements View.OnClickListener {
	final Favorite favorite;

	ForumTabClickListener(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public final void onClick(View v) {
		favorite.typeLabel.setText("forumfav");
		// The screen's own theme code marks the tab that typeLabel names.
		if (BbsUtils.isNightStyle(favorite)) {
			favorite.applyNightTheme();
		} else {
			favorite.applyDayTheme();
		}
		favorite.loadData();
	}
}
