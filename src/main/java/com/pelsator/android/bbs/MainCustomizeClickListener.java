/*
 * Opens the Customize activity from Main with request code 1001, so Main can recognise the result
 * when that screen returns.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

/**
 * 点击"频道定制"
 * 
 */
final class MainCustomizeClickListener implements View.OnClickListener {
	final Main main;

	MainCustomizeClickListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(main, Customize.class);
		main.startActivityForResult(intent, 1001);
	}
}
