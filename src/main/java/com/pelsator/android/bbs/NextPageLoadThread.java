package com.pelsator.android.bbs;

final class NextPageLoadThread extends Thread {
	final Forumdisplay activity;
	
	NextPageLoadThread(Forumdisplay activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {				
		// The next page is the shown page plus one, so "3" gives 4. The handler later writes it
		// back to the label.
		activity.pageNum = Integer.parseInt(activity.currentPageText.getText().toString()) + 1;
		
		if (BbsUtils.hasForumOrder(activity, activity.forumId)) {
			activity.orderBy = "dateline";
		}
		else {
			activity.orderBy = "";
		}
		
		activity.moreItems = BbsUtils.loadThreadList(activity, activity.forumId, String.valueOf(activity.pageNum), activity.orderBy);
		activity.handler.sendEmptyMessage(2);
	}
}
