package com.pelsator.android.bbs;

final class UserCenterLoadThread extends Thread {

	final UserCenter center;
	private final String keyword;

	UserCenterLoadThread(UserCenter center, String keyword) {
		super();
		this.center = center;
		this.keyword = keyword;
	}

	@Override
	public final void run() {
		center.myThreads = BbsUtils.loadUserThreads(center, center.session.getShareUid(), keyword, "1", false);
		center.handler.sendEmptyMessage(5);
	}

}
