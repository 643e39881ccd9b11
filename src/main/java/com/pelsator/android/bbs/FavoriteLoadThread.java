/*
 * Fills favorite.dataList on a worker thread from the source chosen by typeLabel. It then posts
 * showList to the UI thread, so the views change only there.
 */
package com.pelsator.android.bbs;

/**
 * Favorite 没有缓存时的首次加载：按当前页签从服务器读取收藏（同时写入缓存），再回到界面线程显示
 */
final class FavoriteLoadThread extends Thread {
	final Favorite favorite;

	FavoriteLoadThread(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public final void run() {
		if (favorite.typeLabel.getText().equals("postfav")) {
			// Thread favourites are read from page "1"; forum favourites take no page argument.
			favorite.dataList = BbsUtils.loadFavoriteThreads(favorite, favorite.userSession.getShareAuth(), "1", false);
		} else {
			favorite.dataList = BbsUtils.loadFavoriteForums(favorite, favorite.userSession.getShareAuth(), false);
		}
		favorite.runOnUiThread(new Runnable() {
			public void run() {
				favorite.showList();
			}
		});
	}
}
