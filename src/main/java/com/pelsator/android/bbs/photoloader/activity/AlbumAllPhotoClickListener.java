/*
 * Shows every photo again: AlbumActivity's shared allPhotos list is cleared, refilled with each
 * entry of albumImages in order, and the grid adapter is told to redraw.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.view.View;

/**
 * 回到全部照片。
 */
final class AlbumAllPhotoClickListener implements View.OnClickListener {
	final AlbumActivity album;

	AlbumAllPhotoClickListener(AlbumActivity album) {
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		album.allPhotos.clear();
		for (int i = 0; i < AlbumActivity.albumImages.size(); i++) {
			album.allPhotos.addAll(AlbumActivity.albumImages.get(i).imageList);
		}
		album.photoAdapter.notifyDataSetChanged();
	}
}
