package com.pelsator.android.bbs;

import android.view.View;

final class PmsendBackClickListener implements View.OnClickListener {
	final Pmsend pmsend;

	PmsendBackClickListener(Pmsend pmsend) {
		this.pmsend = pmsend;
	}

	public final void onClick(View v) {
		// Same as the back key: typed text is not lost without a prompt.
		pmsend.confirmExit();
	}
}
