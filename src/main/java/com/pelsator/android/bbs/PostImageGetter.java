/*
 * Image getter for post HTML. Each img source is logged, then requested from PostAdapter's static
 * loader with a callback that refreshes this getter's adapter.
 */
package com.pelsator.android.bbs;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

final class PostImageGetter implements Html.ImageGetter {
	final PostAdapter adapter;

	PostImageGetter(PostAdapter adapter) {
		this.adapter = adapter; // adapter是PostImageGetter的成员变量
	}

	public final Drawable getDrawable(String source) {
		Log.i("skget", source);
		return PostAdapter.imageLoader.getDrawable(source,
				new PostImageCallback(this));
	}
}
