/*
 * Albumpic's popup menu: on action_save it asks the pager's GalleryAdapter for the current page
 * URL and passes it to savePicture.
 */
package com.pelsator.android.bbs;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.pelsator.android.bbs.gallerywidget.GalleryAdapter;

/**
 * 相册图片菜单：保存当前页的图片。
 */
final class PicMenuListener implements PopupMenu.OnMenuItemClickListener {
	final Albumpic albumpic;

	PicMenuListener(Albumpic albumpic) {
		this.albumpic = albumpic;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			// Before a pager or adapter exists, the save is skipped.
			if (albumpic.viewPager != null && albumpic.viewPager.getAdapter() != null) {
				albumpic.savePicture(((GalleryAdapter) albumpic.viewPager.getAdapter())
						.getUrl(albumpic.viewPager.getCurrentItem()));
			}
			// Returns true even when the save was skipped, so the menu treats the item as handled.
			return true;
		}
		return false;
	}
}
