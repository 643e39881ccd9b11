/*
 * OK button of the dialog that PostHandler shows after a post is submitted. Here, message holds
 * the server's postNewMsg value.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;

final class PostDialogConfirmListener implements
		DialogInterface.OnClickListener {
	final PostHandler handler;

	private final String message;

	PostDialogConfirmListener(PostHandler handler,
			String message) {
		this.handler = handler;
		this.message = message;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();// 关闭该窗口
		// Only "1" closes the editor: result code 2 goes to the caller, the keyboard is hidden for
		// both inputs, the post's preference file is emptied, and the screen slides out. Any other
		// value just closes the dialog and leaves Post open.
		if (message.equals("1")) {
			Intent intent = new Intent();
			handler.post.setResult(2, intent);
			InputMethodManager imm = (InputMethodManager) handler.post
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					handler.post.subjectInput.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(
					handler.post.messageInput.getWindowToken(), 0);

			SharedPreferences settings = handler.post
					.getSharedPreferences(handler.post.preferenceName, Context.MODE_PRIVATE);
			settings.edit().clear().commit();

			handler.post.finish();
			handler.post.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
		}
	}
}
