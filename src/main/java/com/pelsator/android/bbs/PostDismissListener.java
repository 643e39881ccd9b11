package com.pelsator.android.bbs;

import android.content.DialogInterface;

/**
 * Button listener whose only effect is closing its dialog.
 */
final class PostDismissListener implements DialogInterface.OnClickListener {
	final Post post;

	PostDismissListener(Post aPost) {
		this.post = aPost;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); // 关闭窗口
	}
}
