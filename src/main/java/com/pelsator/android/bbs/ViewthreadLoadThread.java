package com.pelsator.android.bbs;

import java.io.File;

final class ViewthreadLoadThread extends Thread {
	final Viewthread viewthread;
	private final String action;
	private final String target;

	ViewthreadLoadThread(Viewthread viewthread, String action, String target) {
		this.viewthread = viewthread;
		this.action = action;
		this.target = target;
	}

	@Override
	public final void run() {
		// Posts are fetched before message 0, so the handler sees threadPosts set.
		viewthread.posts = BbsUtils.loadThreadPosts(viewthread, action, target);
		// opened from a message: make sure the cached lists exist
		if (viewthread.clickFrom.equals("message")) {
			File f = new File(viewthread.getFilesDir().getPath(),
					"articlelist929.xml");
			// Each list file is fetched only when missing from the app files directory; existing
			// copies are reused.
			if (!f.exists()) {
				BbsUtils.loadArticleList(viewthread, "929", "1", false);
			}
			File f2 = new File(viewthread.getFilesDir().getPath(),
					"allforum.xml");
			if (!f2.exists()) {
				BbsUtils.loadForumList(viewthread, false);
			}
		}
		viewthread.handler.sendEmptyMessage(0);
	}
}
