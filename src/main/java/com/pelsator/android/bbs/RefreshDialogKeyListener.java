/*
 * Closes AllForum's loading dialog on any key event, reading the dialog from allForum rather than
 * the argument.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * AllForum 刷新时的加载框：任意按键关闭加载框
 */
final class RefreshDialogKeyListener implements DialogInterface.OnKeyListener {
	final AllForum allForum;

	RefreshDialogKeyListener(AllForum allForum) {
		this.allForum = allForum;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		allForum.progressDialog.dismiss();
		// Returning false lets the dialog still handle the key itself.
		return false;
	}
}
