/*
 * A worker replaces space.threadItems with page 1 of the user's threads in one table, then redraws
 * and ends the pull-down on the UI thread.
 */
package com.pelsator.android.bbs;

/**
 * Space 的主题列表：读取该用户在某个主题表（0 为当前）中的第一页
 */
final class ThreadLoadTask extends Thread {
	final Space space;
	private final String table;

	ThreadLoadTask(Space space, String table) {
		this.space = space;
		this.table = table;
	}

	@Override
	public final void run() {
		// The list is replaced, not appended to, so it starts again from its first page.
		space.threadItems = BbsUtils.loadUserThreads(space, space.userId, table, "1", false);
		space.runOnUiThread(new Runnable() {
			public void run() {
				space.showThreadList();
				space.threadListView.onPullDownRefreshComplete();
			}
		});
	}
}
