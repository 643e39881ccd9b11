/*
 * Finishes the picture viewer activity when clicked.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class ViewPicCloseClickListener implements View.OnClickListener {
	final ViewPic viewPic;

	ViewPicCloseClickListener(ViewPic viewPic) {
		this.viewPic = viewPic;
	}

	@Override
	public final void onClick(View v) {
		viewPic.finish();
	}
}
