/*
 * Key listener for a Login dialog: any key event dismisses the activity's progressDialog and
 * returns false, so default key handling still applies.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissLoginKeyListener implements DialogInterface.OnKeyListener {
	final Login loginActivity;
	
	DismissLoginKeyListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	public final boolean onKey(DialogInterface dialog, int keyCode, final KeyEvent event) {
		this.loginActivity.progressDialog.dismiss();
        return false;
	}
}
