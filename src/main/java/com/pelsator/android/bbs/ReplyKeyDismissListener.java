package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ReplyKeyDismissListener implements DialogInterface.OnKeyListener
{

    ReplyKeyDismissListener(Reply reply)
    {
        super();
        this.reply = reply;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Dismisses the reply progress dialog on any key event. Returning false lets the dialog
        // still handle the key itself.
        reply.progressDialog.dismiss();
        return false;
    }

    final Reply reply;
}
