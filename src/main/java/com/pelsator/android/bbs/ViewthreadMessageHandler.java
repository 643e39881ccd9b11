/*
 * Routes background results to the thread viewer on the UI thread: message 0 shows the posts, 1
 * the post result and 2 the favorite result.
 */
package com.pelsator.android.bbs;

import android.os.Handler;
import android.os.Message;

final class ViewthreadMessageHandler extends Handler {
	final Viewthread viewthread;

	ViewthreadMessageHandler(Viewthread viewthread) {
		this.viewthread = viewthread;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Viewthread.showPosts(viewthread);
			break;
		case 1:
			Viewthread.showPostResult(viewthread);
			break;
		case 2:
			Viewthread.showFavoriteResult(viewthread);
			break;
		default:
			break;
		}
		// The progress dialog is dismissed after every message, including unknown codes.
		viewthread.progressDialog.dismiss();
	}
}
