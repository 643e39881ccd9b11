/*
 * Login-form key listener: Enter on key-down hides the soft keyboard and consumes the event.
 * Key-up and other keys are left to default handling.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardKeyListener implements View.OnKeyListener {
	final Login loginActivity;
	
	HideKeyboardKeyListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					InputMethodManager inputMethodManager = (InputMethodManager)loginActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Uses the password field's window token; flags 0 puts no condition on how the
					// keyboard was opened.
					inputMethodManager.hideSoftInputFromWindow(loginActivity.passwordField.getWindowToken(), 0);
					return true;
			}	
		}
		
		return false;
	}
}
