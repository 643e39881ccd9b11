/*
 * Button handler that closes its dialog and nothing else, leaving the Pmsend screen and its input
 * as they are.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class PmsendOkListener implements DialogInterface.OnClickListener {
	final Pmsend pmsend;

	PmsendOkListener(Pmsend pmsend) {
		this.pmsend = pmsend;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
