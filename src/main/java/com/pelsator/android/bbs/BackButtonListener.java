/*
 * Back-button handler for ArticleView: it finishes the activity and replaces its exit animation
 * with a hold-and-slide-left-out transition.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final ArticleView article;

	BackButtonListener(ArticleView articleView) {
		this.article = articleView;
	}

	public final void onClick(View v) {
		article.finish();
		article.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
	}
}
