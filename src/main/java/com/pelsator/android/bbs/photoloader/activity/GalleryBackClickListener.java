/*
 * Leaves the preview and sets RESULT_OK only if a delete happened (resultChanged). Without deletes
 * the album gets the default canceled result and does not refresh.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.content.Intent;
import android.view.View;

import com.pelsator.android.bbs.R;

/**
 * 返回：有删除时带 RESULT_OK，相册据此刷新。
 */
final class GalleryBackClickListener implements View.OnClickListener {
	final GalleryActivity gallery;

	GalleryBackClickListener(GalleryActivity gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		if (gallery.resultChanged) {
			gallery.setResult(GalleryActivity.RESULT_OK, new Intent());
		}
		gallery.finish();
		gallery.overridePendingTransition(0, R.anim.push_right_out);
	}
}
