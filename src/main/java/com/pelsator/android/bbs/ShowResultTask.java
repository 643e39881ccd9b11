/*
 * Turns a feedback send result into a toast, clearing the input box only on success.
 */
package com.pelsator.android.bbs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送结果：成功时清空输入框
 */
final class ShowResultTask implements Runnable {
	final Feedback feedback;
	private final String result;

	ShowResultTask(Feedback feedback, String result) {
		this.feedback = feedback;
		this.result = result;
	}

	@Override
	public final void run() {
		String msg;
		try {
			JSONObject json = new JSONObject(result);
			// Only ret 0 clears the input and returns early; any other ret shows the server's msg,
			// which optString gives as an empty string when it is missing.
			if (json.getInt("ret") == 0) {
				feedback.inputBox.setText("");
				BbsUtils.showToast(feedback, "发送成功");
				return;
			}
			msg = json.optString("msg");
		} catch (JSONException e) {
			// For unparseable text or a missing ret, the exception message becomes the failure
			// reason.
			msg = e.getMessage();
		}
		BbsUtils.showToast(feedback, "发送失败：" + msg);
	}
}
