/*
 * One-shot layout hook that places ClipPicture's clip view once srcPic has its position.
 */
package com.pelsator.android.bbs;

import android.view.ViewTreeObserver;

/**
 * 图片视图第一次布局完成后，以它上方顶栏的高度放上裁剪框。
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ClipPicture clipPicture;

	GlobalLayoutListener(ClipPicture clipPicture) {
		this.clipPicture = clipPicture;
	}

	@Override
	public void onGlobalLayout() {
		// Unregistering first stops later layouts from placing the clip view again.
		clipPicture.srcPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		clipPicture.setupClipView(clipPicture.srcPic.getTop());
	}
}
