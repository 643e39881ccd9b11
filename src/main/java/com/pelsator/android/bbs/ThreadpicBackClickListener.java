/*
 * Closes Threadpic without setting a result, playing push_right_out as the exit with no enter
 * animation.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class ThreadpicBackClickListener implements View.OnClickListener {
	final Threadpic threadpic;

	ThreadpicBackClickListener(Threadpic threadpic) {
		this.threadpic = threadpic;
	}

	@Override
	public void onClick(View v) {
		threadpic.finish();
		threadpic.overridePendingTransition(0, R.anim.push_right_out);
	}
}
