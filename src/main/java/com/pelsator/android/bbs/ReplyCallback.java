/*
 * Callback for a reply to existing feedback that calls refreshList, scrollToEnd and showResult in
 * that order, passing the raw result on.
 */
package com.pelsator.android.bbs;

import com.tencent.stat.StatFBDispatchCallback;

/**
 * 回复已有反馈的结果
 */
final class ReplyCallback implements StatFBDispatchCallback {
	final Feedback feedback;

	ReplyCallback(Feedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public final void onFBDispatch(String result) {
		feedback.refreshList();
		feedback.scrollToEnd();
		feedback.showResult(result);
	}
}
