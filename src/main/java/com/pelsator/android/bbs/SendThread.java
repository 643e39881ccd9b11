/*
 * Sends a Pmview reply on a worker thread, stores the response in pmview.sendResult and signals
 * the handler with what 2.
 */
package com.pelsator.android.bbs;

final class SendThread extends Thread {
	final Pmview pmview;
	private final String content;

	SendThread(Pmview pmview, String content) {
		super();
		this.pmview = pmview;
		this.content = content;
	}

	@Override
	public final void run() {
		pmview.sendResult = BbsUtils.sendPm(pmview, pmview.session.getShareAuth(), "", pmview.toUserId, content);
		// sendResult is written before this message, so it is already set when what 2 arrives.
		pmview.handler.sendEmptyMessage(2);
	}
}
