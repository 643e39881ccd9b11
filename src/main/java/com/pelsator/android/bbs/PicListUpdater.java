/*
 * UI-thread half of a page refresh. PicListLoader fetches page 1 of one pager page's articles in
 * the background and posts this, which ends the pull-to-refresh state and installs the result.
 */
package com.pelsator.android.bbs;

import android.util.Log;

final class PicListUpdater implements Runnable {
	
	final PicListLoader loader;
	
	private final int index;
	
	PicListUpdater(PicListLoader loader, int i){
		this.loader = loader;
		this.index = i;
	}

	@Override
	public final void run() {
		((Class_MyListView) loader.host.pager.listViews.get(index)).onRefreshComplete();
		// A null list (the load threw or gave nothing) shows the timeout toast; an empty one
		// leaves the old list in place.
		if (loader.articles == null) {
			BbsUtils.showToast(loader.host.pager.context, "网络连接超时");
		} else if (loader.articles.size() != 0) {
			loader.host.pager.articles = loader.articles;
			loader.host.pager.adapter = new ArticleListAdapter(loader.host.pager.activity, loader.articles, (Class_MyListView) loader.host.pager.listViews.get(index));
			((Class_MyListView) loader.host.pager.listViews.get(index)).setBaseAdapter(loader.host.pager.adapter);
			// Page 1 is now the last page loaded, so the footer's next tap asks for page 2.
			loader.host.pager.footerStates.put(index, 1);
			loader.host.pager.pageNumber = loader.host.pager.footerStates.get(index);
			loader.host.pager.articleLists.put(index, loader.articles);
			Log.d("abc", "setListViewListener adapterArticlepiclist.getCount()= " + loader.host.pager.adapter.getCount());
			Log.d("abc", "setListViewListener footerview = " + loader.host.pager.listView.getItemAtPosition(loader.host.pager.adapter.getCount()));
		}
	}

}
