/*
 * Loads page 1 of the message list on this thread and hands it to Pmlist on the UI thread, where
 * showData renders it.
 */
package com.pelsator.android.bbs;

import java.util.ArrayList;
import java.util.HashMap;

final class PmlistLoadThread extends Thread {
	final Pmlist pmlist;

	PmlistLoadThread(Pmlist pmlist) {
		super();
		this.pmlist = pmlist;
	}

	@Override
	public final void run() {
		final ArrayList<HashMap<String, String>> rows = BbsUtils.loadPmList(pmlist, pmlist.accountInfo.getShareAuth(), pmlist.filter, "1");
		pmlist.runOnUiThread(new Runnable() {
			public void run() {
				pmlist.pmList = rows;
				pmlist.showData();
			}
		});
	}
}
