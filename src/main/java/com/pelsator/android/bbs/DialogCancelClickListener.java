/*
 * Negative button of the favorite delete confirmation: pressing it only dismisses that dialog, so
 * no delete request is started.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class DialogCancelClickListener implements
		DialogInterface.OnClickListener {
	final FavoriteChoiceClickListener choiceListener;

	DialogCancelClickListener(FavoriteChoiceClickListener choiceListener) {
		this.choiceListener = choiceListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
