package com.pelsator.android.bbs;

final class ThreadLoadDone implements Runnable {
	final ThreadLoader owner;
	
	ThreadLoadDone(ThreadLoader owner) {
		this.owner = owner;
	}
	
	public final void run() {
        owner.owner.activity.threadListView.hideLoading();  	
        
        // A null list is reported as a network timeout. Otherwise the adapter restarts at page 1
        // with the load-more footer.
        if (owner.owner.activity.threadList == null) {
        	BbsUtils.showToast(owner.owner.activity.getApplicationContext(), "网络连接超时");
        }
        else {	        	
        	owner.owner.activity.threadAdapter.setItems(owner.owner.activity.threadList);
        	owner.owner.activity.currentPageText.setText("1");
            owner.owner.activity.footerText.setText("查看更多...");
        }        
	}
}
