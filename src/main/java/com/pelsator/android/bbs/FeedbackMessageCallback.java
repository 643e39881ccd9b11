/*
 * Receives the feedback dispatch result string and hands it unchanged to Feedback.appendMessage,
 * the only work this callback does.
 */
package com.pelsator.android.bbs;

import com.tencent.stat.StatFBDispatchCallback;

/**
 * 已有反馈的列表：结果交给界面线程解析后加到列表
 */
final class FeedbackMessageCallback implements StatFBDispatchCallback {
	final Feedback feedback;

	FeedbackMessageCallback(Feedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public final void onFBDispatch(String result) {
		feedback.appendMessage(result);
	}
}
