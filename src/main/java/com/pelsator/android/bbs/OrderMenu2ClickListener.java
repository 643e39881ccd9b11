/*
 * Click listener held by Forumdisplay whose onClick does nothing, so clicks on its view have no
 * effect.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class OrderMenu2ClickListener implements View.OnClickListener {
	final Forumdisplay activity;
	
	OrderMenu2ClickListener(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {}
}
