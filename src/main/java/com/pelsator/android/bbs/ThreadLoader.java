/*
 * Worker half of a refresh. It picks the ordering saved for forumfid, reloads the first list with
 * an empty keyword into forumList, and posts ThreadLoadDone to the UI thread.
 */
package com.pelsator.android.bbs;

final class ThreadLoader implements Runnable {
	final RefreshCallback owner;
	
	ThreadLoader(RefreshCallback owner) {
		this.owner = owner;
	}
	
	public final void run() {
        try {
    		if (BbsUtils.hasForumOrder(this.owner.activity, this.owner.activity.forumfid)) {
    			this.owner.activity.orderBy = "dateline";
    		}
    		else {
    			this.owner.activity.orderBy = "";
    		}
        	
			this.owner.activity.forumList = BbsUtils.loadThreadList(this.owner.activity, this.owner.activity.forumfid, "", this.owner.activity.orderBy);
		} 
        catch (Exception e) {
        	// A failed load is reported as a timeout, not as the earlier list.
        	this.owner.activity.forumList = null;
        }
        
        // Posted after a failure too, so the list's refresh state always ends.
        this.owner.activity.runOnUiThread(new ThreadLoadDone(this));
	}
}
