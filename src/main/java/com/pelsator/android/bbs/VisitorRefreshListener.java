/*
 * Connects the visitor list's pull gestures. Pull-down starts a fresh load through Visitor;
 * pull-up loads nothing.
 */
package com.pelsator.android.bbs;

import com.pelsator.android.bbs.refresh.PullToRefreshListView;

/**
 * Visitor 的下拉刷新（访客列表只有一页，不上拉加载）
 */
final class VisitorRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final Visitor visitor;

	VisitorRefreshListener(Visitor visitor) {
		this.visitor = visitor;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshListView refreshView) {
		visitor.startLoadThread();
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshListView refreshView) {
		// Completes the pull-up at once, so its indicator does not stay open with nothing loading.
		refreshView.onPullUpRefreshComplete();
	}
}
