/*
 * Shows an image page that can be zoomed and dragged. After every matrix change it records whether
 * the image's left and right edges lie inside the view. It counts as unzoomed while its scale is
 * at or below the minimum.
 */
package com.pelsator.android.bbs.zoom;

import android.content.Context;
import android.graphics.RectF;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 画廊的一页：可双指缩放、拖动的图片。GalleryViewPager 读取当前页的缩放状态，决定是否翻页。
 */
public class ZoomState extends PhotoView implements PhotoViewAttacher.OnMatrixChangedListener {

	/** 图片左边缘/右边缘已在视图内（再向该方向拖动时交给翻页） */
	public boolean atLeftEdge = true;
	public boolean atRightEdge = true;

	public ZoomState(Context context) {
		super(context);
		setOnMatrixChangeListener(this);
	}

	/** 未放大时可以直接翻页 */
	public boolean canPagerScroll() {
		return getScale() <= getMinimumScale();
	}

	@Override
	public void onMatrixChanged(RectF rect) {
		// One pixel of slack keeps rounding from hiding an edge: a left of -0.6 or a right of
		// width + 0.8 still counts as inside.
		atLeftEdge = rect.left >= -1;
		atRightEdge = rect.right <= getWidth() + 1;
	}
}
