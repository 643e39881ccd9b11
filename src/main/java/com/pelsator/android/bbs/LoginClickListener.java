/*
 * Login button handler: it hides the keyboard, reads the typed username and password, and passes
 * them to Login.login.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class LoginClickListener implements View.OnClickListener {
	final Login loginActivity;
	
	LoginClickListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	public final void onClick(View v) {
		// Hides the keyboard for both fields separately, because either field may be holding it.
		InputMethodManager inputMethodManager = (InputMethodManager)this.loginActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(this.loginActivity.usernameField.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(this.loginActivity.passwordField.getWindowToken(), 0);			
		
		String username = this.loginActivity.usernameField.getText().toString();	
		String password = this.loginActivity.passwordField.getText().toString();	
		
		// Values go through exactly as typed; empty fields are not checked here.
		this.loginActivity.login(username, password);
	}
}
