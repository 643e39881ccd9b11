/*
 * Confirm-button listener that passes the Viewthread held by the originating FavoriteClickListener
 * to Viewthread.toggleFavorite, then dismisses the dialog.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class FavoriteConfirmListener implements DialogInterface.OnClickListener
{
	final FavoriteClickListener clickListener;
	FavoriteConfirmListener(FavoriteClickListener listener)
	{
		super();
		clickListener=listener;
	}
	public void onClick(DialogInterface dialog, int which) {
		//收藏或取消收藏
		Viewthread.toggleFavorite(clickListener.viewThread);
		dialog.dismiss();
	}
}
