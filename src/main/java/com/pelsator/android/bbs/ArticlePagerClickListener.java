/*
 * Opens an article or a thread from the tapped pager page, chosen by the text in bbsidText1: text
 * containing "文章" or empty text opens ArticleView, and any other text opens Viewthread with that
 * text as the tid.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

/**
 * 文章页ViewPager点击监听器
 */
final class ArticlePagerClickListener implements View.OnClickListener {

	final Adapter_ChildViewPager pager;

	ArticlePagerClickListener(Adapter_ChildViewPager pager) {
		super();
		this.pager = pager;
	}

	@Override
	public final void onClick(View v) {
		// Text with the "文章" marker carries an article id rather than a thread id, so it goes to
		// the else branch.
		if (!pager.bbsidText1.getText().toString().contains("文章")) {
			if (pager.bbsidText1.getText().toString().equals("")) {
				// 没有帖子id时按文章aid打开文章页
				Intent intent = new Intent(pager.context, ArticleView.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("aid", pager.aidText1.getText().toString());
				pager.context.startActivity(intent);
			}
			else {
				Intent intent = new Intent(pager.context, Viewthread.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("tid", pager.bbsidText1.getText().toString());
				intent.putExtra("subject", "");
				intent.putExtra("clickfrom", "pic");
				pager.context.startActivity(intent);
			}
		}
		else {
			// replace removes every occurrence of the marker, not just a prefix; for example
			// "文章123" becomes aid "123".
			final String aid = pager.bbsidText1.getText().toString().replace("文章", "");
			Intent intent = new Intent(pager.context, ArticleView.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("aid", aid);
			pager.context.startActivity(intent);
		}
	}

}
