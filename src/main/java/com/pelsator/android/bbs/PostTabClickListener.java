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
		if (BbsUtils.isNightStyle(favorite)) {
			favorite.postTab.setBackgroundResource(R.drawable.fragment_forum_item_checked_selector_n);
			favorite.postFavText.setTextColor(favorite.getResources().getColor(R.color.common_title_color_blue_n));
			favorite.forumTab.setBackgroundResource(R.drawable.fragment_forum_item_selector_n);
			favorite.forumFavText.setTextColor(favorite.getResources().getColor(R.color.common_title_color_n));
		} else {
			favorite.postTab.setBackgroundResource(R.drawable.fragment_forum_item_checked_selector);
			favorite.postFavText.setTextColor(favorite.getResources().getColor(R.color.common_title_color_blue));
			favorite.forumTab.setBackgroundResource(R.drawable.fragment_forum_item_selector);
			favorite.forumFavText.setTextColor(favorite.getResources().getColor(R.color.common_title_color));
		}
		favorite.loadData();
	}
}
