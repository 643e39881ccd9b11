/*
 * Click handler for the quick-reply send button; it reads the fast-reply box and passes that text
 * and the thread id to Viewthread.sendReply.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class SendReplyClickListener implements View.OnClickListener
{
	final Viewthread viewThread;
	SendReplyClickListener(Viewthread viewthread)
	{
		super();
		viewThread = viewthread;		
	}
	public void onClick(View v) {
		//获取输入框的内容
		String sendStr=viewThread.fastReplyEdit.getText().toString();
		Viewthread.sendReply(viewThread,sendStr,viewThread.threadId);
	}
}
