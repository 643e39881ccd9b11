/*
 * Dismisses the Forum screen's progress dialog on any key event it gets, press or release, then
 * returns false so the dialog still handles the key.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ForumKeyListener
        implements DialogInterface.OnKeyListener
{
	final Forum forum;

	ForumKeyListener(Forum forum)
	{
		this.forum = forum;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		this.forum.progressDialog.dismiss();
		return false;
	}
}
