package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class PmsendContinueListener implements DialogInterface.OnClickListener {
	final Pmsend pmsend;

	PmsendContinueListener(Pmsend pmsend) {
		this.pmsend = pmsend;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// 继续发送: only the prompt closes; the text stays.
		dialog.dismiss();
	}
}
