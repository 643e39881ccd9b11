/*
 * Opens the visitor list for the user whose space is shown, passing that user's id as "showuid".
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

/**
 * Space 的“最近访客”：打开 Visitor
 */
final class VisitTitleClickListener implements View.OnClickListener {
	final Space space;

	VisitTitleClickListener(Space space) {
		this.space = space;
	}

	@Override
	public final void onClick(View v) {
		// The same extra as in VisitImageClickListener, so both entry points open the same list.
		Intent intent = new Intent(space, Visitor.class);
		intent.putExtra("showuid", space.userId);
		space.startActivity(intent);
	}
}
