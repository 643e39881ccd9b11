/*
 * The message list's back button finishes Pmlist; no result is set here.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class PmlistBackClickListener implements View.OnClickListener {
	final Pmlist pmlist;

	PmlistBackClickListener(Pmlist pmlist) {
		this.pmlist = pmlist;
	}

	public final void onClick(View v) {
		pmlist.finish();
	}
}
