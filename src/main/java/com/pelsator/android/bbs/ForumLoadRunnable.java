/*
 * Loads the forum list on the calling thread. On the UI thread it then dismisses the progress
 * dialog, only when latest is true, and shows the forums.
 */
package com.pelsator.android.bbs;

/**
 * AllForum 的后台加载：从服务器读取全部版块（同时写入 allforum.xml），再回到界面线程显示
 */
final class ForumLoadRunnable implements Runnable {
	final AllForum allForum;
	private final Boolean latest;

	ForumLoadRunnable(AllForum allForum, Boolean latest) {
		this.allForum = allForum;
		this.latest = latest;
	}

	@Override
	public final void run() {
		allForum.allforums = BbsUtils.loadForumList(allForum, false);
		allForum.runOnUiThread(new Runnable() {
			public void run() {
				if (latest) {
					allForum.progressDialog.dismiss();
				}
				allForum.showForums();
			}
		});
	}
}
