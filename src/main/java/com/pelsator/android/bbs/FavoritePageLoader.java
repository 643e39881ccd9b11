/*
 * Loads the next page of thread favourites on a worker thread and applies it on the UI thread.
 */
package com.pelsator.android.bbs;

/**
 * Favorite 上拉加载：读取收藏帖子的下一页并追加到列表
 */
final class FavoritePageLoader implements Runnable {
	final Favorite favorite;

	FavoritePageLoader(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public final void run() {
		// This requests currentPage + 1. currentPage itself advances only on the UI thread, after
		// a non-empty page arrives.
		favorite.pageData = BbsUtils.loadFavoriteThreads(favorite, favorite.userSession.getShareAuth(),
				String.valueOf(favorite.currentPage + 1), false);
		favorite.runOnUiThread(new Runnable() {
			public void run() {
				// A null or empty page leaves currentPage and the list unchanged.
				if (favorite.pageData != null && favorite.pageData.size() > 0) {
					favorite.currentPage++;
					favorite.dataList.addAll(favorite.pageData);
					favorite.postAdapter.notifyDataSetChanged();
				}
				// Recomputed on every load; for example, currentPage 3 with totalPages 3 reports
				// no more data.
				favorite.refreshListView.setHasMoreData(favorite.currentPage < favorite.totalPages);
				favorite.refreshListView.onPullUpRefreshComplete();
			}
		});
	}
}
