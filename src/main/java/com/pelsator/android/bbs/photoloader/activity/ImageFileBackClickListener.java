/*
 * Leaves the folder list without picking a folder: there is no PhotoHelper call, only finish and
 * the slide-out animation.
 */
package com.pelsator.android.bbs.photoloader.activity;

import android.view.View;

import com.pelsator.android.bbs.R;

final class ImageFileBackClickListener implements View.OnClickListener {
	final ImageFile imageFile;

	ImageFileBackClickListener(ImageFile imageFile) {
		this.imageFile = imageFile;
	}

	@Override
	public void onClick(View v) {
		imageFile.finish();
		imageFile.overridePendingTransition(0, R.anim.push_right_out);
	}
}
