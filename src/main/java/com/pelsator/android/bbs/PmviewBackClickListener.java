package com.pelsator.android.bbs;

import android.view.View;

final class PmviewBackClickListener implements View.OnClickListener {
	final Pmview pmview;

	PmviewBackClickListener(Pmview pmview) {
		this.pmview = pmview;
	}

	public final void onClick(View v) {
		// Same as the back key: RESULT_OK when something changed.
		pmview.exitPage();
	}
}
