/*
 * Loads a fetched feedback body into Feedback by appending its messages to feedback.messages. It
 * then refreshes the list and scrolls to the end, and it does so even when the JSON fails to
 * parse.
 */
package com.pelsator.android.bbs;

import com.pelsator.android.bbs.feedback.FeedbackItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the feedback list {"ret":0,"data":[feedback, ...]} (newest first, each with its
 * "replies", oldest first) and adds it oldest first; the newest feedback takes later messages as
 * replies.
 */
final class AppendMessageTask implements Runnable {
	final Feedback feedback;
	private final String body;

	AppendMessageTask(Feedback feedback, String body) {
		this.feedback = feedback;
		this.body = body;
	}

	@Override
	public final void run() {
		try {
			JSONObject result = new JSONObject(body);
			// Any ret other than 0 returns before the refresh and scroll, so the list stays as it
			// was.
			if (result.getInt("ret") != 0) {
				return;
			}
			JSONArray data = result.getJSONArray("data");
			// Walking from the last index down to 0 turns newest-first data into oldest-first
			// order. For example, data [B, A] adds A, then A's replies, then B and B's replies.
			for (int i = data.length() - 1; i >= 0; i--) {
				JSONObject fb = data.getJSONObject(i);
				feedback.messages.add(toItem(fb));
				JSONArray replies = fb.optJSONArray("replies");
				for (int j = 0; replies != null && j < replies.length(); j++) {
					feedback.messages.add(toItem(replies.getJSONObject(j)));
				}
			}
			// Index 0 holds the newest feedback, and its fb_id becomes replyId. An empty data
			// array leaves replyId and isNewMessage unchanged.
			if (data.length() > 0) {
				feedback.replyId = data.getJSONObject(0).getString("fb_id");
				feedback.isNewMessage = false;
			}
		} catch (JSONException e) {
			// A JSONException partway through keeps the messages already added.
			e.printStackTrace();
		}
		feedback.refreshList();
		feedback.scrollToEnd();
	}

	private static FeedbackItem toItem(JSONObject message) throws JSONException {
		FeedbackItem item = new FeedbackItem();
		item.setContent(message.getString("content"));
		item.setTime(message.getString("time"));
		item.setSender(message.getString("sender"));
		// A message counts as incoming unless its sender is exactly "user".
		item.setIncoming(!"user".equals(item.getSender()));
		return item;
	}
}
