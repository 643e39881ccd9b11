/*
 * Callback for asynchronous image loads in ArticleListAdapter. It finds the list's ImageView
 * tagged with the loaded URL and sets the drawable; if no view still carries that tag, the result
 * is discarded.
 */
package com.pelsator.android.bbs;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageViewDrawableSetter implements OnImageLoadedListener {
	final ArticleListAdapter adapter;

	ImageViewDrawableSetter(ArticleListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable, String url) {
		ImageView imageView = (ImageView) this.adapter.listView
				.findViewWithTag(url);
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}

}
