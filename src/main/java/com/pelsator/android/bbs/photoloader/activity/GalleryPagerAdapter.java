/*
 * Serves prebuilt page Views from the given list, adding each to the pager when it is shown and
 * removing it when it is dropped.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 预览页：每张已选照片一页；删除后所有页重建。
 */
final class GalleryPagerAdapter extends PagerAdapter {
	final GalleryActivity gallery;
	final ArrayList<View> pages;

	GalleryPagerAdapter(GalleryActivity gallery, ArrayList<View> pages) {
		this.gallery = gallery;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page View is its own key object.
		return view == object;
	}

	/**
	 * Returning POSITION_NONE for every page makes notifyDataSetChanged discard and re-add all
	 * pages, so after a delete no page keeps a stale position.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
