/*
 * Handles a pick from the long-press menu of a favorite row. Index 0 opens a confirmation dialog
 * whose confirm button starts the delete with the stored favorite id and handler. Index 1 opens
 * the thread viewer for the stored tid and subject. Any other index, such as the third entry, only
 * closes the menu.
 */
package com.pelsator.android.bbs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

final class FavoriteChoiceClickListener implements
		DialogInterface.OnClickListener {
	final FavoriteItemLongClickListener listener;
	private final String subject;
	private final String tid;
	private final Handler handler;
	private final String favId;

	FavoriteChoiceClickListener(
			FavoriteItemLongClickListener listener, String subject,
			String tid, String favId, Handler handler) {
		this.listener = listener;
		this.subject = subject;
		this.tid = tid;
		this.favId = favId;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The menu closes first for every index, before the chosen action runs.
		dialog.dismiss();
		switch (which) {
		case 0:
			// The dialog is built on the user center activity, reached through the long-click
			// listener that created this object.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					listener.userCenter);
			builder.setMessage("您确定要删除吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new FavoriteDeleteConfirmListener(this, favId,
							handler));
			builder.setNegativeButton("取消", new DialogCancelClickListener(
					this));
			AlertDialog confirmDialog = builder.create();
			confirmDialog.show();
			break;
		case 1:
			Intent intent = new Intent(listener.userCenter, Viewthread.class);
			intent.putExtra("subject", subject);
			intent.putExtra("tid", tid);
			intent.putExtra("clickfrom", "favlist");
			// Request code 1 is the same one the plain favorite row click uses.
			listener.userCenter.startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
}
