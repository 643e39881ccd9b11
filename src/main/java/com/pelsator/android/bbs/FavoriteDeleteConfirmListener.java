/*
 * Starts the favorite delete off the UI thread once the confirmation is accepted: the dialog
 * closes and a FavoriteDeleteThread gets the favorite id and the handler that will update the
 * list.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * Confirm button; favId is the favorite id passed in from the menu.
 */
final class FavoriteDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final FavoriteChoiceClickListener choiceListener;
	private final String favId;
	private final Handler handler;

	FavoriteDeleteConfirmListener(
			FavoriteChoiceClickListener choiceListener, String favId,
			Handler handler) {
		this.choiceListener = choiceListener;
		this.favId = favId;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FavoriteDeleteThread execThread = new FavoriteDeleteThread(this,
				favId, handler);
		// start() returns at once; the result arrives later as a message on the handler.
		execThread.start();
	}
}
