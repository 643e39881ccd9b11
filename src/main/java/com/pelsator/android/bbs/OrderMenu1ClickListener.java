/*
 * Click listener held by Forumdisplay whose onClick does nothing, so clicks on its view have no
 * effect.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class OrderMenu1ClickListener implements View.OnClickListener {
	final Forumdisplay activity;
	
	OrderMenu1ClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {}
}
