/*
 * Runs when PostAdapter's loader finishes an image. A non-null drawable calls
 * notifyDataSetChanged, so the rows are rebuilt and their HTML is parsed again.
 */
package com.pelsator.android.bbs;

import android.graphics.drawable.Drawable;

final class PostImageCallback implements OnImageLoadedListener {
	final PostImageGetter imageGetter;

	PostImageCallback(PostImageGetter imageGetter) {
		this.imageGetter = imageGetter; // imageGetter是PostImageCallback的成员变量
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable, String url) {
		if (drawable != null) {
			imageGetter.adapter.notifyDataSetChanged();
		}
	}
}
