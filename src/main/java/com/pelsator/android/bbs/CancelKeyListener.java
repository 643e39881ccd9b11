/*
 * Any key event on the Settings progress dialog dismisses it. Returning false leaves the key
 * unconsumed, so normal key handling still follows.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Settings 进度框的按键：关闭进度框，线程照常结束
 */
final class CancelKeyListener implements DialogInterface.OnKeyListener {
	final Settings settings;

	CancelKeyListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		settings.progressDialog.dismiss();
		return false;
	}
}
