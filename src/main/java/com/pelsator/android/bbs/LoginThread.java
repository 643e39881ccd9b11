/*
 * Background login that stores BbsUtils.login's result in cachedItems. When the login succeeds it
 * preloads the user's favorites and threads. It sends message 0 to the Login handler whether the
 * login succeeds or fails.
 */
package com.pelsator.android.bbs;

import java.util.HashMap;

final class LoginThread extends Thread {
	final Login loginActivity;
	private final String username;
	private final String password;
	
	LoginThread(Login loginActivity, String username, String password) {
		this.loginActivity = loginActivity;
		this.username = username;
		this.password = password;
	}
	
	@Override
	public final void run() {
		this.loginActivity.cachedItems = BbsUtils.login(this.loginActivity, username, password);
		
		// Success means a non-empty result whose first map has a positive loginUid; null, empty or
		// uid of 0 or less skip the preloads.
		if (this.loginActivity.cachedItems != null && this.loginActivity.cachedItems.size() != 0
				&& Integer.parseInt(((HashMap<String, String>)this.loginActivity.cachedItems.get(0)).get("loginUid")) > 0) {
			BbsUtils.loadFavoriteForums(this.loginActivity, this.loginActivity.userStore.getShareAuth(), false);
			BbsUtils.loadFavoriteThreads(this.loginActivity, this.loginActivity.userStore.getShareAuth(), "1", false);
			BbsUtils.loadUserThreads(this.loginActivity, this.loginActivity.userStore.getShareUid(), "0", "1", false);				
		}
		
		this.loginActivity.handler.sendEmptyMessage(0);					
	}
}
