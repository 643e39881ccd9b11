/*
 * Negative-button listener for the favorite confirmation dialog; it only dismisses the dialog, so
 * the favorite state stays as it was.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class FavoriteCancelListener implements DialogInterface.OnClickListener
{
	final FavoriteClickListener clickListener;
	FavoriteCancelListener(FavoriteClickListener listener)
	{
		super();
		clickListener=listener;
	}
	public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}
