/*
 * Background thread that sends a reply through BbsUtils.postToForum and then signals the reply
 * handler with message 0.
 */
package com.pelsator.android.bbs;

final class ReplySubmitThread extends Thread
{

    ReplySubmitThread(Reply reply, String content, String tid)
    {
        super();
        this.reply = reply;
        this.content = content;
        threadId = tid;
    }

    @Override
    public final void run()
    {
        // The subject, forum and type arguments are null for replies. The result is stored before
        // the signal so ReplyResultHandler can read it.
        reply.postResult = BbsUtils.postToForum(reply, reply.userPrefs.getShareAuth(), null, content, null, null, threadId, "reply");
        reply.handler.sendEmptyMessage(0);
    }

    private final String content;
    final Reply reply;
    private final String threadId;
}
