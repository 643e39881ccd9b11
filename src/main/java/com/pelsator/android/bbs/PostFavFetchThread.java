/*
 * Reloads page 1 of favorite threads on a background thread into favorite.dataList, then redraws
 * the list and ends the pull-down on the UI thread.
 */
package com.pelsator.android.bbs;

/**
 * Favorite 下拉刷新（收藏的帖子）：重新读取第一页
 */
final class PostFavFetchThread implements Runnable {
	final Favorite favorite;

	PostFavFetchThread(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public final void run() {
		favorite.dataList = BbsUtils.loadFavoriteThreads(favorite, favorite.userSession.getShareAuth(), "1", false);
		favorite.runOnUiThread(new Runnable() {
			public void run() {
				favorite.showList();
				favorite.refreshListView.onPullDownRefreshComplete();
			}
		});
	}
}
