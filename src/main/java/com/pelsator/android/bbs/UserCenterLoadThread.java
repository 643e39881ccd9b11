/*
 * Loads the user's own threads for tableId off the UI thread, stores them in center.myThreads,
 * then posts 5 so UserCenterHandler shows them.
 */
package com.pelsator.android.bbs;

final class UserCenterLoadThread extends Thread {

	final UserCenter center;
	private final String tableId;

	UserCenterLoadThread(UserCenter center, String tableId) {
		super();
		this.center = center;
		this.tableId = tableId;
	}

	@Override
	public final void run() {
		center.myThreads = BbsUtils.loadUserThreads(center, center.session.getShareUid(), tableId, "1", false);
		center.handler.sendEmptyMessage(5);
	}

}
