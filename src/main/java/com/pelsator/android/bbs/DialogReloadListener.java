/*
 * Dialog button listener that always dismisses the dialog. Only when its action is "1" does it
 * hide the soft keyboard from the fast-reply box and reload the thread from page 1.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class DialogReloadListener implements DialogInterface.OnClickListener
{
	private final String action;
	final Viewthread viewThread;
	DialogReloadListener(Viewthread activity,String action)
	{
		super();
		viewThread = activity;		
		this.action=action;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    	if (action.equals("1"))
    	{
			//隐藏软键盘
			InputMethodManager imm = (InputMethodManager)viewThread.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(viewThread.fastReplyEdit.getWindowToken(), 0);
    		// currentPage is reset together with the request so the activity's page counter
    		// matches the page being loaded.
    		viewThread.currentPage=1;
    		viewThread.loadThreadPage(viewThread.threadId,"1");
    	}
	}
}
