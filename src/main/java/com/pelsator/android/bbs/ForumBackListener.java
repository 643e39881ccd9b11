/*
 * Hands the back click entirely to AllForum.closeWithAnimation, so finishing and the slide-out
 * stay in one place.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * AllForum 的返回按钮：关闭页面并播放滑出动画
 */
final class ForumBackListener implements View.OnClickListener {
	final AllForum allForum;

	ForumBackListener(AllForum allForum) {
		this.allForum = allForum;
	}

	@Override
	public final void onClick(View v) {
		allForum.closeWithAnimation();
	}
}
