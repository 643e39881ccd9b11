/*
 * Frame that centres a ZoomImageView showing a bitmap and sizes it from how the bitmap compares
 * with the screen.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;

public final class BitmapLayout extends FrameLayout
{
	private int screenWidth;
	private int screenHeight;
	private int bitmapWidth;
	private int bitmapHeight;

	private ZoomImageView imageView;

	/**
	 * The context must be an Activity, since it is cast to read the display size.
	 */
	public BitmapLayout(Context context, Bitmap bitmap)
	{
		super(context);

		this.screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		this.screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		this.bitmapWidth = bitmap.getWidth();
		this.bitmapHeight = bitmap.getHeight();

		// Each side starts clamped to the screen; for example a 1000x500 bitmap on a 720x1280
		// screen gives 720x500.
		int w = this.bitmapWidth > this.screenWidth ? this.screenWidth : this.bitmapWidth;
		int h = this.bitmapHeight > this.screenHeight ? this.screenHeight : this.bitmapHeight;

		int gravity;

		this.imageView = new ZoomImageView(context, this.screenWidth, this.screenHeight, this.bitmapWidth, this.bitmapHeight);
		this.imageView.setImageBitmap(bitmap);

		// Wide or square bitmaps fill the width and centre vertically at the clamped height, so
		// the example ends full width by 500 centred vertically; tall bitmaps fill the height and
		// centre horizontally.
		if (this.bitmapWidth >= this.bitmapHeight)
		{
			w = LayoutParams.FILL_PARENT;
			h = h > this.screenHeight ? this.screenHeight : h;
			gravity = Gravity.CENTER_VERTICAL;
		}
		else
		{
			w = w > this.screenWidth ? this.screenWidth : w;
			h = LayoutParams.FILL_PARENT;
			gravity = Gravity.CENTER_HORIZONTAL;
		}

		this.imageView.setLayoutParams(new FrameLayout.LayoutParams(w, h, gravity));
		this.addView(this.imageView);
	}
}
