package com.pelsator.android.bbs;

final class LoadThread extends Thread {
	final Pmview pmview;

	LoadThread(Pmview pmview) {
		super();
		this.pmview = pmview;
	}

	@Override
	public final void run() {
		// Page 1 holds the newest messages of the conversation.
		pmview.pmList = BbsUtils.loadPmView(pmview, pmview.session.getShareAuth(), pmview.toUserId, pmview.pmId, "1");
		pmview.handler.sendEmptyMessage(0);
	}
}
