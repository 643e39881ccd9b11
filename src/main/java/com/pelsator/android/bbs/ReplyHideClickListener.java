/*
 * Click listener that hides the reply screen's emoticon grid and does nothing else.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class ReplyHideClickListener implements android.view.View.OnClickListener
{

    ReplyHideClickListener(Reply reply)
    {
        super();
        this.reply = reply;
    }

    @Override
    public final void onClick(View v)
    {
        reply.smileGrid.setVisibility(View.GONE);
    }

    final Reply reply;
}
