/*
 * Dialog key listener that dismisses Viewthread's progressDialog on any key event, down or up, and
 * returns false so the key still gets default handling.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyDismissListener implements DialogInterface.OnKeyListener
{
	final Viewthread viewThread;
	DialogKeyDismissListener(Viewthread activity)
	{
		super();
		viewThread = activity;	
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			viewThread.progressDialog.dismiss(); 
			return false;
		}
}
