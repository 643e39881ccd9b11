/*
 * Routes pull gestures by the typeLabel tab. Pull-down refetches threads or forums, and pull-up
 * pages only thread favourites.
 */
package com.pelsator.android.bbs;

import com.pelsator.android.bbs.refresh.PullToRefreshListView;

/**
 * Favorite 的下拉刷新与上拉翻页（只有收藏的帖子分页）
 */
final class FavoriteRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final Favorite favorite;

	FavoriteRefreshListener(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshListView refreshView) {
		if (favorite.typeLabel.getText().equals("postfav")) {
			favorite.fetchPosts();
		} else {
			favorite.fetchForums();
		}
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshListView refreshView) {
		if (favorite.typeLabel.getText().equals("postfav")) {
			// The page loader runs on a new thread so the network read stays off the UI thread.
			new Thread(new FavoritePageLoader(favorite)).start();
		} else {
			// Forum favourites have no pages, so the pull-up ends at once.
			refreshView.onPullUpRefreshComplete();
		}
	}
}
