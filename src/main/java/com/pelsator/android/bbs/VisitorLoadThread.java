/*
 * Does the first load of a space's visitors. The background thread fetches page "1" for the given
 * uid into visitorList, then asks Visitor to draw it on the UI thread.
 */
package com.pelsator.android.bbs;

import java.util.HashMap;

/**
 * Visitor 的首次加载：读取该空间的最近访客（xml_visitor.php）
 */
final class VisitorLoadThread extends Thread {
	final Visitor visitor;
	private final String uid;

	VisitorLoadThread(Visitor visitor, String uid) {
		this.visitor = visitor;
		this.uid = uid;
	}

	@Override
	public final void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("auth", visitor.userSession.getShareAuth());
		params.put("showuid", uid);
		params.put("page", "1");
		// visitorList is written here before the UI post, so showVisitors reads the freshly loaded
		// rows.
		visitor.visitorList = BbsUtils.parseRows(BbsUtils.post(visitor.getText(R.string.apiurl) + "xml_visitor.php", params));
		visitor.runOnUiThread(new Runnable() {
			public void run() {
				visitor.showVisitors();
			}
		});
	}
}
