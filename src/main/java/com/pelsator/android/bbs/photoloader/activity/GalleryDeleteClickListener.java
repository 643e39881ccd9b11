/*
 * Removes the page the pager is showing from both SelectedImages.images and pageViews, marks the
 * result as changed, and rebuilds the pages.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.content.Intent;
import android.view.View;

import com.pelsator.android.bbs.R;
import com.pelsator.android.bbs.photoloader.data.SelectedImages;

/**
 * 从已选中去掉当前这张；去完了就返回相册。
 */
final class GalleryDeleteClickListener implements View.OnClickListener {
	final GalleryActivity gallery;

	GalleryDeleteClickListener(GalleryActivity gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		// With no pages there is nothing to delete, and remove on an empty list would throw.
		if (gallery.pageViews == null || gallery.pageViews.size() == 0) {
			return;
		}
		// One index serves both lists, so they must stay the same length and in the same order.
		int index = gallery.viewPager.getCurrentItem();
		SelectedImages.images.remove(index);
		gallery.pageViews.remove(index);
		gallery.resultChanged = true;
		gallery.pagerAdapter.notifyDataSetChanged();
		gallery.updateSendButton();
		if (gallery.pageViews.size() == 0) {
			gallery.setResult(GalleryActivity.RESULT_OK, new Intent());
			gallery.finish();
			gallery.overridePendingTransition(0, R.anim.push_right_out);
		}
	}
}
