/*
 * Routes the list's pull gestures to Pmlist: down calls refreshInBackground, up calls
 * loadMoreInBackground, and this listener holds no state.
 */
package com.pelsator.android.bbs;

import com.pelsator.android.bbs.refresh.PullToRefreshListView;

final class PmlistRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final Pmlist pmlist;

	PmlistRefreshListener(Pmlist pmlist) {
		this.pmlist = pmlist;
	}

	public final void onPullDownToRefresh(PullToRefreshListView refreshView) {
		pmlist.refreshInBackground();
	}

	public final void onPullUpToRefresh(PullToRefreshListView refreshView) {
		pmlist.loadMoreInBackground();
	}
}
