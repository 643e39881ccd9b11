package com.pelsator.android.bbs;

import android.view.View;

/**
 * Back button handler for Reply that leaves the decision to close to Reply.confirmExit rather than
 * finishing the screen itself.
 */
final class ReplyBackClickListener implements android.view.View.OnClickListener
{

    ReplyBackClickListener(Reply reply)
    {
        super();
        this.reply = reply;
    }

    @Override
    public final void onClick(View v)
    {
        reply.confirmExit();
    }

    final Reply reply;
}
