package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * Confirm button; the field named tid holds the favorite id passed in from the menu.
 */
final class FavoriteDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final FavoriteChoiceClickListener choiceListener;
	private final String tid;
	private final Handler handler;

	FavoriteDeleteConfirmListener(
			FavoriteChoiceClickListener choiceListener, String tid,
			Handler handler) {
		this.choiceListener = choiceListener;
		this.tid = tid;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The request runs on a new thread; the handler gets the result.
		FavoriteDeleteThread execThread = new FavoriteDeleteThread(this,
				tid, handler);
		execThread.start();
	}
}
