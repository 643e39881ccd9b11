package com.pelsator.android.bbs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ReplyKeyDismissListener implements DialogInterface.OnKeyListener
{

    ReplyKeyDismissListener(Reply reply1)
    {
        super();
        reply = reply1;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        reply.progressDialog.dismiss();
        return false;
    }

    final Reply reply;
}
