/*
 * Handles Threadpic's popup menu: action_save saves the URL the gallery adapter gives for the
 * current page.
 */
package com.pelsator.android.bbs;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.pelsator.android.bbs.gallerywidget.GalleryAdapter;

/**
 * 画廊菜单：保存当前页的图片。
 */
final class OverflowMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final Threadpic threadpic;

	OverflowMenuItemListener(Threadpic threadpic) {
		this.threadpic = threadpic;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			// 还没有显示图片时无可保存
			if (threadpic.galleryPager != null && threadpic.galleryPager.getAdapter() != null) {
				threadpic.saveImage(((GalleryAdapter) threadpic.galleryPager.getAdapter())
						.getUrl(threadpic.galleryPager.getCurrentItem()));
			}
			// action_save counts as handled even when nothing was saved; other items return false
			// and keep their default handling.
			return true;
		}
		return false;
	}
}
