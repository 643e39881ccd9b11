/*
 * Closes the visitor screen when its back button is pressed.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * Visitor 的返回按钮
 */
final class VisitorBackClickListener implements View.OnClickListener {
	final Visitor visitor;

	VisitorBackClickListener(Visitor visitor) {
		this.visitor = visitor;
	}

	@Override
	public final void onClick(View v) {
		visitor.finish();
		// Passing 0 gives no enter animation for the screen below, while this screen slides out to
		// the right.
		visitor.overridePendingTransition(0, R.anim.push_right_out);
	}
}
