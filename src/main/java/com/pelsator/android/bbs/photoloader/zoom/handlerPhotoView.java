package com.pelsator.android.bbs.photoloader.zoom;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * 预览页的照片：双指缩放、双击放大、拖动（PhotoView）。
 */
public class handlerPhotoView extends PhotoView {
	public handlerPhotoView(Context context) {
		super(context);
	}

	public handlerPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
