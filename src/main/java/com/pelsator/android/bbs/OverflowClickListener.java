/*
 * Opens Threadpic's overflow menu, anchored on the clicked view.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class OverflowClickListener implements View.OnClickListener {
	final Threadpic threadpic;

	OverflowClickListener(Threadpic threadpic) {
		this.threadpic = threadpic;
	}

	@Override
	public void onClick(View v) {
		threadpic.showOverflowMenu(v);
	}
}
