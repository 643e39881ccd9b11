/*
 * Dialog click listener for the reply screen whose onClick does nothing, so any dismissal comes
 * from the dialog itself.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class ReplyBlankDialogListener implements DialogInterface.OnClickListener
{

    ReplyBlankDialogListener(Reply reply)
    {
        super();
        this.reply = reply;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }

    final Reply reply;
}
