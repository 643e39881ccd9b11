/*
 * Draws a shade over everything below the top bar except a centered square window, outlines that
 * window, and exposes its position so a caller can crop to it. The window is computed in
 * onSizeChanged, so setCustomTopBarHeight must be called before layout. The listener is told each
 * time the window changes.
 */
package com.pelsator.android.bbs.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 裁剪框：盖在图片上，顶栏以下除正方形裁剪窗口外都变暗。窗口的位置在视图有尺寸后算出，并通知监听者。
 */
public class CropView extends View {

	public interface OnLayoutListener {
		void onClipLayout();
	}

	private final Paint paint = new Paint();
	private int customTopBarHeight;
	private int clipLeftMargin, clipTopMargin, clipWidth, clipHeight;
	private OnLayoutListener listener;

	public CropView(Context context) {
		super(context);
	}

	public void setCustomTopBarHeight(int height) {
		customTopBarHeight = height;
	}

	public void setListener(OnLayoutListener listener) {
		this.listener = listener;
	}

	public int getClipLeftMargin() {
		return clipLeftMargin;
	}

	public int getClipTopMargin() {
		return clipTopMargin;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 正方形窗口，边长为可用区域短边的 4/5，居中于顶栏以下
		clipWidth = Math.min(w, h - customTopBarHeight) * 4 / 5;
		clipHeight = clipWidth;
		clipLeftMargin = (w - clipWidth) / 2;
		clipTopMargin = customTopBarHeight + (h - customTopBarHeight - clipHeight) / 2;
		if (listener != null) {
			listener.onClipLayout();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int clipRight = clipLeftMargin + clipWidth;
		int clipBottom = clipTopMargin + clipHeight;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xAA000000);
		// Four rectangles, above, left of, right of and below the window, cover the dimmed area
		// without overlapping the window.
		canvas.drawRect(0, customTopBarHeight, width, clipTopMargin, paint);
		canvas.drawRect(0, clipTopMargin, clipLeftMargin, clipBottom, paint);
		canvas.drawRect(clipRight, clipTopMargin, width, clipBottom, paint);
		canvas.drawRect(0, clipBottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(0xFFFFFFFF);
		canvas.drawRect(clipLeftMargin, clipTopMargin, clipRight, clipBottom, paint);
	}
}
