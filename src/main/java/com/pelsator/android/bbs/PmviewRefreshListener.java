package com.pelsator.android.bbs;

import com.pelsator.android.bbs.refresh.PullToRefreshListView;

final class PmviewRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final Pmview pmview;

	PmviewRefreshListener(Pmview pmview) {
		this.pmview = pmview;
	}

	public final void onPullDownToRefresh(PullToRefreshListView refreshView) {
		// Pulling down loads the next older page of the conversation.
		pmview.startRefresh();
	}

	public final void onPullUpToRefresh(PullToRefreshListView refreshView) {
		// Pull-up and scroll loading are off on this screen.
	}
}
