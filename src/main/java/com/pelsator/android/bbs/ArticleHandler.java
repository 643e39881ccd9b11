/*
 * Main-thread handler that puts a loaded article into ArticleView's widgets once ArticleLoadThread
 * sends message 0. It reads the title and HTML content from the first map in the shared imageList.
 * Html.fromHtml turns that HTML into spans, using the article's image getter for pictures. Each
 * plain link span is then swapped for an ArticleLinkSpan, so a tap goes through the app's own
 * routing. The progress dialog is dismissed whatever the message or result.
 */
package com.pelsator.android.bbs;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;

import java.util.HashMap;

final class ArticleHandler extends Handler {

	final ArticleView article;

	ArticleHandler(ArticleView articleView) {
		this.article = articleView; // articleView是ArticleHandler的成员变量
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (article.imageList != null && article.imageList.size() != 0) {

				article.titleText.setText((CharSequence) ((HashMap) article.imageList
						.get(0)).get("title"));
				article.dividerLine.setVisibility(View.VISIBLE);

				article.contentText.setMovementMethod(LinkMovementMethod
						.getInstance());

				// 把html先变成新闻内容的文字
				CharSequence linkText = Html.fromHtml(
						(String) ((HashMap) article.imageList.get(0))
								.get("content"), article.imageGetter, null);
				// Spans are read from the original text but set on a mutable copy, so the start
				// and end offsets stay valid while the copy is changed.
				if (linkText instanceof Spannable) {
					int end = linkText.length();
					Spannable sp = (Spannable) linkText;
					URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);

					SpannableStringBuilder style = new SpannableStringBuilder(
							linkText);

					for (URLSpan url : urlSpans) {
						style.removeSpan(url);
						style.setSpan(new ArticleLinkSpan(url
								.getURL(),
								(String) ((HashMap) article.imageList
										.get(0)).get("title"),
								article), sp.getSpanStart(url),
								sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					article.contentText.setText(style);
				}

			}
			break;
		default:
			break;
		}
		article.progressDialog.dismiss();
	}
}
