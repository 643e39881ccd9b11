package com.pelsator.android.bbs;

import android.view.MotionEvent;
import android.view.View;

final class PmlistTouchListener implements View.OnTouchListener {
	final Pmlist pmlist;

	PmlistTouchListener(Pmlist pmlist) {
		this.pmlist = pmlist;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// Nothing on this screen closes on a touch: the list handles every event itself.
		return false;
	}
}
