/*
 * Opens the Login activity when Main's login control is clicked, but only while the user store
 * reports no logged-in user.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

/**
 * 点击"登录"
 * 
 */
final class MainLoginClickListener implements View.OnClickListener {
	final Main main;

	MainLoginClickListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		if (!main.userStore.isLoggedIn()) {
			Intent intent = new Intent(main, Login.class);
			main.startActivity(intent);
		}
	}
}
