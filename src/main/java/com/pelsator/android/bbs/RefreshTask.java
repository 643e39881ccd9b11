package com.pelsator.android.bbs;

final class RefreshTask implements Runnable {
	final Pmview pmview;

	RefreshTask(Pmview pmview) {
		this.pmview = pmview;
	}

	public final void run() {
		// The next older page; past the last one there is nothing to add.
		if (pmview.currentPage < pmview.totalPages) {
			pmview.pmListTemp = BbsUtils.loadPmView(pmview, pmview.session.getShareAuth(), pmview.toUserId,
					pmview.pmId, String.valueOf(pmview.currentPage + 1));
		} else {
			pmview.pmListTemp = null;
		}
		pmview.handler.sendEmptyMessage(1);
	}
}
