/*
 * Closes Space without setting a result, playing push_right_out as the exit with no enter
 * animation.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * Space 的返回按钮
 */
final class SpaceBackClickListener implements View.OnClickListener {
	final Space space;

	SpaceBackClickListener(Space space) {
		this.space = space;
	}

	@Override
	public final void onClick(View v) {
		space.finish();
		space.overridePendingTransition(0, R.anim.push_right_out);
	}
}
