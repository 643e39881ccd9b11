package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PmlistCancelKeyListener implements DialogInterface.OnKeyListener {
	final Pmlist pmlist;

	PmlistCancelKeyListener(Pmlist pmlist) {
		this.pmlist = pmlist;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Any key closes the loading dialog; the load thread keeps running.
		pmlist.progressDialog.dismiss();
		return false;
	}
}
