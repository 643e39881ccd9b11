/*
 * Stores each settled page number in GalleryActivity.selectedIndex, which equals the photo's
 * position in SelectedImages.images; scroll progress and scroll state changes are ignored.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.support.v4.view.ViewPager;

/**
 * 记下当前页（即已选列表中的序号）。
 */
final class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
	final GalleryActivity gallery;

	GalleryPageChangeListener(GalleryActivity gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onPageSelected(int position) {
		gallery.selectedIndex = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
