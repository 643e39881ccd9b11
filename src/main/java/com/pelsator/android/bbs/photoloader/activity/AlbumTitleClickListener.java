/*
 * Opens the ImageFile folder list as a plain activity; the chosen folder comes back through
 * FolderAdapter's PhotoHelper.selectFolder call, not as a result.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.content.Intent;
import android.view.View;

/**
 * 相册按钮：打开文件夹列表。
 */
final class AlbumTitleClickListener implements View.OnClickListener {
	final AlbumActivity album;

	AlbumTitleClickListener(AlbumActivity album) {
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		album.startActivity(new Intent(album, ImageFile.class));
	}
}
