/*
 * Fits the bitmap to the crop window once the window is laid out, by writing a
 * scale-then-translate into the shared matrix and applying it to srcPic.
 */
package com.pelsator.android.bbs;

import android.graphics.Bitmap;

import com.pelsator.android.bbs.utils.CropView;

/**
 * 裁剪窗口定位后，把图片缩放到刚好盖满窗口并居中其中，之后由手势平移、缩放。
 */
final class ClipLayoutListener implements CropView.OnLayoutListener {
	final ClipPicture clipPicture;

	ClipLayoutListener(ClipPicture clipPicture) {
		this.clipPicture = clipPicture;
	}

	@Override
	public void onClipLayout() {
		Bitmap bitmap = clipPicture.bitmap;
		CropView clipView = clipPicture.clipView;
		// With no bitmap loaded yet, nothing is shown or changed.
		if (bitmap == null) {
			return;
		}
		// 裁剪框与图片视图的坐标差（裁剪框铺满内容区，图片视图在顶栏之下）
		int[] clipLocation = new int[2];
		int[] picLocation = new int[2];
		clipView.getLocationInWindow(clipLocation);
		clipPicture.srcPic.getLocationInWindow(picLocation);
		// The larger of the two ratios makes the image cover the window on both axes. Example: a
		// 300x300 window and a 600x400 bitmap give max(0.5, 0.75) = 0.75, which scales the bitmap
		// to 450x300.
		float scale = Math.max((float) clipView.getClipWidth() / bitmap.getWidth(),
				(float) clipView.getClipHeight() / bitmap.getHeight());
		clipPicture.matrix.setScale(scale, scale);
		// The translation shifts into srcPic coordinates, then centres the image; in the example
		// above, x gets (300-450)/2 = -75.
		clipPicture.matrix.postTranslate(
				clipLocation[0] - picLocation[0] + clipView.getClipLeftMargin() + (clipView.getClipWidth() - bitmap.getWidth() * scale) / 2,
				clipLocation[1] - picLocation[1] + clipView.getClipTopMargin() + (clipView.getClipHeight() - bitmap.getHeight() * scale) / 2);
		clipPicture.srcPic.setImageBitmap(bitmap);
		clipPicture.srcPic.setImageMatrix(clipPicture.matrix);
	}
}
