/*
 * Button handler for Post dialogs that only closes the dialog; the held Post is not used.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class PostDismissListener implements DialogInterface.OnClickListener {
	final Post post;

	PostDismissListener(Post post) {
		this.post = post;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); // 关闭窗口
	}
}
