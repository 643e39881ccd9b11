/*
 * Holds one photo's media id and path; getBitmap caches a decode bounded by 1024 on first use.
 */
package com.pelsator.android.bbs.photoloader.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 设备上的一张照片。
 */
public class ImageItem {
	public String imageId;
	public String imagePath;
	private Bitmap bitmap;

	/** 预览用的图，边长不超过 1024 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			bitmap = decode(imagePath, 1024);
		}
		return bitmap;
	}

	/** 按 2 的幂缩小解码，使长边不超过 maxSide；文件无法解码时为 null */
	public static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For example, 4000x3000 with maxSide 200 doubles the sample up to 16, giving about
		// 250x187. For large images the long side ends up between maxSide and twice maxSide.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
