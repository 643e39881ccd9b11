package com.pelsator.android.bbs;

/**
 * Posts a reply on a worker thread so the network call stays off the UI thread.
 */
final class ReplyPostThread extends Thread
{
	private final String message;
	private final String threadId;
	final Viewthread viewThread;
	ReplyPostThread(Viewthread viewthread, String message, String threadId)
	{
		super();
		viewThread = viewthread;		
		this.message = message;	
		this.threadId = threadId;
	}
	@Override
	public void run() {

		// postResult is set before message 1 is sent, so the handler can read it when the message
		// arrives.
		viewThread.postResult = BbsUtils.postToForum(viewThread, viewThread.session.getShareAuth(), null, message,null, null, threadId, "reply");
		viewThread.handler.sendEmptyMessage(1);
	}
}
