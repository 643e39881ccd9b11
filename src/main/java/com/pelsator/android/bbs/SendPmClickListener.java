/*
 * Opens Pmsend from Space, sending users who are not logged in to Login first.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

/**
 * Space 的“发消息”：未登录先登录，已登录打开 Pmsend
 */
final class SendPmClickListener implements View.OnClickListener {
	final Space space;

	SendPmClickListener(Space space) {
		this.space = space;
	}

	@Override
	public final void onClick(View v) {
		if (!space.session.isLoggedIn()) {
			// Login is opened for a result under request code 2101, and Pmsend is not opened on
			// this click.
			space.startActivityForResult(new Intent(space, Login.class), 2101);
			return;
		}
		// Started without extras and not for a result, so Space is not told when a message is
		// sent.
		space.startActivity(new Intent(space, Pmsend.class));
	}
}
