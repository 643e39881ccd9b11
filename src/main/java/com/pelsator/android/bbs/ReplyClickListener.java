/*
 * Click handler for the reply button. A logged-in user gets the Reply screen with the thread id
 * and subject, started for result with request code 1000; otherwise the Login screen opens and no
 * reply screen follows.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

final class ReplyClickListener implements View.OnClickListener
{
	final Viewthread viewThread;

	ReplyClickListener(Viewthread viewthread_1)
	{
		super();
		viewThread = viewthread_1;	
	}
	public void onClick(View v) {
			//回复，验证用户是否登录
			if(viewThread.session.isLoggedIn())
			{
				Intent intent = new Intent(viewThread,Reply.class);
				intent.putExtra("tid", viewThread.threadId);
				intent.putExtra("subject", viewThread.subject);
				viewThread.startActivityForResult(intent,1000);
			}
			else
			{
				Intent intent = new Intent(viewThread,Login.class);
				viewThread.startActivity(intent);
			}
							
	}
}
