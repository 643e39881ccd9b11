package com.pelsator.android.bbs;

final class PicListLoader implements Runnable {
	
	final ListViewInitializer host;
	
	private final int index;

	// This page's own result, so that another page's refresh cannot replace it.
	java.util.ArrayList articles;
	
	PicListLoader(ListViewInitializer host, int i){
		this.host = host;
		this.index = i;
	}

	@Override
	public final void run() {
		// Failures are swallowed so the UI update below always runs. A failed load leaves
		// articles null, which shows the timeout toast.
		try {
			articles = BbsUtils.loadArticleList(host.pager.context, host.pager.pageNames[index], "1", Boolean.valueOf(false));
		} catch (Exception e) {
		}
		host.pager.activity.runOnUiThread(new PicListUpdater(this, index));
	}

}
