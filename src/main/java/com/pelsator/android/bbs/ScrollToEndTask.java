/*
 * Moves Feedback's list to its last row, the one at messages.size() - 1.
 */
package com.pelsator.android.bbs;

final class ScrollToEndTask implements Runnable {
	final Feedback feedback;

	ScrollToEndTask(Feedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public final void run() {
		feedback.listView.setSelection(feedback.messages.size() - 1);
	}
}
