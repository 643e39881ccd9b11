package com.pelsator.android.bbs;

import android.os.Handler;

final class FavoriteDeleteThread extends Thread {
	final FavoriteDeleteConfirmListener confirmListener;
	private final String tid;
	private final Handler handler;

	FavoriteDeleteThread(FavoriteDeleteConfirmListener confirmListener,
			String tid, Handler handler) {
		this.confirmListener = confirmListener;
		this.tid = tid;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// The result goes into the shared cachedLists, which FavoriteDeleteHandler reads after
		// message 0; tid carries the favorite id.
		confirmListener.choiceListener.listener.userCenter.cachedLists = BbsUtils
				.performFavoriteAction(confirmListener.choiceListener.listener.userCenter,
						confirmListener.choiceListener.listener.userCenter.session.getShareAuth(),
						"thread", "del", "", tid);
		handler.sendEmptyMessage(0);
	}
}
