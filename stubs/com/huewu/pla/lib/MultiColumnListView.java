// Stand-in for the PLA library (com.huewu.pla.lib.MultiColumnListView): a plain one-column ListView
// that calls the load-more listener when its last row comes into view.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class MultiColumnListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener loadMoreListener;
	private OnScrollListener scrollListener;
	/** set by a(): no more pages */
	private boolean noMore;
	/** row count when load-more was last called: it is called again once rows were added */
	private int loadMoreAt = -1;

	public MultiColumnListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	/** addFooterView */
	public void b(View v, Object data, boolean isSelectable) {
		addFooterView(v, data, isSelectable);
	}

	/** No more pages: load-more is not called any more. */
	public void a() {
		noMore = true;
	}

	/** A fresh load: load-more may be called again. */
	public void b() {
		noMore = false;
		loadMoreAt = -1;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		if (loadMoreListener != null && !noMore && total > 0 && first + visible >= total
				&& total != loadMoreAt) {
			loadMoreAt = total;
			loadMoreListener.onLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, first, visible, total);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, state);
		}
	}
}
