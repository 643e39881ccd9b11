/*
 * Dialog button listener that only dismisses the dialog. The reply screen stays open and its
 * preferences are not touched.
 */
package com.pelsator.android.bbs;

import android.content.DialogInterface;

final class ReplyCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    ReplyCancelListener(Reply reply)
    {
        super();
        this.reply = reply;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final Reply reply;
}
