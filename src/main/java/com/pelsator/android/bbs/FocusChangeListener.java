/*
 * Only a focus gain reaches Feedback.scrollToEnd; losing focus leaves the scroll position as it
 * is.
 */
package com.pelsator.android.bbs;

import android.view.View;

/**
 * 输入框得到焦点时滚到最后一条消息
 */
final class FocusChangeListener implements View.OnFocusChangeListener {
	final Feedback feedback;

	FocusChangeListener(Feedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			feedback.scrollToEnd();
		}
	}
}
