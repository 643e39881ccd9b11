/*
 * On click, reads the message text and passes it, with the screen's thread id, to
 * Reply.submitReply.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class ReplySubmitClickListener implements android.view.View.OnClickListener
{

    ReplySubmitClickListener(Reply reply)
    {
        super();
        this.reply = reply;
    }

    @Override
    public final void onClick(View v)
    {
        String message = reply.messageInput.getText().toString();
        reply.submitReply(message, reply.threadId);
    }

    final Reply reply;
}
