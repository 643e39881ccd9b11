/*
 * On a click, passes the current recipient and content text, as they are at that moment, to
 * Pmsend.sendMessage.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class PmsendSendClickListener implements View.OnClickListener {
	final Pmsend pmsend;

	PmsendSendClickListener(Pmsend pmsend) {
		this.pmsend = pmsend;
	}

	public final void onClick(View v) {
		pmsend.sendMessage(pmsend.recipientEdit.getText().toString(), pmsend.contentEdit.getText().toString());
	}
}
