package com.pelsator.android.bbs;

import android.view.View;

/**
 * Back button on the ClipPicture screen, which leaves through exitActivity.
 */
final class ClipBackListener implements View.OnClickListener {
	final ClipPicture clipPicture;

	ClipBackListener(ClipPicture clipPicture) {
		this.clipPicture = clipPicture;
	}

	@Override
	public void onClick(View v) {
		clipPicture.exitActivity();
	}
}
