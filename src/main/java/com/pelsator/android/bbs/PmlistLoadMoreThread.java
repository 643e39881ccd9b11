/*
 * Fetches the page after currentPage off the UI thread and appends it on the UI thread.
 * currentPage moves on only when rows arrived.
 */
package com.pelsator.android.bbs;

import java.util.ArrayList;
import java.util.HashMap;

final class PmlistLoadMoreThread implements Runnable {
	final Pmlist pmlist;

	PmlistLoadMoreThread(Pmlist pmlist) {
		this.pmlist = pmlist;
	}

	public final void run() {
		// page is fixed before the fetch, so with currentPage 2 and allPage 3 it asks for page 3.
		final int page = pmlist.currentPage + 1;
		// Past the last page nothing is asked for.
		final ArrayList<HashMap<String, String>> rows = page > pmlist.allPage ? null
				: BbsUtils.loadPmList(pmlist, pmlist.accountInfo.getShareAuth(), pmlist.filter, String.valueOf(page));
		pmlist.runOnUiThread(new Runnable() {
			public void run() {
				if (rows != null && rows.size() != 0 && pmlist.pmList != null && pmlist.adapter != null) {
					pmlist.pmList.addAll(rows);
					pmlist.adapter.notifyDataSetChanged();
					pmlist.currentPage = page;
				}
				// Runs on failure too: at currentPage 3 of 3, load-more is switched off; otherwise
				// pull-up stays available to retry.
				pmlist.refreshListView.setHasMoreData(pmlist.currentPage < pmlist.allPage);
				pmlist.refreshListView.onPullUpRefreshComplete();
			}
		});
	}
}
