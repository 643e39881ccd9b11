/*
 * When an ArticleImageGetter image arrives, sends message 0 to the Article handler so the content
 * is shown again; a null drawable sends nothing.
 */
package com.pelsator.android.bbs;

import android.graphics.drawable.Drawable;

final class ArticleImageCallback implements OnImageLoadedListener {
	final ArticleImageGetter imageGetter;

	ArticleImageCallback(ArticleImageGetter imageGetter) {
		this.imageGetter = imageGetter;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable, String url) {
		// 图片到达后重新显示文章内容，此时图片已在内存缓存中
		if (drawable != null) {
			imageGetter.article.handler.sendEmptyMessage(0);
		}
	}
}
