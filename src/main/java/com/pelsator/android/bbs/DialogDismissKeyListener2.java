package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogDismissKeyListener2 implements DialogInterface.OnKeyListener {
	final Forumdisplay activity;
	
	DialogDismissKeyListener2(Forumdisplay activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
       // Any key dismisses the loading dialog, and returning false still lets the dialog handle
       // the key.
       activity.pd.dismiss();
       return false;
	}
}
