package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class PmsendDiscardListener implements DialogInterface.OnClickListener {
	final Pmsend pmsend;

	PmsendDiscardListener(Pmsend pmsend) {
		this.pmsend = pmsend;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// 放弃发送: the typed text is dropped and the screen slides out.
		dialog.dismiss();
		pmsend.finish();
		pmsend.overridePendingTransition(0, R.anim.push_right_out);
	}
}
