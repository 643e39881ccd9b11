package com.pelsator.android.bbs;

import com.pelsator.android.bbs.utils.ResizeLayout;

final class ResizeListener implements ResizeLayout.OnResizeListener {
	final Pmview pmview;

	ResizeListener(Pmview pmview) {
		this.pmview = pmview;
	}

	public final void onResize(int w, int h, int oldw, int oldh) {
		// The keyboard took or gave back room: keep the newest message (the list's end) in view,
		// once the list has its new size.
		if (pmview.adapter != null && oldh != 0 && h != oldh) {
			pmview.listView.post(new Runnable() {
				public void run() {
					pmview.listView.setSelection(pmview.adapter.getCount() - 1);
				}
			});
		}
	}
}
