/*
 * Finishes the album with RESULT_OK and no data Intent, followed by the push_right_out exit; the
 * caller reads the picks from the static list instead.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.app.Activity;
import android.view.View;

import com.pelsator.android.bbs.R;

/**
 * 完成：选择留在 SelectedImages.images，返回 RESULT_OK。
 */
final class AlbumOkClickListener implements View.OnClickListener {
	final AlbumActivity album;

	AlbumOkClickListener(AlbumActivity album) {
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		album.setResult(Activity.RESULT_OK);
		album.finish();
		album.overridePendingTransition(0, R.anim.push_right_out);
	}
}
