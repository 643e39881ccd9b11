/*
 * A pull-down reloads the selected table from page 1 through loadThreads, and a pull-up continues
 * through loadUserThreads.
 */
package com.pelsator.android.bbs;

import com.pelsator.android.bbs.refresh.PullToRefreshListView;

/**
 * Space 主题列表的下拉刷新与上拉翻页
 */
final class ThreadRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final Space space;

	ThreadRefreshListener(Space space) {
		this.space = space;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshListView refreshView) {
		// Uses tableId, so a refresh stays on the table the spinner last chose.
		space.loadThreads(space.tableId);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshListView refreshView) {
		space.loadUserThreads();
	}
}
