/*
 * Loads favorites page 1 on a background thread into favThreads, replacing the list, then sends
 * message 0 to the user center's handler.
 */
package com.pelsator.android.bbs;

final class UserCenterFavoriteLoadThread extends Thread {
	final UserCenter userCenter;

	UserCenterFavoriteLoadThread(UserCenter userCenter) {
		this.userCenter = userCenter;
	}

	@Override
	public final void run() {
		userCenter.favThreads = BbsUtils.loadFavoriteThreads(userCenter,
				userCenter.session.getShareAuth(), "1", false);
		userCenter.handler.sendEmptyMessage(0);
	}
}
