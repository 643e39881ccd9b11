/*
 * Scroll listener for the article list. It records the first visible row on host.listView and
 * pauses the adapter only while the list flings.
 */
package com.pelsator.android.bbs;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class ListScrollListener implements OnScrollListener {
	final ArticleListAdapter host;
	
	ListScrollListener(ArticleListAdapter host) {
		this.host = host;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItems) {
	    this.host.listView.firstVisibleItem = firstVisibleItem;
	}

	
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE :
		        // Idle and touch-drag both unpause the adapter, so pausing lasts only as long as a
		        // fling.
		        this.host.setPaused(false);
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
		        this.host.setPaused(false);
				break;
			case OnScrollListener.SCROLL_STATE_FLING :
		        this.host.setPaused(true);
				break;
		}
	}			
}
