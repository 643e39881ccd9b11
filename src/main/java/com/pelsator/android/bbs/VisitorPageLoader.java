/*
 * Reloads page "1" of the visitors for a pull-down refresh. It fetches into pendingList, then
 * swaps that into visitorList, redraws and ends the refresh indicator on the UI thread.
 */
package com.pelsator.android.bbs;

import java.util.HashMap;

/**
 * Visitor 下拉刷新：重新读取最近访客
 */
final class VisitorPageLoader implements Runnable {
	final Visitor visitor;

	VisitorPageLoader(Visitor visitor) {
		this.visitor = visitor;
	}

	@Override
	public final void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("auth", visitor.userSession.getShareAuth());
		params.put("showuid", visitor.visitUid);
		params.put("page", "1");
		// Only pendingList is written off the UI thread; visitorList is replaced inside the UI
		// post.
		visitor.pendingList = BbsUtils.parseRows(BbsUtils.post(visitor.getText(R.string.apiurl) + "xml_visitor.php", params));
		visitor.runOnUiThread(new Runnable() {
			public void run() {
				visitor.visitorList = visitor.pendingList;
				visitor.showVisitors();
				// Called after the redraw, so the indicator closes with the new rows in place.
				visitor.refreshListView.onPullDownRefreshComplete();
			}
		});
	}
}
