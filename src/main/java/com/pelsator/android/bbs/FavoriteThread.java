/*
 * Background thread that toggles the current forum's favorite status and reports back. isFavorite
 * picks the action: add sends forumfid, delete sends favfid. Either way the favorite forum list is
 * reloaded and the action result is kept in favoriteResult.
 */
package com.pelsator.android.bbs;

final class FavoriteThread extends Thread {
	final Forumdisplay activity;
	
	FavoriteThread(Forumdisplay activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (!activity.isFavorite()) {
			activity.favoriteResult = BbsUtils.performFavoriteAction(activity, activity.session.getShareAuth(), "forum", "add", activity.forumfid, "");
		    BbsUtils.loadFavoriteForums(activity, activity.session.getShareAuth(), false);
		}
		else {
			activity.favoriteResult = BbsUtils.performFavoriteAction(activity, activity.session.getShareAuth(), "forum", "del", "", activity.favfid);
		    BbsUtils.loadFavoriteForums(activity, activity.session.getShareAuth(), false);
		}
		
		// Message 1 makes ForumdisplayHandler read favoriteResult, so that field must be set
		// before this send.
		activity.handler.sendEmptyMessage(1);
	}
}
