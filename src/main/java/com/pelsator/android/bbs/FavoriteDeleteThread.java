/*
 * Sends the delete request for one favorite on a background thread, then signals the handler
 * created for that row.
 */
package com.pelsator.android.bbs;

import android.os.Handler;

final class FavoriteDeleteThread extends Thread {
	final FavoriteDeleteConfirmListener confirmListener;
	private final String favId;
	private final Handler handler;

	FavoriteDeleteThread(FavoriteDeleteConfirmListener confirmListener,
			String favId, Handler handler) {
		this.confirmListener = confirmListener;
		this.favId = favId;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// The result goes into the shared cachedLists, which FavoriteDeleteHandler reads after
		// message 0.
		confirmListener.choiceListener.listener.userCenter.cachedLists = BbsUtils
				.performFavoriteAction(confirmListener.choiceListener.listener.userCenter,
						confirmListener.choiceListener.listener.userCenter.session.getShareAuth(),
						"thread", "del", "", favId);
		// Sent only after cachedLists is assigned, so the handler's read follows the request.
		handler.sendEmptyMessage(0);
	}
}
