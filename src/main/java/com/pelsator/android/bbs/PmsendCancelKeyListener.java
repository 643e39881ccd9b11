package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PmsendCancelKeyListener implements DialogInterface.OnKeyListener {
	final Pmsend pmsend;

	PmsendCancelKeyListener(Pmsend pmsend) {
		this.pmsend = pmsend;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// While sending, the search key is consumed; other keys (Back) keep their default handling.
		return keyCode == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0;
	}
}
