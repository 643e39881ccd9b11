/*
 * UI-thread half of a refresh. It ends the list's refresh state, then reports a timeout if
 * forumList is null. Otherwise it gives the new list to the adapter and resets the footer to page
 * 1.
 */
package com.pelsator.android.bbs;

final class ThreadLoadDone implements Runnable {
	final ThreadLoader owner;
	
	ThreadLoadDone(ThreadLoader owner) {
		this.owner = owner;
	}
	
	public final void run() {
        owner.owner.activity.lv.onRefreshComplete();  	
        
        if (owner.owner.activity.forumList == null) {
        	BbsUtils.showToast(owner.owner.activity.getApplicationContext(), "网络连接超时");
        }
        else {	        	
        	owner.owner.activity.adapter.setItems(owner.owner.activity.forumList);
        	owner.owner.activity.footerPage.setText("1");
            owner.owner.activity.footertext.setText("查看更多...");
        }        
	}
}
