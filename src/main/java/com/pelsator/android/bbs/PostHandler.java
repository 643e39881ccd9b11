/*
 * Main-thread handler reached when posting finishes. It closes the progress dialog and, when
 * post.postResult has entries, shows the first entry's postNewInfo with an OK button.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class PostHandler extends Handler {
	final Post post;

	PostHandler(Post aPost) {
		this.post = aPost;
	}

	public final void handleMessage(Message msg) {
		post.progressDialog.dismiss();
		// A null or empty result list only closes the progress dialog. postNewMsg is handed to
		// PostDialogConfirmListener, where it decides whether OK also closes the editor.
		if (post.postResult != null
				&& post.postResult.size() != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(post);
			String postInfo = (String) ((HashMap) post.postResult.get(0))
					.get("postNewInfo");
			String postMsg = (String) ((HashMap) post.postResult.get(0))
					.get("postNewMsg");
			if (postInfo != null) {
				builder.setMessage(postInfo);
			}
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new PostDialogConfirmListener(this, postMsg));
			builder.create().show();
		}
	}
}
