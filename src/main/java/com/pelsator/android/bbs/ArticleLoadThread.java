/*
 * Fetches the article off the main thread into imageList, then sends message 0 so ArticleHandler
 * renders it.
 */
package com.pelsator.android.bbs;

final class ArticleLoadThread extends Thread {

	final ArticleView article;

	ArticleLoadThread(ArticleView articleView) {
		this.article = articleView; // article是内部类ArticleLoadThread的成员变量
	}

	public final void run() {
		article.imageList = BbsUtils.loadArticle(article, article.articleId);
		article.handler.sendEmptyMessage(0);
	}
}
