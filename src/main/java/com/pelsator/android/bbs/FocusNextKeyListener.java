/*
 * Login-form key listener: Enter on key-down moves focus to the password field and consumes the
 * event. Key-up and every other key pass through.
 */
package com.pelsator.android.bbs;

import android.view.KeyEvent;
import android.view.View;

final class FocusNextKeyListener implements View.OnKeyListener {
	final Login loginActivity;
	
	FocusNextKeyListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					loginActivity.passwordField.requestFocus();
					return true;
			}	
		}
		
		return false;
	}
}
