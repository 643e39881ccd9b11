/*
 * Stacks a header (hint plus label) that starts at zero height, a ListView that fills the rest,
 * and an optional footer row. onInterceptTouchEvent records where a touch starts and takes over a
 * downward drag once the list is at its top. onTouchEvent then grows the header by half the drag
 * and, on a release past headerHeight, locks the header open and calls onPullDownToRefresh. When
 * scrolling stops at the last row, onPullUpToRefresh is called. Both busy flags stay set until the
 * screen calls onPullDownRefreshComplete or onPullUpRefreshComplete, and no new pull or load
 * starts while they are set.
 */
package com.pelsator.android.bbs.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.android.bbs.BbsUtils;
import com.pelsator.android.bbs.R;

/**
 * The app's pull-to-refresh list: a header above a ListView. Dragging down while the list is at its
 * top shows the header; releasing past its height calls onPullDownToRefresh. With scroll loading
 * on, reaching the last row calls onPullUpToRefresh (while there is more data).
 */
public class PullToRefreshListView extends LinearLayout implements AbsListView.OnScrollListener {

	/** Implemented by the screens: called when a pull-down or a load-more starts. */
	public interface OnRefreshListener {
		void onPullDownToRefresh(PullToRefreshListView refreshView);

		void onPullUpToRefresh(PullToRefreshListView refreshView);
	}

	private ListView listView;
	private LinearLayout header;
	private TextView headerHint;
	private TextView headerLabel;
	private TextView footer;
	private OnRefreshListener refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean scrollLoadEnabled = false;
	private boolean hasMoreData = true;
	private boolean isPullText = false;
	/**
	 * Set on a successful release; it blocks new pulls until onPullDownRefreshComplete.
	 */
	private boolean pullRefreshing = false;
	/**
	 * Set when a load starts; onScrollStateChanged starts no other load until
	 * onPullUpRefreshComplete clears it.
	 */
	private boolean pullLoading = false;
	/**
	 * The Y where the current touch went down, or -1 when no pull is being tracked; onTouchEvent
	 * ignores touches while it is negative.
	 */
	private float downY = -1;
	private int headerHeight;
	private int touchSlop;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels, for example 120 px at density 2. It is both the release threshold and
		// the height of the open header.
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		header = new LinearLayout(context);
		header.setOrientation(VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerLabel = new TextView(context);
		headerLabel.setTextSize(12);
		header.addView(headerHint);
		header.addView(headerLabel);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		listView = new ListView(context);
		listView.setOnScrollListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setMinHeight(headerHeight);
		footer.setText("上拉加载更多");
		// 夜间模式的深色底上用浅色字
		int textColor = context.getResources().getColor(
				BbsUtils.isNightStyle(context) ? R.color.common_text_color_n : R.color.common_text_color);
		headerHint.setTextColor(textColor);
		headerLabel.setTextColor(textColor);
		footer.setTextColor(textColor);
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	/** Scroll loading shows a footer row at the end of the list. */
	public void setScrollLoadEnabled(boolean enabled) {
		if (enabled && !scrollLoadEnabled) {
			// Passing isSelectable false keeps the footer from being clicked or selected as a row;
			// the flag check prevents a second add.
			listView.addFooterView(footer, null, false);
		} else if (!enabled && scrollLoadEnabled) {
			listView.removeFooterView(footer);
		}
		scrollLoadEnabled = enabled;
	}

	/** True: the header speaks of loading earlier items instead of refreshing. */
	public void setIsPullText(boolean pullText) {
		isPullText = pullText;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerLabel.setText(label);
	}

	public void setHasMoreData(boolean more) {
		hasMoreData = more;
		footer.setText(more ? "上拉加载更多" : "没有更多了");
	}

	public void onPullDownRefreshComplete() {
		pullRefreshing = false;
		setHeaderHeight(0);
	}

	public void onPullUpRefreshComplete() {
		pullLoading = false;
		footer.setText(hasMoreData ? "上拉加载更多" : "没有更多了");
	}

	private void setHeaderHeight(int height) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
	}

	private boolean isAtTop() {
		// An empty list counts as being at the top; otherwise the first row must be row 0 and not
		// scrolled above the top padding.
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	private boolean isAtEnd() {
		int count = listView.getCount();
		// getCount includes the footer, so with scroll loading on, the footer itself must be
		// visible.
		return count == 0 || listView.getLastVisiblePosition() >= count - 1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While pulling is disabled or a refresh is running, touches go straight to the list.
		if (!pullRefreshEnabled || pullRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward drag that starts with the list at its top is taken from the list.
			if (downY >= 0 && event.getY() - downY > touchSlop && isAtTop()) {
				return true;
			}
			break;
		default:
			// Up, cancel and other actions end tracking, so a later move cannot start a pull from
			// a stale point.
			downY = -1;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With nothing tracked, the drag was not taken over here, so default handling applies.
		if (!pullRefreshEnabled || pullRefreshing || downY < 0) {
			return super.onTouchEvent(event);
		}
		// Half the finger travel becomes header height: a 300 px drag opens 150 px, and with a 120
		// px headerHeight the release threshold is a 240 px drag.
		int pulled = (int) ((event.getY() - downY) / 2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(Math.max(pulled, 0));
			if (pulled >= headerHeight) {
				headerHint.setText(isPullText ? "松开加载更早的内容" : "松开刷新");
			} else {
				headerHint.setText(isPullText ? "下拉加载更早的内容" : "下拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			// A cancel past the threshold still collapses the header instead of refreshing.
			if (pulled >= headerHeight && event.getAction() == MotionEvent.ACTION_UP) {
				pullRefreshing = true;
				// The header stays open at headerHeight until onPullDownRefreshComplete sets it
				// back to 0.
				setHeaderHeight(headerHeight);
				headerHint.setText("正在加载...");
				if (refreshListener != null) {
					refreshListener.onPullDownToRefresh(this);
				}
			} else {
				setHeaderHeight(0);
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll loading (or pull loading) starts once the list stops at its last row.
		if ((scrollLoadEnabled || pullLoadEnabled) && hasMoreData && !pullLoading
				&& scrollState == SCROLL_STATE_IDLE && listView.getCount() > listView.getFooterViewsCount()
				&& isAtEnd()) {
			// Reached only when real rows exist beyond the footer, so an empty list never triggers
			// a load; the flag then holds off repeats.
			pullLoading = true;
			footer.setText("正在加载...");
			if (refreshListener != null) {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
