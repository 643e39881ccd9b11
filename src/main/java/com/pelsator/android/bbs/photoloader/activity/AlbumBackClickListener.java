/*
 * Closes the album without calling setResult, then swaps the exit transition for push_right_out,
 * which has to be requested right after finish.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.view.View;

import com.pelsator.android.bbs.R;

final class AlbumBackClickListener implements View.OnClickListener {
	final AlbumActivity album;

	AlbumBackClickListener(AlbumActivity album) {
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		album.finish();
		album.overridePendingTransition(0, R.anim.push_right_out);
	}
}
