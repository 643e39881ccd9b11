/*
 * Touch hook on the Pmview message list that closes the soft keyboard on each press.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ListTouchListener implements View.OnTouchListener {
	final Pmview pmview;

	ListTouchListener(Pmview pmview) {
		this.pmview = pmview;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// Touching the conversation hides the keyboard; the list still gets the event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) pmview.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The reply box's window token is used; flags 0 hide the keyboard however it was
			// opened.
			imm.hideSoftInputFromWindow(pmview.replyEdit.getWindowToken(), 0);
		}
		return false;
	}
}
