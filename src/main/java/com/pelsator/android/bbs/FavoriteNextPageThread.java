/*
 * Fetches the next page of favorites on a background thread. When the page shown is already the
 * max, it sends message 3. Otherwise it loads page current+1 into cachedFavThreads and sends
 * message 2.
 */
package com.pelsator.android.bbs;

final class FavoriteNextPageThread extends Thread {
	final UserCenter userCenter;

	FavoriteNextPageThread(UserCenter userCenter) {
		this.userCenter = userCenter;
	}

	@Override
	public final void run() {
		int currentPage = Integer.parseInt(userCenter.favPageText.getText()
				.toString());
		int maxPage = Integer.parseInt(userCenter.favMaxPageText.getText()
				.toString());
		// For example, page 3 of 3 sends message 3, while page 2 of 3 requests page 3.
		if (currentPage >= maxPage) {
			userCenter.handler.sendEmptyMessage(3);
		} else {
			userCenter.favRequestCount = currentPage + 1;
			userCenter.cachedFavThreads = BbsUtils
					.loadFavoriteThreads(userCenter, userCenter.session.getShareAuth(),
							String.valueOf(userCenter.favRequestCount),
							false);
			userCenter.handler.sendEmptyMessage(2);
		}
	}
}
