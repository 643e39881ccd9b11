/*
 * Keeps Threadpic's page label in step with the gallery; countText is fixed at construction.
 */
package com.pelsator.android.bbs;

import com.pelsator.android.bbs.gallerywidget.GalleryAdapter;

/**
 * 翻页时更新计数 "当前页/总数"。
 */
final class GalleryPageChangeListener implements GalleryAdapter.OnItemChangeListener {
	final Threadpic threadpic;
	final String countText;

	GalleryPageChangeListener(Threadpic threadpic, String countText) {
		this.threadpic = threadpic;
		this.countText = countText;
	}

	@Override
	public void onItemChange(int currentPosition) {
		// Positions are zero-based, so position 0 of 12 shows "1/12".
		threadpic.pageView.setText((currentPosition + 1) + "/" + countText);
	}
}
