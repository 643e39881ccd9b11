package com.pelsator.android.bbs;

import android.view.View;

final class FocusListener implements View.OnFocusChangeListener {
	final Pmview pmview;

	FocusListener(Pmview pmview) {
		this.pmview = pmview;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		// Typing a reply: the list shows its last message.
		if (hasFocus && pmview.adapter != null) {
			pmview.listView.setSelection(pmview.adapter.getCount() - 1);
		}
	}
}
