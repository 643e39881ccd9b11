/*
 * Finishes the preview with RESULT_OK and an empty Intent even when nothing was deleted, so the
 * album refreshes its grid either way.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.content.Intent;
import android.view.View;

import com.pelsator.android.bbs.R;

/**
 * 选择完成：带着 RESULT_OK 返回相册。
 */
final class GallerySendClickListener implements View.OnClickListener {
	final GalleryActivity gallery;

	GallerySendClickListener(GalleryActivity gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		gallery.setResult(GalleryActivity.RESULT_OK, new Intent());
		gallery.finish();
		gallery.overridePendingTransition(0, R.anim.push_right_out);
	}
}
