package com.pelsator.android.bbs;

final class PicListLoader implements Runnable {
	
	final ListViewInitializer host;
	
	private final int index;
	
	PicListLoader(ListViewInitializer host, int i){
		this.host = host;
		this.index = i;
	}

	@Override
	public final void run() {
		// Failures are swallowed so the UI update below always runs. A failed load keeps the
		// previous articles value.
		try {
			host.pager.articles = BbsUtils.loadArticleList(host.pager.context, host.pager.pageNames[index], "1", Boolean.valueOf(false));
		} catch (Exception e) {
		}
		host.pager.activity.runOnUiThread(new PicListUpdater(this, index));
	}

}
