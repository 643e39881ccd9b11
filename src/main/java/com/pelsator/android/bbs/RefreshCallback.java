/*
 * Refresh callback for Forumdisplay: onComplete starts a new thread running ThreadLoader, so the
 * reload happens off the calling thread.
 */
package com.pelsator.android.bbs;

final class RefreshCallback implements ActionListener {
	final Forumdisplay activity;
	
	RefreshCallback(Forumdisplay activity) {
		this.activity = activity;
	}
	
	public final void onComplete() {
        Thread thread1 = new Thread(new ThreadLoader(this));
        thread1.start();		
	}
}
