package com.pelsator.android.bbs;

import android.view.View;

/**
 * Space 的返回按钮
 */
final class BackClickListener3 implements View.OnClickListener {
	final Space space;

	BackClickListener3(Space space) {
		this.space = space;
	}

	@Override
	public final void onClick(View v) {
		space.finish();
		space.overridePendingTransition(0, R.anim.push_right_out);
	}
}
