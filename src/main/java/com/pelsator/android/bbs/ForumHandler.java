package com.pelsator.android.bbs;

import android.os.Handler;
import android.os.Message;

/**
 * what 0 shows the current forums, 1 shows them in "all" mode, 88 clears the pending exit once
 * the back-press hint has expired. The progress dialog is dismissed for every message, unknown
 * ones included.
 */
final class ForumHandler
        extends Handler
{
	final Forum forum;

	ForumHandler(Forum forum)
	{
		this.forum = forum;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 0:
			this.forum.showForums(this.forum.forums, "");
			break;
		case 1:
			this.forum.showForums(this.forum.forums, "all");
			break;
		case 88:
			Forum.clearExitPending();
			break;
		default:
			break;
		}
		this.forum.progressDialog.dismiss();
	}
}
