/*
 * PhotoViewAttacher calls onViewTap for each tap on the photo, and each call flips the Albumpic
 * action bar according to its current isShowing state.
 */
package com.pelsator.android.bbs;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 轻点图片：显示或隐藏浮在图片上的标题栏。
 */
final class AlbumpicTapListener implements PhotoViewAttacher.OnViewTapListener {
	final Albumpic albumpic;

	AlbumpicTapListener(Albumpic albumpic) {
		this.albumpic = albumpic;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		if (albumpic.actionBar.isShowing()) {
			albumpic.actionBar.hide();
		} else {
			albumpic.actionBar.show();
		}
	}
}
