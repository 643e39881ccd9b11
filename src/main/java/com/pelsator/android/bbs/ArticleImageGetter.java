/*
 * Supplies drawables for img tags while Html.fromHtml parses article content. It logs each source,
 * then asks ArticleView's shared loader for it, passing a callback built around this getter.
 */
package com.pelsator.android.bbs;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

// 为文章内容加载图片的IMAGEGETTER实现
final class ArticleImageGetter implements Html.ImageGetter {
	final ArticleView article;//定义成员变量

	ArticleImageGetter(ArticleView articleView) {
		this.article = articleView;
	}

	public final Drawable getDrawable(String source) {
		Log.i("skget", source);
		return ArticleView.loader.getDrawable(source,
				new ArticleImageCallback(this));
	}
}
