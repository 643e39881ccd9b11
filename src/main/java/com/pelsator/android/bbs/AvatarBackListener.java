/*
 * Back button on the Avatarpic screen, which leaves through finishWithResult.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class AvatarBackListener implements View.OnClickListener {
	final Avatarpic avatarpic;

	AvatarBackListener(Avatarpic avatarpic) {
		this.avatarpic = avatarpic;
	}

	@Override
	public void onClick(View v) {
		avatarpic.finishWithResult();
	}
}
