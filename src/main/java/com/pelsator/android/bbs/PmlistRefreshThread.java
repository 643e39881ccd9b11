/*
 * Re-reads page 1 of the message list in the background. On the UI thread it closes the pull-down
 * indicator before judging the result.
 */
package com.pelsator.android.bbs;

import java.util.ArrayList;
import java.util.HashMap;

final class PmlistRefreshThread implements Runnable {
	final Pmlist pmlist;

	PmlistRefreshThread(Pmlist pmlist) {
		this.pmlist = pmlist;
	}

	public final void run() {
		final ArrayList<HashMap<String, String>> rows = BbsUtils.loadPmList(pmlist, pmlist.accountInfo.getShareAuth(), pmlist.filter, "1");
		pmlist.runOnUiThread(new Runnable() {
			public void run() {
				pmlist.refreshListView.onPullDownRefreshComplete();
				// A null result means the load failed and gets a toast; an empty page keeps the
				// current list without a message.
				if (rows == null) {
					BbsUtils.showToast(pmlist.getApplicationContext(), "刷新失败");
					return;
				}
				if (rows.size() == 0) {
					return;
				}
				// Page 1 again, in place of everything shown; showData restarts the paging.
				pmlist.pmList = rows;
				pmlist.showData();
				// allPage is read after showData, so an allPage of 1 turns pull-up loading off and
				// 3 turns it on.
				pmlist.refreshListView.setHasMoreData(pmlist.allPage > 1);
			}
		});
	}
}
