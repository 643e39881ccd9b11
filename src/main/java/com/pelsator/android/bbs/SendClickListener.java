/*
 * Send button on Pmview that delegates to Pmview.sendReply and makes no checks of its own.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
	final Pmview pmview;

	SendClickListener(Pmview pmview) {
		this.pmview = pmview;
	}

	public final void onClick(View v) {
		pmview.sendReply();
	}
}
