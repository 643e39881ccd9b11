/*
 * On any key event the dialog receives, dismisses the pager's progress dialog and returns false,
 * so the key is not marked handled.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissOnKeyListener   implements DialogInterface.OnKeyListener
{
    final Adapter_MainViewPager  pager;
    
    DismissOnKeyListener(Adapter_MainViewPager  adapter)
    {
    	pager = adapter;
    	
    }
    
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		pager.progressDialog.dismiss();
		return false;
	}
    

    
}
