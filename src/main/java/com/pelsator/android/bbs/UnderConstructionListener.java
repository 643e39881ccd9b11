/*
 * Click handler for unfinished features in ArticleView; it only shows an under-construction toast
 * using the application context.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class UnderConstructionListener implements View.OnClickListener {
	final ArticleView article;

	UnderConstructionListener(ArticleView article) {
		this.article = article;
	}

	public final void onClick(View v) {
		BbsUtils.showToast(article.getApplicationContext(), "很抱歉，建设中。。。");
	}
}
