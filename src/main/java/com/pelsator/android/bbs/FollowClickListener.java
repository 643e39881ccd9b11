/*
 * Routes a Space follow click by login state: the Login screen, or toggleFollow.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

/**
 * Space 的关注按钮：未登录先登录（返回 2101 后刷新资料），已登录则关注或取消关注
 */
final class FollowClickListener implements View.OnClickListener {
	final Space space;

	FollowClickListener(Space space) {
		this.space = space;
	}

	@Override
	public final void onClick(View v) {
		if (!space.session.isLoggedIn()) {
			// Code 2101 tags the login result; no follow happens on this click.
			space.startActivityForResult(new Intent(space, Login.class), 2101);
			return;
		}
		space.toggleFollow();
	}
}
