/*
 * Login button on MorePanel. It opens the Login activity only when the panel's session has no
 * logged-in user; otherwise the click does nothing.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

/**
 * 点击“登录”按钮
 * 
 */
final class MorePanelLoginClickListener implements View.OnClickListener {
	final MorePanel panel;

	MorePanelLoginClickListener(MorePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (!panel.session.isLoggedIn()) {
			Intent intent = new Intent(panel, Login.class);
			panel.startActivity(intent);
		}
	}
}
