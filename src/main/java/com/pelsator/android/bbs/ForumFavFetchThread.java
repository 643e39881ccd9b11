/*
 * Reloads the favorite forums off the UI thread into favorite.dataList, then redraws on the UI
 * thread.
 */
package com.pelsator.android.bbs;

/**
 * Favorite 下拉刷新（收藏的版块）：重新读取收藏的版块
 */
final class ForumFavFetchThread implements Runnable {
	final Favorite favorite;

	ForumFavFetchThread(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public final void run() {
		favorite.dataList = BbsUtils.loadFavoriteForums(favorite, favorite.userSession.getShareAuth(), false);
		favorite.runOnUiThread(new Runnable() {
			public void run() {
				favorite.showList();
				// Ending the pull-down after showList keeps the indicator up until the new rows
				// are in.
				favorite.refreshListView.onPullDownRefreshComplete();
			}
		});
	}
}
