/*
 * Background thread that reloads the forum's thread list with the given keyword into forumList,
 * then sends message 0 so the handler redraws it. It uses dateline order when a saved order exists
 * for forumfid.
 */
package com.pelsator.android.bbs;

final class KeywordLoadThread extends Thread {
	final Forumdisplay activity;
	private final String keyword;
	
	KeywordLoadThread(Forumdisplay activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}
	
	@Override
	public final void run() {
		if (BbsUtils.hasForumOrder(activity, activity.forumfid)) {
			activity.orderBy = "dateline";
		}
		else {
			activity.orderBy = "";
		}
		
		activity.forumList = BbsUtils.loadThreadList(activity, activity.forumfid, keyword, activity.orderBy);
		activity.handler.sendEmptyMessage(0);				
	}
}
