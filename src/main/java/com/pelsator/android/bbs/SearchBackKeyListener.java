/*
 * Dismisses the search loading dialog on any key event. Returning true consumes the key, so the
 * dialog's own handling does not run.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchBackKeyListener implements DialogInterface.OnKeyListener
{

    SearchBackKeyListener(Search search)
    {
        super();
        this.search = search;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        search.loadingDialog.dismiss();
        return true;
    }

    final Search search;
}
