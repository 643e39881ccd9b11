/*
 * Confirms leaving the Post screen. It hides the soft keyboard for the subject and message inputs,
 * empties the post's preference file, and finishes with a slide-out animation. Unlike a successful
 * post, this sets no result code.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;

final class PostExitConfirmListener implements
		DialogInterface.OnClickListener {
	final Post post;

	PostExitConfirmListener(Post aPost) {
		this.post = aPost;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		InputMethodManager imm = (InputMethodManager) post
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(post.subjectInput
				.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(post.messageInput
				.getWindowToken(), 0);
		SharedPreferences settings = post.getSharedPreferences(
				post.preferenceName, Context.MODE_PRIVATE);
		settings.edit().clear().commit();
		post.finish();
		post.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
	}
}
