/*
 * Called by PhotoHelper with a folder position: allPhotos is cleared and refilled from that
 * AlbumActivity.albumFolders entry, so the index must be valid there, and then the grid redraws.
 */
package com.pelsator.android.bbs.photoloader.activity;

import com.pelsator.android.bbs.utils.PhotoHelper;

/**
 * 文件夹页选了一个文件夹：网格只显示它的照片。
 */
final class AlbumPhotoHelperListener implements PhotoHelper.OnFolderSelectedListener {
	final AlbumActivity album;

	AlbumPhotoHelperListener(AlbumActivity album) {
		this.album = album;
	}

	@Override
	public void onFolderSelected(int folderIndex) {
		album.allPhotos.clear();
		album.allPhotos.addAll(AlbumActivity.albumFolders.get(folderIndex).imageList);
		album.photoAdapter.notifyDataSetChanged();
	}
}
