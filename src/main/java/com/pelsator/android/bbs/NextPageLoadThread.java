/*
 * Background thread that loads the next page into pendingList, using the saved order for forumfid.
 * It then sends message 2 so the handler appends the page.
 */
package com.pelsator.android.bbs;

final class NextPageLoadThread extends Thread {
	final Forumdisplay activity;
	
	NextPageLoadThread(Forumdisplay activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {				
		// The next page number comes from the footer text; for example, a footer showing 3
		// requests page 4.
		activity.pageno = Integer.parseInt(activity.footerPage.getText().toString()) + 1;
		
		if (BbsUtils.hasForumOrder(activity, activity.forumfid)) {
			activity.orderBy = "dateline";
		}
		else {
			activity.orderBy = "";
		}
		
		activity.pendingList = BbsUtils.loadThreadList(activity, activity.forumfid, String.valueOf(activity.pageno), activity.orderBy);
		activity.handler.sendEmptyMessage(2);
	}
}
