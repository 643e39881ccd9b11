package com.pelsator.android.bbs;

import java.io.File;

final class ViewthreadLoadThread extends Thread {
	final Viewthread viewthread;
	private final String threadId;
	private final String page;

	ViewthreadLoadThread(Viewthread viewthread, String threadId, String page) {
		this.viewthread = viewthread;
		this.threadId = threadId;
		this.page = page;
	}

	@Override
	public final void run() {
		// Posts are fetched before message 0, so the handler sees posts set.
		viewthread.posts = BbsUtils.loadThreadPosts(viewthread, threadId, page);
		// opened from a message: make sure the cached lists exist
		if (viewthread.clickFrom.equals("message")) {
			File articleListFile = new File(viewthread.getFilesDir().getPath(),
					"articlelist929.xml");
			// Each list file is fetched only when missing from the app files directory; existing
			// copies are reused.
			if (!articleListFile.exists()) {
				BbsUtils.loadArticleList(viewthread, "929", "1", false);
			}
			File forumListFile = new File(viewthread.getFilesDir().getPath(),
					"allforum.xml");
			if (!forumListFile.exists()) {
				BbsUtils.loadForumList(viewthread, false);
			}
		}
		viewthread.handler.sendEmptyMessage(0);
	}
}
