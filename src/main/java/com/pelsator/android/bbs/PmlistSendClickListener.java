/*
 * Opens Pmsend for a new message under code 1011, apart from the 1012 that PmlistItemClickListener
 * uses for conversations.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

final class PmlistSendClickListener implements View.OnClickListener {
	final Pmlist pmlist;

	PmlistSendClickListener(Pmlist pmlist) {
		this.pmlist = pmlist;
	}

	public final void onClick(View v) {
		// A message sent there (RESULT_OK) reloads this list.
		Intent intent = new Intent(pmlist, Pmsend.class);
		pmlist.startActivityForResult(intent, 1011);
	}
}
