/*
 * Starts GalleryActivity only when something is selected, so with an empty selection the tap does
 * nothing. The Intent carries no extras because the gallery edits SelectedImages.images directly.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.content.Intent;
import android.view.View;

import com.pelsator.android.bbs.photoloader.data.SelectedImages;

/**
 * 预览已选的照片（请求码 6001，返回 RESULT_OK 时刷新网格）。
 */
final class AlbumPreviewClickListener implements View.OnClickListener {
	final AlbumActivity album;

	AlbumPreviewClickListener(AlbumActivity album) {
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		if (SelectedImages.images.size() > 0) {
			album.startActivityForResult(new Intent(album, GalleryActivity.class), 6001);
		}
	}
}
