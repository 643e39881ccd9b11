package com.pelsator.android.bbs;

final class UserCenterLoadThread2 extends Thread {
	final UserCenter userCenter;

	UserCenterLoadThread2(UserCenter userCenter) {
		this.userCenter = userCenter;
	}

	@Override
	public final void run() {
		// Fetches favorites page "1", then message 0 once favThreads is set.
		userCenter.favThreads = BbsUtils.loadFavoriteThreads(userCenter,
				userCenter.session.getShareAuth(), "1", false);
		userCenter.handler.sendEmptyMessage(0);
	}
}
