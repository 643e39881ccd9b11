/*
 * Holds one feedback message. FeedbackAdapter reads its time, content and incoming flag; sender is
 * stored but the adapter does not read it.
 */
package com.pelsator.android.bbs.feedback;

/**
 * 意见反馈的一条消息；incoming 为 true 的是开发者的回复
 */
public class FeedbackItem {
	private String time;
	private String sender;
	/**
	 * Defaults to false, so an item is treated as the user's own until setIncoming(true) is
	 * called.
	 */
	private boolean incoming;
	private String content;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public boolean isIncoming() {
		return incoming;
	}

	public void setIncoming(boolean incoming) {
		this.incoming = incoming;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
