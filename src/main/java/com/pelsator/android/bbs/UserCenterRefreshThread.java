/*
 * Logs in again on a background thread with the stored username and password, then sends message 1
 * to the user center's handler.
 */
package com.pelsator.android.bbs;

final class UserCenterRefreshThread extends Thread {
	final UserCenter userCenter;

	UserCenterRefreshThread(UserCenter userCenter) {
		this.userCenter = userCenter;
	}

	@Override
	public final void run() {
		BbsUtils.login(userCenter,
				userCenter.session.getShareUsername(),
				userCenter.session.getSharePassword());
		userCenter.handler.sendEmptyMessage(1);
	}
}
