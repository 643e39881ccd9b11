package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyDismissListener implements DialogInterface.OnKeyListener
{
	final Viewthread viewThread;
	DialogKeyDismissListener(Viewthread viewthread1)
	{
		super();
		viewThread = viewthread1;	
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Any key closes the loading dialog, and returning false leaves the key event
			// unconsumed.
			viewThread.progressDialog.dismiss(); 
			return false;
		}
}
