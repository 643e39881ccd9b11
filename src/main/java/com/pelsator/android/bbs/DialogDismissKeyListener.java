/*
 * Key listener on the article progress dialog. Any key event dismisses the dialog, and returning
 * false lets the dialog still handle the key as usual.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogDismissKeyListener implements DialogInterface.OnKeyListener {
	final ArticleView article;

	DialogDismissKeyListener(ArticleView articleView) {
		article = articleView;
	}

	public final boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
		article.progressDialog.dismiss();
		return false;
	}
}
