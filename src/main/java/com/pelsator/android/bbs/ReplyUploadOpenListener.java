/*
 * Click listener that opens the Uploadlist activity from the reply screen, the same as
 * ReplyUploadClickListener.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

final class ReplyUploadOpenListener implements android.view.View.OnClickListener
{

    ReplyUploadOpenListener(Reply reply)
    {
        super();
        this.reply = reply;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(reply, Uploadlist.class);
        reply.startActivity(intent);
    }

    final Reply reply;
}
