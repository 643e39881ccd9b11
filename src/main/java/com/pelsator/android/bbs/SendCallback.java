/*
 * Callback for the first feedback message, which makes every later send a reply.
 */
package com.pelsator.android.bbs;

import com.tencent.stat.StatFBDispatchCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新反馈的结果：成功后记下 fb_id，以后的消息作为它的回复
 */
final class SendCallback implements StatFBDispatchCallback {
	final Feedback feedback;

	SendCallback(Feedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public final void onFBDispatch(String result) {
		// The dialog is hidden before parsing, so it closes even when the result cannot be read.
		feedback.hideDialog();
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("ret") == 0) {
				feedback.replyId = json.getJSONObject("data").getString("fb_id");
				feedback.isNewMessage = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		feedback.refreshList();
		feedback.scrollToEnd();
		feedback.showResult(result);
	}
}
