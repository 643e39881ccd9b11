/*
 * Loads the next page of the user's threads in the background into pendingThreads. It then appends
 * that page on the UI thread and updates the list's paging state.
 */
package com.pelsator.android.bbs;

/**
 * Space 上拉加载：读取当前主题表的下一页并追加到列表
 */
final class UserThreadsRunnable implements Runnable {
	final Space space;

	UserThreadsRunnable(Space space) {
		this.space = space;
	}

	@Override
	public final void run() {
		space.pendingThreads = BbsUtils.loadUserThreads(space, space.userId, space.tableId,
				String.valueOf(space.currentPage + 1), false);
		space.runOnUiThread(new Runnable() {
			public void run() {
				// The page counter moves forward only when rows arrive. With currentPage 2, page
				// "3" is requested; if it is empty or fails, the next pull asks for "3" again.
				if (space.pendingThreads != null && space.pendingThreads.size() > 0) {
					space.currentPage++;
					space.threadItems.addAll(space.pendingThreads);
					space.threadAdapter.notifyDataSetChanged();
				}
				// Paging stops once currentPage reaches totalPages. The pull-up indicator is
				// cleared in every case.
				space.threadListView.setHasMoreData(space.currentPage < space.totalPages);
				space.threadListView.onPullUpRefreshComplete();
			}
		});
	}
}
