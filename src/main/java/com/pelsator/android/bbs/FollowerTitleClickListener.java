/*
 * Like the other count listeners, a click does nothing but call Space.showLoadingDialog.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * Space 的关注/粉丝数：点击后重新读取资料
 */
final class FollowerTitleClickListener implements View.OnClickListener {
	final Space space;

	FollowerTitleClickListener(Space space) {
		this.space = space;
	}

	@Override
	public final void onClick(View v) {
		space.showLoadingDialog();
	}
}
