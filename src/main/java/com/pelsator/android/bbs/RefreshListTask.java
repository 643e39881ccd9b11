/*
 * UI-thread task for Feedback that binds a FeedbackAdapter over feedback.messages on its first
 * run.
 */
package com.pelsator.android.bbs;

import com.pelsator.android.bbs.feedback.FeedbackAdapter;

/**
 * 第一次有消息时建立适配器，之后只通知刷新
 */
final class RefreshListTask implements Runnable {
	final Feedback feedback;

	RefreshListTask(Feedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public final void run() {
		// feedback.adapter serves as the first-run flag: once set here it is reused by every later
		// refresh.
		if (feedback.adapter == null) {
			feedback.adapter = new FeedbackAdapter(feedback, feedback.messages);
			feedback.listView.setAdapter(feedback.adapter);
		} else {
			feedback.adapter.notifyDataSetChanged();
		}
	}
}
